/*
 * Runs the watch-list screen: it keeps the user's saved codes with market and alert limits, shows
 * their quotes in a paged, sortable list, and handles add, delete, reorder, clear, upload and
 * download. The list lives in three linked forms: zVector of "code|||market|||up|||down" text
 * records, alterStock with the same records split into fields, and one joined string in the record
 * store. Edits change zVector, save it and rebuild alterStock. setView must run first, since it
 * builds the widgets the other methods use. Quotes arrive through setData, widget events through
 * onCallBack and server replies through receiveData.
 */
package view;

import app.AppInfo;

import config.Config;

import dataStructure.F6Data;
import dataStructure.PriceData;

import gui.Gui;
import gui.GuiItem;
import gui.GuiMsgBox;
import gui.PopMenuItem;
import gui.Rect;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import listctrl.GuiListCtrl;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import talriria.F6;
import talriria.Min;

import tools.BytesTools;
import tools.ColorTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;
import tools.Rms;
import tools.StringTools;

/*
 * 简述:自选股界面的逻辑处理.包括列表显示、排序、增删、移动、上传下载及菜单等.
 */
public class OptionalView extends Gui implements ReceiveData {
	/** 显示提示信息内容的sendType值（用于将接收上来的数据进行处理） */
	private static final int SENDTYPE_SAVE = 0;
	/** 更新个人自选股时的sendType, 只有它才需要对发送类型进行确认 */
	private static final int SENDTYPE_LOAD = 1;

	/** =========全局变量==================================================== */
	/** 用来保存集合成员的名称 */
	String[] name = { "添加", "删除", "上页", "下页", "上移", "下移", "预警" };

	/** 用户保存自选股时一支股票后面的标志 */
	byte[] markType = { 1 };
	/** 新增股票的默认预警上限与下限 */
	String initAlter = "|||0|||0";

	/** 对用户的自选股和预警信息的分隔符 */
	String flag = "||||";
	/** 市场序号: 0为A股, 1为港股 */
	int nIndex = 0;

	/** 自选股列表实例化对象 */
	OptionalView instance;

