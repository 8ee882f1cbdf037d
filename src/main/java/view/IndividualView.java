/*
 * Shows one stock in one of five modes: an intraday chart, a K-line chart, a quote panel, a paged
 * list of trade details, or a web page of company data. Toolbar buttons, the main pop-up menu and
 * two drop-down menus all deliver integer event IDs to onCallBack, which mostly calls updateData.
 * updateData sets the display type, calls setShow to rebuild the toolbars, widget and menu, and
 * starts a Min, History or Detail request with this instance; setData accepts the resulting
 * MinData, KData or DetailedData and hands it to the matching widget. The watchlist is stored in
 * record store 51 as a single string and re-read whenever membership matters. setView must run
 * first, because its call to init creates the buttons and menu items that the other methods use.
 */
package view;

import app.AppInfo;

import chart.DetailedPanel;
import chart.KChart;
import chart.MinChart;
import chart.PricePanel;

import config.Config;

import dataStructure.DetailedData;
import dataStructure.KData;
import dataStructure.MinData;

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

import talriria.Detail;
import talriria.History;
import talriria.Min;

import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import trade.TradeView;

import wml.GuiWapPage;

public class IndividualView extends Gui {
	/**
	 * Set true whenever updateData switches to the intraday view; nothing in this class clears it.
	 */
	public static boolean isClickToMin = false;

	DynamicView dView;
	DetailedPanel detailPanel;

	Image down, up, left, right;
	/**
	 * These codes must match the case labels 1 to 5 in setShow's switch, or the wrong widget is
	 * built; type starts in intraday mode.
	 */
	int mType = 1, kType = 2, pType = 3, dType = 4, iType = 5, type = mType;

	// 工具栏按钮及个股信息
	GuiItem item1, item2, item3, item4, item5, item6, item7, item8, item9,
			item10, item11, item12, item14, item15, item16, item17, item18,
			item19;

	// 菜单
	String[] name = { "分时", "K线", "报价", "明细", "F10", "[刷]", "放大", "缩小",
			"周期", "上页", "下页", "操作" };
	/**
	 * Index 0 to 7 is kLineIndex; the same index maps to the request byte 33 to 40 and to
	 * updateData codes 1 to 8 (kLineIndex + 1).
	 */
	String[] kName = { "日K线", "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "周K线",
			"月K线" };
	/**
	 * init swaps these short labels onto the toolbar buttons after sizing them by the longer
	 * names; index 5 goes to zoom-in item7 and index 6 to zoom-out item8.
	 */
	String[] bName = { "分", "K", "价", "细", "F10", "放", "缩", "周", "操作", "刷" };

	/** 自选股时操作 */
	String[] operName = { "放大", "缩小", "上页", "下页" };
	/**
	 * Kept within 0 to 7 by every writer in this class; setTitle uses it to pick the period label
	 * shown after the code.
	 */
	int kLineIndex = 0;
	byte kLineType;
	/**
	 * When true, the menus show the watchlist items (delete, previous, next) exactly as if the
	 * stock were in the watchlist; set() and setStockCode clear it.
	 */
	boolean isError = false;

	/** 个股菜单 */
	PopMenuItem m1, m2, m3, m4, m5, m6, m8, m9, m10, m11, m12, m13, m14, m15,
			m16, m17, m18, m19, m20, m21, m22, m23, m24, m25, m26, m27;

