package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiList;
import gui.GuiMsgBox;
import java.util.Hashtable;

import trade.QuoteTransfer.QuoteTransferMainView;
import trade.manage.TradeMoneyManageView;
import trade.token.TokenMain;

import view.GeneralView;
import view.IndividualView;

/**
 * Trade view. Dispatches the numbered events raised by the trade screens and
 * the order dialogs.
 */
public class TradeView extends Gui implements GuiCallBackListener, TradeOperCallBackListener {

	/**
	 * Payload passed back to backFrom when the buy/sell screen's back event fires.
	 */
	private Object backInput;
	private GuiList gList;
	public GuiMsgBox gOrderBox;
	public GeneralView gView;
	private TradeMoneyManageView m_TestBankMainView;
	private boolean m_bIsActionToken;
	private boolean m_bIsMultiBank;
	private GuiList mainList; // 交易模块选择入口列表
	private TradePasswordModifyView passwordModify;
	private QueryResultListCtrl qResultList;
	private QuoteTransferMainView qtMainView;
	private Trade2BankView t2Bank;
	private TradeBuySellView tBuySell;
	private TradeFundStockView tFundStock;
	public TradeLoginView tLoginView;
	private QueryRequestView tQuery;
	private TradeTurnOverView tTov;
	private TradeTrustView tTrust;
	private TradeTrustCancelView tTrustCancel;
	private TradeWarrantView tWarrant;
	private TokenMain tokenMain;
	/**
	 * Holds the latest server reply fields. The "风险提示" entry is read and removed by 10091, and the
	 * whole table is handed to the buy/sell screen by 100092.
	 */
	Hashtable tradeInfo;
	public TradeOper tradeOper;
	/**
	 * Set to warrant, buySell, warrantQuery or buySellQuery just before a request, to tag which
	 * kind of reply is expected.
	 */
	public int tradeType; // 交易类型
	private TradeUserInfoModifyView userInfoModify;
	private int warrant;
	private int buySell;
	private int warrantQuery;
	private int buySellQuery;
	private int gapX;
	private int gapY;
	private int tradeTypeSelectIndex; // 选择交易模块的类型(港股，A股等)
	public int mainListIndex; // 交易模块中有效主菜单的index
	public boolean fromQTmian;
	public int tradeSide;
	private boolean askQuery;
	/**
	 * Page number for the list requests made here. It is reset to 1, together with
	 * hasInitPageSize, whenever a list is opened afresh.
	 */
	private int curPage;
	private int hasInitPageSize;
	private String inputCode; // 从其他页面直接跳转到买卖页面时，保存的输入的证券代码
	private boolean isBack;
	private boolean isCancled;
	private boolean isFundStockCheckedFromMain;

	private String authCode;
	/**
	 * True from a quantity query (10026) until the first data set is applied in 100092 or the risk
	 * prompt is cancelled in 100093.
	 */
	private boolean firstRefresh;
	private TradeView instance;
	private String[][] userInfo;

	private GuiCallBackListener backFrom; // 从哪个页面跳转到此页面
	/**
	 * Cleared before each quantity query and set once a risk notice has been handled.
	 */
	private boolean hasPromptNotice;
	private String mStrNotice;

