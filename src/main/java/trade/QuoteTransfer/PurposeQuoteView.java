/*
 * Wraps one result list for the purpose-quote query: it paints the list, passes key and pen input
 * to it, and exposes its paging, column lookup and selection to the caller. setView must come
 * first, then init with the rows, then setOrderEvent and setBackEvent, which fill the shared tool
 * bar and pop-up menu. The 菜单 key calls back here only to open that menu.
 */
package trade.QuoteTransfer;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryResultListCtrl;
import view.GeneralView;

/**
 * Result list of the quote-transfer purpose quotes (意向行情); an order is placed on the selected row,
 * by tapping it again or through 菜单 > 下单.
 */
public class PurposeQuoteView extends Gui implements GuiCallBackListener {

	public QueryResultListCtrl qResultList;

	private GeneralView gView;

	private static final int EVENT_MENU = 1;

	public PurposeQuoteView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView, QuoteTransferMainView qtView) {
		// Keeps the view whose title, tool bar and pop-up menu the other methods use.
		this.gView = gView;
	}

	public void init(String[][] info) {
		if (qResultList == null) {
			// Built on the first init and reused, so later inits only replace its rows.
			qResultList = new QueryResultListCtrl(m_rect);
		}
		qResultList.init(info);
		qResultList.setView(gView);
	}

	public void addPrePageButton(GuiCallBackListener l, Object o) {
		// These need init first, because the list is null before it.
		qResultList.addPrePageButton(l, o);
	}

	public void addNextPageButton(GuiCallBackListener l, Object o) {
		qResultList.addNextPageButton(l, o);
	}

	public void hidePrePageButton() {
		qResultList.hidePrePageButton();
	}

	public void hideNextPageButton() {
		qResultList.hideNextPageButton();
	}

	public void setTitle() {
		gView.title.cleanAll();
		gView.setTitle("意向行情查询");
	}

	/** The order event comes from the list (a tap on the selected row) and from the menu's 下单. */
	public void setOrderEvent(GuiCallBackListener l, Object o) {
		// Needs init first. It replaces whatever pop-up items the view held with the single 下单
		// item.
		qResultList.setCallBackListener(l, o);
		PopMenuItem order = new PopMenuItem(1, 1, 1, 1);
		order.create((byte) 0, (byte) 1, "下单", false);
		order.setlistener(l, o);
		gView.cleanPM();
		gView.setPM(order);
		// 菜单 sits at the left edge of the tool bar, sized to its text, and fires EVENT_MENU back
		// here.
		GuiItem menu = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
		menu.setItem("菜单");
		menu.setListener(this, new Integer(EVENT_MENU));
		gView.cleanTBL();
		gView.setTBLTop(menu);
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
		// 返回 is right-aligned: its x is the tool bar's right edge minus the text width.
		GuiItem back = new GuiItem(gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回"),
				gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		back.setItem("返回");
		back.setListener(l, o);
		gView.cleanTBR();
		gView.setTBRTop(back);
	}

	/**
	 * Index of the column with that header, or -1.
	 */
	public int getColumnIndex(String head) {
		return qResultList.getColumnIndex(head);
	}

	public int getSelectIndex() {
		return qResultList.getSelectIndex();
	}

	public String getSubItemText(int row, int col) {
		return qResultList.getSubItemText(row, col);
	}

	public void onCallBack(Object o) {
		// Only the 菜单 payload opens the menu; other objects are ignored.
		if (o instanceof Integer && ((Integer) o).intValue() == EVENT_MENU) {
			gView.popMenu.reinit();
			gView.popMenu.setShow(true);
		}
	}

	public void paint(Graphics g) {
		// Painting and all input go to the list, so init must have run first.
		qResultList.paint(g);
	}

	public boolean onKeyDown(short key) {
		return qResultList.onKeyDown(key);
	}

	public boolean onKeyUp(short key) {
		return qResultList.onKeyUp(key);
	}

	public boolean onPenDown(short x, short y) {
		return qResultList.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return qResultList.onPenMove(x, y);
	}

	public boolean onPenUp(short x, short y) {
		return qResultList.onPenUp(x, y);
	}
}
