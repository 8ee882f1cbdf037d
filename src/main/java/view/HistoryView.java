/*
 * Keeps and shows a list of the last 20 stocks the user viewed, as a sortable table with a menu
 * and back button. addHistoryStoc records each code in zVector as the string
 * "code|||market|||0|||0" next to a Boolean A-share flag, moving a repeat to the end. stockCodes
 * turns that vector into one byte block, and getF6Data starts an F6 request with this view.
 * setData fills the table from the F6Data it receives, showing the last data entry in the top row.
 * Menu and button events come back through onCallBack, which reads the selected row to open
 * details, trade, or save a favourite to Rms.
 */
package view;

import app.AppInfo;

import dataStructure.F6Data;
import dataStructure.PriceData;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.F6;

import tools.BytesTools;
import tools.ColorTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;
import tools.Rms;
import tools.StringTools;

/**
 * Table screen for browsing history; row r of the table shows data index startIndex - r, so every
 * row lookup below subtracts the selected row from startIndex.
 */
public class HistoryView extends Gui {

	/**
	 * Callback and argument fired when the right button is pressed while it reads 返回.
	 */
	private GuiCallBackListener backCommand;
	private Object inputBack;

	public GuiListCtrl m_ListCtrl;

	/**
	 * Cap on zVector; when it is full and a new code arrives, the oldest entry at position 0 is
	 * dropped.
	 */
	private final int maxNumber = 20;
	/**
	 * -1 means no sort; sequence accepts 0 to 7, each sorting by one field.
	 */
	private int orderIndex = -1; // 当前排序类型
	private int selectIndex = 0;
	private GeneralView gView;

	private String[] stockCode; // 股票代码string

	private int pageSize = 1;
	/**
	 * Indexed by data index, like stockCode; setData resizes both to the data length.
	 */
	private byte[] markType = { 1 };
	/**
	 * Header order must match the column numbers 0 to 19 used by addData in setData;
	 * getCurStockCode finds the code column by the title 股票代码.
	 */
	private String[] listTitle = { "股票名称", "当前价", "幅度", "金额", "涨跌", "成交量", "开盘",
			"昨收", "现手", "最高", "最低", "买一", "卖一", "市盈率", "换手率", "振幅", "涨速", "量比",
			"委比", "股票代码", };

	/**
	 * Rms store id for favourites: getZStock uses 0x33 for 6-character codes and 0x34 for 5- or
	 * 3-character codes, otherwise keeps the previous value.
	 */
	private byte rmsName = 0x33;
	private final int EVENT_LISTCTRL = 1; // 列表事件
	private final int EVENT_MENU = 2; // 列表菜单
	private GuiItem item1, item2;// 菜单和返回按钮

	private final int EVENT_BACK = 3; // 返回

	private final int EVENT_ADD_OPTION = 4;
	private final int EVENT_MENU_BACK = 5; // 返回首页
	private final int EVENT_MENU_EIXT = 6; // 退出
	private final int EVENT_MENU_BUY = 7; // 买入
	private final int EVENT_MENU_SELL = 8; // 卖出

	private PopMenuItem m1, m2, m3, m4, m5;

	/**
	 * Set as a side effect of hasInZVector to the position of the match.
	 */
	private int zIndex; // 操作的浏览记录索引

	private Vector zVector = new Vector();// 浏览记录存储区
	private Vector rmsZVector = new Vector();// 自选存储区

	private int Fheight = AppInfo.fontHeight + 2;
	private int nLen;// 请求所有股票条目数
	/**
	 * Data index drawn in the top row; setData sets it to nLen - 1 when initData is true.
	 */
	private int startIndex;// 起始索引

	private HistoryView instance = this;
	private F6Data m_F6Data;

	public HistoryView(int left, int top, int width, int height) {
		super(left, top, width, height);

	}

	public HistoryView(Rect rect) {
		super(rect);

	}

	// 设置界面
	public void setView(GeneralView g, int index) {
		gView = g;

		// Clears the sort so setData shows data in received order until a sort is chosen.
		orderIndex = -1;
		// 初始化list
		initList();

		// Sends no request when the history is empty.
		getF6Data();
	}

