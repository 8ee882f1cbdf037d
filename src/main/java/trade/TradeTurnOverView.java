/*
 * Shows a trade turnover screen with two tabs, today's trades and history, on one focus panel. The
 * constructor builds the panel, the today tab button and the result list control. setView must run
 * next, because it places the history button beside the today button and every later method uses
 * that button. init fills the list control with rows, and initCale rebuilds the panel as a start
 * and end date form that defaults to seven days ago and today. The toolbar methods put 返回, 刷新 or
 * 确定 items on the shared view's bar. Key, pen and paint calls go to the list when one exists,
 * otherwise to the panel.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiList;
import gui.GuiTextEntry;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Util;

import view.GeneralView;

public class TradeTurnOverView extends Gui implements GuiCallBackListener {
	/**
	 * Market types accepted by setView: A labels the history button 历史成交 and HK labels it 历史交易.
	 */
	public static final int TRADE_TURNOVER_VIEW_A = 1;

	public static final int TRADE_TURNOVER_VIEW_HK = 2;

	/**
	 * These labels are compared with equals against button labels to decide which tab is active,
	 * so they must match the text on gToday and gHistory.
	 */
	public static final String Today_LABEL= "当日成交";

	public static final String History_LABEL = "历史成交";

	public static final String History_HK_LABEL = "历史交易";

	public int curPage ;

	/**
	 * Passed as the callback input when the today list control reports a row choice.
	 */
	private static final int EVENT_LISTCTRL_STOCKCHOICE = 10001;

	private static final int EVENT_LISTCTRL_SELECT = 10003;

	/**
	 * One font line plus 20 pixels. It is the tab button height and the gap between date rows, and
	 * pHeight doubled is the height of a date entry.
	 */
	private int gapY = FontTools.getHeight() + 20;

	private int pHeight = FontTools.getHeight() + 20;

	private GuiItem item;

	private GuiItem item1;

	private GeneralView gView;

	/**
	 * The constructor points both names at one panel, so clearing or painting either one affects
	 * the same items.
	 */
	private GuiFocusPanle gFp, gFp2;

	private GuiList glist;

	/**
	 * Holds the first callback passed to setBackEvent; later calls do not replace it.
	 */
	private GuiCallBackListener backToMainList;

	private Object inputBackToMainList;

	private Object inputList;

	private GuiCallBackListener callBackList;

	private GuiButton gToday, gHistory;

	public GuiButton curLabel;

	public int hasInitPageSize;

	private GuiCallBackListener conListener;

	private Object conInput;

	private int endyear;

	private int endmonth;

	private int endday;

	private String curLabelString;

	private QueryResultListCtrl gListCtl;

	public void setView(GeneralView gView) {
		setView(gView,TRADE_TURNOVER_VIEW_A);
	}
	/**
	 * Must run before init, initCale or the label and toolbar methods, since they use gHistory and
	 * gView.
	 */
	public void setView(GeneralView gView,int curType) {

		this.gView = gView;
		// Created on the first call only, 10 pixels right of the today tab with the same top and
		// height. Later calls only relabel it.
		if(gHistory == null){
			gHistory = new GuiButton(gToday.m_rect.m_nRight + 10,
				gToday.m_rect.m_nTop, 
				FontTools.getFontWidth("历史成交"),
				gToday.m_rect.m_nHeight);
		}
		if(curType == TRADE_TURNOVER_VIEW_A){
			gHistory.setLable("历史成交");
		}else if(curType == TRADE_TURNOVER_VIEW_HK){
			gHistory.setLable("历史交易");
		}
		
	}

	/**
	 * Only the three known labels move curLabel. Any other text is still stored for the title but
	 * leaves the active button unchanged.
	 */
	public void setCurLabel(String lable) {
		curLabelString = lable;
		if (lable.equals(Today_LABEL)){
			curLabel = gToday;
		}else if(lable.equals(History_LABEL) || lable.equals(History_HK_LABEL)){
			curLabel = gHistory;
		}
	}

	/**
	 * Uses the string saved by setCurLabel, so setCurLabel should run first.
	 */
	public void setTitle() {
		gView.title.cleanAll();
		gView.title.appendTitle(curLabelString);
	}

	public void setTBL() {
		// With a list shown, a 确定 item wired to callBackList takes the left toolbar slot;
		// otherwise that slot is cleared.
		if(glist != null) {
			int x = gView.tBar.m_rect.m_nLeft;

			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);

			item.setListener(callBackList, inputList);
			item.setItem("确定");
			gView.setTBLTop(item);
		} else if (gFp != null) {
			// curLable may also move curLabel to the focused tab button.
			String lable = curLable();
			if(lable.equals(Today_LABEL) ){
				gView.cleanTBL();
			}else if(lable.equals(History_LABEL)|| lable.equals(History_HK_LABEL)){
				gView.cleanTBL();
			}
		}
	}

	public void clean() {
		if (gStartTime_Year != null)
			gStartTime_Year.setFocus(false);

		if (gStartTime_Month != null)
			gStartTime_Month.setFocus(false);
		if (gStartTime_Day != null)
			gStartTime_Day.setFocus(false);

		if (gEndTime_Year != null)
			gEndTime_Year.setFocus(false);
		if (gEndTime_Month != null)

			gEndTime_Month.setFocus(false);
		if (gEndTime_Day != null)
			gEndTime_Day.setFocus(false);

		if (confirm != null)
			confirm.setFocus(false);

		// gFp2 is the same panel as gFp, so this empties the whole tab view before initCale
		// refills it.
		if (gFp2 != null)
			gFp2.delAll();
		gFp2.setBgColor(0xdff0fd);
	}

	public void initCale() {

		// Empties the panel first, so it ends up holding only the two tabs and the six date
		// entries.
		clean();
		gToday.setFocus(false);
		gHistory.setFocus(false);
		gListCtl.setFocus(false);

		if (curLabel.getLable().equals(Today_LABEL)) {
			gToday.setFocus(true);
		} else {
			gHistory.setFocus(true);

		}
		// ========================start time
		gStartTime_Year = new GuiTextEntry(m_rect.m_nLeft, m_rect.m_nTop
				+ gapY, FontTools.getFontWidth(mode3), pHeight * 2);

		gStartTime_Year.setLayout(20000);
		gStartTime_Year.setTitle("起始日期:");
		gStartTime_Year.setNumberLimitation(4);
		gStartTime_Year.setInputType(10002);
		gStartTime_Year.setChangeCode(gView.m_ChangeCode);
		// Start year comes from the date seven days back, which can be the previous year early in
		// January.
		gStartTime_Year.setMessage(getTime(0,0,-7)[0]+"");

		// Placed lower by one and a half font heights plus 2 and made shorter by the same amount,
		// so the bottom edge matches the year entry's top plus pHeight*2.
		gStartTime_Month = new GuiTextEntry(gStartTime_Year.m_rect.m_nRight
				+ gapX, gStartTime_Year.m_rect.m_nTop
				+ (AppInfo.fontHeight + 2 + AppInfo.fontHeight / 2),
				FontTools.getFontWidth(mode2), pHeight * 2
						- (AppInfo.fontHeight + 2 + AppInfo.fontHeight / 2));

		// Recomputes the same offset. It matches the year above as long as AppInfo's date does not
		// change between the calls.
		int time[]=getTime(0,0,-7);

		gStartTime_Month.setLayout(10000);
		gStartTime_Month.setTitle(" - ");
		gStartTime_Month.setNumberLimitation(2);
		gStartTime_Month.setInputType(10002);
		gStartTime_Month.setChangeCode(gView.m_ChangeCode);
		// Pads to two digits, e.g. month 3 becomes 03.
		String m=time[1]+"";
		if(time[1]<10){
		 m="0"+time[1];
		}
		gStartTime_Month.setMessage(m); 	

		gStartTime_Day = new GuiTextEntry(gStartTime_Month.m_rect.m_nRight
				+ gapX, gStartTime_Month.m_rect.m_nTop, FontTools
				.getFontWidth(mode2), gStartTime_Month.m_rect.m_nHeight);
		gStartTime_Day.setLayout(10000);
		gStartTime_Day.setTitle(" - ");
		gStartTime_Day.setNumberLimitation(2);
		gStartTime_Day.setInputType(10002);
		gStartTime_Day.setChangeCode(gView.m_ChangeCode);

		String d=time[2]+"";
		if(time[2]<10){
		 d="0"+time[2];
		}
		gStartTime_Day.setMessage(d);

		// ========================end time
		gEndTime_Year = new GuiTextEntry(gStartTime_Year.m_rect.m_nLeft,
				gStartTime_Year.m_rect.m_nBottom + gapY,
				gStartTime_Year.m_rect.m_nWidth, pHeight * 2);

		gEndTime_Year.setLayout(20000);
		gEndTime_Year.setTitle("结束日期:");
		gEndTime_Year.setNumberLimitation(4);
		gEndTime_Year.setInputType(10002);
		gEndTime_Year.setChangeCode(gView.m_ChangeCode);
		int temp = Integer.parseInt(AppInfo.m_curYear);
		if (((temp % 4 == 0) && (temp % 100 != 0))
				|| Integer.parseInt(AppInfo.m_curYear) % 400 == 0) {

		}
		gEndTime_Year.setMessage(AppInfo.m_curYear);

		// getTime with no offset yields the current year, so this replaces the text just set with
		// that year as a number.
		gEndTime_Year.setMessage(getTime(0,0,0)[0]+"");
		gEndTime_Month = new GuiTextEntry(
				gStartTime_Month.m_rect.m_nLeft,
				gEndTime_Year.m_rect.m_nTop
						+ (AppInfo.fontHeight + 2 + AppInfo.fontHeight / 2),
				gStartTime_Month.m_rect.m_nWidth, pHeight * 2
						- (AppInfo.fontHeight + 2 + AppInfo.fontHeight / 2));

		gEndTime_Month.setLayout(10000);
		gEndTime_Month.setTitle(" - ");
		gEndTime_Month.setNumberLimitation(2);
		gEndTime_Month.setInputType(10002);
		gEndTime_Month.setChangeCode(gView.m_ChangeCode);
		gEndTime_Month.setMessage(AppInfo.m_curMonth);

		gEndTime_Day = new GuiTextEntry(gStartTime_Day.m_rect.m_nLeft,
				gEndTime_Month.m_rect.m_nTop, gStartTime_Day.m_rect.m_nWidth,
				gEndTime_Month.m_rect.m_nHeight);

		gEndTime_Day.setLayout(10000);
		gEndTime_Day.setTitle(" - ");
		gEndTime_Day.setNumberLimitation(2);
		gEndTime_Day.setInputType(10002);
		gEndTime_Day.setChangeCode(gView.m_ChangeCode);
		gEndTime_Day.setMessage(AppInfo.m_curDay);

		// Items are added in this order: tabs, then start year, month and day, then end year,
		// month and day.
		gFp.addItem(gToday);
		gFp.addItem(gHistory);

		gFp.addItem(gStartTime_Year);
		gFp.addItem(gStartTime_Month);
		gFp.addItem(gStartTime_Day);
		gFp.addItem(gEndTime_Year);
		gFp.addItem(gEndTime_Month);
		gFp.addItem(gEndTime_Day);
	}

	/**
	 * Relies on item1, which setBackEvent creates.
	 */
	public void setTBR() {
		gView.cleanTBR();
		item1.setItem("返回");
		gView.tBar.setRightTop(item1);
	}

	/**
	 * Reading has a side effect: when a button has focus, curLabel moves to it, so the active tab
	 * follows focus. Falls back to curLabel, or to an empty string if that is null.
	 */
	public String curLable() {
		Gui cur = gFp.getFocusNode();
		String curLableStr;
		if (cur instanceof GuiButton) {
			curLabel = (GuiButton) cur;
			curLableStr = curLabel.getLable();
		} else {
			if (curLabel != null)
				curLableStr = curLabel.getLable();
			else
				curLableStr = "";
		}
		return curLableStr;
	}

	
	/**
	 * A null callback leaves the existing listener in place.
	 */
	public void setCallBackLabelEventListener(GuiCallBackListener gCallBack, Object gObj) {
		if (gCallBack != null) {
			gToday.setListener(gCallBack, gObj);
			gToday.setListener(gCallBack, gObj);
		}
	}
	
	public void setCallBackLabelEventListener2(GuiCallBackListener gCallBack, Object gObj) {
		if (gCallBack != null) {
			gHistory.setListener(gCallBack, gObj);
			gHistory.setListener(gCallBack, gObj);
		}
	}
	
	/**
	 * Does nothing until setView has supplied gView. x is the toolbar's right edge minus the text
	 * width, which right-aligns the item.
	 */
	public void setBackEvent(GuiCallBackListener gCallBack, Object gObj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"),
					gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");

			if (backToMainList == null) {
				backToMainList = gCallBack;
				inputBackToMainList = gObj;
			}
			item1.setListener(gCallBack, gObj);

			gView.cleanTBR();
			gView.setTBRTop(item1);

		}

	}

	/**
	 * The refresh item appears only on the today tab; on history the left toolbar is left as it
	 * is.
	 */
	public void setFreshEvent(GuiCallBackListener gCallBack, Object gObj) {
		if (gView != null && curLable().equals(Today_LABEL)) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("刷新"),
					gView.tBar.m_rect.m_nHeight);
			item1.setItem("刷新");

			item1.setListener(gCallBack, gObj);

			gView.cleanTBL();
			gView.setTBLTop(item1);

		}

	}

	public void setOrderEvent(GuiCallBackListener gbListener, Object gObj) {

		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("确定"),
					gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");

			item1.setListener(gbListener, gObj);

			gView.cleanTBL();
			gView.setTBLTop(item1);

		}

	}

	/**
	 * Returns -1 when no list is shown.
	 */
	public int getSelectListIndex() {
		int index = -1;
		if (glist != null)
			index = glist.getCurIndex();
		return index;
	}

	/**
	 * A list, when present, is drawn instead of the panel.
	 */
	public void paint(Graphics g) {
		if(glist != null) {
			glist.paint(g);
		} else if (gFp2 != null) {
			gFp2.paint(g);
		} else if (gFp != null) {
			gFp.paint(g);
		}
	}

	public TradeTurnOverView(int x, int y, int w, int h) {
		super(x, y, w, h);
		gFp2 = new GuiFocusPanle(x, y, w, h);
		gFp = gFp2;
		gFp.setBgColor(0xdff0fd);
		gFp2.setBgColor(0xdff0fd);
		gToday = new GuiButton(x, y, 
				 FontTools.getFontWidth(Today_LABEL), gapY);
		gToday.setLable(Today_LABEL);
		curLabel = gToday;
		// Sits below the today tab and fills the remaining height, h minus the tab height.
		gListCtl = new QueryResultListCtrl(x, gToday.m_rect.m_nBottom, w, h
				- gToday.m_rect.m_nHeight);

	}

	/**
	 * Each call drops any list, empties the panel, adds the tabs and list control back, then loads
	 * the rows in info.
	 */
	public void init(String[][] info) {
		if (glist != null)
			glist = null;
		if (gFp != null)
			gFp.delAll();

		gToday.setFocus(false);
		gHistory.setFocus(false);
		gListCtl.setFocus(false);

		if (curLabel.getLable().equals(Today_LABEL)) {
			gToday.setFocus(true);
		} else {
			gHistory.setFocus(true);

		}
		// hasShowNode guards against adding a node twice.
		if (!gFp.hasShowNode(gToday)) {
			gToday.drawRect(true);
			gFp.addItem(gToday);
		}
		if (!gFp.hasShowNode(gHistory)) {
			gHistory.drawRect(true);
			gFp.addItem(gHistory);
		}
		if (!gFp.hasShowNode(gListCtl)) {
			gFp.addItem(gListCtl);
		}

		if (gListCtl != null) {
			gListCtl.init(info);
			gListCtl.setShow(true);
			gListCtl.setFocus(false);
			// Only the today tab makes row choices call back into this view; history rows get no
			// callback.
			if (curLabel != null&& curLabel.getLable().equals(Today_LABEL)) {
				gListCtl.setCallBackListener(this, new Integer(EVENT_LISTCTRL_STOCKCHOICE));
			} else if (curLabel != null&& (curLabel.getLable().equals(History_LABEL) || curLabel.getLable().equals(History_HK_LABEL))) {
				gListCtl.setCallBackListener(null,  null);
			}
			
		}
		

	}
	/**
	 * Page buttons belong to the list control. These methods pass calls through only when it
	 * exists.
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack,Object gObj){
		if(gListCtl != null){
			gListCtl.addPrePageButton(gCallBack,gObj);
		}
	}
	public void addNextPageButton(GuiCallBackListener gCallBack,Object gObj){
		if(gListCtl != null){
			gListCtl.addNextPageButton(gCallBack,gObj);
		}
	}
	
	public void hidePrePageButton(){
		if(gListCtl != null){
			gListCtl.hidePrePageButton();
		}
	}
	
	public void hideNextPageButton(){
		if(gListCtl != null){
			gListCtl.hideNextPageButton();
		}
	}
	


	/**
	 * Opens the view's pop menu and relabels the right toolbar item 取消. It reuses item1, so
	 * setBackEvent must have run first.
	 */
	class ItemEvent implements GuiCallBackListener {

		public void onCallBack(Object object) {

			gView.popMenu.reinit();
			gView.popMenu.setShow(true);
			gView.cleanTBR();
			item1.setItem("取消");
			gView.tBar.setRightTop(item1);
		}

	}

	GuiTextEntry gStartTime_Year;

	GuiTextEntry gStartTime_Month;

	GuiTextEntry gStartTime_Day;

	GuiTextEntry gEndTime_Year;

	GuiTextEntry gEndTime_Month;

	GuiTextEntry gEndTime_Day;

	private String mode1 = "起始时间: 2009  ";

	/**
	 * mode2 and mode3 are only measured for width: mode3 sizes the year entries and mode2 the
	 * month and day entries.
	 */
	private String mode2 = "-  05   ";

	private String mode3 = "起始时间";

	/**
	 * Horizontal gap between the year, month and day entries.
	 */
	private int gapX = 10;

	private int gapYY = 10;

	private int gapXX = 10;

	GuiButton confirm;

	GuiLabel timeChoice;

	/**
	 * Also stores the padded parts in curYear, curMonth and curDay, which getEndTime compares
	 * against, so this must run first. The result is the year followed by a two-digit month and
	 * day, e.g. month 3 and day 5 give the year plus 0305.
	 */
	public String getTodayTime() {
		int time[]=getTime(0,0,0);
		String m=time[1]+"";
		if(time[1]<10){
		 m="0"+time[1];
		}
		String d=time[2]+"";
		if(time[2]<10){
		 d="0"+time[2];
		}
		
		curYear=time[0]+"";
		 curMonth=m;
		 curDay=d;
		
		
		return time[0] + m + d;
	}

	String curDay;

	String curMonth;

	String curYear;

	/**
	 * The parts are joined as typed, but a one-digit month or day gets its zero. Only leading and
	 * trailing spaces are removed.
	 */
	public String getStartTime() {
		return (gStartTime_Year.getMessage() + Util.twoDigits(gStartTime_Month.getMessage())
				+ Util.twoDigits(gStartTime_Day.getMessage())).trim();

	}

	/**
	 * curYear, curMonth and curDay must already be set by getTodayTime; if they are null, the
	 * comparison throws NullPointerException.
	 */
	public String getEndTime() {
		String endTime;
		if (curYear.equals(gEndTime_Year.getMessage().trim()) && curMonth.equals(gEndTime_Month.getMessage().trim()) && curDay.equals(gEndTime_Day.getMessage().trim())){
			gEndTime_Year.getMessage().trim();
			gStartTime_Year.getMessage().trim();
			gEndTime_Month.getMessage().trim();
			gStartTime_Month.getMessage().trim();
			gEndTime_Day.getMessage().trim();
			gStartTime_Day.getMessage().trim();
			endTime = (gEndTime_Year.getMessage() + Util.twoDigits(gEndTime_Month.getMessage()) + Util.twoDigits(gEndTime_Day.getMessage())).trim();
		}else{
			endTime = (gEndTime_Year.getMessage() + Util.twoDigits(gEndTime_Month.getMessage()) + Util.twoDigits(gEndTime_Day.getMessage())).trim();
		}
		return endTime;
	}

	/**
	 * Input goes to the list when one exists, otherwise to the panel; the return value says
	 * whether it was consumed.
	 */
	public boolean onKeyDown(short vkCode) {

		boolean isHandled = false;
		if (glist != null) {
			isHandled = glist.onKeyDown(vkCode);
		} else if (gFp != null) {
			isHandled = gFp.onKeyDown(vkCode);
		}
		return isHandled;

	}

	public boolean onPenDown(short x, short y) {
		boolean isHandled = false;
		if (glist != null) {
			isHandled = glist.onPenDown(x, y);
		} else if (gFp != null) {
			isHandled = gFp.onPenDown(x, y);
		}
		return isHandled;
	}

	public boolean onPenMove(short x, short y) {
		boolean isHandled = false;
		if (glist != null) {
			isHandled = glist.onPenMove(x, y);
		} else if (gFp != null) {
			isHandled = gFp.onPenMove(x, y);
		}
		return isHandled;
	}

	
	// 以当前日期为基准，按给定的年、月、日偏移计算日期，返回 {年, 月, 日}
	public int[] getTime(int year,int month,int day){
		// AppInfo's date strings must parse as integers, or NumberFormatException is thrown.
		int curyear=Integer.parseInt(AppInfo.m_curYear);
		int curmonth=Integer.parseInt(AppInfo.m_curMonth);
		int curday=Integer.parseInt(AppInfo.m_curDay);
		
		 int i = 1;
		 boolean isLeap;// 是否为闰年
		
		  // Starts as the current year's length and bounds the first overflow step below.
		  int curtotleday = 365;// 一年的总天数默认为365天
		  isLeap=isLeap(curyear);//
		  if (isLeap) {
		   curtotleday = 366;
		  }
		  
		  int totleday =0;
		  for (i = 1; i < curmonth; i++) {
		   int temp=getPerMonthDays(i,isLeap);
		   totleday += temp;
		  }
		  
		 int dayOfYear=totleday+curday;//当前的年月日换算为这一年到此时为止是第多少天
		 
		 // The year offset is applied first, then whole years from month/12. month%12 keeps the
		 // sign of month, so a negative offset moves months back.
		 int calyear=curyear+year;
		  isLeap=isLeap(calyear);// 是否为闰年
		 int yearStep=month/12;//年的步进
			
		 calyear=calyear+yearStep;
		int monthStep=month%12;///月的步进
		int calmonth=curmonth+monthStep;
		// Example: month 11 with offset 3 gives 14, which wraps to 2 of the next year. Month 2
		// with offset -3 gives -1, which becomes 11 of the previous year.
		if(calmonth<1){
			calmonth=12+calmonth;
			calyear--;
		}else if(calmonth>12){
			calmonth=calmonth-12;
			calyear++;
		}
		
		  totleday =0;
		  isLeap=isLeap(calyear);
		  for (i = 1; i < calmonth; i++) {
			   int temp=getPerMonthDays(i,isLeap);
			   totleday += temp;
			  }
		  // A day-of-year in calyear that may fall outside the year. A curday beyond the target
		  // month's length spills into the next month.
		  int calday=totleday+curday+day;		
		  
		  if(calday>curtotleday){
			  while (calday > curtotleday) {
				     calday = calday - curtotleday;
				   calyear++;
				   if (isLeap(calyear)) {
					    curtotleday = 366;
					   } else {
					    curtotleday = 365;
					   }
				 }
		  }else if(calday<1){
			  // Example: day-of-year 3 with day offset -7 gives -4. Adding a 365-day previous year
			  // gives day 361 of that year.
			  while (calday < 1) { //处理加负数的情况 calday == 0 不外部处理
				    if (isLeap(calyear - 1)) { //往前一年
					    curtotleday = 366; //因为是从今年开始 往回减 要往回到上一年
					   } else {
					    curtotleday = 365;
					   }
				    calday=calday+curtotleday;
				    calyear--;
			  }
		  }
		  
		  // Converts day-of-year to month and day using running totals. 361 passes November's 334
		  // and reaches 365 at December, so the month is 12 and the day is 361-334=27.
		  int temp=0;
		  int pretemp=0;
		  boolean tempL=isLeap(calyear);
		  for(i=1;i<=12;i++){
			  int next=getPerMonthDays(i,tempL);
			  temp=temp+next;
			  if(temp>=calday){
				  calmonth=i;
				  calday=calday-pretemp;
				  break;
			  }
			  pretemp=temp;
		  }
		  
		 int time[]={calyear, calmonth, calday};
		 // Prints the result to standard output on every call.
		 System.out.println(time[0]+"-"+time[1]+"-"+time[2]);
		 return time;
		  
	}

	/**
	 * Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
	 */
	private boolean isLeap(int year) {
		boolean isLeap=false;
		if (((year % 4 == 0) && (year % 100 != 0))
				|| year % 400 == 0) {
			isLeap=true;
		}
		return isLeap;
	}

	/**
	 * Returns 0 for a month outside 1..12.
	 */
	private int getPerMonthDays(int tempmonth,boolean isLeap) {
		int temp = 0;
		switch(tempmonth){
		  case 1:;
		  case 3:;
		  case 5:;
		  case 7:;
		  case 8:;
		  case 10:;
		  case 12:temp=31;break;
		  case 2:
			   if (isLeap) {
			    temp=29;
			   } else {
			    temp=28;
			   }break;
		  case 4:;
		  case 6:;
		  case 9:;
		  case 11:temp=30;break;
		}
		return temp;
	}
	
	
}
