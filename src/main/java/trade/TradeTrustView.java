/*
 * Screen for the order query (委托查询) with two tab buttons, 当日委托 and 历史委托, at the top of a focus
 * panel. Below them the panel holds either a QueryResultListCtrl of results, filled by init, or a
 * start/end date form, built by initCale. Call setView before anything that touches gView, then
 * wire the soft keys through setBackEvent, setOrderEvent or setFreshEvent, which place items on
 * the host view's tool bar. curLabel records the active tab and changes whenever focus lands on a
 * tab button; input and painting go to glist when it is set, otherwise to the panel.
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

/**
 * 委托查询
 */
public class TradeTrustView extends Gui implements GuiCallBackListener {
	public static final String Today_LABEL = "当日委托";
	public static final String History_LABEL = "历史委托";
	/**
	 * Passed as the callback data when the 当日委托 result list reports a choice back to this view.
	 */
	private static final int EVENT_LISTCTRL_STOCKCHOICE = 10001;
	private static final int EVENT_SHOW_TRADEFUNDSTOCKVIEW = 10002;
	private static final int EVENT_LISTCTRL_SELECT = 10003;
	/**
	 * Height of each tab button and the vertical gap between the tab row and the first date row.
	 */
	private int gapY = FontTools.getHeight() + 20;
	private int gapX = 10;
	/**
	 * Date entries are made pHeight * 2 tall so each has room for its title above the digits.
	 */
	private int pHeight = FontTools.getHeight() + 20;
	private int gapYY = 10;
	private int gapXX = 10;
	GuiTextEntry gStartTime_Year;
	GuiTextEntry gStartTime_Month;
	GuiTextEntry gStartTime_Day;
	GuiTextEntry gEndTime_Year;
	GuiTextEntry gEndTime_Month;
	GuiTextEntry gEndTime_Day;
	GuiButton confirm;

	GuiLabel timeChoice;
	private int endyear;
	private int endmonth;
	private int endday;

	/**
	 * Of these, mode3 and mode2 are only measured with FontTools to size the year and month/day
	 * entries.
	 */
	private String mode1 = "起始时间: 2009  ";
	private String mode2 = "-  05   ";
	private String mode3 = "起始时间";
	private GuiFocusPanle gFp2;
	private GuiFocusPanle gFp;
	private GuiButton gToday;
	public GuiButton curLabel;
	private GuiButton gHistory;
	private QueryResultListCtrl gListCtl;
	private GuiItem item;
	private GuiItem item1;

	private GuiList glist;
	private GuiCallBackListener callBackList;
	private Object inputList;
	private GeneralView gView;
	private GuiCallBackListener backToMainList;
	private Object inputBackToMainList;
	private GuiCallBackListener conListener;
	private Object conInput;

	public TradeTrustView(int x, int y, int w, int h) {
		super(x, y, w, h);
		gFp2 = new GuiFocusPanle(x, y, w, h);
		// gFp and gFp2 are set to the same panel here, so clearing or painting through either one
		// affects the same items.
		gFp = gFp2;
		gFp.setBgColor(0xDFF0FD);
		gFp2.setBgColor(0xDFF0FD);

		gToday = new GuiButton(x, y, FontTools
				.getFontWidth(Today_LABEL), gapY);
		gToday.setLable(Today_LABEL);
		curLabel = gToday;
		gHistory = new GuiButton(gToday.m_rect.m_nRight + 10, gToday.m_rect.m_nTop,
				FontTools.getFontWidth(History_LABEL), gToday.m_rect.m_nHeight);
		gHistory.setLable(History_LABEL);

		gListCtl = new QueryResultListCtrl(x, gHistory.m_rect.m_nBottom, w, h
				- gHistory.m_rect.m_nHeight);
	}

	public void setView(GeneralView view) {
		gView = view;
	}

	/**
	 * A label matching neither tab constant leaves curLabel unchanged.
	 */
	public void setCurLabel(String lable) {
		if (lable.equals(Today_LABEL))
			curLabel = gToday;
		else if (lable.equals(History_LABEL))
			curLabel = gHistory;
	}

	public void setTitle() {
		gView.title.cleanAll();
		gView.title.appendTitle("委托查询");
	}

	/**
	 * With a 4-digit year the result is yyyymmdd, a one-digit month or day getting its zero: "2009"
	 * + "5" + "01" gives "20090501". trim only removes whitespace at the two ends.
	 */
	public String getStartTime() {
		String qTime = gStartTime_Year.getMessage() + Util.twoDigits(gStartTime_Month.getMessage())
				+ Util.twoDigits(gStartTime_Day.getMessage());
		qTime = qTime.trim();
		return qTime;
	}