	/**
	 * 是否有浏览记录
	 * 
	 * @return
	 */
	public boolean hasHistory() {

		if (zVector == null) {
			return false;
		}
		if (zVector.size() < 1) {
			return false;
		}
		return true;
	}

	/**
	 * Example: with 20 entries and a new code, entry 0 is removed and the new one appended,
	 * keeping 20; a code already present is removed from its place and appended, so it becomes the
	 * newest. Null or blank codes are ignored.
	 */
	public void addHistoryStoc(String stockCode, byte market) {
		if (stockCode != null && stockCode.trim().length() >= 1) {
			boolean isAStock = true;
			// Only 6-character codes count as A-shares; the flag tells hasInZVector how many
			// characters to read back.
			if (stockCode.length() == 6) {
				isAStock = true;
			} else {
				isAStock = false;
			}

			boolean hasRemove = false;
			if (hasInZVector(stockCode)) {
				zVector.removeElementAt(zIndex);
			} else if (zVector.size() >= maxNumber) {
				zVector.removeElementAt(0);

			}
			if (hasRemove) {
				Vector tempZ = zVector;
				zVector.removeAllElements();
				zVector = null;
				zVector = new Vector();
				for (int j = 0; j < tempZ.size(); j++) {
					Object obj = tempZ.elementAt(j);
					if (obj != null) {
						zVector.addElement(obj);

					}
				}
			}

			// Stored as Object[2]; the last two fields are fixed zeros and come back as parts 2
			// and 3 in stockCodes.
			Object[] temp = new Object[] {
					stockCode + "|||" + String.valueOf(market)
							+ "|||0|||0", new Boolean(isAStock) };
			
			zVector.addElement(temp);
		}
	
	}

	/**
	 * Compares the leading code of each entry, cut at the first '|'. Example: "HSI|||1|||0|||0"
	 * with flag false gives substring "HSI||", cut at 3 to "HSI". Stops at the first match and
	 * records it in zIndex.
	 */
	private boolean hasInZVector(String stockCode) {
		boolean f = false;
		int size = zVector.size();
		for (int i = 0; i < size; i++) {
			Object[] objs = (Object[]) zVector.elementAt(i);
			String data = (String) objs[0];
			boolean isAStocks = ((Boolean) objs[1]).booleanValue();
			int codeLength = 1;
			if (isAStocks) {
				codeLength = 6;
			} else {
				codeLength = 5;
			}
			// Each stored string ends in the "|||market|||0|||0" suffix, so it is always longer
			// than 6 characters.
			String code = data.substring(0, codeLength);
			int index = code.indexOf("|");
			if (index > 0) {
				code = code.substring(0, index);
			}
			if (code.equals(stockCode)) {
				zIndex = i;
				f = true;
				break;
			}
		}
		return f;
	}

