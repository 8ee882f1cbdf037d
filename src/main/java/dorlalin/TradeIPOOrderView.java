/*
 * Runs a form for applying for a new share issue. init builds fifteen widgets on a focus panel,
 * setInfo fills them from a header row and a value row, and setModifyInfo or the two choice-box
 * events set the quantity and the cash or margin mode. Toolbar items and list selections come back
 * through onCallBack as Integer event codes. Two of these codes swap the panel for a list built by
 * showList, and EVENT_SHOW_MAIN swaps back and restores the toolbar items saved by setBackEvent
 * and setOrderEvent. Fees and amounts due are computed as decimal strings by getNummerSum and
 * getNumberPercent, and paint and input go to whichever of panel or list is showing.
 */
package dorlalin;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiChoiceBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import tools.FontTools;
import tools.StringTools;

import view.GeneralView;

public class TradeIPOOrderView extends Gui {  
	/**
	 * Label prefixes read by fixed index: setInfo and the handlers rebuild each title as items[k]
	 * plus a value, so reordering this array changes which label shows which figure.
	 */
	private String[]         items        = { "股票代码:", "股票名称:", "申请总数:", "金额总数:", "现金申购", "融资申购",
											"融资总数:", "融资比例:", "申请费用:", "应缴款项:", "可用资金:",
											"申报上限:", "公司链接:"};
	
	/**
	 * Headers for the quantity list opened by EVENT_CHOICE; EVENT_GET_STOCK reads column 0 as the
	 * share count and column 1 as the amount.
	 */
	private String[]         stockTitle          = { "申请股数", "申请时应缴款项"};
	
	/**
	 * Headers for the read-only margin range list opened by EVENT_EXTENT.
	 */
	private String[]         marginTitle         = { "融资区间", "融资利率" };
	
	private GuiFocusPanle    gFp;
	
	private GeneralView      gView;
	
	private int gapX = 10;
	
	private int gapY = 10;
	
	/**
	 * Row height for every widget is the font height plus 20 px; the two text boxes are two or
	 * three rows high.
	 */
	private int pHeight     = FontTools.getHeight() + 20;
	
	/**
	 * Width left free at the right edge: most rows span m_rect.m_nWidth - scrollWidth.
	 */
	private int scrollWidth = 20;
	
	private GuiLabel  stockCode;
	
	private GuiTextBox  stockName;
	
	private GuiLabel  totalSize;
	
	private GuiButton choiceButton;
	
	private GuiLabel  totalPrice;
	
	private GuiChoiceBox cashOrder;
	
	private GuiChoiceBox marginOrder;
	
	private GuiButton    extentButton;
	
	private GuiLabel     marginTotal;
	
	private GuiLabel     marginPercent;
	
	private GuiLabel     orderPrice;
	
	private GuiLabel     shouldOrder;
	
	private GuiLabel     canUse;
	
	private GuiLabel     orderLine;
	
	private GuiTextBox     companyContact;
	
	/**
	 * Non-null only between showList and EVENT_SHOW_MAIN, which sets it back to null; paint and
	 * input check it before use.
	 */
	private GuiListCtrl  gListCtl;
	
	/**
	 * Rows split from the list strings in setInfo; showList shows the first element of each row.
	 */
	private String[][]    stockInfo;
	
	private String[][]    marginInfo;
	
	/**
	 * sumNumber and sumPrice are set by setModifyInfo or by a list pick; sumPrice is the base of
	 * every amount-due and margin figure.
	 */
	private String		  sumNumber;
	
	private String        pricePer;
	
	private String        sumPrice;
	
	private String        orderID;
	
	private String        code;
	
	/**
	 * Event codes travel as Integer listener objects and onCallBack switches on their value, so
	 * each code must be distinct.
	 */
	private final int EVENT_CHOICE = 1001;
	
	private final int EVENT_EXTENT = 1002;

	private final int EVENT_SHOW_MAIN = 1003;
	
	private final int EVENT_GET_STOCK = 1004;
	
	private final int EVENT_SELECT_CASH = 1005;
	
	private final int EVENT_SELECT_MARGIN = 1006;
	
	/**
	 * The listeners and objects from setBackEvent and setOrderEvent are kept so EVENT_SHOW_MAIN
	 * can rebuild both toolbar items after a list has replaced them.
	 */
	private GuiCallBackListener gBackListener;
	
