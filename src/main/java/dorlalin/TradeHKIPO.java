/*
 * Runs the IPO subscription screen by showing one child view at a time: a two-entry menu, a query
 * result list, a read-only terms text box, or an order view. Each show step sets the other child
 * references to null. Painting and every key and pen handler forward to the first non-null child,
 * so that nulling is what switches screens. The host registers listener/input pairs first and then
 * calls callSelf, showIPOList and showSingleIPO as data arrives. The screen's own toolbar buttons,
 * list and popup menu items send Integer event ids back into onCallBack, which swaps views,
 * rewires buttons on the shared GeneralView or fires the host's listeners. Values read from the
 * selected list row are cached in fields before the list is dropped, so later steps can still use
 * them.
 */
package dorlalin;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiTextBox;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryResultListCtrl;

import view.GeneralView;

public class TradeHKIPO extends Gui {

	/**
	 * Values for showCase in showIPOList. They are remembered in curShowListCase so that
	 * showSingleIPO knows which list the user came from.
	 */
	public static final int SHOW_IPO_LIST = 0;
	public static final int SHOW_MY_IPO_LIST = 1;
	/**
	 * Modify-type values picked in the EVENT_MODIFY branch from the row's application type, then
	 * passed to the order view by showSingleIPO.
	 */
	public static final int CASH_MODIFY = 2;
	public static final int MARGIN_MODIFY = 3;
	
	private GuiList gList;
	
	private GeneralView gView;
	private DorlaLinView tView;

	/**
	 * Security code cached from the selected row when the terms text is shown; getCode falls back
	 * to it once the list control is gone.
	 */
	private String code;
	
	private int gapX = 20;
	private int gapY = 10;
	private GuiCallBackListener gCallBackListener;
	private Object inputBack;
	private GuiTextBox tBox;
	
	/**
	 * Row focused in the main menu. It is saved on every menu selection so that callSelf puts
	 * focus back on the same entry when the user returns.
	 */
	private int mainListIndex;
	/**
	 * Event ids wrapped in Integer and passed to onCallBack by this screen's own list, toolbar
	 * buttons and popup menu items.
	 */
	private final int EVENT_TRADE_LIST = 1001;
	private final int EVENT_SHOW_MSG = 1002;
	private final int EVENT_SHOW_LIST = 1003;
	private final int EVENT_MODIFY = 1004;
	private final int EVENT_POPMENU = 1005;
	private final int EVENT_CANCEL = 1006;
	private final int EBENT_POPMENU_CANCEl = 1007;
	private final int EVENT_SHOW_MSG_MODIFY = 1008;
	private QueryResultListCtrl listctrl;
	/**
	 * Listener/input pairs registered by the host through the set methods below; each pair is
	 * fired together as listener.onCallBack(input).
	 */
	private GuiCallBackListener IOPListener;
	private Object inputIPO;
	/**
	 * Last showCase given to showIPOList; it decides the order and back wiring in showSingleIPO.
	 */
	private int curShowListCase;
	private GuiCallBackListener myIOPListener;
	private Object inputMyIPO;
	private GuiCallBackListener IOPSingleListener;
	private Object inputSingler;
	private GuiCallBackListener IOPOrderListener;
	private Object inputOrder;
	public TradeIPOOrderView tOrderView;
	private GuiCallBackListener IOPCancelListener;
	private Object inputCancel;
	private GuiCallBackListener IOPModifyListener;
	private Object inputModify;
	/**
	 * Fields of the selected my-application row, captured in EVENT_MODIFY before the list is
	 * dropped and handed to the order view by showSingleIPO.
	 */
	private String orderID;
	private String sumVolume;
	private String sumPrice;
	private int curModifyType;
	
	public TradeHKIPO(int x, int y, int width, int height) {
		super(x, y, width, height);
	}
	
	public TradeHKIPO(Rect r)
	{
		super(r);
	}
	
	/**
	 * Must run before callSelf or any show method, because they all dereference gView. It also
	 * puts the main menu focus back on the first entry.
	 */
	public void setView(GeneralView gView,DorlaLinView tView)
	{
		this.gView= gView;
		mainListIndex = 0;
	}
	
