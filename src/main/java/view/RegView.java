/*
 * Runs the registration and activation screen. init builds either a one-click layout (nType 0) or
 * a manual phone-number layout (any other nType) inside a focus panel, and every button and
 * toolbar item reports back to onCallBack with an Integer event tag. One-click mode creates a
 * random id and texts it to the number of the current carrier. A Timer then fires LoginTask, which
 * posts the id to the registration URL and repeats the post on failure; manual mode posts the
 * typed number instead. Replies arrive in receiveData, where netType tells a stored-certificate
 * login apart from a registration. The flags isCanceled and isLogging, the timer and the retry
 * count are shared by these paths and by the cancel event.
 */
package view;

import android.util.Log;

import app.AppInfo;
import app.Stock;

import config.Config;

import dataStructure.DefHash;

import gui.Gui;
import gui.GuiButton;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextBox;
import gui.GuiTextEntry;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.BytesTools;
import tools.DrawTools;
import tools.FontTools;
import tools.Rms;
import tools.SMSTools;
import tools.XML;

import wml.GuiWapPage;

/**
 * Implements ReceiveData so that PelveBex can hand this view the replies, time-outs and errors for
 * the items it posts here.
 */
public class RegView extends Gui implements ReceiveData{
	
	private GuiLabel lPhone;
	private GuiTextBox lable1;
	private GuiTextBox lable2;
	private GuiTextBox lable3;
	private GuiTextEntry tPhone;
	private GuiButton bSms;
	private GuiButton bLogin;
	private GuiButton bDisclaimer;
	private GuiButton bHelp;
	private GuiFocusPanle fPanle;
	
	private GuiTextBox tbTag1;
	private GuiTextBox tbTag2;
	private GuiTextBox tbTag3;
	private LoginTask loginTask;
	
	GuiItem cancelItem;
	GuiItem quitItem;
	GuiItem helpItem;
	GuiComBox cBox1;
	GeneralView gView;
	
	/**
	 * retry counts the re-posts made after failed activation replies, and retryTime caps them.
	 * With 5 and a 10000 ms first delay, one-click waits 10 s, then makes up to five more attempts
	 * 2 s apart, six requests in all.
	 */
	private int retry = 0;
	private int retryTime = 5;
	private int delayTime = 10000;
	
	Timer timer;
	
	String sRegUrl = AppInfo.m_sReg;
	String sLoginUrl = AppInfo.m_sLogin;

	String sSend;
	public RegView(int x, int y, int w, int h)
	{
		super(x, y, w, h);
	}
	
	public void SetGeneralView(GeneralView g)
	{
		gView = g;
	}
	
	public void paint(Graphics g)
	{

		// The background is filled and the panel is painted over it; fPanle exists only after
		// init, so init must run before the first paint.
		DrawTools.FillRect(g, this.m_rect, 0xe7f3ff);
		fPanle.paint(g);
	}
	

	public boolean onKeyDown(short key)
	{
		// While a request is pending, keys are consumed (true is returned) without reaching the
		// panel, so no button can start a second request; the pen handlers below do the same.
		if(isLogging)
			return true;
		return fPanle.onKeyDown(key);
	}
	
	public boolean onPenDown(short x, short y)
	{
		if(isLogging)
			return true;
		return fPanle.onPenDown(x, y);
	}
	
	public boolean onPenMove(short x, short y)
	{
		if(isLogging)
			return true;
		return fPanle.onPenMove(x, y);
	}

	/**
	 * netType records which request is in flight so that receiveData, timeOut and error can read
	 * its outcome; it stays 0 until the first request.
	 */
	private final int NET_OPER_LOGIN = 1;
	private final int NET_OPER_RELOGIN = 2;
	private int netType = 0;
	
	public void Loging()
	{
		// Logs in with the saved credentials. The success flag and any queued item are cleared
		// before the query is built from the certificate and phone in Rms; either may be an empty
		// string if it was never stored.
		AppInfo.ifLoginSuccess = false;
		PelveBex.getInstance().setPelveBexItem(null);
		sSend = "certificate=" + getRegCertificate() + "&mobile=" + getRegPhone() + "&clientver=AD001";
		
		netType = NET_OPER_LOGIN;
		PelveBexItem item = new PelveBexItem(this, sLoginUrl,
				sSend.getBytes(), false);
		
		PelveBex.getInstance().setPelveBexItem(item);
		// Only m_bGprsMode 1 sends the request through the WAP gateway; any other value goes
		// direct.
		if(AppInfo.m_bGprsMode == 1)
			PelveBex.getInstance().setWapGateway(true);
		else
			PelveBex.getInstance().setWapGateway(false);
		
		PelveBex.getInstance().setPelveBexItem(item);
	}
	
