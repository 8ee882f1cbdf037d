/*
 * Runs a multi-bank fund management screen: a three-entry menu whose confirmed choice sends an
 * account query through TradeOper, with an operation type picked by menu index. The reply then
 * appears as a result list (type 4166), or as a transfer or collection form built inside a focus
 * panel. Requests go out from onCallBack, and replies come back through receiveData, cancel or
 * timeOut, which read the operation type back from TradeOper to decide what to show. Only one
 * display mode is live at a time, chosen by which of m_FoucusPanle, m_QueryResultList and
 * m_guiList is non-null, in that order; free() drops them and init() or layout() builds the next.
 * setView must come before init, since most paths use the GeneralView, TradeView and TradeOper it
 * stores without null checks. Outside listeners for the confirm, transfer, collection and back
 * buttons are placed on the shared toolbar, and the getters let them read the chosen accounts,
 * currency codes and amount.
 */
package trade.manage;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.StringTools;

import trade.QueryResultListCtrl;
import trade.TradeHead;
import trade.TradeOper;
import trade.TradeOperCallBackListener;
import trade.TradeResultBodyPackBase;
import trade.TradeView;

import view.GeneralView;

public class TradeMoneyManageView extends Gui implements GuiCallBackListener,TradeOperCallBackListener{
	
	/**
	 * Event codes this view passes to itself as callback objects; onCallBack unboxes the Integer
	 * and switches on it.
	 */
	private final static int EVENT_LISTITEM=10000;
	private final static int EVENT_BACKTO_LIST=10001;
	
	/**
	 * Public so other objects can send these codes to onCallBack; they share one switch with the
	 * private codes above, so every value must stay distinct.
	 */
	public final int EVENT_REFRESH_BANK_INFO=10002;
	public final int EVENT_SHOW_TRADEVIEW=10003;
	    /**
	     * Accounts parsed by setInfo; refresh picks the current item from here using the bank
	     * combo's current index.
	     */
	    private BankItem [] m_BankItemArray;
	    /**
	     * Account list that the transfer and collection forms and the in/out getters index into;
	     * receiveData sets it from the same reply table as m_BankItemArray.
	     */
	    private BankItem [] m_BankCurAccontListArray;
	    private BankItem m_BankItemCurItem;
	    private BankItem m_BankItemlastItem;
	    /**
	     * Menu index last confirmed; init restores the menu focus to it, and layout, setOrderEvent
	     * and receiveData branch on it.
	     */
	    public int m_nCurIndex;
	    
	    private GuiList m_guiList;
	    private String [][] m_strInfoArray;
		private GeneralView m_GeneralView;
		private TradeView m_TradeView;
		private GuiFocusPanle m_FoucusPanle;
		private TradeOper m_TradeOper;
		
		/**
		 * Back-button targets: the first listener/object pair passed to setBackEvent lands here
		 * and init reinstalls it, and the next pair goes to the fields ending in 1.
		 */
		private GuiCallBackListener m_CalBackEvent;
		private Object m_inputBackEvent;
		private GuiCallBackListener m_CalBackEvent1;
		private Object m_InputBackEvent1;
		private QueryResultListCtrl m_QueryResultList;
		/**
		 * Row height and vertical gap of the form controls, derived from the font height; with a
		 * 12-pixel font a row is 16 and the gap 22 pixels.
		 */
		private final int FONT_HEIGHT=FontTools.getHeight()+4;
		private final int TOP_GAP=FontTools.getHeight()+10;
	public TradeMoneyManageView(int anLeft, int anTop, int anWidth, int anHeight) {
		super(anLeft, anTop, anWidth, anHeight);
	}
	private GuiComBox m_ComBoxBankName;
	private GuiTextBox m_TextBoxTip;
	
	private GuiTextEntry m_TextEntryZZmoney;
	private GuiComBox  m_ComBoxInAccont;;;
	private GuiComBox m_ComBoxOutAccont;
	
	private GuiCallBackListener zzListener;
	private Object zzObj;
	private GuiCallBackListener gjListener;
	private Object gjObj;
	
