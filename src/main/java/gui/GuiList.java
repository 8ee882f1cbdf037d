/*
 * Keeps a vertical list of one-line text rows, each a GuiListItem stacked fontH pixels apart, and
 * adds a 20-pixel vertical GuiScrollbar when the rows overflow. init builds the rows, then
 * setScorll decides on the scrollbar and builds the rows again so their width leaves room for it.
 * Up and down keys move focus with wrap-around and shift every row's rectangle to keep the focused
 * one inside the list. Scrollbar callbacks shift rows by whole steps and add the shift to flowY2.
 * Enter and pen taps go to the focused or hit row, whose callback fires.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;

/**
 * <p>
 * Description: list菜单项GuiListItem的容器
 * </p>
 */

public class GuiList extends Gui {

	/**
	 * Rows in display order; the same index is used by curIndex, setIndex and the scrollbar count.
	 * clean sets it to null, and the next append or createList makes it again.
	 */
	private Vector listItems = new Vector();

	/**
	 * Index of the focused row, kept in step with the rows' focus flags by setIndex,
	 * setFocuseIndex and onKeyDown.
	 */
	private int curIndex = 0;

	/**
	 * Top y for the next appended row; it starts at the list top and grows by fontH per row, so
	 * rows sit edge to edge.
	 */
	private int flowY1 = 0;

	/**
	 * Bottom y of the last row, less the scroll shift in setScorll; it is compared with the list
	 * height to decide whether a scrollbar is needed.
	 */
	private int virtualHeight = 0;

	private int bgColor = 0xdff0fd;// 背景色

	private int select_bgColor = 0x999999;// 弹起背景色

	private int selected_stringColor = 0xFFFFFF00;// 弹起字符串颜色

	private int unSelected_stringColor = 0xFFFFFFFF;// 普通字符串颜色

	/**
	 * Row height, 20 pixels more than the font height, which leaves 10 pixels above and below
	 * centered text. The three-argument appendItem overwrites it.
	 */
	private int fontH = AppInfo.fontHeight + 20;
	private int gapY = 20;

	// 所有item居中时x偏移的最小值，绘制时统一使用
	private int gapX1 = m_rect.m_nWidth;

	private GuiScrollbar guiScrollbarV;

	private GuiCallBackListener callBackListener;
	private Object input;

	/**
	 * Changes by one fontH per key step in onKeyDown; clean resets it.
	 */
	private int offsetY;

	private Image bgImage;

	/**
	 * Copied to every row on each paint; when true, setScorll also restacks the rows through
	 * reRect.
	 */
	public boolean isReRect;

	/**
	 * ScrollEvent adds to it and setScorll subtracts it, so the bottom is measured as if
	 * unscrolled; clean resets it.
	 */
	private int flowY2 = 0;// 滚动条累计的纵向偏移

	public GuiList(int x, int y, int width, int height) {
		super(x, y, width, height);
		// Rows stack from the list top, so flowY1 has to start there rather than at 0.
		flowY1 = m_rect.m_nTop;
	}

	public GuiList(Rect r) {
		super(r);
		flowY1 = m_rect.m_nTop;
	}

	/**
	 * Only rows created after this call get the new row colors; existing rows keep theirs until
	 * init or setScorll rebuild the list. bgColor is used from the next paint.
	 */
	public void setColors(int bgColor, int selectBg, int selectString,
			int unSelect) {
		this.bgColor = bgColor;
		this.select_bgColor = selectBg;
		this.selected_stringColor = selectString;
		this.unSelected_stringColor = unSelect;
	}

	public void appendItem(String content) {
		appendItem(content, 0);
	}

	public void appendItem(String content, int gapX) {
		appendItem(content, gapX, fontH);
	}