	private String[] items = {"1.公开招股","2.我的申请"};
	private final String message = "服务条款及声明\n"+
			"1.  本网站是属于示例经纪集团（简称“示例经纪”），而不是属于有关证券发行公司（「发行公司」）或其代理人。本网站不是获有关发行公司或其代理人授权的。就透过本网站申购证券而言，示例经纪会以阁下之代理人的身份就有关在香港联合交易所有限公司（「联交所」）新上市及/或发行的证券作出不可撤回的申请。\n"+
			"2.  如阁下有意根据发行公司的招股章程就首次公开发售作出证券认购申请，并透过本网站作出该申购，阁下必须确保在作出申购前阁下已阅读该招股章程。在本网站之《招股章程》部分可能载有有关查阅的整套电子招股章程（包括以中英文两种语言编写的版本）方法，阁下务必查阅并根据该招股章程载有的资料作出投资决定。重要声明：任何数据如并非在本网站之《新股认购》部分提供，即不构成为有关电子招股章程的一部分，而有关的证券纯粹是按照该电子招股章程所载数据而发售的。\n"+
			"3.  在本网站刊载的招股章程并不构成在香港以外任何司法地区收购、购买或认购证券的邀约或意图。在香港境外的人士不得视此等招股章程为申购证券的邀约或意图，除非该人士的所在区域不需要该等邀约或意图须在附合任何注册或其它的法律及规例规定的情况下方可合法进行。参阅本网站所刊载的招股章程，阁下会被视为已确认得悉上述的立场，并表示及保证阅下该等文件没有违反阁下所在的司法地区的任何法例。\n"+
			"4.  如发行公司或其代理人的网站同时载有电子招股章程，该发行公司或其代理人的网址会载于本网站内，以供参阅。\n"+
			"5.  电子招股章程的书面版本或只读光盘版本可在有关发行公司所指定的地点索取。索取招股章程的地点详载于招股章程内有关如何申请在香港发售证券的部分。客户亦可在香港交易所(www.hkex.com.hk)网站阅览有关招股章程并根据该招股章程载有的资料作出投资决定。\n"+
			"6.  阁下确认已获提供充足的机会接触有关的招股章程及当中所披露的信息并根据该招股章程载有的资料作出投资决定。\n"+
			"7.  如阁下有意根据发行公司的招股章程就首次公开发售作出证券认购申请，并透过本网站作出该申购，阁下必须确保在作出申购前阁下已阅读该招股章程并根据该招股章程载有的资料作出投资决定。\n"+
			"8.  阁下确认阁下已阅读及明白所有载于有关招股章程及/或销售文件部分内管辖该新上市及/或发行的证券及申购该证券之条款及条件，阁下并同意受到该等条款及条件所约束。\n"+
			"9.  阁下向示例经纪保证所有阁下于网上申请所提供的所有数据均是真实和准确的。 \n"+
			"10.  阁下明白除非得到示例经纪事先同意，证券申请一经提交，便可能无法推翻、更改或撤回。\n"+
			"11.  阁下同意向示例经纪作出新上市及/或发行证券申请人（不论是向有关证券的发行人、发起人、承销人或配售代理人、联交所或任何其它有关监管机构或人士）需要作出的所有陈述、保证和承诺。 \n"+
			"12.  阁下声明和保证，并授权示例经纪通过任何申请表格（或以其它方式）向联交所和任何其它适合人士披露和保证，为受益予阁下或阁下在申请中载明的受益人士，示例经纪作为阁下代理人作出的任何申请是阁下或示例经纪代表阁下作出唯一的申请或打算作出唯一的申请。阁下确认和接受，就示例经纪作为阁下代理人作出的任何申请而言，示例经纪和有关证券的发行人、发起人、承销人或配售代理人、联交所或任何其它有关监管机构或人士将会依赖上述声明和保证。如示例经纪认为有任何理由相信阁下有向发行人提交重复或多份认购申请，则该有关申请将会被拒绝。 \n"+
			"13.  阁下承诺按示例经纪不时绝对酌情决定的法律和监管规定及市场惯例的要求，向示例经纪提供数据并采取额外的步骤和作出额外的陈述、保证和承诺。\n"+
			"14.  示例经纪保留权利拒绝任何申请，包括那些不符合申请程序或附有不正确数据输入的申请。\n"+
			"15.  除非及直至阁下已收到示例经纪以电子或书面形式发出信息，表示确认收到阁下的申购，否则示例经纪不得被视为已收到阁下的申购。\n"+
			"16.  阁下明白由示例经纪发出确认收到阁下证券申请的通知并不构成示例经纪就该申请将会被获得处理的保证或确认。示例经纪只会在阁下按照前述程序缴付申请款项后才处理阁下之申请。\n"+
			"17.  阁下明白阁下的申购可能全部或部份获接纳或不获接纳，但受制于示例经纪或其代理人在公平基准原则下的酌情决定。阁下明白示例经纪公布的为最终决定及对所有申请人具有约束力。\n"+
			"18.  阁下须明白电子传送不一定是一种可靠的通讯方法，透过互联网络申购证券时可能出现传送延迟、中断及停顿的情况及通讯中之误解或错误的风险。阁下准备接受此等风险。 \n"+
			"19.  阁下明白如透过电子服务申购证券，阁下需承担受使用电子服务有关风险包括计算器软件或硬件故障的风险。电子故障有可能导致阁下的申购未能处理并使阁下未能与发行人建立有效的法律申购协议。\n"+
			"20.  阁下明白证券价格有时可能会非常波动。证券价格可升可跌，甚至变成毫无价值。买卖证券未必一定能够赚取利润，反而可能会招致损失。阁下在作出任何投资决定之前，应须明了证券市场的风险情况，自行评估本身承受风险的意愿及能力，须要时不妨征询独立财务的意见。 \n"+
			"21.  阁下明白如示例经纪因任何理由相信电子公开认购之文件或收集与处理申购之情程序被擅改，阁下的申购将不会被接纳。\n"+
			"22.  倘若本协议的中文本与英文本在解释或意义方面有任何岐义，阁下和示例经纪同意应以英文本为准。\n"+
			"23.  阁下须在截止付款日期前将全数的申购股款或孖展申购的按金连同有关的费用及征费（「交易金额」），将交易金额以现金方式存入阁下户口内。示例经纪将按招股章程所载的付款扣除日期在阁户口内扣除交易金额。 \n"+
			"\n申购证券之付款程序\n"+
			"阁下须在截止付款日期前将全数的申购股款或孖展申购的按金连同有关的费用及征费（「交易金额」），将交易金额以现金方式存入阁下户口内。示例经纪将按招股章程所载的付款扣除日期在阁户口内扣除交易金额。如阁下未能在截止付款日期前完成存入交易金额致户口并维持足够交易金额在户口内，认购申请将不会被获得处理。\n"+
			"\n新股配售之详细资料及余款退还之细节 \n"+
			"有关新股配售之详细资料及余款退还之细节，阁下可参阅申请招股章程，招股章程各条款(如适用)将沿用于此项申请。\n"+
			"\n免责声明:\n"+
			"\n示例经纪尽力确保所提供之数据准确及可靠，但不保证该等数据之准确性及可靠性，亦不对任何因资料不确或遗漏所引致之损失或损害承担任何责任(不论是民事侵权行为责任或合约责任或其他责任)。\n"+
			"\n本人/吾等谨此向示例经纪确认及声明:\n"+
			"\n1.  本人/吾等符合申购证券资格\n"+
			"2.  本人/吾等确认本人/我们已获提供充足机会接触有关的招股章程及当中所披露的信息\n"+
			"3.  本人/吾等已阅读及明白本网站所载列有关申购证券的条件及条款及申请程序，并同意受其所约束。";