	/**
	 * 初始化主显示
	 */
	private void initList() {
		// Rebuilds title, toolbar and popup menu each call; the list control is created once and
		// reused, so its rows survive. Runs from setView and again from every setData.
		gView.title.cleanAll();
		gView.title.appendTitle("最近浏览");
		if (m_ListCtrl == null) {
			m_ListCtrl = new GuiListCtrl(new Rect(m_rect.m_nLeft,
					m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight));
		}
		m_ListCtrl.setListener(this, new Integer(EVENT_LISTCTRL));

		// Header is set only while the list is empty, so refreshes keep the existing header.
		if (m_ListCtrl.isNoData()) {
			m_ListCtrl.setHeadData(listTitle, -1);
		}
		m_ListCtrl.setCtrlColor(0xff000000, 0x333333, 0x999999,
				0xff000000, 0xfffffe, 0);

		gView.setShow(m_ListCtrl);

		gView.cleanTBL();

		int x = gView.tBar.m_rect.m_nLeft;
		item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("菜单");
		item1.setListener(this, new Integer(EVENT_MENU));
		gView.setTBLTop(item1);

		AppInfo.mView.setToolsBar();

		gView.cleanTBR();

		x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		gView.setTBRTop(item2);

		/*******************************************************************************************************************************************************************
		 * 初始化菜单图标
		 ******************************************************************************************************************************************************************/
		m1 = new PopMenuItem(1, 1, 1, 1);
		m1.create((byte) 0, (byte) 1, "返回首页", false);
		m1.setlistener(this, new Integer(EVENT_MENU_BACK));

		m2 = new PopMenuItem(1, 1, 1, 1);
		m2.create((byte) 0, (byte) 1, "加入自选", false);
		m2.setlistener(this, new Integer(EVENT_ADD_OPTION));

		m3 = new PopMenuItem(1, 1, 1, 1);
		m3.create((byte) 0, (byte) 1, "买入股票", false);
		m3.setlistener(this, new Integer(EVENT_MENU_BUY));

		m4 = new PopMenuItem(1, 1, 1, 1);
		m4.create((byte) 0, (byte) 1, "卖出股票", false);
		m4.setlistener(this, new Integer(EVENT_MENU_SELL));

		m5 = new PopMenuItem(1, 1, 1, 1);
		m5.create((byte) 0, (byte) 1, "退出系统", false);
		m5.setlistener(this, new Integer(EVENT_MENU_EIXT));

		// Cleared before the five items are added, since initList runs repeatedly.
		gView.cleanPM();

		gView.setPM(m1);
		gView.setPM(m2);
		gView.setPM(m3);
		gView.setPM(m4);
		gView.setPM(m5);

	}

	public void setBackCommand(GuiCallBackListener gCallBack, Object back) {
		backCommand = gCallBack;
		inputBack = back;
	}

