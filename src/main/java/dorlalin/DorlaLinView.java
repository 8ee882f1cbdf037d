/*
 * Drives the HK and B-share trading screens as a state machine. onCallBack dispatches integer
 * events from the screens it builds and issues requests on the TradeOper; receiveData routes each
 * reply, by the operator's current request type, to the matching screen. setView must be called
 * first, because every screen and request uses gView, tView and oper. Shared state ties requests
 * to replies: query and page hold the list shown and its page, orderEvent tells where an order
 * reply returns, key holds a typed trade key for one request, and modifying sends a quantity reply
 * to the modify screen.
 */
package dorlalin;

import app.AppInfo;

import gui.Gui;
import gui.GuiItem;
import gui.GuiList;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Rms;

import trade.QueryResultListCtrl;
import trade.TradeHead;
import trade.TradeLoginView;
import trade.TradeOper;
import trade.TradeOperCallBackListener;
import trade.TradePasswordModifyView;
import trade.TradeResultBodyPackBase;
import trade.TradeTrustCancelView;
import trade.TradeTurnOverView;
import trade.TradeView;
import view.GeneralView;

/**
 * Hong Kong and B-share trading: login, buy/sell, cancel/modify, queries, IPO, trade key and
 * settings, sent through the HK TradeOper. TradeView hands over to it (showHKTrade); its screens
 * live in gView.show like TradeView's and use TradeView's wait page.
 */
public class DorlaLinView extends Gui implements TradeOperCallBackListener {

	/**
	 * 1 when the HK account needs the trade key (交易密钥), 0 when not.
	 */
	public static int needTradeKey;

	/**
	 * Created once by showLogin and kept across logins; user(), password() and ex() read the
	 * credentials from it, so every request needs it built.
	 */
	public TradeLoginView tLoginView;

	/** order type codes, as DorlaLinBuySellView.tradeTypeElements, and their names in lists */
	private static final String TYPES = "ALESO";
	/**
	 * Index-aligned with TYPES: typeCode maps TYPE_NAMES[i] to TYPES.charAt(i), so 限价盘(LIMIT)
	 * gives "L".
	 */
	private static final String[] TYPE_NAMES = { "竞价限价盘(AL)", "限价盘(LIMIT)", "增强限价盘(ELO)",
			"特别限价盘(SLO)", "竞价盘(AO)" };
	/** RMS record of the remembered HK client id */
	private static final byte RMS_HK_USER = 42;
	private static final String TITLE = "港股交易";
	/**
	 * Order matters: EVENT_MENU dispatches by index, sending 0-3 to the order form, 4-7 to lists,
	 * and 8-10 to IPO, password and setting.
	 */
	private final String[] items = { "1.港股买入", "2.港股卖出", "3.B股买入", "4.B股卖出", "5.撤单改单",
			"6.资金查询", "7.持仓查询", "8.交易查询", "9.新股认购", "10.修改密码", "11.下单密码设置" };

	/**
	 * Event ids, passed as Integer tags to the screens' listeners and coming back through
	 * onCallBack.
	 */
	private static final int EVENT_LOGIN = 1, EVENT_AUTHCODE = 2, EVENT_BACK = 3, EVENT_MENU = 4,
			EVENT_TO_MENU = 5, EVENT_LOGOUT = 6, EVENT_WAIT_CANCEL = 7, EVENT_CODE = 8, EVENT_QUOTE = 9,
			EVENT_ORDER = 10, EVENT_CANCEL = 11, EVENT_ASK_MODIFY = 12, EVENT_MODIFY = 13,
			EVENT_CANCEL_LIST = 14, EVENT_MONEY = 15, EVENT_POSITIONS = 16, EVENT_TODAY = 17,
			EVENT_HISTORY = 18, EVENT_TURNOVER = 19, EVENT_IPO_LIST = 20, EVENT_MY_IPO = 21,
			EVENT_IPO_SINGLE = 22, EVENT_IPO_ORDER = 23, EVENT_IPO_CANCEL = 24, EVENT_IPO_MODIFY = 25,
			EVENT_PASSWORD = 26, EVENT_SETTING = 27, EVENT_KEY = 28, EVENT_PREV = 29, EVENT_NEXT = 30;