	/**
	 * Dispatches one numbered event. Anything that is null or not an Integer is ignored, so
	 * screens can only talk to this view through Integer event codes. Several handlers re-enter
	 * this method with another code to reuse its request logic. When doing that, update the shared
	 * state (curPage, tradeType, flags) before the nested call, because the nested handler reads
	 * it.
	 */
	@Override
	public void onCallBack(Object event) {
		if (null == event || !(event instanceof Integer)) {
			return;
		}
		int eventType = ((Integer) event).intValue();
		if (eventType == 10000) { // 进入查询页面
			if (gList != null) {
				int nIndex = gList.getCurIndex();
				mainListIndex = nIndex;
				// Only menu rows 4, 7 and 9 open the query screen, mapped to query types 1, 2 and
				// 3. Other rows do nothing here.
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
			// The right toolbar label tells which state is active. "取消" means the password popup
			// is open, so only the popup is closed. "返回" means leaving a function screen, so
			// network traffic is cancelled and the A-share menu is rebuilt.
			if (gView.tBar.getRight(0).equals("取消")) { // 显示密码窗口的时候
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				tFundStock.setTBR();
			} else if (gView.tBar.getRight(0).equals("返回")) {// 返回到功能菜单的时候
				isBack = true;
				tradeOper.cancelNet();
				AppInfo.mView.gView.cPanle.clean();
				showATrade();
			}
		} else if (eventType == 10002) {// 客户资料变更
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
			// mainListIndex is reset so re-entering the module starts from the first menu item.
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
				int bankType = 0;
				// listIndex 0 is bank-to-securities and is sent as bankType 1. Any other index is
				// securities-to-bank and is sent as 0.
				if (t2Bank.getListIndex() == 0) {
					bankType = 1;
				} else {
					bankType = 0;
				}
				showWaitPage();
				tradeOper.AskBank2Bank(tLoginView.getUserType(), tLoginView
						.getUserName(), t2Bank.getPassword(), t2Bank.getBankID(),
						t2Bank.getBankCode(), bankType, t2Bank.getBankPassword(),
						t2Bank.getSum(), Integer.parseInt(t2Bank.getMoneyType()),
						instance);
			}
		} else if (eventType == 10006) {// 资金查询，股票查询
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
				// The amount is rejected when it is empty or just ".", so the confirmation never
				// shows a blank amount.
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

				// The order box is created once and shared by every confirmation dialog. It is
				// inset by gapX/gapY on every side. For example, a 240×300 show area with gaps
				// 10/20 gives a 220×260 box offset by (10,20). Command 16 confirms and 17 cancels,
				// each routed to the event code given.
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
				gOrderBox.setTitle("请确认您的转账操作");
				gOrderBox.addCommand("确定", 16, instance,
						new Integer(10005));
				gOrderBox.addCommand("取消", 17, instance,
						new Integer(10024));
				gOrderBox.setShow(true);
			}
		} else if (eventType == 10008) { // 撤单确认
			// ifFire marks a confirm key on the cancel list. The navigation flags are consumed one
			// at a time without opening a dialog. Any other trigger falls through to the same
			// confirmation as ifFire.
			if (tTrustCancel.listctrl.gListCtl.ifFire) {
				tTrustCancel.listctrl.gListCtl.ifFire = false;
				StringBuffer msg = new StringBuffer();
				if (tTrustCancel != null) {
					int selectIndex = tTrustCancel.getSelectIndex();
					// No dialog is opened when no row is selected (index -1).
					if (selectIndex != -1) {
						int columnIndex = tTrustCancel.getColumnIndex("证券名称");
						String subText = tTrustCancel.getSubItemText(
								selectIndex, columnIndex);
						// A column that is missing or empty for the selected row is shown as "***"
						// instead of failing the dialog.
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
			// The page counter is changed first, then 10004 is re-dispatched so the flow request
			// uses the new page.
			curPage++;
			instance.onCallBack(new Integer(10004));
		} else if (eventType == 10010) { // 上一页，转账流水
			curPage--;
			instance.onCallBack(new Integer(10004));
		} else if (eventType == 10011) { // 下一页，股票查询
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
			// Same pattern as the flow paging. 10017 reads curPage and the current query type.
			curPage++;
			instance.onCallBack(new Integer(10017));
		} else if (eventType == 10016) { // 上一页，历史查询
			curPage--;
			instance.onCallBack(new Integer(10017));
		} else if (eventType == 10017) { // 历史查询
			if (tQuery != null) {
				showWaitPage();
				// Only query types 2, 3, 8 and 9 send a request here. Other types show the wait
				// page without a request.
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
				// When billPassword is 1, the password typed on the order screen must equal the
				// login password before a confirmation is built. It is wiped right after, whether
				// or not a box follows.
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
				// A price line is shown only for trade type 0. Other types are sent without a
				// user-entered price shown in the confirmation.
				if (tBuySell.getTradeTypeID() == 0) {
					msg.append("委托价格： " + price + "\r");
				}
				msg.append("委托数量： " + tradeSize + "\r");
				msg.append("委托类型： " + tradeType + "\r");
				// Data refresh on the buy/sell screen is paused while the confirmation box is up.
				// It is turned back on by the quantity query and the quote-transfer return.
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
			// The account comes from the "牛卡号" column and falls back to "股东代码" when that column
			// gives null. The row used is whatever is selected when 确定 is pressed.
			String accountID = tTrustCancel.getSubItemText(tTrustCancel
					.getSelectIndex(), tTrustCancel.getColumnIndex("牛卡号"));
			if (accountID == null) {
				accountID = tTrustCancel.getSubItemText(tTrustCancel
						.getSelectIndex(), tTrustCancel.getColumnIndex("股东代码"));
			}
			String marketID = tTrustCancel.getSubItemText(tTrustCancel
					.getSelectIndex(), tTrustCancel.getColumnIndex("市场名称"));
			// The market name shown in the list is converted to its numeric ID, and parseInt fails
			// if the conversion yields a non-number.
			marketID = getStockHolderID(marketID, false);
			consignID = tTrustCancel.getSubItemText(tTrustCancel
					.getSelectIndex(), tTrustCancel.getColumnIndex("委托序号"));
			tradeOper.AskTrustCancel(Integer.parseInt(marketID), accountID,
					tLoginView.getPassWord(), consignID, instance);
		} else if (eventType == 10022) {// 行权操作
			// Warrant exercise is sent through the same order call, with direction "2" and trade
			// type "0". tradeType tags the response as a warrant order.
			tradeType = warrant;
			showWaitPage();
			tradeOper.AskBuySal(tWarrant.getMarketTypeID(), tWarrant
					.getMarketID(), tLoginView.getPassWord(), tWarrant
					.getStockID(), "2", tWarrant.getWarrantSize(), tWarrant
					.getPrice(), "0", "", "", instance);
		} else if (eventType == 10023) {// 下单，确定按钮
			// The field buySell is read here to tag the pending request as a buy/sell order. The
			// local String of the same name, declared below, shadows the field for the rest of
			// this branch.
			tradeType = buySell;
			// Any request still in flight, such as a quantity query, is cancelled before the order
			// is sent.
			tradeOper.cancelNet();
			showWaitPage();
			String buySell = "";
			String conractModel = "";
			String contractMonth = "";
			int viewType = tBuySell.curViewType();
			int viewSide = tBuySell.curViewSide();
			// viewType 0 is buy and 1 is sell. viewSide picks the order variant. Buy maps 1→"0",
			// 3→"S0", 2→"S2", 4→"S4". Sell maps 1→"1", 3→"S1", 2→"S3", 4→"S5". Only side 4 sends
			// seat and appointment values. Any other combination sends an empty direction.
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
			tradeType = warrantQuery;
			showWaitPage();
			hasPromptNotice = false;
			tradeOper.AskSalNum(tLoginView.getUserType(), tLoginView
					.getUserName(), tLoginView.getPassWord(), tWarrant
					.getStockID(), instance);
		} else if (eventType == 10026) {// 查询可买数量，或者可卖数量
			// An empty stock code means there is nothing to query. The method returns before
			// tradeType or any flag is changed.
			if (tBuySell.getStockID().equals("")
					|| tBuySell.getStockID().equals(null)) {
				return;
			}
			tradeType = buySellQuery;
			askQuery = true;
			// The wait page is not stacked on top of an already visible control panel.
			if (!AppInfo.mView.gView.cPanle.isShow()) {
				showWaitPage();
			}
			// The previous quantity query is cancelled, so only the latest code's result reaches
			// the buy/sell screen.
			tradeOper.cancelNet();
			hasPromptNotice = false;
			// This marks the next data set from this query as the first one; 100092 consumes the
			// flag.
			firstRefresh = true;
			if (tBuySell.curViewType() == 0) {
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
				// mainListIndex keeps the unshifted visible index, and case 12 passes it to
				// setFromIndex. Do not replace it with the shifted nIndex.
				mainListIndex = nIndex;
				// The menu hides items that are not enabled, so the visible index is shifted back
				// to the fixed case numbers below. Without multi-bank, visible 9 becomes case 10
				// (历资流水). The token check runs on the already shifted value. With neither feature,
				// visible 12 becomes 13 and then 14 (修改密码). Keep the two checks in this order.
				if (!m_bIsMultiBank && nIndex > 8) // 未开通多银行时跳过资金管理项
					nIndex++;
				if (!m_bIsActionToken && nIndex > 12)// 未开通令牌时跳过安全口令项
					nIndex++;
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
						tBuySell.setViewSide(tradeSide);
						tBuySell.init(userInfo);
						hideAllShows();
						// When entered from quote transfer, "back" goes to the caller recorded in
						// backFrom/backInput if one was set, and otherwise to 10042. From the menu
						// it goes to 10001.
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
						// A stock code handed over from another screen is applied once and then
						// cleared, so a later entry starts empty.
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
					if (qResultList != null) {
						qResultList = null;
					}
					// Inside case 7 nIndex is always 7, so the query type set here is 2.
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
					// The money-management view is built again on every entry, not reused, so its
					// listeners and index always start fresh.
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
					// The unshifted menu index is passed so the quote-transfer view can find its
					// way back.
					qtMainView.setFromIndex(mainListIndex);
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
			// tLoginView is read here even when it is null. The empty-field checks above run only
			// when it is not null.
			int userType = tLoginView.getUserType();
			String userName = tLoginView.getUserName();
			String passWord = tLoginView.getPassWord();

			authCode = tLoginView.getAuthCode();

			// The login mode sent to the server defaults to "0". Login types 2 and 3 send "2" and
			// "3"; any other type uses the default.
			String wtfs = "0";
			if (tLoginView.getLoginType() == 2) {
				wtfs = "2";
			} else if (tLoginView.getLoginType() == 3) {
				wtfs = "3";
			}
			tradeOper.AskLogin(userType, userName, passWord, wtfs, authCode, 1,
					instance);

		} else if (eventType == 10030) { // 取消登录
			tradeOper.cancelNet();
			hideWaitPage();
			// isCancled records that the user abandoned the login, after the request was cancelled
			// and the wait page hidden.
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
				// Login type 2 fetches a new verification code from the server. Type 3 only clears
				// the code the user typed.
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
			// Switching or re-querying a list always restarts paging at page 1.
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
			tTrust.curPage = 1;
			tTrust.hasInitPageSize = 0;
			tTrust.setCurLabel("历史委托");
			// The order event is rebound to 10034, so the next query on this screen runs through
			// 10034. The 历史委托 label then sends the start/end range instead of today.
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
			// Any label other than 当日委托 is treated as history and sends the start/end range.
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
			// The same rule applies to turnover. Any label other than 当日成交 uses the start/end
			// range.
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
			// Returning to quote transfer cancels pending requests and resets the buy/sell form.
			// tradeSide goes back to 1, the side used on the next buy/sell entry.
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
			tradeTypeSelectIndex = mainList.getCurIndex();
			// Row 0 opens A-share trading and row 1 opens Hong Kong trading. Other rows are
			// ignored.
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
			StringBuffer msg = new StringBuffer();
			if (m_TestBankMainView != null) {
				String outtype, intype;
				m_TestBankMainView.getInID();
				m_TestBankMainView.getOutID();
				intype = m_TestBankMainView.getInType();
				outtype = m_TestBankMainView.getOutType();
				// A transfer needs the same currency on both accounts. Only the exact amounts ""
				// and "0" count as missing.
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
				// Fund transfer and collection use their own event codes. Their cancel
				// (10051/10052) only hides the box, unlike 10024, which goes through
				// deleteOrderMsg.
				gOrderBox.addCommand("确定", 16, this, new Integer(
						10050));
				gOrderBox.addCommand("取消", 17, this,
						new Integer(10051));
				gOrderBox.setShow(true);
			}
		} else if (eventType == 10048) {// 点击归集按钮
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
			gOrderBox.setShow(false);
		} else if (eventType == 10049) { // 归集操作
			showWaitPage();
			tradeOper.AskGJ(tLoginView.getUserType(),
					tLoginView.getUserName(), tLoginView.getPassWord(), "-1.0",
					m_TestBankMainView.getGjType(), "", tLoginView
							.getPassWord(), this);
		} else if (eventType == 10050) {// 转账操作
			showWaitPage();
			String auth = "";
			tradeOper.AskZZ(tLoginView.getUserType(), tLoginView
					.getUserName(), tLoginView.getPassWord(),
					m_TestBankMainView.getOutID(), m_TestBankMainView
							.getInID(), tLoginView.getPassWord(), auth,
					m_TestBankMainView.getZZType(), m_TestBankMainView
							.getZzMoney(), this);
		} else if (eventType == 10051) {
			gOrderBox.setShow(false);
		} else if (eventType == 10080) { // 功能菜单界面，点击修改密码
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
			// State is released before the main view takes over, so re-entering the module builds
			// its screens again.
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
			GuiMsgBox msgBox = gView.msgBox;
			// The shared msgBox gets its 确定 command pointed back at gView with event 2 before it
			// is hidden and reused for the notice.
			msgBox.addCommand("确定", 18,
									gView,
									new Integer(2));
			gView.msgBox.setShow(false);
			String str;
			str = tradeInfo.get("风险提示").toString().trim();
			// [E]/[W]: 只有确定；[3]: 确定进入回购申报；[4]: 确定进入解回购申报
			String strTmp=null;
			// The risk text carries a leading tag that picks the dialog. [E] shows a message only.
			// [3] leads to 100094 (buy-back) and [4] to 100095 (un-buy-back). [W] leads to 100092,
			// which goes on with the buy/sell screen. The tag is stripped before display.
			if(str.startsWith("[3]"))
				strTmp = str.substring(str.indexOf("[3]")+"[3]".length());
			else if(str.startsWith("[4]"))
				strTmp = str.substring(str.indexOf("[4]")+"[4]".length());
			else if(str.startsWith("[W]"))
				strTmp = str.substring(str.indexOf("[W]")+"[W]".length());
			else if(str.startsWith("[E]"))
				strTmp = str.substring(str.indexOf("[E]")+"[E]".length());
			// hasPromptNotice is set before the tag check. Text with none of the four tags returns
			// here without showing anything or removing the "风险提示" entry.
			if (str != null) {
				hasPromptNotice = true;
				if (strTmp == null)
					return;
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
				// The entry is removed once the dialog is shown, so the same notice is not raised
				// again for this tradeInfo.
				tradeInfo.remove("风险提示");
			}
		} else if (eventType == 100090) { // 显示公告提示
			GuiMsgBox msgBox = gView.msgBox;
			msgBox.addCommand("确定", 18, gView, new Integer(2));
			gView.msgBox.setShow(false);
			if (mStrNotice != null) {
				String showInfo = null;
				// Only text after the "[ALL][TSGBFX]" prefix is displayed. mStrNotice is cleared
				// afterwards so the notice appears once.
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
			// firstRefresh tells the buy/sell screen whether this is the first data set since the
			// last quantity query (10026). It is cleared right after, so later refreshes are not
			// treated as first.
			tBuySell.setBuySellInfo(tradeInfo, firstRefresh);
			firstRefresh = false;
			gOrderBox.setShow(false);
			tBuySell.setShow(true);
		}
		// 风险提示取消
		else if (eventType == 100093) {
			// Cancelling the risk prompt drops the pending request and clears the order form, but
			// it keeps the buy/sell screen visible.
			firstRefresh = false;
			gOrderBox.setShow(false);
			tradeOper.cancelNet();
			tBuySell.clean();
			tBuySell.setShow(true);
		}
		// 回购 ，点确定的时候，就会请求协议内容
		else if (eventType == 100094) {
			int loginType = tLoginView.getUserType();
			String userName = tLoginView.getUserName();
			String passWord = tLoginView.getPassWord();
			showWaitPage();
			// The boolean picks the agreement text. false is used for buy-back (100094) and true
			// for un-buy-back (100095).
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
			// Query type 8 is buy-back history and type 9 is buy-back deal history. Both return to
			// the buy-back menu through 10054.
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

}