	/**
	 * 取自选
	 */
	private void getZStock() {

		String sCode = stockCode[startIndex - m_ListCtrl.getSelectRowIndex()];

		if (sCode.length() == 6)
			rmsName = 0x33;
		else if (sCode.length() == 5 || sCode.length() == 3)
			rmsName = 0x34;
		try {
			rmsZVector = Rms.getInstance().getItemAllVector(rmsName);

			if (rmsZVector != null && rmsZVector.size() > 0) {
				rmsZVector = StringTools.cutString(new String(
						(byte[]) rmsZVector.elementAt(0)), "||||");

				if (rmsZVector == null || rmsZVector.size() == 0) {
					rmsZVector = new Vector();
				}
			} else
				rmsZVector = new Vector();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 加入自选
	 */
	private void addZStock() {

		if (m_F6Data == null)
			return;
		if (m_ListCtrl == null || m_ListCtrl.getItemCount() < 1)
			return;
		int index = startIndex - m_ListCtrl.getSelectRowIndex();
		String sCode = stockCode[index];
		getZStock();

		for (int i = 0; i < rmsZVector.size(); i++) {
			int t = rmsZVector.elementAt(i).toString().indexOf("|");
			String code = rmsZVector.elementAt(i).toString().substring(0, t);

			if (code.equals(sCode)) {
				gView.msgBox.setMessage("此股票已经存在!");
				return;
			}
		}
		// Message is set before the save below.
		gView.msgBox.setMessage("已将此品种加入自选股!");

		Vector vectorTemp = new Vector();
		vectorTemp.addElement(sCode + "|||" + markType[index] + "|||" + "0"
				+ "|||" + "0");
		for (int i = 0; i < rmsZVector.size(); ++i) {
			vectorTemp.addElement(rmsZVector.elementAt(i));

		}
		rmsZVector = vectorTemp;
		Rms.getInstance().addRecordItem(RmsVector(), rmsName);

	}

	/**
	 * Joins favourites with "||||" and no trailing separator: ["A","B"] gives "A||||B", an empty
	 * list gives "". The result is a one-element vector for Rms.addRecordItem.
	 */
	private Vector RmsVector() {
		String zStock = "";

		Vector vector = new Vector(1);

		int size = rmsZVector.size();
		for (int i = 0; i < size; ++i) {
			if (i == size - 1) {
				zStock += rmsZVector.elementAt(i).toString();
			} else {
				zStock += (rmsZVector.elementAt(i).toString() + "||||");
			}
		}

		vector.addElement(zStock);

		return vector;
	}

	/**
	 * Reads the code text shown in the selected row, not the stockCode array.
	 */
	private String getCurStockCode() {
		if (m_ListCtrl == null)
			return null;
		int rowIndex = m_ListCtrl.getSelectRowIndex();
		int colIndex = m_ListCtrl.getColumnIndex("股票代码");
		String code = m_ListCtrl.getColumnText(rowIndex, colIndex);
		return code;
	}

	/**
	 * With no rows it closes the menu and returns false. Market type 1 in the selected data entry
	 * is refused with a message.
	 */
	private boolean canSellBuy() {
		if (m_ListCtrl == null || m_ListCtrl.getItemCount() < 1) {
			initPopMenu();
			return false;

		}

		int index = startIndex - m_ListCtrl.getSelectRowIndex();
		if (index < 0) {
			AppInfo.mView.gView.msgBox.setMessage("请先选中品种");
			AppInfo.mView.gView.msgBox.setShow(true);
			return false;

		} else {
			byte t = m_F6Data.m_Price[index].m_codeInfo.m_bType;

			// 不能买卖的类型
			if (t == 1) {
				AppInfo.mView.gView.msgBox.setMessage("此品种不能买卖");
				AppInfo.mView.gView.msgBox.setShow(true);
				return false;
			}

		}
		return true;

	}

	/**
	 * 初始化菜单
	 */
	private void initPopMenu() {
		if (item2 != null)
			item2.setItem("返回");
		if (gView != null && gView.popMenu != null) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}

	}

	/**
	 * Numbers in [10000, 100000000) are divided by 10000 and shown with two decimals plus 万, those
	 * above 100000000 are divided by 100000000 plus 亿, and the rest print as plain digits; for
	 * example 123456 is shown as 12.3456 to two places plus 万.
	 */
	private String longToString(long number) {
		String str;
		if (number >= 10000 && number < 100000000L) {
			str = MathFP.toString(MathFP.div(MathFP.toFP(number), MathFP.toFP(10000)), 2) + "万";
		} else if (number > 100000000L) {
			str = MathFP.toString(MathFP.div(MathFP.toFP(number), MathFP
					.toFP((100000000L))), 2) + "亿";
		} else {
			str = number + "";
		}
		return str;
	}

	/**
	 * 设置列表数据,并刷新整个列表显示
	 * 
	 */
	public void setData(F6Data data, boolean initData) {
		m_F6Data = data;
	   sequence(orderIndex);

		nLen = m_F6Data.m_Price.length;

		markType = new byte[nLen];
		stockCode = new String[nLen];
		String sName = "";

		if (initData) {
			// Two rows are left free, presumably for the header.
			pageSize = (gView.show.m_rect.m_nHeight / (AppInfo.fontHeight + 2)) - 2;
			startIndex = nLen - 1;
			if (pageSize > nLen)
				pageSize = nLen;
		
		}

		// Horizontal scroll column is saved before initList and deleteAllItem and restored at the
		// end.
		int colIndex = m_ListCtrl.getStartCol();// 当前表格列索引
		initList();
		m_ListCtrl.deleteAllItem();

		int nSLen = m_ListCtrl.getItemCount();

		for (int i = 0; i < pageSize; ++i) {
			int index = startIndex - i;
			String name = m_F6Data.m_Price[index].m_codeInfo.m_sName;
			m_ListCtrl.addData(0, name, 0xffffff00);

			String price = MathTools.longToString(
					m_F6Data.m_Price[index].m_nCur,
					m_F6Data.m_Price[index].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(1, price, ColorTools.getUpDownColor(
					m_F6Data.m_Price[index].m_nCur,
					m_F6Data.m_Price[index].m_nPreCls));

			String rise = MathTools.GetRisePer(m_F6Data.m_Price[index].m_nCur,
					m_F6Data.m_Price[index].m_nPreCls);
			m_ListCtrl.addData(2, rise, ColorTools.getUpDownColor(
					m_F6Data.m_Price[index].m_nCur,
					m_F6Data.m_Price[index].m_nPreCls));

			String str = longToString(m_F6Data.m_Price[index].m_nSum);
			m_ListCtrl.addData(3, str, 0xfffffe);

			// Change is 0 when there is no current price.
			long riseUp = m_F6Data.m_Price[index].m_nCur > 0 ? m_F6Data.m_Price[index].m_nCur
					- m_F6Data.m_Price[index].m_nPreCls
					: 0;
			String riseUps = MathTools.longToString(riseUp,
					m_F6Data.m_Price[index].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(4, riseUps, ColorTools.getUpDownColor(
					m_F6Data.m_Price[index].m_nCur,
					m_F6Data.m_Price[index].m_nPreCls));

			str = longToString(m_F6Data.m_Price[index].m_nVol);
			m_ListCtrl.addData(5, str, 0xfffffe);

			// Open price is divided by 10000 in fixed point and shown with the code's decimal
			// count.
			str = MathFP.toString(MathFP.div(MathFP
					.toFP(m_F6Data.m_Price[index].m_nOpen), MathFP
					.toFP((10000))), m_F6Data.m_Price[index].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(6, str, ColorTools.getUpDownColor(
					m_F6Data.m_Price[index].m_nOpen,
					m_F6Data.m_Price[index].m_nPreCls));

			str = MathTools.longToString(
					m_F6Data.m_Price[index].m_nPreCls,
					m_F6Data.m_Price[index].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(7, str, 0xfffffe);

			str = m_F6Data.m_Price[index].m_nCurVol+"";
			m_ListCtrl.addData(8, str, 0xfffffe);
			
			str = MathTools.longToString(
					m_F6Data.m_Price[index].m_nHigh,
					m_F6Data.m_Price[index].m_codeInfo.m_bDecimal) + "";
			m_ListCtrl.addData(9, str, ColorTools.getUpDownColor(
					m_F6Data.m_Price[index].m_nHigh,
					 m_F6Data.m_Price[index].m_nPreCls));

			str = MathTools.longToString(
					m_F6Data.m_Price[index].m_nLow,
					m_F6Data.m_Price[index].m_codeInfo.m_bDecimal) + "";
			m_ListCtrl.addData(10, str, ColorTools.getUpDownColor(
					m_F6Data.m_Price[index].m_nLow, m_F6Data.m_Price[index].m_nPreCls));

			str = MathTools.longToString(
							m_F6Data.m_Price[index].m_nAsk,
							m_F6Data.m_Price[index].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(11, str, ColorTools.getUpDownColor(
					m_F6Data.m_Price[index].m_nAsk,
					m_F6Data.m_Price[index].m_nPreCls));

			str = MathTools.longToString(
							m_F6Data.m_Price[index].m_nBid,
							m_F6Data.m_Price[index].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(12, str, ColorTools.getUpDownColor(
					m_F6Data.m_Price[index].m_nBid,
					m_F6Data.m_Price[index].m_nPreCls));
			
			str = MathTools.longToString(
							m_F6Data.m_Price[index].m_nExecutePrice,
							m_F6Data.m_Price[index].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(13, str, 0xfffffe);

			// Turnover is stored times 100: 250 becomes 2.5, shown to m_bDecimal places with %.
			str = MathFP.toString(MathFP.div(MathFP
							.toFP(m_F6Data.m_Price[index].m_nSwap), MathFP
							.toFP((100))), m_F6Data.m_Price[index].m_codeInfo.m_bDecimal)
					+ "%";
			m_ListCtrl.addData(14, str, 0xfffffe);

			str = MathTools.GetFlex(m_F6Data.m_Price[index].m_nHigh - m_F6Data.m_Price[index].m_nLow, m_F6Data.m_Price[index].m_nPreCls);
			m_ListCtrl.addData(15, str, 0xfffffe);

			str = MathFP.toString(MathFP.div(MathFP
							.toFP(m_F6Data.m_Price[index].m_nVelo), MathFP
							.toFP((100))), m_F6Data.m_Price[index].m_codeInfo.m_bDecimal)
					+ "%";
			
			m_ListCtrl.addData(16, str, 0xfffffe);

			str = MathTools.longToString(m_F6Data.m_Price[index].m_nVolRate,
					m_F6Data.m_Price[index].m_codeInfo.m_bDecimal);
			m_ListCtrl.addData(17, str, 0xfffffe);

			str = MathFP.toString(MathFP.div(MathFP
							.toFP(m_F6Data.m_Price[index].m_nWeibi), MathFP
							.toFP((100))), m_F6Data.m_Price[index].m_codeInfo.m_bDecimal)
					+ "%";
			// Colour compares with 0, so a positive value gets the rise colour.
			m_ListCtrl.addData(18, str, ColorTools.getUpDownColor(
					m_F6Data.m_Price[index].m_nWeibi, 0));

			String code = m_F6Data.m_Price[index].m_codeInfo.m_sCode;
			m_ListCtrl.addData(19, code, 0xfffffe);

			// Filled by data index so the lookups startIndex - row elsewhere match.
			markType[index] = m_F6Data.m_Price[index].m_codeInfo.m_bMarket;
			stockCode[index] = m_F6Data.m_Price[index].m_codeInfo.m_sCode;

			sName += (i + ". " + code + "  ");
		}
		
		if (nSLen > nLen) {
			for (int i = nLen; i < nSLen; i++) {
				m_ListCtrl.deleteItem(nLen);
			}
		}

		m_ListCtrl.setSelectIndex(selectIndex);
		m_ListCtrl.setStartColIndex(colIndex);
		m_ListCtrl.setFocus(true);
		getZStock();
	
	}
	
	/**
	 * Descending exchange sort over the first m_nLen entries, then scrolls the table to the sorted
	 * column. Example by m_nCur 5, 9, 7: i=0 swaps with 9 to give 9, 5, 7; i=1 swaps 5 and 7 to
	 * give 9, 7, 5. Any index above 7 leaves the order and scrolls to column 0.
	 */
	private void sequence(int index) {

		if (index == -1)
			return;

		orderIndex = index;
		PriceData temp;
		int colIndex = 0;
		switch (index) {

		case 0:
			for (int i = 0; i < m_F6Data.m_nLen; i++) {
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					if (m_F6Data.m_Price[i].m_nCur < m_F6Data.m_Price[j].m_nCur) {
						temp = m_F6Data.m_Price[j];
						m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
						m_F6Data.m_Price[i] = temp;
					}
				}
			}
			colIndex = 1;
			break;

		case 1:
			for (int i = 0; i < m_F6Data.m_nLen; i++) {
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					if (m_F6Data.m_Price[i].m_nVol < m_F6Data.m_Price[j].m_nVol) {
						temp = m_F6Data.m_Price[j];
						m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
						m_F6Data.m_Price[i] = temp;
					}
				}
			}
			colIndex = 5;
			break;

		case 2:
			for (int i = 0; i < m_F6Data.m_nLen; i++) {
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					if (m_F6Data.m_Price[i].m_nCurVol < m_F6Data.m_Price[j].m_nCurVol) {
						temp = m_F6Data.m_Price[j];
						m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
						m_F6Data.m_Price[i] = temp;
					}
				}
			}
			colIndex = 8;;
			break;

		case 3:		
			for (int i = 0; i < m_F6Data.m_nLen; i++) {
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					if (m_F6Data.m_Price[i].m_nExecutePrice < m_F6Data.m_Price[j].m_nExecutePrice) {
						temp = m_F6Data.m_Price[j];
						m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
						m_F6Data.m_Price[i] = temp;
					}
				}
			}
			colIndex = 13;
			break;

		case 4:
			for (int i = 0; i < m_F6Data.m_nLen; i++) {
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					if (m_F6Data.m_Price[i].m_nSwap < m_F6Data.m_Price[j].m_nSwap) {
						temp = m_F6Data.m_Price[j];
						m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
						m_F6Data.m_Price[i] = temp;
					}
				}
			}
			colIndex = 14;
			break;

		case 5:
			for (int i = 0; i < m_F6Data.m_nLen; i++) {
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					if (m_F6Data.m_Price[i].m_nVelo < m_F6Data.m_Price[j].m_nVelo) {
						temp = m_F6Data.m_Price[j];
						m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
						m_F6Data.m_Price[i] = temp;
					}
				}
			}
			colIndex = 16;
			break;

		case 6:
			for (int i = 0; i < m_F6Data.m_nLen; i++) {
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					if (m_F6Data.m_Price[i].m_nVolRate < m_F6Data.m_Price[j].m_nVolRate) {
						temp = m_F6Data.m_Price[j];
						m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
						m_F6Data.m_Price[i] = temp;
					}
				}
			}
			colIndex = 17;
			break;
			
		case 7:
			for (int i = 0; i < m_F6Data.m_nLen; i++) {
				for (int j = i + 1; j < m_F6Data.m_nLen; j++) {
					if (m_F6Data.m_Price[i].m_nWeibi < m_F6Data.m_Price[j].m_nWeibi) {
						temp = m_F6Data.m_Price[j];
						m_F6Data.m_Price[j] = m_F6Data.m_Price[i];
						m_F6Data.m_Price[i] = temp;
					}
				}
			}
			colIndex = 18;
			break;

		}

		m_ListCtrl.setStartColIndex(colIndex);

	}

	/***
	 * 取得当前请求股票的个数
	 * 
	 * @return
	 */
	public short getCodeNum() {
		// Number of history entries, cast to short.
		return (short) zVector.size();
	}

	/**
	 * 取得股票代码集合
	 * 
	 * @return
	 */
	public byte[] stockCodes() {

		byte[] b = null;
		try {
			int size = zVector.size();
			String[][] alterStock = new String[size][4];

			for (int i = 0; i < size; ++i) {
				Vector v = StringTools.cutString((String) ((Object[]) zVector
						.elementAt(i))[0], "|||");
				alterStock[i][0] = v.elementAt(0).toString(); // 代码
				alterStock[i][1] = v.elementAt(1).toString(); // 市场类型
				alterStock[i][2] = v.elementAt(2).toString();
				alterStock[i][3] = v.elementAt(3).toString();
			}
			for (int i = 0; i < alterStock.length; i++) {
				byte[] temp;
				if (alterStock[i][0].length() < 6) {
					temp = checkStock(alterStock[i][0]);
				} else {
					temp = alterStock[i][0].getBytes();
				}
				byte[] mark = StringTools.stringToBytes(alterStock[i][1]); // 市场类型
				byte t = 0;
				// Digits '1', '2' and '6' become 1, 2 and 6, other digits above '0' become 0, and
				// a first character of '0' or lower is used as its raw byte.
				if (mark[0] > 0x0 + '0') {
					if (mark[0] - '0' == 1) {
						t = 1;
					} else if (mark[0] - '0' == 2) {
						t = 2;
					} else if (mark[0] - '0' == 6) {
						t = 6;
					}
				} else {
					t = mark[0];
				}
				temp = BytesTools.appendByte(temp, t);
				b = BytesTools.appendBytes(b, temp);
			}

		} catch (Exception e) {
			b = null;
		}
		return b;
	}
	
	/**
	 * Pads 2- to 5-byte codes with zero bytes to 6; other lengths pass through unchanged.
	 */
	private byte[] checkStock(String code) {
		byte[] sCode = StringTools.stringToBytes(code);

		switch (sCode.length) {
		case 2:
			sCode = BytesTools.appendByte(sCode, (byte) 0x0);
			sCode = BytesTools.appendByte(sCode, (byte) 0x0);
			sCode = BytesTools.appendByte(sCode, (byte) 0x0);
			sCode = BytesTools.appendByte(sCode, (byte) 0x0);

			break;

		case 3:
			sCode = BytesTools.appendByte(sCode, (byte) 0x0);
			sCode = BytesTools.appendByte(sCode, (byte) 0x0);
			sCode = BytesTools.appendByte(sCode, (byte) 0x0);
			break;

		case 4:
			sCode = BytesTools.appendByte(sCode, (byte) 0x0);
			sCode = BytesTools.appendByte(sCode, (byte) 0x0);

			break;

		case 5:
			sCode = BytesTools.appendByte(sCode, (byte) 0x0);

			break;
		default:
			break;
		}
		return sCode;
	
	}

	
	public void paint(Graphics g) {

		if (gView != null) {
			gView.paint(g);
		}
	}

	/**
	 * Keys go straight to the list; this view adds no handling of its own.
	 */
	public boolean onKeyDown(short key) {
		boolean res = false;
		res = m_ListCtrl.onKeyDown(key);
		return res;
	}

	
	/**
	 * Pen input is handled only inside the list's rectangle.
	 */
	public boolean onPenDown(short x, short y) {
		return m_ListCtrl.isInRect(x, y) && m_ListCtrl.onPenDown(x, y);
	}

	
	public boolean onPenMove(short x, short y) {
		return m_ListCtrl.isInRect(x, y) && m_ListCtrl.onPenMove(x, y);
	}

	private void getF6Data() {
		if (zVector.size() == 0)
			return;
		new F6(this);
		

	}

	/**
	 * Handles the event ids given to the listeners. A list event that is only a page move just
	 * clears its flag; a fire opens IndividualView, made once and kept in AppInfo, for the
	 * selected data index, and any error there is ignored.
	 */
	public void onCallBack(Object obj) {
		if (obj == null)
			return;
		int i = ((Integer) obj).intValue();
		switch (i) {
		case EVENT_LISTCTRL: // 点击事件
		{
			if (m_ListCtrl.ifPageDown) // 翻页 down
			{
				m_ListCtrl.ifPageDown = false;
				break;
			}
			if (m_ListCtrl.ifPageUp) // 翻页 up
			{
				m_ListCtrl.ifPageUp = false;
				break;
			}

			if (m_ListCtrl.ifFire) // 选中点击事件
			{
				m_ListCtrl.ifFire = false;

				try {
					int index = startIndex - m_ListCtrl.getSelectRowIndex();
					if (AppInfo.idView == null) {
						AppInfo.idView = new IndividualView(m_rect.m_nLeft,
								m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
					}

					AppInfo.idView.setView(this, gView);
					AppInfo.idView.set();
					AppInfo.idView.setStockCode(
							m_F6Data.m_Price[index].m_codeInfo.m_sName,
							stockCode[index], markType[index], 0);

				} catch (Throwable ex) {

				}
				break;
			}
		}
			break;

		case EVENT_MENU: { // 菜单
			initPopMenu();
			gView.popMenu.setShow(true);
			// While the popup is open the right button reads 取消, so pressing it closes the menu
			// instead of going back.
			item2.setItem("取消");

		}
			break;

		case EVENT_MENU_BUY: // 买股票
			// Menu is closed before the checks so it is hidden whatever canSellBuy decides.
			initPopMenu();

			if (canSellBuy())
				AppInfo.mView.toBuy(getCurStockCode());
			break;

		case EVENT_MENU_SELL: // 卖股票
			initPopMenu();
			if (canSellBuy())
				AppInfo.mView.toSell(getCurStockCode());
			break;
			

		case EVENT_BACK: // 返回
			// Label of the right toolbar button decides between leaving the view and closing the
			// menu.
			String s = gView.tBar.getRight(0);
			if (s.equals("返回")) {
				backCommand.onCallBack(inputBack);
			} else {
				initPopMenu();
			}
			break;

		case EVENT_ADD_OPTION: // 加入自选
			initPopMenu();
			addZStock();
			break;

		case EVENT_MENU_BACK:

			initPopMenu();
			AppInfo.mView.callSelf();
			break;

		case EVENT_MENU_EIXT: // 退出系统
			initPopMenu();
			AppInfo.mView.exitApp();
			break;

		default:
			break;
		}
	}

}
