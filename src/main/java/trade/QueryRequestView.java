/*
 * Builds a date-range entry form for trade queries: a label, year, month and day text entries for
 * a start and an end date, a query button and, for some query types, a notice box. The label,
 * entries and notice are gathered into one focus panel, to which paint and every key and pen
 * handler forward. Callers must call setQueryType and setView before init, because init reads
 * curType to pick the default start date and attaches every entry to gView's change-code object.
 * The end date defaults to the current date in AppInfo; the start date defaults to today, one
 * month back or seven days back, depending on the type. getStartTime and getEndTime read the
 * entries back as compact date strings, and getTime is a separate date-offset calculator.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Util;

import view.GeneralView;

public class QueryRequestView extends Gui {
	//查询类型
	public static final int TRUST_QUERY = 0; //委托查询
	public static final int TURNOVER_QUERY = 1; //成交查询
	public static final int FUNDFLOWING_QUERY = 2; //资金流水查询
	public static final int ALLOCATION_ID_QUERY = 3; //配售号查询
	public static final int TOKEN_LOGGER_QUERY = 4;//令牌日志查询
	//港股通
	public static final int HK_FUNDFLOWING_QUERY = 5;//现金查询
	public static final int HK_STOCKTRADING = 6;//港股通股票往来查询 
	public static final int HK_MERGER = 7; //港股通合并交易查询
	public static final int BUYBACK_HISTROY_QUERY = 8;//购回历史查询 
	public static final int BUYBACK_HISTROY_DEAL_QUERY = 9;//购回历史成交查询 
	
	private GeneralView gView;
	/**
	 * Starts at -1, which matches no type constant, so until setQueryType runs, setTitle writes no
	 * title and init uses today as the start date and leaves out the notice.
	 */
	private int curType = -1;
	/**
	 * Replaced by a new panel on every init; the input handlers check it for null and return false
	 * when it is absent.
	 */
	private  GuiFocusPanle gFp;
	private GuiLabel timeChoice;
	
	private GuiTextEntry gStartTime_Day;
	private GuiTextEntry gEndTime_Day;
	private GuiTextEntry gStartTime_Month;
	private GuiTextEntry gEndTime_Month;
	private GuiTextEntry gStartTime_Year;
	private GuiTextEntry gEndTime_Year;


	private GuiButton confirm;
	private GuiTextBox notice;
	
	
	private int endyear;
	private int endmonth;
	private int endday;
	
	private String curYear = "";
	private String curMonth = "";
	private String curDay = "";
	private int gapY = 10;
	private int gapX = 10;
	/**
	 * Base row height: one font line plus 20 pixels. Date entries are twice this tall and the
	 * notice four times.
	 */
	private int pHeight = FontTools.getHeight() + 20;
	
	/**
	 * Listener and argument for the confirm actions; setOrderEvent stores them only while they are
	 * still null, so the first values passed are kept.
	 */
	private GuiCallBackListener gbListener;
	private Object input;


	public QueryRequestView(int x, int y, int w, int h) {
		super(x, y, w, h);
		gFp = new GuiFocusPanle(x, y, w, h);
	}

	public QueryRequestView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
	}

	public void setQueryType(int type) {
		curType = type;
	}

	/**
	 * Requires setView first, since gView is dereferenced. TRUST_QUERY and the two buyback types
	 * match no branch, so the title is left cleared.
	 */
	public void setTitle() {
		gView.title.cleanAll();
		if (curType == TURNOVER_QUERY) {
			gView.title.appendTitle("成交查询");
		} else if (curType == FUNDFLOWING_QUERY) {
			gView.title.appendTitle("资金流水");
		} else if (curType == ALLOCATION_ID_QUERY) {
			gView.title.appendTitle("配号查询");
		} else if (curType == TOKEN_LOGGER_QUERY) {
			gView.title.appendTitle("使用日志查询");
		} else if (curType == HK_FUNDFLOWING_QUERY) {
			gView.title.appendTitle("现金往来");
		} else if (curType == HK_STOCKTRADING) {
			gView.title.appendTitle("股票往来");
		} else if (curType == HK_MERGER) {
			gView.title.appendTitle("合并交易");
		}
	}
	
	public int getCurType(){
		return curType;
	}


	public void setView(GeneralView gView) {
		this.gView = gView;
		// Passes null to the shared change-code object's setView before init attaches every date
		// entry to that same object.
		this.gView.m_ChangeCode.setView(null);

	}

	/**
	 * Puts a "返回" item flush with the right edge of the toolbar (x = right edge minus the text
	 * width), replacing any existing right item. It does nothing when no view is set.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
			item.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}

	/**
	 * Puts a "确定" item at the toolbar's left edge, replacing any existing left item. The item
	 * always uses the stored listener and argument, so on later calls the arguments passed are
	 * ignored.
	 */
	public void setOrderEvent(GuiCallBackListener gbListener, Object obj) {
		if (gView != null) {
			if(this.gbListener == null){
				this.gbListener = gbListener;
			}
			if(input == null){
				this.input =  obj;
			}
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item.setItem("确定");
			item.setListener(this.gbListener, input);
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}

	

	/**
	 * Returns year, month and day joined without separators, e.g. "2015" + "3" + "07" =
	 * "20150307". It returns null if any of the three trimmed parts is empty.
	 */
	public String getStartTime() {
		String sY = gStartTime_Year.getMessage().trim();
		String sM = gStartTime_Month.getMessage().trim();
		String sD = gStartTime_Day.getMessage().trim();
		if(sY == null || sY.length() < 1 || sM == null || sM.length() < 1 || sD == null || sD.length() < 1){
			return null;
		}
		return sY + Util.twoDigits(sM) + Util.twoDigits(sD);
	}

	/**
	 * Mirrors getStartTime for the end entries, for example "2015", "3", "7" giving "2015"
	 * followed by the padded month and day. It returns null if any trimmed part is empty.
	 */
	public String getEndTime() {
		String eY = gEndTime_Year.getMessage().trim();
		String eM = gEndTime_Month.getMessage().trim();
		String eD = gEndTime_Day.getMessage().trim();
		if(eY == null || eY.length() < 1 || eM == null || eM.length() < 1 || eD == null || eD.length() < 1){
			return null;
		}
		return eY + Util.twoDigits(eM) + Util.twoDigits(eD);
	}

	/**
	 * Clears focus from the previous controls, then discards the old focus panel with all its
	 * items and creates an empty one over this view's rect. init depends on this so that rebuilt
	 * entries are not added on top of the old ones.
	 */
	private void clean() {
		if (gStartTime_Year != null) {
			gStartTime_Year.setFocus(false);
		}
		if (gStartTime_Month != null) {
			gStartTime_Month.setFocus(false);
		}
		if (gStartTime_Day != null) {
			gStartTime_Day.setFocus(false);
		}
		if (gEndTime_Year != null) {
			gEndTime_Year.setFocus(false);
		}
		if (gEndTime_Month != null) {
			gEndTime_Month.setFocus(false);
		}
		if (gEndTime_Day != null) {
			gEndTime_Day.setFocus(false);
		}
		if (confirm != null) {
			confirm.setFocus(false);
		}
		if (notice != null) {
			notice.setFocus(false);
		}
		if (gFp != null) {
			gFp.delAll();
			gFp = null;
		}
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xdff0fd);
	}
	/**
	 * Rebuilds the form so that a query type set after the first init changes the default dates
	 * and whether the notice is shown.
	 */
	public void reInit(){
		init();
	}

	/**
	 * Needs gView to be set and AppInfo's current year, month and day to be numeric strings, since
	 * they are passed to Integer.parseInt below.
	 */
	public void init() {
		clean();
		
		timeChoice = new GuiLabel(m_rect.m_nLeft, m_rect.m_nTop + gapY, m_rect.m_nWidth - 20, pHeight);
		timeChoice.setBColor(0xdff0fd);
		timeChoice.setFColor(0xff000000);
		timeChoice.setEnable(false);
		timeChoice.setTitle("请选择查询时间");
		
		// mode3 and mode2 are declared further down, but field initializers run at construction,
		// so they are set by the time init measures them.
		gStartTime_Year = new GuiTextEntry(timeChoice.m_rect.m_nLeft, timeChoice.m_rect.m_nBottom  + gapY, FontTools
				.getFontWidth(mode3), pHeight * 2);
		gStartTime_Year.setLayout(0x04E20);
		gStartTime_Year.setTitle("起始日期:");
		// limmt the number
		gStartTime_Year.setNumberLimitation(4);
		gStartTime_Year.setInputType(0x02712);
		gStartTime_Year.setChangeCode(gView.m_ChangeCode);
		gStartTime_Year.setMessage(AppInfo.m_curYear);
		final int height = 2;
		// The month and day entries start 1.5 font lines plus 2 pixels lower than the year entry
		// and are that much shorter, so all three share the same bottom edge.
		gStartTime_Month = new GuiTextEntry(gStartTime_Year.m_rect.m_nRight + gapX, gStartTime_Year.m_rect.m_nTop + (AppInfo.fontHeight + height + AppInfo.fontHeight/2), FontTools
				.getFontWidth(mode2), pHeight * 2 - (AppInfo.fontHeight + height + AppInfo.fontHeight/2));
		gStartTime_Month.setLayout(0x02710);
		gStartTime_Month.setTitle(" - " );
		gStartTime_Month.setNumberLimitation(2);
		gStartTime_Month.setInputType(0x02712);
		gStartTime_Month.setChangeCode(gView.m_ChangeCode);
		String month = AppInfo.m_curMonth;
		if(curType!=FUNDFLOWING_QUERY && curType!=ALLOCATION_ID_QUERY){
			month = AppInfo.m_curMonth;
			gStartTime_Month.setMessage(month);
			
		} else {
			// Steps back one month and keeps two digits. "05" has '0' at index 0, giving "04";
			// "10" has '0' at index 1, giving "09"; "12" has no '0', giving "11"; "01" becomes
			// "12" and moves the start year back by one.
			if(!AppInfo.m_curMonth.equals("01")){
				int index = AppInfo.m_curMonth.indexOf("0");
				if(index == 0){
					month = "0"+(Integer.parseInt(AppInfo.m_curMonth.substring(1))-1); 
				} else if (index == 1){
					month = "0"+(Integer.parseInt(AppInfo.m_curMonth)-1); 
				} else {
					month = ""+(Integer.parseInt(AppInfo.m_curMonth)-1); 
				}
			} else {
				month = "12";
				String lastYear = ""+(Integer.parseInt(AppInfo.m_curYear)-1);
				gStartTime_Year.setMessage(lastYear);
			}
			gStartTime_Month.setMessage(month);
		}
		gStartTime_Day = new GuiTextEntry(gStartTime_Month.m_rect.m_nRight  + gapX, gStartTime_Month.m_rect.m_nTop, FontTools
				.getFontWidth(mode2), gStartTime_Month.m_rect.m_nHeight);
		gStartTime_Day.setLayout(0x02710);
		gStartTime_Day.setTitle(" - ");
		gStartTime_Day.setNumberLimitation(2);
		gStartTime_Day.setInputType(0x02712);
		gStartTime_Day.setChangeCode(gView.m_ChangeCode);
		String day = AppInfo.m_curDay;
		// Going back a month can land on a day the earlier month lacks. A 31st becomes 30 in a
		// 30-day month, and a day past February's end becomes February's last day.
		if(curType==FUNDFLOWING_QUERY || curType==ALLOCATION_ID_QUERY){
			if(day.equals("31")){
				if(month.equals("04")||month.equals("06")||month.equals("09")||month.endsWith("11")){
					day = "30";
				}
			}
			// The leap test uses the current year, which is also the start year here, because a
			// February start month only comes from a current month of March.
			if(month.equals("02") && Integer.parseInt(day) > 28){
				if(isLeap(Integer.parseInt(AppInfo.m_curYear))){
					day = "29";
				} else {
					day = "28";
				}
			}
			gStartTime_Day.setMessage(day);
		}else if(curType == BUYBACK_HISTROY_QUERY || curType == BUYBACK_HISTROY_DEAL_QUERY){//起始时间往前推7天
			// day1 is today's day of the month minus 7 and may be zero or negative. For example,
			// "05" gives -2.
			int day1 =0;
			if(day.indexOf("0")==0){
				day1 = Integer.parseInt(day.substring(1)) - 7;
			}else{
				day1 = Integer.parseInt(day) - 7;
			}
			// 天数在月份范围内
			if(day1>0){
				// The day is zero-padded to two digits when it is below 10.
				if(day1<10){
					gStartTime_Day.setMessage("0"+day1);
				}else{
					gStartTime_Day.setMessage(""+day1);
				}
			}else{
				// When the day drops to zero or below, the month steps back exactly as in the
				// one-month case, and day1 is added to that month's length. Starting from
				// 2015-03-05, day1 = -2, the month becomes "02", and the start day is -2 + 28 =
				// 26.
				if(!AppInfo.m_curMonth.equals("01")){
					int index = AppInfo.m_curMonth.indexOf("0");
					if(index == 0){
						month = "0"+(Integer.parseInt(AppInfo.m_curMonth.substring(1))-1); 
					} else if (index == 1){
						month = "0"+(Integer.parseInt(AppInfo.m_curMonth)-1); 
					} else {
						month = ""+(Integer.parseInt(AppInfo.m_curMonth)-1); 
					}
				} else {
					month = "12";
					String Year = ""+(Integer.parseInt(AppInfo.m_curYear)-1);
					gStartTime_Year.setMessage(Year);
				}
				gStartTime_Month.setMessage(month);
				// 判断起始 日期的天数
				if(month.endsWith("04") || month.endsWith("06")
						|| month.endsWith("09") || month.endsWith("11")){
					gStartTime_Day.setMessage(""+(day1+30));
				}else if(month.equals("02")){
					if(Integer.parseInt(AppInfo.m_curYear)%4==0){
						gStartTime_Day.setMessage(""+(day1+29));
					}else{
						gStartTime_Day.setMessage(""+(day1+28));
					}
				}else{
					gStartTime_Day.setMessage(""+(day1+31));
				}
			}
		}else{
			
			gStartTime_Day.setMessage(day);
		}
		
		
		// The end-date row repeats the start row's layout directly beneath it, with the same
		// widths and the same offsets for the month and day entries.
		gEndTime_Year = new GuiTextEntry(gStartTime_Year.m_rect.m_nLeft, gStartTime_Year.m_rect.m_nBottom + gapY , gStartTime_Year.m_rect.m_nWidth , pHeight * 2);
		gEndTime_Year.setLayout(0x04E20);
		gEndTime_Year.setTitle("结束日期:");
		// limmt the number
		gEndTime_Year.setNumberLimitation(4);
		gEndTime_Year.setInputType(0x02712);
		gEndTime_Year.setChangeCode(gView.m_ChangeCode);
		int temp = Integer.parseInt(AppInfo.m_curYear);
		if ((temp % 4 == 0 && temp % 100 != 0)||(Integer.parseInt(AppInfo.m_curYear) % 400==0)){
		}
		gEndTime_Year.setMessage(AppInfo.m_curYear);
		
		
		
		gEndTime_Month = new GuiTextEntry(gStartTime_Month.m_rect.m_nLeft, gEndTime_Year.m_rect.m_nTop + (AppInfo.fontHeight + height + AppInfo.fontHeight/2), gStartTime_Month.m_rect.m_nWidth, pHeight * 2 - (AppInfo.fontHeight + height + AppInfo.fontHeight/2));
		gEndTime_Month.setLayout(0x02710);
		gEndTime_Month.setTitle(" - " );
		gEndTime_Month.setNumberLimitation(2);
		gEndTime_Month.setInputType(0x02712);
		gEndTime_Month.setChangeCode(gView.m_ChangeCode);
		gEndTime_Month.setMessage(AppInfo.m_curMonth);
		
		
		gEndTime_Day = new GuiTextEntry(gStartTime_Day.m_rect.m_nLeft, gEndTime_Month.m_rect.m_nTop, gStartTime_Day.m_rect.m_nWidth, gEndTime_Month.m_rect.m_nHeight);
		gEndTime_Day.setLayout(0x02710);
		gEndTime_Day.setTitle(" - ");
		gEndTime_Day.setNumberLimitation(2);
		gEndTime_Day.setInputType(0x02712);
		gEndTime_Day.setChangeCode(gView.m_ChangeCode);
		gEndTime_Day.setMessage(AppInfo.m_curDay);

		// The button is created only on the first init. Later inits keep its first position and
		// the listener and argument that were stored at that time.
		if(confirm == null){
			int width = FontTools.getFontWidth("查询");
			confirm = new GuiButton(gStartTime_Year.m_rect.m_nLeft, gEndTime_Day.m_rect.m_nBottom + gapY, width, pHeight);
			confirm.setLable("查询");
			confirm.setListener(gbListener, input);
		}
		
		// The notice sits below the button, four base rows tall, with its scrollbar turned off.
		notice = new GuiTextBox(confirm.m_rect.m_nLeft, confirm.m_rect.m_nBottom + gapY, m_rect.m_nWidth - 20, pHeight << 2);
		notice.setBgColor(0xdff0fd);
		notice.setEnable(true);
		StringBuffer sb = new StringBuffer();
		sb.append("提示：\r");
		sb.append("当起始时间和结束时间都为当日时");
		sb.append("则只进行当天的查询。");
		notice.setData(sb.toString());
		notice.setRectColor(0xff000000);
		
		notice.SetShowScrollbar(false);
		
		// Items are added top to bottom: the label, the three start entries, then the three end
		// entries. Focus starts on the start year.
		gFp.addItem(timeChoice);

		//设置焦点
		gStartTime_Year.setFocus(true);
		gFp.addItem(gStartTime_Year);
		gFp.addItem(gStartTime_Month);
		gFp.addItem(gStartTime_Day);
		gFp.addItem(gEndTime_Year);
		gFp.addItem(gEndTime_Month);
		gFp.addItem(gEndTime_Day);
		
		// Only these seven types show the notice; ALLOCATION_ID_QUERY, both buyback types and an
		// unset type leave it out.
		if((curType==TRUST_QUERY) || (curType==TURNOVER_QUERY) || (curType==FUNDFLOWING_QUERY)
				|| (curType==TOKEN_LOGGER_QUERY) || (curType==HK_FUNDFLOWING_QUERY)
				|| (curType==HK_STOCKTRADING) || (curType==HK_MERGER)){
			gFp.addItem(notice);
		}
		
		
	}


	/**
	 * Every drawing and input event goes to the focus panel.
	 */
	@Override
	public void paint(Graphics g) {
		if (gFp != null) {
			gFp.paint(g);
		}
	}

	@Override
	public boolean onKeyDown(short key) {
		return gFp != null ? gFp.onKeyDown(key) : false;
	}

	@Override
	public boolean onKeyUp(short key) {
		return gFp != null ? gFp.onKeyUp(key) : false;
	}
	
	@Override
	public boolean onPenDown(short x, short y){
		return gFp != null?gFp.onPenDown(x, y):false;
	}
	
	@Override
    public boolean onPenMove(short x,short y){
		return gFp != null?gFp.onPenMove(x, y):false;
	}
	
	@Override
    public boolean onPenUp(short x,short y){
		return gFp != null?gFp.onPenUp(x, y):false;
	}
	/**
	 * 判断year年是否是闰年
	 * @param year 传入的年份 
	 * @return  true 闰年 false 平年
	 */
	private boolean isLeap(int year) {
		// Gregorian rule: 2024 and 2000 are leap years, 1900 and 2015 are not.
		boolean isLeap = false;
		if ( ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0) ){
			isLeap = true;
		}
		return isLeap;
	}
	
	/**
	 * 指定月份的天数
	 * @param tempmonth 月份
	 * @param isLeap true 闰年 false 平年
	 * @return  天数
	 */
	private int getPerMonthDays(int tempmonth, boolean isLeap ) {
		// Gives 0 for a month outside 1 to 12, because the switch has no default case.
		int temp = 0;
		switch (tempmonth) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			temp = 31;
			break;
		case 2:
			if(isLeap) {
				temp = 29;
			} else {
				temp = 28;
			}
			break;
		case 4:
		case 6:
		case 9: 
		case 11:
			temp = 30;
		}
		return temp;
	}
	
	private String mode1 = "起始时间: 2009  ";
	private String mode2 = "-  05   ";
	private String mode3 = "起始时间";

	/**
	 * 以当前日期为基准，加上year年、month月、day天后的日期
	 * @param  year  年
	 * @param  month 月
	 * @param  day   日
	 * @return int[] time: [0]:年，[1]:月，[2]:日
	 */
	public int[] getTime(int year, int month, int day) {
		int i;
		int temp;
		// The offsets are applied to AppInfo's current date, which must hold numeric strings.
		int curyear = Integer.parseInt(AppInfo.m_curYear);
		int curmonth = Integer.parseInt(AppInfo.m_curMonth);
		int curday = Integer.parseInt(AppInfo.m_curDay);
		// The current year's length is the bound for the first wrap check below; the loops then
		// update it year by year.
		int curtotleday = 365;
		boolean isLeap = isLeap(curyear);
		if (isLeap) {
			curtotleday = 366;
		}
		int totleday = 0;
		// 当前日期 是 一年的第几天
		for (i = 1; i < curmonth; i++) {
			temp = getPerMonthDays(i, isLeap);
			totleday  +=  temp;
		}
		totleday = totleday + curday;
		
		// 获取 加上 增加 之后的 日期
		int calyear = curyear  + year;
		boolean tempL = isLeap(calyear);
		// Java division and remainder truncate toward zero, so month = -13 gives -1 whole years
		// and a remainder of -1. From March, that yields February of the previous year.
		int tmp = month / 12;
		calyear += tmp;
		tmp = month % 12;
		int calmonth = curmonth + tmp;
		// Brings the month back into 1 to 12, moving the year by one.
		if(calmonth < 1) {
			calmonth += 12;
			calyear--;
		}else if (calmonth > 12) {
			calmonth -= 12;
			calyear++;
		} 
		totleday = 0;
		int calday = 0;
		isLeap = isLeap(calyear);
		for (i = 1; i < calmonth; i++) {
			temp = getPerMonthDays(i, isLeap);
			totleday  +=  temp;
		}
		// Turns the shifted date into a day of the year in calyear: the days of the months before
		// calmonth, plus today's day, plus the day offset. From 2015-03-07 with (0, 0, -10): 59 +
		// 7 - 10 = 56.
		calday = totleday + curday + day;
		// 增加的天数已经大于这一年的总天数
		if(calday > curtotleday){
			// Subtracts whole year lengths until the day fits, moving into later years.
			while(calday  > curtotleday){
				calday -= curtotleday;
				calyear++;
				if(isLeap(calyear)){
					curtotleday = 366;
				}else{
					curtotleday = 365;
				}
			}
			
		} else if (calday < 1) {
			// Adds the length of each earlier year until the day is at least 1.
			while(calday < 1){
				calyear--;
				if(isLeap(calyear)){
					curtotleday = 366;
				} else {
					curtotleday = 365;
				}
				calday += curtotleday;
			}
		} 
		temp = 0;
		int pretemp = 0;
		tempL = isLeap(calyear);
		// Converts the day of the year back into a month and day. pretemp holds the total days
		// before month i, and the first month whose running total reaches calday is chosen. For
		// 56: January ends at 31 and February at 59 ≥ 56, so the month is 2 and the day is 56 - 31
		// = 25.
		for(i = 1; i<= 12; i++){
			int next = getPerMonthDays(i, tempL);
			temp+= next;
			if(temp >= calday){
				calmonth =  i;
				calday -= pretemp;
				break;
			}
			pretemp = temp;
		}
		// Returns {year, month, day} with the month counted from 1. For example, from 2015-03-07,
		// getTime(0, -1, 0) gives {2015, 2, 7}.
		int time[] = new int[3];
		time[0] = calyear;
		time[1] = calmonth;
		time[2] = calday;
		return time;
	}

}