	public static String getRegPhone()
	{
		// All records of type 32 are read and the first one is taken as the phone. The method
		// returns "" when there is no record or the first one is empty, so callers never receive
		// null.
		byte[][] sRec = Rms.getInstance().getItemAll((byte) 32);
		
		if(sRec != null && sRec.length > 0 && sRec[0].length > 0)
			return new String(sRec[0]);
		else
			return "";
	}
	
	public static void SaveRegPhone(String sPhone)
	{
		AppInfo.m_sPhone = sPhone;
		// Deleting before adding keeps at most one record of type 32, so the first-record read in
		// getRegPhone sees the latest value. The value is also copied into AppInfo.m_sPhone, which
		// timeOut and error test.
		Rms.getInstance().delRecordItem((byte) 32);
		Rms.getInstance().addRecordItem(sPhone.getBytes(), (byte) 32);
	}
	
	public static String getRegCertificate()
	{
		byte[][] sRec = Rms.getInstance().getItemAll((byte) 33);
		
		if(sRec != null && sRec.length > 0 && sRec[0].length > 0)
			return new String(sRec[0]);
		else
			return "";
	}
	
	public static void SaveRegCertificate(String sCertificate)
	{
		// Uses the same replace-then-add pattern under type 33 for the certificate that Loging
		// sends. Unlike SaveRegPhone, no copy is kept in AppInfo.
		Rms.getInstance().delRecordItem((byte) 33);
		Rms.getInstance().addRecordItem(sCertificate.getBytes(), (byte) 33);
	}
	
	MainView mainView;

	public void setMainView(MainView m)
	{
		mainView = m;
	}
	
	private void setWait(String sText)
	{
		// Shows the waiting state. The toolbar is emptied and gets only an exit item on the right,
		// and netWaitView shows the text with a cancel command that returns as EVENT_CANCEL.
		mainView.frist = true;
		
		gView.tBar.cleanLeftTools();
		gView.tBar.cleanRightTools();
		// Right-aligns the item against the toolbar: for a label 40 px wide and a right edge at
		// 240, x is 200.
		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("\u9000\u51fa");
        cancelItem = new GuiItem(
                x,
                gView.tBar.m_rect.m_nTop,
                FontTools.getFontWidth("\u9000\u51fa"),
                gView.tBar.m_rect.m_nHeight);
        cancelItem.setItem("\u9000\u51fa");
        cancelItem.setListener(this, new Integer(EVENT_EXIT));
        gView.setTBR(cancelItem);
		
		gView.netWaitView.setText(sText);
		gView.netWaitView.setShow(true);
		gView.netWaitView.addCommandCancel("\u53d6\u6d88", this, new Integer(EVENT_CANCEL));
		// serviceRepaints after repaints waits until painting is done, so the wait view is on
		// screen before the caller goes on, for example to schedule the timer.
		AppInfo.mCanvas.repaints();
		AppInfo.mCanvas.serviceRepaints();
	}
	
	public RegView GetThis()
	{
		return this;
	}
	