	/**
	 * Stores the raw table first, because createItems parses only when m_strInfoArray is non-null;
	 * with null input m_BankItemArray becomes null.
	 */
	public void setInfo(String [][] astrInfoArray)
	{
		 m_strInfoArray=astrInfoArray;
		 m_BankItemArray=createItems(astrInfoArray);
	}
	
	
	/**
	 * Menu labels; their order fixes the index used by onCallBack, layout and setOrderEvent (0
	 * fund details, 1 transfer, 2 collection).
	 */
	private String []m_strItemArray={"1.资金明细","2.资金调拨","3.资金归集"};
	public TradeMoneyManageView(Rect r) {
		super(r);
	}
	/**
	 * For a menu choice this only shows the wait page and sends the query; the screen itself is
	 * built later in receiveData once the reply arrives.
	 */
	public void onCallBack(Object aObject) {
		int a_nCases=((Integer)aObject).intValue();
		switch(a_nCases){
		case EVENT_SHOW_TRADEVIEW:
		{
			// Marks the view as left, so a late cancel or timeOut from TradeOper does not redraw
			// it.
			m_bHasExit=true;
			m_TradeView.onCallBack(new Integer(10001));
		}break;
		case EVENT_REFRESH_BANK_INFO:
		{
			// Re-registers the message box's confirm command with the GeneralView before hiding
			// it, then asks for fresh bank info with this view as the reply listener.
			m_GeneralView.msgBox.addCommand("确定", 18, m_GeneralView, new Integer(2));
			m_GeneralView.msgBox.setShow(false);
			m_TradeView.showWaitPage();
			m_TradeOper.AskRefreshBankInfo(m_TradeView.tLoginView.getUserType(),m_TradeView.tLoginView.getUserName(), m_TradeView.tLoginView.getPassWord(),this);
			
		}break;
		case EVENT_LISTITEM:
		{
			// Read the list position now, because receiveData later uses m_nCurIndex to pick the
			// form that layout builds.
			m_nCurIndex=m_guiList.getCurIndex();
			switch(m_nCurIndex){
			case 0 :
			{
				//资金明细
				m_TradeView.showWaitPage();
				m_TradeOper.AskTestQueryAccount(m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(), m_TradeView.tLoginView.getPassWord(),
						4166, this);
			}break;
			case 1:
			{
				//资金调拨
				m_TradeView.showWaitPage();
				m_TradeOper.AskTestQueryAccount(m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(), m_TradeView.tLoginView.getPassWord(),
						4167, this);

			
			}break;
			case 2:
			{
				//资金归集
				m_TradeView.showWaitPage();
				m_TradeOper.AskTestQueryAccount(m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(), m_TradeView.tLoginView.getPassWord(),
						8209, this);
			}break;
				// Any other index builds its form directly without a query; layout fills a panel
				// only for 1 and 2, so other values get an empty panel.
				default:{
					layout(m_nCurIndex);
					setBackEvent(this,new Integer(EVENT_BACKTO_LIST));
				}break;
			}
			
		}break;
		
		case EVENT_BACKTO_LIST:
		{
			// Drops whatever mode is showing and rebuilds the menu; init recreates the list
			// because free cleared it.
			free();
			init();
			setOrderEvent();
		}break;
		default:break;
		}
	}
	private Object m_InputOrder;
	private GuiCallBackListener m_CallBackOrder;
	private Object m_InputQuery;
	private GuiCallBackListener m_CallBackQuery;
	/**
	 * Target of the panel-mode confirm button for every menu index except 2; see setOrderEvent.
	 */
	public void setOrderLisener(GuiCallBackListener aCallBack ,Object aObject)
	{
		m_CallBackOrder=aCallBack;
		m_InputOrder=aObject;
	}
	/**
	 * Target of the panel-mode confirm button when the menu index is 2.
	 */
	public void setQueryListener(GuiCallBackListener aCallBack ,Object aObject)
	{
		m_CallBackQuery=aCallBack;
		m_InputQuery=aObject;
		
	}
	/**
	 * Needs setView first. The list is built only when absent, so a repeat call keeps the existing
	 * items and only refocuses the last chosen entry and resets the toolbar.
	 */
	public void init()
	{
		m_GeneralView.title.cleanAll();
		m_GeneralView.title.appendTitle("多银行存管");
		if(m_guiList == null)
		{
		m_guiList =new GuiList(m_rect);
		m_guiList.setListener(this,new Integer(EVENT_LISTITEM));
		m_guiList.setColors(0xDFF0FD,0x999999,0xff0000ff,0xff0000ff);
		int a_nGapX=0;
		for(int i=0;i<m_strItemArray.length;i++)
		{
			a_nGapX=0;
			if(m_strItemArray[i].length()<8)
			{
				// Indents labels shorter than 8 characters by half the missing width, measured in
				// wide characters: "1.资金明细" has 6 characters, so the gap is (8-6)*w/2 = w, one
				// wide character.
				a_nGapX=(8-m_strItemArray[i].length())*FontTools.getFont().charWidth('中')/2;
			}
			m_guiList.appendItem(m_strItemArray[i],a_nGapX);
		}
		m_guiList.setScorll();
		}
		m_guiList.setFocuseIndex(m_nCurIndex);
		setOrderEvent();
		// Reinstalls the back target recorded by the first setBackEvent call, so a caller must
		// register its back listener before init; if none was set, this passes null and leaves the
		// slot empty.
		this.setBackEvent(m_CalBackEvent,m_inputBackEvent);
		// Cleared so that cancel and timeOut act on this view again.
		m_bHasExit=false;
	}
	/**
	 * Returns null when no account is current, unlike the other bank getters, which return an
	 * empty string.
	 */
	public String getBankName()
	{
		return m_BankItemCurItem!=null?m_BankItemCurItem.m_strBankName:null;
	}
	public String getBankID()
	{
		return m_BankItemCurItem!=null?m_BankItemCurItem.m_strBankID:"";
	}
	public String getBankCode()
	{
		return m_BankItemCurItem!=null?m_BankItemCurItem.m_strBankCode==null?"":m_BankItemCurItem.m_strBankCode:"";
	}
	
