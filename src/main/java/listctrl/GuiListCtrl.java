/*
 * Implements a scrolling table widget whose columns are LineItem objects, each holding a header
 * and a Vector of SubItem cells. Column 0 is always painted at the left. A window of the remaining
 * columns (startLineID..endLineID) is fitted greedily to the control width, and showRow data rows
 * are shown beneath the header row. Callers fill data through setHeadData or setRowTitle and then
 * addData; every data change clears isSetFinish, so the next paint reruns setListCtrl to rebuild
 * layout and scrollbar ranges. Keys, taps and scrollbar drags move every column's selection and
 * scroll state together, and then notify an optional GuiCallBackListener that reads the public
 * flags.
 */
package listctrl;

import app.AppInfo;

import config.Config;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiScrollbar;
import gui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.StringTools;

public class GuiListCtrl extends Gui {
	/**
	 * Static, so every new instance overwrites the value for all instances: font height plus a
	 * third of it, e.g. a 15 px font gives 15 + 5 = 20.
	 */
	public static int rowHeight;
	/**
	 * One entry per column. items[0] is the fixed column; window position i among the scrollable
	 * columns is items[i + 1].
	 */
	LineItem items[];
	/**
	 * These flags are set just before the listener is called so it can tell why it was called.
	 * This class clears them only when no listener is registered.
	 */
	public boolean ifPageDown;
	public boolean ifBottom;
	public boolean ifPageUp;
	public boolean ifTop;
	public boolean ifFire;
	/**
	 * Inclusive window of visible scrollable columns, counted from 0 and excluding the fixed
	 * column.
	 */
	int startLineID, endLineID;
	int showRow;
	int m_nHeaderBgColor;
	int m_nLineColor;
	int m_nSelectColor;
	int m_nBgColor;
	int m_nHeaderTextColor;
	int m_nSelTextColor;
	String action[];
	public boolean ifTouchTitle = false;
	/**
	 * Column whose newly added cells are recoloured by addData; -1 means none.
	 */
	int xuIndex = -1;
	public boolean isXu = false;
	/**
	 * Messages for ReceiveMessage, which switches on the same literals 2 and 1.
	 */
	public final byte TSCROLLBAR_HORIZONTAL_CLICKED;
	public final byte TSCROLLBAR_VERTICAL_CLICKED;

