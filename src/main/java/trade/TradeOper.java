/*
 * Builds, frames and sends the requests of a securities trading client, then hands each reply to
 * the listener that asked for it. Each Ask method sets curRequest and joins its fields into a body
 * in which every field ends with "\0" and the body ends with "\001". GetSendData fills the shared
 * tradeHead, appends the body, encrypts everything except commands "98" and "99", and puts "||" in
 * front. SendData gives the packet to pelveBex with this object as receiver, so receiveData,
 * timeOut, cancel and error come back here and go on to the listener in tocbl. The buy and sell
 * count methods can also start background threads that resend on a timer.
 */
package trade;

import app.AppInfo;

import gui.GuiCallBackListener;

import java.util.Calendar;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.Blowfish;
import tools.BytesTools;
import tools.DencryptTools;
import tools.StringTools;

/**
 * Implements ReceiveData so that pelveBex can deliver replies and network events here. Implements
 * GuiCallBackListener so that the error box raised in receiveData can call back onCallBack.
 */
public class TradeOper implements ReceiveData,GuiCallBackListener
{
	/**
	 * 交易命令定义
	 */
	public final static int ASK_KEY                 = 0x1000;                   //获得密钥	
	/**
	 * Ids in a chain are counted up from a base, so adding or removing a line shifts every id
	 * after it. The refresh loops below compare curRequest against these values, so a shift
	 * changes which loop keeps sending.
	 */
	public final static int ASK_LOGIN               = ASK_KEY+1;                //登录
	public final static int ASK_TRUST               = ASK_LOGIN+1;	            //委托查询
	public final static int ASK_TURNOVER            = ASK_TRUST+1;              //成交查询	
	public final static int ASK_FUND                = ASK_TURNOVER+1;           //资金查询
	public final static int ASK_FUNDFLOWING         = ASK_FUND+1;               //资金流水
	public final static int ASK_ALLOCATION          = ASK_FUNDFLOWING+1;        //今日配号
	public final static int ASK_CHANGEPASS          = ASK_ALLOCATION+1;         //修改密码+
	public final static int ASKS_USERINFO           = ASK_CHANGEPASS+1;         //用户资料+
	public final static int ASK_CJHANGEUSERINFO     = ASKS_USERINFO+1;          //修改用户资料
	public final static int ASK_TRUSTCANCELQUERY    = ASK_CJHANGEUSERINFO+1;    //可撤单查询+
	public final static int ASK_TRUSTCANCEL         = ASK_TRUSTCANCELQUERY+1;   //委托撤单+          
	public final static int ASK_BUYNUM              = ASK_TRUSTCANCEL+1;        //可买数量+
	public final static int ASK_SALNUM              = ASK_BUYNUM+1;             //可卖数量+
	public final static int ASK_BUYSAL              = ASK_SALNUM+1;             //买卖委托+
	public final static int ASK_BANK                = ASK_BUYSAL+1;             //查询银行帐户+
	public final static int ASK_BANK2BANK           = ASK_BANK+1;               //银证转帐+
	public final static int ASK_BANKFLOWING         = ASK_BANK2BANK+1;          //查询银行流水+
	public final static int ASK_FUNDCOMPANYREQUEST  = ASK_BANKFLOWING+1;        //查询基金公司+   	
	public final static int ASK_FUNDPRODUCTSREQUEST = ASK_FUNDCOMPANYREQUEST+1; //基金产品查询+
	public final static int ASK_FUNDORDER           = ASK_FUNDPRODUCTSREQUEST+1;//基金交易+
	public final static int ASK_FUNDCANCEL          = ASK_FUNDORDER+1;          //基金撤单+
	public final static int ASK_FUNDREQUST          = ASK_FUNDCANCEL+1;         //基金可卖数量+
	public final static int ASK_FUNDORDERREQUEST    = ASK_FUNDREQUST+1;         //基金委托查询+
	public final static int ASK_FUNDSTRIKEREQUEST   = ASK_FUNDORDERREQUEST+1;   //基金成交查询+
	/**
	 * The first chain ends here at 0x1000 + 25 = 0x1019. The next block restarts at the literal
	 * 0x1020, so 0x101A to 0x101F are not assigned in this class.
	 */
	public final static int ASK_FUNDDIVIDENMETHOD   = ASK_FUNDSTRIKEREQUEST+1;  //基金分红方式+
	public final static int ASK_HAVESTOCK           = 0x1020;                   //持仓查询+
	public final static int ASK_AREAID              = ASK_HAVESTOCK+1;          //获得地域编码+
	public final static int ASK_DIVISIONID          = ASK_AREAID+1;             //获得营业部编码+
	public final static int ASK_ORDERALLOW          = ASK_DIVISIONID+1;         //开放式基金申购上限+
	public final static int ASK_GETAUTHCODE         = ASK_ORDERALLOW+1;         //获取验证码+
	public final static int ASK_TOKEN_STATE_REQUEST = ASK_GETAUTHCODE+1;        //Token查询请求
	public final static int ASK_TOKEN_STATE_CHANGE  = ASK_TOKEN_STATE_REQUEST+1;//Token更改状态请求
	public final static int ASK_TOKEN_TIME_SYNC     = ASK_TOKEN_STATE_CHANGE+1; //Token时钟同步请求
	public final static int ASK_TOKEN_LOGGER_REQUEST= ASK_TOKEN_TIME_SYNC+1;    //Token日志查询请求
	/**
	 * The 0x1020 chain ends here at 0x1029.
	 */
	public final static int ASK_PURPOSE_QUOTE_REQUEST= ASK_TOKEN_LOGGER_REQUEST+1; //预约报价查询
	/**
	 * Restarts at 0x1030. The chain then runs on through the H ids below with no further reset.
	 */
	public final static int ASK_MARGINACCOUNT       = 0x1030; //融资融券账号请求
	public final static int ASK_MARGINCANCEL        = ASK_MARGINACCOUNT+1; //融资融券撤单请求
	public final static int ASK_MARGINORDER         = ASK_MARGINCANCEL+1;//融资融券委托
	public final static int ASK_MARGINCONTRACTREQUEST=ASK_MARGINORDER+1;//融资融券合约查询请求
	public final static int ASK_MARGINCAPITAL  =      ASK_MARGINCONTRACTREQUEST+1;//融资融券资金信息请求
	public final static int ASK_MARGINORDERREQUEST  = ASK_MARGINCAPITAL+1;//融资融券委托查询请求
	public final static int ASK_MARGINSTRIKEREQUEST = ASK_MARGINORDERREQUEST+1;//融资融券成交查询请求
	public final static int ASK_MARGINUNDERLYINGSTOCK = ASK_MARGINSTRIKEREQUEST+1;//融资融券标的证券请求
	public final static int ASK_MARGINCOLLCTERALSTOCK = ASK_MARGINUNDERLYINGSTOCK+1;//融资融券担保证券请求
	public final static int ASK_MARGINPAYMENT         = ASK_MARGINCOLLCTERALSTOCK+1;//融资融券直接还款
	public final static int ASK_MARGINSTOCKREQUEST    = ASK_MARGINPAYMENT+1;//融资融券直接还券请求
	public final static int ASK_MARGINCANCELORDERREQUEST=ASK_MARGINSTOCKREQUEST+1;//融资融券委托可撤单查询请求
	
	/**
	 * ASK_MARGINCANCELORDERREQUEST counts out to 0x103B, so this id is 0x103C.
	 */
	public final static int ASK_HK_TREADE_ORDER     = ASK_MARGINCANCELORDERREQUEST+1; //买卖委托
	public final static int ASK_HK_TRUSTCANCEL      = ASK_HK_TREADE_ORDER+1;  //委托撤单
	public final static int ASK_HK_FUND             = ASK_HK_TRUSTCANCEL+1;//资金查询
	public final static int ASK_HK_HAVESTOCK        = ASK_HK_FUND+1;//持仓查询
	public final static int ASK_HK_CURTURNOVER      = ASK_HK_HAVESTOCK+1; //当日流水
	public final static int ASK_HK_TURNOVER         = ASK_HK_CURTURNOVER+1; //历史流水
	public final static int ASK_HK_FUNDFLOWING      = ASK_HK_TURNOVER+1;//资金流水查询
	public final static int ASK_HK_STOCKTRADING     = ASK_HK_FUNDFLOWING+1;//股票交易历史查询
	public final static int ASK_HK_MERGER           = ASK_HK_STOCKTRADING+1;//合并查询
	public final static int ASK_HK_TRUSTCANCELQUERY = ASK_HK_MERGER+1; //可撤单查询
	public final static int ASK_HK_BUYNUM           = ASK_HK_TRUSTCANCELQUERY+1;
	public final static int ASK_HK_SALNUM           = ASK_HK_BUYNUM+1; 
	/**
	 * Counting on from 0x103C, ASK_HK_SALNUM is 0x1047, so ASK_GJ is 0x1048 and ASK_ZZ is 0x1049.
	 */
	public final static int ASK_GJ                  = ASK_HK_SALNUM+1;
	public final static int ASK_ZZ                  = ASK_GJ+1;
	
	public final static int ASK_FUNDDETAILINFO      = 0x1046;
	public final static int ASK_FUNDACCOUNT         = 0x1047;
	
	public final static int ASK_HK_IPOLIST          = 0x1048;//可公开认购列表查询
	public final static int ASK_HK_MYIPOLIST        = ASK_HK_IPOLIST+1;//我的认购查询
	/**
	 * Restarts at the literal 0x1050, so ASK_HK_MODIFY_PASSWORD is 0x1051 and ASK_HK_SET_SETTING
	 * is 0x1052.
	 */
	public final static int ASK_HK_PREIPOLIST       = 0x1050;//预认购列表
	public final static int ASK_HK_MODIFY_PASSWORD  = ASK_HK_PREIPOLIST+1; //修改密码请求
	public final static int ASK_HK_SET_SETTING      = ASK_HK_MODIFY_PASSWORD+1;//设置
	
