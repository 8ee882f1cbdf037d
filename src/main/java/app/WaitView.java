/*
 * Runs the startup wait and login screen on a MIDP canvas. First it shows a splash image with a
 * welcome text box. Once a carrier is chosen, it shows a grey panel with three step boxes, a
 * moving progress bar, and cancel and network-settings buttons. The constructor loads shared
 * images sized by screen width, copies saved account entries from the record store into AppInfo,
 * and computes the panel geometry. login() either asks for a carrier through showOperator() or
 * starts one ParseVC thread, and onCallBack dispatches list, toolbar and button events by an
 * Integer tag. Input reaches the buttons only after AppInfo.hasSelectOperator is set; until then
 * paint, key and pen events go to AppInfo.mView.gView.
 */
package app;

import config.Config;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.GuiTextBox;
import gui.Rect;
import gui.ToolsBar;

import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import renriVio.ParseVC;

public class WaitView extends Gui{
	/**
	 * Tags passed as the Integer argument of setListener; onCallBack unboxes them and switches on
	 * the value, so each must stay distinct.
	 */
	private static final int EVENT_OPERATOR_LIST 	= 1;
	private static final int EVENT_EXIT				= 2;
	private static final int EVENT_CANCEL 			= 3;
	private static final int EVENT_RETRY 			= 4;
	
	GuiList gList;
	int offset;
	int imgW;
	int imgH;
	ToolsBar tBar;
	String[] items;
	boolean flag = true;
	/**
	 * Gate for login(): it becomes false when the ParseVC thread is started and only cancelTimer()
	 * sets it back, so repeated login calls do not start a second thread.
	 */
	boolean need = true;
	/**
	 * Labels drawn beside the three boxes; index i pairs with AppInfo.initSteps[i], which decides
	 * whether the box is filled.
	 */
	String [] steps = {"手机初始化", "连接互联网", "连接服务器"};  
	String info ="您好,欢迎使用星河手机证券智慧版.如有问题,请拨打客服电话:000-0000";
	String info1 ="您好,欢迎使用星河国际手机版.如有问题,请拨打客服电话:000-0000";
	