	public GuiListCtrl(Rect r) {
		super(r);
		TSCROLLBAR_HORIZONTAL_CLICKED = 1;
		TSCROLLBAR_VERTICAL_CLICKED = 2;
		rowHeight = AppInfo.m_font.getHeight() + AppInfo.m_font.getHeight() / 3;
		// Both scrollbar strips are reserved at first; setListCtrl widens rCtrl when all rows fit.
		rCtrl = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
				- ScrollbarWidth, m_rect.m_nHeight - ScrollbarWidth);
		m_RectTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
		- ScrollbarWidth, rowHeight);
		hs = new GuiScrollbar(new Rect(0, rCtrl.m_nBottom, rCtrl.m_nWidth,
				ScrollbarWidth), (byte) 0);
		vs = new GuiScrollbar(new Rect(rCtrl.m_nRight, m_rect.m_nTop,
				ScrollbarWidth, m_rect.m_nHeight),
				(byte) 1);
		// the first row is the header
		showRow = rCtrl.m_nHeight / rowHeight - 1;
		// The arrow images live in static AppInfo fields, so they load once and later instances
		// skip loading. The folder is chosen by size mode and screen width: 600 or more uses
		// super, 480 or more uses large, otherwise middle. A failed load leaves the field null, so
		// the next constructor tries again.
		try {
			if (AppInfo.uImage == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.uImage = Image.createImage("/res_super/rise.png");
					} else if (AppInfo.nWidth >= 480) {
						AppInfo.uImage = Image.createImage("/res_large/rise.png");
					} else {
						AppInfo.uImage = Image.createImage("/res_middle/rise.png");
					}
				} else {
					AppInfo.uImage = Image.createImage("/res_low/rise.png");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (AppInfo.dImage == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.dImage = Image.createImage("/res_super/fall.png");
					} else if (AppInfo.nWidth >= 480) {
						AppInfo.dImage = Image.createImage("/res_large/fall.png");
					} else {
						AppInfo.dImage = Image.createImage("/res_middle/fall.png");
					}
				} else {
					AppInfo.dImage = Image.createImage("/res_low/fall.png");
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Needs items to exist, so call setHeadData or setRowTitle first. Every header is reset to
	 * centred text in nHeaderTextColor.
	 */
	public void setCtrlColor(int nBgColor, int nLineColor, int nSelectColor,
			int nHeaderBgColor, int nHeaderTextColor, int isDrawLine) {
		m_nSelectColor = nSelectColor;
		m_nHeaderBgColor = nHeaderBgColor;
		setTable(nBgColor, nSelectColor, isDrawLine, nLineColor);
		String aligns[] = new String[items.length];
		int headcolor[] = new int[items.length];
		for (int i = 0; i < aligns.length; i++) {
			aligns[i] = "center";
			headcolor[i] = nHeaderTextColor;
			items[i].setItemHead(null, headcolor[i], aligns[i]);
		}
	}

	// isDrawLine: 0 no lines, 1 row lines, 2 column lines, 3 both
	public void setTable(int bgColor, int selColor, int isDrawLine,
			int nLineColor) {
		m_nBgColor = bgColor;
		m_nSelectColor = selColor;
		// Cases 1 and 2 switch on one kind of line and leave the other unchanged (defaults: column
		// lines on, row lines off). Any value other than 0 to 3 changes neither.
		switch (isDrawLine) {
		case 0:
			isDrawColLine = false;
			isDrawRowLine = false;
			break;
		case 1:
			isDrawRowLine = true;
			break;
		case 2:
			isDrawColLine = true;
			break;
		case 3:
			isDrawColLine = true;
			isDrawRowLine = true;
			break;
		}
		m_nLineColor = nLineColor;
	}

	public void setPageData(int pagecount, int size, int curindex,
			int refresh, String pre, String next) {
		this.pageCount = pagecount;
		this.curIndex = curindex;
		refreshTime = refresh;
		this.prevpage = pre;
		this.nextPage = next;
		// One action slot per row, filled by setAction and read through the selected row.
		action = new String[size];
		getNextPageLink("?");
		getPrePageLink("?");
	}

	/**
	 * Splits prevpage at the position that findPos returns. The characters from pos onward become
	 * the preSend bytes, and prevpage keeps its first pos - 1 characters. A second call would
	 * split the already shortened path again.
	 */
	public void getPrePageLink(String strSub) {
		if (prevpage == null || prevpage.length() < 1)
			return;

		String temp = prevpage;
		int pos = StringTools.findPos(temp, strSub, 1);
		preSend = temp.substring(pos).getBytes();
		prevpage = prevpage.substring(0, pos - 1);
	}

	/**
	 * Same split as getPrePageLink, applied to nextPage and nextSend.
	 */
	public void getNextPageLink(String strSub) {
		if (nextPage == null || nextPage.length() < 1)
			return;

		String temp = nextPage;
		int pos = StringTools.findPos(temp, strSub, 1);
		nextSend = temp.substring(pos).getBytes();
		nextPage = nextPage.substring(0, pos - 1);
	}

	/**
	 * Throws away all columns and cells and resets both scroll positions and the selected column.
	 * maxLine counts only the scrollable columns.
	 */
	public void setHeadData(String[] sHead, int nSelTextColor) {
		isSetFinish = false;
		m_nSelTextColor = nSelTextColor;
		items = new LineItem[sHead.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new LineItem();
			items[i].showRow = showRow;

			items[i].setHead(sHead[i], m_nHeaderTextColor, m_nSelTextColor);
		}
		maxLine = sHead.length - 1;
		startLineID = 0;
		vs.setCorPos(0);
		hs.setCorPos(0);
		selColIndex = 0;
	}

	/**
	 * Like setHeadData, but txtColor and align must each have at least sHead.length entries.
	 */
	public void setRowTitle(String[] sHead, int[] txtColor, String[] align) {
		isSetFinish = false;
		items = new LineItem[sHead.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new LineItem();
			items[i].showRow = showRow;
			items[i].setItemHead(sHead[i], txtColor[i], align[i]);
		}
		maxLine = sHead.length - 1;
		startLineID = 0;
		vs.setCorPos(0);
		hs.setCorPos(0);
		selColIndex = 0;
	}

	/**
	 * maxRow goes up once per cell rather than once per row, so it overcounts until setListCtrl
	 * replaces it with items[0].getMax().
	 */
	public void addData(int colIndex, String colStr, int bgColor, int txtColor) {
		isSetFinish = false;
		items[colIndex].addData(colStr, bgColor, txtColor);
		// Cells in the xu column get white text on a background of their own text colour. White
		// text (0xffffff or 0xfffffe) gets 0xffff0000 instead, so the cell stays readable.
		if (xuIndex == colIndex) {
			((SubItem) items[colIndex].vContent.lastElement()).strColor = 0xffffff;
			int i = (txtColor == 0xffffff || txtColor == 0xfffffe) ? 0xffff0000
					: txtColor;
			((SubItem) items[colIndex].vContent.lastElement()).bgColor = i;
		}
		maxRow++; 
	}

	/**
	 * rowid must be below the size passed to setPageData.
	 */
	public void setAction(int rowid, String action) {
		this.action[rowid] = action;
	}

	public String getAction() {
		// Looks up the action of the row selected in column 0.
		return (action == null || action.length <= 0) ? "" : action[items[0].selIndex];
	}

	public void addData(int lineIndex, String strLine, int color) {
		addData(lineIndex, strLine, color, items[lineIndex].vContent);
	}

	/**
	 * The content parameter picks the target Vector. The xu recolouring touches the last element
	 * of that Vector.
	 */
	public void addData(int lineIndex, String strLine, int color,
			Vector content) {
		isSetFinish = false;
		items[lineIndex].addData(strLine, -1, color, content);
		if (xuIndex == lineIndex) {
			((SubItem) content.lastElement()).strColor = 0xffffff;
			int i = (color == 0xffffff || color == 0xfffffe) ? 0xffff0000
					: color;
			((SubItem) content.lastElement()).bgColor = i;
		}
		maxRow++; 
	}

	public void setXuIndex(int index) {
		this.xuIndex = index;
	}

	public int getXuIndex() {
		return xuIndex;
	}

	public void setIsXu(boolean is) {
		this.isXu = is;
	}

	int pageCount;
	int preCorpos;
	int curIndex;
	int refreshTime;
	String nextPage;
	String prevpage;
	byte nextSend[];
	byte preSend[];

	public String nextPage() {
		return nextPage;
	}

	public String prePage() {
		return prevpage;
	}

	public byte[] nextSend() {
		return nextSend;
	}

	public byte[] preSend() {
		return preSend;
	}

	int tempX, tempY;

	/**
	 * Returns an index into items that counts the fixed column, unlike getContentHeadID. The first
	 * matching header wins.
	 */
	public int getColumnIndex(String strHead) {
		if (items == null || items.length < 1)
			return -1;
		for (int i = 0; i < items.length; i++) {
			if (items[i].headStr.equals(strHead)) {
				return i;
			}
		}
		return -1;
	}

	boolean isDrawColLine = true;
	boolean isDrawRowLine = false;
	boolean isSetFinish = false;
	boolean showVsLine = true;

	/**
	 * Lazy layout, run from paint and skipped until data changes again.
	 */
	public void setListCtrl() {
		if (isSetFinish)
			return;

		maxRow = items[0].getMax();
		// When every row fits, the vertical bar is hidden, so the table and title take the full
		// width. hs is rebuilt at that width but keeps its position.
		if (maxRow <= showRow) {
			rCtrl = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight - ScrollbarWidth);
			m_RectTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					rowHeight);
			int cor = 0;
			if(hs != null){
				cor = hs.getCorPos();
			}
			hs = new GuiScrollbar(new Rect(0, rCtrl.m_nBottom, rCtrl.m_nWidth,
					ScrollbarWidth), (byte) 0);
			hs.setCorPos(cor);
		} else {
			rCtrl = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
					- ScrollbarWidth, m_rect.m_nHeight - ScrollbarWidth);
		}
		int tend, showLine;
		int sid = startLineID;

		// Widths must be measured before setItem(0) shortens the texts of column 0.
		for (int i = 0; i < items.length; i++) {
			items[i].getWidth(-1);
		}

		setItem(0);
		tend = showLine = 0;
		int tempWidth = items[0].itemWidth;
		// Greedy fit from startLineID. Example: width 240, column 0 is 60 wide and the others 80:
		// 140 fits, 220 fits, 300 does not, so showLine is 2.
		for (int i = sid; i < maxLine; i++) {
			tempWidth += items[i + 1].itemWidth; 
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
				tend = i;
			} else {
				// A column too wide for the space is still shown alone, so the window is never
				// empty.
				if (showLine == 0) {
					showLine = 1;
					tend = i;
				}
				break;
			}
		}

		// The columns counted are contiguous from sid, so this leaves startLineID at sid and only
		// sets endLineID.
		if (showLine <= 1) {
			showLine = 1;
			endLineID = startLineID;
		} else {
			endLineID = tend;
			startLineID = endLineID - showLine + 1;
		}
		// The vertical bar counts rows and the horizontal bar counts columns.
		vs.setPageSize(showRow);
		vs.setCount(maxRow);
		hs.setPageSize(showLine);
		hs.setCount(maxLine);
		isSetFinish = true;
	}

	/**
	 * end becomes the last visible column; a negative value wraps to the last column (maxLine -
	 * 1). Columns are fitted backwards from end.
	 */
	public void moveLEFT(int end) {
		if (end < 0)
			end = items.length - 2;
		int tstart, showLine;
		for (int i = 1; i < items.length; i++) {
			items[i].getWidth(-1);
		}
		setItem(0);
		tstart = showLine = 0;
		int eid = end;
		int tempWidth = items[0].itemWidth;
		for (int i = eid; i >= 0; i--) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
				tstart = i;
			} else {
				if (showLine == 0) {
					showLine = 1;
					tstart = i;
				}
				break;
			}
		}

		// Width left over after filling leftwards admits columns to the right of end, so endLineID
		// can end up beyond end.
		for (int i = end + 1; i < maxLine; i++) {
			tempWidth += items[i + 1].itemWidth; 
			if (tempWidth > rCtrl.m_nWidth) {
				break;
			} else {
				showLine++;
			}
		}

		if (showLine <= 1) {
			tstart = end;
			showLine = 1;
		}
		startLineID = tstart;
		endLineID = startLineID + showLine - 1;
		// The selected column becomes the first visible one, as an index into items.
		selColIndex = startLineID + 1;
		hs.setPageSize(showLine);
	}

	/**
	 * start becomes the first visible column and wraps to 0 once it passes the last one. Columns
	 * are fitted forward from start.
	 */
	public void moveRIGHT(int start) {
		if (start >= items.length - 1)
			start = 0;
		int tend, showLine;
		for (int i = 1; i < items.length; i++) {
			items[i].getWidth(-1);
		}
		setItem(0);
		tend = showLine = 0;
		int tempWidth = items[0].itemWidth;
		for (int i = start; i < maxLine; i++) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
				tend = i;
			} else {
				if (showLine == 0) {
					showLine = 1;
					tend = i;
				}
				break;
			}
		}

		// Leftover width back-fills columns before start. The loop stops at window position 1, and
		// startLineID is then derived from the count.
		for (int i = start - 1; i > 0; i--) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth > rCtrl.m_nWidth) {
				break;
			} else {
				showLine++;
			}
		}

		if (showLine <= 1) {
			tend = start;
			showLine = 1;
		}

		endLineID = tend;
		startLineID = endLineID - showLine + 1;
		selColIndex = startLineID + 1;
		hs.setPageSize(showLine);
	}

	/**
	 * Key 1 or 2 scrolls rows, 3 shifts columns left, 4 shifts right and 5 fires. The return value
	 * tells whether the key was consumed.
	 */
	@Override
	public boolean onKeyDown(short key) {
		if (isNoData() || isNoRecord())
			return false;
		if (key == 1 || key == 2) {
			// Every column gets the key so that selection and scrolling stay aligned; the outcome
			// is read from items[0].
			for (int i = 0; i < items.length; i++) {
				items[i].keyPressed(key);
			}
			
			// The per-column page flags are cleared at once so the next key does not page again.
			// At the bottom, ifBottom replaces ifPageDown and the call returns false.
			if (items[0].isPageDOWN) {
				for (int i = 0; i < items.length; i++) {
					items[i].isPageDOWN = false;
				}
				ifPageDown = true;
				vs.setCorPos(items[0].startRowID);
				if (items[0].isBottom) {
					for (int i = 0; i < items.length; i++) {
						items[i].isBottom = false;
					}
					ifBottom = true;
					ifPageDown = false;
					if (gbListener != null) {
						gbListener.onCallBack(input);
					} else{
						ifPageDown = false;
						ifBottom = false;
					}
					return false;
				}
				if (gbListener != null) {
					gbListener.onCallBack(input);
				}
				return true;
			}
			if (items[0].isPageUP) {
				for (int i = 0; i < items.length; i++) {
					items[i].isPageUP = false;
				}
				ifPageUp = true;
				vs.setCorPos(items[0].startRowID);
				if (items[0].isTOP) {
					for (int i = 0; i < items.length; i++) {
						items[i].isTOP = false;
					}
					ifTop = true;
					ifPageUp = false;
					if (gbListener != null) {
						gbListener.onCallBack(input);
					} else{
						ifPageUp = false;
						ifTop = false;
					}
					return false;
				}
				if (gbListener != null) {
					gbListener.onCallBack(input);
				}
				return true;
			}
		} else if (key == 3) {
			// Predecrementing endLineID moves the window one column left; from the first column it
			// reaches -1, which moveLEFT wraps to the end.
			moveLEFT(--endLineID);
			hs.setCorPos(startLineID);
		} else if (key == 4) {
			// Incrementing startLineID moves one column right; past the last column moveRIGHT
			// wraps to 0.
			moveRIGHT(++startLineID);
			hs.setCorPos(startLineID);
		} else if (key == 5) {
			// Fires only while the selection points at an existing row.
			if(items[0].selIndex>=items[0].vContent.size()){
				return false;
			}
			if(gbListener == null){
				return false;
			}
			ifFire = true;
			gbListener.onCallBack(input);
		} else {
			return false;
		}
		return true;
	}

	int colorItemBG[];
	int colorItemFont[];

	@Override
	public boolean onPenDown(short x, short y) {
		if (isNoData() || isNoRecord())
			return false;
		// Example: top 40, rowHeight 20 and a tap at y 85 give (85 - 40) / 20 - 1 = 1, the second
		// visible row. A header tap gives -1.
		if (Rect.isInRect(rCtrl, x, y)) {
			// row under the pen, not counting the header row
			int sel = (y - rCtrl.m_nTop) / rowHeight - 1;
			if (sel < items[0].vContent.size()) {
				// Tapping the already selected row fires; tapping another visible row only selects
				// it.
				if (items[0].startRowID + sel == items[0].selIndex) {
					if (gbListener != null) {
						ifFire = true;
						gbListener.onCallBack(input);
						return true;
					}
				} else if (sel >= 0 && sel < showRow) {
					setSelectIndex(items[0].startRowID + sel);
				}
				// With isXu set, a header tap toggles that column's sort order through getColIndex
				// and reports ifTouchTitle.
				if (isXu && Rect.isInRect(m_RectTitle, x, y)) {
					getColIndex(x);
					if (gbListener != null) {
						ifFire = true;
						ifTouchTitle = true;
						gbListener.onCallBack(input);
						return true;
					}
				}
			}
		} else if (vs.isInRect(x, y) && this.maxRow > this.showRow) {
			vs.onPenDown(x, y);
			ReceiveMessage(TSCROLLBAR_VERTICAL_CLICKED);
			return true;
		} else if (hs.isInRect(x, y)) {
			// The old position is saved so that ReceiveMessage can tell which way the bar moved.
			preCorpos = hs.getCorPos();
			hs.onPenDown(x, y);
			ReceiveMessage(TSCROLLBAR_HORIZONTAL_CLICKED);
			return true;
		}
		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		// A drag counts as repeated presses on the bars. It always returns false, so the move is
		// never reported as consumed.
		if (hs.isInRect(x, y)) {
			preCorpos = hs.getCorPos();
			hs.onPenDown(x, y);
			ReceiveMessage(TSCROLLBAR_HORIZONTAL_CLICKED);
		} else if (vs.isInRect(x, y)) {
			if (maxRow > showRow) {
				vs.onPenDown(x, y);
				ReceiveMessage(TSCROLLBAR_VERTICAL_CLICKED);
			}
		}
		return false;
	}

	GuiCallBackListener gbListener;
	Object input;

	/**
	 * obj is handed back unchanged to every callback.
	 */
	public void setListener(GuiCallBackListener gb, Object obj) {
		gbListener = gb;
		input = obj;
	}

	// 1: horizontal scrollbar clicked, 2: vertical scrollbar clicked
	public void ReceiveMessage(short msg) {
		// A vertical message moves every column to the bar's row. A horizontal one shifts the
		// window a single column in the drag direction, however far the bar moved, and then snaps
		// the bar to startLineID.
		switch (msg) {
		case 2:
			for (int i = 0; i < items.length; i++) {
				items[i].setStart(vs.getCorPos());
			}
			break;
		case 1:
			if (preCorpos != hs.getCorPos()) {
				if (preCorpos < hs.getCorPos()) {
					moveRIGHT(++startLineID);
				} else {
					moveLEFT(--endLineID);
				}
				hs.setCorPos(startLineID);
			}
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		try {
			if (isNoData() || isNoRecord())
				return;

			setListCtrl();
			g
					.setClip(rCtrl.m_nLeft, rCtrl.m_nTop, rCtrl.m_nWidth,
							rCtrl.m_nHeight);
			tempX = rCtrl.m_nLeft;
			tempY = rCtrl.m_nTop;
			DrawTools.FillRect(g, rCtrl, m_nBgColor);
			g.setColor(m_nHeaderBgColor);
			g.fillRect(tempX, tempY, rCtrl.m_nWidth, rowHeight);
			// highlight the selected row when it is visible
			if (items[0].selIndex >= items[0].startRowID
					&& items[0].selIndex <= items[0].endRowID) {
				if (isFocus()) {
					g.setColor(m_nSelectColor);
				} else {
					// An unfocused control shows its selection in grey.
					g.setColor(0x999999);
				}
				g.fillRect(rCtrl.m_nLeft, rCtrl.m_nTop
						+ (items[0].selIndex - items[0].startRowID + 1)
						* rowHeight, rCtrl.m_nWidth, rowHeight);
			}
			g.setColor(m_nLineColor);
			if (isDrawColLine)
				g.drawLine(tempX, tempY, tempX, rCtrl.m_nTop
					+ (showRow + 1) * rowHeight);

			items[0].paint(g, tempX, tempY, isFocus());
			tempX += items[0].itemWidth;
			// Painting runs to the last column rather than endLineID; the clip hides columns past
			// the right edge.
			for (int i = startLineID, index = 0; i < maxLine; i++, index++) {
				if (isDrawColLine)
					g.drawLine(tempX, tempY, tempX, rCtrl.m_nTop
							+ (showRow + 1) * rowHeight);
				items[i + 1].paint(g, tempX, tempY, isFocus());
				tempX += items[i + 1].itemWidth;
			}
			if (isDrawColLine)
				g.drawLine(rCtrl.m_nRight, rCtrl.m_nTop, rCtrl.m_nRight,
					rCtrl.m_nTop + (showRow + 1) * rowHeight);
			// showRow + 2 horizontal lines: the top of the header, then every row boundary.
			for (int i = 0; i <= showRow + 1; i++) {
				g.drawLine(rCtrl.m_nLeft, tempY, rCtrl.m_nRight, tempY);
				tempY += rowHeight;
			}

			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			// The horizontal bar appears only when some columns are hidden; otherwise its strip is
			// filled with the background.
			if (hs.getPageSize() < hs.getCount()) {
				hs.paint(g);
			} else {
				DrawTools.FillRect(g, hs.m_rect, m_nBgColor);
			}
			if (showVsLine && this.maxRow > this.showRow) {
				vs.paint(g);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scrolling is not adjusted here, except that index below 1 resynchronises the vertical bar.
	 */
	public void setSelectIndex(int index) {
		for (int i = 0; i < items.length; i++) {
			items[i].selIndex = index;
		}
		if (index < 1 && vs != null)
			vs.setCorPos(items[0].startRowID);
	}

	private SubItem getSubItem(int rowid, int lineid) {
		return (SubItem) items[lineid].vContent.elementAt(rowid);
	}

	/**
	 * nItem is the row and nSubItem the items index. It returns null when either is out of range.
	 */
	public String getColumnText(int nItem, int nSubItem) {
		String str = null;
		try {
			str = getSubItem(nItem, nSubItem).strText;
		} catch (Exception ex) {
		}
		return str;
	}

	public int getSelectRowIndex() {
		if (isNoData() || isNoRecord())
			return 0;
		return items[0].selIndex;
	}

	/**
	 * Counts scrollable columns only, not column 0.
	 */
	public int getColumnCount() {
		return maxLine;
	}

	/**
	 * Uses the same forward fit as moveRIGHT but without back-filling. An id past the last column
	 * only decrements endLineID. An id of 0 leaves the selected column unchanged.
	 */
	public void setStartColIndex(int id) {
		if (id < items.length - 1) {

			int tend, showLine;
			for (int i = 1; i < items.length; i++) {
				items[i].getWidth(-1);
			}
			setItem(0);
			tend = showLine = 0;
			int tempWidth = items[0].itemWidth;
			for (int i = id; i < maxLine; i++) {
				tempWidth += items[i + 1].itemWidth;
				if (tempWidth <= rCtrl.m_nWidth) {
					showLine++;
					tend = i;
				} else {
					if (showLine == 0) {
						showLine = 1;
						tend = i;
					}
					break;
				}
			}

			if (showLine <= 1) {
				showLine = 1;
				tend = id;
			}
			endLineID = tend;
			startLineID = endLineID - showLine + 1;
			if (id != 0)
				selColIndex = startLineID + 1;
			hs.setPageSize(showLine);
			hs.setCorPos(id);
		} else {
			endLineID--;
		}

	}

	/**
	 * Index into items; 0 means the fixed column.
	 */
	private int selColIndex;

	public int getStartRowID() {
		if (isNoData() || isNoRecord())
			return 0;
		return items[0].startRowID;
	}

	/**
	 * Changes only column 0, so the other columns keep their own start row.
	 */
	public void setStartRowID(int index) {
		if (isNoData() || isNoRecord())
			return;
		items[0].startRowID = index;
	}

	/**
	 * Clamps so the last page stays full. Example: maxRow 25, showRow 9 and id 20 give 29 > 25, so
	 * id becomes 16.
	 */
	public void setRowStart(int id) {
		if (showRow + id > maxRow)
			id = Math.max(0, maxRow - showRow);
		for (int i = 0; i < items.length; i++) {
			items[i].setStart(id);
		}
		vs.setCorPos(id);
	}

	public int getShowMaxRow() {
		return showRow;
	}

	public int getItemCount() {
		return maxRow;
	}

	/**
	 * The row is removed from every column and the selection moves up one row. isSetFinish stays
	 * set, so the layout still uses the previous row count.
	 */
	public void deleteItem(int nItem) {
		for (int i = 0; i < items.length; i++) {
			items[i].vContent.removeElementAt(nItem);
		}
		if (nItem > 0) {
			setSelectIndex(nItem - 1);
		}
		maxRow--;
	}

	/**
	 * Keeps the columns and headers and empties only their cells.
	 */
	public void deleteAllItem() {
		if (!isNoData()) {
			for (int i = 0; i < items.length; i++) {
				items[i].clean();
			}
		}
		maxRow = 0;
	}

	public void deletePreSend() {
		prevpage = null;
		preSend = null;
	}

	public void deleteNextSend() {
		nextSend = null;
		nextPage = null;
	}

	// finds the column under x and toggles its sort order
	public int getColIndex(int x) {
		int col = 0;
		int width = items[0].itemWidth;
		if (x >= width) {
			for (col = startLineID; col <= maxLine; col++) {
				if (x > width) {
					if (col == maxLine)
						break;
					width += items[col + 1].itemWidth;
				} else {
					if (items[col].orderType != -1)
						items[col].orderType = items[col].orderType != 0 ? 0
							: 1;
					selColIndex = col;
					return col;
				}
			}

			// An x beyond every accumulated width selects the column just after endLineID.
			col = endLineID + 1;
			if (items[col].orderType != -1)
				items[col].orderType = items[col].orderType != 0 ? 0
					: 1;
			selColIndex = col;
			return col;
		} else {
			selColIndex = 0;
		}
		return col;
	}

	/**
	 * Returns a position among the scrollable columns: a header at items[3] gives 2.
	 */
	public int getContentHeadID(String str) {
		for (int i = 1; i < items.length; i++) {
			if (items[i].headStr.equals(str))
				return i - 1;
		}
		return -1;
	}

	public void setSelectColIndex(int index) {
		selColIndex = index;
	}

	public void setAlign(int index, String anchor) {
		items[index].align = anchor;
	}

	public int getSelectColIndex() {
		return selColIndex;
	}

	public String getHeadStr(int index) {
		return isNoData() ? "" : items[index].headStr;
	}

	/**
	 * Leaves only the column at index able to show a sort order.
	 */
	public void setOrderNull(int index) {
		if (isNoData())
			return;
		for (int i = 0; i < items.length; i++) {
			if (index != i) {
				items[i].orderType = -1;
			}
		}
	}

	public int getOrderType(int index) {
		return items[index].orderType;
	}

	/**
	 * Returns the first column whose orderType is not -1, or -1 when none is.
	 */
	public int getOrderIndex() {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].orderType != -1)
					return i;
			}
		}
		return -1;
	}

	/**
	 * -1 and 1 both become 0, and 0 becomes 1; any other value is left alone.
	 */
	public void setOrderType(int index) {
		if (isNoData())
			return;
		switch (items[index].orderType) {
		case -1:
			items[index].orderType = 0;
			break;
		case 0:
			items[index].orderType = 1;
			break;
		case 1:
			items[index].orderType = 0;
			break;
		}
	}

	public void setOrderType(int index, int type) {
		if (isNoData())
			return;
		items[index].orderType = type;
	}

	public int getShowRow() {
		return showRow;
	}

	public int getStartCol() {
		return startLineID;
	}

	int maxLine;
	int maxRow;
	int ScrollbarWidth = 20;
	Rect rCtrl;
	Rect m_RectTitle;
	GuiScrollbar hs, vs;

	/**
	 * Check this before isNoRecord, which dereferences items.
	 */
	public boolean isNoData() {
		return items == null;
	}

	public boolean isNoRecord() {
		return items[0] == null || items[0].vContent == null;
	}

	public boolean isSelRecord(int index) {
		return (index >= 0 && !isNoData() && !isNoRecord() && index < items[0].vContent
				.size());
	}

	// shortens over-long texts of the given column to 8 characters plus "..."
	public void setItem(int index) {
		int boxWidth;
		int widthText;
		if (Config.ifSuperSize) {
			boxWidth = FontTools.getFontWidth("\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a");
			widthText = FontTools.getFontWidth("\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a...");
		} else {
			boxWidth = FontTools.getFontWidth("\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a");
			widthText = FontTools.getFontWidth("\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a...");
		}
		int width = items[index].getWidth(-1);
		if (width > widthText && width > boxWidth) {
			if (widthText > boxWidth) {
				boxWidth = items[index].getWidth(widthText);
			} else {
				boxWidth = items[index].getWidth(boxWidth);
			}
			for (int i = 0; i < items[index].vContent.size(); i++) {
				int temp = FontTools.getFontWidth(((SubItem) items[index].vContent
						.elementAt(i)).strText);
				if (boxWidth < temp) {
					((SubItem) items[index].vContent.elementAt(i)).strText = ((SubItem) items[index].vContent
							.elementAt(i)).strText.substring(0, 8)
							+ "...";
				}
			}
		}
	}
	
	/**
	 * Copies the text and background colours of the selected column into colorItemFont and
	 * colorItemBG. Each cell then takes its text colour as background and gets white text.
	 */
	public void setXuColor(){
		colorItemBG = new int[items[selColIndex].vContent.size()];
		colorItemFont = new int[items[selColIndex].vContent.size()];
		for (int i = 0; i < items[selColIndex].vContent.size(); i++) {
			colorItemFont[i] = ((SubItem) items[selColIndex].vContent.elementAt(i)).strColor;
			colorItemBG[i] = ((SubItem) items[selColIndex].vContent.elementAt(i)).bgColor;
			((SubItem) items[selColIndex].vContent.elementAt(i)).bgColor = ((SubItem) items[selColIndex].vContent.elementAt(i)).strColor;
			((SubItem) items[selColIndex].vContent.elementAt(i)).strColor = 0xffffff;
		}
	}

	/**
	 * Controls only whether the vertical bar is painted; pen input on it is still handled.
	 */
	public void setShowVsRect(boolean show) {
		showVsLine = show;
	}
}