	public final static int ASK_REFRESH_BANKINFO = 0x1050;//刷新银行帐号
	
	/**
	 * The buyback ids are literals rather than a counted chain. 0x2009 is not assigned, and the
	 * last one is 0x2010.
	 */
	public final static int ASK_BUYBACK_PRODUCT_INFO=0x2001; //回购品种请求
	public final static int ASK_BUYBACK_PRODUCT_MAX_BUY=0x2002; //回购最大可买请求
	public final static int ASK_BUYBACK_ORDER=0x2003; //回购委托请求
	public final static int ASK_BUYBACK_QUERY_UNDUE=0x2004; //回购到期前提前提前了解请求
	public final static int ASK_BUYBACK_QUERY_AUTO_DO=0x2005; //回购自动展期请求
	public final static int ASK_BUYBACK_QUERY_CUR_RESULT=0x2006; //回购当日清算请求
	public final static int ASK_BUYBACK_QUERY_HISTROY_RESULT=0x2007; //回购历史清算请求
	public final static int ASK_BUYBACK_ASSIGN_PRODUCT_INFO=0x2008; //回购到期前指定品种请求
	public final static int ASK_BUYBACK_HISTROY_DEAL_PRODUCT_INFO=0x2010; //回购历史成交指定品种请求
	
	public final static int ASK_MAIN_FUNDACCOUNT=0x2011; //资金账号请求
	
	//易互通
	public final static int ASK_RISK_INFO=0x3011; //风险告知书请求
	public final static int ASK_ACTION_TO_TRACK=0x3012; //确认追踪委托书请求
	/**
	 * askBoardInfo chooses between this id and ASK_RISK_INFO according to its risk flag.
	 */
	public final static int ASK_DELISTING_INFO=0x3010; //退市整理期风险提示请求
	/**
	 * askVerifyCellNumber and askMessageAuthCode both send command "86". These two ids in
	 * curRequest are the only thing that tells their replies apart.
	 */
	public final static int ASK_VERIFY_CELLPHONE_NUMBER=0x4000;//手机校验命令
	public final static int ASK_GET_MESSAGE_AUTHCODE=0x4001; //获取短信校验码请求
	/**
	 * AskHKMarginBalance sets curRequest to the literal 0x4002, which is the same value as this
	 * constant.
	 */
	public final static int ASK_MARGIN_BANLANCE=0x4002;//融资融券查询客户信息负债命令
	
	public static final String F_LANG = "950";
	public static final String S_LANG = "936";
	
	/**
	 * Public flag. Within this class it is only ever cleared, in cancelNet.
	 */
	public boolean isHandleCancel = false;
	
	
	/**
	 * The transport. Every send calls setPelveBexItem(null) before it installs a new PelveBexItem,
	 * and cancelNet makes the same null call.
	 */
	private PelveBex pelveBex;
	
	/**
	 * The body that the auto-refresh threads resend. The buy and sell loops share it, so it holds
	 * whichever body was stored last.
	 */
	private String  tempBody = "";
	/**
	 * Keeps the buy-count refresh thread (A-share or H) running, and stops a second such thread
	 * from starting. timeOut, cancel, error and cancelNet clear it.
	 */
	private boolean hasBuyDoAutoRun = false;
	/**
	 * The sell-side counterpart of hasBuyDoAutoRun. It is used by AskSalNum and AskHKSalNum and
	 * cleared at the same four places.
	 */
	private boolean hasSellDoAutoRun = false;
	/**
	 * Id of the most recent Ask call, or -1 before any call. A refresh loop sends only while this
	 * still equals its own id.
	 */
	private int     curRequest = -1;
	/**
	 * Exposes curRequest, so a caller can tell which command the current reply belongs to.
	 */
	public  int getCurTradeOperType()
	{
		return curRequest;
	}
	
	
	
	/**
	 * Keys the cipher once with the bytes of a constant string, so every later encrypt and decrypt
	 * uses that key. It also stores the URL that every PelveBexItem targets.
	 */
	public TradeOper(String sUrl)
	{
		blowfish.init(true, "012345678901234567890123".getBytes());
		pelveBex = new PelveBex();
		tradeUrl = sUrl;
	}

	// 网络返回数据
	@Override
	public void receiveData(byte[] bData)
	{
    	// 转码，解密
		try
		{	
			// The first two bytes are dropped. This matches the two-byte "||" that GetSendData
			// puts in front of requests; everything after them is header plus body.
			int nOriLen=0;
			int nToLen=0;
			nOriLen=bData.length;
			nToLen=nOriLen-2;
			// For a reply shorter than two bytes, nToLen is negative and this allocation throws
			// NegativeArraySizeException. That is a RuntimeException, so the catch below reports
			// it as a connection error.
			byte[] bs=new byte[nToLen];
			// Whether to decrypt depends on tradeHead.TransCode as GetSendData last set it, which
			// is the code of the request just sent. Replies to "98" and "99" are therefore read as
			// plain bytes.
			byte[] bb = BytesTools.subBytes(bData,2,nOriLen-2);
			// 98、99 命令不加密
			if(!tradeHead.TransCode.equals("98") && !tradeHead.TransCode.equals("99"))
				bb = blowfish.decryptBytes(bb);
			// 解包包头
			tradeHead.unpack(bb, 0); 
			
			// PackLen is parsed as a decimal string; for example, "0123" gives 123. That many body
			// bytes are taken, starting right after the 80-byte header. A non-numeric PackLen
			// throws NumberFormatException, which the catch handles.
			int nLen = Integer.valueOf(tradeHead.PackLen);
			byte[] bBody = BytesTools.subBytes(bb,TRADE_HEAD_LEN,nLen);
			
			// A fresh result object is decoded for each reply. It is passed together with the
			// shared tradeHead, which the next send or reply overwrites.
			TradeResultBodyPackBase tradeResultBodyPackBase = new TradeResultBodyPackBase();
			tradeResultBodyPackBase.unpack(bBody, 0);
			// The reply goes to whichever listener the latest send stored in tocbl.
			tocbl.receiveData(tradeHead, tradeResultBodyPackBase);
		}
		catch(RuntimeException ex)
		{
			// Any runtime failure while decoding ends in a message box, and the listener gets no
			// callback. Setting this object as the box's listener lets it call onCallBack, which
			// resets the trade view.
			ex.printStackTrace();
			AppInfo.mView.gView.msgBox.setMessage("当前网络连接异常，请重新登陆交易重试！");
			AppInfo.mView.gView.msgBox.setListener(this,null);
			return;
		}
	}

	// 网络超时
	@Override
	public void timeOut()
	{
		// Clearing both flags first means any running refresh loop exits at its next check. After
		// that, the timeout is passed on to the current listener.
		hasBuyDoAutoRun = false;
		hasSellDoAutoRun = false;
		tocbl.timeOut();
	}
	
	@Override
	public void cancel()
	{
		// Stops the refresh loops the same way timeOut does, then forwards the cancel to the
		// current listener.
		hasBuyDoAutoRun = false;
		hasSellDoAutoRun = false;
		tocbl.cancel();
	}
	
	// 网络错误
	@Override
	public void error()
	{
		// Unlike timeOut and cancel, nothing is forwarded to tocbl. Only the refresh loops are
		// stopped.
		hasBuyDoAutoRun = false;
		hasSellDoAutoRun = false;
	}
	
	/**
	 * Size of the packed header. receiveData reads the body starting at this offset, so it has to
	 * equal what tradeHead.unpack consumes.
	 */
	public static final int TRADE_HEAD_LEN = 80;
	boolean useKey = true;
	/**
	 * One header serves every send and every reply. GetSendData writes TransCode, the count and
	 * PackLen; receiveData overwrites it through unpack; the refresh threads call GetSendData from
	 * their own threads.
	 */
	public TradeHead tradeHead = new TradeHead();
	/**
	 * A single cipher is used for both directions and is keyed in the constructor.
	 */
	Blowfish blowfish = new Blowfish();		
	// 包装成消息
	private byte[] GetSendData(String sCode, String sBody,int nRecCount)
	{
		// setPecCount receives the record count or page number, so paging values travel in the
		// header, not the body. PackLen is the body's byte length in the default charset, as a
		// four-character string; a 37-byte body sets it from StringTools.intToString(37, 4).
		tradeHead.TransCode = sCode;
		tradeHead.setPecCount(nRecCount);
		// The length is taken from the same getBytes() call that appends the body, so it matches
		// the bytes actually sent.
		tradeHead.PackLen = StringTools.intToString(sBody.getBytes().length,4);
		byte[] bSend = tradeHead.pack();
		bSend = BytesTools.appendBytes(bSend, sBody.getBytes());
		
		// Commands 98 and 99 go out as plain header plus body. All other commands are encrypted as
		// a whole, header included. In both cases "||" is added after encryption, which is why
		// receiveData strips two bytes before it decrypts.
		if(sCode.equals("98") || sCode.equals("99"))
		{
			bSend = BytesTools.appendBytes("||".getBytes(), bSend);
		}
		else
		{
			bSend = blowfish.encrypt(bSend);
			bSend = BytesTools.appendBytes("||".getBytes(), bSend);
		}
		return bSend;
	}
			