	ParseVC parseVC;
	GuiTextBox tBox;
	int clipW = 8;
	int cw;
	boolean first = true;	// 等待画面绘制
	WaitView instance; 
	/**
	 * Filled width in pixels of the progress bar; each paint adds 5 and wraps it to 0, so it also
	 * drives the splash timeout.
	 */
	int progressWidth; 
	/**
	 * Panel rectangle x, y, w, h derived from the view size in the constructor.
	 */
	int x;
	int y;
	int w;
	int h;
	GuiItem item1,item2;
	GuiButton cancelButton, networkSettingsButton;
	int waitImageX, waitImageY;		// 等待画面显示位置
	
	
	public WaitView(int x1, int y1, int w1, int h1) {
		super(x1, y1, w1, h1);
		flag = true;
		need = true;
		first = true;
		progressWidth = 0;
		
		try {
			
			// Images are cached in static AppInfo fields and loaded only while null, so later
			// instances reuse them; with ifSuperSize a width of 540 picks res_large, 600 or more
			// res_super, below 480 res_middle.
			if (AppInfo.tLogo==null) {
				if(Config.ifSuperSize){
					if(AppInfo.nWidth >= 600)
						AppInfo.tLogo = Image.createImage("/res_super/logo.png");
					else if(AppInfo.nWidth >= 480)
						AppInfo.tLogo = Image.createImage("/res_large/logo.png");
					else 
						AppInfo.tLogo = Image.createImage("/res_middle/logo.png");
				}else
					AppInfo.tLogo = Image.createImage("/res_low/logo.png");				
			}
			// 处理等待画面的图片；
			if (AppInfo.wImage == null) {
				if(Config.ifSuperSize){
					if(AppInfo.nWidth >= 600)
						AppInfo.wImage = Image.createImage("/res_super/wait.png");
					else if(AppInfo.nWidth >= 480)
						AppInfo.wImage = Image.createImage("/res_large/wait.png");
					else 
						AppInfo.wImage = Image.createImage("/res_middle/wait.png");
				}else
					AppInfo.wImage = Image.createImage("/res_low/wait.png");				
			}
			
			instance = this;
			// Font must be set up before fontHeight is read, because the button and step layout
			// below depend on it.
			FontTools.Init(FontTools.getFont(), "汉字"); 
			AppInfo.fontHeight = FontTools.getHeight();
			
			byte[][] u = Rms.getInstance().getItemAll((byte) 17);
			byte[][] u1 = Rms.getInstance().getItemAll((byte) 18);
			String userName = "";
			// Both items need at least one entry; otherwise the name stays empty and hasStore
			// keeps its previous value. hasStore becomes true only when the second item's text
			// ends with "true", and a decoding failure falls back to the default charset for the
			// name.
			if(u!=null && u.length>0&&u1!=null && u1.length>0){
				try {
					userName = new String(u[0],"UTF-8");
					if(new String(u1[0],"UTF-8").endsWith("true")){
						AppInfo.hasStore = true;
					}else{
						AppInfo.hasStore = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					userName = new String(u[0]);
				}
			}
			AppInfo.userName = userName;
			
			// Same pattern for a second pair of items, filling hasHKStore and userHKName.
			u = Rms.getInstance().getItemAll((byte) 41);
			u1 = Rms.getInstance().getItemAll((byte) 48);
			userName = "";
			if(u!=null && u.length>0&&u1!=null && u1.length>0){
				try {
					userName = new String(u[0],"UTF-8");
					if(new String(u1[0],"UTF-8").endsWith("true")){
						AppInfo.hasHKStore = true;
					}else{
						AppInfo.hasHKStore = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					userName = new String(u[0]);
				}
			}
			AppInfo.userHKName = userName;
			
			// Shifts give x = w1/8, y = h1/4, w = 6x, h = 2y; for 240x320 that is x 30, y 80, w
			// 180, h 160, a centred panel.
			x = w1 >> 3;
			y = h1 >> 2;
			w = (x << 2) + (x << 1);
			h = (y << 1);
			
			// 步骤文字的水平偏移
			cw = ((w - FontTools.getFontWidth(steps[0]))>>1) - clipW;
		} catch (Exception e) {
			e.printStackTrace();
		}
		int cw1 = FontTools.getFontWidth("取 消");
		// Cancel is centred in the right half of the panel and network settings in the left half,
		// both placed fontHeight + 9 above the panel bottom.
		cancelButton = new GuiButton(x + w / 2 + ((w / 2 - cw1) >> 1), y + h
				- AppInfo.fontHeight - 9, cw1, AppInfo.fontHeight + 4);
		networkSettingsButton = new GuiButton(x
				+ ((w / 2 - FontTools.getFontWidth("网络设置")) >> 1), y + h
				- AppInfo.fontHeight - 9, cw1 << 1, AppInfo.fontHeight + 4);
		// 取消按钮
		cancelButton.setLable("取 消");
		cancelButton.FColor = 0x00ffffff;
		cancelButton.setListener(new GuiButtonEvent(), null);
		// 网络设置按钮
		networkSettingsButton.setLable("网络设置");
		networkSettingsButton.FColor = 0x00fffffe;
		networkSettingsButton.setBGColor(0xffc0c0c0);
		networkSettingsButton.setListener(new GuiButtonEvent2(), null);

		// Centres the splash image horizontally; the text box below takes the lower half of the
		// view.
		waitImageX = (m_rect.m_nWidth - AppInfo.wImage.getWidth()) >> 1;
		waitImageY = (m_rect.m_nHeight >> 1) - AppInfo.wImage.getHeight() >> 1;
		tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop + (m_rect.m_nHeight>>1), 
				m_rect.m_nWidth, m_rect.m_nHeight>>1);
		tBox.setBgColor(0x00fffffe);
		tBox.setRectColor(0x00fffffe);
		tBox.setData(info);
		// 创建三角图标
		creatTriangle();
		
		if(AppInfo.curOperator!=null){
			AppInfo.curOperator.trim().length();
		}
	}
	
	public WaitView(Rect r) {
		super(r);
	}
	
	/**
	 * Builds a layer covering the show area plus the ticker height. The list is built only while
	 * gList is null, so later calls reuse it. It then installs the hint box and the OK and Exit
	 * toolbar items.
	 */
	public void showOperator(){
		AppInfo.ifShowTicker = false;
		GuiLayerPanle curlayer = new GuiLayerPanle(AppInfo.mView.gView.show.m_rect.m_nLeft, 
				AppInfo.mView.gView.show.m_rect.m_nTop, 
				AppInfo.mView.gView.show.m_rect.m_nWidth, 
				AppInfo.mView.gView.show.m_rect.m_nHeight+AppInfo.mView.gView.ticker.m_rect.m_nHeight);
		
		if(gList==null){
			items = new String[3];
			items[0] = "中国移动";
			items[1] = "中国联通";
			items[2] = "中国电信";
			
			gList = new GuiList(curlayer.m_rect.m_nLeft, 
					curlayer.m_rect.m_nTop, curlayer.m_rect.m_nWidth, 
					curlayer.m_rect.m_nHeight-((AppInfo.fontHeight+20)*3));
			gList.setListener(instance, new Integer(EVENT_OPERATOR_LIST));
			gList.setColors(0x00dff0fd, 0x000a5eb6, 0x00FFFFFE, 0xff000000);
			
			for (int i=0;i<items.length;i++){
				int gapX = 0;
				// Labels shorter than 8 characters are indented by half the width of the missing
				// characters; a 4-character label gets 2 character widths.
				if(items[i].length()<8){
					gapX = (FontTools.getFont().charWidth('中')*(8-items[i].length()))/2;
				}
				gList.appendItem(items[i], gapX);
				gList.init(items);
			}
			gList.setScorll();
		}
		AppInfo.mView.gView.title.cleanAll();
		AppInfo.mView.gView.setTitle("选择运营商");
		AppInfo.mView.gView.title.setBgColor(0xff000000);
		AppInfo.mView.gView.title.setFontColor(0x00FFFFFE);
		
		// Hint box fills the space between the list bottom and the layer bottom.
		GuiTextBox tBox = new GuiTextBox(m_rect.m_nLeft, gList.m_rect.m_nBottom, m_rect.m_nWidth,curlayer.m_rect.m_nHeight-gList.m_rect.m_nHeight);
		tBox.setBgColor(0x00dff0fd);
		tBox.setRectColor(0x00dff0fd);
		String str = "提示: ";
		str+="\r";
		str+="请选择手机号所属运营商。";
		tBox.setData(str);
		
		curlayer.appendLayer(gList);
		curlayer.appendLayer(tBox);
		
		if(!AppInfo.mView.gView.show.hasObject(curlayer))
			AppInfo.mView.gView.show.appendSP(curlayer);
		
		AppInfo.mView.gView.cleanTBR();
		AppInfo.mView.gView.cleanTBL();
		
		int x = AppInfo.mView.gView.tBar.m_rect.m_nLeft;
		//第一个按钮的处理
		GuiItem it1 = new GuiItem(x, AppInfo.mView.gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), AppInfo.mView.gView.tBar.m_rect.m_nHeight );
		it1.setItem("确定");
		it1.setListener(instance, new Integer(EVENT_OPERATOR_LIST));

		//第二个按钮的处理
		GuiItem it2 = new GuiItem(x, AppInfo.mView.gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("退出"), AppInfo.mView.gView.tBar.m_rect.m_nHeight );
		it2.setItem("退出");
		it2.setListener(instance, new Integer(EVENT_EXIT));
	
		AppInfo.mView.gView.setTBLTop(it1);
		AppInfo.mView.gView.setTBRTop(it2);
		
		gList.setFocuseIndex(0);
		gList.setShow(true);
		// Leaving first false stops paint from showing the splash on later frames.
		first = false;
	}
	
