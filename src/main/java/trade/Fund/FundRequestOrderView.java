/*
 * Shows a fund order or fill query in two stages on one panel: a focus panel of six numeric
 * entries for a start and end date, then a result list built from a string table. The static
 * showState picks the stage that paint and every key and pen handler forward to. The caller sets
 * the request kind, calls init with the host view to build the entries and title, reads the dates
 * as compact year-month-day strings, then calls refresh with rows to fill the list and swap the
 * title-bar buttons. onCallBack handles those buttons and restores the stored confirm and back
 * handlers when it returns to the date page.
 */
package trade.Fund;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Util;

import trade.QueryResultListCtrl;

import view.GeneralView;

public class FundRequestOrderView extends Gui implements GuiCallBackListener{

	private GuiTextEntry gStartTime_Year, gStartTime_Month,gStartTime_Day;
	private GuiTextEntry gEndTime_Year, gEndTime_Month,gEndTime_Day;
	
	protected static final int FUND_ORDER_REQUEST = 1;    // 委托查询
	protected static final int FUND_STRIKE_REQUEST = 2;   // 成交查询
	
	/**
	 * The two stage flags are distinct single bits, so neither can match a request-kind value or
	 * the 0 that showState holds before a show method is called, when nothing is painted and no
	 * input is handled.
	 */
	private static final int SHOW_STATE_TIME_CONFIG = 1<<16;  // 查询时间配置界面
	private static final int SHOW_STATE_FUND_REQUEST = 1<<17; // 查询结果列表界面
	
	/**
	 * Static, so the displayed stage is shared by every instance of this view, not kept per
	 * object.
	 */
	private static int showState;
	
	/**
	 * Created lazily by refresh and dropped by clear; the page-button methods below call it
	 * directly, so they need refresh to have run in the list stage first.
	 */
	private QueryResultListCtrl fundHoldListCtl;
	
	private GuiItem item1, item2;
	
	private GeneralView gView;
	
	/**
	 * Callback arguments kept for the confirm and back buttons, paired with the listeners below,
	 * so the date page's buttons can be rebuilt after leaving the list.
	 */
	private Object inputBack, inputOrder;
	
	private GuiCallBackListener gBack, gOrder;
	
	// 哪个请求界面
	private int requestState = -1;
	// 控件间距
	private int gapX = 10, gapY = 10;
	
	/**
	 * Height of one entry row, the font height plus 4 pixels; a year entry is two rows tall.
	 */
	private int pHeight = FontTools.getHeight() + 4;
	
	/**
	 * These strings only size the entries by their rendered width; they are never shown.
	 */
	private String mode1 = "起始时间:", mode2 = "  - 05  ";
	
	private GuiFocusPanle gFp;
	
