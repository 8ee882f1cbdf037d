/*
 * Screen with a single masked entry for the order password, placed gapY below the top of the view
 * inside a focus panel. Each constructor builds the panel and the entry. setView then links the
 * entry to the host GeneralView's m_ChangeCode, and it must come before setTitle, setOrderEvent
 * and setBackEvent, which act on that host. getKey reads the typed text and clean empties it.
 * Painting and input go to the panel.
 */
package dorlalin;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class TradeKeyView extends Gui {

	private GeneralView gView;
	private int gapY = 30;
	/**
	 * Entry height: font height plus 20 px.
	 */
	private int fHeight = AppInfo.fontHeight + 20;
	private GuiFocusPanle gFp;// 焦点控制类
	private GuiTextEntry tradeKey;

	public TradeKeyView(int x, int y, int w, int h) {
		super(x, y, w, h);
		gFp = new GuiFocusPanle(x, y, w, h);
		gFp.setBgColor(0xdff0fd);
		// The entry starts at the view's left edge and is fHeight narrower than the view, so it
		// stops fHeight px short of the right edge.
		tradeKey = new GuiTextEntry(m_rect.m_nLeft, m_rect.m_nTop + gapY,
						m_rect.m_nWidth - fHeight , fHeight);
		tradeKey.setInputType(10002);
		tradeKey.setTitle("下单密码");
		tradeKey.setInputPassWord(true);
		tradeKey.setLayout(10000);
		gFp.addItem(tradeKey);
	}

	/**
	 * Builds the same panel and entry as the other constructor, taking the bounds from r.
	 */
	public TradeKeyView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(0xdff0fd);
		tradeKey = new GuiTextEntry(m_rect.m_nLeft, m_rect.m_nTop + gapY,
				m_rect.m_nWidth - fHeight , fHeight);
		tradeKey.setInputType(10002);
		tradeKey.setTitle("下单密码");
		tradeKey.setInputPassWord(true);
		tradeKey.setLayout(10000);
		gFp.addItem(tradeKey);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
		// gView must be non-null here; its m_ChangeCode is shared with the entry.
		tradeKey.setChangeCode(this.gView.m_ChangeCode);
	}
	/**
	 * 获取当前输入框的内容
	 * @return
	 */
	public String getKey() {
		return tradeKey.getMessage();
	}
	/**
	 * 清除当前界面的各个控件的内容
	 */
	public void clean(){
		tradeKey.clean();
	}
	/**
	 * Installs "确定" as the left toolbar item with the caller's listener and tag; before setView
	 * this does nothing.
	 */
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}
	/**
	 * Right-aligns "返回" on the toolbar: x is the right edge minus the text width.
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
	 * gView is used without a null check, so setView has to be called first.
	 */
	public void setTitle(String title) {
		gView.title.cleanAll();
		gView.title.appendTitle(title);
	}
	/**
	 * No null check is needed because both constructors always create gFp.
	 */
	public void paint(Graphics g) {
		gFp.paint(g);
	}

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