	/**
	 * Replaces everything in the show area with a panel holding the network-failure hint; Retry
	 * leads back to showOperator and Exit quits.
	 */
	public void showErrorMsg(){
		AppInfo.ifShowTicker = false;
		GuiFocusPanle curlayer = new GuiFocusPanle(AppInfo.mView.gView.show.m_rect.m_nLeft, 
				AppInfo.mView.gView.show.m_rect.m_nTop, 
				AppInfo.mView.gView.show.m_rect.m_nWidth, 
				AppInfo.mView.gView.show.m_rect.m_nHeight+AppInfo.mView.gView.ticker.m_rect.m_nHeight);
		curlayer.setBgColor(0x00FFFFFE);
		
		GuiTextBox tBox = new GuiTextBox(AppInfo.mView.gView.show.m_rect.m_nLeft,  AppInfo.mView.gView.show.m_rect.m_nTop+AppInfo.fontHeight+20, 
				AppInfo.mView.gView.show.m_rect.m_nWidth, 
				AppInfo.mView.gView.show.m_rect.m_nHeight-(AppInfo.fontHeight+20));
		tBox.setBgColor(0x00dff0fd);
		tBox.setRectColor(0x00FFFFFE);
		String str = "提示: ";
		str+="\r";
		str+="由于网络问题，联网不成功！请选择重试或退出咨询";
		tBox.setData(str);
		
		curlayer.addItem(tBox);
		
		if(!AppInfo.mView.gView.show.hasObject(curlayer)){
			AppInfo.mView.gView.show.cleanSP();
			AppInfo.mView.gView.show.appendSP(curlayer);
		}
		
		AppInfo.mView.gView.title.cleanAll();
		AppInfo.mView.gView.setTitle("联网提示");
		AppInfo.mView.gView.title.setBgColor(0xff000000);
		AppInfo.mView.gView.title.setFontColor(0x00FFFFFE);
		AppInfo.mView.gView.cleanTBR();
		AppInfo.mView.gView.cleanTBL();
		
		int x = AppInfo.mView.gView.tBar.m_rect.m_nLeft;
		//第一个按钮的处理
		GuiItem it1 = new GuiItem(x, AppInfo.mView.gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("重试"), AppInfo.mView.gView.tBar.m_rect.m_nHeight );
		it1.setItem("重试");
		it1.setListener(instance, new Integer(EVENT_RETRY));

		//第二个按钮的处理
		GuiItem it2 = new GuiItem(x, AppInfo.mView.gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("退出"), AppInfo.mView.gView.tBar.m_rect.m_nHeight );
		it2.setItem("退出");
		it2.setListener(instance, new Integer(EVENT_EXIT));
		AppInfo.mView.gView.setTBLTop(it1);
		AppInfo.mView.gView.setTBRTop(it2);
	}
	