	int nType = 0;
	/**
	 * nType picks the layout that init builds and the request body that EVENT_LOGIN sends; the
	 * change shows only at the next init.
	 */
	public void setState(int n)
	{
		nType = n;
	}
	
	
	AnswerView answerView;
	public void init()
	{
		// Rebuilds the whole screen on every call. sendContent is reset to its default, the
		// disclaimer and answer views are dropped, and the panel and controls are recreated.
		sendContent = "zszq";
		disclaimerView = null;
		answerView = null;
		System.gc();
		
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		
		int xx  = 0;
		int yy  = 0;
		int ww  = 0;
		int hh  = 0;
		
		
		y = this.m_rect.m_nTop;
		// The panel height leaves one font line minus 4 below it: with a height of 300 and
		// fontHeight 16, h is 288.
		h = this.m_rect.m_nHeight - AppInfo.fontHeight + 4;
		x = this.m_rect.m_nLeft + 5;
		xx = x;
		yy = y;
		// hh starts at fontHeight+20, and the one-click intro box is four of these rows tall, e.g.
		// 36*4 = 144 with fontHeight 16.
		hh = AppInfo.fontHeight + 20;
		
		w = this.m_rect.m_nWidth;
		
		fPanle = new GuiFocusPanle(x - 5, y, w, h);
		fPanle.setBgColor(0xdff0fd);
		
		w = w - 30;
		
		ww = w;
		yy += 2;
		
		if(nType == 0)
		{
			lable1 = new GuiTextBox(xx, yy, ww, hh * 4);
			lable1.setData("\u4f7f\u7528\u672c\u8f6f\u4ef6\u9700\u8981\u6ce8\u518c\uff0c\u4f18\u5148\u63a8\u8350\u201c\u4e00\u952e\u6ce8\u518c\u201d\uff0c\u5982\u679c\u201c\u4e00\u952e\u6ce8\u518c\u201d\u4e0d\u6210\u529f\uff0c\u8bf7\u9009\u62e9\u201c\u624b\u5de5\u6ce8\u518c\u201d\u3002");
			lable1.SetShowScrollbar(false);
			lable1.setBgColor(0xdff0fd);
			lable1.setRectColor(0xe7f3ff);
			lable1.setEnable(false);

			fPanle.addItem(lable1);
			
			yy = lable1.m_rect.m_nBottom + 5;
			// After the intro box, button rows shrink to fontHeight+2 unless Config.ifSuperSize
			// keeps the +20 size.
			if(!Config.ifSuperSize)
			   hh = AppInfo.fontHeight + 2;
            else
               hh = AppInfo.fontHeight + 20;
		
			
			ww = FontTools.getFontWidth("\u4e00\u952e\u6ce8\u518c");
			bSms = new GuiButton(xx, yy, ww, hh);
			bSms.setLable("\u4e00\u952e\u6ce8\u518c");
			bSms.setListener(this, new Integer(EVENT_EXPRESS));
			bSms.setFocus(true);

			fPanle.addItem(bSms);
			// Buttons are stacked with a gap of two font lines, and each is as wide as its label
			// text.
			yy = bSms.m_rect.m_nBottom + AppInfo.fontHeight * 2;
			
			ww = FontTools.getFontWidth("\u624b\u5de5\u6ce8\u518c");
			bLogin = new GuiButton(xx, yy, ww, hh);
			bLogin.setLable("\u624b\u5de5\u6ce8\u518c");
			bLogin.setListener(this, new Integer(EVENT_MANUAL));
			bLogin.setFocus(false);

			fPanle.addItem(bLogin);
			yy = bLogin.m_rect.m_nBottom + AppInfo.fontHeight * 2;
			ww = FontTools.getFontWidth("\u514d\u8d23\u58f0\u660e");
			
			bDisclaimer = new GuiButton(xx, yy, ww, hh);
			bDisclaimer.setLable("\u514d\u8d23\u58f0\u660e");
			bDisclaimer.setListener(this, new Integer(EVENT_DISCLAIMER));
			bDisclaimer.setFocus(false);

			fPanle.addItem(bDisclaimer);
				
			ww = lable1.m_rect.m_nWidth;
			yy = bDisclaimer.m_rect.m_nBottom + 15;
				
			// hh is now the button-row height, so this box is three button rows tall, and its
			// width matches the intro box.
			lable2 = new GuiTextBox(xx, yy, ww, hh * 3);
			lable2.setData("\u4f7f\u7528\u793a\u4f8b\u667a\u6167\u7248\u8f6f\u4ef6\uff0c\u89c6\u540c\u5df2\u8ba4\u53ef\u201c\u514d\u8d23\u58f0\u660e\u201d\u5404\u6761\u6b3e\u3002");
			lable2.SetShowScrollbar(false);
			lable2.setBgColor(0xdff0fd);
			lable2.setRectColor(0xe7f3ff);
			lable2.setEnable(false);

			fPanle.addItem(lable2);

			x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("\u9000\u51fa");
	        quitItem = new GuiItem(
	                x,
	                gView.tBar.m_rect.m_nTop,
	                FontTools.getFontWidth("\u9000\u51fa"),
	                gView.tBar.m_rect.m_nHeight);
	        quitItem.setItem("\u9000\u51fa");
	        quitItem.setListener(this, new Integer(EVENT_EXIT));
	        
	        helpItem = new GuiItem(1, 1, 1, 1);
	        helpItem.setItem("\u5e2e  \u52a9");
	        helpItem.setListener(this, new Integer(EVENT_HELP));
		}
		else
		{
			tbTag1 = new GuiTextBox(xx, yy, ww, hh);
			tbTag1.setData("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff1a");
			tbTag1.SetShowScrollbar(false);
			tbTag1.setBgColor(0xdff0fd);
			tbTag1.setRectColor(0xdff0fd);
			tbTag1.setStringColor(0xff000000);
			tbTag1.setEnable(false);

			fPanle.addItem(tbTag1);
			
			yy = tbTag1.m_rect.m_nBottom + 5;
			tPhone = new GuiTextEntry(xx, yy, ww, hh);
			// The phone entry takes gView's change code and is limited to 11; EVENT_LOGIN reads
			// its value through getMessage.
			tPhone.setInputType(10002);
			tPhone.setChangeCode(gView.m_ChangeCode);
			tPhone.setNumberLimitation(11);
			tPhone.setFocus(true);
			fPanle.addItem(tPhone);
			

			
			yy = tPhone.m_rect.m_nBottom + 5;
			ww = FontTools.getFontWidth("\u767b\u5f55");
 			bLogin = new GuiButton(xx, yy, ww, hh);
			bLogin.setLable("\u767b\u5f55");
			bLogin.setListener(this, new Integer(EVENT_LOGIN));
			fPanle.addItem(bLogin);
			

			
			// The hint boxes go back to the full control width, because ww was narrowed to the
			// login label.
			ww = w;
			yy = bLogin.m_rect.m_nBottom + 5;
			
			tbTag2 = new GuiTextBox(xx, yy, ww, hh * 4);
			tbTag2.setData("\u6e29\u99a8\u63d0\u793a\uff1a\n\n\u8bf7\u5148\u7f16\u8f91\u77ed\u4fe1ZSZQ\u53d1\u9001\u81f390000\u6ce8\u518c\uff1b\u65e0\u77ed\u4fe1\u529f\u80fd\u7684\u8bbe\u5907\uff0c\u8bf7\u5148\u7528\u624b\u673a\u53d1\u9001\u77ed\u4fe1\uff0c\u518d\u8f93\u5165\u8be5\u624b\u673a\u53f7\u7801\u767b\u5f55\u3002");
			tbTag2.SetShowScrollbar(false);
			tbTag2.setBgColor(0xdff0fd);
			tbTag2.setRectColor(0xe7f3ff);
			tbTag2.setEnable(false);

			fPanle.addItem(tbTag2);
			yy = tbTag2.m_rect.m_nBottom + 5;
			ww = w;

			tbTag3 = new GuiTextBox(xx, yy, ww, hh * 4);
			tbTag3.setData("\u6ce8\uff1a\u5982\u679c\u767b\u5f55\u4e0d\u6210\u529f\uff0c\u8bf7\u67e5\u770b\u5e2e\u52a9\u3002");
			tbTag3.SetShowScrollbar(false);
			tbTag3.setBgColor(0xdff0fd);
			tbTag3.setRectColor(0xe7f3ff);
			tbTag3.setEnable(false);

			fPanle.addItem(tbTag3);

			// In the manual layout the right toolbar item sends EVENT_BACK, which returns to
			// one-click mode instead of exiting.
			x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("\u8fd4\u56de");
	        quitItem = new GuiItem(
	                x,
	                gView.tBar.m_rect.m_nTop,
	                FontTools.getFontWidth("\u8fd4\u56de"),
	                gView.tBar.m_rect.m_nHeight);
	        quitItem.setItem("\u8fd4\u56de");
	        quitItem.setListener(this, new Integer(EVENT_BACK));
	        
	        helpItem = new GuiItem(1, 1, 1, 1);
	        helpItem.setItem("\u5e2e  \u52a9");
	        helpItem.setListener(this, new Integer(EVENT_HELP));
		}
		
		// Both layouts end by replacing the toolbar items and the title, so after init help is on
		// the left and quit or back is on the right.
		gView.tBar.cleanLeftTools();
		gView.tBar.cleanRightTools();
		gView.setTBL(helpItem);
		gView.setTBR(quitItem);
		
		gView.title.cleanAll();
		gView.title.appendTitle("\u667a\u6167\u7248\u6ce8\u518c\u6fc0\u6d3b");
		Log.d("rms","init regview");
	}
	