	public FundRequestOrderView(int x, int y, int width, int height) {
		super(x, y, width, height);
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xDFF0FD);
	}

	public FundRequestOrderView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(0xDFF0FD);
	}
	
	/**
	 * 获取起始日期
	 */
	public String getStartTime(){
		// Returns null when any part is blank, so the caller can reject the query before sending
		// it.
		String sY = gStartTime_Year.getMessage().trim();
		String sM = gStartTime_Month.getMessage().trim();
		String sD = gStartTime_Day.getMessage().trim();
		if(sY ==null  || sY.length() < 1 ||
				sM ==null || sM.length() < 1||
				sD ==null || sD.length() < 1)
			return null;
		
		// The parts are joined with no separator. A single-digit month or day gets a leading zero,
		// so a month of "3" and a day of "7" add "0307" after the year.
		return sY + Util.twoDigits(sM) + Util.twoDigits(sD);
	}
	
	/**
	 * 获取结束日期
	 */
	public String getEndTime(){
		String eY = gEndTime_Year.getMessage().trim();
		String eM = gEndTime_Month.getMessage().trim();
		String eD = gEndTime_Day.getMessage().trim();
		if(eY ==null  || eY.length() < 1 ||
				eM ==null || eM.length() < 1 ||
				eD ==null || eD.length() < 1)
			return null;
		
		// Same format as getStartTime, for example year "2020", month "12", day "1" gives
		// "20201201".
		return eY + Util.twoDigits(eM) + Util.twoDigits(eD);
	}
	
	/**
	 * 设置请求状态
	 * @param state 委托/成交请求   
	 */
	public void setState(int state){
		// Must be set before init, which reads it to choose the second title part; any other value
		// leaves only the first part.
		requestState = state;
	}
	
	/**
	 * 显示时间配置界面
	 */
	public void showTimeConfigPage(){
		// Only changes the flag; paint and input switch to the date panel on their next call.
		showState = SHOW_STATE_TIME_CONFIG;
	}
	
	/**
	 * 显示请求列表界面
	 */
	public void showReuestListPage(){
		showState = SHOW_STATE_FUND_REQUEST;
	}
	
	/**
	 * 设置返回按钮事件，并显示
	 * @param gCallBackListener
	 * @param obj
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj){
		// Does nothing until init has stored the host view.
		if(gView != null){
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回") ;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			// Only the first listener and object passed are kept, and onCallBack reuses those when
			// leaving the list, even if later calls pass different ones.
			if(gBack == null)
				gBack = gCallBackListener;
			if(inputBack == null)
				inputBack = obj;
			// The button itself uses the arguments of this call, which may differ from the kept
			// pair.
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}
	
	/**
	 * 设置确定按钮事件，并显示
	 * @param gbListener
	 * @param obj
	 */
	public void setOrderEvent(GuiCallBackListener gbListener, Object obj){
		// Same pattern as setBackEvent, but the button goes on the left of the title bar and its
		// left edge is the bar's left edge.
		if(gView != null){
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			if(gOrder == null)
				gOrder = gbListener;
			if(inputOrder == null)
				inputOrder = obj;
			item1.setListener(gbListener, obj);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}
	
	/**
	 * 添加上一页按钮
	 * @param gCallBack
	 * @param obj
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj){
		// Throws a NullPointerException if refresh has not yet built the list in the list stage,
		// or if clear has run since.
		fundHoldListCtl.addPrePageButton(gCallBack, obj);
	}
	
	/**
	 * 添加下一页按钮
	 * @param gCallBack
	 * @param obj
	 */
	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj){
		fundHoldListCtl.addNextPageButton(gCallBack, obj);
	}
	
	/**
	 * 隐藏上一页按钮
	 */
	public void hidePrePageButton(){
		fundHoldListCtl.hidePrePageButton();
	}
	
	/**
	 * 隐藏下一页按钮
	 */
	public void hideNextPageButton(){
		fundHoldListCtl.hideNextPageButton();
	}
	
	/**
	 * Acts only while showState is the list stage, so showReuestListPage must come first or the
	 * rows are ignored.
	 */
	public void refresh(String[][] info) {
		switch (showState) {
		case SHOW_STATE_FUND_REQUEST :
			if(fundHoldListCtl == null)
				fundHoldListCtl = new QueryResultListCtrl(m_rect);
			// Called on every refresh, so a new page of rows reloads the same list control.
			fundHoldListCtl.init(info);
			if (gView != null) {
				gView.cleanTBL();
				gView.cleanTBR();
				int x = gView.tBar.m_rect.m_nLeft;
				item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
				item1.setItem("菜单");
				// The menu button calls back into this object with EVENT_MENU; the popup menu is
				// cleared and rebuilt by the main view.
				item1.setListener(this, new Integer(EVENT_MENU));
				gView.setTBLTop(item1);
				gView.cleanPM();
				AppInfo.mView.setMenu();

				x = gView.tBar.m_rect.m_nRight
						- FontTools.getFontWidth("返回");
				item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
				item2.setItem("返回");
				// Back on the list returns to the date page through onCallBack instead of the
				// caller's own back handler.
				item2.setListener(this, new Integer(EVENT_BACK_TO_TIME_CONFIG));
				gView.setTBRTop(item2);
			}
			break;
		default :
			break;
		}
	}
	
	/**
	 * Drops the entries and the list; init must run again before the date getters are used, or
	 * they throw.
	 */
	public void clear() {
		if (gFp != null)
			gFp.delAll();
		gStartTime_Year = gStartTime_Month = gStartTime_Day = gEndTime_Year = gEndTime_Month =  gEndTime_Day = null;
		fundHoldListCtl = null;
		
	}

	public void init(GeneralView gView) {
		this.gView = gView;
		this.gView.title.cleanAll();
		this.gView.title.appendTitle("基金交易");
		if(requestState == FUND_ORDER_REQUEST)
			this.gView.title.appendTitle("基金委托查询");
		else if(requestState == FUND_STRIKE_REQUEST)
			this.gView.title.appendTitle("基金成交查询");
		// 起始时间
		gStartTime_Year = new GuiTextEntry(m_rect.m_nLeft + gapX, m_rect.m_nTop + gapY,  FontTools.getFontWidth(mode1), pHeight * 2);
		gStartTime_Year.setTitle("起始日期:");
		gStartTime_Year.setNumberLimitation(4);
		gStartTime_Year.setInputType(10002);
		gStartTime_Year.setLayout(20000);
		gStartTime_Year.setChangeCode(gView.m_ChangeCode);
		gStartTime_Year.setMessage(AppInfo.m_curYear);
		
		// Month sits one row below the year entry's top, so it lines up with the lower half of the
		// two-row year box; with a 16-pixel font, pHeight is 20 and the month's top is the year's
		// top plus 20.
		gStartTime_Month = new GuiTextEntry(gStartTime_Year.m_rect.m_nRight + gapX, gStartTime_Year.m_rect.m_nTop + pHeight, FontTools.getFontWidth(mode2), pHeight);
		gStartTime_Month.setTitle(" - ");
		gStartTime_Month.setNumberLimitation(2);
		gStartTime_Month.setInputType(10002);
		gStartTime_Month.setLayout(10000);
		gStartTime_Month.setChangeCode(gView.m_ChangeCode);
		gStartTime_Month.setMessage(AppInfo.m_curMonth);
		
		gStartTime_Day = new GuiTextEntry(gStartTime_Month.m_rect.m_nRight + gapX, gStartTime_Month.m_rect.m_nTop,  FontTools.getFontWidth(mode2), pHeight);
		gStartTime_Day.setTitle(" - ");
		gStartTime_Day.setNumberLimitation(2);
		gStartTime_Day.setInputType(10002);
		gStartTime_Day.setLayout(10000);
		gStartTime_Day.setChangeCode(gView.m_ChangeCode);
		gStartTime_Day.setMessage(AppInfo.m_curDay);
		
		// 结束时间
		gEndTime_Year = new GuiTextEntry(gStartTime_Year.m_rect.m_nLeft, gStartTime_Year.m_rect.m_nBottom + gapY, gStartTime_Year.m_rect.m_nWidth, pHeight * 2);
		gEndTime_Year.setTitle("结束日期:");
		gEndTime_Year.setNumberLimitation(4);
		gEndTime_Year.setInputType(10002);
		gEndTime_Year.setLayout(20000);
		gEndTime_Year.setChangeCode(gView.m_ChangeCode);
		gEndTime_Year.setMessage(AppInfo.m_curYear);
		
		gEndTime_Month = new GuiTextEntry(gStartTime_Month.m_rect.m_nLeft, gEndTime_Year.m_rect.m_nTop + pHeight, gStartTime_Month.m_rect.m_nWidth, pHeight);
		gEndTime_Month.setTitle(" - ");
		gEndTime_Month.setNumberLimitation(2);
		gEndTime_Month.setInputType(10002);
		gEndTime_Month.setLayout(10000);
		gEndTime_Month.setChangeCode(gView.m_ChangeCode);
		gEndTime_Month.setMessage(AppInfo.m_curMonth);
		
		gEndTime_Day = new GuiTextEntry(gStartTime_Day.m_rect.m_nLeft,  gEndTime_Month.m_rect.m_nTop,  gStartTime_Day.m_rect.m_nWidth , pHeight);
		gEndTime_Day.setTitle(" - ");
		gEndTime_Day.setNumberLimitation(2);
		gEndTime_Day.setInputType(10002);
		gEndTime_Day.setLayout(10000);
		gEndTime_Day.setChangeCode(gView.m_ChangeCode);
		gEndTime_Day.setMessage(AppInfo.m_curDay);
		
		// Focus starts on the start year; entries are added in reading order, which the focus
		// panel uses when moving between them.
		gStartTime_Year.setFocus(true);
		gFp.addItem(gStartTime_Year);
		gFp.addItem(gStartTime_Month);
		gFp.addItem(gStartTime_Day);
		gFp.addItem(gEndTime_Year);
		gFp.addItem(gEndTime_Month);		
		gFp.addItem(gEndTime_Day);
		
	}
	
	/**
	 * The two stages never draw together; each draws only when its control exists.
	 */
	public void paint(Graphics g) {
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null)
				gFp.paint(g);
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null)
				fundHoldListCtl.paint(g);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Event codes passed as Integer callback arguments to onCallBack.
	 */
	private static final int EVENT_BACK_TO_TIME_CONFIG = 1;
	private static final int EVENT_MENU = 2;
	private static final int EVENT_MENU_CANCEL = 3;
	
	/**
	 * The key and pen handlers return false when the active control is missing or no stage is set,
	 * so the event falls through to the caller.
	 */
	public boolean onKeyDown(short key) {
		boolean cases = false;
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null) {
				cases =gFp.onKeyDown(key);
			}
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				cases = fundHoldListCtl.onKeyDown(key);
			}
			break;
		default:
			break;
		}
		return cases;
	}

	public boolean onKeyUp(short key) {
		boolean cases = false;
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null) {
				cases = gFp.onKeyUp(key);
			}
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				cases = fundHoldListCtl.onKeyUp(key);
			}
			break;
		default:
			break;
		}
		return cases;
	}

	public boolean onPenDown(short x, short y) {
		boolean cases = false;
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null) {
				cases = gFp.onPenDown(x, y);
			}
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				cases = fundHoldListCtl.onPenDown(x, y);
			}
			break;
		default:
			break;
		}
		return cases;
	}

	public boolean onPenMove(short x, short y) {
		boolean cases = false;
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null) {
				cases = gFp.onPenMove(x, y);
			}
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				cases = fundHoldListCtl.onPenMove(x, y);
			}
			break;
		default:
			break;
		}
		return cases;
	}

	public boolean onPenUp(short x, short y) {
		boolean cases = false;
		switch (showState) {
		case SHOW_STATE_TIME_CONFIG:
			if (gFp != null) {
				cases = gFp.onPenUp(x, y);
			}
			break;
		case SHOW_STATE_FUND_REQUEST:
			if (fundHoldListCtl != null) {
				cases = fundHoldListCtl.onPenUp(x, y);
			}
			break;
		default:
			break;
		}
		return cases;
	}

	/**
	 * Any argument that is not an Integer is ignored.
	 */
	public void onCallBack(Object obj) {
		if (obj == null || !(obj instanceof Integer))
			return;
		switch (((Integer) obj).intValue()) {
		case EVENT_BACK_TO_TIME_CONFIG:
			this.showTimeConfigPage();
			// Rebuilds the confirm and back buttons with the pairs kept on their first setup,
			// replacing the list's menu and back buttons.
			this.setOrderEvent(this.gOrder, this.inputOrder);
			this.setBackEvent(this.gBack, this.inputBack);
			break;
		case EVENT_MENU:
			// While the menu is open, the right button becomes cancel; pressing it again closes
			// the menu and restores the back action.
			gView.popMenu.setShow(true);
			item2.setListener(this, new Integer(EVENT_MENU_CANCEL));
			item2.setItem("取消");
			break;
		case EVENT_MENU_CANCEL:
			item2.setItem("返回");
			item2.setListener(this, new Integer(EVENT_BACK_TO_TIME_CONFIG));
			gView.popMenu.setShow(false);
			// Reset after hiding so the next open starts from the menu's initial state.
			gView.popMenu.reinit();
			break;
		}
	}

}
