/*
 * Shows market quotes as a scrolling table in two ways: domestic and Hong Kong stock lists built
 * from F6Data (sub-views 0 and 1), and other tables built from ExpListData fetched by URL key.
 * setView records the sub-view in nIndex, rebuilds the layer, toolbar and pop menu, then starts a
 * request. setData later routes the result into setF6Data or setExpData, which refill m_ListCtrl.
 * The tabs, toolbar keys, menu items and list all report back through onCallBack as Integer
 * events. From there the code can save a favorite to RMS, open a stock in IndividualView, follow a
 * link row into a sub-table, or go back.
 */
package view;

import app.AppInfo;

import dataStructure.DefHash;
import dataStructure.ExpListData;
import dataStructure.F6Data;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.ExpList;
import talriria.F6;

import tools.ColorTools;
import tools.FontTools;
import tools.LinkList;
import tools.MathFP;
import tools.MathTools;
import tools.Rms;
import tools.StringTools;

public class DynamicView extends Gui{
	public GuiListCtrl	m_ListCtrl = null;			// 列表控件
	/**
	 * Set through setBackEvent; back() calls backEvent with inputBack only when the top-level fund
	 * list (nIndex 3) is left.
	 */
	GuiCallBackListener backEvent;
	Object inputBack;
	
	GeneralView gView; 
	/**当前选择的序号*/
	int nIndex;
	/**当前行情列表数据*/
	F6Data  m_F6Data;
	/**试点或扩展信息*/
	ExpListData m_EData;
	
	String[] kName = {
			"1.日K线", 
			"2.1分钟", 
			"3.5分钟", 
			"4.15分钟", 
			"5.30分钟",
			"6.60分钟",
			"7.周K线", 
			"8.月K线"
			};
		
	GuiItem item1;
	GuiItem item2;
	
	QuoteView quoteView;
	ToolsBar topMenu;
	
	GuiItem topMenu2;  // [港股]
	GuiItem topMenu3;  // [全球]
	GuiItem topMenu4; // [外汇]
	GuiItem topMenu5;   //[商品]
	
	PopMenuItem addSelfMenuItem;  // 加入自选
	PopMenuItem exitMenuItem;      // 退出程序
	
	PopMenuItem spareMenuItem1;
	PopMenuItem spareMenuItem2;
	PopMenuItem spareMenuItem3;
	PopMenuItem spareMenuItem4;
	PopMenuItem spareMenuItem5;
	PopMenuItem spareMenuItem7;
	PopMenuItem spareMenuItem8;
	PopMenuItem spareMenuItem10;
	PopMenuItem spareMenuItem11;
	PopMenuItem spareMenuItem12;
	PopMenuItem spareMenuItem13;
	PopMenuItem spareMenuItem14;
	PopMenuItem spareMenuItem15;
	PopMenuItem spareMenuItem16;
	PopMenuItem spareMenuItem17;
	PopMenuItem spareMenuItem18;
	PopMenuItem spareMenuItem19;
	PopMenuItem spareMenuItem20;
	PopMenuItem spareMenuItem21;
	PopMenuItem spareMenuItem22;
	PopMenuItem buyFundMenuItem;  //申购基金
	PopMenuItem confirmFundMenuItem; // 认购基金
	PopMenuItem redeemFundMenuItem; // 赎回基金
	PopMenuItem spareMenuItem26;
	PopMenuItem spareMenuItem27;
	
	LinkList titleList;
	
	/**
	 * 股票的代码列表，用于加入自选股 
	 * 另外，在设置单个股票信息时，也会用到 
	 */
	String[] stockCode;
	/**股票名称列表，主要用于个股信息*/
	String[] stockName;
	
	/**
	 * Control events start at 1 << 16 (65536), with the others following at 65537 to 65541. This
	 * keeps them clear of the small tab codes below, which onCallBack passes straight to setView
	 * as sub-view numbers.
	 */
	private final int EVENT_MENU = 1 << 16;	
	private final int EVENT_BACK = EVENT_MENU+1;
	private final int EVENT_ADD_OPTION = EVENT_MENU+2;
	private final int EVENT_EXIT = EVENT_MENU+3;
	private final int EVENT_SHOW_MYSELF = EVENT_MENU+4;
	private final int EVENT_LISTCTRL = EVENT_MENU+5;
	/**港股 */
	private final int EVENT_HK = 1;
	/**全球*/
	private final int EVENT_WORLD = 2;
	/**外汇*/
	private final int EVENT_FOREX = 8;
	/**商品*/
	private final int EVENT_GOODS = 9;
	/**申购基金*/
	private final int EVENT_FUND_BUY = 10;
	/**认购基金*/
	private final int EVENT_FUND_ORDER=11;
	/**赎回基金*/
	private final int EVENT_FUND_SELL=12;
	/**我要自选股*/
	private final int EVENT_OPTIONAL = 13;
	/**我要排行榜*/
	private final int EVENT_RANK = 14;
	/**分时图*/
	private final int EVENT_MIN = 33;
	/**K线图 日线 */
	private final int EVENT_KCHART = 34;
	/**买卖价*/
	private final int EVENT_PRICE = 35;
	/*详细行情数据*/
	private final int EVENT_DETAIL = 36;
	/**条目的高度*/
	int fHeight= AppInfo.fontHeight+20;
	/**
	 * 当前序号
	 * */
	int startColIndex = 1;
	/**
	 * 股票所属市场类型列表
	 * */
	byte[] markType = {1};
	
