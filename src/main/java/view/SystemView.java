/*
 * Builds the settings screen inside a GeneralView and stores the settings as record type 53
 * through Rms. The user picks the connection mode, the quote station, the refresh interval and
 * whether a password is asked. setView loads the stored record into AppInfo and then fires
 * EVENT_SHOW_CONFIG, which creates the tab bar, combo boxes, checkbox and buttons. Every GUI item
 * reports back through onCallBack with an Integer event code. Saving writes straight to Rms, or,
 * when the station changed or auto-selection is ticked, first starts a ParseVC network job behind
 * a wait box whose cancel returns here. Painting and input go to the GeneralView, and settings are
 * shared with the rest of the app through static AppInfo fields.
 */
package view;

import app.AppInfo;
import app.Stock;

import customer.CustomerSubView;

import gui.Gui;
import gui.GuiButton;
import gui.GuiChoiceBox;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.GuiShowPanle;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import tools.BytesTools;
import tools.FontTools;
import tools.Rms;

import renriVio.ParseVC;

import wml.GuiWapPage;

public class SystemView extends Gui{
    /**
     * Both constructors set the same label arrays and event codes and differ only in how the
     * bounds reach Gui. The event codes are finals assigned here, not constant expressions, which
     * is why onCallBack's switch has to use literal case values.
     */
    public SystemView(int x, int y, int w, int h)
    {
     super(x, y, w, h);
     // While saveFlag is true, saveToRms takes the station from tempNetStation rather than from
     // the combo box; showTest clears it.
     saveFlag = true;
     sTitle = (new String[] {
      "\u4E2A\u6027\u8BBE\u7F6E", "\u5E2E\u52A9\u8BF4\u660E", "\u5728\u7EBF\u5347\u7EA7", "\u63A8\u8350\u597D\u53CB", "\u5173\u4E8E\u6211\u4EEC"
     });
     tTitle = (new String[] {
     "最近浏览", "开放式基金", "推荐好友","退出系统"
     });
     kTitle = (new String[] {
      "个性设置", "帮助说明", "在线升级", "推荐好友", "关于我们","退出系统"
     });
     qTitle = (new String[] {
      "涨跌颜色    ", "行情刷新    ", "网络设置    ", "站点设置    ", "行情刻度    ", "字体选择    ", "横竖屏切换", "下单设置    ", "每次自动选择最优主站"
     });
     sSTitle = (new String[] {
      "\u4E2A\u6027\u8BBE\u7F6E", "\u5E2E\u52A9\u8BF4\u660E", "\u5728\u7EBF\u5347\u7EA7", "\u5173\u4E8E\u6211\u4EEC"
     });
     setColor = (new String[] {
      "\u6DA8\u7EA2\u8DCC\u7EFF", "\u6DA8\u7EFF\u8DCC\u7EA2"
     });
     setFlash = (new String[] {
      "5\u79D2", "15\u79D2", "30\u79D2", "60\u79D2", "永不刷新"
     });
     setNet = (new String[] {
      "直连互联网(net)", "运营商网络(wap)", "自动尝试"
     });
     // Starts empty; initNetStation fills it from AppInfo.QuoteUrls.
     setStation = (new String[0]);
     setScale = (new String[] {
      "显示", "隐藏"
     });
     setFont = (new String[] {
      "小", "中", "大"
     });
     setScreen = (new String[] {
      "竖屏", "横屏"
     });
     setPassword = (new String[] {
      "不需要密码", "要输入密码"
     });
     bTitle = (new String[] {
      "\u4FDD\u5B58\u8BBE\u7F6E", "默认设置"
     });
     // One row height: font height plus 20 px, e.g. 16 gives 36. It is used for the tab bar, every
     // combo box, the checkbox and the buttons.
     fHeight = AppInfo.fontHeight + 20;
     EVENT_SAVE_CONFIG = 0x100001;
     EVENT_CHANGE_COLOR = 0x100002;
     EVENT_LAST_VISIT = 0x100003;
     EVENT_HELP = 0x100004;
     EVENT_PUSH_FRIEND = 0x100005;
     EVENT_CANCEL = 0x100006;
     EVENT_BACK = 0x100007;
     EVENT_UPDATE = 0x100008;
     EVENT_PUSH_FRIEND_NEW = 0x100009;
     EVENT_EXIT = 0x10000a;
     EVENT_CALLSELF = 0x10000B;
     EVENT_LIST = 0x10000C;
     EVENT_SHOW_CONFIG = 0x10000D;
     EVENT_EXIST = 0x10000e;
     EVENT_RESET = 0x10000f;
     EVENT_BACK1 = 0x100010;
     // These three codes are 0x11, 0x12 and 0x13, the first three case labels in onCallBack.
     EVENT_OK = 17;
     EVENT_WAIT_CANCEL = 18;
     EVENT_AUTO_TEST_STATION = 19;
     
     // reset stays false until toReSet runs; it only decides when cBox3 is given focus while the
     // settings screen is built.
     reset = false;
     
     // instance is the listener handed to GUI items and message boxes, so their events come back
     // into onCallBack.
     instance = this;
    }