	public void callBack()
	{
		// The view is shown first and then rebuilt, so a mode change made just before this call
		// shows on screen.
		gView.setShow(this);
		init();
	}
	
	/**
	 * Each code is boxed as an Integer listener tag and unboxed in onCallBack, so the values must
	 * stay distinct.
	 */
	private final int EVENT_LOGIN = 0x100001;
	private final int EVENT_SMS = 0x100002;
	private final int EVENT_HELP = 0x100003;
	private final int EVENT_EXIT = 0x100004;
	private final int EVENT_QUITE = 0x100005;
	private final int EVENT_EXPRESS = 0x100006;
	private final int EVENT_MANUAL = 0x100007;
	private final int EVENT_BACK = 0x100008;
    private final int EVENT_DISCLAIMER = 0x100009;

	
	
	private final int EVENT_CALL_SELF = 0x100010;
	
	private final int EVENT_CANCEL = 0x100011;
	
	private final int EVENT_OPERATE = 0x100012;
	
	private final int EVENT_ANSWER = 0x100013;
	/**
	 * EVENT_CANCEL sets this flag, and each new send or login clears it; receiveData ignores every
	 * reply while it is true.
	 */
	private boolean isCanceled = false;

	String sendContent = "zszq";
	String phoneNumer = "";
	public void onCallBack(Object obj)
	{
		if(obj != null)
		{
			// obj must be an Integer; any other type throws ClassCastException, and an unknown
			// value matches no case and does nothing.
			int i = ((Integer)obj).intValue();
			switch(i)
			{
				case EVENT_MANUAL:
				{
					nType = 1;
					callBack();
					break;
				}
				case EVENT_OPERATE:
				{
					AppInfo.mView.wView.showOperator();
					break;
				}
				case EVENT_EXPRESS:
				{
					isCanceled = false;
					// randNum must run before EVENT_SMS, because it stores the new id in
					// sendContent, which is texted now and posted as randid later by EVENT_LOGIN.
					randNum();									
					onCallBack(new Integer(EVENT_SMS));
					
					setWait("\u53d1\u9001\u77ed\u4fe1\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5019...");
					
					// poll the activation after the SMS has had time to arrive
					retry = 0;
		        	// Any earlier timer is cancelled before it is replaced, so only one LoginTask
		        	// is pending; resetting retry to 0 restores the full retry budget.
		        	if(timer != null)
		        	{
		        		timer.cancel();
		        		timer = null;
		        	}
		        	
		        	timer = new Timer();
					loginTask = new LoginTask();
					timer.schedule(loginTask, delayTime);
					
					break;
				}
				case EVENT_CANCEL:
				{
					// Marks the view and the pending task as canceled and clears the queued
					// network item. Setting retry to retryTime means a late failure reply cannot
					// schedule another attempt. The view is then rebuilt and shown again, and
					// input is unblocked.
					isCanceled = true;
					if(loginTask != null)
						loginTask.isCanceled = true;
					PelveBex.getInstance().setPelveBexItem(null);
					
					if(timer != null)
						timer.cancel();
					retry = retryTime;
					init();
					gView.netWaitView.setShow(false);
					
					gView.setShow(this);
					setShow(true);
					
					isLogging = false;
				}
				break;
				case EVENT_SMS:
				{
					isCanceled = false;
					// The target number comes from the AppInfo.curOperator code; a null or any
					// other code sends nothing and sets no message.
					if(AppInfo.curOperator != null)
					{
						if(AppInfo.curOperator.equals("CM"))
						{
							sendMessage(AppInfo.cm_number);
						}
						else if(AppInfo.curOperator.equals("CU"))
						{
							sendMessage(AppInfo.cu_number);
						}
						else if(AppInfo.curOperator.equals("CT"))
						{
							sendMessage(AppInfo.ct_number);
						}
					}
					break;
				}
				case EVENT_DISCLAIMER:
		        {		        	
					// The disclaimer view covers the show area plus the ticker height, and its
					// back event EVENT_CALL_SELF rebuilds this view.
					disclaimerView = new DisclaimerView(gView.show.m_rect.m_nLeft, 
								gView.show.m_rect.m_nTop, 
								gView.show.m_rect.m_nWidth, 
								gView.show.m_rect.m_nHeight + gView.ticker.m_rect.m_nHeight);
					disclaimerView.setBackEvent(this, new Integer(EVENT_CALL_SELF));
					disclaimerView.setView(gView);
		            break;   
		        }
				case EVENT_CALL_SELF:
					init();
					gView.setShow(this);
					
					break;
				case EVENT_LOGIN:
				{
					isCanceled = false;
					// isLogging blocks input until a reply, time-out, error or cancel clears it.
					isLogging = true;
					AppInfo.ifLoginSuccess = false;
					setWait("\u6fc0\u6d3b\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5019...");
					PelveBex.getInstance().setPelveBexItem(null);
					
					// Only the manual layout creates tPhone; if it has never been built,
					// phoneNumer keeps its previous value.
					if(tPhone != null)
						phoneNumer = tPhone.getMessage();
					
					// nType 0 posts the random id held in sendContent; any other nType posts the
					// typed mobile number.
					if(nType == 0)
						sSend = "randid=" + sendContent + "&clientver=AD008";
					else
						sSend = "mobile=" + phoneNumer + "&clientver=AD008";
					
					// NET_OPER_RELOGIN makes receiveData treat the reply as a registration: on
					// success it stores the certificate and phone, and on failure it applies the
					// retry rule.
					netType = NET_OPER_RELOGIN;
					System.out.println("URL is:["+ sRegUrl +"]");
					PelveBexItem item = new PelveBexItem(this, sRegUrl,
							sSend.getBytes(), false);
					
					if(AppInfo.m_bGprsMode == 1)
						PelveBex.getInstance().setWapGateway(true);
					else
						PelveBex.getInstance().setWapGateway(false);
					
					PelveBex.getInstance().setPelveBexItem(item);

					
					break;
				}
				case EVENT_HELP:
				{
					// Help and answer both open a GuiWapPage over this view's rectangle and differ
					// only in the URL.
					wap = new GuiWapPage(GetThis().m_rect.m_nLeft, 
											GetThis().m_rect.m_nTop, 
											GetThis().m_rect.m_nWidth, 
											GetThis().m_rect.m_nHeight);
					wap.setView(this, gView);
					wap.setRight();
					wap.setUrl(AppInfo.m_sRegHelp);
					break;
				}
				case EVENT_ANSWER:
				{
					wap = new GuiWapPage(GetThis().m_rect.m_nLeft, 
											GetThis().m_rect.m_nTop, 
											GetThis().m_rect.m_nWidth, 
											GetThis().m_rect.m_nHeight);
					wap.setView(this, gView);
					wap.setRight();
					wap.setUrl(AppInfo.m_sCat);
					break;
				}
				case EVENT_QUITE:
				{
					// EVENT_QUITE exits through mainView.exitApp, while EVENT_EXIT calls
					// Stock.quitApp directly.
					mainView.exitApp();
					break;
				}
				case EVENT_BACK:
				{
					nType = 0;
					callBack();
					break;
				}
				case EVENT_EXIT:
				{
					Stock.quitApp();
					break;
				}
			}
		}
	}
	
	
    private GuiWapPage wap;
	DisclaimerView disclaimerView;
	