	/**
	 * Only this constructor sets instance. onCallBack and setStock reach the tabs and
	 * IndividualView through instance.
	 */
	public DynamicView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
	}
	
	/**
	 * Leaves instance unset.
	 */
	public DynamicView(Rect r){
		super(r);
	}
	/**指向自身*/
	DynamicView instance;
	
	GuiLayerPanle layer;
	
	/**
	 * The listener and argument are stored together so back() can hand inputBack to the same
	 * listener.
	 */
	public void setBackEvent(GuiCallBackListener backEvent,Object inputBack)
	{
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}
	
	private boolean hasInitList = false;
	/***
	 * 仅初始化列表
	 */
	private void initList() {
		// Closes the pop menu and resets it when it is not showing, then rebuilds a full-area list
		// with no tab toolbar. The list is built from the same gView.show rectangle that the other
		// init methods use.
		if (gView != null &&gView.popMenu != null && gView.popMenu.isShow() == false) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
		free();
		layer = null;
		layer = new GuiLayerPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
				gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
		m_ListCtrl = null;
		m_ListCtrl = new GuiListCtrl(new Rect(gView.show.m_rect.m_nLeft, 
				gView.show.m_rect.m_nTop, 
				gView.show.m_rect.m_nWidth, 
				gView.show.m_rect.m_nHeight));
		m_ListCtrl.setListener(this,new Integer(EVENT_LISTCTRL));
		m_ListCtrl.setXuIndex(2);
		item1 = new GuiItem(1,1,1,1);
		item1.setItem("菜单");
		item1.setListener(this, new Integer(EVENT_MENU));
		
		item2 = new GuiItem(1,1,1,1);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		gView.cleanToolLR();
		gView.setTBLTop(item1);
		AppInfo.mView.setToolsBar();
		gView.setTBRTop(item2);
		
		layer.appendLayer(m_ListCtrl);
		gView.setShow(layer);
	}
	
	/***
	 * 
	 * @param quote 主view
	 * @param pView 显示的图层列表
	 * @param subView 子view序号
	 */
	public void setView(QuoteView quote,GeneralView pView,int subView)
	{
		quoteView = quote;
		gView = pView;
		nIndex = subView;
		// Sub-views 0 and 1 use the F6 stock table. Every other handled case builds an ExpList
		// table whose URL is url plus an eIndex key: 2 uses index, 3 fund, 4 bond, 5 and 8
		// exchangerate, 6 petroleum, 7 gold and 9 commodity.
		switch (subView) {
		case 0:
			initStockList();
			gView.title.cleanAll();
			gView.setTitle("行情走势");
			// The request type is stored in the shared DefHash before F6 is constructed, because
			// it is set only here.
			DefHash.m_nRequestType = 47;
			getF6Data();
			break;
		case 1:
			initStockList();
			gView.title.cleanAll();
			gView.setTitle("港股指数");
			DefHash.m_nRequestType = 50;
			getF6Data();
			break;
		case 2:
			initElseList();
			gView.title.cleanAll();
			gView.setTitle("全球指数");
			getExpData(url+eIndex[0]);
			break;
		case 3:
			initElseList();
			gView.title.cleanAll();
			gView.setTitle("开放式基金");
			getExpData(url+eIndex[1]);
			break; 
		// Cases 4, 6 and 7 leave the existing title untouched.
		case 4:
			initElseList();
			getExpData(url+eIndex[2]);
			break;
		case 5:	
		case 8:
			 //设置外汇 
			initElseList();
			gView.title.cleanAll();
			gView.setTitle("外汇市场");
			getExpData(url+eIndex[3]);
			break;
		case 6:
			initElseList();
			getExpData(url+eIndex[4]);
			break;
		case 7:
			initElseList();
			getExpData(url+eIndex[5]);
			break;
		case 9:
			initElseList();
			gView.title.cleanAll();
			gView.setTitle("商品市场");
			getExpData(url+eIndex[6]);
			break;
		
		default:
			break;
		}
	}
	
	/***
	 * 设置数据
	 * @param obj 信息内容
	 * @param isAuto 设置是否为自动方式，影响UI，如果用户自动请求数据，
	 * 		UI将不发生变化
	 */
	public void setData(Object obj,boolean isAuto)
	{
		// Any other type of obj is ignored.
		if (obj instanceof F6Data) {
			setF6Data((F6Data)obj, isAuto);
		}
		else if (obj instanceof ExpListData) {
			setExpData((ExpListData)obj);
		}
	}
	private void setF6Data(F6Data f6,boolean isAuto)
	{
		m_F6Data = f6;
		// The name, code and market arrays are resized to the new price count. getZStock,
		// addZStock and setStock index them by the selected row.
		int nLen = m_F6Data.m_Price.length;
		stockName = new String[nLen];
		stockCode = new String[nLen];
		markType = new byte[nLen];
		
		int nSelPos = 0;
		int colIndex = 0;
		int startId = 0;
		// The current scroll state is read before initStockList, because for nIndex other than 0
		// that call replaces m_ListCtrl with an empty control. The selected row and first visible
		// row are kept only on automatic refreshes, while the start column is kept on any refresh.
		// When the old list is empty, all three restart at 0.
		if (!m_ListCtrl.isNoData()) {
			if (isAuto == true) {
				nSelPos = m_ListCtrl.getSelectRowIndex();
				startId = m_ListCtrl.getStartRowID();
			}
			colIndex = m_ListCtrl.getStartCol();
		}
		
		initStockList();
		m_ListCtrl.deleteAllItem();
		// Read after deleteAllItem, so this is the count the control reports once it has been
		// cleared. The trim loop below compares it with nLen.
		int nSLen = m_ListCtrl.getItemCount();
		int i ;
		for (i = 0;i<nLen;i++)
		{
			// Columns 0 to 8 follow the header set in initStockList. The price columns are colored
			// by comparing them with the previous close.
			m_ListCtrl.addData(0, m_F6Data.m_Price[i].m_codeInfo.m_sName,
					-256);
			stockName[i] = m_F6Data.m_Price[i].m_codeInfo.m_sName;
			//最新
			m_ListCtrl.addData(1, MathTools.longToString(m_F6Data.m_Price[i].m_nCur, 
					m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
					tools.ColorTools.getUpDownColor( 
							m_F6Data.m_Price[i].m_nCur,
							m_F6Data.m_Price[i].m_nPreCls));
			//涨幅
			m_ListCtrl.addData(2,tools.MathTools.GetRisePer(
					m_F6Data.m_Price[i].m_nCur, m_F6Data.m_Price[i].m_nPreCls),
					tools.ColorTools.getUpDownColor( 
							m_F6Data.m_Price[i].m_nCur,
							m_F6Data.m_Price[i].m_nPreCls));
			//涨跌
			m_ListCtrl.addData(3, MathTools.longToString(m_F6Data.m_Price[i].m_nCur >0 ?
					(m_F6Data.m_Price[i].m_nCur - m_F6Data.m_Price[i].m_nPreCls)
					:0, 
					m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
					tools.ColorTools.getUpDownColor( 
							m_F6Data.m_Price[i].m_nCur,
							m_F6Data.m_Price[i].m_nPreCls));
			
			//总量 
			String str = longToString(m_F6Data.m_Price[i].m_nVol);
			// Volume and turnover use one fixed color instead of the up/down color.
			m_ListCtrl.addData(4, str, 
					16777214);
			//开盘
			
			str = MathFP.toString(MathFP.div
					(MathFP.toFP(m_F6Data.m_Price[i].m_nOpen), 
						MathFP.toFP(10000L)), 
						m_F6Data.m_Price[i].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(5, str,
					tools.ColorTools.getUpDownColor( 
							m_F6Data.m_Price[i].m_nOpen,
							m_F6Data.m_Price[i].m_nPreCls));
			//最高
			m_ListCtrl.addData(6,""+MathTools.longToString(m_F6Data.m_Price[i].m_nHigh, 
					m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
					tools.ColorTools.getUpDownColor( 
							m_F6Data.m_Price[i].m_nHigh,
							m_F6Data.m_Price[i].m_nPreCls));
			//最低
			m_ListCtrl.addData(7,""+MathTools.longToString(m_F6Data.m_Price[i].m_nLow, 
					m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
					tools.ColorTools.getUpDownColor( 
							m_F6Data.m_Price[i].m_nLow,
							m_F6Data.m_Price[i].m_nPreCls));
			//换手率
			m_ListCtrl.addData(8,MathFP.toString(MathFP.div
					(MathFP.toFP(m_F6Data.m_Price[i].m_nSwap), 
						MathFP.toFP(100L)), 
						m_F6Data.m_Price[i].m_codeInfo.m_bDecimal)
						+"%",
					    16777214);
			//加入到 stockCode
			String code=m_F6Data.m_Price[i].m_codeInfo.m_sCode;
			
			stockCode[i] = code;
			markType[i] = m_F6Data.m_Price[i].m_codeInfo.m_bMarket;
		}
		
		// Each pass removes the row at index nLen, so the rows past the new data are cut from the
		// tail one at a time.
		if (nSLen>nLen)
		{
			for (i = nLen;i<nSLen;i++)
			{
				m_ListCtrl.deleteItem(nLen);
			}
		}
		m_ListCtrl.setSelectIndex(nSelPos);
		m_ListCtrl.setStartColIndex(colIndex);
		m_ListCtrl.setRowStart(startId);
		m_ListCtrl.setFocus(true);
		// Runs after each refill, so the favorites store follows the code of the row now selected.
		getZStock();
	}
	private String longToString(long number)
	{
		String str ;
		// Values from 10000 below 100000000 are scaled to 万 with two places, so 25000 becomes
		// 2.50万. Values above 100000000 are scaled to 亿, so 350000000 becomes 3.50亿. Any other
		// value, including exactly 100000000, prints as the plain number.
		if ((number >= 10000) && (number < 100000000))
		{
			str = MathFP.toString(MathFP.div
					(MathFP.toFP(number), 
						MathFP.toFP(10000L)), 
						2)+"万";
		}
		else if (number > 100000000)
		{
			str = MathFP.toString(MathFP.div
					(MathFP.toFP(number), 
						MathFP.toFP(100000000L)), 
						2)+"亿";
		}
		else
		{
			str = number+"";
		}
		
		return str;
	}
	
	/***
	 * 设置试点及扩展型数据
	 * @param data
	 */
	private void setExpData(ExpListData data)
	{
		// eLen is cleared first and then set again by initElseList from the new header row. The
		// fill loop depends on that count.
		m_EData = null;
		m_EData = data;
		int nLen = m_EData.eData.length;
		eLen = 0;
		int nRow1 = 1;
		// Only the horizontal start column survives a reload; the selection goes back to the first
		// row below.
		int colIndex = m_ListCtrl.getStartCol();
		initElseList();
		int i;
		int j;
		// Row 0 is the header, and the last row of eData is not shown, so only rows 1 to nLen-2
		// become list rows.
		for (i = nRow1;i<nLen-1;i++)
		{
			for (j = 0;j<eLen;j++)
			{
				if (m_EData.eData[i][j].equals("")) continue;
				// Empty cells are skipped. Otherwise cutString with 6 returns two parts: ts[0] is
				// read as a hex color and ts[1] is the text shown in column j.
				String[] ts = StringTools.cutString(m_EData.eData[i][j], 6);
				int color =ColorTools.ColorTools_HexToColor(ts[0]);
				m_ListCtrl.addData(j, ts[1], color);
			}
		}
		m_ListCtrl.setSelectIndex(0);
		m_ListCtrl.setStartColIndex(colIndex);
		m_ListCtrl.setFocus(true);
	}
	
	
	
	/***
	 * 初始化列表
	 */
	private void initStockList() {
		if (gView != null && gView.popMenu != null && gView.popMenu.isShow() == false) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
		free();
		layer = null;
		layer = new GuiLayerPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
				gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
		
		// Only sub-views 0, 1, 2, 8 and 9 build anything here. For any other nIndex, only the pop
		// menu reset, free() and the new layer take effect.
		if (nIndex == 0 ||nIndex == 1|| nIndex ==2  || nIndex==8 || nIndex==9)
		{
			topMenu = null;
			topMenu = new ToolsBar(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
					gView.show.m_rect.m_nWidth, fHeight);
			topMenu.setColor(12369084);
			// The tab items are built only while null, so they keep their focus state across
			// rebuilds until feelTopMenu clears them. 港股 starts focused here.
			if (topMenu2 == null) {
				topMenu2 = new GuiItem(0, 0, 0, 0);
				topMenu2.setFocus(true);
				topMenu2.setListener(this, new Integer(EVENT_HK));
				topMenu2.setItem("港股");
				topMenu2.setColors(28115, 255, -16777216, 16777214, 26163);
			}
			if (topMenu3 == null) {
				topMenu3 = new GuiItem(0, 0, 0, 0);
				topMenu3.setFocus(false);
				topMenu3.setListener(this, new Integer(EVENT_WORLD));
				topMenu3.setItem("全球");
				topMenu3.setColors(28115, 255, -16777216, 16777214, 26163);
				topMenu3.setIfRect(true);
			}
			if (topMenu4 == null) {
				topMenu4 = new GuiItem(0, 0, 0, 0);
				topMenu4.setFocus(false);
				topMenu4.setListener(this, new Integer(EVENT_FOREX));
				topMenu4.setItem("外汇");
				topMenu4.setColors(28115, 255, -16777216, 16777214, 26163);
				topMenu4.setIfRect(true);
			}
			if (topMenu5 == null) {
				topMenu5 = new GuiItem(0, 0, 0, 0);
				topMenu5.setFocus(false);
				topMenu5.setListener(this, new Integer(EVENT_GOODS));
				topMenu5.setItem("商品");
				topMenu5.setColors(28115, 255, -16777216, 16777214, 26163);
				topMenu5.setIfRect(true);
			}
			// Three tabs are placed on the toolbar.
			topMenu.setLeftTools(topMenu2);
			topMenu.setLeftTools(topMenu3);
			topMenu.setLeftTools(topMenu4);
			// For sub-views other than 0, a new list is made below the toolbar. Sub-view 0 keeps
			// any existing control and uses the full area, because its toolbar is never added to
			// the layer.
			if (nIndex!=0){
				m_ListCtrl=null;		
				if (m_ListCtrl == null) {
					m_ListCtrl = new GuiListCtrl(new Rect(
							m_rect.m_nLeft, 
							topMenu.m_rect.m_nBottom,
							gView.show.m_rect.m_nWidth, 
							gView.show.m_rect.m_nHeight - topMenu.m_rect.m_nHeight));
				}
			}else{			
				if (m_ListCtrl == null) {
					m_ListCtrl = new GuiListCtrl(new Rect(m_rect.m_nLeft, 
							m_rect.m_nTop, 
							gView.show.m_rect.m_nWidth, 
							gView.show.m_rect.m_nHeight));
				}
			} 
			m_ListCtrl.setListener(this,new Integer(EVENT_LISTCTRL));
			m_ListCtrl.setXuIndex(2);
			// The header is set only on an empty control, so a reused sub-view 0 list keeps its
			// columns.
			if (nIndex == 0 ||nIndex==1) {
				if (m_ListCtrl.isNoData()) {
					String[] sHead = { "股票名称", "当前价", "幅度", "涨跌", "成交量",
							"开盘", "最高", "最低", "换手率" };
					m_ListCtrl.setHeadData(sHead, -1);
				}
			}
			m_ListCtrl.setCtrlColor(-16777216, 3355443, 
					0x999999, -16777216, 16777214, 0);
			// 菜单 sits at the left edge of gView.tBar and 返回 at the right edge. Both labels are
			// sized by font width.
			int x3 = gView.tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x3, gView.tBar.m_rect.m_nTop, 
					FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setListener(this, new Integer(EVENT_MENU));
			x3 += item1.getItemWidth();
			int x4 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			item2 = new GuiItem(x4, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item2.setItem("返回");
			item2.setListener(this, new Integer(EVENT_BACK));
			gView.cleanToolLR();
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);
			AppInfo.mView.setToolsBar();
			
			// The 加入自选 item is added only to the sub-view 0 menu. The exit item is given its text
			// only for sub-views 0 and 1.
			addSelfMenuItem = new PopMenuItem(1,1,1,1);
			addSelfMenuItem.create((byte)0, (byte)6, "加入自选", false);
			addSelfMenuItem.setlistener(this, new Integer(EVENT_ADD_OPTION));
			gView.cleanPM();
			
			exitMenuItem = new PopMenuItem(1,1,1,1);
			if (nIndex==0){
				gView.setPM(addSelfMenuItem);
				AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_SHOW_MYSELF));
				exitMenuItem.create((byte)0, (byte)9, "退出系统", false);
			}else if (nIndex==1)
			{
				AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_SHOW_MYSELF));
				exitMenuItem.create((byte)0, (byte)9, "退出系统", false);
			} 
			AppInfo.mView.addExpressInfo(this, new Integer(EVENT_SHOW_MYSELF));
			AppInfo.mView.setMenuCallself();
			exitMenuItem.setlistener(this, new Integer(EVENT_EXIT));
			gView.setPM(exitMenuItem);
			// Sub-view 0 is left out, so its list fills the layer alone.
			if (nIndex==1||nIndex ==2 || nIndex == 8 || nIndex == 9)
			{
				topMenu.setSelected(false);
				layer.appendLayer(topMenu);
			}
			layer.appendLayer(m_ListCtrl);
			gView.setShow(layer);
			// onCallBack opens the pop menu only while this flag is set. free and free1 clear it.
			hasInitList = true;
		}
	}
	
	/**
	 * Drops the toolbar buttons and menu items so the next init builds fresh ones. It does not
	 * clear the tab items; feelTopMenu does that.
	 */
	private void free() {
		item1 = null;
		item2 = null;
		spareMenuItem1 = null;
		spareMenuItem2 = null;
		spareMenuItem3 = null;
		spareMenuItem4 = null;
		spareMenuItem5 = null;
		addSelfMenuItem = null;
		spareMenuItem7 = null;
		spareMenuItem8 = null;
		exitMenuItem = null;
		spareMenuItem10 = null;
		spareMenuItem11 = null;
		spareMenuItem12 = null;
		spareMenuItem13 = null;
		spareMenuItem14 = null;
		spareMenuItem15 = null;
		spareMenuItem16 = null;
		spareMenuItem17 = null;
		spareMenuItem18 = null;
		  
		hasInitList = false;
		System.gc();
	}
	/**
	 * Clearing the tabs makes the next init recreate them with their default focus.
	 */
	public void feelTopMenu(){
		topMenu=null;
		topMenu2=null;
		topMenu3 =null;
		topMenu4 =null;
		topMenu5 =null;
	}
	
/*################################开放及扩展##########################*/

	/**
	 * 初始化试点及扩展列表
	 */
	private void initElseList() {
		// Rebuilds the layout for ExpList tables. In setView it runs before the request, so the
		// header reflects whatever m_EData holds at that moment. setExpData calls it again once
		// the new data is stored.
		if (gView != null && gView.popMenu != null && gView.popMenu.isShow() == false) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
		free1();
		layer = null;
		layer = new GuiLayerPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
				gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
		// 列表控件初始化
		
		if (nIndex==0|| nIndex ==1||nIndex==2  || nIndex==3 || nIndex==4 || nIndex==5 || nIndex==6 || nIndex==7 || nIndex==8 || nIndex==9) {
			topMenu = null;
			topMenu = new ToolsBar(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
					gView.show.m_rect.m_nWidth, fHeight);
			topMenu.setColor(12369084);
			
			if (topMenu2 == null) {
				topMenu2 = new GuiItem(0, 0, 0, 0);
				topMenu2.setFocus(false);
				topMenu2.setListener(this, new Integer(EVENT_HK));
				topMenu2.setItem("港股");
				topMenu2.setColors(28115, 255, -16777216, 16777214, 26163);
			}
			if (topMenu3 == null) {
				topMenu3 = new GuiItem(0, 0, 0, 0);
				// Unlike initStockList, 全球 is the tab focused by default here.
				topMenu3.setFocus(true);
				topMenu3.setListener(this, new Integer(EVENT_WORLD));
				topMenu3.setItem("全球");
				topMenu3.setColors(28115, 255, 
						-16777216, 
						16777214, 
						26163);
				topMenu3.setIfRect(true);
			}
			if (topMenu4 == null) {
				topMenu4 = new GuiItem(0, 0, 0, 0);
				topMenu4.setFocus(false);
				topMenu4.setListener(this, new Integer(EVENT_FOREX));
				topMenu4.setItem("外汇");
				topMenu4.setColors(28115, 255, 
						-16777216, 
						16777214, 
						26163);
				topMenu4.setIfRect(true);
			}
			if (topMenu5 == null) {
				topMenu5 = new GuiItem(0, 0, 0, 0);
				topMenu5.setFocus(false);
				topMenu5.setListener(this, new Integer(EVENT_GOODS));
				topMenu5.setItem("商品");
				topMenu5.setColors(28115, 255, 
						-16777216, 
						16777214, 
						26163);
				topMenu5.setIfRect(true);
			}
			
				// Both branches reset the toolbar to three tabs. Sub-views other than 0 put the
				// list below the toolbar, while 0 starts the list at the toolbar's top.
				if (nIndex!=0){
					m_ListCtrl=null;
					topMenu.cleanLeftTools();
					topMenu.cleanRightTools();
					topMenu.setLeftTools(topMenu2);
					topMenu.setLeftTools(topMenu3);
					topMenu.setLeftTools(topMenu4);
					m_ListCtrl = new GuiListCtrl(new Rect(topMenu.m_rect.m_nLeft,
							topMenu.m_rect.m_nBottom, 
							gView.show.m_rect.m_nWidth, 
							gView.show.m_rect.m_nHeight - topMenu.m_rect.m_nHeight));
					}else{			
						topMenu.cleanLeftTools();
						topMenu.cleanRightTools();
						topMenu.setLeftTools(topMenu2);
						topMenu.setLeftTools(topMenu3);
						topMenu.setLeftTools(topMenu4);
						m_ListCtrl = new GuiListCtrl(new Rect(topMenu.m_rect.m_nLeft,
								topMenu.m_rect.m_nTop, 
								gView.show.m_rect.m_nWidth, 
								gView.show.m_rect.m_nHeight));
						}
				m_ListCtrl.setListener(this,new Integer(EVENT_LISTCTRL));
					// setXuIndex(2) is applied only for nIndex 1, 2 or 11.
					if (nIndex == 1) {	
						m_ListCtrl.setXuIndex(2);
					}else if(nIndex == 2 || nIndex == 11){
						m_ListCtrl.setXuIndex(2);
					}
					
				// The header takes the leading non-empty cells of row 0 and stops at the first
				// empty one. For example, row 0 with cells a, b, an empty cell, then d gives two
				// columns.
				if (m_EData != null && m_EData.eData != null)  {
					int[] colArr = new int[m_EData.eData[0].length];
					int i,j = 0;
					// 表头到第一个空项为止
					for (i = 0; i < m_EData.eData[0].length; i++) {
						if (!m_EData.eData[0][i].equals("")) {
							j++;
						}else {
							break;
						}
					}
					String[] head = new String[j];
					// eLen becomes both the number of data columns filled per row and the index of
					// the optional link cell that follows them.
					eLen = j;
					for (i = 0; i < j; i++) {
						head[i] = StringTools.cutString(m_EData.eData[0][i], 6)[1];
					}
					m_ListCtrl.setHeadData(head, -1);
					m_ListCtrl.setCtrlColor(-16777216, 3355443, 
							0x999999, -16777216, 16777214, 0);
				}

			int x3 = gView.tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x3, gView.tBar.m_rect.m_nTop, 
					FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setListener(this, new Integer(EVENT_MENU));
			x3 += item1.getItemWidth();
			int x4 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			item2 = new GuiItem(x4, gView.tBar.m_rect.m_nTop, 
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item2.setItem("返回");
			item2.setListener(this, new Integer(EVENT_BACK));
			gView.cleanToolLR();
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);
			AppInfo.mView.setToolsBar();
			
			exitMenuItem = new PopMenuItem(1,1,1,1);
			exitMenuItem.create((byte)0, (byte)9, "退出系统", false);
			exitMenuItem.setlistener(this, new Integer(EVENT_EXIT));
			gView.cleanPM();
			
			// The fund list (sub-view 3) alone gets the buy, order and redeem items, ahead of the
			// exit item.
			if (nIndex==3){
				buyFundMenuItem = new PopMenuItem(1,1,1,1);
				buyFundMenuItem.create((byte)0, (byte)9, "申购基金", false);
				buyFundMenuItem.setlistener(this, new Integer(EVENT_FUND_BUY));
				confirmFundMenuItem = new PopMenuItem(1,1,1,1);
				confirmFundMenuItem.create((byte)0, (byte)9, "认购基金", false);
				confirmFundMenuItem.setlistener(this, new Integer(EVENT_FUND_ORDER));
				redeemFundMenuItem = new PopMenuItem(1,1,1,1);
				redeemFundMenuItem.create((byte)0, (byte)9, "赎回基金", false);
				redeemFundMenuItem.setlistener(this, new Integer(EVENT_FUND_SELL));
				gView.setPM(buyFundMenuItem);
				gView.setPM(confirmFundMenuItem);
				gView.setPM(redeemFundMenuItem);
			}
			
			AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_SHOW_MYSELF));
			AppInfo.mView.setMenuCallself();
			gView.setPM(exitMenuItem);
			
			if (nIndex==0||nIndex ==1||nIndex==2  || nIndex==8 || nIndex==9){
				topMenu.setSelected(false);
				layer.appendLayer(topMenu);
			}
			// The toolbar goes into the layer above the list for every sub-view.
			layer.appendLayer(topMenu);
			layer.appendLayer(m_ListCtrl);
			gView.setShow(layer);
			hasInitList = true;
		}
	}

	/**
	 * A lighter reset that keeps the other menu fields, which initElseList does not rebuild.
	 */
	private void free1() {
		item1 = null;
		item2 = null;
		spareMenuItem7 = null;
		spareMenuItem8 = null;
		exitMenuItem = null;
		spareMenuItem10 = null;
		hasInitList = false;
		System.gc();
	}
	/**
	 * 请求数据
	 */
	private void getF6Data() {
		// An F6 is constructed with this view as its argument, and the object itself is not kept.
		new F6(this);
	}
	
	private void getExpData(String url) {
		//新建扩展试点数据，并请求数据
		new ExpList(this, url);
	}
	
	/**
	 * 返回上一级
	 */
	private void back() {
		// In the fund list, back first returns from a linked sub-table to the fund table. Only
		// from the fund table does it fire backEvent. All other sub-views release their items and
		// tabs, trim the title and hand control to AppInfo.mView.
		if (nIndex == 3) {			
			if (isSonList) {
				isSonList = false;
				getExpData(url+eIndex[1]);
			}else {
				if (backEvent != null) {
					backEvent.onCallBack(inputBack);
				}
			}
		}else {
			free();	
			feelTopMenu();
			gView.title.cleanNode();
			AppInfo.mView.callSelf();
		}
	}
	
	/**
	 * 关闭弹出菜单并恢复返回键
	 */
	private void initPopMenu() {
		// Restores the 返回 label that EVENT_MENU changes to 取消, then hides and resets the pop menu.
		if (item2 != null) {
			item2.setItem("返回");
		}
		if (gView != null && gView.popMenu != null) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
	}
	
	/**
	 * 试点数据的列数
	 */
	int eLen = 0;
	
	/**
	 * 网络请求用
	 */
	String url =AppInfo.m_sTableInfoUrl+"reskey=";
	/**
	 * The entries line up with the eIndex subscripts used in setView and back().
	 */
	String[] eIndex = {
			"index",
			"fund",
			"bond",
			"exchangerate",
			"petroleum",
			"gold",
			"commodity"
	};
	
	/**
	 * 自选股 
	 * 若是点击其他的股票，则要加入(先从RMS读取数据)
	 */
	
	byte rmsName;
	
	/**
	 * Holds favorite entries, each in the form code|||market|||0|||0. The list is reloaded by
	 * getZStock and extended by addZStock.
	 */
	Vector zVector = new Vector();
	private void getZStock() {
		// With no rows there is no selected code, so the store is not read.
		if (stockCode.length == 0) {
			return;
		}
		String sCode = stockCode[m_ListCtrl.getSelectRowIndex()];
		// A 6-character code selects store 51, and a 5- or 3-character code selects store 52. Any
		// other length keeps the previous rmsName.
		if (sCode.length() == 6) {
			rmsName = 51;
			
		}else if (sCode.length() == 5 || sCode.length() == 3) {
			rmsName = 52;
			
		}
		try {
			// Only the first record is used: its bytes are split on |||| into entries. An empty
			// store or an empty split leaves an empty Vector.
			zVector = Rms.getInstance().getItemAllVector(rmsName);
			if (zVector != null && zVector.size() > 0) {
				zVector = StringTools.cutString(
						new String((byte[]) zVector.elementAt(0)), "||||");
				if (zVector == null || zVector.size() == 0) {
					zVector = new Vector();
				}
			} else {
				zVector = new Vector();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The code comes from the selected row, but the store is the rmsName chosen by getZStock when
	 * data last arrived.
	 */
	private void addZStock() {
		if (m_ListCtrl != null) {
			int index = m_ListCtrl.getSelectRowIndex();
			String sCode = stockCode[index];
			
			// Each entry's code is the text before its first |. A match stops the add with a
			// message.
			for (int i = 0; i < zVector.size(); i++) {
				int t = zVector.elementAt(i).toString().indexOf("|");
				String code = zVector.elementAt(i).toString().substring(0, t);
				if (code.equals(sCode)) {
					gView.msgBox.setMessage("此股票已经存在!");
					return;
				}
			}

			gView.msgBox.setMessage("已将此品种加入自选股");
			// The new entry is placed first, and the existing entries follow in their old order.
			Vector vectorTemp = new Vector();
			// 新加的股票
			vectorTemp.addElement(sCode + "|||"+markType[index]+"|||0" + "|||" + "0");
			// 原有的股票
			for (int i = 0; i < zVector.size(); i++) {
				vectorTemp.addElement(zVector.elementAt(i));
			}
			zVector = vectorTemp;
			// The whole list is written back as one joined record.
			Rms.getInstance().addRecordItem(RmsVector(), rmsName);
		}else {
			initPopMenu();
		}
	} 
	
	/**
	 * Joins the entries with |||| and no trailing separator, and returns it as a one-element
	 * Vector. For example, entries A and B give A||||B, and a single entry gives A.
	 */
	private Vector RmsVector() {
		String zStock = "";
		Vector vector = new Vector(1);
		int size = zVector.size();
		for (int i = 0; i < size; i++) {
			if (i == size - 1) {
				zStock += zVector.elementAt(i).toString();
			} else {
				zStock += zVector.elementAt(i).toString() + "||||";
			}
		}
		vector.addElement(zStock);
		return vector;
	}
	
	/**
	 * 设置个股信息
	 */
	private void setStock(int aType) {
		// Any Throwable during the hand-off is swallowed, so a failure leaves this view without
		// feedback.
		try {
			//同时释放掉当前的用于列表的内存 
			free();
			titleList = null;
			// The title list is kept so callSelf can restore it when the user returns from the
			// stock view.
			titleList = gView.title.getTitleList();
			int index = m_ListCtrl.getSelectRowIndex();
			// IndividualView is created once with this view's bounds and reused through
			// AppInfo.idView.
			if (AppInfo.idView == null) {
				AppInfo.idView = new IndividualView(m_rect.m_nLeft, m_rect.m_nTop, 
						m_rect.m_nWidth, m_rect.m_nHeight);
			}
			AppInfo.idView.setView(instance, gView);
			AppInfo.idView.set();
			AppInfo.idView.setStockCode(stockName[index],stockCode[index], 
					markType[index], aType);
		} catch (Throwable t) {
		}
	}
	
	/**
	 * True while a linked sub-table of the fund list is shown. back() uses it to decide between
	 * reloading the fund table and leaving.
	 */
	boolean isSonList = false;
	
	/**
	 * 重新设置标题链表
	 */
	private void setTitleList() {
		// Puts back the title list that setStock saved.
		gView.title.setTitleList(titleList);
	}
	
	/**
	 * 自我调用
	 */
	public void callSelf() {
		// Restores the title, then reruns setView with the stored sub-view, which rebuilds the
		// layout and requests fresh data.
		setTitleList();
		setView(quoteView, gView, nIndex);
	}
	
	/**
	 * 清空列表引用
	 */
	public void cleanListCtrl()
	{
		// Drops the list reference; the next initStockList for sub-view 0 will then build a new
		// control.
		m_ListCtrl = null;
	}
	
	
	/**
	 * Draws nothing; the visible content is the layer this view installs through gView.setShow.
	 */
	@Override
	public void paint(Graphics g) {
		
	}

	
	@Override
	public void onCallBack(Object obj) {
		
		// obj must be one of the Integer codes registered in this class.
		int index = ((Integer) obj).intValue();
		switch (index) {
		// The tab codes 1, 2, 8 and 9 are passed to setView as the sub-view number, after the
		// focus is moved to the pressed tab.
		case EVENT_HK://港股
			instance.topMenu2.setFocus(true);
			instance.topMenu3.setFocus(false);
			instance.topMenu4.setFocus(false);
			instance.topMenu5.setFocus(false);
			initPopMenu();
			instance.setView(quoteView, gView, index );
			break;
		case EVENT_WORLD://全球
			instance.topMenu2.setFocus(false);
			instance.topMenu3.setFocus(true);
			instance.topMenu4.setFocus(false);
			instance.topMenu5.setFocus(false);
			initPopMenu();
			instance.setView(quoteView, gView, index );
			break; 
			case EVENT_FOREX://外汇
				instance.topMenu2.setFocus(false);
				instance.topMenu3.setFocus(false);
				instance.topMenu4.setFocus(true);
				instance.topMenu5.setFocus(false);
				initPopMenu();
				instance.setView(quoteView, gView, index);
				break;
			case EVENT_GOODS://商品
				instance.topMenu2.setFocus(false);
				instance.topMenu3.setFocus(false);
				instance.topMenu4.setFocus(false);
				instance.topMenu5.setFocus(true);
				initPopMenu();
				instance.setView(quoteView, gView, index);
				break;
			// The fund actions are delegated to AppInfo.mView and run only when it exists.
			case EVENT_FUND_BUY://申购基金
				if (AppInfo.mView != null) {
					AppInfo.mView.fundBuy();
					initPopMenu();
				}
				break;
			case EVENT_FUND_ORDER://认购基金
				if (AppInfo.mView != null) {
					AppInfo.mView.fundOrder();
					initPopMenu();
				}
				break;
			case EVENT_FUND_SELL://赎回基金
				if (AppInfo.mView != null) {
					AppInfo.mView.fundSell();
					initPopMenu();
				}
				break;	
				// These open main-menu entries 0 and 2 of AppInfo.mView.
				case EVENT_OPTIONAL://我要自选股
					initPopMenu();
					AppInfo.mView.SelectMainMenu(0);
					break;	
				case EVENT_RANK://我要排行榜
					initPopMenu();
					AppInfo.mView.SelectMainMenu(2);
					break;		
		// While open, the right key reads 取消, and EVENT_BACK uses that label to tell closing the
		// menu from going back.
		case EVENT_MENU:
			if (hasInitList) {
				gView.popMenu.setShow(true);
				item2.setItem("取消");
			}
			break;
		case EVENT_ADD_OPTION:
			initPopMenu();
			addZStock();
			break;
		// The right label decides the action: 返回 means go back, and anything else closes the open
		// menu.
		case EVENT_BACK://若返回键
			if (gView.tBar.getRight(0).equals("返回")) {
					back();
			}else{
				initPopMenu();
			}
			break;
		case EVENT_EXIT://退出
			initPopMenu();
			AppInfo.mView.exitApp();
			break;
		case EVENT_SHOW_MYSELF:
			instance.callSelf();
		break;
		case EVENT_LISTCTRL:
		// For stock lists, one pending flag is consumed per event, in the order top, bottom, page
		// up, page down, fire. Only fire opens the selected stock.
		if (nIndex ==0 || nIndex ==1) {
				if (m_ListCtrl.ifTop) {
					m_ListCtrl.ifTop = false;
				}
				else if (m_ListCtrl.ifBottom) {
					m_ListCtrl.ifBottom = false;
				}
				else if (m_ListCtrl.ifPageUp) {
					m_ListCtrl.ifPageUp = false;
				}
				else if (m_ListCtrl.ifPageDown) {
					m_ListCtrl.ifPageDown = false;
				}
				else if (m_ListCtrl.ifFire) {
					m_ListCtrl.ifFire = false;
					setStock(0);
				}
			}else {
				if (m_ListCtrl != null && m_EData != null) {
					// One is added because eData row 0 is the header, so list row 0 is eData row
					// 1.
					int i = m_ListCtrl.getSelectRowIndex() + 1;
					if (m_EData.eData != null && eLen != m_EData.eData[i].length &&
							m_ListCtrl.ifFire) {
						m_ListCtrl.ifFire = false;
						String eUrl = m_EData.eData[i][eLen];
						// A row with a cell after its eLen data columns can link to a sub-table.
						// When that cell starts with http, it is loaded as a new ExpList and
						// isSonList is set, so back() returns to the fund table.
						if (!eUrl.equals("") && !eUrl.equals(null) && eUrl.substring(0, 4).equals("http") ) {
							eLen = 0;
							isSonList = true;
							getExpData(eUrl);
						}
					}
				}
			}
			
		break;
		default:
			break;
		}
	}
}