	/**
	 * Without a chosen carrier this only opens the carrier list. Otherwise the first call resets
	 * the steps, loads stored settings, stamps lastOperTime and starts ParseVC on a new thread,
	 * creating parseVC once and reusing it; later calls only set ParseVC.firstData.
	 */
	public void login() {
		if(AppInfo.hasSelectOperator){
			if (need) {
				need = false;
				
				progressWidth = 5;
				initStep();
				
				getRms();
				AppInfo.lastOperTime = System.currentTimeMillis();
				if(parseVC==null){
					parseVC = new ParseVC(this, AppInfo.QuoteUrls);
				}
				new Thread(parseVC).start();
			} else {
				ParseVC.firstData = true;
			}
			
		}else{
			showOperator();
		}
	}
	 
	/**
	 * Marks only the first step done; the others are cleared for the run about to start.
	 */
	private void initStep() {
		AppInfo.initSteps[0] = true;
		AppInfo.initSteps[1] = false;
		AppInfo.initSteps[2] = false;
	}
	
	/**
	 * Only re-arms the login gate; it stops no thread itself.
	 */
	public void cancelTimer() {
		need = true;
	}


	@Override
	public void onCallBack(Object obj) {
		// obj must be one of the Integer tags given to setListener, or the cast fails.
		int index = ((Integer) obj).intValue();
		switch (index) {
		case EVENT_OPERATOR_LIST:
			// List index 0, 1 or 2 maps to an operator code; any other index leaves curOperator
			// unchanged.
			int i = gList.getCurIndex();
			if(i==0){
				AppInfo.curOperator = "CM";
			}else if(i==1){
				AppInfo.curOperator = "CU";
			}else if(i==2){
				AppInfo.curOperator = "CT";
			}
			
			// After a successful connection the registration view opens; otherwise this view is
			// shown again and login is retried.
			if(AppInfo.ifNetConnectSuccess){
				AppInfo.mView.showRegView();
			}else{
				AppInfo.mView.callSelf();
				login();
			}			
			break;
		case EVENT_EXIT:
			Stock.quitApp();
			break;
		case EVENT_CANCEL:
			// With a carrier chosen, cancel stops the fetch and returns to the main canvas;
			// without one it clears firstData, resets items and shows the error screen.
			if (AppInfo.hasSelectOperator) {
				AppInfo.ifCancel = true;
				progressWidth = 0;
				cancelTimer();
	
				while (parseVC == null) {
					Thread.yield();
				}
				parseVC.canel();
				AppInfo.display.setCurrent(AppInfo.mCanvas);
			}else{
				progressWidth = 0;
				ParseVC.firstData = false;
				
				AppInfo.setPelveBexItem();
				
				showErrorMsg();
			}
			break;
		case EVENT_RETRY:
			// 重试只是重新选择一下运营商
			showOperator();
			break;
		}
	}	
	
