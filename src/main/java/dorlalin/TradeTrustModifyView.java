/*
 * Screen for changing the price and quantity of an order selected in a TradeTrustCancelView. The
 * calls go in order: setView supplies the host and the order list, and setMinPrice supplies the
 * price step and lot size. initData then copies the selected row's columns into fields. init
 * builds or refreshes a read-only summary box, a price entry with a step button, and a quantity
 * entry with a lot button. The controls join the focus panel only on the first init. Getters
 * return the edited values, and the toolbar methods install the "确定" and "返回" items.
 */
package dorlalin;

import android.text.TextUtils;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiDoubleButton;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.TradeTrustCancelView;

import view.GeneralView;

public class TradeTrustModifyView extends Gui {

	public final String[] tradeTypes = { "竞价限价盘(AL)", "限价盘(LIMIT)",
			"增强限价盘(ELO)", "特别限价盘(SLO)", "竞价盘(AO)" };

	/**
	 * Half of this width (10 px) is taken off the summary box's width in init.
	 */
	private int scrollWidth=20;// 滚动条宽度
	private int gapY = 10; // 表格间距
	private GuiFocusPanle gFp;// 焦点控制类
	private int fHeight = AppInfo.fontHeight;// 字体高度

	private GuiTextBox tBox;
	private GeneralView gView;
	private TradeTrustCancelView ttcv;

	private GuiTextEntry priceInput;
	private GuiTextEntry tradeSize;

	private GuiDoubleButton dpButton;
	private GuiDoubleButton dvButton;

	/**
	 * initData fills these fields from the selected table row; they stay public for callers.
	 */
	public String code; // 证券代码
	public String side; // 买卖标志
	public String tradeType; // 委托类型
	public String orderID; // 委托编号

	private String orderNum; // 委托数量
	private String orderPrice; // 委托价格
	private String trustNum; // 成交数量
	private String minPrice; // 最小变价单位
	/**
	 * setOrderEvent keeps the last listener and tag here, even when no host view is set yet.
	 */
	private GuiCallBackListener gCallbackTradeOrderListener;
	private Object inputTradeOrder;
	private String handSum;// 每手股数

	public TradeTrustModifyView(int x, int y, int w, int h) {
		super(x, y, w, h);
		gFp = new GuiFocusPanle(x, y, w, h);
		gFp.setBgColor(0xdff0fd);
	}