	public String getMoneyType()
	{
		 return m_BankItemCurItem!=null?m_BankItemCurItem.m_strMoneyType:"";
	}
	public int getListIndex()
	{
		return m_nCurIndex;
	}
	/**
	 * The in-combo skips the selected out account, so its index does not match the array. The ID
	 * is read from the array entry that the in-combo selection stands for.
	 */
	public String getInID()
	{
		int index=getInArrayIndex();
		if(index<0||index>=m_BankCurAccontListArray.length||m_BankCurAccontListArray[index].m_strBankID==null)
			return "";
		return m_BankCurAccontListArray[index].m_strBankID;
	
	}
	/**
	 * In-combo entries skip the out account, so positions at or after the out index shift up by
	 * one: with out index 1, in-combo index 1 maps to array entry 2, and index 0 stays 0.
	 */
	private int getInArrayIndex()
	{
		int index=m_ComBoxInAccont.getCurrentIndex();
		if(index>=m_ComBoxOutAccont.getCurrentIndex())
			index++;
		return index;
	}
	/**
	 * The out-combo holds every account in array order, so its index is used directly.
	 */
	public String getOutID()
	{
		int index=m_ComBoxOutAccont.getCurrentIndex();
		return m_BankCurAccontListArray[index].m_strBankID;
	}
	
	public String getZzMoney()
	{
		return m_TextEntryZZmoney.getMessage();
	}
	/**
	 * The transfer type is fixed at "0" whatever is selected.
	 */
	public String getZZType ()
	{
		return "0";
	}
	public String getInType()
	{
		int index=getInArrayIndex();
		if(index<0||index>=m_BankCurAccontListArray.length)
			return "";
		return m_BankCurAccontListArray[index].m_strMoneyType;
	}
	public String getOutType()
	{

		int index=m_ComBoxOutAccont.getCurrentIndex();
		return m_BankCurAccontListArray[index].m_strMoneyType;
	}
	/**
	 * Passes the bank combo's current text to getMoneyType, which yields "0" for any text that is
	 * not one of its currency names.
	 */
	public String getGjType()
	{
		
		return getMoneyType(m_ComBoxBankName.getCurChoice());
	}
	public void reinitGJ()
	{
		m_ComBoxBankName.setCurIndex(0);
		
	}
	/**
	 * Restores the transfer form after a 4176 reply: the current combo positions are read and set
	 * again, forced to 0 when only one account exists, and the amount is cleared. The null checks
	 * guard only the reads; the setCurIndex calls need the combos built by layout(1).
	 */
	public void reinitZZ()
	{
		 int outIndex=0;
		int inIndex=1;
		if(m_ComBoxOutAccont!=null)
		outIndex=m_ComBoxOutAccont.getCurrentIndex();
		if(m_ComBoxInAccont!=null)
		inIndex=m_ComBoxInAccont.getCurrentIndex();
		if(m_BankCurAccontListArray.length==1)
		{
			outIndex=0;
			inIndex=0;
		}
		int bankIndex=0;
		if(m_ComBoxBankName!=null)
		bankIndex=m_ComBoxBankName.getCurrentIndex();
			m_ComBoxOutAccont.setCurIndex(outIndex);
			m_ComBoxInAccont.setCurIndex(inIndex);
			m_TextEntryZZmoney.setMessage("");
	}
	public void setCurAccontList(BankItem[] aCurAccontListArray )
	{
		m_BankCurAccontListArray=aCurAccontListArray;
	}
	
	/**
	 * Must be called before init or any event, since the stored views and TradeOper are used
	 * without null checks in most methods.
	 */
	public void setView(GeneralView aGeneralView,TradeView aTradeView,TradeOper aTradeOper)
	{
		m_GeneralView=aGeneralView;
		m_TradeView=aTradeView;
		m_TradeOper=aTradeOper;
	}
	
	
	/**
	 * Puts a back button, sized to its label, at the right end of the toolbar and replaces the
	 * previous right item; does nothing until setView. Only the first two listener/object pairs
	 * are recorded, and later calls still install the button but are not remembered.
	 */
	public void setBackEvent(GuiCallBackListener agCallBackListener,Object aObject)
	{
		if(m_GeneralView != null)
		{
		int a_x=m_GeneralView.tBar.m_rect.m_nRight-FontTools.getFontWidth("返回");
		GuiItem a_guiItemBack= new GuiItem(a_x,
				m_GeneralView.tBar.m_rect.m_nTop,FontTools.getFontWidth("返回"),m_GeneralView.tBar.m_rect.m_nHeight);
		a_guiItemBack.setItem("返回");
		a_guiItemBack.setListener(agCallBackListener,aObject);
		if(m_CalBackEvent == null)
		{
			m_CalBackEvent=agCallBackListener;
			m_inputBackEvent=aObject;
		}
		else
		{
			if(m_CalBackEvent1 == null)
			{
				m_CalBackEvent1=agCallBackListener;
				m_InputBackEvent1=aObject;
			}
		
		}
		
		m_GeneralView.cleanTBR();
		m_GeneralView.setTBRTop(a_guiItemBack);
	}
	}
	public void setZzListener(GuiCallBackListener queryListener, Object obj) {

		zzListener=queryListener;
		zzObj=obj;
	}
	public void setGjListener (GuiCallBackListener queryListener, Object obj) {

		gjListener=queryListener;
		gjObj=obj;
	}