	private GeneralView gView;
	private TradeView tView;
	private TradeOper oper;
	/** order types of the account (Y/N for AL, LIMIT, ELO, SLO, AO), from the login */
	private String dorlaLinType;
	private GuiList gList;
	private DorlaLinBuySellView buySell;
	private TradeTrustCancelView trustCancel;
	private QueryResultListCtrl qList;
	private TradeTurnOverView tov;
	private TradeHKIPO ipo;
	private TradePasswordModifyView passwordModify;
	private DorlaLinSetSetingView setting;
	private TradeKeyView keyView;
	/**
	 * Remembered so the menu refocuses the last chosen item when it is shown again.
	 */
	private int menuIndex;
	/** a buy/sell screen TradeView handed over (show2HKBuy...), opened once logged in */
	private int pendingView = -1;
	/**
	 * Code for the pending buy/sell screen; it may be null, and then the form opens without a
	 * code.
	 */
	private String pendingCode;
	/** the list request on show and its page, for the page buttons */
	private int query, page = 1;
	/** the event whose request sent the last order or cancel */
	private int orderEvent;
	/** the trade key typed on TradeKeyView for the request of keyEvent */
	private String key;
	/**
	 * The event that askKey interrupted; EVENT_KEY re-dispatches it once the key is typed.
	 */
	private int keyEvent;
	/** a quantity request asked for the modify screen, not for the order form */
	private boolean modifying;