	private Object              inputBack;
	
	private GuiCallBackListener	gOrderListener;
	
	private Object              inputOrder;
	
	/**
	 * Fees arrive from setInfo. orderPriceNumber holds the fee of the selected mode and is what
	 * getOrderPrice returns.
	 */
	private String              cashOrderNumber;
	
	private String              marginOrderNumber;
	
	/**
	 * Ratio as a percent string such as "90.00"; getNumberPercentOffset parses only the digits
	 * before its '.'.
	 */
	private String              marginPercentNumer;
	
	private String              orderPriceNumber;
	
	
	public TradeIPOOrderView(int x, int y, int width, int height) {
		super(x, y, width, height);
	}
	
	public TradeIPOOrderView(Rect r) {
		super(r);
	}
	
	/**
	 * Creates each widget only if it is still null, so repeated calls keep existing widgets. Each
	 * widget is placed from the rect of the one before it, so this order sets the layout. gView is
	 * kept for the toolbar calls.
	 */
	public void init(GeneralView gView) {
		this.gView = gView;
		if (gFp == null) {
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(0xdff0fd);
		}

		if (stockCode == null) {
			stockCode = new GuiLabel(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth - scrollWidth, pHeight);
			stockCode.setTitle(items[0]);
			stockCode.setFColor(0xff000000);
			stockCode.setBColor(0xdff0fd);
			stockCode.setEnable(false);
		}

		if (stockName == null) {
			stockName = new GuiTextBox(stockCode.m_rect.m_nLeft, stockCode.m_rect.m_nBottom + gapY, stockCode.m_rect.m_nWidth , pHeight*3);
			stockName.setData(items[1]);
			stockName.setEnable(false);
			stockName.setBgColor(0xdff0fd);
			stockName.setRectColor(0xdff0fd);
		}

		if (totalSize == null) {
			// Narrowed by the width of "选择" plus 2 px so choiceButton fits on the same row,
			// starting at this label's right edge.
			totalSize = new GuiLabel(stockName.m_rect.m_nLeft, stockName.m_rect.m_nBottom + gapY,
					stockName.m_rect.m_nWidth - 2 - FontTools.getFontWidth("选择"), pHeight);
			totalSize.setTitle(items[2]);
			totalSize.setFColor(0xff000000);
			totalSize.setBColor(0xdff0fd);
			totalSize.setEnable(false);
		}
       
		if (choiceButton == null) {
			choiceButton = new GuiButton(totalSize.m_rect.m_nRight, totalSize.m_rect.m_nTop,FontTools.getFontWidth("选择"), pHeight);
			choiceButton.setLable("选择");
			choiceButton.setListener(this, new Integer(EVENT_CHOICE));
		}


		if (totalPrice == null) {
			totalPrice = new GuiLabel(totalSize.m_rect.m_nLeft, totalSize.m_rect.m_nBottom + gapY, m_rect.m_nWidth - scrollWidth, pHeight);
			totalPrice.setTitle(items[3]);
			totalPrice.setFColor(0xff000000);
			totalPrice.setBColor(0xdff0fd);
			totalPrice.setEnable(false);
		}

		if (cashOrder == null) {
			cashOrder = new GuiChoiceBox(totalPrice.m_rect.m_nLeft, totalPrice.m_rect.m_nBottom + gapY,
					FontTools.getFontWidth(items[4]) + pHeight, pHeight);
			cashOrder.setText(items[4]);
			// Cash is the initial mode, so getOrderType returns "I" until margin is picked.
			cashOrder.setSelect(true);
		}
		// The two choice-box listeners are set again on every call, while the buttons get theirs
		// only when created.
		cashOrder.setListener(this, new Integer(EVENT_SELECT_CASH));
		
		if (marginOrder == null) {
			marginOrder = new GuiChoiceBox(cashOrder.m_rect.m_nRight + gapX, cashOrder.m_rect.m_nTop, 
					FontTools.getFontWidth(items[5]), pHeight);
			marginOrder.setText(items[5]);
			marginOrder.setSelect(false);
		}
		marginOrder.setListener(this, new Integer(EVENT_SELECT_MARGIN));
		
		if (extentButton == null) {
			// Right-aligned scrollWidth in from the edge, on the same row as the two choice boxes.
			extentButton = new GuiButton(m_rect.m_nRight - FontTools.getFontWidth("区间") - scrollWidth,
					cashOrder.m_rect.m_nTop, FontTools.getFontWidth("区间"), pHeight);
			extentButton.setLable("区间");
			extentButton.setListener(this, new Integer(EVENT_EXTENT));
		}
        
		if (marginTotal == null) {
			marginTotal = new GuiLabel(cashOrder.m_rect.m_nLeft, cashOrder.m_rect.m_nBottom + gapY,
					totalPrice.m_rect.m_nWidth, pHeight);
			marginTotal.setTitle(items[6]);
			marginTotal.setFColor(0xff000000);
			marginTotal.setBColor(0xdff0fd);
			marginTotal.setEnable(false);
		}
		       
		if (marginPercent == null) {
			marginPercent = new GuiLabel(marginTotal.m_rect.m_nLeft, marginTotal.m_rect.m_nBottom + gapY,
					marginTotal.m_rect.m_nWidth, pHeight);
			marginPercent.setTitle(items[7]);
			marginPercent.setFColor(0xff000000);
			marginPercent.setBColor(0xdff0fd);
			marginPercent.setEnable(false);
		}

		if (orderPrice == null) {
			orderPrice = new GuiLabel(marginPercent.m_rect.m_nLeft, marginPercent.m_rect.m_nBottom + gapY, 
					marginPercent.m_rect.m_nWidth, pHeight);
			orderPrice.setTitle(items[8]);
			orderPrice.setFColor(0xff000000);
			orderPrice.setBColor(0xdff0fd);
			orderPrice.setEnable(false);
		}

		if (shouldOrder == null) {
			shouldOrder = new GuiLabel(orderPrice.m_rect.m_nLeft, orderPrice.m_rect.m_nBottom + gapY,
					orderPrice.m_rect.m_nWidth, pHeight);
			shouldOrder.setTitle(items[9]);
			shouldOrder.setFColor(0xff000000);
			shouldOrder.setBColor(0xdff0fd);
			shouldOrder.setEnable(false);
		}

		if (canUse == null) {
			canUse = new GuiLabel(shouldOrder.m_rect.m_nLeft, shouldOrder.m_rect.m_nBottom + gapY,
					shouldOrder.m_rect.m_nWidth, pHeight);
			canUse.setTitle(items[10]);
			canUse.setFColor(0xff000000);
			canUse.setBColor(0xdff0fd);
			canUse.setEnable(false);
		}

		if (orderLine == null) {
			orderLine = new GuiLabel(canUse.m_rect.m_nLeft, canUse.m_rect.m_nBottom + gapY,
					canUse.m_rect.m_nWidth, pHeight);
			orderLine.setTitle(items[11]);
			orderLine.setFColor(0xff000000);
			orderLine.setBColor(0xdff0fd);
			orderLine.setEnable(false);
		}
        
		if (companyContact == null) {
			companyContact = new GuiTextBox(orderLine.m_rect.m_nLeft, orderLine.m_rect.m_nBottom + gapY,
					m_rect.m_nWidth - scrollWidth, pHeight*2);
			companyContact.setData(items[12]);
			companyContact.setEnable(false);
			companyContact.setBgColor(0xdff0fd);
			companyContact.setRectColor(0xdff0fd);
		}

		// Each call passes all fifteen widgets to gFp again; positions are fixed when the widgets
		// are created.
		gFp.addItem(stockCode);
		gFp.addItem(stockName);
		gFp.addItem(totalSize);
		gFp.addItem(choiceButton);
		gFp.addItem(totalPrice);
		gFp.addItem(cashOrder);
		gFp.addItem(marginOrder);
		gFp.addItem(extentButton);
		gFp.addItem(marginTotal);
		gFp.addItem(marginPercent);
		gFp.addItem(orderPrice);
		gFp.addItem(shouldOrder);
		gFp.addItem(canUse);
		gFp.addItem(orderLine);
		gFp.addItem(companyContact);
	}