    /**
     * Same setup as the other constructor, with the bounds taken from a Rect.
     */
    public SystemView(Rect rect)
    {
     super(rect);
     saveFlag = true;
     sTitle = (new String[] {
      "\u4E2A\u6027\u8BBE\u7F6E", "\u5E2E\u52A9\u8BF4\u660E", "\u5728\u7EBF\u5347\u7EA7", "\u63A8\u8350\u597D\u53CB", "\u5173\u4E8E\u6211\u4EEC"
     });
     
     tTitle = (new String[] {
     "最近浏览", "开放式基金", "推荐好友","退出系统"
     });
     
     kTitle = (new String[] {
     "个性设置", "帮助说明", "在线升级", "推荐好友", "关于我们","退出系统"
     });
     
     qTitle = (new String[] {
      "涨跌颜色    ", "行情刷新    ", "网络设置    ", "站点设置    ", "行情刻度    ", "字体选择    ", "横竖屏切换", "下单设置    ", "每次自动选择最优主站"
     });
     sSTitle = (new String[] {
      "\u4E2A\u6027\u8BBE\u7F6E", "\u5E2E\u52A9\u8BF4\u660E", "\u5728\u7EBF\u5347\u7EA7", "\u5173\u4E8E\u6211\u4EEC"
     });
     setColor = (new String[] {
      "\u6DA8\u7EA2\u8DCC\u7EFF", "\u6DA8\u7EFF\u8DCC\u7EA2"
     });
     setFlash = (new String[] {
      "5\u79D2", "15\u79D2", "30\u79D2", "60\u79D2", "永不刷新"
     });
     setNet = (new String[] {
      "直连互联网(net)", "运营商网络(wap)", "自动尝试"
     });
     setStation = (new String[0]);
     setScale = (new String[] {
      "显示", "隐藏"
     });
     setFont = (new String[] {
      "小", "中", "大"
     });
     setScreen = (new String[] {
      "竖屏", "横屏"
     });
     setPassword = (new String[] {
      "不需要密码", "要输入密码"
     });
     bTitle = (new String[] {
      "\u4FDD\u5B58\u8BBE\u7F6E", "\u9ED8\u8BA4\u8BBE\u7F6E"
     });
     fHeight = AppInfo.fontHeight + 20;
     EVENT_SAVE_CONFIG = 0x100001;
     EVENT_CHANGE_COLOR = 0x100002;
     EVENT_LAST_VISIT = 0x100003;
     EVENT_HELP = 0x100004;
     EVENT_PUSH_FRIEND = 0x100005;
     EVENT_CANCEL = 0x100006;
     EVENT_BACK = 0x100007;
     EVENT_UPDATE = 0x100008;
     EVENT_PUSH_FRIEND_NEW = 0x100009;
     EVENT_EXIT = 0x10000a;
     EVENT_CALLSELF = 0x10000B;
     EVENT_LIST = 0x10000C;
     EVENT_SHOW_CONFIG = 0x10000D;
     EVENT_EXIST = 0x10000e;
     EVENT_RESET = 0x10000f;
     EVENT_BACK1 = 0x100010;
     EVENT_OK = 17;
     EVENT_WAIT_CANCEL = 18;
     EVENT_AUTO_TEST_STATION = 19;
     reset = false;
     instance = this;
    }


	/**
	 * Must run before paint or input, since both go to gView. The current station is snapshotted
	 * into tempNetStation so a save without changes keeps it. The station names are rebuilt, then
	 * init loads the stored settings and builds the screen.
	 */
	public void setView(GeneralView generalview)
    {
     gView = generalview;
     tempNetStation = AppInfo.netStation;
     initNetStation();
     init();
    }
	
    /**
     * Column 0 of each QuoteUrls row is the label shown in the station combo box, and column 1 is
     * the URL kept in AppInfo.netStation. For example, rows {A,u1},{B,u2} give setStation {A,B}. A
     * null QuoteUrls keeps the previous array, which on first use is the empty one.
     */
    private void initNetStation(){
        if(AppInfo.QuoteUrls != null){
        	setStation = new String[AppInfo.QuoteUrls.length];
        	for(int i = 0;i < setStation.length;i++)
        	{
        		setStation[i] = AppInfo.QuoteUrls[i][0];
        	}
        }
        else
        {
        	return;
        }
        
	}
    /**
     * Any exception escaping toSet or the screen build is dropped here, so setView and EVENT_RESET
     * never see it.
     */
    private void init(){
    	try
    	{
    		toSet();
    	}
    	catch (Exception e) {
		}
    }
    
