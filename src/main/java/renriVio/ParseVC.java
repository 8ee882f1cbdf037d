/*
 * Fetches a configuration reply from one or more quote servers and copies its values into the
 * shared AppInfo settings. The constructor chooses which addresses to try. run() gives each
 * address its own PelveBex request, and a PageRD callback parses the reply: known tags go into
 * AppInfo fields, Market tags become MarketTime records, and the result is saved through Rms. A
 * 30-second Timer either flips the gateway mode and restarts once, or cancels and shows an error.
 * Callbacks, the timer thread and the caller share firstData, first, isCanceled and the retry
 * count; reply handling locks on this instance.
 */
package renriVio;

import app.AppInfo;
import app.InfoPanel;
import app.WaitView;

import gui.Gui;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import pelvebex.HttpTools;
import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import talriria.MarketTime;

import tools.Rms;
import tools.StringTools;

import view.MainView;
import view.SystemView;

import wml.WmlParser;

public class ParseVC implements Runnable {

	WmlParser parser;
	String tag;
	/**
	 * Static and reset to true by every constructor; set to false once a reply containing SevList
	 * is handled, so later replies from the other servers are ignored.
	 */
	public static boolean firstData = true; //第一次接收到 数据
	
	private int count;
	public String curUrl;
	private int length;
	
	ParseVC instance;

	TimerTask task;
	
	Timer timer;
	/**
	 * True for the first timeout round; Task clears it before reconnecting, so the next timeout
	 * gives up; getData sets it back to true.
	 */
	boolean first=true;

	private Random random = new Random();
	/**
	 * getData matches tags by position in this array, so inserting a name in the middle shifts
	 * every index the if-chain relies on.
	 */
	String[] tagName = { "Update", "UpdateUrl", "SevLstVer", "CodeVer",
			"Quote", "Trade", "Info2", "F10", "HaveMine", "Mine", "BetimesInfo",
			"Friend", "Help", "Advisor", "Newone", "TableInfo", "ContactUs",
			"UserSelAccess", "Branch", "RTComment", "Video", "WapSite",
			"School", "Education", "Activate", "AuthLongin", "RegHelp",
			"NewsFlash", "MaDeng","Wap2Site", "SyncTime", "CM", "CT", "CU" ,"AuthFalg","ConnectionType",
			"CatRegisterInfo","HKTrade","HKNotice","BShares"};

	String marketTag = "Market";

	public boolean ifFirst = true;
	
	/**
	 * canel 和收到的数据搭载一个线程需要做同步
	 * */
	private boolean isCanceled=false;
	
	
	//失败数量 
	private int m_nRetryIndex = 0;
	/**
	 * Set when a SevList start tag is parsed; receiveData uses it to tell a usable reply from one
	 * that needs a retry.
	 */
	private boolean m_bIsMylist = false;
	
	WaitView  wView;
	/**
	 * Rows of {name, url}; only the url column is used to build requests.
	 */
	public String[][] QuoteUrls;
	/**
	 * One request object per address slot; slots beyond the working list stay null, and stop()
	 * skips them.
	 */
	PelveBex[] ne;
	SystemView sView;