	/**
	 * curYear, curMonth and curDay are set by getTodayTime, which must run first; while they are
	 * null the first equals call throws NullPointerException. Both branches build the same
	 * yyyymmdd string from the end-date entries.
	 */
	public String getEndTime() {
		String qTime;
		if (curYear.equals(gEndTime_Year.getMessage().trim())
				&& curMonth.equals(gEndTime_Month.getMessage().trim())
				&& curDay.equals(gEndTime_Day.getMessage().trim())) {
			String year1 = gEndTime_Year.getMessage().trim();
			String year2 = gStartTime_Year.getMessage().trim();
			String month1 = gEndTime_Month.getMessage().trim();
			String month2 = gStartTime_Month.getMessage().trim();
			String d1 = gEndTime_Day.getMessage().trim();
			String d2 = gStartTime_Day.getMessage().trim();
			 
				qTime = gEndTime_Year.getMessage() + Util.twoDigits(gEndTime_Month.getMessage())
						+ Util.twoDigits(gEndTime_Day.getMessage());
			 
		} else {
			qTime = gEndTime_Year.getMessage() + Util.twoDigits(gEndTime_Month.getMessage())
					+ Util.twoDigits(gEndTime_Day.getMessage());
		}
		qTime = qTime.trim();
		return qTime;
	}

	/**
	 * With a list shown, the left soft key becomes 确定 wired to callBackList; otherwise either tab
	 * label clears the left slot.
	 */
	public void setTBL() {


		if (glist != null) {
			int x = gView.tBar.m_rect.m_nLeft;

			GuiItem menuItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			menuItem.setListener(callBackList, inputList);
			menuItem.setItem("确定");
			gView.setTBLTop(menuItem);
		} else if (gFp != null) {
			String lable = this.curLable();
			if (lable.equals(Today_LABEL)) {
				gView.cleanTBL();
			} else if (lable.equals(History_LABEL)) {
				gView.cleanTBL();
			}
		}
	}

	/**
	 * Drops focus from every date entry that exists, then empties the panel, so initCale and init
	 * start from an empty panel.
	 */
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

