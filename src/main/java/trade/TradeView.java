/*
 * Drives the trading module: a market-type list, a login form and a numbered function menu, from
 * which child screens for orders, cancellations, queries and transfers are opened. Child screens
 * and dialogs report user actions as Integer event codes to onCallBack, which checks input, shows
 * the wait page and sends one request through TradeOper. The reply reaches receiveData, which
 * switches on the operation type TradeOper last sent and fills or re-shows the matching screen.
 * Paging counters, tradeType and the isBack, isCancled and askQuery flags carry state between
 * these steps. setView must run before init, because every path draws into the GeneralView it
 * stores.
 */
package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiMsgBox;
import java.util.Hashtable;
import java.util.Vector;
import trade.Fund.FundView;
import trade.QuoteTransfer.QuoteTransferMainView;
import trade.buyback.TradeBuyBackView;
import trade.manage.TradeMoneyManageView;
import trade.token.TokenMain;
import dorlalin.DorlaLinView;
import view.GeneralView;
import app.AppInfo;
import gui.Rect;
import java.io.UnsupportedEncodingException;
import tools.FontTools;
import tools.Rms;
import view.IndividualView;
import javax.microedition.lcdui.Graphics;
import tools.StringTools;
import wml.GuiWapPage;
import tools.DrawTools;

/**
 * 交易主view
 */

