/*
 * Holds every top-level screen and sends paint and input through target(). Until showRegView sets
 * frist, they go to the start-up wait screen; after that, they go to gView. The constructor
 * restores settings, then builds gView with the menu grid, the quote, history, system, customer,
 * server and world-market views, and the tool bar and popup items, and finally starts login on
 * wView. Buttons, grid clicks and popup entries all share one Events listener keyed by an Integer
 * event number. Screens are entered through leave(), which hides the grid, the popup and the wait
 * screen, and callSelf() brings the grid back.
 */
package view;

import app.AppInfo;
import app.WaitView;

import config.Config;

import customer.CustomerView;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiImageGrid;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pelvebex.PelveBex;

import tools.BytesTools;
import tools.DrawTools;
import tools.FontTools;
import tools.Rms;

import trade.TradeView;
import wml.GuiWapPage;

/**
 * Root of every screen: the start-up screen (wView) until registration is over, then the main
 * menu grid in gView and every view behind it. MainCanvas passes all painting and input here.
 */
public class MainView extends Gui {

	/** Root screen: title, show panel, popup menu, tool bar, message boxes. */
	public GeneralView gView;
	/** Trade controller, created on first use. */
	public TradeView tView;
	public QuoteView qView;
	public GuiWapPage wap;
	/** Start-up screen (splash, connect, operator choice). */
	public WaitView wView;
	/** true while input goes to tView. */
	public boolean ifTradeView;
	/** Set when start-up is over: paint and input go to gView instead of wView. */
	public boolean frist;

	/** Main menu entries, in grid order; icon i is menu<i>.png. */
	private static final String[] MENU_NAMES = { "自选股票", "行情走势", "综合排名", "委托交易",
			"星河财富", "全球市场", "开放式基金", "服务中心", "系统设置" };
	private static final String TITLE = "示例智慧版";
	private static final String EXIT_MESSAGE = " 是否退出示例手机证券?";

	/**
	 * These numbers are passed as the Integer argument of every listener registration and are
	 * dispatched in Events.onCallBack, so each must be distinct.
	 */
	private static final int EVENT_GRID = 1;
	private static final int EVENT_MENU = 2;
	private static final int EVENT_EXIT = 3;
	private static final int EVENT_PHONE = 4;
	private static final int EVENT_BROWSE = 5;
	private static final int EVENT_EXPRESS = 6;
	private static final int EVENT_HOME = 7;
	private static final int EVENT_EXIT_APP = 8;
	private static final int EVENT_SERVER = 9;
	private static final int EVENT_LOGIN_CANCEL = 10;

	private GuiCallBackListener events = new Events();
	private GuiImageGrid grid;
	private Image[] menuImages;
	/**
	 * Tool bar and popup items are built once in the constructor and added to gView again each
	 * time the grid is shown.
	 */
	private GuiItem menuItem, exitItem, phoneItem;
	private PopMenuItem browseItem, expressItem, homeItem, exitAppItem, serverItem;
	/**
	 * These back targets are handed on when history or the news flash opens. callSelf sets both to
	 * EVENT_HOME.
	 */
	private GuiCallBackListener browseBack, expressBack;
	private Object browseIn, expressIn;
	/**
	 * Remembered so that setMenuBrowse can restore the enabled state each time it adds the item
	 * again.
	 */
	private boolean browseEnable;

	private RegView regView;
	private SystemView sView;
	private CustomerView cView;
	private ServerView serverView;
	private WorldMarketView wmView;

	public MainView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Settings are read from the record store before any view is created.
		AppInfo.mView = this;
		loadStateFromRms();

