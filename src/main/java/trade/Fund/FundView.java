/*
 * Drives the fund trading screens: a ten-entry menu, sub-views built on first use for
 * subscription, purchase, redemption, cancellation, conversion, dividend setting and the share,
 * order and fill queries, and the network requests behind them. Menus, buttons and message boxes
 * report user actions to onCallBack as Integer event codes that this class registers on them. Each
 * request is sent through tradeOper with the login type, name and password from tView.tLoginView,
 * and this object is passed as the reply listener. Replies reach receiveData, cancel or timeOut,
 * which choose the view to show from tradeOper's current operation type and the menu entry still
 * focused in gList. The fields curPage, hasInitPageSize, fundProductID and preSelectIndex carry
 * paging and selection state from a request to its reply, so setView must run before callSelf or
 * any event.
 */
package trade.Fund;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiMsgBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.TradeHead;
import trade.TradeOper;
import trade.TradeOperCallBackListener;
import trade.TradeResultBodyPackBase;
import trade.TradeView;

import view.GeneralView;

/**
 * Acts as the callback target for its own menu, sub-view buttons and message boxes through
 * onCallBack, and for trade replies through receiveData, cancel and timeOut; it draws nothing
 * itself and passes painting and input to gView.
 */
public class FundView extends Gui implements GuiCallBackListener,TradeOperCallBackListener{
	