	// 不使用密钥发送
	private void SendDencryptData(byte[] bSend, TradeOperCallBackListener tl)
	{
		// Same as the two-argument SendData except that useKey is set to false. The packet arrives
		// already built, and GetSendData is what left codes 98 and 99 unencrypted.
		pelveBex.setPelveBexItem(null);
		tocbl = tl;
		useKey = false;
		PelveBexItem item = new PelveBexItem(this, tradeUrl, bSend, false);
		
		// When m_bGprsMode is 1, the send goes through the WAP gateway; any other value goes
		// direct. The mode is read again on every send, so a change in AppInfo applies to the next
		// request.
		if(AppInfo.m_bGprsMode == 1)
		{
			pelveBex.setWapGateway(true);
		}
		else
		{
			pelveBex.setWapGateway(false);
		}
		
		// Installing the item starts the exchange. The item carries this object, so results return
		// through receiveData, timeOut, cancel or error.
		pelveBex.setPelveBexItem(item);
	}
	
	private void SendData(byte[] bSend, TradeOperCallBackListener tl)
	{
		// The old item is cleared before the new one is set, and tocbl is replaced. As a result,
		// only the listener of the latest request receives the callbacks that follow.
		pelveBex.setPelveBexItem(null);
		tocbl = tl;
		PelveBexItem item = new PelveBexItem(this, tradeUrl, bSend, false);
		
		if(AppInfo.m_bGprsMode == 1)
		{
			pelveBex.setWapGateway(true);
		}
		else
		{
			pelveBex.setWapGateway(false);
		}
		
		pelveBex.setPelveBexItem(item);
	}
	
	/**
	 * Identical to the two-argument SendData except that ifAuto is passed to the PelveBexItem.
	 * Both two-argument senders always pass false.
	 */
	private void SendData(byte[] bSend, TradeOperCallBackListener tl, boolean ifAuto)
	{
		pelveBex.setPelveBexItem(null);
		tocbl = tl;
		PelveBexItem item = new PelveBexItem(this, tradeUrl, bSend, ifAuto);
		
		if(AppInfo.m_bGprsMode == 1)
		{
			pelveBex.setWapGateway(true);
		}
		else
		{
			pelveBex.setWapGateway(false);
		}
		
		pelveBex.setPelveBexItem(item);
	}
	
	/**
	 * Stops both refresh loops, clears isHandleCancel and removes the current item from pelveBex.
	 * tocbl is left as it was.
	 */
	public void cancelNet()
	{
		hasBuyDoAutoRun = false;
		hasSellDoAutoRun = false;
		isHandleCancel = false;
		pelveBex.setPelveBexItem(null);
	}
	
	TradeOperCallBackListener tocbl;	
	private String tradeUrl = "";	
	
	/**
	 * 获得密钥
	 */
	public void AskKey(TradeOperCallBackListener tl)
	{
		// Bypasses GetSendData. The packet is just KEY_DATA_ID followed by "||", with no header
		// and no encryption. The WAP gateway is not set here, so it keeps whatever the previous
		// send chose.
		curRequest = ASK_KEY;
		pelveBex.setPelveBexItem(null);
		tocbl = tl;
		
		// The leading "||" that receiveData strips is not part of this packet; here the two "|"
		// characters come after the id.
		String sKey = DencryptTools.KEY_DATA_ID + "|" + "|";
		PelveBexItem item = new PelveBexItem(this, tradeUrl, sKey.getBytes(), false);
		pelveBex.setPelveBexItem(item);
	}

	/**
	 * Token资金帐户证券帐户日志信息查询请求
	 */
	public void AskTokenLoggerRequest(int nExchangePlaceCode,String sUser,String sPass,String sStartTime,String sEndTime,int nCurPage,TradeOperCallBackListener tl)
	{
		// nCurPage goes into the header count, not into the body. The body has an empty field
		// after the password and another after the end date.
		curRequest = ASK_TOKEN_LOGGER_REQUEST;
		String sBody = 	nExchangePlaceCode + "\0"+
		sUser +"\0"+sPass+"\0"+ "\0"
		+ sStartTime +"\0"+sEndTime+"\0"+ "\0"+"\001";
	
		// Command 79 is encrypted like all codes other than 98 and 99.
		byte[] bSend = GetSendData("79", sBody,nCurPage);
		SendData(bSend, tl);
	}
	/**
	 * Token更改状态请求
	 * */
	public void AskTokenStateChange(int nExchangePlaceCode,String sUser,String sPass,String sTokenNo,int state,TradeOperCallBackListener tl)
	{
		// The int state is concatenated as its decimal text; for example, 2 becomes "2".
		curRequest = ASK_TOKEN_STATE_CHANGE;
		String sBody = 	nExchangePlaceCode + "\0"+
		sUser +"\0"+sPass+"\0"+ sTokenNo
		+ "\0"+state+"\0"+"\001";
	
		byte[] bSend = GetSendData("77", sBody,0);
		SendData(bSend, tl);
	}
	/**
	 * Token时钟同步请求
	 * 
	 * */
	public void AskTokenStateSync(int nExchangePlaceCode,String sUser,String sPass,String sTokenNo1,String sTokenNo2,TradeOperCallBackListener tl)
	{
		// Both token numbers go into the body in order, and the header count is 0.
		curRequest = ASK_TOKEN_TIME_SYNC;
		
		String sBody = 	nExchangePlaceCode + "\0"+
		sUser +"\0"+sPass+"\0"+ sTokenNo1
		+ "\0"+sTokenNo2+"\0"+"\001";
	
		byte[] bSend = GetSendData("78", sBody,0);
		SendData(bSend, tl);
	}
	
	
	/**
	 * Token查询请求
	 * 
	 * */
	public void AskTokenState(int nExchangePlaceCode,String sUser,String sPass,
		                               int nGetStateID,int nCurPage,TradeOperCallBackListener tl)
	{
		// nGetStateID is written as decimal text into the fourth field, and nCurPage sets the
		// header count.
		curRequest = ASK_TOKEN_STATE_REQUEST;
		String sBody = 	nExchangePlaceCode + "\0"+
		sUser +"\0"+sPass+"\0"+ nGetStateID + "\0"+"\001";
	
		byte[] bSend = GetSendData("76", sBody,nCurPage);
		SendData(bSend, tl);
	}
	
	/**
	 * 获得地域编码
	 */
	public void AskAreaID(TradeOperCallBackListener tl)
	{
		// Code 98 is one of the two codes that GetSendData leaves unencrypted, and it goes out
		// through SendDencryptData. The body holds only the language field "000".
		curRequest = ASK_AREAID;
		
		String a_strLangCode = "000";
		String sBody = a_strLangCode + "\0"+"\001";
		byte[] bSend = GetSendData("98", sBody,0);
		
		SendDencryptData(bSend, tl);
	}
	
	/**
	 * 获得营业部编码
	 */
	public void AskDivisionID(String area,TradeOperCallBackListener tl)
	{
		curRequest = ASK_DIVISIONID;
		// String.valueOf turns a null area into the text "null", so a null argument becomes that
		// literal field rather than an exception.
		String sBody = new StringBuilder(String.valueOf(area)).append("\0\001").toString();
		byte[] bSend = GetSendData("99", sBody,0);
		
		// Code 99 is unencrypted like 98. The reply decision in receiveData relies on TransCode
		// still being "99" when the answer arrives.
		SendDencryptData(bSend, tl);
	}
	
	public void AskAuthCode(String type,String anum,String atype,TradeOperCallBackListener tl)
	{
		// Three caller fields in order, each ended by "\0". Sent encrypted with code 39.
		curRequest = ASK_GETAUTHCODE;
		String sBody = new StringBuilder(String.valueOf(type)).append("\0")
		  .append(anum).append("\0").append(atype).append("\0\001").toString();
		byte[] bSend = GetSendData("39", sBody,0);
		
		SendData(bSend, tl);
	}
	
