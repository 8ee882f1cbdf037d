package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.Rect;

import java.io.UnsupportedEncodingException;
import tools.FontTools;
import tools.Rms;

import dorlalin.DorlaLinView;

public class TradeView extends Gui implements GuiCallBackListener,
		TradeOperCallBackListener {
	private final int EVENT_SHOW_QUERY_REQUEST_VIEW = 10000;

	public final int EVENT_SHOW_ITSELF = 10001;

	private final int EVENT_USERINFO_MODIFY_CONFIRM = 10002;

	private final int EVENT_BACK = 10003;// 返回上一级

	private final int EVENT_2BANK_QUERY_CONFIRM = 10004;// 证券银行互转对话框的确认

	private final int EVENT_2BANK_CONFIRM = 10005;// 余额确认后的输入密码确认

	private final int EVENT_FUNK_STOCK_CHOICE = 10006;// 资金和股份类型提示框的确认

	private final int EVENT_2BANK_ORDER = 10007;// 证券银行互转对话框的提交

	private final int EVENT_SELECT_TRUST_CANCEL = 10008;// 当日委托中按钮选择的响应方法

	private final int EVENT_BANK_FLOWING_QUERY_NEXT_PAGE = 10009;// 资金流水查询下一页

	private final int EVENT_BANK_FLOWING_QUERY_PRE_PAGE = 10010;// 资金流水查询上一页

	private final int EVENT_STOCK_HOLD_QUERY_NEXT_PAGE = 10011;// 股份持仓查询下一页

	private final int EVENT_STOCK_HOLD_QUERY_PRE_PAGE = 10012;// 股份持仓查询上一页

	private final int EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE = 10013;// 当日委托查询下一页

	private final int EVENT_TRUST_CANCEL_QUERY_PRE_PAGE = 10014;// 当日委托查询上一页

	private final int EVENT_QUERY_NEXT_PAGE = 10015;// 其它查询下一页

	private final int EVENT_QUERY_PRE_PAGE = 10016;// 其它查询上一页

	private final int EVENT_QUERY_REQUEST = 10017;// 委托查询2信息

	private final int EVENT_PASSWORD_MODIFY_ORDER = 10018;// 修改交易密码提交委托

	private final int EVENT_WARRANT_ORDER = 10019;// 交易提交委托总控制

	private final int EVENT_TRADE_ORDER = 10020;// 交易提交类方法

	private final int EVENT_TRUST_CANCEL_CONFIRM = 10021;// 撤单提示确认方法

	private final int EVENT_WARRANT_CONFRIM = 10022;// 交易查询结果显示对话框的最终确认接口

	private final int EVENT_ORDER_CONFIRM = 10023;// 交易对话框的确认

	private final int EVENT_CANCEL = 10024;// 取消卖出

	private final int EVENT_TRADE_WARRANT = 10025;

	private final int EVENT_NET_TRADE = 10026;

	private final int EVENT_STOCK_LIST = 10027;

	private final int EVENT_TRADE_LIST = 10028;

	private final int EVENT_LOGIN = 10029;

	private final int EVENT_WAIT_CANCEL = 10030;

	private final int EVENT_ASK_AREAID = 10031;

	private final int EVENT_ASK_DIVISIONID = 10032;

	private final int EVENT_CHANGE_LOGIN_TYPE = 10033;

	private final int EVENT_TRUST = 10034;

	private final int EVENT_TRUST_ORDER = 10035;

	private final int EVENT_TURNOVER = 10036;

	private final int EVENT_TURNOVER_ORDER = 10037;

	private final int EVENT_TRUST_NEXTPAGE = 10038;

	private final int EVENT_TRUST_PREPAGE = 10039;

	private final int EVENT_TURNOVER_NEXTPAGE = 10040;

	private final int EVENT_TURNOVER_PREPAGE = 10041;
	private final int EVENT_BACK_FROM_QTMAIN = 10042;

	private final int EVENT_TRADE_SELECT_LIST = 10043;

	private final int EVENT_ASK_AUTHCODE = 10044;

	private final int EVENT_EXIT = 10045;

	private final int EVENT_TRUST_CANCEL_REQUEST = 10046;

	private final int EVENT_CHANGE_PASSWORD_LIST = 10080;
	
	public final int EVENT_BUYBACK_HISTROY_QUERY = 10053;

	private final int EVENT_BACKTO_BUYBACK_MENU = 10054;
	
	public final int EVENT_BUYBACK_HISTROY_DEAL_QUERY = 10063;

	private final int EVENT_BANK_GJ = 10048;
	private final int EVENT_BANK_ZZCONFIRM = 10050;
	private final int EVENT_BANK_ZZ = 10047;
	private final int EVENT_ZZCANCEL = 10051;
	private final int EVENT_BANK_GJCONFIRM = 10049;
	private final int EVENT_GJCANCEL = 10052;
	private final int EVENT_LOGOUT = 10081;
	public final int EVENT_SHOW_LOGOUTVIEW = 10082;

	public final int EVENT_SHOW_NOTICE = 100090;
	
	public final int EVENT_SHOW_RISK_NOTICE = 10091;
	
	public final int EVENT_SHOW_RISK_NOTICE_CONFIRM = 100092;
	
	public final int EVENT_SHOW_RISK_NOTICE_CANCEL = 100093;
	
	public final int EVENT_REQUEST_DELISTING_INFO = 100094;
	
	public final int EVENT_REQUEST_RISK_INFO = 100095;

	private int warrant = 4097;

	private int buySell = 4096;

	private int warrantQuery = 4098;

	private int buySellQuery = 4099;

	private int gapX = 20;

	private int gapY = 10;

	private int tradeTypeSelectIndex = 0;

	public int mainListIndex = 0;

	private int secMainListIndex = 0;

	private boolean showWithoutCtrl = false;// 在没有显示主界面的时候进入

	public boolean fromQTmian = false;

	public int tradeSide = 1;

	private String seat = "";

	private String appoin = "";

	private String orderPrice = "";

	private boolean askQuery = false;
	private String[] m_strItemMultiBankArray =
	{ "1.买入委托", "2.卖出委托", "3.委托撤单", "4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询",
			"8.资金流水", "9.银证转账", "10.多银行存管", "11.配号查询", "12.报价回购", "13.股份报价转让", "14.动态令牌", "15.修改密码" };
	
	private String[] m_strItemArray =
	{ "1.买入委托", "2.卖出委托", "3.委托撤单", "4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询",
			"8.资金流水", "9.银证转账", "10.配号查询", "11.报价回购", "12.股份报价转让", "13.动态令牌", "14.修改密码" };

	private String[] m_strItemMultiBankNoTakenArray =
	{ "1.买入委托", "2.卖出委托", "3.委托撤单", "4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询",
			"8.资金流水", "9.银证转账", "10.多银行存管", "11.配号查询", "12.报价回购", "13.股份报价转让", "14.修改密码" };
	
	private String[] m_strItemNoTakenArray =
		{ "1.买入委托", "2.卖出委托", "3.委托撤单", "4.委托查询", "5.成交查询", "6.资金查询", "7.股票查询",
				"8.资金流水", "9.银证转账", "10.配号查询", "11.报价回购", "12.股份报价转让", "13.修改密码" };

	private String[] item3s =
	{ "1.远帆投资", "2.远帆国际" };

	private String actionTypes = "";
	/**
	 * Each action flag occupies its own bit, so the flags can be tested and combined with bitwise
	 * operators.
	 */
	private final int ACTION_NORMAL = 0;// 普通状态，不使用动态令牌
	private final int ACTION_TOKEN = 0x00000001;// 仅使用动态令牌
	private final int ACTION_MARGIN = 0x00000010;// 证券银行互转中的融资融券数据解析
	private final int ACTION_FUND = 0x00000100;// 资金流水查询功能
	private int actionType = ACTION_NORMAL;
	private String title = "在线交易";

	public TradeView(Rect r) {
		super(r);
		firstRefresh = false;
		fromQTmian = false;
		instance = this;
		userInfo = null;
		try {
			// Record 34 holds "shopName|clientId" and the text is split at the first '|'. A
			// missing record, or text without '|', throws and is swallowed, so both AppInfo fields
			// keep their previous values.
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

	public void callSelf() {
		instance.hideAllShows();
		gView.title.cleanAll();
		gView.setTitle(title);
		if (inputCode != null) {
			// A five-character code goes to the Hong Kong screen. Otherwise, when the B-share
			// prefix list exists and the code matches none of its prefixes, it goes straight to
			// the A-share screen. B-share codes, or a null prefix list, fall through to the market
			// choice list.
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
		// The market list is built once and reused, and hasObject keeps it from being appended
		// twice.
		if (mainList == null) {
			mainList = new GuiList(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			mainList.setListener(instance, new Integer(EVENT_TRADE_SELECT_LIST));
			for (int i = 0; i < item3s.length; i++) {
				// Short labels are centred by half the width of their missing characters, measured
				// in '中' widths. For example, "1.远帆投资" has 6 characters, so the gap is (8 - 6) / 2
				// = one width.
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
		int x = gView.tBar.m_rect.m_nLeft;
		GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth(""), gView.tBar.m_rect.m_nHeight);
		it1.setItem("");
		gView.setTBLTop(it1);
		gView.cleanTBR();
		// The button is right-aligned: it starts its own text width to the left of the toolbar's
		// right edge.
		x = gView.tBar.m_rect.m_nRight
				- FontTools.getFontWidth(("返回"));
		item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth(("返回")), gView.tBar.m_rect.m_nHeight);
		item1.setItem(("返回"));
		item1.setListener(instance, new Integer(EVENT_EXIT));
		gView.setTBRTop(item1);
		// tradeTypeSelectIndex is 0 after showATrade and 1 after showHKTrade, so focus returns to
		// the market last opened.
		mainList.setFocuseIndex(tradeTypeSelectIndex);
		mainList.setShow(true);
	}

	private String inputCode = null;

	public void showATrade() {
		isBack = false;
		// This marks the A-share entry as the one to focus when the market list is shown again.
		tradeTypeSelectIndex = 0;
		if (tradeOper == null)
			tradeOper = new TradeOper(AppInfo.m_sTradeUrl);

		if (!AppInfo.hasALogin) {
			gView.title.cleanAll();
			gView.setTitle(title);
			
			// A new login view is built on every entry while not logged in, so its listeners and
			// fields start fresh each time.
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
			// The stored user name is loaded only when none is set. If UTF-8 is unsupported, the
			// bytes are decoded with the platform charset.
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
			// With safeLoginType 0, the auth code is requested as soon as the login view opens,
			// behind a wait page.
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
		// The token flag is checked last, so without a token the no-token arrays win whatever the
		// multi-bank choice. Entries from 10 on shift between the four arrays, so the same
		// mainListIndex names a different entry depending on these flags.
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
		// This branch runs when the screen is entered without the main screen shown. The flag is
		// cleared before dispatching, so a callback that comes back here draws the menu normally.
		// The saved index is acted on at once, without building the toolbar.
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
			it1.setItem("退出交易");
			it1.setListener(instance, new Integer(EVENT_SHOW_LOGOUTVIEW));
			gView.setTBLTop(it1);
			setTBR();
			gList.setFocuseIndex(mainListIndex);
			gList.setShow(true);
		}
	}
	
	public void showReLoginView() {
		gView.tReView.setPassword();
		gView.tReView.setEnable(true);
		gView.tReView.setShow(true);
	}

	public void showHKTrade() {
		// This marks the Hong Kong entry as the one to focus when the market list is shown again.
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
			// Five-character codes open the Hong Kong buy or sell screen, for index 0 or 1 only.
			// Other codes open the B-share screen, where any index but 0 means sell.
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
			// Both are cleared so the next entry does not repeat the jump to the same code.
			inputCode = null;
			showWithoutCtrl = false;
		}
		tHKView.callSelf();
	}

	private boolean isBack = false;

	private int curPage = 1;// 当前所在交易分页信息

	private int hasInitPageSize = 0;

	private boolean isCancled = false;
	private boolean isFundStockCheckedFromMain = true;
	private String authCode = "";
	private boolean firstRefresh;
}