		if (gFp2 != null)
			gFp2.delAll();
		gFp2.setBgColor(0xDFF0FD);
	}

	/**
	 * Rebuilds the date-range form: the start date defaults to one week before today and the end
	 * date to the AppInfo current date. gView must already be set, because each entry reads
	 * gView.m_ChangeCode.
	 */
	public void initCale() {

		
		clean();
		
		// The year entry starts gapY below the top, which is the height of the tab row.
		gStartTime_Year = new GuiTextEntry(m_rect.m_nLeft, m_rect.m_nTop
				+ gapY, FontTools.getFontWidth(mode3), pHeight * 2);
		gStartTime_Year.setLayout(20000);
		gStartTime_Year.setTitle("起始日期:");
		gStartTime_Year.setNumberLimitation(4);
		gStartTime_Year.setInputType(10002);
		gStartTime_Year.setChangeCode(gView.m_ChangeCode);
		gStartTime_Year.setMessage(getTime(0, 0, -7)[0] + "");
		
		// Month and day entries start lower by one and a half font heights plus 2 and are shorter
		// by the same amount, so their bottoms line up with the year entry's.
		gStartTime_Month = new GuiTextEntry(gStartTime_Year.m_rect.m_nRight + gapX,
				gStartTime_Year.m_rect.m_nTop + AppInfo.fontHeight + 2 + AppInfo.fontHeight/2, FontTools.getFontWidth(mode2), pHeight
						* 2 - (AppInfo.fontHeight + 2 + AppInfo.fontHeight/2));
		// start date defaults to one week before today
		int[] time = getTime(0, 0, -7);
		gStartTime_Month.setLayout(10000);
		gStartTime_Month.setTitle(" - ");
		gStartTime_Month.setNumberLimitation(2);
		gStartTime_Month.setInputType(10002);
		gStartTime_Month.setChangeCode(gView.m_ChangeCode);
		String m = time[1] + "";
		if (time[1] < 10) {
			m = "0" + time[1];
		}
		gStartTime_Month.setMessage(m);
		 
		gStartTime_Day = new GuiTextEntry(gStartTime_Month.m_rect.m_nRight + gapX,
				gStartTime_Month.m_rect.m_nTop, FontTools.getFontWidth(mode2),
				gStartTime_Month.m_rect.m_nHeight);
		gStartTime_Day.setLayout(10000);
		gStartTime_Day.setTitle(" - ");
		gStartTime_Day.setNumberLimitation(2);
		gStartTime_Day.setInputType(10002);
		gStartTime_Day.setChangeCode(gView.m_ChangeCode);
		String d = time[2] + "";
		if (time[2] < 10) {
			d = "0" + time[2];
		}
		gStartTime_Day.setMessage(d);
	 
		
		gEndTime_Year = new GuiTextEntry(gStartTime_Year.m_rect.m_nLeft,
				gStartTime_Year.m_rect.m_nBottom + gapY, gStartTime_Year.m_rect.m_nWidth, pHeight
						* 2);
		gEndTime_Year.setLayout(20000);
		gEndTime_Year.setTitle("结束日期:");
		gEndTime_Year.setNumberLimitation(4);
		gEndTime_Year.setInputType(10002);
		gEndTime_Year.setChangeCode(gView.m_ChangeCode);
		// The AppInfo date fields must hold integers; parseInt throws NumberFormatException
		// otherwise.
		int temp = Integer.parseInt(AppInfo.m_curYear);
		if ((temp % 4 == 0 && temp % 100 != 0)
				|| Integer.parseInt(AppInfo.m_curYear) % 400 == 0) {
		}
		gEndTime_Year.setMessage(AppInfo.m_curYear);
		 
		
		gEndTime_Month = new GuiTextEntry(gStartTime_Month.m_rect.m_nLeft,
				gEndTime_Year.m_rect.m_nTop + AppInfo.fontHeight + 2 + AppInfo.fontHeight/2, gStartTime_Month.m_rect.m_nWidth,
				pHeight * 2 - (AppInfo.fontHeight + 2 + AppInfo.fontHeight/2));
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
		 
	
		// Tabs are re-added first because clean emptied the panel; focus order follows this order
		// of adding.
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
	 * Reuses item1, so setBackEvent must have run first; its listener stays as set there.
	 */
	public void setTBR() {
		gView.cleanTBR();
		this.item1.setItem("返回");
		gView.tBar.setRightTop(this.item1);
	}

	/**
	 * Has a side effect: when focus sits on a tab button, that button becomes curLabel, so moving
	 * focus onto a tab switches the active tab. Otherwise the last tab is kept, and an empty
	 * string is returned only when curLabel is null.
	 */
	public String curLable() {
		String lable = "";
		Gui o = gFp.getFocusNode();
		if (o instanceof GuiButton) {
			curLabel = (GuiButton) o;
			lable = curLabel.getLable();
		} else {
			lable = curLabel == null ? "" : curLabel.getLable();
		}
		return lable;
	}

	/**
	 * Shows query results: empties the panel, focuses the tab that matches curLabel, then re-adds
	 * both tabs and the list control before loading info.
	 */
	public void init(String[][] info) {

		if (glist != null) {
			glist = null;
		}

		if (gFp != null) gFp.delAll();

		gToday.setFocus(false);
		gHistory.setFocus(false);
		gListCtl.setFocus(false);
		if (curLabel.getLable().equals(Today_LABEL)) {
			gToday.setFocus(true);
		} else {
			gHistory.setFocus(true);
		}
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
			// Only the 当日委托 list calls back to this view; the history list gets no listener, so
			// choosing a row there does nothing.
			if (curLabel != null && curLabel.getLable().equals(Today_LABEL)) {// 当日委托
				gListCtl.setCallBackListener(this, new Integer(EVENT_LISTCTRL_STOCKCHOICE));
			} else if (curLabel != null && curLabel.getLable().equals(History_LABEL)) {// 历史委托

				gListCtl.setCallBackListener(null, null);
			}

		}

	}

	/**
	 * Only the 当日委托 tab gets a 刷新 item in the left slot; on the history tab the tool bar is left
	 * as it is.
	 */
	public void setFreshEvent(GuiCallBackListener clisten, Object c) {
		if (gView != null) {
			if (curLable().equals(Today_LABEL)) {

				int x = gView.tBar.m_rect.m_nLeft;

				GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("刷新"), gView.tBar.m_rect.m_nHeight);
				item1.setItem("刷新");
				item1.setListener(clisten, c);

				gView.cleanTBL();

				gView.setTBLTop(item1);
			}
		}
	}

	/**
	 * A null listener is ignored, so the button keeps any earlier listener.
	 */
	public void setCallBackLabelEventListener(GuiCallBackListener gcl, Object o) {
		if (gcl != null) {
			gToday.setListener(gcl, o);
			gToday.setListener(gcl, o);
		}
	}

	public void setCallBackLabelEventListener2(GuiCallBackListener gcl, Object o) {
		if (gcl != null) {
			gHistory.setListener(gcl, o);
			gHistory.setListener(gcl, o);
		}
	}

	/**
	 * item1 is kept in a field because setTBR and ItemEvent relabel it later. backToMainList keeps
	 * only the first listener passed here, while item1 always takes the latest one.
	 */
	public void setBackEvent(GuiCallBackListener gbListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			if (backToMainList == null) {
				backToMainList = gbListener;
				inputBackToMainList = obj;
			}
			item1.setListener(gbListener, obj);

			gView.cleanTBR();

			gView.setTBRTop(item1);
		}
	}

	public void setOrderEvent(GuiCallBackListener gbListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;

			GuiItem menuItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			menuItem.setItem("确定");
			menuItem.setListener(gbListener, obj);

			gView.cleanTBL();
			gView.setTBLTop(menuItem);

		}
	}

	/**
	 * Returns -1 when no list is shown.
	 */
	public int getSelectListIndex() {
		if (glist != null) {
			return glist.getCurIndex();
		}
		return -1;
	}

	/**
	 * A list, when present, covers the panel; only one of the two is painted.
	 */
	public void paint(Graphics g) {
		if (glist != null) {
			glist.paint(g);
			return;
		}
		if (gFp2 != null) {
			gFp2.paint(g);
			return;
		}

		if (gFp != null) {
			gFp.paint(g);
			return;
		}

	}

	public void addPrePageButton(GuiCallBackListener gbListener, Object obj) {
		if (gListCtl != null) {
			gListCtl.addPrePageButton(gbListener, obj);
		}
	}

	public void addNextPageButton(GuiCallBackListener gbListener, Object obj) {
		if (gListCtl != null) {
			gListCtl.addNextPageButton(gbListener, obj);
		}
	}

	public void hidePrePageButton() {
		if (gListCtl != null) {
			gListCtl.hidePrePageButton();
		}
	}

	public void hideNextPageButton() {
		if (gListCtl != null) {
			gListCtl.hideNextPageButton();
		}
	}

	/**
	 * Opens the host view's popup menu and relabels the right soft key 取消; the key keeps the
	 * listener given to setBackEvent.
	 */
	class ItemEvent implements GuiCallBackListener {
		public void onCallBack(Object data) {
			gView.popMenu.reinit();
			gView.popMenu.setShow(true);
			gView.cleanTBR();
			item1.setItem("取消");
			gView.tBar.setRightTop(item1);
		}

	}

	public int curPage;
	public int hasInitPageSize;
	String curYear;
	String curMonth;
	String curDay;

	/**
	 * Also stores the parts in curYear, curMonth and curDay for getEndTime; months and days below
	 * 10 get a leading zero, so 2009, 5, 3 gives "20090503".
	 */
	public String getTodayTime() {
		int[] today = this.getTime(0, 0, 0);
		String m = today[1] + "";

		if (today[1] < 10) {
			m = "0" + today[1];
		}

		String d = today[2] + "";
		if (today[2] < 10) {
			d = "0" + today[2];
		}
		curYear = today[0] + "";
		curMonth = m;
		curDay = d;
		return today[0] + m + d;
	}

	public boolean onKeyDown(short keyCode) {

		if (glist != null) {
			return glist.onKeyDown(keyCode);
		}
		if (gFp != null) {
			return gFp.onKeyDown(keyCode);
		}

		return false;
	}

	public boolean onPenDown(short x, short y) {
		if (glist != null) {
			return glist.onPenDown(x, y);
		}

		if (gFp != null) {
			return gFp.onPenDown(x, y);
		}

		return false;
	}

	public boolean onPenMove(short x, short y) {
		if (glist != null) {
			return glist.onPenMove(x, y);
		}
		if (gFp != null) {
			return gFp.onPenMove(x, y);
		}
		return false;
	}

	/**
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 * @return int[0]-yyyy,int[1]-mm,int[2]-dd;
	 */
	public int[] getTime(int year, int month, int day) {
		// Offsets are applied to the AppInfo current date. The date becomes a day-of-year number,
		// is shifted by day, pushed across year ends and then split back into month and day. For
		// example, from 2009-05-03 with (0, 0, -7): 120 days for January to April plus 3 is 123,
		// minus 7 is 116, and since April ends at 120 and March at 90 the result is 2009-04-26.
		int curyear = Integer.parseInt(AppInfo.m_curYear);
		int curmonth = Integer.parseInt(AppInfo.m_curMonth);
		int curday = Integer.parseInt(AppInfo.m_curDay);
		int[] time = null;
		// cal curyear total days.
		int curtotleday = 365;
		int temp = 0;
		
		boolean isLeap = this.isLeap(curyear);
		if (isLeap) {
			curtotleday = 366;
		}
		
		int totleday = 0;
		for (int i = 1; i < curmonth; i++) { //cal current days.
			temp = getPerMonthDays(i, isLeap);
			totleday += temp;
		}
		totleday = totleday + curday;

		int calyear = curyear + year;// calyear
		isLeap = this.isLeap(calyear);
		// Java division truncates toward zero, so month -13 gives tmp -1 and tmp2 -1; the carry
		// below then handles a month that falls outside 1 to 12.
		int tmp = month/12;
        calyear += tmp;
        int tmp2 = month%12;
        int calmonth = curmonth + tmp2;
		if(calmonth < 1)
		{
			calmonth += 12;
			calyear--;
		}
		else if(calmonth>12)
		{
			calmonth -= 12;
			calyear++;
		}
		int calday = 0;
		calday = calday + day;

		temp = 0;
		totleday = 0;
		isLeap = this.isLeap(calyear);
		for (int i = 1; i < calmonth; i++) {
			temp = getPerMonthDays(i, isLeap);
			totleday += temp;
		}
		// The current day of month is kept in the target month, so a day past that month's end
		// rolls into the following month once the day-of-year number is split up again.
		totleday = totleday + curday;
		calday = totleday + calday;

		
		
		// Each pass takes off one year's length and moves to the next year, so shifts of several
		// years are handled.
		if (calday > curtotleday) {
			while(calday > curtotleday)
			{
				calday = calday - curtotleday;
			 
					calyear += 1;
				 
					if(this.isLeap(calyear))
						curtotleday = 366;
					else
					      curtotleday = 365;
			}
			
		} else if (calday < 1) {
		   // Example: from 2009-01-03 with day -7, calday is -4; adding the 366 days of 2008 gives
		   // 362 in 2008, which the month walk turns into December 27.
		   while(calday < 1)
		   {
				// add the length of the previous year
				if (this.isLeap(calyear - 1)) {
						curtotleday = 366;
					
				} else {
					curtotleday = 365;
				}
				calday = calday + curtotleday;
				
				calyear -= 1;
			}
		 
		}

		int tempL = 0;
		
		temp = 0;
		int pretemp = 0;
		boolean tempLryear = this.isLeap(calyear);
		// Adds up month lengths until the running total reaches calday; pretemp holds the total
		// before that month, so calday minus pretemp is the day within it.
		for (int i = 1; i <= 12; i++) {
			temp = getPerMonthDays(i, tempLryear);
				pretemp = tempL;
				tempL += temp;
				if (tempL >= calday) {
					calmonth = i;
					calday = calday - pretemp;
					break;
				}
			 
		}
		time = new int[] { calyear, calmonth, calday };
		System.out
				.println(new StringBuilder(String.valueOf(time[0])).append("-")
						.append(time[1]).append("-")
						.append(time[2]).toString());
		return time;
	}

	/**
	 * For a year such as 2008, divisible by 4 but not by 100, the first test alone makes it true.
	 */
	private boolean isLeap(int curyear) {
		boolean isLeap = false;
		if ((curyear % 4 == 0 && curyear % 100 != 0)
				|| Integer.parseInt(AppInfo.m_curYear) % 400 == 0) {
			isLeap = true;
		}
		return isLeap;
	}

	/**
	 * Returns 0 for any month outside 1 to 12; getTime passes only 1 to 12.
	 */
	private int getPerMonthDays(int tempmonth, boolean isLeap) {
		int temp = 0;
		switch (tempmonth) {
		case 1: // 1
		case 3: // 3
		case 5: // 5
		case 7: // 7
		case 8: // 8
		case 10: // 10
		case 12: // 12
			temp = 31;
			break;
		case 2: // 2
			if (isLeap)
				temp = 29;
			else
				temp = 28;
			break;
		case 4: // 4
		case 6: // 6
		case 9: // 9
		case 11: // 11
			temp = 30;
			break;
		default:
			break;
		}
		return temp;
	}
}