	/**
	 * 登录
	 */
	public void AskHKLogin(int nExchangePlaceCode,String sUser,String sPass,String loginType,String sAuthCode,int nEntranceTag,String sCodePage,String sTableTag,TradeOperCallBackListener tl)
	{
		// Uses the same command "07" as AskLogin, but fills in the code page and table tag;
		// AskLogin sends those two fields empty. The client version text is a fixed field in both.
		curRequest = ASK_LOGIN;
		String a_strClientVersion="GT_AD_2.1.3";
		String sBody = nExchangePlaceCode + "\0"+
		sUser +"\0"+sPass+"\0"+loginType+"\0"+sAuthCode+"\0"+nEntranceTag+"\0"+sCodePage+"\0"+sTableTag+"\0"+a_strClientVersion+"\0\001";
	
		byte[] bSend = GetSendData("07", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 登录
	 */
	public void AskLogin(int nExchangePlaceCode,String sUser,String sPass,String loginType,String sAuthCode,int nEntranceTag,TradeOperCallBackListener tl)
	{
		// Sets the same curRequest as AskHKLogin, so a listener cannot tell the two logins apart
		// by that value.
		curRequest = ASK_LOGIN;
		String a_strClientVersion="GT_AD_2.1.3";
		String sBody = nExchangePlaceCode + "\0"+
		sUser +"\0"+sPass+"\0"+loginType+"\0"+sAuthCode+"\0"+nEntranceTag+"\0"+"\0"+"\0"+a_strClientVersion+"\0\001";
	
		byte[] bSend = GetSendData("07", sBody,0);
		SendData(bSend, tl);
	}

	/**
	 * 委托查询
	 */
	public void AskTrust(int nExchangePlaceCode,String sUser,String sPass,String sStartDate,String sEndDate,int nRecCount,TradeOperCallBackListener tl)
	{
		// Field order: market, user, password, an empty field, start date, end date, another empty
		// field. nRecCount travels in the header through setPecCount.
		curRequest = ASK_TRUST;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0" +
			sPass+"\0" +
			"\0" +
			sStartDate +"\0" +
			sEndDate +"\0" +
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("05", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 成交查询
	 */
	public void AskTurnover(int nExchangePlaceCode,String sUser,String sPass,String sStartDate,String sEndDate,int nRecCount,TradeOperCallBackListener tl)
	{
		// Same layout as AskTrust but with command 06. nRecCount again sets the header count.
		curRequest = ASK_TURNOVER;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			sStartDate +"\0"+
			sEndDate +"\0"+ 
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("06", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 资金查询
	 */
	public void AskFund(int nExchangePlaceCode,String sUser,String sPass,TradeOperCallBackListener tl)
	{
		// The shortest body: market, user and password only. The header count is 0.
		curRequest = ASK_FUND;
		
		String sBody =
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0\001";

		byte[] bSend = GetSendData("20", sBody,0);	
		SendData(bSend, tl);
	}
	
	/**
	 * 资金流水
	 */
	public void AskFundFlowing(int nExchangePlaceCode,String sUser,String sPass,String sStartDate,String sEndDate,
			int nRecCount,TradeOperCallBackListener tl)
	{
		// Unlike AskTrust, there is no empty field between the password and the dates.
		curRequest = ASK_FUNDFLOWING;
		
		String sBody = 
			nExchangePlaceCode + "\0"+                //交易市地场号
			sUser +"\0"+                              //资金账号
			sPass+"\0"+                               //资金密码
			sStartDate +"\0"+                         //起始日期
			sEndDate +"\0"+                           //截止日期
			"\001";                                   //分割符
		

		byte[] bSend = GetSendData("11", sBody,nRecCount);      
		SendData(bSend, tl);
	}
	
	/**
	 * 配号查询
	 */
	public void AskAllocation(int nExchangePlaceCode,String sUser,String sPass,String sStartDate,String sEndDate,
			int nRecCount,TradeOperCallBackListener tl)
	{
		// Same five-field layout as AskFundFlowing, with command 09.
		curRequest = ASK_ALLOCATION;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sStartDate +"\0"+
			sEndDate +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("09", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 客户密码修改
	 */
	public void AskChangePass(int nExchangePlaceCode,String sUser,String sPass,String sNewPass,TradeOperCallBackListener tl)
	{	
		// The old and new passwords are both sent as plain fields of the body, which GetSendData
		// then encrypts along with the header.
		curRequest = ASK_CHANGEPASS;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sNewPass +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("08", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 用户资料
	 */
	public void AskUserInfo(int nExchangePlaceCode,String sUser,String sPass,TradeOperCallBackListener tl)
	{
		// Two empty fields follow the password before the terminator.
		curRequest = ASKS_USERINFO;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("34", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 变更用户资料
	 */
	public void AskChangeUserInfo(int nExchangePlaceCode,String sUser,String sPass,String name, String fixphone,String mobilephone,String address,String zip,String email,TradeOperCallBackListener tl)
	{
		// Every profile field is written in a fixed order. A null argument becomes the text
		// "null", because Java string concatenation renders null that way.
		curRequest = ASK_CJHANGEUSERINFO;
		
		String sBody =
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			name + "\0"+
			fixphone + "\0"+
			mobilephone + "\0"+
			address + "\0"+
			zip + "\0"+
			email + "\0"+
			"\001";
		
		byte[] bSend = GetSendData("35", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 持仓查询
	 */
	public void AskHaveStock(int nExchangePlaceCode,String sUser,String sPass, 
			                 String sCode, String sRequestType,int nRecCount,TradeOperCallBackListener tl)
	{
		// The body is market, user, password and one empty field. nRecCount sets the header count.
		curRequest = ASK_HAVESTOCK;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("03", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 委托撤单查询
	 */
	public void AskTrustCancelQuery(int nExchangePlaceCode,String sUser,String sPass,int nRecCount,TradeOperCallBackListener tl)
	{
		// Same body shape as AskHaveStock, with command 21.
		curRequest = ASK_TRUSTCANCELQUERY;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("21", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 委托撤单
	 */
	public void AskTrustCancel(int nExchangePlaceCode,String sStkHolderCode,String sPass,String sOrderID,TradeOperCallBackListener tl)
	{
		// The second field is the shareholder code, not the user account; the order id follows the
		// password.
		curRequest = ASK_TRUSTCANCEL;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sStkHolderCode +"\0"+
			sPass + "\0"+
			sOrderID+"\0"+
			"\001";
		
		byte[] bSend = GetSendData("02", sBody,0);
		SendData(bSend, tl);
	}
	/**
	 * Shares curRequest ASK_TRUSTCANCEL with AskTrustCancel but sends command 19 with no order-id
	 * field.
	 */
	public void AskTrustCancelAll(int nExchangePlaceCode,String sStkHolderCode,String sPass,TradeOperCallBackListener tl)
	{
		curRequest = ASK_TRUSTCANCEL;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sStkHolderCode +"\0"+
			sPass + "\0"+
			"\001";
		
		byte[] bSend = GetSendData("19", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * Decides whether the refresh loops may run. It converts the clock to minutes since midnight,
	 * shifted by AppInfo.m_iOffsetMinute, and accepts 09:00 through 16:30 inclusive.
	 */
	private boolean isAutoUpdateTime()
	{
		boolean updateFlag = false;
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int tempT = 24 * 60;
		// Adding 1440 before the modulo keeps the result non-negative for offsets down to -1440.
		// For example, 00:10 with offset -30 gives (10 - 30 + 1440) % 1440 = 1420, which is
		// outside the window. 08:30 with offset 45 gives 555, which is inside.
		int currentMin = (hour*60 + min +AppInfo.m_iOffsetMinute + tempT) % tempT;
		
		// The bounds are strict: 539 (08:59) fails, 540 (09:00) passes, 990 (16:30) passes and 991
		// (16:31) fails.
		if(currentMin > (8*60 + 59) && currentMin <(16 * 60 + 31))
		{
			updateFlag = true;
		}
		return updateFlag;
	}
	
	/**
	 * 可买数量
	 */
	public void AskBuyNum(int nExchangePlaceCode,String sUser,String sPass,String sCode, TradeOperCallBackListener tl)
	{
		// The short form sends empty strings for the holder code, price, side and order type, and
		// asks for auto refresh.
		AskBuyNum(nExchangePlaceCode,sUser,sPass,sCode,"","","", "" ,true, tl);
	}
	public void AskBuyNum(int nExchangePlaceCode,String sUser,String sPass,String sCode,String sStkHolderCode,
			String sOrderPrice,String sSide,String sOrderType ,boolean autoFresh,TradeOperCallBackListener tl)
	{
		curRequest = ASK_BUYNUM;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sCode +"\0"+
			sStkHolderCode +"\0"+
			sOrderPrice + "\0"+
			sSide +"\0"+
			sOrderType +"\0"+
			"\001";
		
		// The packet is built before the time check. On the refresh path it is not this packet
		// that gets sent, because the thread rebuilds each one from tempBody. The call still
		// rewrites tradeHead.
		byte[] bSend = GetSendData("31", sBody,0);
		
		// Outside the window, the request is sent once even when the caller asked for refresh.
		if(!isAutoUpdateTime())
		{
			autoFresh = false;
		}
		
		if(autoFresh)
		{
			// Only one buy loop runs at a time. While it runs, later calls send nothing and do not
			// replace tempBody. The loop keeps sending the body that was stored last, which a sell
			// loop start may have overwritten.
			if(!this.hasBuyDoAutoRun)
			{
				this.tempBody = sBody;
				this.tocbl = tl;
				this.hasBuyDoAutoRun = true;
				new Thread(){
							
					public void run()
					{
						// The flag and the window are checked again on every pass. timeOut,
						// cancel, error, cancelNet or leaving the window therefore ends the
						// thread, and no packet is sent while curRequest holds another id.
						while(hasBuyDoAutoRun && isAutoUpdateTime())
						{
							if(curRequest == ASK_BUYNUM)
							{
								// The packet is rebuilt on each pass so that the shared header is
								// refilled with code 31 before encryption. Each send also replaces
								// the pelveBex item, as the single sends do.
								byte[] bSend = GetSendData("31", tempBody,0);
								SendData(bSend, tocbl);
								try {
									// Waits updatePreTime seconds between sends; a value of 5
									// gives a 5000 ms sleep. An interrupt cuts the wait short and
									// the loop carries on.
									Thread.sleep(AppInfo.updatePreTime*1000);
								} catch (InterruptedException e) {
								}
							}
						}
					}
				}.start();
			}
		}
		else
		{
		
			// The single-send path uses the caller's listener directly.
			SendData(bSend, tl);
		}
	}
	
	/**
	 * 可卖数量
	 */
	public void AskSalNum(int nExchangePlaceCode,String sUser,String sPass,String sCode, TradeOperCallBackListener tl)
	{
		// The short form mirrors AskBuyNum's: empty extra fields and auto refresh requested.
		AskSalNum(nExchangePlaceCode,sUser,sPass,sCode,"","","","",true, tl);
	}
	public void AskSalNum(int nExchangePlaceCode,String sUser,String sPass,String sCode,String sStkHolderCode,
			           String sOrderPrice,String sSide,String sOrderType,boolean autoFresh ,TradeOperCallBackListener tl)
	{
		// The same flow as AskBuyNum, but with command 32 and the hasSellDoAutoRun flag. It still
		// writes the shared tempBody.
		curRequest = ASK_SALNUM;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sCode +"\0"+
			sStkHolderCode +"\0"+
			sOrderPrice + "\0"+
			sSide +"\0"+
			sOrderType +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("32", sBody,0);
		
		if(!isAutoUpdateTime())
		{
			autoFresh = false;
		}
		
		if(autoFresh)
		{
			
			// A running sell loop blocks a new one, just as the buy flag does on the buy side.
			if(!this.hasSellDoAutoRun)
			{
				this.tempBody = sBody;
				this.tocbl = tl;
				this.hasSellDoAutoRun = true;
				new Thread(){
					
					public void run()
					{
						// Ends on the same conditions as the buy loop, keyed on the sell flag and
						// ASK_SALNUM.
						while(hasSellDoAutoRun && isAutoUpdateTime())
						{
							if(curRequest == ASK_SALNUM)
							{
								// Rebuilds the packet with code 32 from the shared tempBody.
								byte[] bSend = GetSendData("32", tempBody,0);
								SendData(bSend, tocbl);
								try {
									Thread.sleep(AppInfo.updatePreTime*1000);
								} catch (InterruptedException e) {
								}
							}
						}
					}
				}.start();
			}
		}
		else
		{
			
			// Sent once when outside the window or when no refresh was requested.
			SendData(bSend, tl);
		}
	}
	
	/**
	 * 买卖委托
	 */
	public void AskBuySal(int nExchangePlaceCode,String sStkHolderCode,String sPass,String sCode,String sSide,
			            String sOrderQty,String sOrderPrice,String sTradeType,String sSeatSN,String sAppointSN,TradeOperCallBackListener tl)
	{
		// Ten fields in fixed order: market, holder code, password, code, side, quantity, price,
		// trade type, seat and appoint numbers. The server reads them by position, so the order
		// must not change.
		curRequest = ASK_BUYSAL;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sStkHolderCode +"\0"+
			sPass+"\0"+
			sCode +"\0"+
			sSide +"\0"+
			sOrderQty + "\0"+
			sOrderPrice +"\0"+
			sTradeType + "\0"+
			sSeatSN + "\0"+
			sAppointSN + "\0"+
			"\001";
		
		byte[] bSend = GetSendData("01", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 查询银行帐户
	 */
	public void AskBank(int nExchangePlaceCode,String sUser,String sPass,TradeOperCallBackListener tl)
	{
		// Two empty fields follow the password.
		curRequest = ASK_BANK;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			"\0"+ "\001";
		
		byte[] bSend = GetSendData("12", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 银证转帐
	 */
	public void AskBank2Bank(int nExchangePlaceCode,String sAccountNo,String sPass,String sBankNo,String sBankAccount,
			               int nTransformType,String sBankPasswd,String sOccurBalance,int nCurrencyType,TradeOperCallBackListener tl)
	{
		// nTransformType and nCurrencyType are written as decimal text. An empty field sits before
		// the terminator.
		curRequest = ASK_BANK2BANK;
		String sBody = 
			nExchangePlaceCode + "\0"+
			sAccountNo +"\0"+
			sPass+"\0"+
			sBankNo +"\0"+
			sBankAccount +"\0"+
			nTransformType + "\0"+
			sBankPasswd +"\0"+
			sOccurBalance + "\0"+
			nCurrencyType + "\0"+
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("13", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 查询银行流水
	 */
	public void AskBankFlowing(int nExchangePlaceCode,String sUser,String sPass,String sBankNo,String sBankAccount,String sMoneyType,
			                 int nCurPage,TradeOperCallBackListener tl)
	{
		// nCurPage goes into the header. The currency type is the last body field.
		curRequest = ASK_BANKFLOWING;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sBankNo +"\0"+
			sBankAccount +"\0"+
			sMoneyType + "\0"+
			"\001";
		
		byte[] bSend = GetSendData("33", sBody,nCurPage);
		SendData(bSend, tl);
	}
	
	/**
	 * 开放式基金申购上限
	 */
	public void AskOrderAllow(int nExchangePlaceCode,String sUser,String sPass,TradeOperCallBackListener tl)
	{
		// Command 38 with only market, user and password.
		curRequest = ASK_ORDERALLOW;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\001";
		
		byte[] bSend = GetSendData("38", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 查询基金公司
	 */
	public void AskFundCompanyRequest(int nExchangePlaceCode,String sUser,String sPass,int nType,int page,TradeOperCallBackListener tl)
	{
		// nType is written as decimal text and page goes into the header count.
		curRequest = ASK_FUNDCOMPANYREQUEST;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			nType +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("41", sBody,page);
		SendData(bSend, tl);
	}
	
	/**
	 * 基金产品查询
	 */
	public void AskFundProductsRequest(int nExchangePlaceCode,String sUser,String sPass,String sFundCompanyID,
			int nFundStae,String sFundChangeId,int page,TradeOperCallBackListener tl)
	{
		// The state int is written as text between the company id and the change id.
		curRequest = ASK_FUNDPRODUCTSREQUEST;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sFundCompanyID +"\0"+
			nFundStae +"\0"+
			sFundChangeId +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("42", sBody,page);
		SendData(bSend, tl);
	}
	
	/**
	 * 基金交易
	 */
	public void AskFundOrder(int nExchangePlaceCode,String sUser,String sPass,String sSide,
			String sFundCompanyID,String sFundID,String sDstFundID,String sOrderQty,
			String sBigAmounType,String sIgnoreRisk,String sAgentOpenAccount,String IdNo,TradeOperCallBackListener tl)
	{
		curRequest = ASK_FUNDORDER;
		// Null optional arguments are turned into empty fields here. Otherwise concatenation would
		// send the text "null".
		String dstFund = sDstFundID == null? "":sDstFundID;
		String bigAmount = sBigAmounType == null? "":sBigAmounType;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sSide +"\0"+
			sFundCompanyID +"\0"+
			sFundID + "\0"+
			dstFund +"\0"+
			sOrderQty + "\0"+
			bigAmount + "\0"+
			sIgnoreRisk + "\0"+
			sAgentOpenAccount + "\0"+
			IdNo + "\0"+
			"\001";
		
		// The other fields are not checked for null, so any null among them becomes "null" in the
		// body.
		byte[] bSend = GetSendData("43", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 基金撤单
	 */
	public void AskFundCancel(int nExchangePlaceCode,String sUser,String sPass,String sFundCompanyID,String sFundID,
			String sOrderID,TradeOperCallBackListener tl)
	{
		// Cancels by company, fund and order id, in that order.
		curRequest = ASK_FUNDCANCEL;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sFundCompanyID +"\0"+
			sFundID +"\0"+
			sOrderID +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("44", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 基金可卖数量
	 */
	public void AskFundRequest(int nExchangePlaceCode,String sUser,String sPass,String sFundCompanyID,
			String sFundID,int curPage,TradeOperCallBackListener tl)
	{
		curRequest = ASK_FUNDREQUST;
		// Null company or fund ids become empty fields, so a query across all of them can be sent
		// with nulls.
		String fundCompany = sFundCompanyID == null? "":sFundCompanyID;
		String fund = sFundID == null? "":sFundID;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			fundCompany +"\0"+
			fund +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("45", sBody,curPage);
		SendData(bSend, tl);
	}
	
	/**
	 * 基金委托查询
	 */
	public void AskFundOrderRequest(int nExchangePlaceCode,String sUser,String sPass,int nCancelTag,
			String sStartDate,String sEndDate,String sFundCompanyID,String sFundID,int curPage,
			TradeOperCallBackListener tl)
	{
		// Null dates become empty fields. nCancelTag is written as decimal text before them.
		curRequest = ASK_FUNDORDERREQUEST;
		String startDate = sStartDate == null? "":sStartDate;
		String endDate = sEndDate == null? "":sEndDate;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			nCancelTag +"\0"+
			startDate +"\0"+
			endDate +"\0"+
			"\001";
		
		// The company and fund id parameters are not written into this body.
		byte[] bSend = GetSendData("46", sBody,curPage);
		SendData(bSend, tl);
	}
	
	/**
	 * 基金成交查询
	 */
	public void AskFundStrikeRequest(int nExchangePlaceCode,String sUser,String sPass,String sStartDate,
			String sEndDate,String sFundCompanyID,String sFundID,int curPage,TradeOperCallBackListener tl)
	{
		// Null dates become empty fields; the company and fund ids follow them unchanged.
		curRequest = ASK_FUNDSTRIKEREQUEST;
		String startDate = sStartDate == null? "":sStartDate;
		String endDate = sEndDate == null? "":sEndDate;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			startDate +"\0"+
			endDate +"\0"+
			sFundCompanyID +"\0"+
			sFundID +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("47", sBody,curPage);
		SendData(bSend, tl);
	}
	
	/**
	 * 基金分红方式
	 */
	public void AskFundDividenMethod(int nExchangePlaceCode,String sUser,String sPass,String sFundCompanyID,
			String sFundID,int nDividenMethod,TradeOperCallBackListener tl)
	{
		// The dividend method int is the last body field.
		curRequest = ASK_FUNDDIVIDENMETHOD;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sFundCompanyID +"\0"+
			sFundID +"\0"+
			nDividenMethod +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("48", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 预约报价查询
	 */
	public void AskPurposeQuoteRequest(int nExchangePlaceCode,String sUser,String sPass,int page,TradeOperCallBackListener tl)
	{
		// One empty field after the password. page goes into the header count.
		curRequest = ASK_PURPOSE_QUOTE_REQUEST;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("18", sBody,page);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券账号请求
	 */
	public void AskCreditAccountMethod(int nExchangePlaceCode,String sUser,String sPass,TradeOperCallBackListener tl)
	{
		// Command 67 carries only market, user and password.
		curRequest = ASK_MARGINACCOUNT;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\001";
		
		byte[] bSend = GetSendData("67", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券委托
	 */
	public void AskMarginOrder(int nExchangePlaceCode,String sStkHolderCode,String sPass,String sCode,String sSide,
			String sOrderQty,String sOrderPrice,String sTradeType,String sContractNo,String sCurrencyType,
			TradeOperCallBackListener tl)
	{
		// Contract number and currency type follow the trade type. The layout otherwise matches
		// AskBuySal's.
		curRequest = ASK_MARGINORDER;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sStkHolderCode +"\0"+
			sPass+"\0"+
			sCode +"\0"+
			sSide +"\0"+
			sOrderQty +"\0"+
			sOrderPrice +"\0"+
			sTradeType +"\0"+
			sContractNo +"\0"+
			sCurrencyType +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("61", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券撤单
	 */
	public void AskMarginCancel(int nExchangePlaceCode,String sStkHolderCode,String sPass,String sOrderID,
			TradeOperCallBackListener tl)
	{
		// Holder code, password and order id, as in AskTrustCancel, but with command 62.
		curRequest = ASK_MARGINCANCEL;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sStkHolderCode +"\0"+
			sPass+"\0"+
			sOrderID +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("62", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券合约查询
	 */
	public void AskMarginContractRequest(String sUser,String sPass,String sOrderType,int pageCount,
			TradeOperCallBackListener tl)
	{
		// The margin queries write a fixed "6" as the first field instead of taking a market
		// argument.
		curRequest = ASK_MARGINCONTRACTREQUEST;
		
		String sBody = 
			"6\0"+
			sUser +"\0"+
			sPass+"\0"+
			sOrderType +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("63", sBody,pageCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券资金信息
	 */
	public void AskMarginCapital(String sUser,String sPass,TradeOperCallBackListener tl)
	{
		// The currency field is always sent empty.
		curRequest = ASK_MARGINCAPITAL;
		String sCurrencyType = "";
		
		String sBody = 
			"6\0"+
			sUser +"\0"+
			sPass+"\0"+
			sCurrencyType +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("64", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券委托查询
	 */
	public void AskMarginOrderRequest(String sUser,String sPass,String sStartDate,String sEndDate,int nRecCount,
			TradeOperCallBackListener tl)
	{
		// Same field layout as AskTrust under the fixed market "6", with command 65.
		curRequest = ASK_MARGINORDERREQUEST;
		
		String sBody = 
			"6\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			sStartDate +"\0"+
			sEndDate +"\0"+
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("65", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券委托可撤单查询
	 */
	public void AskCancelOrderRequest(String sUser,String sPass,int nRecCount,TradeOperCallBackListener tl)
	{
		curRequest = ASK_MARGINCANCELORDERREQUEST;
		
		// Also uses command 65, but leaves the date fields empty and puts the int 1, written as
		// "1", in the slot after them.
		String sBody = 
			"6\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			"\0"+
			"\0"+
			1 +
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("65", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券成交查询
	 */
	public void AskMarginStrikeRequest(String sUser,String sPass,String sStartDate,String sEndDate,int nRecCount,
			TradeOperCallBackListener tl)
	{
		curRequest = ASK_MARGINSTRIKEREQUEST;
		
		String sBody = 
			"6\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			sStartDate +"\0"+
			sEndDate +"\0"+
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("66", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券标的证券
	 */
	public void AskMarginUnderlyingStock(String sUser,String sPass,int nRecCount,TradeOperCallBackListener tl)
	{
		// Only the fixed market, user and password are sent, and nRecCount pages through the list.
		curRequest = ASK_MARGINUNDERLYINGSTOCK;
		
		String sBody = 
			"6\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\001";
		
		byte[] bSend = GetSendData("68", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券担保证券
	 */
	public void AskMarginCollateralStock(String sUser,String sPass,int nRecCount,TradeOperCallBackListener tl)
	{
		// Same shape as AskMarginUnderlyingStock, with command 69.
		curRequest = ASK_MARGINCOLLCTERALSTOCK;
		
		String sBody = 
			"6\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\001";
		
		byte[] bSend = GetSendData("69", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券直接还款
	 */
	public void AskMarginPayment(String sUser,String sPass,String sContractNo,TradeOperCallBackListener tl)
	{
		// The contract number is the only field after the password.
		curRequest = ASK_MARGINPAYMENT;
		
		String sBody = 
			"6\0"+
			sUser +"\0"+
			sPass+"\0"+
			sContractNo +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("70", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * 融资融券直接还券
	 */
	public void AskMarginStockRequest(String sUser,String sPass,int nRecCount,TradeOperCallBackListener tl)
	{
		// One empty field after the password. nRecCount sets the header count.
		curRequest = ASK_MARGINSTOCKREQUEST;
		
		String sBody = 
			"6\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("71", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * H 可撤单查询
	 */
	
	public void AskHKTrustCancelQuery(int nExchangePlaceCode,String sUser,String sPass,int nRecCount,TradeOperCallBackListener tl)
	{
		// The H commands use two-character codes starting with "h". GetSendData encrypts them like
		// numeric codes.
		curRequest = ASK_HK_TRUSTCANCELQUERY;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\0"+
			"\001";
		
		byte[] bSend = GetSendData("hb", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * H 委托撤单
	 * @param nExchangePlaceCode：交易市场
	 * @param sStkHolderCode：证券账号
	 * @param sPass：交易密码
	 * @param sOrderID：委托编号
	 * @param sType：委托类型
	 * @param tl
	 */
	public void AskHKTrustCancel(int nExchangePlaceCode,String sStkHolderCode,String sPass,String sOrderID,String sType,TradeOperCallBackListener tl)
	{
		// Adds an order-type field after the order id, which the A-share cancel does not send.
		curRequest = ASK_HK_TRUSTCANCEL;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sStkHolderCode +"\0"+
			sPass + "\0"+
			sOrderID+"\0"+
			sType +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("h2", sBody,0);
		SendData(bSend, tl);
	}

	/**
	 * H 查询资金
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKFund(int nExchangePlaceCode,String sUser,String sPass,TradeOperCallBackListener tl)
	{
		// Same body as AskFund, with command h4.
		curRequest = ASK_HK_FUND;
		
		String sBody =
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0\001";

		byte[] bSend = GetSendData("h4", sBody,0);	
		SendData(bSend, tl);
	}
	
	/**
	 * H 持仓查询
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKHaveStock(int nExchangePlaceCode,String sUser,String sPass, int nRecCount,TradeOperCallBackListener tl)
	{
		// No empty field before the terminator, unlike AskHaveStock.
		curRequest = ASK_HK_HAVESTOCK;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\001";
		
		byte[] bSend = GetSendData("h5", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * H 当日流水
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKCurTurnover(int nExchangePlaceCode,String sUser,String sPass,int nRecCount,TradeOperCallBackListener tl)
	{
		// Today's flow carries no dates. nRecCount pages the result.
		curRequest = ASK_HK_CURTURNOVER;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\001";
		
		byte[] bSend = GetSendData("h6", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * H 历史流水
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKTurnover(int nExchangePlaceCode,String sUser,String sPass,String sFrom,String sTo,int nRecCount,TradeOperCallBackListener tl)
	{
		// sFrom and sTo are sent as given, with no null replacement.
		curRequest = ASK_HK_TURNOVER;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sFrom +"\0"+
			sTo +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("h7", sBody,nRecCount);
		SendData(bSend, tl);
	}
	

	
	/**
	 * H 资金流水查询
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKFundFlowing(int nExchangePlaceCode,String sUser,String sPass,String sStartDate,String sEndDate,int nRecCount,TradeOperCallBackListener tl)
	{
		// Same layout as AskHKTurnover, with command h8.
		curRequest = ASK_HK_FUNDFLOWING;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sStartDate +"\0"+
			sEndDate +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("h8", sBody,nRecCount);
		SendData(bSend, tl);
	}
	

	
	/**
	 * H 股票交易历史查询~
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKStockTrading(int nExchangePlaceCode,String sUser,String sPass,String sStartDate,String sEndDate,int nRecCount,TradeOperCallBackListener tl)
	{
		// Command h9 with the same date-range layout.
		curRequest = ASK_HK_STOCKTRADING;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sStartDate +"\0"+
			sEndDate +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("h9", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * H 合并查询
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKMerger(int nExchangePlaceCode,String sUser,String sPass,String sStartDate,String sEndDate,int nRecCount,TradeOperCallBackListener tl)
	{
		// Command ha with the same date-range layout.
		curRequest = ASK_HK_MERGER;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sStartDate +"\0"+
			sEndDate +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("ha", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**
	 * H 可买数量
	 */
	public void AskHKBuyNum(int nExchangePlaceCode,String sUser,String sPass,String sCode,String sSide,TradeOperCallBackListener tl)
	{
		// The short form sends "0" as the real-quote field and turns refresh off.
		AskHKBuyNum(nExchangePlaceCode,sUser,sPass,sCode,sSide,"0",false,tl);
	}
	public void AskHKBuyNum(int nExchangePlaceCode,String sUser,String sPass,String sCode,String sSide,
			String sRealHQ,boolean bAutoRefresh,TradeOperCallBackListener tl)
	{
		curRequest = ASK_HK_BUYNUM;
		
		// Three empty fields sit between the side and the real-quote field.
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sCode +"\0"+
			sSide +"\0"+
			"\0"+
			"\0"+
			"\0"+
			sRealHQ +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("hc", sBody,0);
		
		// Copied so that the time check can turn refresh off without changing the argument.
		boolean autoFresh = bAutoRefresh;
		if(!isAutoUpdateTime())
		{
			autoFresh = false;
		}
		
		if(autoFresh)
		{
			// Shares hasBuyDoAutoRun with AskBuyNum. A buy loop of either kind that is still
			// running keeps this one from starting.
			if(!this.hasBuyDoAutoRun)
			{
				this.tempBody = sBody;
				this.tocbl = tl;
				this.hasBuyDoAutoRun = true;
				new Thread(){
					
					public void run()
					{
						while(hasBuyDoAutoRun && isAutoUpdateTime())
						{
							// Sends only while curRequest is ASK_HK_BUYNUM. An A-share buy request
							// changes curRequest, and this loop then stops sending.
							if(curRequest == ASK_HK_BUYNUM)
							{
								// Rebuilds with code hc from tempBody, which the A-share or sell
								// loops may also have written.
								byte[] bSend = GetSendData("hc", tempBody,0);
								SendData(bSend, tocbl);
								try {
									Thread.sleep(AppInfo.updatePreTime*1000);
								} catch (InterruptedException e) {
								}
							}
						}
					}
				}.start();
			}
		}
		else
		{
			SendData(bSend, tl);
		}
	}
	
	/**
	 * H 可卖数量
	 */
	public void AskHKSalNum(int nExchangePlaceCode,String sUser,String sPass,String sCode,String sSide,TradeOperCallBackListener tl)
	{
		// Short form: real-quote field "0" and no refresh.
		AskHKSalNum(nExchangePlaceCode,sUser,sPass,sCode,sSide,"0",false,tl);
	}
	public void AskHKSalNum(int nExchangePlaceCode,String sUser,String sPass,String sCode,String sSide,
			String sRealHQ,boolean bAutoRefresh,TradeOperCallBackListener tl)
	{
		// Same flow as AskHKBuyNum, using command hd and the sell flag.
		curRequest = ASK_HK_SALNUM;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sCode +"\0"+
			sSide +"\0"+
			"\0"+
			"\0"+
			"\0"+
			sRealHQ +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("hd", sBody,0);
		
		boolean autoFresh = bAutoRefresh;
		if(!isAutoUpdateTime())
		{
			autoFresh = false;
		}
		
		if(autoFresh)
		{
			// Shares hasSellDoAutoRun with AskSalNum, so only one sell loop of either kind runs.
			if(!this.hasSellDoAutoRun)
			{
				this.tempBody = sBody;
				this.tocbl = tl;
				this.hasSellDoAutoRun = true;
				new Thread(){
					
					public void run()
					{
						while(hasSellDoAutoRun && isAutoUpdateTime())
						{
							if(curRequest == ASK_HK_SALNUM)
							{
								// Code hd is rebuilt from the shared tempBody on each pass.
								byte[] bSend = GetSendData("hd", tempBody,0);
								SendData(bSend, tocbl);
								try {
									Thread.sleep(AppInfo.updatePreTime*1000);
								} catch (InterruptedException e) {
								}
							}
						}
					}
				}.start();
			}
		}
		else
		{
			SendData(bSend, tl);
		}
	}
	
	/**
	 * H 买卖委托
	 * @param nExchangePlaceCode：交易市场号
	 * @param sUser：资金帐号
	 * @param sPass：交易密码
	 * @param sCode：证券代码
	 * @param sSide：委托方向
	 * @param sOrderPrice：委托价格
	 * @param sOrderQty：委托数量
	 * @param sTradeType：交易类型
	 * @param sOrderID:委托编号
	 * @param tl
	 */
	public void AskHKBuySal(int nExchangePlaceCode,String sUser,String sPass,String sCode,String sSide,String sOrderPrice,String sOrderQty,String sTradeType,String sOrderID,TradeOperCallBackListener tl)
	{
		// Price comes before quantity here, the reverse of AskBuySal's order. The last field is an
		// order id.
		curRequest = ASK_HK_TREADE_ORDER;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sCode +"\0"+
			sSide +"\0"+
			sOrderPrice +"\0"+
			sOrderQty +"\0"+
			sTradeType +"\0"+
			sOrderID +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("h1", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * h i 融资融券委托~
	 * @param nExchangePlaceCode：交易市场号
	 * @param sUser：资金帐号
	 * @param sPass：交易密码
	 * @param sCode：证券代码
	 * @param sSide：委托方向
	 * @param sOrderPrice：委托价格
	 * @param sOrderQty：委托数量
	 * @param sTradeType：交易类型
	 * @param sOrderID:委托编号
	 * @param tl
	 */
	public void AskHKMarginBalance(int nExchangePlaceCode,String sUser,String sPass,String sCode,String sSide,String sOrderPrice,String sOrderQty,String sTradeType,String sOrderID,TradeOperCallBackListener tl)
	{
		// Sets the literal 0x4002 rather than a named constant. The body has the same layout as
		// AskHKBuySal and goes out under command hi.
		curRequest = 0x4002;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sCode +"\0"+
			sSide +"\0"+
			sOrderPrice +"\0"+
			sOrderQty +"\0"+
			sTradeType +"\0"+
			sOrderID +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("hi", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * H 公开认购列表 IPO ~
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKIPOList(int nExchangePlaceCode,String sUser,String sPass,String sStartDate,String sEndDate,int nRecCount,TradeOperCallBackListener tl)
	{
		// Command he with a date range. nRecCount pages the list.
		curRequest = ASK_HK_IPOLIST;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sStartDate +"\0"+
			sEndDate +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("he", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**H 我的IPO列表~
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKMyIPOList(int nExchangePlaceCode,String sUser,String sPass,int nRecCount,TradeOperCallBackListener tl)
	{
		// Command hf with no extra fields.
		curRequest = ASK_HK_MYIPOLIST;
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			"\001";
		
		byte[] bSend = GetSendData("hf", sBody,nRecCount);
		SendData(bSend, tl);
	}
	
	/**H 单笔IPO~
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKSingleIPOList(int nExchangePlaceCode,String sUser,String sPass,String sCode,TradeOperCallBackListener tl)
	{
		// Sets curRequest to ASK_HK_PREIPOLIST and sends a single stock code under command hg.
		curRequest = ASK_HK_PREIPOLIST;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sCode +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("hg", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * h h 修改密码~
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKModifyPassword(int nExchangePlaceCode,String sUser,String sPass,String sLPass,String sNLPass,String sTPass,String sNTPass,TradeOperCallBackListener tl)
	{
		// Four password fields follow the account password. All of them go in the encrypted body.
		curRequest = ASK_HK_MODIFY_PASSWORD;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sLPass +"\0"+
			sNLPass +"\0"+
			sTPass +"\0"+
			sNTPass +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("hh", sBody,0);
		SendData(bSend, tl);
	}
	
	/**
	 * H 设置~
	 * @param nExchangePlaceCode：交易市场
	 * @param sUser：资金账号
	 * @param sPass：交易密码
	 * @param tl
	 */
	public void AskHKSetSetting(int nExchangePlaceCode,String sUser,String sPass,String sKey,String sNvalue,TradeOperCallBackListener tl)
	{
		// Sends a key and a new value under command 83.
		curRequest = ASK_HK_SET_SETTING;
		
		String sBody = 
			nExchangePlaceCode + "\0"+
			sUser +"\0"+
			sPass+"\0"+
			sKey +"\0"+
			sNvalue +"\0"+
			"\001";
		
		byte[] bSend = GetSendData("83", sBody,0);
		SendData(bSend, tl);
	}
	
	
	
	/**
	 * 查询股东帐户、资金帐号、绑定状态
	 * @param anExchangePlaceCode 交易市场
	 * @param astrUser 客户号
	 * @param astrPass 交易密码
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskTestQueryAccount(int anExchangePlaceCode,String astrUser,String astrPass,int anCurrentRequest,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// The caller supplies the value for curRequest, so it picks which id this command 49 reply
		// is matched to.
		curRequest = anCurrentRequest;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrUser +"\0" +
			astrPass+"\0"+	
			"\001";
			         
		byte[] a_byteSendArray = GetSendData("49", a_strBody,0);
		
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}

	/**
	 * 刷新银行帐号
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 客户号
	 * @param astrPass 交易密码
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskRefreshBankInfo(int anExchangePlaceCode,String astrAccountNo,String astrPass,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// Same command 49 and body as AskTestQueryAccount, but curRequest is fixed to
		// ASK_REFRESH_BANKINFO.
		curRequest = ASK_REFRESH_BANKINFO;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPass +"\0"+	
			"\001";
			         
		byte[] a_byteSendArray = GetSendData("49", a_strBody,0);
		
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}

	/**
	 * 资金账户间转账
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 客户号
	 * @param astrPass 交易密码
	 * @param astrOutFundID 转出资金账户
	 * @param astrInFundID 转入资金账户
	 * @param astrOutPasswrod 转出证券交易密码
	 * @param astrInPassword 转入证券交易密码
	 * @param astrCurrencyType 币种
	 * @param astrOccurBalance 转账金额
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskZZ(int anExchangePlaceCode,String astrAccountNo,String astrPass,String astrOutFundID,String astrInFundID,
			String astrOutPasswrod,String astrInPassword,String astrCurrencyType,String astrOccurBalance,
			TradeOperCallBackListener aTradeOpenCallBack)
	{
		// Nine fields, both accounts' passwords among them, then one empty field before the
		// terminator.
		curRequest = ASK_ZZ;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPass +"\0"+	
			astrOutFundID +"\0"+	
			astrInFundID +"\0"+	
			astrOutPasswrod +"\0"+	
			astrInPassword +"\0"+	
			astrCurrencyType +"\0"+	
			astrOccurBalance +"\0"+	
			"\0"+	
			"\001";
		         
		byte[] a_byteSendArray = GetSendData("50", a_strBody,0);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}

	/**
	 * 资金划转
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 客户号
	 * @param astrPass 交易密码
	 * @param astrOccurBalance 借用金额
	 * @param astrCurrencyType 币种
	 * @param astrAccounts 转入资金账户
	 * @param astrAccountPassword 转入交易密码
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskGJ(int anExchangePlaceCode,String astrAccountNo,String astrPass,String astrOccurBalance,String astrCurrencyType,
			String astrAccounts,String astrAccountPassword,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// Command 51 with the amount and currency before the target account and its password.
		curRequest = ASK_GJ;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPass +"\0"+	
			astrOccurBalance +"\0"+	
			astrCurrencyType +"\0"+	
			astrAccounts +"\0"+	
			astrAccountPassword +"\0"+	
			"\001";
		         
		byte[] a_byteSendArray = GetSendData("51", a_strBody,0);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * 回购委托
	 * @param astrExchangePlaceCode 交易市场
	 * @param astrAccountNo 证券账号
	 * @param astrPassword 交易密码
	 * @param astrSymbol 证券代码
	 * @param astrSide 委托方向
	 * @param astrOrderQty 委托数量
	 * @param astrGotoFlag 委托类别
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskBuyBackOrder(String astrExchangePlaceCode,String astrAccountNo,String astrPassword,
			String astrSymbol,String astrSide,String astrGotoFlag,String astrOrderQty,String astrOrderNo,
			String astrEndDate,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// The parameters list astrGotoFlag before astrOrderQty, but the body writes the quantity
		// first. Callers match the parameter order, and the server sees the body order.
		curRequest = ASK_BUYBACK_ORDER;
		
		String a_strBody = 	
			astrExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			astrSymbol +"\0"+	
			astrSide +"\0"+	
			astrOrderQty +"\0"+	
			astrGotoFlag +"\0"+	
			astrOrderNo +"\0"+	
			astrEndDate +"\0"+	
			"\001";
		         
		// The market arrives here as a String, not an int as in the other methods.
		byte[] a_byteSendArray = GetSendData("z1", a_strBody,0);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * 回购品种查询
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 证券账号
	 * @param astrPassword 交易密码
	 * @param anMarketCode 查询类型
	 * @param astrSymbol 证券代码
	 * @param anCurPage 当前页
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskQueryProductRequest(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			String anMarketCode,String astrSymbol,int anCurRequest,int anCurPage,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// curRequest comes from the caller. anMarketCode is written twice, as the fourth and the
		// sixth field.
		curRequest = anCurRequest;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			anMarketCode +"\0"+
			astrSymbol +"\0"+	
			anMarketCode +"\0"+
			"\001";
		         
		byte[] a_byteSendArray = GetSendData("z2", a_strBody,anCurPage);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * 回购未到期前提前了解
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 证券账号
	 * @param astrPassword 交易密码
	 * @param astrSymbol 证券代码
	 * @param astrQryFlag 查询类别
	 * @param astrTodayQryFlag 查询当日委托
	 * @param anCurPage 当前页
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskBuyBackUndueResult(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			String astrSymbol,String astrQryFlag,String astrTodayQryFlag,int anCurRequest,int anCurPage,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// The caller's anCurRequest again chooses curRequest. The two flag fields follow the
		// symbol.
		curRequest = anCurRequest;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			astrSymbol +"\0"+	
			astrQryFlag +"\0"+	
			astrTodayQryFlag +"\0"+	
			"\001";
		         
		byte[] a_byteSendArray = GetSendData("z3", a_strBody,anCurPage);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * 回购委托撤销
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 证券账号
	 * @param astrPassword 交易密码
	 * @param astrOrderNo 委托序号
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskBuyBackStop(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			String astrOrderNo,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// Sets curRequest to ASK_BUYBACK_ORDER while sending command z4 with the order number.
		curRequest = ASK_BUYBACK_ORDER;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			astrOrderNo +"\0"+		
			"\001";
		         
		byte[] a_byteSendArray = GetSendData("z4", a_strBody,0);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * 回购当日清算
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 证券账号
	 * @param astrPassword 交易密码
	 * @param astrSymbol 证券代码
	 * @param astrCancelFlag 是否允许撤单
	 * @param anCurPage 当前页
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskBuyBackCurResult(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			String astrSymbol,String astrCancelFlag,int anCurPage,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// Command z5. The cancel-flag field follows the symbol.
		curRequest = ASK_BUYBACK_QUERY_CUR_RESULT;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			astrSymbol +"\0"+	
			astrCancelFlag +"\0"+	
			"\001";
		         
		byte[] a_byteSendArray = GetSendData("z5", a_strBody,anCurPage);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * 回购历史清算
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 证券账号
	 * @param astrPassword 交易密码
	 * @param astrSymbol 证券代码
	 * @param astrStartDate 历史结果开始日期
	 * @param astrEndDate 历史结果结束日期
	 * @param anCurPage 当前页
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskBuyBackHistroyResult(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			String astrSymbol,String astrStartDate,String astrEndDate,int anCurPage,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// Command z6 with a start and end date, paged through the header.
		curRequest = ASK_BUYBACK_QUERY_HISTROY_RESULT;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			astrSymbol +"\0"+	
			astrStartDate +"\0"+	
			astrEndDate +"\0"+	
			"\001";
		         
		byte[] a_byteSendArray = GetSendData("z6", a_strBody,anCurPage);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * 回购查询历史成交指定品种
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 证券账号
	 * @param astrPassword 交易密码
	 * @param astrSymbol 证券代码
	 * @param astrStartDate 历史结果开始日期
	 * @param astrEndDate 历史结果结束日期
	 * @param anCurPage 当前页
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskBuyBackHistroyDealResult(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			String astrSymbol,String astrStartDate,String astrEndDate,int anCurPage,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// The literal 0x2010 equals ASK_BUYBACK_HISTROY_DEAL_PRODUCT_INFO. Apart from that and
		// command z7, the body matches AskBuyBackHistroyResult's.
		curRequest = 0x2010;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			astrSymbol +"\0"+	
			astrStartDate +"\0"+	
			astrEndDate +"\0"+	
			"\001";
		         
		byte[] a_byteSendArray = GetSendData("z7", a_strBody,anCurPage);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * 回购最大可买查询
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 证券账号
	 * @param astrPassword 交易密码
	 * @param astrMarketCode 市场代码
	 * @param astrStockAccount  股东代码
	 * @param astrSymbol 证券代码
	 * @param astrPrice 价格
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void AskProductMaxBuyRequest(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			String astrMarketCode,String astrStockAccount,String astrSymbol,String astrPrice,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// Command z9. An empty field follows the price before the terminator.
		curRequest = ASK_BUYBACK_PRODUCT_MAX_BUY;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			astrMarketCode +"\0"+	
			astrStockAccount +"\0"+	
			astrSymbol +"\0"+			
			astrPrice +"\0"+	
			"\0"+								
			"\001";
		         
		byte[] a_byteSendArray = GetSendData("z9", a_strBody,0);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * Runs when the error box from receiveData calls back. It frees the trade view if one exists,
	 * clears the HK login flag and reopens the trade view, so the user starts a fresh login.
	 */
	@Override
	public void onCallBack(Object obj)
	{
		if(AppInfo.mView.tView!=null)
			AppInfo.mView.tView.freeAll();
		AppInfo.hasHKLogin = false;		
		AppInfo.mView.callTradeView();
	}
	
	/**
	 * 风险告知书 / 退市整理期风险提示请求
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 账号
	 * @param astrPassword 交易密码
	 * @param risk 是否请求风险告知书
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void askBoardInfo(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			boolean risk,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// One method serves two requests. risk picks both curRequest and the fifth field's text;
		// the fourth field is the same constant in both cases.
		curRequest = risk ? ASK_RISK_INFO : ASK_DELISTING_INFO;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			"ZSZQ" +"\0"+
			(risk ? "JSGF" : "TSZLB") + "\0"+	
			"\001";
		
		byte[] a_byteSendArray = GetSendData("s2", a_strBody,0);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * 追踪委托书请求
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 账号
	 * @param astrPassword 交易密码
	 * @param risk 选择 JSGF 或 TSZLB
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void askActionToTrack(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			boolean risk,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// Same fixed and risk-chosen fields as askBoardInfo, plus one more constant field, sent
		// under command s1.
		curRequest = ASK_ACTION_TO_TRACK;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			"ZSZQ" +"\0"+
			(risk ? "JSGF" : "TSZLB") +"\0"+ 
			"QDDZXY" +"\0"+					
			"\001";
		
		byte[] a_byteSendArray = GetSendData("s1", a_strBody,0);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	
	/**
	 * 手机校验命令
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 股东帐号
	 * @param astrPassword 股东密码
	 * @param number 手机
	 * @param authcode 验证码
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void askVerifyCellNumber(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			String number,String authcode,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// Sends the phone number and the code the user entered, under command 86.
		curRequest = ASK_VERIFY_CELLPHONE_NUMBER;
		
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			number +"\0"+	
			authcode +"\0"+	
			"\001";
		
		byte[] a_byteSendArray = GetSendData("86", a_strBody,0);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
	
	/**
	 * 获取短信校验码请求
	 * @param anExchangePlaceCode 交易市场
	 * @param astrAccountNo 股东帐号
	 * @param astrPassword 股东密码
	 * @param number 手机
	 * @param aTradeOpenCallBack 回调函数
	 */
	public void askMessageAuthCode(int anExchangePlaceCode,String astrAccountNo,String astrPassword,
			String number,TradeOperCallBackListener aTradeOpenCallBack)
	{
		// Same command 86 as askVerifyCellNumber, but the code field is left empty. Only
		// curRequest tells the two replies apart.
		curRequest = ASK_GET_MESSAGE_AUTHCODE;
	
		String a_strBody = 	
			anExchangePlaceCode + "\0"+
			astrAccountNo +"\0" +
			astrPassword +"\0"+	
			number +"\0"+	
			"\0"+	
			"\001";
		
		byte[] a_byteSendArray = GetSendData("86", a_strBody,0);
		SendData(a_byteSendArray, aTradeOpenCallBack);
	}
}
