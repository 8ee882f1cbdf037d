package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiMsgBox;
import java.util.Hashtable;
import java.util.Vector;

import trade.QuoteTransfer.QuoteTransferMainView;
import trade.buyback.TradeBuyBackView;
import trade.manage.TradeMoneyManageView;
import trade.token.TokenMain;

import dorlalin.DorlaLinView;

import view.GeneralView;

/**
 * 交易主view
 */

public class TradeView extends Gui implements GuiCallBackListener,
		TradeOperCallBackListener {

	public GeneralView gView;

	private QueryRequestView tQuery;
	private TradeTurnOverView tTov;
	private TradeUserInfoModifyView userInfoModify;
	private TradePasswordModifyView passwordModify;
	private TradeTrustView tTrust;
	private TradeTrustCancelView tTrustCancel;
	private TradeBuySellView tBuySell;
	public GuiMsgBox gOrderBox;
	private TradeWarrantView tWarrant;
	private Trade2BankView t2Bank;
	private TradeFundStockView tFundStock;
	private QueryResultListCtrl qResultList;
	public TradeLoginView tLoginView;
	public DorlaLinView tHKView;
	private TradeBuyBackView m_TradeBuyBackView;
	private QuoteTransferMainView qtMainView;
	private TradeMoneyManageView m_TestBankMainView;
	private TokenMain tokenMain;
	private boolean m_bIsMultiBank;
	private boolean m_bIsActionToken;
	private GuiList mainList;
	private Object backInput;
	public boolean ifShowRe;
	Hashtable tradeInfo;

	/**
	 * Every id from here to EVENT_TRUST_CANCEL_REQUEST is the one before it plus 1, so they run
	 * 10001 to 10046. Inserting or moving an entry renumbers everything after it.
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

	/**
	 * This ends the chained block at 10046, just below the fixed EVENT_BANK_ZZ (10047). One more
	 * chained id would equal 10047 and share its value with EVENT_BANK_ZZ.
	 */
	private final int EVENT_TRUST_CANCEL_REQUEST = EVENT_EXIT + 1;

	private final int EVENT_CHANGE_PASSWORD_LIST = 10080;

	public final int EVENT_BUYBACK_HISTROY_QUERY = 10053;

	private final int EVENT_BACKTO_BUYBACK_MENU = 10054;

	public final int EVENT_BUYBACK_HISTROY_DEAL_QUERY = 10063;

	// 银证转账

	private final int EVENT_BANK_GJ = 10048;

	private final int EVENT_BANK_ZZCONFIRM = 10050;

	private final int EVENT_BANK_ZZ = 10047;

	private final int EVENT_ZZCANCEL = 10051;

	private final int EVENT_BANK_GJCONFIRM = 10049;

	private final int EVENT_GJCANCEL = 10052;

	private final int EVENT_LOGOUT = 10081;
	public final int EVENT_SHOW_LOGOUTVIEW = 10082;

	// 中登公告
	public final int EVENT_SHOW_NOTICE = 100090;
	// 风险公告
	public final int EVENT_SHOW_RISK_NOTICE = 10091;
	public final int EVENT_SHOW_RISK_NOTICE_CONFIRM = 100092;
	public final int EVENT_SHOW_RISK_NOTICE_CANCEL = 100093;
	// 退市信息
	public final int EVENT_REQUEST_DELISTING_INFO = 100094;
	// 风险等级
	public final int EVENT_REQUEST_RISK_INFO = 100095;

	/**
	 * The four trade codes are consecutive values from 0x1000 to 0x1003.
	 */
	private int warrant = 0x00001001;// 委托

	private int buySell = 0x00001000;// 买卖

	private int warrantQuery = 0x00001002;// 委托查询

	private int buySellQuery = 0x00001003;// 成交查询

	private int gapX = 20;

	private int gapY = 10;

	private int tradeTypeSelectIndex = 0;

	public int mainListIndex = 0; // 主列表index

	private int secMainListIndex = 0; // 二级菜单Index

	private GuiList gList;

	private boolean showWithoutCtrl = false;

	public boolean fromQTmian = false;

	private GuiItem[] leftItems;

	private GuiItem[] rightItems;

	private GuiItem item;

	private GuiItem item1;

	private GuiItem itemWaitCancel;

	public int tradeSide = 1; // 保存买或者卖的type,1为买，2为卖

	private String seat = "";// 席位号

	private String appoin = "";// 配号范围

	private String orderPrice="";

	private boolean askQuery = false; // query状态下的登陆

	private Vector zVector;

	public int tradeType;

	/**
	 * The four menu arrays differ only by the multi-bank entry and the token entry, and the
	 * numbering shifts to match. The same position can name a different item: index 9 is
	 * "10.多银行存管" here but "10.配号查询" in m_strItemArray. Any index-based handling must follow
	 * whichever array is shown.
	 */
	private String[] m_strItemMultiBankArray = { "1.买入委托", "2.卖出委托", "3.委托撤单",
			"4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询", "8.资金流水", "9.银证转账", "10.多银行存管",
			"11.配号查询", "12.报价回购", "13.股份报价转让", "14.动态令牌", "15.修改密码" };

	private String[] m_strItemArray = { "1.买入委托", "2.卖出委托", "3.委托撤单",
			"4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询", "8.资金流水", "9.银证转账",
			"10.配号查询", "11.报价回购", "12.股份报价转让", "13.动态令牌", "14.修改密码" };

	private String[] m_strItemMultiBankNoTakenArray = { "1.买入委托", "2.卖出委托",
			"3.委托撤单", "4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询", "8.资金流水",
			"9.银证转账",
			"10.多银行存管",
			"11.配号查询", "12.报价回购", "13.股份报价转让", "14.修改密码" };

	private String[] m_strItemNoTakenArray = { "1.买入委托", "2.卖出委托", "3.委托撤单",
			"4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询", "8.资金流水",
			"9.银证转账",
			"10.配号查询", "11.报价回购", "12.股份报价转让", "13.修改密码" };

	private String[] item3s = { "1.示范券商", "2.示范港股" };

	private WaitPage wPage;

	private String actionTypes = "";// 当前需要启动的action类型

	/**
	 * The action flags use separate bits (0x0, 0x1, 0x10, 0x100). Non-zero flags do not overlap
	 * when combined, and ACTION_NORMAL means no flag is set.
	 */
	private final int ACTION_NORMAL = 0;

	private final int ACTION_TOKEN = 1;

	private final int ACTION_MARGIN = 16;

	private final int ACTION_FUND = 256;

	private int actionType = ACTION_NORMAL;

	private String title = "在线交易";

	/**
	 * Page numbers start at 1.
	 */
	private int curPage = 1;

	private int hasInitPageSize = 0;

	private String inputCode = null;

	private boolean isBack = false;

	private boolean isCancled = false;

	private boolean isFundStockCheckedFromMain = true;

	private String authCode = "";

	private boolean firstRefresh = false;

	private TradeView instance;

	private String[][] userInfo;

	private GuiCallBackListener backFrom;

	private boolean hasPromptNotice = false;

	private String mStrNotice = null;

	public TradeView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The view keeps a reference to itself. The fields below are reset to their starting
		// values, so a new view has no back target, no user info and no pending notice prompt.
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
}
