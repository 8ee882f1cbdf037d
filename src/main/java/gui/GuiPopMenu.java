/*
 * Draws a scrolling pop-up list of strings in a rectangle, with a vertical scrollbar along its
 * right edge, and reports choices through one callback. init sizes the list area and the number of
 * lines per page. setItem must follow it to build the scrollbar. paint and the key and pen
 * handlers then share the start and select indexes, and the scrollbar position is kept in step
 * with the start index.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;

public class GuiPopMenu extends Gui {
	private String[] m_sMenu;
	int linesPrePage;
	Rect rMenu;
	/**
	 * Pixels taken from the right of the given width for the scrollbar; rMenu gets the rest.
	 */
	private int vsWidth = 20;
	GuiScrollbar vs;
	/**
	 * Row height in pixels; painting, hit tests and the page size all use it.
	 */
	private int gapY = AppInfo.fontHeight + 20;
	private int m_nStartIndex;/* 弹出菜单开始显示的序号 */
	private int m_nSelectIndex;/* 弹出菜单的选择序号 */
	GuiCallBackListener gbListener;
	Object input;
	Image m_ImgArrow;
	/**
	 * Item indexes that get a separator line drawn above their row.
	 */
	private int[] signs;

	public GuiPopMenu(int x, int y, int w, int h) {
		super(x, y, w, h);
		init(x, y, w, h);
		m_nStartIndex = 0;
		m_nSelectIndex = 0;
	}

	public GuiPopMenu(Rect r) {
		super(r);
		init(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		m_nStartIndex = 0;
		m_nSelectIndex = 0;
	}

	public int getStartIndex() {
		return m_nStartIndex;
	}

	/**
	 * Clears the items, signs and scrollbar, so setItem must be called again before painting or
	 * handling keys.
	 */
	public void reSetRect(int x, int y, int w, int h) {
		init(x, y, w, h);
	}

	private void init(int x, int y, int w, int h) {
		rMenu = null;
		m_sMenu = null;
		signs = null;
		vs = null;
		m_nStartIndex = 0;
		m_nSelectIndex = 0;
		rMenu = new Rect(x, y, w - vsWidth, h);
		// Number of whole rows that fit; e.g. with a gapY of 36, a height of 200 gives 200 / 36 =
		// 5 lines.
		linesPrePage = rMenu.m_nHeight / gapY;
		/* 表示超出屏幕范围了 */
		if (rMenu.m_nBottom > AppInfo.mView.m_rect.m_nBottom) {
			// Drops as many whole rows as the overflow spans and shrinks rMenu to exactly the
			// remaining rows.
			linesPrePage -= (rMenu.m_nBottom - AppInfo.mView.gView.show.m_rect.m_nBottom)
					/ gapY;
			rMenu = new Rect(x, y, w - vsWidth, linesPrePage * gapY);
		}
	}

	private void initVScrollbar() {
		// Caps the page at the item count, so a short list paints only the rows it has.
		linesPrePage = linesPrePage > m_sMenu.length ? m_sMenu.length
				: linesPrePage;
		vs = new GuiScrollbar(rMenu.m_nRight, rMenu.m_nTop, vsWidth,
				rMenu.m_nHeight, (byte) 1);
		vs.setCount(m_sMenu.length);
		vs.setPageSize(linesPrePage);
		vs.setStep(1);
		vs.setCorPos(m_nStartIndex);
	}

	public void setItem(String[] items) {
		m_sMenu = items;
		initVScrollbar();
	}

	public int getSelectIndex() {
		return m_nSelectIndex;
	}

	public void setSelectIndex(int index) {
		m_nSelectIndex = index;
	}

	/** 设置标志 */
	public void setSign(int[] indexes) {
		signs = null;
		signs = indexes;
	}

	public void setListener(GuiCallBackListener listener, Object data) {
		gbListener = listener;
		input = data;
	}

	public void paint(Graphics g) {
		DrawTools.FillRect(g, rMenu, 0xfffffe);
		int y = rMenu.m_nTop + 2;
		// Paints linesPrePage rows from m_nStartIndex, highlighting the selected row.
		for (int i = m_nStartIndex; i < linesPrePage + m_nStartIndex; i++) {
			if (m_nSelectIndex == i) {
				DrawTools.FillRect(g, new Rect(rMenu.m_nLeft, y,
						rMenu.m_nWidth, gapY), 0x7bceff);
			}
			if (signs != null) {
				for (int j = 0; j < signs.length; j++) {
					if (i == signs[j]) {
						DrawTools.DrawLine(g, rMenu.m_nLeft, y - 1,
								rMenu.m_nWidth, y - 1, 0xff000000);
					}
				}
			}
			DrawTools.DrawString(g, m_sMenu[i], rMenu.m_nLeft + 1, y, 0xff000000);
			y += gapY;
		}
		// The scrollbar appears only when the items exceed one page.
		if (m_sMenu.length > linesPrePage) {
			vs.paint(g);
		}
	}

	public boolean onKeyDown(short key) {
		boolean bKeyUsed = true;
		if (key == 1) {
			// Key 1 moves back one item; from the first item it wraps to the last and shows the
			// final page, e.g. 12 items at 5 per page give index 11 with start 7.
			m_nSelectIndex--;
			if (m_nSelectIndex < 0) {
				m_nSelectIndex = m_sMenu.length - 1;
				m_nStartIndex = m_sMenu.length - linesPrePage;
			} else if (m_nSelectIndex < m_nStartIndex) {
				m_nStartIndex--;
			}
			vs.setCorPos(m_nStartIndex);
		} else if (key == 2) {
			// Key 2 moves forward, wraps to the top, and scrolls one row once the selection passes
			// the bottom of the page.
			m_nSelectIndex++;
			if (m_nSelectIndex > m_sMenu.length - 1) {
				m_nSelectIndex = 0;
				m_nStartIndex = 0;
			} else if (m_nSelectIndex > m_nStartIndex + linesPrePage - 1) {
				m_nStartIndex++;
			}
			vs.setCorPos(m_nStartIndex);
		} else if (key == 5) {
			if (gbListener != null) {
				gbListener.onCallBack(input);
			}
		} else {
			bKeyUsed = false;
		}
		return bKeyUsed;
	}

	public boolean onPenDown(short x, short y) {
		boolean bEventUsed = true;
		if (Rect.isInRect(rMenu, x, y)) {
			// Row under the pen plus the start index; e.g. 80 pixels down with gapY 36 is row 2,
			// so start 3 selects 5, then clamped to the last item.
			m_nSelectIndex = (y - rMenu.m_nTop) / gapY + m_nStartIndex;
			if (m_sMenu != null && m_sMenu.length > 0) {
				if (m_nSelectIndex >= m_sMenu.length) {
					m_nSelectIndex = m_sMenu.length - 1;
				}
			}
			if (gbListener != null) {
				gbListener.onCallBack(input);
			}
		} else if (vs.isInRect(x, y)) {
			vs.onPenDown(x, y);
			m_nStartIndex = vs.getCorPos();
		} else {
			// A press outside both areas hides the menu and reports the event as unused.
			setShow(false);
			bEventUsed = false;
		}
		return bEventUsed;
	}

	public boolean onPenMove(short x, short y) {
		// Every move goes to the scrollbar, and the start index follows it.
		vs.onPenMove(x, y);
		m_nStartIndex = vs.getCorPos();
		return true;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

}