	/**
	 * Installs the transfer button on the left of the toolbar, only while a form panel exists; a
	 * click goes to the listener from setZzListener.
	 */
	public void setZZEvent()
	{
		if(m_FoucusPanle != null)
		{
			
		int x=m_GeneralView.tBar.m_rect.m_nLeft;
		GuiItem item1=new GuiItem(x,
				m_GeneralView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("转账"),
				m_GeneralView.tBar.m_rect.m_nHeight);
		item1.setItem("转账");
		item1.setColor(0xfffffe);
		item1.setListener(zzListener,zzObj);
		
		m_GeneralView.cleanTBL();
		m_GeneralView.setTBLTop(item1);
		
			
		}
	}
	/**
	 * Same as setZZEvent for the collection form, with the listener from setGjListener.
	 */
	public void setGJEvent()
	{
		if(m_FoucusPanle != null)
		{
			
		int x=m_GeneralView.tBar.m_rect.m_nLeft;
		GuiItem item1=new GuiItem(x,
				m_GeneralView.tBar.m_rect.m_nTop, 
				FontTools.getFontWidth("一键归集主账号"),
				m_GeneralView.tBar.m_rect.m_nHeight);
		item1.setItem("资金归集");
		item1.setColor(0xfffffe);
		item1.setListener(gjListener,gjObj);
		
		m_GeneralView.cleanTBL();
		m_GeneralView.setTBLTop(item1);
		
			
		}
	}
	/**
	 * The paging helpers act only while the detail result list exists and otherwise do nothing.
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack,Object aObject)
	{
		if(m_QueryResultList != null)
		{
			m_QueryResultList.addPrePageButton(gCallBack,aObject);
		}
		
	}
	public void addNextPageButton(GuiCallBackListener aCallBack,Object aObject)
	{
		if(m_QueryResultList != null)
		{
		m_QueryResultList.addNextPageButton(aCallBack, aObject);
		}
	}
	public void hidePrePageButton()
	{
		if(m_QueryResultList != null)
		{
		m_QueryResultList.hidePrePageButton();
		}
	}
	public void hideNextPageButton()
	{
		if(m_QueryResultList != null)
		{
		m_QueryResultList.hideNextPageButton();
	}
	}
	/**
	 * Draws only one mode: the form panel if present, else the result list, else the menu. The
	 * panel path runs refresh first, so the current bank item follows the combo before drawing.
	 */
	public void paint(Graphics aGraphics) {
		if(m_FoucusPanle != null)
		{
			refresh();
			m_FoucusPanle.paint(aGraphics);
		}
		else
		if(m_QueryResultList != null)
		{
			m_QueryResultList.paint(aGraphics);
		}
		else
		{
		m_guiList.paint(aGraphics);
		}
	}
	
	/**
	 * Keys and pen taps go to the same mode that paint draws, in the same priority order, and the
	 * child's return value is passed back.
	 */
	public boolean onKeyDown(short asKey) {
		return m_FoucusPanle != null ?m_FoucusPanle.onKeyDown(asKey):m_QueryResultList !=null?m_QueryResultList.onKeyDown(asKey):m_guiList.onKeyDown(asKey);
	}
	public boolean onPenDown(short anLeft, short anTop) {
		return m_FoucusPanle !=null? m_FoucusPanle.onPenDown(anLeft, anTop):m_QueryResultList !=null?m_QueryResultList.onPenDown(anLeft, anTop):m_guiList.onPenDown(anLeft, anTop);
	}
	/**
	 * Maps a currency name to a code: "人民币" gives "0", "美金" or "美元" give "1", "港币" gives "2", and
	 * null or any other text gives "0".
	 */
	public String  getMoneyType(String type)
	{
		if(type!=null)
		{
		return  type.equals("人民币")?"0":type.equals("美金")||type.equals("美元")?"1":type.equals("港币")?"2":"0";
		}
		return "0";
	}
	
	/**
	 * Releases the display modes so that paint and input fall back down the priority chain; the
	 * result list is hidden and the panel emptied before their references are dropped.
	 */
	public void free(){
		m_ComBoxBankName=null;;
		m_guiList=null;
		m_BankItemlastItem=null;
		if(m_guiList != null)
		{
			m_guiList.clean();
			m_guiList=null;
		}
		if(m_QueryResultList != null)
		{
			m_QueryResultList.setShow(false);
			m_QueryResultList=null;
		}
		if(m_FoucusPanle != null)
		{
			m_FoucusPanle.delAll();
			m_FoucusPanle=null;
		}
		
	}
	/**
	 * Set when control passes back to TradeView, making cancel and timeOut return at once; init
	 * clears it.
	 */
	boolean m_bHasExit;
	/**
	 * Called when the pending request is cancelled: the wait page and other shows are hidden, and
	 * for the 4166 and 4167 queries this view is shown again.
	 */
	public void cancel() {
		if(m_bHasExit)
			return;
		m_TradeView.hideWaitPage();
		m_TradeView.hideAllShows();
		int index=m_TradeOper.getCurTradeOperType();
		switch(index){
		case 4166:
		case 4167:
		{
			setShow(true);
		}break;
			
		default:break;
		}
	}
	/**
	 * Same recovery as cancel, then a network-failure message box that appears for every operation
	 * type.
	 */
	public void timeOut() {
		if(m_bHasExit)
			return;
		m_TradeView.hideWaitPage();
		m_TradeView.hideAllShows();
		int index=m_TradeOper.getCurTradeOperType();
		switch(index){
		
		case 4166:
		case 4167:
		{
			setShow(true);
		}break;
			
			default:break;
		}
		m_GeneralView.msgBox.setMessage("网络连接失败：请到设置帮助中进行网络设置。");
		m_GeneralView.msgBox.setShow(true);
	}
	
