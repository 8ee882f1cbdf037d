/*
 * Runs an order-entry form for buying or selling Hong Kong shares or B shares, which paints and
 * takes input through a single GuiFocusPanle. setViewType, setView and the listener setters must
 * run before init, because init reads gView's change-code input and wires the stock-code entry and
 * the shared quote panel to those listeners. setBuySellInfo takes a server table whose first row
 * holds field names and whose later rows hold values. It stores the result in tradeInfo and pushes
 * it to the widgets and to AppInfo.mView.gView.cPanle. onCallBack(Object) handles the quote and
 * "all" buttons and prices picked in that panel, while onCallBack() and adjustCallBack recompute
 * the maximum buyable quantity from available funds.
 */
package dorlalin;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiChangeCode;
import gui.GuiComBox;
import gui.GuiDoubleButton;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

/**
 * Acts as the change-code remove listener and as the price step button's adjust listener, but
 * setShow registers it for these only while a buy view is shown; the quote and "all" buttons also
 * pass their Integer tags to its onCallBack(Object).
 */
public class DorlaLinBuySellView extends Gui implements
		GuiChangeCode.RemoveListener, GuiDoubleButton.AdjustListener {
	/**
	 * Host view that supplies the title, the toolbar and the shared change-code input; setView
	 * must set it before setTitle, init or the toolbar setters do anything useful.
	 */
	private GeneralView gView;
	private GuiLabel stockName;
	private GuiLabel expectSize, handNum;
	/**
	 * Lot size text taken from "每手股数"; it is the step for the quantity buttons and is parsed by
	 * getHandNum.
	 */
	private String handVolume;
	private GuiDoubleButton dvButton;
	private GuiDoubleButton dpButton;
	private GuiComBox tradeType;
	/**
	 * Order codes, index-aligned with tradeTypes. Position i of dorlaLinType enables tradeTypes[i]
	 * and tradeTypeElements[i] together.
	 */
	public final String[] tradeTypeElements = { "A", "L", "E", "S", "O" };
	private GuiButton qButton, sButton;
	private GuiTextEntry priceInput, tradeSize;
	protected GuiTextEntry tradePassword;
	private GuiTextEntry stockID;
	private String minPrice;
	private String curPrice;
	/**
	 * While true, the next setBuySellInfo overwrites the price entry with the server price and
	 * moves focus. It is then cleared, and a String from the quote panel also clears it, so later
	 * refreshes keep the user's price.
	 */
	public boolean ifreInitPrice = true;
	public boolean ifFlashData = true;
	/**
	 * Delay flag parsed from "延时行情" in each refresh and handed to the quote panel.
	 */
	private int isLastQuote = 1;
	/**
	 * Set only in B-share views, from quote labels 5 and 7.
	 */
	private String riseLimit, downLimit;

	/**
	 * Eight quote labels laid out in two rows of four: even indexes show captions from quoteArr,
	 * odd indexes show the value for the caption before them.
	 */
	private GuiLabel[] pLable;
	/**
	 * Order codes of the entries currently in tradeType, in the same order, so the combo's current
	 * index maps straight to a code in getTradeTypeID.
	 */
	private Vector tradeTypeElement = new Vector();

	/**
	 * getTradeSide turns these four view types into the strings "0" to "3".
	 */
	public static final int HK_BUY_VIEW = 0;
	public static final int HK_SELL_VIEW = 1;
	public static final int HK_B_BUY_VIEW = 2;
	public static final int HK_B_SELL_VIEW = 3;
	private int viewType = HK_BUY_VIEW;

	/**
	 * Field name to value map from the latest refresh. setBuySellInfo replaces it wholesale, and
	 * onCallBack() writes the computed "最大可买" back into it.
	 */
	private Hashtable tradeInfo = new Hashtable(225);
	/**
	 * Field names in the column order of the first row of the last refreshed table.
	 */
	private Vector infoKeys = new Vector();

	/**
	 * Tags handed to the buttons as Integer payloads and switched on in onCallBack(Object).
	 */
	private static final int ALLBUYSELL_EVENT = 1;
	private static final int QUOTE_EVENT = 0;
	private static final int SHOW_CHOICE_PANLE_EVENT = 2;

	/**
	 * Layout spacing: each row is two font lines high, and scrollWidth is kept free to the right
	 * of the stock-code row.
	 */
	private int gapX = 10, gapY = 5;
	private int pHeight = FontTools.getHeight() * 2;
	private int scrollWidth = 20;

	/**
	 * Fired by the stock-code entry, with inputNetTrade as its argument.
	 */
	private GuiCallBackListener gCallBackNetTradeListener;
	private Object inputNetTrade;

	/**
	 * Given to the quote panel in init and fired by the quote button in Hong Kong views.
	 */
	private GuiCallBackListener gCallBackNetTradeHandListener;
	private Object inputNetTradeHand;

	/**
	 * Attached to the left toolbar item built by setOrderEvent.
	 */
	private GuiCallBackListener gCallbackTradeOrderListener;
	private Object inputTradeOrder;

	/**
	 * One flag character per position of tradeTypes; a 'Y' at position i offers tradeTypes[i]. A
	 * null or blank value offers all five types.
	 */
	private String dorlaLinType;

	// 交易港股，B股下单中的各项参数名称显示
	private String items[] = { "股票代码:", "股票名称:", "委托类型:", "委托价格:",
			"可买数量:", "可卖数量:", "每手股数:" ,"委托数量:" ,"下单密码:"};
	// 实时行情区域显示的数据类型名称
	private final String[] quoteArr = { "最新", "-", "涨幅", "-", "涨停", "-", "跌停",
			"-" };
	// 交易港股和B股的委托类型
	private final String[] tradeTypes = { "竞价限价盘(AL)", "限价盘(LIMIT)",
			"增强限价盘(ELO)", "特别限价盘(SLO)", "竞价盘(AO)" };
	/**
	 * The only entry B-share views show; getTradeTypeID returns "L" for those views whatever the
	 * index is.
	 */
	private final String[] tradeBTypes = { "限价盘(LIMIT)" };
	/**
	 * Markers searched, in this order, in the max-quantity text; the "all" button keeps only the
	 * text before the first one found.
	 */
	private final String[] check = { "(", "股" };
	/**
	 * Holds every widget in focus order and receives all painting, key and pen events.
	 */
	private GuiFocusPanle gFp;

	/**
	 * Builds the focus panel over the same rectangle; init rebuilds it only after free has dropped
	 * it.
	 */
	public DorlaLinBuySellView(int x, int y, int w, int h) {
		super(x, y, w, h);
		gFp = new GuiFocusPanle(x, y, w, h);
		gFp.setBgColor(14676221);
	}

	public DorlaLinBuySellView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(14676221);
	}

	/**
	 * Clears the title and sets one for the current view type; an unknown type leaves it empty.
	 */
	public void setTitle() {
		gView.title.cleanAll();
		switch (viewType) {
		case HK_BUY_VIEW:
			gView.setTitle("港股买入");
			break;
		case HK_SELL_VIEW:
			gView.setTitle("港股卖出");
			break;
		case HK_B_BUY_VIEW:
			gView.setTitle("B股买入");
			break;
		case HK_B_SELL_VIEW:
			gView.setTitle("B股卖出");
			break;
		default:
			break;
		}
	}

	/**
	 * Listeners are only touched once init has built priceInput and dpButton. Showing a sell view
	 * leaves them as they were, and hiding detaches both, so the max-buy recompute can fire only
	 * while a buy view is visible.
	 */
	public boolean setShow(boolean b) {
		if (priceInput != null) {
			if (b) {
				if (viewType == HK_BUY_VIEW || viewType == HK_B_BUY_VIEW)
					gView.m_ChangeCode.setRemoveListener(this);
			} else
				gView.m_ChangeCode.setRemoveListener(null);
		}
		if (dpButton != null) {
			if (b) {
				if (viewType == HK_BUY_VIEW || viewType == HK_B_BUY_VIEW)
					dpButton.setAdjustListener(this);
			} else
				dpButton.setAdjustListener(null);
		}
		return super.setShow(b);
	}

	public int curViewType() {
		return viewType;
	}

	/**
	 * Call before init, which picks the code length and the order-type list from this value.
	 */
	public void setViewType(int type) {
		viewType = type;
	}

	public void setCallBackListListener(GuiCallBackListener gCallBackListener,
			Object obj) {
		this.gCallBackNetTradeListener = gCallBackListener;
		this.inputNetTrade = obj;
	}

	public void setCallBackHandListener(GuiCallBackListener gCallBackListener,
			Object obj) {
		this.gCallBackNetTradeHandListener = gCallBackListener;
		this.inputNetTradeHand = obj;
	}

	/**
	 * Stores the order listener and, when a host view exists, replaces the left toolbar item with
	 * a "下单" item as wide as its text.
	 */
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj) {
		this.gCallbackTradeOrderListener = gCallBackListener;
		this.inputTradeOrder = obj;
		if (this.gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("下单"), gView.tBar.m_rect.m_nHeight);
			item.setItem("下单");
			item.setListener(gCallBackListener, obj);
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}

	/**
	 * Right-aligns a "返回" item by placing it at the toolbar's right edge minus the text width; the
	 * listener is only attached to the item, not stored.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (this.gView != null) {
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
	 * Detaches the change-code input from any view and records the order-type flags that init and
	 * setBuySellInfo read.
	 */
	public void setView(GeneralView view, String type) {
		this.gView = view;
		gView.m_ChangeCode.setView(null);
		this.dorlaLinType = type;
	}

	/**
	 * 刷新数据
	 */
	public void setBuySellInfo(String[][] info) {
		// Row 0 gives the keys, and each later row writes its values under the key in the same
		// column, so the last data row wins. Rows must not be longer than the key row. For
		// example, {{"股票名称","每手股数"},{"X","100"}} yields 股票名称→X and 每手股数→100. With null info the
		// previous table is pushed again.
		if (info != null) {
			infoKeys = null;
			tradeInfo = null;
			System.gc();
			infoKeys = new Vector();
			tradeInfo = new Hashtable();
			for (int i = 0; i < info.length; i++) {
				String[] str = info[i];
				for (int j = 0; j < str.length; j++) {
					if (i < 1) {
						infoKeys.addElement(str[j]);
						tradeInfo.put(str[j], "");
					} else
						tradeInfo.put((String) infoKeys.elementAt(j), str[j]);
				}
			}
		}

		if (stockName != null) {
			stockName.setTitle(items[1] + "  "
					+ (String) tradeInfo.get("股票名称"));
		}

		// "延时行情" must be present and hold an integer, or this refresh stops here.
		isLastQuote = Integer.parseInt((String) tradeInfo.get("延时行情"));
		String pf = "", price = "";
		// pf is the text after the decimal point, and its length sets the decimal places of the
		// price entry: "12.345" gives "345", so three places.
		if (viewType == HK_BUY_VIEW || viewType == HK_B_BUY_VIEW) {
			price = (String) tradeInfo.get("买入价格");
			int point = price.indexOf(".");
			pf = price.substring(point + 1);
		} else if (viewType == HK_SELL_VIEW || viewType == HK_B_SELL_VIEW) {
			price = (String) tradeInfo.get("卖出价格");
			int point = price.indexOf(".");
			pf = price.substring(point + 1);
		}

		// B-share views only. Label 1 gets the last price ("最近价格" when buying, "当前价" when
		// selling). Labels 3, 5 and 7 get the values keyed by the captions 涨幅, 涨停 and 跌停 before
		// them, and a missing key leaves the label unchanged.
		if (pLable != null
				&& (viewType == HK_B_BUY_VIEW || viewType == HK_B_SELL_VIEW)) {
			if (viewType == HK_B_BUY_VIEW)
				pLable[1].setTitle((String) tradeInfo.get("最近价格"));
			else if (viewType == HK_B_SELL_VIEW)
				pLable[1].setTitle((String) tradeInfo.get("当前价"));
			for (int i = 0; i < pLable.length; i++) {
				if (i > 1 && i % 2 == 1) {
					String s = (String) tradeInfo.get(quoteArr[i - 1]);
					if (s != null) {
						if(i==5)
						riseLimit = s;
						if(i==7)
						downLimit = s;
						pLable[i].setTitle(s);
					}
				}
			}
		}

		// Runs once per arming of ifreInitPrice. It resets the panel for the new code, clears the
		// quantity, loads the server price as curPrice, and moves focus to the price entry unless
		// the quote button already has it.
		if (priceInput != null && ifreInitPrice) {
			AppInfo.mView.gView.cPanle.NewCode(true);
			tradeSize.setMessage("");
			priceInput.setPirceFloatPos(pf.length());
			priceInput.setMessage(price);
			curPrice = price;
			stockID.setFocus(false);
			if (qButton.isFocus()) {
				qButton.setFocus(true);
				priceInput.setFocus(false);
			} else {
				qButton.setFocus(false);
				priceInput.setFocus(true);
			}
			gFp.getFocusItem();
			ifreInitPrice = false;
		}

		// Rebuilds the order-type list for HK views. Every 'Y' in dorlaLinType must fall within the
		// first five positions, or tradeTypes[i] goes out of range.
		if ((viewType == HK_BUY_VIEW || viewType == HK_SELL_VIEW)
				&& tradeType != null && !tradeType.equals("")) {
			tradeType.clean();
			tradeTypeElement.removeAllElements();
			if (dorlaLinType != null && dorlaLinType.trim().length() > 0) {// 当产品类型为空时显示所有类型
				for (int i = 0; i < dorlaLinType.length(); i++) {
					if (dorlaLinType.charAt(i) == 'Y') {
						tradeType.appendContent(tradeTypes[i]);
						tradeTypeElement.addElement(tradeTypeElements[i]);
					}
				}
			} else {
				tradeType.setContents(tradeTypes);
				for (int i = 0; i < tradeTypeElements.length; i++)
					tradeTypeElement.addElement(tradeTypeElements[i]);
			}
			// Preselects the entry whose code equals "缺省委托方式"; when nothing matches, the combo
			// keeps the index it had.
			String defaultType = (String) tradeInfo.get("缺省委托方式");
			for (int j = 0; j < tradeTypeElement.size(); j++) {
				if (tradeTypeElement.elementAt(j).equals(defaultType)) {
					tradeType.setCurIndex(j);
					break;
				}
			}
		}

		// In buy views, the server's maximum is shown first and then recomputed by onCallBack(),
		// which may overwrite it when funds, price and lot size are all usable.
		if (expectSize != null) {
			if (viewType == HK_BUY_VIEW || viewType == HK_B_BUY_VIEW) {
				expectSize.setTitle(items[4] + " "
						+ (String) tradeInfo.get("最大可买"));
				onCallBack();
			} else if (viewType == HK_SELL_VIEW || viewType == HK_B_SELL_VIEW) {
				expectSize.setTitle(items[5] + " "
						+ (String) tradeInfo.get("最大可卖"));
			}
		}

		handVolume = (String) tradeInfo.get("每手股数");
		if (handNum != null) {
			handNum.setTitle(items[6] + " " + handVolume);
		}

		// The step buttons work on these entries: the quantity steps by the lot size and the price
		// by "最小价格差".
		if (dvButton != null) {
			dvButton.setVolume(tradeSize, handVolume);
		}

		minPrice = (String) tradeInfo.get("最小价格差");
		if (dpButton != null) {
			dpButton.setPrice(priceInput, minPrice);
		}

		// The quote panel gets the whole table plus the delay text, the fee text and the delay
		// flag.
		AppInfo.mView.gView.cPanle.setData(tradeInfo, viewType);
		String lastInfo = (String) tradeInfo.get("延时信息");
		AppInfo.mView.gView.cPanle.setLastInfo(lastInfo);
		String countInfo = (String) tradeInfo.get("计费信息");
		AppInfo.mView.gView.cPanle.setCountInfo(countInfo);
		AppInfo.mView.gView.cPanle.setLastQuote(isLastQuote);

	}

	/**
	 * Each widget is built only while its field is null, so calling init again reuses them, but
	 * per-view settings such as code length, captions and step sizes are applied again. Each
	 * widget is placed below the one before it, gapY apart.
	 */
	public void init(String[][] userInfo) {
		if (gFp == null) {
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(14676221);
		}

		if (stockID == null) {
			stockID = new GuiTextEntry(m_rect.m_nLeft, m_rect.m_nTop + gapY,
					m_rect.m_nWidth - scrollWidth, pHeight);
			stockID.setTitle(items[0]);
			stockID.setInputType(10002);
			stockID.setLayout(10000);
			stockID.setChangeCode(gView.m_ChangeCode);
			stockID
					.setCallBackListener(gCallBackNetTradeListener,
							inputNetTrade);
			stockID.setFocus(true);
			AppInfo.mView.gView.cPanle.setListener(
					gCallBackNetTradeHandListener, inputNetTradeHand);
		}
		// Hong Kong codes are limited to 5 digits and fire callbacks while typing; B-share codes
		// allow 6.
		if ((viewType == HK_BUY_VIEW) || (viewType == HK_SELL_VIEW)){
			stockID.setNumberLimitation(5);
			stockID.setIfPressedCallChanged(true);
			stockID.setIfDoCallBackSonn(true);
		} else
			stockID.setNumberLimitation(6);

		if (stockName == null) {
			stockName = new GuiLabel(stockID.m_rect.m_nLeft,
					stockID.m_rect.m_nBottom + gapY, stockID.m_rect.m_nWidth,
					pHeight);
			stockName.setTitle(items[1]);
			stockName.setFColor(-16777216);
			stockName.setBColor(14676221);
			stockName.setEnable(false);
		}

		// 委托类型，委托方式
		if (tradeType == null) {
			tradeType = new GuiComBox(stockName.m_rect.m_nLeft,
					stockName.m_rect.m_nBottom + gapY,
					stockName.m_rect.m_nWidth, pHeight);
			tradeType
					.setLayout(10000);
			tradeType.setTitle(items[2]);
			tradeType.init();
			tradeType.clean();
			tradeTypeElement.removeAllElements();

			if ((viewType == HK_B_BUY_VIEW) || (viewType == HK_B_SELL_VIEW)) {
				tradeType.setContents(tradeBTypes);
			} else{
				if (dorlaLinType != null && dorlaLinType.trim().length() > 0) {// 当产品类型为空时显示所有类型
					for (int i = 0; i < dorlaLinType.length(); i++) {
						if (dorlaLinType.charAt(i) == 'Y') {
							tradeType.appendContent(tradeTypes[i]);
							tradeTypeElement.addElement(tradeTypeElements[i]);
						}
					}
				} else {
					tradeType.setContents(tradeTypes);
					for (int i = 0; i < tradeTypeElements.length; i++)
						tradeTypeElement.addElement(tradeTypeElements[i]);
				}
			}
		}

		// 委托价格
		if (priceInput == null) {
			// Narrowed by three "行情" widths less 10, so that the price step buttons and the quote
			// button fit to its right on the same row.
			priceInput = new GuiTextEntry(tradeType.m_rect.m_nLeft,
					tradeType.m_rect.m_nBottom + gapY * 2,
					tradeType.m_rect.m_nWidth
							- 3 * FontTools.getFontWidth("行情") + 5 + 5,
					pHeight);
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setTitle(items[3]);
			priceInput.setInputType(10002);
			priceInput.setLayout(10000);
			priceInput.setPriceStyle(true);// 设为价格格式，包含小数点
			priceInput.setFocus(false);
			// The quote panel reports picked prices back to this view, and they arrive in
			// onCallBack(Object) as a String.
			AppInfo.mView.gView.cPanle.setOrderCallbackListener(this);
		}
		// 价格调整按钮
		if (dpButton == null) {
			dpButton = new GuiDoubleButton(priceInput.m_rect.m_nRight + 2,
					priceInput.m_rect.m_nTop, FontTools.getFontWidth("行情") * 2
							+ 5, pHeight);
		}
		dpButton.setPrice(priceInput, minPrice);
		if (qButton == null) {
			qButton = new GuiButton(dpButton.m_rect.m_nRight + 2,
					dpButton.m_rect.m_nTop, FontTools.getFontWidth("行情") + 5,
					pHeight);
			qButton.setLable("行情");
			qButton.setListener(this, new Integer(QUOTE_EVENT));
		}
		// 最大可买/可卖
		if (expectSize == null) {
			expectSize = new GuiLabel(priceInput.m_rect.m_nLeft,
					priceInput.m_rect.m_nBottom + gapY,
					stockName.m_rect.m_nWidth, pHeight);
			expectSize.setBColor(14676221);
			expectSize.setFColor(-16777216);
			expectSize.setEnable(false);
		}
		if ((curViewType() == HK_BUY_VIEW) || (curViewType() == HK_B_BUY_VIEW))
			expectSize.setTitle(items[4]);
		else if ((curViewType() == HK_SELL_VIEW)
				|| (curViewType() == HK_B_SELL_VIEW))
			expectSize.setTitle(items[5]);
		// 全部
		if (sButton == null) {
			// Placed under the quote button, on the same row as the max-quantity label.
			sButton = new GuiButton(qButton.m_rect.m_nLeft,
					expectSize.m_rect.m_nTop, qButton.m_rect.m_nWidth, pHeight);
			sButton.setLable("全部");
			sButton.setListener(this, new Integer(ALLBUYSELL_EVENT));
		}
		// 每手股数
		if (handNum == null) {
			handNum = new GuiLabel(expectSize.m_rect.m_nLeft,
					expectSize.m_rect.m_nBottom + gapY,
					expectSize.m_rect.m_nWidth, pHeight);
			handNum.setTitle(items[6] );
			handNum.setFColor(-16777216);
			handNum.setBColor(14676221);
			handNum.setEnable(false);
		}
		// 委托数量(股数)
		if (tradeSize == null) {
			// Narrower by the step-button width, so that dvButton fits beside it.
			tradeSize = new GuiTextEntry(handNum.m_rect.m_nLeft,
					handNum.m_rect.m_nBottom + gapY,
					handNum.m_rect.m_nWidth - dpButton.m_rect.m_nWidth, pHeight);
			tradeSize.setInputType(10002);
			tradeSize.setLayout(10000);
			tradeSize.setChangeCode(gView.m_ChangeCode);
			tradeSize.setNumberLimitation(8);
		}
		tradeSize.setTitle(items[7]);
		if (dvButton == null) {
			dvButton = new GuiDoubleButton(tradeSize.m_rect.m_nRight + 2,
					tradeSize.m_rect.m_nTop, dpButton.m_rect.m_nWidth, pHeight);
		}
		dvButton.setVolume(tradeSize, handVolume);
		// Always built, but it joins the focus panel only when DorlaLinView.needTradeKey is 1.
		if(tradePassword == null){      //下单密码
        tradePassword = new GuiTextEntry(tradeSize.m_rect.m_nLeft,tradeSize.m_rect.m_nBottom+gapY,
                                              tradeSize.m_rect.m_nWidth,pHeight);
        	tradePassword.setInputPassWord(true);  //设为掩码
        	tradePassword.setLayout(10000);//设布局为横向
        	tradePassword.setChangeCode(gView.m_ChangeCode);
        	tradePassword.setTitle(items[8]);
        }
		int y = tradePassword.m_rect.m_nBottom;
		// 最新价、涨幅、涨跌停等实时行情
		if (pLable == null) {
			// Each label is a quarter of the width (>> 2), and the row wraps after index 3: a
			// width of 240 puts labels at offsets 0, 60, 120 and 180 on each of the two rows.
			pLable = new GuiLabel[8];
			int gayW = 0;
			int w = m_rect.m_nWidth >> 2;
			int x = m_rect.m_nLeft + 2;
			for (int i = 0; i < pLable.length; i++) {
				pLable[i] = new GuiLabel(x + gayW, y, w, pHeight);
				pLable[i].setAlign(pLable[i].LEFT);
				pLable[i].setBGMode((byte) 0);
				pLable[i].setFColor(-16777216);
				pLable[i].setTitle(quoteArr[i]);
				gayW += w;
				if (i == 3) {
					y += pHeight;
					gayW = 0;
				}
			}
		}

		gFp.addItem(stockID);
		gFp.addItem(stockName);
		gFp.addItem(tradeType);
		gFp.addItem(priceInput);
		gFp.addItem(dpButton);
		gFp.addItem(qButton);
		gFp.addItem(expectSize);
		gFp.addItem(sButton);
		gFp.addItem(handNum);
		gFp.addItem(tradeSize);
		gFp.addItem(dvButton);
		if (DorlaLinView.needTradeKey == 1)
			gFp.addItem(tradePassword);
		// The quote labels take part in focus and painting only in B-share views.
		if (viewType == HK_B_SELL_VIEW || viewType == HK_B_BUY_VIEW) {
			for (int i = 0; i < pLable.length; i++)
				gFp.addItem(pLable[i]);
		}
	}

	public void cleanPassWord() {
		if (tradePassword != null)
			tradePassword.clean();
	}

	public void setStockID(String msg) {
		setStockID(msg, true);
	}

	public void setStockID(String msg, boolean change) {
		if (stockID != null){
			stockID.setMessage(msg, change);
		}
	}

	public String getStockID() {
		return stockID != null ? stockID.getMessage() : null;
	}

	/**
	 * Maps a view-type constant to its side code; any other value gives "".
	 */
	public String getTradeSide(int side) {
		String s;
		switch (side) {
		case HK_BUY_VIEW:
			s = "0";
			break;
		case HK_SELL_VIEW:
			s = "1";
			break;
		case HK_B_BUY_VIEW:
			s = "2";
			break;
		case HK_B_SELL_VIEW:
			s = "3";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}

	/**
	 * Cuts off the caption by the length of items[4], which also fits the sell caption because
	 * both have the same length. It returns 0 when the rest holds a decimal point or is not an
	 * integer.
	 */
	public int getExpectSize() {
		int i = 0;
		if (expectSize != null) {
			String size = expectSize.getTitle().substring(items[4].length(),
					expectSize.getTitle().length());
			if (size.indexOf(".") <= -1) {
				try {
					i = Integer.parseInt(size.trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return i;
	}

	public Hashtable getTraderInfo() {
		return tradeInfo;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public String getCurPrice(){
		return curPrice;
	}
	
	/**
	 * Gives "0.0" when the entry is missing or returns null; an empty entry is returned as it is.
	 */
	public String getPrice() {
		String message;
		if (priceInput != null) {
			message = priceInput.getMessage();
			if (message == null)
				message = "0.0";
		} else {
			message = "0.0";
		}
		return message;
	}

	public String getTradeSize() {

		return tradeSize != null ? tradeSize.getMessage() : "0";
	}

	/**
	 * Returns the display text of the selected entry, not its code.
	 */
	public String getTradeType() {
		return tradeType != null ? tradeType.getContentByIndex(tradeType
				.getCurrentIndex())
				: "";

	}

	/**
	 * Returns -1 when the lot size is missing or not an integer.
	 */
	public int getHandNum() {
		try {
			if (handVolume != null)
				return Integer.parseInt(handVolume);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return -1;

	}

	public String getRiseLimit() {
		return riseLimit;
	}

	public String getDownLimit() {
		return downLimit;
	}
	/**
	 * B-share views give "L"; Hong Kong views look up the code at the combo index in
	 * tradeTypeElement, which the list building keeps aligned.
	 */
	public String getTradeTypeID() {
		String s;
		if (tradeType != null) {
			int index = tradeType.getCurrentIndex();
			s = (viewType == HK_B_BUY_VIEW || viewType == HK_B_SELL_VIEW) ? "L"
					: (String) tradeTypeElement.elementAt(index);
		} else {
			s = "";
		}
		return s;
	}

	/**
	 * Empties the table and every entry, restores the captions, resets the odd quote labels to "-"
	 * and clears the quote panel.
	 */
	public void clean() {
		tradeInfo.clear();
		if (stockID != null)
			stockID.setMessage("");
		if (stockName != null)
			stockName.setTitle(items[1]);

		if (priceInput != null)
			priceInput.setMessage("");
		if ((viewType == HK_BUY_VIEW) || (viewType == HK_B_BUY_VIEW)) {
			expectSize.setTitle(items[4]);
		} else if ((viewType == HK_SELL_VIEW) || (viewType == HK_B_SELL_VIEW)) {
			expectSize.setTitle(items[5]);
		}

		if (handNum != null)
			handNum.setTitle(items[6]);

		if (tradeSize != null)
			tradeSize.setMessage("");

		if (dvButton != null)
			dvButton.clean();

		if (dpButton != null)
			dpButton.clean();

		if (tradePassword != null)
			tradePassword.setMessage("");
		if (pLable != null) {
			for (int i = 0; i < pLable.length; i++)
				if (i % 2 == 1)
					pLable[i].setTitle("-");
		}

		AppInfo.mView.gView.cPanle.clean();
	}

	/**
	 * Refills the focus panel in the same order init uses and puts focus back on the stock-code
	 * entry with every other widget unfocused.
	 */
	public void setFocus() {
		gFp.delAll();
		gFp.addItem(stockID);
		stockID.setFocus(true);
		gFp.addItem(stockName);
		stockName.setFocus(false);
		gFp.addItem(tradeType);
		tradeType.setFocus(false);
		gFp.addItem(priceInput);
		priceInput.setFocus(false);
		gFp.addItem(dpButton);
		dpButton.setFocus(false);
		gFp.addItem(qButton);
		qButton.setFocus(false);
		gFp.addItem(expectSize);
		expectSize.setFocus(false);
		gFp.addItem(sButton);
		sButton.setFocus(false);
		gFp.addItem(handNum);
		handNum.setFocus(false);
		gFp.addItem(tradeSize);
		tradeSize.setFocus(false);
		gFp.addItem(dvButton);
		dvButton.setFocus(false);
		if (DorlaLinView.needTradeKey == 1) {
			gFp.addItem(tradePassword);
			tradePassword.setFocus(false);
		}
		if (viewType == HK_B_SELL_VIEW || viewType == HK_B_BUY_VIEW) {
			for (int i = 0; i < pLable.length; i++)
				gFp.addItem(pLable[i]);
		}
	}

	/**
	 * Drops all widgets and the focus panel; init recreates them, and the paint and input handlers
	 * do nothing while gFp is null.
	 */
	public void free() {
		stockID = null;
		stockName = null;
		priceInput = null;
		this.expectSize = null;
		tradeSize = null;
		tradeType = null;
		qButton = null;
		dpButton = null;
		dvButton = null;
		sButton = null;
		pLable = null;
		tradePassword = null;
		handNum = null;
		tradeInfo.clear();
		gFp.delAll();
		gFp = null;
	}

	public void paint(Graphics g) {
		if (gFp != null)
			gFp.paint(g);
	}

	public boolean onKeyDown(short key) {
		return gFp != null && gFp.onKeyDown(key);
	}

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

	/**
	 * An Integer payload is a button tag, and a String payload is a price picked in the quote
	 * panel.
	 */
	public void onCallBack(Object b) {
		if (b instanceof Integer) {
			int cIndex = ((Integer) b).intValue();

			switch (cIndex) {
			// In Hong Kong views the quote panel is re-initialised with its second flag true and
			// the hand listener is fired; B-share views pass false. Either way the panel is then
			// shown.
			case QUOTE_EVENT:
				if (viewType == DorlaLinBuySellView.HK_BUY_VIEW
						|| viewType == DorlaLinBuySellView.HK_SELL_VIEW) {
					AppInfo.mView.gView.cPanle.reInitFouse(isLastQuote, true);
					if (gCallBackNetTradeHandListener != null) {
						gCallBackNetTradeHandListener
								.onCallBack(inputNetTradeHand);
					}
				}else
					AppInfo.mView.gView.cPanle.reInitFouse(isLastQuote, false);
				AppInfo.mView.gView.cPanle.setShow(true);
				break;
			// Copies the maximum buy or sell quantity into the quantity entry; with no label or no
			// value the entry becomes "0".
			case ALLBUYSELL_EVENT:
				String type = "";
				if (expectSize != null) {
					if ((viewType == DorlaLinBuySellView.HK_BUY_VIEW)
							|| (viewType == DorlaLinBuySellView.HK_B_BUY_VIEW))
						type = (String) tradeInfo.get("最大可买");
					else if ((viewType == DorlaLinBuySellView.HK_SELL_VIEW)
							|| (viewType == DorlaLinBuySellView.HK_B_SELL_VIEW))
						type = (String) tradeInfo.get("最大可卖");
				}
				if (type == null) {
					tradeSize.setMessage("0");
					return;
				}

				// 截取数量中"("或"股"之前的数字部分
				int index = -1;
				// Examples: "1200(x)" finds "(" at 4, giving "1200"; "500股" misses "(" and finds
				// "股" at 3, giving "500"; "800" finds neither, so the index becomes the length on
				// the last character, giving "800". An empty string skips the loop and gives "0".
				for (int i = 0; i < type.length(); i++) {
					if (i < check.length) {
						index = type.indexOf(check[i]);
						if (index != -1) {
							break;
						}
					}
					if (i == type.length() - 1 && index == -1) {
						index = type.length();
						break;
					}
				}

				if (index != -1)
					tradeSize.setMessage(type.substring(0, index));
				else
					tradeSize.setMessage("0");
				break;
			default:
				break;
			}
		}
		// A non-empty price replaces the entry. The flag is cleared even for an empty string, so
		// the next refresh keeps what is typed.
		if(b instanceof String){
			if(priceInput != null){
				if(((String)b).toString().length()>0){
					priceInput.setMessage((String)b);
				}
				ifreInitPrice = false;
			}
		}
	}

	/**
	 * The maximum is floor(funds / price / lot) × lot: funds 10000, price 3.5 and lot 1000 give
	 * 2.857, truncated to 2, so 2000. It is stored as "最大可买" for the "all" button. A price that is
	 * not positive or not numeric reduces the label to its caption, and a missing or zero lot
	 * changes nothing.
	 */
	public void onCallBack() {
		if(tradeInfo != null && tradeInfo.containsKey("可用资金")){
			Float maxfund = Float.valueOf(tradeInfo.get("可用资金").toString());
			Float price;
			try {
				price = Float.valueOf(priceInput.getMessage());
			} catch (NumberFormatException e) {
				price = new Float(0);
			}
			if(price > 0){
				int handnum = 0;
				if(tradeInfo.containsKey("每手股数")){
					String str = (String)tradeInfo.get("每手股数");
					try{
						handnum = Integer.parseInt(str);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				if(handnum > 0){
					curPrice = String.valueOf(price);
					int max = (int) (maxfund / price / handnum) * handnum;
					expectSize.setTitle(items[4] + " " + String.valueOf(max));
					tradeInfo.put("最大可买", String.valueOf(max));
				}
			}else{
				expectSize.setTitle(items[4] + " ");
			}
		}
	}

	/**
	 * Runs after a price step so that the max-buy quantity follows the new price.
	 */
	public void adjustCallBack() {
		onCallBack();
	}
}