    /**
     * Copies AppInfo values into the combo boxes, so cBox2, cBox3, cBox4 and cBox8 must already
     * exist; EVENT_SHOW_CONFIG calls it only after the last of them is created. Refresh seconds
     * map 5→0, 15→1, 30→2, 60→3 and 0→4; any other value leaves the index untouched.
     */
    private void setComBoxIndex()
    {
        if(AppInfo.updatePreTime == 5)
            cBox2.setCurIndex(0);
        else if(AppInfo.updatePreTime == 15)
        	cBox2.setCurIndex(1);
        else if(AppInfo.updatePreTime == 30)
        	cBox2.setCurIndex(2);
        else if(AppInfo.updatePreTime == 60)
        	cBox2.setCurIndex(3);
        
        else if(AppInfo.updatePreTime == 0)
        	cBox2.setCurIndex(4);
        // Connection modes 0, 1 and 2 select the same index; any other mode keeps the current one.
        if(AppInfo.m_bGprsMode == 0)
        	cBox3.setCurIndex(0);
        else if(AppInfo.m_bGprsMode == 1)
        	cBox3.setCurIndex(1);
        else if(AppInfo.m_bGprsMode == 2)
        	cBox3.setCurIndex(2);
        // The station is matched by label: the current URL is looked up in hashQuoteUrls and
        // compared with each row, and no match leaves the selection as it was.
        for(int i = 0;i < cBox4.length();i++)
        {
        	String str = (String)AppInfo.hashQuoteUrls.get(AppInfo.netStation);
        	String str1 = cBox4.getContentByIndex(i);
        	if(str != null && str.equals(str1))
        	{
        		cBox4.setCurIndex(i);
        		break;
        	}
        }
        // Any nonzero billPassword shows as index 1.
        if(AppInfo.billPassword == 0)
        	cBox8.setCurIndex(0);
        else
        	cBox8.setCurIndex(1);
    }
    /**
     * Inverse of setComBoxIndex: writes the combo values back into AppInfo, then persists them. A
     * refresh index of 4 or anything above 3 stores 0 seconds.
     */
    private  void saveToRms()
    {
     if(cBox2.getCurrentIndex() == 0)
    	 AppInfo.updatePreTime = 5;
     else if(cBox2.getCurrentIndex() == 1)
    	 AppInfo.updatePreTime = 15;
     else if(cBox2.getCurrentIndex() == 2)
    	 AppInfo.updatePreTime = 30;
     else if(cBox2.getCurrentIndex() ==3)
    	 AppInfo.updatePreTime = 60;
     else
    	 AppInfo.updatePreTime = 0;
     
     // Index 2 does not store 2 itself but the static tempContype.
     if(cBox3.getCurrentIndex() == 0)
    	AppInfo.m_bGprsMode = 0;
     else if(cBox3.getCurrentIndex() == 1)
    	AppInfo.m_bGprsMode = 1;
     else
    	AppInfo.m_bGprsMode = tempContype;
     // While saveFlag is true, the station comes from the snapshot in tempNetStation. After
     // showTest clears the flag, the selected row's URL is used, e.g. index 1 gives
     // QuoteUrls[1][1].
     if(!saveFlag)
    	 AppInfo.netStation = AppInfo.QuoteUrls[cBox4.getCurrentIndex()][1];
     else
    	 AppInfo.netStation = tempNetStation;
     if(cBox8.getCurrentIndex() == 0)
    	 AppInfo.billPassword = 0;
     else
    	 AppInfo.billPassword = 1;
     // The checkbox exists only once the screen has been built; before that the loaded
     // autoTestNetSPeed is kept.
     if(gChoiceBox != null){
    	 if(gChoiceBox.getSelect()){
    		 AppInfo.autoTestNetSPeed = 1;
    	 }else {
			AppInfo.autoTestNetSPeed = 0;
		}
     }
     
     // Record layout is five setting bytes followed by the station URL bytes, the layout toSet
     // reads back. For example, mode 1, refresh 15, color 0, password 0, auto 1 and a 20-byte URL
     // give a 25-byte record.
     byte[] bSettings = new byte[]{AppInfo.m_bGprsMode,AppInfo.updatePreTime,AppInfo.styleColor,AppInfo.billPassword,AppInfo.autoTestNetSPeed};
     // This and toSet's new String both use the platform default charset.
     byte[] bUrl = AppInfo.netStation.getBytes();
     byte[] bItem =  BytesTools.appendBytes(bSettings,bUrl);
     // Stored under record type 53, which toSet reads back as the first item.
     Rms.getInstance().addRecordItem(bItem, (byte) 53);
    }
    
    
    /**
     * Hides and resets the pop-up, resets the title and asks the main view to select the menu
     * entry held in the nIndex field.
     */
    private void changeView(){
        gView.popMenu.setShow(false);
        gView.popMenu.reinit();
        gView.title.cleanAll();
        gView.setTitle("示例智慧版");
        AppInfo.mView.SelectMainMenu(nIndex);
    }
    
    /**
     * Closes and resets the pop-up menu and clears focus on the tab items. A null item1 means the
     * settings screen has not been built yet; all five items are created together in
     * EVENT_SHOW_CONFIG, so one check covers them.
     */
    private void reIniPopMenu(){
        gView.popMenu.setShow(false);
        gView.popMenu.reinit();
        if(item1 != null)
        {
        	item1.setFocus(false);
            item2.setFocus(false);
            item3.setFocus(false);
            item6.setFocus(false);
            item7.setFocus(false);
        }
        
    }
    /**
     * Rebuilds everything from the stored record by running setView again with the same
     * GeneralView.
     */
    public void callSelf()
    {
        setView(gView);
    }
    
    /**
     * Loads the first type-53 record into AppInfo, then builds the settings screen, even after a
     * read error. The stored URL replaces netStation only when auto-selection is off; with it on,
     * the current netStation stays. A record shorter than five bytes throws, and the error text is
     * shown in the main view's message box.
     */
    private void toSet()
    {
    	try {
			byte[][] temp = Rms.getInstance().getItemAll((byte) 53);
			if (temp.length > 0) {
				byte[] b = temp[0];
				AppInfo.m_bGprsMode = b[0];
				AppInfo.updatePreTime = b[1];
				AppInfo.styleColor = b[2];
				AppInfo.billPassword = b[3];
				AppInfo.autoTestNetSPeed = b[4];
				// The URL is whatever follows the five setting bytes, e.g. a 25-byte record gives
				// a 20-byte URL.
				byte[] bUrl = new byte[b.length-5];
				if(AppInfo.autoTestNetSPeed == 0){
					System.arraycopy(b, 5, bUrl, 0, bUrl.length);
					AppInfo.netStation = new String(bUrl);
				}
			}
		} catch (Exception e) {
			AppInfo.mView.gView.msgBox.setShow(true);
            AppInfo.mView.gView.msgBox.setMessage(e.toString());
		}
    	
    	onCallBack((Integer)(new Integer(EVENT_SHOW_CONFIG)));
    }
    
    /**
     * Marks a reset so that EVENT_SHOW_CONFIG focuses cBox3 only after the buttons exist, then
     * reloads and rebuilds through EVENT_RESET.
     */
    private void toReSet(){
    	reset = true;
    	onCallBack((Integer)(new Integer(EVENT_RESET)));
    }
    
    @Override
    public void paint(Graphics g)
    {
     gView.paint(g);
    }