	/**
	 * Reply handler for every request sent with this view as listener; the operation type comes
	 * from TradeOper, not from the reply. A result code other than "0000", including one from a
	 * missing body, shows the reply message instead of changing the screen.
	 */
	public void receiveData(TradeHead aTradeHead, TradeResultBodyPackBase aTradeResultBodyPackBase) {
		int a_nIndex=m_TradeOper.getCurTradeOperType();
		String a_strHeadCode=null;
		String a_strMsgCode=null;
		String[][] a_strInfoArray=null;
		if(aTradeResultBodyPackBase!=null)
		{
			a_strHeadCode=aTradeResultBodyPackBase.m_sResultCode;
			a_strMsgCode=aTradeResultBodyPackBase.m_sResultMsg;
			 a_strInfoArray=aTradeResultBodyPackBase.m_sData;
			// With no table in the reply, the message is split on NUL characters into a single
			// row; an empty split leaves the table null.
			if(a_strInfoArray==null)
			{
			 String [] a_strTemp=StringTools.split(a_strMsgCode,"\0");
			 a_strInfoArray=new String[1][];
			 a_strInfoArray[0]=a_strTemp;
			 if(a_strInfoArray[0] != null)
			 {
				 if(a_strInfoArray[0].length<1)
					 a_strInfoArray=null;
			 }
			 
			 
			}
		}
		m_TradeView.hideWaitPage();
		switch(a_nIndex)
		{
		case 4166:
		{
				
				if(!"0000".equals(a_strHeadCode))
				{
					
					m_GeneralView.msgBox.setMessage(a_strMsgCode);
					m_GeneralView.msgBox.setShow(true);
					
				}
				else
				{
					// The result list is created once and reused across detail queries, and it is
					// added to the show area only if not already there.
					if(m_QueryResultList==null)
					{
						m_QueryResultList=new QueryResultListCtrl(m_GeneralView.show.m_rect.m_nLeft,
								m_GeneralView.show.m_rect.m_nTop,m_GeneralView.show.m_rect.m_nWidth,m_GeneralView.m_rect.m_nHeight);
		
		
						m_QueryResultList.setShow(false);
					}
					
					// Paging buttons are hidden here; the list's back button returns to the menu
					// through EVENT_BACKTO_LIST.
					m_QueryResultList.init(a_strInfoArray);
					m_QueryResultList.hideNextPageButton();
					m_QueryResultList.hidePrePageButton();
							m_QueryResultList.setView(m_GeneralView);
							
							
							
							
							// Clears both toolbar sides so no menu buttons remain while the list
							// is shown.
							m_GeneralView.cleanToolLR();
							
							if(!m_GeneralView.show.hasObject(m_QueryResultList))
									m_GeneralView.show.appendSP(m_QueryResultList);
							
							m_GeneralView.title.cleanAll();
							m_QueryResultList.setShow(true);
							
							m_QueryResultList.setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
							setTitle("资金明细");
				}
				
				 
		}break;
		
		case 4167:
		{
			if(!"0000".equals(a_strHeadCode))
			{
				m_GeneralView.msgBox.setMessage(a_strMsgCode);
				m_GeneralView.msgBox.setShow(true);
			}
			else
			{
				// Parses the table twice, once for the bank items that refresh reads and once for
				// the account list the forms index, then builds the form for the confirmed menu
				// index.
				setInfo(a_strInfoArray);
				setCurAccontList(createItems(a_strInfoArray));
				layout(m_nCurIndex);
				setBackEvent(this,new Integer(EVENT_BACKTO_LIST));
				

			}
			
			     
		}break;
		// This reply rebuilds the account list and keeps the transfer selections when the result
		// code is "0000".
		case 4176:
		{
			if(!"0000".equals(a_strHeadCode))
			{
				m_GeneralView.msgBox.setMessage(a_strMsgCode);
				m_GeneralView.msgBox.setShow(true);
			}
			else
			{
			setInfo(a_strInfoArray);
			setCurAccontList(createItems(a_strInfoArray));
			reinitZZ();
			setBackEvent(this,new Integer(EVENT_BACKTO_LIST));
			}
		}break;
		case 8209:
		{
			if(!"0000".equals(a_strHeadCode))
			{
				m_GeneralView.msgBox.setMessage(a_strMsgCode);
				m_GeneralView.msgBox.setShow(true);
			}
			else
			{
				
				// Same as the 4167 case; m_nCurIndex selects the collection form when it is 2.
				setInfo(a_strInfoArray);
				setCurAccontList(createItems(a_strInfoArray));
				layout(m_nCurIndex);
				setBackEvent(this,new Integer(EVENT_BACKTO_LIST));
			}
		}break;
		
		default:break;
		}
	}
	/**
	 * Sets the toolbar confirm button for the current mode. On the menu it feeds EVENT_LISTITEM
	 * back to this view; with a form panel it goes to the query listener for index 2 and to the
	 * order listener otherwise. With neither, the toolbar is left unchanged.
	 */
	private  void setOrderEvent() 
	{
		if(m_GeneralView != null)
		{
			if(m_guiList !=null)
			{
				
				int a_nX=m_GeneralView.tBar.m_rect.m_nLeft;
				{
					 
					GuiItem a_GuiItemOK= new GuiItem(a_nX,m_GeneralView.tBar.m_rect.m_nTop,FontTools.getFontWidth("确定"),m_GeneralView.tBar.m_rect.m_nHeight);
					a_GuiItemOK.setItem("确定");
					a_GuiItemOK.setListener(this,new Integer(EVENT_LISTITEM));
					
					m_GeneralView.cleanTBL();
					
					m_GeneralView.setTBLTop(a_GuiItemOK);
				}
				
			}
			else if(m_FoucusPanle != null)//设置其他按钮重新设定按钮
			{
				
				
				int a_nX=m_GeneralView.tBar.m_rect.m_nLeft;
				{
					 
					GuiItem a_GuiItemOK= new GuiItem(a_nX,m_GeneralView.tBar.m_rect.m_nTop
							,FontTools.getFontWidth("确定"),m_GeneralView.tBar.m_rect.m_nHeight);
					a_GuiItemOK.setItem("确定");
					
					if(m_nCurIndex==2)
					{
						a_GuiItemOK.setListener(m_CallBackQuery,m_InputQuery);
					}
					else
					{
					a_GuiItemOK.setListener(m_CallBackOrder,m_InputOrder);
					}
					m_GeneralView.cleanTBL();
					
					m_GeneralView.setTBLTop(a_GuiItemOK);
				}
				
			}
			
		}
		
	}
	private void setTitle(String msg)
	{
		m_GeneralView.title.cleanAll();
		m_GeneralView.title.appendTitle(msg);
	
	}
	/**
	 * Rebuilds the in-combo from every account except the one at anCurIndex, so n accounts give
	 * n-1 entries. Labels join ID, name and "(type)" with two-space separators and omit null or
	 * empty parts: ID 001, name A and type 主 give "001  A  (主)  ".
	 */
	private void reInitInAccont(int anCurIndex)
	{
		m_ComBoxInAccont.clean();
		m_ComBoxInAccont.setTitle("转入账号：");
		 
		for(int i=0;i< m_BankCurAccontListArray.length;i++)

		 {
			String str="";
			 if(m_BankCurAccontListArray[i].m_strBankID != null &&
				!m_BankCurAccontListArray[i].m_strBankID.equals(""))
				 str=m_BankCurAccontListArray[i].m_strBankID; 
			 if(m_BankCurAccontListArray[i].m_strAccountName != null &&
					!m_BankCurAccontListArray[i].m_strAccountName.equals("")) 
				str+="  "+m_BankCurAccontListArray[i].m_strAccountName;
			 if(m_BankCurAccontListArray[i].m_strAccountType != null &&
					!m_BankCurAccontListArray[i].m_strAccountType.equals(""))
				 str+="  ("+m_BankCurAccontListArray[i].m_strAccountType+")  ";
			
		
				if(i != anCurIndex)
				{
				m_ComBoxInAccont.appendContent(str);
				}
			          
		 }
		 // The selection is reset to the first entry only when at least one entry exists.
		 if(m_BankCurAccontListArray.length>1)
		  m_ComBoxInAccont.setCurIndex(0);
	}
	/**
	 * Replaces whatever is shown with a focus panel covering this view's rect, filled for index 1
	 * (transfer) or 2 (collection); other indexes leave it empty. Needs m_BankCurAccontListArray
	 * set beforehand.
	 */
	private void layout(int anIndex)
	{
		free();
		Rect m_rect1 =m_rect;
		m_FoucusPanle = new GuiFocusPanle(m_rect1);
		m_FoucusPanle.setBgColor(0xDFF0FD);
		
		int a_nLeft,a_nTop,a_nWidth,a_nHeight;
		
		switch(anIndex)
		{
		case 1:
		{
			a_nLeft=m_FoucusPanle.m_rect.m_nLeft;
			a_nTop=m_FoucusPanle.m_rect.m_nTop+TOP_GAP;
			a_nWidth=m_FoucusPanle.m_rect.m_nWidth-10;
			a_nHeight=FONT_HEIGHT;
			m_ComBoxOutAccont = new GuiComBox(a_nLeft,a_nTop,a_nWidth,a_nHeight)
			{
				// The base combo handles the key first, so the index read afterwards is the new
				// out account that the in-combo is rebuilt around.
				public boolean onKeyDown(short key) {
					boolean a_b= super.onKeyDown(key);
					int a_nOutIndex=m_ComBoxOutAccont.getCurrentIndex();
					//上下键切换转出账号时重建转入账号列表
					if(key == 3||key==4)
					{
						reInitInAccont(a_nOutIndex);
					}
					return a_b;
				}
				
			};
			m_ComBoxOutAccont.setTitle("转出账号：");
			
			for(int i=0;i< m_BankCurAccontListArray.length;i++)
			{
	
				
				String str="";
				 if(m_BankCurAccontListArray[i].m_strBankID != null &&
					!m_BankCurAccontListArray[i].m_strBankID.equals(""))
					 str=m_BankCurAccontListArray[i].m_strBankID; 
				 if(m_BankCurAccontListArray[i].m_strAccountName != null &&
						!m_BankCurAccontListArray[i].m_strAccountName.equals("")) 
					str+="  "+m_BankCurAccontListArray[i].m_strAccountName;
				 if(m_BankCurAccontListArray[i].m_strAccountType != null &&
						!m_BankCurAccontListArray[i].m_strAccountType.equals(""))
					 str+="  ("+m_BankCurAccontListArray[i].m_strAccountType+")  ";
				
			
					m_ComBoxOutAccont.appendContent(str);
				          
			 }
			 
			
			m_ComBoxOutAccont.init();
			//-------------转出账号下拉框   				
			
			m_ComBoxOutAccont.setFocus(true);
			//-----------------转入账号
			a_nLeft=m_ComBoxOutAccont.m_rect.m_nLeft;
			// Each control sits TOP_GAP below the bottom of the one above and reuses its left
			// edge, width and height.
			a_nTop=m_ComBoxOutAccont.m_rect.m_nBottom +TOP_GAP;
			a_nWidth=m_ComBoxOutAccont.m_rect.m_nWidth;
			a_nHeight=m_ComBoxOutAccont.m_rect.m_nHeight;
			
			 m_ComBoxInAccont = new GuiComBox(a_nLeft,a_nTop,a_nWidth,a_nHeight)
			 {
				public boolean onKeyDown(short key) {
					int a_nOutIndex=m_ComBoxOutAccont.getCurrentIndex();
					boolean a_b= super.onKeyDown(key);
					return a_b;
				}
				 
			 };
			
			
		
			// Built as if the out-combo were at index 0; it is rebuilt later when keys move the
			// out-combo.
			reInitInAccont(0);
			a_nLeft = m_ComBoxInAccont.m_rect.m_nLeft;
			a_nTop=m_ComBoxInAccont.m_rect.m_nBottom+TOP_GAP;
			a_nWidth=m_ComBoxInAccont.m_rect.m_nWidth;
			a_nHeight=m_ComBoxInAccont.m_rect.m_nHeight;
			 m_TextEntryZZmoney=new GuiTextEntry(a_nLeft,a_nTop,a_nWidth,a_nHeight)
			 {
			 	public boolean onKeyDown(short key) {
					  boolean a_b= super.onKeyDown(key);
					return a_b;
				}
				  
			 };
			 m_TextEntryZZmoney.setTitle("转账金额：");
			 m_TextEntryZZmoney.setLayout(10000);
			 m_TextEntryZZmoney.setInputType(10002);
			 m_TextEntryZZmoney.setChangeCode(m_GeneralView.m_ChangeCode);
			 m_TextEntryZZmoney.setPriceStyle(true);
			 m_FoucusPanle.addItem(m_ComBoxOutAccont);
			 m_FoucusPanle.addItem(m_ComBoxInAccont);
			
			m_FoucusPanle.addItem(m_TextEntryZZmoney);
			setTitle("资金调拨");
			setZZEvent();
			
		}break;
		case 2:
		{
			a_nLeft=m_FoucusPanle.m_rect.m_nLeft;
			a_nTop=m_FoucusPanle.m_rect.m_nTop+TOP_GAP;
			a_nWidth=m_FoucusPanle.m_rect.m_nWidth-10;
			a_nHeight=FONT_HEIGHT;
			m_ComBoxBankName  = new GuiComBox(a_nLeft,a_nTop,a_nWidth,a_nHeight);
			m_ComBoxBankName.setTitle("归集账号：");
			String a_strName="";
			// Only the first account of type 主 (or of no type) is formatted; the loop stops
			// there. With none, an empty entry is appended.
			for(int i=0;i<m_BankCurAccontListArray.length;i++)
			{
				a_strName="";
				if(m_BankCurAccontListArray[i].m_strAccountType != null)
					{
												
							 if(!( m_BankCurAccontListArray[i].m_strAccountType.equals("主")))
												 continue;

					}
					
					if(m_BankCurAccontListArray[i].m_strBankID != null &&
						!m_BankCurAccontListArray[i].m_strBankID.equals(""))
						 a_strName=m_BankCurAccontListArray[i].m_strBankID; 
					 if(m_BankCurAccontListArray[i].m_strAccountName != null &&
							!m_BankCurAccontListArray[i].m_strAccountName.equals("")) 
						a_strName+="  "+m_BankCurAccontListArray[i].m_strAccountName;
					 if(m_BankCurAccontListArray[i].m_strAccountType != null &&
							!m_BankCurAccontListArray[i].m_strAccountType.equals(""))
						a_strName+="  ("+m_BankCurAccontListArray[i].m_strAccountType+")  ";
				break;
			}
			
			// One entry is appended whatever the loop found, so this combo always holds a single
			// choice.
			m_ComBoxBankName.appendContent(a_strName);
			m_ComBoxBankName.setShow(true);
			
			m_ComBoxBankName.setFocus(true);
			
			a_nLeft=m_ComBoxBankName.m_rect.m_nLeft;
			a_nTop =m_ComBoxBankName.m_rect.m_nBottom+TOP_GAP;
			a_nWidth=m_ComBoxBankName.m_rect.m_nWidth;
			// The tip box fills the rest of the view below the combo, minus one gap.
			a_nHeight=m_rect.m_nBottom-m_ComBoxBankName.m_rect.m_nBottom-TOP_GAP;
			 m_TextBoxTip =new  GuiTextBox(a_nLeft,a_nTop,a_nWidth,a_nHeight);
			m_TextBoxTip.setData("资金归集：将所有资金账号下的资金归集到主资金账号中。");
			m_TextBoxTip.setBgColor(0xDFF0FD);
			m_TextBoxTip.setRectColor(0xDFF0FD);
			m_TextBoxTip.setShow(true);
			m_TextBoxTip.setEnable(false);
			m_FoucusPanle.addItem(m_ComBoxBankName);
			
			m_FoucusPanle.addItem(m_TextBoxTip);
			setTitle("资金归集");
			setGJEvent();
		}
			break;
		default:
			break;
		}
	}
	/**
	 * Runs before each panel paint. It sets the bank combo's clip flag when both its top-left and
	 * bottom-right corners lie inside the panel. It also makes m_BankItemCurItem the
	 * m_BankItemArray entry at the combo's current index, which the bank getters read.
	 */
	private void refresh()
	{
		if(m_FoucusPanle!=null)
		{
		if(m_ComBoxBankName !=null)
		{
			if(m_FoucusPanle.isInRect((short) m_ComBoxBankName.m_rect.m_nRight,(short) m_ComBoxBankName.m_rect.m_nBottom)
					&& m_FoucusPanle.isInRect((short) m_ComBoxBankName.m_rect.m_nLeft,(short) m_ComBoxBankName.m_rect.m_nTop))
			{
				m_ComBoxBankName.setClip(true);
			}
			else
			{
				m_ComBoxBankName.setClip(false);
			}
			if(m_BankItemArray != null)
			{
				for(int i=0;i<m_BankItemArray.length;i++)
				{
					
					if(m_ComBoxBankName.getCurrentIndex()==i)
					{
					m_BankItemCurItem=m_BankItemArray[i];
					if(m_BankItemlastItem == null)
					{
						m_BankItemlastItem=m_BankItemCurItem;
					}
					
					}
						
				}
				
			}
		}
		if(m_BankItemlastItem != m_BankItemCurItem)
		{
			m_BankItemlastItem =m_BankItemCurItem;
		}
		}
		
	}
	/**
	 * Turns a reply table into accounts: row 0 gives the column titles, and each later row gives
	 * one BankItem filled by matching each column's title, with unknown titles ignored. Parsing
	 * needs m_strInfoArray set as well, otherwise the result is empty, and a null table gives
	 * null. Titles {银行代码, 币种} with row {01, 人民币} yield one item with ID 01 and money type 人民币.
	 */
	private BankItem[] createItems(String [][] astrInfoArray)
	{
		Vector<BankItem> a_vItemArray=new Vector<BankItem>();
		if(astrInfoArray !=null)
		{
			if(m_strInfoArray !=null)
			{
				String [] a_strTitleArray=null;
				for(int i=0;i<astrInfoArray.length;i++)
				{
					String[] a_strTemp=astrInfoArray[i];
					BankItem a_BankItem=null;
					if(a_strTitleArray==null)
					{
						a_strTitleArray= new String[a_strTemp.length];
						
				
					}
					for(int j=0;j<a_strTemp.length;j++)
					{
						//首行为列标题，其余各行对应一个账号
						if(i==0)
							a_strTitleArray[j]=a_strTemp[j];
						else
						{
							int a_nIndex=j;
							if(a_nIndex==0)
							{
								// A new item starts at column 0 of each data row, so later columns
								// of that row fill the same item.
								a_BankItem=new BankItem();
								a_vItemArray.addElement(a_BankItem);
							}
							if(a_strTitleArray[j].equals("银行代码"))
							{
								a_BankItem.m_strBankID=a_strTemp[j];
							}
							else if(a_strTitleArray[j].equals("银行名称"))
							{
								a_BankItem.m_strBankName=a_strTemp[j];
								
							}
							else if(a_strTitleArray[j].equals("银行账号") || a_strTitleArray[j].equals("银行帐号"))
							{
								a_BankItem.m_strBankCode=a_strTemp[j];
								
							}
							else if(a_strTitleArray[j].equals("币种"))
							{
								a_BankItem.m_strMoneyType=a_strTemp[j];
								
							}
							else if(a_strTitleArray[j].equals("账号名称"))
							{
								a_BankItem.m_strAccountName=a_strTemp[j];
								
							}
							else if(a_strTitleArray[j].equals("账户类别"))
							{
								a_BankItem.m_strAccountType=a_strTemp[j];
								
							}
							
								
						}
					}
					
					
					
				}
				
				
			}
			  
			
			
			BankItem [] a_BankItemArray=new BankItem[a_vItemArray.size()];
			for(int i=0;i<a_BankItemArray.length;i++)
			{
				a_BankItemArray[i]=(BankItem)a_vItemArray.elementAt(i);
			}
			return a_BankItemArray;
		}
		return null;
	}
	
	/**
	 * One account row; any field whose column was absent from the table stays null.
	 */
	private class BankItem
	{
		public BankItem(){}
		public String m_strBankID=null;
		public String m_strBankName=null;
		public String m_strBankCode=null;
		public String m_strMoneyType=null;
		public String m_strAccountName=null;
		public String m_strAccountType=null;
	}
}
