/*
 * Screen that lets the user turn the order password on or off with two choice boxes inside a focus
 * panel. After construction, init must be called with the host GeneralView. It builds the boxes
 * once, points their callbacks back at this object and preselects one from
 * DorlaLinView.needTradeKey. onCallBack selects the tapped box and clears the other, and
 * getSelectChoice turns the selection into "1" or "0". The title and toolbar methods work on the
 * host view, and painting and input go to the focus panel.
 */
package dorlalin;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiChoiceBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class DorlaLinSetSetingView extends Gui {

	private GeneralView gView;
	private GuiChoiceBox nonSettingOrder;
	private GuiChoiceBox settingOrder;
	private int gapX = 10;
	private int gapY = 30;
	/**
	 * Index 0 labels the box that maps to "1" in getSelectChoice, and index 1 labels the box that
	 * maps to "0".
	 */
	private String items[] = { "启用下单密码", "停用下单密码" };
	/**
	 * Row height of each choice box: font height plus 20 px of padding.
	 */
	private int fHeight = AppInfo.fontHeight + 20;
	/**
	 * Tags handed to setListener in init, so onCallBack can tell which box fired.
	 */
	private final int EVENT_OK_CHOICE_SELECT = 0;
	private final int EVENT_NO_CHOICE_SELECT = 1;
	private GuiFocusPanle gFp;

	public DorlaLinSetSetingView(int x, int y, int w, int h) {
		super(x, y, w, h);
		gFp = new GuiFocusPanle(x, y, w, h);
		gFp.setBgColor(0xdff0fd);
	}

	public DorlaLinSetSetingView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(0xdff0fd);
	}

	/**
	 * gView is dereferenced without a check, so init must have run first.
	 */
	public void setTitle() {
		gView.title.cleanAll();
		gView.title.appendTitle("下单密码设置");
	}

	/**
	 * Returns "1" when the enable box is selected and "0" when the disable box is selected.
	 */
	public String getSelectChoice() {
		if (settingOrder != null && nonSettingOrder != null) {
			if (settingOrder.getSelect())
				return "1";
			else if (nonSettingOrder.getSelect())
				return "0";
		}
		// Also reached before init, when the boxes do not exist yet, or when neither box is
		// selected; the answer then defaults to "1".
		return "1";
	}

	/**
	 * Places "返回" flush with the toolbar's right edge: x is the right edge minus the text width.
	 * Nothing happens until init has set gView.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}

	/**
	 * Puts "确定" at the toolbar's left edge, replacing any earlier left item; this has no effect
	 * before init.
	 */
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}

	public void init(GeneralView gView) {
		this.gView = gView;
		if (gFp == null) {
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(0xdff0fd);
		}
		// The boxes are created only on the first call, so a later init keeps their positions and
		// text, but the listeners are set again each time.
		if (settingOrder == null) {
			settingOrder = new GuiChoiceBox(m_rect.m_nLeft + gapX, m_rect.m_nTop
					+ gapY, FontTools.getFontWidth(items[0]) + 24, fHeight);
			settingOrder.setText(items[0]);
			settingOrder.setSelect(true);
		}
		settingOrder.setListener(this,
				new Integer(EVENT_OK_CHOICE_SELECT));
		if (nonSettingOrder == null) {
			// The second box is stacked under the first: its top is the first box's top plus
			// fHeight plus gapY, e.g. top + 30 + fHeight + 30.
			nonSettingOrder = new GuiChoiceBox(settingOrder.m_rect.m_nLeft,
					settingOrder.m_rect.m_nBottom + gapY, FontTools
							.getFontWidth(items[1]) + 24, fHeight);
			nonSettingOrder.setText(items[1]);
			nonSettingOrder.setSelect(false);
		}
		nonSettingOrder.setListener(this, new Integer(
				EVENT_NO_CHOICE_SELECT));
		gFp.addItem(settingOrder);
		gFp.addItem(nonSettingOrder);
		// A value of 1 selects enable, and 0 selects disable. Any other value keeps the existing
		// selection, which on the first call is enable.
		if (DorlaLinView.needTradeKey == 1) {
			settingOrder.setSelect(true);
			settingOrder.setFocus(true);
			nonSettingOrder.setSelect(false);
			nonSettingOrder.setFocus(false);
		} else if (DorlaLinView.needTradeKey == 0) {
			nonSettingOrder.setSelect(true);
			nonSettingOrder.setFocus(true);
			settingOrder.setSelect(false);
			settingOrder.setFocus(false);
		}
	}

	/**
	 * Only Integer tags are handled; other inputs, or tags with no matching case, are ignored.
	 */
	public void onCallBack(Object input) {
		if (input instanceof Integer) {
			int curEventCase = ((Integer) input).intValue();
			switch (curEventCase) {
			case EVENT_OK_CHOICE_SELECT:
				if (settingOrder != null && nonSettingOrder != null) {
					settingOrder.setSelect(true);
					nonSettingOrder.setSelect(false);
				}
				break;
			case EVENT_NO_CHOICE_SELECT:
				if (settingOrder != null && nonSettingOrder != null) {
					settingOrder.setSelect(false);
					nonSettingOrder.setSelect(true);
				}
				break;
			}
		}
	}

	public void paint(Graphics g) {
		if (gFp != null)
			gFp.paint(g);
	}

	/**
	 * The key and pen handlers report false ("not handled") when there is no focus panel.
	 */
	public boolean onKeyDown(short key) {
		return gFp != null ? gFp.onKeyDown(key) : false;
	}

	public boolean onKeyUp(short key) {
		return gFp != null ? gFp.onKeyUp(key) : false;
	}

	public boolean onPenDown(short x, short y) {
		return gFp != null && gFp.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return gFp != null && gFp.onPenMove(x, y);
	}

	public boolean onPenUp(short x, short y) {
		return gFp != null ? gFp.onPenUp(x, y) : false;
	}

}
