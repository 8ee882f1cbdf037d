package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;
import tools.FontTools;
import tools.Rms;
import tools.StringTools;
import trade.manage.TradeMoneyManageView;

import dorlalin.DorlaLinView;

import view.GeneralView;

import wml.GuiWapPage;

/**
 * Trade module controller: receives replies from TradeOper, picks the view for the current
 * operation and routes button events back through onCallBack codes.
 */
public class TradeView extends Gui implements GuiCallBackListener,TradeOperCallBackListener {

	/**
	 * Compared with warrant, buySell, warrantQuery and buySellQuery to tell which screen a shared
	 * reply type belongs to.
	 */
	public int tradeType;
	public boolean fromQTmian;
	// 登陆界面
	public TradeLoginView tLoginView;
	private Trade2BankView t2Bank;
	private TradePasswordModifyView passwordModify;
	private TradeUserInfoModifyView userInfoModify;
	private TradeTrustView tTrust;
	private TradeTurnOverView tTov;
	private QueryResultListCtrl qResultList;// 查询结果界面
	private QueryRequestView tQuery;
	private TradeTrustCancelView tTrustCancel;
	private TradeBuySellView tBuySell;
	private TradeWarrantView tWarrant;
	TradeAgreeMentView agreementView;
	private TradeFundStockView tFundStock;
	private int warrant;
	private int buySell;
	private int warrantQuery;
	private int buySellQuery;
	private int gapX;
	public int mainListIndex;
	private boolean showWithoutCtrl;//登录后是否不显示功能列表而直接进入
	
	//从行情中转过来的参数
	private String seat;
	private String appoin;
	private String orderPrice;
	private GuiCallBackListener backFrom;
	private Object backInput;

	private  String[] m_strItemMultiBankArray;

	private  String[] m_strItemArray;

	private  String[] m_strItemMultiBankNoTakenArray;

	private  String[] m_strItemNoTakenArray;

	private String actionTypes = null;
	private int  actionType = 0;

	private String title;
	private GuiList gList;
	public GeneralView gView;
	public TradeOper tradeOper;
	private int curPage;
	private int hasInitPageSize;
	private boolean isBack;
	private boolean isCancled;
	/**
	 * Once set, later buy/sell replies fill the form without raising the risk notice again.
	 */
	private boolean hasPromptNotice;//风险提示已处理标志
	private String mStrNotice;//风险提示内容
	private String authCode;
	private boolean firstRefresh;//是否第一次刷新

	private boolean m_bIsActionToken = false;
	private boolean m_bIsMultiBank = false;
	private TradeMoneyManageView m_TestBankMainView;
	/**
	 * Alias of this so anonymous listeners can pass the outer view as the callback target.
	 */
	private TradeView instance=this;
	private  String[][] userInfo;
	private GuiItem item1;
	Hashtable tradeInfo;
	