	/**
	 * Draws the title bar, then three step rows spaced fontHeight + 10 apart, each box filled when
	 * its step is done. A white track w - 10 wide sits 10 pixels above the cancel button, with
	 * progressWidth of it filled.
	 */
	private void drawItem(Graphics g) {
		DrawTools.FillRect(g, new Rect(x, y, w, AppInfo.fontHeight + 2), 0x0020588b);
		DrawTools.DrawString(g, "软件登录", x + 1, y + 1, 0x00ffffff);
		int y1 = 0;
		y1 = y + AppInfo.fontHeight * 2 + 5;
		for (int i = 0; i < 3; i++) {
			DrawTools.DrawRect(g, new Rect(x + cw, y1, AppInfo.fontHeight, AppInfo.fontHeight), 0xff333333);
			if (AppInfo.initSteps[i]) {
				DrawTools.FillRect(g, new Rect(x + cw + 2, y1 + 2,AppInfo.fontHeight - 4, AppInfo.fontHeight - 4), 0xff000000);
			}
			DrawTools.DrawString(g, steps[i], x + 30 + cw, y1, 0xff000000);
			y1 += AppInfo.fontHeight + 10;
		}
		DrawTools.FillRect(g, new Rect(x + 5, cancelButton.m_rect.m_nTop - 10,
				w - 10, 5), 0x00FFFFFE);
		DrawTools.FillRect(g, new Rect(x + 5, cancelButton.m_rect.m_nTop - 10,
				progressWidth, 5), 0xff804000);
	}

	//大机型的
	private void drawBigItem(Graphics g) {
		DrawTools.FillRect(g, new Rect(x, y, w, AppInfo.fontHeight + 2), 0x0020588b);
		DrawTools.DrawString(g, "软件登录", x + 1, y + 1, 0x00ffffff);
		int y1 = 0;
		y1 = y + AppInfo.fontHeight + 5;
		for (int i = 0; i < 3; i++) {
			DrawTools.DrawRect(g, new Rect(x + cw, y1, AppInfo.fontHeight, AppInfo.fontHeight), 0xff333333);
			if (AppInfo.initSteps[i]) {
				DrawTools.FillRect(g, new Rect(x + 2 + cw, y1 + 2,AppInfo.fontHeight - 4, AppInfo.fontHeight - 4), 0xff000000);
			}
			DrawTools.DrawString(g, steps[i], x + 25 + cw, y1, 0xff000000);
			y1 += AppInfo.fontHeight + 2;
		}
		DrawTools.FillRect(g, new Rect(x + 5, cancelButton.m_rect.m_nTop - 10,
				w - 10, 5), 0x00FFFFFE);
		DrawTools.FillRect(g, new Rect(x + 5, cancelButton.m_rect.m_nTop - 10,
				progressWidth, 5), 0xff804000);
	}
	
	private void drawWait(Graphics g) {
		DrawTools.FillRect(g, m_rect, 0x00FFFFFE);
		g.drawImage(AppInfo.wImage, waitImageX, waitImageY, 0);
		tBox.paint(g);
	}
	