	/**
	 * Sub-views are created on first use from this view's rectangle and then reused; a null field
	 * means that form was never opened, which is why the back, cancel and time-out paths test each
	 * one before touching it.
	 */
	private FundOrderView fundOrderView;
	private FundRedeemView fundRedeemView;
	private FundRequestOrderView fundRequestOrderView;
	private FundCancelView fundCancelView;
	private FundDividendConfigView fundDividendConfigView;
	private FundChangeView fundChangeView;
	private FundRequestView fundRequestView;
	/**
	 * Shared screen frame: the title, show area, toolbar, ticker, msgBox, popMenu and the
	 * m_ChangeCode input field all come from it, and paint and input events go straight to it.
	 */
	private GeneralView gView;
	/**
	 * Fund menu built by callSelf. EVENT_FUND_CHOICE, the risk, agent and ID events, receiveData,
	 * cancel and timeOut all read its focused index to tell which form an event or reply belongs
	 * to, so focus must stay on the entry that started an operation until the reply is handled.
	 */
	private GuiList gList;
	/**
	 * Menu entry last opened through EVENT_FUND_LIST; callSelf focuses it before the
	 * showWithoutCtrl path fires that entry again, and leaving for the stock trade view resets it
	 * to 0.
	 */
	public int mainListIndex;
	/**
	 * Owning trade view: it supplies the login data sent with every request, the wait page,
	 * hideAllShows, showATrade and gOrderBox, the confirmation box that this class creates when
	 * missing and refills for each confirmation.
	 */
	private TradeView tView;
	/**
	 * Sends each request and, through getCurTradeOperType, tells receiveData, cancel and timeOut
	 * which kind of request the pending reply belongs to.
	 */
	private TradeOper tradeOper;
	/**
	 * Codes carried as Integer payloads by every listener this class registers and dispatched by
	 * the switch in onCallBack; each value must stay unique, because two equal constant case
	 * labels would not compile.
	 */
	private final int EVENT_WAIT_CANCEL = 1; //等待取消 
	private final int EVENT_FUND_LIST = 2; //基金交易界面二级菜单
	private final int EVENT_BACKTO_TRADEVIEW = 3; //返回股票交易界面
	private final int EVENT_SHOW_ITSELF = 4; //基金交易界面展示
	private final int EVENT_FUND_ORDER = 5; //认购/申购委托
	private final int EVENT_COMPANY_CHOICE = 6; //基金公司确定
	private final int EVENT_COMPANY_CHOICE_PREPAGE = 7; //基金公司页列表上一页
	private final int EVENT_COMPANY_CHOICE_NEXTPAGE = 8; //基金公司页列表下一页
	private final int EVENT_FUND_CHOICE = 9; //基金产品确定
	private final int EVENT_FUND_CHOICE_PREPAGE = 10; //基金产品页列表上一页
	private final int EVNET_FUND_CHOICE_NEXTPAGE = 11; //基金产品页列表下一页
	private final int EVENT_FUND_ORDER_CONFIRM = 12; //委托确认 
	private final int EVNET_ORDERBOX_CANCEL = 13; //基金委托确认框取消按钮按下
	private final int EVENT_FUND_REDEEM = 14; //基金赎回:委托
	private final int EVENT_FUND_REQUEST = 15; //基金份额查询请求
	private final int EVENT_FUND_REQUST_PREPAGE = 16;// 基金份额列表上一页
	private final int EVENT_FUND_REQUEST_NEXTPAGE = 17; //基金份额列表下一页
	private final int EVENT_FUND_REDEEM_CONFIRM = 18; //基金赎回确认 
	private final int EVENT_FUND_REQUEST_CANCEL_PREPAGE = 19; //基金撤单委托列表上一页
	private final int EVNET_FUND_REQUEST_CANCEL_NEXTPAGE = 20; //基金撤单委托列表下一页
	private final int EVNET_FUND_REQUEST_CANCEL = 21; //选择撤单记录后产生事件
	private final int EVNET_FUND_REQUEST_CANCEL_COMFIRM = 22;//撤单委托确认请求
	private final int EVENT_FUND_DIVIDEND_CONFIG = 23; //基金分红方式设置:委托	
	private final int EVENT_FUND_DIVIDEND_CONFIG_CONFIRM = 24; //基金分红方式设置确认
	private final int EVENT_FUND_ORDER_REQUEST = 25; //基金委托查询:委托请求
	private final int EVENT_FUND_ORDER_REQUEST_PREPAGE = 26; //基金委托查询列表上一页
	private final int EVENT_FUND_ORDER_REQUEST_NEXTPAGE = 27; //基金委托查询列表下一页	
	private final int EVENT_FUND_STRIKE_REQUEST = 28; //基金成交查询:委托 
	private final int EVENT_FUND_STRIKE_REQUEST_PREPAGE = 29; //基金成交查询:委托列表上一页
	private final int EVENT_FUND_STRIKE_REQUEST_NEXTPAGE = 30; //基金成交查询列表下一页
	private final int EVENT_FUND_REQUEST_MENU_ORDER = 31; //基金份额查询菜单选中:基金申购
	private final int EVENT_FUND_REQUEST_MENU_REDEEM = 32; //基金份额查询菜单选中:基金赎回
	private final int EVENT_FUND_REQUEST_MENU_CHANGE = 33; //基金份额查询:基金转换
	private final int EVENT_FUND_REQUEST_MENU_CONFIG = 34; //基金份额查询:基金分红设置
	private final int EVENT_FUND_CHANGE = 35; //基金转换：确认
	private final int EVENT_FUND_CHANGE_CONFIRM = 36; //转换确认 
	private final int EVENT_FUND_RISK_CONFIRM= 37 ; //风险警示确认
	private final int EVENT_FUND_AGENT_OPEN= 38 ; //开通代销
	private final int EVENT_FUND_AGENT_NEED_INPUT_ID = 39 ; //委托需要输入证件号码
	private final int EVENT_FUND_AGENT_INPUT_ID =40 ; //证件号码输入完毕
	private final int EVENT_FUND_CHOICE_OK = 41 ; //基金选择确定
	private final int EVENT_FUND_CANCLE = 64 ; //撤单结果提示后重新查询委托
	private final int EVENT_EXIT = 65; //退出交易系统
	/**
	 * Menu index recorded when a row of the share query list is acted on through its popup menu.
	 * The value 6 makes the redemption, conversion, dividend and order forms copy the selected
	 * fund from fundRequestView, and callSelf resets it to -1 so later openings start blank.
	 */
	private int preSelectIndex=-1;
	/**
	 * Insets of the confirmation box inside the show area: 20 pixels on the left and right, 10 on
	 * the top and bottom.
	 */
	private int gapX=20;
	private int gapY=10;
	private String title="基金交易";
	 /**
	  * Menu texts. Their order fixes the indices 0 to 9 that onCallBack, receiveData, cancel and
	  * timeOut switch on, so moving or inserting an entry means renumbering each of those
	  * switches. The leading number is part of the text, not computed.
	  */
	 private String[] items={"1.基金认购","2.基金申购","3.基金赎回","4.基金撤单",
       "5.基金转换","6.基金分红设置","7.基金份额查询","8.基金委托查询","9.基金成交查询",
       "10.返回股票交易"};
	 /**
	  * Page number sent with paged queries. It is set to 1 whenever a new query starts and moved
	  * by one by the previous and next page events before the same query is sent again. All lists
	  * share it, so only one paged list can be in use at a time.
	  */
	 private int curPage=1;
	 /**
	  * Set back to 0 with each new query and raised by one per reply; receiveData treats a value
	  * of 1 as a first page, where only a next-page button can apply, and higher values as pages
	  * reached through the buttons.
	  */
	 private int hasInitPageSize=0; //已加载的列表页次数
	 /**
	  * When set before callSelf, the menu is skipped and the entry at mainListIndex opens at once;
	  * callSelf clears it after that single use.
	  */
	 public boolean showWithoutCtrl=false;
	 /**
	  * Product kind sent with AskFundProductsRequest: 1 or 2 from menu entry 0 or 1, 4 for the
	  * fund to convert into, 0 after a reset. The page events test for 4 to decide whether the
	  * query parameters come from fundChangeView or fundOrderView.
	  */
	 private int fundProductID=0;
	 /**
	  * Holds this object, which is handed to setListener and the request methods as the callback
	  * target.
	  */
	 private FundView instance;
	 /**
	  * Both constructors only size the component and record instance; setView must be called
	  * before callSelf or any event, since those dereference gView, tView and tradeOper.
	  */
	 public FundView(int x,int y,int width,int height){
	 		super(x, y, width, height);
	 		instance=this;
	 	}
	 	public FundView(Rect r){
	 		super(r);
	 		instance=this;
	 	}
	 /**
	  * Stores the collaborators; until this runs, paint draws nothing and the input methods return
	  * false.
	  */
	 public void setView(GeneralView gView,TradeView tView,TradeOper tradeOper){
		 this.gView=gView;
		 this.tView=tView;
		 this.tradeOper=tradeOper;
	 }
	 /**显示基金交易界面*/	
	 public void callSelf(){
		 // Clears the product kind left by an earlier product query and the mark of a jump from
		 // the share query list, so a form opened from the menu starts empty.
		 fundProductID=0;
		 preSelectIndex=-1;
		 // Views already on screen are hidden first, so the menu list is what gets added back to
		 // the show area below.
		 tView.hideAllShows();	
		 gView.title.cleanAll();
		 gView.setTitle(title);
		 // The menu list is built once and kept; later calls only reset its scroll and focus.
		 if(null==gList){
		 	// Its height is the show area's height plus the ticker's, so the list is taller than
		 	// the show area by the ticker strip: a 260-pixel show area and a 20-pixel ticker give
		 	// a 280-pixel list.
		 	gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight+gView.ticker.m_rect.m_nHeight);
		 	gList.setListener(instance, new Integer(EVENT_FUND_LIST));
		 	for(int i=0;i<items.length;i++){
		 		// Per-item left padding that roughly centres texts shorter than nine characters,
		 		// based on the width of one '中' glyph; this local hides the field of the same
		 		// name, which stays the box inset.
		 		int gapX=0;
		 		// Multiplying before dividing keeps half-glyph steps. With a 12-pixel glyph,
		 		// '1.基金认购' (6 characters) gets 12*3/2 = 18 pixels, '6.基金分红设置' (8) gets 6, and
		 		// '10.返回股票交易' (9) gets none.
		 		if(items[i].length()<9)
		 			gapX=FontTools.getFont().charWidth('中')*(9-items[i].length())/2;
		 		gList.appendItem(items[i],gapX);
		 	}
		 }
		 gList.setScorll();
		 // Focus goes to the last opened entry so that the showWithoutCtrl path below reopens it;
		 // the normal path moves it to 0 afterwards.
		 gList.setFocuseIndex(mainListIndex);
		 /**添加返回命令按钮*/	
		 if(showWithoutCtrl){
				// Fires the menu selection directly. The focused entry's form opens without the
				// menu list or toolbar buttons being added.
				onCallBack(new Integer(EVENT_FUND_LIST));
				showWithoutCtrl=false;
			 }else{
				// hasObject keeps the list from being appended twice when callSelf runs again, as
				// it does on every return from a form.
				if(!gView.show.hasObject(gList))gView.show.appendSP(gList);
				gView.cleanTBR();
				gView.cleanTBL();
				// The left toolbar button '退出交易' raises EVENT_EXIT; it is as wide as its text and
				// starts at the toolbar's left edge.
				int x1=gView.tBar.m_rect.m_nLeft;
				GuiItem it1=new GuiItem(x1,gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("退出交易"), gView.tBar.m_rect.m_nHeight);
				it1.setItem("退出交易");
				it1.setListener(instance,new Integer(EVENT_EXIT));
				gView.setTBLTop(it1);
				/**设置返回按钮*/
				gView.cleanTBR();
				// The right button is placed so its right edge meets the toolbar's right edge:
				// with a toolbar right of 240 and a 24-pixel text, x2 is 216.
				int x2=gView.tBar.m_rect.m_nRight-FontTools.getFontWidth("返回");
				GuiItem item2 = new GuiItem( x2, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
				item2.setItem("返回");
				
				item2.setListener(instance, new Integer(EVENT_BACKTO_TRADEVIEW));
				gView.setTBRTop(item2);
				// On this path the menu always opens with the first entry focused, whatever
				// mainListIndex holds.
				gList.setFocuseIndex(0);
				gList.setShow(true);
				}	
	 }
	 public void paint(Graphics g){
		 // gView owns every drawn element here, so painting is delegated; nothing is drawn before
		 // setView.
		 if(null != gView)gView.paint(g);
	 }
	 public boolean onKeyDown(short keyCode){
		 // Input goes to gView; the listeners registered in this class are how its components
		 // reach onCallBack.
		 if(gView!=null)return gView.onKeyDown(keyCode);
		 return false;
	 }
	 public boolean onPenDown(short x,short y){
		 if(gView !=null)return gView.onPenDown(x, y);
		 return false;
	 }
	 public boolean onPenMove(short x,short y){
		 if(gView!=null)return gView.onPenMove(x, y);
		 return false;
	 }
	 public void onCallBack(Object obj){
		 // Payloads other than Integer are ignored, so a listener registered with another kind of
		 // object has no effect here.
		 if(null!=obj&&obj instanceof Integer){
			 int cases=((Integer)obj).intValue();
			 switch(cases){
			 // Cancels the pending network call and removes the wait page; unlike the cancel
			 // method, no view is shown again here.
			 case EVENT_WAIT_CANCEL :
				 /**取消网络等待*/
				 tradeOper.cancelNet();
				 tView.hideWaitPage();
				 break;
			 case EVENT_FUND_LIST:
				 /**处理基金交易下级菜单*/
				 int index=gList.getCurIndex();
				 mainListIndex=index;
				 switch(index){
				 case 0:case 1:
					 	 /**基金认购和基金申购*/
						 if(null==fundOrderView){
							 fundOrderView=new FundOrderView(m_rect);
						 }
						 // State 1 marks a subscription form and 2 a purchase form; the confirm
						 // step turns them into function codes '0' and '1' for AskFundOrder.
						 int state=0;
						 if(index==0)
							 state=1;
						 else if(index==1)
							 state=2;
						 // The form's company chooser raises EVENT_COMPANY_CHOICE and its fund
						 // chooser EVENT_FUND_CHOICE; both are registered again each time the
						 // entry opens.
						 fundOrderView.setListenerChoiceCompany(instance, new Integer(EVENT_COMPANY_CHOICE));
						 fundOrderView.setListnerChoiceFund(instance,new Integer(EVENT_FUND_CHOICE));
						 fundOrderView.init(gView,state);
						 // The form is not shown yet: it appears only when the AskFund reply
						 // reaches the 4100 branch of receiveData, which also fills it from the
						 // reply data.
						 tView.showWaitPage();
						 tradeOper.AskFund(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),instance);				
					 break;
				case 2: 
					 /**基金赎回*/
					 if(null==fundRedeemView){
						 fundRedeemView=new FundRedeemView(m_rect);
					 }
					 // Picking the fund to redeem runs the share query (EVENT_FUND_REQUEST), and
					 // the 4118 branch shows its reply inside this form because entry 2 is still
					 // focused.
					 fundRedeemView.setListenerChoiceFund(instance, new Integer(EVENT_FUND_REQUEST));
					 fundRedeemView.init(gView);
					 fundRedeemView.showRedeemPage();
					// When entered from the share query popup, the selected holding's fund,
					// company, name, price and held amount are copied in, and the form is redrawn
					// with no list data.
					if(preSelectIndex==6&&null!=fundRequestView){
						fundRedeemView.setFundProductItem(fundRequestView.getSelectFundID(),fundRequestView.getSelectCompanyID(), fundRequestView.getSelectFundName(),fundRequestView.getSelectFundPrice(),fundRequestView.getSelectFundHold());
						fundRedeemView.refresh(null);					
					}
					fundRedeemView.setOrderEvent(instance,new Integer(EVENT_FUND_REDEEM));
					fundRedeemView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					// Forms are appended to the show area only once and then just shown again.
					if(!gView.show.hasObject(fundRedeemView))gView.show.appendSP(fundRedeemView);
					fundRedeemView.setShow(true);
					 break;
				case 3:
					 /**基金撤单*/
					 /**查询基金委托信息*/
					 curPage=1;
					 // Cancellation starts a fresh paged query from page 1; the cancel view is
					 // built only when the reply arrives in the 4119 branch under menu index 3.
					 hasInitPageSize=0;
					 tView.showWaitPage();
					 // The number argument is 1 here and in the cancel list's page events, and 0
					 // in entry 7's query, which also passes start and end times; the four nulls
					 // leave the other filters unset.
					 tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),1,null,null,null,null,curPage,this);
					 break;
				case 4: 
					 /**基金转换*/
					 if(null==fundChangeView){
						 fundChangeView=new FundChangeView(m_rect);
					 }
					 // The fund to convert out of comes from the share query (EVENT_FUND_REQUEST,
					 // shown by the 4118 branch under index 4). The fund to convert into comes
					 // from the product query (EVENT_FUND_CHOICE, index 4).
					 fundChangeView.setListenerFundOutput(instance, new Integer(EVENT_FUND_REQUEST));
					 fundChangeView.setListnerFundInput(instance,new Integer(EVENT_FUND_CHOICE));
					 fundChangeView.init(gView);
					 fundChangeView.showFundChangeOrderPage();
					// The prefill from the share query carries no price here, only the fund,
					// company, name and held amount.
					if(preSelectIndex==6&&null!=fundRequestView){
						fundChangeView.setOutputFundProductItem(fundRequestView.getSelectFundID(),fundRequestView.getSelectCompanyID(), fundRequestView.getSelectFundName(),fundRequestView.getSelectFundHold());
						fundChangeView.refresh(null);
					}
					fundChangeView.setOrderEvent(instance, new Integer(EVENT_FUND_CHANGE));
					fundChangeView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					if(!gView.show.hasObject(fundChangeView))gView.show.appendSP(fundChangeView);
					fundChangeView.setShow(true);					 
					 break;
				case 5: 
					 /**基金分红设置*/
					 if(null==fundDividendConfigView){
						 fundDividendConfigView=new FundDividendConfigView(m_rect);
					 }
					 // The dividend form also takes its fund from the share query; the 4118 branch
					 // shows the holdings under index 5.
					 fundDividendConfigView.setListenerChoiceFund(instance,new Integer(EVENT_FUND_REQUEST)); 
					 fundDividendConfigView.init(gView);
					 fundDividendConfigView.showConfigPage();
					 // The prefill copies the fund, company, name and price, without the held
					 // amount.
					 if(preSelectIndex==6&&null!=fundRequestView){
						fundDividendConfigView.setFundProductItem(fundRequestView.getSelectFundID(),fundRequestView.getSelectCompanyID(), fundRequestView.getSelectFundName(),fundRequestView.getSelectFundPrice());
						fundDividendConfigView.refresh(null);					
					}
					 fundDividendConfigView.setOrderEvent(instance, new Integer(EVENT_FUND_DIVIDEND_CONFIG));
					 fundDividendConfigView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					 if(!gView.show.hasObject(fundDividendConfigView))gView.show.appendSP(fundDividendConfigView);
					 fundDividendConfigView.setShow(true);				 
					 break;
				// The share query opens by raising EVENT_FUND_REQUEST directly; the 4118 reply
				// branch builds fundRequestView under index 6.
				case 6:
					 /**基金份额查询*/
				   	 onCallBack(new Integer(EVENT_FUND_REQUEST));
					 break;					
				case 7:case 8:
					 /**基金委托查询*/
					 /**基金成交查询*/
					 if(index==7){
							 if(null==fundRequestOrderView){
								 fundRequestOrderView=new FundRequestOrderView(m_rect);
							 }
							// Entries 7 and 8 share one view. State 1 with
							// EVENT_FUND_ORDER_REQUEST makes it the order query, and state 2 with
							// EVENT_FUND_STRIKE_REQUEST makes it the fill query, so whichever
							// entry ran last sets its mode.
							fundRequestOrderView.setState(1);
							fundRequestOrderView.init(gView);
							fundRequestOrderView.showTimeConfigPage();
							fundRequestOrderView.setOrderEvent(instance,new Integer(EVENT_FUND_ORDER_REQUEST));
							fundRequestOrderView.setBackEvent(instance,new Integer(EVENT_SHOW_ITSELF));
							if(!gView.show.hasObject(fundRequestOrderView))gView.show.appendSP(fundRequestOrderView);
							fundRequestOrderView.setShow(true);
						 }
						 else if(index==8){
								 if(null==fundRequestOrderView){
									 fundRequestOrderView=new FundRequestOrderView(m_rect);
								 }
								fundRequestOrderView.setState(2);
								fundRequestOrderView.init(gView);
								fundRequestOrderView.showTimeConfigPage();
								fundRequestOrderView.setOrderEvent(instance,new Integer(EVENT_FUND_STRIKE_REQUEST));
								fundRequestOrderView.setBackEvent(instance,new Integer(EVENT_SHOW_ITSELF));
								if(!gView.show.hasObject(fundRequestOrderView))gView.show.appendSP(fundRequestOrderView);
								fundRequestOrderView.setShow(true);							 
						 }
					 break;
				case 9:
					 /**返回股票交易*/
					 fundProductID=0;
					 // Leaving fund trading clears the product kind and menu position, so the next
					 // visit starts at the first entry.
					 mainListIndex=0;
					 tView.showATrade();
					 break;
				case 10:
					 /**退出交易系统*/	
					 fundProductID=0;
					 mainListIndex=0;
					 // Frees the trade view before handing control to AppInfo.mView; nothing of
					 // tView is used after this in the branch.
					 tView.free();
					 AppInfo.mView.callSelf();
					 break;
				 }
				 break;
			 case EVENT_BACKTO_TRADEVIEW:
				 fundProductID=0;
				 mainListIndex=0;
				 tView.showATrade();
				 break;
			 case EVENT_SHOW_ITSELF:
				 // Back from any form: each sub-view that exists is cleared (the conversion view
				 // is freed instead) before callSelf redraws the menu.
				 if(null!=fundOrderView)fundOrderView.clear();
				 if(null!=fundRedeemView)fundRedeemView.clear();
				 if(null!=fundRequestOrderView)fundRequestOrderView.clear();
				 if(null!=fundCancelView)fundCancelView.clear();
				 if(null!=fundDividendConfigView)fundDividendConfigView.clear();
				 if(null!=fundChangeView)fundChangeView.free();
				 callSelf();
				 break;
			 case EVENT_FUND_ORDER:
				 /**处理基金委托*/
					 if(null!=fundOrderView){
						 // The confirmation text is built line by line with '\r' separators,
						 // starting with the form's page title as the operation kind.
						 StringBuffer sb=new StringBuffer();
						 String title=fundOrderView.pageTitle();
						 sb.append("操作类别："+title+"\r");
						 String fundId=fundOrderView.getFundProductID();
						 String fundName=fundOrderView.getFundName();
						 String price=fundOrderView.getOrderPrice();
						 // A missing or blank fund name stops here with a message and returns, so
						 // no confirmation box opens.
						 if(null==fundName||0>=fundName.trim().length()){
							gView.msgBox.setMessage("请选择基金产品");
							gView.msgBox.setShow(true);
							return;
						 }
						// The amount is rejected only when it is null, blank after trimming, or
						// exactly '.': '  ' and '.' fail, while '100', '0.5' or any other text is
						// passed on as typed.
						if(null==price||0>=price.trim().length()||price.trim().equals(".")){
							gView.msgBox.setMessage("请填写金额");
							gView.msgBox.setShow(true);
							return;
						}
						sb.append("基金名称："+fundName+"\r");
						sb.append("基金代码："+fundId+"\r");
						 // The amount label follows the form state: 1 labels it as the
						 // subscription amount and 2 as the purchase amount; any other state adds
						 // no amount line.
						 if(fundOrderView.getState()==1)
							sb.append("认购金额："+price+"\r");
						else if(fundOrderView.getState()==2)
								sb.append("申购金额："+price+"\r");
							 if(null==tView.gOrderBox){
								 // The shared box is created once, inset by gapX and gapY: a show
								 // area at (0, 40) sized 240 by 260 gives a box at (20, 50) sized
								 // 200 by 240.
								 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
							 }
							 
							 gView.show.appendSP(tView.gOrderBox);	
							 tView.gOrderBox.setMessage(sb.toString());
							 tView.gOrderBox.setTitle("基金交易提示");
							 tView.gOrderBox.setTextBgColor(16777214);
							 tView.gOrderBox.setTextRectColor(-16777216);
							 tView.gOrderBox.drawRect(true,-16777216);	
							 // The confirm command leads to EVENT_FUND_ORDER_CONFIRM, which sends
							 // the order; the cancel command leads to EVNET_ORDERBOX_CANCEL, which
							 // every confirmation box here shares.
							 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVENT_FUND_ORDER_CONFIRM));
							 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
							 tView.gOrderBox.setShow(true);
						 
					 }
				 break;
			 case EVENT_COMPANY_CHOICE:
				 /**处理基金公司更新下级单元*/
				curPage=1;
				hasInitPageSize=0;
				tView.showWaitPage();
				// The company list is requested with 0 as its kind argument and the current page;
				// the previous and next page events send this same call again after moving
				// curPage.
				tradeOper.AskFundCompanyRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),0,curPage,instance);
				break;
			 case EVENT_COMPANY_CHOICE_PREPAGE :
				 /**基金公司申请上一页*/
				 curPage--;
				 // receiveData adds this list's previous-page button back only when curPage is
				 // above 1, which keeps the decrement from going below page 1 through the buttons.
				 tView.showWaitPage();
				 tradeOper.AskFundCompanyRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),0,curPage,instance);				
				 break;
			 case EVENT_COMPANY_CHOICE_NEXTPAGE:
				 /**基金公司申请下一页*/
				 curPage++;
				 tView.showWaitPage();
				 tradeOper.AskFundCompanyRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),0,curPage,instance);	
				 break;
			 case EVENT_FUND_CHOICE:
				 /**处理基金产品页选中事件*/
				 int listIndex=gList.getCurIndex();
				 // The still-focused menu entry tells which form asked for products: 0 and 1 are
				 // the order form, 4 is the conversion form, and other entries do nothing.
				 switch(listIndex){
				 	 case 0:case 1:
						 // Entry 0 maps to product kind 1 and entry 1 to kind 2; the value is kept
						 // for the page events.
						 if(listIndex==0)
						 	fundProductID=1;
						 else if(listIndex==1)
						 	fundProductID=2;
						 // A fire in the form's company list control is consumed and starts the
						 // product query for the selected company at page 1; break leaves the
						 // switch, so no other flag is checked.
						 if(fundOrderView.companyListCtl.gListCtl.ifFire){
							fundOrderView.companyListCtl.gListCtl.ifFire=false;
							curPage=1;
							hasInitPageSize=0;
							tView.showWaitPage();
							tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundOrderView.getFundCompanyID(),fundProductID,"",curPage,instance);
							break;
						 }
						// Reaching an end of the list or paging inside it also raises this event;
						// each such flag is cleared and the event ends without a request. ifFire
						// is tested first, so a fire wins when several flags are set.
						if(fundOrderView.companyListCtl.gListCtl.ifBottom)//仅复位标志，不做处理
								{fundOrderView.companyListCtl.gListCtl.ifBottom=false;break;}
						if(fundOrderView.companyListCtl.gListCtl.ifTop)//仅复位标志，不做处理
								{fundOrderView.companyListCtl.gListCtl.ifTop=false;break;}
						if(fundOrderView.companyListCtl.gListCtl.ifPageDown)//仅复位标志，不做处理
								{fundOrderView.companyListCtl.gListCtl.ifPageDown=false;break;}
						if(fundOrderView.companyListCtl.gListCtl.ifPageUp)//仅复位标志，不做处理
								{fundOrderView.companyListCtl.gListCtl.ifPageUp=false;break;}
						// With no flag set, the event counts as a plain selection: ifFire is
						// cleared and the same page-1 product query is sent.
						fundOrderView.companyListCtl.gListCtl.ifFire=false;
						curPage=1;
						hasInitPageSize=0;
						tView.showWaitPage();
						tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundOrderView.getFundCompanyID(),fundProductID,"",curPage,instance);
						break;
					case 4:	
						// Conversion needs a fund to convert out of first; without its company ID,
						// only a message is shown.
						if(null==fundChangeView.getOutputCompanyID()||0>=fundChangeView.getOutputCompanyID().trim().length()){
							gView.msgBox.setMessage("请先选择转出基金");
							gView.msgBox.setShow(true);
						}else{
							// Kind 4 also sends the out fund's ID, so the query carries the fund
							// being converted; the page events send these same arguments again
							// while fundProductID stays 4.
							fundProductID=4;
							curPage=1;
							hasInitPageSize=0;
							tView.showWaitPage();
							tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundChangeView.getOutputCompanyID(),fundProductID,fundChangeView.getOutputFundID(),curPage,instance);
						}
						 break;						
				 }

				break;
			case EVENT_FUND_CHOICE_PREPAGE:
				/**基金产品申请上一页*/
				 curPage--;
				 // The page events rebuild the product query from the conversion form when
				 // fundProductID is 4 and from the order form otherwise, so the kind set by
				 // EVENT_FUND_CHOICE must still be in place.
				 tView.showWaitPage();
				 if(fundProductID==4)
					 tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundChangeView.getOutputCompanyID(),fundProductID,fundChangeView.getOutputFundID(),curPage,instance);
				 else
				 tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundOrderView.getFundCompanyID(),fundProductID,"",curPage,instance);				
				 break;
			case EVNET_FUND_CHOICE_NEXTPAGE:
				/**基金产品申请下一页*/
				 curPage++;
				 tView.showWaitPage();
				 if(fundProductID==4)
					 tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundChangeView.getOutputCompanyID(),fundProductID,fundChangeView.getOutputFundID(),curPage,instance);
				 else
				 tradeOper.AskFundProductsRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundOrderView.getFundCompanyID(),fundProductID,"",curPage,instance);	
				 break;
			case EVENT_FUND_ORDER_CONFIRM:
				 /**确认基金委托信息*/
					 if(null!=fundOrderView){
						 // State 1 sends function code '0' and state 2 sends code '1'. The tenth
						 // argument is '0' here, while the risk, agent and ID paths send the same
						 // order again with '1'.
						 tView.showWaitPage();
						 if(fundOrderView.getState()==1)
						 tradeOper.AskFundOrder(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),"0",fundOrderView.getFundCompanyID(),fundOrderView.getFundProductID(),null,fundOrderView.getOrderPrice(),null,"0","","",this);
						 else if(fundOrderView.getState()==2)
								 tradeOper.AskFundOrder(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),"1",fundOrderView.getFundCompanyID(),fundOrderView.getFundProductID(),null,fundOrderView.getOrderPrice(),null,"0","","",this);			 
					 }
					 break;
			case EVNET_ORDERBOX_CANCEL:
				// Cancel on any confirmation or notice box lets tView remove the order message; no
				// request is sent.
				tView.deleteOrderMsg();
				break;
			case EVENT_FUND_REDEEM:
				// Redemption confirmation uses the same blank and '.' checks as an order, but the
				// amount is a share count, hence the '请填写份额' message.
				if(null!=fundRedeemView){
							 StringBuffer sb=new StringBuffer();
							 sb.append("操作类别："+"基金赎回"+"\r");
							 String fundName=fundRedeemView.getFundName();
							 String price=fundRedeemView.getOrderPrice();
							 if(null==fundName||0>=fundName.trim().length()){
								gView.msgBox.setMessage("请选择基金产品");
								gView.msgBox.setShow(true);
								return;
							 }
							if(null==price||0>=price.trim().length()||price.trim().equals(".")){
								gView.msgBox.setMessage("请填写份额");
								gView.msgBox.setShow(true);
								return;
							}
							sb.append("基金名称："+fundName+"\r");
							sb.append("赎回份额："+price+"\r");							 
								 if(null==tView.gOrderBox){
									 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
								 }
								 		
								 gView.show.appendSP(tView.gOrderBox);	
								 tView.gOrderBox.setMessage(sb.toString());
								 tView.gOrderBox.setTitle("基金交易提示");
								 tView.gOrderBox.setTextBgColor(16777214);
								 tView.gOrderBox.setTextRectColor(-16777216);
								 tView.gOrderBox.drawRect(true,-16777216);	
								 // Confirming leads to EVENT_FUND_REDEEM_CONFIRM, which sends
								 // function code '2' with the form's company and fund IDs.
								 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVENT_FUND_REDEEM_CONFIRM));
								 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
								 tView.gOrderBox.setShow(true);
							 							 
				}
				break;		
			case EVENT_FUND_REQUEST:
				// Entries 2, 4, 5 and 6 share the share query; receiveData's 4118 branch picks the
				// view from the focused entry, and each new query restarts at page 1.
				curPage=1;
				hasInitPageSize=0;
				tView.showWaitPage();
				// Both filter arguments are null; only the page changes between the first request
				// and the page events.
				tradeOper.AskFundRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),null,null,curPage,this);
				break;
			case EVENT_FUND_REQUST_PREPAGE:
				/**基金份额查询上一页*/
				 curPage--;
				 tView.showWaitPage();
				 tradeOper.AskFundRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),null,null,curPage,this);
				 break;

			case EVENT_FUND_REQUEST_NEXTPAGE:
				/**基金份额查询下一页*/
				 curPage++;
				 tView.showWaitPage();
				 tradeOper.AskFundRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),null,null,curPage,this);
				 break;
			case EVENT_FUND_REDEEM_CONFIRM:
				/**处理基金赎回确认*/
				 if(null!=fundRedeemView){
					 tView.showWaitPage();					 
					 // Redemption sends function code '2' with empty strings in the places where
					 // orders and conversions send their '0' or '1' flags.
					 tradeOper.AskFundOrder(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),"2",fundRedeemView.getCompanyID(),fundRedeemView.getFundID(),null,fundRedeemView.getOrderPrice(),null,"","","",this);
				 }
				 break;
			 case EVENT_FUND_REQUEST_CANCEL_PREPAGE:
				 /**基金撤单列表上一页*/
				 curPage--;
				 // Paging the cancellable orders sends the type-1 order query again with the new
				 // page; the reply returns through the 4119 branch under index 3.
				 tView.showWaitPage();
				 tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),1,null,null,null,null,curPage,this);
				 break;
			 case EVNET_FUND_REQUEST_CANCEL_NEXTPAGE:
				 /**基金撤单列表下一页*/
				 curPage++;
				 tView.showWaitPage();
				 tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),1,null,null,null,null,curPage,this);
				 break;
			 case EVNET_FUND_REQUEST_CANCEL:
				 /**基金委托撤单*/
				 if(null!=fundCancelView){
					 // A fire in the cancel list is consumed and opens a confirmation built from
					 // the selected order's fund name, business type and order ID; its confirm
					 // command leads to EVNET_FUND_REQUEST_CANCEL_COMFIRM.
					 if(fundCancelView.fundOrderListCtl.gListCtl.ifFire){
						 fundCancelView.fundOrderListCtl.gListCtl.ifFire=false;
						 StringBuffer sb=new StringBuffer();
						 sb.append("操作类别："+"基金撤单"+"\r");
						 String fundName=fundCancelView.getFundName();
						 String orderType=fundCancelView.getOrderType();
						 String orderID=fundCancelView.getOrderID();
						 sb.append("基金名称："+fundName+"\r");
						 sb.append("业务名称："+orderType+"\r");
						 sb.append("委托编号："+orderID+"\r");
						 if(null==tView.gOrderBox){
							 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
						 }
						 
						 gView.show.appendSP(tView.gOrderBox);	
						 tView.gOrderBox.setMessage(sb.toString());
						 tView.gOrderBox.setTitle("基金交易提示");
						 tView.gOrderBox.setTextBgColor(16777214);
						 tView.gOrderBox.setTextRectColor(-16777216);
						 tView.gOrderBox.drawRect(true,-16777216);	
						 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVNET_FUND_REQUEST_CANCEL_COMFIRM));
						 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
						break;
					 }
					 // Edge and paging moves in the list only clear their flag and end the event,
					 // as in the product list; the flags are tested in the order bottom, top, page
					 // down, page up.
					 if(fundCancelView.fundOrderListCtl.gListCtl.ifBottom)//仅复位标志，不做处理
							{fundCancelView.fundOrderListCtl.gListCtl.ifBottom=false;break;}
					 if(fundCancelView.fundOrderListCtl.gListCtl.ifTop)//仅复位标志，不做处理
								{fundCancelView.fundOrderListCtl.gListCtl.ifTop=false;break;}
					 if(fundCancelView.fundOrderListCtl.gListCtl.ifPageDown)//仅复位标志，不做处理
								{fundCancelView.fundOrderListCtl.gListCtl.ifPageDown=false;break;}
					 if(fundCancelView.fundOrderListCtl.gListCtl.ifPageUp)//仅复位标志，不做处理
								{fundCancelView.fundOrderListCtl.gListCtl.ifPageUp=false;break;}
					 
					 // With no flag set, the same confirmation as for a fire is built.
					 fundCancelView.fundOrderListCtl.gListCtl.ifFire=false;
					 StringBuffer sb=new StringBuffer();
					 sb.append("操作类别："+"基金撤单"+"\r");
					 String fundName=fundCancelView.getFundName();
					 String orderType=fundCancelView.getOrderType();
					 String orderID=fundCancelView.getOrderID();
					 sb.append("基金名称："+fundName+"\r");
					 sb.append("业务名称："+orderType+"\r");
					 sb.append("委托编号："+orderID+"\r");
					 if(null==tView.gOrderBox){
						 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
					 }
					 
					 gView.show.appendSP(tView.gOrderBox);	
					 tView.gOrderBox.setMessage(sb.toString());
					 tView.gOrderBox.setTitle("基金交易提示");
					 tView.gOrderBox.setTextBgColor(16777214);
					 tView.gOrderBox.setTextRectColor(-16777216);
					 tView.gOrderBox.drawRect(true,-16777216);	
					 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVNET_FUND_REQUEST_CANCEL_COMFIRM));
					 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
				 }
				 break;
			case EVNET_FUND_REQUEST_CANCEL_COMFIRM:
					if(null!=fundCancelView){
							 tView.showWaitPage();
							 // The cancel request carries the company, fund and order IDs of the
							 // row selected in the cancel list; the 4117 branch handles its
							 // result.
							 tradeOper.AskFundCancel(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),
									 fundCancelView.getCompanyID(),fundCancelView.getFundID(),fundCancelView.getOrderID(),this);
					}
				break;
			case EVENT_FUND_DIVIDEND_CONFIG:
				 if(null!=fundDividendConfigView){
					 StringBuffer sb=new StringBuffer();
					 sb.append("操作类别："+"分红设置"+"\r");
					 String fundName=fundDividendConfigView.getFundName();
					 String fundPrice=fundDividendConfigView.getFundPrice();
					 String type=fundDividendConfigView.getType();
					// Both the fund name and its net value must be non-blank; if either is
					// missing, the event stops with '请选择基金产品'.
					if(null==fundName||0>=fundName.trim().length()||null==fundPrice||0>=fundPrice.trim().length()){
						gView.msgBox.setMessage("请选择基金产品");
						gView.msgBox.setShow(true);
						return;
					}
					sb.append("基金名称："+fundName+"\r");
					sb.append("基金净值："+fundPrice+"\r");
					// The setting is shown as text from getType, while the request later sends
					// getTypeID.
					sb.append("转换类型："+type+"\r");
					if(null==tView.gOrderBox){
						 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
					 }
					 
					 gView.show.appendSP(tView.gOrderBox);	
					 tView.gOrderBox.setMessage(sb.toString());
					 tView.gOrderBox.setTitle("基金交易提示");
					 tView.gOrderBox.setTextBgColor(16777214);
					 tView.gOrderBox.setTextRectColor(-16777216);
					 tView.gOrderBox.drawRect(true,-16777216);	
					 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVENT_FUND_DIVIDEND_CONFIG_CONFIRM));
					 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
					 tView.gOrderBox.setShow(true);		
				 }
				break;
			case EVENT_FUND_DIVIDEND_CONFIG_CONFIRM:
				if(null!=fundDividendConfigView){
							 tView.showWaitPage();
							 // Sends the company, fund and chosen dividend type ID; success and
							 // failure come back through the 4121 branch.
							 tradeOper.AskFundDividenMethod(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundDividendConfigView.getFundCompanyID(),fundDividendConfigView.getFundID(),fundDividendConfigView.getTypeID(),this);
				}
				break;
			case EVENT_FUND_ORDER_REQUEST:
				// Paging is reset before the time check, so a rejected query still resets the page
				// count.
				curPage=1;
				hasInitPageSize=0;
				if(null!=fundRequestOrderView){	
					// Only null start or end times are rejected; the message text goes to msgBox,
					// and the query runs only when both times are present.
					if(null==fundRequestOrderView.getStartTime()||null==fundRequestOrderView.getEndTime()){
						gView.msgBox.setMessage("输入查询时间不能为空！");
					}else{
						tView.showWaitPage();
						// Type 0 is sent with the start and end time; the 4119 branch lists the
						// reply under index 7.
						tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),0,fundRequestOrderView.getStartTime(),fundRequestOrderView.getEndTime(),null,null,curPage,this);
					}						 
				 }
				break;
			case EVENT_FUND_ORDER_REQUEST_PREPAGE:
				if(null!=fundRequestOrderView){	
					if(null==fundRequestOrderView.getStartTime()||null==fundRequestOrderView.getEndTime()){
						gView.msgBox.setMessage("输入查询时间不能为空！");
					}else{
						tView.showWaitPage();
						// The page moves only after the times are checked, so a rejected page
						// event leaves curPage unchanged.
						curPage--;
						 tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),0,fundRequestOrderView.getStartTime(),fundRequestOrderView.getEndTime(),null,null,curPage,this);
					}
				 }
				break;
			case EVENT_FUND_ORDER_REQUEST_NEXTPAGE:
				if(null!=fundRequestOrderView){	
					if(null==fundRequestOrderView.getStartTime()||null==fundRequestOrderView.getEndTime()){
						gView.msgBox.setMessage("输入查询时间不能为空！");
					}else{
						tView.showWaitPage();
						curPage++;
						 tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),0,fundRequestOrderView.getStartTime(),fundRequestOrderView.getEndTime(),null,null,curPage,this);
					}
				 }
				break;
			case EVENT_FUND_STRIKE_REQUEST:
				if(null!=fundRequestOrderView){		
					if(null==fundRequestOrderView.getStartTime()||null==fundRequestOrderView.getEndTime()){
						gView.msgBox.setMessage("输入查询时间不能为空！");
					}else{
						tView.showWaitPage();
						// Unlike the order query, the fill query resets paging only once the times
						// are present; its reply returns through the 4120 branch.
						curPage=1;
						hasInitPageSize=0;
						tradeOper.AskFundStrikeRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundRequestOrderView.getStartTime(),fundRequestOrderView.getEndTime(),null,null,curPage,this);
				 }
				}
				break;
			case EVENT_FUND_STRIKE_REQUEST_PREPAGE:
				if(null!=fundRequestOrderView){		
					if(null==fundRequestOrderView.getStartTime()||null==fundRequestOrderView.getEndTime()){
						gView.msgBox.setMessage("输入查询时间不能为空！");
					}else{
						 tView.showWaitPage();
						curPage--;
						 tradeOper.AskFundStrikeRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundRequestOrderView.getStartTime(),fundRequestOrderView.getEndTime(),null,null,curPage,this);
					}
				 }
				break;
			case EVENT_FUND_STRIKE_REQUEST_NEXTPAGE:
				 if(null!=fundRequestOrderView){		
					 	if(null==fundRequestOrderView.getStartTime()||null==fundRequestOrderView.getEndTime()){
							gView.msgBox.setMessage("输入查询时间不能为空！");
						}else{
							 tView.showWaitPage();
							curPage++;
							 tradeOper.AskFundStrikeRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),fundRequestOrderView.getStartTime(),fundRequestOrderView.getEndTime(),null,null,curPage,this);
						}
				 }
				break;
			case EVENT_FUND_REQUEST_MENU_ORDER:
				/**基金份额查询菜单->基金申购*/
				gView.popMenu.setShow(false);
				// The popup menu is hidden and reset before the switch of forms, so it is not left
				// over the next one.
				gView.popMenu.reinit();
				// Only fundRequestView, opened from entry 6, raises these popup events, so the
				// index recorded here is 6; the forms test for it before copying the selected
				// holding.
				preSelectIndex=gList.getCurIndex();
				// Moving focus to entry 1 and raising EVENT_FUND_LIST opens the purchase form
				// exactly as if the entry had been picked, and mainListIndex becomes 1.
				gList.setFocuseIndex(1);
				onCallBack(new Integer(EVENT_FUND_LIST));
				break;
			case EVENT_FUND_REQUEST_MENU_REDEEM:
				/**基金份额查询菜单->基金赎回*/
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				preSelectIndex=gList.getCurIndex();
				gList.setFocuseIndex(2);
				onCallBack(new Integer(EVENT_FUND_LIST));
				break;
			case EVENT_FUND_REQUEST_MENU_CHANGE:
				/**基金份额查询菜单->基金转换*/
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				preSelectIndex=gList.getCurIndex();
				gList.setFocuseIndex(4);
				onCallBack(new Integer(EVENT_FUND_LIST));
				break;
			case EVENT_FUND_REQUEST_MENU_CONFIG:
				/**基金份额查询菜单->基金分红设置*/
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				preSelectIndex=gList.getCurIndex();
				gList.setFocuseIndex(5);
				onCallBack(new Integer(EVENT_FUND_LIST));
				break;
			case EVENT_FUND_CHANGE:
				if(null!=fundChangeView){
							 StringBuffer sb=new StringBuffer();
							 // Conversion confirmation checks the out fund, the in fund and the
							 // amount, in that order, and stops at the first one missing.
							 sb.append("操作类别："+"基金转换"+" \r");
							 String fundName=fundChangeView.getOutputFundName();
							 String inputFundName=fundChangeView.getInputFundName();
							 String price=fundChangeView.getOrderPrice();
							if(null==fundName||0>=fundName.trim().length()){
								gView.msgBox.setMessage("请选择转出基金");
								gView.msgBox.setShow(true);
								return;
							}
						if(null==inputFundName||0>=inputFundName.trim().length()){
								gView.msgBox.setMessage("请选择转入基金");
								gView.msgBox.setShow(true);
								return;
						}
						if(null==price||0>=price.trim().length()||price.trim().equals(".")){
								gView.msgBox.setMessage("请填写金额");
								gView.msgBox.setShow(true);
								return;
							}
							sb.append("转出基金名称："+fundName+"\r");
							sb.append("转入基金名称："+inputFundName+"\r");
							sb.append("转换份额："+price+"\r");							 
								 if(null==tView.gOrderBox){
									 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
								 }
								 		
								 gView.show.appendSP(tView.gOrderBox);	
								 tView.gOrderBox.setMessage(sb.toString());
								 tView.gOrderBox.setTitle("基金交易提示");
								 tView.gOrderBox.setTextBgColor(16777214);
								 tView.gOrderBox.setTextRectColor(-16777216);
								 tView.gOrderBox.drawRect(true,-16777216);	
								 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVENT_FUND_CHANGE_CONFIRM));
								 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
								 tView.gOrderBox.setShow(true);							 							 
				}
				break;
			case EVENT_FUND_CHANGE_CONFIRM:
				if(null!=fundChangeView){
							 tView.showWaitPage();					 
							 // Conversion is sent as function code '3' with the out company, out
							 // fund and in fund IDs; its tenth argument is already '1', as in the
							 // resend paths.
							 tradeOper.AskFundOrder(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),"3",fundChangeView.getOutputCompanyID(),fundChangeView.getOutputFundID(),fundChangeView.getInputFundID(),fundChangeView.getOrderPrice(),null,"1","","",this);
				}
				break;
			case EVENT_FUND_RISK_CONFIRM:
				String functionID=null;
				tView.showWaitPage();
				// Runs after the user accepts a 6013 reply. The order is sent again from the
				// still-focused entry: 0 as code '0', 1 as '1', 4 as conversion code '3', each
				// with '1' as tenth argument. The wait page is shown before the entry is checked.
				int riskListIndex=gList.getCurIndex();
				switch(riskListIndex){
				 	 case 0:case 1:
						 if(riskListIndex==0)
							 functionID="0";
						 if(riskListIndex==1)
								 functionID="1";
						 tradeOper.AskFundOrder(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),functionID,fundOrderView.getFundCompanyID(),fundOrderView.getFundProductID(),null,fundOrderView.getOrderPrice(),null,"1","","",this);			 
						 break;
					case 4:	
						functionID="3";
						 tradeOper.AskFundOrder(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),functionID,fundChangeView.getOutputCompanyID(),fundChangeView.getOutputFundID(),fundChangeView.getInputFundID(),fundChangeView.getOrderPrice(),null,"1","","",this);					 
						 break;						
				 }
				break;
			case EVENT_FUND_AGENT_OPEN:
				String operCode=null;
				tView.showWaitPage();
				// After a 6014 reply, the order is sent again the same way with the eleventh
				// argument set: '1' for entries 0 and 1, '0' for conversion.
				int listIndex1=gList.getCurIndex();
				switch(listIndex1){
				 	 case 0:case 1:
						 if(listIndex1==0)
							 operCode="0";
						 if(listIndex1==1)
								 operCode="1";
						 tradeOper.AskFundOrder(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),operCode,fundOrderView.getFundCompanyID(),fundOrderView.getFundProductID(),null,fundOrderView.getOrderPrice(),null,"1","1","",this);			 
						 break;
					case 4:	
						operCode="3";
						 tradeOper.AskFundOrder(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),operCode,fundChangeView.getOutputCompanyID(),fundChangeView.getOutputFundID(),fundChangeView.getInputFundID(),fundChangeView.getOrderPrice(),null,"1","0","",this);					 
						 break;						
				 }
			break;
			// After a 6015 reply, the order box is hidden and the shared m_ChangeCode field is
			// opened empty (it still holds the amount typed last) for up to 20 characters. Its listener leads back to
			// EVENT_FUND_AGENT_INPUT_ID.
			case EVENT_FUND_AGENT_NEED_INPUT_ID:
				if(null!=gView.m_ChangeCode){
					tView.gOrderBox.setShow(false);
					gView.m_ChangeCode.cleanInput();
					gView.m_ChangeCode.setEnable(true);
					gView.m_ChangeCode.setShow(true);
					gView.m_ChangeCode.setMaxInputSize(20);
					gView.m_ChangeCode.setListener(instance, new Integer(EVENT_FUND_AGENT_INPUT_ID));
				}
				break;
			case EVENT_FUND_AGENT_INPUT_ID:
				String funcCode=null;
				if(null!=gView.m_ChangeCode){
					// The field is limited to 6 characters again, disabled and hidden, but its
					// text stays and is read below as the twelfth argument of the order sent
					// again.
					gView.m_ChangeCode.setMaxInputSize(6);
					gView.m_ChangeCode.setEnable(false);										
					gView.m_ChangeCode.setShow(false);
				}
				tView.showWaitPage();
				// The resend uses the same entry mapping as the risk and agent paths, now with '1'
				// as the eleventh argument for conversion too.
				int listIndex2=gList.getCurIndex();
				switch(listIndex2){
				 	 case 0:case 1:
						 if(listIndex2==0)
							 funcCode="0";
						 if(listIndex2==1)
								 funcCode="1";
						 tradeOper.AskFundOrder(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),funcCode,fundOrderView.getFundCompanyID(),fundOrderView.getFundProductID(),null,fundOrderView.getOrderPrice(),null,"1","1",gView.m_ChangeCode.getInput(),this);			 
						 break;
					case 4:	
						funcCode="3";
						 tradeOper.AskFundOrder(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),funcCode,fundChangeView.getOutputCompanyID(),fundChangeView.getOutputFundID(),fundChangeView.getInputFundID(),
								 fundChangeView.getOrderPrice(),null,"1","1",gView.m_ChangeCode.getInput(),this);					 
						 break;	
				}
				break;
			// Runs when the cancel result message is dismissed. The cancellable orders are queried
			// again from page 1, as entry 3 does.
			case EVENT_FUND_CANCLE:
				curPage=1;
				hasInitPageSize=0;
				tradeOper.AskFundOrderRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),tView.tLoginView.getPassWord(),1,null,null,null,null,curPage,this);
				 break;
			case EVENT_EXIT:
				// Exit is passed to tView's own onCallBack as event 10082; this class frees
				// nothing itself on this path.
				tView.onCallBack(new Integer(10082));
				break;
			 }
		 }
	 }
	 /**
	  * Reply-listener cancel: hides the wait page and all shows, then shows the view that sent the
	  * pending request again, chosen by operation type and focused entry as in receiveData, with
	  * no message.
	  */
	 public void cancel(){
			tView.hideWaitPage();
			tView.hideAllShows();
			int index=tradeOper.getCurTradeOperType();
			switch(index){
			// 4100 goes back to the menu, because the order form only appears once the AskFund
			// reply succeeds.
			case 4100: 
				callSelf();
				break;
			case 4114:
				if(null!=fundOrderView)fundOrderView.setShow(true);
				break;
			// Product lists come from either the order form (entries 0 and 1) or the conversion
			// form (entry 4).
			case 4115:
				int listIndex=gList.getCurIndex();
				switch(listIndex){
			 	 case 0:case 1:
					 if(null!=fundOrderView)fundOrderView.setShow(true);
					 break;
				case 4:	
					 if(null!=fundChangeView)fundChangeView.setShow(true);
					 break;						
			 } 
				break;
			// Order submissions can come from the order, conversion or redemption form; the
			// focused entry tells which.
			case 4116:
				int listIndex2=gList.getCurIndex();
				switch(listIndex2){
			 	 case 0:case 1:
					 if(null!=fundOrderView)fundOrderView.setShow(true);
					 break;
				case 4:	
					if(null!=fundChangeView)fundChangeView.setShow(true);
					 break;
				case 2:
					if(null!=fundRedeemView)fundRedeemView.setShow(true);
					 break;
					 
			 } 
				break;
			case 4117:
				if(null!=fundCancelView)fundCancelView.setShow(true);
				break;
			// Share queries return to the form that asked for them: redemption, conversion,
			// dividend setting, or the share list itself.
			case 4118:
				int listIndex4=gList.getCurIndex();
				switch(listIndex4){
				case 2:
					if(null!=fundRedeemView)fundRedeemView.setShow(true);
					break;
				case 4:
					if(null!=fundChangeView)fundChangeView.setShow(true);
					break;
				case 5:
					if(null!=fundDividendConfigView)fundDividendConfigView.setShow(true);
					break;
				case 6:
					if(null!=fundRequestView)fundRequestView.setShow(true);
					break;
				}
				break;
			// For the type-1 cancel list (entry 3) nothing was shown yet, so the menu returns; for
			// entry 7 the order query view is shown again.
			case 4119:
				int listIndex3=gList.getCurIndex();
				switch(listIndex3){
			 	 case 7:
					 if(null!=fundRequestOrderView)fundRequestOrderView.setShow(true);
					 break;
				case 3:	
					callSelf();
					 break;
			 } 
				break;
			case 4120:
				if(null!=fundRequestOrderView)fundRequestOrderView.setShow(true);
				break;
			case 4121:
				if(null!=fundDividendConfigView)fundDividendConfigView.setShow(true);
				break;
			}
	 }
	 /**网络交互数据处理方法 */
	 public void receiveData(TradeHead tradeHead,TradeResultBodyPackBase tradeResultBodyPackBase){
		 // The operation type tells which request this reply answers; together with the focused
		 // menu entry, it picks the branch and the view to fill.
		 int index=tradeOper.getCurTradeOperType();
		 String headCode=null;
		 String msgCode=null;
		 String[][] info=null;
		 // The result code, message and row data come from the body; '0000' is the only headCode
		 // value the branches below treat as success.
		 if(null!=tradeResultBodyPackBase){
			 headCode=tradeResultBodyPackBase.m_sResultCode;
			 msgCode=tradeResultBodyPackBase.m_sResultMsg;
			 info=tradeResultBodyPackBase.m_sData;
		 }
		 // The wait page, the confirmation box and every shown view are removed first, so each
		 // branch adds back and shows the view it needs.
		 tView.hideWaitPage();
		 tView.deleteOrderMsg();
		 tView.hideAllShows();
		 switch(index){
		 // Reply to AskFund from entries 0 and 1: on failure the menu returns with the server
		 // message; on success the order form opens on its order page.
		 case 4100: 
		 		if(!headCode.equals("0000")){
			 	callSelf();
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);			 		
		 		}else{
			    fundOrderView.showOrderPage();
			    // Entry 1 reached from the share query popup gets the selected fund copied in
			    // before the reply data is applied.
			    if(preSelectIndex==6&&null!=fundRequestView){
							fundOrderView.setFundProductItem(fundRequestView.getSelectFundID(),fundRequestView.getSelectCompanyID(), fundRequestView.getSelectFundName(),fundRequestView.getSelectFundPrice());
			    }
			    fundOrderView.refresh(info);
			    fundOrderView.setOrderEvent(instance, new Integer(EVENT_FUND_ORDER));
			    fundOrderView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
			    if(!gView.show.hasObject(fundOrderView))gView.show.appendSP(fundOrderView);
			    fundOrderView.setShow(true);
		 		}
			 break;
		 case 4114:
			 // Company list for the order form, which only entries 0 and 1 request; a failure
			 // keeps the order form visible under the message.
			 int listIndex=gList.getCurIndex();
				switch(listIndex){
			 	 case 0:case 1:
						if(!headCode.equals("0000")){
							gView.msgBox.setMessage(msgCode);
							gView.msgBox.setShow(true);
							if(!gView.show.hasObject(fundOrderView))gView.show.appendSP(fundOrderView);
						    fundOrderView.setShow(true);
							return;
						}
						 fundOrderView.showCompanyPage();
						 fundOrderView.refresh(info);
						 // The count tells a first load from a later one in the page-button rules
						 // below.
						 hasInitPageSize++;
						 fundOrderView.addPrePageButton(instance, new Integer(EVENT_COMPANY_CHOICE_PREPAGE));
						 fundOrderView.addNextPageButton(instance, new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
						 // Adding registers each button with its event, then both are hidden; the
						 // rules below add back only the buttons that apply.
						 fundOrderView.hideNextPageButton();
						 fundOrderView.hidePrePageButton();
						 // Page buttons follow the same rule for every paged list. On the first
						 // load there is only a next button, when NextPages is '1'. Later, next
						 // shows when NextPages is '1', previous when curPage is above 1. Trace:
						 // page 1 with NextPages '1' shows next; page 2 (count 2) with NextPages
						 // '0' shows previous; back to page 1 (count 3) with '1' shows next.
						 if(hasInitPageSize>1){
						 	if(tradeHead.NextPages.equals("1")){
						 	if(curPage>1){
						 		fundOrderView.addNextPageButton(instance, new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
						 		fundOrderView.addPrePageButton(instance, new Integer(EVENT_COMPANY_CHOICE_PREPAGE));
						 	}else{
						 		fundOrderView.addNextPageButton(instance, new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
						 		fundOrderView.hidePrePageButton();
						 		}
						 	}else if(curPage>1){
						 				fundOrderView.addPrePageButton(instance, new Integer(EVENT_COMPANY_CHOICE_PREPAGE));
						 				fundOrderView.hideNextPageButton();					 		
						 		}
						 	}else if(tradeHead.NextPages.equals("1"))	fundOrderView.addNextPageButton(instance, new Integer(EVENT_COMPANY_CHOICE_NEXTPAGE));
						 if(!gView.show.hasObject(fundOrderView))gView.show.appendSP(fundOrderView);
						 fundOrderView.setShow(true);							 
					 break;
			 	 }
			 break;
		 case 4115:
			 // Product list: entries 0 and 1 show it in the order form, entry 4 shows it as the
			 // in-fund list of the conversion form.
			 listIndex=gList.getCurIndex();
				switch(listIndex){
			 	 case 0:case 1:
						// A failed product query shows only the message; no form is shown again
						// here.
						if(!headCode.equals("0000")){
							gView.msgBox.setMessage(msgCode);
							gView.msgBox.setShow(true);
							return;
						}
						 fundOrderView.showFundPage();
						 fundOrderView.refresh(info);
						 hasInitPageSize++;
						 fundOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_CHOICE_PREPAGE));
						 fundOrderView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
						 fundOrderView.hideNextPageButton();
						 fundOrderView.hidePrePageButton();
						 if(hasInitPageSize>1){
						 	if(tradeHead.NextPages.equals("1")){
						 	if(curPage>1){
						 		fundOrderView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
						 		fundOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_CHOICE_PREPAGE));
						 	}else{
						 		fundOrderView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
						 		fundOrderView.hidePrePageButton();
						 		}
						 	}else if(curPage>1){
					 				fundOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_CHOICE_PREPAGE));
					 				fundOrderView.hideNextPageButton();					 		
					 		}
						 	}else if(tradeHead.NextPages.equals("1"))fundOrderView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
						 if(!gView.show.hasObject(fundOrderView))gView.show.appendSP(fundOrderView);
						 fundOrderView.setShow(true);							 
					 break;
		 	 	case 4:
		 	 		if(!headCode.equals("0000")){
						gView.msgBox.setMessage(msgCode);
						gView.msgBox.setShow(true);
						return;
					}
					fundChangeView.showInputList();
					fundChangeView.refresh(info);
					hasInitPageSize++;
					fundChangeView.addPrePageButton(instance, new Integer(EVENT_FUND_CHOICE_PREPAGE));
					fundChangeView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
					fundChangeView.hideNextPageButton();
					fundChangeView.hidePrePageButton();
					 if(hasInitPageSize>1){
					 	if(tradeHead.NextPages.equals("1")){
					 	if(curPage>1){
					 		fundChangeView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
					 		fundChangeView.addPrePageButton(instance, new Integer(EVENT_FUND_CHOICE_PREPAGE));
					 	}else{
					 		fundChangeView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
					 		fundChangeView.hidePrePageButton();
					 		}
					 	}else if(curPage>1){
					 				fundChangeView.addPrePageButton(instance, new Integer(EVENT_FUND_CHOICE_PREPAGE));
					 				fundChangeView.hideNextPageButton();					 		
					 		}
					 	}else if(tradeHead.NextPages.equals("1"))	fundChangeView.addNextPageButton(instance, new Integer(EVNET_FUND_CHOICE_NEXTPAGE));
					if(!gView.show.hasObject(fundChangeView))gView.show.appendSP(fundChangeView);
					fundChangeView.setShow(true);			 		 							
		 	 		break;				 
			 	 }
			 break;
		 case 4116:
			 listIndex=gList.getCurIndex();
				switch(listIndex){
			 	 case 0:case 1:
						 // Order result for entries 0 and 1. Any code other than '0000' first
						 // shows the order form again, then the code picks the follow-up.
						 if(!headCode.equals("0000")){							
							if(null!=fundOrderView){
								if(!gView.show.hasObject(fundOrderView))gView.show.appendSP(fundOrderView);
							    fundOrderView.setShow(true);
							}
							// 6013 opens a notice whose confirm sends the order again through
							// EVENT_FUND_RISK_CONFIRM.
							if(headCode.equals("6013")){
								 if(null==tView.gOrderBox){
									 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
								 }
								 
								 gView.show.appendSP(tView.gOrderBox);	
								 tView.gOrderBox.setMessage(msgCode);
								 tView.gOrderBox.setTitle("提示");
								 tView.gOrderBox.setTextBgColor(16777214);
								 tView.gOrderBox.setTextRectColor(-16777216);
								 tView.gOrderBox.drawRect(true,-16777216);	
								 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVENT_FUND_RISK_CONFIRM));
								 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
								 tView.gOrderBox.setShow(true);
							}else{								
								// 6014 opens a notice whose confirm sends the order again through
								// EVENT_FUND_AGENT_OPEN.
								if(headCode.equals("6014")){
									if(null==tView.gOrderBox){
										 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
									 }
									 
									 gView.show.appendSP(tView.gOrderBox);	
									 tView.gOrderBox.setMessage(msgCode);
									 tView.gOrderBox.setTitle("提示");
									 tView.gOrderBox.setTextBgColor(16777214);
									 tView.gOrderBox.setTextRectColor(-16777216);
									 tView.gOrderBox.drawRect(true,-16777216);	
									 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVENT_FUND_AGENT_OPEN));
									 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
									 tView.gOrderBox.setShow(true);
								}else if(headCode.equals("6015")){
									if(null==tView.gOrderBox){
										 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
									 }
									 
									 gView.show.appendSP(tView.gOrderBox);	
									 tView.gOrderBox.setMessage(msgCode);
									 tView.gOrderBox.setTitle("提示");
									 tView.gOrderBox.setTextBgColor(16777214);
									 tView.gOrderBox.setTextRectColor(-16777216);
									 tView.gOrderBox.drawRect(true,-16777216);	
									 // The confirm for 6015 leads to
									 // EVENT_FUND_AGENT_NEED_INPUT_ID, which asks for an ID before
									 // the order is sent again.
									 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVENT_FUND_AGENT_NEED_INPUT_ID));
									 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
									 tView.gOrderBox.setShow(true);
								}else {
									// Any other failure code only shows the server message in
									// msgBox.
									gView.msgBox.setMessage(msgCode);
									gView.msgBox.setShow(true);	
								}							
							}
							return;
							}
						 // On success the form is cleared and initialised again with the state it
						 // reports, ready for a new order.
						 if(null!=fundOrderView){
							 fundOrderView.clear();
								 fundOrderView.showOrderPage();
								 fundOrderView.init(gView,fundOrderView.getState());
								if(!gView.show.hasObject(fundOrderView))gView.show.appendSP(fundOrderView);
							    fundOrderView.setShow(true);
						 }
						 // The fixed submitted text is shown instead of the server message.
						 gView.msgBox.setMessage("委托已经提交");
						 gView.msgBox.setShow(true);			 							 
					 break;
		 	 	// Conversion results handle 6013, 6014 and 6015 the same way as orders, with the
		 	 	// conversion form under the notice.
		 	 	case 4:	
		 	 			if(!headCode.equals("0000")){
		 	 				if(null!=fundChangeView){
		 	 					if(!gView.show.hasObject(fundChangeView))gView.show.appendSP(fundChangeView);
		 	 					fundChangeView.setShow(true);
		 	 				}
		 	 				
		 	 				if(headCode.equals("6013")){
								 if(null==tView.gOrderBox){
									 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
								 }
								 
								 gView.show.appendSP(tView.gOrderBox);	
								 tView.gOrderBox.setMessage(msgCode);
								 tView.gOrderBox.setTitle("提示");
								 tView.gOrderBox.setTextBgColor(16777214);
								 tView.gOrderBox.setTextRectColor(-16777216);
								 tView.gOrderBox.drawRect(true,-16777216);	
								 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVENT_FUND_RISK_CONFIRM));
								 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
								 tView.gOrderBox.setShow(true);
							}else{								
								if(headCode.equals("6014")){
									if(null==tView.gOrderBox){
										 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
									 }
									 
									 gView.show.appendSP(tView.gOrderBox);	
									 tView.gOrderBox.setMessage(msgCode);
									 tView.gOrderBox.setTitle("提示");
									 tView.gOrderBox.setTextBgColor(16777214);
									 tView.gOrderBox.setTextRectColor(-16777216);
									 tView.gOrderBox.drawRect(true,-16777216);	
									 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVENT_FUND_AGENT_OPEN));
									 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
									 tView.gOrderBox.setShow(true);
								}else if(headCode.equals("6015")){
									if(null==tView.gOrderBox){
										 tView.gOrderBox=new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY ,gView.show.m_rect.m_nWidth-gapX*2 ,gView.show.m_rect.m_nHeight-gapY*2);
									 }
									 
									 gView.show.appendSP(tView.gOrderBox);	
									 tView.gOrderBox.setMessage(msgCode);
									 tView.gOrderBox.setTitle("提示");
									 tView.gOrderBox.setTextBgColor(16777214);
									 tView.gOrderBox.setTextRectColor(-16777216);
									 tView.gOrderBox.drawRect(true,-16777216);	
									 tView.gOrderBox.addCommand("确定",16, instance, new Integer(EVENT_FUND_AGENT_NEED_INPUT_ID));
									 tView.gOrderBox.addCommand("取消",17, instance,new Integer(EVNET_ORDERBOX_CANCEL));								 
									 tView.gOrderBox.setShow(true);
								}else {
									gView.msgBox.setMessage(msgCode);
									gView.msgBox.setShow(true);	
								}							
							}
		 	 			
					return;
		 	 		}
		 	 			// A successful conversion clears the form, shows its order page again and
		 	 			// initialises it again.
		 	 			if(null!=fundChangeView){
		 	 				fundChangeView.clear();
		 	 			fundChangeView.showFundChangeOrderPage();
					    fundChangeView.init(gView);
					    if(!gView.show.hasObject(fundChangeView))gView.show.appendSP(fundChangeView);
					    fundChangeView.setShow(true);
		 	 		}					 				 		
		 	 			gView.msgBox.setMessage("委托已经提交");
						gView.msgBox.setShow(true);			 							 
		 	 			
					 break;	
		 	 	// Redemption results have no follow-up codes: any failure shows the message over
		 	 	// the redemption form.
		 	 	case 2:
		 	 		if(!headCode.equals("0000")){
		 	 		if(null!=fundRedeemView){
		 	 			if(!gView.show.hasObject(fundRedeemView))gView.show.appendSP(fundRedeemView);
					    fundRedeemView.setShow(true);
		 	 		}
			 		gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);	
					return;
		 		}
		 	 		if(null!=fundRedeemView){
		 	 			fundRedeemView.clear();
		 	 			fundRedeemView.showRedeemPage();
		 	 			fundRedeemView.init(gView);
		 	 			if(!gView.show.hasObject(fundRedeemView))gView.show.appendSP(fundRedeemView);
		 	 			fundRedeemView.setShow(true);
		 	 		}					 				 		
		 	 			gView.msgBox.setMessage("委托已经提交");
		 	 			gView.msgBox.setShow(true); 
		 	 			break;
			 	 }
			 break;
		 case 4117:
			 	if(!headCode.equals("0000")){	
			 		if(null!=fundCancelView){
			 			if(!gView.show.hasObject(fundCancelView))gView.show.appendSP(fundCancelView);
				 	    fundCancelView.setShow(true);
			 		}
		 		gView.msgBox.setMessage(msgCode);
				// Both outcomes set the msgBox listener to EVENT_FUND_CANCLE, so closing the
				// message queries the cancellable orders again from page 1.
				gView.msgBox.setListener(this, new Integer(EVENT_FUND_CANCLE));
				gView.msgBox.setShow(true);	
				return;
		 		}
			 	if(null!=fundCancelView){
			 		fundCancelView.clear();
			 		fundCancelView.init(gView);
				    if(!gView.show.hasObject(fundCancelView))gView.show.appendSP(fundCancelView);
				    fundCancelView.setShow(true);
				}					 				 		
			 	gView.msgBox.setMessage("委托已经提交");
				gView.msgBox.setListener(this, new Integer(EVENT_FUND_CANCLE));
	 			gView.msgBox.setShow(true);      	
			 break;
		 // Share query replies go to the form whose entry is focused: 2 redemption holdings, 4
		 // out-fund list, 5 dividend holdings, 6 the share list.
		 case 4118:
			 listIndex=gList.getCurIndex();
				switch(listIndex){
				case 2:
					if(!headCode.equals("0000")){
						if(null!=fundRedeemView){
							if(!gView.show.hasObject(fundRedeemView))gView.show.appendSP(fundRedeemView);
							fundRedeemView.setShow(true);
						}
						gView.msgBox.setMessage(msgCode);
						gView.msgBox.setShow(true);
						return;
					}
					fundRedeemView.showFundHoldPage();
					fundRedeemView.refresh(info);
					hasInitPageSize++;
					fundRedeemView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
					fundRedeemView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
					fundRedeemView.hideNextPageButton();
					fundRedeemView.hidePrePageButton();
					if(hasInitPageSize>1){
						if(tradeHead.NextPages.equals("1")){
							if(curPage>1){
								fundRedeemView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
								fundRedeemView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
							}else{
								fundRedeemView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
								fundRedeemView.hidePrePageButton();
							}
						}else if(curPage>1){
							fundRedeemView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
							fundRedeemView.hideNextPageButton();
						}
					}else if(tradeHead.NextPages.equals("1")) fundRedeemView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
					if(!gView.show.hasObject(fundRedeemView))gView.show.appendSP(fundRedeemView);
					fundRedeemView.setShow(true);
					break;
		 	 	case 4:	
		 	 			if(!headCode.equals("0000")){
		 	 				if(null!=fundChangeView){
		 	 					if(!gView.show.hasObject(fundChangeView))gView.show.appendSP(fundChangeView);
		 	 					fundChangeView.setShow(true);
		 	 				}
							gView.msgBox.setMessage(msgCode);
							gView.msgBox.setShow(true);
							return;
						 }
		 	 			// The conversion form gets the holdings as its out-fund list, while the
		 	 			// product query fills its in-fund list.
		 	 			fundChangeView.showOutputList();
		 	 			fundChangeView.refresh(info);
		 	 			hasInitPageSize++;
		 	 			fundChangeView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
		 	 			fundChangeView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
		 	 			fundChangeView.hideNextPageButton();
		 	 			fundChangeView.hidePrePageButton();
		 	 			 if(hasInitPageSize>1){
			 	 			if(tradeHead.NextPages.equals("1")){
							 	if(curPage>1){
							 		fundChangeView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
							 		fundChangeView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
							 	}else{
							 		fundChangeView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
							 		fundChangeView.hidePrePageButton();
							 	}
						 	}else if(curPage>1){
				 				fundChangeView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
				 				fundChangeView.hideNextPageButton();					 		
				 			}
		 	 			 	}else if(tradeHead.NextPages.equals("1")) fundChangeView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
		 	 			 	 if(!gView.show.hasObject(fundChangeView))gView.show.appendSP(fundChangeView);
		 	 			 	fundChangeView.setShow(true);
		 	 		break;
				case 5:
					if(!headCode.equals("0000")){
						if(null!=fundDividendConfigView){
							if(!gView.show.hasObject(fundDividendConfigView))gView.show.appendSP(fundDividendConfigView);
							fundDividendConfigView.setShow(true);
						}
						gView.msgBox.setMessage(msgCode);
						gView.msgBox.setShow(true);
						return;
					}
					fundDividendConfigView.showFundHoldPage();
					fundDividendConfigView.refresh(info);
					hasInitPageSize++;
					fundDividendConfigView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
					fundDividendConfigView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
					fundDividendConfigView.hideNextPageButton();
					fundDividendConfigView.hidePrePageButton();
					if(hasInitPageSize>1){
						if(tradeHead.NextPages.equals("1")){
							if(curPage>1){
								fundDividendConfigView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
								fundDividendConfigView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
							}else{
								fundDividendConfigView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
								fundDividendConfigView.hidePrePageButton();
							}
						}else if(curPage>1){
							fundDividendConfigView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
							fundDividendConfigView.hideNextPageButton();
						}
					}else if(tradeHead.NextPages.equals("1")) fundDividendConfigView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
					if(!gView.show.hasObject(fundDividendConfigView))gView.show.appendSP(fundDividendConfigView);
					fundDividendConfigView.setShow(true);
					break;
				// A failed share query for entry 6 returns to the menu with the message.
				case 6:
					if(!headCode.equals("0000")){
						if(null!=fundRequestView&&gView.show.hasObject(fundRequestView)&&fundRequestView.isShow())fundRequestView.setShow(true);
						callSelf();
						gView.msgBox.setMessage(msgCode);
						gView.msgBox.setShow(true);
						return;
					}
					// The share list view is built and wired once: init, the back event, and the
					// four popup menu events leading to the purchase, redemption, conversion and
					// dividend forms.
					if(null==fundRequestView){
						fundRequestView=new FundRequestView(m_rect);
						fundRequestView.init(gView);
						fundRequestView.setBackEvent(this, new Integer(EVENT_SHOW_ITSELF));
						fundRequestView.setMenuEventOrder(this, new Integer(EVENT_FUND_REQUEST_MENU_ORDER));
						fundRequestView.setMenuEventConfig(this, new Integer(EVENT_FUND_REQUEST_MENU_CONFIG));
						fundRequestView.setMenuEventChange(this, new Integer(EVENT_FUND_REQUEST_MENU_CHANGE));
						fundRequestView.setMenuEventRedeem(this, new Integer(EVENT_FUND_REQUEST_MENU_REDEEM));
					}
					fundRequestView.refresh(info);
					hasInitPageSize++;
					fundRequestView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
					fundRequestView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
					fundRequestView.hideNextPageButton();
					fundRequestView.hidePrePageButton();
					if(hasInitPageSize>1){
						if(tradeHead.NextPages.equals("1")){
							if(curPage>1){
								fundRequestView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
								fundRequestView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
							}else{
								fundRequestView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
								fundRequestView.hidePrePageButton();
							}
						}else if(curPage>1){
							fundRequestView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUST_PREPAGE));
							fundRequestView.hideNextPageButton();
						}
					}else if(tradeHead.NextPages.equals("1")) fundRequestView.addNextPageButton(instance, new Integer(EVENT_FUND_REQUEST_NEXTPAGE));
					if(!gView.show.hasObject(fundRequestView))gView.show.appendSP(fundRequestView);
					fundRequestView.setShow(true);
					break;
			 	 }
			 break;
		 case 4119:
			 listIndex=gList.getCurIndex();
				switch(listIndex){
			 	 // Order query list for entry 7, paged with the order query page events.
			 	 case 7:
		 		if(!headCode.equals("0000")){
		 	 		if(null!=fundRequestOrderView)fundRequestOrderView.setShow(true);
			 		gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);	
					return;
		 		}
		 		if(null==fundRequestOrderView){
					 fundRequestOrderView=new FundRequestOrderView(m_rect);
				 }
			fundRequestOrderView.showReuestListPage();
			 fundRequestOrderView.refresh(info);
			 hasInitPageSize++;
			 fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_PREPAGE));
			 fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_NEXTPAGE));
			 fundRequestOrderView.hideNextPageButton();
			 fundRequestOrderView.hidePrePageButton();
			 if(hasInitPageSize>1){
			 	if(tradeHead.NextPages.equals("1")){
			 		if(curPage>1){
			 			fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_NEXTPAGE));
			 			fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_PREPAGE));
			 		}else{
			 			 fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_NEXTPAGE));
			 			 fundRequestOrderView.hidePrePageButton();
			 		}
			 	}else if(curPage>1){
		 			fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_PREPAGE));
		 			fundRequestOrderView.hideNextPageButton();
			 	}
			 }else if(tradeHead.NextPages.equals("1")) fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_ORDER_REQUEST_NEXTPAGE));						 
			if(!gView.show.hasObject(fundRequestOrderView))gView.show.appendSP(fundRequestOrderView);
			fundRequestOrderView.setShow(true);			 								 
					 break;
		 	 	// Type-1 list for entry 3: on failure the menu returns; on success the cancel view
		 	 	// is set up.
		 	 	case 3:
		 	 		if(!headCode.equals("0000")){
		 	 			callSelf();
						gView.msgBox.setMessage(msgCode);
						gView.msgBox.setShow(true);			 		
		 	 		}else{
			 			// The cancel view is initialised and its events registered again on every
			 			// reply, page changes included, before the rows are loaded.
			 			if(null==fundCancelView)fundCancelView=new FundCancelView(m_rect);
				 		fundCancelView.init(gView);
				 		fundCancelView.setOrderEvent(instance, new Integer(EVNET_FUND_REQUEST_CANCEL));
				 		fundCancelView.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
				 		fundCancelView.refresh(info);
				 		hasInitPageSize++;
				 		fundCancelView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUEST_CANCEL_PREPAGE));
				 		fundCancelView.addNextPageButton(instance, new Integer(EVNET_FUND_REQUEST_CANCEL_NEXTPAGE));
				 		fundCancelView.hideNextPageButton();
						 fundCancelView.hidePrePageButton();
						 if(hasInitPageSize>1){
						 	if(tradeHead.NextPages.equals("1")){
						 		if(curPage>1){
						 			fundCancelView.addNextPageButton(instance, new Integer(EVNET_FUND_REQUEST_CANCEL_NEXTPAGE));
						 			fundCancelView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUEST_CANCEL_PREPAGE));
						 		}else{
						 			fundCancelView.addNextPageButton(instance, new Integer(EVNET_FUND_REQUEST_CANCEL_NEXTPAGE));
						 			fundCancelView.hidePrePageButton();
						 		}
						 	}else if(curPage>1){
					 			fundCancelView.addPrePageButton(instance, new Integer(EVENT_FUND_REQUEST_CANCEL_PREPAGE));
					 			fundCancelView.hideNextPageButton();
						 	}
						 }else if(tradeHead.NextPages.equals("1")) fundCancelView.addNextPageButton(instance, new Integer(EVNET_FUND_REQUEST_CANCEL_NEXTPAGE));
						 if(!gView.show.hasObject(fundCancelView))gView.show.appendSP(fundCancelView);
						fundCancelView.setShow(true);			
		 	 		}
					  break;					
			 	 }
			 break;
		 // Fill query list; it uses the same view as the order query, with the fill page events.
		 case 4120:
		 		if(!headCode.equals("0000")){
		 			if(null!=fundRequestOrderView)fundRequestOrderView.setShow(true);
			 		gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);	
					return;
			 	}
	 			if(null==fundRequestOrderView){
				 fundRequestOrderView=new FundRequestOrderView(m_rect);
				}
		 		fundRequestOrderView.showReuestListPage();
				 fundRequestOrderView.refresh(info);
				 hasInitPageSize++;
				 fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_PREPAGE));
				 fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_NEXTPAGE));
				 fundRequestOrderView.hideNextPageButton();
				 fundRequestOrderView.hidePrePageButton();
				 if(hasInitPageSize>1){
				 	if(tradeHead.NextPages.equals("1")){
				 		if(curPage>1){
						 			fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_NEXTPAGE));
						 			fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_PREPAGE));
						}else{
							 fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_NEXTPAGE));
							 fundRequestOrderView.hidePrePageButton();
						 	}
					 	}else if(curPage>1){
				 			fundRequestOrderView.addPrePageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_PREPAGE));
				 			fundRequestOrderView.hideNextPageButton();					 		
					 	}
				}else if(tradeHead.NextPages.equals("1")) fundRequestOrderView.addNextPageButton(instance, new Integer(EVENT_FUND_STRIKE_REQUEST_NEXTPAGE));						 
				if(!gView.show.hasObject(fundRequestOrderView))gView.show.appendSP(fundRequestOrderView);
				fundRequestOrderView.setShow(true);		 								 
			 break;
		 // Dividend setting result: a failure keeps the form; success clears it, initialises it
		 // again and shows the submitted text.
		 case 4121:
		 		if(!headCode.equals("0000")){
		 			if(null!=fundDividendConfigView){
		 			if(!gView.show.hasObject(fundDividendConfigView))gView.show.appendSP(fundDividendConfigView);
				    fundDividendConfigView.setShow(true);
		 			}
			 		gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);	
					return;
		 		}
		 		if(null!=fundDividendConfigView){
		 			fundDividendConfigView.clear();
					fundDividendConfigView.init(gView);
					if(!gView.show.hasObject(fundDividendConfigView))gView.show.appendSP(fundDividendConfigView);
					fundDividendConfigView.setShow(true);
				}
				 gView.msgBox.setMessage("委托已经提交");
				gView.msgBox.setShow(true);			 							 
			 break;				 		 	
		default:
			// Operation types not listed here reach only this console line; no view is shown again
			// after hideAllShows.
			System.out.println("UnKown state of the Receive Data!!");
		 }
	 }
	/**请求超时*/
	 public void timeOut(){
		 // Time-out: the wait page and all shows go, a network failure message is set, then the
		 // view that sent the request is shown again by the same rules as cancel.
		 tView.hideWaitPage();
		 tView.hideAllShows();
		 gView.msgBox.setMessage("网络连接失败：请到个性设置中进行网络设置。");
		 gView.msgBox.setShow(true);	
		 int index=tradeOper.getCurTradeOperType();
			switch(index){
			case 4100: 
				callSelf();
				break;
			case 4114:
				if(null!=fundOrderView)fundOrderView.setShow(true);
				break;
			case 4115:
				int listIndex=gList.getCurIndex();
				switch(listIndex){
			 	 case 0:case 1:
					 if(null!=fundOrderView)fundOrderView.setShow(true);
					 break;
				case 4:	
					 if(null!=fundChangeView)fundChangeView.setShow(true);
					 break;						
			 } 
				break;
			case 4116:
				int listIndex2=gList.getCurIndex();
				switch(listIndex2){
			 	 case 0:case 1:
					 if(null!=fundOrderView)fundOrderView.setShow(true);
					 break;
				case 4:	
					if(null!=fundChangeView)fundChangeView.setShow(true);
					 break;
				case 2:
					if(null!=fundRedeemView)fundRedeemView.setShow(true);
					 break;												 					 
			 } 
				break;
			case 4117:
				if(null!=fundCancelView)fundCancelView.setShow(true);
				break;
			case 4118:
				int listIndex4=gList.getCurIndex();
				switch(listIndex4){
				case 2:
					if(null!=fundRedeemView)fundRedeemView.setShow(true);
					break;
				case 4:
					if(null!=fundChangeView)fundChangeView.setShow(true);
					break;
				case 5:
					if(null!=fundDividendConfigView)fundDividendConfigView.setShow(true);
					break;
				case 6:
					if(null!=fundRequestView)fundRequestView.setShow(true);
					break;
				}
				break;
			case 4119:
				int listIndex3=gList.getCurIndex();
				switch(listIndex3){
			 	 case 7:
					 if(null!=fundRequestOrderView)fundRequestOrderView.setShow(true);
					 break;
				case 3:	
					callSelf();
					 break;
			 } 
				break;
			case 4120:
				if(null!=fundRequestOrderView)fundRequestOrderView.setShow(true);
				break;
			case 4121:
				if(null!=fundDividendConfigView)fundDividendConfigView.setShow(true);
				break;
			}
	 }
	 
}
