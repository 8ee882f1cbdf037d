/*
 * Runs the quoted buyback (报价回购) trading screen. It opens as an eight-entry menu list; picking an
 * entry either lays out a buy form or sends a paged query through TradeOper behind a wait page.
 * Every widget, toolbar item and message box reports back through onCallBack with an Integer event
 * code. Server replies come back through receiveData, which switches on TradeOper's current
 * operation type and then builds a QueryResultListCtrl or fills the buy form. The chosen product
 * is the row m_nQueryResultIndex of m_BankCurAccontListArray, and m_intCurPage/m_intLastPage track
 * paging. setView must run before init, because most paths dereference m_GeneralView, m_TradeView
 * and m_TradeOper directly.
 */
package trade.buyback;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiChoiceBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiList;
import gui.GuiMsgBox;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.StringTools;
import tools.Util;

import trade.QueryResultListCtrl;
import trade.TradeHead;
import trade.TradeOper;
import trade.TradeOperCallBackListener;
import trade.TradeResultBodyPackBase;
import trade.TradeView;

import view.GeneralView;

public class TradeBuyBackView extends Gui implements GuiCallBackListener,TradeOperCallBackListener 
{
	/**
	 * Raised by the menu list and by the left toolbar "确定" item. onCallBack then reads the list's
	 * current index. It is also set as the message box listener after a successful early-buyback
	 * order, which re-runs the menu entry at m_nCurIndex.
	 */
	private static final int	EVENT_LISTITEM		= 10000;  //列表项选中
	/**
	 * Frees whatever page is showing and rebuilds the menu through init.
	 */
	private static final int	EVENT_BACKTO_LIST	= 10001;  //返回列表
	
	public final int	EVENT_REFRESH_BANK_INFO 	= 10002;  //刷新银行信息
	public final int	EVENT_SHOW_TRADEVIEW	 	= 10003;  //跳转为交易页面
	public final int	EVENT_SELECT_PRODUCT	 	= 10006;  //选择产品
	public final int	EVENT_SELECT_PRODUCT_COMFIRM = 10007;  //选择产品后确认
	public final int	EVENT_SELECT_PRODUCT_CANCEL	 = 10008;  //选择产品后取消
	public final int	EVENT_BUY_CONFIRM_MENU		 = 10009;  //买入的确认菜单
	public final int	EVENT_BUY_CONFIRM_MENU_ORDER = 10010;	//委托确认
	public final int	EVENT_CONFIRM_MENU_CANCEL	 = 10011;	//取消委托确认菜单
	public final int	EVENT_SELECT_PRODUCT_QUERY_PRE_PAGE 	= 10012; //选择产品信息翻页
	public final int	EVENT_SELECT_PRODUCT_QUERY_NEXT_PAGE 	= 10013; //选择产品信息翻页
	public final int	EVENT_CUR_PRODUCT_QUERY_PRE_PAGE 	= 10014; //当日委托翻页
	public final int	EVENT_CUR_PRODUCT_QUERY_NEXT_PAGE 	= 10015; //当日委托翻页
	public final int	EVENT_BUYBACK_QUERY_UNDUE_PRE_PAGE 	= 10016; //提前购回查询翻页
	public final int	EVENT_BUYBACK_QUERY_UNDUE_NEXT_PAGE 	= 10017; //提前购回查询翻页
	public final int	EVENT_BUYBACK_QUERY_AUTO_DO_PRE_PAGE 	= 10018; //续做终止查询翻页
	public final int	EVENT_BUYBACK_QUERY_AUTO_DO_NEXT_PAGE 	= 10019; //续做终止查询翻页
	public final int	EVENT_UNDUE_CONFIRM_MENU				= 10020;//提前购回确认菜单
	public final int    EVENT_UNDUE_CONFIRM_MENU_ORDER 			= 10021;//确认提前购回委托
	public final int    EVENT_BUY_STOP_CONFIRM_MENU				= 10022;//续做终止确认菜单
	public final int	EVENT_BUY_STOP_MENU_ORDER				= 10023;//确认续做终止委托
	public final int	EVENT_SELECT_ASSIGN_PRODUCT	 			= 10024; //选择产品并确认
	public final int    EVENT_BUY_CONFIRM_MENU_CLEAN			= 10025; //清空买入全部操作数据
	public final int    EVENT_BUY_DELETE_PRODUCT_CODE_CLEAN		= 10026; //删除事件
	public final int    EVENT_BUY_DELETE_EXECPT_PRODUCT_CODE_CLEAN = 10027; //删除事件 除了产品代码
	/**
	 * Raised by the auto-renew choice box; onCallBack enables or disables the three date entries
	 * to match its tick.
	 */
	public final int    EVENT_AUTOSELECT						= 10028; //自动续作点击事件
	
	
	/**
	 * Given to the today's-orders result list, so picking a row there falls to onCallBack's
	 * default case and does nothing.
	 */
	public final int	EVENT_NO_ACTION			  				= 20000; //不做任何事

	/**
	 * init clears this flag; cancel and timeOut only act while it is false.
	 */
	boolean						hasExit;

	/**
	 * Back-event slots: setBackEvent stores the first non-null listener here and the second in
	 * m_CalBackEvent1; later calls record nothing. init re-registers this first pair as the back
	 * button, so whichever listener was passed first becomes the permanent back action of the
	 * menu.
	 */
	private GuiCallBackListener	m_CalBackEvent;
	private GuiCallBackListener m_CalBackEvent1;
	private Object			    m_inputBackEvent;				//返回事件的查询类型
	private Object				m_InputBackEvent1;

	
	/**
	 * Holds the event code of the most recent onCallBack, including list scrolling and internal
	 * calls from receiveData. DoTimeOutOrCancel reads it to decide what to undo, so it only undoes
	 * the last event raised.
	 */
	public  int					m_iCurState;					//当前所处的页面
	/**
	 * Menu index (1, 5 or 6) that started the shared early-buyback/expiry query. The paging events
	 * use it to rebuild the same request flags, and receiveData uses it to pick the title and
	 * whether rows can be ordered.
	 */
	public  int					m_iCurQueryType;				//当前查询类型

	private GuiList  			m_guiList;
	private GeneralView			m_GeneralView;       //主页面视图
	private TradeView			m_TradeView;   		 //交易信息视图
	private TradeOper			m_TradeOper;		 //交易操作信息
	
	/**
	 * While non-null this is the buy form. paint, onKeyDown and onPenDown give it priority over
	 * the result list and the menu.
	 */
	private GuiFocusPanle		m_FoucusPanle;

	/**
	 * Query and order listener pairs set through setQueryListener/setOrderLisener. Only the
	 * no-argument setOrderEvent reads them, and only while the focus panel is showing.
	 */
	private GuiCallBackListener m_CallBackQuery;
	private Object              m_InputQuery;
	private GuiCallBackListener m_CallBackOrder; 
	private Object              m_InputOrder; 

	/**
	 * Created lazily by the first successful query reply and reused by later replies until free
	 * drops it.
	 */
	private QueryResultListCtrl m_QueryResultList;				//查询结果列表

    private GuiLabel           m_LabelProductCode;
    private GuiLabel           m_LabelProductName;
    private GuiLabel           m_LabelMaxBuy;
    private GuiLabel           m_LabelBuyNumber;
    private GuiLabel           m_LabelTradeUnit;
    private GuiLabel           m_LabelDeadLine;
    private GuiLabel           m_LabelInterestRates;
    private GuiLabel           m_LabelAdvanceInterestRates; 
	/**
	 * free does not clear this entry, so layout(0) reuses it and the typed code survives a
	 * relayout. Only EVENT_BACKTO_LIST and EVENT_BUY_CONFIRM_MENU_CLEAN drop it.
	 */
	private GuiTextEntry	     m_TextEntryCodeInput;
	private GuiTextEntry	     m_TextEntryBuyNumberInput;
	/**
	 * The three date entries are recreated by every layout(0) and are not cleared by free.
	 */
	private GuiTextEntry	     m_TextEntryEndTime_Year ;  	//续作到期年份
	private GuiTextEntry 		 m_TextEntryEndTime_Month;		//续做到期月份
	private GuiTextEntry 		 m_TextEntryEndTime_Day;		//续做到期日

	private GuiButton 		  m_ButtonChoiceProduct;
	private GuiChoiceBox      m_ChoiceBoxAutoSelect;
	/**
	 * Product rows parsed from the last reply; all product getters read the row at
	 * m_nQueryResultIndex. A null value means no product is chosen, which both buy-order events
	 * check before doing anything.
	 */
	private ProductItem[]	  m_BankCurAccontListArray;
	private ProductItem[]	  m_ProductItemArray;
	/**
	 * Raw table from the last setInfo call; createItems only parses when this is non-null.
	 */
	private String[][]		  m_strInfoArray;
	/**
	 * Page numbers start at 1. Each page turn copies the current page into m_intLastPage before
	 * changing it, so a failed request can roll back. For example, on page 2 "next" sets last=2
	 * and cur=3, and a timeout puts cur back to 2.
	 */
	public  int     			 m_intCurPage;
	public  int     			 m_intLastPage;
	/**
	 * Menu index of the last chosen entry. It survives returns to the menu, so init refocuses the
	 * same row.
	 */
	public  int					m_nCurIndex;				//当前的选择项
	/**
	 * Set from the result list's selection when a row is confirmed, or to 0 after a product-code
	 * lookup. The getters do not range-check it, so callers must keep it within
	 * m_BankCurAccontListArray.
	 */
	private int                 m_nQueryResultIndex;        //查询结果产品的具体Index值

	/**
	 * Decides what the success message of an order reply leads to: 1 clears the buy form, and any
	 * other value re-runs the current menu entry.
	 */
	private int                  m_nBuyOrderType;       //委托类型  1买入 2提前赎回

	/**
	 * Row height of every form widget: font height plus 20, so a 16 px font gives 36 px rows.
	 */
	private final int			FONT_HEIGHT;
	private final int			TOP_GAP;
	private final int			LEFT_GAP;
	/**
	 * Both strings are only measured with FontTools to size the date entries; they are never
	 * shown.
	 */
	private final String        STR_MODE2="-  05   ";
	private final String 		STR_MODE3="起始时间";
	/**
	 * Menu entries, indexed in the same order as the cases in onCallBack's EVENT_LISTITEM switch.
	 * init pads the shorter ones so that the text is centred.
	 */
	private String[] m_strItemArray={
		    "1.买入","2.提前购回","3.续做终止",
		    "4.当日委托","5.历史委托",
		    "6.当日到期查询",
		    "7.未到期查询",
		    "8.历史到期查询",
	};

	/**
	 * Buy form labels by index: 0–7 are the label prefixes, to which initBuyData appends values
	 * for 1, 2 and 4–7, and 8 is the choice box caption.
	 */
	private String[] m_strItemBuyMenuArray={     							//创建买入的信息
           "产品代码：",
           "产品名称：",
           "最大可买：",
           "委托数量：",
           "交易单位：",
           "期        限：",
           "到期利率：",
           "提前利率：",
           "自动续做"
	};