	@Override
	public void paint(Graphics g) {
		// Starting from 0, the paints at 0, 5 and 10 show the splash and the fourth switches to
		// the panel, unless something else resets progressWidth or first.
		if (first && progressWidth < 15) {
			drawWait(g);
		}else {
			if(!AppInfo.hasSelectOperator){
				AppInfo.mView.gView.paint(g);
				
			} else {
				first = false;
				g.setFont(FontTools.getFont());
				DrawTools.FillRect(g, new Rect(x, y, w, h), 0xffc0c0c0);
				drawItem(g);
				cancelButton.paint(g);
				networkSettingsButton.paint(g);
			}
		}
		// With w 180 the width climbs by 5 to 170, which equals the track width w - 10, then wraps
		// to 0 on the next paint.
		progressWidth = (progressWidth <= w - 15 ? progressWidth + 5 : 0);
	}

	@Override
	public boolean onKeyDown(short key) {
		// Key 7 is turned into 5 and focuses cancel, so it acts as a press; key 6 runs the
		// network-settings handler, and the key still reaches the cancel button. The key is always
		// reported as consumed.
		short keyCode = key;
		if (AppInfo.hasSelectOperator) {
			// 键值7转为5交给取消按钮处理，键值6打开网络设置
			if (keyCode == 7) {
				keyCode = 5;
				cancelButton.setFocus(true);
			} else if(keyCode == 6){
				new GuiButtonEvent2().onCallBack(null);
			}
			cancelButton.onKeyDown(keyCode);

		} else {
			AppInfo.mView.gView.onKeyDown(key);
		}
		return true;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		if (AppInfo.hasSelectOperator) {
			if (cancelButton.isInRect(x, y)) {
				cancelButton.onPenDown(x, y);
			} else if (networkSettingsButton.isInRect(x, y)) {
				networkSettingsButton.onPenDown(x, y);
			} else {
				return false;
			}
		} else {
			AppInfo.mView.gView.onPenDown(x, y);
		}
		return true;
	}

