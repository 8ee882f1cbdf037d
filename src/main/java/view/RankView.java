/*
 * Shows a paged, sortable ranking table of quotes, with one row per instrument when mbType is 1
 * (RankData) or one row per board when mbType is 2 (RankBoardData). setView, speedSetView, the
 * toolbar callbacks and the popup menus all end in getRData. getRData records the market or board
 * code in temp, clears the list and constructs a Rank with this view, the code, the sort field
 * (appType) and the direction (sort). setData takes the RankData or RankBoardData result and
 * refills the GuiListCtrl, restoring the scroll column and selected row kept in oldcolIndex and
 * oldrowIndex. Favourite stocks live in record store 51 as one string whose entries are joined by
 * "||||".
 */
package view;

import app.AppInfo;

import config.Config;

import dataStructure.RankBoardData;
import dataStructure.RankData;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiPopMenu;
import gui.GuiShowPanle;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import listctrl.GuiListCtrl;

import talriria.Rank;

import tools.ColorTools;
import tools.FontTools;
import tools.LinkList;
import tools.MathFP;
import tools.MathTools;
import tools.Rms;
import tools.StringTools;

/**
 * Owns a GuiLayerPanle that stacks the top ToolsBar, the show panel holding the list, and the
 * drop-down pMenu. Menu and back items are placed on the GeneralView toolbar.
 */
public class RankView extends Gui {
	GeneralView gView;
	public GuiListCtrl m_ListCtrl;
	ToolsBar topMenu;
	GuiItem topMenu1;
	GuiItem topMenu2;
	GuiLayerPanle layer;
	ToolsBar tBar;
	GuiShowPanle show;

	GuiItem item1, item2, item3, item4, item5, item6, item7, item8;

	/**
	 * bNames, tNames and tbNames are sized to match bName (3), tName (11) and tbName (6).
	 */
	PopMenuItem[] mNames, bNames = new PopMenuItem[3],
			tNames = new PopMenuItem[11], tbNames = new PopMenuItem[6];
	/**
	 * Labels for toolbar items item3 to item8, in that order, which init wires to callback ids 2
	 * to 7.
	 */
	String[] name = { "市场>", "板块>", "类型>", "正/逆", "上页", "下页" };
	String[] bigfontName = { "市>", "板>", "类>", "上页", "下页" };
	String[] kName = { "日K线", "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "周K线",
			"月K线" };
	GuiPopMenu pMenu;
	String[] mName_HK = { "上证A股", "上证B股", "香港主板", "香港创业", "上证债券", "上证基金",
			"深证A股", "深证B股", "深证债券", "深证基金", "创业板", "权证(沪深)", "沪深A股",
			"中小板块", "三板市场", "ETF基金", "LOF基金" };
	/**
	 * Market drop-down entries. GuiPopMenuEvent case 1 turns the chosen position into a market
	 * code, so this order must match that switch.
	 */
	String[] mName = { "上证A股", "上证B股", "深证A股", "深证B股", "香港主板", "香港创业",
			"上证债券", "深证债券", "上证基金", "深证基金", "创业板", "权证(沪深)", "沪深A股",
			"中小板块", "三板市场", "ETF基金", "LOF基金" };
	String[] stockName;
	/**
	 * Replaced in setData by one market byte per row. It is read by addZStock and when opening the
	 * detail view.
	 */
	byte[] markType = { 1 };
	String[] bName = { "行业板块", "概念板块", "地区板块" };
	/**
	 * Sort-type menu for instrument rows. Its position is the input handled by GuiPopMenuEvent
	 * case 3 and the value check returns, so all three must agree.
	 */
	String[] tName = { "幅度", "成交量", "金额", "量比", "委比", "当前价", "现手", "市盈率", "换手率",
			"涨速", "振幅" };
	/**
	 * Sort-type menu for board rows, matched the same way by check and by GuiPopMenuEvent case 3
	 * when mbType is 2.
	 */
	String[] tbName = { "成交金额", "成交量", "平均价格", "平均涨跌额", "平均涨跌幅", "平均市盈率" };
	int nIndex = 0;
	Image up, down;
	Image wDown;

	byte boardType;
	byte marketType;
	/**
	 * Code of the current market or board, passed to Rank. It starts at 9, the same code setView
	 * requests and the one market position 12 selects.
	 */
	byte temp = 9;
	/**
	 * Last chosen board-menu position. initStockList uses bName[tempIndex] as the first header in
	 * board mode.
	 */
	int tempIndex = 0;

	/**
	 * Sort-field code sent to Rank as its style argument. It defaults to 10 and is reset to 10
	 * whenever a market or board is picked.
	 */
	byte appType = 10;
	/**
	 * Direction flag, always 0 or 1. It is flipped by callback 5 and by tapping the same header
	 * twice, and is passed both to Rank and to setOrderType.
	 */
	byte sort = 0;
	/**
	 * 1 means instrument rows, 2 means board rows. It decides how setData casts its argument,
	 * which headers initStockList sets, and which mapping check uses.
	 */
	public int mbType = 1;

	/**
	 * Page counter. Paging moves it by one, and it is set back to 0 whenever a new market, board
	 * or sort type is chosen.
	 */
	public short pageRNo = 0;

	/**
	 * Favourite entries, each shaped like "code|||market|||0|||0" as built by addZStock.
	 */
	Vector zVector = new Vector();

	/**
	 * stockName, stockCode, markType and bkID are rebuilt in setData so that entry i always
	 * describes list row i.
	 */
	String[] stockCode;
	RankData m_RData;
	RankBoardData m_BData;
	public int pmType;
	int fHeight = AppInfo.fontHeight + 20;
	/**
	 * Codes selected by speedSetView's type argument, so type must lie between 0 and 8.
	 */
	byte[] rank = { 10, 11, 20, 21, 12, 22, 13, 23, 35 };
	byte[] bkID;
	byte rmsName;
	/**
	 * Callback id the list control reports with, handled in onCallBack by setStock.
	 */
	private final int EVENT_STOCK = 8;
	// Callback ids handed to the toolbar items and menu entries
	final int[] EventItems = { 0, 1, 2, 3, 4, 5, 6, 7, EVENT_STOCK, 9, 10,
			11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };
	/**
	 * Passed to pMenu.setSign whenever the market menu is shown.
	 */
	final int[] lines = { 11, 15 };

	int width;

	/**
	 * First visible column, restored after a reload. -1 means none is remembered, and getRData
	 * then puts the sort marker on the default column.
	 */
	int oldcolIndex = -1;
	/**
	 * Selected row, restored after a reload. Negative values are clamped to 0 in setData.
	 */
	int oldrowIndex = 0;

	/**
	 * Last board column sorted by a header tap. Tapping the same column again flips sort.
	 */
	int oldBkIndex = -1;
	QuoteView quoteView;
	/**
	 * Always this. Inner classes use it, and it is handed to IndividualView so the detail view can
	 * come back here.
	 */
	RankView instance;
	/**
	 * Title path saved before opening the detail view and put back by callSelf.
	 */
	LinkList titleList;