	/**
	 * Builds the working address list that run() walks, and stores the calling view so later
	 * errors and saves go to the right screen.
	 */
	public ParseVC(Gui view,String[][] QuoteUrls) {
		
		if(view instanceof WaitView)
			wView = (WaitView)view;
		else if(view instanceof SystemView)
			sView = (SystemView)view;
		firstData = true;
		first = true;
		this.QuoteUrls = QuoteUrls;
		String[][] QuoteUrlsT;
		int index = 0;
		// With no list supplied, five built-in defaults are installed globally in AppInfo and all
		// five are tried.
		if(QuoteUrls == null || QuoteUrls.length <= 0){
			AppInfo.QuoteUrls = new String[5][2];
			// 深圳移动
			AppInfo.QuoteUrls[0][0] = "深圳移动";
			AppInfo.QuoteUrls[0][1] = "http://203.0.113.1:8888/v2cnservice";
			// 北京移动
			AppInfo.QuoteUrls[1][0] = "北京移动";
			AppInfo.QuoteUrls[1][1] = "http://203.0.113.2:8888/v2cnservice";
			// 深圳联通
			AppInfo.QuoteUrls[2][0] = "深圳联通";
			AppInfo.QuoteUrls[2][1] = "http://203.0.113.3:8888/v2cnservice";
			// 深圳电信
			AppInfo.QuoteUrls[3][0] = "深圳电信";
			AppInfo.QuoteUrls[3][1] = "http://203.0.113.4:8888/v2cnservice";
			// 上海移动
			AppInfo.QuoteUrls[4][0] = "上海移动";
			AppInfo.QuoteUrls[4][1] = "http://203.0.113.5:8888/v2cnservice";
			this.ne = new PelveBex[5];
			this.QuoteUrls = AppInfo.QuoteUrls;
			
		}else{
			int len = QuoteUrls.length;
			//1,第一步只挑选一台，效率提高
			if(wView!=null&&AppInfo.autoTestNetSPeed==0){
				
				// Finds the row whose url equals AppInfo.netStation; if none matches, temIndex
				// stays 0, so the name comes from row 0 while the url is still netStation.
				int temIndex =0;
				for(int i=0;i<len;i++){
					if(AppInfo.netStation.equals(QuoteUrls[i][1])){
						temIndex=i;
						break;
					}
				}
				// A single-entry list, so only the remembered station is contacted.
				QuoteUrlsT = new String[1][2];
				QuoteUrlsT[0][0] = AppInfo.QuoteUrls[temIndex][0];
				QuoteUrlsT[0][1] = AppInfo.netStation;
				System.out.println(QuoteUrlsT[0][0]+":"+QuoteUrlsT[0][1]);
				this.ne = new PelveBex[1];
				this.QuoteUrls = QuoteUrlsT;
			}
			
			//2，第2步之后得每次随机取2个加上AppInfo的一个;
			else if(len>3){
				// With more than three addresses, two are chosen at random, excluding netStation,
				// and netStation fills the third slot. Example: A,B,C,D,E with netStation C gives
				// A,B,D,E; picking D leaves A,B,E; picking B gives the final list D,B,C.
				String[][] QuoteUrlsTT = delSameItem(QuoteUrls,AppInfo.netStation);
				int temLen = QuoteUrlsTT.length;
				QuoteUrlsT = new String[3][2];
				int randomInt=random.nextInt(temLen);
				QuoteUrlsT[index]=QuoteUrlsTT[randomInt];
				QuoteUrlsTT=delSameItem(QuoteUrlsTT,QuoteUrlsT[index][1]);
				index++;
				temLen = QuoteUrlsTT.length;
				randomInt=random.nextInt(temLen);
				QuoteUrlsT[index]=QuoteUrlsTT[randomInt];

				//如果 在队列中没有，就把第一个放进去;
				
				int temIndex =0;
				for(int i=0;i<len;i++){
					if(AppInfo.netStation.equals(QuoteUrls[i][1])){
						temIndex=i;
						break;
					}
				}
				// The last slot (index 2) is always reserved for the remembered station.
				index = QuoteUrlsT.length-1;
				QuoteUrlsT[index][0] = AppInfo.QuoteUrls[temIndex][0];
				QuoteUrlsT[index][1] = AppInfo.netStation;
				this.QuoteUrls = QuoteUrlsT;
			}

			// Sized by the original list length, which is never smaller than the working list (1,
			// 3 or len), so run() never indexes past the end.
			this.ne = new PelveBex[len];
		}
		
		
		
	}
	
	
	