	/**
	 * Shows the two-entry main menu and drops the other three views so that painting and input go
	 * to the menu.
	 */
	public void callSelf()
	{
		tBox=null;
		tOrderView=null;
		listctrl=null;
		if(gList==null)
		{
			// The menu is built once and reused. showIPOList, showSingleIPO and the terms step set
			// gList to null, so the next call rebuilds it.
			gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			gList.setListener(this, new Integer(EVENT_TRADE_LIST));
			for(int i=0;i<items.length;i++)
			{
				int gapX = 0;
				// Centres entries shorter than 8 characters by padding half the missing width in
				// wide-character units. For example, "1.公开招股" has 6 characters, so gapX =
				// charWidth('中') * 2 / 2, which is one character width.
				if(items[i].length() < 8)
				{
					gapX = FontTools.getFont().charWidth('中') * (8 -items[i].length()) / 2;
				}
				gList.setColors(0xdff0fd, 0x999999, 0xff, 0xff);
				gList.appendItem(items[i],gapX);
			}
			gList.setScorll();
		}
		gList.setFocuseIndex(mainListIndex);
		
		gView.cleanTBL();
		{
			// The left "确定" button fires EVENT_TRADE_LIST, the same event as selecting in the
			// list, so both act on the focused row.
			int x=gView.tBar.m_rect.m_nLeft;
			GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			it1.setItem("确定");
			it1.setListener(this, new Integer(EVENT_TRADE_LIST));
			gView.setTBLTop(it1);
		}
		
		gList.setFocuseIndex(mainListIndex);
		gList.setShow(true);
		
		gView.title.cleanAll();
		gView.setTitle("IPO");
	}
	