	/**
	 * Draws a 10x10 downward triangle, then derives the other three from its 9x9 region at (1,1)
	 * using MIDP Sprite transforms: 3 rotates 180 degrees for up, 5 rotates 90 for left and 6
	 * rotates 270 for right.
	 */
	private void creatTriangle() {
		int nImgWidth = 10;
		int nImgH = 10;
		try {
			Rect rect = new Rect(0, 0, nImgWidth, nImgH);
			AppInfo.blue_Down = Image.createImage(nImgWidth, nImgH);// 下三角
			Graphics g = AppInfo.blue_Down.getGraphics();
			DrawTools.FillRect(g, rect, 0x00FFFFFE);
			DrawTools.DrawRect(g, rect, 0x000a5eb6);

			g.setColor(0x0020588b);
			g.fillTriangle(1, 1, 8, 1, 5, 8);
			AppInfo.blue_Up = Image.createImage(AppInfo.blue_Down, 1, 1, 9, 9, 3); // 上三角
			AppInfo.blue_Left = Image.createImage(AppInfo.blue_Down, 1, 1, 9, 9,
					5); // 左三角
			AppInfo.blue_Right = Image.createImage(AppInfo.blue_Down, 1, 1, 9,
					9, 6); // 右三角
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each run adds 500 to time, so time counts milliseconds when the task is scheduled every 500
	 * ms.
	 */
	class Task extends TimerTask{
		int time = 0;
		boolean first = true;
		boolean second = false;
		
		@Override
		public void run() {
			time += 500;
		}
	}
	
	/**
	 * Splits the first stored entry on "|||" and assigns fields by position 0 to 32, then splits
	 * the quote URL list on "," and "|". An exception stops assignment where it occurred, and
	 * earlier fields keep their new values; with no entry AppInfo is left unchanged.
	 */
	private void getRms(){

		Vector vecRecord = null;
		try {
			vecRecord = Rms.getInstance().getItemAllVector((byte) 50);
			if (vecRecord.size() > 0) {
				String sNullUrl = new String((byte[]) vecRecord.elementAt(0));
				
				Vector vTmp = StringTools.cutString(sNullUrl, "|||");
				AppInfo.appUpdate = vTmp.elementAt(0).toString();
				AppInfo.appUpdateUrl = vTmp.elementAt(1).toString();
				AppInfo.m_VCid = vTmp.elementAt(2).toString();
				AppInfo.m_ICid = vTmp.elementAt(3).toString();
				AppInfo.m_sQuoteUrl = vTmp.elementAt(4).toString();
				AppInfo.m_sTradeUrl = vTmp.elementAt(5).toString();
				AppInfo.m_sInfoUrl = vTmp.elementAt(6).toString();
				AppInfo.m_sF10Url = vTmp.elementAt(7).toString();
				AppInfo.m_sHaveMineUrl = vTmp.elementAt(8).toString();
				AppInfo.m_sMineUlr = vTmp.elementAt(9).toString();
				AppInfo.m_sBetimesInfoUrl = vTmp.elementAt(10).toString();
				AppInfo.m_sFriendUrl = vTmp.elementAt(11).toString();
				AppInfo.m_sHelpUrl = vTmp.elementAt(12).toString();
				AppInfo.m_sAdvisorUrl = vTmp.elementAt(13).toString();
				AppInfo.m_sNewoneUrl = vTmp.elementAt(14).toString();
				AppInfo.m_sTableInfoUrl = vTmp.elementAt(15).toString();
				AppInfo.m_sContactUs = vTmp.elementAt(16).toString();
				AppInfo.m_sUserSelAccess = vTmp.elementAt(17).toString();
				AppInfo.m_sBranch = vTmp.elementAt(18).toString();
				AppInfo.m_sRTComment = vTmp.elementAt(19).toString();				
				AppInfo.m_sVideo = vTmp.elementAt(20).toString();
				AppInfo.m_sWapSite = vTmp.elementAt(21).toString(); 
				AppInfo.m_sSchool = vTmp.elementAt(22).toString();		
				AppInfo.m_sEducation = vTmp.elementAt(23).toString();			
				AppInfo.m_sReg = vTmp.elementAt(24).toString();
				AppInfo.m_sLogin = vTmp.elementAt(25).toString();
				AppInfo.m_sRegHelp = vTmp.elementAt(26).toString();				
				AppInfo.m_sNewsFlash = vTmp.elementAt(27).toString();
				AppInfo.m_sMaDeng = vTmp.elementAt(28).toString();
				AppInfo.m_sWap2 = vTmp.elementAt(29).toString();
				AppInfo.cm_number = vTmp.elementAt(30).toString();
				AppInfo.ct_number = vTmp.elementAt(31).toString();
				AppInfo.cu_number = vTmp.elementAt(32).toString();
				AppInfo.QuoteUrls=StringTools.split(AppInfo.m_sQuoteUrl, ",", "|");
			}
		}catch (Exception e){
			
		}
	}
	
	/**
	 * Returns "" when the item is missing or its first entry is empty; bytes are decoded with the
	 * default charset.
	 */
	public String getSelectedOperator(){
		String selectOper="";
		
		byte[][] selected = Rms.getInstance().getItemAll((byte) 35);
		if(selected!=null&&selected.length>0&&selected[0].length>0)
			selectOper = new String(selected[0]);
		return selectOper;
	}
	
	/**
	 * Deleting before adding keeps a single entry, so getSelectedOperator reads the newest value.
	 */
	public void saveSelectedOperator(String operator){
		Rms.getInstance().delRecordItem((byte) 35);
		Rms.getInstance().addRecordItem(operator.getBytes(), (byte) 35);
	}
	
	class GuiItem1Event implements GuiCallBackListener {
		@Override
		public void onCallBack(Object obj) {
			Stock.quitApp();
		}

	}

	/**
	 * Cancel handler: flags the cancel, resets the bar, re-arms login, stops the fetch and shows
	 * the main canvas; parseVC must already exist, which login ensures.
	 */
	class GuiButtonEvent implements GuiCallBackListener {
		@Override
		public void onCallBack(Object obj) {
			AppInfo.ifCancel = true;
			progressWidth = 0;
			cancelTimer();
			parseVC.canel();
			AppInfo.display.setCurrent(AppInfo.mCanvas);
		}
	}

	/**
	 * Same steps as cancel, but it selects main menu entry 8 before showing the main canvas.
	 */
	class GuiButtonEvent2 implements GuiCallBackListener {
		@Override
		public void onCallBack(Object obj) {
			AppInfo.ifCancel = true;
			progressWidth = 0;
			cancelTimer();
			parseVC.canel();
			AppInfo.mView.SelectMainMenu(8);
			AppInfo.display.setCurrent(AppInfo.mCanvas);
		}
	}
}
