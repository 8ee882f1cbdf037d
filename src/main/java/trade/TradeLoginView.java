/*
 * Builds a trade login form for a phone screen and switches it between three screens: the form
 * itself, a pick list for area and then division, and a list of saved account names. The host
 * calls setView to supply a GeneralView and create the lists; init then builds the form widgets
 * once and reinit loads them into the focus panel. showMain, showList and onCallBack set showType,
 * which decides what paint and the key and pen handlers forward to. Toolbar items made by
 * setOrder, setBack, setOrderEvent and setBackEvent call onCallBack with Integer action codes, or
 * call listeners the host registered.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiChoiceBox;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.GuiTextField;
import gui.Rect;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import view.GeneralView;

public class TradeLoginView extends Gui implements GuiCallBackListener
{
	/**
	 * Values for curShowType; they pick the account-type, user-type and security-method arrays
	 * used by init, getUserType and getSafteType.
	 */
	public static final int  SHOW_TYPE_A = 0,SHOW_TYPE_HK = 1;
	private GuiCallBackListener buttonChange;	
	private GuiFocusPanle gFp;
	private GuiComBox gCombox,safeLogin;
	private GuiTextEntry gID,gTradeKey,gAuthCodeinput;
	private GuiList gList,gHistoryList;
	private GuiButton gButton,gButtonChange,getHistoryID,gGetButton;
	private GeneralView gView; 
	private GuiCallBackListener gGetVerifyPassListener,gCallBackListener,gSelectAreaListener,gSelectDivisionListener,gBackToMain;
	private Object input,inputBack,inputChange,inputSelectArea,inputSelectDivision,inputVerify;
	private GuiChoiceBox gChoiceBox;
	
	/**
	 * Action codes carried as Integer callback objects into onCallBack; LOGIN_AUTHCODE and
	 * LOGIN_TOKEN are also the values getLoginType returns.
	 */
	public final int AREALIST = 0,DIVISIONLIST = 1,LOGIN_AUTHCODE = 2,LOGIN_TOKEN = 3,HISTORY_USERS = 4;
	/**
	 * Values of showType that pick the widget that paint and the input handlers forward to: the
	 * focus panel, gList or gHistoryList.
	 */
	private final int showMain = 0,showList = 1,showHistory = 2;
	private int curShowType;
	
	public boolean ifHaveVer = false;
	/**
	 * Account-type labels for the A mode; getUserType maps the chosen label, by its position, to
	 * the code at the same index of userType.
	 */
	String[] idType = new String[]{"牛卡号","上海A股","深圳A股","上海B股","深圳B股","三板A股","三板美元"};
	String[] idTypeHK = new String[]{"客户号"};
	int[] userType = new int[]{0,1,2,3,4,12,13,14};
	int[] userHKType = new int[]{20};
	String[] listItems = new String[]{"选择营业部","账号类型：","交易账号：","登录密码：","安全方式：","记住账号","获 取"};
	String[] safeType = new String[]{"验证码","动态令牌"};
	String[] safeHKType = new String[]{"验证码"};
	String buttonHistory = "选 择 ",info = "如果您已启用动态令牌，安全方式请选择动态令牌，否则请选择验证码。",
	                   info_HK = "输入登录资料后, 阁下将登入到示例公司的交易系统";
	/**
	 * showType starts at showMain; gapX and gapY are the pixel spacing between stacked form rows.
	 */
	private int showType = 0,listID = 0,gapX = 10,gapY = 10;
	/**
	 * Row height is the font height plus 20 pixels of padding.
	 */
	private int pHeight = (FontTools.getHeight() + 20);
	private Vector areaItems = new Vector();
	private Vector divisionItems = new Vector();
	private Vector historyNames = new Vector();

	private GuiTextField gText,title,gAuthCode;
	private String sTitle;
	private GuiTextBox tBox;
	public void setCurShowType(int curShowType) {
		this.curShowType = curShowType;
	}

	/**
	 * Starts with a focus panel that fills the view; setView replaces it with one sized to the
	 * host view's show area.
	 */
	public TradeLoginView(int x, int y, int w, int h) 
	{
		super(x, y, w, h);
		gFp = new GuiFocusPanle(x, y, w, h);
		gFp.setEnable(true);
	    tempW = FontTools.getFontWidth(listItems[0]);
		historyNames = new Vector();
	}
	public TradeLoginView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setEnable(true);
	    tempW = FontTools.getFontWidth(listItems[0]);
		historyNames = new Vector();
	}
	/**
	 * The shown list skips row 0 of the area data, so list index i maps to areaItems element i+1.
	 * Example: rows [header, A, B] show as A, B, and picking B (index 1) returns the id of element
	 * 2.
	 */
	public String getSelectArea() {
		return gList!=null?((AreaItem)areaItems.elementAt(gList.getCurIndex()+1)).areaId:"";
	}
	
	public void showMain()
	{
		showType = showMain;
		setOrderEvent();
	}
	
	/**
	 * Fills gList from server-style rows where column 0 is a name and column 1 is an id; extra
	 * columns are ignored and a missing column leaves that field null. Needs setView to have run
	 * first, since setView creates gList.
	 */
	public void showList(String[][] strs,int id)
	{
		showType = showList;
		listID = id;
		if(id == 0)
		{
			areaItems = new Vector();
			for(int i=0;i<strs.length;i++)
			{
				String[] temp = strs[i];
				AreaItem item = new AreaItem();
				for(int j=0;j<temp.length;j++)
				{
					if(j==0)
					{
						item.areaName = temp[j];
					}
					else if(j==1)
					{
						item.areaId = temp[j];
					}
				}
				areaItems.addElement(item);
			}
			gList.clean();
			gList.setListener(gSelectDivisionListener, inputSelectDivision);
			// The loop starts at 1, so the first row is kept in areaItems but not shown;
			// getSelectArea and the DIVISIONLIST action both add 1 to the list index to match.
			for(int i=1;i<areaItems.size();i++)
			{
				int gapX = 0;
				String name = ((AreaItem)areaItems.elementAt(i)).areaName;
				// Short names get left padding of half the missing width. Example: a 1-character
				// name gets charWidth*(3-1)/2, one full-width character.
				if(name.length()<3)
				{
					gapX = (FontTools.getFont().charWidth('中')*(3-name.length()))/2;
				}
				gList.appendItem(name,gapX);
			}
			setOrder();
			setBack();
		}else if(id == 1)
		{
			divisionItems = new Vector();
			for(int i=0;i<strs.length;i++)
			{
				String[] temp = strs[i];
				DivisionItem item = new DivisionItem();
				for(int j=0;j<temp.length;j++)
				{
					if(j==0)
					{
						item.divisionName = temp[j];
					}
					else if(j==1)
					{
						item.divisionId = temp[j];
					}
				}
				divisionItems.addElement(item);
			}
			gList.clean();
			// Division picks come back to this view as the DIVISIONLIST action, unlike area picks,
			// which go to the host's division listener.
			gList.setListener(this, new Integer(DIVISIONLIST));
			for(int i=1;i<divisionItems.size();i++)
			{
				int gapX = 0;
				String name = ((DivisionItem)divisionItems.elementAt(i)).divisionName;
				// Same padding rule as areas but against a 10-character width; a 6-character name
				// gets charWidth*4/2, two characters.
				if(name.length()<10)
				{
					gapX = (FontTools.getFont().charWidth('中')*(10-name.length()))/2;
				}
				gList.appendItem(name,gapX);
			}
			setOrder();
			setBack();
		}
		gList.setScorll();
	}
	
	
	public void setCallbackButtonChangeListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		this.buttonChange = gCallBackListener;
		this.inputChange  = obj;
	}
	public void setCallBackListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		this.gCallBackListener = gCallBackListener;
		input = obj;
	}
	
	public void setSelectAreaListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		this.gSelectAreaListener = gCallBackListener;
		inputSelectArea = obj;
	}
	
	public void setSelectDivisionListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		this.gSelectDivisionListener = gCallBackListener;
		inputSelectDivision = obj;
	}
	
	public void setVeriryPassListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		gGetVerifyPassListener = gCallBackListener;
		inputVerify = obj;
	}
	
	/**
	 * Must run before init and showList: it sets the host view whose change-code object the text
	 * entries use and whose toolbar the event setters fill, and it creates both lists. The lists
	 * take the show area's left, top and width but this view's own height.
	 */
	public void setView(GeneralView gView,byte historyName, int showType)
	{
		this.gView = gView;
		this.gView.m_ChangeCode.setView(null);
		this.curShowType = showType;
		gFp = new GuiFocusPanle(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
		gList = new GuiList(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,m_rect.m_nHeight);
		gHistoryList = new GuiList(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,m_rect.m_nHeight);
		this.historyName = historyName;
	}
	
	/**
	 * Puts a single login item at the left of the toolbar, wired to the listener from
	 * setCallBackListener, so that listener must be set before showMain.
	 */
	public void setOrderEvent()
	{
		if(gView != null)
		{
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("登录"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("登录");
			item1.setListener(gCallBackListener, input);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}
	
	/**
	 * Only the first listener and object are kept in gBackToMain and inputBack; actions 0 and 5
	 * reuse them to restore the back button after leaving a list.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener,Object obj)
	{
		if(gView != null)
		{
			int x = gView.tBar.m_rect.m_nRight-FontTools.getFontWidth("返回") ;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			if(gBackToMain == null)
				gBackToMain = gCallBackListener; 
			if(inputBack == null)
				inputBack = obj;
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}
		
	/**
	 * Each widget is created only on the first call and stacked below the one before with gapY
	 * between rows; later calls only refresh content, focus and selection. Widgets that take
	 * gView.m_ChangeCode need setView to have run before the first call.
	 */
	public void init(String userName, String sTitle)
	{
		gFp.delAll();
		if(title == null)
		{
			title = new GuiTextField(m_rect.m_nLeft+gapX, m_rect.m_nTop+gapY, FontTools.getFontWidth("中中中中:"), pHeight);	
			title.setStringColor(0xff000000);
			title.setFocus(false);
			title.setEnable(false);
			
		}
		title.setContent(sTitle);
		this.sTitle = sTitle;
		if(gCombox == null)
			gCombox = new GuiComBox(title.m_rect.m_nLeft, title.m_rect.m_nBottom+gapY, m_rect.m_nWidth-gapX*3, pHeight);
		gCombox.setTitle(listItems[1]);
		gCombox.init();
		if(curShowType == SHOW_TYPE_HK){
			gCombox.setContents(idTypeHK);
		}else if(curShowType == 0){
			gCombox.setContents(idType);
		}
		// Picks the combo index whose code equals AppInfo.userType; with no match it stays 0, and
		// the last match wins. Example: in A mode userType 3 gives index 3.
		int useType = 0;
		int[] t = null;
		if(curShowType == SHOW_TYPE_A)
			t = userType;
		else if(curShowType == SHOW_TYPE_HK)
			t = userHKType;
		for(int i = 0; i < t.length; i ++){
			if(t[i] == AppInfo.userType)
				useType = i;
		}
		gCombox.setCurIndex(useType);
		gCombox.setFocus(true);
		if(gID == null)
		{
			// The ID entry is narrowed by the history button width, a 5-pixel gap and two gaps so
			// the button fits on the same row.
			gID = new GuiTextEntry(gCombox.m_rect.m_nLeft, gCombox.m_rect.m_nBottom+gapY, gCombox.m_rect.m_nWidth-FontTools.getFontWidth(buttonHistory)-5-gapX*2, gCombox.m_rect.m_nHeight);
			gID.setTitle(listItems[2]);
			gID.setInputType(10001);
			gID.setChangeCode(gView.m_ChangeCode);
		}
		gID.setFocus(false);
		if(getHistoryID == null)
		{
			getHistoryID = new GuiButton(gID.m_rect.m_nRight+5, gID.m_rect.m_nTop, FontTools.getFontWidth(buttonHistory), gID.m_rect.m_nHeight);
			getHistoryID.setLable(buttonHistory);
			getHistoryID.setListener(this, new Integer(HISTORY_USERS));
			getHistoryID.setFocus(false);
		}
		if(userName != null){
			
			this.userName = userName;
			gID.setMessage(userName);
		}
		if(gTradeKey == null)
		{
			gTradeKey = new GuiTextEntry(gID.m_rect.m_nLeft, gID.m_rect.m_nBottom+gapY, gCombox.m_rect.m_nWidth, gID.m_rect.m_nHeight);
			gTradeKey.setTitle(listItems[3]);
			gTradeKey.setInputPassWord(true);
			gTradeKey.setChangeCode(gView.m_ChangeCode);
		}
		gTradeKey.setFocus(false);
		// The security-method choices are set only when this combo is first created, so the mode
		// in effect on the first init call fixes them.
		if(safeLogin == null)
		{	
			safeLogin = new GuiComBox(gTradeKey.m_rect.m_nLeft, gTradeKey.m_rect.m_nBottom+gapY, gTradeKey.m_rect.m_nWidth, gTradeKey.m_rect.m_nHeight);
			safeLogin.setTitle(listItems[4]);
			safeLogin.init();
			if(curShowType == 1)
			{
				safeLogin.setContents(safeHKType);
			}
			else if(curShowType == 0)
			{
				safeLogin.setContents(safeType);
			}
		}
		safeLogin.setCurIndex(AppInfo.safeLoginType);
		// Changing the security method notifies the listener from setCallbackButtonChangeListener.
		safeLogin.setListener(buttonChange, inputChange);
		safeLogin.setFocus(false);
		int width = FontTools.getFontWidth("00000"); 
		if(gAuthCodeinput == null)
		{
			// The auth-code entry is indented by the width of a four-character label and leaves
			// room on its right for either the code display or the get button.
			gAuthCodeinput = new GuiTextEntry(safeLogin.m_rect.m_nLeft+FontTools.getFontWidth("中中中中："), 
											safeLogin.m_rect.m_nBottom+gapY,
											safeLogin.m_rect.m_nWidth-width-FontTools.getFontWidth("中中中中："),
											safeLogin.m_rect.m_nHeight);
			gAuthCodeinput.setLayout(10000);
			gAuthCodeinput.setInputType(10001);
			gAuthCodeinput.setChangeCode(gView.m_ChangeCode);
		}
		gAuthCodeinput.setFocus(false);
		if(gAuthCode == null)
		{
			gAuthCode = new GuiTextField(gAuthCodeinput.m_rect.m_nRight, 
										gAuthCodeinput.m_rect.m_nTop, 
										FontTools.getFontWidth("中中中中:"), 
										gAuthCodeinput.m_rect.m_nHeight);	
			gAuthCode.setStringColor(0xff000000);
			gAuthCode.setFocus(false);
			gAuthCode.setEnable(false);
		}
		if(gGetButton == null)
		{
			gGetButton = new GuiButton(gAuthCodeinput.m_rect.m_nRight+5, gAuthCodeinput.m_rect.m_nTop, FontTools.getFontWidth(listItems[6]), gAuthCode.m_rect.m_nHeight);
			gGetButton.setLable(listItems[6]);
			gGetButton.setListener(gGetVerifyPassListener, inputVerify);
		}

		if(gChoiceBox == null)
		{
			// With tradeLoginType "0" the remember box sits right under the password row; any
			// other value places it under the auth-code row.
			if(!AppInfo.tradeLoginType.equals("0"))
				gChoiceBox = new GuiChoiceBox(safeLogin.m_rect.m_nLeft, gAuthCodeinput.m_rect.m_nBottom+gapY, gAuthCodeinput.m_rect.m_nWidth, pHeight);
			else
				gChoiceBox = new GuiChoiceBox(safeLogin.m_rect.m_nLeft, gTradeKey.m_rect.m_nBottom+gapY, gTradeKey.m_rect.m_nWidth, pHeight);
			gChoiceBox.setText(listItems[5]);
			// A non-null user name passed on the first call pre-ticks the remember box.
			if(userName != null){
				gChoiceBox.setSelect(true);
			}
		}
		gChoiceBox.setFocus(false);
		if(tBox == null)
		{
			int h = pHeight*3;
			tBox = new GuiTextBox(m_rect.m_nLeft+5, gChoiceBox.m_rect.m_nBottom+5, gCombox.m_rect.m_nWidth, h);
			tBox.setBgColor(0xdff0fd);
			tBox.setRectColor(0xff000000);
		}
		if(curShowType == SHOW_TYPE_A)
			tBox.setData("\n" + info);
		else if(curShowType == SHOW_TYPE_HK)
			tBox.setData("\n" + info_HK);
		reinit();
	}
	/**
	 * Rebuilds the panel's item list from scratch; either the received code display or the get
	 * button is added in the auth-code row's right slot, chosen by ifHaveVer, and never both.
	 */
	public void reinit(){
		
		if(gFp != null){
			
			gFp.delAll();
			gFp.setBgColor(0xdff0fd);
			gFp.addItem(title);
			gFp.addItem(gCombox);
			gCombox.setFocus(true);
			gFp.addItem(gID);
			gFp.addItem(getHistoryID);
			gFp.addItem(gTradeKey);
			gFp.addItem(safeLogin);
			gFp.addItem(gAuthCodeinput);
			if(ifHaveVer&& gAuthCode != null)
				gFp.addItem(gAuthCode);
			else
				gFp.addItem(gGetButton);
			gFp.addItem(gChoiceBox);
			gFp.addItem(tBox);
		}
	}
	/**
	 * Password and auth code are always cleared; the user ID is cleared only when there is no
	 * remember box or it is unticked.
	 */
	public void clean()
	{
		if(gTradeKey != null)
		{
			gTradeKey.setMessage("");
		}
		if(gAuthCodeinput != null)
		{
			gAuthCodeinput.setMessage("");
		}
		if(gID != null && (gChoiceBox==null||!gChoiceBox.getSelect()))
		{
			gID.setMessage("");
		}
		
	}
	public String getUserName()
	{
		return gID!=null?gID.getMessage():null;
	}
	public void setNewPassWord(String newPass)
	{
		if(gTradeKey != null && newPass != null && newPass.trim().length() > 0)
			gTradeKey.setMessage(newPass);
	}
	public String getPassWord(){
		
		return gTradeKey != null?gTradeKey.getMessage():null;
	}
	/**
	 * Maps the security combo's position to a login action code: index 0 gives LOGIN_AUTHCODE (2),
	 * index 1 gives LOGIN_TOKEN (3), anything else or no combo gives -1.
	 */
	public int getLoginType(){
		
		if(safeLogin != null){
			
			int index = safeLogin.getCurrentIndex(); 
			if(index == 0)
				return 2;
			else if(index == 1)
				return 3;
		}
			
		return -1;
	}
	/**
	 * Returns the position of the chosen label within the current mode's security labels, or -1
	 * when there is no combo or no label matches.
	 */
	public int getSafteType()
	{
		
		if(safeLogin != null)
		{
			String type = safeLogin.getCurChoice();
			String[] sfs = null;
			if(curShowType == SHOW_TYPE_HK)
			{
				sfs = safeHKType;
			}
			else if(curShowType == SHOW_TYPE_A)
			{
				sfs = safeType;
			}
			for(int i=0;i<sfs.length;i++)
			{
				if(type.equals(sfs[i]))
				{
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * Maps the chosen account-type label to its code by position. Example: the third A-mode label
	 * gives userType[2], which is 2; the only HK label gives 20. Returns -1 when nothing matches.
	 */
	public int getUserType(){
		
		if(gCombox != null){
			String type = gCombox.getCurChoice();
			String[] types = null;
			int[] userTypes = null;
			if(curShowType==SHOW_TYPE_HK)
			{
				types = idTypeHK;
				userTypes = userHKType;
			}
			else if(curShowType==SHOW_TYPE_A)
			{
				types = idType;
				userTypes = userType;
			}
			for(int i=0;i<types.length;i++)
			{
				if(type.equals(types[i]))
				{
					return userTypes[i];
				}
			}
		}
		return -1;
	}
	
	public void setAuthCode(String authCode){
		
		if(gAuthCode != null)
			gAuthCode.setContent(authCode);
	}
	public String getAuthCode(){
		
		return gAuthCodeinput != null?gAuthCodeinput.getMessage():"";
	}
	/**
	 * Both methods need init to have created gChoiceBox first.
	 */
	public void setStore(boolean b){
		gChoiceBox.setSelect(b);
	}
	public boolean hasStore(){
		return gChoiceBox.getSelect();
	}
	/**
	 * Needs at least two characters after trimming, so a one-character ID counts as absent.
	 */
	public boolean hasUserName(){
		return gID != null && gID.getMessage() != null && gID.getMessage().trim().length() > 1;
	}
	public void paint(Graphics g) 
	{
		if(showType == showMain)
		{
			if(gFp!=null)
			{
				if(gCombox != null)
				{
					// The combo is clipped unless both corner points it tests fall inside the
					// focus panel.
					if(gFp.isInRect((short)gCombox.m_rect.m_nRight, (short)gCombox.m_rect.m_nBottom) && gFp.isInRect((short)gCombox.m_rect.m_nTop, (short)gCombox.m_rect.m_nLeft))
					{
						gCombox.setClip(true);
					}
					else
					{
						gCombox.setClip(false);
					}
				}
				gFp.paint(g);
			}
		}else if(showType == showList)
		{
			if(gList!=null)
			{
				gList.paint(g);
			}
		}else if(showType == showHistory)
		{
			if(gHistoryList!=null)
			{
				gHistoryList.paint(g);
			}
		}
	}
	
	/**
	 * Sets the left toolbar confirm item for the current list: on the area list it calls the
	 * host's division listener, on the division list it sends DIVISIONLIST, and on the history
	 * list it sends action 5.
	 */
	private void setOrder()
	{
		if(gView != null)
		{
			int x = gView.tBar.m_rect.m_nRight-FontTools.getFontWidth("登录") ;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("登录"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("登录");
			if(listID == AREALIST)
			{
				item1.setListener(gSelectDivisionListener, inputSelectDivision);
			}
			else if(listID == DIVISIONLIST)
			{
				item1.setListener(this, new Integer(DIVISIONLIST));
			}else if(listID == HISTORY_USERS){
				
				item1.setListener(this, new Integer(5));
			}
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}
	
	/**
	 * Sets the right toolbar back item: from the area list it sends action 0 (back to the form),
	 * from the division list LOGIN_AUTHCODE (back to the area list), and from history action 0.
	 */
	private void setBack()
	{
		if(gView != null)
		{
			int x = gView.tBar.m_rect.m_nRight-FontTools.getFontWidth("返回") ;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			if(listID == AREALIST)
			{
				item1.setListener(this, new Integer(AREALIST));
			}
			else if(listID == DIVISIONLIST)
			{
				item1.setListener(this, new Integer(LOGIN_AUTHCODE));
			}else if(listID == HISTORY_USERS){
				
				item1.setListener(this, new Integer(0));
			}
			gView.cleanTBR();
			gView.setTBRTop(item1);
			
		}
	}
	
	/**
	 * All five input handlers forward to the widget for the current showType and return false when
	 * that widget is not yet created.
	 */
	public boolean onKeyDown(short key) 
	{
		if(showType == showMain)
		{
			if(gFp!=null)
			{
				return gFp.onKeyDown(key);
			}
		}else if(showType == showList)
		{
			if(gList!=null)
			{
				return gList.onKeyDown(key);
			}
		}else if(showType == showHistory)
		{
			if(gHistoryList!=null)
			{
				return gHistoryList.onKeyDown(key);
			}
		}
		return false;
	}

	
	public boolean onKeyUp(short key) 
	{
		if(showType == showMain)
		{
			if(gFp!=null)
			{
				return gFp.onKeyUp(key);
			}
		}else if(showType == showList)
		{
			if(gList!=null)
			{
				return gList.onKeyUp(key);
			}
		}else if(showType == showHistory)
		{
			if(gHistoryList!=null)
			{
				return gHistoryList.onKeyUp(key);
			}
		}
		return false;
	}

	public boolean onPenDown(short x, short y) 
	{
		if(showType == showMain)
		{
			if(gFp!=null)
			{
				return gFp.onPenDown(x, y);
			}
		}else if(showType == showList)
		{
			if(gList!=null)
			{
				return gList.onPenDown(x, y);
			}
		}else if(showType == showHistory)
		{
			if(gHistoryList!=null)
			{
				return gHistoryList.onPenDown(x, y);
			}
		}
		return false;
	}

	public boolean onPenMove(short x, short y) 
	{
		if(showType == showMain)
		{
			if(gFp!=null)
			{
				return gFp.onPenMove(x, y);
			}
		}else if(showType == showList)
		{
			if(gList!=null)
			{
				return gList.onPenMove(x, y);
			}
		}else if(showType == showHistory)
		{
			if(gHistoryList!=null)
			{
				return gHistoryList.onPenMove(x, y);
			}
		}
		return false;
	}

	public boolean onPenUp(short x, short y) 
	{
		if(showType == showMain)
		{
			if(gFp!=null)
			{
				return gFp.onPenUp(x, y);
			}
		}else if(showType == showList)
		{
			if(gList!=null)
			{
				return gList.onPenUp(x, y);
			}
		}else if(showType == showHistory)
		{
			if(gHistoryList!=null)
			{
				return gHistoryList.onPenUp(x, y);
			}
		}
		return false;
	}
	
	/**
	 * Each action is tested with its own if rather than else-if, and DIVISIONLIST ends by calling
	 * this method again with action 0.
	 */
	public void onCallBack(Object obj) 
	{
		int action = ((Integer)obj).intValue();
		
		// Action 5 selects a history entry: gID gets the stored unmasked name at the chosen index,
		// the password is cleared, and the form is shown again.
		if(action == 5)
		{
			if(historyNames == null || historyNames.size() < 1)
				return;
			if(gID != null)
			{
				gID.setMessage((String)historyNames.elementAt(gHistoryList.getCurIndex()));	
			}
			if(gTradeKey != null)
			{
				gTradeKey.setMessage("");
			}
			setBackEvent(gBackToMain, inputBack);
			showMain();
		}
		// Opens the history list. Only the first record stored under historyName is read, decoded
		// with the platform default charset and split on the four-bar separator. If there is no
		// data the screen still switches, but the list keeps its earlier contents.
		if(action == HISTORY_USERS)
		{
			listID = HISTORY_USERS;
			showType = showHistory;
			setOrder();
			setBack();
			byte[][] data = Rms.getInstance().getItemAll(historyName);
			if(data != null && data.length > 0){
				gHistoryList.clean();
				historyNames.removeAllElements();
				gHistoryList.setListener(this, new Integer(5));
				String names=new String(data[0]);
				Vector v = StringTools.cutString(names, "||||");
					for(int j=0;j<v.size();j++)
					{
						String name = (String)v.elementAt(j) ;
						// historyNames keeps the full names so action 5 can restore them; only the
						// displayed copy is masked.
						historyNames.addElement(name);
						// mask all but the last four characters
						if(name.length() > 4){
							int startIndex = name.length() - 4;
							String noReplace = name.substring(startIndex);
							StringBuffer sb = new StringBuffer();
							for(int t=0;t<name.length()-4;t++){
								sb.append('*');
							}
							name = sb.toString()+noReplace;
						}
						gHistoryList.setColors(0xdff0fd, 0x999999,0xff,0xff);
						gHistoryList.appendItem(name, gapX);
					}
					gHistoryList.setScorll();
			}
		}
		if(action == 0)
		{
			setBackEvent(gBackToMain, inputBack);
			showMain();
		}
		// Sent by the back item on the division list: rebuilds the area list from the saved
		// areaItems, skipping row 0 as showList does.
		if(action == LOGIN_AUTHCODE)
		{
			listID = AREALIST;
			gList.clean();
			gList.setListener(gSelectDivisionListener, inputSelectDivision);
			for(int j=1;j<areaItems.size();j++)
			{
				int gapX = 0;
				String name = ((AreaItem)areaItems.elementAt(j)).areaName;
				int length = name.length();
				if(length<3)
				{
					gapX = (FontTools.getFont().charWidth('中')*(3-name.length()))/2;
				}
				gList.setColors(0xdff0fd, 0x999999,0xff,0xff);
				gList.appendItem(name,gapX);
			}
			gList.setScorll();
			setBack();
		}
		// Commits the chosen division: its name and id (list index plus 1) go into AppInfo and are
		// saved as UTF-8 "name|id". The form is then rebuilt and the back button restored through
		// action 0.
		if(action == DIVISIONLIST)
		{
			showType = showMain;
			listID = DIVISIONLIST;
			
			String content = "";
			AppInfo.m_sShopName = ((DivisionItem)divisionItems.elementAt(gList.getCurIndex()+1)).divisionName;
			String id = ((DivisionItem)divisionItems.elementAt(gList.getCurIndex()+1)).divisionId;
			AppInfo.m_sClientId = id;
			content = AppInfo.m_sShopName + "|" + id;
			byte[] bContent = null;
			try {
				bContent = content.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Rms.getInstance().addRecordItem(bContent, (byte) 34);
			init(userName, sTitle);
			onCallBack(new Integer(0));
		}
	}
	
	/**
	 * Record-store key for the saved account names, set by setView.
	 */
	private byte historyName;
	private int tempW;
	/**
	 * Last user name passed to init; the DIVISIONLIST action passes it back to init when it
	 * rebuilds the form.
	 */
	String userName = "";
	
	/**
	 * One row of area data from showList: column 0 is the name and column 1 the id.
	 */
	private class AreaItem
	{
		public String areaName;
		public String areaId;
	}
	
	/**
	 * One row of division data from showList; its name and id are copied to AppInfo when it is
	 * picked.
	 */
	private class DivisionItem
	{
		public String divisionName;
		public String divisionId;
	}
}