	public DorlaLinView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView, TradeView tView, TradeOper tradeOper) {
		this.gView = gView;
		this.tView = tView;
		this.oper = tradeOper;
	}

	/**
	 * Only records the request; callSelf opens the screen, after a login if one is needed.
	 */
	public void show2HKBuy(String code) {
		pendingView = DorlaLinBuySellView.HK_BUY_VIEW;
		pendingCode = code;
	}

	public void show2HKSell(String code) {
		pendingView = DorlaLinBuySellView.HK_SELL_VIEW;
		pendingCode = code;
	}

	public void show2BBuy(String code) {
		pendingView = DorlaLinBuySellView.HK_B_BUY_VIEW;
		pendingCode = code;
	}

	public void show2BSell(String code) {
		pendingView = DorlaLinBuySellView.HK_B_SELL_VIEW;
		pendingCode = code;
	}

	/**
	 * The HK login until logged in; then the buy/sell screen handed over, else the HK menu.
	 */
	public void callSelf() {
		// Login comes first; a pending view stays recorded and opens after a successful login,
		// because ASK_LOGIN calls callSelf again.
		if (!AppInfo.hasHKLogin) {
			showLogin();
		} else if (pendingView >= 0) {
			int type = pendingView;
			// Cleared before opening so the handed-over screen opens only once.
			pendingView = -1;
			showBuySell(type, pendingCode);
		} else {
			showMenu();
		}
	}

	public void free() {
		// Drops any request in flight, all cached screens and the login state, so the next
		// callSelf starts at the login form.
		if (oper != null)
			oper.cancelNet();
		tLoginView = null;
		gList = null;
		buySell = null;
		trustCancel = null;
		qList = null;
		tov = null;
		ipo = null;
		keyView = null;
		AppInfo.hasHKLogin = false;
		needTradeKey = 0;
	}

	public void paint(Graphics g) {
	}

	// ---- screens

	private Rect area() {
		// Returns a new Rect with the trade area's bounds, not the area's own object, for each
		// view's constructor.
		Rect r = gView.show.m_rect;
		return new Rect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
	}

	/** Shows g alone in the trade area. */
	private void show(Gui g) {
		// Hides every screen first; the hasObject check appends g only once, so reused screens are
		// not added twice.
		tView.hideAllShows();
		if (!gView.show.hasObject(g))
			gView.show.appendSP(g);
		g.setShow(true);
	}

	private void title(String text) {
		gView.title.cleanAll();
		gView.setTitle(text);
	}

	/**
	 * Replaces both toolbar buttons. Each is as wide as its text; the left one sits at the bar's
	 * left edge and the right one is flush with its right edge.
	 */
	private void toolbar(String left, int leftEvent, String right, int rightEvent) {
		gView.cleanTBL();
		gView.cleanTBR();
		GuiItem l = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth(left), gView.tBar.m_rect.m_nHeight);
		l.setItem(left);
		l.setListener(this, new Integer(leftEvent));
		gView.setTBLTop(l);
		GuiItem r = new GuiItem(gView.tBar.m_rect.m_nRight - FontTools.getFontWidth(right),
				gView.tBar.m_rect.m_nTop, FontTools.getFontWidth(right), gView.tBar.m_rect.m_nHeight);
		r.setItem(right);
		r.setListener(this, new Integer(rightEvent));
		gView.setTBRTop(r);
	}

	private void message(String text) {
		gView.msgBox.setMessage(text);
		gView.msgBox.setShow(true);
	}

	/** The wait page for the request of event; another list than before starts at its page 1. */
	private void waitFor(int event) {
		// The page resets only when the request changes. EVENT_PREV and EVENT_NEXT re-send query,
		// so they keep the page they just changed, while switching from EVENT_POSITIONS to
		// EVENT_MONEY starts at 1.
		if (event != query)
			page = 1;
		query = event;
		tView.showWaitPage(this, EVENT_WAIT_CANCEL);
	}

	/** The login form (client id, account type 20) with a fresh captcha. */
	private void showLogin() {
		// Built once; the remembered client id, if any, comes from the first RMS item and fills
		// the form.
		if (tLoginView == null) {
			tLoginView = new TradeLoginView(area());
			tLoginView.setView(gView, RMS_HK_USER, TradeLoginView.SHOW_TYPE_HK);
			tLoginView.setCallBackListener(this, new Integer(EVENT_LOGIN));
			tLoginView.setVeriryPassListener(this, new Integer(EVENT_AUTHCODE));
			byte[][] u = Rms.getInstance().getItemAll(RMS_HK_USER);
			AppInfo.hasHKStore = u != null && u.length > 0;
			AppInfo.userHKName = AppInfo.hasHKStore ? new String(u[0]) : "";
			tLoginView.init(AppInfo.userHKName, "示范港股");
			tLoginView.setStore(AppInfo.hasHKStore);
		}
		tLoginView.clean();
		showLoginForm();
		// Requests a new captcha at once, under the wait page.
		onCallBack(new Integer(EVENT_AUTHCODE));
	}

	private void showLoginForm() {
		show(tLoginView);
		title(TITLE);
		tLoginView.showMain();
		tLoginView.setBackEvent(this, new Integer(EVENT_BACK));
	}

	private void showMenu() {
		if (gList == null) {
			gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
					gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
			gList.setListener(this, new Integer(EVENT_MENU));
			for (int i = 0; i < items.length; i++) {
				// Items shorter than 8 chars are indented by half their missing width in CJK
				// chars: "1.港股买入" (6 chars) gets one char width, "10.修改密码" (7) gets half, and
				// "11.下单密码设置" (9) gets none.
				int gapX = items[i].length() < 8 ? FontTools.getFont().charWidth('中') * (8 - items[i].length()) / 2 : 0;
				gList.setColors(0xdff0fd, 0x999999, 255, 255);
				gList.appendItem(items[i], gapX);
			}
			gList.setScorll();
		}
		show(gList);
		title(TITLE);
		gList.setFocuseIndex(menuIndex);
		toolbar("退出交易", EVENT_LOGOUT, "返回", EVENT_BACK);
	}

	/** The order form of a view type; a full code given asks for its data at once. */
	private void showBuySell(int type, String code) {
		// The form is built once but reset on every show (free, setViewType, init, clean), and
		// setView passes it the account's order types each time.
		if (buySell == null) {
			buySell = new DorlaLinBuySellView(area());
			buySell.setCallBackListListener(this, new Integer(EVENT_CODE));
			buySell.setCallBackHandListener(this, new Integer(EVENT_QUOTE));
		}
		buySell.setView(gView, dorlaLinType);
		buySell.free();
		buySell.setViewType(type);
		buySell.init(null);
		buySell.clean();
		show(buySell);
		buySell.setTitle();
		buySell.setOrderEvent(this, new Integer(EVENT_ORDER));
		buySell.setBackEvent(this, new Integer(EVENT_TO_MENU));
		if (code != null)
			buySell.setStockID(code);
	}

	private void showIPO() {
		// Built once with one listener per IPO action; ipo.callSelf then opens its own first
		// screen.
		if (ipo == null) {
			ipo = new TradeHKIPO(area());
			ipo.setIPOListener(this, new Integer(EVENT_IPO_LIST));
			ipo.setMyIPOListener(this, new Integer(EVENT_MY_IPO));
			ipo.setIPOSingleListener(this, new Integer(EVENT_IPO_SINGLE));
			ipo.setOrderIPOListener(this, new Integer(EVENT_IPO_ORDER));
			ipo.setIPOCancel(this, new Integer(EVENT_IPO_CANCEL));
			ipo.setIPOModify(this, new Integer(EVENT_IPO_MODIFY));
		}
		ipo.setView(gView, this);
		show(ipo);
		ipo.callSelf();
		ipo.setBackEvent(this, new Integer(EVENT_TO_MENU));
	}

	/**
	 * With the trade key on, the request of event asks for the key on TradeKeyView first (true:
	 * the key screen shows, the request waits for its 确定).
	 */
	private boolean askKey(int event) {
		// No key screen when the key is off or already typed for this request; orderPassword
		// consumes the key, so each request asks again.
		if (needTradeKey != 1 || key != null)
			return false;
		keyEvent = event;
		if (keyView == null) {
			keyView = new TradeKeyView(area());
			keyView.setView(gView);
		}
		keyView.clean();
		show(keyView);
		keyView.setTitle("请输入下单密码");
		keyView.setOrderEvent(this, new Integer(EVENT_KEY));
		keyView.setBackEvent(this, new Integer(EVENT_TO_MENU));
		return true;
	}

	/** The password an order carries: the trade key typed for it, else the login password. */
	private String orderPassword() {
		// Consumes the typed key so it serves one request only.
		String p = key != null ? key : tLoginView.getPassWord();
		key = null;
		return p;
	}

	private int ex() {
		return tLoginView.getUserType();
	}

	private String user() {
		return tLoginView.getUserName();
	}

	private String password() {
		return tLoginView.getPassWord();
	}

	/** yyyymmdd of the server's clock (the config's SyncTime) */
	private static String today() {
		return AppInfo.m_curYear + AppInfo.m_curMonth + AppInfo.m_curDay;
	}

	/** Order type code of a list's type name ("" when not one). */
	private static String typeCode(String name) {
		for (int i = 0; i < TYPE_NAMES.length; i++)
			if (TYPE_NAMES[i].equals(name))
				return String.valueOf(TYPES.charAt(i));
		return "";
	}

	/** Side of an order request: 0/1 buy/sell of a HK stock (5 digits), 2/3 of a B share. */
	private static String side(String code, boolean buy) {
		// Five-digit codes count as HK, so "00700" gives "0" to buy and "1" to sell; any other
		// length gives "2" or "3".
		return String.valueOf((code.length() == 5 ? 0 : 2) + (buy ? 0 : 1));
	}

	/** The quantity request (hc buy, hd sell) of a code; realHQ "1" asks for a real-time quote. */
	private void askNumber(String code, boolean buy, String realHQ) {
		// Buy and sell use separate requests; their replies arrive as ASK_HK_BUYNUM or
		// ASK_HK_SALNUM.
		if (buy)
			oper.AskHKBuyNum(ex(), user(), password(), code, side(code, true), realHQ, false, this);
		else
			oper.AskHKSalNum(ex(), user(), password(), code, side(code, false), realHQ, false, this);
	}

	private boolean buyView() {
		return buySell.curViewType() == DorlaLinBuySellView.HK_BUY_VIEW
				|| buySell.curViewType() == DorlaLinBuySellView.HK_B_BUY_VIEW;
	}

	/** Column title of a reply's row 0 -> its value in row 1, "" when absent. */
	private static String value(String[][] data, String title) {
		// Finds the header cell in row 0 and takes the same column of row 1, so
		// [["产品类型","TRADEKEY"],["YYNNY","1"]] gives "1" for TRADEKEY; a reply without a data row
		// gives "".
		for (int i = 0; data != null && data.length > 1 && i < data[0].length; i++)
			if (data[0][i].equals(title))
				return data[1][i];
		return "";
	}

	private String cell(TradeTrustCancelView v, String column) {
		// The selected row's cell under the named column of the cancel list.
		return v.getSubItemText(v.getSelectIndex(), v.getColumnIndex(column));
	}

	// ---- events

	public void onCallBack(Object event) {
		if (!(event instanceof Integer))
			return;
		int e = ((Integer) event).intValue();
		switch (e) {
		case EVENT_AUTHCODE:
			waitFor(e);
			oper.AskAuthCode("0", "4", "0", this);
			break;
		case EVENT_LOGIN:
			// Both fields must be non-blank before the login request is sent.
			if (user() == null || user().trim().length() < 1 || password() == null || password().trim().length() < 1) {
				message("登录内容不能为空");
				break;
			}
			waitFor(e);
			oper.AskHKLogin(ex(), user(), password(), String.valueOf(tLoginView.getLoginType()),
					tLoginView.getAuthCode(), 1, TradeOper.S_LANG, "", this);
			break;
		case EVENT_BACK:
			// Leaving the HK view cancels any request and returns control to TradeView.
			oper.cancelNet();
			setShow(false);
			tView.callSelf();
			break;
		case EVENT_LOGOUT:
			oper.cancelNet();
			AppInfo.hasHKLogin = false;
			needTradeKey = 0;
			buySell = null;	// the next login's form lists that account's order types
			tLoginView.clean();
			setShow(false);
			tView.callSelf();
			break;
		case EVENT_WAIT_CANCEL:
			oper.cancelNet();
			tView.hideWaitPage();
			modifying = false;
			// After a cancelled wait, goes back to the login form when not logged in; otherwise
			// callSelf reopens the pending form or the menu.
			if (!AppInfo.hasHKLogin)
				showLoginForm();
			else
				callSelf();
			break;
		case EVENT_TO_MENU:
			// Returning to the menu drops any typed key and hides cPanle and popMenu.
			oper.cancelNet();
			key = null;
			gView.cPanle.setShow(false);
			gView.popMenu.setShow(false);
			showMenu();
			break;
		case EVENT_MENU:
			menuIndex = gList.getCurIndex();
			page = 1;
			// Indices 0-3 pass on as the view type itself; 4-7 map through the array, so index 6
			// gives [2] = EVENT_POSITIONS. A fresh menu choice always starts at page 1.
			if (menuIndex < 4)
				showBuySell(menuIndex, null);
			else if (menuIndex == 8)
				showIPO();
			else if (menuIndex == 9)
				showPassword();
			else if (menuIndex == 10)
				showSetting();
			else
				onCallBack(new Integer(new int[] {EVENT_CANCEL_LIST, EVENT_MONEY, EVENT_POSITIONS, EVENT_TODAY}[menuIndex - 4]));
			break;
		case EVENT_PREV:
		case EVENT_NEXT:
			// Changes the page and re-sends the list request held in query; waitFor keeps that
			// page because the request is unchanged.
			page += e == EVENT_NEXT ? 1 : -1;
			onCallBack(new Integer(query));
			break;
		case EVENT_KEY:
			// An empty key is rejected and cleared, so askKey shows the key screen again;
			// otherwise the interrupted request runs and finds key set.
			key = keyView.getKey();
			if (key == null || key.length() == 0) {
				key = null;
				message("请输入下单密码");
				break;
			}
			onCallBack(new Integer(keyEvent));
			break;

		// buy and sell
		case EVENT_CODE:
			if (buySell.getStockID() == null || buySell.getStockID().length() == 0)
				break;
			// A quantity reply after this fills the order form rather than the modify screen.
			modifying = false;
			buySell.ifreInitPrice = true;
			waitFor(e);
			askNumber(buySell.getStockID(), buyView(), "0");
			break;
		case EVENT_QUOTE:
			// Refreshes with a real-time quote ("1") without showing the wait page.
			if (buySell.getStockID() != null && buySell.getStockID().length() > 0)
				askNumber(buySell.getStockID(), buyView(), "1");
			break;
		case EVENT_ORDER: {
			// With the trade key on, the order carries the form's trade password field; otherwise
			// it carries the login password.
			String pass = needTradeKey == 1 ? buySell.tradePassword.getMessage() : password();
			if (buySell.getStockID() == null || buySell.getStockID().length() == 0) {
				message("请输入股票代码");
			} else if (buySell.getTradeSize() == null || buySell.getTradeSize().length() == 0) {
				message("请输入委托数量");
			} else if (pass == null || pass.length() == 0) {
				message("请输入下单密码");
			} else {
				// orderEvent tells the ASK_HK_TREADE_ORDER reply to refresh the form's quantity
				// after a success.
				orderEvent = e;
				waitFor(e);
				oper.AskHKBuySal(ex(), user(), pass, buySell.getStockID(), buySell.getTradeSide(buySell.curViewType()),
						buySell.getPrice(), buySell.getTradeSize(), buySell.getTradeTypeID(), "", this);
			}
			break;
		}

		// cancel and modify
		case EVENT_CANCEL_LIST:
			waitFor(e);
			oper.AskHKTrustCancelQuery(ex(), user(), password(), page, this);
			break;
		case EVENT_CANCEL: {
			String no = cell(trustCancel, "委托编号");
			// Nothing selected gives null and stops here; askKey may also defer the cancel until
			// the key is typed.
			if (no == null || askKey(e))
				break;
			orderEvent = e;
			// Waits under EVENT_CANCEL_LIST so the list's page is kept for the reload the reply
			// triggers.
			waitFor(EVENT_CANCEL_LIST);
			oper.AskHKTrustCancel(ex(), user(), orderPassword(), no, typeCode(cell(trustCancel, "委托类型")), this);
			break;
		}
		case EVENT_ASK_MODIFY:
			if (cell(trustCancel, "证券代码") == null)
				break;
			// modifying routes the quantity reply to trustCancel.showModifyView instead of the
			// order form.
			modifying = true;
			waitFor(EVENT_CANCEL_LIST);
			// The side comes from the row's 买卖标志 cell: 买入 asks for the buy quantity, anything else
			// for the sell quantity.
			askNumber(cell(trustCancel, "证券代码"), "买入".equals(cell(trustCancel, "买卖标志")), "0");
			break;
		case EVENT_MODIFY: {
			TradeTrustModifyView m = trustCancel.tMview;
			if (m == null || askKey(e))
				break;
			orderEvent = e;
			waitFor(EVENT_CANCEL_LIST);
			// A modify is an order request that carries the original order id as its last field.
			oper.AskHKBuySal(ex(), user(), orderPassword(), m.code, side(m.code, "买入".equals(m.side)), m.getPrice(),
					m.getVolume(), typeCode(m.tradeType), m.orderID, this);
			break;
		}

		// queries
		case EVENT_MONEY:
			waitFor(e);
			oper.AskHKFund(ex(), user(), password(), this);
			break;
		case EVENT_POSITIONS:
			waitFor(e);
			oper.AskHKHaveStock(ex(), user(), password(), page, this);
			break;
		case EVENT_TODAY:
		case EVENT_HISTORY:
			// Built once; both labels call back here, EVENT_TODAY for today and EVENT_HISTORY for
			// the history.
			if (tov == null) {
				Rect r = area();
				tov = new TradeTurnOverView(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
				tov.setView(gView, TradeTurnOverView.TRADE_TURNOVER_VIEW_HK);
				tov.setCallBackLabelEventListener(this, new Integer(EVENT_TODAY));
				tov.setCallBackLabelEventListener2(this, new Integer(EVENT_HISTORY));
			}
			page = 1;
			tov.setCurLabel(e == EVENT_TODAY ? TradeTurnOverView.Today_LABEL : TradeTurnOverView.History_HK_LABEL);
			if (e == EVENT_TODAY) {
				onCallBack(new Integer(EVENT_TURNOVER));
			} else {
				// the dates of the history, asked with its 确定
				tov.initCale();
				tov.setTitle();
				tov.setOrderEvent(this, new Integer(EVENT_TURNOVER));
			}
			break;
		case EVENT_TURNOVER:
			waitFor(e);
			// Branches on the current label: today's list needs only the page, while the history
			// also needs the start and end dates chosen on tov.
			tov.getTodayTime();
			if (tov.curLabel.getLable().equals(TradeTurnOverView.Today_LABEL))
				oper.AskHKCurTurnover(ex(), user(), password(), page, this);
			else
				oper.AskHKTurnover(ex(), user(), password(), tov.getStartTime(), tov.getEndTime(), page, this);
			break;

		// IPO
		case EVENT_IPO_LIST:
			waitFor(e);
			oper.AskHKIPOList(ex(), user(), password(), today(), "", page, this);
			break;
		case EVENT_MY_IPO:
			waitFor(e);
			oper.AskHKMyIPOList(ex(), user(), password(), page, this);
			break;
		case EVENT_IPO_SINGLE:
			// waitFor(query) keeps the current IPO list and its page for the page buttons.
			waitFor(query);
			oper.AskHKSingleIPOList(ex(), user(), password(), ipo.getCode(), this);
			break;
		case EVENT_IPO_ORDER:
		case EVENT_IPO_MODIFY: {
			TradeIPOOrderView o = ipo.tOrderView;
			if (o == null)
				break;
			if (o.getOrderNum() == null) {
				message("请选择申请股数");
				break;
			}
			if (askKey(e))
				break;
			orderEvent = e;
			waitFor(query);
			// IPO applications are buy orders (side "0"); a modify passes the order id, a new
			// order an empty one.
			oper.AskHKBuySal(ex(), user(), orderPassword(), o.getCode(), "0", o.getPricePer(), o.getOrderNum(),
					o.getOrderType(), e == EVENT_IPO_MODIFY ? o.getOrderID() : "", this);
			break;
		}
		case EVENT_IPO_CANCEL: {
			String id = ipo.getInfo("申请编号");
			if (id == null || id.length() == 0 || askKey(e))
				break;
			orderEvent = e;
			// An application type containing 融资 cancels as "J", any other as "I".
			String type = ipo.getInfo("申请类型").indexOf("融资") >= 0 ? "J" : "I";
			// Waits as EVENT_MY_IPO because the reply reloads that list.
			waitFor(EVENT_MY_IPO);
			oper.AskHKTrustCancel(ex(), user(), orderPassword(), id, type, this);
			break;
		}

		// password and trade key setting
		case EVENT_PASSWORD: {
			String check = passwordModify.canConfirm(password());
			// canConfirm returns "OK" or the message to show.
			if (!check.equals("OK")) {
				message(check);
				break;
			}
			waitFor(e);
			oper.AskHKModifyPassword(ex(), user(), password(), passwordModify.getOldLoginPassword(),
					passwordModify.getNewLoginPassword(), passwordModify.getOldTradePassword(),
					passwordModify.getNewTradePassword(), this);
			break;
		}
		case EVENT_SETTING:
			if (askKey(e))
				break;
			waitFor(e);
			// The choice is sent under TRADEKEY and, on success, becomes needTradeKey.
			oper.AskHKSetSetting(ex(), user(), orderPassword(), "TRADEKEY", setting.getSelectChoice(), this);
			break;
		}
	}

	private void showPassword() {
		// Built anew on every open, unlike the cached screens.
		passwordModify = new TradePasswordModifyView(area());
		passwordModify.setView(gView, TradePasswordModifyView.SHOW_HK_VIEW);
		passwordModify.init();
		passwordModify.setCallbackPasswordConfirmListener(this, new Integer(EVENT_PASSWORD));
		show(passwordModify);
		passwordModify.setTitle();
		passwordModify.setOrderEvent();
		passwordModify.setBackEvent(this, new Integer(EVENT_TO_MENU));
	}

	private void showSetting() {
		// Built anew on every open, unlike the cached screens.
		setting = new DorlaLinSetSetingView(area());
		setting.init(gView);
		show(setting);
		setting.setTitle();
		setting.setOrderEvent(this, new Integer(EVENT_SETTING));
		setting.setBackEvent(this, new Integer(EVENT_TO_MENU));
	}

	// ---- replies

	public void receiveData(TradeHead pack, TradeResultBodyPackBase body) {
		// Every reply first clears the wait page.
		tView.hideWaitPage();
		String code = body.m_sResultCode, msg = body.m_sResultMsg;
		String[][] data = body.m_sData;
		boolean ok = code.equals("0000"), more = "1".equals(pack.NextPages);
		// A 6002 result from any request drops the HK login and returns to the login form with the
		// server's message.
		if (code.equals("6002")) {
			AppInfo.hasHKLogin = false;
			message(msg);
			showLogin();
			return;
		}
		// Routing uses oper's current request type, not the event that sent the request.
		switch (oper.getCurTradeOperType()) {
		case TradeOper.ASK_GETAUTHCODE:
			// The captcha arrives in row 1, column 0; a reply without a data row shows the failure
			// message.
			if (data != null && data.length > 1) {
				tLoginView.ifHaveVer = true;
				tLoginView.setAuthCode(data[1][0]);
				tLoginView.reinit();
			} else {
				message(msg);
			}
			break;
		case TradeOper.ASK_LOGIN:
			if (!ok) {
				showLoginForm();
				message(msg);
				break;
			}
			AppInfo.hasHKLogin = true;
			// The order types and the trade-key flag come from the login reply's columns, read
			// through value().
			dorlaLinType = value(data, "产品类型");
			needTradeKey = "1".equals(value(data, "TRADEKEY")) ? 1 : 0;
			AppInfo.hasHKStore = tLoginView.hasStore();
			// The stored id is always deleted, then re-added only when the form's store box is on.
			Rms.getInstance().delRecordItem(RMS_HK_USER);
			if (AppInfo.hasHKStore)
				Rms.getInstance().addRecordItem(user().getBytes(), RMS_HK_USER);
			AppInfo.userHKName = AppInfo.hasHKStore ? user() : "";
			callSelf();
			break;
		case TradeOper.ASK_HK_BUYNUM:
		case TradeOper.ASK_HK_SALNUM:
			// Cleared here so only one reply goes to the modify screen.
			if (modifying) {
				modifying = false;
				if (ok)
					trustCancel.showModifyView(value(data, "最小价格差"), value(data, "最近价格"), value(data, "每手股数"));
				else
					message(msg);
			} else if (ok) {
				buySell.setBuySellInfo(data);
			} else {
				// A failed quantity request clears the form and shows the message.
				buySell.clean();
				message(msg);
			}
			break;
		case TradeOper.ASK_HK_TREADE_ORDER:
			message(msg);
			if (!ok)
				break;
			// After a successful order, a form order refreshes its quantity, a modify reloads the
			// cancel list, and anything else (an IPO order) reopens the IPO screen.
			if (orderEvent == EVENT_ORDER) {
				buySell.cleanPassWord();
				askNumber(buySell.getStockID(), buyView(), "0");
			} else if (orderEvent == EVENT_MODIFY) {
				onCallBack(new Integer(EVENT_CANCEL_LIST));
			} else {
				showIPO();
			}
			break;
		case TradeOper.ASK_HK_TRUSTCANCEL:
			message(msg);
			// The list reloads whether or not the cancel succeeded.
			onCallBack(new Integer(orderEvent == EVENT_IPO_CANCEL ? EVENT_MY_IPO : EVENT_CANCEL_LIST));
			break;
		case TradeOper.ASK_HK_MODIFY_PASSWORD:
			message(msg);
			if (ok) {
				// Passes the new login password to tLoginView, which password() reads for later
				// requests.
				tLoginView.setNewPassWord(passwordModify.getNewLoginPassword());
				showMenu();
			}
			break;
		case TradeOper.ASK_HK_SET_SETTING:
			message(msg);
			if (ok) {
				needTradeKey = Integer.parseInt(setting.getSelectChoice());
				showMenu();
			}
			break;
		default:
			// All remaining request types are list queries, shown by showList.
			if (ok)
				showList(oper.getCurTradeOperType(), data, more);
			else
				message(msg);
		}
	}

	/** A query's rows on their screen, with page buttons where there are pages. */
	private void showList(int request, String[][] data, boolean more) {
		// The previous button appears past page 1; the next button appears only when the reply's
		// NextPages is "1".
		Integer prev = page > 1 ? new Integer(EVENT_PREV) : null, next = more ? new Integer(EVENT_NEXT) : null;
		switch (request) {
		case TradeOper.ASK_HK_TRUSTCANCELQUERY:
			// Built once with listeners for cancel, modify quantity, modify and its own reload.
			if (trustCancel == null) {
				trustCancel = new TradeTrustCancelView(area());
				trustCancel.setView(gView, TradeTrustCancelView.HK_TYPE);
				trustCancel.setCallBackListener(this, new Integer(EVENT_CANCEL));
				trustCancel.setAskSalNumListener(this, new Integer(EVENT_ASK_MODIFY));
				trustCancel.setModifyListener(this, new Integer(EVENT_MODIFY));
				trustCancel.setShowSelfListener(this, new Integer(EVENT_CANCEL_LIST));
			}
			trustCancel.init(data);
			if (prev != null)
				trustCancel.addPrePageButton(this, prev);
			if (next != null)
				trustCancel.addNextPageButton(this, next);
			show(trustCancel);
			trustCancel.setTitle();
			trustCancel.setOrderEvent();
			trustCancel.setBackEvent(this, new Integer(EVENT_TO_MENU));
			break;
		case TradeOper.ASK_HK_FUND:
		case TradeOper.ASK_HK_HAVESTOCK:
			if (qList == null) {
				qList = new QueryResultListCtrl(area());
				qList.setView(gView);
			}
			qList.init(data);
			if (prev != null)
				qList.addPrePageButton(this, prev);
			if (next != null)
				qList.addNextPageButton(this, next);
			show(qList);
			title(request == TradeOper.ASK_HK_FUND ? "资金查询" : "持仓查询");
			qList.setBackEvent(this, new Integer(EVENT_TO_MENU));
			break;
		case TradeOper.ASK_HK_CURTURNOVER:
		case TradeOper.ASK_HK_TURNOVER:
			// tov is built by EVENT_TODAY or EVENT_HISTORY before any turnover request, so it is
			// set here.
			tov.init(data);
			if (prev != null)
				tov.addPrePageButton(this, prev);
			if (next != null)
				tov.addNextPageButton(this, next);
			show(tov);
			tov.setTitle();
			gView.cleanTBL();
			tov.setFreshEvent(this, new Integer(EVENT_TURNOVER));
			tov.setBackEvent(this, new Integer(EVENT_TO_MENU));
			break;
		case TradeOper.ASK_HK_IPOLIST:
		case TradeOper.ASK_HK_MYIPOLIST:
			show(ipo);
			gView.cleanTBL();
			ipo.showIPOList(data, request == TradeOper.ASK_HK_IPOLIST ? TradeHKIPO.SHOW_IPO_LIST : TradeHKIPO.SHOW_MY_IPO_LIST);
			if (prev != null)
				ipo.setIPOListPre(this, prev);
			if (next != null)
				ipo.setIPOListNext(this, next);
			break;
		// A single IPO's details replace the list on the IPO screen.
		case TradeOper.ASK_HK_PREIPOLIST:
			show(ipo);
			ipo.showSingleIPO(data);
			break;
		}
	}

	public void timeOut() {
		tView.hideWaitPage();
		// Clears modifying so a later quantity reply is not sent to the modify screen.
		modifying = false;
		message("网络连接失败：请到个性设置中进行网络设置。点击确定进入网络设置");
	}

	public void cancel() {
		tView.hideWaitPage();
		// Clears modifying so a later quantity reply goes to the order form.
		modifying = false;
	}
}