	/**
	 * Null or blank content adds no row. The given height also becomes fontH, the step used for
	 * later rows, key scrolling and the scrollbar page size. When a scrollbar exists the row is 20
	 * pixels narrower, so it ends where the bar begins. The first row added to an empty list takes
	 * focus. gapX1 keeps the smallest centering offset seen so far: for a 240-wide row and a
	 * 100-wide text it is (240 - 100) >> 1 = 70.
	 */
	public void appendItem(String content, int gapX, int fontH) {
		this.fontH = fontH;
		if (listItems == null) {
			listItems = new Vector();
		}
		if (content != null && content.trim().length() > 0) {
			GuiListItem gli;
			if (guiScrollbarV != null) {
				gli = new GuiListItem(m_rect.m_nLeft, flowY1,
						(m_rect.m_nWidth - 20), fontH);
			} else {
				gli = new GuiListItem(m_rect.m_nLeft, flowY1, m_rect.m_nWidth,
						fontH);
			}

			gli.setGapX(gapX);
			gli.setColors(select_bgColor, selected_stringColor,
					unSelected_stringColor);
			// The listener is copied into each row when it is created, and all rows share the same
			// listener and input object.
			if (callBackListener != null) {
				gli.setListener(callBackListener, input);
			}
			gli.init(content);
			if (listItems.size() < 1) {
				gli.setFocus(true);
			}
			listItems.addElement(gli);

			flowY1 += fontH;

			int tempX = (gli.m_rect.m_nWidth - FontTools.getFontWidth(content)) >> 1;
			if (tempX < gapX1) {
				gapX1 = tempX;
			}
		}
	}

	/**
	 * Returns false for an index outside 0..size-1. Only the vector entry is removed; the other
	 * rows keep their rectangles and curIndex is unchanged.
	 */
	public boolean deleteItem(int index) {

		boolean flag = true;

		if (index < 0 || index >= listItems.size())
			flag = false;
		else {

			listItems.removeElementAt(index);
		}
		return flag;
	}

	public void deleteItem(GuiListItem gli) {
		listItems.removeElement(gli);
	}

	public boolean setShow(boolean isShow) {
		return super.setShow(isShow);
	}

	/**
	 * Drops all rows and resets layout and scroll state to the list top, so the next append starts
	 * a new stack.
	 */
	public void clean() {
		if (listItems != null) {
			listItems.removeAllElements();
			listItems = null;
		}
		curIndex = 0;
		flowY1 = m_rect.m_nTop;
		virtualHeight = 0;
		gapX1 = m_rect.m_nWidth;
		offsetY = 0;
		flowY2 = 0;
	}

	/**
	 * Clears everything before rebuilding, so any scroll offset is lost, curIndex returns to 0 and
	 * the first row gets focus.
	 */
	private void createList(String[] menu) {

		this.clean();
		if (listItems == null) {
			listItems = new Vector();
		}
		String[] strings = menu;
		if (strings != null) {
			for (int i = 0; i < strings.length; i++) {
				appendItem(strings[i]);
			}
			virtualHeight = ((GuiListItem) listItems.lastElement()).m_rect.m_nBottom;
		}

		if (curIndex == 0) {
			((Gui) listItems.elementAt(curIndex)).setFocus(true);
		}
	}

	/**
	 * The rows are first built at full width; setScorll then measures them, creates or drops the
	 * scrollbar and builds them a second time at the final width.
	 */
	public void init(String[] items) {
		createList(items);
		setScorll();
	}

	/**
	 * Restacks every row from the first row's top at fontH intervals, keeping each row's left and
	 * width; with fontH 40 and a first top of 10, row 2 gets top 90.
	 */
	public void reRect() {
		int height = fontH;
		for (int i = 0; i < listItems.size(); i++) {
			((GuiListItem) listItems.elementAt(i)).m_rect = new Rect(
					((GuiListItem) listItems.elementAt(i)).m_rect.m_nLeft, i
							* height
							+ ((GuiListItem) listItems.elementAt(0)).m_rect.m_nTop,
					((GuiListItem) listItems.elementAt(i)).m_rect.m_nWidth,
					height);
		}
	}

	/**
	 * setScorll reads these texts to rebuild the list with the same content.
	 */
	public String[] getContents() {
		String[] strs = new String[listItems.size()];

		for (int i = 0; i < strs.length; i++) {
			strs[i] = ((GuiListItem) listItems.elementAt(i)).getContent();
		}

		return strs;
	}

	public int getCurIndex() {
		return curIndex;
	}

	/**
	 * Moves focus only; unlike setFocuseIndex it neither checks the range nor scrolls.
	 */
	public void setIndex(int n) {

		curIndex = n;

		for (int i = 0; i < listItems.size(); i++) {

			GuiListItem gli = (GuiListItem) listItems.elementAt(i);

			if (i == curIndex) {
				gli.setFocus(true);
			} else {
				gli.setFocus(false);
			}
		}
	}