	/***************************************************************************
	 * 设置数据内容
	 * @param info
	 ***************************************************************************/
	
	public void setInfo(String[][] info) {
		// info[0] holds header names and info[1] the values in the same columns. Only row 1 is
		// read, headers must match exactly, and unknown headers are ignored.
		String[] heads = info[0];
		for (int i = 0; i < heads.length; i++) {
			if (heads[i].equals("股票代码")) {
				if (stockCode != null) {
					code = info[1][i];
					stockCode.setTitle(items[0] + code);
				}

			} else if (heads[i].equals("股票名称")) {
				if (stockName != null) {
					stockName.setData(items[1] + info[1][i]);
				}

			} else if (heads[i].equals("融资比例")) {
				// The ratio is stored even if the label is missing; the label shows it only while
				// cash is not selected.
				marginPercentNumer = info[1][i];
				if (marginPercent != null) {
					if (!cashOrder.getSelect()) {
						marginPercent.setTitle(items[7] + marginPercentNumer + "%");
					} else {
						marginPercent.setTitle(items[7]);
					}
				}

			} else if (heads[i].equals("现金申请费用")) {
				cashOrderNumber = info[1][i];
				if (orderPrice != null) {
					// The cash fee becomes the current fee whatever mode is selected. The margin
					// fee is stored for EVENT_SELECT_MARGIN and for a margin order (type 3).
					orderPriceNumber = cashOrderNumber;
					orderPrice.setTitle(items[8] + orderPriceNumber);
				}

			} else if (heads[i].equals("融资申请费用")) {
				marginOrderNumber = info[1][i];
			} else if (heads[i].equals("可用资金")) {
				if (canUse != null) {
					canUse.setTitle(items[10] + info[1][i]);
				}

			} else if (heads[i].equals("申报上限")) {
				if (orderLine != null) {
					orderLine.setTitle(items[11] + info[1][i]);
				}

			} else if (heads[i].equals("公司链接")) {
				if (companyContact != null) {
					companyContact.setData(items[12] + info[1][i]);
				}
			} else if (heads[i].equals("股数列表")) {
				// The whole list comes in one value cell and is split on "#" into rows for
				// showList.
				stockInfo = StringTools.split(info[1][i], "#", "#");
			} else if (heads[i].equals("融资列表")) {
				marginInfo = StringTools.split(info[1][i], "#", "#");
			} else if (heads[i].equals("招股价")) {
				pricePer = info[1][i];
			}
		}
	}
	