	/**
	 * The raw table must be stored before createItems runs, because createItems parses nothing
	 * while m_strInfoArray is null. receiveData calls this and then parses the same table again
	 * for setCurAccontList, so both arrays hold equal rows.
	 */
	public void setInfo(String[][] astrInfoArray)
	{
	    m_strInfoArray=astrInfoArray;
	    m_ProductItemArray=createItems(astrInfoArray);
	}
	/**
	 * The final layout constants are assigned here rather than at declaration. Both constructors
	 * set the same values.
	 */
	public TradeBuyBackView(int anLeft, int anTop, int anWidth, int anHeight)
	{
		super(anLeft, anTop, anWidth, anHeight);
        FONT_HEIGHT= FontTools.getHeight()+ 20;
        TOP_GAP =10;
        LEFT_GAP=15;
	}
    public TradeBuyBackView(Rect r)
    {
        super(r);
        FONT_HEIGHT= FontTools.getHeight()+ 20;
        TOP_GAP =10;
        LEFT_GAP=15;
    }   
	/**
	 * Central dispatcher for every widget, toolbar item, message box and internal event. The code
	 * is stored in m_iCurState before the switch, so even navigation-only events overwrite it.
	 */
	@Override
	public void onCallBack(Object aObject)
	{
		m_iCurState=((Integer)aObject).intValue();
        switch ( m_iCurState )
		{
			case EVENT_LISTITEM:
				// Read from the list when the event comes from the list itself. When the event
				// comes from the toolbar "确定" item or a message box, this still takes the list's
				// current index, if the list exists.
				m_nCurIndex = m_guiList.getCurIndex();	
				
				switch ( m_nCurIndex )
				{
				// The buy form only builds widgets locally; no request is sent until a product is
				// chosen from the list or typed into the code entry.
				case 0://买入
					layout(m_nCurIndex);
					setTitle("买入");					
					setOrderEvent(this, new Integer(EVENT_BUY_CONFIRM_MENU), "下单");
					setBackEvent(this,new Integer(EVENT_BACKTO_LIST));

					break;
					
				// Entries 1, 5 and 6 send one request and differ only in two flags: 1 sends "0"
				// and "", 5 sends "2" and "1", and 6 sends "2" and "0". receiveData later branches
				// on m_iCurQueryType for the title and actions.
				case 1://提前购回
				case 5://当日到期查询
				case 6://未到期查询
				{
					String a_nTempType = "0";
					String a_nTodayType = "";
				
					m_iCurQueryType=m_nCurIndex;
					if(m_iCurQueryType == 1)
					{
					    a_nTempType = "0";
					}else if(m_iCurQueryType == 5)
					{
						a_nTempType = "2";
						a_nTodayType = "1";
					}else if(m_iCurQueryType == 6)
					{
						a_nTempType = "2";
						a_nTodayType = "0";
					}
					// Paging state is reset so that initPreAndNextButton treats the coming reply
					// as a first page and shows at most a "next" button.
					m_ProductItemArray = null;						
					m_nHasInitPageSize = 0; 
					m_intCurPage  = 1;
					m_intLastPage = 1;			

					this.m_TradeView.showWaitPage();
				
					// The first request passes page 0 while m_intCurPage is set to 1; the page
					// turns then send m_intCurPage itself. The 8196 passed here matches a case in
					// receiveData.
					m_TradeOper.AskBuyBackUndueResult(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"",a_nTempType,a_nTodayType, 8196,0,this );
				}	
				break;					
			
				// Uses the same request method as entry 1 with fixed flags "1" and "", and the
				// code 8197 instead of 8196.
				case 2://续做终止					
				{					
					m_ProductItemArray = null;						
					m_nHasInitPageSize = 0; 
					m_intCurPage  = 1;
					m_intLastPage = 1;			

					this.m_TradeView.showWaitPage();
					m_TradeOper.AskBuyBackUndueResult(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"","1", "",8197,0,this );
				}
				break;
				// Today's orders use a different request, starting from page 0 with flag "0".
				case 3://当日委托					
				{					
					m_ProductItemArray = null;						
					m_nHasInitPageSize = 0; 
					m_intCurPage  = 1;
					m_intLastPage = 1;			

					this.m_TradeView.showWaitPage();
					
					m_TradeOper.AskBuyBackCurResult(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"","0",0 ,this);
				}
				break;
				// History entries are handed to TradeView as an event code; this class sends no
				// request for them.
				case 4://历史委托
				{
					m_ProductItemArray = null; 
					setTitle("历史委托");
					m_TradeView.onCallBack(new Integer(10053));
				}
				break;		
				case 7://历史到期查询
				{
					m_ProductItemArray = null;
					setTitle("历史到期查询");
					m_TradeView.onCallBack(new Integer(10063));
				}
				break;		
				// layout fills widgets only for index 0, so any other index gets an empty focus
				// panel with just a back button.
				default:
				{
					layout(m_nCurIndex);
					setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
				}
				break;
				}		
			
				break;

			case EVENT_BACKTO_LIST://返回列表
		        // The code entry is dropped here because free keeps it. Once free has cleared
		        // m_guiList, init builds a fresh menu.
		        m_TextEntryCodeInput = null;
		        m_BankCurAccontListArray = null;
				free();
				init();
				setOrderEvent();
				break;
			case EVENT_SELECT_PRODUCT://选择产品
			    // Reset paging, then point the choose button at the confirm event, so a second
			    // press while the list is up confirms instead of re-querying. Failure replies,
			    // cancel and timeOut put the listener back to EVENT_SELECT_PRODUCT.
			    m_nHasInitPageSize = 0;								    	
				m_intCurPage  = 1;
				m_intLastPage = 1;	
				m_BankCurAccontListArray = null;
				m_ButtonChoiceProduct.setListener(this, new Integer(EVENT_SELECT_PRODUCT_COMFIRM));
				
				this.m_TradeView.showWaitPage();
		
				// An empty product code asks for the whole product list; the 8193 matches the
				// product-list case in receiveData.
				m_TradeOper.AskQueryProductRequest(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"","",8193,0,this );
				break;	
		
			case EVENT_SELECT_PRODUCT_COMFIRM://选择产品后的确认
		
				// The list raises this event for scrolling as well as for a choice. A set
				// navigation flag means the user only moved, so the flag is cleared and nothing
				// else happens. With no flag set, the event came from elsewhere, such as the
				// toolbar button, and the current row is confirmed. Once a product is chosen the
				// list is freed while the toolbar button still raises this event: nothing happens.
				if(m_QueryResultList == null)
					break;
				if(m_QueryResultList != null && m_QueryResultList.gListCtl.ifFire)
				{				
					m_QueryResultList.gListCtl.ifFire = false;
					selectProductConfirm();
				}
				else if(m_QueryResultList.gListCtl.ifBottom)
				{
					m_QueryResultList.gListCtl.ifBottom = false;
					
				}    
				else if(m_QueryResultList.gListCtl.ifTop)
				{
					m_QueryResultList.gListCtl.ifTop = false;
					
				}    
				else if(m_QueryResultList.gListCtl.ifPageDown)
				{
					m_QueryResultList.gListCtl.ifPageDown = false;
					
				}         
				else if(m_QueryResultList.gListCtl.ifPageUp)
				{
					m_QueryResultList.gListCtl.ifPageUp = false;
					
				}     
				else 
				{
					m_QueryResultList.gListCtl.ifFire = false;
					selectProductConfirm();
				
				}
				
				break;	
		
			// Rebuilds an empty buy form. Any typed product code stays, because free does not
			// clear the code entry.
			case EVENT_SELECT_PRODUCT_CANCEL://取消操作之前的选择产品菜单
				free();
				m_BankCurAccontListArray = null;
				layout(0);
				setTitle("买入");	
				setOrderEvent(this, new Integer(EVENT_BUY_CONFIRM_MENU), "下单");
				setBackEvent(this, new Integer(EVENT_BACKTO_LIST));			
				break;	
			
		
			case EVENT_BUY_CONFIRM_MENU://买入的确认菜单
			{
				// The checks run in order: a product must be chosen, its code must be non-empty,
				// and a quantity must be typed. The first failure shows the shared message box and
				// stops.
				if(m_BankCurAccontListArray == null)
				{
					m_GeneralView.msgBox.setMessage("请选择产品");
			     	m_GeneralView.msgBox.setShow(true);
					break;
				}
				StringBuffer sb=new StringBuffer();
				
				if(this.getProdcutID().equals(""))
				{
					m_GeneralView.msgBox.setMessage("产品代码不能为空");
			     	m_GeneralView.msgBox.setShow(true);
					break;
				}
				
				if (this.getBuyNumber().equals(""))
				{
					m_GeneralView.msgBox.setMessage("委托数量不能为空");
			     	m_GeneralView.msgBox.setShow(true);
					break;
				}
				// The holder code comes from TradeView by the chosen product's market name, so it
				// is empty when the account has none for that market.
				String a_strStockCode = this.m_TradeView.getStockHolderCode(this.getMarketName());

				sb.append("股东代码: "+a_strStockCode+"\r");
				sb.append("产品代码: "+this.getProdcutID()+"\r");
				sb.append("产品名称: "+this.getProdcutName()+"\r");
				sb.append("委托数量: "+this.getBuyNumber()+"\r");
				sb.append("交易单位: "+getTradeUnit()+" 张"+"\r");
				sb.append("到期利率: "+getInterestRates()+" %"+"\r");
				sb.append("提前利率: "+this.getAdvanceInterestRates()+" %"+"\r");
				
				// The renewal date line appears only when the choice box is visible and ticked.
				// layout shows it only for products whose auto-renew value is "是".
				if((m_BankCurAccontListArray != null) && (m_ChoiceBoxAutoSelect != null) && (m_ChoiceBoxAutoSelect.isShow()
						&& m_ChoiceBoxAutoSelect.getSelect()) ) {
					String a_strEndYear      = m_TextEntryEndTime_Year.getMessage().trim();
					String a_strEndMonth     = m_TextEntryEndTime_Month.getMessage().trim();
					String a_strEndDay       = m_TextEntryEndTime_Day.getMessage().trim();

					sb.append("续做期限: "+a_strEndYear+" 年"+a_strEndMonth+" 月"+a_strEndDay+" 日"+"\r");
				}
				
				// The order box belongs to TradeView and is created once, then reused by every
				// confirm menu here. With m_rect at (0,0) sized 240×320 it sits at (15,10) sized
				// 220×290.
				if(m_TradeView.gOrderBox == null){
					int a_nLeft	  = m_rect.m_nLeft + LEFT_GAP;
					int a_nTop    = m_rect.m_nTop + TOP_GAP;
					int a_nWidth  = m_rect.m_nWidth - 20;
					int a_nHeight = m_rect.m_nHeight - 30;
					
					m_TradeView.gOrderBox = new GuiMsgBox(a_nLeft, a_nTop, a_nWidth, a_nHeight);
					}
					
				// The box is appended to the show panel on every confirm, and its message, title
				// and commands are replaced each time.
				m_GeneralView.show.appendSP(m_TradeView.gOrderBox);
				m_TradeView.gOrderBox.setMessage(sb.toString());
				m_TradeView.gOrderBox.setTextBgColor(0xFFFFFE);
				m_TradeView.gOrderBox.setTextRectColor(0xFF000000);
				m_TradeView.gOrderBox.drawRect(true, 0xFF000000);
				
				m_TradeView.gOrderBox.setTitle("请确认您的买入操作");
				
				// Both commands route back into onCallBack: confirm places the order, and cancel
				// only hides the box.
				m_TradeView.gOrderBox.addCommand("确定", 16, this, new Integer(EVENT_BUY_CONFIRM_MENU_ORDER));
				m_TradeView.gOrderBox.addCommand("取消", 17, this, new Integer(EVENT_CONFIRM_MENU_CANCEL));
				m_TradeView.gOrderBox.setShow(true);		
			}
			break;

			case EVENT_BUY_CONFIRM_MENU_ORDER://委托下单
			{
				// The checks are repeated because the form can change between opening the confirm
				// box and pressing its confirm command.
				if(m_BankCurAccontListArray == null)
				{
					m_GeneralView.msgBox.setMessage("请选择产品");
			     	m_GeneralView.msgBox.setShow(true);
					break;
				}
				if(this.getProdcutID().equals(""))
				{
					m_GeneralView.msgBox.setMessage("产品代码不能为空");
			     	m_GeneralView.msgBox.setShow(true);
					break;
				}
				
				if (this.getBuyNumber().equals(""))
				{
					m_GeneralView.msgBox.setMessage("委托数量不能为空");
			     	m_GeneralView.msgBox.setShow(true);
					break;
				}
				m_TradeView.showWaitPage();

				String a_strAutoSelect = "";
				// Sends "1" only when the box is both visible and ticked, otherwise "0".
				if(m_ChoiceBoxAutoSelect.isShow() && m_ChoiceBoxAutoSelect.getSelect())
				{
					a_strAutoSelect = "1";
				}
				else
				{
					a_strAutoSelect = "0";
				}
				
				String a_strMarketID = TradeView.getStockHolderID(this.getMarketName(),false);
				String a_strStockCode = this.m_TradeView.getStockHolderCode(this.getMarketName());

				// getEndTime returns "" unless all three date entries hold text; for example
				// "2099", "01" and "01" give "20990101".
				String a_strEndtime  = this.getEndTime();
				// Marks this as a buy, so the success reply clears the form instead of re-running
				// a menu entry.
				m_nBuyOrderType = 1;
				// Buy orders send type "1", the typed quantity and the end date, with an empty
				// string in the position that early buybacks fill with the approval number.
				m_TradeOper.AskBuyBackOrder(a_strMarketID,
											a_strStockCode,
											m_TradeView.tLoginView.getPassWord(),
											getProdcutID(),
											"1",
											a_strAutoSelect,
											getBuyNumber(),
											"",
											a_strEndtime,
											this);
			}
			break;

			// Only hides the shared box; the form and the chosen product are left as they were.
			case EVENT_CONFIRM_MENU_CANCEL:
				m_TradeView.gOrderBox.setShow(false);
				break;

			case EVENT_SELECT_PRODUCT_QUERY_PRE_PAGE://选择产品信息翻页
			{
			    // Page turn pattern: remember the current page, step it, show the wait page, then
			    // re-request with the new page. DoTimeOutOrCancel restores m_intLastPage if the
			    // request times out or is cancelled.
			    m_intLastPage=m_intCurPage;
			    m_intCurPage--;
	
				this.m_TradeView.showWaitPage();
				
				m_TradeOper.AskQueryProductRequest(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"","",8193,m_intCurPage,this );			
			}break;
		
			case EVENT_SELECT_PRODUCT_QUERY_NEXT_PAGE:
			{
			    m_intLastPage=m_intCurPage;
			    m_intCurPage++;    
				
				this.m_TradeView.showWaitPage();
				
				m_TradeOper.AskQueryProductRequest(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"","",8193,m_intCurPage,this );			
			}break;
			
			// Today's-orders paging sends the same "0" flag as the first request, with the new
			// page.
			case EVENT_CUR_PRODUCT_QUERY_PRE_PAGE://当日委托向前翻页
			{
			    m_intLastPage=m_intCurPage;
			    m_intCurPage--;    
				
				this.m_TradeView.showWaitPage();
				
				m_TradeOper.AskBuyBackCurResult(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"","0",m_intCurPage,this);			
			}break;
			case EVENT_CUR_PRODUCT_QUERY_NEXT_PAGE:
			{
			    m_intLastPage=m_intCurPage;
			    m_intCurPage++;    
				
				this.m_TradeView.showWaitPage();
				
				m_TradeOper.AskBuyBackCurResult(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"","0",m_intCurPage,this);			
			}break;
			case EVENT_BUYBACK_QUERY_UNDUE_PRE_PAGE://提前购回查询 向前翻页
			{
			    m_intLastPage=m_intCurPage;
			    m_intCurPage--;    
				
				this.m_TradeView.showWaitPage();
				
			    // Rebuilds the same flag pair as the menu entry from m_iCurQueryType, so paging
			    // keeps the original query kind.
			    String a_nTempType = "0";
			    String a_nTodayType = "";
			    
				if(m_iCurQueryType == 1)
				{
				    a_nTempType = "0";
				}else if(m_iCurQueryType == 5)
				{
					a_nTempType = "2";
					a_nTodayType = "1";
				}else if(m_iCurQueryType == 6)
				{
					a_nTempType = "2";
					a_nTodayType = "0";
				}
				
				m_TradeOper.AskBuyBackUndueResult(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"",a_nTempType,a_nTodayType,8196,m_intCurPage,this);			
			}break;
			
			
			case EVENT_BUYBACK_QUERY_UNDUE_NEXT_PAGE://提前购回查询 向后翻页
			{
			    m_intLastPage=m_intCurPage;
			    m_intCurPage++;   
				
				this.m_TradeView.showWaitPage();
				
				String a_nTempType = "0";
			    String a_nTodayType = "";
			    
				if(m_iCurQueryType == 1)
				{
				    a_nTempType = "0";
				}else if(m_iCurQueryType == 5)
				{
					a_nTempType = "2";
					a_nTodayType = "1";
				}else if(m_iCurQueryType == 6)
				{
					a_nTempType = "2";
					a_nTodayType = "0";
				}
				m_TradeOper.AskBuyBackUndueResult(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"",a_nTempType,a_nTodayType,8196,m_intCurPage,this);			
			}break;			
			// Renewal-stop paging repeats the fixed "1" and "" flags and the 8197 code.
			case EVENT_BUYBACK_QUERY_AUTO_DO_PRE_PAGE://续做终止查询 向前翻页
			{
			    m_intLastPage=m_intCurPage;
			    m_intCurPage--;    
				
				this.m_TradeView.showWaitPage();
				
				m_TradeOper.AskBuyBackUndueResult(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"","1", "",8197,m_intCurPage,this);			
			}break;			
			case EVENT_BUYBACK_QUERY_AUTO_DO_NEXT_PAGE:
			{
			    m_intLastPage=m_intCurPage;
			    m_intCurPage++;   
				
				this.m_TradeView.showWaitPage();
				
				m_TradeOper.AskBuyBackUndueResult(
						m_TradeView.tLoginView.getUserType(),
						m_TradeView.tLoginView.getUserName(),
						m_TradeView.tLoginView.getPassWord(),
						"","1", "",8197,m_intCurPage,this);			
			}break;
			// Same navigation filter as product confirm: a set scroll or page flag is cleared and
			// nothing else happens. Only a fire flag, or an event from elsewhere such as the
			// toolbar item, opens the confirm menu. Unlike product confirm, m_QueryResultList is
			// used without a null check.
			case EVENT_UNDUE_CONFIRM_MENU://提前购回下单菜单
			{
				if(m_QueryResultList.gListCtl.ifFire){
					m_QueryResultList.gListCtl.ifFire = false;
					showUndueConfirmMenu();	
				}
				else if(m_QueryResultList.gListCtl.ifBottom){
					m_QueryResultList.gListCtl.ifBottom = false;
					
				}    
				else if(m_QueryResultList.gListCtl.ifTop){
					m_QueryResultList.gListCtl.ifTop = false;
					
				}    
				else if(m_QueryResultList.gListCtl.ifPageDown){
					m_QueryResultList.gListCtl.ifPageDown = false;
					
				}         
				else if(m_QueryResultList.gListCtl.ifPageUp){
					m_QueryResultList.gListCtl.ifPageUp = false;
					
				}     
				else 
				{
					m_QueryResultList.gListCtl.ifFire = false;
					showUndueConfirmMenu();	
				}

			}
			break;
			
			case EVENT_UNDUE_CONFIRM_MENU_ORDER://确认提前购回下单
			{
				// The row was fixed by showUndueConfirmMenu, which set m_nQueryResultIndex from
				// the list selection.
				this.m_TradeView.showWaitPage();
				
				String a_strAutoSelect = "";
				// The auto flag is "" when no choice box exists, which is the case while a result
				// list rather than the buy form is shown.
				if(m_ChoiceBoxAutoSelect==null)
				{
					a_strAutoSelect = "";
				}
				else if(m_ChoiceBoxAutoSelect.getSelect())
				{
					a_strAutoSelect = "1";
				}
				else
				{
					a_strAutoSelect = "0";
				}
				
				String a_strMarketID = TradeView.getStockHolderID(this.getMarketName(),false);
				String a_strStockCode = this.m_TradeView.getStockHolderCode(this.getMarketName());
				// Marks this as a non-buy order, so the success message box re-runs the
				// early-buyback menu entry and refreshes the list.
				m_nBuyOrderType = 2;
				// Early buyback sends type "2", the row's own quantity column and its approval
				// number, with no end date.
				m_TradeOper.AskBuyBackOrder(a_strMarketID,
											a_strStockCode,
											m_TradeView.tLoginView.getPassWord(),
											this.getProdcutID(),
											"2",
											a_strAutoSelect,
										this.getBuyNumberByData(),
										this.getApproveNumber(),
											"",
											this);
			}
			break;
			// Same navigation filter as EVENT_UNDUE_CONFIRM_MENU, ending in the renewal-stop
			// confirm menu.
			case EVENT_BUY_STOP_CONFIRM_MENU://续做终止下单菜单
			{
				if(m_QueryResultList.gListCtl.ifFire){
					m_QueryResultList.gListCtl.ifFire = false;
					showBuyStopConfirmMenu();
				}
				else if(m_QueryResultList.gListCtl.ifBottom){
					m_QueryResultList.gListCtl.ifBottom = false;
					
				}    
				else if(m_QueryResultList.gListCtl.ifTop){
					m_QueryResultList.gListCtl.ifTop = false;
					
				}    
				else if(m_QueryResultList.gListCtl.ifPageDown){
					m_QueryResultList.gListCtl.ifPageDown = false;
					
				}         
				else if(m_QueryResultList.gListCtl.ifPageUp){
					m_QueryResultList.gListCtl.ifPageUp = false;
					
				}     
				else 
				{
					m_QueryResultList.gListCtl.ifFire = false;
					showBuyStopConfirmMenu();	
				}

				
			}
			break;

			case EVENT_BUY_STOP_MENU_ORDER:
			{
				this.m_TradeView.showWaitPage();
				
				// Only the approval number of the row chosen in showBuyStopConfirmMenu identifies
				// what to stop.
				m_TradeOper.AskBuyBackStop(m_TradeView.tLoginView.getUserType(),
										     m_TradeView.tLoginView.getUserName(),
										     m_TradeView.tLoginView.getPassWord(),
										     this.getApproveNumber(),this);			
				
			}
			break;
			// Raised by the code entry after a code is typed. The chosen product is dropped and
			// the date entries are hidden before the code lookup.
			case EVENT_SELECT_ASSIGN_PRODUCT://在输入产品代码之后选择产品
			{
				m_BankCurAccontListArray = null;
				if(m_TextEntryEndTime_Year != null){		 
					m_TextEntryEndTime_Year.setShow(false);
				}
				if(m_TextEntryEndTime_Month != null){		 
					m_TextEntryEndTime_Month.setShow(false);
				}
				if(m_TextEntryEndTime_Day != null){		 
					m_TextEntryEndTime_Day.setShow(false);
				}
				this.m_TradeView.showWaitPage();
				// The 8200 lookup by typed code continues in receiveData, which checks the
				// stockholder code and then requests the maximum buy amount.
				m_TradeOper.AskQueryProductRequest(
					m_TradeView.tLoginView.getUserType(),m_TradeView.tLoginView.getUserName(),
					m_TradeView.tLoginView.getPassWord(),
					"",m_TextEntryCodeInput.getMessage(),8200,0,this );
			}
			break;
			
			case EVENT_BUY_CONFIRM_MENU_CLEAN://清空买入全部操作数据
			{
				// The code entry is also dropped, so layout(0) builds an empty one and the whole
				// form starts over.
				m_BankCurAccontListArray = null;
				free();
				m_TextEntryCodeInput = null;
				layout(0);
			}
			break;	
			case EVENT_BUY_DELETE_PRODUCT_CODE_CLEAN://删除事件
			{
				// Both entries are cleared first. When no product was chosen no relayout follows,
				// so this clearing is the only reset.
				if(m_TextEntryBuyNumberInput != null)
				{
					m_TextEntryBuyNumberInput.setMessage("");
				}
				if(m_TextEntryCodeInput != null)
				{
					m_TextEntryCodeInput.setMessage("");
				}
				// The form is rebuilt only when a product had been chosen, which also clears the
				// product values shown in the labels.
				if(m_BankCurAccontListArray != null){
					m_BankCurAccontListArray = null;
					free();
					layout(0);
				}
				setTitle("买入");
				setOrderEvent(this, new Integer(EVENT_BUY_CONFIRM_MENU), "下单");
				setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
			}//清除所有信息
			break;

			// Raised by the code entry's delete listener. It clears the quantity and the chosen
			// product but keeps the typed code.
			case EVENT_BUY_DELETE_EXECPT_PRODUCT_CODE_CLEAN://删除事件
			{
				if(m_TextEntryBuyNumberInput != null)
				{
					m_TextEntryBuyNumberInput.setMessage("");
				}
				if(m_BankCurAccontListArray != null){
					m_BankCurAccontListArray = null;
					free();
					layout(0);
				}
				setTitle("买入");
				setOrderEvent(this, new Integer(EVENT_BUY_CONFIRM_MENU), "下单");
				setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
			}//清除除了产品代码外的信息
			break;
			case EVENT_AUTOSELECT://自动续作点击事件
				// layout creates the date entries together with the choice box, so they exist
				// whenever the box does.
				if(m_ChoiceBoxAutoSelect != null)
				{
					if(m_ChoiceBoxAutoSelect.getSelect())
					{
						m_TextEntryEndTime_Year.setEnable(true);
						m_TextEntryEndTime_Month.setEnable(true);
						m_TextEntryEndTime_Day.setEnable(true);
					}else
					{
						m_TextEntryEndTime_Year.setEnable(false);
						m_TextEntryEndTime_Month.setEnable(false);
						m_TextEntryEndTime_Day.setEnable(false);
					}
				}
			break;
			default:
			break;
		}
	}	