	/**
	 * Shows a page of query results. info goes to the list control, and showCase chooses how rows
	 * and the left button behave.
	 */
	public void showIPOList(String[][] info,int showCase)
	{
		curShowListCase = showCase;
		tBox=null;
		gList=null;
		tOrderView=null;
		// The list control is reused across pages of the same list and only re-initialised with
		// the new rows.
		if(listctrl==null)
		{
			listctrl = new QueryResultListCtrl(m_rect);
		}
		listctrl.init(info);
		{
			int x=gView.tBar.m_rect.m_nLeft;
			GuiItem it1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			
			// In the public list, row selection and "确定" both open the terms via EVENT_SHOW_MSG.
			// In the my-application list, the left button opens a popup menu with cancel and
			// modify entries.
			if(curShowListCase == SHOW_IPO_LIST)
			{
				listctrl.setCallBackListener(this,new Integer(EVENT_SHOW_MSG));
				it1.setItem("确定");
				it1.setListener(this,new Integer(EVENT_SHOW_MSG));
			}
			else if(curShowListCase == SHOW_MY_IPO_LIST)
			{
				it1.setItem("菜单");
				it1.setListener(this, new Integer(EVENT_POPMENU));
				PopMenuItem m1 = new PopMenuItem(1, 1, 1, 1);
				m1.create((byte) 0, (byte) 1, "撤单", false);
				m1.setlistener(this, new Integer(EVENT_CANCEL));
				PopMenuItem m2 = new PopMenuItem(1, 1, 1, 1);
				m2.create((byte) 0, (byte) 2, "改单", false);
				m2.setlistener(this, new Integer(EVENT_MODIFY));	
				gView.cleanPM();		    			
				gView.setPM(m1);
				gView.setPM(m2);
			}
			
			gView.setTBLTop(it1);

			// The right "返回" button returns to the main menu through EVENT_SHOW_LIST.
			x = gView.tBar.m_rect.m_nRight-FontTools.getFontWidth("返回");
			GuiItem it2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			it2.setItem("返回");
			it2.setListener(this, new Integer(EVENT_SHOW_LIST));
			gView.cleanTBR();
			gView.setTBRTop(it2);
		}
	}
	
	/**
	 * Builds a fresh order view for each call. Its order and back buttons go to listeners chosen
	 * by curShowListCase, and the my-application case also gets the row values captured in
	 * EVENT_MODIFY.
	 */
	public void showSingleIPO(String[][] info)
	{
		tBox=null;
		gList=null;
		tOrderView=null;
		listctrl=null;
		if(tOrderView == null)
		{
			tOrderView = new TradeIPOOrderView(m_rect);
		}
		tOrderView.init(gView);
		tOrderView.setInfo(info);
		if(curShowListCase == SHOW_IPO_LIST)
		{
			tOrderView.setOrderEvent(IOPOrderListener, inputOrder);
			tOrderView.setBackEvent(IOPListener, inputIPO);
		}
		else if(curShowListCase == SHOW_MY_IPO_LIST)
		{
			tOrderView.setOrderEvent(IOPModifyListener, inputModify);
			tOrderView.setBackEvent(myIOPListener, inputMyIPO);
			tOrderView.setModifyInfo(curModifyType, sumVolume, sumPrice,orderID);
		}
	}
	