	/**从数组中删除与指定地址相同的项*/
	private String[][] delSameItem(String[][] srcSS,String delurl){
		if(srcSS!=null){
			
			Vector vecS = new Vector();
			for(int i=0;i<srcSS.length;i++){
				if(!delurl.equals(srcSS[i][1])){
					vecS.addElement(srcSS[i]);
				}
			}
			// The [n][2] rows allocated here are replaced by copyInto with the original row
			// references.
			String[][] resultURL= new String[vecS.size()][2];
			vecS.copyInto(resultURL);
			return resultURL;
		}
		return null;
	}
	

	public void run() {
		try {
			// each round has its timer: the first one's reconnects, the second one's gives up
			timer = new Timer();
			task = new Task();
			timer.schedule(task, 30 * 1000);

			for (int i = 0; i < QuoteUrls.length; i++) {

				ne[i] = new PelveBex();

				int index = QuoteUrls[i][1].indexOf(":", 5);
				String url = QuoteUrls[i][1].substring(0,
						index);
				String station = url;
				url = url + ":8889" + "/v2bin?";

				// Sends the stored SevLstVer and CodeVer values; a reply can update both through
				// getData.
				String temp = "ver=AD010" + "&" + "SevLstVer=" + AppInfo.m_VCid + "&" + "CodeVer="
				+ AppInfo.m_ICid + "&custom=1234";
				byte[] bSend = temp.getBytes();
				
				// The host part is handed to PageRD so the reply can say which server answered.
				PelveBexItem Nitem1 = new PelveBexItem(new PageRD(station), url,
						bSend, false);	//不分片 false
				// The mode follows m_bGprsMode, which Task toggles between rounds and the
				// ConnectionType tag can set.
				if (AppInfo.m_bGprsMode == 1) {
					ne[i].setWapGateway(true);
				} else {
					ne[i].setWapGateway(false);
				}

				ne[i].setPelveBexItem(Nitem1);
				
			}
			isCanceled = false;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops the current requests and reruns on a new thread; that run replaces timer and task with
	 * fresh ones.
	 */
	private void reconn() {
	    stop();
	    
		Thread t = new Thread(this);
		t.start();
	
	 }

	
	
	
	
	/**
	 * Setting AppInfo.ifCancel makes receiveData drop any reply that arrives later; the pending
	 * timeout is cancelled too.
	 */
	public void canel() {
			AppInfo.ifCancel = true;
			stop();
			if(task!=null){
				task.cancel();
			}
			if(timer!=null){
				timer.cancel();
			}
	}

	private void stop() {
		if (ne != null) {
			for (int i = 0; i < ne.length; i++) {
				if (ne[i] != null) {
					// The item is detached before stop(), so the request object no longer holds
					// this round's callback.
					ne[i].setPelveBexItem(null);
					ne[i].stop();
				}
			}
			isCanceled = true;
		}
	}

	/**
	 * Reissues all requests on the calling thread. Resetting first gives the new round another
	 * reconnect-on-timeout chance.
	 */
	public void getData() {
		first = true;
		run();
	}
	
	// 网络请求成功后，进行分析字节流
	public void parserStruct(byte[] data) {

		if (data != null) {
			try {
				AppInfo.initSteps[1] = true;
				parser = new WmlParser(data.length);
				parser.setInput(new ByteArrayInputStream(data), "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != parser.END_DOCUMENT) {
					if (eventType == parser.START_DOCUMENT) {
					} else if (eventType == parser.START_TAG) {
						tag = parser.getName();
						if(tag.equals("SevList")){
							m_bIsMylist = true;
						}
						// Market attributes default to ""; a missing one makes parseInt throw,
						// which ends the parse silently and skips saveRms.
						if (tag.equals(marketTag)) {
							int num = parser.getAttributeCount();

							String fo = "";
							String fc = "";
							String ms = "";
							String mId = "";
							String so = "";
							String sc = "";
							for (int i = 0; i < num; i++) {
								String name = parser.getAttributeName(i);
								String value = parser.getAttributeValue(i);
								if (name.equals("firstopen")) {
									fo = value;
								} else if (name.equals("firstclose")) {
									fc = value;
								} else if (name.equals("id")) {
									mId = value;
								} else if (name.equals("midscale")) {
									ms = value;
								} else if (name.equals("secondopen")) {
									so = value;
								} else if (name.equals("secondclose")) {
									sc = value;
								}
							}
							MarketTime mt = new MarketTime(Integer
									.parseInt(mId), Integer.parseInt(fo),
									Integer.parseInt(fc), Integer.parseInt(ms),
									Integer.parseInt(so), Integer.parseInt(sc));
							// Keeps the largest maxMinCount over all markets seen.
							AppInfo.MaxMinCount = Math.max(AppInfo.MaxMinCount,
									mt.maxMinCount);
							AppInfo.marketTimeVec.addElement(mt);
						}

					} else if (eventType == parser.END_TAG) { // there may be
						// <br/>
						if (parser.getName().equals("br")) {
							// After an end tag named br, one extra event is consumed before the
							// normal next().
							eventType = parser.next();
						}

					} else if (eventType == parser.TEXT) {
						// Blank text is skipped; next() is called before continue because the
						// loop's own next() is bypassed.
						String s = parser.getText().trim();
						if (s.equals("br") || s.equals("\n") || s.equals("\n\n")
							|| s.equals("") || s.equals(null)) {
							// nothing
							eventType = parser.next();
							continue;
						}
						getData(tag, s);
						tag = "";
					}
					eventType = parser.next();

				}

				// Reached only if the whole document parsed without an exception.
				saveRms();

			} catch (Exception e) {
			}
		} 
	}

	/**
	 * Copies one tag's text into its AppInfo field; names not in tagName change nothing.
	 */
	private void getData(String name, String text) {
		if (name.equals(tagName[0])) { // 测试版本号

			AppInfo.appUpdate = text;
		} else if (name.equals(tagName[1])) { // 更新地址
			AppInfo.appUpdateUrl = text;

		} else if (name.equals(tagName[2])) { // 表改版本
			AppInfo.m_VCid = text;
		} else if (name.equals(tagName[3])) {// 代码版本
			AppInfo.m_ICid = text;
		} else if (name.equals(tagName[4])) {// 行情
			AppInfo.m_sQuoteUrl = text;
			// The result is read as rows, with [i][0] as the name and [i][1] as the url.
			AppInfo.QuoteUrls = StringTools.split(AppInfo.m_sQuoteUrl,",","|");
			if(curUrl!=null){
				AppInfo.hashQuoteUrls.clear();
				for (int i = 0; i < AppInfo.QuoteUrls.length; i++) {
					String temp= AppInfo.QuoteUrls[i][1];
					
					AppInfo.hashQuoteUrls.put(AppInfo.QuoteUrls[i][1], AppInfo.QuoteUrls[i][0]);
					if(temp.indexOf(curUrl.trim())>-1){
						AppInfo.netStation = AppInfo.QuoteUrls[i][1];  	//我们要得到的是可以 连接的 地址;
					}
				}
			}
		} else if (name.equals(tagName[5])) {// 交易
			// A trailing "/" is added so paths can be appended directly.
			AppInfo.m_sTradeUrl = (text != null && !text.trim().endsWith("/") ? text.trim() + "/"
					: text);
		} else if (name.equals(tagName[6])) {// 信息
			AppInfo.m_sInfoUrl = text;
		} else if (name.equals(tagName[7])) {// F10
			AppInfo.m_sF10Url = text;
		} else if (name.equals(tagName[8])) {// 我的
			AppInfo.m_sHaveMineUrl = text;
		} else if (name.equals(tagName[9])) {// 设置
			AppInfo.m_sMineUlr = text;
		} else if (name.equals(tagName[10])) {// 资讯
			AppInfo.m_sBetimesInfoUrl = text;
		} else if (name.equals(tagName[11])) {// 热门资讯
			AppInfo.m_sFriendUrl = text;
		} else if (name.equals(tagName[12])) {// 帮助
			AppInfo.m_sHelpUrl = text;
		} else if (name.equals(tagName[13])) {// 精彩专家
			AppInfo.m_sAdvisorUrl = text;
		} else if (name.equals(tagName[14])) {// 全新功能
			AppInfo.m_sNewoneUrl = text;
		} else if (name.equals(tagName[15])) {// 股票初始代码
			AppInfo.m_sTableInfoUrl = text;
		} else if (name.equals(tagName[16])) {// 联系我们
			AppInfo.m_sContactUs = text;
		} else if (name.equals(tagName[17])) {// 设置接入点
			AppInfo.m_sUserSelAccess = text;
		} else if (name.equals(tagName[18])) {// 营业部地址
			AppInfo.m_sBranch = text;
		} else if (name.equals(tagName[19])) {// 实时评论
			AppInfo.m_sRTComment = text;
		} else if (name.equals(tagName[20])) {// 投教录像
			AppInfo.m_sVideo = text;
		} else if (name.equals(tagName[21])) {// 手机门户
			AppInfo.m_sWapSite = text;
		} else if (name.equals(tagName[22])) {// 投教学校
			AppInfo.m_sSchool = text;
		} else if (name.equals(tagName[23])) {// 教育投资
			AppInfo.m_sEducation = text;
		} else if (name.equals(tagName[24])) {// 注册地址
			AppInfo.m_sReg = text;
			// The trailing "?" lets query parameters be appended directly; the same holds for
			// m_sLogin below.
			if (!AppInfo.m_sReg.endsWith("?")) {
				AppInfo.m_sReg += "?";
			}
		} else if (name.equals(tagName[25])) {// 登录地址
			AppInfo.m_sLogin = text;
			if (!AppInfo.m_sLogin.endsWith("?")) {
				AppInfo.m_sLogin += "?";
			}
		} else if (name.equals(tagName[26])) {// 注册帮助地址
			AppInfo.m_sRegHelp = text;
		} else if (name.equals(tagName[27])) {// 股票快讯地址
			AppInfo.m_sNewsFlash = text;
		} else if (name.equals(tagName[28])) {// 马灯地址
			AppInfo.m_sMaDeng = text;
		} else if (name.equals(tagName[29])) {// DSP门户2 地址
			AppInfo.m_sWap2 = text;
		}else if (name.equals(tagName[30])) {// 同步时间
			// 格式 yyyyMMddHHmmss
			if (text != null && text.length() == 14) {
				try {
					Calendar calendar = Calendar.getInstance();
					int h = calendar.get(Calendar.HOUR_OF_DAY);
					int m = calendar.get(Calendar.MINUTE);
					int s = calendar.get(Calendar.SECOND);
					
					// The text is read as yyyyMMddHHmmss.
					AppInfo.m_curYear = text.substring(0, 4);
					AppInfo.m_curMonth = text.substring(4, 6);
					AppInfo.m_curDay = text.substring(6, 8);
				
					int h1 = Integer.parseInt(text.substring(8, 10));
					int m1 = Integer.parseInt(text.substring(10, 12));
					int s1 = Integer.parseInt(text.substring(12, 14));

					// Offsets are measured from the local clock. Example: server time 10:05:30 and
					// local time 10:03:10 give a minute offset of 0*60+5-3=2 and a second offset
					// of (5-3)*60+30-10=140.
					AppInfo.m_iOffsetMinute = (h1 - h) * 60 + m1 - m;
					AppInfo.m_iOffsetSecond = (m1 - m) * 60 + s1 - s;
				} catch (Exception e) {
				}
			}
		} else if (name.equals(tagName[31])) {// 中国移动
			AppInfo.cm_number = text;
		} else if (name.equals(tagName[32])) {// 中国电信
			AppInfo.ct_number = text;
		} else if (name.equals(tagName[33])) {// 中国联通
			AppInfo.cu_number = text;
		} else if (name.equals(tagName[34])) {// 认证标识
			AppInfo.authFlag = text;
		}else if (name.equals(tagName[35])) {// 网络模式
			// Any value other than "wap" or "net" leaves the mode unchanged.
			if(text.equals("wap")){
				AppInfo.m_bGprsMode = 1;
			}else if(text.equals("net")){
				AppInfo.m_bGprsMode = 0;
			}
			
		}else if (name.equals(tagName[36])) {// 风险测评文件路径
			AppInfo.m_sCat = text;
		}else if (name.equals(tagName[37])) {// 港股WAP交易地址
			AppInfo.m_sTradeUrlHK = text;
		}else if (name.equals(tagName[38])) {// 港股【/相关信息/在线听股】
			AppInfo.m_sHKNotice = text;
		}else if (name.equals(tagName[39])) {// 同步和开卷有益的股票代码['BS12345','BS23456','SH600000','BH100000',..]
			AppInfo.bShare = StringTools.split(text,",");
		}

		fixUrl();
	}
	
	
	
	
	/**
	 * Has an empty body; getData calls it after every tag.
	 */
	void fixUrl(){
	}
	
	
	/**
	 * Callback for one server's request; it remembers that server's host so the reply can be
	 * traced back to it.
	 */
	private class PageRD implements ReceiveData {

		String sUrl;

		public PageRD(String sUrl) {
			this.sUrl = sUrl;
		}

		public void receiveData(byte[] bData) {
			// Locks the outer instance, so replies from several servers are handled one at a time
			// and firstData lets only one of them succeed.
			synchronized(ParseVC.this){
				curUrl=sUrl;
				ParseVC.this.length = bData.length;

				if (firstData&&!AppInfo.ifCancel) {
					// 如果有数据再进行解析，
					parserStruct(bData);
					
					// A reply without SevList is retried: failures one to four call getData and
					// bring the counter to 4, and the fifth failure gives up.
					if(!m_bIsMylist){
						if(m_nRetryIndex>3){
							canel();

							AppInfo.progressW = 0;
							AppInfo.ifShowPGS = false;
							AppInfo.ifCancel = true;
							if(sView!=null){
								sView.showErrorMsg();
							}else if(AppInfo.hasSelectOperator&&AppInfo.ifLoginSuccess){
								AppInfo.mView.CallSystemView();
							}else if(wView != null){
								wView.showErrorMsg();
							}
							
							AppInfo.mView.gView.msgBox.setMessage("网关错误请重试！");
							
						}else{
							getData();
							m_nRetryIndex++;
						}
					}else{
						// On success, clearing firstData blocks the other servers' replies, and
						// canel() stops them and the timer before the settings are saved.
						firstData = false;
						
						canel();
						if(wView != null){
							wView.saveSelectedOperator(AppInfo.curOperator);
							MainView.saveStateToRms();
						}else if(sView != null){
							sView.saveConfig();
							if(AppInfo.mView.tView!=null){
								AppInfo.mView.tView.freeAll();
								AppInfo.mView.tView = null;
							}
							
						}
						
						
					}
					

				}
			}
			
		}

		/**
		 * Timeouts, errors and cancels reported by the request are ignored here; the Timer task
		 * handles timeouts instead.
		 */
		public void timeOut() {
		}

		public void error() {
		}

		public void cancel() {
		}

	}
	
	
	/**
	 * Runs when a round's 30 seconds pass without being cancelled.
	 */
	private class Task extends TimerTask {
		public void run() {
			synchronized (this) {
				// On the second round it gives up unless a cancel already happened.
				if (!ParseVC.this.first) {
					if(!AppInfo.ifCancel) {
						canel();

						AppInfo.progressW = 0;
						AppInfo.ifShowPGS = false;
						AppInfo.ifCancel = true;
						if(sView!=null){
							sView.showErrorMsg();
						}else if(AppInfo.hasSelectOperator&&AppInfo.ifLoginSuccess){
							AppInfo.mView.CallSystemView();
						}else if(wView != null){
							wView.showErrorMsg();
						}
					}

				} else {// 超时后切换网络模式重连一次
					// Both the AppInfo mode and the HttpTools flag are flipped, so the next run's
					// setWapGateway and HttpTools agree; ifCancel is cleared so replies to the new
					// round are accepted.
					first = false;
					AppInfo.ifCancel = false;
					AppInfo.m_bGprsMode = (byte)(AppInfo.m_bGprsMode == 1? 0 : 1);
					HttpTools.isWapGateway = !HttpTools.isWapGateway;
				    reconn();
				}
			}
		}
	}
	
	/**
	 * Joins the settings with "|||" in this fixed order into one record of type 50, so code
	 * reading it back must use the same order; a null field is written as "null".
	 */
	private void saveRms(){
		try {
			String content="";
			content+=AppInfo.appUpdate+"|||";
			content+=AppInfo.appUpdateUrl+"|||";
			content+=AppInfo.m_VCid+"|||";
			content+=AppInfo.m_ICid+"|||";
			content+=AppInfo.m_sQuoteUrl+"|||";
			content+=AppInfo.m_sTradeUrl+"|||";
			content+=AppInfo.m_sInfoUrl+"|||";
			content+=AppInfo.m_sF10Url+"|||";
			content+=AppInfo.m_sHaveMineUrl+"|||";
			content+=AppInfo.m_sMineUlr+"|||";
			content+=AppInfo.m_sBetimesInfoUrl+"|||";
			content+=AppInfo.m_sFriendUrl+"|||";
			content+=AppInfo.m_sHelpUrl+"|||";
			content+=AppInfo.m_sAdvisorUrl+"|||";
			content+=AppInfo.m_sNewoneUrl+"|||";
			content+=AppInfo.m_sTableInfoUrl+"|||";
			content+=AppInfo.m_sContactUs+"|||";
			content+=AppInfo.m_sUserSelAccess+"|||";
			content+=AppInfo.m_sBranch+"|||";
			content+=AppInfo.m_sRTComment+"|||";
			content+=AppInfo.m_sVideo+"|||";
			content+=AppInfo.m_sWapSite+"|||";
			content+=AppInfo.m_sSchool+"|||";
			content+=AppInfo.m_sEducation+"|||";
			content+=AppInfo.m_sReg+"|||";
			content+=AppInfo.m_sLogin+"|||";
			content+=AppInfo.m_sRegHelp+"|||";
			content+=AppInfo.m_sNewsFlash+"|||";
			content+=AppInfo.m_sMaDeng+"|||";
			content+=AppInfo.m_sWap2+"|||";
			content+=AppInfo.cm_number+"|||";
			content+=AppInfo.ct_number+"|||";
			content+=AppInfo.cu_number+"|||";
			content+=AppInfo.authFlag+"|||";
			content+=AppInfo.m_sTradeUrlHK;

			Vector vector = new Vector(1);
			vector.addElement(content);
			Rms.getInstance().addRecordItem(vector, (byte) 50);

			//如果版本还没有更新，那么提示去更新;

					if(wView!=null){
						// Runs only when a WaitView started this. A value above 1 shows the
						// InfoPanel; otherwise the registration view opens. A non-numeric
						// appUpdate throws, and both steps are skipped.
						if (Integer.parseInt(AppInfo.appUpdate) > 1) {
							AppInfo.display.setCurrent(new InfoPanel());
						}else{
							AppInfo.progressW = 0;
							AppInfo.ifShowPGS = false;
							AppInfo.mView.showRegView();
						}
						
					}
				
		} catch (Exception e) {
		}
	}
}