    /**
     * Keys go to gView, and false is returned whether or not gView handled them.
     */
    @Override
    public boolean onKeyDown(short key)
    {
     gView.onKeyDown(key);
     return false;
    }

    @Override
    public boolean onKeyUp(short key)
    {
     return false;
    }

    /**
     * Only pen-down is forwarded; move and up are reported as not handled.
     */
    @Override
    public boolean onPenDown(short x, short y)
    {
     return gView.onPenDown(x, y);
    }

    @Override
    public boolean onPenMove(short x, short y)
    {
     return false;
    }

    @Override
    public boolean onPenUp(short x, short y)
    {
     return false;
    }

    /**
     * Dispatches every GUI event. obj must be an Integer, and null is ignored; the checkbox
     * registers with a null event.
     */
    @Override
    public void onCallBack(Object obj)
    {
     if(obj != null)
     {
      switch(((Integer)(Integer)obj).intValue())
      {
     	case 0x11: //EVENT_OK
     		// Forwards key code 5 to the open web page, if there is one.
     		if(wap != null)
     			wap.onKeyDown((short)5);
     	   break;
     	// Restores the box's button label, shows this view again, stops the pending network job
     	// and rebuilds the settings screen.
     	case 0x12:  //正在连网被取消时   EVENT_WAIT_CANCEL
     			gView.msgBox.setMBTitle("确定");
     			setShow(true);
     			if(parseVC != null){
     				parseVC.canel();
     			}onCallBack(new Integer(EVENT_SHOW_CONFIG));
     		break;
     	// Station test: when the checkbox is ticked, every QuoteUrls row is tested and the wait
     	// box is shown. showTest also clears saveFlag, so the later save takes the station from
     	// the combo box.
     	case 0x13:  //用来测试站点的状态	EVENT_AUTO_TEST_STATION
     		if(gChoiceBox.getSelect()){
     			AppInfo.autoTestNetSPeed = 1;
     			// The ParseVC state is reset the same way as in the save path below, so each run
     			// starts from the first data.
     			parseVC = new ParseVC(this, AppInfo.QuoteUrls);
                ParseVC.firstData = true;
                AppInfo.m_VCid = "0";
                AppInfo.m_ICid = "0";
                parseVC.run();
                showTest();
     		}else{
     			AppInfo.autoTestNetSPeed = 0;
     		}
     	break;
     
       // Save first compares the chosen mode with tempContype. A different mode only shows the
       // restart notice st and stops, so nothing is written to Rms in that branch. Otherwise a
       // changed station or a ticked auto-select starts a network job, and anything else saves at
       // once.
       case 0x100001:  //EVENT_SAVE_CONFIG 点击保存设置时，向程序中还原设置
    	   int nResult = 0;
    	   nResult = cBox4.getCurrentIndex();
    	   // Clamps an index beyond the URL list, e.g. index 4 with three URLs becomes 2.
    	   if(nResult >= AppInfo.QuoteUrls.length)
    	   {
    		   nResult = AppInfo.QuoteUrls.length - 1;
    	   }
    	   tempNetStation = AppInfo.QuoteUrls[nResult][1]; 
           if(cBox3 != null){
       		if(cBox3.getCurrentIndex()==0)
       			AppInfo.m_bGprsMode = 0;
       		else if(cBox3.getCurrentIndex()==1)
	   			AppInfo.m_bGprsMode = 1;
       		else if(cBox3.getCurrentIndex()==2)
	   			AppInfo.m_bGprsMode = 2;
       	}
           // Example: tempContype 0 with index 2 selected sets m_bGprsMode to 2; the values
           // differ, so the restart notice is shown.
           if(tempContype != AppInfo.m_bGprsMode){  //保存之前先判断网络设置是否发生改变
        	   //设置联网方式后提醒：
               AppInfo.mView.gView.infoBox.setView(instance);
               AppInfo.mView.gView.infoBox.setMessage(st);
        	   break;
           }if(!tempNetStation.equals(AppInfo.netStation) || gChoiceBox.getSelect())
           {
           // With auto-select, the job covers every station. Otherwise a single {label, URL} row
           // is built from hashQuoteUrls, so ParseVC gets the same two-column shape as QuoteUrls.
           String strArr[][];
           if(gChoiceBox.getSelect())
           {
        	   strArr = AppInfo.QuoteUrls;
           }
           else
           {
           strArr = new String[1][2];
           strArr[0][0] = (String)AppInfo.hashQuoteUrls.get(tempNetStation);
           strArr[0][1] = tempNetStation;
           }
           // Applies the remaining combo values to AppInfo before the job starts; they reach Rms
           // only through saveToRms.
           if(cBox3 != null){
           		if(cBox3.getCurrentIndex()==0)
           			AppInfo.m_bGprsMode = 0;
           		else if(cBox3.getCurrentIndex()==1)
   		   			AppInfo.m_bGprsMode = 1;
           	}	  	
           if(cBox8.getCurrentIndex()==0)
           {
               AppInfo.billPassword = 0;
           } else
           {
               AppInfo.billPassword = 1;
           }
           if(gChoiceBox != null){
        	   if(gChoiceBox.getSelect()){
        		   AppInfo.autoTestNetSPeed = 1;
        	   }else {
					AppInfo.autoTestNetSPeed = 0;
	   			}
           }   
           if(cBox2.getCurrentIndex() == 0)
        	   AppInfo.updatePreTime = 5;
           else if(cBox2.getCurrentIndex() == 1)
        	   AppInfo.updatePreTime = 15;
           else if(cBox2.getCurrentIndex() == 2)
        	   AppInfo.updatePreTime = 30;
           else if(cBox2.getCurrentIndex() ==3)
        	   AppInfo.updatePreTime = 60;
           else
        	   AppInfo.updatePreTime = 0;
           
           // 还原变量
           parseVC = new ParseVC(this,strArr);//保存并测试网络
           ParseVC.firstData = true;
           AppInfo.m_VCid = "0";
           AppInfo.m_ICid = "0";
           AppInfo.ifCancel = false;
           // The wait box is shown only if AppInfo.ifNetConnectSuccess is set once getData
           // returns; its cancel arrives as 0x12.
           parseVC.getData();
           if(AppInfo.ifNetConnectSuccess){
           showWait();
           }
         break;
           }
           else{
               // Nothing network-related changed, so the settings are written immediately.
               saveToRms();
               gView.msgBox.setMessage("修改参数已保存！");
               gView.msgBox.setShow(true);
           }
         break;
       // Default button: puts the defaults into AppInfo and the combos, e.g. refresh 15 shows as
       // index 1 and auto-select is ticked. Connection mode and station are left alone, and
       // nothing is written until Save.
       case 0x100002: //EVENT_CHANGE_COLOR
        AppInfo.styleColor = 0;
        AppInfo.updatePreTime = 15;
        AppInfo.minkScale = 0;
        AppInfo.fontSize = 0;
        AppInfo.screenStyle = 0;
        AppInfo.billPassword = 0;
        AppInfo.autoTestNetSPeed = 1;
        setComBoxIndex();
        if(AppInfo.autoTestNetSPeed == 1 && gChoiceBox != null){
       	 gChoiceBox.setSelect(true);
        }


        break;

       // First tab: rebuilds the settings screen through callSelf, and the new item1 created by
       // the rebuild takes the focus again.
       case 0x100003: //EVENT_LAST_VISIT
    	item1.setFocus(true);
        reIniPopMenu();
        callSelf();
        
        break;

       // Help tab: closes any open page, shows AppInfo.m_sHelpUrl in a page sized to the content
       // panel, blanks the left soft key and maps the right one to EVENT_BACK. The page's own back
       // goes to EVENT_BACK1.
       case 0x100004:
        if(wap != null)
         wap.disConnectUrl();
        gView.title.cleanAll();
        gView.setTitle(sTitle[1]);
        reIniPopMenu();
        item2.setFocus(true);
        item5.setItem("\u8FD4\u56DE");
        item5.setListener(instance, new Integer(EVENT_BACK));
        wap = new GuiWapPage(show.m_rect.m_nLeft, show.m_rect.m_nTop, show.m_rect.m_nWidth, show.m_rect.m_nHeight);
        item4.setItem("");
        item4.setListener(null, null);
        wap.setUrl(AppInfo.m_sHelpUrl);
        wap.setBackEvent(instance, new Integer(EVENT_BACK1));
        show.cleanSP();
        show.appendSP(wap);
        item2.setFocus(true);
        break;

       // Same as help, but loads AppInfo.m_sContactUs under sTitle[4] and focuses item3.
       case 0x100005:
        if(wap != null)
         wap.disConnectUrl();
        gView.title.cleanAll();
        gView.setTitle(sTitle[4]);
        reIniPopMenu();
        item5.setItem("\u8FD4\u56DE");
        item5.setListener(instance, new Integer(EVENT_BACK));
        wap = new GuiWapPage(show.m_rect.m_nLeft, show.m_rect.m_nTop, show.m_rect.m_nWidth, show.m_rect.m_nHeight);
        item4.setItem("  ");
        item4.setListener(null, null);
        wap.setUrl(AppInfo.m_sContactUs);
        wap.setBackEvent(instance, new Integer(EVENT_BACK1));
        show.cleanSP();
        show.appendSP(wap);
        item3.setFocus(true);
        break;

       // Opens the pop-up menu and relabels the right soft key.
       case 0x100006:
        gView.popMenu.setShow(true);
        item5.setItem("\u53D6\u6D88");
        break;

       // While the right soft key reads "返回" (back), an open page steps back, or without a page
       // the main view reloads. Any other label means the pop-up is open, so it is closed and the
       // label restored.
       case 0x100007: //EVENT_BACK
    	   if(gView.tBar.getRight(0).equals("返回")){
    	    	   if(wap != null)
    	   		{
    	    		   wap.back();
    	    	   }
    	    	   else
    	    	   {
    	    		   reIniPopMenu();
	    	    	   AppInfo.mView.callSelf();
    	    	   }  	   
    	       }
    	       else
    	       {
    	    	   gView.popMenu.setShow(false);
    	    	   gView.popMenu.reinit();
    	    	   item5.setItem("返回");
    	       }
        break;
       // Back raised by the page itself: returns to the main view, or closes the pop-up when the
       // soft key shows another label.
       case 0x100010: //EVENT_BACK1
        if(gView.tBar.getRight(0).equals("\u8FD4\u56DE"))
        {
        	reIniPopMenu();
        	AppInfo.mView.callSelf();
        	
        }
        else
        {
         gView.popMenu.setShow(false);
         gView.popMenu.reinit();
         item5.setItem("\u8FD4\u56DE");
        }
        break;

       // Update tab: clears the left soft keys and shows an UpDateView in the content panel.
       case 0x100008: //EVENT_UPDATE
        if(wap != null)
         wap.disConnectUrl();
        gView.title.cleanAll();
        gView.setTitle(sTitle[2]);
        reIniPopMenu();
        gView.cleanTBL();
        item5.setItem("\u8FD4\u56DE");
        item5.setListener(this, new Integer(EVENT_BACK));
        uView = new UpDateView(show.m_rect.m_nLeft, show.m_rect.m_nTop, show.m_rect.m_nWidth, show.m_rect.m_nHeight);
        uView.init();
        show.cleanSP();
        show.appendSP(uView);
        item6.setFocus(true);
        break;

       // Recommend-friend tab: hands the content area to a CustomerSubView in its mode 2. Its back
       // returns through EVENT_CALLSELF, which rebuilds this screen.
       case 0x100009: //EVENT_PUSH_FRIEND_NEW
        reIniPopMenu();
        gView.title.cleanAll();
        gView.setTitle("推荐好友");
        csView = new CustomerSubView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
        csView.setView(gView, 2);
        csView.setBackEvent(instance, new Integer(EVENT_CALLSELF));
        item7.setFocus(true);
        break;
        	
       // Exit persists the current combo values before quitting the app.
       case 0x10000a: //EVENT_EXIT
    	saveToRms();
        Stock.quitApp();
        break;
       
       case 0x10000b: //EVENT_CALLSELF
    	   callSelf();
    	   break;
    	   
       // Menu list selection. Index 0 snapshots netStation again before reloading, and index 3
       // opens the same page as EVENT_PUSH_FRIEND.
       case 0x10000c:  //EVENT_LIST 点击系统主界面中的各菜单选项
    	   int nIndex = 0;
    	   nIndex = gList.getCurIndex();
    	   switch(nIndex)
    	   {
    	   case 0:  //个性设置
    		   tempNetStation = AppInfo.netStation;
    		   toSet();
    		   break;
    	   case 1: //帮助说明
    		   onCallBack((Integer)(new Integer(0x100004)));
    		   break;
    	   case 2: //在线升级
    		   onCallBack((Integer)(new Integer(EVENT_UPDATE)));
    		   break;
    	   case 3: //关于我们
    		   onCallBack((Integer)(new Integer(EVENT_PUSH_FRIEND)));
    		   break;
    	   default:
    		   break;
    	   }
    	   break;

        // Builds the settings screen from scratch: a layer holds a tab bar of height fHeight, with
        // a content panel below it that contains the focus panel of controls. GUI objects from an
        // earlier build are replaced. initNetStation must already have run so setStation is
        // current.
        case 0x10000d://EVENT_SHOW_CONFIG 显示系统设置
         if(wap != null)
          wap.disConnectUrl();
         tempNetStation = AppInfo.netStation;
         layer = new GuiLayerPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
         tBar = new ToolsBar(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth, fHeight);
         tBar.setColor(0xbcbcbc);
         show = new GuiShowPanle(gView.show.m_rect.m_nLeft, tBar.m_rect.m_nBottom, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight - fHeight);
         fPanle = new GuiFocusPanle(gView.show.m_rect.m_nLeft, tBar.m_rect.m_nBottom, gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight - fHeight);
         fPanle.setBgColor(0xdff0fd);
         int beginX = tBar.m_rect.m_nLeft;
         // Tabs are laid out left to right, each moving beginX on by its label width plus 5 px.
         item1 = new GuiItem(tBar.m_rect.m_nTop, beginX, FontTools.getFontWidth(sTitle[0].substring(0, 2)), fHeight);
         item1.setItem(sTitle[0].substring(2, sTitle[0].length()));
         item1.setListener(instance, new Integer(EVENT_LAST_VISIT));
         item1.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
         item1.setFocus(true);
         item1.setIfRect(true);
         beginX += FontTools.getFontWidth(sTitle[0]) + 5;
         
         item2 = new GuiItem(tBar.m_rect.m_nTop, beginX, FontTools.getFontWidth(sTitle[1]), fHeight);
         item2.setItem(sTitle[1].substring(0, 2));
         item2.setListener(instance, new Integer(0x100004));
         item2.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
         item2.setIfRect(true);
         beginX += FontTools.getFontWidth(sTitle[1]) + 5;
         
         item6 = new GuiItem(tBar.m_rect.m_nTop, beginX, FontTools.getFontWidth(sTitle[2]), fHeight);
         item6.setItem(sTitle[2].substring(2, sTitle[2].length()));
         item6.setListener(instance, new Integer(EVENT_UPDATE));
         item6.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
         item6.setIfRect(true);
         beginX += FontTools.getFontWidth(sTitle[2]) + 5;
         
         
         item7 = new GuiItem(tBar.m_rect.m_nTop, beginX, FontTools.getFontWidth(sTitle[3]), fHeight);
         item7.setItem(sTitle[3]);
         item7.setListener(instance, new Integer(EVENT_PUSH_FRIEND_NEW));
         item7.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
         item7.setIfRect(true);
         beginX += FontTools.getFontWidth(sTitle[3].substring(0, 2)) + 5;
         
         item3 = new GuiItem(tBar.m_rect.m_nTop, beginX, FontTools.getFontWidth(sTitle[4]), fHeight);
         item3.setItem(sTitle[4].substring(0, 2));
         item3.setListener(instance, new Integer(EVENT_PUSH_FRIEND));
         item3.setColors(0x6dd3, 0xff, 0xff000000, 0xfffffe, 0x6633);
         item3.setIfRect(true);
         
         
         tBar.setLeftTools(item1);
         tBar.setLeftTools(item2);
         tBar.setLeftTools(item6);
         tBar.setLeftTools(item3);
         layer.appendLayer(tBar);
         gView.title.cleanAll();
         gView.setTitle(sSTitle[0]);
         // Bottom soft keys: save at the left edge, and back right-aligned by subtracting its text
         // width from the bar's right edge.
         beginX = gView.tBar.m_rect.m_nLeft;
         item4 = new GuiItem(beginX, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("保存"), gView.tBar.m_rect.m_nHeight);
         item4.setItem("保存");
         item4.setListener(instance, new Integer(EVENT_SAVE_CONFIG));
         beginX = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
         item5 = new GuiItem(beginX, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
         item5.setItem("返回");
         item5.setListener(instance, new Integer(EVENT_BACK));
         gView.cleanTBL();
         gView.cleanTBR();
         gView.setTBL(item4);
         gView.setTBR(item5);
         gView.cleanPM();
         // Controls stack downward with 5 px gaps, and 10 px before the checkbox. With fHeight 36
         // and tab bar bottom B, the combos sit at B+10, B+51, B+92 and B+133, the checkbox at
         // B+179 and the buttons at B+220.
         beginX = fPanle.m_rect.m_nLeft + 10;
         int drawY = tBar.m_rect.m_nBottom + 10;
         int beginW = fPanle.m_rect.m_nWidth - 30;
         
         //下拉框：设置联网方式
         cBox3 = new GuiComBox(beginX, drawY, beginW, fHeight);
         cBox3.setTitle(qTitle[2]);
         cBox3.init();
         cBox3.setContents(setNet);
         
         
         drawY += fHeight + 5;
         cBox4 = new GuiComBox(beginX, drawY, beginW, fHeight);
         cBox4.setTitle(qTitle[3]);
         cBox4.init();
         cBox4.setContents(setStation);
         
         drawY += fHeight + 5;
         cBox2 = new GuiComBox(beginX, drawY, beginW, fHeight);
         cBox2.setTitle(qTitle[1]);
         cBox2.init();
         cBox2.setContents(setFlash);
         // Normally cBox3 takes focus here; after toReSet it is focused only once the buttons
         // exist.
         if(!reset){
        	 cBox3.setFocus(true);
         }

         drawY += fHeight + 5;
         cBox8 = new GuiComBox(beginX, drawY, beginW, fHeight);
         cBox8.setTitle(qTitle[7]);
         cBox8.init();
         cBox8.setContents(setPassword);
         // All four combos now exist, so the current AppInfo values can be shown.
         setComBoxIndex();
         drawY += fHeight + 10;
         gChoiceBox = new GuiChoiceBox(beginX, drawY, beginW, fHeight);
         gChoiceBox.setText(qTitle[8]);
         // Registered with a null event, which onCallBack ignores; its state is read on save.
         gChoiceBox.setListener(instance, null);
         if(AppInfo.autoTestNetSPeed == 1){
        	 gChoiceBox.setSelect(true);
         }
         drawY += fHeight + 5;
         // The buttons are placed from this view's own bounds rather than the content panel's.
         beginX = m_rect.m_nLeft + 20;
         saveButton = new GuiButton(beginX, drawY, FontTools.getFontWidth(bTitle[0]), fHeight);
         saveButton.setLable(bTitle[0]);
         ((GuiButton) (saveButton)).FColor = 0xffffff;
         saveButton.setListener(instance, new Integer(EVENT_SAVE_CONFIG));
         beginX = m_rect.m_nRight - FontTools.getFontWidth(bTitle[1]) - 30;
         defaultButton = new GuiButton(beginX, drawY, FontTools.getFontWidth(bTitle[1]), fHeight);
         defaultButton.setLable(bTitle[1]);
         ((GuiButton) (defaultButton)).FColor = 0xffffff;
         defaultButton.setListener(instance, new Integer(EVENT_CHANGE_COLOR));
         if(reset){
        	 cBox3.setFocus(true);
         }
         fPanle.addItem(cBox3);
         fPanle.addItem(cBox4);
         fPanle.addItem(cBox2);
         fPanle.addItem(cBox8);
         fPanle.addItem(gChoiceBox);
         fPanle.addItem(defaultButton);
         show.appendSP(fPanle);
         layer.appendLayer(show);
         // The finished layer replaces gView's content.
         gView.setShow(layer);
         break;

       // Returns to the main view.
       case 0x10000e: //EVENT_EXIST
    	   reIniPopMenu();
    	   AppInfo.mView.callSelf();
    	   break;
       // Closes any open page, then reloads from the record and rebuilds the screen.
       case 0x10000f: //EVENT_RESET
    	   if(wap != null)
        	  wap.disConnectUrl();
    	   init();
    	   break;
       default:
        break;
      }
     }
    }
    /**
     * Ends a wait: hides the wait view and shows this one. When saveFlag is false, the station
     * list is rebuilt and the row matching the current netStation is selected, so saveToRms stores
     * that URL. Otherwise only the saved notice is shown. In both branches saveToRms runs last.
     */
    public void saveConfig(){
    	gView.netWaitView.setShow(false);
        setShow(true);
         gView.msgBox.setMBTitle("确定");
        if(!saveFlag){
            initNetStation();
            cBox4.setContents(setStation);
            for(int i = 0;i < cBox4.length();i++)
            {
            	String str = (String)AppInfo.hashQuoteUrls.get(AppInfo.netStation);
            	String str1 = cBox4.getContentByIndex(i);
            	if(str.equals(str1))
            	{
            		cBox4.setCurIndex(i);
            		break;
            	}
            }
            gView.msgBox.setMessage("您已选择由系统为您每次选择最优主站！");
       }else{
    	   gView.msgBox.setMessage("修改参数已保存！");
    	   gView.msgBox.setListener(null, null);
        }
        gView.msgBox.setShow(true);
        saveToRms();
    }
    /**
     * Hides the wait view and reports a failed connection in the message box.
     */
    public void showErrorMsg(){
    	gView.netWaitView.setShow(false);
    	setShow(true);
        String strNote ="提示: \r";
        strNote += "由于网络问题，联网不成功！更新失败！";
        gView.msgBox.setMBTitle("确定");
        gView.msgBox.setMessage(strNote);
        gView.msgBox.setShow(true);
    }
   /**
    * Shows the wait message with a cancel button routed to EVENT_WAIT_CANCEL. This view stays
    * hidden until saveConfig, showErrorMsg or the cancel shows it again.
    */
   private void showWait(){ 
	   gView.msgBox.setMBTitle("取消");
	   gView.msgBox.setMessage("状态更新中，请等待....");
	   gView.msgBox.setListener(instance, new Integer(EVENT_WAIT_CANCEL));
	   setShow(false);
   }
   /**
    * Like showWait, but also clears saveFlag so the next save uses the combo box's station.
    */
   private void showTest(){ 
	   gView.msgBox.setMBTitle("取消");
	   saveFlag = false;
	   gView.msgBox.setMessage("站点测试中，请等待....");
	   gView.msgBox.setListener(instance, new Integer(EVENT_WAIT_CANCEL));
	   setShow(false);
   }
   /**
    * Notice that changing the connection mode needs a restart; it is shown instead of saving.
    */
   public static final String st = "修改联网方式，需要重新启动本程序。";
   
   private final int EVENT_OK; 
   private final  int EVENT_WAIT_CANCEL;
   private final int EVENT_AUTO_TEST_STATION;
    ToolsBar tBar;
    GuiShowPanle show;
    GuiLayerPanle layer;
    GuiFocusPanle fPanle;
    GeneralView gView;
    /**
     * Static connection mode compared with the chosen one on save; saveToRms also stores it when
     * the mode combo is on index 2.
     */
    public static byte tempContype = 0;
    UpDateView uView;
    CustomerSubView csView;
    GuiWapPage wap;
    /**
     * Cleared by showTest; it decides where saveToRms and saveConfig take the station from.
     */
    private boolean saveFlag = true;
   private ParseVC parseVC;
   /**
    * Set by toReSet; it only moves the point where cBox3 is focused during the build.
    */
   private boolean reset = false;
    
    
    /**
     * Main menu index used by changeView; the EVENT_LIST case works with a local variable of the
     * same name.
     */
    int nIndex;
    GuiChoiceBox gChoiceBox;
    /**
     * The constructors assign fresh arrays to these label fields after the initializers run, so
     * the constructor values are the ones used.
     */
    String sTitle[] = {
    "个性设置","帮助说明","在线升级","推荐好友","关于我们"
    };
    
    String tTitle[] = {
     "最近浏览","开放式基金", "推荐好友","退出系统"
    };
    
    String kTitle[] = {
    "个性设置","帮助说明", "在线升级", "推荐好友", "关于我们","退出系统"
    };
    
    String qTitle[] = {
    "涨跌颜色    ","行情刷新    ","网络设置    ","站点设置    ","行情刻度    ","字体选择    ","横竖屏切换","下单设置    ", "每次自动选择最优主站"
    };
    
    String sSTitle[] = {
    "个性设置","帮助说明","在线升级","关于我们"
    };
    
    String setColor[] = {
    "涨红跌绿","涨绿跌红"
    };
    
    String setFlash[] = {
    "5秒","15秒","30秒","60秒", "永不刷新"
    };
    
    String setNet[] = {
    "直连互联网(net)","运营商网络(wap)","自动尝试"
    };
    
    /**
     * Empty until initNetStation fills it.
     */
    String setStation[] = {
    };
    
    String setScale[] = {
    "显示","隐藏"
    };
    
    String setFont[] = {
    "小","中","大"
    };
    
    String setScreen[] = {
    "竖屏","横屏"
    };
    
    String setPassword[] = {
    "不需要密码","要输入密码"
    };
    
    String bTitle[] = {
    "保存设置","默认设置"
    };
    
    /**
     * Row height set in the constructor from AppInfo.fontHeight.
     */
    int fHeight;
    /**
     * Event codes assigned once in the constructor; each one matches a literal case in onCallBack.
     */
    private final int EVENT_SAVE_CONFIG;
    private final int EVENT_CHANGE_COLOR;
    private final int EVENT_LAST_VISIT;
    private final int EVENT_HELP;
    private final int EVENT_PUSH_FRIEND;
    private final int EVENT_CANCEL;
    private final int EVENT_BACK;
    private final int EVENT_UPDATE;
    private final int EVENT_PUSH_FRIEND_NEW;
    public final int EVENT_EXIT;
    private final int EVENT_CALLSELF;
    private final int EVENT_LIST;
    private final int EVENT_SHOW_CONFIG;
    private final int EVENT_EXIST;
    private final int EVENT_RESET;
    private final int EVENT_BACK1;
   
    
    /**
     * Tab items: item1 settings, item2 help, item6 update, item7 recommend friend and item3 the
     * m_sContactUs page. item4 and item5 are the left and right soft keys.
     */
    GuiItem item1;
    GuiItem item2;
    GuiItem item3;
    GuiItem item4;
    GuiItem item5;
    GuiItem item6;
    GuiItem item7;
    GuiButton saveButton;
    GuiButton defaultButton;
    /**
     * cBox3 holds the connection mode, cBox4 the station, cBox2 the refresh interval and cBox8 the
     * password option.
     */
    GuiComBox cBox2;
    GuiComBox cBox3;
    GuiComBox cBox4;
    GuiComBox cBox5;
    GuiComBox cBox6;
    GuiComBox cBox7;
    GuiComBox cBox8;
    GuiList gList;
    
    PopMenuItem spareMenuItem1;
    PopMenuItem spareMenuItem2;
    PopMenuItem spareMenuItem3;
    PopMenuItem spareMenuItem4;
    PopMenuItem spareMenuItem5;
    PopMenuItem spareMenuItem6;
    
    /**
     * URL snapshot taken when the screen is shown. Save replaces it with the selected row's URL,
     * and saveToRms uses it while saveFlag is true.
     */
    private String tempNetStation;
    
    /**
     * Set to this in the constructors and passed as the listener for every event source.
     */
    SystemView instance;
}