	public TradeTrustModifyView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(0xdff0fd);
	}

	/**
	 * The listener is stored first. The toolbar item is built only if setView has already supplied
	 * gView.
	 */
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj) {
		this.gCallbackTradeOrderListener = gCallBackListener;
		this.inputTradeOrder = obj;
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}

	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}

	/**
	 * Must run before initData and init, which read from ttcv and hand gView.m_ChangeCode to both
	 * entries.
	 */
	public void setView(GeneralView gView, TradeTrustCancelView ttcv) {
		this.gView = gView;
		this.ttcv = ttcv;
		this.gView.m_ChangeCode.setView(null);
	}

	/**
	 * handSum is shown in the summary and used as the step for the quantity button. If init runs
	 * before this, the summary line shows "null" because of string concatenation.
	 */
	public void setMinPrice(String minPrice,String handSum) {
		this.minPrice = minPrice;
		this.handSum = handSum;
	}

	public String getMinPrice() {
		return minPrice;
	}

	/**
	 * Each value is looked up in the row at ttcv's selected index, using the column found by its
	 * header text. orderID and tradeType are not shown in init but are kept for callers.
	 */
	public void initData() {
		// 证券代码
		code = ttcv.getSubItemText(ttcv.getSelectIndex(), ttcv
				.getColumnIndex("证券代码"));
		// 买卖标志
		side = ttcv.getSubItemText(ttcv.getSelectIndex(), ttcv
				.getColumnIndex("买卖标志"));
		// 委托价格
		orderPrice = ttcv.getSubItemText(ttcv.getSelectIndex(), ttcv
				.getColumnIndex("委托价格"));
		// 委托数量
		orderNum = ttcv.getSubItemText(ttcv.getSelectIndex(), ttcv
				.getColumnIndex("委托数量"));
		// 成交数量
		trustNum = ttcv.getSubItemText(ttcv.getSelectIndex(), ttcv
				.getColumnIndex("成交数量"));
		// 委托编号
		orderID = ttcv.getSubItemText(ttcv.getSelectIndex(), ttcv
				.getColumnIndex("委托编号"));
		// 委托类型
		tradeType = ttcv.getSubItemText(ttcv.getSelectIndex(), ttcv
				.getColumnIndex("委托类型"));
	}

	/**
	 * Rebuilds the summary text every call, with each field followed by "\r".
	 */
	public void init() {
		StringBuffer sb = new StringBuffer();
		// 证券代码
		String table = "证券代码:" + code + "\r";
		sb.append(table);
		// 买卖标志
		table = "买卖标志:" + side + "\r";
		sb.append(table);
		// 委托价格
		table = "委托价格:" + orderPrice + "\r";
		sb.append(table);
		// 委托数量
		table = "委托数量:" + orderNum + "\r";
		sb.append(table);
		// 成交数量
		table = "成交数量:" + trustNum + "\r";
		sb.append(table);
		// 每手股数
		table = "每手股数:" + handSum + "\r";
		sb.append(table);

		// This is captured before tBox is created, so the panel additions at the end happen once
		// only.
		boolean firstInit = tBox == null;
		if (tBox == null)
			tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
					- scrollWidth/2, fHeight * 10);
		tBox.setBgColor(0xdff0fd);
		tBox.setRectColor(0xdff0fd);
		tBox.setFocusColor(0xdff0fd);
		tBox.setData(sb.toString());
		// Disabled and without a scrollbar, the box serves only as a display, 10 font heights
		// tall.
		tBox.setEnable(false);
		tBox.SetShowScrollbar(false);
		// 价格
		if (priceInput == null) {
			// The width leaves room for the step button: it is the box width minus twice the width
			// of "行情". dpButton then sits 2 px to the right with exactly that width.
			priceInput = new GuiTextEntry(tBox.m_rect.m_nLeft, tBox.m_rect.m_nBottom
					+ gapY, tBox.m_rect.m_nWidth - FontTools.getFontWidth("行情")
					* 2, fHeight * 2);
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setTitle("修改价格");
			priceInput.setInputType(10002);
			priceInput.setLayout(10000);
			priceInput.setPriceStyle(true);
			priceInput.setFocus(false);
		}
		// The price is reread from the table on every init, so any earlier edit is replaced by the
		// order's current price.
		String price = ttcv.getSubItemText(ttcv.getSelectIndex(), ttcv
				.getColumnIndex("委托价格"));
		priceInput.setMessage(price);
		if (dpButton == null) {
			dpButton = new GuiDoubleButton(priceInput.m_rect.m_nRight+2, priceInput.m_rect.m_nTop, FontTools
					.getFontWidth("行情")*2, fHeight * 2);
		}
		dpButton.setPrice(priceInput,minPrice);
		if (tradeSize == null) {
			tradeSize = new GuiTextEntry(priceInput.m_rect.m_nLeft, priceInput.m_rect.m_nBottom
					+ gapY, priceInput.m_rect.m_nWidth, fHeight * 2);
			tradeSize.setInputType(10002);
			tradeSize.setTitle("修改数量");
			tradeSize.setLayout(10000);
			tradeSize.setChangeCode(gView.m_ChangeCode);
		}
		String sum = ttcv.getSubItemText(ttcv.getSelectIndex(), ttcv
				.getColumnIndex("委托数量"));
		// Drops a fractional part. For example, "1000.00" gives a dot index of 4 and becomes
		// "1000", while "1000" has no dot and stays the same. A dot at index 0 is not trimmed, and
		// null or empty becomes "".
		if (!TextUtils.isEmpty(sum)) {
			int pi = sum.indexOf(".");
			if (pi > 0) {
				sum = sum.substring(0, pi);
			}
		} else {
			sum = "";
		}
		tradeSize.setMessage(sum);
		if (dvButton == null) {
			// Reuses dpButton's width so the two buttons line up in one column.
			dvButton = new GuiDoubleButton(tradeSize.m_rect.m_nRight+2, tradeSize.m_rect.m_nTop, dpButton.m_rect.m_nWidth, fHeight * 2);
		}
		dvButton.setVolume(tradeSize, handSum);

		// Added once, in top-to-bottom order, so repeated init calls do not duplicate controls in
		// the panel.
		if (firstInit) {
			gFp.addItem(tBox);
			gFp.addItem(priceInput);
			gFp.addItem(dpButton);
			gFp.addItem(tradeSize);
			gFp.addItem(dvButton);
		}
	}

	/**
	 * Before init creates the entries, these getters return "".
	 */
	public String getVolume() {
		return tradeSize != null ? tradeSize.getMessage() : "";
	}

	public String getPrice() {
		return priceInput != null ? priceInput.getMessage() : "";
	}

	public String getHandNum() {
		return handSum;
	}

	public void paint(Graphics g) {
		if (gFp != null)
			gFp.paint(g);
	}

	/**
	 * Input events are forwarded to the focus panel, and false is returned if there is none.
	 */
	public boolean onKeyUp(short key) {
		return gFp != null ? gFp.onKeyUp(key) : false;
	}

	public boolean onPenDown(short x, short y) {
		return gFp != null && gFp.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return gFp != null && gFp.onPenMove(x, y);
	}

	public boolean onPenUp(short x, short y) {
		return gFp != null ? gFp.onPenUp(x, y) : false;
	}
}