		gView = new GeneralView(x, y, w, h);
		gView.title.setFontColor(0x00FFFFFE);
		Rect r = gView.show.m_rect;
		grid = new GuiImageGrid(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		grid.setListener(events, new Integer(EVENT_GRID));
		gView.setShowMain(grid);

		qView = new QuoteView(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		AppInfo.historyView = new HistoryView(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		sView = new SystemView(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		cView = new CustomerView(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		serverView = new ServerView(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		wmView = new WorldMarketView(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);

		menuItem = toolItem("菜单", EVENT_MENU);
		exitItem = toolItem("退出", EVENT_EXIT);
		phoneItem = toolItem("客服电话", EVENT_PHONE);
		browseItem = popItem(20, "最近浏览", EVENT_BROWSE);
		// Stays disabled until setBrowseEnable(true) is called.
		browseItem.setEnable(false);
		expressItem = popItem(21, "股票快讯", EVENT_EXPRESS);
		homeItem = popItem(22, "返回首页", EVENT_HOME);
		serverItem = popItem(23, "特色服务", EVENT_SERVER);
		exitAppItem = popItem(24, "退出系统", EVENT_EXIT_APP);
		loadImage();

		// WaitView loads the shared wait image that GeneralView's NetWaitView has just dropped,
		// so it is built after gView.
		wView = new WaitView(x, y, w, h);
		String operator = wView.getSelectedOperator();
		// no saved operator (first start): login() shows the operator choice first
		AppInfo.hasSelectOperator = operator.length() > 0;
		if (AppInfo.hasSelectOperator)
			AppInfo.curOperator = operator;
		wView.login();
	}

	private GuiItem toolItem(String text, int event) {
		GuiItem item = new GuiItem(1, 1, 1, 1);
		item.setItem(text);
		item.setListener(events, new Integer(event));
		return item;
	}

	private PopMenuItem popItem(int id, String text, int event) {
		PopMenuItem item = new PopMenuItem(1, 1, 1, 1);
		item.create((byte) 0, (byte) id, text, false);
		item.setlistener(events, new Integer(event));
		return item;
	}

	/**
	 * Saves the system settings (record 53) in SystemView's layout: GPRS mode, refresh seconds,
	 * colour style, order password flag, auto-test flag, then the station URL bytes.
	 */
	public static void saveStateToRms() {
		// Five single-byte settings are followed by the station string in the platform's default
		// encoding; loadStateFromRms reads this layout back.
		byte[] b = { AppInfo.m_bGprsMode, AppInfo.updatePreTime, AppInfo.styleColor,
				AppInfo.billPassword, AppInfo.autoTestNetSPeed };
		Rms.getInstance().addRecordItem(BytesTools.appendBytes(b, AppInfo.netStation.getBytes()),
				(byte) 53);
	}

	/**
	 * Start-up reading of record 53. The station is always restored: ParseVC tries it first.
	 */
	private void loadStateFromRms() {
		byte[][] rec = Rms.getInstance().getItemAll((byte) 53);
		// An empty record, or one shorter than five bytes, is ignored, and AppInfo keeps its
		// current values.
		if (rec.length > 0 && rec[0].length >= 5) {
			byte[] b = rec[0];
			AppInfo.m_bGprsMode = b[0];
			AppInfo.updatePreTime = b[1];
			AppInfo.styleColor = b[2];
			AppInfo.billPassword = b[3];
			AppInfo.autoTestNetSPeed = b[4];
			if (b.length > 5)
				AppInfo.netStation = new String(b, 5, b.length - 5);
		}
	}

	/**
	 * Loads the menu icons once; called on every grid paint. Each cell is the icon with the entry
	 * name under it (a missing icon leaves the name alone), all cells the same size.
	 */
	public void loadImage() {
		if (menuImages != null)
			return;
		String dir;
		// The icon folder depends on screen width. For example, 540 px picks /res_large/. Without
		// Config.ifSuperSize, the folder is always /res_low/.
		if (Config.ifSuperSize) {
			if (AppInfo.nWidth >= 600)
				dir = "/res_super/";
			else if (AppInfo.nWidth >= 480)
				dir = "/res_large/";
			else
				dir = "/res_middle/";
		} else
			dir = "/res_low/";
		int n = MENU_NAMES.length;
		Image[] icons = new Image[n];
		int iw = 0, ih = 0, tw = 0;
		for (int i = 0; i < n; i++) {
			try {
				icons[i] = Image.createImage(dir + "menu" + i + ".png");
				iw = Math.max(iw, icons[i].getWidth());
				ih = Math.max(ih, icons[i].getHeight());
			} catch (Exception e) {
			}
			tw = Math.max(tw, FontTools.getFontWidth(MENU_NAMES[i]));
		}
		Rect r = gView.show.m_rect;
		// the grid keeps a 10 px scrollbar strip on the right
		int w = Math.min(Math.max(iw, tw) + 4, (r.m_nWidth - 10) / 3);
		// Height fits the icon, one text line and 8 px, capped at a third of the panel height, so
		// the nine entries fit in three rows.
		int h = Math.min(ih + AppInfo.fontHeight + 8, r.m_nHeight / 3);
		Image[] images = new Image[n];
		for (int i = 0; i < n; i++) {
			// Each cell is a mutable image filled with the background colour. The icon is centred
			// 2 px from the top, and the name is centred 3 px above the bottom.
			images[i] = Image.createImage(w, h);
			Graphics g = images[i].getGraphics();
			DrawTools.FillRect(g, new Rect(0, 0, w, h), 0xdff0fd);
			if (icons[i] != null)
				g.drawImage(icons[i], w / 2, 2, Graphics.TOP | Graphics.HCENTER);
			g.setFont(FontTools.getFont());
			DrawTools.DrawString(g, MENU_NAMES[i], (w - FontTools.getFontWidth(MENU_NAMES[i])) / 2,
					h - AppInfo.fontHeight - 3, 0xff000000);
		}
		// menuImages is assigned only after every cell is drawn. If an exception escapes midway,
		// it stays null and the next call tries again.
		menuImages = images;
		grid.appendImage(menuImages);
	}

	public void free() {
		PelveBex.getInstance().setPelveBexItem(null);
		if (grid != null)
			grid.gc();
		// Only gView, tView and wView survive; the grid and the other screens are dropped.
		grid = null;
		menuImages = null;
		qView = null;
		wap = null;
		regView = null;
		sView = null;
		cView = null;
		serverView = null;
		wmView = null;
	}

	/**
	 * Back to the main menu grid. Before start-up is over it goes back to the wait screen instead
	 * and connects again (the operator is chosen by then).
	 */
	public void callSelf() {
		// Before showRegView sets frist, going home restarts the connection instead. The operator
		// is marked as chosen, the cancel flag is cleared and the pending timer is stopped, all
		// before login runs again.
		if (!frist) {
			AppInfo.hasSelectOperator = true;
			AppInfo.ifCancel = false;
			wView.setShow(true);
			wView.cancelTimer();
			wView.login();
			return;
		}
		// The popup menu is rebuilt from nothing: it is closed, reset and emptied, then browse,
		// news flash, special services and exit are added in that order.
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		gView.cleanPM();
		// Back from history or the news flash returns here.
		setMenuBrowse(events, new Integer(EVENT_HOME));
		addExpressInfo(events, new Integer(EVENT_HOME));
		gView.setPM(serverItem);
		addExitApp();

		gView.title.cleanAll();
		gView.setTitle(TITLE);
		loadImage();
		// other screens hide what the show panel held (TradeView.initAllGuis)
		grid.setShow(true);
		gView.setShow();

		// The left side holds 菜单 and then 客服电话. The right side holds 退出, reset because the open
		// popup may have left it showing 取消.
		gView.cleanToolLR();
		gView.setTBLTop(menuItem);
		setToolsBar();
		exitItem.setItem("退出");
		gView.setTBRTop(exitItem);

		setShow(true);
		ifTradeView = false;
	}

	/**
	 * Leaving the grid (or the wait screen) for another screen.
	 */
	private void leave() {
		// leave clears ifTradeView; openTrade sets it again after calling leave.
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		setShow(false);
		ifTradeView = false;
		wView.setShow(false);
	}

	/**
	 * Opens main menu entry index (0 自选股票 .. 8 系统设置).
	 */
	public void SelectMainMenu(int index) {
		// Keeps the grid selection in step when this is called from somewhere other than the grid.
		grid.setSelectIndex(index);
		switch (index) {
		case 0:
		case 1:
		case 2:
			leave();
			// The first three entries share QuoteView: the index picks both its view and its
			// sub-screen.
			qView.setView(gView, index);
			qView.setShow(index);
			break;
		// Trade and system settings call leave themselves, through openTrade and CallSystemView.
		case 3:
			callTradeView();
			break;
		case 4:
			leave();
			openWap(AppInfo.m_sInfoUrl, MENU_NAMES[4], null, null);
			break;
		case 5:
			leave();
			// Global markets and open funds share WorldMarketView and are told apart by 0 and 1.
			wmView.setView(gView, 0);
			break;
		case 6:
			leave();
			wmView.setView(gView, 1);
			break;
		case 7:
			leave();
			cView.setView(this, gView);
			break;
		case 8:
			CallSystemView();
			break;
		}
	}

	private void openWap(String url, String title, GuiCallBackListener back, Object in) {
		Rect r = gView.show.m_rect;
		// A new page is built each time and replaces the previous wap. Back from it fires back
		// with in, which is null for 星河财富.
		wap = new GuiWapPage(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		wap.setBackEvent(back, in);
		wap.setUrl(url);
		wap.setView(this, gView);
		gView.title.cleanAll();
		gView.setTitle(title);
	}

	public void CallSystemView() {
		leave();
		sView.setView(gView);
	}

	/**
	 * Registration or login, after ParseVC has read the server config. Start-up is over from
	 * here: a stored certificate signs in at once, otherwise the registration screen shows.
	 */
	public void showRegView() {
		AppInfo.m_sPhone = RegView.getRegPhone();
		// Set before leave, so target() stops sending paint and input to wView from here on.
		frist = true;
		leave();
		AppInfo.ifShowTicker = false;
		Rect r = gView.show.m_rect;
		regView = new RegView(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		regView.SetGeneralView(gView);
		regView.setMainView(this);
		gView.cleanPM();
		// A stored certificate means the user is already registered. The tool bar is cleared and a
		// cancellable wait page covers the screen while Loging runs. Cancelling comes back through
		// EVENT_LOGIN_CANCEL and opens the registration screen.
		if (RegView.getRegCertificate().length() > 0) {
			gView.cleanToolLR();
			gView.title.cleanAll();
			gView.setTitle(TITLE);
			gView.netWaitView.setText("正在登录，请稍候...");
			gView.netWaitView.addCommandCancel("取消", events, new Integer(EVENT_LOGIN_CANCEL));
			gView.netWaitView.setShow(true);
			regView.Loging();
		} else {
			regView.callBack();
		}
	}

	/**
	 * Asks for confirmation; the box's OK quits.
	 */
	public void exitApp() {
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		// Only the message is set here; quitting happens in the box's own handler.
		gView.infoBox.setMessage(EXIT_MESSAGE);
	}

	private void openTrade() {
		// tView is created on first use and then reused, so its state is kept between visits.
		newTradeView();
		leave();
		tView.setView(gView);
		ifTradeView = true;
		tView.setShow(true);
		// A signed-in session keeps its idle time, so a long absence still asks for the password.
		if (!AppInfo.hasALogin && !AppInfo.hasHKLogin)
			AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
	}

	private void newTradeView() {
		if (tView == null) {
			Rect r = gView.show.m_rect;
			tView = new TradeView(new Rect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight));
		}
	}

	public void callTradeView() {
		openTrade();
		tView.init();
	}

	/**
	 * Straight to the A-share trade login (a wap link that needs one).
	 */
	public void showTradeLogin() {
		openTrade();
		tView.initAllGuis();
		tView.showATrade();
	}

	public void toBuy(String code) {
		newTradeView();
		// The buy screen is requested on the new or reused tView before callTradeView shows and
		// initialises it; toSell and the fund methods follow the same order.
		tView.show2Buy(code);
		callTradeView();
	}

	public void toSell(String code) {
		newTradeView();
		tView.show2Sell(code);
		callTradeView();
	}

	public void fundBuy() {
		newTradeView();
		tView.showFundBuy();
		callTradeView();
	}

	public void fundOrder() {
		newTradeView();
		tView.showFundOrder();
		callTradeView();
	}

	public void fundSell() {
		newTradeView();
		tView.showFundSell();
		callTradeView();
	}

	public void toShowReLoginView() {
		// Only one re-login view shows at a time; a second request while it is showing is ignored.
		if (gView.tReView.isShow())
			return;
		tView.ifShowRe = true;
		tView.showReLoginView();
	}

	public void showHKIndexView(GuiCallBackListener l, Object in) {
		showQuote(l, in, 5, 1);
	}

	public void showWorldIndexView(GuiCallBackListener l, Object in) {
		showQuote(l, in, 5, 2);
	}

	public void showForexView(GuiCallBackListener l, Object in) {
		showQuote(l, in, 5, 8);
	}

	public void showFundView(GuiCallBackListener l, Object in) {
		showQuote(l, in, 6, 3);
	}

	/**
	 * 超越理财: no screen of its own in the tree; shows the bond table (DynamicView 4) in the
	 * fund section.
	 */
	public void showFinancesView(GuiCallBackListener l, Object in) {
		showQuote(l, in, 6, 4);
	}

	/**
	 * view selects QuoteView's section and sub selects its screen, as in SelectMainMenu.
	 */
	private void showQuote(GuiCallBackListener l, Object in, int view, int sub) {
		leave();
		qView.setBackEvent(l, in);
		qView.setView(gView, view);
		qView.setShow(sub);
	}

	/**
	 * Opens the stock detail of code; the server resolves the market (0) and name.
	 */
	public void speedKey(String code) {
		AppInfo.idView.set();
		AppInfo.idView.setStockCode(code, code, (byte) 0, 0);
	}

	/**
	 * Adds "最近浏览" to the popup menu; back from it fires l with in.
	 */
	public void setMenuBrowse(GuiCallBackListener l, Object in) {
		browseBack = l;
		browseIn = in;
		// The item is added again with the last state from setBrowseEnable, because callers
		// rebuild the popup every time.
		browseItem.setEnable(browseEnable);
		gView.setPM(browseItem);
	}

	/**
	 * Enabled once a stock has been viewed.
	 */
	public void setBrowseEnable(boolean b) {
		browseEnable = b;
		browseItem.setEnable(b);
	}

	/**
	 * Adds "返回首页" to the popup menu.
	 */
	public void setMenuCallself() {
		gView.setPM(homeItem);
	}

	/**
	 * Adds "股票快讯" (news flash page) to the popup menu; back from it fires l with in.
	 */
	public void addExpressInfo(GuiCallBackListener l, Object in) {
		expressBack = l;
		expressIn = in;
		gView.setPM(expressItem);
	}

	public void addTopPage() {
		setMenuCallself();
	}

	/**
	 * Adds "退出系统" to the popup menu.
	 */
	public void addExitApp() {
		gView.setPM(exitAppItem);
	}

	/**
	 * Default popup menu: "返回首页" and "退出系统".
	 */
	public void setMenu() {
		setMenuCallself();
		addExitApp();
	}

	/**
	 * Adds the "客服电话" key after the left soft key, once.
	 */
	public void setToolsBar() {
		GuiItem[] left = gView.getTBL();
		// Compares by identity, so calling this after every rebuild never adds the phone key
		// twice.
		for (int i = 0; i < left.length; i++) {
			if (left[i] == phoneItem)
				return;
		}
		gView.setTBL(phoneItem);
	}

	/**
	 * Where paint and input go: the wait screen during start-up, then gView (trade included).
	 * A start-up connection that was cancelled or timed out shows the network error screen.
	 */
	private Gui target() {
		// During start-up, the wait screen gets everything until ifCancel is set. After that gView
		// takes over, and if its show panel is empty, wView's error message is put there first.
		if (!frist && wView.isShow()) {
			if (!AppInfo.ifCancel)
				return wView;
			if (gView.show.getShowObject() == null)
				wView.showErrorMsg();
			return gView;
		}
		// trade screens, their wait page and boxes live in gView; TradeView's own key and pen
		// handlers give every input to its wait page (shown from creation)
		return gView;
	}

	public void paint(Graphics g) {
		// The shared font is set once per frame, so every screen draws with it unless it sets its
		// own.
		g.setFont(FontTools.getFont());
		target().paint(g);
	}

	public boolean onKeyDown(short nKey) {
		return target().onKeyDown(nKey);
	}

	public boolean onKeyUp(short nKey) {
		return target().onKeyUp(nKey);
	}

	public boolean onPenDown(short nX, short nY) {
		return target().onPenDown(nX, nY);
	}

	public boolean onPenMove(short nX, short nY) {
		return target().onPenMove(nX, nY);
	}

	public boolean onPenUp(short nX, short nY) {
		return target().onPenUp(nX, nY);
	}

	private class Events implements GuiCallBackListener {
		public void onCallBack(Object obj) {
			// Every registration passes an Integer event number; any other argument type would
			// throw ClassCastException here.
			switch (((Integer) obj).intValue()) {
			case EVENT_GRID:
				SelectMainMenu(grid.getSelectIndex());
				break;
			case EVENT_MENU:
				gView.popMenu.setShow(true);
				// While the popup is open, the right soft key reads 取消. EVENT_EXIT checks this
				// text to decide between closing the popup and exiting.
				exitItem.setItem("取消");
				break;
			case EVENT_EXIT:
				// "取消" while the popup is open: close it
				if ("取消".equals(exitItem.getItem())) {
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					exitItem.setItem("退出");
				} else
					exitApp();
				break;
			case EVENT_PHONE:
				try {
					// Dials the configured service number; if the request is refused, the error is
					// only printed.
					AppInfo.m_MiDlet.platformRequest("tel:" + AppInfo.m_Number);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case EVENT_BROWSE:
				leave();
				// Back from history fires the listener that setMenuBrowse stored.
				AppInfo.historyView.setBackCommand(browseBack, browseIn);
				AppInfo.historyView.setView(gView, 0);
				break;
			case EVENT_EXPRESS:
				leave();
				openWap(AppInfo.m_sNewsFlash, "股票快讯", expressBack, expressIn);
				break;
			case EVENT_HOME:
				callSelf();
				break;
			case EVENT_SERVER:
				leave();
				serverView.setView(gView);
				break;
			case EVENT_EXIT_APP:
				exitApp();
				break;
			case EVENT_LOGIN_CANCEL:
				// Clears PelveBex's item and hides the wait page, then opens the registration
				// screen.
				PelveBex.getInstance().setPelveBexItem(null);
				gView.netWaitView.setShow(false);
				regView.callBack();
				break;
			}
		}
	}
}