	/**
	 * 根据index设置焦点的移动，同时处理滚动条的变化
	 * 
	 * @param index
	 */
	public void setFocuseIndex(int index) {

		GuiListItem guiFocused;

		if (index < 0 || index > listItems.size() - 1) {
			return;
		}

		curIndex = index;
		guiFocused = null;

		for (int i = 0; i < listItems.size(); i++) {

			GuiListItem gli = (GuiListItem) listItems.elementAt(i);

			if (i == curIndex) {
				gli.setFocus(true);
				guiFocused = gli;

			} else {
				gli.setFocus(false);
			}
		}

		if (guiFocused != null) {

			// flowY is the shift that would bring the focused row inside the list: positive when
			// its top is above the list top, and b - b1 when its bottom is below the list bottom,
			// for example -40 for a row ending at 240 in a list ending at 200.
			int flowY = 0;

			int t;
			int b;
			int t1;
			int b1;

			t = this.m_rect.m_nTop;
			b = this.m_rect.m_nBottom;
			t1 = guiFocused.m_rect.m_nTop;
			b1 = guiFocused.m_rect.m_nBottom;

			if (t1 < t) {
				flowY = t - t1;
			} else if (b1 < t) {
				flowY = t - b1 - guiFocused.m_rect.m_nHeight;
			} else {
				if (b1 > b) {
					flowY = b - b1;
				}
			}

			// Rows are not moved here; the result goes to the scrollbar as a pen press at the
			// row's right edge. onY is 0 when the row's bottom is already inside the list or the
			// shift is less than one row height. Otherwise it is the row's bottom plus the shift,
			// cut to short.
			short focusedY = (short) guiFocused.m_rect.m_nBottom;

			short onY = (short) (focusedY + flowY);

			if ((focusedY > t && focusedY <= b)) {
				onY = 0;
			} else {
				if (Math.abs(flowY) < guiFocused.m_rect.m_nHeight) {
					onY = 0;
				}
			}

			if (guiScrollbarV != null) {
				guiScrollbarV.onPenDown((short) guiFocused.m_rect.m_nRight,
						onY);
			}
		}
	}