	public String getPricePer () {
		return pricePer;
	}
	
	public String getOrderNum () {
		return sumNumber;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getOrderID() {
		return orderID;
	}
	
	/**
	 * "I" for cash, "J" for margin, and "" when neither box is selected.
	 */
	public String getOrderType() {
		return cashOrder.getSelect() ? "I" : 
			   marginOrder.getSelect() ? "J" : "";
	}
	
	public String getOrderPrice () {
		return orderPriceNumber;
	}
	
	/**
	 * 设置返回事件
	 * 
	 * @param gCallBackListener
	 * @param obj
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		// Does nothing before init has set gView. Otherwise it puts a "返回" item at the right end
		// of the toolbar, replacing any right-side items.
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
					gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");

			gBackListener = gCallBackListener;
			inputBack = obj;

			item.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}
	
	/**
	 * Same as setBackEvent, but the "提交" item goes at the left end and replaces the left-side
	 * items.
	 */
	public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("提交"),
					gView.tBar.m_rect.m_nHeight);
			item.setItem("提交");

			gOrderListener = gCallBackListener;
			inputOrder = obj;

			item.setListener(gCallBackListener, obj);
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}
    
	/***************************************************************************
	 * 设置申请时数量信息
	 * @param curType
	 * @param sumNumber
	 * @param sumPrice
	 * @param orderID
	 ***************************************************************************/
	protected void setModifyInfo(int curType,String sumNumber,String sumPrice,String orderID){	
		// curType 2 means cash and 3 means margin; any other value only updates the two totals and
		// disables extentButton. Both choice boxes are disabled so the mode stays fixed. setInfo
		// should run first, since the fees and ratio come only from it.
		this.sumNumber = sumNumber;
		this.sumPrice = sumPrice;
		this.orderID = orderID;
		if (totalSize != null) {
			totalSize.setTitle(items[2] + sumNumber);
		}
		
		if (totalPrice != null) {
			totalPrice.setTitle(items[3] + sumPrice);
		}
				
		if (extentButton != null) {
			extentButton.setEnable(false);
		}
		
		//现金
		if (curType == 2) {
			if (cashOrder != null) {
				cashOrder.setSelect(true);
				cashOrder.setEnable(false);
			}
			if (marginOrder != null) {
				marginOrder.setSelect(false);
				marginOrder.setEnable(false);
			}
			// Cash amount due is the amount plus the cash fee, e.g. "1000.50" + "50.00" gives
			// "1050.50".
			if (shouldOrder != null && sumPrice != null && orderPriceNumber != null) {
				shouldOrder.setTitle(items[9] + getNummerSum(sumPrice, orderPriceNumber));
			}
			
			if (marginTotal != null) {
				marginTotal.setTitle(items[6]);
			}
			
		}
		//融资
		else if (curType == 3) {
			if (marginOrder != null) {
				marginOrder.setSelect(true);
				marginOrder.setEnable(false);
			}
			if (cashOrder != null) {
				cashOrder.setSelect(false);
				cashOrder.setEnable(false);
			}
			if (orderPrice != null) {
				orderPriceNumber = marginOrderNumber;
				orderPrice.setTitle(items[8] + orderPriceNumber);
			}
			// Amount due is the cash share plus the fee: with amount "1000.50", ratio "90.00" and
			// fee "50.00", the offset is "10.0", 10% of 1000.50 is "100.05", and the sum is
			// "150.05".
			if (shouldOrder != null && sumPrice != null && orderPriceNumber != null && marginPercentNumer != null) {
				shouldOrder.setTitle(items[9] + 
						getNummerSum(getNumberPercent(sumPrice ,getNumberPercentOffset(marginPercentNumer)),
						orderPriceNumber));
			}
			// Financed total is the amount times the ratio: 90% of "1000.50" gives "900.45".
			if (marginTotal != null && sumPrice != null && marginPercentNumer != null) {
				marginTotal.setTitle(items[6] + getNumberPercent(sumPrice ,marginPercentNumer));
			}
		}        
	}
	
	public void onCallBack(Object input) {
		if (input instanceof Integer) {
			int curEventCase = ((Integer) input).intValue();
			switch (curEventCase) {
			case EVENT_CHOICE:
			{
				// Hides the panel and shows the quantity list, then puts "确定" on the left and "返回"
				// on the right of the toolbar.
				showList(stockTitle,stockInfo);
				
				if (gView != null) {
					int x = gView.tBar.m_rect.m_nLeft;
					GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
							gView.tBar.m_rect.m_nHeight);
					item.setItem("确定");
					item.setListener(this, new Integer(EVENT_GET_STOCK));
					gView.cleanTBL();
					gView.setTBLTop(item);
					x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
					GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
							gView.tBar.m_rect.m_nHeight);
					item1.setItem("返回");
					item1.setListener(this, new Integer(EVENT_SHOW_MAIN));
					gView.cleanTBR();
					gView.setTBRTop(item1);
					
					// Picking a row in the list fires EVENT_GET_STOCK, the same as pressing "确定".
					gListCtl.setListener(this, new Integer(EVENT_GET_STOCK));
				}
			}
			break;
			case EVENT_EXTENT:
			{
				// The range list is for viewing only, so the left toolbar side is cleared and only
				// "返回" is offered.
				showList(marginTitle,marginInfo);
				if (gView != null) {
					gView.cleanTBL();
					gView.cleanTBR();
					int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
					GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
							gView.tBar.m_rect.m_nHeight);
					item.setItem("返回");
					item.setListener(this, new Integer(EVENT_SHOW_MAIN));
					gView.setTBRTop(item);
				}
			}
			break;
			case EVENT_SHOW_MAIN:
			{
				// Drops the list so paint and input fall back to the panel, then restores the
				// caller's toolbar items.
				gListCtl = null;
				gFp.setShow(true);
				setBackEvent(gBackListener,inputBack);
				setOrderEvent(gOrderListener,inputOrder);
			}
			break;
			case EVENT_GET_STOCK:
			{
				// Both columns are read from the selected row of the list that EVENT_CHOICE
				// opened.
				sumNumber = gListCtl.getColumnText(gListCtl.getSelectRowIndex(), 0);
				sumPrice = gListCtl.getColumnText(gListCtl.getSelectRowIndex(), 1);
				
				if (totalSize != null) {
					totalSize.setTitle(items[2] + sumNumber);
				}
				
				if (totalPrice != null) {
					totalPrice.setTitle(items[3] + sumPrice);
				}
				
				// Runs the handler of the current mode so the fee, due amount and margin labels
				// use the new sumPrice, then returns to the form.
				if (cashOrder.getSelect()) {
					onCallBack(new Integer(EVENT_SELECT_CASH));
				} else if (marginOrder.getSelect()) {
					onCallBack(new Integer(EVENT_SELECT_MARGIN));
				}
				onCallBack(new Integer(EVENT_SHOW_MAIN));
			}
			break;
			case EVENT_SELECT_CASH:
			{
				// The two boxes are kept exclusive by hand: picking cash clears margin, and the
				// margin handler below clears cash.
				if (marginOrder != null) {
					marginOrder.setSelect(false);
				}
				
				if (orderPrice!= null) {
					orderPriceNumber = cashOrderNumber;
					orderPrice.setTitle(items[8] + orderPriceNumber);
				}
				if (shouldOrder != null && sumPrice != null && orderPriceNumber != null) {
					shouldOrder.setTitle(items[9] + getNummerSum(sumPrice, orderPriceNumber));
				}
				
				if (marginTotal != null) {
					marginTotal.setTitle(items[6]);
				}
				
				if (marginPercent != null) {
					marginPercent.setTitle(items[7]);
				}
			}
			break;
			case EVENT_SELECT_MARGIN:
			{
				if (cashOrder != null) {
					cashOrder.setSelect(false);
				}
				
				if (orderPrice!= null) {
					orderPriceNumber = marginOrderNumber;
					orderPrice.setTitle(items[8] + orderPriceNumber);
				}
				// Uses the same formulas as setModifyInfo type 3; each figure is skipped while one
				// of its inputs is still null.
				if (shouldOrder != null && sumPrice != null && orderPriceNumber != null && marginPercentNumer != null) {
					shouldOrder.setTitle(items[9] + 
							getNummerSum(getNumberPercent(sumPrice ,getNumberPercentOffset(marginPercentNumer)),
							orderPriceNumber));
				}
				if (marginTotal != null && sumPrice != null && marginPercentNumer != null) {
					marginTotal.setTitle(items[6] + getNumberPercent(sumPrice ,marginPercentNumer));
				}
				
				if (marginPercent != null) {
					marginPercent.setTitle(items[7] + marginPercentNumer + "%");
				}
				
			}
			break;
			}
		}
	}
	
	/***************************************************************************
	 * 数量相加
	 * @param priceA
	 * @param priceB
	 * @return
	 ***************************************************************************/
	private String getNummerSum(String priceA,String priceB){
		// Adds two decimal strings without floating point. Each is split at '.' into integer and
		// fraction parts, the fractions are brought to the same digit count and added, and carries
		// are handled for two or three decimals. A string without '.' counts as two decimals.
		// Example: "1000.50" + "2.5" aligns 5 to 50, giving 1002 and 100, carries to 1003 and 0,
		// and returns "1003.00".
		String saiNumber = "";
		String safNumber = "";
		String sbiNumber = "";
		String sbfNumber = "";
		
		int howAPos = 2;
		int howBPos = 2;
		
		int point = priceA.indexOf(".");
		if (point != -1) {
			saiNumber = priceA.substring(0, point);
			safNumber = priceA.substring(point + 1);
			howAPos = safNumber.length();
		} else {
			saiNumber = priceA;
			safNumber = "0";
		}
		int ai = Integer.parseInt(saiNumber);
		int af = Integer.parseInt(safNumber);
		
		point = priceB.indexOf(".");
		if (point != -1) {
			sbiNumber = priceB.substring(0, point);
			sbfNumber = priceB.substring(point + 1);
			howBPos = sbfNumber.length();
		} else {
			sbiNumber = priceB;
			sbfNumber = "0";
		}
		int bi = Integer.parseInt(sbiNumber);
		int bf = Integer.parseInt(sbfNumber);
		
		// Aligns the shorter fraction to the longer one by multiplying by 10 per missing digit;
		// howAPos then holds the common digit count.
		if (howBPos < howAPos) {
			bf = bf * powerOfTen(howAPos - howBPos);
		} else if (howAPos < howBPos) {
			af = af * powerOfTen(howBPos - howAPos);
			howAPos = howBPos;
		}
		int sumi = ai + bi;
		int sumf = af + bf;
		
		// Moves any overflow of the fraction sum into the integer part, e.g. 150 hundredths adds 1
		// and leaves 50.
		if (howAPos == 2) {
			sumi = sumi + sumf/100;
			sumf = sumf%100;
		} else if (howAPos == 3) {
			sumi = sumi + sumf/1000;
			sumf = sumf%1000;
		}
		String sumF = "";
		if (howAPos == 1) {
			if (sumf == 0) {
				sumF = "0";
			} else {
				sumF = Integer.toString(sumf);
			}
			
		} else if (howAPos == 2) {
			// Pads two-digit fractions, so 5 becomes "05" and 0 becomes "00".
			if (sumf < 10) {
				sumF = "0" + sumf;
			} else if (sumf == 0) {
				sumF = "0";
			} else {
				sumF = Integer.toString(sumf);
			}
		} else if (howAPos == 3) {
			if (sumf < 10) {
				sumF = "00" + sumf;
			} else if (sumf < 100) {
				sumF = "0" + sumf;
			} else if (sumf == 0) {
				sumF = "0";
			} else {
				sumF = Integer.toString(sumf);
			}
		}
		return sumi + "." + sumF;
	}
	
	/**
	 * Returns 10 to the power n by repeated multiplication; n = 0 gives 1.
	 */
	private int powerOfTen(int n) {
		int result = 1;
		for (int i = 0; i < n; i++) {
			result *= 10;
		}
		return result;
	}
	
	/**
	 * Multiplies a decimal price string by an integer percentage. Both strings are split at '.'
	 * and parsed with Integer.parseInt; a price without '.' counts as a whole number. Only the
	 * integer part of the percent is used, so "90.5" counts as 90.
	 */
	private String getNumberPercent(String price,String percent){
		String saiNumber = "";
		String safNumber = "";
		
		int howAPos = 2;//幂
		
		int point = price.indexOf(".");
		if (point != -1) {
			saiNumber = price.substring(0, point);
			safNumber = price.substring(point +1);
			howAPos = safNumber.length();
		} else {
			saiNumber = price;
			safNumber = "0";
		}

		int ai = Integer.parseInt(saiNumber);
		int af = Integer.parseInt(safNumber);
		
		int percentNumber = 1;
		for (int i = 0; i < howAPos; i++) {
			percentNumber *= 10;
		}
		
		// Price as a whole number of its smallest decimal unit: "1000.50" becomes 100050.
		long sumA = ai * percentNumber + af;
		
		String sbiNumber;
		point = percent.indexOf(".");
		if (point != -1) {
			sbiNumber = percent.substring(0, point);
		} else {
			sbiNumber = percent;
		}
		long bi = Integer.parseInt(sbiNumber);
		
		// The product of the price and the percent is divided by 10^howAPos and by 100, keeping
		// two decimals: 100050 * 90 = 9004500 gives 900 and remainder 45, so "900.45".
		long sumI = 0;
		long sumF = 0;
		if (howAPos == 1) {
			long tempA = sumA * bi;
			long tempB = 100;
			// When the product comes out negative, the price is scaled back to whole units before
			// multiplying, and the fraction comes from that product.
			if (tempA < 0) {
				tempA = (sumA/10) * bi;
				sumI = sumI +  tempA / tempB;
				sumF = sumF + tempA % tempB;
			} else {
				sumI = sumI +  tempA / 10 / tempB;
				sumF = sumF + (tempA / 10) % tempB;
			}
		} else if (howAPos == 2) {
			long tempA = sumA * bi;
			long tempB = 100;
			if (tempA < 0) {
				tempA = (sumA/100) * bi;
				sumI = sumI +  tempA / tempB;
				sumF = sumF + tempA % tempB;
			} else {
				sumI = sumI +  tempA / 100 / tempB;
				sumF = sumF + (tempA / 100) % tempB;
			}
		} else if (howAPos == 3) {
			long tempA = sumA * bi;
			long tempB = 100;
			if (tempA < 0) {
				tempA = (sumA/1000) * bi;
				sumI = sumI +  tempA / tempB;
				sumF = sumF + tempA % tempB;
			} else {
				sumI = sumI +  tempA / 1000 / tempB;
				sumF = sumF + (tempA / 1000) % tempB;
			}
		}
	    
		// Pads the two-decimal remainder, so 5 becomes "05".
		String sumf = "";
		if (howAPos == 1) {
			if (sumF == 0) {
				sumf = "0";
			} else if (sumF < 10) {
				sumf = "0" + sumF;
			} else {
				sumf = Long.toString(sumF);
			}
			
		} else if (howAPos == 2) {
			if (sumF < 10) {
				sumf = "0" + sumF;
			} else if (sumF == 0) {
				sumf = "0";
			} else {
				sumf = Long.toString(sumF);
			}
		} else if (howAPos == 3) {
			if (sumF < 10) {
				sumf = "0" + sumF;
			} else if (sumF < 100) {
				sumf = Long.toString(sumF);
			} else if (sumF == 0) {
				sumf = "0";
			} else {
				sumf = Long.toString(sumF);
			}
		}

		return sumI + "." + sumf;
	}
	
	/**
	 * Returns the complement of the ratio as a percent string: "90.00" gives "10.0", which
	 * getNumberPercent uses to find the cash share of the amount.
	 */
	private String getNumberPercentOffset(String percent){
        String saiNumber = "";
		
		int point = percent.indexOf(".");
		if (point != -1) {
			saiNumber = percent.substring(0, point);
		}
		int ai = Integer.parseInt(saiNumber);
		return (100-ai) + ".0";
	}
	
	
	/***************************************************************************
	 * 
	 * @param heads 列表头
	 * @param info  列表信息
	 ***************************************************************************/
	private void showList(String[] heads,String[][] info){
		// Hides the panel and builds a new list control over the same rect on each call, adding
		// one row per info entry from its first element. Row 0 is selected and the list takes
		// focus so key input goes to it.
		if (gFp != null) {
			gFp.setShow(false);
		}

		gListCtl = new GuiListCtrl(m_rect);
		if (!gListCtl.isNoData()) {
			gListCtl.deleteAllItem();
		}
		gListCtl.setHeadData(heads, 0xffffff00);
		gListCtl.setCtrlColor(0xdff0fd, 0x999999, 0x0a5eb6, 0xcccccc, 0xff000000, 3);

		int j = 0;
		for (int i = 0; i < info.length; i++, j++) {
			gListCtl.addData(j % 2, info[i][0], 0xff000000);
			gListCtl.setItem(j % 2);
		}

		gListCtl.setSelectIndex(0);
		gListCtl.setShow(true);
		gListCtl.setFocus(true);
	}

	/**
	 * Only one of panel and list is drawn, and the panel wins if both are shown.
	 */
	public void paint(Graphics g) {
		if (gFp != null && gFp.isShow()) {
			gFp.paint(g);
		} else if (gListCtl != null && gListCtl.isShow()) {
			gListCtl.paint(g);
		}
	}

	/**
	 * Input follows the same rule as paint; false means neither the panel nor the list handled the
	 * key.
	 */
	public boolean onKeyUp(short key) {
		return gFp != null && gFp.isShow() ? gFp.onKeyUp(key) : (gListCtl != null && gListCtl
				.isShow()) ? gListCtl.onKeyUp(key) : false;
	}

	public boolean onKeyDown(short key) {
		return gFp != null && gFp.isShow() ? gFp.onKeyDown(key) : (gListCtl != null && gListCtl
				.isShow()) ? gListCtl.onKeyDown(key) : false;
	}

	public boolean onPenDown(short x, short y) {
		return gFp != null && gFp.isShow() ? gFp.onPenDown(x, y) : (gListCtl != null && gListCtl
				.isShow()) ? gListCtl.onPenDown(x, y) : false;
	}

	public boolean onPenMove(short x, short y) {
		return gFp != null && gFp.isShow() ? gFp.onPenMove(x, y) : (gListCtl != null && gListCtl
				.isShow()) ? gListCtl.onPenMove(x, y) : false;
	}

	public boolean onPenUp(short x, short y) {
		return gFp != null && gFp.isShow() ? gFp.onPenUp(x, y) : (gListCtl != null && gListCtl.isShow()) ? gListCtl
				.onPenUp(x, y)
				: false;
	}
}