	boolean isLogging = false;
	
	public void cancel()
	{
		
	}
	
	public void receiveData(byte[] data)
	{
		// After a cancel, replies are dropped without changing any state.
		if(!isCanceled)
		{
			switch(netType)
			{
				case NET_OPER_LOGIN:
				{
					gView.netWaitView.setShow(false);
					// The wait view is hidden and the form rebuilt before the reply is parsed, so
					// an unreadable reply still leaves the form on screen; a reply with no retmsg
					// leaf changes nothing more.
					init();
					try
					{
						String sData = new String(data, "UTF-8");
						if(XML.getLeaf(sData, "retmsg") != null)
						{
							// Only retcode 1 counts as success; any other code shows errmsg in
							// msgBox and keeps this view on screen.
							if(XML.getLeaf(sData, "retcode").equals("1"))
							{
								AppInfo.sessionid = XML.getLeaf(sData, "sessionid");
								// The session id text is converted from hex into the shared
								// DefHash.m_nSessionID buffer. Here its UTF-8 bytes are used,
								// while the registration path uses the default charset.
								BytesTools.HexToChar(AppInfo.sessionid.getBytes("UTF-8"), DefHash.m_nSessionID);
							
								gView.tBar.cleanLeftTools();
								gView.tBar.cleanRightTools();
								AppInfo.mView.callSelf();
								
								AppInfo.ifLoginSuccess = true;
								AppInfo.ifNetConnectSuccess = true;
								AppInfo.mView.ifTradeView = false;
								AppInfo.ifShowTicker = true;
								if(gView.cScrollInfo != null)
									gView.cScrollInfo.start();
							}
							else
							{
								AppInfo.ifNetConnectSuccess = true;
								String errMsg = XML.getLeaf(sData, "errmsg");
								System.out.println(errMsg);
								gView.msgBox.setMessage(errMsg);
								gView.msgBox.setShow(true);
								
								gView.netWaitView.setShow(false);
								
								gView.setShow(this);
								setShow(true);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// isLogging is cleared after every login reply, including one that threw.
					isLogging = false;
					break;
				}
				case NET_OPER_RELOGIN:
				{
					try
					{
						String sData = new String(data, "UTF-8");
						if(XML.getLeaf(sData, "retmsg") != null)
						{
							if(XML.getLeaf(sData, "retcode").equals("1"))
							{
								gView.netWaitView.setShow(false);
								init();
								AppInfo.sessionid = XML.getLeaf(sData, "sessionid");
								SaveRegCertificate(XML.getLeaf(sData, "certificate"));
								// One-click users never type a number, so their phone comes from
								// the server's mobile leaf; manual users keep the number they
								// typed.
								if(nType == 0)
									SaveRegPhone(XML.getLeaf(sData, "mobile"));
								else
									SaveRegPhone(phoneNumer);
								BytesTools.HexToChar(AppInfo.sessionid.getBytes(), DefHash.m_nSessionID);
							
								gView.tBar.cleanLeftTools();
								gView.tBar.cleanRightTools();
								gView.title.cleanAll();
								gView.title.appendTitle("\u793a\u4f8b\u667a\u6167\u7248");
								AppInfo.mView.callSelf();
								
								AppInfo.ifLoginSuccess = true;
								AppInfo.ifNetConnectSuccess = true;
								AppInfo.mView.ifTradeView = false;
								AppInfo.ifShowTicker = true;
								AppInfo.mView.gView.msgBox.setMessage("\u6ce8\u518c\u6fc0\u6d3b\u6210\u529f!");
								// When the ticker exists, isLogging is set true after the
								// handover, so this view's input handlers keep consuming events.
								if(gView.cScrollInfo != null)
								{
									gView.cScrollInfo.start();
									
									isLogging = true;
								}
							}
							else
							{
								// activation not ready yet: retry a few times before reporting the error
								if(retry < retryTime)
								{
						        	// With budget left, a failed reply replaces the timer with a
						        	// new LoginTask due in 2000 ms and returns without touching
						        	// the wait view. retry runs from 0 to 5, so the sixth failure
						        	// falls through to the error display.
						        	if(timer != null)
						        	{
						        		timer.cancel();
						        		timer = null;
						        	}
						        	
						        	timer = new Timer();
									loginTask = new LoginTask();
				    				timer.schedule(loginTask, 2000L);
									retry++;
					    			return;
								}
								if(!isCanceled)
								{
									gView.netWaitView.setShow(false);
									// Once the budget is used up, the form is rebuilt, the
									// server's errmsg is shown and input is unblocked.
									init();
									AppInfo.ifNetConnectSuccess = true;
									String errMsg = XML.getLeaf(sData, "errmsg");
									System.out.println(errMsg);
									gView.msgBox.setMessage(errMsg);
									gView.msgBox.setShow(true);
									
									gView.netWaitView.setShow(false);
									
									gView.setShow(this);
									
									setShow(true);
									isLogging = false;
								}
							}
							
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				// The registration case has no break, so it continues into default, which only
				// breaks.
				default:
					break;
			}
		}
	}
	
	public void timeOut()
	{
		// The time-out message is chosen by netType and only when login has not succeeded. The
		// message box is shown and the form restored only when AppInfo.m_sPhone is empty;
		// otherwise the message is set but not shown here. isLogging is cleared in every case.
		AppInfo.ifShowTicker = false;
		if(netType == NET_OPER_LOGIN && !AppInfo.ifLoginSuccess)
			gView.msgBox.setMessage("\u7f51\u7edc\u8d85\u65f6\u6216\u5f02\u5e38\u5bfc\u81f4\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
		else if(netType == NET_OPER_RELOGIN && !AppInfo.ifLoginSuccess)
			gView.msgBox.setMessage("\u7f51\u7edc\u8d85\u65f6\u6216\u5f02\u5e38\u5bfc\u81f4\u6fc0\u6d3b\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
		if(AppInfo.m_sPhone.length() == 0)
		{
			gView.msgBox.setShow(true);
			gView.netWaitView.setShow(false);
			init();
			
			gView.setShow(this);
				
			setShow(true);
		}
		isLogging = false;
	}
	
	public void error()
	{
		// Mirrors timeOut, with different message texts, for network errors reported by PelveBex.
		AppInfo.ifShowTicker = false;
		if(netType == NET_OPER_LOGIN && !AppInfo.ifLoginSuccess)
			gView.msgBox.setMessage("\u7f51\u7edc\u5f02\u5e38\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
		else if(netType == NET_OPER_RELOGIN && !AppInfo.ifLoginSuccess)
			gView.msgBox.setMessage("\u7f51\u7edc\u5f02\u5e38\u6fc0\u6d3b\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
		if(AppInfo.m_sPhone.length() == 0)
		{
			gView.msgBox.setShow(true);
			gView.netWaitView.setShow(false);
			init();
			
			gView.setShow(this);
				
			setShow(true);
		}
		isLogging = false;
	}
	
	private void sendMessage(String tel)
	{
		AppInfo.ifShowTicker = false;
		// One-click mode sends the fixed prefix plus the random id; other modes send sendContent
		// alone and confirm success in msgBox. When SMSTools.send returns false, only the failure
		// message is set; msgBox is not shown here.
		if(nType == 0)
		{
			System.out.println("tel is:[" + tel + "]");
		    if(!new SMSTools().send(tel, "zszq" + sendContent))
		    {
		    	gView.msgBox.setMessage("\u53d1\u9001\u77ed\u4fe1\u5931\u8d25\uff01");
		    }
		}
		else
		{
		    if(!new SMSTools().send(tel, sendContent))
		    {
		    	gView.msgBox.setMessage("\u53d1\u9001\u77ed\u4fe1\u5931\u8d25\uff01");
		    }
		    else
		    {
		    	gView.msgBox.setMessage("\u64cd\u4f5c\u6210\u529f,\u8bf7\u7b49\u5f8510\u79d2\u4ee5\u4e0a\u518d\u63d0\u4ea4\u624b\u673a\u53f7\uff01\u907f\u514d\u77ed\u4fe1\u5ef6\u8fdf\u5f15\u8d77\u6ce8\u518c\u4e0d\u6210\u529f\uff01");
		    }
		}
	}
	
	// builds the registration id: at least six random digits followed by the current time
	private String randNum()
	{
		// Each nextInt(1000) gives 0 to 999, so the joined text is 2 to 6 characters before
		// padding. For example, 7 and 42 give "742", padded to "742000", and then the millisecond
		// time is appended.
		Random r = new SecureRandom();
		String sRand = r.nextInt(1000) + "" + r.nextInt(1000);
		while(sRand.length() < 6)
			sRand += "0";
		
		sRand += System.currentTimeMillis();
		
		sendContent = sRand;
		return sRand;
	}
	
	class LoginTask extends TimerTask
    {
		/**
		 * Copies the view's isCanceled once, when the task is created, and later changes do not
		 * reach it; EVENT_CANCEL therefore sets this field on the pending task itself.
		 */
		public boolean isCanceled = instance.isCanceled;

    	public void run()
    	{
    		// Runs on the Timer thread, so onCallBack(EVENT_LOGIN), with its wait screen and
    		// request, starts from that thread.
    		if(!isCanceled)
    			instance.onCallBack(new Integer(EVENT_LOGIN));
    	}
    }
	/**
	 * Holds the enclosing view for LoginTask to call back into; it is set when the view is
	 * constructed, before any task can exist.
	 */
	RegView instance = this;
}