	/**
	 * Only takes effect once showIPOList has created the list control; before that it does
	 * nothing, so call it after each showIPOList.
	 */
	public void setIPOListPre(GuiCallBackListener plistener,Object input)
	{
		if(listctrl!=null)
		{
			listctrl.addPrePageButton(plistener, input);
		}
	}
	public void setIPOListNext(GuiCallBackListener nlistener,Object input)
	{
		if(listctrl!=null)
		{
			listctrl.addNextPageButton(nlistener, input);
		}
	}
	/**
	 * Fired by main-menu entry 0. It is also the back target from the terms text and from the
	 * order view of the public list.
	 */
	public void setIPOListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		IOPListener = gCallBackListener;
		inputIPO = obj;
	}
	/**
	 * Does the same as setIPOListPre; this name is used for the my-application list.
	 */
	public void setMyIPOPreListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		if(listctrl!=null)
		{
			listctrl.addPrePageButton(gCallBackListener, obj);
		}
	}
	public void setMyIPONextListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		if(listctrl!=null)
		{
			listctrl.addNextPageButton(gCallBackListener, obj);
		}
	}
	/**
	 * Fired by main-menu entry 1. It is the back target in the modify flow.
	 */
	public void setMyIPOListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		myIOPListener = gCallBackListener;
		inputMyIPO = obj;
	}
	/**
	 * Fired by the "确定" button under the terms text, in both the subscribe flow and the modify
	 * flow.
	 */
	public void setIPOSingleListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		IOPSingleListener = gCallBackListener;
		inputSingler = obj;
	}
	public void setOrderIPOListener(GuiCallBackListener gCallBackListener,Object obj)
	{
		IOPOrderListener = gCallBackListener;
		inputOrder = obj;
	}
	/**
	 * Must be registered before the user picks cancel from the popup, because EVENT_CANCEL calls
	 * it with no null check.
	 */
	public void setIPOCancel(GuiCallBackListener gCallBackListener,Object obj)
	{
		IOPCancelListener = gCallBackListener;
		inputCancel = obj;
	}
	/**
	 * Used as the order button listener of the order view when it is opened from the
	 * my-application list.
	 */
	public void setIPOModify(GuiCallBackListener gCallBackListener,Object obj)
	{
		IOPModifyListener = gCallBackListener;
		inputModify = obj;
	}
	/**
	 * Does nothing while no list control is shown.
	 */
	public void hideNextButton()
	{
		if(listctrl!=null)
		{
			listctrl.hideNextPageButton();
		}
	}
	public void hidePreButton()
	{
		if(listctrl!=null)
		{
			listctrl.hidePrePageButton();
		}
	}
	/**
	 * Stores the host's back pair, which EVENT_SHOW_LIST reinstalls each time the user returns to
	 * the main menu. The right button is installed right away only if setView has already run.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener,Object obj)
	{
		this.gCallBackListener = gCallBackListener;
		inputBack = obj;
		
		if(gView!=null)
		{
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
										FontTools.getFontWidth("返回"),
										gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			item1.setListener(this.gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}
	
	/**
	 * Reads the "证券代码" column of the selected row while a list is shown. Otherwise it returns the
	 * value cached when the terms were opened.
	 */
	public String getCode()
	{
		return listctrl!=null?listctrl.getSubItemText(listctrl.getSelectIndex(), listctrl.getColumnIndex("证券代码")):code;
	}
	
	/**
	 * head is a column heading. Returns "" when no list control exists.
	 */
	public String getInfo( String head){
		return listctrl!=null?listctrl.getSubItemText(listctrl.getSelectIndex(), listctrl.getColumnIndex(head)):"";
	}

	/**
	 * Ignores inputs that are not Integer, as well as ids not listed below.
	 */
	public void onCallBack(Object input) {
		if (input instanceof Integer) {
			int curEventCase = ((Integer) input).intValue();
			switch(curEventCase) {
				case EVENT_SHOW_LIST:
				{
					// callSelf rebuilds the menu but leaves the right toolbar button alone, so it
					// is replaced here with the host's back button.
					callSelf();
					
					int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
					GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
												FontTools.getFontWidth("返回"),
												gView.tBar.m_rect.m_nHeight);
					item1.setItem("返回");
					item1.setListener(this.gCallBackListener, inputBack);
					gView.cleanTBR();
					gView.setTBRTop(item1);
				}
				break;
				// The popup was closed without a choice, so the right button goes back to "返回".
				case EBENT_POPMENU_CANCEl:
				{
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					
					int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
					GuiItem it2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
					it2.setItem("返回");
					it2.setListener(this, new Integer(EVENT_SHOW_LIST));
					gView.cleanTBR();
					gView.setTBRTop(it2);
				}
				break;
				case EVENT_CANCEL:
				{
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					
					int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
					GuiItem it2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
					it2.setItem("返回");
					it2.setListener(this, new Integer(EVENT_SHOW_LIST));
					gView.cleanTBR();
					gView.setTBRTop(it2);
					
					// listctrl is non-null here because the popup is only set up by the
					// my-application list. ifFire is cleared on its inner list before the cancel
					// listener runs.
					listctrl.gListCtl.ifFire = false;
					IOPCancelListener.onCallBack(inputCancel);
				}
				break;
				case EVENT_POPMENU:
				{
					// While the popup is open, the right button turns into "取消", which routes to
					// EBENT_POPMENU_CANCEl.
					gView.popMenu.reinit();
					gView.popMenu.setShow(true);
					int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("取消");
					GuiItem it2 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
												FontTools.getFontWidth("取消"),
												gView.tBar.m_rect.m_nHeight);
					it2.setItem("取消");
					it2.setListener(this, new Integer(EBENT_POPMENU_CANCEl));
					gView.cleanTBR();
					gView.setTBRTop(it2);
				}	
				break;
				case EVENT_MODIFY:
				{
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
					GuiItem it2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
					it2.setItem("返回");
					it2.setListener(this, new Integer(EVENT_SHOW_LIST));
					gView.cleanTBR();
					gView.setTBRTop(it2);
					
					
					// Applications whose type contains "融资" are refused. Those containing "现金" go
					// ahead only while "申请状况" equals "Opening". Any other type goes ahead without
					// a status check and leaves curModifyType at its earlier value (0 before any
					// assignment).
					String type = getInfo("申请类型");
					if(type!=null){
						if(type.indexOf("融资")>-1 ){
							curModifyType = MARGIN_MODIFY;
							gView.msgBox.setMessage("委托单不允许改单！");
							gView.msgBox.setShow(true);
						}else if(type.indexOf("现金")>-1){
							curModifyType = CASH_MODIFY;
							
							if(!getInfo("申请状况").equals("Opening")){
								gView.msgBox.setMessage("委托单不允许改单！");
								gView.msgBox.setShow(true);
							}else{
								// Captured before the recursive call because EVENT_SHOW_MSG_MODIFY
								// sets listctrl to null, after which getInfo returns "".
								sumVolume = getInfo("申请股数");
								sumPrice = getInfo("金额总数");
								orderID = getInfo("申请编号");
								onCallBack(new Integer(EVENT_SHOW_MSG_MODIFY));
							}
						}
						else{
							sumVolume = getInfo("申请股数");
							sumPrice = getInfo("金额总数");
							orderID = getInfo("申请编号");
							onCallBack(new Integer(EVENT_SHOW_MSG_MODIFY));
						}

					}

				}
				break;
				// Shared by the subscribe and modify flows; only the back target differs.
				case EVENT_SHOW_MSG_MODIFY:
				case EVENT_SHOW_MSG:
				{
					// 显示服务条款及声明
					try {
						// Caches the code for getCode before the list is dropped. Any exception is
						// swallowed so that the terms still show.
						code = getInfo( "证券代码");
					} catch (Exception e) {
					}
					// Drops every other view so that the text box is the one painted and given
					// input.
					gList=null;
					listctrl=null;
					tOrderView=null;
					tBox=null;
					tBox = new GuiTextBox(m_rect.m_nLeft,m_rect.m_nTop, m_rect
							.m_nWidth, m_rect.m_nHeight);
					tBox.setEnable(false);
					tBox.setBgColor(0xdff0fd);
					tBox.setRectColor(0xfffffe);
					tBox.setData(	"服务条款及声明\n"+
							"1.  本网站是属于示例经纪集团（简称“示例经纪”），而不是属于有关证券发行公司（「发行公司」）或其代理人。本网站不是获有关发行公司或其代理人授权的。就透过本网站申购证券而言，示例经纪会以阁下之代理人的身份就有关在香港联合交易所有限公司（「联交所」）新上市及/或发行的证券作出不可撤回的申请。\n"+
							"2.  如阁下有意根据发行公司的招股章程就首次公开发售作出证券认购申请，并透过本网站作出该申购，阁下必须确保在作出申购前阁下已阅读该招股章程。在本网站之《招股章程》部分可能载有有关查阅的整套电子招股章程（包括以中英文两种语言编写的版本）方法，阁下务必查阅并根据该招股章程载有的资料作出投资决定。重要声明：任何数据如并非在本网站之《新股认购》部分提供，即不构成为有关电子招股章程的一部分，而有关的证券纯粹是按照该电子招股章程所载数据而发售的。\n"+
							"3.  在本网站刊载的招股章程并不构成在香港以外任何司法地区收购、购买或认购证券的邀约或意图。在香港境外的人士不得视此等招股章程为申购证券的邀约或意图，除非该人士的所在区域不需要该等邀约或意图须在附合任何注册或其它的法律及规例规定的情况下方可合法进行。参阅本网站所刊载的招股章程，阁下会被视为已确认得悉上述的立场，并表示及保证阅下该等文件没有违反阁下所在的司法地区的任何法例。\n"+
							"4.  如发行公司或其代理人的网站同时载有电子招股章程，该发行公司或其代理人的网址会载于本网站内，以供参阅。\n"+
							"5.  电子招股章程的书面版本或只读光盘版本可在有关发行公司所指定的地点索取。索取招股章程的地点详载于招股章程内有关如何申请在香港发售证券的部分。客户亦可在香港交易所(www.hkex.com.hk)网站阅览有关招股章程并根据该招股章程载有的资料作出投资决定。\n"+
							"6.  阁下确认已获提供充足的机会接触有关的招股章程及当中所披露的信息并根据该招股章程载有的资料作出投资决定。\n"+
							"7.  如阁下有意根据发行公司的招股章程就首次公开发售作出证券认购申请，并透过本网站作出该申购，阁下必须确保在作出申购前阁下已阅读该招股章程并根据该招股章程载有的资料作出投资决定。\n"+
							"8.  阁下确认阁下已阅读及明白所有载于有关招股章程及/或销售文件部分内管辖该新上市及/或发行的证券及申购该证券之条款及条件，阁下并同意受到该等条款及条件所约束。\n"+
							"9.  阁下向示例经纪保证所有阁下于网上申请所提供的所有数据均是真实和准确的。 \n"+
							"10.  阁下明白除非得到示例经纪事先同意，证券申请一经提交，便可能无法推翻、更改或撤回。\n"+
							"11.  阁下同意向示例经纪作出新上市及/或发行证券申请人（不论是向有关证券的发行人、发起人、承销人或配售代理人、联交所或任何其它有关监管机构或人士）需要作出的所有陈述、保证和承诺。 \n"+
							"12.  阁下声明和保证，并授权示例经纪通过任何申请表格（或以其它方式）向联交所和任何其它适合人士披露和保证，为受益予阁下或阁下在申请中载明的受益人士，示例经纪作为阁下代理人作出的任何申请是阁下或示例经纪代表阁下作出唯一的申请或打算作出唯一的申请。阁下确认和接受，就示例经纪作为阁下代理人作出的任何申请而言，示例经纪和有关证券的发行人、发起人、承销人或配售代理人、联交所或任何其它有关监管机构或人士将会依赖上述声明和保证。如示例经纪认为有任何理由相信阁下有向发行人提交重复或多份认购申请，则该有关申请将会被拒绝。 \n"+
							"13.  阁下承诺按示例经纪不时绝对酌情决定的法律和监管规定及市场惯例的要求，向示例经纪提供数据并采取额外的步骤和作出额外的陈述、保证和承诺。\n"+
							"14.  示例经纪保留权利拒绝任何申请，包括那些不符合申请程序或附有不正确数据输入的申请。\n"+
							"15.  除非及直至阁下已收到示例经纪以电子或书面形式发出信息，表示确认收到阁下的申购，否则示例经纪不得被视为已收到阁下的申购。\n"+
							"16.  阁下明白由示例经纪发出确认收到阁下证券申请的通知并不构成示例经纪就该申请将会被获得处理的保证或确认。示例经纪只会在阁下按照前述程序缴付申请款项后才处理阁下之申请。\n"+
							"17.  阁下明白阁下的申购可能全部或部份获接纳或不获接纳，但受制于示例经纪或其代理人在公平基准原则下的酌情决定。阁下明白示例经纪公布的为最终决定及对所有申请人具有约束力。\n"+
							"18.  阁下须明白电子传送不一定是一种可靠的通讯方法，透过互联网络申购证券时可能出现传送延迟、中断及停顿的情况及通讯中之误解或错误的风险。阁下准备接受此等风险。 \n"+
							"19.  阁下明白如透过电子服务申购证券，阁下需承担受使用电子服务有关风险包括计算器软件或硬件故障的风险。电子故障有可能导致阁下的申购未能处理并使阁下未能与发行人建立有效的法律申购协议。\n"+
							"20.  阁下明白证券价格有时可能会非常波动。证券价格可升可跌，甚至变成毫无价值。买卖证券未必一定能够赚取利润，反而可能会招致损失。阁下在作出任何投资决定之前，应须明了证券市场的风险情况，自行评估本身承受风险的意愿及能力，须要时不妨征询独立财务的意见。 \n"+
							"21.  阁下明白如示例经纪因任何理由相信电子公开认购之文件或收集与处理申购之情程序被擅改，阁下的申购将不会被接纳。\n"+
							"22.  倘若本协议的中文本与英文本在解释或意义方面有任何岐义，阁下和示例经纪同意应以英文本为准。\n"+
							"23.  阁下须在截止付款日期前将全数的申购股款或孖展申购的按金连同有关的费用及征费（「交易金额」），将交易金额以现金方式存入阁下户口内。示例经纪将按招股章程所载的付款扣除日期在阁户口内扣除交易金额。 \n"+
							"\n申购证券之付款程序\n"+
							"阁下须在截止付款日期前将全数的申购股款或孖展申购的按金连同有关的费用及征费（「交易金额」），将交易金额以现金方式存入阁下户口内。示例经纪将按招股章程所载的付款扣除日期在阁户口内扣除交易金额。如阁下未能在截止付款日期前完成存入交易金额致户口并维持足够交易金额在户口内，认购申请将不会被获得处理。\n"+
							"\n新股配售之详细资料及余款退还之细节 \n"+
							"有关新股配售之详细资料及余款退还之细节，阁下可参阅申请招股章程，招股章程各条款(如适用)将沿用于此项申请。\n"+
							"\n免责声明:\n"+
							"\n示例经纪尽力确保所提供之数据准确及可靠，但不保证该等数据之准确性及可靠性，亦不对任何因资料不确或遗漏所引致之损失或损害承担任何责任(不论是民事侵权行为责任或合约责任或其他责任)。\n"+
							"\n本人/吾等谨此向示例经纪确认及声明:\n"+
							"\n1.  本人/吾等符合申购证券资格\n"+
							"2.  本人/吾等确认本人/我们已获提供充足机会接触有关的招股章程及当中所披露的信息\n"+
							"3.  本人/吾等已阅读及明白本网站所载列有关申购证券的条件及条款及申请程序，并同意受其所约束。"					
					);
					
					gView.cleanTBL();
					int msgX = gView.tBar.m_rect.m_nLeft;
					GuiItem it1 = new GuiItem(msgX, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("确定"),
					gView.tBar.m_rect.m_nHeight);
					it1.setItem("确定");
					// Acceptance is handed to the host through IOPSingleListener.
					it1.setListener(IOPSingleListener,inputSingler);
					gView.setTBLTop(it1);
	
					int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
					GuiItem it2 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
												FontTools.getFontWidth("返回"),
												gView.tBar.m_rect.m_nHeight);
					it2.setItem("返回");
					// When modifying, back returns to the my-application list; otherwise it
					// returns to the public list.
					if(curEventCase == EVENT_SHOW_MSG_MODIFY)
					{
						it2.setListener(myIOPListener,inputMyIPO);
					}
					else
						it2.setListener(IOPListener,inputIPO);
						
					gView.cleanTBR();
					gView.setTBRTop(it2);
				}
				break;
				case EVENT_TRADE_LIST:
					// Relies on the main menu being the live view, since it reads gList. Index 0
					// opens the public list and 1 opens my applications; any other index does
					// nothing.
					mainListIndex = gList.getCurIndex();
					if(mainListIndex == 0)
					{
						IOPListener.onCallBack(inputIPO);
					}
					else if(mainListIndex == 1)
					{
						myIOPListener.onCallBack(inputMyIPO);
					}
				break;
				}
		}
	}

	/**
	 * Paints only the first non-null child, checked in the order gList, tBox, listctrl,
	 * tOrderView.
	 */
	public void paint(Graphics g) {
		if (gList != null) {
			gList.paint(g);
		}
		else if(tBox != null)
		{
			tBox.paint(g);
		}
		else if(listctrl != null)
		{
			listctrl.paint(g);
		}
		else if(tOrderView != null)
		{
			tOrderView.paint(g);
		}
	}

	/**
	 * Routes input through the same priority chain as paint. Returns false when no child view
	 * exists.
	 */
	public boolean onKeyUp(short key) {
		boolean ret = false;
		ret = (gList != null) ? gList.onKeyUp(key) :( (tBox!=null?tBox.onKeyUp(key):(listctrl!=null? listctrl.onKeyUp(key):(tOrderView!=null?tOrderView.onKeyUp(key):false))));
		return ret;
	}

	public boolean onKeyDown(short key) {
		boolean ret = false;
		ret = (gList != null) ? gList.onKeyDown(key) :( (tBox!=null?tBox.onKeyDown(key):(listctrl!=null? listctrl.onKeyDown(key):(tOrderView!=null?tOrderView.onKeyDown(key):false))));
		return ret;
	}

	/**
	 * Pen events follow the same routing as the key handlers.
	 */
	public boolean onPenDown(short x, short y) {
		boolean ret = false;
		ret = (gList != null) ? gList.onPenDown(x, y) :( (tBox!=null?tBox.onPenDown(x, y):(listctrl!=null? listctrl.onPenDown(x, y):(tOrderView!=null?tOrderView.onPenDown(x, y):false))));
		return ret;
	}

	public boolean onPenMove(short x, short y) {
		boolean ret = false;
		ret = (gList != null) ? gList.onPenMove(x, y) :( (tBox!=null?tBox.onPenMove(x, y):(listctrl!=null? listctrl.onPenMove(x, y):(tOrderView!=null?tOrderView.onPenMove(x, y):false))));
		return ret;
	}

	public boolean onPenUp(short x, short y) {
		boolean ret = false;
		ret = (gList != null) ? gList.onPenUp(x, y) :( (tBox!=null?tBox.onPenUp(x, y):(listctrl!=null? listctrl.onPenUp(x, y):(tOrderView!=null?tOrderView.onPenUp(x, y):false))));
		return ret;
	}
}