	/**
	 * Drawing is clipped to the list rectangle. The scrollbar is drawn before the rows, which are
	 * 20 pixels narrower when it exists, so they do not cover it. Each paint overwrites every
	 * row's gapX with gapX1, so all texts start at the same x.
	 */
	public void paint(Graphics g) {

		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
				m_rect.m_nHeight);
		if (bgImage != null) {
			g.drawImage(bgImage, 0, 0, 0);
		} else {
			DrawTools.FillRect(g, m_rect, bgColor);
		}
		if (guiScrollbarV != null) {
			guiScrollbarV.paint(g);
		}
		for (int i = 0; i < listItems.size(); i++) {
			GuiListItem gui = (GuiListItem) listItems.elementAt(i);
			gui.setGapX(gapX1);
			gui.setIsNext(isNext);
			gui.isReRect = this.isReRect;
			gui.paint(g);
		}
	}

	boolean isNext;

	public void setIsNext(boolean is) {
		isNext = is;
	}

	/**
	 * Key 1 moves up, 2 moves down and 5 activates the focused row; other keys return false. Up
	 * and down wrap at the ends, refocus every row, then shift all row rectangles by flowY so the
	 * focused row is visible.
	 */
	public boolean onKeyDown(short key) {

		boolean handled = true;

		GuiListItem guiFocused = null;
		// up
		if (key == 1) {
			curIndex--;

			int flowY = 0;

			if (curIndex < 0) {
				curIndex = listItems.size() - 1;
			}

			for (int i = 0; i < listItems.size(); i++) {

				GuiListItem gli = (GuiListItem) listItems.elementAt(i);

				if (i == curIndex) {
					gli.setFocus(true);
					guiFocused = gli;

				} else {
					gli.setFocus(false);
				}
			}

			if (guiFocused != null) {

				// A shift is needed when the new row starts above the list or focus wrapped to the
				// last row. A row above gives a positive shift that pulls it down to the list top.
				// After a wrap the shift is the list bottom minus the last row's bottom, a
				// negative value that lifts the last row to the list bottom.
				if ((guiFocused.m_rect.m_nBottom < this.m_rect.m_nTop)
						|| (guiFocused.m_rect.m_nTop < this.m_rect.m_nTop)
						|| (curIndex == listItems.size() - 1)) {

					if (guiFocused.m_rect.m_nBottom < this.m_rect.m_nTop) {
						flowY = this.m_rect.m_nTop - guiFocused.m_rect.m_nBottom
								+ guiFocused.m_rect.m_nHeight;
					} else {
						if (guiFocused.m_rect.m_nTop < this.m_rect.m_nTop) {
							flowY = this.m_rect.m_nTop
									- guiFocused.m_rect.m_nTop;
						} else {
							if (curIndex == listItems.size() - 1) {

								if (guiFocused.m_rect.m_nBottom > this.m_rect.m_nBottom) {
									flowY = this.m_rect.m_nBottom
											- guiFocused.m_rect.m_nBottom;
								}
							}
						}
					}

					if (guiScrollbarV != null) {
						// After a wrap the bar jumps to the last page: with 10 rows and page size
						// 5 it is set to 9 - 5 + 1 = 5. Otherwise this method moves the rows
						// itself, so the bar is only stepped once, with needCallBack(false) set
						// first.
						if (curIndex == listItems.size() - 1) {
							guiScrollbarV.setCorPos(curIndex
									- guiScrollbarV.getPageSize() + 1);
						} else {
							guiScrollbarV.needCallBack(false);
							offsetY += fontH;
							guiScrollbarV.onKeyDown((short) 1);
						}
					}
				}

				for (int i = 0; i < listItems.size(); i++) {

					GuiListItem gli = (GuiListItem) listItems.elementAt(i);
					Rect tr = gli.m_rect;
					gli.m_rect = new Rect(tr.m_nLeft, tr.m_nTop + flowY,
							tr.m_nWidth, tr.m_nHeight);

				}
			}
		} else {

			// down
			if (key == 2) {
				curIndex++;
				int flowY = 0;
				if (curIndex > listItems.size() - 1) {
					curIndex = 0;
				}
				for (int i = 0; i < listItems.size(); i++) {
					GuiListItem gli = (GuiListItem) listItems.elementAt(i);
					if (i == curIndex) {
						gli.setFocus(true);
						guiFocused = gli;

					} else {
						gli.setFocus(false);
					}
				}
				if (guiFocused != null) {

					// Mirror of the up case. A row below the list bottom gives a positive flowY
					// equal to its overhang, so a row ending at 240 in a list ending at 200 gives
					// 40. A wrap to the first row gives its top minus the list top, and
					// subtracting that brings the first row back to the top.
					if (guiFocused.m_rect.m_nTop > this.m_rect.m_nBottom
							|| guiFocused.m_rect.m_nBottom > this.m_rect.m_nBottom
							|| curIndex == 0) {

						if (guiFocused.m_rect.m_nTop > this.m_rect.m_nBottom) {
							flowY = guiFocused.m_rect.m_nTop
									- this.m_rect.m_nBottom
									+ guiFocused.m_rect.m_nHeight;
						} else {
							if (guiFocused.m_rect.m_nBottom > this.m_rect.m_nBottom) {
								flowY = guiFocused.m_rect.m_nBottom
										- this.m_rect.m_nBottom;
							} else {
								if (curIndex == 0) {
									flowY = guiFocused.m_rect.m_nTop
											- this.m_rect.m_nTop;
								}
							}
						}
						if (guiScrollbarV != null) {
							if (curIndex == 0) {
								guiScrollbarV.setCorPos(0);
							} else {
								guiScrollbarV.needCallBack(false);
								offsetY -= fontH;
								guiScrollbarV.onKeyDown((short) 2);
							}
						}
					}

					for (int i = 0; i < listItems.size(); i++) {
						GuiListItem gli = (GuiListItem) listItems.elementAt(i);
						Rect tr = gli.m_rect;
						gli.m_rect = new Rect(tr.m_nLeft, tr.m_nTop - flowY,
								tr.m_nWidth, tr.m_nHeight);
					}
				}
			} else {

				// enter
				if (key == 5) {
					// Enter goes to the focused row, which fires its callback if it has one and
					// reports whether it did.
					GuiListItem gli = (GuiListItem) listItems
							.elementAt(curIndex);
					handled = gli.onKeyDown(key);

				} else {
					handled = false;
				}
			}
		}
		return handled;
	}

	/**
	 * The scrollbar gets the pen first. The first enabled item under the pen takes focus; all
	 * other items lose it.
	 */
	public boolean onPenDown(short x, short y) {
		if (guiScrollbarV != null && guiScrollbarV.isInRect(x, y)) {
			if (guiScrollbarV.onPenDown(x, y)) {
				return true;
			}
		}
		for (int i = 0; i < listItems.size(); i++) {
			GuiListItem gli = (GuiListItem) listItems.elementAt(i);
			if (gli.isEnable() && gli.isInRect(x, y)) {
				setIndex(i);
				return gli.onPenDown(x, y);
			} else {
				gli.setFocus(false);
			}
		}

		// When the pen hits neither the bar nor an enabled row, every row has just been unfocused,
		// so focus is put back on curIndex and the press still counts as handled.
		if (!hasFoucse()) {
			setFocuseIndex(curIndex);
		}
		return true;
	}

	private boolean hasFoucse() {
		for (int i = 0; i < listItems.size(); i++) {
			GuiListItem gli = (GuiListItem) listItems.elementAt(i);
			if (gli.isEnable() && gli.isFocus()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dragging is not handled; rows move only through keys and the scrollbar.
	 */
	public boolean onPenMove(short x, short y) {
		return false;
	}

	public void setScorll() {

		// The list must hold at least one row here. Subtracting flowY2 undoes scrolling: a last
		// row ending at 320 after a shift of -80 gives 320 - (-80) = 400. A bar is made only when
		// this exceeds the list height by more than one row; with height 200 and fontH 40, 400
		// qualifies and the page size is 200 / 40 = 5.
		virtualHeight = ((GuiListItem) listItems.lastElement()).m_rect.m_nBottom
				- flowY2;
		if (virtualHeight > m_rect.m_nHeight
				&& (virtualHeight - m_rect.m_nHeight) > fontH) {
			guiScrollbarV = new GuiScrollbar(m_rect.m_nRight
					- 20, m_rect.m_nTop,
					20, m_rect.m_nHeight,
					(byte) 1);
			guiScrollbarV.setCount(listItems.size());
			guiScrollbarV.setStep(1);
			guiScrollbarV.setPageSize(m_rect.m_nHeight / fontH);
			guiScrollbarV.setListener(new ScrollEvent(), null);
		} else {
			guiScrollbarV = null;
		}

		flowY1 = m_rect.m_nTop;

		// The texts are read before createList clears the list. The rows are then rebuilt from the
		// top, sized for the bar if one was made, which also resets flowY2 and focus.
		this.createList(this.getContents());

		if (this.isReRect) {
			reRect();
		}
	}

	/**
	 * Only rows created afterwards receive it; existing rows get it when init or setScorll rebuild
	 * the list.
	 */
	public void setListener(GuiCallBackListener gb, Object obj) {
		callBackListener = gb;
		input = obj;
	}

	private class ScrollEvent implements GuiCallBackListener {
		public void onCallBack(Object obj) {

			if (GuiList.this.guiScrollbarV != null) {
				// The shift is fontH times the step count, negated when the bar reports moving
				// down only. For fontH 40 and 2 steps down, all rows move up 80 and flowY2 falls
				// by 80.
				int flowY = GuiList.this.fontH
						* GuiList.this.guiScrollbarV.stepCount();
				int size = GuiList.this.listItems.size();
				if (!GuiList.this.guiScrollbarV.isMoveUp()
						&& GuiList.this.guiScrollbarV.isMoveDown()) {
					flowY = -flowY;
				}

				GuiList.this.flowY2 += flowY;

				for (int i = 0; i < size; i++) {
					GuiListItem tGli = (GuiListItem) GuiList.this.listItems
							.elementAt(i);
					Rect rect = tGli.m_rect;
					tGli.m_rect = new Rect(rect.m_nLeft, rect.m_nTop + flowY,
							rect.m_nWidth, rect.m_nHeight);
				}
			}

		}
	}

	public void setBGColor(int color) {
		this.bgColor = color;
	}
}
