/*
 * Routes the quote section to one of its sub-screens inside a shared GeneralView. A caller first
 * hands over the GeneralView and a section index through setView, or changes the index through
 * setIndex, and may register a back callback. setShow then maps the index to a title and typeZX,
 * and builds or reuses the matching OptionalView, DynamicView or RankView in the GeneralView's
 * show area. Painting and all key and pen input go straight to the GeneralView.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

public class QuoteView extends Gui {
	GeneralView gView;
	GuiItem item1, item2;
	PopMenuItem menuItem1, menuItem2, menuItem3, menuItem4, menuItem5,
			menuItem6, menuItem7, menuItem8, menuItem9, menuItem10, menuItem11,
			menuItem12;
	GuiCallBackListener backEvent;
	Object inputBack;
	String items[] = { "自选股票", "行情走势", "综合排名", "全球市场", "开放式基金" };
	String items1[] = { "1.行情走势", "2.港股指数", "3.全球指数" };
	String items2[] = { "1.沪深排行", "2.港股排行" };
	String items3[] = { "1.超越理财", "2.开放式基金" };
	public int nIndex;
	int nType;
	int typeZX;
	/**
	 * True only after setIndex and until the next setView; it makes setShow open the ranking
	 * through speedSetView with the caller's index and nType.
	 */
	boolean ifSpeed = false;
	QuoteView instance = this;
	OptionalView pView = null;
	DynamicView dView = null;
	RankView rView = null;

	public QuoteView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public QuoteView(Rect r) {
		super(r);
	}

	public void setView(GeneralView gv, int index) {
		gView = gv;
		nIndex = index;
		ifSpeed = false;
	}

	public void setIndex(int index) {
		ifSpeed = true;
		this.nIndex = index;
	}

	public void setRType(int type) {
		this.nType = type;
	}

	/**
	 * Resets the shared title, then maps nIndex to typeZX and a title from items; nIndex 5 and 6
	 * map to items[3] and items[4]. Any other index, such as 3, returns null and leaves typeZX at
	 * its last value.
	 */
	private String choice() {
		String title = null;
		gView.title.cleanAll();
		gView.setTitle("示例智慧版");
		switch (nIndex) {
		case 0:
			typeZX = 0;
			title = items[0];
			break;
		case 1:
			typeZX = 1;
			title = items[1];
			break;
		case 2:
			typeZX = 2;
			title = items[2];
			break;
		case 5:
			typeZX = 5;
			title = items[3];

			break;
		case 6:
			typeZX = 6;
			title = items[4];
			break;
		default:
			break;
		}
		return title;
	}

	public void setShow(int index) {
		gView.setTitle(choice());
		switch (typeZX) {
		case 0:
			// OptionalView and DynamicView are created once and reused, so later calls only reset
			// them; the RankView in case 2 is rebuilt on every call.
			if (pView == null)
				pView = new OptionalView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			pView.setView(instance, this.gView, 0);
			break;
		case 1:
			if (dView == null)
				dView = new DynamicView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			// Clears rows left from an earlier showing before setView refills the reused view.
			dView.cleanListCtrl();
			dView.setView(instance, this.gView, 0);

			break;
		case 2:
			rView = new RankView(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			if (ifSpeed) {
				rView.speedSetView(instance, gView, index, nType);
			} else
				rView.setView(instance, this.gView, 0);
			break;
		case 5:
			// In this section only these four sub-indices open a view; any other index changes
			// nothing but the title.
			if (index == 1 || index == 2 || index == 8 || index == 9) {
				if (dView == null)
					dView = new DynamicView(gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth,
							gView.show.m_rect.m_nHeight);
				dView.cleanListCtrl();
				// The callback from setBackEvent is handed on here and in case 6, so the opened
				// view can report its back action to whoever opened this section.
				dView.setBackEvent(backEvent, inputBack);
				dView.setView(instance, this.gView, index);
			}
			break;
		case 6:
			if (dView == null)
				dView = new DynamicView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			dView.cleanListCtrl();
			dView.setBackEvent(backEvent, inputBack);
			// For example, ServerView calls setView(gView, 6) and then setShow(3), so typeZX is 6
			// and 3 is passed on to the DynamicView.
			dView.setView(instance, this.gView, index);
			break;
		default:
			break;
		}
	}

	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}

	public void backCall() {
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		gView.title.cleanAll();
		// Only nIndex 6 goes back to the main view here; other sections just close the pop menu
		// and clear the title.
		if (this.nIndex == 6) {
			AppInfo.mView.callSelf();
		}
	}

	public void paint(Graphics g) {
		gView.paint(g);
	}

	public boolean onKeyDown(short key) {
		// Input is forwarded to the GeneralView and false is returned, here and in the key-up and
		// pen handlers below.
		gView.onKeyDown(key);
		return false;
	}

	public boolean onKeyUp(short key) {
		gView.onKeyUp(key);
		return false;
	}

	public boolean onPenDown(short x, short y) {
		gView.onPenDown(x, y);
		return false;
	}

	public boolean onPenMove(short x, short y) {
		gView.onPenMove(x, y);
		return false;
	}

	public boolean onPenUp(short x, short y) {
		gView.onPenUp(x, y);
		return false;
	}

}