	/** 按钮菜单事件ID */
	int[] EventItems = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
			16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
			33, 34, 35, 36, 37 };

	/**
	 * pMenu lists the eight kName periods and pMenu1 the four operName actions; setShow appends
	 * both as layers, and events 5 and 35 toggle their visibility.
	 */
	GuiPopMenu pMenu, pMenu1; // 周期和操作的下拉菜单

	GuiLayerPanle layer;
	GuiShowPanle show;

	MinChart mChart;// 分时
	KChart kChart;// K线
	PricePanel pricePanel;
	GuiWapPage wap;

	MinData m_MData;
	KData m_KData;// 存储个股数据
	DetailedData m_DetailedData;// 明细数据

	/**
	 * Only getZStock assigns 51 here, so addZStock depends on getZStock having run at least once,
	 * which setStockCode and setData both ensure.
	 */
	byte rmsName;

	byte stockType;
	public int appType = 0;
	String stockName, stockCode, speedkey;
	/**
	 * Set to 0 by setStockCode; KChartEvent raises it when paging backward and lowers it when
	 * paging forward, and it never goes below 0.
	 */
	public short pageKNo = 0;
	/**
	 * setShow overwrites this with the K chart's line count each time the K-line view is built;
	 * KChartEvent compares the received bar count with it.
	 */
	public short pageKSize = 120;

	MainView mView;
	OptionalView pView;
	RankView rView;
	TradeView tView;
	/**
	 * Always this object; it is passed to the data requests and used inside the inner listener
	 * classes.
	 */
	IndividualView instance;

	GeneralView gView;

	/**
	 * Each element is a string beginning with the stock code, followed by "|||" and the market
	 * digit, for example "600000|||1|||0|||0" as written by addZStock.
	 */
	Vector zVector = new Vector();

	/**
	 * Position of the current stock in zVector, set by hasInZVector and wrapped around by the
	 * previous/next events.
	 */
	int zIndex = 0;

	/**
	 * ifZAStock is set by getZStock, ifDP and ifHK by checkStock; all three describe the stock
	 * from the latest setData.
	 */
	boolean ifZAStock = false, ifDP = false, ifHK = false;
	byte stockMark;

	int appIndex = 0;

	/**
	 * Saved from the old K chart in freeMK and reapplied in setShow before new K data is drawn;
	 * setStockCode resets it.
	 */
	boolean ifKShowEx = false;

	ToolsBar tBar, tBar1;

	/**
	 * Height of one toolbar row; charts start FHeight below the top of show so that the tBar1
	 * title row is not covered.
	 */
	int FHeight;

	/**
	 * Never reassigned, so every code prefix built from it is 6 characters long.
	 */
	boolean isAStocks = true;

	public short pageDNo = 0; // 当前页码
	/**
	 * Computed once in the constructor from the height of the show panel.
	 */
	public short pageDSize; // 每页显示几条数据

	public IndividualView(int x, int y, int nWidth, int nHeight) {
		// Arrow images are shared through AppInfo statics and loaded only when still null; any
		// failure is swallowed, leaving that image null.
		super(x, y, nWidth, nHeight);
		try {
			if (AppInfo.up == null) {
				if (Config.ifSuperSize) {
					AppInfo.up = Image.createImage("/res_middle/up.png");
				} else {
					AppInfo.up = Image.createImage("/res_low/up.png");
				}
			}
			if (AppInfo.down == null) {
				if (Config.ifSuperSize) {
					AppInfo.down = Image.createImage("/res_middle/down.png");
				} else {
					AppInfo.down = Image.createImage("/res_low/down.png");
				}
			}
			if (AppInfo.left == null) {
				if (Config.ifSuperSize) {
					AppInfo.left = Image.createImage("/res_middle/left.png");
				} else {
					AppInfo.left = Image.createImage("/left.png");
				}
			}
			if (AppInfo.right == null) {
				if (Config.ifSuperSize) {
					AppInfo.right = Image.createImage("/res_middle/right.png");
				} else {
					AppInfo.right = Image.createImage("/res_low/right.png");
				}
			}
		} catch (Exception e) {
		}
		instance = this;

		// Adds 20 pixels of padding to the font height; the same value sizes both toolbar rows and
		// the menu rows.
		FHeight = AppInfo.fontHeight + 20;

		layer = new GuiLayerPanle(x, y, nWidth, nHeight);

		tBar = new ToolsBar(x, y, nWidth, FHeight);

		tBar.setSelected(true);

		// Placed directly under tBar and given the same top as show, so it sits over the first
		// FHeight pixels of the show panel as the stock title row.
		tBar1 = new ToolsBar(x, y + tBar.m_rect.m_nHeight, nWidth, FHeight);
		tBar1.setColor(0xff000000);

		// Disabled but selected, so it is drawn yet takes no input; onPenDown also ignores touches
		// inside it.
		tBar1.setEnable(false);
		tBar1.setSelected(true);
		tBar1.setReInit(false);

		show = new GuiShowPanle(x, y + tBar.m_rect.m_nHeight, nWidth, nHeight
				- tBar.m_rect.m_nHeight);

		// Menu width is twice the width of three reference characters, wide enough for the longest
		// period label.
		int popMenuWidth = FontTools.getFontWidth("日月A") << 1;

		pMenu = new GuiPopMenu(x, y, nWidth, nHeight);
		// Anchored to the right edge of tBar and just below it, with eight rows (FHeight << 3),
		// one per kName entry.
		pMenu.reSetRect(tBar.m_rect.m_nRight - popMenuWidth,
				tBar.m_rect.m_nBottom, popMenuWidth, FHeight << 3);
		pMenu.setItem(kName);
		pMenu.setListener(new GuiPopMenuEvent(), null);
		pMenu.setShow(false);

		pMenu1 = new GuiPopMenu(x, y, nWidth, nHeight);
		// The shift binds after the subtraction, so the height is (FHeight - 2) << 2: four rows,
		// one per operName entry; with FHeight 36 this gives 136.
		pMenu1.reSetRect(tBar.m_rect.m_nRight - (popMenuWidth >> 1),
				tBar.m_rect.m_nBottom, popMenuWidth, FHeight - 2 << 2);
		pMenu1.setItem(operName);
		pMenu1.setListener(new GuiPopMenuEvent1(), null);
		pMenu1.setShow(false);

		// Rows per detail page after one header row; for example a show height of 300 and FHeight
		// of 36 give (300 - 36) / 36 = 7 through integer division.
		pageDSize = (short) ((show.m_rect.m_nHeight - FHeight) / FHeight);

		arrowImage();
	}

	public IndividualView(Rect rect) {
		// Sets only the bounds; no toolbars, menus or images are created, so methods that use them
		// need the other constructor.
		super(rect);
	}

	public void setView(Gui mView, GeneralView gView) {
		// The caller's runtime class decides which back-reference is stored; callBack later
		// returns to the first non-null one and then clears all of them.
		if (mView instanceof MainView) {
			this.mView = (MainView) mView;
		} else if (mView instanceof OptionalView) {
			pView = (OptionalView) mView;
		} else if (mView instanceof DynamicView) {
			dView = (DynamicView) mView;
		} else if (mView instanceof RankView) {
			rView = (RankView) mView;
		} else if (mView instanceof TradeView) {
			tView = (TradeView) mView;
		}
		this.gView = gView;
		// init first calls free, which also resets appType to 0.
		init();
	}

	public void set() {
		// Drops the current stock and all cached data and returns to intraday mode; setOPStock and
		// callBack use it before changing stock or leaving.
		stockName = null;
		stockCode = null;
		type = mType;
		m_MData = null;
		m_KData = null;
		m_DetailedData = null;
		if (pricePanel != null) {
			pricePanel.cleanData();
		}
		if (detailPanel != null) {
			detailPanel.cleanData();
		}
		ifZAStock = false;
		if (mChart != null) {
			// The shared column indexes are reset only when the chart exists, so the next chart
			// starts at its first column.
			AppInfo.mColIndex = 0;
			mChart.cleanMinData();
		}
		if (kChart != null) {
			AppInfo.kColIndex = 0;
			kChart.cleanKData();
		}
		tBar1.cleanLeftAndRight();
		isError = false;
	}

	public void setError(boolean b) {
		isError = b;
	}

	public void setStockCode(String stockName, String stockCode, byte stockMark,
			int appType) {
		// Entry point for showing a stock; m19, m20 and m21 must already exist, so setView has to
		// have been called.
		this.stockName = stockName;
		this.stockCode = stockCode;
		this.stockMark = stockMark;
		this.appType = appType;
		appIndex = 0;
		pageDNo = 0;
		pageKNo = 0;
		AppInfo.ifShowKLine = false;
		AppInfo.mView.ifTradeView = false;
		AppInfo.mView.setBrowseEnable(true);
		ifKShowEx = false;
		isError = false;
		// hasInZVector re-reads the store and also moves zIndex to this stock, so the
		// previous/next items work only for a watchlist stock in a list of two or more.
		if (hasInZVector(this.stockCode) == false) {
			m19.setEnable(false);
			m20.setEnable(false);
		} else {
			m19.setEnable(true);
			m20.setEnable(true);
		}
		m21.setEnable(true);
		updateData(appType);
	}

	public void updateData(int appType) {
		// Codes 0 to 11 are views and are remembered so that refresh (14) can replay them; 12 to
		// 16 are one-off actions and leave appType unchanged.
		if (appType < 12) {
			this.appType = appType;
		}

		// The main pop-up is reset only while it is hidden, so an open menu is not rebuilt under
		// the user.
		if (gView != null && gView.popMenu != null
				&& !gView.popMenu.isShow()) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}

		initGuiItemFocuse();
		switch (appType) {

		// Intraday and quote (case 9) both request minute data through getMPData; setData then
		// decides from appType which widget receives it.
		case 0:// 分时
			type = mType;
			item1.setFocus(true);
			gView.title.cleanAll();
			gView.setTitle("分时");
			setShow();
			getMPData();
			isClickToMin = true;
			break;
		// Each K-line case sets kLineIndex to appType - 1 and requests byte 32 + appType; for
		// example code 4 gives kLineIndex 3 (15 minutes) and byte 36. getKData sets type to kType
		// and calls setShow again.
		case 1:// K线周期
			kLineIndex = 0;
			setShow();
			getKData((byte) 33);
			break;
		case 2:
			kLineIndex = 1;
			setShow();
			getKData((byte) 34);
			break;
		case 3:
			kLineIndex = 2;
			setShow();
			getKData((byte) 35);
			break;
		case 4:
			kLineIndex = 3;
			setShow();
			getKData((byte) 36);
			break;
		case 5:
			kLineIndex = 4;
			setShow();
			getKData((byte) 37);
			break;
		case 6:
			kLineIndex = 5;
			setShow();
			getKData((byte) 38);
			break;
		case 7:
			kLineIndex = 6;
			setShow();
			getKData((byte) 39);
			break;
		case 8:
			kLineIndex = 7;
			setShow();
			getKData((byte) 40);
			break;
		case 9:// 报价
			type = pType;
			item3.setFocus(true);
			gView.title.cleanAll();
			gView.setTitle("报价");
			setShow();
			getMPData();
			break;
		case 10:// 个股明细
			type = dType;
			item4.setFocus(true);
			// Cached detail rows are dropped so that setShow builds an empty panel until the new
			// rows arrive.
			m_DetailedData = null;
			gView.title.cleanAll();
			gView.setTitle("明细");
			setShow();
			getDetailData();
			break;
		case 11:// 个股核心资料
			// ifDP and ifHK come from checkStock in the last setData, so they describe the most
			// recently received stock.
			if (ifDP) {
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("大盘指数无个股资料!");
			} else if (ifHK) {
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("港股无个股资料!");
			} else {
				initPopMenu();
				type = iType;
				gView.title.cleanAll();
				gView.setTitle("个股资料");
				item5.setFocus(true);

				wap = null;
				// The page covers the show area plus the ticker height; its address is the
				// configured F10 base with the code and market appended as query parameters.
				wap = new GuiWapPage(show.m_rect.m_nLeft, show.m_rect.m_nTop,
						show.m_rect.m_nWidth, show.m_rect.m_nHeight
								+ gView.ticker.m_rect.m_nHeight);
				wap.setUrl(AppInfo.m_sF10Url + "code=" + stockCode + "&m="
						+ stockMark);
				wap.setView(this, gView);
				setShow();
			}
			break;
		case 12:// 加入自选股
			addZStock();
			break;
		case 13:// 返回
			AppInfo.mView.callSelf();
			break;
		case 14:// 刷新
			// Replays the remembered view; since 14 is not stored, for example a quote view (9) is
			// reloaded as a quote view.
			updateData(this.appType);
			break;
		case 15:// 系统
			AppInfo.mView.CallSystemView();
			break;
		case 16:// 退出系统
			AppInfo.mView.exitApp();
			break;
		default:
			break;
		}

	}

	public void setData(Object obj) {
		// Each branch copies name, code, market and type from the response, so the identity shown
		// always follows the latest data rather than the request.
		if (obj instanceof MinData) {// 分时

			m_MData = (MinData) obj;

			stockName = m_MData.m_CodeInfo.m_sName;
			stockCode = m_MData.m_CodeInfo.m_sCode;
			stockMark = m_MData.m_CodeInfo.m_bMarket;
			stockType = m_MData.m_CodeInfo.m_bType;

			// Stocks with market 6 get a delay notice as the title instead of the view name.
			if (stockMark == 6) {
				gView.title.cleanAll();
				gView.setTitle("数据至少延时15分钟");
			} else {
				setTitle();
			}
			mChart.setMax_Num(stockMark);
			if (appType == 9) {
				type = pType;
				// Data reaches a widget only if that widget is the one currently shown; a late
				// reply for another view is kept in the cached field and drawn by setShow later.
				if (show.getShowObject().equals(pricePanel)) {
					pricePanel.setMinData((MinData) obj);
				}
			} else {
				type = mType;
				if (show.getShowObject().equals(mChart)) {
					mChart.SetData((MinData) obj);
				}
			}
			AppInfo.historyView.addHistoryStoc(this.stockCode, stockMark);
		} else if (obj instanceof KData) {// K线图
			m_KData = (KData) obj;
			stockName = m_KData.m_CodeInfo.m_sName;
			stockCode = m_KData.m_CodeInfo.m_sCode;
			stockMark = m_KData.m_CodeInfo.m_bMarket;
			stockType = m_KData.m_CodeInfo.m_bType;
			setTitle();
			if (appType == 9) {
				type = pType;
			} else {
				type = kType;
				if (show.getShowObject().equals(kChart)) {
					kChart.SetData((KData) obj);
				}
			}
			AppInfo.historyView.addHistoryStoc(this.stockCode, stockMark);
		} else if (obj instanceof DetailedData) {// 明细

			m_DetailedData = (DetailedData) obj;
			stockName = m_DetailedData.m_codeInfo.m_sName;
			stockCode = m_DetailedData.m_codeInfo.m_sCode;
			stockMark = m_DetailedData.m_codeInfo.m_bMarket;
			stockType = m_DetailedData.m_codeInfo.m_bType;
			setTitle();
			if (appType == 9) {
				type = pType;
			} else {
				type = dType;
				// Unlike the other branches, detail data goes straight to detailPanel without
				// checking what is shown.
				detailPanel.setData((DetailedData) obj);
			}
			AppInfo.historyView.addHistoryStoc(this.stockCode, stockMark);
		}
		// The index/Hong Kong flags, title and watchlist flag are refreshed after every response,
		// whichever type it was.
		checkStock();
		setTitle();
		getZStock();
		AppInfo.historyView.addHistoryStoc(this.stockCode, stockMark);
	}

	/** 个股按钮 */
	private void init() {
		// Builds every button and menu item from scratch; any Throwable is swallowed, so a failure
		// partway leaves the later fields null.
		try {
			free();
			int x = gView.tBar.m_rect.m_nLeft;
			item14 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
			item14.setItem("菜单");
			item14.setListener(this, new Integer(EventItems[8]));
			x += item14.getItemWidth();

			int xx2 = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			item15 = new GuiItem(xx2, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item15.setItem("返回");
			item15.setListener(this, new Integer(EventItems[9]));

			// 分时
			int x1 = tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x1, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[0]), tBar.m_rect.m_nHeight);
			item1.setItem(name[0]);
			item1.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item1.setListener(this, new Integer(EventItems[0]));
			item1.setIfRect(true);
			x1 += item1.getItemWidth();

			// K线
			item2 = new GuiItem(x1, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[1]), tBar.m_rect.m_nHeight);
			item2.setItem(name[1]);
			item2.setListener(this, new Integer(EventItems[1]));
			item2.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item2.setIfRect(true);
			x1 += item2.getItemWidth();

			// 报价
			item3 = new GuiItem(x1, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[2]), tBar.m_rect.m_nHeight);
			item3.setItem(name[2]);
			item3.setListener(this, new Integer(EventItems[2]));
			item3.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item3.setIfRect(true);
			x1 += item3.getItemWidth();

			// 明细
			item4 = new GuiItem(x1, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[3]), tBar.m_rect.m_nHeight);
			item4.setItem(name[3]);
			item4.setListener(this, new Integer(EventItems[3]));
			item4.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item4.setIfRect(true);
			x1 += item4.getItemWidth();

			// F10
			item5 = new GuiItem(x1, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[4]), tBar.m_rect.m_nHeight);
			item5.setItem(name[4]);
			item5.setListener(this, new Integer(EventItems[4]));
			item5.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item5.setIfRect(true);
			x1 += item5.getItemWidth();

			// 刷新
			item12 = new GuiItem(x1, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[5]), tBar.m_rect.m_nHeight);
			item12.setItem(name[5]);
			// Event 37 is handled exactly like event 0, so the refresh button always reloads the
			// intraday view.
			item12.setListener(this, new Integer(EventItems[37]));
			item12.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item12.setIfRect(true);

			// K线 右边

			int x2 = tBar.m_rect.m_nRight;
			// 缩小
			item8 = new GuiItem(x2, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[7]), tBar.m_rect.m_nHeight);
			item8.setItem(name[7]);
			item8.setListener(this, new Integer(EventItems[7]));
			item8.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item8.setIfRect(true);
			x2 -= item8.m_rect.m_nWidth + 2;
			// 放大
			item7 = new GuiItem(x2, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[6]), tBar.m_rect.m_nHeight);
			item7.setItem(name[6]);
			item7.setListener(this, new Integer(EventItems[6]));
			item7.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item7.setIfRect(true);

			// 周期
			item6 = new GuiItem(x2, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[8]), tBar.m_rect.m_nHeight);
			item6.setItem(name[8]);
			item6.setListener(this, new Integer(EventItems[5]));
			item6.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item6.setIfRect(true);

			// 操作
			item11 = new GuiItem(x2, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[11]), tBar.m_rect.m_nHeight);
			item11.setItem(name[11]);
			item11.setListener(this, new Integer(EventItems[35]));
			item11.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item11.setIfRect(true);

			// 上页
			item9 = new GuiItem(x2, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[9]), tBar.m_rect.m_nHeight);
			item9.setItem(name[9]);
			// The page-up button passes 1, which DetailPanelEvent treats as advancing pageDNo;
			// page-down passes 0, which steps pageDNo back.
			item9.setListener(new DetailPanelEvent(), new Integer(1));
			item9.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item9.setIfRect(true);

			// 下页
			item10 = new GuiItem(x2, tBar.m_rect.m_nTop,
					FontTools.getFontWidth(name[10]), tBar.m_rect.m_nHeight);
			item10.setItem(name[10]);
			item10.setListener(new DetailPanelEvent(), new Integer(0));
			item10.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
			item10.setIfRect(true);

			// 工具栏上使用简称
			item1.setItem(bName[0]);
			item2.setItem(bName[1]);
			item3.setItem(bName[2]);
			item4.setItem(bName[3]);
			item5.setItem(bName[4]);
			item8.setItem(bName[6]);
			item7.setItem(bName[5]);
			item6.setItem(bName[7]);

			item11.setItem(bName[8]);
			item12.setItem(bName[9]);

			// 删除自选
			m21 = new PopMenuItem(1, 1, 1, 1);
			m21.create((byte) 0, (byte) 1, "删除自选", false);
			m21.setlistener(this, new Integer(EventItems[23]));

			// 买入股票
			m22 = new PopMenuItem(1, 1, 1, 1);
			m22.create((byte) 0, (byte) 1, "买入股票", false);
			m22.setlistener(this, new Integer(EventItems[24]));

			// 卖出股票
			m23 = new PopMenuItem(1, 1, 1, 1);
			m23.create((byte) 0, (byte) 1, "卖出股票", false);
			m23.setlistener(this, new Integer(EventItems[25]));

			// 分时
			m1 = new PopMenuItem(1, 1, 1, 1);
			m1.create((byte) 0, (byte) 1, "分时", false);
			m1.setlistener(this, new Integer(EventItems[11]));

			m2 = new PopMenuItem(1, 1, 1, 1);
			m2.create((byte) 0, (byte) 2, "K线周期>", true);
			m2.setlistener(this, new Integer(EventItems[12]));

			m3 = new PopMenuItem(1, 1, 1, 1);
			m3.create((byte) 0, (byte) 3, "报价", false);
			m3.setlistener(this, new Integer(EventItems[13]));

			m4 = new PopMenuItem(1, 1, 1, 1);
			m4.create((byte) 0, (byte) 4, "明细", false);
			m4.setlistener(this, new Integer(EventItems[14]));

			m5 = new PopMenuItem(1, 1, 1, 1);
			m5.create((byte) 0, (byte) 5, "F10", false);
			m5.setlistener(this, new Integer(EventItems[15]));

			// 加入自选股
			m6 = new PopMenuItem(1, 1, 1, 1);
			m6.create((byte) 0, (byte) 6, "加入自选", false);
			m6.setlistener(this, new Integer(EventItems[16]));

			// 刷新
			m8 = new PopMenuItem(1, 1, 1, 1);
			m8.create((byte) 0, (byte) 8, "手动刷新", false);
			m8.setlistener(this, new Integer(EventItems[18]));

			// 个性设置
			m9 = new PopMenuItem(1, 1, 1, 1);
			m9.create((byte) 0, (byte) 9, "个性设置", false);
			m9.setlistener(this, new Integer(EventItems[19]));

			// 退出系统
			m10 = new PopMenuItem(1, 1, 1, 1);
			m10.create((byte) 0, (byte) 10, "退出系统", false);
			m10.setlistener(this, new Integer(EventItems[20]));

			// 上支自选
			m19 = new PopMenuItem(1, 1, 1, 1);
			m19.create((byte) 0, (byte) 12, "上支自选", false);
			m19.setlistener(this, new Integer(EventItems[21]));
			// 下支自选
			m20 = new PopMenuItem(1, 1, 1, 1);
			m20.create((byte) 0, (byte) 13, "下支自选", false);
			m20.setlistener(this, new Integer(EventItems[22]));
			// 信息地雷
			m24 = new PopMenuItem(1, 1, 1, 1);
			m24.create((byte) 0, (byte) 24, "信息地雷", false);
			m24.setlistener(this, new Integer(EventItems[34]));
			// 个股资料
			m27 = new PopMenuItem(1, 1, 1, 1);
			m27.create((byte) 0, (byte) 27, "个股资料", false);
			// Company data uses event 4, the same ID as the F10 toolbar button, so both end in
			// updateData(11).
			m27.setlistener(this, new Integer(EventItems[4]));

			// K线周期子菜单
			m11 = new PopMenuItem(1, 1, 1, 1);
			m11.create((byte) 2, (byte) 14, kName[0], false);
			m11.setlistener(this, new Integer(EventItems[26]));
			m12 = new PopMenuItem(1, 1, 1, 1);
			m12.create((byte) 2, (byte) 15, kName[1], false);
			m12.setlistener(this, new Integer(EventItems[27]));
			m13 = new PopMenuItem(1, 1, 1, 1);
			m13.create((byte) 2, (byte) 16, kName[2], false);
			m13.setlistener(this, new Integer(EventItems[28]));
			m14 = new PopMenuItem(1, 1, 1, 1);
			m14.create((byte) 2, (byte) 17, kName[3], false);
			m14.setlistener(this, new Integer(EventItems[29]));
			m15 = new PopMenuItem(1, 1, 1, 1);
			m15.create((byte) 2, (byte) 18, kName[4], false);
			m15.setlistener(this, new Integer(EventItems[30]));
			m16 = new PopMenuItem(1, 1, 1, 1);
			m16.create((byte) 2, (byte) 19, kName[5], false);
			m16.setlistener(this, new Integer(EventItems[31]));
			m17 = new PopMenuItem(1, 1, 1, 1);
			m17.create((byte) 2, (byte) 20, kName[6], false);
			m17.setlistener(this, new Integer(EventItems[32]));
			m18 = new PopMenuItem(1, 1, 1, 1);
			m18.create((byte) 2, (byte) 21, kName[7], false);
			m18.setlistener(this, new Integer(EventItems[33]));

		} catch (Throwable e) {
		}
	}

	private void free() {
		// Drops the old widgets so that init can recreate them, resets appType to 0 and asks for a
		// garbage collection.
		item1 = null;
		item2 = null;
		item3 = null;
		item4 = null;
		item5 = null;
		item7 = null;
		item8 = null;
		item14 = null;
		item15 = null;
		item16 = null;
		item11 = null;
		item12 = null;

		m1 = null;
		m2 = null;
		m3 = null;
		m4 = null;
		m5 = null;
		m6 = null;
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
		m19 = null;
		m20 = null;

		appType = 0;
		System.gc();
	}

	private void freeMK() {
		// The K chart's panel state is saved before the chart is dropped, so a recreated chart can
		// be restored in setShow.
		mChart = null;
		if (kChart != null) {
			ifKShowEx = kChart.getDrawPanleExState();
		}
		kChart = null;
	}

	// 设置分时股票信息
	private void setTitle() {
		// With no name nothing is built and tBar1 keeps its current contents; setShow and set()
		// clear it beforehand.
		if (this.stockName == null || this.stockName.equals("")) {
			return;
		}
		String title = this.stockName.toString();
		// The name, the "(code)" label and the period label are chained, each starting at the
		// right edge of the one before.
		item16 = new GuiItem(tBar1.m_rect.m_nLeft, tBar1.m_rect.m_nTop,
				FontTools.getFontWidth(title), FHeight);
		item16.setIfRect(false);
		item16.setItem(title);
		item16.setColor(0xffffff00);
		item16.setBgColor(0xff000000);

		title = "(" + stockCode + ")";
		item19 = new GuiItem(item16.m_rect.m_nRight,
				tBar1.m_rect.m_nTop, FontTools.getFontWidth(title), FHeight);
		item19.setIfRect(false);
		item19.setItem(title);
		item19.setBgColor(0xff000000);
		item19.setColor(0xffffff00);

		item17 = new GuiItem(item19.m_rect.m_nRight,
				tBar1.m_rect.m_nTop, FontTools.getFontWidth(kName[kLineIndex]),
				FHeight);
		item17.setIfRect(false);
		item17.setItem(kName[kLineIndex]);
		item17.setBgColor(0xff000000);

		if (type == iType) {
			tBar1.setColor(0xfffffe);
			item16.setColor(0xffffff00);
		} else {
			tBar1.setColor(0xff000000);
			item16.setColor(0xffffff00);
		}
		tBar1.setLeftTools(item16);
		tBar1.setLeftTools(item19);
		// The period label is built every time but shown only in the K-line view.
		if (type == kType) {
			tBar1.setLeftTools(item17);
		}

	}

	private void setShow() {
		// Rebuilds the whole screen for the current type; the pop-up's selection indexes are saved
		// here and restored after the switch, because the menu builders empty and refill the
		// pop-up.
		try {
			int pIndex = gView.popMenu.getSelectIndex();
			int sIndex = gView.popMenu.getSSelectIndex();

			tBar.cleanRightTools();
			tBar1.cleanLeftAndRight();

			tBar1.setColor(0xff000000);
			gView.cleanToolLR();
			gView.setTBLTop(item14);
			gView.setTBRTop(item15);

			// The top bar of gView is reset to this view's menu and back buttons before the
			// content is rebuilt.
			AppInfo.mView.setToolsBar();

			setTitle();

			switch (type) {
			case 1:// 分时
				gView.title.cleanAll();
				gView.setTitle("分时");
				tBar.cleanLeftTools();
				tBar.setLeftTools(item1);
				tBar.setLeftTools(item2);
				tBar.setLeftTools(item3);
				tBar.setLeftTools(item4);
				tBar.setLeftTools(item5);
				tBar.setLeftTools(item12);// 刷新按钮

				// A new intraday chart is created every time, and any cached minute data is drawn
				// at once, so switching back needs no new request.
				mChart = new MinChart(show.m_rect.m_nLeft, show.m_rect.m_nTop
						+ FHeight, show.m_rect.m_nWidth, show.m_rect.m_nHeight
						- FHeight);

				mChart.setMax_Num(stockMark);
				if (m_MData != null) {
					mChart.SetData(m_MData);
				}

				if (!gView.popMenu.isShow()) {
					addMinMenu();
				}

				show.cleanSP();
				show.appendSP(mChart);
				break;
			case 2:// K线
				gView.title.cleanAll();
				gView.setTitle("K线");
				// The K chart is reused when it exists, keeping its listener target and panel, and
				// only its data is cleared.
				if (kChart == null) {
					kChart = new KChart(show.m_rect.m_nLeft, show.m_rect.m_nTop
							+ FHeight, show.m_rect.m_nWidth,
							show.m_rect.m_nHeight - FHeight);
				} else {
					kChart.cleanKData();
				}

				int width = FontTools.getFontWidth(kName[kLineIndex]) + 2;
				kChart.setListener(new KChartEvent(), null);

				tBar.cleanLeftTools();
				tBar.setLeftTools(item1);
				tBar.setLeftTools(item2);
				tBar.setLeftTools(item3);
				tBar.setLeftTools(item4);
				tBar.setLeftTools(item5);

				tBar.setLeftTools(item6);

				tBar.setLeftTools(item11);

				// The period drop-down is moved under the period button and given eight rows of
				// FHeight - 2.
				pMenu.reSetRect(item6.m_rect.m_nLeft,
						tBar.m_rect.m_nBottom,
						FontTools.getFontWidth("分钟分钟 "), FHeight - 2 << 3);
				pMenu.setItem(kName);

				pMenu1.reSetRect(item11.m_rect.m_nLeft,
						tBar.m_rect.m_nBottom, width << 1, FHeight << 2);
				pMenu1.setItem(operName);
				pMenu1.setListener(new GuiPopMenuEvent1(), null);
				pMenu1.setShow(false);

				// pageKSize follows the chart's capacity, so KChartEvent's "full page" test uses
				// the number of bars the chart can show.
				pageKSize = (short) kChart.getLineCount();
				if (m_KData != null) {
					kChart.setPanlEXState(ifKShowEx);
					kChart.SetData(m_KData);
				}

				if (!gView.popMenu.isShow()) {
					addKChartMenu();
				}

				show.cleanSP();
				show.appendSP(kChart);
				break;
			case 3:// 报价
				gView.title.cleanAll();
				gView.setTitle("报价");
				tBar.cleanLeftTools();
				tBar.setLeftTools(item1);
				tBar.setLeftTools(item2);
				tBar.setLeftTools(item3);
				tBar.setLeftTools(item4);
				tBar.setLeftTools(item5);

				pricePanel = new PricePanel(show.m_rect.m_nLeft,
						show.m_rect.m_nTop + FHeight, show.m_rect.m_nWidth,
						show.m_rect.m_nHeight - FHeight);
				if (m_MData != null) {
					pricePanel.setMinData(m_MData);
				}

				if (!gView.popMenu.isShow()) {
					addPDFMenu(3);
				}

				show.cleanSP();
				show.appendSP(pricePanel);
				break;
			case 4:// 明细
				gView.title.cleanAll();
				gView.setTitle("明细");
				tBar.cleanLeftTools();
				tBar.setLeftTools(item1);
				tBar.setLeftTools(item2);
				tBar.setLeftTools(item3);
				tBar.setLeftTools(item4);
				tBar.setLeftTools(item5);
				tBar.setLeftTools(item9);// 上页
				tBar.setLeftTools(item10);

				detailPanel = new DetailedPanel(show.m_rect.m_nLeft,
						show.m_rect.m_nTop + FHeight, show.m_rect.m_nWidth,
						show.m_rect.m_nHeight - FHeight);

				if (m_DetailedData != null) {
					detailPanel.setData(m_DetailedData);
				}
				detailPanel.setListener(new DetailPanelEvent());

				if (!gView.popMenu.isShow()) {
					addPDFMenu(4);
				}
				show.cleanSP();
				show.appendSP(detailPanel);
				break;
			case 5:// 个股资料
				tBar.cleanLeftTools();
				tBar.setLeftTools(item1);
				tBar.setLeftTools(item2);
				tBar.setLeftTools(item3);
				tBar.setLeftTools(item4);
				tBar.setLeftTools(item5);

				// The company-data view always rebuilds its menu; the page itself was created in
				// updateData case 11 before this call.
				addPDFMenu(5);

				show.cleanSP();
				show.appendSP(wap);
				break;
			default:
				break;
			}

			// Puts back the selection saved at the start, so rebuilding the view does not move the
			// user's menu cursor.
			gView.popMenu.setSelectIndex(pIndex);
			gView.popMenu.setSSelectIndex(sIndex);

			// The five layers are appended in this order on every call; gView then displays the
			// layer panel.
			layer.appendLayer(tBar);

			layer.appendLayer(tBar1);

			layer.appendLayer(show);

			layer.appendLayer(pMenu);

			layer.appendLayer(pMenu1);

			layer.setShow(true);

			gView.setShow(layer);

		} catch (Throwable e) {
			// Errors are printed and otherwise ignored, so a failed rebuild leaves whatever was
			// already displayed.
			System.out.println(e.toString());
		}

	}

	// 增加分时的下拉菜单
	private void addMinMenu() {

		// When the stock is in the watchlist, or isError is set, the menu offers delete, previous
		// and next instead of add; both variants end with trading, info, express items and exit.
		gView.cleanPM();
		if (ifZAStock || isError) {
			gView.popMenu.setMenuItem(m21);
			gView.popMenu.setMenuItem(m19);
			gView.popMenu.setMenuItem(m20);
			gView.popMenu.setMenuItem(m22);
			gView.popMenu.setMenuItem(m23);
			gView.popMenu.setMenuItem(m24);
			// Event 10 makes the express entry re-show this view through callSelf.
			AppInfo.mView.addExpressInfo(this, new Integer(EventItems[10]));
			// 退出系统
			gView.popMenu.setMenuItem(m10);

		} else {
			gView.popMenu.setMenuItem(m6);
			gView.popMenu.setMenuItem(m22);
			gView.popMenu.setMenuItem(m23);
			gView.popMenu.setMenuItem(m24);
			AppInfo.mView.addExpressInfo(this, new Integer(EventItems[10]));
			// 退出系统
			gView.popMenu.setMenuItem(m10);

		}

	}

	// 增加K线的下拉菜单
	private void addKChartMenu() {
		// Same watchlist rule as addMinMenu, plus browser, return and company-data entries, with
		// the eight period items always appended last.
		gView.cleanPM();
		if (ifZAStock || isError) {
			gView.popMenu.setMenuItem(m21);
			gView.popMenu.setMenuItem(m19);
			gView.popMenu.setMenuItem(m20);
			gView.popMenu.setMenuItem(m22);
			gView.popMenu.setMenuItem(m23);
			gView.popMenu.setMenuItem(m27);// 个股资料

			// 浏览器
			AppInfo.mView.setMenuBrowse(this, new Integer(EventItems[10]));

			AppInfo.mView.setMenuCallself();
			AppInfo.mView.addExpressInfo(this, new Integer(EventItems[10]));

			// 增加周期的选项，日k,周k等
			addKIndexMenu();
		} else {
			gView.popMenu.setMenuItem(m6);
			gView.popMenu.setMenuItem(m22);
			gView.popMenu.setMenuItem(m23);

			// 浏览器
			AppInfo.mView.setMenuBrowse(this, new Integer(EventItems[10]));

			AppInfo.mView.setMenuCallself();

			AppInfo.mView.addExpressInfo(this, new Integer(EventItems[10]));

			gView.popMenu.setMenuItem(m27);// 个股资料
			// 退出系统
			gView.popMenu.setMenuItem(m10);

			// 增加周期的选项，日k,周k等
			addKIndexMenu();
		}
	}

	// 增加报价。明细。F10的下拉菜单
	private void addPDFMenu(int type) {

		// Same watchlist rule as the other menu builders, used for the quote, detail and
		// company-data views.
		gView.cleanPM();
		if (ifZAStock || isError) {
			gView.popMenu.setMenuItem(m21);
			gView.popMenu.setMenuItem(m19);
			gView.popMenu.setMenuItem(m20);
			gView.popMenu.setMenuItem(m22);
			gView.popMenu.setMenuItem(m23);

			// 浏览器
			AppInfo.mView.setMenuBrowse(this, new Integer(EventItems[10]));

			AppInfo.mView.setMenuCallself();

			AppInfo.mView.addExpressInfo(this, new Integer(EventItems[10]));

			// 退出系统
			gView.popMenu.setMenuItem(m10);

		} else {
			gView.popMenu.setMenuItem(m6);
			gView.popMenu.setMenuItem(m22);
			gView.popMenu.setMenuItem(m23);

			// 浏览器
			AppInfo.mView.setMenuBrowse(this, new Integer(EventItems[10]));

			AppInfo.mView.addExpressInfo(this, new Integer(EventItems[10]));

			AppInfo.mView.setMenuCallself();

			// 退出系统
			gView.popMenu.setMenuItem(m10);
		}
	}

	/**
	 * Appends the eight period items in kName order, so their position matches kLineIndex.
	 */
	private void addKIndexMenu() {

		gView.popMenu.setMenuItem(m11);
		gView.popMenu.setMenuItem(m12);
		gView.popMenu.setMenuItem(m13);
		gView.popMenu.setMenuItem(m14);
		gView.popMenu.setMenuItem(m15);
		gView.popMenu.setMenuItem(m16);
		gView.popMenu.setMenuItem(m17);
		gView.popMenu.setMenuItem(m18);
	}

	private void arrowImage() {
		down = AppInfo.down;
		up = AppInfo.up;
		left = AppInfo.left;
		right = AppInfo.right;
	}

	// 切换到 zIndex 处的自选股
	private void setOPStock() {
		// Takes the first six characters of the entry at zIndex and cuts them at the first "|";
		// for "00700|||2|||0|||0" the code is "00700" and the market character sits at index 5 + 3
		// = 8, giving '2'.
		String code = "";
		int codeLength = 5;
		if (isAStocks) {
			codeLength = 6;
		}
		code = (zVector.elementAt(zIndex).toString()).substring(0, codeLength);
		code = check(code);
		int nameLength = codeLength - (codeLength - code.length());

		String s = zVector.elementAt(zIndex).toString().substring(nameLength + 3,
				nameLength + 4);
		// A character above '0' (byte 48) becomes its digit value, so '1' gives 1; a byte of 48 or
		// less is stored unchanged.
		if (s.getBytes()[0] > 48) {
			stockMark = (byte) (s.getBytes()[0] - 48);
		} else {
			stockMark = s.getBytes()[0];
		}
		set();
		setStockCode("", code, stockMark, appType);
	}

	private void initPopMenu() {
		if (pMenu != null) {
			pMenu.setShow(false);
		}
		if (pMenu1 != null) {
			pMenu1.setShow(false);
		}

		// Resetting the label matters because onCallBack event 9 reads it to decide between
		// leaving the view and closing a menu.
		item15.setItem("返回");
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
	}

	private void initGuiItemFocuse() {
		item1.setFocus(false);
		item2.setFocus(false);
		item3.setFocus(false);
		item4.setFocus(false);
		item5.setFocus(false);
		item12.setFocus(false);
		// Also clears the shared minute vector each time the view changes.
		AppInfo.minVector = null;
	}

	private void getZStock() {
		// The first record of store 51 holds the whole watchlist as one string split on "||||"; an
		// empty store or an empty split gives an empty list.
		try {
			rmsName = 51;
			zVector = Rms.getInstance().getItemAllVector(rmsName);
			if (zVector != null && zVector.size() > 0) {
				String allZSText = new String((byte[]) zVector.elementAt(0));
				zVector = StringTools.cutString(allZSText, "||||");
				if (zVector == null || zVector.size() == 0) {
					zVector = new Vector();
				}
			} else {
				zVector = new Vector();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each code is the text before the first "|", so "600000|||1|||0|||0" gives "600000".
		for (int i = 0; i < zVector.size(); i++) {
			int t = zVector.elementAt(i).toString().indexOf("|");
			String code = zVector.elementAt(i).toString().substring(0, t);
			if (code.equals(stockCode)) {
				ifZAStock = true;
				return;
			}
		}
		ifZAStock = false;
	}

	private void addZStock() {
		String code = "";
		int codeLength = 5;
		if (isAStocks) {
			codeLength = 6;
		}
		// Duplicates are found by comparing the trimmed six-character prefix of each entry with
		// stockCode.
		for (int i = 0; i < zVector.size(); i++) {
			code = zVector.elementAt(i).toString().substring(0, codeLength);
			code = check(code);
			if (code.equals(stockCode)) {
				gView.msgBox.setMessage("此股票已经存在!");
				return;
			}
		}
		gView.msgBox.setMessage("已将此品种加入自选股!");

		Vector tempVector = new Vector();
		// The new entry is placed first, and the whole list is rewritten to the store.
		tempVector.addElement(stockCode + "|||" + stockMark + "|||0|||0");

		for (int i = 0; i < zVector.size(); i++) {
			tempVector.addElement(zVector.elementAt(i));
		}
		zVector = tempVector;
		Rms.getInstance().addRecordItem(RmsVector(), rmsName);

		// hasInZVector re-reads the store, which also updates ifZAStock and zIndex for the newly
		// added stock.
		if (hasInZVector(this.stockCode) == false) {
			m19.setEnable(false);
			m20.setEnable(false);
		} else {
			m19.setEnable(true);
			m20.setEnable(true);
		}
	}

	private String check(String str) {
		// Cuts at the first "|" only when it is past position 0, so "600000" is unchanged and
		// "00700|" becomes "00700".
		int t = str.indexOf("|");
		if (t > 0) {
			str = str.substring(0, t);
		}
		return str;
	}

	/**
	 * 删除自选
	 */
	public void delStock() {
		// Removes the current stock from the stored list; the delete item is disabled afterwards
		// so it cannot be chosen again for this stock.
		saveStockToRms();

		// 将删除自选禁用
		if (m21 != null) {
			m21.setEnable(false);
		}

	}

	private void saveStockToRms() {
		// Compares the first 6 characters (5 when ifZAStock is false), trimmed by check, with
		// stockCode, removes only the first match and rewrites the store.
		int nameLength = 5;
		if (ifZAStock) {
			nameLength = 6;
		}
		for (int i = 0; i < zVector.size(); i++) {
			if (check(zVector.elementAt(i).toString().substring(0, nameLength))
					.equals(stockCode)) {
				zVector.removeElementAt(i);
				break;
			}
		}
		Rms.getInstance().addRecordItem(RmsVector(), (byte) 51);
	}

	private Vector RmsVector() {
		// Joins entries with "||||" and no trailing separator, so ["a", "b"] becomes "a||||b" and
		// an empty list becomes ""; the result is one record.
		String zStock = "";
		Vector vector = new Vector(1);
		int size = zVector.size();
		for (int i = 0; i < size; i++) {
			if (i == size - 1) {
				zStock += zVector.elementAt(i).toString();
			} else {
				zStock += zVector.elementAt(i).toString() + "||||";
			}
		}
		vector.addElement(zStock);
		return vector;
	}

	private boolean hasInZVector(String in) {
		// Returns true only when the list has at least two entries and one matches, so a stock
		// alone in the watchlist gets no previous/next navigation.
		getZStock();
		if (zVector.size() >= 2) {
			String code;
			int codeLength = 5;
			if (isAStocks) {
				codeLength = 6;
			}
			for (int i = 0; i < zVector.size(); i++) {
				code = zVector.elementAt(i).toString().substring(0, codeLength);
				if (check(code).equals(in)) {
					zIndex = i;
					return true;
				}
			}

			return false;
		}
		return false;
	}

	private void getMPData() {
		// 取分时数据
		new Min(stockCode, stockMark, instance);
	}

	private void getKData(byte type) {

		if (this.kChart != null) {
			this.kChart.cleanKData();
		}

		kLineType = type;
		this.type = kType;
		item2.setFocus(true);
		setShow();
		gView.title.cleanAll();
		gView.setTitle("K线");
		new History(stockCode, stockMark, type, instance);
	}

	private void getDetailData() {
		// 取明细数据
		new Detail(stockCode, stockMark, instance);
	}

	// -------------------按钮事件----------------------------------
	public void callBack() {
		set();// 数据清空

		// Clears the data and returns to the view that opened this one, checking the saved
		// back-references in a fixed order and falling back to the main view.
		AppInfo.setPelveBexItem();
		appType = 0;
		if (mView != null) {
			mView.callSelf();
		} else if (pView != null) {
			pView.callSelf();
		} else if (dView != null) {
			dView.callSelf();
		} else if (rView != null) {
			rView.callSelf();
		} else if (tView != null) {
			AppInfo.mView.ifTradeView = true;
			tView.callSelf();
		} else {
			AppInfo.mView.callSelf();
		}
		// All back-references are cleared, so the next setView alone decides where callBack
		// returns.
		mView = null;
		pView = null;
		dView = null;
		rView = null;
		tView = null;

	}

	/**
	 * 是否大盘
	 */
	private void checkStock() {
		// A stock type of 1 or a code from the fixed list marks an index; any code shorter than 6
		// characters is treated as Hong Kong. For example "HSI" sets both flags.
		String sCode = this.stockCode;
		if (this.stockType == 1 || sCode.equals("1A0001")
				|| sCode.equals("1A0002") || sCode.equals("1A0003")
				|| sCode.equals("1B0007") || sCode.equals("1B0008")
				|| sCode.equals("1B0016") || sCode.equals("1B0300")
				|| sCode.equals("399001") || sCode.equals("399002")
				|| sCode.equals("399003") || sCode.equals("399106")
				|| sCode.equals("399305") || sCode.equals("399300")
				|| sCode.equals("HSI") || sCode.equals("HKL")
				|| sCode.equals("GEM")) {
			ifDP = true;
		} else {
			ifDP = false;
		}
		if (sCode.length() < 6) {
			ifHK = true;
		} else {
			ifHK = false;
		}
	}

	public void callSelf() {
		// Rebuilds the widgets and redraws the current type from cached data without a new
		// request; init also resets appType to 0.
		init();
		setShow();
	}

	private void setKType(int index) {
		// Index n in 0 to 7 gives byte 33 + n and kLineIndex n; any other index keeps byte 33 and
		// leaves kLineIndex unchanged.
		byte type = 33;
		switch (index) {
		case 0:
			type = 33;
			kLineIndex = 0;
			break;
		case 1:
			type = 34;
			kLineIndex = 1;
			break;
		case 2:
			type = 35;
			kLineIndex = 2;
			break;
		case 3:
			type = 36;
			kLineIndex = 3;
			break;
		case 4:
			type = 37;
			kLineIndex = 4;
			break;
		case 5:
			type = 38;
			kLineIndex = 5;
			break;
		case 6:
			type = 39;
			kLineIndex = 6;
			break;
		case 7:
			type = 40;
			kLineIndex = 7;
			break;
		default:
			break;
		}
		pMenu.setShow(false);
		// This stores the matching updateData code 1..8, so refresh reloads this period. The K-line
		// is then fetched directly through getKData instead of through updateData.
		appType = kLineIndex + 1;
		getKData(type);
	}

	// 按钮事件
	@Override
	public void onCallBack(Object obj) {
		// Every button and menu item sends its EventItems value, which equals its index, so these
		// cases are the IDs given in init.
		int index = ((Integer) obj).intValue();

		switch (index) {
		case 0: // 分时
		case 37:// 刷新
			updateData(0);
			break;

		case 1: // K线
			// The focus set here is cleared again by updateData and then restored by getKData.
			type = kType;
			initGuiItemFocuse();
			item2.setFocus(true);
			updateData(1);
			break;
		case 2: // 报价
			updateData(9);
			break;
		case 3: // 明细
			updateData(10);
			break;
		case 4: // 个股资料
			updateData(11);
			break;
		case 5: // 周期
			if (pMenu.isShow()) {
				pMenu.setShow(false);
			} else {
				pMenu.setShow(true);
			}
			break;
		case 6: // 放大
			// Zoom needs an existing K chart; when none exists the call throws.
			kChart.onKeyDown((short) 1);
			break;
		case 7: // 缩小
			kChart.onKeyDown((short) 2);
			break;
		case 8:// 菜单
			initPopMenu();
			gView.popMenu.setShow(true);
			item15.setItem("取消");
			break;
		case 9:// 返回按钮
			// The right-hand label is "返回" unless event 8 has opened the menu and changed it to
			// "取消"; in that case only the menus are closed.
			if (gView.tBar.getRight(0).equals("返回")) {
				callBack();
				pMenu.setShow(false);
				pMenu1.setShow(false);
			} else {

				initPopMenu();
			}
			break;
		case 10:// 重新显示本界面
			instance.callSelf();
			break;
		case 11:// 分时
			initPopMenu();
			updateData(0);
			break;

		case 13:// 报价
			initPopMenu();
			updateData(9);
			break;
		case 14:// 明细
			initPopMenu();
			updateData(10);
			break;
		case 15:// F10
			initPopMenu();
			updateData(11);
			break;
		case 16:// 加入自选菜单
			initPopMenu();
			updateData(12);
			break;

		case 17:
			updateData(13);
			break;

		case 18:// 刷新
			updateData(14);
			break;
		case 19:// 系统
			updateData(15);
			break;
		case 20:// 退出系统
			updateData(16);
			break;

		case 22:// 下支按钮

			// Moves to the next watchlist entry and wraps to the first; with three entries, index
			// 2 goes to 0.
			zIndex++;
			if (zIndex >= zVector.size()) {
				zIndex = 0;
			}
			setOPStock();
			break;

		case 21:// 上支按钮
			// Moves to the previous entry and wraps to the last; with three entries, index 0 goes
			// to 2.
			zIndex--;
			if (zIndex < 0) {
				zIndex = zVector.size() - 1;
			}

			setOPStock();
			break;

		case 23:// 删除自选
			initPopMenu();
			// Only opens a confirmation dialog with this view attached; the removal itself happens
			// in delStock.
			AppInfo.mView.gView.infoBox.setView(instance);
			AppInfo.mView.gView.infoBox.setMessage("是否删除 " + stockName + "  "
					+ stockCode);
			break;
		case 24:// 买入股票
			initPopMenu();
			// Trading is refused for indexes, as flagged by checkStock from the last data
			// received.
			if (ifDP) {
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖!");
			} else {
				AppInfo.mView.toBuy(this.stockCode);
			}
			break;
		case 25:// 卖出股票
			initPopMenu();
			if (ifDP) {
				AppInfo.mView.gView.msgBox.setShow(true);
				AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖!");
			} else {
				AppInfo.mView.toSell(this.stockCode);
			}
			break;
		// Period items 26 to 33 map to updateData codes 1 to 8 in kName order.
		case 26: // 右键菜单下日K
			type = kType;
			initPopMenu();
			updateData(1);
			break;
		case 27: // 右键菜单下1分钟
			type = kType;
			initPopMenu();
			updateData(2);
			break;
		case 28: // 右键菜单下5分钟
			type = kType;
			initPopMenu();
			updateData(3);
			break;
		case 29: // 右键菜单下15分钟
			type = kType;
			initPopMenu();
			updateData(4);
			break;
		case 30: // 右键菜单下30分钟
			type = kType;
			initPopMenu();
			updateData(5);
			break;
		case 31: // 右键菜单下60分钟
			type = kType;
			initPopMenu();
			updateData(6);
			break;
		case 32: // 右键菜单下周K
			type = kType;
			initPopMenu();
			updateData(7);
			break;
		case 33: // 右键菜单下月K
			type = kType;
			initPopMenu();
			updateData(8);
			break;
		case 34: // 右键菜单信息地雷
			initPopMenu();
			if (mChart != null) {
				mChart.popInfo();
			}
			break;
		case 35:// 操作菜单
			if (pMenu1.isShow()) {
				pMenu1.setShow(false);
			} else {
				pMenu1.setShow(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		// All drawing is delegated to gView, which holds the layer panel assembled by setShow.
		gView.paint(g);
	}

	@Override
	public boolean onPenDown(short x, short y) {
		// Touches on the title row are reported as unhandled; every other touch goes to gView and
		// is reported as handled, whatever gView does with it.
		boolean dealt = true;

		if (tBar1.isInRect(x, y)) {
			return dealt = false;
		} else {
			gView.onPenDown(x, y);
		}
		return dealt;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return gView.onPenUp(x, y);
	}

	class DetailPanelEvent implements GuiCallBackListener {
		@Override
		public void onCallBack(Object obj) {
			try {
				// Toolbar buttons pass 0 or 1 to override the panel's paging direction; when obj
				// is null the panel's own moreData value is used.
				if (obj != null) {
					int moreData = ((Integer) obj).intValue();
					detailPanel.moreData = moreData;
				}
				if (detailPanel.moreData == 0) {
					// Stepping back stops at page 0, where nothing is requested.
					if (pageDNo != 0) {
						detailPanel.cleanData();
						pageDNo--;
						getDetailData();
					}
				} else if (detailPanel.moreData == 1) {
					// If the current page came back with fewer rows than a full page, that page
					// is fetched again instead of advancing; an empty page steps back to the one
					// before it first. If the first page is empty, only a message is shown.
					if (m_DetailedData.m_nCount < pageDSize) {
						if (pageDNo == 0 && m_DetailedData.m_nCount == 0) {
							AppInfo.setPelveBexItem();
							gView.msgBox.setMessage("当前无查询数据");
						} else {
							if (m_DetailedData.m_nCount == 0)
								pageDNo--;
							getDetailData();
						}
					} else {
						detailPanel.cleanData();
						pageDNo++;
						getDetailData();
					}
				}
			} catch (Exception e) {
				
			}
		}
	}

	class GuiChangeCodeEvent implements GuiCallBackListener {
		@Override
		public void onCallBack(Object obj) {
			// The typed input "05" cycles through intraday, daily K-line and quote (appIndex 0,
			// then 1, then 9, then 0); the other listed codes open details, the next period or
			// company data.
			try {
				String stockCode = gView.m_ChangeCode.getInput();
				if (stockCode.equals("05")) {
					if (appIndex == 0) {
						type = kType;
						m_KData = null;
						appIndex = 1;
						updateData(appIndex);
					} else if (appIndex == 1) {
						appIndex = 9;
						updateData(appIndex);
					} else if (appIndex == 9) {
						appIndex = 0;
						updateData(appIndex);
					}
				} else if (stockCode.equals("01")) {// 明细
					updateData(10);
				} else if (stockCode.equals("08")) {// 选择周期
					// Pre-increments and wraps, so 7 becomes 0 and 3 becomes 4.
					kLineIndex = ++kLineIndex <= 7 ? kLineIndex : 0;
					setKType(kLineIndex);
				} else if (stockCode.equals("10")) {// 个股资料
					updateData(11);
				} else {
					// 其他情况均当作代码处理
					AppInfo.mView.speedKey(stockCode);
				}
			} catch (Throwable e) {
				System.out.println("changeCodeEvent  " + e.toString());
			}
		}
	}

	class GuiPopMenuEvent implements GuiCallBackListener {
		@Override
		public void onCallBack(Object obj) {
			// Uses the same index-to-byte mapping as setKType, taken from pMenu's selected row;
			// appType is then set so refresh reloads this period.
			try {
				byte type = 33;
				switch (pMenu.getSelectIndex()) {
				case 0: // 日k
					type = 33;
					kLineIndex = 0;
					break;
				case 1: // 1分钟
					type = 34;
					kLineIndex = 1;
					break;
				case 2: // 5分钟
					type = 35;
					kLineIndex = 2;
					break;
				case 3: // 15分钟
					type = 36;
					kLineIndex = 3;
					break;
				case 4: // 30分钟
					type = 37;
					kLineIndex = 4;
					break;
				case 5: // 60分钟
					type = 38;
					kLineIndex = 5;
					break;
				case 6: // 周k
					type = 39;
					kLineIndex = 6;
					break;
				case 7: // 月k
					type = 40;
					kLineIndex = 7;
					break;
				default:
					break;
				}
				pMenu.setShow(false);
				appType = kLineIndex + 1;
				getKData(type);
			} catch (Exception e) {
			}
		}
	}

	/** 操作菜单事件 */
	class GuiPopMenuEvent1 implements GuiCallBackListener {
		@Override
		public void onCallBack(Object obj) {
			// Zoom reuses onCallBack IDs 6 and 7; paging sets the K chart's direction and runs
			// KChartEvent directly with no argument.
			try {
				switch (pMenu1.getSelectIndex()) {
				case 0: // 放大
					instance.onCallBack(new Integer(EventItems[6]));
					break;
				case 1: // 缩小
					instance.onCallBack(new Integer(EventItems[7]));
					break;
				case 2: // 上页
					kChart.moreData = 0;
					new KChartEvent().onCallBack(null);
					break;
				case 3: // 下页
					kChart.moreData = 1;
					new KChartEvent().onCallBack(null);

					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	class KChartEvent implements GuiCallBackListener {
		@Override
		public void onCallBack(Object obj) {
			// Direction 0 asks for older bars: a reply shorter than pageKSize means there is no
			// older page, so the current data is just redrawn. With pageKSize 120 and 80 bars
			// received, no request is made.
			try {

				if (kChart.moreData == 0) {// 向前
					if (m_KData.m_nLen < pageKSize) {
						kChart.SetData(m_KData);
					} else {
						pageKNo++;
						// Setting -1 before the request means that neither paging branch runs
						// again until a new direction is chosen.
						kChart.moreData = -1;
						getKData(kLineType);
					}
				} else if (kChart.moreData == 1) {// 向后
					// Direction 1 asks for newer bars, and page 0 is the newest, so there it only
					// redraws.
					if (pageKNo == 0) {
						kChart.SetData(m_KData);
					} else {
						pageKNo--;
						kChart.moreData = -1;
						getKData(kLineType);
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