	/**
	 * Builds the inner GeneralQuoteView over the same area and points it back at this view. Arrow
	 * images are loaded into the shared AppInfo fields only while they are still null, so later
	 * instances reuse them. The image folder follows Config.ifSuperSize, and a failed load is
	 * swallowed, leaving that image null.
	 */
	public OptionalView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
		qView = new GeneralQuoteView(x, y, w, h);
		qView.setView(instance);
		/** 记录自选股项条目的高度 */
		Fheight = AppInfo.fontHeight + 20;
		arrowImage();
		if (AppInfo.up == null) {
			try {
				if (Config.ifSuperSize)
					AppInfo.up = Image.createImage("/res_middle/up.png");
				else
					AppInfo.up = Image.createImage("/res_low/up.png");
			} catch (Exception e) {
			}
		}
		if (AppInfo.down == null) {
			try {
				if (Config.ifSuperSize)
					AppInfo.down = Image.createImage("/res_middle/down.png");
				else
					AppInfo.down = Image.createImage("/res_low/down.png");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same setup as the other constructor, but both image loads share one try block, so if the up
	 * image fails to load the down image is not attempted.
	 */
	public OptionalView(Rect r) {
		super(r);
		instance = this;
		qView = new GeneralQuoteView(r);
		qView.setView(instance);
		/** 记录自选股项条目的高度 */
		Fheight = AppInfo.fontHeight + 20;
		arrowImage();
		try {
			if (AppInfo.up == null) {
				if (Config.ifSuperSize)
					AppInfo.up = Image.createImage("/res_middle/up.png");
				else
					AppInfo.up = Image.createImage("/res_low/up.png");
			}
			if (AppInfo.down == null) {
				if (Config.ifSuperSize)
					AppInfo.down = Image.createImage("/res_middle/down.png");
				else
					AppInfo.down = Image.createImage("/res_low/down.png");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 函数作用:设置整体界面的各部件 返回值:void
	 */
	public void setView(QuoteView q, GeneralView g, int index) {
		// Sorting restarts from column 0, which sequence handles with no case, so the first redraw
		// keeps the received order.
		selColIndex = 0;
		quoteView = q;
		gView = g;
		gView.m_ChangeCode.setMaxInputSize(6);
		gView.m_ChangeCode.setView(instance);
		// nIndex picks the market (0 or 1). It decides which default entries a first run creates,
		// the market byte sent on upload and download, and which default flag clearStrock and
		// delStock set.
		nIndex = index;
		zVector = null;
		zVector = new Vector();
		// The order matters: init creates the toolbar items and menus the handlers expect,
		// initList builds a fresh list control on the first page, getDefault loads the saved
		// default flags before getStockFromRms consults them, and getF6Data reloads the records
		// and starts the quote request.
		init();
		initList(true);
		getDefault();
		getStockFromRms();
		getF6Data();
	}

	/**
	 * 函数作用:创建标题、工具栏按钮和弹出菜单 返回值:void
	 */
	private void init() {
		// free drops the previous toolbar items, menus and message box first, and cleanTBL and
		// cleanPM below empty the containers, so repeated calls from setView, updateF6Data, moveUp
		// and callSelf rebuild the widgets instead of stacking duplicates.
		free();
		gView.title.cleanAll();
		gView.setTitle("自选股票");// 显示标题
		// 工具杠
		// 左右键
		int x3 = gView.tBar.m_rect.m_nLeft;
		item1 = new GuiItem(x3, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("菜单");
		item1.setListener(instance, new Integer(EVENT_MENU));
		x3 += item1.getItemWidth();
		int x4 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x4, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(instance, new Integer(EVENT_BACk));
		gView.cleanTBL();
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);
		// 操作杠
		addItem = new GuiItem(0, 0, 0, 0);
		addItem.setItem(name[0]);
		addItem.setIfRect(true);
		addItem.setColors(28115, 255, -16777216, 16777214, 26163);
		addItem.setListener(instance, new Integer(EVENT_ADD));
		addItem.setFocus(false);
		delItem = new GuiItem(0, 0, 0, 0);
		delItem.setItem(name[1]);
		delItem.setIfRect(true);
		delItem.setColors(28115, 255, -16777216, 16777214, 26163);
		delItem.setListener(instance, new Integer(EVENT_DELETE));
		delItem.setFocus(false);
		arrowUP = new GuiItem(0, 0, 0, 0);
		arrowUP.setItem(name[2]);
		arrowUP.setIfRect(true);
		arrowUP.setColors(28115, 255, -16777216, 16777214, 26163);
		arrowUP.setListener(instance, new Integer(EVENT_PRE_PAGE));
		arrowUP.setFocus(false);
		arrowDown = new GuiItem(0, 0, 0, 0);
		arrowDown.setItem(name[3]);
		arrowDown.setIfRect(true);
		arrowDown.setColors(28115, 255, -16777216, 16777214, 26163);
		arrowDown.setListener(instance, new Integer(EVENT_NEXT_PAGE));
		arrowDown.setFocus(false);
		moveUp = new GuiItem(0, 0, 0, 0);
		moveUp.setItem(name[4]);
		moveUp.setIfRect(true);
		moveUp.setColors(28115, 255, -16777216, 16777214, 26163);
		moveUp.setListener(instance, new Integer(EVENT_MOVE_UP));
		moveUp.setFocus(false);
		moveDown = new GuiItem(0, 0, 0, 0);
		moveDown.setItem(name[5]);
		moveDown.setIfRect(true);
		moveDown.setColors(28115, 255, -16777216, 16777214, 26163);
		moveDown.setListener(instance, new Integer(EVENT_MOVE_DOWN));
		moveDown.setFocus(false);
		// The quote toolbar is emptied before the buttons are added, so rebuilding does not add a
		// second set next to the first.
		qView.tBar.cleanLeftAndRight();
		// 添加进入操作集合到显示类中并进行位置设置
		qView.setTBL(addItem);
		qView.setTBL(delItem);
		qView.setTBL(moveUp);
		qView.setTBL(moveDown);
		qView.setTBL(arrowUP);
		qView.setTBL(arrowDown);
		AppInfo.mView.setToolsBar();
		// 菜单杠
		buyMenu = new PopMenuItem(1, 1, 1, 1);
		buyMenu.create((byte) 0, (byte) 1, "买入股票", false);
		buyMenu.setlistener(instance, new Integer(EVENT_MENU_TOBUY));
		sellMenu = new PopMenuItem(1, 1, 1, 1);
		sellMenu.create((byte) 0, (byte) 2, "卖出股票", false);
		sellMenu.setlistener(instance, new Integer(EVENT_MENU_TOSELL));
		clearAllMenu = new PopMenuItem(1, 1, 1, 1);
		clearAllMenu.create((byte) 0, (byte) 3, "清空自选", false);
		clearAllMenu.setlistener(instance, new Integer(EVENT_MENU_CLEAR));
		uploadMenu = new PopMenuItem(1, 1, 1, 1);
		uploadMenu.create((byte) 0, (byte) 13, "上传自选", false);
		uploadMenu.setlistener(instance, new Integer(EVENT_MENU_UPLOAD));
		downloadMenu = new PopMenuItem(1, 1, 1, 1);
		downloadMenu.create((byte) 0, (byte) 14, "下载自选", false);
		downloadMenu.setlistener(instance, new Integer(EVENT_MENU_DOWNLOAD));
		exitMenu = new PopMenuItem(1, 1, 1, 1);
		exitMenu.create((byte) 0, (byte) 17, "退出系统", false);
		exitMenu.setlistener(instance, new Integer(EVENT_EXIT));
		gView.cleanPM();
		gView.setPM(buyMenu);
		gView.setPM(sellMenu);
		gView.setPM(clearAllMenu);
		gView.setPM(uploadMenu);
		gView.setPM(downloadMenu);
		// The main view registers this screen for its browse menu and quick-entry list, both
		// tagged EVENT_SHOW_SELF, and the exit entry is appended only after these registrations.
		AppInfo.mView.setMenuBrowse(instance, new Integer(EVENT_SHOW_SELF));
		AppInfo.mView.addExpressInfo(instance, new Integer(EVENT_SHOW_SELF));
		AppInfo.mView.setMenuCallself();
		gView.setPM(exitMenu);
	}

	/**
	 * Clears every widget reference so init can recreate them and the old objects become
	 * collectable; System.gc only requests a collection. After free, item2 and the button fields
	 * are null, so code that touches them must run after init.
	 */
	public void free() {
		item1 = null;
		item2 = null;
		addItem = null;
		delItem = null;
		arrowUP = null;
		arrowDown = null;
		moveUp = null;
		moveDown = null;
		alert = null;
		menuSlot1 = null;
		menuSlot2 = null;
		clearAllMenu = null;
		menuSlot4 = null;
		menuSlot5 = null;
		menuSlot6 = null;
		menuSlot7 = null;
		menuSlot8 = null;
		menuSlot9 = null;
		menuSlot10 = null;
		menuSlot11 = null;
		menuSlot12 = null;
		menuSlot13 = null;
		menuSlot14 = null;
		menuSlot15 = null;
		menuSlot16 = null;
		menuSlot17 = null;
		menuSlot18 = null;
		menuSlot19 = null;
		gOrderBox = null;
		System.gc();
	}

	/**
	 * 函数作用:初始化列表框 返回值:void
	 */
	private void initList(boolean reset) {
		// A popup that is not showing is still hidden and reinitialised, so a stale menu state is
		// reset before the list is replaced.
		if (gView != null && gView.popMenu != null
				&& !gView.popMenu.isShow()) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
		// A new list control fills the quote view's display rectangle. The previous control is
		// dropped rather than cleared.
		m_ListCtrl = new GuiListCtrl(new Rect(qView.show.m_rect.m_nLeft,
				qView.show.m_rect.m_nTop, qView.show.m_rect.m_nWidth,
				qView.show.m_rect.m_nHeight));
		m_ListCtrl.setShowVsRect(false);
		m_ListCtrl.setXuIndex(2);
		m_ListCtrl.setListener(this, new Integer(EVENT_LIST));
		m_ListCtrl.setHeadData(listTitle, -1);
		m_ListCtrl.setCtrlColor(-16777216, 3355443, 10066329, -16777216,
				16777214, 0);
		// setOrderNull(-1) is the same call sequence uses to reset sort states before marking one
		// column, so a rebuilt list starts with no column marked.
		m_ListCtrl.setOrderNull(-1);
		// Only a reset returns to the first page. moveUp and moveDown pass false so the page they
		// are on survives the rebuild.
		if (reset)
			startIndex = 0;
		m_ListCtrl.setShow(true);
		qView.setShow(m_ListCtrl);
		qView.setShow(true);
		gView.setShow(qView);
	}

	private void initGuiPopMenu() {
	}

	/**
	 * Copies whatever arrow images AppInfo holds at call time into this view's fields.
	 */
	private void arrowImage() {
		m_ImgArrowDown = AppInfo.down;
		m_ImgArrowUp = AppInfo.up;
	}

	/**
	 * 函数作用:将从F6返回的F6数据传入指数容器 返回值:void
	 */
	public void setData(F6Data data) {
		// Null input is ignored and the current rows stay. Otherwise the data becomes m_F6Data, is
		// sorted in place by the chosen column, and one page of rows starting at startIndex is
		// written into the list.
		if (data != null) {
			m_F6Data = data;
			// Sorting runs before rows are written and reorders m_F6Data.m_Price itself, so row
			// positions, startIndex arithmetic and later clicks all refer to the sorted order, not
			// to the order of zVector.
			sequence(selColIndex);
			nLen = m_F6Data.m_Price.length;
			// markType is reallocated to one byte per quote and then filled with the market byte
			// of each row written below.
			markType = new byte[nLen];
			m_ListCtrl.setShow(true);
			qView.setShow(m_ListCtrl);
			qView.setShow(true);
			gView.setShow(qView);
			if (gView != null && gView.popMenu != null
					&& !gView.popMenu.isShow()) {
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
			}
			// The horizontal start column and the selected row are captured before the rows are
			// deleted and restored afterwards, so a refresh keeps the scroll position and the
			// selection.
			int colIndex = m_ListCtrl.getStartCol();
			int index = m_ListCtrl.getSelectRowIndex();
			m_ListCtrl.deleteAllItem();
			int nSLen = m_ListCtrl.getItemCount();
			int i = 0;
			// Rows run from startIndex up to one page (getShowMaxRow) or the end of the data,
			// whichever comes first. With 25 quotes, 8 rows per page and startIndex 24, only one
			// row is written. Each addData column number matches the header position in listTitle,
			// ending with the code in column 19.
			for (i = startIndex; i < startIndex + m_ListCtrl.getShowMaxRow()
					&& i < nLen; i++) {
				m_ListCtrl.addData(0, m_F6Data.m_Price[i].m_codeInfo.m_sName,
						-256);// 股票名称
				m_ListCtrl.addData(1, MathTools.longToString(
						m_F6Data.m_Price[i].m_nCur,
						m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nCur,
								m_F6Data.m_Price[i].m_nPreCls));// 当前价格
				String str = MathTools.GetRisePer(m_F6Data.m_Price[i].m_nCur,
						m_F6Data.m_Price[i].m_nPreCls);
				m_ListCtrl.addData(2, str, ColorTools.getUpDownColor(
						m_F6Data.m_Price[i].m_nCur,
						m_F6Data.m_Price[i].m_nPreCls));// 幅度
				// Amount and volume go through the local longToString, which switches to 万 or 亿
				// units for large numbers.
				str = longToString(m_F6Data.m_Price[i].m_nSum);
				m_ListCtrl.addData(3, str, 16777214);// 总金额
				// The change column shows current minus previous close, but 0 when the current
				// price is 0 or below, so an item with no current price does not show a loss equal
				// to its whole previous close.
				str = MathTools.longToString((m_F6Data.m_Price[i].m_nCur > 0 ? (m_F6Data.m_Price[i].m_nCur - m_F6Data.m_Price[i].m_nPreCls) : 0), m_F6Data.m_Price[i].m_codeInfo.m_bDecimal);
				m_ListCtrl.addData(4, str, ColorTools.getUpDownColor(
						m_F6Data.m_Price[i].m_nCur,
						m_F6Data.m_Price[i].m_nPreCls));// 涨跌额
				str = longToString(m_F6Data.m_Price[i].m_nVol);
				m_ListCtrl.addData(5, str, 16777214);// 成交量(手)
				// The open price is divided by 10000 in MathFP fixed point and printed with the
				// item's decimal count, unlike the other prices, which go through
				// MathTools.longToString.
				str = MathFP.toString(MathFP.div(MathFP.toFP(
						m_F6Data.m_Price[i].m_nOpen), MathFP.toFP(10000L)),
						m_F6Data.m_Price[i].m_codeInfo.m_bDecimal);
				m_ListCtrl.addData(6, str, ColorTools.getUpDownColor(
						m_F6Data.m_Price[i].m_nOpen,
						m_F6Data.m_Price[i].m_nPreCls));// 开盘
				m_ListCtrl.addData(7, ""
						+ MathTools.longToString(
								m_F6Data.m_Price[i].m_nPreCls,
								m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
						16777214);// 昨收
				m_ListCtrl.addData(8, "" + m_F6Data.m_Price[i].m_nCurVol,
						16777214);// 现手
				m_ListCtrl.addData(9, ""
						+ MathTools.longToString(m_F6Data.m_Price[i].m_nHigh,
								m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nHigh,
								m_F6Data.m_Price[i].m_nPreCls));// 最高
				m_ListCtrl.addData(10, ""
						+ MathTools.longToString(m_F6Data.m_Price[i].m_nLow,
								m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nLow,
								m_F6Data.m_Price[i].m_nPreCls));// 最低
				m_ListCtrl.addData(11, MathTools.longToString(
						m_F6Data.m_Price[i].m_nAsk,
						m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nAsk,
								m_F6Data.m_Price[i].m_nPreCls));// 买一
				m_ListCtrl.addData(12, MathTools.longToString(
						m_F6Data.m_Price[i].m_nBid,
						m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
						ColorTools.getUpDownColor(m_F6Data.m_Price[i].m_nBid,
								m_F6Data.m_Price[i].m_nPreCls));// 卖一
				m_ListCtrl
						.addData(
								13,
								new StringBuilder(
										String
												.valueOf(
														MathTools
																.longToString(
																		m_F6Data.m_Price[i].m_nExecutePrice,
																		m_F6Data.m_Price[i].m_codeInfo.m_bDecimal)))
										.toString(),
								16777214);// 市盈率
				// Turnover, speed and order ratio are each divided by 100 and get a % sign. The
				// order ratio is coloured against 0 rather than against the previous close.
				m_ListCtrl
						.addData(
								14,
								new StringBuilder(
										String
												.valueOf(
														MathFP
																.toString(
																		MathFP
																				.div(
																						MathFP
																								.toFP(m_F6Data.m_Price[i].m_nSwap),
																						MathFP
																								.toFP((long) 100)),
																		m_F6Data.m_Price[i].m_codeInfo.m_bDecimal)))
										.append("%").toString(),
								16777214);// 换手率
				// Amplitude is built by MathTools.GetFlex from the day's range (high minus low)
				// and the previous close.
				str = MathTools.GetFlex(m_F6Data.m_Price[i].m_nHigh
						- m_F6Data.m_Price[i].m_nLow,
						m_F6Data.m_Price[i].m_nPreCls);
				m_ListCtrl.addData(15, str, 16777214);// 振幅
				m_ListCtrl
						.addData(
								16,
								new StringBuilder(
										String
												.valueOf(
														MathFP
																.toString(
																		MathFP
																				.div(
																						MathFP
																								.toFP(m_F6Data.m_Price[i].m_nVelo),
																						MathFP
																								.toFP((long) 100)),
																		m_F6Data.m_Price[i].m_codeInfo.m_bDecimal)))
										.append("%").toString(),
								16777214);// 涨速
				m_ListCtrl.addData(17, MathTools.longToString(
						m_F6Data.m_Price[i].m_nVolRate,
						m_F6Data.m_Price[i].m_codeInfo.m_bDecimal),
						16777214);// 量比
				m_ListCtrl
						.addData(
								18,
								new StringBuilder(
										String
												.valueOf(
														MathFP
																.toString(
																		MathFP
																				.div(
																						MathFP
																								.toFP(m_F6Data.m_Price[i].m_nWeibi),
																						MathFP
																								.toFP((long) 100)),
																		m_F6Data.m_Price[i].m_codeInfo.m_bDecimal)))
										.append("%").toString(),
								ColorTools.getUpDownColor(
										m_F6Data.m_Price[i].m_nWeibi, 0));// 委比
				String code = m_F6Data.m_Price[i].m_codeInfo.m_sCode;
				m_ListCtrl.addData(19, code, 16777214);
				// markType is indexed by the absolute quote index i, not the row number, so it
				// lines up with m_F6Data.m_Price.
				markType[i] = m_F6Data.m_Price[i].m_codeInfo.m_bMarket;
			}
			if (nSLen > nLen)
				for (i = nLen; i < nSLen; i++) {
					m_ListCtrl.deleteItem(nLen);
				}
			m_ListCtrl.setStartColIndex(colIndex);
			// With no selection yet, the first row is selected as soon as any quotes exist.
			if (index < 0 && m_F6Data.m_Price.length > 0)
				index = 0;
			m_ListCtrl.setSelectIndex(index);

			m_ListCtrl.setFocus(true);
			m_ListCtrl.setIsXu(true);
		}

	}

	/**
	 * Formats a count for the amount and volume columns. From 10000 up to below 100000000 it
	 * divides by 10000 and appends 万. Above 100000000 it divides by 100000000 and appends 亿. Both
	 * use two MathFP decimals. Smaller values print as plain digits, so 56789 shows as 56789/10000
	 * to two decimals followed by 万, and 9999 stays "9999".
	 */
	private String longToString(long number) {
		String str;
		if (number >= 10000 && number < 100000000) {
			str = new StringBuilder(String.valueOf(MathFP.toString(MathFP.div(
					MathFP.toFP(number), MathFP.toFP((long) 10000)), 2)))
					.append("万").toString();
		} else if (number > 100000000) {
			str = new StringBuilder(String.valueOf(MathFP.toString(MathFP.div(
					MathFP.toFP(number), MathFP.toFP((long) 100000000)), 2)))
					.append("亿").toString();
		} else
			str = new StringBuilder(String.valueOf(number)).toString();
		return str;
	}

	/**
	 * Loads every stored item under the list record id and rebuilds zVector and alterStock from
	 * the first item through upDataStock. Any exception puts its text into the message box instead
	 * of propagating.
	 */
	private void getStockFromRms() {
		try {
			switch (nIndex) {
			case 0:
				listRmsName = 51;
				break;
			case 1:
				listRmsName = 52;
				break;
			}
			listRmsName = 51;
			upDataStock(Rms.getInstance().getItemAllVector(listRmsName), true);
		} catch (Exception e) {
			gView.msgBox.setMessage("get RMS error\r" + e.toString());
		}
	}

	/**
	 * 函数作用:由记录或给定列表更新自选股及预警数组 返回值:void
	 */
	private void upDataStock(Vector ve, boolean init) {
		// An empty or missing source empties zVector and makes alterStock a 0×4 array, so loops
		// over alterStock simply do nothing.
		if (ve == null || ve.size() <= 0) {
			zVector = new Vector();
			int[] is = { 0, 4 };
			alterStock = (String[][]) Array.newInstance(String.class, is);
			// The whole block is guarded by AppInfo.hasInitDefaultOp, and within it the market's
			// default flag must still be 0. Each default string is split on "|||" into code,
			// market, upper limit and lower limit before being saved.
			if (AppInfo.hasInitDefaultOp < 1) {// 标志第一次安装软件是否有 初始化默认数据
				if (nIndex == 0 && AppInfo.defultAStrock == 0) {
					zVector = new Vector<String>();
					// Each default record is the code, "|||", the market digit, then initAlter,
					// which appends two zero alert limits, giving four fields.
					zVector.addElement("1A0001|||1" + initAlter);// 上证指数
					zVector.addElement("399001|||2" + initAlter);// 深圳指数
					int[] is1 = new int[2];
					int size = zVector.size();
					is1[0] = size;
					is1[1] = 4;
					alterStock = (String[][]) Array.newInstance(String.class,
							is1);
					for (int i = 0; i < size; i++) {
						Vector v = StringTools.cutString(zVector
								.elementAt(i).toString(), "|||");
						alterStock[i][0] = v.elementAt(0).toString();// 股票代码
						alterStock[i][1] = v.elementAt(1).toString();// 市场代码
						alterStock[i][2] = v.elementAt(2).toString();// 上限告警条件
						alterStock[i][3] = v.elementAt(3).toString();// 下限告警条件
					}
					saveStockToRms();
				} else if (nIndex == 1 && AppInfo.defultHStrock == 0) {
					zVector = new Vector();
					zVector.addElement("HSI|||6" + initAlter);// 恒生指数
					int[] is1 = new int[2];
					int size = zVector.size();
					is1[0] = size;
					is1[1] = 4;
					alterStock = (String[][]) Array.newInstance(String.class,
							is1);
					for (int i = 0; i < size; i++) {
						Vector v = StringTools.cutString(zVector
								.elementAt(i).toString(), "|||");
						alterStock[i][0] = v.elementAt(0).toString();// 股票代码
						alterStock[i][1] = v.elementAt(1).toString();// 市场代码
						alterStock[i][2] = v.elementAt(2).toString();// 上限告警条件
						alterStock[i][3] = v.elementAt(3).toString();// 下限告警条件
					}
					saveStockToRms();
				}
				// The flag is raised even when neither market branch ran, so a later empty list
				// does not create defaults again. It is saved as a new byte array of length
				// hasInitDefaultOp under record 39.
				AppInfo.hasInitDefaultOp = 1;
				Rms.getInstance().addRecordItem(
						new byte[AppInfo.hasInitDefaultOp], (byte) 39);
			}

		} else {
			// init true means ve holds raw record-store items: the bytes of the first item form
			// one string whose records are separated by flag ("||||"). init false means ve already
			// is the record list, so zVector becomes that same Vector object.
			zVector = null;
			if (init) {
				zVector = StringTools.cutString(new String((byte[]) ve
						.elementAt(0)), flag);
				// If the stored string yields no list, zVector becomes empty and alterStock keeps
				// its previous contents.
				if (zVector == null) {
					zVector = new Vector();
					return;
				}
			} else
				zVector = ve;
			// alterStock is rebuilt from scratch with one row per record. Each record must split
			// into at least four parts, or elementAt throws.
			int[] is = { zVector.size(), 4 };
			alterStock = null;
			alterStock = (String[][]) Array.newInstance(String.class, is);
			for (int i = 0; i < zVector.size(); i++) {
				Vector v = StringTools.cutString(zVector.elementAt(i)
						.toString(), "|||");
				alterStock[i][0] = v.elementAt(0).toString();// 股票代码
				alterStock[i][1] = v.elementAt(1).toString();// 市场代码
				alterStock[i][2] = v.elementAt(2).toString();// 上限告警条件
				alterStock[i][3] = v.elementAt(3).toString();// 下限告警条件
			}
		}
	}

	/**
	 * Writes zVector as one joined string under listRmsName and sets AppInfo.defultAStrock to 1.
	 */
	private void saveStockToRms() {
		AppInfo.defultAStrock = 1;
		Rms.getInstance().addRecordItem(RmsVector(),
				(byte) listRmsName);
	}

	/**
	 * Joins the records with flag between neighbours and no trailing separator, and wraps the
	 * result as the only element of a Vector. Two records A and B give "A||||B".
	 */
	private Vector RmsVector() {
		String zStock = "";
		Vector vector = new Vector(1);
		int size = zVector.size();
		for (int i = 0; i < size; i++) {
			if (i == (size - 1)) {
				zStock = new StringBuilder(String.valueOf(zStock)).append(
						zVector.elementAt(i).toString()).toString();
			} else
				zStock = new StringBuilder(String.valueOf(zStock)).append(
						zVector.elementAt(i).toString()).append(flag)
						.toString();
		}
		vector.addElement(zStock);
		return vector;
	}

	/**
	 * Deletes the stored list, marks the current market's default flag as 1 and saves both flags
	 * to record 56, so the emptied list is not refilled with defaults. The view also returns to
	 * the first page.
	 */
	private void clearStrock() {
		Rms.getInstance().delRecordItem((byte) listRmsName);
		if (nIndex == 0)
			AppInfo.defultAStrock = 1;
		else
			AppInfo.defultHStrock = 1;
		startIndex = 0;
		saveDefualt();
	}

	/**
	 * index is the stored position of the record whose code is shown in the selected row. An empty
	 * input stores "0" for that limit. The record is replaced by inserting the new text at index
	 * and then removing the old one, which has moved to index + 1.
	 */
	public void setAlter(String up, String down) {
		String selcode = m_ListCtrl.getColumnText(
				m_ListCtrl.getSelectRowIndex(), listTitle.length - 1);
		int index = -1;
		// Only the first record whose code matches is changed. A code that is not in alterStock
		// leaves everything untouched.
		for (int i = 0; i < alterStock.length; i++)
			if (alterStock[i][0].equals(selcode)) {
				index = i;
				break;
			}
		if (index < 0)
			return;
		if (up.equals(""))
			alterStock[index][2] = "0";
		else
			alterStock[index][2] = up;
		if (down.equals(""))
			alterStock[index][3] = "0";
		else
			alterStock[index][3] = down;
		// The record is rebuilt in the same four-field order that upDataStock splits: code,
		// market, upper limit, lower limit.
		String content = new StringBuilder(
				String.valueOf(alterStock[index][0])).append("|||").append(
				alterStock[index][1]).append("|||")
				.append(alterStock[index][2]).append("|||").append(
						alterStock[index][3]).toString();
		zVector.insertElementAt(content, index);
		zVector.removeElementAt(index + 1);
		// Only zVector is persisted here; alterStock already holds the new limits, so it needs no
		// rebuild.
		saveStockToRms();
	}

	/**
	 * Packs every record into 7 bytes for the upload request: the code padded to six bytes, then
	 * one market byte. A market "6" has first char 54, which is above 48, so t becomes 6. Code
	 * "HSI" with market "6" gives H, S, I, 0, 0, 0, 6. Any exception makes the whole result null.
	 * An empty list also returns null, because b starts as null.
	 */
	public byte[] stockCodes() {
		byte[] b;
		try {
			b = null;
			for (int i = 0; i < alterStock.length; i++) {
				String name = alterStock[i][0];// 得到股票代码
				byte[] temp;
				// Codes shorter than six characters are padded by checkStock; longer ones are sent
				// as their getBytes bytes unchanged.
				if (name.length() < 6) {
					temp = checkStock(alterStock[i][0]);// 补齐股票代码
				} else
					temp = alterStock[i][0].getBytes();
				String market = alterStock[i][1];// 得到市场编号String格式
				byte[] mark = StringTools.stringToBytes(market);// 获取市场编号byte格式
				byte t;
				if (mark[0] > 48) {// '0' ---'9'在ASCII表中为48---57
					if (mark[0] - 48 == 1)
						t = 1;// A股
					else if (mark[0] - 48 == 2)
						t = 2;
					else if (mark[0] - 48 == 6)
						t = 6;// 港股
					else
						t = (byte) (mark[0] - 48);
				} else
					t = mark[0];
				temp = BytesTools.appendByte(temp, t);
				b = BytesTools.appendBytes(b, temp);
			}
		} catch (Exception e) {
			b = null;
		}
		return b;
	}

	/**
	 * Right-pads a code of 2 to 5 bytes with zero bytes up to six bytes. Any other length,
	 * including 1, is returned as it is. "ABCD" (4 bytes) gets two zeros.
	 */
	private byte[] checkStock(String code) {
		byte[] sCode = StringTools.stringToBytes(code);
		switch (sCode.length) {
		case 2:
			sCode = BytesTools.appendByte(BytesTools.appendByte(
					BytesTools.appendByte(BytesTools.appendByte(sCode, (byte) 0
							), (byte) 0), (byte) 0), (byte) 0);
			break;
		case 3:
			sCode = BytesTools.appendByte(BytesTools.appendByte(BytesTools
					.appendByte(sCode, (byte) 0), (byte) 0), (byte) 0);

			break;
		case 4:
			sCode = BytesTools.appendByte(BytesTools.appendByte(sCode,
					(byte) 0), (byte) 0);
			break;
		case 5:
			sCode = BytesTools.appendByte(sCode, (byte) 0);
			break;
		}
		return sCode;
	}

	/**
	 * Handles text from the code input. Two or more characters hide the box; a code already in
	 * zVector is then refused with a message, and otherwise a Min is built for the code with this
	 * view. Empty input just hides the box, and a single character reports an input error.
	 */
	public void getStock(String stockCode) {
		int length = stockCode.length();
		if (length >= 2) {
			gView.m_ChangeCode.setShow(false);
			for (int i = 0; i < zVector.size(); i++) {
				// The code is the text before the first "|" of a record, which is the code field
				// of the "code|||market|||up|||down" layout.
				int t = zVector.elementAt(i).toString().indexOf("|");
				String code = zVector.elementAt(i).toString().substring(0, t);
				if (code.equals(stockCode)) {
					gView.msgBox.setMessage("此股票已经存在!");
					return;
				}
			}
			new Min(stockCode, (byte) 0, instance);
		} else if (length == 0)
			gView.m_ChangeCode.setShow(false);
		else
			gView.msgBox.setMessage("股票代码输入错误!");
	}

	/**
	 * Adds a code to the front of the list unless it is already there, then rebuilds the screen
	 * and requests fresh quotes. It forces nIndex to 0 and reloads the stored list first, so the
	 * duplicate check runs against what is saved. An existing code only shows a notice and
	 * refreshes.
	 */
	public void updateF6Data(String sCode, byte market) {
		nIndex = 0;
		gView.title.cleanNode();
		gView.setTitle("自选股票");// 显示标题
		getStockFromRms();
		for (int i = 0; i < zVector.size(); i++) {
			int t = zVector.elementAt(i).toString().indexOf("|");
			String code = zVector.elementAt(i).toString().substring(0, t);
			if (code.equals(sCode)) {
				gView.msgBox.setMessage("已将此品种加入自选股!");
				init();
				initList(true);
				getF6Data();
				return;
			}
		}
		// The new record goes first and the old ones follow in order, so adding X to [A, B] gives
		// [X, A, B]. New entries start with zero alert limits from initAlter.
		Vector a_VectorTemp = new Vector();
		a_VectorTemp.addElement(new StringBuilder(String.valueOf(sCode))
				.append("|||").append(market).append(initAlter).toString());
		for (int i = 0; i < zVector.size(); i++)
			a_VectorTemp.addElement(zVector.elementAt(i));
		zVector = a_VectorTemp;
		saveStockToRms();
		// With init false, zVector stays a_VectorTemp, and alterStock is rebuilt from it.
		upDataStock(zVector, false);
		init();
		initList(true);
		getF6Data();
	}

	/**
	 * Reads the two per-market default flags from record 56 into AppInfo: byte 0 is the flag for
	 * nIndex 0 and byte 1 the flag for nIndex 1. With no stored item, the current AppInfo values
	 * stay.
	 */
	public static void getDefault() {
		byte[][] b = Rms.getInstance().getItemAll((byte) 56);
		if (b.length != 0) {
			AppInfo.defultAStrock = b[0][0];
			AppInfo.defultHStrock = b[0][1];
		}
	}

	/**
	 * Stores the two flags in the same byte order that getDefault reads them.
	 */
	private void saveDefualt() {
		byte[] b = { AppInfo.defultAStrock, AppInfo.defultHStrock };
		Rms.getInstance().addRecordItem(b, (byte) 56);
	}

	/**
	 * The record count as a short, written into the upload request; counts above 32767 wrap.
	 */
	public short getCodeNum() {
		return (short) zVector.size();
	}

	/**
	 * Removes the selected row and the first zVector record with the same code, read from the last
	 * list column. It then saves and reloads.
	 */
	public void delStock() {
		if (startIndex >= 0) {
			int index = m_ListCtrl.getSelectRowIndex();
			String selcode = m_ListCtrl.getColumnText(index,
					listTitle.length - 1);
			m_ListCtrl.deleteItem(index);
			for (int i = 0; i < zVector.size(); i++) {
				int t = zVector.elementAt(i).toString().indexOf("|");
				if (zVector.elementAt(i).toString()
						.substring(0, t).equals(selcode)) {
					zVector.removeElementAt(i);
					break;
				}
			}
			// 自选股被删完了
			if (zVector.size() == 0) {
				if (nIndex == 0)
					AppInfo.defultAStrock = 1;
				else
					AppInfo.defultHStrock = 1;
				saveDefualt();
				AppInfo.setPelveBexItem();
				m_ListCtrl.setOrderNull(-1);
			}
			// Saving, rebuilding alterStock, hiding the popup and refetching happen in that order,
			// so the reload in getF6Data reads the saved list.
			saveStockToRms();
			upDataStock(zVector, false);
			initPopMenu();
			getF6Data();
		}
	}

	/**
	 * Reloads the list from storage. If the list is empty it clears PelveBex's current item;
	 * otherwise it constructs a new F6 with this view and updates the title. Because it rereads
	 * storage, callers must save zVector first or their change is lost.
	 */
	private void getF6Data() {
		getStockFromRms();
		if (zVector.size() == 0) {
			PelveBex.getInstance().setPelveBexItem(null);
		} else {
			new F6(instance);
			setTitleList();
		}

	}

	/**
	 * Any record with market "6" switches the whole title to the delayed-quote notice; otherwise
	 * the title stays 自选股票.
	 */
	private void setTitleList() {
		String title = "自选股票";
		gView.title.cleanAll();
		if (alterStock != null)
			for (int j = 0; j < alterStock.length; j++)
				if (alterStock[j][1].equals("6")) {// A股为1、2
					title = "港股至少延时15分钟";
					break;
				}
		gView.setTitle(title);
	}

	/**
	 * Rebuilds the widgets and the list on the first page, then loads the records and refetches.
	 * getF6Data reads storage once more.
	 */
	public void callSelf() {
		init();
		initList(true);
		getStockFromRms();
		getF6Data();
	}

	/**
	 * Drops this screen's widgets and both sides of the title toolbar, calls
	 * AppInfo.setPelveBexItem, then hands control to the main view's callSelf.
	 */
	private void back() {
		free();
		gView.cleanTBL();
		gView.cleanTBR();
		AppInfo.setPelveBexItem();
		AppInfo.mView.callSelf();
	}

	/**
	 * Swaps the selected record with the one above it in zVector, then saves, rebuilds and
	 * refetches. index is the absolute position startIndex + row; index 0 has nothing above it.
	 * All column sort states are reset first.
	 */
	private void moveUp() {
		m_ListCtrl.setOrderNull(-1);
		int index = startIndex + m_ListCtrl.getSelectRowIndex();
		if (index >= 1) {
			String temp = zVector.elementAt(index - 1).toString();
			zVector.setElementAt(zVector.elementAt(index), index - 1);
			zVector.setElementAt(temp, index);
			saveStockToRms();
			upDataStock(zVector, false);
			initPopMenu();
			init();
			initList(false);
			getF6Data();
			// Moving the top row of a page (index a multiple of the page size) goes back one page
			// and selects its last row, where the record now sits. With 8 rows per page and
			// startIndex 8, row 0 is index 8, so startIndex becomes 0 and row 7 is selected.
			// Otherwise the selection follows the record to row index - 1 - startIndex.
			if (index % m_ListCtrl.getShowMaxRow() == 0) {
				startIndex = startIndex - m_ListCtrl.getShowMaxRow();
				cleanListCtrl();
				m_ListCtrl.setSelectIndex(m_ListCtrl.getShowMaxRow() - 1);
			} else {
				m_ListCtrl.setSelectIndex(index - 1 - startIndex);
			}
		}
	}

	/**
	 * Swaps the selected record with the next one. nLen - 1 is the last quote index from the
	 * latest setData, so the last record cannot move down.
	 */
	private void moveDown() {
		m_ListCtrl.setOrderNull(-1);
		int index = startIndex + m_ListCtrl.getSelectRowIndex();
		if (index < (nLen - 1)) {
			String temp = zVector.elementAt(index + 1).toString();
			zVector.setElementAt(zVector.elementAt(index), index + 1);
			zVector.setElementAt(temp, index);
			saveStockToRms();
			upDataStock(zVector, false);
			initPopMenu();
			initList(false);
			getF6Data();
			// When the record was on the last row of a page ((index + 1) a multiple of the page
			// size), the view advances one page. With 8 rows and index 7, the record lands at
			// index 8 and startIndex becomes 8. Otherwise the selection moves to row index + 1 -
			// startIndex.
			if (index > 0 && (index + 1) % m_ListCtrl.getShowMaxRow() == 0) {
				startIndex = startIndex + m_ListCtrl.getShowMaxRow();
				cleanListCtrl();
				m_ListCtrl.setSelectColIndex(0);
			} else {
				int tempIndex = index + 1 - startIndex;
				m_ListCtrl.setSelectIndex(tempIndex);
			}
		}
	}

	/**
	 * Advances a page only if quotes exist beyond the current page; with nLen 20 and 8 rows,
	 * startIndex goes 0, 8, 16 and then stops. The list control is replaced by a new one, refilled
	 * from the current m_F6Data, and its first row is selected.
	 */
	private void keyDown() {
		if (nLen > startIndex + m_ListCtrl.getShowMaxRow()) {
			startIndex = startIndex + m_ListCtrl.getShowMaxRow();
			cleanListCtrl();
			m_ListCtrl = new GuiListCtrl(new Rect(qView.show.m_rect.m_nLeft,
					qView.show.m_rect.m_nTop, qView.show.m_rect.m_nWidth,
					qView.show.m_rect.m_nHeight));
			m_ListCtrl.setShowVsRect(false);
			m_ListCtrl.setListener(this, new Integer(EVENT_LIST));
			m_ListCtrl.setHeadData(listTitle, -1);
			m_ListCtrl.setCtrlColor(-16777216, 3355443, 10066329,
					-16777216, 16777214, 0);
			m_ListCtrl.setOrderNull(-1);
			m_ListCtrl.setShow(true);
			qView.setShow(m_ListCtrl);
			qView.setShow(true);
			gView.setShow(qView);
			setData(m_F6Data);
			m_ListCtrl.setSelectIndex(0);
		}
	}

	/**
	 * Goes back a page only when startIndex is at least one page, so startIndex never becomes
	 * negative. The control is rebuilt the same way as in keyDown.
	 */
	private void keyUp() {
		if (startIndex >= m_ListCtrl.getShowMaxRow()) {
			startIndex = startIndex - m_ListCtrl.getShowMaxRow();
			cleanListCtrl();
			m_ListCtrl = new GuiListCtrl(new Rect(qView.show.m_rect.m_nLeft,
					qView.show.m_rect.m_nTop, qView.show.m_rect.m_nWidth,
					qView.show.m_rect.m_nHeight));
			m_ListCtrl.setShowVsRect(false);
			m_ListCtrl.setListener(this, new Integer(EVENT_LIST));
			m_ListCtrl.setHeadData(listTitle, -1);
			m_ListCtrl.setCtrlColor(-16777216, 3355443, 10066329,
					-16777216, 16777214, 0);
			m_ListCtrl.setOrderNull(-1);
			m_ListCtrl.setShow(true);
			qView.setShow(m_ListCtrl);
			qView.setShow(true);
			gView.setShow(qView);
			setData(m_F6Data);
			m_ListCtrl.setSelectIndex(0);
		}
	}

	/**
	 * Empties the rows but keeps the control and its settings.
	 */
	private void cleanListCtrl() {
		if (m_ListCtrl != null) {
			m_ListCtrl.deleteAllItem();
		}
	}

	/**
	 * Finds the code column by its 股票代码 header rather than by a fixed position, and reads it from
	 * the selected visible row.
	 */
	private String getCurStockCode() {
		int rowIndex = m_ListCtrl.getSelectRowIndex();
		int colIndex = m_ListCtrl.getColumnIndex("股票代码");
		String code = m_ListCtrl.getColumnText(rowIndex, colIndex);
		return code;
	}

	/**
	 * Allows trading only when quotes are loaded, the list has rows and a record is selected.
	 * index < startIndex happens only for a negative row index, meaning no selection, which shows
	 * a prompt. Items whose code info type is 1 are refused with a message.
	 */
	private boolean canSellBuy() {
		boolean z = false;
		if (m_F6Data != null && m_ListCtrl != null
				&& m_ListCtrl.getItemCount() > 0) {
			int index = startIndex + m_ListCtrl.getSelectRowIndex();
			if (index < startIndex) {
				AppInfo.mView.gView.msgBox.setMessage("请先选中品种");
				AppInfo.mView.gView.msgBox.setShow(true);
			} else if (m_ListCtrl.isSelRecord(index - startIndex)) {
				// index is absolute, so m_F6Data.m_Price[index] is the same sorted quote that the
				// row shows.
				byte type = m_F6Data.m_Price[index].m_codeInfo.m_bType;
				if (type == 1) {
					AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖");
					AppInfo.mView.gView.msgBox.setShow(true);
				} else
					z = true;
			}
		}
		return z;
	}

	/** 选择排序方式 */
	private void setOrderIndex(int index) {
		m_ListCtrl.setOrderType(index);
		initPopMenu();
		m_ListCtrl.setSelectColIndex(index);
		setData(m_F6Data);
	}

	/** 初始化菜单,使其隐藏 */
	private void initPopMenu() {
		if (item2 != null)
			item2.setItem("返回");
		if (gView != null && gView.popMenu != null) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
	}

	/**
	 * 函数作用:根据所选项的不同对列表中项的排序 返回值:void
	 */
	private void sequence(int index) {
		PriceData temp = null;
		if (index == -1 || m_F6Data == null)
			return;
		m_ListCtrl.setSelectColIndex(index);
		// Once a sortable header has been touched (isUsed), the quote toolbar is rebuilt with only
		// add, delete, page up and page down, without the move buttons, unless the selected column
		// header is 股票名称.
		if (isUsed
				&& !m_ListCtrl.getHeadStr(m_ListCtrl.getSelectColIndex())
						.equals("股票名称")) {
			qView.tBar.cleanLeftAndRight();
			qView.setTBL(addItem);
			qView.setTBL(delItem);
			qView.setTBL(arrowUP);
			qView.setTBL(arrowDown);
		}
		switch (index) {
		case 1:// 现价
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						// The first sort on a column in state -1 resets all sort states and sets
						// this column to 0, so it is sorted descending and later passes see 0.
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						// Descending example on current prices [3, 7, 5]: i=0 swaps with j=1,
						// giving [7, 3, 5]; then i=1 swaps with j=2, giving [7, 5, 3].
						if (m_F6Data.m_Price[i].m_nCur < m_F6Data.m_Price[j].m_nCur) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nCur > m_F6Data.m_Price[j].m_nCur) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 2:// 幅度
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					// Change-percent sorting compares MathTools.stringToLong of each item's
					// current price and previous close, computed again for both sides on every
					// pair.
					long temp1 = MathTools.stringToLong(
							m_F6Data.m_Price[i].m_nCur,
							m_F6Data.m_Price[i].m_nPreCls);
					long temp2 = MathTools.stringToLong(
							m_F6Data.m_Price[j].m_nCur,
							m_F6Data.m_Price[j].m_nPreCls);
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (temp1 < temp2) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (temp1 > temp2) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
				}
			break;
		case 3:// 总金额
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nSum < m_F6Data.m_Price[j].m_nSum) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nSum > m_F6Data.m_Price[j].m_nSum) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 4:// 涨跌额
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					// The change-amount key is current minus previous close, without the zero rule
					// that setData applies for display.
					long temp1 = m_F6Data.m_Price[i].m_nCur
							- m_F6Data.m_Price[i].m_nPreCls;
					long temp2 = m_F6Data.m_Price[j].m_nCur
							- m_F6Data.m_Price[j].m_nPreCls;
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (temp1 < temp2) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (temp1 > temp2) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
				}
			break;
		case 5:// 成交量
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nVol < m_F6Data.m_Price[j].m_nVol) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nVol > m_F6Data.m_Price[j].m_nVol) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 6:// 今开
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nOpen < m_F6Data.m_Price[j].m_nOpen) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nOpen > m_F6Data.m_Price[j].m_nOpen) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 7:// 昨收
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nPreCls < m_F6Data.m_Price[j].m_nPreCls) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nPreCls > m_F6Data.m_Price[j].m_nPreCls) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 8:// 现手
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nCurVol < m_F6Data.m_Price[j].m_nCurVol) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nCurVol > m_F6Data.m_Price[j].m_nCurVol) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 9:// 最高
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nHigh < m_F6Data.m_Price[j].m_nHigh) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nHigh > m_F6Data.m_Price[j].m_nHigh) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 10:// 最低
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nLow < m_F6Data.m_Price[j].m_nLow) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nLow > m_F6Data.m_Price[j].m_nLow) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 11:// 买一
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nAsk < m_F6Data.m_Price[j].m_nAsk) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nAsk > m_F6Data.m_Price[j].m_nAsk) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 12:// 卖一
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nBid < m_F6Data.m_Price[j].m_nBid) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nBid > m_F6Data.m_Price[j].m_nBid) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 13:// 市盈率
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nExecutePrice < m_F6Data.m_Price[j].m_nExecutePrice) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nExecutePrice > m_F6Data.m_Price[j].m_nExecutePrice) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 14:// 换手率
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nSwap < m_F6Data.m_Price[j].m_nSwap) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nSwap > m_F6Data.m_Price[j].m_nSwap) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 15:// 振幅
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					// Amplitude keys come from MathTools.longs1 of the day's range and the
					// previous close.
					long temp1 = MathTools.longs1(m_F6Data.m_Price[i].m_nHigh
							- m_F6Data.m_Price[i].m_nLow,
							m_F6Data.m_Price[i].m_nPreCls);
					long temp2 = MathTools.longs1(m_F6Data.m_Price[j].m_nHigh
							- m_F6Data.m_Price[j].m_nLow,
							m_F6Data.m_Price[j].m_nPreCls);
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (temp1 < temp2) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (temp1 > temp2) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
				}
			break;
		case 16:// 涨速
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nVelo < m_F6Data.m_Price[j].m_nVelo) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nVelo > m_F6Data.m_Price[j].m_nVelo) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 17:// 量比
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nVolRate < m_F6Data.m_Price[j].m_nVolRate) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nVolRate > m_F6Data.m_Price[j].m_nVolRate) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		case 18:// 委比
			for (int i = 0; i < m_F6Data.m_nLen; i++)
				for (int j = i + 1; j < m_F6Data.m_nLen; j++)
					if (m_ListCtrl.getOrderType(index) == 0
							|| m_ListCtrl.getOrderType(index) == -1) {
						if (m_ListCtrl.getOrderType(index) == -1) {
							m_ListCtrl.setOrderNull(-1);
							m_ListCtrl.setOrderType(index, 0);
						}
						if (m_F6Data.m_Price[i].m_nWeibi < m_F6Data.m_Price[j].m_nWeibi) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					} else if (m_ListCtrl.getOrderType(index) == 1) {
						if (m_F6Data.m_Price[i].m_nWeibi > m_F6Data.m_Price[j].m_nWeibi) {
							temp = m_F6Data.m_Price[j];
							m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
							m_F6Data.m_Price[i] = temp;
						}
					}
			break;
		}
	}

	/**
	 * Painting is forwarded entirely to gView, which holds the list, toolbars, popups and message
	 * boxes.
	 */
	@Override
	public void paint(Graphics g) {
		gView.paint(g);
	}

	/** 键盘按下事件 */
	@Override
	public boolean onKeyDown(short key) {
		return gView.onKeyDown(key);
	}

	/** 屏幕点击事件 */
	@Override
	public boolean onPenDown(short x, short y) {
		// Pen events reach gView only inside its rectangle; outside it they report false without
		// being handled.
		return gView.isInRect(x, y) && gView.onPenDown(x, y);
	}

	/** 屏幕移动事件 */
	@Override
	public boolean onPenMove(short x, short y) {
		return gView.isInRect(x, y) && gView.onPenMove(x, y);
	}

	/*** 向服务器发送保存 更新 请求 */
	public void postUserSel(byte[] bSend) {
		// Starts a request to AppInfo.m_sUserSelAccess with the packed body and passes this view
		// as the receiver. The gateway flag follows AppInfo.m_bGprsMode == 1. Any Throwable is
		// swallowed, so a failed start shows nothing. sendType must be set before this call, since
		// receiveData parses the reply by it.
		try {
			startIndex = 0;
			boolean autoUpdate = false;
			// 用户自选股功能保存 功能
			String url = AppInfo.m_sUserSelAccess;
			// 建立与服务器的链接
			PelveBexItem item = new PelveBexItem(instance, url, bSend, autoUpdate);
			if (AppInfo.m_bGprsMode == 1)
				PelveBex.getInstance().setWapGateway(true);
			else
				PelveBex.getInstance().setWapGateway(false);
			PelveBex.getInstance().setPelveBexItem(item);
		} catch (Throwable e) {
		}
	}

	/**
	 * 函数作用:按返回的类型来确定接收到的数据是提示信息还是数据 返回值:void
	 */
	@Override
	public void receiveData(byte[] bData) {
		// For a save reply, byte 1 is the message length and the UTF-8 message starts at byte 2. A
		// load reply whose byte 0 is 1 carries the list; any other load reply is a message in the
		// save layout.
		String message;
		int length;
		int flag = bData[0];
		if (sendType == SENDTYPE_SAVE) {
			length = bData[1];
			message = "";
			try {
				message = new String(BytesTools.subBytes(bData, 2, length),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			gView.msgBox.setMessage(message); // 提示框的内容设置
			gView.msgBox.setShow(true);
		} else if (sendType == SENDTYPE_LOAD) {
			// 第一个字节为1表示返回了自选股列表
			if (flag == 1) {
				// List layout: bytes 1-2 hold a short record count, then 7 bytes per record, six
				// code bytes and one market byte. Each record becomes "code|||market|||0|||0", so
				// downloaded entries carry zero alert limits. A count of 2 needs 3 + 14 bytes.
				short length2 = BytesTools.bytesToShort(BytesTools.subBytes(
						bData, 1, 2));
				byte[] data = BytesTools.subBytes(bData, 3, bData.length - 3);
				// The current list is replaced, not merged.
				zVector.removeAllElements();
				for (int i = 0; i < length2; i++) {
					byte[] temp = BytesTools.subBytes(data, 0, 7);
					data = BytesTools.subBytes(data, 7, data.length - 7);
					String record;
					try {
						record = new StringBuilder(String.valueOf(new String(
								BytesTools.subBytes(temp, 0, 6), "UTF-8")))
								.append("|||").append(temp[6]).append(
										"|||0|||0").toString();
						zVector.addElement(record);
					} catch (UnsupportedEncodingException e) {
					}
				}
				// The new list is saved before setView, because setView reloads the list from
				// storage; without this write the downloaded list would not be shown.
				Rms.getInstance().addRecordItem(RmsVector(),
						(byte) listRmsName);
				instance.setView(quoteView, gView, instance.nIndex);
				gView.msgBox.setMessage("下载成功");
				gView.msgBox.setShow(true);
				return;
			}
			// bData[1] is a signed byte, so a length above 127 reads as negative.
			length = bData[1];
			message = "";
			try {
				message = new String(BytesTools.subBytes(bData, 2, length),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			gView.msgBox.setMessage(message); // 提示框的内容设置
			gView.msgBox.setShow(true);
		}
	}

	/** 超时事件: 当此命令发送后服务返回超时时处理 */
	@Override
	public void timeOut() {
		// Time-out, cancel and error all show this same network-settings message.
		gView.msgBox.setMessage("网络连接失败：请到个性设置中进行网络设置。点击确定进入网络设置");
		gView.msgBox.setShow(true);
	}

	/** 取消事件 :当此命令发送后服务返回取消时处理 */
	@Override
	public void cancel() {
		gView.msgBox.setMessage("网络连接失败：请到个性设置中进行网络设置。点击确定进入网络设置");
		gView.msgBox.setShow(true);
	}

	/** 错误事件 当此命令发送后服务返回错误时处理 */
	@Override
	public void error() {
		gView.msgBox.setMessage("网络连接失败：请到个性设置中进行网络设置。点击确定进入网络设置");
		gView.msgBox.setShow(true);
	}

	/** 事件回调函数 */
	@Override
	public void onCallBack(Object obj) {
		// Dispatches every toolbar, menu, list and dialog tag. A null tag is ignored, and a tag
		// with no case has no effect.
		if (obj == null)
			return;
		switch (((Integer) obj).intValue()) {
		/** 添加股票按钮 */
		case EVENT_ADD:
			// Opens the cleared code input box, bound to this view, after resetting sort states
			// and hiding the popup.
			m_ListCtrl.setOrderNull(-1);
			initPopMenu();
			// 可视
			gView.m_ChangeCode.set(false);
			gView.m_ChangeCode.cleanInput();
			gView.m_ChangeCode.setView(instance);
			gView.m_ChangeCode.setShow(true);
			break;
		case EVENT_LIST:
		{
			try {
				// ifFire marks a select action. A header touch on any column other than code or
				// name stores that column as selColIndex and redraws, which sorts by it; touching
				// code or name only resets the sort states.
				if (m_ListCtrl.ifFire) {
					m_ListCtrl.ifFire = false;
					if (m_F6Data != null) {
						if (m_ListCtrl.ifTouchTitle) {
							if (!m_ListCtrl.getHeadStr(
									m_ListCtrl.getSelectColIndex()).equals(
									"股票代码")
									&& !m_ListCtrl.getHeadStr(
											m_ListCtrl.getSelectColIndex())
											.equals("股票名称")) {
								isUsed = true;
								m_ListCtrl.ifTouchTitle = false;
								selColIndex = m_ListCtrl.getSelectColIndex();
								setData(m_F6Data);
							} else
								m_ListCtrl.setOrderNull(-1);
						} else {
							// A row selection opens the single-stock view for
							// m_F6Data.m_Price[startIndex + row], creating the shared
							// AppInfo.idView at this view's rectangle on first use.
							int index = startIndex
									+ m_ListCtrl.getSelectRowIndex();
							if (index >= 0) {
								if (AppInfo.idView == null)
									AppInfo.idView = new IndividualView(
											m_rect.m_nLeft, m_rect.m_nTop,
											m_rect.m_nWidth, m_rect.m_nHeight);
								AppInfo.idView.setView(instance, gView);
								AppInfo.idView.set();
								// 进入个股界面
								AppInfo.idView
										.setStockCode(
												m_F6Data.m_Price[index].m_codeInfo.m_sName,
												m_F6Data.m_Price[index].m_codeInfo.m_sCode,
												m_F6Data.m_Price[index].m_codeInfo.m_bMarket,
												0);
							}
						}
					}
				} else if (m_ListCtrl.ifTop) {
					// 上翻页
					m_ListCtrl.ifTop = false;
					// The top edge turns back a page and the bottom edge forward; each flag is
					// cleared so its edge event is handled once. The page-up and page-down flags
					// are only cleared.
					keyUp();
				} else if (m_ListCtrl.ifBottom) {
					// 下翻页
					keyDown();
					m_ListCtrl.ifBottom = false;
				} else if (m_ListCtrl.ifPageUp) {
					m_ListCtrl.ifPageUp = false;
				} else if (m_ListCtrl.ifPageDown) {
					m_ListCtrl.ifPageDown = false;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
			break;
		/** 删除股票按钮 */
		case EVENT_DELETE:
			// Asks for confirmation through the main view's info box, showing the name (column 0)
			// and code (column 19) of the selected row; the removal is not done in this case.
			if (m_ListCtrl.isSelRecord(m_ListCtrl.getSelectRowIndex())
					&& m_F6Data != null && m_ListCtrl != null
					&& m_ListCtrl.getItemCount() >= 1) {
				int index = m_ListCtrl.getSelectRowIndex();
				AppInfo.mView.gView.infoBox.setView(instance);
				AppInfo.mView.gView.infoBox
						.setMessage("是否删除 "
								+ m_ListCtrl.getColumnText(index, 0)
								+ "  "
								+ m_ListCtrl.getColumnText(index, 19));
			}
			break;
		/** 向上翻页按钮 */
		case EVENT_PRE_PAGE:
			keyUp();
			break;
		case EVENT_MOVE_UP:
			if (m_ListCtrl.isSelRecord(m_ListCtrl.getSelectRowIndex())) {
				// Move buttons act only on a selected row whose code cell is non-empty.
				int a, index = m_ListCtrl.getSelectRowIndex();
				a = m_ListCtrl.getColumnIndex("股票代码");
				if (m_ListCtrl.getColumnText(index, a) != null
						&& !m_ListCtrl.getColumnText(index, a).equals(""))
					moveUp();
			}
			break;
		case EVENT_MOVE_DOWN:
			if (m_ListCtrl.isSelRecord(m_ListCtrl.getSelectRowIndex())) {
				int a, index = m_ListCtrl.getSelectRowIndex();
				a = m_ListCtrl.getColumnIndex("股票代码");
				if (m_ListCtrl.getColumnText(index, a) != null
						&& !m_ListCtrl.getColumnText(index, a).equals(""))
					moveDown();
			}
			break;
		/** 向下翻页按钮 */
		case EVENT_NEXT_PAGE:
			keyDown();
			break;
		/** 中部菜单 */
		case EVENT_MENU:
			// Opening the menu relabels the right button 取消, which EVENT_BACk checks so that it
			// closes the menu instead of leaving.
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			break;
		/** 返回按钮 */
		case EVENT_BACk:
			// Reads the right toolbar label rather than a stored state, so this branch depends on
			// the labels set by EVENT_MENU and initPopMenu.
			if (gView.tBar.getRight(0).equals("返回"))
				back();
			else
				// 当点击的是取消 则透穿到这里
				initPopMenu();
			break;

		/** 菜单添加股票按钮 */
		case EVENT_MENU_ADD:
			gView.m_ChangeCode.cleanInput();
			gView.m_ChangeCode.setView(instance);
			gView.m_ChangeCode.setShow(true);
			initPopMenu();
			break;
		/** 菜单删除股票按钮 */
		case EVENT_MENU_DELETE:
			if (m_ListCtrl.isSelRecord(m_ListCtrl.getSelectRowIndex())
					&& m_F6Data != null && m_ListCtrl != null
					&& m_ListCtrl.getItemCount() >= 1) {
				int index = m_ListCtrl.getSelectRowIndex();
				AppInfo.mView.gView.infoBox.setView(instance);
				AppInfo.mView.gView.infoBox
						.setMessage("是否删除 "
								+ m_ListCtrl.getColumnText(index, 0)
								+ "  "
								+ m_ListCtrl.getColumnText(index, 19));
				initPopMenu();
			}
			break;
		/** 菜单清空自选股按钮 */
		case EVENT_MENU_CLEAR:
			// The clear-all dialog reuses gOrderBox while it is non-null. 确定 sends EVENT_CLAER_ALL
			// and 取消 sends EVENT_CANCEL; both set the box back to null.
			if (gOrderBox == null) {
				gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft + 30,
						gView.show.m_rect.m_nTop + 30,
						gView.show.m_rect.m_nWidth - 60,
						(gView.show.m_rect.m_nHeight * 3) / 4);
			}
			gOrderBox.setTextBgColor(16777214);
			gOrderBox.setTextRectColor(-16777216);
			gOrderBox.drawRect(true, -16777216);
			gOrderBox.setTitle("提示");
			gOrderBox.setMessage("是否删除全部？");
			gOrderBox.addCommand("确定", 16, instance, new Integer(
					EVENT_CLAER_ALL));
			gOrderBox.addCommand("取消", 17, instance, new Integer(
					EVENT_CANCEL));
			gView.show.appendSP(gOrderBox);
			gOrderBox.setShow(true);
			initPopMenu();
			break;
		/** 预警按钮 */
		case EVENT_MENU_ALERT:
			// The alert entry only sets the main view's ifTradeView flag, and only when quotes are
			// loaded.
			if (m_F6Data != null) {
				AppInfo.mView.ifTradeView = true;
				initPopMenu();
			}
			break;
		/** 上传按钮 */
		case EVENT_MENU_UPLOAD:
			initPopMenu();
			// The upload and download dialogs are sized from the display area: inset by gapX on
			// each side, half its height, with the top at a quarter of top plus height. For top
			// 40, height 400 and width 240, that gives top 110, width 220 and height 200.
			if (gOrderBox == null) {
				gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft + gapX,
						(gView.show.m_rect.m_nTop + gView.show.m_rect.m_nHeight) >> 2,
						gView.show.m_rect.m_nWidth - (gapX << 1),
						(gView.show.m_rect.m_nHeight) >> 1);
			}
			gOrderBox.setTextBgColor(16777214);
			gOrderBox.setTextRectColor(-16777216);
			gOrderBox.drawRect(true, -16777216);
			gOrderBox.setTitle("提示");
			gOrderBox.setMessage(msgs[0]);
			gOrderBox.addCommand("确定", 16, instance, new Integer(
					EVENT_UPLOAD));
			gOrderBox.addCommand("取消", 17, instance, new Integer(
					EVENT_CANCEL));
			gView.show.appendSP(gOrderBox);
			gOrderBox.setShow(true);
			break;

		/** 下载按钮 */
		case EVENT_MENU_DOWNLOAD:
			initPopMenu();
			if (gOrderBox == null) {
				gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft + gapX,
						(gView.show.m_rect.m_nTop + gView.show.m_rect.m_nHeight) >> 2,
						gView.show.m_rect.m_nWidth - (gapX << 1),
						(gView.show.m_rect.m_nHeight) >> 1);
			}
			gOrderBox.setTextBgColor(16777214);
			gOrderBox.setTextRectColor(-16777216);
			gOrderBox.drawRect(true, -16777216);
			gOrderBox.setTitle("提示");
			gOrderBox.setMessage(msgs[0]);
			gOrderBox.setMessage(msgs[1]);
			gOrderBox.addCommand("确定", 16, instance, new Integer(
					EVENT_DOWNLOAD));
			gOrderBox.addCommand("取消", 17, instance, new Integer(
					EVENT_CANCEL));
			gView.show.appendSP(gOrderBox);
			gOrderBox.setShow(true);
			break;

		/** 购买按钮 */
		case EVENT_MENU_TOBUY:
			initPopMenu();
			// Buy and sell hide the popup first and pass the selected row's code on only when
			// canSellBuy allows it.
			if (canSellBuy())
				AppInfo.mView.toBuy(getCurStockCode());
			break;

		/** 出售按钮 */
		case EVENT_MENU_TOSELL:
			initPopMenu();
			if (canSellBuy())
				AppInfo.mView.toSell(getCurStockCode());
			break;

		/** 上传提示框确定事件 */
		case EVENT_UPLOAD: {
			if (gOrderBox != null) {
				gOrderBox.setShow(false);
				gOrderBox = null;
			}
			// Upload request with sendType SAVE, so the reply is read as a message. The body is
			// the phone string's bytes zero-padded to 16 (longer strings are not cut), one market
			// byte (1 for nIndex 0, 2 for 1), the ASCII text save, a 2-byte record count and 7
			// bytes per record from stockCodes. An 11-byte number with 3 records gives 16 + 1 + 4
			// + 2 + 21 = 44 bytes.
			sendType = SENDTYPE_SAVE;
			// 请求命令
			byte[] bSend = new byte[0];
			String phoneNumber = RegView.getRegPhone();
			if (phoneNumber == null || phoneNumber.trim().length() < 1) { // 没有手机号则默认给一个
				phoneNumber = "13800000000";
			}
			bSend = BytesTools.appendBytes(bSend, StringTools
					.stringToBytes(phoneNumber));
			int length = bSend.length;
			int lack = 0;
			if (length < 16) {
				lack = 16 - length;
			}
			for (int j = 0; j < lack; j++) {
				bSend = BytesTools.appendByte(bSend, (byte) 0);
			}
			byte market = 0;
			if (instance.nIndex == 0) {
				market = 1;
			} else if (instance.nIndex == 1) {
				market = 2;
			}
			bSend = BytesTools.appendByte(bSend, market);
			bSend = BytesTools.appendBytes(bSend, StringTools
					.stringToBytes("save"));
			int codeNum = instance.getCodeNum();
			byte[] num = BytesTools.shortToBytes((short) (codeNum));
			bSend = BytesTools.appendBytes(bSend, num);
			bSend = BytesTools.appendBytes(bSend, instance.stockCodes());
			instance.postUserSel(bSend);
			break;
		}

		/** 下载提示框确定事件 */
		case EVENT_DOWNLOAD: {
			if (gOrderBox != null) {
				gOrderBox.setShow(false);
				gOrderBox = null;
			}
			// Download request: the same 17-byte header followed by load and nothing else.
			// sendType LOAD makes receiveData accept a list reply.
			sendType = SENDTYPE_LOAD;
			// 请求命令
			byte[] bSend = new byte[0];
			String phoneNumber = RegView.getRegPhone();
			if (phoneNumber == null || phoneNumber.trim().length() < 1) { // 没有手机号则默认给一个
				phoneNumber = "13800000000";
			}
			bSend = BytesTools.appendBytes(bSend, StringTools
					.stringToBytes(phoneNumber));
			int length = bSend.length;
			int lack = 0;
			if (length < 16) {
				lack = 16 - length;
			}
			for (int j = 0; j < lack; j++) {
				bSend = BytesTools.appendByte(bSend, (byte) 0);
			}
			byte market = 0;
			if (instance.nIndex == 0) {
				market = 1;
			} else if (instance.nIndex == 1) {
				market = 2;
			}
			bSend = BytesTools.appendByte(bSend, market);
			bSend = BytesTools.appendBytes(bSend, StringTools
					.stringToBytes("load"));
			instance.postUserSel(bSend);
			break;
		}

		/** 清空自选股提示框确定事件 */
		case EVENT_CLAER_ALL:
			// Clear-all confirm: the rows, records and quote data are dropped, and clearStrock
			// deletes the stored list and saves the default flag. upDataStock then rebuilds
			// alterStock from the empty list; that path adds defaults only while
			// AppInfo.hasInitDefaultOp is below 1. m_F6Data is null afterwards, which the handlers
			// check.
			if (gOrderBox != null) {
				gOrderBox.setShow(false);
				gOrderBox = null;
			}
			m_ListCtrl.deleteAllItem();
			zVector.removeAllElements();
			m_F6Data = null;
			AppInfo.setPelveBexItem();
			m_ListCtrl.setOrderNull(-1);
			clearStrock();
			upDataStock(zVector, false);
			break;
		/** 提示框取消事件 */
		case EVENT_CANCEL:
			if (gOrderBox != null) {
				gOrderBox.setShow(false);
				gOrderBox = null;
			}
			break;
		/** 退出按钮 */
		case EVENT_EXIT:
			initPopMenu();
			AppInfo.mView.exitApp();
			break;
		// Rank events map through keyColIndex to list columns: RANK_1 sorts column 1 (当前价) and
		// RANK_8 sorts column 18 (委比).
		case EVENT_MENU_RANK_1:
			setOrderIndex(keyColIndex[0]);
			break;
		case EVENT_MENU_RANK_2:
			setOrderIndex(keyColIndex[1]);
			break;
		case EVENT_MENU_RANK_3:
			setOrderIndex(keyColIndex[2]);
			break;
		case EVENT_MENU_RANK_4:
			setOrderIndex(keyColIndex[3]);
			break;
		case EVENT_MENU_RANK_5:
			setOrderIndex(keyColIndex[4]);
			break;
		case EVENT_MENU_RANK_6:
			setOrderIndex(keyColIndex[5]);
			break;
		case EVENT_MENU_RANK_7:
			setOrderIndex(keyColIndex[6]);
			break;
		case EVENT_MENU_RANK_8:
			setOrderIndex(keyColIndex[7]);
			break;
		// When the main view shows this screen again, the popup is reset and the whole screen is
		// rebuilt and refetched.
		case EVENT_SHOW_SELF:
			initPopMenu();
			instance.callSelf();
			break;

		}

	}

	/**
	 * Left and right title-toolbar buttons; the label of item2 switches between 返回 and 取消.
	 */
	GuiItem item1;
	GuiItem item2;
	GuiItem addItem;
	GuiItem delItem;
	GuiItem arrowUP;
	GuiItem arrowDown;
	GuiItem moveUp;
	GuiItem moveDown;
	GuiItem alert;
	PopMenuItem menuSlot1;
	PopMenuItem menuSlot2;
	PopMenuItem menuSlot4;
	PopMenuItem menuSlot5;
	PopMenuItem menuSlot6;
	PopMenuItem menuSlot7;
	PopMenuItem menuSlot8;
	PopMenuItem clearAllMenu;// 清空自选
	PopMenuItem menuSlot9;
	PopMenuItem menuSlot10;
	PopMenuItem menuSlot11;
	PopMenuItem menuSlot12;
	PopMenuItem menuSlot13;
	PopMenuItem menuSlot14;
	PopMenuItem menuSlot15;
	PopMenuItem menuSlot16;
	PopMenuItem menuSlot17;
	PopMenuItem menuSlot18;
	PopMenuItem menuSlot19;
	PopMenuItem buyMenu;// 买入
	PopMenuItem sellMenu;// 卖出
	PopMenuItem uploadMenu;// 上传自选
	PopMenuItem downloadMenu;// 下载自选
	PopMenuItem exitMenu;
	PopMenuItem menuSlot23;
	PopMenuItem menuSlot24;
	PopMenuItem menuSlot28;
	PopMenuItem menuSlot29;
	/**
	 * Shared confirm box for clear, upload and download. It is set to null after confirm or
	 * cancel, and a non-null box is reused by the next dialog.
	 */
	GuiMsgBox gOrderBox;
	public GeneralView gView;
	int Fheight;
	/** 点击当前列时的序号 */
	private int selColIndex = 0;
	/** 列表控件的事件反馈 */
	private final int EVENT_LIST = 1048606;
	/** 添加股票时的反馈信息 */
	private final int EVENT_ADD = 1048577;
	/** 删除股票时的反馈信息 */
	private final int EVENT_DELETE = 1048578;
	/**
	 * Each EVENT_ value is a distinct integer passed as an Integer tag to listeners and matched in
	 * onCallBack's switch, so a new event needs a value not already used here.
	 */
	private final int EVENT_MOVE_UP = 1048579;
	private final int EVENT_MOVE_DOWN = 1048580;
	/** 查看下一页自选股信息的反馈 */
	private final int EVENT_NEXT_PAGE = 1048581;
	/** 查看上一页自选股信息的反馈 */
	private final int EVENT_PRE_PAGE = 1048582;
	/** 菜单点击时的反馈信息 */
	private final int EVENT_MENU = 1048583;
	/** 返回按钮点击时的反馈信息 */
	private final int EVENT_BACk = 1048584;
	/** 添加自选股菜单点击反馈 */
	private final int EVENT_MENU_ADD = 1048585;
	/** 删除自选股菜单点击反馈 */
	private final int EVENT_MENU_DELETE = 1048586;
	/** 清空自选股菜单点击反馈 */
	private final int EVENT_MENU_CLEAR = 1048587;
	/** 预警菜单点击反馈 */
	private final int EVENT_MENU_ALERT = 1048588;
	/** 上传菜单点击反馈 */
	private final int EVENT_MENU_UPLOAD = 1048589;
	/** 下载菜单点击反馈 */
	private final int EVENT_MENU_DOWNLOAD = 1048590;
	/** 买入菜单点击反馈 */
	private final int EVENT_MENU_TOBUY = 1048591;
	/** 卖出菜单点击反馈 */
	private final int EVENT_MENU_TOSELL = 1048592;
	/** 上传提示框确定 */
	private final int EVENT_UPLOAD = 1048593;
	/** 下载提示框确定 */
	private final int EVENT_DOWNLOAD = 1048594;
	/** 退出菜单点击反馈 */
	private final int EVENT_EXIT = 1048595;

	/**
	 * Rank events, resolved through keyColIndex in this order.
	 */
	private final int EVENT_MENU_RANK_1 = 1048597;
	private final int EVENT_MENU_RANK_2 = 1048598;
	private final int EVENT_MENU_RANK_3 = 1048599;
	private final int EVENT_MENU_RANK_4 = 1048600;
	private final int EVENT_MENU_RANK_5 = 1048601;
	private final int EVENT_MENU_RANK_6 = 1048602;
	private final int EVENT_MENU_RANK_7 = 1048603;
	private final int EVENT_MENU_RANK_8 = 1048604;
	/** 清空选股时的反馈信息 */
	private final int EVENT_CLAER_ALL = 1048607;
	private final int EVENT_CANCEL = 1048605;
	/** 展示自选股时的反馈信息 */
	private final int EVENT_SHOW_SELF = 1048596;
	/** 列表表头 */
	String[] listTitle = { "股票名称", "当前价", "幅度", "金额", "涨跌", "成交量",
			"开盘", "昨收", "现手", "最高", "最低", "买一", "卖一", "市盈率", "换手率", "振幅", "涨速",
			"量比", "委比", "股票代码" };

	/** 列表列所映射的数组下标 */
	int[] listColIndex = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
			13, 14, 15, 16, 17, 18, 19 };
	/** 排序关键字所映射的数组下标 */
	int[] keyColIndex = { 1, 5, 8, 13, 14, 16, 17, 18 };

	/** 自选股列表显示类 */
	public GuiListCtrl m_ListCtrl;

	/** 实例指数对象 */
	public GeneralQuoteView qView;
	/**
	 * The outer quote view saved by setView and passed back into setView after a download.
	 */
	QuoteView quoteView;
	/** 定义指数数据对象 */
	F6Data m_F6Data;
	/** 自选股代码、市场及预警上下限 */
	String[][] alterStock;
	/** 自选股记录列表 */
	Vector zVector;
	/**
	 * Absolute index in m_F6Data.m_Price of the first visible row. A row's quote is startIndex +
	 * row index, and paging moves startIndex by whole pages.
	 */
	int startIndex; // 记录启始位置的索引
	/** 定义自选股文件名称 */
	byte listRmsName;
	/** 箭头及按钮站用位置 */
	int gapX = 10;
	/** 上传、下载的确认提示 */
	String[] msgs = { "本次上传将会覆盖您原有股票,是否上传?", "本次下载将会覆盖现有股票,是否下载?" };
	/** 向下和向上箭头对应的图片对象 */
	Image m_ImgArrowDown, m_ImgArrowUp;
	IndividualView iView;
	/**
	 * Set once any sortable header has been touched and not cleared in this file; sequence then
	 * uses the reduced toolbar.
	 */
	boolean isUsed;
	/** 自选股的长度 */
	int nLen;
	/** SENDTYPE_SAVE为显示提示信息内容的sendType值（用于将接收上来的数据进行处理）SENDTYPE_LOAD为更新个人自选股时的sendType, 只有它才需要对发送类型进行确认 
	 */
	int sendType;

}