	public DorlaLinView tHKView;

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
		// Dispatch uses the operation type tradeOper last recorded, not anything carried in pack,
		// so a late reply is handled as whichever request is current.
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
			// With no table in the body, the message is split on NUL into a one-row table, so code
			// reading returnData[0] (such as the login screen case) still has a row to read.
			if(returnData==null){
				returnData = new String[1][];
				returnData[0] = StringTools.split(strReturnMsg, "\0");
			}
		}
		if(strReturnCode.equals("6002")){
			// Reply code "6002" only shows its message and marks the view as in trade; no view is
			// hidden or switched.
			gView.msgBox.setMessage(strReturnMsg);
			gView.msgBox.setShow(true);
			gView.isFromTrade = true;   //标记当前处于交易中
			
		}else{
			// A buy/sell query reply that arrives while tBuySell exists and is not flashing data
			// keeps the current screen as is, so a quote refresh does not hide the order form.
			if(instance.tradeType != instance.buySellQuery||tBuySell==null||tBuySell.ifFlashData){
				hideWaitPage();
				// 清除窗口上悬浮提示信息
				deleteOrderMsg();
				// 将所有View 的show都置为false
				hideAllShows();
			}
			switch (index) {
			case 4096: // 登陆
				if(tLoginView!=null){
					// Blank or whitespace-only user name or password stops the request before
					// anything is sent.
					if (tLoginView.getUserName() == null || tLoginView.getUserName().trim().length()<1
							|| tLoginView.getPassWord() == null || tLoginView.getPassWord().trim().length()<1) {
						hideWaitPage();
						gView.msgBox.setMessage("登录内容不能为空");
						gView.msgBox.setShow(true);
						break;
					}
					
					String safeType = "";
					showWaitPage();
					// Login types 2 and 3 send the matching safe type; every other type sends an
					// empty string.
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
					if(AppInfo.ifContactView){
						AppInfo.hasALogin = true;
						// In contact mode, ContactIndex 0 opens the contact view at once; any
						// other index asks for user info first, and the 4104 reply then opens the
						// contact view with that data.
						if(AppInfo.ContactIndex == 0){
							showContactView(null);
							break;
						}
						tradeOper.AskUserInfo(tLoginView.getUserType(), tLoginView
								.getUserName(), tLoginView.getPassWord(),instance);
						break;
					}
					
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
									// The oldest name is dropped only once more than ten are held,
									// so the list can reach eleven entries.
									if(vLoginName.size()>10){
										vLoginName.removeElementAt(0);
									}
									vLoginName.addElement(tLoginView.getUserName());
								}
								String tempStr = "";
								// Null entries are skipped while joining, so they vanish from the
								// stored list.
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
								// The joined list is written back only when the earlier read of
								// record 40 returned an array.
								if(reNames!=null&&!reNames.equals("")){
									Rms.getInstance().addRecordItem(tempStr.getBytes(), (byte) 40);
								}
							}
							boolean hasAutoCancel = tLoginView.hasStore();//是否需要记住密码
							Boolean boolAutoCancel = new Boolean(hasAutoCancel);
							// Record 18 stores the remember-password flag as the text "true" or
							// "false".
							Rms.getInstance().addRecordItem(boolAutoCancel.toString().getBytes("UTF-8"), (byte) 18);
							AppInfo.userName = null;
						} catch (UnsupportedEncodingException e) {
							// Falls back to the platform default encoding for the name when UTF-8
							// encoding fails; the name list and record 18 are then not written.
							Rms.getInstance().addRecordItem(tLoginView.getUserName().getBytes(), (byte) 17);
						}
					}else{
						// Without the remember option the stored login name is removed.
						Rms.getInstance().delRecordItem((byte) 17);
						AppInfo.userName = null;
					}
					
					try
					{
						// User type goes to record 20 and safe login type to record 21, each
						// replacing the old value; failures are ignored so login carries on.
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
					// Title order matters: indexes 0, 1, 2 and 3 are tied to the fields filled in
					// the loop below.
					String[] extendInfo = {"\u529f\u80fd\u5165\u53e3", "\u5f39\u51fa\u516c\u544a", "MULTI_BANK","\u98ce\u9669\u63d0\u793a"};
					
					// Row 0 of the login reply holds field titles and row 1 the values; each title
					// in extendInfo fills actionTypes, strMessage, m_bIsMultiBank or mStrNotice
					// from the same column of row 1. A matching title needs a second row to exist.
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
					
					// actionType is only ever OR-ed here, so bit 0 stays set from an earlier token
					// login even when this login has no token.
					m_bIsActionToken = false;
					// 功能入口中含有 'T' 时启用 token 功能
					if(actionTypes.indexOf(0x54) >-1)
					{
						this.actionType |=0x00000001;
						m_bIsActionToken = true;
					}
					
					// Menu choice: token plus multi-bank uses the multi-bank array, token alone
					// the plain array, and without a token the matching no-token array replaces
					// either.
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
						// The menu list is built only on the first successful login; later logins
						// reuse it even if the token or multi-bank flags have changed.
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
									// Pads items shorter than eight characters by half the missing
									// width, e.g. a 5-character item with a 12-pixel glyph gets
									// (12 * 3) / 2 = 18 pixels. This local gapX hides the field of
									// the same name.
									gapX = (FontTools.getFont().charWidth('中') * (8 -m_strActionArray[i].length()))/2;
								}
								gList.setColors(0x00DFF0FD, 0x00999999, 0xFF, 0xFF);
								gList.appendItem(m_strActionArray[i],gapX);
							}
							gList.setScorll();
							gList.setFocuseIndex(mainListIndex);
						}
						// Goes straight to the focused menu entry through the 10028 callback
						// instead of showing the list; the flag is reset so this happens once.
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
						
						// With a popup message, the risk notice (100090) is chained to the message
						// box OK button; without one the notice callback runs at once. Nothing
						// here runs when mStrNotice is null.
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
					// Wealth-management entry is one-shot: the flag is cleared and the wap page is
					// shown in place of the trade menu.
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
				tTrust.setShow(true);

				// tTrust tracks its own page count and page number, unlike the shared counters
				// used by the later list cases.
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
				if(qResultList==null){
					qResultList = new QueryResultListCtrl(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
					qResultList.setShow(false);
				}
				if(strReturnCode.equals("0000")){
					// 显示查询结果
					qResultList.init(returnData);
					// hasInitPageSize and curPage here are this view's own fields, shared by the
					// result list, cancel list, transfer query and fund list, while the order and
					// deal queries use the counters on tTrust and tTov.
					hasInitPageSize++;
					// Both page buttons are registered and hidden first, so only the branches
					// below decide which one is left showing.
					qResultList.addPrePageButton(instance, new Integer(10016));
					qResultList.addNextPageButton(instance, new Integer(10015));
					qResultList.hideNextPageButton();
					qResultList.hidePrePageButton();
					// First reply: only Next, and only when NextPages is "1". Later replies: Next
					// and Prev when more pages follow and curPage is past 1, Next alone on page 1,
					// Prev alone on the last page.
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
					// History order query (8199) and history expiry query (8208) return to their
					// own request screens; every other query in this group returns through 10000.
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
					// In contact mode the user info goes to the contact view and the modify screen
					// is not opened.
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
				tTrustCancel.setShow(true);
				if (!strReturnCode.equals("0000")) {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
					break;
				}
				if(returnData!=null){
					// Every cell of every row is joined with no separator.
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
				// Closing this message box sends 10046 back to this view.
				gView.msgBox.setListener(this, new Integer(10046));
				gView.msgBox.setShow(true);
				break;
			case 4108:
			case 4109:
				// 4108 and 4109 serve both the warrant query and the buy/sell query; tradeType
				// decides which view gets the reply.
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
						// Row 0 gives the keys and every later row writes its values under them,
						// so with several data rows the last one wins.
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
						// A risk notice of "--" means none: the key is removed and the notice
						// counts as handled for later replies.
						if(notice!=null&&notice.equals("--")){
							notice = null;
							tradeInfo.remove("风险提示");
							hasPromptNotice = true;
						}
						// An unhandled non-empty notice cancels the connection and raises 10091
						// instead of filling the form; firstRefresh is passed only on the first
						// fill and then cleared.
						if(hasPromptNotice||notice==null||notice.equals("")){
							tBuySell.setBuySellInfo(tradeInfo,firstRefresh);
							firstRefresh = false;
						}else{
							tradeOper.cancelNet();
							this.onCallBack(new Integer(10091));
						}
						if (!gView.show.hasObject(tBuySell))
							gView.show.appendSP(tBuySell);
						// Entered from the quote screen with a saved back target, back returns
						// there and the seat, appoin and price are copied into the form; without
						// one it goes to 10042. Otherwise back goes to 10001.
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
				// A 4110 reply is handled only for warrant exercise and buy/sell orders; any other
				// tradeType leaves the screen unchanged.
				if(instance.tradeType == instance.buySell){
					tBuySell.setShow(true);
					if(!strReturnCode.equals("0000")){
						gView.msgBox.setMessage(strReturnMsg);
						gView.msgBox.setShow(true);
						break;
					}
					// Stock ID and market are read before clean(), which clears the order input.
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
				// The transfer view is freed and re-initialised on every 4111 reply, so an earlier
				// query result is not kept.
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
				t2Bank.setShow(true);
				if (!strReturnCode.equals("0000")) {
					gView.msgBox.setMessage(strReturnMsg);
					gView.msgBox.setShow(true);
				}else{
					// On success the transfer form is reset before the confirmation text is shown.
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
				gView.title.cleanAll();
				gView.setTitle(title);
				// The login view is built and wired to its listeners once; later visits only
				// refresh name, store flag and code.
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
				// More than one row means row 1 column 0 holds the verification code; otherwise
				// row 0 column 0 is shown as a message and the code input is turned off.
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
			case 4168:
				// The reply message is always shown; on success the manage view is also
				// re-initialised.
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
				// On success the OK button sends 10002 to the money manage view; on failure only
				// the message is shown.
				if(strReturnCode.equals("0000")){
					gView.msgBox.addCommand("确定", 18, m_TestBankMainView, new Integer(10002));
				}
				break;
			// 协议
			case 12304:
			{
				// Code "1010" is accepted as well as "0000" for the agreement replies.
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
					// Height comes from this view's own rect, not from the show area.
					int	h = this.m_rect.m_nHeight;
					agreementView = new TradeAgreeMentView(x, y, w, h);
					agreementView.setView(gView);
					agreementView.setShow(false);
				}
				// Agreement text is read from row 1 column 1, so the reply needs at least two rows
				// of two columns.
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
							// Agreeing resends the action request with false here and with true in
							// the 12305 case; that flag is the only difference between the two
							// cases.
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
				// Back drops the agreement and restores the order form with the same back and
				// order events it had before.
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
				// Once accepted the agreement view is closed and the order form is restored as
				// after the back button.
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
				// Unknown operation types are only logged and the screen stays hidden.
				System.out.println("UnKown state of the Receive Data!!");
				break;
			}
		}
	}
}