public class TradeView extends Gui implements GuiCallBackListener,
		TradeOperCallBackListener {

	/**
	 * Screen frame this controller draws into: its show area holds every child view, tBar is the
	 * bottom toolbar, title the header and msgBox the shared message box. It is stored by setView;
	 * paint, the input handlers, hideAllShows and the wait-page methods check it for null, while
	 * the other methods assume setView has already run.
	 */
	public GeneralView gView;

	/**
	 * Child screens are created lazily, usually inside the onCallBack branch or the receiveData
	 * case that first needs them, and free sets most of them back to null so a new session
	 * rebuilds them with fresh listeners.
	 */
	private QueryRequestView tQuery;
	private TradeTurnOverView tTov;
	private TradeUserInfoModifyView userInfoModify;
	private TradePasswordModifyView passwordModify;
	private TradeTrustView tTrust;
	private TradeTrustCancelView tTrustCancel;
	private TradeBuySellView tBuySell;
	/**
	 * Confirmation dialog for orders, exercises, cancellations, transfers and logout. It is
	 * created on demand, inset from the show area by gapX and gapY, and deleteOrderMsg removes it
	 * and sets it to null, so every confirmation branch checks for null and rebuilds it. While it
	 * is showing it receives key and pen input before gView does.
	 */
	public GuiMsgBox gOrderBox;
	private TradeWarrantView tWarrant;
	private Trade2BankView t2Bank;
	private TradeFundStockView tFundStock;
	private QueryResultListCtrl qResultList;
	/**
	 * Login form. Besides logging in, its getUserType, getUserName and getPassWord supply the
	 * credentials attached to the requests sent from onCallBack, so it has to stay non-null for
	 * the whole session; free sets it to null and showATrade builds a new one.
	 */
	public TradeLoginView tLoginView;
	public DorlaLinView tHKView;
	private TradeBuyBackView m_TradeBuyBackView;
	private QuoteTransferMainView qtMainView;
	private TradeMoneyManageView m_TestBankMainView;
	private TokenMain tokenMain;
	private FundView fundView;
	/**
	 * Both flags come from the login reply (case 4097): multi-bank when the MULTI_BANK column is
	 * "1", token when the function-entry string contains 'T'. They pick one of the four menu
	 * arrays and drive the row-index shifts in events 10000 and 10028.
	 */
	private boolean m_bIsMultiBank;
	private boolean m_bIsActionToken;
	private GuiList mainList;
	/**
	 * Event object handed back to backFrom when the buy/sell view's back button is pressed after a
	 * jump from quote transfer; set together with backFrom by show2Buy and show2Sell.
	 */
	private Object backInput;
	/**
	 * When set and already logged in, showATrade draws the function menu and then lays the
	 * re-login view over it.
	 */
	public boolean ifShowRe;
	/**
	 * Field map built from the last 4108/4109 quantity reply, keyed by the titles in row 0. The
	 * risk-notice branch (10091) reads and removes its 风险提示 entry, and 100092 passes the remaining
	 * map to the buy/sell view.
	 */
	Hashtable tradeInfo;

	/**
	 * Event codes passed as Integer objects to onCallBack. The values from 10000 to 10046 run one
	 * after another, and onCallBack and the listener registrations mostly compare against or pass
	 * the literal numbers rather than these names, so a change here must be matched at every
	 * literal use.
	 */
	private final int EVENT_SHOW_QUERY_REQUEST_VIEW = 10000;

	public final int EVENT_SHOW_ITSELF = 10001;

	private final int EVENT_USERINFO_MODIFY_CONFIRM = EVENT_SHOW_ITSELF + 1;

	private final int EVENT_BACK = EVENT_USERINFO_MODIFY_CONFIRM + 1;

	private final int EVENT_2BANK_QUERY_CONFIRM = EVENT_BACK + 1;

	private final int EVENT_2BANK_CONFIRM = EVENT_2BANK_QUERY_CONFIRM + 1;

	private final int EVENT_FUNK_STOCK_CHOICE = EVENT_2BANK_CONFIRM + 1;

	private final int EVENT_2BANK_ORDER = EVENT_FUNK_STOCK_CHOICE + 1;

	private final int EVENT_SELECT_TRUST_CANCEL = EVENT_2BANK_ORDER + 1;

	private final int EVENT_BANK_FLOWING_QUERY_NEXT_PAGE = EVENT_SELECT_TRUST_CANCEL + 1;

	private final int EVENT_BANK_FLOWING_QUERY_PRE_PAGE = EVENT_BANK_FLOWING_QUERY_NEXT_PAGE + 1;

	private final int EVENT_STOCK_HOLD_QUERY_NEXT_PAGE = EVENT_BANK_FLOWING_QUERY_PRE_PAGE + 1;

	private final int EVENT_STOCK_HOLD_QUERY_PRE_PAGE = EVENT_STOCK_HOLD_QUERY_NEXT_PAGE + 1;

	private final int EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE = EVENT_STOCK_HOLD_QUERY_PRE_PAGE + 1;

	private final int EVENT_TRUST_CANCEL_QUERY_PRE_PAGE = EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE + 1;

	private final int EVENT_QUERY_NEXT_PAGE = EVENT_TRUST_CANCEL_QUERY_PRE_PAGE + 1;

	private final int EVENT_QUERY_PRE_PAGE = EVENT_QUERY_NEXT_PAGE + 1;

	private final int EVENT_QUERY_REQUEST = EVENT_QUERY_PRE_PAGE + 1;

	private final int EVENT_PASSWORD_MODIFY_ORDER = EVENT_QUERY_REQUEST + 1;

	private final int EVENT_WARRANT_ORDER = EVENT_PASSWORD_MODIFY_ORDER + 1;

	private final int EVENT_TRADE_ORDER = EVENT_WARRANT_ORDER + 1;

	private final int EVENT_TRUST_CANCEL_CONFIRM = EVENT_TRADE_ORDER + 1;

	private final int EVENT_WARRANT_CONFRIM = EVENT_TRUST_CANCEL_CONFIRM + 1;

	private final int EVENT_ORDER_CONFIRM = EVENT_WARRANT_CONFRIM + 1;

	private final int EVENT_CANCEL = EVENT_ORDER_CONFIRM + 1;

	private final int EVENT_TRADE_WARRANT = EVENT_CANCEL + 1;

	private final int EVENT_NET_TRADE = EVENT_TRADE_WARRANT + 1;

	private final int EVENT_STOCK_LIST = EVENT_NET_TRADE + 1;

	private final int EVENT_TRADE_LIST = EVENT_STOCK_LIST + 1;

	private final int EVENT_LOGIN = EVENT_TRADE_LIST + 1;

	private final int EVENT_WAIT_CANCEL = EVENT_LOGIN + 1;

	private final int EVENT_ASK_AREAID = EVENT_WAIT_CANCEL + 1;

	private final int EVENT_ASK_DIVISIONID = EVENT_ASK_AREAID + 1;

	private final int EVENT_CHANGE_LOGIN_TYPE = EVENT_ASK_DIVISIONID + 1;

	private final int EVENT_TRUST = EVENT_CHANGE_LOGIN_TYPE + 1;

	private final int EVENT_TRUST_ORDER = EVENT_TRUST + 1;

	private final int EVENT_TURNOVER = EVENT_TRUST_ORDER + 1;

	private final int EVENT_TURNOVER_ORDER = EVENT_TURNOVER + 1;

	private final int EVENT_TRUST_NEXTPAGE = EVENT_TURNOVER_ORDER + 1;

	private final int EVENT_TRUST_PREPAGE = EVENT_TRUST_NEXTPAGE + 1;

	private final int EVENT_TURNOVER_NEXTPAGE = EVENT_TRUST_PREPAGE + 1;

	private final int EVENT_TURNOVER_PREPAGE = EVENT_TURNOVER_NEXTPAGE + 1;

	private final int EVENT_BACK_FROM_QTMAIN = EVENT_TURNOVER_PREPAGE + 1;

	private final int EVENT_TRADE_SELECT_LIST = EVENT_BACK_FROM_QTMAIN + 1;

	private final int EVENT_ASK_AUTHCODE = EVENT_TRADE_SELECT_LIST + 1;

	private final int EVENT_EXIT = EVENT_ASK_AUTHCODE + 1;

	private final int EVENT_TRUST_CANCEL_REQUEST = EVENT_EXIT + 1;

	/**
	 * Codes outside the consecutive run; each has its own literal branch in onCallBack (10080
	 * password form, 10053/10063 buyback history, 10054 back to the buyback menu).
	 */
	private final int EVENT_CHANGE_PASSWORD_LIST = 10080;

	public final int EVENT_BUYBACK_HISTROY_QUERY = 10053;

	private final int EVENT_BACKTO_BUYBACK_MENU = 10054;

	public final int EVENT_BUYBACK_HISTROY_DEAL_QUERY = 10063;

	// 银证转账

	private final int EVENT_BANK_GJ = 10048;

	/**
	 * Bank-transfer (银证转账) codes: 10047 and 10048 open the transfer and collection confirmations,
	 * 10050 and 10049 send them, 10051 and 10052 hide the dialog.
	 */
	private final int EVENT_BANK_ZZCONFIRM = 10050;

	private final int EVENT_BANK_ZZ = 10047;

	private final int EVENT_ZZCANCEL = 10051;

	private final int EVENT_BANK_GJCONFIRM = 10049;

	private final int EVENT_GJCANCEL = 10052;

	/**
	 * 10082 asks for confirmation before logout and 10081 performs it by calling free and
	 * returning to the application's main view.
	 */
	private final int EVENT_LOGOUT = 10081;
	public final int EVENT_SHOW_LOGOUTVIEW = 10082;

	// 中登公告
	public final int EVENT_SHOW_NOTICE = 100090;
	// 风险公告
	public final int EVENT_SHOW_RISK_NOTICE = 10091;
	/**
	 * The notice codes have six digits except EVENT_SHOW_RISK_NOTICE (10091); onCallBack tests
	 * exactly these values, so they must not be normalized to five digits on one side only.
	 */
	public final int EVENT_SHOW_RISK_NOTICE_CONFIRM = 100092;
	public final int EVENT_SHOW_RISK_NOTICE_CANCEL = 100093;
	// 退市信息
	public final int EVENT_REQUEST_DELISTING_INFO = 100094;
	// 风险等级
	public final int EVENT_REQUEST_RISK_INFO = 100095;

	/**
	 * Values stored in tradeType so receiveData and cancel can tell which request a shared reply
	 * type answers: warrant and buySell mark a submitted exercise or order (reply 4110),
	 * warrantQuery and buySellQuery a quantity lookup (replies 4108/4109).
	 */
	private int warrant = 0x00001001;// 委托

	private int buySell = 0x00001000;// 买卖

	private int warrantQuery = 0x00001002;// 委托查询

	private int buySellQuery = 0x00001003;// 成交查询

	/**
	 * Horizontal inset of gOrderBox from each side of the show area. gapY starts at 10 but setView
	 * replaces it with the title bar height, so the dialog leaves room equal to the title above
	 * and below.
	 */
	private int gapX = 20;

	private int gapY = 10;

	/**
	 * Row of the market-type list last chosen (0 for showATrade, 1 for showHKTrade); callSelf
	 * restores it as the list focus, and event 10045 resets it to 0.
	 */
	private int tradeTypeSelectIndex = 0;

	/**
	 * Remembered menu row, restored as focus when the menu is rebuilt and reset to 0 by free and
	 * event 10003. Values 100 to 102 are not rows: they make event 10028 open the fund screen at
	 * that entry, after which 10028 stores the real row.
	 */
	public int mainListIndex = 0; // 主列表index

	private int secMainListIndex = 0; // 二级菜单Index

	private GuiList gList;

	/**
	 * When true, the next menu display (showTradeAMenu or the 4097 login reply) does not wait for
	 * the user: it fires event 10028 at mainListIndex and clears the flag. show2Buy, show2Sell,
	 * show2Bank and the fund shortcuts set it.
	 */
	private boolean showWithoutCtrl = false;

	/**
	 * True when the buy/sell view was reached from quote transfer. Its back button then returns to
	 * backFrom/backInput, or to event 10042 (the quote-transfer screen) when backFrom is null,
	 * instead of to the menu through 10001.
	 */
	public boolean fromQTmian = false;

	/**
	 * Toolbar items saved by showWaitPage and put back by hideWaitPage, so the wait page's 取消
	 * button temporarily replaces whatever the current screen had.
	 */
	private GuiItem[] leftItems;

	private GuiItem[] rightItems;

	private GuiItem item;

	private GuiItem item1;

	private GuiItem itemWaitCancel;

	/**
	 * Passed to setViewSide when the buy/sell view opens through event 10028; event 10023 turns
	 * view sides 1 to 4 into order codes, and event 10042 puts the value back to 1.
	 */
	public int tradeSide = 1; // 保存买或者卖的type,1为买，2为卖

	/**
	 * seat, appoin and orderPrice are set by setOrderConfirm and handed to the buy/sell view after
	 * a successful quantity reply, but only when it was opened from quote transfer with a non-null
	 * backFrom.
	 */
	private String seat = "";// 席位号

	private String appoin = "";// 配号范围

	private String orderPrice="";

	/**
	 * Set by event 10026. While it is set, cancel() only clears it, so the first cancel after a
	 * quantity refresh leaves the current screen alone instead of restoring one.
	 */
	private boolean askQuery = false; // query状态下的登陆

	/**
	 * Saved stock list read from record 51 by getZStock and written back by addZStock; each
	 * element is a "code|||market|||0|||0" string, newest first.
	 */
	private Vector zVector;

	/**
	 * Holds one of warrant, buySell, warrantQuery or buySellQuery; it is assigned just before the
	 * matching request is sent in events 10022, 10023, 10025 and 10026.
	 */
	public int tradeType;

	/**
	 * Four menu variants: with multi-bank and token support 16 rows, without the token row or
	 * without the multi-bank row 15, without both 14. Event 10028 maps rows back to a fixed case
	 * list by shifting indexes past the missing rows, so reordering rows here breaks that mapping.
	 */
	private String[] m_strItemMultiBankArray = { "1.买入委托", "2.卖出委托", "3.委托撤单",
			"4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询", "8.资金流水", "9.银证转账", "10.多银行存管",
			"11.配号查询", "12.报价回购", "13.股份报价转让", "14.动态令牌", "15.修改密码", "16.基金交易" };

	private String[] m_strItemArray = { "1.买入委托", "2.卖出委托", "3.委托撤单",
			"4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询", "8.资金流水", "9.银证转账",
			"10.配号查询", "11.报价回购", "12.股份报价转让", "13.动态令牌", "14.修改密码", "15.基金交易" };

	private String[] m_strItemMultiBankNoTakenArray = { "1.买入委托", "2.卖出委托",
			"3.委托撤单", "4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询", "8.资金流水",
			"9.银证转账",
			"10.多银行存管",
			"11.配号查询", "12.报价回购", "13.股份报价转让", "14.修改密码", "15.基金交易" };

	private String[] m_strItemNoTakenArray = { "1.买入委托", "2.卖出委托", "3.委托撤单",
			"4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询", "8.资金流水",
			"9.银证转账",
			"10.配号查询", "11.报价回购", "12.股份报价转让", "13.修改密码", "14.基金交易" };

	/**
	 * Rows of the market-type list built in callSelf; selecting one fires 10043, which sends row 0
	 * to showATrade and row 1 to showHKTrade.
	 */
	private String[] item3s = { "1.示范券商", "2.示范港股" };

	/**
	 * Blocking overlay created once by initAllGuis; showWaitPage and hideWaitPage add and remove
	 * it, and while it shows it receives key and pen input first.
	 */
	private WaitPage wPage;

	/**
	 * Function-entry string from the login reply; a 'T' in it turns on the token menu.
	 */
	private String actionTypes = "";// 当前需要启动的action类型

	/**
	 * Bit values for actionType. Only the token bit is ever ORed in (login reply 4097), and free
	 * resets the field to 0.
	 */
	private final int ACTION_NORMAL = 0;

	private final int ACTION_TOKEN = 1;

	private final int ACTION_MARGIN = 16;

	private final int ACTION_FUND = 256;

	private int actionType = ACTION_NORMAL;

	private String title = "在线交易";

	/**
	 * Page number for the shared result lists (history queries, cancel list, bank flow, holdings).
	 * Each next or previous event changes it by one and asks again; the menu and refresh paths
	 * reset it to 1. tTrust and tTov keep their own curPage.
	 */
	private int curPage = 1;

	/**
	 * Replies received since curPage was last reset. The paging code treats the first reply (value
	 * 1) apart from later ones when choosing which page buttons to show.
	 */
	private int hasInitPageSize = 0;

	/**
	 * Stock code waiting for a jump, set by show2Buy and show2Sell. A 5-character code makes
	 * callSelf take the HK path; the code is set back to null once placed in a buy/sell or HK
	 * view, or by outOfView.
	 */
	private String inputCode = null;

	/**
	 * Set when the user leaves a screen while a request may still be pending. receiveData then
	 * drops the next reply, and cancel and timeOut each swallow one call, clearing the flag as
	 * they do.
	 */
	private boolean isBack = false;

	/**
	 * Set by the wait-page cancel (10030) and cleared by each showWaitPage. While set, receiveData
	 * drops the next reply and timeOut ignores one timeout.
	 */
	private boolean isCancled = false;

	/**
	 * True when the fund or holdings query was started from the menu, so cancel returns to the
	 * menu; event 10006 (switching tab inside tFundStock) clears it, so cancel then re-shows that
	 * view.
	 */
	private boolean isFundStockCheckedFromMain = true;

	private String authCode = "";

	/**
	 * Set by each quantity query (10026), passed once to setBuySellInfo with the reply or after
	 * the risk notice, and cleared right after.
	 */
	private boolean firstRefresh = false;

	/**
	 * Set to this in both constructors; the anonymous listeners in receiveData reach the outer
	 * object through it.
	 */
	private TradeView instance;

	/**
	 * Table from the login reply: row 0 holds column titles and row 1 the values.
	 * getStockHolderCode and getMarketName search it, and it is handed to the buy/sell and warrant
	 * views.
	 */
	private String[][] userInfo;

	/**
	 * Listener that receives the buy/sell view's back event when it was opened from quote
	 * transfer; null means the default 10042 is used.
	 */
	private GuiCallBackListener backFrom;

	/**
	 * True once the risk notice of the current quote has been handled (shown, or "--"). Each
	 * quantity query (10025, 10026) sets it back to false, so a notice is raised again for the
	 * next query.
	 */
	private boolean hasPromptNotice = false;

	/**
	 * Notice text from the login reply; event 100090 shows it once and sets it back to null.
	 */
	private String mStrNotice = null;

	/**
	 * Plain constructor; unlike the Rect constructor it does not read the shop record, and it
	 * leaves gView unset until setView.
	 */
	public TradeView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
		isFundStockCheckedFromMain = true;
		fromQTmian = false;
		firstRefresh = false;
		userInfo = null;
		backFrom = null;
		hasPromptNotice = false;
		mStrNotice = null;
	}

	TradeAgreeMentView agreementView;
	public TradeOper tradeOper;
	public TradeOper dorlaLinOper;

	/**
	 * Besides setting up the view, copies the shop name and client id from record 34 into AppInfo.
	 */
	public TradeView(Rect r) {
		super(r);
		firstRefresh = false;
		fromQTmian = false;
		instance = this;
		userInfo = null;
		try {
			// Record 34 holds "shop|client", split at the first '|', e.g. "abc|12" gives shop name
			// "abc" and client id "12". A missing record, or text with no '|' (substring end -1),
			// throws, and the empty catch leaves both AppInfo fields as they were.
			byte[] bShop = Rms.getInstance().getItemAll((byte) 34)[0];
			String content = new String(bShop, "UTF-8");
			int index = content.indexOf('|');
			AppInfo.m_sShopName = content.substring(0, index);
			AppInfo.m_sClientId = content.substring(index + 1, content.length());
		} catch (Exception e) {

		}
		hasPromptNotice = false;
		mStrNotice = null;
	}

	/**
	 * Shows the market-type list unless a pending inputCode already decides the market: a
	 * 5-character code goes to the HK path, and any other code that starts with none of
	 * AppInfo.bShare's prefixes goes to the A-share path. A code matching a B-share prefix, or any
	 * code when bShare is null, falls through to the list so the user chooses.
	 */
	public void callSelf() {
		instance.hideAllShows();
		gView.title.cleanAll();
		gView.setTitle(title);
		if (inputCode != null) {
			if (inputCode.length() == 5) {// 跳到港股界面
				showHKTrade();
				return;
			} else {
				boolean isBShare = false;
				if (AppInfo.bShare != null) {
					for (int i = 0; i < AppInfo.bShare.length; i++) {
						if (inputCode.startsWith(AppInfo.bShare[i])) {
							isBShare = true;
						}
					}
					if (!isBShare) {
						showATrade();
						return;
					}
				}
			}
		}
		// The list is built once and reused. Rows shorter than 8 characters are indented by half
		// the missing width, e.g. a 6-character row with a 12-pixel '中' gets 12 × (8 − 6) / 2 = 12
		// pixels.
		if (mainList == null) {
			mainList = new GuiList(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			mainList.setListener(instance, new Integer(EVENT_TRADE_SELECT_LIST));
			for (int i = 0; i < item3s.length; i++) {
				int gapX = 0;
				if (item3s[i].length() < 8) {
					gapX = FontTools.getFont().charWidth('中')
							* (8 - item3s[i].length()) / 2;
				}
				mainList.setColors(0xdff0fd, 0x999999, 255, 255);
				mainList.appendItem(item3s[i], gapX);
				mainList.init(item3s);
			}
			mainList.setScorll();
			mainList.setFocuseIndex(0);
		}
		if (!gView.show.hasObject(mainList))
			gView.show.appendSP(mainList);
		gView.cleanTBR();
		gView.cleanTBL();
		// The left toolbar slot gets an empty item and the right one gets 返回, which fires 10045
		// and goes back to the application's main view.
		int x = gView.tBar.m_rect.m_nLeft;
		GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth(""), gView.tBar.m_rect.m_nHeight);
		it1.setItem("");
		gView.setTBLTop(it1);
		gView.cleanTBR();
		x = gView.tBar.m_rect.m_nRight
				- FontTools.getFontWidth(("返回"));
		item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth(("返回")), gView.tBar.m_rect.m_nHeight);
		item1.setItem(("返回"));
		item1.setListener(instance, new Integer(EVENT_EXIT));
		gView.setTBRTop(item1);
		mainList.setFocuseIndex(tradeTypeSelectIndex);
		mainList.setShow(true);
	}

	/**
	 * Entry to the A-share path. Without a login it builds a new login form on every call, with
	 * all its listeners, and fills it from saved records; with a login it shows the function menu,
	 * adding the re-login overlay when ifShowRe is set.
	 */
	public void showATrade() {
		// Cleared so the next reply is handled; tradeTypeSelectIndex 0 makes callSelf focus the
		// A-share row next time.
		isBack = false;
		tradeTypeSelectIndex = 0;
		// One TradeOper for the A-share side, kept until free drops it; the HK side uses
		// dorlaLinOper instead.
		if (tradeOper == null)
			tradeOper = new TradeOper(AppInfo.m_sTradeUrl);

		if (!AppInfo.hasALogin) {
			gView.title.cleanAll();
			gView.setTitle(title);
			
			tLoginView = new TradeLoginView(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			tLoginView.clean();
			tLoginView.setView(gView, (byte) 0x28, 0);
			tLoginView.setCallBackListener(instance, new Integer(
					EVENT_LOGIN));
			tLoginView.setSelectAreaListener(instance, new Integer(
					EVENT_ASK_AREAID));
			tLoginView.setSelectDivisionListener(instance, new Integer(
					EVENT_ASK_DIVISIONID));
			tLoginView
					.setCallbackButtonChangeListener(instance, new Integer(EVENT_CHANGE_LOGIN_TYPE));
			tLoginView.setVeriryPassListener(instance, new Integer(EVENT_ASK_AUTHCODE));
			// The user name comes from record 0x11 (17) only when AppInfo has none, and the user
			// type and safe-login type from records 0x14 and 0x15 (20 and 21); the 4097 reply
			// writes these same records.
			if (AppInfo.userName == null || AppInfo.userName.trim().length() < 1) {
				String userName = "";
				byte[][] u = Rms.getInstance()
						.getItemAll((byte) 0x11);
				if (u != null && u.length > 0) {
					try {
						userName = new String(u[0], "UTF-8");
					} catch (UnsupportedEncodingException e) {
						userName = new String(u[0]);
					}
				}
				AppInfo.userName = userName;
			}
			
			byte[][] u1 = Rms.getInstance().getItemAll(
					(byte) 0x14);
			if (u1 != null && u1.length > 0 && u1[0] != null && u1[0].length > 0) {
				// The stored text is parsed as a decimal int, so a value that is not a number
				// throws NumberFormatException out of showATrade.
				String userType = new String(u1[0]);
				AppInfo.userType = Integer.parseInt(userType);
			}
			byte[][] u2 = Rms.getInstance().getItemAll(
					(byte) 0x15);
			if (u2 != null && u2.length > 0 && u2[0] != null && u2[0].length > 0) {
				String safeLoginType = new String(u2[0]);
				AppInfo.safeLoginType = Integer.parseInt(safeLoginType);
			}
			tLoginView.init(AppInfo.userName, "远帆投资");
			tLoginView.setStore(AppInfo.hasStore);
			if (!gView.show.hasObject(tLoginView))
				gView.show.appendSP(tLoginView);
			
			tLoginView.setOrderEvent();
			tLoginView.setBackEvent(instance, new Integer(EVENT_BACK));
			
			tLoginView.setShow(true);
			// Safe-login type 0 asks for a verification code right away; the 4132 reply puts the
			// code into the form.
			if (AppInfo.safeLoginType == 0) {
				showWaitPage();
				tradeOper.AskAuthCode("0", "4", "0", instance);
			}
		} else {
			if (ifShowRe) {
				showTradeAMenu();
				showReLoginView();
			} else {
				// 直接显示交易主界面
				showTradeAMenu();
			}
		}
	}

	/**
	 * Rebuilds the function menu from the array matching multi-bank and token support. With
	 * showWithoutCtrl set it skips the toolbar and fires 10028 at mainListIndex at once, which is
	 * how show2Buy, show2Sell, show2Bank and the fund shortcuts land directly on a screen.
	 */
	private void showTradeAMenu() {
		instance.hideAllShows();
		if (tHKView != null) {
			tHKView.setShow(false);
		}
		gView.title.cleanAll();
		gView.setTitle(title);
		gList = new GuiList(gView.show.m_rect.m_nLeft,
				gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight);
		gList.setListener(instance, new Integer(EVENT_TRADE_LIST));
		String[] a_strItemArray = m_strItemArray;
		if(m_bIsMultiBank){
			a_strItemArray = m_strItemMultiBankArray;
		}
		if(!m_bIsActionToken){
			if(m_bIsMultiBank){
				a_strItemArray = m_strItemMultiBankNoTakenArray;
			}else{
				a_strItemArray = m_strItemNoTakenArray;
			}
		}
		for (int i = 0; i < a_strItemArray.length; i++) {
			int gapX = 0;
			if (a_strItemArray[i].length() < 8) {
				gapX = FontTools.getFont().charWidth('中')
						* (8 - a_strItemArray[i].length()) / 2;
			}
			gList.setColors(0xdff0fd, 0x999999, 255, 255);
			gList.appendItem(a_strItemArray[i], gapX);
			gList.init(a_strItemArray);
		}
		gList.setScorll();
		// The flag is cleared before dispatching, so the 10028 handler cannot loop back into
		// another automatic jump.
		if (instance.showWithoutCtrl) {
			showWithoutCtrl = false;
			gList.setFocuseIndex(mainListIndex);
			instance.onCallBack(new Integer(EVENT_TRADE_LIST));
		} else {
			gView.setShow(gList);
			gView.cleanTBR();
			gView.cleanTBL();
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("退出交易"), gView.tBar.m_rect.m_nHeight);
			// 退出交易 opens the logout confirmation (10082); setTBR puts 返回 (10003) on the right.
			it1.setItem("退出交易");
			it1.setListener(instance, new Integer(EVENT_SHOW_LOGOUTVIEW));
			gView.setTBLTop(it1);
			setTBR();
			gList.setFocuseIndex(mainListIndex);
			gList.setShow(true);
		}
	}
	
	/**
	 * Re-arms the re-login view on gView: resets its password field and makes it usable and
	 * visible.
	 */
	public void showReLoginView() {
		gView.tReView.setPassword();
		gView.tReView.setEnable(true);
		gView.tReView.setShow(true);
	}

	/**
	 * HK path: keeps its own TradeOper on the HK URL and a single DorlaLinView. A pending
	 * 5-character code opens HK buy for menu row 0 or sell for row 1; any other code opens B-share
	 * buy for row 0 and sell otherwise; then the code and showWithoutCtrl are cleared.
	 */
	public void showHKTrade() {
		tradeTypeSelectIndex = 1;
		if (dorlaLinOper == null) {
			String url = AppInfo.m_sTradeUrlHK;
			dorlaLinOper = new TradeOper(url);
		}
		if (tHKView == null) {
			tHKView = new DorlaLinView(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.m_rect.m_nHeight);
			tHKView.setShow(false);
		}
		tHKView.setView(gView, instance,dorlaLinOper);
		tHKView.setShow(true);
		if (inputCode != null) {
			if (inputCode.length() == 5) {
				if (mainListIndex == 0) {
					tHKView.show2HKBuy(inputCode);
				} else if (mainListIndex == 1) {
					tHKView.show2HKSell(inputCode);
				}
			} else {
				if (mainListIndex == 0) {
					tHKView.show2BBuy(inputCode);
				} else {
					tHKView.show2BSell(inputCode);
				}
			}
			inputCode = null;
			showWithoutCtrl = false;
		}
		tHKView.callSelf();
	}

	@Override
	public void onCallBack(Object event) {
		if (null == event || !(event instanceof Integer)) {
			return;
		}
		int eventType = ((Integer) event).intValue();
		if (eventType == 10000) { // 进入查询页面
			// Reached from the result list's back button after a 4101 or 4102 reply; it reopens
			// the query form for the remembered menu row with the page counters reset.
			if (gList != null) {
				int nIndex = gList.getCurIndex();
				mainListIndex = nIndex;
				// Only menu rows 4, 7 and 9 open the query screen, mapped to query types 1, 2 and
				// 3. With multi-bank (10.多银行存管 at row 9), rows from 9 on are shifted back by
				// one first. Other rows do nothing here.
				if (m_bIsMultiBank && nIndex > 8)
					nIndex--;
				switch (nIndex) {
				case 4:
				case 7:
				case 9:
					hideAllShows();
					tQuery.setOrderEvent(instance, new Integer(10017));
					tQuery.setBackEvent(instance, new Integer(10001));
					setTBL();
					if (!gView.show.hasObject(tQuery)) {
						gView.show.appendSP(tQuery);
					}
					curPage = 1;
					hasInitPageSize = 0;
					if (nIndex == 4) {
						tQuery.setQueryType(1);
					} else if (nIndex == 7) {
						tQuery.setQueryType(2);
					} else if (nIndex == 9) {
						tQuery.setQueryType(3);
					}
					tQuery.setShow(true);
				}
			}
		} else if (eventType == 10001) { // 回到"功能菜单"
			// The right toolbar label tells which state the back event came from: 取消 means the
			// fund/holdings password popup is open, so only the popup closes; 返回 means leave the
			// current screen for the menu.
			if (gView.tBar.getRight(0).equals("取消")) { // 显示密码窗口的时候
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				tFundStock.setTBR();
			} else if (gView.tBar.getRight(0).equals("返回")) {// 返回到功能菜单的时候
				// isBack makes receiveData drop the reply of the request being abandoned, and
				// cancelNet stops it.
				isBack = true;
				tradeOper.cancelNet();
				AppInfo.mView.gView.cPanle.clean();
				showATrade();
			}
		} else if (eventType == 10002) {// 客户资料变更
			// Sends the edited contact fields with the login credentials; the 4105 reply reports
			// the result.
			if (userInfoModify != null) {
				showWaitPage();
				tradeOper.AskChangeUserInfo(tLoginView.getUserType(),
						tLoginView.getUserName(), tLoginView.getPassWord(),
						userInfoModify.getUserName(), userInfoModify
								.getPhoneNumber(), userInfoModify
								.getHandPhoneNumber(), userInfoModify
								.getAddress(), userInfoModify.getZip(),
						userInfoModify.getEmail(), instance);
			}
		} else if (eventType == 10003) { // 离开交易页面
			isBack = true;
			mainListIndex = 0;
			outOfView();
		} else if (eventType == 10004) {// 转账流水
			showWaitPage();
			if (t2Bank != null) {
				tradeOper.AskBankFlowing(tLoginView.getUserType(),
						tLoginView.getUserName(), tLoginView.getPassWord(),
						t2Bank.getBankID(), t2Bank.getBankCode(), t2Bank
								.getMoneyType(), curPage, instance);
			}
		} else if (eventType == 10005) { // 银证转账
			if (t2Bank != null) {
				// List index 0 is the bank-to-securities direction (see the message in 10007) and
				// is sent as bankType 1; any other index is sent as 0.
				int bankType = 0;
				if (t2Bank.getListIndex() == 0) {
					bankType = 1;
				} else {
					bankType = 0;
				}
				showWaitPage();
				// The money type is parsed as an int here, so a non-numeric value from the view
				// throws NumberFormatException.
				tradeOper.AskBank2Bank(tLoginView.getUserType(), tLoginView
						.getUserName(), t2Bank.getPassword(), t2Bank.getBankID(),
						t2Bank.getBankCode(), bankType, t2Bank.getBankPassword(),
						t2Bank.getSum(), Integer.parseInt(t2Bank.getMoneyType()),
						instance);
			}
		} else if (eventType == 10006) {// 资金查询，股票查询
			// Cleared so cancel re-shows tFundStock instead of going back to the menu.
			isFundStockCheckedFromMain = false;
			if (null != tFundStock) {
				String curLable = tFundStock.curLable();
				curPage = 1;
				hasInitPageSize = 0;
				if (curLable.equals("资金查询")) {
					showWaitPage();
					tradeOper.AskFund(tLoginView.getUserType(), tLoginView
							.getUserName(), tLoginView.getPassWord(), instance);
				} else if (curLable.equals("股票查询")) {
					showWaitPage();
					tradeOper.AskHaveStock(tLoginView.getUserType(), tLoginView
							.getUserName(), tLoginView.getPassWord(), null, null,
							curPage, instance);
				}
			}
		} else if (eventType == 10007) { // 转账验证密码
			// Validates the transfer form and opens a confirmation; 确定 fires 10005, which sends
			// the transfer, and 取消 fires 10024.
			StringBuffer msg = new StringBuffer();
			if (t2Bank != null) {
				int l_listIndex = t2Bank.getListIndex();
				if (l_listIndex == 0) {
					msg.append("银行转证券\r");
				} else {
					msg.append("证券转银行\r");
				}
				String bankName = t2Bank.getBankName();
				String sum = t2Bank.getSum();
				String bankPassword = t2Bank.getBankPassword();
				String password = t2Bank.getPassword();
				// An amount that is empty, blank or just "." is rejected before any password
				// check.
				if (sum == null || sum.trim().length() < 1
						|| sum.trim().equals(".")) {
					gView.msgBox.setMessage("请填写金额");
					gView.msgBox.setShow(true);
					return;
				}
				// 1-资金密码 2-银行密码 3-两者
				String passowrdState = t2Bank.passwordState();
				if (passowrdState.equals("1")) {
					if ((password == null || password.trim().length() < 1)
							&& l_listIndex == 1) {
						gView.msgBox.setMessage("请输入资金密码");
						gView.msgBox.setShow(true);
						return;
					}
				} else if (passowrdState.equals("2")) {
					if ((bankPassword == null || bankPassword.trim().length() < 1)
							&& l_listIndex == 0) {
						gView.msgBox.setMessage("请输入银行密码");
						gView.msgBox.setShow(true);
						return;
					}
				} else if (passowrdState.equals("3")) {
					if ((password == null || password.trim().length() < 1)
							&& l_listIndex == 1) {
						gView.msgBox.setMessage("请输入资金密码");
						gView.msgBox.setShow(true);
						return;
					}
					if ((bankPassword == null || bankPassword.trim().length() < 1)
							&& l_listIndex == 0) {
						gView.msgBox.setMessage("请输入银行密码");
						gView.msgBox.setShow(true);
						return;
					}
				}

				msg.append("银行： " + bankName + "\r");
				msg.append("金额： " + sum + "\r");
				msg.append("币种： " + t2Bank.getMoneyType(t2Bank.getMoneyType())
						+ "\r");

				// Inset example: a 240 × 300 show area with gapX 20 and gapY 24 gives a 200 × 252
				// dialog at (left + 20, top + 24).
				if (gOrderBox == null) {
					int orderX = gView.show.m_rect.m_nLeft + gapX;
					int orderY = gView.show.m_rect.m_nTop + gapY;
					int orderWidth = gView.show.m_rect.m_nWidth - (gapX * 2);
					int orderHeight = gView.show.m_rect.m_nHeight - (gapY * 2);
					gOrderBox = new GuiMsgBox(orderX, orderY, orderWidth,
							orderHeight);
				}
				gView.show.appendSP(gOrderBox);
				gOrderBox.setMessage(msg.toString());
				// 16777214 is 0xFFFFFE and -16777216 is 0xFF000000 written in decimal.
				gOrderBox.setTextBgColor(16777214);
				gOrderBox.setTextRectColor(-16777216);
				gOrderBox.drawRect(true, -16777216);
				gOrderBox.setTitle("请确认您的转账操作");
				// Command 16 (确定) sends the transfer through 10005; command 17 (取消) fires 10024,
				// which deletes the dialog.
				gOrderBox.addCommand("确定", 16, instance,
						new Integer(10005));
				gOrderBox.addCommand("取消", 17, instance,
						new Integer(10024));
				gOrderBox.setShow(true);
			}
		} else if (eventType == 10008) { // 撤单确认
			// The list control's flags tell how the event was raised. A fire key builds the
			// confirmation; a bottom, top, page-down or page-up move only clears its own flag, so
			// scrolling does not open a dialog. Any other case also builds the confirmation.
			if (tTrustCancel.listctrl.gListCtl.ifFire) {
				tTrustCancel.listctrl.gListCtl.ifFire = false;
				StringBuffer msg = new StringBuffer();
				if (tTrustCancel != null) {
					int selectIndex = tTrustCancel.getSelectIndex();
					// Nothing happens when no row is selected (index -1). Each field falls back to
					// "***" when its column or cell is missing, and 确定 fires 10021 to send the
					// cancellation.
					if (selectIndex != -1) {
						int columnIndex = tTrustCancel.getColumnIndex("证券名称");
						String subText = tTrustCancel.getSubItemText(
								selectIndex, columnIndex);
						if (subText == null) {
							subText = "***";
						}
						msg.append("证券名称: " + subText + "\r");
						columnIndex = tTrustCancel.getColumnIndex("买卖标志");
						subText = tTrustCancel.getSubItemText(selectIndex,
								columnIndex);
						if (subText == null) {
							subText = "***";
						}
						msg.append("买卖标志: " + subText + "\r");
						columnIndex = tTrustCancel.getColumnIndex("委托价格");
						subText = tTrustCancel.getSubItemText(selectIndex,
								columnIndex);
						if (subText == null) {
							subText = "***";
						}
						msg.append("委托价格: " + subText + "\r");
						columnIndex = tTrustCancel.getColumnIndex("委托数量");
						subText = tTrustCancel.getSubItemText(selectIndex,
								columnIndex);
						if (subText == null) {
							subText = "***";
						}
						msg.append("委托数量: " + subText + "\r");
						columnIndex = tTrustCancel.getColumnIndex("委托编号");
						subText = tTrustCancel.getSubItemText(selectIndex,
								columnIndex);
						if (subText == null) {
							subText = "***";
						}
						msg.append("委托序号: " + subText + "\r");
						if (gOrderBox == null) {
							int orderX = gView.show.m_rect.m_nLeft + gapX;
							int orderY = gView.show.m_rect.m_nTop + gapY;
							int orderWidth = gView.show.m_rect.m_nWidth
									- (gapX * 2);
							int orderHeight = gView.show.m_rect.m_nHeight
									- (gapY * 2);
							gOrderBox = new GuiMsgBox(orderX, orderY,
									orderWidth, orderHeight);
						}
						gView.show.appendSP(gOrderBox);
						gOrderBox.setMessage(msg.toString());
						gOrderBox.setTextBgColor(16777214);
						gOrderBox.setTextRectColor(-16777216);
						gOrderBox.drawRect(true, -16777216);
						gOrderBox.setTitle("请确认您的撤单操作");
						gOrderBox.addCommand("确定", 16,
								instance, new Integer(10021));
						gOrderBox.addCommand("取消", 17,
								instance, new Integer(10024));
						gOrderBox.setShow(true);
					}
				}
			} else if (tTrustCancel.listctrl.gListCtl.ifBottom) {
				tTrustCancel.listctrl.gListCtl.ifBottom = false;
			} else if (tTrustCancel.listctrl.gListCtl.ifTop) {
				tTrustCancel.listctrl.gListCtl.ifTop = false;
			} else if (tTrustCancel.listctrl.gListCtl.ifPageDown) {
				tTrustCancel.listctrl.gListCtl.ifPageDown = false;
			} else if (tTrustCancel.listctrl.gListCtl.ifPageUp) {
				tTrustCancel.listctrl.gListCtl.ifPageUp = false;
			} else {
				tTrustCancel.listctrl.gListCtl.ifFire = false;
				StringBuffer msg = new StringBuffer();
				if (tTrustCancel != null) {
					int selectIndex = tTrustCancel.getSelectIndex();
					if (selectIndex != -1) {
						int columnIndex = tTrustCancel.getColumnIndex("证券名称");
						String subText = tTrustCancel.getSubItemText(
								selectIndex, columnIndex);
						if (subText == null) {
							subText = "***";
						}
						msg.append("证券名称: " + subText + "\r");
						columnIndex = tTrustCancel.getColumnIndex("买卖标志");
						subText = tTrustCancel.getSubItemText(selectIndex,
								columnIndex);
						if (subText == null) {
							subText = "***";
						}
						msg.append("买卖标志: " + subText + "\r");
						columnIndex = tTrustCancel.getColumnIndex("委托价格");
						subText = tTrustCancel.getSubItemText(selectIndex,
								columnIndex);
						if (subText == null) {
							subText = "***";
						}
						msg.append("委托价格: " + subText + "\r");
						columnIndex = tTrustCancel.getColumnIndex("委托数量");
						subText = tTrustCancel.getSubItemText(selectIndex,
								columnIndex);
						if (subText == null) {
							subText = "***";
						}
						msg.append("委托数量: " + subText + "\r");
						columnIndex = tTrustCancel.getColumnIndex("委托序号");
						subText = tTrustCancel.getSubItemText(selectIndex,
								columnIndex);
						if (subText == null) {
							subText = "***";
						}
						msg.append("委托编号: " + subText + "\r");
						if (gOrderBox == null) {
							int orderX = gView.show.m_rect.m_nLeft + gapX;
							int orderY = gView.show.m_rect.m_nTop + gapY;
							int orderWidth = gView.show.m_rect.m_nWidth
									- (gapX * 2);
							int orderHeight = gView.show.m_rect.m_nHeight
									- (gapY * 2);
							gOrderBox = new GuiMsgBox(orderX, orderY,
									orderWidth, orderHeight);
						}
						gView.show.appendSP(gOrderBox);
						gOrderBox.setMessage(msg.toString());
						gOrderBox.setTextBgColor(16777214);
						gOrderBox.setTextRectColor(-16777216);
						gOrderBox.drawRect(true, -16777216);
						gOrderBox.setTitle("请确认您的撤单操作");
						gOrderBox.addCommand("确定", 16,
								instance, new Integer(10021));
						gOrderBox.addCommand("取消", 17,
								instance, new Integer(10024));
						gOrderBox.setShow(true);
					}
				}
			}
		} else if (eventType == 10009) { // 下一页，转账流水
			// Paging re-enters onCallBack with 10004 so the bank-flow request is rebuilt with the
			// new curPage.
			curPage++;
			instance.onCallBack(new Integer(10004));
		} else if (eventType == 10010) { // 上一页，转账流水
			curPage--;
			instance.onCallBack(new Integer(10004));
		} else if (eventType == 10011) { // 下一页，股票查询
			// Holdings paging asks again with no market and no code filter (both null), only the
			// page changes.
			showWaitPage();
			curPage++;
			tradeOper.AskHaveStock(tLoginView.getUserType(), tLoginView
					.getUserName(), tLoginView.getPassWord(), null, null,
					curPage, instance);
		} else if (eventType == 10012) { // 上一页，股票查询
			showWaitPage();
			curPage--;
			tradeOper.AskHaveStock(tLoginView.getUserType(), tLoginView
					.getUserName(), tLoginView.getPassWord(), null, null,
					curPage, instance);
		} else if (eventType == 10013) { // 下一页，查询可撤单列表
			showWaitPage();
			curPage++;
			tradeOper.AskTrustCancelQuery(tLoginView.getUserType(), tLoginView
					.getUserName(), tLoginView.getPassWord(), curPage, instance);
		} else if (eventType == 10014) { // 上一页，查询可撤单列表
			showWaitPage();
			curPage--;
			tradeOper.AskTrustCancelQuery(tLoginView.getUserType(), tLoginView
					.getUserName(), tLoginView.getPassWord(), curPage, instance);
		} else if (eventType == 10015) { // 下一页，历史查询
			// History paging goes through 10017, which picks the request from the query form's
			// type.
			curPage++;
			instance.onCallBack(new Integer(10017));
		} else if (eventType == 10016) { // 上一页，历史查询
			curPage--;
			instance.onCallBack(new Integer(10017));
		} else if (eventType == 10017) { // 历史查询
			// Only query types 2, 3, 8 and 9 send a request: fund flow, allocation, buyback
			// history and buyback deal history, each over the form's start and end dates and the
			// current page.
			if (tQuery != null) {
				showWaitPage();
				if (tQuery.getCurType() == 2) {// 历史资金
					tradeOper.AskFundFlowing(tLoginView.getUserType(),
							tLoginView.getUserName(), tLoginView.getPassWord(),
							tQuery.getStartTime(), tQuery.getEndTime(), curPage,
							instance);
				} else if (tQuery.getCurType() == 3) {// 历资流水
					tradeOper.AskAllocation(tLoginView.getUserType(),
							tLoginView.getUserName(), tLoginView.getPassWord(),
							tQuery.getStartTime(), tQuery.getEndTime(), curPage,
							instance);
				} else if (tQuery.getCurType() == 8) {
					tradeOper.AskBuyBackHistroyResult(tLoginView
							.getUserType(), tLoginView.getUserName(), tLoginView
							.getPassWord(), "", tQuery.getStartTime(), tQuery
							.getEndTime(), curPage, instance);
				} else if (tQuery.getCurType() == 9) {
					tradeOper.AskBuyBackHistroyDealResult(tLoginView
							.getUserType(), tLoginView.getUserName(), tLoginView
							.getPassWord(), "", tQuery.getStartTime(), tQuery
							.getEndTime(), curPage, instance);
				}
			}
		} else if (eventType == 10018) { // 修改密码
			if (passwordModify != null) {
				// canConfirm returns "OK" or the error text to show; it is given the login
				// password to check the old one against.
				String result = passwordModify.canConfirm(tLoginView
						.getPassWord());
				if (!result.equals("OK")) {
					gView.msgBox.setMessage(result);
					gView.msgBox.setShow(true);
					return;
				}
				showWaitPage();
				tradeOper.AskChangePass(tLoginView.getUserType(), tLoginView
						.getUserName(), passwordModify.getOldLoginPassword(),
						passwordModify.getNewLoginPassword(), instance);
			}
		} else if (eventType == 10019) {// 点击行权按钮，处理弹出窗口
			// The message is built first but shown only after the code, name and quantity checks
			// pass; an empty name means the code did not resolve to a tradable product.
			StringBuffer msg = new StringBuffer();
			if (tWarrant != null) {
				String stockPage = tWarrant.getStockID();
				String name = tWarrant.getStockName();
				String price = tWarrant.getPrice();
				String size = tWarrant.getWarrantSize();
				msg.append("行权代码： " + stockPage + "\r");
				msg.append(name + "\r");
				msg.append("行权价格： " + price + "\r");
				msg.append("行权数量： " + size + "\r");

				if (stockPage == null || stockPage.trim().length() < 1) {
					gView.msgBox.setMessage("请输入行权代码");
					gView.msgBox.setShow(true);
					return;
				}
				if (name == null || name.trim().length() < 1) {
					gView.msgBox.setMessage("您没有此交易品种");
					gView.msgBox.setShow(true);
					return;
				}
				if (size == null || size.trim().length() < 1) {
					gView.msgBox.setMessage("请输入行权数量");
					gView.msgBox.setShow(true);
					return;
				}

				if (gOrderBox == null) {
					int orderX = gView.show.m_rect.m_nLeft + gapX;
					int orderY = gView.show.m_rect.m_nTop + gapY;
					int orderWidth = gView.show.m_rect.m_nWidth - (gapX * 2);
					int orderHeight = gView.show.m_rect.m_nHeight - (gapY * 2);
					gOrderBox = new GuiMsgBox(orderX, orderY, orderWidth,
							orderHeight);
				}
				gView.show.appendSP(gOrderBox);
				gOrderBox.setMessage(msg.toString());
				gOrderBox.setTextBgColor(16777214);
				gOrderBox.setTextRectColor(-16777216);
				gOrderBox.drawRect(true, -16777216);
				gOrderBox.setTitle("请确认您的行权操作");
				gOrderBox.addCommand("确定", 16, instance,
						new Integer(10022));
				gOrderBox.addCommand("取消", 17, instance,
						new Integer(10024));
				gOrderBox.setShow(true);
			}
		} else if (eventType == 10020) {// 点击下单，委托卖出按钮，处理弹出窗口
			StringBuffer msg = new StringBuffer();
			if (tBuySell != null) {
				// When AppInfo.billPassword is 1 the order password typed on the form must equal
				// the login password; the typed field is cleared only after this check passes.
				if (AppInfo.billPassword == 1) { // 验证输入的交易密码的正确性
					if (!tBuySell.tradePassword.getMessage().equals(
							tLoginView.getPassWord())) {
						gView.msgBox.setShow(true);
						gView.msgBox.setMessage("下单密码错误");
						return;
					}
				}
				tBuySell.cleanPassWord();
				Hashtable table = tBuySell.getTraderInfo();
				msg.append("股东代码： " + tBuySell.getMarketType() + "\r");
				// View type 0 is the buy form and 1 the sell form.
				if (tBuySell.curViewType() == 0) {
					msg.append("买卖方向： 买入委托\r");
				} else if (tBuySell.curViewType() == 1) {
					msg.append("买卖方向： 卖出委托\r");
				}
				String key = (String) table.get("股票代码");
				if (key == null || key.trim().length() < 1) {
					gView.msgBox.setMessage("请输入正确的证券代码");
					gView.msgBox.setShow(true);
					return;
				}
				String price = tBuySell.getPrice();
				String tradeSize = tBuySell.getTradeSize();
				// This local String shadows the tradeType field, so the field keeps its earlier
				// value in this branch.
				String tradeType = tBuySell.getTradeType();
				if (tradeSize == null || tradeSize.trim().length() < 1) {
					gView.msgBox.setMessage("请输入正确的交易数量");
					gView.msgBox.setShow(true);
					return;
				}
				String temp = (String) table.get("股票名称");
				if (temp == null) {
					temp = "";
				}
				msg.append("证券代码： " + key + "\r");
				msg.append("证券名称： " + temp + "\r");
				// The price line is included only for trade type id 0.
				if (tBuySell.getTradeTypeID() == 0) {
					msg.append("委托价格： " + price + "\r");
				}
				msg.append("委托数量： " + tradeSize + "\r");
				msg.append("委托类型： " + tradeType + "\r");
				// With ifFlashData false, a late quantity-refresh reply does not hide this dialog:
				// receiveData skips its reset while tradeType is buySellQuery and this flag is
				// off.
				tBuySell.ifFlashData = false;
				if (gOrderBox == null) {
					int orderX = gView.show.m_rect.m_nLeft + gapX;
					int orderY = gView.show.m_rect.m_nTop + gapY;
					int orderWidth = gView.show.m_rect.m_nWidth - (gapX * 2);
					int orderHeight = gView.show.m_rect.m_nHeight - (gapY * 2);
					gOrderBox = new GuiMsgBox(orderX, orderY, orderWidth,
							orderHeight);
				}
				gView.show.appendSP(gOrderBox);
				gOrderBox.setMessage(msg.toString());
				gOrderBox.setTextBgColor(16777214);
				gOrderBox.setTextRectColor(-16777216);
				gOrderBox.drawRect(true, -16777216);
				gOrderBox.setTitle("提示");
				gOrderBox.addCommand("确定", 16, instance,
						new Integer(10023));
				gOrderBox.addCommand("取消", 17, instance,
						new Integer(10024));
				gOrderBox.setShow(true);
			}
		} else if (eventType == 10021) { // 撤单操作
			showWaitPage();
			String consignID = null;
			// The account comes from the 牛卡号 column, or from 股东代码 when that cell is missing.
			String accountID = tTrustCancel.getSubItemText(tTrustCancel
					.getSelectIndex(), tTrustCancel.getColumnIndex("牛卡号"));
			if (accountID == null) {
				accountID = tTrustCancel.getSubItemText(tTrustCancel
						.getSelectIndex(), tTrustCancel.getColumnIndex("股东代码"));
			}
			String marketID = tTrustCancel.getSubItemText(tTrustCancel
					.getSelectIndex(), tTrustCancel.getColumnIndex("市场名称"));
			// Market name to id with ifShowIndex false, e.g. 沪B gives "3" and 深B "4";
			// getStockHolderID always returns a digit string, so the parseInt below succeeds.
			marketID = getStockHolderID(marketID, false);
			consignID = tTrustCancel.getSubItemText(tTrustCancel
					.getSelectIndex(), tTrustCancel.getColumnIndex("委托序号"));
			tradeOper.AskTrustCancel(Integer.parseInt(marketID), accountID,
					tLoginView.getPassWord(), consignID, instance);
		} else if (eventType == 10022) {// 行权操作
			// tradeType = warrant sends the 4110 reply to the warrant view; the exercise goes out
			// as side "2" with trade type "0".
			tradeType = warrant;
			// As for an order, the quantity query's refresh is cancelled first.
			tradeOper.cancelNet();
			showWaitPage();
			tradeOper.AskBuySal(tWarrant.getMarketTypeID(), tWarrant
					.getMarketID(), tLoginView.getPassWord(), tWarrant
					.getStockID(), "2", tWarrant.getWarrantSize(), tWarrant
					.getPrice(), "0", "", "", instance);
		} else if (eventType == 10023) {// 下单，确定按钮
			// Assigned before the local String buySell below is declared, so this reads the int
			// field 0x00001000 and the 4110 reply goes to the buy/sell view; cancelNet stops any
			// quantity refresh first.
			tradeType = buySell;
			tradeOper.cancelNet();
			showWaitPage();
			String buySell = "";
			String conractModel = "";
			String contractMonth = "";
			int viewType = tBuySell.curViewType();
			int viewSide = tBuySell.curViewSide();
			// Side codes: buy sides 1, 3, 2, 4 give "0", "S0", "S2", "S4"; sell sides give "1",
			// "S1", "S3", "S5". Only side 4 adds the seat and appoin values. Any other combination
			// sends an empty code.
			if (viewType == 0) {
				if (viewSide == 1) {
					buySell = "0";
				} else if (viewSide == 3) {
					buySell = "S0";
				} else if (viewSide == 2) {
					buySell = "S2";
				} else if (viewSide == 4) {
					buySell = "S4";
					conractModel = tBuySell.getSeat();
					contractMonth = tBuySell.getAppoin();
				}
			} else if (viewType == 1) {
				if (viewSide == 1) {
					buySell = "1";
				} else if (viewSide == 3) {
					buySell = "S1";
				} else if (viewSide == 2) {
					buySell = "S3";
				} else if (viewSide == 4) {
					buySell = "S5";
					conractModel = tBuySell.getSeat();
					contractMonth = tBuySell.getAppoin();
				}
			}
			tradeOper.AskBuySal(tBuySell.getMarketTypeID(), tBuySell
					.getMarketID(), tLoginView.getPassWord(), tBuySell
					.getStockID(), buySell, tBuySell.getTradeSize(), tBuySell
					.getPrice(),
					String.valueOf(tBuySell.getTradeTypeID()), conractModel,
					contractMonth, instance);
		} else if (eventType == 10024) {// 下单，取消按钮
			deleteOrderMsg();
		} else if (eventType == 10025) {// 查询可行权数量
			// tradeType = warrantQuery sends the 4108/4109 reply to the warrant view instead of
			// the buy/sell view.
			tradeType = warrantQuery;
			showWaitPage();
			// As for 10026, the previous query is cancelled, so the refresh asks for this code.
			tradeOper.cancelNet();
			hasPromptNotice = false;
			tradeOper.AskSalNum(tLoginView.getUserType(), tLoginView
					.getUserName(), tLoginView.getPassWord(), tWarrant
					.getStockID(), instance);
		} else if (eventType == 10026) {// 查询可买数量，或者可卖数量
			// An empty stock code sends nothing.
			if (tBuySell.getStockID().equals("")
					|| tBuySell.getStockID().equals(null)) {
				return;
			}
			tradeType = buySellQuery;
			askQuery = true;
			// The wait page is skipped while cPanle is showing, so a refresh over that panel does
			// not block input.
			if (!AppInfo.mView.gView.cPanle.isShow()) {
				showWaitPage();
			}
			tradeOper.cancelNet();
			hasPromptNotice = false;
			firstRefresh = true;
			if (tBuySell.curViewType() == 0) {
				// ifFlashData true lets the reply hide the wait page and reset the views in
				// receiveData; ifreInitPrice is set for the buy/sell view to read.
				tBuySell.ifreInitPrice = true;
				tBuySell.ifFlashData = true;
				tradeOper.AskBuyNum(tLoginView.getUserType(), tLoginView
						.getUserName(), tLoginView.getPassWord(), tBuySell
						.getStockID(), instance);
			} else if (tBuySell.curViewType() == 1) {
				tBuySell.ifreInitPrice = true;
				tBuySell.ifFlashData = true;
				tradeOper.AskSalNum(tLoginView.getUserType(), tLoginView
						.getUserName(), tLoginView.getPassWord(), tBuySell
						.getStockID(), instance);
			}
		} else if (eventType == 10027) { // 持仓列表中选中股票后的操作
			if (tFundStock != null) {
				// Acts on the row picked in the holdings list: choices 0 and 1 prepare the buy or
				// sell form with that stock, and 2 and 3 open the stock's detail view.
				int index = tFundStock.getSelectListIndex();
				switch (index) {
				case 0: // 买入股票
				case 1: // 卖出股票
					if (tBuySell == null) {
						int nLeft = gView.show.m_rect.m_nLeft;
						int nTop = gView.show.m_rect.m_nTop;
						int nWidth = gView.show.m_rect.m_nWidth;
						int nHeight = gView.show.m_rect.m_nHeight;
						tBuySell = new TradeBuySellView(nLeft, nTop, nWidth,
								nHeight);
						tBuySell.setView(gView);
						tBuySell.setCallBackListListener(instance, new Integer(
								10026));
						tBuySell.setShow(false);
					}
					if (tBuySell != null) {
						tBuySell.free();
						if (index == 0) {
							tBuySell.setBuyView();
						} else if (index == 1) {
							tBuySell.setSellView();
						}
						tBuySell.setViewSide(1);
						tBuySell.init(userInfo);
						tBuySell.setStockID(tFundStock.getStockID());
						tBuySell.setTitle();
					}
					break;
				case 2:
					if (AppInfo.idView == null) {
						int nLeft = gView.show.m_rect.m_nLeft;
						int nTop = gView.show.m_rect.m_nTop;
						int nWidth = gView.show.m_rect.m_nWidth;
						int nHeight = gView.show.m_rect.m_nHeight;
						AppInfo.idView = new IndividualView(nLeft, nTop,
								nWidth, nHeight);
					}
					AppInfo.idView.setView(instance, gView);
					AppInfo.idView.set();
					// The market byte comes from getStockHolderID with ifShowIndex true, e.g. 沪B
					// gives 1 and every 三板 market 8; the last argument is 0 for choice 2 and 1 for
					// choice 3.
					AppInfo
							.idView
							.setStockCode(
									"",
									tFundStock.getStockID(),
									Byte
											.parseByte(getStockHolderID(
													tFundStock.getMarketName(),
													true)),
									0);
					break;
				case 3:
					if (AppInfo.idView == null) {
						int nLeft = gView.show.m_rect.m_nLeft;
						int nTop = gView.show.m_rect.m_nTop;
						int nWidth = gView.show.m_rect.m_nWidth;
						int nHeight = gView.show.m_rect.m_nHeight;
						AppInfo.idView = new IndividualView(nLeft, nTop,
								nWidth, nHeight);
					}
					AppInfo.idView.setView(instance, gView);
					AppInfo.idView.set();
					AppInfo
							.idView
							.setStockCode(
									"",
									tFundStock.getStockID(),
									Byte
											.parseByte(getStockHolderID(
													tFundStock.getMarketName(),
													true)),
									1);
					break;
				}
			}
		}

		/**
		 * 功能菜单选择
		 */
		else if (eventType == 10028) {
			if (gList != null) {
				int nIndex = gList.getCurIndex();
				// 100 + a FundView entry: a fund table's 认购/申购/赎回 (showFundOrder/Buy/Sell)
				int fundEntry = mainListIndex - 100;
				mainListIndex = nIndex;
				// Example with neither multi-bank nor token (14 rows): row 9 (10.配号查询) becomes 10;
				// row 12 (13.修改密码) becomes 13 and then 14; row 13 (14.基金交易) becomes 14, then 15,
				// and then 16 below.
				if (!m_bIsMultiBank && nIndex > 8) // 未开通多银行时跳过资金管理项
					nIndex++;
				if (!m_bIsActionToken && nIndex > 12)// 未开通令牌时跳过安全口令项
					nIndex++;
				// 基金交易 ends every menu (15 after the shifts)
				if (nIndex == 15 || fundEntry >= 0)
					nIndex = 16;
				switch (nIndex) {
				case 0:
				case 1:
					// 买入/卖出股票
					if (tBuySell == null) {
						int nLeft = gView.show.m_rect.m_nLeft;
						int nTop = gView.show.m_rect.m_nTop;
						int nWidth = gView.show.m_rect.m_nWidth;
						int nHeight = m_rect.m_nHeight;
						tBuySell = new TradeBuySellView(nLeft, nTop, nWidth,
								nHeight);
						tBuySell.setView(gView);
						tBuySell.setCallBackListListener(this, new Integer(
								10026));
						tBuySell.setShow(false);
					}
					if (tBuySell != null) {
						tBuySell.free();
						if (nIndex == 0) {
							tBuySell.setBuyView();
						} else if (nIndex == 1) {
							tBuySell.setSellView();
						}
						// tradeSide is 1 unless show2Buy or show2Sell passed another side.
						tBuySell.setViewSide(tradeSide);
						tBuySell.init(userInfo);
						hideAllShows();
						// The back button target depends on where the form was opened from:
						// backFrom/backInput or 10042 for quote transfer, 10001 (menu) otherwise.
						if (fromQTmian) {
							if (backFrom != null) {
								tBuySell.setBackEvent(backFrom, backInput);
							} else {
								tBuySell.setBackEvent(this, new Integer(
										10042));
							}
						} else {
							tBuySell.setBackEvent(this, new Integer(
									10001));
						}
						tBuySell.setOrderEvent(this, new Integer(
								10020));
						if (!gView.show.hasObject(tBuySell)) {
							tBuySell.setShow(true);
							gView.show.appendSP(tBuySell);
						} else {
							tBuySell.setShow(true);
						}
						// A pending code from show2Buy or show2Sell is put into the form once and
						// then cleared.
						if (inputCode != null) {
							tBuySell.setStockID(inputCode);
							inputCode = null;
						}
						tBuySell.setTitle();
					}
					break;
				case 2:
					// 可撤单列表
					showWaitPage();
					// A fresh cancel list always starts on page 1 with the reply counter reset.
					curPage = 1;
					hasInitPageSize = 0;
					tradeOper.AskTrustCancelQuery(tLoginView.getUserType(),
							tLoginView.getUserName(), tLoginView.getPassWord(),
							curPage, this);
					break;
				case 3:
					// 当日委托
					showWaitPage();
					if (tTrust == null) {
						int nLeft = gView.show.m_rect.m_nLeft;
						int nTop = gView.show.m_rect.m_nTop;
						int nWidth = gView.show.m_rect.m_nWidth;
						int nHeight = m_rect.m_nHeight;
						tTrust = new TradeTrustView(nLeft, nTop, nWidth,
								nHeight);
						tTrust.setShow(false);
						tTrust.setCallBackLabelEventListener(this, new Integer(
								10034));
						tTrust.setCallBackLabelEventListener2(this, new Integer(
								10035));
					}
					// Today's orders ask for today's date as both start and end; tTrust keeps its
					// own page state.
					tTrust.curPage = 1;
					tTrust.hasInitPageSize = 0;
					tTrust.setCurLabel("当日委托");
					tradeOper.AskTrust(tLoginView.getUserType(), tLoginView
							.getUserName(), tLoginView.getPassWord(), tTrust
							.getTodayTime(), tTrust.getTodayTime(),
							tTrust.curPage, this);
					break;
				case 4:
					// 当日成交
					showWaitPage();
					if (tTov == null) {
						int nLeft = gView.show.m_rect.m_nLeft;
						int nTop = gView.show.m_rect.m_nTop;
						int nWidth = gView.show.m_rect.m_nWidth;
						int nHeight = m_rect.m_nHeight;
						tTov = new TradeTurnOverView(nLeft, nTop, nWidth,
								nHeight);
						tTov.setShow(false);
						tTov.setView(gView);
						tTov.setCallBackLabelEventListener(this, new Integer(
								10036));
						tTov.setCallBackLabelEventListener2(this, new Integer(
								10037));
					}
					tTov.curPage = 1;
					tTov.hasInitPageSize = 0;
					tTov.setCurLabel("当日成交");
					tradeOper.AskTurnover(tLoginView.getUserType(), tLoginView
							.getUserName(), tLoginView.getPassWord(), tTov
							.getTodayTime(), tTov.getTodayTime(), tTov.curPage,
							this);
					break;
				case 5:
					// 资金查询
					showWaitPage();
					curPage = 1;
					hasInitPageSize = 0;
					// Marks a menu entry so cancel returns to the menu.
					isFundStockCheckedFromMain = true;
					if (tFundStock == null) {
						int nLeft = gView.show.m_rect.m_nLeft;
						int nTop = gView.show.m_rect.m_nTop;
						int nWidth = gView.show.m_rect.m_nWidth;
						int nHeight = gView.show.m_rect.m_nHeight;
						tFundStock = new TradeFundStockView(nLeft, nTop,
								nWidth, nHeight);
						tFundStock.setShow(false);
						tFundStock.setCallBackLabelEventListener(this,
								new Integer(10006));
					}
					tFundStock.setCurLabel("资金查询");
					if (tFundStock != null) {
						tradeOper.AskFund(tLoginView.getUserType(), tLoginView
								.getUserName(), tLoginView.getPassWord(), this);
					}
					break;
				case 6:
					// 股票查询
					showWaitPage();
					curPage = 1;
					hasInitPageSize = 0;
					isFundStockCheckedFromMain = true;
					if (tFundStock == null) {
						int nLeft = gView.show.m_rect.m_nLeft;
						int nTop = gView.show.m_rect.m_nTop;
						int nWidth = gView.show.m_rect.m_nWidth;
						int nHeight = gView.show.m_rect.m_nHeight;
						tFundStock = new TradeFundStockView(nLeft, nTop,
								nWidth, nHeight);
						tFundStock.setShow(false);
						tFundStock.setCallBackLabelEventListener(this,
								new Integer(10006));
					}
					if (tFundStock != null) {
						tFundStock.setCurLabel("股票查询");
						tradeOper.AskHaveStock(tLoginView.getUserType(),
								tLoginView.getUserName(), tLoginView
										.getPassWord(), null, null, curPage,
								this);
					}
					break;
				case 7:
					// 历史查询
					if (tQuery == null) {
						int nLeft = gView.show.m_rect.m_nLeft;
						int nTop = gView.show.m_rect.m_nTop;
						int nWidth = gView.show.m_rect.m_nWidth;
						int nHeight = m_rect.m_nHeight;
						tQuery = new QueryRequestView(nLeft, nTop, nWidth,
								nHeight);
						tQuery.setView(gView);
						tQuery.setShow(false);
					}
					// The old result list is dropped so the next result builds a new one.
					if (qResultList != null) {
						qResultList = null;
					}
					if (nIndex == 3) {
						tQuery.setQueryType(0);
					} else if (nIndex == 4) {
						tQuery.setQueryType(1);
					} else if (nIndex == 7) {
						tQuery.setQueryType(2);
					}
					tQuery.init();
					tQuery.setOrderEvent(this, new Integer(
							10017));
					tQuery.setBackEvent(this, new Integer(
							10001));
					setTBL();
					if (!gView.show.hasObject(tQuery)) {
						gView.show.appendSP(tQuery);
						tQuery.setShow(false);
					}
					curPage = 1;
					hasInitPageSize = 0;
					tQuery.setTitle();
					tQuery.setShow(true);
					break;
				case 8:
					// 转账业务
					showWaitPage();
					tradeOper.AskBank(tLoginView.getUserType(), tLoginView
							.getUserName(), tLoginView.getPassWord(), this);

					break;
				case 9:
					// 资金管理
					int nLeft = gView.show.m_rect.m_nLeft;
					int nTop = gView.show.m_rect.m_nTop;
					int nWidth = gView.show.m_rect.m_nWidth;
					int nHeight = m_rect.m_nHeight;
					m_TestBankMainView = new TradeMoneyManageView(nLeft, nTop,
							nWidth, nHeight);
					m_TestBankMainView.setShow(false);
					m_TestBankMainView.m_nCurIndex = 0;
					m_TestBankMainView.free();
					m_TestBankMainView.setView(gView, this, tradeOper);
					m_TestBankMainView.init();
					m_TestBankMainView.setOrderLisener(this, new Integer(
							10007));
					m_TestBankMainView.setQueryListener(this,
							new Integer(10004));
					m_TestBankMainView.setBackEvent(this, new Integer(
							10001));
					m_TestBankMainView.setGjListener(this, new Integer(
							10048));
					m_TestBankMainView.setZzListener(this, new Integer(
							10047));
					if (!gView.show.hasObject(m_TestBankMainView)) {
						gView.show.appendSP(m_TestBankMainView);
					}
					m_TestBankMainView.setShow(true);
					break;
				case 10:
					// 历资流水
					hideAllShows();
					if (tQuery == null) {
						nLeft = gView.show.m_rect.m_nLeft;
						nTop = gView.show.m_rect.m_nTop;
						nWidth = gView.show.m_rect.m_nWidth;
						nHeight = m_rect.m_nHeight;
						tQuery = new QueryRequestView(nLeft, nTop, nWidth,
								nHeight);
						tQuery.setView(gView);
						tQuery.setShow(false);
					}
					// Query type 3 is sent by 10017 as an allocation request.
					tQuery.setQueryType(3);
					tQuery.init();
					tQuery.setOrderEvent(this, new Integer(
							10017));
					tQuery.setBackEvent(this, new Integer(
							10001));
					setTBL();
					if (!gView.show.hasObject(tQuery)) {
						gView.show.appendSP(tQuery);
					}
					curPage = 1;
					hasInitPageSize = 0;
					tQuery.setTitle();
					tQuery.setShow(true);
					break;
				case 11:
					// 回购菜单
					initBuyBackMenu();
					break;
				case 12:
					// 报价转让
					if (qtMainView == null) {
						nLeft = gView.show.m_rect.m_nLeft;
						nTop = gView.show.m_rect.m_nTop;
						nWidth = gView.show.m_rect.m_nWidth;
						nHeight = gView.m_rect.m_nHeight;
						qtMainView = new QuoteTransferMainView(nLeft, nTop,
								nWidth, nHeight);
						qtMainView.setShow(false);
					}
					qtMainView.setView(gView, this, tradeOper);
					qtMainView.setShow(true);
					qtMainView.callSelf();
					// The quote-transfer view gets the current row so it can return to it.
					qtMainView.setFromIndex(mainListIndex);
					// The buy/sell form is emptied, and ifFlashData true lets the next quantity
					// reply reset the screen.
					if (tBuySell != null) {
						tBuySell.clean();
						tBuySell.ifFlashData = true;
					}
					break;
				case 13:
					// 安全口令
					if (tokenMain == null) {
						nLeft = gView.show.m_rect.m_nLeft;
						nTop = gView.show.m_rect.m_nTop;
						nWidth = gView.show.m_rect.m_nWidth;
						nHeight = m_rect.m_nHeight;
						tokenMain = new TokenMain(nLeft, nTop, nWidth, nHeight);
					}
					tokenMain.setShow(true);
					tokenMain.setView(this, gView);
					break;
				case 14:
					// 修改密码
					onCallBack(new Integer(10080));
					break;
				case 15:
					// 退出交易模块
					onCallBack(new Integer(10082));
					break;
				case 16:
					// 基金交易, at the fund table's entry when one was asked for
					if (fundView == null)
						fundView = new FundView(m_rect);
					fundView.setView(gView, this, tradeOper);
					if (fundEntry >= 0) {
						fundView.mainListIndex = fundEntry;
						fundView.showWithoutCtrl = true;
					}
					fundView.callSelf();
					break;
				case 20:
					hideAllShows();
					if (tWarrant == null) {
						nLeft = gView.show.m_rect.m_nLeft;
						nTop = gView.show.m_rect.m_nTop;
						nWidth = gView.show.m_rect.m_nWidth;
						nHeight = m_rect.m_nHeight;
						tWarrant = new TradeWarrantView(nLeft, nTop, nWidth,
								nHeight);
						tWarrant.setShow(false);

					}
					tWarrant.free();
					tWarrant.setView(gView, this);
					tWarrant.setCallBackListListener(this, new Integer(
							10025));
					tWarrant.setOrderEvent(this, new Integer(
							10019));
					tWarrant.init();
					tWarrant.setLoginInfo(userInfo);
					if (!gView.show.hasObject(tWarrant)) {
						gView.show.appendSP(tWarrant);
					}
					tWarrant.setBackEvent(this, new Integer(
							10001));
					tWarrant.setTitle();
					tWarrant.setShow(true);
					break;
				default:
					break;
				}

			}
		} else if (eventType == 10029) { // 登录
			// Empty account or password stops the login here with a message; wtfs is "0" unless
			// the login type is 2 or 3, which are sent as "2" and "3".
			if (tLoginView != null) {
				if (tLoginView.getUserName() == null
						|| tLoginView.getUserName().trim().length() < 1) {
					hideWaitPage();
					gView.msgBox.setMessage("账号不能为空");
					gView.msgBox.setShow(true);
					return;
				}
				if (tLoginView.getPassWord() == null
						|| tLoginView.getPassWord().trim().length() < 1) {
					hideWaitPage();
					gView.msgBox.setMessage("下单密码不能为空");
					gView.msgBox.setShow(true);
					return;
				}
			}
			showWaitPage();
			String authCode = null;
			int userType = tLoginView.getUserType();
			String userName = tLoginView.getUserName();
			String passWord = tLoginView.getPassWord();

			authCode = tLoginView.getAuthCode();

			String wtfs = "0";
			if (tLoginView.getLoginType() == 2) {
				wtfs = "2";
			} else if (tLoginView.getLoginType() == 3) {
				wtfs = "3";
			}
			tradeOper.AskLogin(userType, userName, passWord, wtfs, authCode, 1,
					instance);

		} else if (eventType == 10030) { // 取消登录
			// Wait-page cancel: the pending request is stopped, and isCancled makes receiveData
			// and timeOut ignore its reply or timeout.
			tradeOper.cancelNet();
			hideWaitPage();
			isCancled = true;
		} else if (eventType == 10031) { // 获取地区信息
			if (tLoginView != null) {
				showWaitPage();
				tradeOper.AskAreaID(instance);
			}
		} else if (eventType == 10032) { // 获取所选地区的营业部信息
			if (tLoginView != null) {
				showWaitPage();
				tradeOper.AskDivisionID(tLoginView.getSelectArea(), instance);
			}
		} else if (eventType == 10033) {// 刷新认证码
			if (tLoginView != null) {
				// Login type 2 asks the server for a new verification code; type 3 only clears the
				// typed code.
				if (tLoginView.getLoginType() == 2) {// 刷新验证码
					showWaitPage();
					tLoginView.ifHaveVer = false;
					tLoginView.reinit();
					tradeOper.AskAuthCode("0", "4", "0", instance);
				} else if (tLoginView.getLoginType() == 3) {// 清空验证码
					tLoginView.setAuthCode("");
				}
			}
		} else if (eventType == 10034) { // 当日委托/历史委托，查询列表
			// Reloads page 1 of today's or history orders depending on the tab label; today uses
			// today's date on both ends, history the form's date range.
			if (tTrust != null) {
				tTrust.curPage = 1;
				tTrust.hasInitPageSize = 0;
				if (tTrust.curLable().equals("当日委托")) {
					showWaitPage();
					tradeOper.AskTrust(tLoginView.getUserType(), tLoginView
							.getUserName(), tLoginView.getPassWord(), tTrust
							.getTodayTime(), tTrust.getTodayTime(),
							tTrust.curPage, instance);
				} else if (tTrust.curLable().equals("历史委托")) {
					showWaitPage();
					tradeOper.AskTrust(tLoginView.getUserType(), tLoginView
							.getUserName(), tLoginView.getPassWord(), tTrust
							.getStartTime(), tTrust.getEndTime(),
							tTrust.curPage, instance);
				}
			}
		} else if (eventType == 10035) { // 跳到历史委托
			// Switches the order view to the history tab and its date picker; querying from there
			// fires 10034.
			tTrust.curPage = 1;
			tTrust.hasInitPageSize = 0;
			tTrust.setCurLabel("历史委托");
			tTrust.setOrderEvent(instance, new Integer(10034));
			tTrust.initCale();
		} else if (eventType == 10036) { // 当日成交/历史成交，查询列表
			if (tTov != null) {
				tTov.curPage = 1;
				tTov.hasInitPageSize = 0;
				if (tTov.curLable().equals("当日成交")) {
					showWaitPage();
					tradeOper.AskTurnover(tLoginView.getUserType(), tLoginView
							.getUserName(), tLoginView.getPassWord(), tTov
							.getTodayTime(), tTov.getTodayTime(),
							tTov.curPage, instance);
				} else if (tTov.curLable().equals("历史成交")) {
					showWaitPage();
					tradeOper.AskTurnover(tLoginView.getUserType(), tLoginView
							.getUserName(), tLoginView.getPassWord(), tTov
							.getStartTime(), tTov.getEndTime(), tTov.curPage,
							instance);
				}
			}
		} else if (eventType == 10037) { // 跳到历史成交
			tTov.curPage = 1;
			tTov.hasInitPageSize = 0;
			tTov.setCurLabel("历史成交");
			tTov.setOrderEvent(instance, new Integer(10036));
			tTov.initCale();
		} else if (eventType == 10038) { // 下一页，委托查询
			showWaitPage();
			tTrust.curPage++;
			if (tTrust.curLabel.getLable().equals("当日委托")) {
				tradeOper.AskTrust(tLoginView.getUserType(), tLoginView
						.getUserName(), tLoginView.getPassWord(), tTrust
						.getTodayTime(), tTrust.getTodayTime(), tTrust.curPage,
						instance);
			} else {
				tradeOper.AskTrust(tLoginView.getUserType(), tLoginView
						.getUserName(), tLoginView.getPassWord(), tTrust
						.getStartTime(), tTrust.getEndTime(), tTrust.curPage,
						instance);
			}
		} else if (eventType == 10039) { // 上一页，委托查询
			showWaitPage();
			tTrust.curPage--;
			if (tTrust.curLabel.getLable().equals("当日委托")) {
				tradeOper.AskTrust(tLoginView.getUserType(), tLoginView
						.getUserName(), tLoginView.getPassWord(), tTrust
						.getTodayTime(), tTrust.getTodayTime(), tTrust.curPage,
						instance);
			} else {
				tradeOper.AskTrust(tLoginView.getUserType(), tLoginView
						.getUserName(), tLoginView.getPassWord(), tTrust
						.getStartTime(), tTrust.getEndTime(), tTrust.curPage,
						instance);
			}
		} else if (eventType == 10040) { // 下一页，成交查询
			showWaitPage();
			tTov.curPage++;
			if (tTov.curLabel.getLable().equals("当日成交")) {
				tradeOper.AskTurnover(tLoginView.getUserType(), tLoginView
						.getUserName(), tLoginView.getPassWord(), tTov
						.getTodayTime(), tTov.getTodayTime(), tTov.curPage,
						instance);
			} else {
				tradeOper.AskTurnover(tLoginView.getUserType(), tLoginView
						.getUserName(), tLoginView.getPassWord(), tTov
						.getStartTime(), tTov.getEndTime(), tTov.curPage,
						instance);
			}
		} else if (eventType == 10041) { // 上一页，成交查询
			showWaitPage();
			tTov.curPage--;
			if (tTov.curLabel.getLable().equals("当日成交")) {
				tradeOper.AskTurnover(tLoginView.getUserType(), tLoginView
						.getUserName(), tLoginView.getPassWord(), tTov
						.getTodayTime(), tTov.getTodayTime(), tTov.curPage,
						instance);
			} else {
				tradeOper.AskTurnover(tLoginView.getUserType(), tLoginView
						.getUserName(), tLoginView.getPassWord(), tTov
						.getStartTime(), tTov.getEndTime(), tTov.curPage,
						instance);
			}
		} else if (eventType == 10042) { // 回到报价转让页面
			// Back to quote transfer: isBack drops any pending reply, the buy/sell form is emptied
			// and tradeSide goes back to 1.
			if (qtMainView == null) {
				int nLeft = gView.show.m_rect.m_nLeft;
				int nTop = gView.show.m_rect.m_nTop;
				int nWidth = gView.show.m_rect.m_nWidth;
				int nHeight = gView.m_rect.m_nHeight;
				qtMainView = new QuoteTransferMainView(nLeft, nTop, nWidth,
						nHeight);
				qtMainView.setShow(false);
			}
			qtMainView.setView(gView, instance, tradeOper);
			qtMainView.setShow(true);
			isBack = true;
			tradeOper.cancelNet();
			AppInfo.mView.gView.cPanle.clean();
			qtMainView.callSelf();
			if (tBuySell != null) {
				tBuySell.clean();
				tBuySell.ifFlashData = true;
			}
			tradeSide = 1;
		} else if (eventType == 10043) { // 选择交易模块(A股，港股)
			// Row 0 of the market-type list opens the A-share path, row 1 the HK path.
			tradeTypeSelectIndex = mainList.getCurIndex();
			if (tradeTypeSelectIndex == 0) {
				showATrade();
			} else if (tradeTypeSelectIndex == 1) {
				showHKTrade();
			}
		} else if (eventType == 10044) { // 请求认证码
			if (tLoginView != null) {
				showWaitPage();
				tradeOper.AskAuthCode("0", "4", "0", instance);
			}
		} else if (eventType == 10045) { // 回到主界面
			tradeTypeSelectIndex = 0;
			AppInfo.mView.callSelf();
		} else if (eventType == 10046) { // 刷新可撤单列表
			showWaitPage();
			curPage = 1;
			hasInitPageSize = 0;
			tradeOper.AskTrustCancelQuery(tLoginView.getUserType(), tLoginView
					.getUserName(), tLoginView.getPassWord(), curPage, instance);
		} else if (eventType == 10047) { // 资金转帐确认
			// Transfer between accounts: both sides must use the same currency and the amount must
			// not be empty or exactly "0"; 确定 fires 10050 and 取消 10051.
			StringBuffer msg = new StringBuffer();
			if (m_TestBankMainView != null) {
				String outtype, intype;
				m_TestBankMainView.getInID();
				m_TestBankMainView.getOutID();
				intype = m_TestBankMainView.getInType();
				outtype = m_TestBankMainView.getOutType();
				if (!intype.equals(outtype)) {
					gView.msgBox.setMessage("无法转入/转出不同币种");
					gView.msgBox.setShow(true);
					return;
				}
				if (m_TestBankMainView.getZzMoney().equals("")
						|| m_TestBankMainView.getZzMoney().equals("0")) {
					gView.msgBox.setMessage("请填写转账金额");
					gView.msgBox.setShow(true);
					return;
				} else {
					msg.append("您确定将" + m_TestBankMainView.getOutID() + "的资金"
							+ m_TestBankMainView.getZzMoney() + "元转移到"
							+ m_TestBankMainView.getInID() + "吗?");
				}
				if (gOrderBox == null) {
					int orderX = gView.show.m_rect.m_nLeft + gapX;
					int orderY = gView.show.m_rect.m_nTop + gapY;
					int orderWidth = gView.show.m_rect.m_nWidth - (gapX * 2);
					int orderHeight = gView.show.m_rect.m_nHeight - (gapY * 2);
					gOrderBox = new GuiMsgBox(orderX, orderY, orderWidth,
							orderHeight);
				}
				gView.show.appendSP(gOrderBox);
				gOrderBox.setMessage(msg.toString());
				gOrderBox.setTextBgColor(16777214);
				gOrderBox.setTextRectColor(-16777216);
				gOrderBox.drawRect(true, -16777216);
				gOrderBox.setTitle("请确认您的资金转账操作");
				gOrderBox.addCommand("确定", 16, this, new Integer(
						10050));
				gOrderBox.addCommand("取消", 17, this,
						new Integer(10051));
				gOrderBox.setShow(true);
			}
		} else if (eventType == 10048) {// 点击归集按钮
			// Collection confirmation; 确定 fires 10049 and 取消 10052.
			StringBuffer msg = new StringBuffer();
			if (m_TestBankMainView != null) {
				msg.append("您确定将所有资金账号上的人民币转移到账号"
						+ m_TestBankMainView.getBankID() + "吗?");
				if (gOrderBox == null) {
					int orderX = gView.show.m_rect.m_nLeft + gapX;
					int orderY = gView.show.m_rect.m_nTop + gapY;
					int orderWidth = gView.show.m_rect.m_nWidth - (gapX * 2);
					int orderHeight = gView.show.m_rect.m_nHeight - (gapY * 2);
					gOrderBox = new GuiMsgBox(orderX, orderY, orderWidth,
							orderHeight);
				}
				gView.show.appendSP(gOrderBox);
				gOrderBox.setMessage(msg.toString());
				gOrderBox.setTextBgColor(16777214);
				gOrderBox.setTextRectColor(-16777216);
				gOrderBox.drawRect(true, -16777216);
				gOrderBox.setTitle("请确认您的归集操作");
				gOrderBox.addCommand("确定", 16, this, new Integer(
						10049));
				gOrderBox.addCommand("取消", 17, this,
						new Integer(10052));
				gOrderBox.setShow(true);
			}
		} else if (eventType == 10052) {
			// Hides the dialog without removing it, unlike 10024, so the same object is reused by
			// the next confirmation.
			gOrderBox.setShow(false);
		} else if (eventType == 10049) { // 归集操作
			showWaitPage();
			// The amount argument is the fixed text "-1.0", and the login password is passed in
			// two positions.
			tradeOper.AskGJ(tLoginView.getUserType(),
					tLoginView.getUserName(), tLoginView.getPassWord(), "-1.0",
					m_TestBankMainView.getGjType(), "", tLoginView
							.getPassWord(), this);
		} else if (eventType == 10050) {// 转账操作
			showWaitPage();
			String auth = "";
			// auth is always empty here; the 4169 reply reports the result.
			tradeOper.AskZZ(tLoginView.getUserType(), tLoginView
					.getUserName(), tLoginView.getPassWord(),
					m_TestBankMainView.getOutID(), m_TestBankMainView
							.getInID(), tLoginView.getPassWord(), auth,
					m_TestBankMainView.getZZType(), m_TestBankMainView
							.getZzMoney(), this);
		} else if (eventType == 10051) {
			gOrderBox.setShow(false);
		} else if (eventType == 10080) { // 功能菜单界面，点击修改密码
			// Password form, created once and re-wired on every visit; its confirm fires 10018 and
			// back fires 10001.
			if (passwordModify == null) {
				int nLeft = gView.show.m_rect.m_nLeft;
				int nTop = gView.show.m_rect.m_nTop;
				int nWidth = gView.show.m_rect.m_nWidth;
				int nHeight = m_rect.m_nHeight;
				passwordModify = new TradePasswordModifyView(nLeft, nTop,
						nWidth, nHeight);
				passwordModify.setShow(false);
			}
			passwordModify.free();
			passwordModify.setView(gView, 0);
			passwordModify.setCallbackPasswordConfirmListener(this,
					new Integer(10018));
			passwordModify.setTitle();
			passwordModify.init();
			if (!gView.show.hasObject(passwordModify)) {
				gView.show.appendSP(passwordModify);
			}
			passwordModify.setBackEvent(this, new Integer(
					10001));
			passwordModify.setOrderEvent();
			passwordModify.setShow(true);
		} else if (eventType == 10081) {// 确认退出交易系统，回到主界面
			// Confirmed logout: free clears the session, including AppInfo.hasALogin, before the
			// main view is shown.
			this.free();
			AppInfo.mView.callSelf();
		} else if (eventType == 10082) {// 点击退出后添加的一个弹出窗口，防止误操作
			if (gOrderBox == null) {
				int orderX = gView.show.m_rect.m_nLeft + gapX;
				int orderY = gView.show.m_rect.m_nTop + gapY;
				int orderWidth = gView.show.m_rect.m_nWidth - (gapX * 2);
				int orderHeight = gView.show.m_rect.m_nHeight - (gapY * 2);
				gOrderBox = new GuiMsgBox(orderX, orderY, orderWidth,
						orderHeight);
			}
			gView.show.appendSP(gOrderBox);
			gOrderBox.setMessage("您确定要退出交易系统吗？");
			gOrderBox.setTextBgColor(16777214);
			gOrderBox.setTextRectColor(-16777216);
			gOrderBox.drawRect(true, -16777216);
			gOrderBox.setTitle("请确认您的操作");
			gOrderBox.addCommand("确定", 16, this, new Integer(
					10081));
			gOrderBox.addCommand("取消", 17, this,
					new Integer(10024));
			gOrderBox.setShow(true);
		} else if (eventType == 10091) { // 风险提示
			// Shows the risk notice from tradeInfo. Example: "[W]text" becomes "text" (substring
			// from index 3). Text with none of the four prefixes leaves strTmp null, so the branch
			// returns after marking the notice handled, without removing the entry.
			GuiMsgBox msgBox = gView.msgBox;
			// gView.msgBox's 确定 is re-bound to gView with event 2 and the box hidden before the
			// notice is shown.
			msgBox.addCommand("确定", 18,
									gView,
									new Integer(2));
			gView.msgBox.setShow(false);
			String str;
			str = tradeInfo.get("风险提示").toString().trim();
			// [E]/[W]: 只有确定；[3]: 确定进入回购申报；[4]: 确定进入解回购申报
			String strTmp=null;
			if(str.startsWith("[3]"))
				strTmp = str.substring(str.indexOf("[3]")+"[3]".length());
			else if(str.startsWith("[4]"))
				strTmp = str.substring(str.indexOf("[4]")+"[4]".length());
			else if(str.startsWith("[W]"))
				strTmp = str.substring(str.indexOf("[W]")+"[W]".length());
			else if(str.startsWith("[E]"))
				strTmp = str.substring(str.indexOf("[E]")+"[E]".length());
			if (str != null) {
				hasPromptNotice = true;
				if (strTmp == null)
					return;
				// [E] notices only inform in the shared message box; the other prefixes use
				// gOrderBox with a 确定 that continues (100092) or opens the buyback (100094) or
				// unbuyback (100095) agreement, and 取消 (100093).
				if(str.startsWith("[E]"))
				{
					gView.msgBox.setMessage(strTmp);
					gView.msgBox.setShow(true);
				}
				else
				{
					if (gOrderBox == null) {
						int orderX = gView.show.m_rect.m_nLeft + gapX;
						int orderY = gView.show.m_rect.m_nTop + gapY;
						int orderWidth = gView.show.m_rect.m_nWidth - (gapX * 2);
						int orderHeight = gView.show.m_rect.m_nHeight
								- (gapY * 2);
						gOrderBox = new GuiMsgBox(orderX, orderY, orderWidth,
								orderHeight);
					}
					gView.show.appendSP(gOrderBox);
					gOrderBox.setMessage(strTmp);
					gOrderBox.setTextBgColor(16777214);
					gOrderBox.setTextRectColor(-16777216);
					gOrderBox.drawRect(true, -16777216);
					if(str.startsWith("[3]"))
					{
						gOrderBox.addCommand("确定",16, instance,new Integer(100094));
					}
					else if(str.startsWith("[4]"))
						gOrderBox.addCommand("确定",16, instance,new Integer(100095));
					else
						gOrderBox.addCommand("确定",16, instance,new Integer(100092));
					gOrderBox.addCommand("取消",17, instance,new Integer(100093));
					gOrderBox.setShow(true);
				}
				tradeInfo.remove("风险提示");
			}
		} else if (eventType == 100090) { // 显示公告提示
			// Shows the login notice once; the message box is re-bound the same way as in 10091.
			GuiMsgBox msgBox = gView.msgBox;
			msgBox.addCommand("确定", 18, gView, new Integer(2));
			gView.msgBox.setShow(false);
			if (mStrNotice != null) {
				String showInfo = null;
				// Only text starting with [ALL][TSGBFX] is stripped into showInfo; any other text
				// leaves showInfo null when it is passed to setMessage.
				if (mStrNotice.startsWith("[ALL][TSGBFX]")) {
					showInfo = mStrNotice
							.substring(mStrNotice.indexOf("[ALL][TSGBFX]")
									+ "[ALL][TSGBFX]".length());
				}
				gView.msgBox.setMessage(showInfo);
				gView.msgBox.setShow(true);
				mStrNotice = null;
			}
		} else if (eventType == 100092) { // 风险提示确认后继续买卖
			// After a confirmed notice the saved quantity reply (notice entry already removed)
			// fills the form.
			tBuySell.setBuySellInfo(tradeInfo, firstRefresh);
			firstRefresh = false;
			gOrderBox.setShow(false);
			tBuySell.setShow(true);
		}
		// 风险提示取消
		else if (eventType == 100093) {
			// Declining the notice stops the request and empties the form.
			firstRefresh = false;
			gOrderBox.setShow(false);
			tradeOper.cancelNet();
			tBuySell.clean();
			tBuySell.setShow(true);
		}
		// 回购 ，点确定的时候，就会请求协议内容
		else if (eventType == 100094) {
			// 100094 and 100095 differ only in the boolean passed to askBoardInfo, false for
			// buyback and true for unbuyback.
			int loginType = tLoginView.getUserType();
			String userName = tLoginView.getUserName();
			String passWord = tLoginView.getPassWord();
			showWaitPage();
			tradeOper.askBoardInfo(loginType, userName, passWord, false,
					instance);

		} // 解回购
		else if (eventType == 100095) {
			int loginType = tLoginView.getUserType();
			String userName = tLoginView.getUserName();
			String passWord = tLoginView.getPassWord();
			showWaitPage();
			tradeOper.askBoardInfo(loginType, userName, passWord, true,
					instance);
		} else if (eventType == 10053 || eventType == 10063) { // 回购历史查询
			// Buyback history forms: type 8 for 10053 and type 9 for 10063; back returns to the
			// buyback menu through 10054.
			gView.popMenu.setShow(false);
			hideAllShows();
			if (tQuery == null) {
				int nLeft = gView.show.m_rect.m_nLeft;
				int nTop = gView.show.m_rect.m_nTop;
				int nWidth = gView.show.m_rect.m_nWidth;
				int nHeight = m_rect.m_nHeight;
				tQuery = new QueryRequestView(nLeft, nTop, nWidth, nHeight);
				tQuery.setView(gView);
				tQuery.setShow(false);
			}
			if (eventType == 10053) {
				tQuery.setQueryType(8);
			} else if (eventType == 10063) {
				tQuery.setQueryType(9);
			}
			tQuery.init();
			tQuery.setOrderEvent(this, new Integer(
					10017));
			if (eventType == 10053 || eventType == 10063) {
				tQuery.setBackEvent(this, new Integer(10054));
			} else {
				tQuery.setBackEvent(this, new Integer(
						10001));
			}
			setTBL();
			if (!gView.show.hasObject(tQuery)) {
				gView.show.appendSP(tQuery);
			}
			curPage = 1;
			hasInitPageSize = 0;
			tQuery.setShow(true);
		} else if (eventType == 10054) { // 回到回购菜单
			hideAllShows();
			initBuyBackMenu();
		} else {
			System.out.println("Unkown state of the trade view!");
		}
	}

	/**
	 * Maps a market name to its id. With ifShowIndex false: 资金账号 0, 沪A 1, 深A 2, 沪B 3, 深B 4, 三板A
	 * 12, 三板B 13, 三板G 14. With true, 沪B and 深B become 1 and 2 and every 三板 market 8. null or any
	 * other name gives "0".
	 */
	public static String getStockHolderID(final String marketID,
			final boolean ifShowIndex) {
		if (marketID == null) {
			return "0";
		}
		return (marketID.equals("资金账号")) ? "0" : (marketID.equals("沪A")) ? "1" : (marketID
				.equals("深A")) ? "2" : (marketID.equals("沪B")) ? (ifShowIndex ? "1"
				: "3")
				: (marketID.equals("深B")) ? (ifShowIndex ? "2" : "4")
						: marketID.equals("三板A") ? (ifShowIndex ? "8" : "12")
								: marketID.equals("三板B") ? (ifShowIndex ? "8"
										: "13") : marketID.equals("三板G") ? (ifShowIndex ? "8"
										: "14")
										: "0";
	}

	/**
	 * Finds astrMarkName among the column titles in row 0 of userInfo and returns the value in the
	 * same column of row 1, e.g. titles {沪A, 深A} with values {A1, B2} give "B2" for 深A. Returns ""
	 * when userInfo is null or no title matches.
	 */
	public String getStockHolderCode(final String astrMarkName) {
		if (userInfo != null) {
			for (int i = 0; i < userInfo.length; i++) {
				final String[] a_temp = userInfo[i];
				for (int j = 0; j < a_temp.length; j++) {
					if (i == 0) {
						if (a_temp[j].equals(astrMarkName)) {
							return userInfo[1][j];
						}
					}

				}

			}
		} else {
			return "";
		}
		return "";
	}

	/**
	 * Must run before init and before any screen is shown. It stores the frame, takes the dialog's
	 * vertical inset from the title height, and loads the saved stock list.
	 */
	public void setView(final GeneralView gView) {
		instance.gView = gView;
		gapY = instance.gView.title.m_rect.m_nHeight;
		

		instance.gView.m_ChangeCode.setView(null);
		getZStock();
	}

	/**
	 * 重置列表 .
	 * <p>
	 */
	public void resetListIndex() {
		mainListIndex = 0;// 交易主菜单index
		AppInfo.ifContactView = false;
	}

	/**
	 * initAllGuis runs first so the wait page exists before callSelf can trigger showWaitPage.
	 */
	public void init() {
		initAllGuis();
		callSelf();
	}

	/**
	 * Creates the wait page once, sized to this view, and hides every view in the show area.
	 */
	public void initAllGuis() {
		if (wPage == null) {
			wPage = new WaitPage(m_rect);
		}
		Gui[] guis = gView.show.getContents();
		for (int i = 0; i < guis.length; i++) {
			guis[i].setShow(false);
		}
	}

	/**
	 * Ends the A-share session: stops any pending request, drops child views and the TradeOper,
	 * and clears AppInfo.hasALogin so showATrade shows the login form again. mainList, tHKView and
	 * dorlaLinOper are kept; freeAll also drops the HK side.
	 */
	public void free() {
		if (tradeOper != null) {
			tradeOper.cancelNet();
		}
		zVector = null;
		actionType = 0;
		wPage = null;
		gList = null;
		tLoginView = null;
		tBuySell = null;
		tLoginView = null;
		tQuery = null;
		qResultList = null;
		tTrustCancel = null;
		tFundStock = null;
		tTrust = null;
		tTov = null;
		t2Bank = null;
		tWarrant = null;
		fundView = null;
		passwordModify = null;
		userInfoModify = null;
		mainListIndex = 0;
		// When tradeOper is already null this access throws; the catch absorbs it so the remaining
		// resets still run.
		try {
			tradeOper.tradeHead.isSupportNewProtocal = false;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		tradeOper = null;
		AppInfo.hasALogin = false;
		zVector = null;
	}

	/**
	 * Releases the HK side too; any exception is printed and swallowed.
	 */
	public void freeAll() {
		try {
			free();
			if (tHKView != null) {
				tHKView.free();
			}
			dorlaLinOper = null;
			tHKView = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		if (gView != null) {
			gView.paint(g);
		}

	}

	/**
	 * Input goes to the wait page first, then the confirmation dialog, then the frame, so neither
	 * blocking layer can be bypassed by the screens beneath. onPenDown and onPenMove below follow
	 * the same order.
	 */
	@Override
	public boolean onKeyDown(short key) {
		if (wPage != null && wPage.isShow()) {
			return wPage.onKeyDown(key);
		}
		if (gOrderBox != null && gOrderBox.isShow()) {
			return gOrderBox.onKeyDown(key);
		}
		if (gView != null) {
			return gView.onKeyDown(key);
		}
		return false;

	}

	@Override
	public boolean onPenDown(short x, short y) {
		if (wPage != null && wPage.isShow()) {
			return wPage.onPenDown(x, y);
		}
		if (gOrderBox != null && gOrderBox.isShow()) {
			return gOrderBox.onPenDown(x, y);
		}
		if (gView != null) {
			return gView.onPenDown(x, y);
		}

		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		if (wPage != null && wPage.isShow()) {
			return wPage.onPenMove(x, y);
		}
		if (gOrderBox != null && gOrderBox.isShow()) {
			return gOrderBox.onPenMove(x, y);
		}
		if (gView != null) {
			return gView.onPenMove(x, y);
		}
		return false;
	}

	private void setTBL() {
	}

	/**
	 * Puts a 返回 item on the right toolbar; it fires 10003, which resets mainListIndex and calls
	 * outOfView.
	 */
	private void setTBR() {
		gView.cleanTBR();
		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("返回");
		item1.setListener(instance, new Integer(10003));
		gView.setTBRTop(item1);
	}

	/**
	 * With 返回 on the right, leaving goes back to the market-type list and drops any pending code;
	 * with another label (取消 while the pop menu is open) it only closes the pop menu and relabels
	 * the item 返回, undoing ItemEvent.
	 */
	public void outOfView() {
		if (gView.tBar.getRight(0).equals("返回")) {
			inputCode = null;
			callSelf();
		} else {
			item1.setItem("返回");
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
	}

	/**
	 * Row 8 lies below every index shift in 10028, so this jump always reaches case 8, the
	 * bank-transfer request.
	 */
	public void show2Bank() {
		mainListIndex = 8;
		showWithoutCtrl = true;
	}

	/**
	 * Hides every view in the show area without removing any; callers then show the one they need.
	 */
	public void hideAllShows() {
		if (instance.gView != null) {
			Gui[] contents = instance.gView.show.getContents();
			for (int i = 0; i < contents.length; i++) {
				contents[i].setShow(false);
			}
		}
	}

	/**
	 * Reverse of getStockHolderCode: looks for holdersID in rows 1 and later and returns the row-0
	 * title of the last matching column, or null when no column after the first matches.
	 */
	private String getMarketName(final String holdersID) {
		String s = null;
		if (userInfo != null) {
			int cIndex = -1;
			for (int i = 0; i < userInfo.length; i++) {
				final String[] strs = userInfo[i];
				for (int j = 0; j < strs.length; j++) {
					if (i < 1) {
						continue;
					}
					if (strs[j].equals(holdersID)) {
						cIndex = j;
					}
				}
			}
			if (cIndex > 0) {
				s = userInfo[0][cIndex];
			}
		} else {
			return s;
		}
		return s;
	}
	
	/**
	 * 显示等待页面.
	 * <p>
	 */
	public void showWaitPage() {
		// Default cancel target is this view with 10030, which stops the request and sets
		// isCancled.
		showWaitPage(instance, 10030);
	}
	
	/**
	 * 显示等待页面.
	 * <p>
	 * 
	 * @param listener
	 * CallBack监听
	 * @param envent
	 * 监听事件号
	 */
	public void showWaitPage(GuiCallBackListener listener, int envent) {
		// The items saved are whatever the toolbar holds at this moment, so a second call before
		// hideWaitPage records the wait bar's own items. wPage must already exist, which
		// initAllGuis ensures.
		if(instance.gView!=null){
			wPage.setEnable(true);
			wPage.setShow(true);
			instance.gView.show.appendSP(wPage);
			leftItems = gView.getTBL();
			rightItems = gView.getTBR();
			gView.cleanTBL();
			gView.cleanTBR();

			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("取消");
			itemWaitCancel = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("取消"), gView.tBar.m_rect.m_nHeight);
			itemWaitCancel.setItem("取消");
			itemWaitCancel.setListener(listener, new Integer(envent));

			
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth(""), gView.tBar.m_rect.m_nHeight);
			item.setItem("");

			gView.setTBLTop(item);
			gView.setTBRTop(itemWaitCancel);
		}
		isCancled = false;
	}
	
	/**
	 * 隐藏等待页面
	 * <p>
	 */
	public void hideWaitPage() {
		// Restores the saved toolbar only when the wait page is actually in the show area, so an
		// extra call does not wipe a toolbar set after the last hide.
		if(instance.gView!=null){
			if (instance.gView.show.hasObject(wPage)) {
				wPage.setEnable(false);
				wPage.setShow(false);
				instance.gView.show.deleteShow(wPage);
				gView.cleanTBL();
				gView.cleanTBR();
				
				if (leftItems != null) {
					for (int i = 0; i < leftItems.length; i++) {
						gView.setTBL(leftItems[i]);
					}
				}
				if (rightItems != null) {
					for (int i = 0; i < rightItems.length; i++) {
						gView.setTBR(rightItems[i]);
					}
				}
			}
		}
	}
	
	/**
	 * Forces a fresh login: clears the session, shows the main view and re-enters the trade view.
	 */
	public void popToLogin(){
		 //清内存 
		 AppInfo.hasALogin=false;
		 free();
		 //回交易登录
		 AppInfo.mView.callSelf();
		 AppInfo.mView.ifTradeView=true;
		 AppInfo.mView.callTradeView();
	}

	@Override
	public void receiveData(TradeHead pack, TradeResultBodyPackBase body) {
		// isBack 或 isCancled 置位时忽略本次到达的数据
		if(isBack){
			isBack = false;
			return;
		}else if(isCancled){
			isCancled = false;
			return;
		}
		int index = tradeOper.getCurTradeOperType();
		// 得到返回码
		String strReturnCode = null;
		// 得到返回信息
		String strReturnMsg = null;
		// 返回的数据
		String[][] returnData = null;

		if(body!=null){
			strReturnCode = body.m_sResultCode;
			strReturnMsg = body.m_sResultMsg;
			returnData = body.m_sData;
			// Replies without a data table get a single row made from the message split at NUL
			// characters, so branches that index returnData still find the message text.
			if(returnData==null){
				returnData = new String[1][];
				returnData[0] = StringTools.split(strReturnMsg, "\0");
			}
		}
		// Code 6002 only shows the message and marks gView as coming from trading; no screen is
		// changed.
		if(strReturnCode.equals("6002")){
			gView.msgBox.setMessage(strReturnMsg);
			gView.msgBox.setShow(true);
			gView.isFromTrade = true;   //标记当前处于交易中
			
		}else{
			// The wait page, dialog and views are reset for every reply except a quantity refresh
			// that arrives while the buy/sell form has ifFlashData off, as during an order
			// confirmation.
			if(instance.tradeType != instance.buySellQuery||tBuySell==null||tBuySell.ifFlashData){
				hideWaitPage();
				// 清除窗口上悬浮提示信息
				deleteOrderMsg();
				// 将所有View 的show都置为false
				hideAllShows();
			}
			switch (index) {
			// Type 4096 sends the login again with the form's fields, after checking they are not
			// empty.
			case 4096: // 登陆
				if(tLoginView!=null){
					if (tLoginView.getUserName() == null || tLoginView.getUserName().trim().length()<1
							|| tLoginView.getPassWord() == null || tLoginView.getPassWord().trim().length()<1) {
						hideWaitPage();
						gView.msgBox.setMessage("登录内容不能为空");
						gView.msgBox.setShow(true);
						break;
					}
					
					String safeType = "";
					showWaitPage();
					if (tLoginView.getLoginType()==2) {
						safeType = "2";
					}else if(tLoginView.getLoginType()==3){
						safeType="3";
					}
					tradeOper.AskLogin(tLoginView.getUserType(), tLoginView.getUserName(), tLoginView.getPassWord(), safeType, tLoginView.getAuthCode(),1,instance);
				}
				break;

			// 登录结果
			case 4097:
				if (strReturnCode.equals("0000")) {
					// On the contact path only the login flag is set; contact index 0 opens the
					// contact view directly, otherwise user info is fetched first (its 4104 reply
					// continues there).
					if(AppInfo.ifContactView){
						AppInfo.hasALogin = true;
						if(AppInfo.ContactIndex == 0){
							showContactView(null);
							break;
						}
						tradeOper.AskUserInfo(tLoginView.getUserType(), tLoginView
								.getUserName(), tLoginView.getPassWord(),instance);
						break;
					}
					
					// The menu toolbar is set up unless the login was started from the wealth page
					// (GuiWapPage.isZSCF), which is handled further down.
					if(!GuiWapPage.isZSCF){
						gView.title.cleanAll();
						gView.setTitle(title);
						gView.cleanTBR();
						gView.cleanTBL();
						GuiItem okItem = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop,
								FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
						okItem.setItem("确定");
						okItem.setListener(instance, new Integer(10028));
						gView.setTBLTop(okItem);
						setTBR();
						tLoginView.setShow(false);
					}
					
					AppInfo.hasStore = tLoginView.hasStore();
					if(tLoginView.hasStore()){
						try {
							//只保留一条登录名记录，先删除旧记录
							Rms.getInstance().delRecordItem((byte) 17);
							Rms.getInstance().addRecordItem(tLoginView.getUserName().getBytes("UTF-8"), (byte) 17);
							Vector vLoginName = null;
							// Record 40 keeps a "||||"-joined history of login names. A new name
							// is added after the oldest is dropped when more than 10 are held, so
							// the list tops out at 11, e.g. 11 names, drop one, add one, 11 again.
							byte[][] reNames=  Rms.getInstance().getItemAll((byte) 40);
							if(reNames!=null&&reNames.length>0){
								String str = new String(reNames[0]);
								vLoginName = StringTools.cutString(str, "||||");
							}else{
								vLoginName = new Vector(10);
							}
							if(vLoginName!=null){
								boolean ifHas = false;//判断缓存的用户名是否已有该用户名，如果有的话，则不添加，反之添加
								for(int names=0;names<vLoginName.size();names++){
									String str = (String) vLoginName.elementAt(names);
									if(str!=null&&str.equals(tLoginView.getUserName())){
										ifHas = true;
										break;
									}
								}
								if(!ifHas){
									if(vLoginName.size()>10){
										vLoginName.removeElementAt(0);
									}
									vLoginName.addElement(tLoginView.getUserName());
								}
								String tempStr = "";
								for(int names=0;names<vLoginName.size();names++){
									Object obj = vLoginName.elementAt(names);
									if(obj!=null){
										String str = (String)obj;
										if(names==0){
											tempStr+=str;
										}else{
											tempStr+="||||"+str;
										}
									}
								}
								// The history is written back only when record 40 could be read.
								if(reNames!=null&&!reNames.equals("")){
									Rms.getInstance().addRecordItem(tempStr.getBytes(), (byte) 40);
								}
							}
							// hasStore() is true on this path, so record 18 always gets the text
							// "true".
							boolean hasAutoCancel = tLoginView.hasStore();//是否需要记住密码
							Boolean boolAutoCancel = new Boolean(hasAutoCancel);
							Rms.getInstance().addRecordItem(boolAutoCancel.toString().getBytes("UTF-8"), (byte) 18);
							AppInfo.userName = null;
						} catch (UnsupportedEncodingException e) {
							Rms.getInstance().addRecordItem(tLoginView.getUserName().getBytes(), (byte) 17);
						}
					}else{
						Rms.getInstance().delRecordItem((byte) 17);
						AppInfo.userName = null;
					}
					
					try
					{
						// Records 20 and 21 are read back by showATrade through 0x14 and 0x15; the
						// in-memory values are reset to 0 after saving.
						String typeString = "" + this.tLoginView.getUserType();
						Rms.getInstance().delRecordItem((byte) 20);
						Rms.getInstance().addRecordItem(typeString.getBytes(),(byte) 20);
						AppInfo.userType = 0;
						String strsafeLoginType = "" + this.tLoginView.getSafteType();
						Rms.getInstance().delRecordItem((byte) 21);
						Rms.getInstance().addRecordItem(strsafeLoginType.getBytes(),(byte) 21);
						AppInfo.safeLoginType=0;
					}
					catch(Exception e)
					{
						
					}
					
					userInfo = body.m_sData;

					//弹出公告
					String strMessage = "";
					String[] extendInfo = {"\u529f\u80fd\u5165\u53e3", "\u5f39\u51fa\u516c\u544a", "MULTI_BANK","\u98ce\u9669\u63d0\u793a"};
					
					// Only row 0 (the titles) is scanned; for each title matching an entry of
					// extendInfo the row-1 value is taken: the first gives actionTypes, the second
					// the popup text, MULTI_BANK equal to "1" turns on multi-bank, and the fourth
					// gives mStrNotice.
					for(int i=0; i< userInfo.length; i++)
					{
						String[] userIn = userInfo[i];
						for(int j=0; j< userIn.length; j++)
						{
							if(i==0) //第一行为字段标题
							{
								if(userIn[j].equals(extendInfo[0]))
									actionTypes = userInfo[1][j];
								if(userIn[j].equals(extendInfo[1]))
									strMessage = userInfo[1][j];
								if(userIn[j].equals(extendInfo[2]))
								{
									if(userInfo[1][j].equals("1"))
										m_bIsMultiBank = true;
									else
										m_bIsMultiBank=false;
								}
								if(userIn[j].equals(extendInfo[3]))
									mStrNotice = userInfo[1][j];
							}
						}
					}
					
					m_bIsActionToken = false;
					// 功能入口中含有 'T' 时启用 token 功能
					if(actionTypes.indexOf(0x54) >-1)
					{
						this.actionType |=0x00000001;
						m_bIsActionToken = true;
					}
					
					String[] m_strActionArray = m_strItemArray;
					if(m_bIsMultiBank)
					{
						m_strActionArray = this.m_strItemMultiBankArray;
					}
					
					if(!m_bIsActionToken)
					{
						if(m_bIsMultiBank)
						{
							m_strActionArray = this.m_strItemMultiBankNoTakenArray;
						}else
						{
							m_strActionArray = this.m_strItemNoTakenArray;
						}
					}
					
					if(!GuiWapPage.isZSCF){
						// The list is built only when gList is null; showTradeAMenu, by contrast,
						// always builds a new one.
						if (gList == null) {
							int x = gView.show.m_rect.m_nLeft;
							int y = gView.show.m_rect.m_nTop;
							int w = gView.show.m_rect.m_nWidth;
							int h = gView.show.m_rect.m_nHeight;
							gList = new GuiList(x, y, w, h);
							gList.setListener(instance, new Integer(10028));
							for(int i=0; i< m_strActionArray.length; i++)
							{
								// 不足8个字的项居中
								int gapX = 0;
								if(m_strActionArray[i].length() < 8){
									gapX = (FontTools.getFont().charWidth('中') * (8 -m_strActionArray[i].length()))/2;
								}
								gList.setColors(0x00DFF0FD, 0x00999999, 0xFF, 0xFF);
								gList.appendItem(m_strActionArray[i],gapX);
							}
							gList.setScorll();
							gList.setFocuseIndex(mainListIndex);
						}
						// A pending jump fires 10028 at once; otherwise the menu is shown with
						// 退出交易 (10082) on the left and 返回 (10003) on the right.
						if(showWithoutCtrl){
							gList.setFocuseIndex(mainListIndex);
							AppInfo.hasALogin = true;
							userInfo = body.m_sData;
							instance.onCallBack(new Integer(10028));
							showWithoutCtrl = false;
						}else{
							hideWaitPage();
							// 尚未加入view时加入
							if(!gView.show.hasObject(gList))
								gView.show.appendSP(gList);

							gList.setShow(true);
							gView.cleanTBR();
							gView.cleanTBL();
							GuiItem exitItem = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop,
									FontTools.getFontWidth("退出交易"), gView.tBar.m_rect.m_nHeight);
							exitItem.setItem("退出交易");
							exitItem.setListener(instance, new Integer(10082));
							gView.setTBLTop(exitItem);
							setTBR();
							
							AppInfo.hasALogin = true;
							userInfo = body.m_sData;
						}
						
						// When there is popup text, its 确定 is bound to 100090 so the notice
						// follows it; with no popup the notice is shown right away.
						if(strMessage.trim().length() > 0)
						{
							if(mStrNotice!=null)
								gView.msgBox.addCommand("确定", 18, instance, new Integer(100090));
							gView.msgBox.setMessage(strMessage);
						}else
						{
							if(mStrNotice!=null)
								this.onCallBack(new Integer(100090));
						}
					}
					if(GuiWapPage.isZSCF){
						AppInfo.hasALogin = true;
						userInfo = body.m_sData;
						GuiWapPage.isZSCF = false;
						tLoginView.setShow(false);
						AppInfo.mView.wap.setShow(true);
						AppInfo.mView.wap.getWap_Zscf();
						gView.title.cleanAll();
						gView.title.appendTitle("财富管理");
						break;
					}
					if(tHKView!=null)
						tHKView.setShow(false);
				} else {
					hideWaitPage();
					hideAllShows();
					this.tLoginView.setShow(true);
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				}
				break;
			// 委托查询
			case 4098:
				// Each successful list reply raises hasInitPageSize. On the first reply only 下一页
				// can appear (when NextPages is "1"). Later: more pages and curPage above 1 show
				// both buttons, more pages on page 1 only next, no more pages past page 1 only
				// previous. E.g. page 2 with NextPages "0" shows only previous.
				tTrust.setShow(true);

				if (strReturnCode.equals("0000")) {
					// 显示委托查询结果
					// 设置View
					tTrust.setView(gView);
					tTrust.setTitle();
					tTrust.init(returnData);
					tTrust.hasInitPageSize++;
					tTrust.addPrePageButton(instance, new Integer(10039));
					tTrust.addNextPageButton(instance, new Integer(10038));
					tTrust.hideNextPageButton();
					tTrust.hidePrePageButton();
					if(tTrust.hasInitPageSize>1)
					{
						if(pack.NextPages.equals("1"))
						{
							if(tTrust.curPage>1)
							{
								tTrust.addNextPageButton(instance, new Integer(10038));
								tTrust.addPrePageButton(instance, new Integer(10039));
							}else
							{
								tTrust.addNextPageButton(instance, new Integer(10038));
								tTrust.hidePrePageButton();
							}
						}else
						{
							if(tTrust.curPage>1)
							{
								tTrust.addPrePageButton(instance, new Integer(10039));
								tTrust.hideNextPageButton();
							}
						}
					}else
					{
						if(pack.NextPages.equals("1"))
						{
							tTrust.addNextPageButton(instance, new Integer(10038));
						}
					}
					// 将所有View 的show都置为false
					hideAllShows();
					
					// The result view is added once and re-shown later; its refresh fires 10034
					// and back 10001.
					if (!gView.show.hasObject(tTrust))
						gView.show.appendSP(tTrust);
					tTrust.setTitle();
					tTrust.setTBL();
					tTrust.setFreshEvent(this, new Integer(10034));
					tTrust.setBackEvent(instance, new Integer(10001));
					tTrust.setShow(true);
				} else {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				}
				break;
			// 成交查询
			case 4099:
				// Same paging rules as the order list, with 10040 and 10041 for next and previous.
				tTov.setShow(true);
				if (strReturnCode.equals("0000")) {
					// 显示成交查询结果
					// 设置View
					tTov.setView(gView);
					// 初始化数据
					tTov.setTitle();
					tTov.init(returnData);
					tTov.hasInitPageSize++;
					tTov.addPrePageButton(instance, new Integer(10041));
					tTov.addNextPageButton(instance, new Integer(10040));
					tTov.hideNextPageButton();
					tTov.hidePrePageButton();
					if(tTov.hasInitPageSize>1)
					{
						if(pack.NextPages.equals("1"))
						{
							if(tTov.curPage>1)
							{
								tTov.addNextPageButton(instance, new Integer(10040));
								tTov.addPrePageButton(instance, new Integer(10041));
							}else
							{
								tTov.addNextPageButton(instance, new Integer(10040));
								tTov.hidePrePageButton();
							}
						}else
						{
							if(tTov.curPage>1)
							{
								tTov.addPrePageButton(instance, new Integer(10041));
								tTov.hideNextPageButton();
							}
						}
					}else
					{
						if(pack.NextPages.equals("1"))
						{
							tTov.addNextPageButton(instance, new Integer(10040));
						}
					}
					// 将所有View 的show都置为false
					hideAllShows();

					if (!gView.show.hasObject(tTov))
						gView.show.appendSP(tTov);
					tTov.setTitle();
					tTov.setTBL();
					tTov.setFreshEvent(this, new Integer(10036));
					tTov.setBackEvent(instance, new Integer(10001));
					tTov.setShow(true);
				} else {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				}
				break;
				
			case 4100:
				// On error the menu is shown again with the message; on success the fund view is
				// filled, with no paging buttons.
				if(strReturnCode.equals("0000")){
					// 显示 结果
					// 设置View
					hideAllShows();
					tFundStock.setView(gView);
					tFundStock.setTitle();
					tFundStock.init(returnData);
					tFundStock.setFreshEvent(this, new Integer(10006));
					tFundStock.setBackEvent(instance,new Integer(10001));
					
					tFundStock.hideNextPageButton();
					tFundStock.hidePrePageButton();
					hideAllShows();
					if (!gView.show.hasObject(tFundStock))
						gView.show.appendSP(tFundStock);
					tFundStock.setTitle();
					tFundStock.setShow(true);
				}
				else{
					showATrade();
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				}
				break;
			case 4101:
			case 4102:
			case 8199:
			case 8208:
				// One result list serves fund flow, allocation and both buyback histories, paged
				// with 10015 and 10016 over the shared curPage.
				if(qResultList==null){
					qResultList = new QueryResultListCtrl(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
					qResultList.setShow(false);
				}
				if(strReturnCode.equals("0000")){
					// 显示查询结果
					qResultList.init(returnData);
					hasInitPageSize++;
					qResultList.addPrePageButton(instance, new Integer(10016));
					qResultList.addNextPageButton(instance, new Integer(10015));
					qResultList.hideNextPageButton();
					qResultList.hidePrePageButton();
					if(hasInitPageSize>1)
					{
						if(pack.NextPages.equals("1"))
						{
							if(curPage>1)
							{
								qResultList.addNextPageButton(instance, new Integer(10015));
								qResultList.addPrePageButton(instance, new Integer(10016));
							}else
							{
								qResultList.addNextPageButton(instance, new Integer(10015));
								qResultList.hidePrePageButton();
							}
						}else
						{
							if(curPage>1)
							{
								qResultList.addPrePageButton(instance, new Integer(10016));
								qResultList.hideNextPageButton();
							}
						}
					}else
					{
						if(pack.NextPages.equals("1"))
						{
							qResultList.addNextPageButton(instance, new Integer(10015));
						}
					}
					
					hideAllShows();
					qResultList.setView(gView);
					gView.cleanToolLR();
					// Back returns to the form that asked: 10053 or 10063 for the buyback
					// histories, 10000 (the query form for the remembered menu row) for the
					// others.
					if(index == 8199){
						qResultList.setBackEvent(instance, new Integer(10053));
					}else if(index == 8208){
						qResultList.setBackEvent(instance, new Integer(10063));
					}else{
						qResultList.setBackEvent(instance, new Integer(10000));
					}
					if(! gView.show.hasObject(qResultList))
						gView.show.appendSP(qResultList);
					gView.title.cleanAll();
					if (index == 4098){
						gView.title.appendTitle("委托查询");
					}else if (index == 4099){
						gView.title.appendTitle("成交查询");
					} else if (index == 4101){
						gView.title.appendTitle("资金流水");
					}else if (index == 4102){
						gView.title.appendTitle("配号查询");
					}else if (index == 8199){
						gView.title.appendTitle("历史委托");
					}else if (index == 8208){
						gView.title.appendTitle("历史到期查询");
					}
					
					qResultList.setShow(true);
				}
				else{
					if (index == 4098){
						showATrade();
					}else if (index == 4099){
						showATrade();
					}else if (index == 4101){
						tQuery.setShow(true);
					}else if (index == 4102){
						tQuery.setShow(true);
					}else if (index == 8208){
						tQuery.setShow(true);
					}
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				}
				break;
			// 修改密码
			case 4103:
				// The password form stays visible; on success it is emptied and a success message
				// is shown.
				passwordModify.setShow(true);
				if (strReturnCode.equals("0000")) {
					// 显示修改信息
					passwordModify.clean();
					gView.msgBox.setMessage("修改已经成功！");
					gView.msgBox.setShow(true);
				} else {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				}
				break;
			// 密码查询
			case 4104:
				if (!strReturnCode.equals("0000")) {
					showATrade();
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				} else {
					// The contact path takes the user data; otherwise the contact edit form is
					// filled, if one exists, with save wired to 10002.
					if(AppInfo.ifContactView){
						showContactView(returnData);
						break;
					}
					hideAllShows();
					if (userInfoModify != null) {
						userInfoModify.free();
						userInfoModify.setView(gView);
						userInfoModify.setBackEvent(instance, new Integer(10001));
						userInfoModify.setListener(instance, new Integer(10002));
						userInfoModify.init(returnData);
						if (!gView.show.hasObject(userInfoModify))
							gView.show.appendSP(userInfoModify);

						userInfoModify.setShow(true);
					}
				}
				break;

			//个人资料修改
			case 4105:
				userInfoModify.setShow(true);
				if (strReturnCode.equals("0000")) {
					gView.msgBox.setMessage("修改已经成功！");
					gView.msgBox.setShow(true);
				} else {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				}
				break;
			// 撤单查询
			case 4106:
				// An error goes back to the menu; a success fills the cancel list with the shared
				// paging rules (10013 next, 10014 previous), and picking a row fires 10008.
				if (!strReturnCode.equals("0000")) {
					showATrade();
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				if(returnData!=null){
					if(tTrustCancel==null){
						tTrustCancel = new TradeTrustCancelView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
						tTrustCancel.setShow(false);
					}
					tTrustCancel.setView(instance.gView);
					tTrustCancel.init(returnData);
					hasInitPageSize++;
					tTrustCancel.addPrePageButton(instance, new Integer(10014));
					tTrustCancel.addNextPageButton(instance, new Integer(10013));
					tTrustCancel.hideNextPageButton();
					tTrustCancel.hidePrePageButton();
					if(hasInitPageSize>1)
					{
						if(pack.NextPages.equals("1"))
						{
							if(curPage>1)
							{
								tTrustCancel.addNextPageButton(instance, new Integer(10013));
								tTrustCancel.addPrePageButton(instance, new Integer(10014));
							}else
							{
								tTrustCancel.addNextPageButton(instance, new Integer(10013));
								tTrustCancel.hidePrePageButton();
							}
						}else
						{
							if(curPage>1)
							{
								tTrustCancel.addPrePageButton(instance, new Integer(10014));
								tTrustCancel.hideNextPageButton();
							}
						}
					}else
					{
						if(pack.NextPages.equals("1"))
						{
							tTrustCancel.addNextPageButton(instance, new Integer(10013));
						}
					}
					hideAllShows();
					tTrustCancel.setCallBackListener(instance, new Integer(10008));
					if (!gView.show.hasObject(tTrustCancel))
						gView.show.appendSP(tTrustCancel);
					tTrustCancel.setTitle();
					tTrustCancel.setOrderEvent();
					tTrustCancel.setBackEvent(instance, new Integer(10001));
					tTrustCancel.setShow(true);
				}
				break;
			// 撤单结果
			case 4107:
				// The result cells are joined into one message; dismissing it fires 10046, which
				// reloads page 1 of the cancel list.
				tTrustCancel.setShow(true);
				if (!strReturnCode.equals("0000")) {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				if(returnData!=null){
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < returnData.length; i++) {
						String[] str = returnData[i];
						for (int j = 0; j < str.length; j++) {
							sb.append(str[j]);
						}
					}
					gView.msgBox.setMessage(sb.toString());
				}else{
					gView.msgBox.setMessage(strReturnMsg);
				}
				gView.msgBox.setListener(this, new Integer(10046));
				gView.msgBox.setShow(true);
				break;
			case 4108:
			case 4109:
				// Quantity replies: tradeType tells whether a warrant lookup (10025) or a buy/sell
				// lookup (10026) asked.
				if(instance.tradeType == warrantQuery){
					tWarrant.setShow(true);
					if(!strReturnCode.equals("0000")){
						tWarrant.clean();
						gView.msgBox.setMessage(strReturnMsg);
						gView.msgBox.setShow(true);
						break;
					}
					if(returnData!=null){
						tWarrant.setInfo(returnData);
						if (!gView.show.hasObject(tWarrant))
							gView.show.appendSP(tWarrant);
						tWarrant.setShow(true);
					}
					break;
				}
				tBuySell.setShow(true);
				if(!strReturnCode.equals("0000")){
					// 出错时取消连接并清空输入
					tradeOper.cancelNet();
					if(tBuySell!=null)
						tBuySell.clean();
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				}else{
					if(returnData!=null){
						// Row 0 gives the keys and every later row overwrites the values, so the
						// last row wins, e.g. rows {代码, 风险提示} and {A, --} give 代码=A and 风险提示=--.
						Vector infoKeys = new Vector();
						tradeInfo = new Hashtable();
						for (int k = 0; k < returnData.length; k++) {
							String[] str = returnData[k];
							for (int j = 0; j < str.length; j++) {
								if (k < 1) {
									infoKeys.addElement(str[j]);
									tradeInfo.put(str[j], "");
								} else {
									tradeInfo.put((String) infoKeys.elementAt(j),
											str[j]);
								}
							}
						}
						String notice = null;
						if(tradeInfo.containsKey("风险提示")){
							notice = tradeInfo.get("风险提示").toString().trim();
						}
						// A notice of "--" means none: it is removed and counted as handled.
						if(notice!=null&&notice.equals("--")){
							notice = null;
							tradeInfo.remove("风险提示");
							hasPromptNotice = true;
						}
						// Without a pending notice the form is filled now; otherwise the refresh
						// is stopped and 10091 shows the notice, whose 确定 later fills the form
						// through 100092.
						if(hasPromptNotice||notice==null||notice.equals("")){
							tBuySell.setBuySellInfo(tradeInfo,firstRefresh);
							firstRefresh = false;
						}else{
							tradeOper.cancelNet();
							this.onCallBack(new Integer(10091));
						}
						if (!gView.show.hasObject(tBuySell))
							gView.show.appendSP(tBuySell);
						if(fromQTmian){
							if(backFrom!=null){
								tBuySell.setBackEvent(backFrom, backInput);
								tBuySell.setSeatAppoin(seat, appoin, orderPrice);
							}else{
								tBuySell.setBackEvent(instance, new Integer(10042));
							}
						}else{
							tBuySell.setBackEvent(instance, new Integer(10001));
						}
						tBuySell.setOrderEvent(instance, new Integer(10020));
						tBuySell.setShow(true);
					}
				}
				break;
			case 4110:
				// Order results: tradeType marks an exercise (warrant) or an order (buySell).
				if(instance.tradeType == instance.warrant){
					tWarrant.setShow(true);
					if(!strReturnCode.equals("0000")){
						tWarrant.clean();
						gView.msgBox.setMessage(strReturnMsg);
						gView.msgBox.setShow(true);
						break;
					}
					if(returnData!=null){
						tWarrant.clean();
						StringBuffer sb = new StringBuffer();
						sb.append(" 行权成功 \r");
						for (int i = 0; i < returnData.length; i++) {
							String[] str = returnData[i];
							for (int j = 0; j < str.length; j++) {
								sb.append(" " + str[j] + "\r");
							}
						}
						gView.msgBox.setMessage(sb.toString());
						gView.msgBox.setShow(true);
					}
					break;
				}
				if(instance.tradeType == instance.buySell){
					tBuySell.setShow(true);
					if(!strReturnCode.equals("0000")){
						gView.msgBox.setMessage(strReturnMsg);
						gView.msgBox.setShow(true);
						break;
					}
					// A successful order puts the stock at the front of the saved list, with its
					// market converted by changeMarketCode, before the form is emptied.
					addZStock(tBuySell.getStockID(), changeMarketCode(tBuySell.getMarketTypeID()));
					tBuySell.clean();
					if(returnData!=null){
						StringBuffer sb = new StringBuffer();
						sb.append(strReturnMsg);
						gView.msgBox.setMessage(sb.toString());
						gView.msgBox.setShow(true);
					}
				}
				break;
			// 银证转账
			case 4111:
				// Bank list reply: an error returns to the menu; a success fills the transfer
				// view, whose submit fires 10007 and whose query fires 10004.
				if (!strReturnCode.equals("0000")) {
					showATrade();
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				hideAllShows();
				if(t2Bank == null){
					t2Bank = new Trade2BankView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
					t2Bank.setShow(false);
				}
				if (t2Bank != null) {
					t2Bank.free();
					t2Bank.setView(gView);
					t2Bank.init();
					t2Bank.setInfo(returnData);
					t2Bank.setOrderLisener(instance, new Integer(10007));
					t2Bank.setQueryListener(instance, new Integer(10004));
					t2Bank.setBackEvent(instance, new Integer(10001));

					if (!gView.show.hasObject(t2Bank))
						gView.show.appendSP(t2Bank);
					t2Bank.setShow(true);
				}
				break;
			// 转账请求
			case 4112:
				// A successful transfer request empties the form and shows the fixed confirmation
				// text.
				t2Bank.setShow(true);
				if (!strReturnCode.equals("0000")) {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				}else{
					t2Bank.reset();
					
					StringBuffer str = new StringBuffer();
					str.append("\u8f6c\u8d26\u8bf7\u6c42\u5df2\u63d0\u4ea4\u3002"+"\r");
					str.append("\u8bf7\u67e5\u770b\u8f6c\u8d26\u67e5\u8be2\uff0c"+"\r");
					str.append("\u4ee5\u786e\u8ba4\u8f6c\u8d26\u662f\u5426\u6210\u529f\u3002"+"\r");
					gView.msgBox.setMessage(str.toString());
					gView.msgBox.setShow(true);
				}
				break;
			// 转账查询
			case 4113:
				// Bank-flow results use the shared paging rules with 10009 next and 10010
				// previous.
				t2Bank.setShow(true);
				if (!strReturnCode.equals("0000")) {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				if(t2Bank == null){
					t2Bank = new Trade2BankView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
					t2Bank.setShow(false);
				}
				t2Bank.setQueryInfo(returnData);
				hasInitPageSize++;
				t2Bank.addPrePageButton(instance, new Integer(10010));
				t2Bank.addNextPageButton(instance, new Integer(10009));
				t2Bank.hideNextPageButton();
				t2Bank.hidePrePageButton();
				if(hasInitPageSize>1)
				{
					if(pack.NextPages.equals("1"))
					{
						if(curPage>1)
						{
							t2Bank.addNextPageButton(instance, new Integer(10009));
							t2Bank.addPrePageButton(instance, new Integer(10010));
						}else
						{
							t2Bank.addNextPageButton(instance, new Integer(10009));
							t2Bank.hidePrePageButton();
						}
					}else
					{
						if(curPage>1)
						{
							t2Bank.addPrePageButton(instance, new Integer(10010));
							t2Bank.hideNextPageButton();
						}
					}
				}else
				{
					if(pack.NextPages.equals("1"))
					{
						t2Bank.addNextPageButton(instance, new Integer(10009));
					}
				}
				hideAllShows();
				if (!gView.show.hasObject(t2Bank))
					gView.show.appendSP(t2Bank);
				t2Bank.setShow(true);
				break;
			// Holdings use the shared paging rules with 10011 next and 10012 previous; picking a
			// row fires 10027.
			case 4128:
				tFundStock.setShow(true);
				if (!strReturnCode.equals("0000")) {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				tFundStock.setCallBackListItemListener(instance, new Integer(10027));
				tFundStock.setView(gView);
				tFundStock.setTitle();
				tFundStock.init(returnData);
				hasInitPageSize++;
				tFundStock.addPrePageButton(instance, new Integer(10012));
				tFundStock.addNextPageButton(instance, new Integer(10011));
				tFundStock.hideNextPageButton();
				tFundStock.hidePrePageButton();
				if(hasInitPageSize>1)
				{
					if(pack.NextPages.equals("1"))
					{
						if(curPage>1)
						{
							tFundStock.addNextPageButton(instance, new Integer(10011));
							tFundStock.addPrePageButton(instance, new Integer(10012));
						}else
						{
							tFundStock.addNextPageButton(instance, new Integer(10011));
							tFundStock.hidePrePageButton();
						}
					}else
					{
						if(curPage>1)
						{
							tFundStock.addPrePageButton(instance, new Integer(10012));
							tFundStock.hideNextPageButton();
						}
					}
				}else
				{
					if(pack.NextPages.equals("1"))
					{
						tFundStock.addNextPageButton(instance, new Integer(10011));
					}
				}
				hideAllShows();
				if (!gView.show.hasObject(tFundStock))
					gView.show.appendSP(tFundStock);
				tFundStock.setTitle();
				tFundStock.setFreshEvent(this, new Integer(10006));
				tFundStock.setBackEvent(instance, new Integer(10001));
				tFundStock.setShow(true);
				break;
			// Area and branch lists go to the login form as list kind 0 and 1.
			case 4129:
				tLoginView.setShow(true);
				if (!strReturnCode.equals("0000")) {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				tLoginView.showList(returnData, 0);
				break;
			case 4130:
				tLoginView.setShow(true);
				if (!strReturnCode.equals("0000")) {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				tLoginView.showList(returnData, 1);
				break;
			// 显示登陆界面
			case 4132:
				// Verification-code reply: builds the login form if needed. Two or more rows mean
				// a code at returnData[1][0]; a single row is shown as a message.
				gView.title.cleanAll();
				gView.setTitle(title);
				if(tLoginView == null){
					int x = gView.show.m_rect.m_nLeft;
					int y = gView.show.m_rect.m_nTop;
					int w = gView.show.m_rect.m_nWidth;
					int h = gView.show.m_rect.m_nHeight;
					tLoginView = new TradeLoginView(x, y, w, h);
					tLoginView.setView(gView, (byte) 40, 0);
					tLoginView.setCallBackListener(instance, new Integer(10029));
					tLoginView.setSelectAreaListener(instance, new Integer(10031));
					tLoginView.setSelectDivisionListener(instance, new Integer(10032));
					tLoginView.setCallbackButtonChangeListener(instance, new Integer(10033));
					tLoginView.setVeriryPassListener(instance, new Integer(10044));
					// 未有用户名时从记录中读取
					if(AppInfo.userName == null || AppInfo.userName.trim().length()<1){
						String userName = "";
						byte[][] u = Rms.getInstance().getItemAll((byte) 17);
						if(u.length>0){
							try {
								userName = new String(u[0], "UTF-8");
							} catch (UnsupportedEncodingException e) {
								userName = new String(u[0]);
							}
						}
						AppInfo.userName = userName;
					}
				}
				if(!tLoginView.hasUserName()){
					tLoginView.init(AppInfo.userName, "示例公司");
				}
				tLoginView.setStore(AppInfo.hasStore);
				if (!gView.show.hasObject(tLoginView))
					gView.show.appendSP(tLoginView);
				if(returnData.length>1){
					tLoginView.ifHaveVer = true;
					this.authCode = returnData[1][0];
					tLoginView.setAuthCode(this.authCode);
				}else{
					tLoginView.ifHaveVer = false;
					gView.msgBox.setMessage(returnData[0][0]);
					gView.msgBox.setShow(true);
				}
				tLoginView.setOrderEvent();
				tLoginView.setBackEvent(instance, new Integer(10003));
				tLoginView.reinit();
				tLoginView.setShow(true);
				break;
			// Collection result (4168) refreshes the collection part on success; transfer result
			// (4169) binds the message's 确定 to the money view with event 10002.
			case 4168:
				m_TestBankMainView.setShow(true);
				gView.msgBox.setMessage(strReturnMsg);
				gView.msgBox.setShow(true);
				if(strReturnCode.equals("0000")){
					m_TestBankMainView.reinitGJ();
				}
				break;
			case 4169:
				m_TestBankMainView.setShow(true);
				gView.msgBox.setMessage(strReturnMsg);
				gView.msgBox.setShow(true);
				if(strReturnCode.equals("0000")){
					gView.msgBox.addCommand("确定", 18, m_TestBankMainView, new Integer(10002));
				}
				break;
			// 协议
			case 12304:
			{
				// 0000 and 1010 both count as success; any other code stops the request, empties
				// the buy/sell form and shows the message.
				if(!strReturnCode.equals("0000") && !strReturnCode.equals("1010")){
					tradeOper.cancelNet();
					if(tBuySell!=null)
						tBuySell.clean();
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				if(agreementView == null){
					int	x = gView.show.m_rect.m_nLeft;
					int	y = gView.show.m_rect.m_nTop;
					int	w = gView.show.m_rect.m_nWidth;
					int	h = this.m_rect.m_nHeight;
					agreementView = new TradeAgreeMentView(x, y, w, h);
					agreementView.setView(gView);
					agreementView.setShow(false);
				}
				// The agreement text is taken from row 1, column 1 of the reply.
				agreementView.setAgreement(returnData[1][1]);
				agreementView.setTitle("协议");
				if (!gView.show.hasObject(agreementView)) {
					agreementView.setShow(true);
					gView.show.appendSP(agreementView);
				}else
				{
					agreementView.setShow(true);
				}
				int left = gView.tBar.m_rect.m_nLeft;
				int	top = gView.tBar.m_rect.m_nTop;
				int	width = FontTools.getFontWidth("gView");
				int	hight = gView.tBar.m_rect.m_nHeight;
				GuiItem item = new GuiItem(left, top, width, hight);
				item.setItem("确定");
				// 确定 sends askActionToTrack only once the agreement has been accepted in the view.
				item.setListener(new GuiCallBackListener() {
					public void onCallBack(Object obj) {
						if(agreementView.hasAgree())
						{
							showWaitPage();
							tradeOper.askActionToTrack(tLoginView.getUserType(), tLoginView
									.getUserName(), tLoginView.getPassWord(), false, instance);
						}
					}
				}
				, null);
				gView.cleanTBL();
				gView.setTBLTop(item); 	// 底部左边

				left =	gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
				top =	gView.tBar.m_rect.m_nTop;
				width =	FontTools.getFontWidth("返回");
				hight =	gView.tBar.m_rect.m_nHeight;
				GuiItem item1 =	new GuiItem(left, top, width, hight); 	// 返回键
				item1 .setItem("返回");
				// 返回 closes the agreement and restores the buy/sell form with the same back-target
				// rules as event 10028.
				item1 .setListener(new GuiCallBackListener() {
					public void onCallBack(Object obj) {
						agreementView.setShow(false);
						agreementView.clean();
						tBuySell.clean();
						tBuySell.setShow(true);
						tBuySell.setTitle();
						tBuySell.setFocus();
						if(instance.fromQTmian){
							if(backFrom!=null){
								tBuySell.setBackEvent(backFrom, backInput);
							}else{
								tBuySell.setBackEvent(instance, new Integer(10042));
							}
						}else{
							tBuySell.setBackEvent(instance, new Integer(10001));
						}
						tBuySell.setOrderEvent(instance, new Integer(10020));
					}}, null);
				gView.cleanTBR();
				gView.setTBRTop(item1);
				break;
			}
			case 12305:
			{
				// Same as 12304 except that askActionToTrack is sent with true.
				if(!strReturnCode.equals("0000") && !strReturnCode.equals("1010")){
					tradeOper.cancelNet();
					if(tBuySell!=null)
						tBuySell.clean();
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				if(agreementView == null){
					int	x = gView.show.m_rect.m_nLeft;
					int	y = gView.show.m_rect.m_nTop;
					int	w = gView.show.m_rect.m_nWidth;
					int	h = this.m_rect.m_nHeight;
					agreementView = new TradeAgreeMentView(x, y, w, h);
					agreementView.setView(gView);
					agreementView.setShow(false);
				}
				agreementView.setAgreement(returnData[1][1]);
				agreementView.setTitle("协议");
				if (!gView.show.hasObject(agreementView)) {
					agreementView.setShow(true);
					gView.show.appendSP(agreementView);
				}else
				{
					agreementView.setShow(true);
				}
				int left = gView.tBar.m_rect.m_nLeft;
				int	top = gView.tBar.m_rect.m_nTop;
				int	width = FontTools.getFontWidth("gView");
				int	hight = gView.tBar.m_rect.m_nHeight;
				GuiItem item = new GuiItem(left, top, width, hight);
				item.setItem("确定");
				item.setListener(new GuiCallBackListener() {
					public void onCallBack(Object obj) {
						if(agreementView.hasAgree())
						{
							showWaitPage();
							tradeOper.askActionToTrack(tLoginView.getUserType(), tLoginView
									.getUserName(), tLoginView.getPassWord(), true, instance);
						}
					}
				}
				, null);
				gView.cleanTBL();
				gView.setTBLTop(item); 	// 底部左边

				left =	gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
				top =	gView.tBar.m_rect.m_nTop;
				width =	FontTools.getFontWidth("返回");
				hight =	gView.tBar.m_rect.m_nHeight;
				GuiItem item1 =	new GuiItem(left, top, width, hight); 	// 返回键
				item1 .setItem("返回");
				item1 .setListener(new GuiCallBackListener() {
					public void onCallBack(Object obj) {
						agreementView.setShow(false);
						agreementView.clean();
						tBuySell.clean();
						tBuySell.setShow(true);
						tBuySell.setTitle();
						tBuySell.setFocus();
						if(instance.fromQTmian){
							if(backFrom!=null){
								tBuySell.setBackEvent(backFrom, backInput);
							}else{
								tBuySell.setBackEvent(instance, new Integer(10042));
							}
						}else{
							tBuySell.setBackEvent(instance, new Integer(10001));
						}
						tBuySell.setOrderEvent(instance, new Integer(10020));
					}}, null);
				gView.cleanTBR();
				gView.setTBRTop(item1);
				break;
			}
			// Result of askActionToTrack: closes the agreement and restores the buy/sell form,
			// then shows the reply message.
			case 12306:
				tBuySell.setShow(true);
				if(!strReturnCode.equals("0000") && !strReturnCode.equals("1010")){
					tradeOper.cancelNet();
					if(tBuySell!=null)
						tBuySell.clean();
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				agreementView.setShow(false);
				agreementView.clean();
				tBuySell.clean();
				tBuySell.setShow(true);
				tBuySell.setTitle();
				tBuySell.setFocus();
				if(fromQTmian){
					if(backFrom!=null){
						tBuySell.setBackEvent(backFrom, backInput);
					}else{
						tBuySell.setBackEvent(instance, new Integer(10042));
					}
				}else{
					tBuySell.setBackEvent(instance, new Integer(10001));
				}
				tBuySell.setOrderEvent(instance, new Integer(10020));
				if(returnData!=null){
					StringBuffer sb = new StringBuffer();
					sb.append(strReturnMsg);
					gView.msgBox.setMessage(sb.toString());
					gView.msgBox.setShow(true);
				}
				break;
			default:
				System.out.println("UnKown state of the Receive Data!!");
				break;
			}
		}
	}
    
    /**
     * Blocking overlay shown while a request is pending: it paints a centered notice and consumes
     * pen events and, except key 7, key events.
     */
    public static class WaitPage extends Gui {

        public WaitPage(Rect rect) {
            super(rect);
        }

        public WaitPage(int x, int y, int width, int height) {
            super(x, y, width, height);
        }

        public void paint(Graphics g) {
            // The text is centered and framed 10 pixels wider on each side and 5 taller, e.g. a
            // 100 × 16 text in a 240 × 300 area at (0,0) starts at (70,142) inside a box at
            // (60,137) sized 120 × 26.
            final int gapX = 10, gapY = 5;
            g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
                      m_rect.m_nHeight);
            String msg = "正在处理中....";
            int w = FontTools.getFontWidth(msg);
            int h = FontTools.getHeight();
            int left = m_rect.m_nLeft + (m_rect.m_nWidth - w) / 2,
                top = m_rect.m_nTop + (m_rect.m_nHeight - h) / 2 ;
            Rect rect = new Rect(left - gapX, top - gapY, w + 20, h + 10);
            DrawTools.FillRect(g, rect, 0x666666);
            DrawTools.DrawString(g, msg, left, top, 0xFF000000);
        }

        public boolean onPenDown(short x, short y) {
            return true;
        }

        public boolean onPenUp(short x, short y) {
            return true;
        }

        public boolean onPenMove(short x, short y) {
            return true;
        }

        // the wait page swallows every key except key 7
        public boolean onKeyDown(short keyCode) {
            return keyCode != 7;
        }

        public boolean onKeyUp(short keyCode) {
            return true;
        }
    }

    /**
     * Opens the pop menu and relabels item1 to 取消; outOfView and event 10001 read that label to
     * close the pop menu instead of leaving the screen.
     */
    class ItemEvent implements GuiCallBackListener {
        public void onCallBack(Object obj) {
            TradeView.this.gView.popMenu.setShow(true);
            TradeView.this.item1.setItem("取消");
        }
    }

    /**
     * Called when a pending request is cancelled. A pending quantity refresh (askQuery) or back
     * step (isBack) only clears its flag. Otherwise the screen that sent the request is shown
     * again, chosen by the operation type, as in receiveData.
     */
    public void cancel() {
    	if(this.askQuery){
    		this.askQuery = false;
    	}else if(isBack){
    		this.isBack = false;
    	}else{
	        hideWaitPage();
	        hideAllShows();
	        int index = tradeOper.getCurTradeOperType();
	        switch (index) {
	            case 4096: {
	            	tLoginView.clean();
	                tLoginView.setShow(true);
	                break;
	            }
	            case 4097:
	            case 4132:
	            {
	                tLoginView.clean();
	                tLoginView.setShow(true);
	                break;
	            }
	            case 4098:
	                showATrade();
	                break;
	            case 4099:
	                showATrade();
	                break;
	            case 4100: {
	            	if(isFundStockCheckedFromMain){
	            		showATrade();
	            	}else
	            		tFundStock.setShow(true);
	                break;
	            }
	            case 4101: {
	                tQuery.setShow(true);
	                break;
	            }
	            case 4102: {
	                tQuery.setShow(true);
	                break;
	            }
	            case 4103: {
	            	passwordModify.setShow(true);
	                break;
	            }
	            case 4104:
	                showATrade();
	                break;
	            case 4105: {
	            	userInfoModify.setShow(true);
	                break;
	            }
	            case 4106:
	                showATrade();
	                break;
	            case 4107: {
	                tTrustCancel.setShow(true);
	                break;
	            }
	            case 4108:
	            case 4109: {
	                if (instance.tradeType == warrantQuery) {
	                    tWarrant.setShow(true);
	                } else
	                    tBuySell.setShow(true);
	                break;
	            }
	            case 4110:
	                if (instance.tradeType == instance.warrant) {
	                    tWarrant.setShow(true);
	                } else if (instance.tradeType == instance.buySell) {
	                    tBuySell.setShow(true);
	                }
	                break;
	            case 4111:
	            	showATrade();
	            	break;
	            case 4112: {
	                t2Bank.reset();
	                t2Bank.setShow(true);
	                break;
	            }
	            case 4113: {
	                t2Bank.reset();
	                t2Bank.setShow(true);
	                break;
	            }
	            case 4128:
	            {
	            	if(isFundStockCheckedFromMain)
                    {
	            		showATrade();
                    }else
	            		tFundStock.setShow(true);
	            	break;
	            }
	            case 4129: {
	            	tLoginView.setShow(true);
	            	break;
	            }
	            case 4130: {
	            	tLoginView.setShow(true);
	            	break;
	            }
	            case 8199:
	            case 8208: {
	            	tQuery.setShow(true);
	            	break;
	            }
	            default: {
	                System.out.println("Unkown state of trade oper!!");
	                break;
	            }
	        }
    	}
    }
    /**
     * Called when a request times out. isBack or isCancled only clear themselves; otherwise the
     * network message is shown and the screen that sent the request is shown again, going back to
     * the menu for several types.
     */
    public void timeOut() {
    	if(this.isBack){
    		this.isBack = false;
    	}else if(isCancled){
    		this.isCancled = false;
    	}else{
	        hideWaitPage();
	        hideAllShows();
	        gView.msgBox.setMessage("网络连接失败：请到个性设置中进行网络设置。点击确定进入网络设置");
	        gView.msgBox.setShow(true);
	        int index = tradeOper.getCurTradeOperType();
	        switch (index) {
	            case 4096: {
	            	tLoginView.clean();
	                tLoginView.setShow(true);
	                break;
	            }
	            case 4097:
	            case 4132:
	            {
	                tLoginView.clean();
	                tLoginView.setShow(true);
	                break;
	            }
	            case 4098: {
	                tTrust.setShow(true);
	                break;
	            }
	            case 4099: {
	                tTov.setShow(true);
	                break;
	            }
	            case 4100: {
	            	if(!this.tFundStock.isShow()){
	            		showATrade();
	            	}
	                break;
	            }
	            case 4101:
	            case 4102: {
	                showATrade();
	                break;
	            }
	            case 4103: {
	            	passwordModify.setShow(true);
	                break;
	            }
	            case 4104:
	                showATrade();
	                break;
	            case 4105: {
	            	userInfoModify.setShow(true);
	                break;
	            }
	            case 4106:
	                showATrade();
	                break;
	            case 4107: {
	                tTrustCancel.setShow(true);
	                break;
	            }
	            case 4108:
	            case 4109: {
	                if (instance.tradeType == warrantQuery) {
	                    tWarrant.setShow(true);
	                } else
	                    tBuySell.setShow(true);
	                break;
	            }
	            case 4110:
	                if (instance.tradeType == instance.warrant) {
	                    tWarrant.setShow(true);
	                } else if (instance.tradeType == instance.buySell) {
	                    tBuySell.setShow(true);
	                }
	                break;
	            case 4111:
	            	showATrade();
	            	break;
	            case 4112: {
	                t2Bank.reset();
	                t2Bank.setShow(true);
	                break;
	            }
	            case 4113: {
	                t2Bank.reset();
	                t2Bank.setShow(true);
	                break;
	            }
	            case 4128: {
	            	if(!this.tFundStock.isShow()) showATrade();
	            	break;
	            }
	            case 4129: {
	            	tLoginView.setShow(true);
	            	break;
	            }
	            case 4130: {
	            	tLoginView.setShow(true);
	            	break;
	            }
	            case 8199:
	            case 8208: {
	            	tQuery.setShow(true);
	            	break;
	            }
	            default:
	                break;
	        }
    	}
    }

    /**
     * Removes the confirmation dialog and sets it to null, so the next confirmation builds a new
     * one.
     */
    public void deleteOrderMsg() {
        if (instance.gOrderBox != null) {
            instance.gView.show.deleteShow(instance.gOrderBox);
            instance.gOrderBox = null;
        }
    }

    /**
     * Prepares a jump to the buy form: row 0, the code and back settings are stored, and the jump
     * runs the next time the menu is shown.
     */
    public void show2Buy(String code) {
        show2Buy(code, false, 1, null, null);
    }

    public void show2Buy(String code, boolean fromQTmian, int side, GuiCallBackListener backFrom, Object input) {
        mainListIndex = 0;
        showWithoutCtrl = true;
        inputCode = code;
        this.fromQTmian = fromQTmian;
        tradeSide = side;
        this.backFrom = backFrom;
        backInput = input;
    }

    /**
     * Stored for the next quantity reply from quote transfer, where they prefill the buy/sell
     * form.
     */
    public void setOrderConfirm(String seat, String appion, String orderPrice) {
        this.seat = seat;
        appoin = appion;
        this.orderPrice = orderPrice;
    }

    public void show2Sell(String code) {
        show2Sell(code, false, 1, null, null);
    }

    /**
     * Same as show2Buy but opens the sell form (row 1).
     */
    public void show2Sell(String code, boolean fromQTmian, int side, GuiCallBackListener backFrom, Object input) {
        mainListIndex = 1;
        showWithoutCtrl = true;
        inputCode = code;
        this.fromQTmian = fromQTmian;
        tradeSide = side;
        this.backFrom = backFrom;
        backInput = input;
    }

    public void showFundBuy() {
        // 100 + FundView's entry (0 认购, 1 申购, 2 赎回), opened through 基金交易 (menu event 10028).
        mainListIndex = 101;
        showWithoutCtrl = true;
    }

    /**
     * Opens the fund screen at entry 0 on the next menu display.
     */
    public void showFundOrder() {
        mainListIndex = 100;
        showWithoutCtrl = true;
    }

    public void showFundSell() {
        mainListIndex = 102;
        showWithoutCtrl = true;
    }

    public void showContactView(String[][] data) {
    }

    /**
     * Creates a new buyback view on each call and wires it to the same order (10007), query
     * (10004) and back (10001) codes as the transfer view.
     */
    private void initBuyBackMenu() {
        m_TradeBuyBackView = new TradeBuyBackView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
                gView.show.m_rect.m_nWidth, m_rect.m_nHeight);
        m_TradeBuyBackView.setShow(false);
        m_TradeBuyBackView.free();
        m_TradeBuyBackView.setView(gView, this, tradeOper);
        m_TradeBuyBackView.init();
        m_TradeBuyBackView.setOrderLisener(this, new Integer(10007));
        m_TradeBuyBackView.setQueryListener(this, new Integer(10004));
        m_TradeBuyBackView.setBackEvent(this, new Integer(10001));
        if (!gView.show.hasObject(m_TradeBuyBackView)) {
            gView.show.appendSP(m_TradeBuyBackView);
        }
        m_TradeBuyBackView.setTitle("报价回购");
        m_TradeBuyBackView.setShow(true);
    }

    // loads the saved stock list (record store 51), entries separated by "||||"
    private void getZStock() {
        // Record 51's first item is split at "||||"; a missing or empty record gives an empty
        // list, and any exception is printed.
        try {
            zVector = Rms.getInstance().getItemAllVector((byte) 51);
            if (zVector != null && zVector.size() > 0) {
                zVector = StringTools.cutString(new String((byte[]) zVector.elementAt(0)), "||||");
                if (zVector == null || zVector.size() == 0) {
                    zVector = new Vector();
                }
            } else {
                zVector = new Vector();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // joins the stock list into a single record
    private Vector rmsVector() {
        // Example: elements "A|||1|||0|||0" and "B|||2|||0|||0" become
        // "A|||1|||0|||0||||B|||2|||0|||0".
        String zStock = "";
        Vector vector = new Vector(1);
        int size = zVector.size();
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                zStock = zStock + zVector.elementAt(i).toString();
            } else {
                zStock = zStock + zVector.elementAt(i).toString() + "||||";
            }
        }
        vector.addElement(zStock);
        return vector;
    }

    // puts a stock at the front of the saved list unless it is already there
    private void addZStock(String sCode, byte market) {
        // Only codes are compared, so the same code under another market counts as already
        // present. Example: addZStock("A", 1) adds "A|||1|||0|||0" at the front and saves the
        // whole list.
        int i;
        for (i = 0; i < zVector.size(); i++) {
            int t = zVector.elementAt(i).toString().indexOf("|");
            String code = zVector.elementAt(i).toString().substring(0, t);
            if (code.equals(sCode)) {
                return;
            }
        }
        Vector vectorTemp = new Vector();
        vectorTemp.addElement(sCode + "|||" + market + "|||0|||0");
        for (i = 0; i < zVector.size(); i++) {
            vectorTemp.addElement(zVector.elementAt(i));
        }
        zVector = vectorTemp;
        Rms.getInstance().addRecordItem(rmsVector(), (byte) 51);
    }

    /**
     * Maps an order's market type id to the saved-list market byte: 1 and 3 give 1, 2 and 4 give
     * 2, 20 gives 6, anything else 0.
     */
    private byte changeMarketCode(int marketCode) {
        int i;
        switch (marketCode) {
            case 1:
            case 3:
                i = 1;
                break;
            case 2:
            case 4:
                i = 2;
                break;
            case 20:
                i = 6;
                break;
            default:
                i = 0;
                break;
        }
        return (byte) i;
    }
}