	/**
	 * These pairs are read only by the no-argument setOrderEvent. The query pair is used when
	 * m_nCurIndex is 2, and the order pair for any other index.
	 */
	public void setOrderLisener(GuiCallBackListener aCallBack, Object aObject)
	{
		m_CallBackOrder  = aCallBack;
		m_InputOrder     = aObject;
	}
	
	public void setQueryListener(GuiCallBackListener aCallBack, Object aObject)
	{
		m_CallBackQuery  = aCallBack;
		m_InputQuery     = aObject;
	}	
 
	/**
	 * Resets the title and shows the menu. The list is built only when missing, so colours and
	 * items are set once per rebuild.
	 */
	public void init()
	{
		m_GeneralView.title.cleanAll();
		m_GeneralView.title.appendTitle("报价回购");
		if(m_guiList == null)
		{
			m_guiList = new  GuiList(m_rect); 	
			m_guiList.setListener(this,new Integer(EVENT_LISTITEM));		
			m_guiList.setColors(0xDFF0FD, 0x999999, 0xFF0000FF, 0xFF0000FF);
			int a_nGapX = 0;
			
			for (int i = 0; i < m_strItemArray.length; i++)
			{ 		
				a_nGapX=0;
				// Entries shorter than 8 characters are indented by half the missing width,
				// measured in '中' glyphs. For "1.买入" (4 chars) with a 12 px glyph the gap is
				// 12*4/2 = 24 px; an 8-char entry gets 0.
				if(m_strItemArray[i].length()<8) 
				{
					a_nGapX=FontTools.getFont().charWidth('中')*(8-m_strItemArray[i].length())/2;
				}
				m_guiList.appendItem(m_strItemArray[i],a_nGapX);
			}	
			m_guiList.setScorll();
		}		
		// Refocuses the entry last chosen, so returning from a page lands on the same row.
		m_guiList.setFocuseIndex(m_nCurIndex);		
		setOrderEvent();		
		// Re-registers the first back listener ever stored by setBackEvent, which is also the
		// value passed here.
		setBackEvent(m_CalBackEvent,m_inputBackEvent);
		hasExit = false;
		
	}	
	/**
	 * Every product getter below follows one rule: it reads row m_nQueryResultIndex and returns ""
	 * when there is no array or no row. A column the reply lacked stays null in the row and is
	 * returned as null, not "".
	 */
	public  String getProdcutID()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strProdcutID);
	}

	public  String getMarketName()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strMarketName);
	}
	public  String getProdcutName()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strProductName);
	}
	public  String getTradeUnit()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strTradeUnit);
	}
	public  String getDeadLine()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strDeadLine);
	}
	public  String getInterestRates()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strInterestRates);
	}
	public  String getAdvanceInterestRates()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strAdvanceInterestRates);
	}
	public  String getAutoSelect()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strAutoSelect);
	}
	/**
	 * Unlike the other getters this reads the typed quantity, and it has no null check. It needs
	 * the buy form's quantity entry, which free clears.
	 */
	public  String getBuyNumber()
	{
		return m_TextEntryBuyNumberInput.getMessage();
	}
	/**
	 * Reads the row's own 委托数量 column, used for early buyback where the quantity comes from the
	 * existing order rather than from input.
	 */
	public  String getBuyNumberByData()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strBuyNumber);
	}
	public  String getBuyPrice()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strBuyPrice);
	}
	public  String getBuyAdvancePrice()
	{
		return (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strBuyAdvancePrice);
	}
	public  String getDueDate()
	{
		return  (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strDueDate);
	}
	public  String getApproveNumber()
	{
		return  (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strApproveNumber);
	}	
	public  String getDealNumber()
	{
		return  (m_BankCurAccontListArray == null || m_BankCurAccontListArray[m_nQueryResultIndex] == null ? "": m_BankCurAccontListArray[m_nQueryResultIndex].m_strDealNumber);
	}	

	public int getListIndex()
	{
		return m_nCurIndex;
	}
    /**
     * Replaces the rows without resetting m_nQueryResultIndex, so callers set the index themselves
     * when needed.
     */
    public void setCurAccontList(ProductItem[] aCurAccontListArray)
    {
    	m_BankCurAccontListArray = aCurAccontListArray;
    }

	public void setTitle(String msg)
	{
		m_GeneralView.title.cleanAll();
		m_GeneralView.title.appendTitle(msg);	
	}

	/**
	 * Must be called before init or any event, because most methods dereference these three
	 * without a check.
	 */
	public void setView(GeneralView aGeneralView, TradeView aTradeView, TradeOper aTradeOper)
	{
		m_GeneralView = aGeneralView;
		m_TradeView = aTradeView;
		m_TradeOper = aTradeOper;
	}

	
	/**
	 * The item's x is the toolbar's right edge minus the text width; with a right edge of 240 and
	 * a 24 px caption it starts at 216. It then replaces the left toolbar slot's contents.
	 */
	public void setOrderEvent(GuiCallBackListener agCallBackListener, Object aObject, String astrTitle)
	{    
		if(m_GeneralView != null){

			int a_x = m_GeneralView.tBar.m_rect.m_nRight - FontTools.getFontWidth(astrTitle);
			GuiItem a_guiItemOK = new GuiItem(a_x, m_GeneralView.tBar.m_rect.m_nTop, FontTools.getFontWidth(astrTitle), m_GeneralView.tBar.m_rect.m_nHeight);
			a_guiItemOK.setItem(astrTitle);
			a_guiItemOK.setListener(agCallBackListener, aObject);
			
			m_GeneralView.cleanTBL();
			m_GeneralView.setTBLTop(a_guiItemOK);
		}				
	}	
	/**
	 * Places "返回" in the right toolbar slot with the same right-edge geometry. Only the first two
	 * listeners passed in are recorded for init's use.
	 */
	public void setBackEvent(GuiCallBackListener agCallBackListener, Object aObject)
	{
		if(m_GeneralView != null){	 
			int a_x = m_GeneralView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem a_guiItemBack = new GuiItem(a_x, m_GeneralView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), m_GeneralView.tBar.m_rect.m_nHeight);
			a_guiItemBack.setItem("返回");
			a_guiItemBack.setListener(agCallBackListener, aObject);
			if(m_CalBackEvent == null){    
				m_CalBackEvent = agCallBackListener;
				m_inputBackEvent = aObject;	
			}else if(m_CalBackEvent1 == null){ 	
				m_CalBackEvent1	= agCallBackListener;
				m_InputBackEvent1 = aObject;
			}
			
			m_GeneralView.cleanTBR();
			m_GeneralView.setTBRTop(a_guiItemBack);
		}
	}
	/**
	 * These four delegate to the result list and do nothing while no list exists.
	 */
	public void addPrePageButton(final GuiCallBackListener gCallBack,final Object obj)
	{
		if(m_QueryResultList!=null)
			m_QueryResultList.addPrePageButton(gCallBack,obj);
	}
	public void addNextPageButton(final GuiCallBackListener aCallBack,final Object aObject)
	{
		if(m_QueryResultList!=null)
			m_QueryResultList.addNextPageButton(aCallBack,aObject);
	}
	public void hidePrePageButton()
	{
		if(m_QueryResultList!=null)
			m_QueryResultList.hidePrePageButton();
	}	
	public void hideNextPageButton()
	{
		if(m_QueryResultList!=null)
			m_QueryResultList.hideNextPageButton();
	}
	/**
	 * Draws only one layer, in the priority form, then result list, then menu, so a stale non-null
	 * higher layer hides the others.
	 */
	@Override
	public void paint(final Graphics aGraphics)
	{
		if ( m_FoucusPanle != null )
		{
			refresh();
			m_FoucusPanle.paint(aGraphics);
		}
		else if(m_QueryResultList != null)
		{
			m_QueryResultList.paint(aGraphics);
		}
		else if(m_guiList != null)
		{
			m_guiList.paint(aGraphics);
		}				
	}
	/**
	 * Keys and pen events follow the same priority as paint. The menu list is called last with no
	 * check, so one of the three must exist.
	 */
	@Override
	public boolean onKeyDown(final short asKey )
	{
	    return m_FoucusPanle != null?m_FoucusPanle.onKeyDown(asKey):
				(m_QueryResultList != null?m_QueryResultList.onKeyDown(asKey):m_guiList.onKeyDown(asKey));	
	}
	
	@Override
	public boolean onPenDown(final short anLeft, final short anTop)
	{
		return m_FoucusPanle != null?m_FoucusPanle.onPenDown(anLeft, anTop):
			   (m_QueryResultList != null?m_QueryResultList.onPenDown(anLeft, anTop):m_guiList.onPenDown(anLeft, anTop));	
	}

	
	/**
	 * Drops the menu, result list and focus panel, and the form widgets listed below. The code
	 * entry and date entries are kept, so callers that want an empty code entry null it
	 * themselves.
	 */
	public void free()
	{
		m_guiList = null;
		if(m_guiList != null)
		{
			m_guiList.clean();
			m_guiList = null;
		}
		if(m_QueryResultList != null)
		{
			m_QueryResultList.setShow(false);
			m_QueryResultList = null;
		}
		if(m_FoucusPanle != null)
		{
			m_FoucusPanle.delAll();
			m_FoucusPanle = null;
		}
		m_LabelProductCode     =null;	
		m_LabelProductName     =null;	
		m_LabelMaxBuy          =null;	
		m_LabelBuyNumber       =null;	
		m_LabelTradeUnit       =null;	
		m_LabelDeadLine        =null;	
		m_LabelInterestRates   =null;	
		m_LabelAdvanceInterestRates=null;	
		m_TextEntryBuyNumberInput  = null;
		m_ChoiceBoxAutoSelect      = null;	
		m_ButtonChoiceProduct      = null;
	}
	
	@Override
	public void cancel()
	{
		// Only acts while hasExit is false.
		if(!hasExit )
			DoTimeOutOrCancel();
	}
	@Override
	public void timeOut()
	{
		// Besides the undo in DoTimeOutOrCancel, this shows a network-failure message and rebinds
		// the choose button, if the form exists, so it queries again on the next press.
		if(!hasExit )
		{
			DoTimeOutOrCancel();
			m_GeneralView.msgBox.setMessage("网络连接失败：请到设置帮助中进行网络设置。");
			m_GeneralView.msgBox.setShow(true);
			if(m_ButtonChoiceProduct != null)
				m_ButtonChoiceProduct.setListener(this, new Integer(EVENT_SELECT_PRODUCT));
		}	
	}
	/**
	 * Hides the wait page, then undoes the state change of the last event raised, as recorded in
	 * m_iCurState.
	 */
	public void DoTimeOutOrCancel()
	{
		m_TradeView.hideWaitPage();
		switch(m_iCurState)
		{			
			case 4166:
			case 4167:
				setShow(true);
			break;
		
			case EVENT_SELECT_PRODUCT://选择产品
				// Rebinds the choose button so it queries again instead of confirming a list that
				// never arrived.
				m_ButtonChoiceProduct.setListener(this, new Integer(EVENT_SELECT_PRODUCT));
			break;

			case EVENT_SELECT_PRODUCT_QUERY_PRE_PAGE://翻页失败时恢复页码
			case EVENT_SELECT_PRODUCT_QUERY_NEXT_PAGE:
			case EVENT_CUR_PRODUCT_QUERY_PRE_PAGE:
			case EVENT_CUR_PRODUCT_QUERY_NEXT_PAGE:
			case EVENT_BUYBACK_QUERY_UNDUE_PRE_PAGE: //向前翻页
			case EVENT_BUYBACK_QUERY_UNDUE_NEXT_PAGE://向后翻页
			case EVENT_BUYBACK_QUERY_AUTO_DO_PRE_PAGE://向前翻页
			case EVENT_BUYBACK_QUERY_AUTO_DO_NEXT_PAGE://向后翻页
				// Rolls back a failed page turn to the page that is still displayed.
				m_intCurPage  = m_intLastPage;
			break;
			
			default:	break;
		}
	}
	@Override
	public void receiveData(TradeHead aTradeHead,TradeResultBodyPackBase aTradeResultBodyPackBase )
	{
		// The operation type is read from TradeOper before anything else and selects the case
		// below.
		int a_nIndex=m_TradeOper.getCurTradeOperType();
		
		String a_strHeadCode 	= null;
		String a_strMsgCode 	= null;
		String[][] a_strInfoArray = null;
		
		if ( aTradeResultBodyPackBase != null )
		{
			a_strHeadCode = aTradeResultBodyPackBase.m_sResultCode;
			a_strMsgCode = aTradeResultBodyPackBase.m_sResultMsg;	
			a_strInfoArray = aTradeResultBodyPackBase.m_sData;
			
			// When the reply has no table, the message is split on "\0" into a single row. That
			// row is dropped only when the split yields no parts.
			if(a_strInfoArray == null)//没有返回表格数据时处理
			{
				a_strInfoArray = new String [][]{StringTools.split(a_strMsgCode,"\0")};
				if(a_strInfoArray[0] != null && a_strInfoArray[0].length < 1)
				{
					a_strInfoArray = null;
				}
			}
		}
		// The wait page and any open confirm box are hidden before the switch, so the dialog
		// closes whatever the result.
		m_TradeView.hideWaitPage(); 
		if(m_TradeView.gOrderBox!=null)
			m_TradeView.gOrderBox.setShow(false);
		switch ( a_nIndex ) {
			case 8193://产品信息查询

				// On failure the toolbar back item returns to the menu and the choose button is
				// rebound, so a retry issues a fresh query.
				if ( !a_strHeadCode.equals("0000") ) {
					m_GeneralView.msgBox.setMessage(a_strMsgCode);
					m_GeneralView.msgBox.setShow(true);
					setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
					m_ButtonChoiceProduct.setListener(this, new Integer(EVENT_SELECT_PRODUCT));
				} else {
					setInfo(a_strInfoArray);					
					setCurAccontList(createItems(a_strInfoArray));

					if ( m_QueryResultList == null )
					{
						m_QueryResultList = new QueryResultListCtrl(
							m_GeneralView.show.m_rect.m_nLeft,
							m_GeneralView.show.m_rect.m_nTop,
							m_GeneralView.show.m_rect.m_nWidth,
							m_GeneralView.m_rect.m_nHeight ); 

						m_QueryResultList.setShow(false);

					}
					m_QueryResultList.init(a_strInfoArray);	
					// Page buttons are registered and then hidden; initPreAndNextButton below
					// shows the ones this page needs. cleanToolLR runs before it so that old page
					// buttons are gone.
					m_QueryResultList.addPrePageButton(this,new Integer(EVENT_SELECT_PRODUCT_QUERY_PRE_PAGE));
					m_QueryResultList.addNextPageButton(this,new Integer(EVENT_SELECT_PRODUCT_QUERY_NEXT_PAGE));
					
					m_QueryResultList.hideNextPageButton();
					m_QueryResultList.hidePrePageButton();			
										
					m_QueryResultList.setView(m_GeneralView);
				
					m_GeneralView.cleanToolLR();
					{
				    	initPreAndNextButton(aTradeHead,EVENT_SELECT_PRODUCT_QUERY_NEXT_PAGE,EVENT_SELECT_PRODUCT_QUERY_PRE_PAGE);
				    }
                    if(!m_GeneralView.show.hasObject(m_QueryResultList))
                    {
    				    m_GeneralView.show.appendSP(m_QueryResultList);
                    }
				        
                    m_GeneralView.title.cleanAll();
                    m_QueryResultList.setShow(true);
                    // The list's own back event returns to the menu. The toolbar back item set
                    // below cancels the selection and returns to the buy form instead.
                    m_QueryResultList.setBackEvent(this, new Integer(EVENT_BACKTO_LIST));

					setTitle("产品信息查询");
	
					// Both the toolbar "确定" item and choosing a row raise the confirm event, which
					// the navigation filter in onCallBack tells apart.
					setOrderEvent(this, new Integer(EVENT_SELECT_PRODUCT_COMFIRM), "确定");
					m_QueryResultList.setCallBackListener(this, new Integer(EVENT_SELECT_PRODUCT_COMFIRM));
					setBackEvent(this, new Integer(EVENT_SELECT_PRODUCT_CANCEL));

				}			
			break;
			case 8194://最大可买查询结果
				// Reached after the 8200 code lookup; on success the form is rebuilt for the
				// chosen product and filled in.
				if ( !a_strHeadCode.equals("0000") ) {			
					m_GeneralView.msgBox.setMessage(a_strMsgCode);
					m_GeneralView.msgBox.setShow(true);
				} else {	
					layout(0);	
					m_ButtonChoiceProduct.setListener(this, new Integer(EVENT_SELECT_PRODUCT));
					
					String a_nMaxCount = "0";
					// The amount is cell [1][0], so a reply [[header],["50"]] gives "50". A reply
					// with only one row throws, the exception is swallowed, and the amount stays
					// "0".
					try
		            {
		            	a_nMaxCount=a_strInfoArray[1][0];
		            }catch(Exception e){}					
					initBuyData(a_nMaxCount);
					setTitle("买入");	
					setOrderEvent(this, new Integer(EVENT_BUY_CONFIRM_MENU), "下单");
					setBackEvent(this, new Integer(EVENT_BACKTO_LIST));				
				}
			break;
			case 8195://委托下单
				// The message box listener depends on m_nBuyOrderType. For a buy (1) the form is
				// cleared, and otherwise EVENT_LISTITEM re-runs menu entry m_nCurIndex, which for
				// early buyback re-queries the list.
				if ( !a_strHeadCode.equals("0000") ) {
					m_GeneralView.msgBox.setMessage(a_strMsgCode);
					m_GeneralView.msgBox.setShow(true);
					setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
				} else {			
					m_GeneralView.msgBox.setMessage(a_strMsgCode);		
					if(m_nBuyOrderType == 1){
						m_GeneralView.msgBox.setListener(this, new Integer(EVENT_BUY_CONFIRM_MENU_CLEAN));
					}else
					{
						m_GeneralView.msgBox.setListener(this, new Integer(EVENT_LISTITEM));
					}
					m_GeneralView.msgBox.setShow(true);
				}
			break;
			case 8196://提前购回、到期查询结果
				
				// One case serves early buyback (type 1), today's expiry (5) and not-yet-due (6);
				// the three differ only after the shared list setup.
				if ( !a_strHeadCode.equals("0000") ) {
					m_GeneralView.msgBox.setMessage(a_strMsgCode);
					m_GeneralView.msgBox.setShow(true);

				} else 
				{
					setInfo(a_strInfoArray);					
					setCurAccontList(createItems(a_strInfoArray));
					if(m_QueryResultList == null)
					{
						m_QueryResultList = new QueryResultListCtrl(
							m_GeneralView.show.m_rect.m_nLeft,
							m_GeneralView.show.m_rect.m_nTop,
							m_GeneralView.show.m_rect.m_nWidth,
							m_GeneralView.m_rect.m_nHeight );
						m_QueryResultList.setShow(false);
					}

					m_QueryResultList.init(a_strInfoArray);
					m_QueryResultList.addPrePageButton(this,new Integer(EVENT_BUYBACK_QUERY_UNDUE_PRE_PAGE));
					m_QueryResultList.addNextPageButton(this,new Integer(EVENT_BUYBACK_QUERY_UNDUE_NEXT_PAGE));	
					m_QueryResultList.hideNextPageButton();
					m_QueryResultList.hidePrePageButton();		
    

					m_QueryResultList.setView(m_GeneralView);
				
					m_GeneralView.cleanToolLR();
					
				    {
				    	initPreAndNextButton(aTradeHead,EVENT_BUYBACK_QUERY_UNDUE_NEXT_PAGE,EVENT_BUYBACK_QUERY_UNDUE_PRE_PAGE);
				    }
                    if(!m_GeneralView.show.hasObject(m_QueryResultList))
                    {
    				    m_GeneralView.show.appendSP(m_QueryResultList);
                    }
				        
                    m_GeneralView.title.cleanAll();
                    m_QueryResultList.setShow(true);
					
                    m_QueryResultList.setBackEvent(this, new Integer(EVENT_BACKTO_LIST));

					// Only early-buyback rows can be ordered. The toolbar action is added only
					// when the table has rows beyond its header, while choosing a row opens the
					// confirm menu either way.
					if(m_iCurQueryType == 1)//提前购回结果
					{					

						setTitle("提前购回");
						if(a_strInfoArray.length > 1)
						{
							setOrderEvent(this, new Integer(EVENT_UNDUE_CONFIRM_MENU), "提前购回");
						}
						m_QueryResultList.setCallBackListener(this,	new Integer(EVENT_UNDUE_CONFIRM_MENU));
					}
					else if(m_iCurQueryType == 5)//当日到期查询
					{						
						setTitle("当日到期查询");
					}
					else//未到期查询
					{
						setTitle("未到期查询");
					}
					// Types 5 and 6 are view-only and end here with just a back item.
					setBackEvent(this, new Integer(EVENT_BACKTO_LIST));

				}
				break;
			case 8197://续做终止查询结果
				
				if ( !a_strHeadCode.equals("0000") ) {
					m_GeneralView.msgBox.setMessage(a_strMsgCode);
					m_GeneralView.msgBox.setShow(true);
				} else 
				{
					setInfo(a_strInfoArray);					
					setCurAccontList(createItems(a_strInfoArray));
				
					if(m_QueryResultList == null)
					{
						m_QueryResultList = new QueryResultListCtrl(
							m_GeneralView.show.m_rect.m_nLeft,
							m_GeneralView.show.m_rect.m_nTop,
							m_GeneralView.show.m_rect.m_nWidth,
							m_GeneralView.m_rect.m_nHeight );
						m_QueryResultList.setShow(false);
					}
					m_QueryResultList.init(a_strInfoArray);	
					m_QueryResultList.addPrePageButton(this,new Integer(EVENT_BUYBACK_QUERY_AUTO_DO_PRE_PAGE));
					m_QueryResultList.addNextPageButton(this,new Integer(EVENT_BUYBACK_QUERY_AUTO_DO_NEXT_PAGE));		
					m_QueryResultList.hideNextPageButton();
					m_QueryResultList.hidePrePageButton();		
					            
	
					m_QueryResultList.setView(m_GeneralView);
				
					m_GeneralView.cleanToolLR();
					{
						initPreAndNextButton(aTradeHead,EVENT_BUYBACK_QUERY_AUTO_DO_NEXT_PAGE,EVENT_BUYBACK_QUERY_AUTO_DO_PRE_PAGE);
					}
					if(!m_GeneralView.show.hasObject(m_QueryResultList))
					{
						m_GeneralView.show.appendSP(m_QueryResultList);
					}
				        
					m_GeneralView.title.cleanAll();
					m_QueryResultList.setShow(true);
					
					m_QueryResultList.setBackEvent(this, new Integer(EVENT_BACKTO_LIST));

					setTitle("续做终止");	
					// Like early buyback, the toolbar action needs at least one data row, while
					// choosing a row opens the renewal-stop confirm.
					if(a_strInfoArray.length > 1)
					{	
						setOrderEvent(this, new Integer(EVENT_BUY_STOP_CONFIRM_MENU), "续做终止");				
					}
					m_QueryResultList.setCallBackListener(this, new Integer(EVENT_BUY_STOP_CONFIRM_MENU));
						
					setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
				}

				break;
			case 8198://当日委托信息
				if ( !a_strHeadCode.equals("0000") )
				{
					m_GeneralView.msgBox.setMessage(a_strMsgCode);
					m_GeneralView.msgBox.setShow(true);
			
				} else 
				{				
					// Today's orders skip setInfo and createItems, so the chosen product rows stay
					// as they were and rows map to EVENT_NO_ACTION.
					if(m_QueryResultList == null)
					{
						m_QueryResultList = new QueryResultListCtrl(
							m_GeneralView.show.m_rect.m_nLeft,
							m_GeneralView.show.m_rect.m_nTop,
							m_GeneralView.show.m_rect.m_nWidth,
							m_GeneralView.m_rect.m_nHeight );
						m_QueryResultList.setShow(false);
					}

					m_QueryResultList.init(a_strInfoArray);	
					m_QueryResultList.addPrePageButton(this,new Integer(EVENT_CUR_PRODUCT_QUERY_PRE_PAGE));
					m_QueryResultList.addNextPageButton(this,new Integer(EVENT_CUR_PRODUCT_QUERY_NEXT_PAGE));	
					m_QueryResultList.hideNextPageButton();
					m_QueryResultList.hidePrePageButton();		

					m_QueryResultList.setView(m_GeneralView);
						
					m_GeneralView.cleanToolLR();
						
					{
						initPreAndNextButton(aTradeHead,EVENT_CUR_PRODUCT_QUERY_NEXT_PAGE,EVENT_CUR_PRODUCT_QUERY_PRE_PAGE);
					}

					if(!m_GeneralView.show.hasObject(m_QueryResultList))
					{
						m_GeneralView.show.appendSP(m_QueryResultList);
					}
					        
					m_GeneralView.title.cleanAll();
					m_QueryResultList.setShow(true);

					m_QueryResultList.setCallBackListener(this,new Integer(EVENT_NO_ACTION));										

					m_QueryResultList.setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
					
					setTitle("当日委托");
				}

				break;
			case 8200://按产品代码查询产品
				if ( !a_strHeadCode.equals("0000") )
				{
					m_GeneralView.msgBox.setMessage(a_strMsgCode);
					m_GeneralView.msgBox.setShow(true);
					onCallBack(new Integer(EVENT_BUY_DELETE_PRODUCT_CODE_CLEAN));
				} else 
				{
					setInfo(a_strInfoArray);					
					setCurAccontList(createItems(a_strInfoArray));
					// A code lookup takes the first matching row. A table with only a header row
					// parses to zero items and is reported as "请选择产品".
					m_nQueryResultIndex = 0;
					if(m_BankCurAccontListArray != null && m_BankCurAccontListArray.length == 0)
					{
						m_GeneralView.msgBox.setMessage("请选择产品");
						m_GeneralView.msgBox.setShow(true);
						onCallBack(new Integer(EVENT_BUY_DELETE_PRODUCT_CODE_CLEAN));
						break;
					}

					String a_strMarketID = TradeView.getStockHolderID(getMarketName(),false);
					String a_strStockCode = m_TradeView.getStockHolderCode(getMarketName());
					// An empty holder code means the account has no holder for the product's
					// market, so the buy is refused before any max-buy request.
					if("".equals(a_strStockCode))//该账户没有对应市场的股东代码
					{
						m_GeneralView.msgBox.setMessage("本账户不支持"+getMarketName()+"交易");
						m_GeneralView.msgBox.setShow(true);
						onCallBack(new Integer(EVENT_BUY_DELETE_PRODUCT_CODE_CLEAN));
					}
					else
					{
						m_TradeView.showWaitPage();
						// The max-buy request needs the market ID, holder code, product ID and the
						// product's rate; its reply is handled in the case that rebuilds the form.
						m_TradeOper.AskProductMaxBuyRequest(
								m_TradeView.tLoginView.getUserType(),
								m_TradeView.tLoginView.getUserName(),
								m_TradeView.tLoginView.getPassWord(),
								a_strMarketID,
								a_strStockCode,
								getProdcutID(),
								getInterestRates(),
								this);
					}
				}
				break;
			default:{break;}
		}
	}
	/**
	 * Appends the chosen product's values and units to the label prefixes from
	 * m_strItemBuyMenuArray. It skips labels free has dropped, and ticks the auto-renew box.
	 */
	private void initBuyData(String anMaxCount)
	{	
		if(m_LabelProductName!=null)
			m_LabelProductName.setTitle(m_strItemBuyMenuArray[1]+getProdcutName() );	
		if(m_LabelMaxBuy!=null)
			m_LabelMaxBuy.setTitle(m_strItemBuyMenuArray[2]+" "+anMaxCount+"  手");
		if(m_LabelTradeUnit!=null)
			m_LabelTradeUnit.setTitle(m_strItemBuyMenuArray[4]+" "+getTradeUnit()+"  张");
		if(m_LabelDeadLine!=null)
			m_LabelDeadLine.setTitle(m_strItemBuyMenuArray[5]+" "+getDeadLine()   +"  天");
		if(m_LabelInterestRates!=null)
			m_LabelInterestRates.setTitle(m_strItemBuyMenuArray[6]+" "+getInterestRates()+"  %");
		if(m_LabelAdvanceInterestRates!=null)
			m_LabelAdvanceInterestRates.setTitle(m_strItemBuyMenuArray[7]+" "+getAdvanceInterestRates()+"  %");
		if(m_ChoiceBoxAutoSelect != null)
		{
			m_ChoiceBoxAutoSelect.setSelect(true);
		}
	}	
	/**
	 * With the menu showing, the left toolbar gets "确定" raising EVENT_LISTITEM. With the form
	 * showing, the item is bound to the query pair when m_nCurIndex is 2 and to the order pair
	 * otherwise, then placed with setTBRTop.
	 */
	private void setOrderEvent()
	{    
		if(m_GeneralView != null)
		{
			if(m_guiList != null)
			{
				int a_nX = m_GeneralView.tBar.m_rect.m_nLeft;
				GuiItem a_GuiItemOK = new GuiItem(a_nX, m_GeneralView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), m_GeneralView.tBar.m_rect.m_nHeight);
				a_GuiItemOK.setItem("确定");			
				a_GuiItemOK.setListener(this, new Integer(EVENT_LISTITEM));	
				
				m_GeneralView.cleanTBL();
				m_GeneralView.setTBLTop(a_GuiItemOK);
			}	
			else if(m_FoucusPanle != null)
			{
				int a_nX = m_GeneralView.tBar.m_rect.m_nLeft;
				GuiItem a_GuiItemOK = new GuiItem(a_nX, m_GeneralView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), m_GeneralView.tBar.m_rect.m_nHeight);
				a_GuiItemOK.setItem("确定");
			
				if(m_nCurIndex == 2)
					a_GuiItemOK.setListener(m_CallBackQuery, m_InputQuery);
				else
					a_GuiItemOK.setListener(m_CallBackOrder, m_InputOrder);
				
				m_GeneralView.cleanTBL();
				m_GeneralView.setTBRTop(a_GuiItemOK);
			}
		}
	}
	

	/**
	 * Always frees first and builds a new focus panel; only index 0 gets widgets. Because free
	 * runs first, every label check below finds null and builds anew.
	 */
	private void layout(int anIndex)
	{
		free();	
		m_FoucusPanle	 = new GuiFocusPanle(m_rect);
		m_FoucusPanle.setBgColor(0xDFF0FD);
		
		switch(anIndex)
		{
			case 0://买入
			{

				String a_strTextProDuctName = m_strItemBuyMenuArray[0];
									
                if(m_LabelProductCode==null)
                {
	    			// The first label starts 10 px below the top. initLabel stacks each later one
	    			// 10 px below the previous bottom, so with 36 px rows the second label starts
	    			// at top+56.
	    			m_LabelProductCode = new GuiLabel(m_rect.m_nLeft,m_rect.m_nTop+10,
                                                      FontTools.getFontWidth(a_strTextProDuctName),
                                                      FONT_HEIGHT);
		            m_LabelProductCode.setFColor(0xFF000000);
		            m_LabelProductCode.setBColor(0xDFF0FD);
		            m_LabelProductCode.setEnable(false);
		            m_LabelProductCode.setFocus(false);	
		            m_FoucusPanle.addItem(m_LabelProductCode);
                }
                m_LabelProductCode.setTitle(a_strTextProDuctName);
                
                if(m_LabelProductName==null)
	    			m_LabelProductName      =initLabel(m_LabelProductName,m_LabelProductCode    ,m_strItemBuyMenuArray[1]);
	    			
	    			if(m_LabelMaxBuy==null)
	    			m_LabelMaxBuy           =initLabel(m_LabelMaxBuy     ,m_LabelProductName    ,m_strItemBuyMenuArray[2]);	    			
	    			if(m_LabelBuyNumber==null)
	    			m_LabelBuyNumber        =initLabel(m_LabelBuyNumber  ,m_LabelMaxBuy         ,m_strItemBuyMenuArray[3]);
	    			if(m_LabelTradeUnit==null)
	    			m_LabelTradeUnit        =initLabel(m_LabelTradeUnit  ,m_LabelBuyNumber      ,m_strItemBuyMenuArray[4]);
	    			if(m_LabelDeadLine==null)
	    			m_LabelDeadLine         =initLabel(m_LabelDeadLine   ,m_LabelTradeUnit      ,m_strItemBuyMenuArray[5]);
	    			if(m_LabelInterestRates==null)
	    			m_LabelInterestRates    =initLabel(m_LabelInterestRates,m_LabelDeadLine,m_strItemBuyMenuArray[6]);    
				    if(m_LabelAdvanceInterestRates==null)  
				    m_LabelAdvanceInterestRates=initLabel(m_LabelAdvanceInterestRates,m_LabelInterestRates,m_strItemBuyMenuArray[7]);

                	// Built only when missing, so a typed code survives relayouts. Its width is
                	// the view width minus the width of "选择产品：", minus the quantity label width,
                	// minus 30. Input is limited to 6 characters.
                	if(m_TextEntryCodeInput==null)
                	{
	            		int a_nWidth  = m_rect.m_nWidth-FontTools.getFontWidth("选择产品：")-m_LabelBuyNumber.m_rect.m_nWidth-30;
	            		m_TextEntryCodeInput = new GuiTextEntry(m_LabelProductCode.m_rect.m_nRight,
	            		                                        m_LabelProductCode.m_rect.m_nTop,a_nWidth,FONT_HEIGHT);
	            		m_TextEntryCodeInput.setChangeCode(m_GeneralView.m_ChangeCode);	            		                                        
		            	m_TextEntryCodeInput.setEnable(true);
		            	

		            	m_TextEntryCodeInput.setSelected(true);
		            	m_TextEntryCodeInput.setPriceStyle(true);
		            	m_TextEntryCodeInput.setNumberLimitation(6);
	            		m_TextEntryCodeInput.setChangeCode(m_GeneralView.m_ChangeCode);
		            	// Typing a code raises the lookup, and deleting in this entry clears
		            	// everything except the code.
		            	m_TextEntryCodeInput.setCallBackListener(this,new Integer(EVENT_SELECT_ASSIGN_PRODUCT));
		            	m_TextEntryCodeInput.setCallBackDeleteListener(this,new Integer(EVENT_BUY_DELETE_EXECPT_PRODUCT_CODE_CLEAN));//除产品代码外全部清除
		            	
                	}
                	if(m_TextEntryBuyNumberInput==null)
                	{
	            		// The quantity entry's width is the view width minus the width of "委任数量："
	            		// minus 30.
	            		int a_nWidth  = m_rect.m_nWidth-FontTools.getFontWidth("委任数量：")-30;		    	
	            		m_TextEntryBuyNumberInput = new GuiTextEntry(m_LabelBuyNumber.m_rect.m_nRight,
	            		                                             m_LabelBuyNumber.m_rect.m_nTop,a_nWidth,FONT_HEIGHT);
	            		m_TextEntryBuyNumberInput.setChangeCode(m_GeneralView.m_ChangeCode);
		            	m_TextEntryBuyNumberInput.setEnable(true);
		            	m_TextEntryBuyNumberInput.setSelected(true);
		            	m_TextEntryBuyNumberInput.setPriceStyle(true );
	            		
                	}  
                	if(m_ButtonChoiceProduct==null)
                	{
                		// The button sits 5 px right of the code entry and is as wide as the
                		// product code label.
                		m_ButtonChoiceProduct	=new GuiButton(m_TextEntryCodeInput.m_rect.m_nRight+5,
                												m_TextEntryCodeInput.m_rect.m_nTop,
                												m_LabelProductCode.m_rect.m_nWidth,
                												FONT_HEIGHT);
	            		m_ButtonChoiceProduct.setLable("选择产品");
		            	m_ButtonChoiceProduct.setListener(this,new Integer(EVENT_SELECT_PRODUCT));
		            	m_ButtonChoiceProduct.setEnable(true);	            		
                	}          
	            				
	            	if(m_ChoiceBoxAutoSelect==null)    
	            	{
	            		// Placed 10 px below the last label and as wide as it.
	            		m_ChoiceBoxAutoSelect = new GuiChoiceBox(m_LabelAdvanceInterestRates.m_rect.m_nLeft,
					            		m_LabelAdvanceInterestRates.m_rect.m_nBottom+10,
					            		m_LabelAdvanceInterestRates.m_rect.m_nWidth,FONT_HEIGHT);
	            		m_ChoiceBoxAutoSelect.setText(m_strItemBuyMenuArray[8]); 
	            		m_ChoiceBoxAutoSelect.setListener(this, new Integer(EVENT_AUTOSELECT));
	            		}
	            	
            		// The date entries are always recreated, so typed dates reset on every
            		// relayout. The year is limited to 4 characters, and the month and day to 2
            		// each.
            		m_TextEntryEndTime_Year  = new GuiTextEntry(m_rect.m_nLeft,m_ChoiceBoxAutoSelect.m_rect.m_nBottom+10,FontTools.getFontWidth(STR_MODE3) , FONT_HEIGHT*2);	
					m_TextEntryEndTime_Year.setLayout(20000);
            		m_TextEntryEndTime_Year.setTitle("续做期限：");
	            	m_TextEntryEndTime_Year.setNumberLimitation(4);	
	            	m_TextEntryEndTime_Year.setInputType(10002);	
				    m_TextEntryEndTime_Year.setChangeCode(m_GeneralView.m_ChangeCode);
		            m_TextEntryEndTime_Year.setMessage("");
		            
	            	m_TextEntryEndTime_Month = new GuiTextEntry(m_TextEntryEndTime_Year.m_rect.m_nRight + 15,m_TextEntryEndTime_Year.m_rect.m_nTop + FONT_HEIGHT,FontTools.getFontWidth(STR_MODE2) , FONT_HEIGHT);	
	            	m_TextEntryEndTime_Month.setLayout(10000);
            		m_TextEntryEndTime_Month.setTitle(" - ");
	            	m_TextEntryEndTime_Month.setNumberLimitation(2);	
	            	m_TextEntryEndTime_Month.setInputType(10002);	
	            	m_TextEntryEndTime_Month.setChangeCode(m_GeneralView.m_ChangeCode);
	            	m_TextEntryEndTime_Month.setMessage("");
            		m_TextEntryEndTime_Day = new GuiTextEntry(m_TextEntryEndTime_Month.m_rect.m_nRight+15,m_TextEntryEndTime_Month.m_rect.m_nTop,FontTools.getFontWidth(STR_MODE2) , FONT_HEIGHT);	
	            	m_TextEntryEndTime_Day.setLayout(10000);
            		m_TextEntryEndTime_Day.setTitle(" - ");
	            	m_TextEntryEndTime_Day.setNumberLimitation(2);		
	            	m_TextEntryEndTime_Day.setInputType(10002);	
	            	
	            	// All renewal widgets start hidden; only a chosen product with auto-renew
	            	// value "是" shows them, prefilled with 2099, 01 and 01.
	            	m_ChoiceBoxAutoSelect.setShow(false);
	            	m_TextEntryEndTime_Year.setShow(false);
	            	m_TextEntryEndTime_Month.setShow(false);
	            	m_TextEntryEndTime_Day.setShow(false);
	            	m_TextEntryEndTime_Day.setChangeCode(m_GeneralView.m_ChangeCode);
	            	m_TextEntryEndTime_Day.setMessage("");
		            // The code entry takes the focus, and the inputs are added to the panel after
		            // the labels in the order written.
		            m_TextEntryCodeInput.setFocus(true);		            
		            m_FoucusPanle.addItem(m_TextEntryCodeInput);        
		            m_FoucusPanle.addItem(m_ButtonChoiceProduct);
		            m_FoucusPanle.addItem(m_TextEntryBuyNumberInput);
		            m_FoucusPanle.addItem(m_ChoiceBoxAutoSelect);
		            m_FoucusPanle.addItem(m_TextEntryEndTime_Year);
		            m_FoucusPanle.addItem(m_TextEntryEndTime_Month);  
		            m_FoucusPanle.addItem(m_TextEntryEndTime_Day); 
		            if(m_BankCurAccontListArray!=null )
		            {
	            		if(getAutoSelect().equals("是"))
	            		{
	            			m_ChoiceBoxAutoSelect.setShow(true);
	    	            	m_TextEntryEndTime_Year.setShow(true);
	    	            	m_TextEntryEndTime_Month.setShow(true);
	    	            	m_TextEntryEndTime_Day.setShow(true);
	    	            	m_TextEntryEndTime_Year.setMessage("2099");
	    	            	m_TextEntryEndTime_Month.setMessage("01");
	    	            	m_TextEntryEndTime_Day.setMessage("01");		            			
	            		}
		            }
		        
			}break;

			default:break;					
		}
	}
	
	private void refresh()
	{
		
	}
	/**
	 * The first row is the header. Each later row becomes one ProductItem, and each cell goes to
	 * the field whose header text matches; unknown headers are ignored. For example
	 * [["产品代码","产品名称"],["123","X"]] gives one item with ID "123" and name "X". A null input
	 * returns null; a header-only table, or a null m_strInfoArray, returns an empty array.
	 */
	private ProductItem[] createItems(String[][] astrInfoArray)
	{
		Vector a_vItemArray=new Vector();
		ProductItem[] items;
		int i,j;
		if(astrInfoArray != null)
		{
			if(m_strInfoArray!=null)
			{
				
				String[]	a_strTitleArray = null;
				for(i=0;i<astrInfoArray.length;i++ )
				{
                    String[] a_strTemp=astrInfoArray[i];
                    ProductItem a_ProductItem = null;
                    if(a_strTitleArray == null)
                    {
                    	a_strTitleArray = new String[ a_strTemp.length ];
                    }
                    // Data rows must be no wider than the header row, because each cell looks up
                    // the header at the same index.
                    for(j=0;j<a_strTemp.length;j++)
                    {
                    	if ( i == 0 )//首行为表头
                    	{
                    		a_strTitleArray[j] = a_strTemp[j];
		                }
		                else
		                {
		                    int a_nIndex=j;
		                    // A new item starts at column 0 of each data row, so every data row
		                    // yields exactly one item even when no header matches.
		                    if(a_nIndex==0)
		                    {
		                        a_ProductItem=new ProductItem();
		                        a_vItemArray.addElement(a_ProductItem);
		                    }
		                    if ( a_strTitleArray[j].equals("产品代码") )
		                    {
		                    	a_ProductItem.m_strProdcutID = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("产品名称") )
		                    {
		                        a_ProductItem.m_strProductName = a_strTemp[j];
		                    }
		                    else if ( a_strTitleArray[j].equals("交易单位") )
		                    {
		                        a_ProductItem.m_strTradeUnit = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("产品期限") )
		                    {
		                        a_ProductItem.m_strDeadLine = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("到期利率") )
		                    {
		                        a_ProductItem.m_strInterestRates = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("提前利率") )
		                    {
		                        a_ProductItem.m_strAdvanceInterestRates = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("自动续做") 
                            || a_strTitleArray[j].equals("自动续做标志") )
		                    {
		                        a_ProductItem.m_strAutoSelect = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("最低申报数量") )
		                    {
		                        a_ProductItem.m_strLowestNumber = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("提前购回标志") )
		                    {
		                        a_ProductItem.m_strAdvanceBuyBack = a_strTemp[j];
		                    }
						    else if ( a_strTitleArray[j].equals("市场名称") )
		                    {
		                        a_ProductItem.m_strMarketName = a_strTemp[j];
		                    }
						     else if ( a_strTitleArray[j].equals("市场代码") )
		                    {
		                        a_ProductItem.m_strMarketID = a_strTemp[j];
		                    }
                            
                            else if ( a_strTitleArray[j].equals("委托数量") )
		                    {
		                        a_ProductItem.m_strBuyNumber = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("申报价格") )
		                    {
		                        a_ProductItem.m_strBuyPrice = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("提前购回价格") )
		                    {
		                        a_ProductItem.m_strBuyAdvancePrice = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("到期日期") )
		                    {
		                        a_ProductItem.m_strDueDate = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("审批单号") )
		                    {
		                        a_ProductItem.m_strApproveNumber = a_strTemp[j];
		                    }
                            else if ( a_strTitleArray[j].equals("委托编号") )
		                    {
		                        a_ProductItem.m_strDealNumber = a_strTemp[j];
		                    }
                            
		                }

                    }
				}
					
	        }				
	        items=new ProductItem[a_vItemArray.size()];
	        for(i=0;i<items.length;i++)
	        {
	            items[i]=(ProductItem)a_vItemArray.elementAt(i);
	        }

		}
		else
	    {
	        items=null;
	    }
	    return items;
	}

	private GuiLabel initLabel(GuiLabel aCurLabel,GuiLabel aBeforeLabel,String astrTitle)
	{
		GuiLabel a_NewLabel = new GuiLabel(aBeforeLabel.m_rect.m_nLeft,
                                           aBeforeLabel.m_rect.m_nBottom+10,aBeforeLabel.m_rect.m_nWidth,
                                           FONT_HEIGHT);
		a_NewLabel.setTitle(astrTitle);
		a_NewLabel.setFColor(0xFF000000);
		a_NewLabel.setBColor(0xDFF0FD);
		a_NewLabel.setEnable(false);
		a_NewLabel.setFocus(false);
		m_FoucusPanle.addItem(a_NewLabel);
		return a_NewLabel;
	}
	/**
	 * Counts replies since the last reset to 0; the first reply is treated as page one, where no
	 * "previous" button can apply.
	 */
	private int m_nHasInitPageSize;
	
	/**
	 * receiveData hides both page buttons before calling this. On a first reply only "next" is
	 * shown, if NextPages is "1". Later, with more pages, both are shown when the page is above 1,
	 * else only "next". On a last page above 1, for example page 3 of 3, only "previous" is shown.
	 * A last page equal to 1 shows neither.
	 */
	private void initPreAndNextButton(TradeHead aTradeHead,final int anNextInput,final int anPreInput)
	{
		m_nHasInitPageSize++;
		if(m_nHasInitPageSize>1)
		{
			if(aTradeHead.NextPages.equals("1"))//有下一页
		    {
				if(m_intCurPage>1)
				{
        			m_QueryResultList.addNextPageButton(this,new Integer(anNextInput));
        			m_QueryResultList.addPrePageButton(this,new Integer(anPreInput));
				}
				else
				{
					m_QueryResultList.addNextPageButton(this,new Integer(anNextInput));
                    m_QueryResultList.hidePrePageButton();
				}
		    }
			else//不存在有下一页，说明是最后一页
			{
				if(m_intCurPage>1)
                {
                    m_QueryResultList.addPrePageButton(this,new Integer(anPreInput));
                    m_QueryResultList.hideNextPageButton();
                }
 			}       
		}   
		else
		{
			if(aTradeHead.NextPages.equals("1"))//首页不会存在向前翻页
		    {
	            m_QueryResultList.addNextPageButton(this,new Integer(anNextInput));
		    }
		}
		
	}
	/**
	 * The selected row is fixed before building the summary, which shows that row's code, quantity
	 * and order number. Confirm raises the early-buyback order and cancel only hides the box.
	 */
	private void showUndueConfirmMenu()
	{
		m_nQueryResultIndex = m_QueryResultList.getSelectIndex();
		
		StringBuffer a_strBuff = new StringBuffer();
		a_strBuff.append("产品代码: "+getProdcutID()+"\r");
		a_strBuff.append("委托数量: "+getBuyNumberByData()+"\r");
		a_strBuff.append("委托编号: "+getDealNumber()+"\r");
		if(m_TradeView.gOrderBox == null){
			m_TradeView.gOrderBox = new GuiMsgBox(m_rect.m_nLeft+15, m_rect.m_nTop+10, m_rect.m_nWidth-20,
					                              m_rect.m_nHeight-30);
			}
		m_GeneralView.show.appendSP(m_TradeView.gOrderBox);
		m_TradeView.gOrderBox.setMessage(a_strBuff.toString());
		m_TradeView.gOrderBox.setTextBgColor(0xFFFFFE);
		m_TradeView.gOrderBox.setTextRectColor(0xFF000000);
		m_TradeView.gOrderBox.drawRect(true, 0xFF000000);
		
		m_TradeView.gOrderBox.setTitle("请确认您的提前购回操作");
		
		m_TradeView.gOrderBox.addCommand("确定", 16, this, new Integer(EVENT_UNDUE_CONFIRM_MENU_ORDER));
		m_TradeView.gOrderBox.addCommand("取消", 17, this, new Integer(EVENT_CONFIRM_MENU_CANCEL));
		m_TradeView.gOrderBox.setShow(true);		
	}
	
	/**
	 * Same row selection and summary as the early-buyback menu; only the title and the confirm
	 * event differ.
	 */
	private void showBuyStopConfirmMenu()
	{
		m_nQueryResultIndex = m_QueryResultList.getSelectIndex();			
		
		StringBuffer a_strBuff = new StringBuffer();
		a_strBuff.append("产品代码: "+getProdcutID()+"\r");
		a_strBuff.append("委托数量: "+getBuyNumberByData()+"\r");		
		a_strBuff.append("委托编号: "+getDealNumber()+"\r");		
				
		if(m_TradeView.gOrderBox == null){
			m_TradeView.gOrderBox = new GuiMsgBox(m_rect.m_nLeft + LEFT_GAP, m_rect.m_nTop + TOP_GAP, m_rect.m_nWidth - 20,
					                              m_rect.m_nHeight - 30);
			}
		m_GeneralView.show.appendSP(m_TradeView.gOrderBox);
		m_TradeView.gOrderBox.setMessage(a_strBuff.toString());
		m_TradeView.gOrderBox.setTextBgColor(0xFFFFFE);
		m_TradeView.gOrderBox.setTextRectColor(0xFF000000);
		m_TradeView.gOrderBox.drawRect(true, 0xFF000000);
		
		m_TradeView.gOrderBox.setTitle("请确认您的续做终止操作");
		
		m_TradeView.gOrderBox.addCommand("确定", 16, this, new Integer(EVENT_BUY_STOP_MENU_ORDER));
		m_TradeView.gOrderBox.addCommand("取消", 17, this, new Integer(EVENT_CONFIRM_MENU_CANCEL));
		m_TradeView.gOrderBox.setShow(true);		
	}
	private void selectProductConfirm()
	{
		// The selection is read before free drops the list. Only the product code is put into the
		// form; the other labels stay unfilled until a max-buy reply runs initBuyData.
		m_nQueryResultIndex = m_QueryResultList.getSelectIndex();
		free();		
		layout(0);
		setTitle("买入");
		if(m_TextEntryCodeInput != null)
		{
			m_TextEntryCodeInput.setMessage(getProdcutID());
		}
	}
	
    /**
     * Parts are joined with no separators, a one-digit month or day getting its zero, e.g. 2099,
     * 1 and 01 give "20990101". Requires the date entries to exist.
     */
    public String getEndTime()
    {
    	String a_strEndYear      = m_TextEntryEndTime_Year.getMessage().trim();
    	String a_strEndMonth     = m_TextEntryEndTime_Month.getMessage().trim();
    	String a_strEndDay       = m_TextEntryEndTime_Day.getMessage().trim();

    	String a_strEndTime      ;	
    			
		if ( (a_strEndYear  != null && a_strEndYear.length()  >= 1) &&
		     (a_strEndMonth != null && a_strEndMonth.length() >= 1) && 
		     (a_strEndDay   != null && a_strEndDay.length()   >= 1))		     
		{
			a_strEndTime = a_strEndYear + Util.twoDigits(a_strEndMonth) + Util.twoDigits(a_strEndDay);
		}
		else
		{
			a_strEndTime = "";
		}
		
		return a_strEndTime;
    }

    /**
     * One parsed product or order row; any field whose header was missing from the reply stays
     * null.
     */
    private class ProductItem
    {    
        public String m_strProdcutID=null;
        public String m_strProductName=null;
        public String m_strTradeUnit=null;
        public String m_strDeadLine=null;
        
        public String m_strInterestRates=null;
        public String m_strAdvanceInterestRates=null;
        public String m_strAutoSelect=null;
        public String m_strLowestNumber=null;
        public String m_strAdvanceBuyBack=null;
        public String m_strMarketName=null;
        public String m_strMarketID=null;
        public String m_strBuyNumber=null;
        public String m_strBuyPrice=null;
        public String m_strBuyAdvancePrice=null;
        public String m_strDueDate=null;
        public String m_strApproveNumber=null;
        public String m_strDealNumber=null;
    }	
}