	PopMenuItem m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12, m13, m14,
	 m15, m16,m17,m18,m19,m20,m21,m22,m23;

	/**
	 * Lays out the toolbar (fHeight tall) at the top and the show panel filling the rest below it,
	 * with pMenu covering the whole area. The three are appended to layer in that order. Arrow
	 * images are loaded into AppInfo only while still null, so they are shared between instances.
	 * Any load failure is swallowed and the images stay null.
	 */
	public RankView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;

		layer = new GuiLayerPanle(x, y, w, h);
		tBar = new ToolsBar(layer.m_rect.m_nLeft, layer.m_rect.m_nTop,
				layer.m_rect.m_nWidth, fHeight);
		tBar.setSelected(true);
		show = new GuiShowPanle(tBar.m_rect.m_nLeft, tBar.m_rect.m_nBottom,
				tBar.m_rect.m_nWidth, h - tBar.m_rect.m_nHeight);
		// Popup width, twice the width of a three-character string.
		width = FontTools.getFontWidth("日月星") << 1;
		pMenu = new GuiPopMenu(x, y, w, h);
		pMenu.setItem(mName);
		pMenu.setShow(false);
		pMenu.setListener(new GuiPopMenuEvent(), null);
		layer.appendLayer(tBar);
		layer.appendLayer(show);
		layer.appendLayer(pMenu);
		arrowImage();
		try {
		// The resource folder depends on Config.ifSuperSize.
		if (AppInfo.up == null) {
			if (Config.ifSuperSize) {
				AppInfo.up = Image.createImage("/res_super/up.png");
			} else {
				AppInfo.up = Image.createImage("/res_low/up.png");

			}
		}
		if (AppInfo.down == null) {
			if (Config.ifSuperSize) {
				AppInfo.down = Image.createImage("/res_super/down.png");
			} else {
				AppInfo.down = Image.createImage("/res_low/down.png");

			}
		}

        }catch (Exception e) {}
	}

	public RankView(Rect r) {
		super(r);
	}

	/**
	 * Rebuilds toolbars and menus for the given index. Only index 0 also sets the title and
	 * requests market code 9 with sort field 10.
	 */
	public void setView(QuoteView q, GeneralView g, int index) {
		quoteView = q;
		gView = g;
		nIndex = index;
		init();
		initStockList();
		if (nIndex == 0) {
			gView.title.cleanAll();
			gView.setTitle("综合排名");
			getRData((byte) 9, (byte) 10);
		}
	}

	/**
	 * Keeps the current scroll column and selection before the request so that setData can restore
	 * them. type indexes the rank array.
	 */
	public void speedSetView(QuoteView q, GeneralView g, int index, int type) {
		quoteView = q;
		gView = g;
		nIndex = index;
		init();
		initStockList();
		if (m_ListCtrl != null) {
			oldcolIndex = m_ListCtrl.getStartCol();
			oldrowIndex = m_ListCtrl.getSelectRowIndex();
		}
		getRData(rank[type],(byte) 10);
	}

	/**
	 * mbType must already match the type of data, because the cast is chosen by mbType. Instrument
	 * rows fill 20 columns and board rows fill 9, in the same order as the headers built in
	 * initStockList. Prices go through MathTools.longToString with each row's m_bDecimal.
	 */
	public void setData(Object data) {
		int nLen = 0;
		if (mbType == 1) {
			m_RData = (RankData) data;
			nLen = m_RData.m_Len;
			// Fresh arrays each load keep the parallel arrays the same length as the new rows.
			stockName = new String[nLen];
			stockCode = new String[nLen];
			markType = new byte[nLen];
			m_BData = null;
		} else if (mbType == 2) {
			m_BData = (RankBoardData) data;
			nLen = m_BData.m_Len;
			bkID = new byte[nLen];
			m_RData = null;
		}
		gView.setShow(layer);
		initStockList();
		// Reads the scroll column and selection before deleteAllItem, so a reload returns to the
		// same place.
		if (m_ListCtrl != null) {
			oldcolIndex = m_ListCtrl.getStartCol();
			oldrowIndex = m_ListCtrl.getSelectRowIndex();
			m_ListCtrl.deleteAllItem();
		}
		int nSLen = m_ListCtrl.getItemCount();
		if (mbType == 1) {
			for (int i = 0; i < nLen; i++) {

				m_ListCtrl.addData(0, m_RData.m_Price[i].m_codeInfo.m_sName,
						-256);

				stockName[i] = m_RData.m_Price[i].m_codeInfo.m_sName;
				m_ListCtrl.addData(
						1,
						MathTools.longToString(m_RData.m_Price[i].m_nCur,
								m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nCur,
								m_RData.m_Price[i].m_nPreCls));
				m_ListCtrl.addData(2, MathTools.GetRisePer(
						m_RData.m_Price[i].m_nCur, m_RData.m_Price[i].m_nPreCls),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nCur,
								m_RData.m_Price[i].m_nPreCls));
				// Large amounts are shortened by longToString, e.g. 120000 becomes 12.00万.
				String xxx = longToString(m_RData.m_Price[i].m_nSum);
				m_ListCtrl.addData(3, xxx, 0xFFFFFE);
				// The change is cur minus preCls only when a current price exists. Otherwise 0 is
				// shown, so an untraded row shows no fall down to zero.
				m_ListCtrl.addData(4, MathTools.longToString(
						m_RData.m_Price[i].m_nCur > 0 ? m_RData.m_Price[i].m_nCur
								- m_RData.m_Price[i].m_nPreCls
								: 0,
						m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nCur,
								m_RData.m_Price[i].m_nPreCls));
				String numberXX;
				xxx = longToString(m_RData.m_Price[i].m_nVol);

				m_ListCtrl.addData(5, xxx, 0xFFFFFE);
				// The open price is divided by 10000 in fixed point, e.g. 123400 shows as 12.34
				// with two decimals.
				numberXX = MathFP.toString(MathFP.div(MathFP
						.toFP(m_RData.m_Price[i].m_nOpen), MathFP.toFP(10000L)),
						m_RData.m_Price[i].m_codeInfo.m_bDecimal);

				m_ListCtrl.addData(6, numberXX, ColorTools.getUpDownColor(
						m_RData.m_Price[i].m_nOpen, m_RData.m_Price[i].m_nPreCls));
				m_ListCtrl.addData(7,
						""
								+ MathTools.longToString(
										m_RData.m_Price[i].m_nPreCls,
										m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						0xFFFFFE);
				m_ListCtrl.addData(8, "" + m_RData.m_Price[i].m_nCurVol,
						0xFFFFFE);
				m_ListCtrl.addData(9, ""
						+ MathTools.longToString(m_RData.m_Price[i].m_nHigh,
								m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nHigh,
								m_RData.m_Price[i].m_nPreCls));
				m_ListCtrl.addData(10, ""
						+ MathTools.longToString(m_RData.m_Price[i].m_nLow,
								m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nLow,
								m_RData.m_Price[i].m_nPreCls));
				m_ListCtrl.addData(11,
						MathTools.longToString(m_RData.m_Price[i].m_nAsk,
								m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nAsk,
								m_RData.m_Price[i].m_nPreCls));
				m_ListCtrl.addData(12,
						MathTools.longToString(m_RData.m_Price[i].m_nBid,
								m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nBid,
								m_RData.m_Price[i].m_nPreCls));
				m_ListCtrl.addData(13,
						""
								+ MathTools.longToString(
										m_RData.m_Price[i].m_nExecutePrice,
										m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						0xFFFFFE);
				// Turnover, velocity and weibi are stored scaled by 100 and shown with a percent
				// sign, e.g. 250 shows as 2.50%.
				numberXX = MathFP.toString(MathFP.div(MathFP.toFP(m_RData.m_Price[i].m_nSwap), MathFP.toFP(100L)),
						m_RData.m_Price[i].m_codeInfo.m_bDecimal);
				m_ListCtrl.addData(14, numberXX + "%",
						0xFFFFFE);
				// Amplitude comes from the high-low range measured against the previous close.
				m_ListCtrl.addData(
						15,
						MathTools
								.GetFlex(
										m_RData.m_Price[i].m_nHigh
												- m_RData.m_Price[i].m_nLow,
										m_RData.m_Price[i].m_nPreCls),
						0xFFFFFE);
				numberXX = MathFP.toString(MathFP.div(MathFP.toFP(m_RData.m_Price[i].m_nVelo), MathFP.toFP(100L)),
						m_RData.m_Price[i].m_codeInfo.m_bDecimal);
				m_ListCtrl.addData(16, numberXX + "%",
						0xFFFFFE);
				m_ListCtrl.addData(17,
						MathTools.longToString(m_RData.m_Price[i].m_nVolRate,
								m_RData.m_Price[i].m_codeInfo.m_bDecimal),
						0xFFFFFE);
				numberXX = MathFP.toString(MathFP.div(MathFP.toFP(m_RData.m_Price[i].m_nWeibi), MathFP.toFP(100L)),
						m_RData.m_Price[i].m_codeInfo.m_bDecimal);
				// Weibi is coloured by its sign, comparing it with 0 rather than with the previous
				// close.
				m_ListCtrl.addData(18, numberXX + "%",
						ColorTools.getUpDownColor(m_RData.m_Price[i].m_nWeibi, 0));

				String code = m_RData.m_Price[i].m_codeInfo.m_sCode;
				m_ListCtrl.addData(19, code, -256);
				stockCode[i] = code;
				markType[i] = m_RData.m_Price[i].m_codeInfo.m_bMarket;
			}

		} else if (mbType == 2) {
			// bkID keeps each board's id so that tapping the row in setStock can drill into that
			// board.
			for (int i = 0; i < nLen; i++) {
				m_ListCtrl.addData(0, m_BData.m_Board[i].m_codeInfo.m_sName,
						-256);
				bkID[i] = m_BData.m_Board[i].m_nBoardID;
				m_ListCtrl.addData(
						1,
						MathTools.longToString(m_BData.m_Board[i].m_nAvgprice,
								m_BData.m_Board[i].m_codeInfo.m_bDecimal),
						0xFFFFFE);
				m_ListCtrl.addData(2, MathTools
						.longToString(m_BData.m_Board[i].m_nAvgnetChange,
								m_BData.m_Board[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(
								m_BData.m_Board[i].m_nAvgnetChange, 0));
				m_ListCtrl.addData(3, MathTools.getPercentage(
						m_BData.m_Board[i].m_nAvgScale,
						m_BData.m_Board[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(
								m_BData.m_Board[i].m_nAvgScale, 0));
				m_ListCtrl.addData(4, MathTools.longToString(
						m_BData.m_Board[i].m_nAvgPeRatio,
						m_BData.m_Board[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(
								m_BData.m_Board[i].m_nAvgPeRatio, 0));
				m_ListCtrl.addData(5, String.valueOf(m_BData.m_Board[i].m_nCount), 0xFFFFFE);
				m_ListCtrl.addData(6, String.valueOf(m_BData.m_Board[i].m_nUpCount), 0xFFFFFE);
				String xxx = longToString(m_BData.m_Board[i].m_nSum);
				m_ListCtrl.addData(7, xxx, 0xFFFFFE);
				xxx = longToString(m_BData.m_Board[i].m_nVol);
				m_ListCtrl.addData(8, xxx, 0xFFFFFE);
			}
		}
		// Puts back the scroll column remembered above or set by a menu handler.
		m_ListCtrl.setStartColIndex(oldcolIndex);
		// Removes rows left over beyond nLen. Deleting index nLen repeatedly works because later
		// rows shift down into it.
		if (nSLen > nLen) {
			for (int i = nLen; i < nSLen; i++) {
				m_ListCtrl.deleteItem(nLen);
			}
		}
		if (oldrowIndex < 0) {
			oldrowIndex = 0;
		}
		m_ListCtrl.setSelectIndex(oldrowIndex);


		m_ListCtrl.setFocus(true);
		// Reloads favourites so that m6 is disabled when the selected stock is already a
		// favourite, and always in board mode.
		getZStock();
		if (m6 != null) {
			if (ifExist() || mbType == 2) {
				m6.setEnable(false);
			} else {
				m6.setEnable(true);
			}
		}
	}

	/**
	 * Frees the previous items, then builds toolbar items item3 to item8 with callback ids 2 to 7.
	 * It refills the GeneralView menu with buy (13), sell (14), add favourite (9), the browse and
	 * express entries (10) and exit (11). A Throwable anywhere stops the rebuild silently, leaving
	 * the rest unbuilt.
	 */
	private void init() {
		try {
			free();
			gView.title.cleanAll();
			gView.setTitle("综合排名");
			item3 = new GuiItem(0, 0, 0, 0);
			item3.setColors(0x6DD3, 0xFF, 0xFF000000, 0xFFFFFE, 0x6633);
			item3.setListener(this, new Integer(EventItems[2]));
			item3.setFocus(false);
			item3.setIfRect(true);
			item4 = new GuiItem(0, 0, 0, 0);
			item4.setColors(0x6DD3, 0xFF, 0xFF000000, 0xFFFFFE, 0x6633);
			item4.setListener(this, new Integer(EventItems[3]));
			item4.setFocus(false);
			item4.setIfRect(true);
			item5 = new GuiItem(0, 0, 0, 0);
			item5.setColors(0x6DD3, 0xFF, 0xFF000000, 0xFFFFFE, 0x6633);
			item5.setListener(this, new Integer(EventItems[4]));
			item5.setFocus(false);
			item5.setIfRect(true);
			item6 = new GuiItem(0, 0, 0, 0);
			item6.setColors(0x6DD3, 0xFF, 0xFF000000, 0xFFFFFE, 0x6633);
			item6.setListener(this, new Integer(EventItems[5]));
			item6.setFocus(false);
			item6.setIfRect(true);
			item7 = new GuiItem(0, 0, 0, 0);
			item7.setColors(0x6DD3, 0xFF, 0xFF000000, 0xFFFFFE, 0x6633);
			item7.setListener(this, new Integer(EventItems[6]));
			item7.setFocus(false);
			item7.setIfRect(true);
			item8 = new GuiItem(0, 0, 0, 0);
			item8.setColors(0x6DD3, 0xFF, 0xFF000000, 0xFFFFFE, 0x6633);
			item8.setListener(this, new Integer(EventItems[7]));
			item8.setFocus(false);
			item8.setIfRect(true);
			item3.setItem(name[0]);
			item4.setItem(name[1]);
			item5.setItem(name[2]);
			item6.setItem(name[3]);
			item7.setItem(name[4]);
			item8.setItem(name[5]);

			tBar.cleanLeftTools();
			tBar.cleanRightTools();
			tBar.setLeftTools(item3);
			tBar.setLeftTools(item4);
			tBar.setLeftTools(item5);
			tBar.setLeftTools(item6);
			tBar.setLeftTools(item7);
			tBar.setLeftTools(item8);

			m19 = new PopMenuItem(1, 1, 1, 1);
			m19.create((byte) 0, (byte) 1, "买入股票", false);
			m19.setlistener(this, new Integer(EventItems[13]));
			m20 = new PopMenuItem(1, 1, 1, 1);
			m20.create((byte) 0, (byte) 1, "卖出股票", false);
			m20.setlistener(this, new Integer(EventItems[14]));

			m6 = new PopMenuItem(1, 1, 1, 1);
			m6.create((byte) 0, (byte) 6, "加入自选", false);
			m6.setlistener(this, new Integer(EventItems[9]));
			m10 = new PopMenuItem(1, 1, 1, 1);
			m10.create((byte) 0, (byte) 10, "退出系统", false);
			m10.setlistener(this, new Integer(EventItems[11]));


			gView.cleanPM();
			gView.setPM(m19);
			gView.setPM(m20);
			gView.setPM(m6);
			// Browse and express entries both report id 10, which runs callSelf and then a fresh
			// request.
			AppInfo.mView.setMenuBrowse(this, new Integer(EventItems[10]));
			AppInfo.mView.addExpressInfo(this, new Integer(EventItems[10]));
			AppInfo.mView.setMenuCallself();
			gView.setPM(m10);
		} catch (Throwable e) {
		}

	}

	/**
	 * Drops the toolbar items and menu items m1 to m18 so that init can build new ones, then asks
	 * the VM to collect.
	 */
	public void free() {
		item1 = null;
		item2 = null;
		item3 = null;
		item4 = null;
		item5 = null;
		item6 = null;
		item7 = null;
		item8 = null;
		m1 = null;
		m2 = null;
		m3 = null;
		m4 = null;
		m5 = null;
		m6 = null;
		m7 = null;
		m8 = null;
		m9 = null;
		m10 = null;
		m11 = null;
		m12 = null;
		m13 = null;
		m14 = null;
		m15 = null;
		m16 = null;
		m17 = null;
		m18 = null;
		System.gc();
	}

	/**
	 * Calls init, then puts the menu item at the left and the back item at the right of the
	 * GeneralView toolbar. The list control is created only once and reused, so sort state and
	 * scroll position survive between loads.
	 */
	private void initStockList() {
		init();
		if (gView != null && gView.popMenu != null && !gView.popMenu.isShow()) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
		int x3 = gView.tBar.m_rect.m_nLeft;

		item1 = new GuiItem(x3, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("菜单");
		item1.setListener(this, new Integer(EventItems[0]));
		int i = x3 + item1.getItemWidth();
		int x4 = gView.tBar.m_rect.m_nRight
				- FontTools.getFontWidth("返回");
		item2 = new GuiItem(x4, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EventItems[1]));
		gView.cleanToolLR();
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);
		if (m_ListCtrl == null) {
			m_ListCtrl = new GuiListCtrl(new Rect(show.m_rect.m_nLeft,
					show.m_rect.m_nTop, show.m_rect.m_nWidth,
					show.m_rect.m_nHeight));
		}
		AppInfo.mView.setToolsBar();
		m_ListCtrl.setShowVsRect(false);
		m_ListCtrl.setIsXu(true);

		m_ListCtrl.setListener(this, new Integer(EventItems[8]));
		if (mbType == 1) {
			String[] strh = { "股票名称", "当前价", "幅度", "金额", "涨跌", "成交量", "开盘",
					"昨收", "现手", "最高", "最低", "买一", "卖一", "市盈率", "换手率", "振幅",
					"涨速", "量比", "委比", "股票代码" };
			m_ListCtrl.setXuIndex(2);
			// Headers are replaced only when the first header differs, which happens when
			// switching modes.
			if (!m_ListCtrl.getHeadStr(0).equals(strh[0]))
				m_ListCtrl.setHeadData(strh, -1);
			m_ListCtrl.setListener(this, new Integer(EventItems[8]));
		} else if (mbType == 2) {
			String temp;
			// In board mode the first header is the chosen board kind, so switching between board
			// kinds replaces the headers.
			String[] strh = { bName[tempIndex], "平均价格", "平均涨跌额", "平均涨跌幅",
					"平均市盈率", "股票总数", "上涨总数", "今成交金额", "成交数量" };
			temp = m_ListCtrl.getHeadStr(0);
			m_ListCtrl.setXuIndex(3);
			if (!temp.equals(strh[0])) {
				m_ListCtrl.setHeadData(strh, -1);
			}
		}

		m_ListCtrl.setCtrlColor(0xFF000000, 0x333333, 0x999999, 0xFF000000,
				0xFFFFFE, 0);

		show.cleanSP();
		show.appendSP(m_ListCtrl);
		gView.setShow(layer);

	}

	/**
	 * Copies the shared arrow images from AppInfo into this view's fields.
	 */
	private void arrowImage() {
		down = AppInfo.down;
		up = AppInfo.up;
		wDown = down;
	}

	// Shortens large numbers to units of ten thousand or one hundred million
	private String longToString(long number) {
		String xxx;
		if (number >= 10000 && number < 100000000) {
			xxx = MathFP
					.toString(
							MathFP.div(MathFP.toFP(number), MathFP
									.toFP(10000L)), 2)
					+ "万";
		} else if (number > 100000000) {
			xxx = MathFP.toString(MathFP.div(MathFP.toFP(number),MathFP.toFP(100000000L)), 2)+ "亿";

		} else {
			xxx = "" + number;

		}
		return xxx;
	}

	/**
	 * Frees items, pops this view's title node and hands control back to the main view.
	 */
	private void back() {
		free();
		gView.title.cleanNode();
		AppInfo.mView.callSelf();
	}

	/**
	 * Loads the previous page and selects its last visible row, so scrolling upward continues from
	 * the bottom. It does nothing on page 0.
	 */
	private void keyUp() {
		if (m_RData != null) {
			if (pageRNo > 0) {
				pageRNo--;
				if (m_ListCtrl != null) {
					oldcolIndex = m_ListCtrl.getStartCol();
					oldrowIndex = m_ListCtrl.getShowMaxRow() - 1;
				}
				getRData(temp, appType);
			}
		} else if (m_BData != null) {
			if (pageRNo > 0) {
				pageRNo--;
				if (m_ListCtrl != null) {
					oldcolIndex = m_ListCtrl.getStartCol();
					oldrowIndex = m_ListCtrl.getShowMaxRow() - 1;
				}
				getRData(temp, appType);
			}
		}
	}

	/**
	 * Moves to the next page only when the current page came back full, that is, m_Len is at least
	 * the number of visible rows. A shorter page is treated as the last one, and the selection
	 * returns to the top.
	 */
	private void keyDown() {
		if (m_RData != null) {
			if (m_RData.m_Len >= m_ListCtrl.getShowMaxRow()) {
				pageRNo++;
				if (m_ListCtrl != null) {
					oldcolIndex = m_ListCtrl.getStartCol();
				}
				oldrowIndex = 0;
				getRData(temp, appType);
			}
		} else if (m_BData != null) {
			if (m_BData.m_Len >= m_ListCtrl.getShowMaxRow()) {
				pageRNo++;
				if (m_ListCtrl != null) {
					oldcolIndex = m_ListCtrl.getStartCol();
				}
				oldrowIndex = 0;
				getRData(temp, appType);
			}
		}
	}

	/**
	 * Hides both popups and restores the "返回" label, so that callback 1 means back again instead
	 * of cancel.
	 */
	private void initPopMenu() {
		if (pMenu != null) {
			pMenu.setShow(false);
		}
		if (item2 != null) {
			item2.setItem("返回");
		}
		if (gView != null && gView.popMenu != null) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
	}

	/**
	 * Finds the column by its header text rather than by position, so it works whatever column
	 * order the list shows.
	 */
	private String getCurStockCode() {
		if (m_ListCtrl == null) {
			return null;
		}
		int rowIndex = m_ListCtrl.getSelectRowIndex();
		int colIndex = m_ListCtrl.getColumnIndex("股票代码");
		String stockCode = m_ListCtrl.getColumnText(rowIndex, colIndex);
		return stockCode;
	}

	/**
	 * Fails when the list is empty, when no row is selected, or when the selected row's type byte
	 * is 1, showing a message for the last two cases. On success the selection index is valid for
	 * the current data.
	 */
	private boolean canSellBuy() {
		if (m_ListCtrl == null || m_ListCtrl.getItemCount() < 1) {
			initPopMenu();
			return false;
		}
		int index = m_ListCtrl.getSelectRowIndex();
		if (index < 0) {
			AppInfo.mView.gView.msgBox.setMessage("请先选中品种");
			AppInfo.mView.gView.msgBox.setShow(true);
			return false;
		}
		byte type = 0;
		if (mbType == 1)
			type = m_RData.m_Price[index].m_codeInfo.m_bType;
		else if (mbType == 2)
			type = m_BData.m_Board[index].m_codeInfo.m_bType;
		if (type == 1) {
			AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖");
			AppInfo.mView.gView.msgBox.setShow(true);
			return false;
		}
		return true;
	}

	/**
	 * Record store 51 holds one byte array with every favourite joined by "||||". That array is
	 * split into zVector. A missing or empty record gives an empty vector, and an exception leaves
	 * the previous vector in place.
	 */
	private void getZStock() {
		rmsName = 51;
		try {
			zVector = Rms.getInstance().getItemAllVector(rmsName);
			if (zVector != null && zVector.size() > 0) {
				zVector = StringTools.cutString(new String(
						(byte[]) zVector.elementAt(0)), "||||");
				if (zVector == null || zVector.size() == 0)
					zVector = new Vector();
			} else
				zVector = new Vector();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only works in instrument mode. Duplicates are found by comparing the text before the first
	 * "|". A new entry is put at the front of the list, so a code C with market byte 1 is stored
	 * as "C|||1|||0|||0", and the whole list is then written back.
	 */
	private void addZStock() {
		if (m_RData != null) {
			int index = m_ListCtrl.getSelectRowIndex();
			if (index >= 0) {
				String sCode = stockCode[index];
				for (int i = 0; i < zVector.size(); i++) {
					int t = zVector.elementAt(i).toString().indexOf("|");
					String code = zVector.elementAt(i).toString().substring(0,
							t);
					if (code.equals(sCode)) {
						gView.msgBox.setMessage("此股票已经存在!");
						return;
					}
				}
				gView.msgBox.setMessage("已将此品种加入自选股!");
				Vector a_VectorTemp = new Vector();
				a_VectorTemp.addElement(sCode + "|||" + markType[index]
						+ "|||0|||0");
				for (int i = 0; i < zVector.size(); i++) {
					a_VectorTemp.addElement(zVector.elementAt(i));
				}

				zVector = a_VectorTemp;
				Rms.getInstance().addRecordItem(RmsVector(), rmsName);
			} else {
				AppInfo.mView.gView.msgBox.setMessage("请先选中品种");
				AppInfo.mView.gView.msgBox.setShow(true);
			}
		}
	}

	/**
	 * Joins every favourite with "||||" and no trailing separator, e.g. entries a and b become
	 * "a||||b". It is wrapped as one element, the format getZStock reads back.
	 */
	private Vector RmsVector() {
		String zStock = "";
		Vector a_VectorTemp = new Vector(1);
		int size = zVector.size();
		for (int i = 0; i < size; i++) {
			if (i == size - 1) {
				zStock = zStock + zVector.elementAt(i).toString();
			} else {
				zStock = zStock + zVector.elementAt(i).toString() + "||||";
			}
		}
		a_VectorTemp.addElement(zStock);
		return a_VectorTemp;
	}

	/**
	 * Handles the list's flags. ifFire with a selected row means a header tap (sort) or a row tap
	 * (open detail, or drill into a board). ifTop and ifBottom page backward or forward. Each flag
	 * is cleared after it is handled so the next event starts fresh.
	 */
	private void setStock(int aType) {
		try {
			if (m_ListCtrl.ifFire) {

				int index = m_ListCtrl.getSelectRowIndex();
				if (index >= 0) {
					if (m_RData != null) {
						if (m_ListCtrl.ifTouchTitle){
							// The name and code columns cannot be sorted, so the marker is cleared
							// and nothing is requested.
							if(m_ListCtrl.getHeadStr(m_ListCtrl.getSelectColIndex()).equals("股票代码") || m_ListCtrl.getHeadStr(m_ListCtrl.getSelectColIndex()).equals("股票名称")){
								m_ListCtrl.ifTouchTitle = false;
								m_ListCtrl.setOrderNull(m_ListCtrl.getOrderIndex());
								m_ListCtrl.ifFire = false;
								return;
							}
							if(m_ListCtrl.ifFire){
								pageRNo = 0;
							}
							m_ListCtrl.ifTouchTitle = false;
							byte appTypeType = check(m_ListCtrl
									.getSelectColIndex());
							if (appTypeType == -1) {
								m_ListCtrl.setOrderNull(-1);
								m_ListCtrl.setOrderType(m_ListCtrl
										.getSelectColIndex(), -1);
								m_ListCtrl.ifFire = false;
								return;
							}
							// Compares the header index minus one, because sort handlers store
							// oldcolIndex as the sorted column minus one. A second tap on the same
							// column flips the direction.
							int col = m_ListCtrl.getSelectColIndex() - 1;
							if (oldcolIndex == col) {
								sort = sort == 0 ? (byte) 1 : (byte) 0;
							}
							// Sorting by header goes through the same path as picking a sort type
							// from the menu, which also resets the page to 0.
							new PopMenuItemTypeEvent()
									.onCallBack(new Integer(appTypeType));
						} else {
							// Saves the title path so callSelf can restore it, and reuses one
							// IndividualView kept in AppInfo.idView.
							titleList = null;
							free();
							titleList = gView.title.getTitleList();
							if (AppInfo.idView == null) {
								AppInfo.idView = new IndividualView(m_rect.m_nLeft, m_rect.m_nTop ,m_rect.m_nWidth, m_rect.m_nHeight);
							}
							AppInfo.idView.setView(instance, gView);
							AppInfo.idView.set();
							AppInfo.idView.setStockCode(stockName[index],
									stockCode[index], markType[index], aType);
						}
					} else if (m_BData != null) {
						if (m_ListCtrl.ifTouchTitle) {
							String head = m_ListCtrl.getHeadStr(m_ListCtrl.getSelectColIndex());
							if (head.equals("行业板块")|| head.equals("上涨总数") || head.equals("股票总数")) {
								m_ListCtrl.ifTouchTitle = false;
								m_ListCtrl.setOrderNull(m_ListCtrl.getOrderIndex());
								m_ListCtrl.ifFire = false;
								return;
							}
							if(m_ListCtrl.ifFire){
								pageRNo = 0;
							}
							m_ListCtrl.ifTouchTitle = false;
							byte appTypeType = check(m_ListCtrl.getSelectColIndex());
							if (appTypeType == -1) {
								m_ListCtrl.setOrderNull(-1);
								m_ListCtrl.setOrderType(m_ListCtrl
										.getSelectColIndex(), -1);
								m_ListCtrl.ifFire = false;
								return;
							}
							int col = m_ListCtrl.getSelectColIndex();
							if (oldBkIndex == col) {
								sort = sort == 0 ? (byte) 1 : (byte) 0;
							}
							oldBkIndex = col;
							new PopMenuItemTypeEvent().onCallBack(new Integer(
									appTypeType));
						} else {
							// Drilling into a board makes its id the new code, switches to
							// instrument mode and resets the direction before requesting.
							temp = bkID[index];
							sort = 0;
							mbType = 1;
							if (m_ListCtrl != null) {
								oldcolIndex = m_ListCtrl.getStartCol();
								oldrowIndex = m_ListCtrl.getSelectRowIndex();
							}
							getRData(temp, (byte) 10);
						}
					}
					m_ListCtrl.ifFire = false;
				}
			} else if (m_ListCtrl.ifTop) {
				keyUp();
				m_ListCtrl.ifTop = false;
			} else if (m_ListCtrl.ifBottom) {
				keyDown();
				m_ListCtrl.ifBottom = false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Every data request goes through here. It closes the popups, records the code in temp, and
	 * reapplies the selection before clearing rows. When no column is remembered, the sort marker
	 * goes on column 2 for instruments or column 5 for boards. The Rank constructed last receives
	 * this view, the code, the style and the direction.
	 */
	private void getRData(byte board, byte style) {
		pmType = 0;
		pMenu.setShow(false);
		initPopMenu();
		temp = board;
		if (m_ListCtrl != null) {
			m_ListCtrl.setSelectIndex(oldrowIndex);
			m_ListCtrl.deleteAllItem();
		}
		if (mbType == 1) {
			if (oldcolIndex < 0) {
				m_ListCtrl.setOrderNull(-1);
				m_ListCtrl.setOrderType(2, sort);
			}
		} else if (mbType == 2) {
			if (oldcolIndex < 0) {
				m_ListCtrl.setOrderType(5, sort);
			}
		}
		new Rank(this, board, style, sort);

	}

	private void setTitleList() {
		gView.title.setTitleList(titleList);
	}

	/**
	 * Used when returning from another view. It rebuilds menus, restores the saved title path and
	 * redraws the last data without a new request.
	 */
	public void callSelf() {
		init();
		if (titleList != null) {
			setTitleList();
		}
		if (mbType == 1) {
			setData(m_RData);
		} else if (mbType == 2) {
			setData(m_BData);
		}
	}

	/**
	 * Ids: 0 opens the main menu, 1 goes back or cancels, 2 to 4 toggle the market, board and
	 * sort-type drop-downs, 5 flips direction, 6 and 7 page, 8 is the list, 9 adds a favourite, 10
	 * refreshes, 11 exits, and 13 and 14 buy and sell.
	 */
	@Override
	public void onCallBack(Object obj) {
		int index = ((Integer) obj).intValue();
		switch (index) {
		case 0: {
			if (pMenu != null) {
				pMenu.setShow(false);
			}
			if (m6 != null) {
				if (ifExist() || mbType == 2) {
					m6.setEnable(false);
				} else {
					m6.setEnable(true);
				}
			}
			gView.popMenu.setShow(true);
			// While the menu is open the right item reads "取消", and case 1 checks that label to
			// close the menu instead of leaving.
			item2.setItem("取消");
		}
			break;
		case 1:
			if (gView.tBar.getRight(0).equals("返回")) {
				back();
			} else {
				initPopMenu();
			}
			break;
		case 2: {
			// Pressing the same drop-down button again while its menu is showing just hides it.
			// pmType tells the three menus apart.
			if (pMenu.isShow() && pmType == 1) {
				pMenu.setShow(false);
				break;
			}
			pmType = 1;
			if (nIndex == 0) {
				String[] temp = mName;
				// The height is one row per entry, capped to whole rows that fit. With a 36-pixel
				// row and 11 entries it would be 396. In a 300-pixel view that is at least 280, so
				// it becomes (300/36 - 1) * 36 = 252.
				int height = (AppInfo.fontHeight + 20) * tName.length;
				if (height >= m_rect.m_nHeight - 20)
					height = (m_rect.m_nHeight / (AppInfo.fontHeight + 20) - 1) * (AppInfo.fontHeight + 20);
				pMenu.reSetRect(tBar.m_rect.m_nLeft, tBar.m_rect.m_nBottom,
						width, height);
				pMenu.setItem(temp);
				pMenu.setSign(lines);
			}
			pMenu.setShow(true);
		}
			break;
		case 3: {
			if (nIndex == 0) {
				if (pMenu.isShow() && pmType == 2) {
					pMenu.setShow(false);
					break;
				}
				pmType = 2;
				// Board menu height is three rows plus 3 pixels, placed under the board button.
				pMenu.reSetRect(item4.m_rect.m_nLeft, tBar.m_rect.m_nBottom,
						width, (AppInfo.fontHeight + 20) * bName.length + 3);
				pMenu.setShow(true);
				pMenu.setItem(bName);
			}
		}
			break;
		case 4: {
			if (pMenu.isShow() && pmType == 3) {
				pMenu.setShow(false);
				break;
			}
			pmType = 3;
			int height = 0;
			if (mbType == 1) {
				height = (AppInfo.fontHeight + 20) * tName.length;
			} else if (mbType == 2) {
				height = (AppInfo.fontHeight + 20) * tbName.length;
			}
			if (height >= m_rect.m_nHeight - 20)
				height = (m_rect.m_nHeight / (AppInfo.fontHeight + 20) - 1) * (AppInfo.fontHeight + 20);
			if (mbType == 1) {
				pMenu.reSetRect(item5.m_rect.m_nLeft, tBar.m_rect.m_nBottom,
						width, height);
				pMenu.setItem(tName);
			} else if (mbType == 2) {
				pMenu.reSetRect(item5.m_rect.m_nLeft, tBar.m_rect.m_nBottom,
						FontTools.getFontWidth("日月星星星星星"), height);
				pMenu.setItem(tbName);
			}
			pMenu.setShow(true);
		}
			break;
		case 5: {
			initPopMenu();
			// Flips direction and reloads. The marker then goes on oldcolIndex + 1, the same
			// offset the sort handlers use.
			sort = sort == 0 ? (byte) 1 : (byte) 0;
			if (m_ListCtrl != null) {
				oldcolIndex = m_ListCtrl.getStartCol();
				oldrowIndex = m_ListCtrl.getSelectRowIndex();
			}
			getRData(temp, appType);
			m_ListCtrl.setOrderNull(-1);
			m_ListCtrl.setOrderType(oldcolIndex + 1, sort);
			m_ListCtrl.setStartColIndex(oldcolIndex);
		}
			break;
		case 6:
			// Previous page. Unlike keyUp, it selects the first row.
			if (m_RData != null) {
				if (pageRNo > 0) {
					pageRNo--;
					if (m_ListCtrl != null) {
						oldcolIndex = m_ListCtrl.getStartCol();
						oldrowIndex = 0;
					}
					getRData(temp, appType);
				}
			} else if (m_BData != null) {
				if (pageRNo > 0) {
					pageRNo--;
					if (m_ListCtrl != null) {
						oldcolIndex = m_ListCtrl.getStartCol();
						oldrowIndex = 0;
					}
					getRData(temp, appType);
				}
			}
			break;
		case 7:
			if (m_RData != null) {
				if (m_RData.m_Len >= m_ListCtrl.getShowMaxRow()) {
					pageRNo++;
					if (m_ListCtrl != null) {
						oldcolIndex = m_ListCtrl.getStartCol();
					}
					oldrowIndex = 0;
					getRData(temp, appType);
				}
			} else if (m_BData != null) {
				if (m_BData.m_Len >= m_ListCtrl.getShowMaxRow()) {
					pageRNo++;
					if (m_ListCtrl != null) {
						oldcolIndex = m_ListCtrl.getStartCol();
					}
					oldrowIndex = 0;
					getRData(temp, appType);
				}
			}
			break;
		case EVENT_STOCK:
			if (m_ListCtrl.ifFire) {
				pageRNo = 0;
			}
			setStock(0);
			break;
		case 9:
			initPopMenu();
			addZStock();
			break;
		case 10:
			// Refresh, which redraws the current data and then requests it again at the same
			// position.
			AppInfo.setPelveBexItem();
			instance.callSelf();
			if (m_ListCtrl != null) {
				oldcolIndex = m_ListCtrl.getStartCol();
				oldrowIndex = m_ListCtrl.getSelectRowIndex();
			}
			getRData(temp, appType);
			break;
		case 11:
			initPopMenu();
			AppInfo.mView.exitApp();
			break;
		case 13:
			initPopMenu();
			if (canSellBuy()) {
				AppInfo.mView.toBuy(getCurStockCode());
			}
			break;
		case 14:
			initPopMenu();
			if (canSellBuy()) {
				AppInfo.mView.toSell(getCurStockCode());
			}
			break;
		}

	}

	@Override
	public void paint(Graphics g) {
	}

	/**
	 * Compares the selected row's code with each favourite's code before "|||". The selection is
	 * clamped to the last row, and entries with no code before "|||" are skipped. It returns false
	 * when nothing is selected.
	 */
	private boolean ifExist() {
		if (zVector == null || m_ListCtrl == null || stockCode == null)
			return false;
		boolean z = false;
		for (int i = 0; i < zVector.size(); i++) {
			String info = zVector.elementAt(i).toString();
			int index = info.indexOf("|||");
			String code = null;
			if (index > 0)
				code = info.substring(0, index);
			int j = m_ListCtrl.getSelectRowIndex();
			if (j >= stockCode.length)
				j = stockCode.length - 1;
			if (j < 0)
				return false;
			String sCode = stockCode[j];
			if (code != null && code.equals(sCode)) {
				return true;
			}
		}
		return z;
	}

	// Maps a list column to the matching entry of the sort-type menu, or -1 if the column cannot be sorted
	private byte check(int style) {
		byte appTypeType = -1;
		// For instrument rows, column 2 gives 0, the first tName entry. GuiPopMenuEvent turns that
		// into appType 10 and oldcolIndex 1, so the marker lands back on column 2.
		if (mbType == 1) {
			switch (style) {
			case 1:
				appTypeType = 5;
				break;
			case 2:
				appTypeType = 0;
				break;
			case 3:
				appTypeType = 2;
				break;
			case 5:
				appTypeType = 1;
				break;
			case 8:
				appTypeType = 6;
				break;
			case 13:
				appTypeType = 7;
				break;
			case 14:
				appTypeType = 8;
				break;
			case 15:
				appTypeType = 10;
				break;
			case 16:
				appTypeType = 9;
				break;
			case 17:
				appTypeType = 3;
				break;
			case 18:
				appTypeType = 4;
				break;
			}
		} else if (mbType == 2) {
			// For board rows, column 7 gives 0. That becomes appType 30 and oldBkIndex 7, so the
			// marker stays on column 7 and the list scrolls to start at column 6.
			switch (style) {
			case 1:
				appTypeType = 2;
				break;
			case 2:
				appTypeType = 3;
				break;
			case 3:
				appTypeType = 4;
				break;
			case 4:
				appTypeType = 5;
				break;
			case 7:
				appTypeType = 0;
				break;
			case 8:
				appTypeType = 1;
				break;
			}
		}
		return appTypeType;
	}

	/**
	 * The three wrappers set pmType to their menu and reset the page to 0, then hand the selection
	 * to GuiPopMenuEvent.
	 */
	class PopMenuItemMarketEvent implements GuiCallBackListener {

		@Override
		public void onCallBack(Object obj) {
			pmType = 1;
			pageRNo = 0;
			new GuiPopMenuEvent().onCallBack(obj);
		}
	}

	class PopMenuItemPlateEvent implements GuiCallBackListener {

		@Override
		public void onCallBack(Object obj) {
			pmType = 2;
			pageRNo = 0;
			new GuiPopMenuEvent().onCallBack(obj);
		}
	}

	class PopMenuItemTypeEvent implements GuiCallBackListener {

		@Override
		public void onCallBack(Object obj) {
			pmType = 3;
			pageRNo = 0;
			new GuiPopMenuEvent().onCallBack(obj);
		}
	}

	/**
	 * Focuses one, the other or neither of the two top items by index, then rebuilds the view for
	 * that index.
	 */
	class TopMenuEvnet implements GuiCallBackListener {

		@Override
		public void onCallBack(Object obj) {
			int index = ((Integer) obj).intValue();
			switch (index) {
			case 0:
				instance.topMenu1.setFocus(true);
				instance.topMenu2.setFocus(false);
				break;
			case 1:
				instance.topMenu1.setFocus(false);
				instance.topMenu2.setFocus(true);
				break;
			case 2:
				instance.topMenu1.setFocus(false);
				instance.topMenu2.setFocus(false);
				break;
			}
			instance.setView(quoteView, gView, index);
		}
	}

	/**
	 * Handles a choice from pMenu according to pmType. The position comes from the callback
	 * object, or from pMenu's selection when the object is null or negative. After updating temp,
	 * appType, sort and mbType it always ends with a request.
	 */
	class GuiPopMenuEvent implements GuiCallBackListener {

		@Override
		public void onCallBack(Object obj) {
			int input = -1;
			if (obj != null) {
				input = ((Integer) obj).intValue();
			}
			switch (pmType) {
			case 1:
				if (nIndex == 0) {
					pageRNo = 0;
					int swicthIndex;
					if (input >= 0) {
						swicthIndex = input;
					} else {
						swicthIndex = pMenu.getSelectIndex();
					}
					// Menu positions 0 to 16 map to the market codes sent to Rank, following the
					// order of mName.
					switch (swicthIndex) {
					case 0:
						marketType = 10;
						break;
					case 1:
						marketType = 11;
						break;
					case 2:
						marketType = 20;
						break;
					case 3:
						marketType = 21;
						break;
					case 4:
						marketType = 51;
						break;
					case 5:
						marketType = 57;
						break;
					case 6:
						marketType = 12;
						break;
					case 7:
						marketType = 22;
						break;
					case 8:
						marketType = 13;
						break;
					case 9:
						marketType = 23;
						break;
					case 10:
						marketType = 35;
						break;
					case 11:
						marketType = 30;
						break;
					case 12:
						marketType = 9;
						break;
					case 13:
						marketType = 31;
						break;
					case 14:
						marketType = 32;
						break;
					case 15:
						marketType = 33;
						break;
					case 16:
						marketType = 34;
						break;
					}
					temp = marketType;
				}
				// A new market resets the remembered column, row, sort field and direction,
				// switches to instrument mode and scrolls the list to its first column and row.
				oldcolIndex = -1;
				oldrowIndex = 0;
				appType = 10;
				sort = 0;
				mbType = 1;
				if (m_ListCtrl != null) {
					m_ListCtrl.setStartColIndex(0);
					m_ListCtrl.setSelectIndex(0);
				}
				break;
			case 2: {
				int swicthIndex;
				if (input >= 0) {
					swicthIndex = input;
				} else {
					swicthIndex = pMenu.getSelectIndex();
				}
				// Kept so that initStockList shows the chosen board kind as the first header.
				tempIndex = swicthIndex;
				switch (tempIndex) {
				case 0:
					boardType = 1;
					break;
				case 1:
					boardType = 2;
					break;
				case 2:
					boardType = 3;
					break;
				}
				oldcolIndex = -1;
				oldrowIndex = 0;
				temp = boardType;
				appType = 10;
				sort = 0;
				mbType = 2;
				if (m_ListCtrl != null) {
					m_ListCtrl.setStartColIndex(0);
					m_ListCtrl.setSelectIndex(0);
				}
			}
				break;
			case 3: {
				int swicthIndex;
				if (input >= 0) {
					swicthIndex = input;
				} else {
					swicthIndex = pMenu.getSelectIndex();
				}
				// Each sort type sets appType and sets oldcolIndex to the sorted header index
				// minus one. For example, position 1 gives appType 20 and oldcolIndex 4, which
				// marks column 5 (成交量) and scrolls it into view.
				if (mbType == 1) {
					switch (swicthIndex) {
					case 0:
						appType = 10;
						oldcolIndex = 1;
						break;
					case 1:
						appType = 20;
						oldcolIndex = 4;
						break;
					case 2:
						appType = 30;
						oldcolIndex = 2;
						break;
					case 3:
						appType = 41;
						oldcolIndex = 16;
						break;
					case 4:
						appType = 42;
						oldcolIndex = 17;
						break;
					case 5:
						appType = 43;
						oldcolIndex = 0;
						break;
					case 6:
						appType = 44;
						oldcolIndex = 7;
						break;
					case 7:
						appType = 45;
						oldcolIndex = 12;
						break;
					case 8:
						appType = 46;
						oldcolIndex = 13;
						break;
					case 9:
						appType = 47;
						oldcolIndex = 15;
						break;
					case 10:
						appType = 48;
						oldcolIndex = 14;
						break;
					}
					m_ListCtrl.setOrderNull(-1);
					m_ListCtrl.setOrderType(oldcolIndex + 1, sort);
					m_ListCtrl.setStartColIndex(oldcolIndex);
				} else if (mbType == 2) {
					// Board sort uses oldBkIndex as the header index itself and scrolls to the
					// column just before it.
					m_ListCtrl.setXuIndex(-1);
					switch (swicthIndex) {
					case 0:
						appType = 30;
						oldBkIndex = 7;
						break;
					case 1:
						appType = 20;
						oldBkIndex = 8;
						break;
					case 2:
						appType = 43;
						oldBkIndex = 1;
						break;
					case 3:
						appType = 49;
						oldBkIndex = 2;
						break;
					case 4:
						appType = 10;
						oldBkIndex = 3;
						break;
					case 5:
						appType = 45;
						oldBkIndex = 4;
						break;
					}
					m_ListCtrl.setOrderNull(-1);
					m_ListCtrl.setOrderType(oldBkIndex, sort);
					m_ListCtrl.setStartColIndex(oldBkIndex - 1);
				}
			}
				break;
			}
			// Every path ends here with the current code and sort field. With pmType 0 the same
			// data is simply requested again.
			getRData(temp, appType);
		}

	}
}
