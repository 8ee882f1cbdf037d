/*
 * Shows a seven-entry quote-transfer menu inside the shared GeneralView and sends each choice on
 * to a TradeView buy or sell form with a mode number. The last entry requests paged query results
 * through TradeOper instead. callSelf builds the list and toolbar, and onCallBack dispatches the
 * Integer event codes raised by the list, the toolbar buttons and the result view. TradeOper
 * reports back through receiveData, timeOut and cancel, which act on results only for operation
 * type 4137. setView must run before callSelf or any callback, and curPage, hasInitPageSize,
 * mainListIndex and one lazily created PurposeQuoteView persist across calls.
 */
package trade.QuoteTransfer;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.TradeHead;
import trade.TradeOper;
import trade.TradeOperCallBackListener;
import trade.TradeResultBodyPackBase;
import trade.TradeView;

import view.GeneralView;

public class QuoteTransferMainView extends Gui implements GuiCallBackListener,TradeOperCallBackListener {
	private int gapX = 20;
	private int gapY = 10;
	
	private GeneralView gView;
	private TradeView tView;
	private TradeOper tradeOper;
	private GuiList gList;
	private PurposeQuoteView purposeQuoteView;
	/**
	 * Focus restored by callSelf so the menu reopens on the last chosen row; reset to 0 when
	 * leaving back to TradeView.
	 */
	private int mainListIndex = 0;
	/**
	 * One-based page number sent with each query; set to 1 for a fresh query and stepped by the
	 * page buttons.
	 */
	private int curPage = 1;
	/**
	 * TradeView list index handed in by the caller and written back to tView.mainListIndex on
	 * return.
	 */
	private int fromIndex;
	/**
	 * Counts result pages received since the last fresh query, so receiveData can tell the first
	 * page (count 1) from later ones.
	 */
	private int hasInitPageSize = 0;

	
	private String title = "股份报价转让";
	
	/**
	 * Row order matters: onCallBack maps focused index 0..6 to these entries in sequence.
	 */
	private String[] items = {
			"1.意向买入",
			"2.意向卖出", 
			"3.定价买入",
			"4.定价卖出",
			"5.成交确认买入",
			"6.成交确认卖出",
			"7.意向行情查询",
	};
	
	public QuoteTransferMainView(int x, int y, int width, int height) {
		super(x, y, width, height);
		// Listeners below are registered with instance, so it must be assigned here before
		// callSelf or receiveData run.
		instance = this;
	}
	
	public QuoteTransferMainView(Rect r) {
		super(r);
		instance = this;
	}
	
	public void setView(GeneralView gView,TradeView tradeView,TradeOper tradeOper) {
		this.gView = gView;
		this.tView = tradeView;
		this.tradeOper = tradeOper;
	}
	
	public void setFromIndex(int fromIndex) {
		this.fromIndex = fromIndex;
	}
	
	
	
	/**
	 * Rebuilds the title and toolbar on every call but builds the list only once; later calls just
	 * restore focus and visibility.
	 */
	public void callSelf() {
		tView.hideAllShows();
		gView.title.cleanAll();
		gView.setTitle(title);
		
		if(gList == null) {
			gList = new GuiList(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
					gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
			gList.setListener(instance, new Integer(EVENT_MAIN_LIST));
			int gapX;
			for(int i=0;i<items.length;i++) {
				// indent shorter items so they line up within a nine-character width
				gapX = 0;
				if(items[i].length()<9) {
					// With a character width of 12, a 5-character item gets 12*(9-5)/2 = 24 pixels
					// of indent; an 8-character item gets 12*1/2 = 6.
					gapX = FontTools.getFont().charWidth('中')*(9-items[i].length())/2;
				}
				gList.setColors(0xdff0fd, 0x999999, 0xff, 0xff);
				gList.appendItem(items[i],gapX);
			}
		}
		
		gList.setScorll();
		gList.setFocuseIndex(mainListIndex);
		// Guards against adding the same list to the show area twice when callSelf is reentered.
		if(!gView.show.hasObject(gList)) {
			gView.show.appendSP(gList);
		}
		
		gView.cleanTBR();
		gView.cleanTBL();
		int x1 = gView.tBar.m_rect.m_nLeft;
		GuiItem it1 = new GuiItem(x1,gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("确定"),gView.tBar.m_rect.m_nHeight);
		it1.setItem("确定");
		// The left button raises the same event as selecting in the list, so pressing it acts on
		// the focused row.
		it1.setListener(instance, new Integer(EVENT_MAIN_LIST));
		gView.setTBLTop(it1);
		gView.cleanTBR();
		// Right-aligns the back button by subtracting its text width from the toolbar's right
		// edge.
		int x2 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		GuiItem item2 = new GuiItem(x2,gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("返回"),gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(instance, new Integer(EVENT_BACKTO_TRADEVIEW));
		gView.setTBRTop(item2);
		gList.setShow(true);
	}


	/**
	 * Hides the wait page and all shows first, whatever the operation type, then only the 4137
	 * branch rebuilds a screen.
	 */
	public void receiveData(TradeHead tradeHead,
			TradeResultBodyPackBase tradeResultBodyPackBase) {
		int index = tradeOper.getCurTradeOperType();
		String headCode = null,msgCode = null;
		String[][] info = null;
		// A null body leaves headCode null, which fails the "0000" test and falls to the error
		// branch with a null message.
		if(tradeResultBodyPackBase != null) {
			headCode = tradeResultBodyPackBase.m_sResultCode;
			msgCode = tradeResultBodyPackBase.m_sResultMsg;
			info = tradeResultBodyPackBase.m_sData;
		}
		tView.hideWaitPage();
		tView.deleteOrderMsg();
		tView.hideAllShows();
		
		switch(index) {
			case 4137:
				if("0000".equals(headCode)) {
					if(info != null) {
						// The result view is created once, hidden until filled, and reused for
						// every later page.
						if(purposeQuoteView == null) {
							purposeQuoteView = new PurposeQuoteView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
									gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
							purposeQuoteView.setShow(false);
						}
						
						purposeQuoteView.setView(instance.gView,this);
						purposeQuoteView.init(info);
						hasInitPageSize++;
						purposeQuoteView.addPrePageButton(instance,new Integer(EVENT_PURPOSE_QUERY_PRE_PAGE));
						purposeQuoteView.addNextPageButton(instance,new Integer(EVENT_PURPOSE_QUERY_NEXT_PAGE));
						// Both page buttons are hidden first, then re-added below according to the
						// page position and the NextPages flag.
						purposeQuoteView.hideNextPageButton();
						purposeQuoteView.hidePrePageButton();
						// Example: first reply with NextPages "1" gives count 1 and only Next;
						// after Next, page 2 with NextPages "0" gives count 2, curPage 2, so Prev
						// is shown and Next hidden.
						if(hasInitPageSize > 1) {
							if(tradeHead.NextPages.equals("1")) {
								if(curPage > 1) {
									purposeQuoteView.addNextPageButton(instance,new Integer(EVENT_PURPOSE_QUERY_NEXT_PAGE));
									purposeQuoteView.addPrePageButton(instance,new Integer(EVENT_PURPOSE_QUERY_PRE_PAGE));
								} else {
									purposeQuoteView.addNextPageButton(instance,new Integer(EVENT_PURPOSE_QUERY_NEXT_PAGE));
									purposeQuoteView.hidePrePageButton();
								}
							} else {
								if(curPage > 1) {
									purposeQuoteView.addPrePageButton(instance,new Integer(EVENT_PURPOSE_QUERY_PRE_PAGE));
									purposeQuoteView.hideNextPageButton();
								}
							}
						} else {
							if(tradeHead.NextPages.equals("1")) {
								purposeQuoteView.addNextPageButton(instance,new Integer(EVENT_PURPOSE_QUERY_NEXT_PAGE));
							}
						}
						tView.hideAllShows();
						if(!gView.show.hasObject(purposeQuoteView)) {
							gView.show.appendSP(purposeQuoteView);
						}
						
						purposeQuoteView.setTitle();
						purposeQuoteView.setOrderEvent(this,new Integer(EVENT_ORDER_EVENT));
						// The back button on the result view returns to this menu through
						// EVENT_CALL_SELF.
						purposeQuoteView.setBackEvent(instance,new Integer(EVENT_CALL_SELF));
						purposeQuoteView.setShow(true);
					}
				} else {
					// A non-"0000" result code returns to the menu and shows the server message
					// over it.
					callSelf();
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
				}
				
				break;
		}
	}

	/**
	 * After showing the network message, returns to the result view if one was ever built,
	 * otherwise to the menu.
	 */
	public void timeOut() {
		tView.hideWaitPage();
		tView.hideAllShows();
		gView.msgBox.setMessage("网络连接失败：请到个性设置中进行网络设置。");
		gView.msgBox.setShow(true);
		
		int index = tradeOper.getCurTradeOperType();
		switch(index) {
			case 4137:
				if(purposeQuoteView != null) {
					purposeQuoteView.setShow(true);
				} else {
					callSelf();
				}
				break;
		}
	}


	/**
	 * Same recovery as timeOut but without a message.
	 */
	public void cancel() {
		tView.hideWaitPage();
		tView.hideAllShows();
		
		int index = tradeOper.getCurTradeOperType();
		switch(index) {
			case 4137:
				if(purposeQuoteView != null) {
					purposeQuoteView.setShow(true);
				} else {
					callSelf();
				}
				break;
		}
	}
	/**
	 * These values are the Integer payloads given to setListener; onCallBack switches on them.
	 */
	private final int EVENT_MAIN_LIST = 1;
	private final int EVENT_BACKTO_TRADEVIEW = 2;
	private final int EVENT_PURPOSE_QUERY_PRE_PAGE = 3;
	private final int EVENT_PURPOSE_QUERY_NEXT_PAGE = 4;
	private final int EVENT_ORDER_EVENT = 5;
	private final int EVENT_BACK_TO_PURPOSE_QUERY = 6;
	private final int EVENT_CALL_SELF = 7;
	
	/**
	 * Ignores null or non-Integer payloads; every other event is dispatched by its integer value.
	 */
	public void onCallBack(Object obj) {
		if(obj != null && (obj instanceof Integer)) {
			int event = ((Integer) obj).intValue();
			switch(event) {
				case EVENT_MAIN_LIST:
					int index = gList.getCurIndex();
					mainListIndex = index;
					switch(index) {
						// Rows 0 to 5 pair buy and sell forms with mode 2, 3 and 4 in turn; no
						// order code or return event is passed.
						case 0:
							if(tView != null) {
								tView.show2Buy(null,true,2,null,null);
								tView.showATrade();
							}
							break;
						case 1:
							if(tView != null) {
								tView.show2Sell(null,true,2,null,null);
								tView.showATrade();
							}
							break;
						case 2:
							if(tView != null) {
								tView.show2Buy(null,true,3,null,null);
								tView.showATrade();
							}
							break;
						case 3:
							if(tView != null) {
								tView.show2Sell(null,true,3,null,null);
								tView.showATrade();
							}
							break;
						case 4:
							if(tView != null) {
								tView.show2Buy(null,true,4,null,null);
								tView.showATrade();
							}
							break;
						case 5:
							if(tView != null) {
								tView.show2Sell(null,true,4,null,null);
								tView.showATrade();
							}
							break;
						case 6:
							if(tradeOper != null && tView != null) {
								tView.showWaitPage();
								// Resetting both counters makes the next reply count as a first
								// page.
								curPage = 1;
								hasInitPageSize = 0;
								tradeOper.AskPurposeQuoteRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),
										tView.tLoginView.getPassWord(),curPage,this);
							}
							break;
					}
					break;
				// Restores TradeView's own state before showing it: not entered from this screen,
				// its saved list index, and side 1.
				case EVENT_BACKTO_TRADEVIEW:
					mainListIndex = 0;
					tView.fromQTmian = false;
					tView.mainListIndex = fromIndex;
					tView.tradeSide = 1;
					tView.showATrade();
					break;
				// Page events step curPage and re-query; the reply is handled again in
				// receiveData.
				case EVENT_PURPOSE_QUERY_PRE_PAGE:
					curPage--;
					tView.showWaitPage();
					tradeOper.AskPurposeQuoteRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),
							tView.tLoginView.getPassWord(),curPage,this);
					break;
				case EVENT_PURPOSE_QUERY_NEXT_PAGE:
					curPage++;
					tView.showWaitPage();
					tradeOper.AskPurposeQuoteRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),
							tView.tLoginView.getPassWord(),curPage,this);
					break;
				// Reached from the result view either by a popup-menu choice or by the list
				// control's fire flag; both read the selected row the same way.
				case EVENT_ORDER_EVENT: {
						if(purposeQuoteView != null) {
							String key,code,seat,appion,price;
							int colIndex,selIndex,codeColIndex,seatIndex,appionIndex,orderPriceIndex;
							
							// The popup menu is closed and reset first, then each cell of the
							// selected row is looked up by its column header text.
							if(gView != null && gView.popMenu != null && gView.popMenu.isShow()) {
								gView.popMenu.setShow(false);
								gView.popMenu.reinit();
								colIndex = purposeQuoteView.getColumnIndex("买卖标志");
								selIndex = purposeQuoteView.getSelectIndex();
    							key = purposeQuoteView.getSubItemText(selIndex, colIndex);
    							
    							codeColIndex = purposeQuoteView.getColumnIndex("证券代码");
    							code = purposeQuoteView.getSubItemText(selIndex, codeColIndex);
								
    							seatIndex = purposeQuoteView.getColumnIndex("对方席位代码");
    							seat = purposeQuoteView.getSubItemText(selIndex, seatIndex);
    							
    							appionIndex = purposeQuoteView.getColumnIndex("约定序号");
    							appion = purposeQuoteView.getSubItemText(selIndex, appionIndex);
    							
    							orderPriceIndex = purposeQuoteView.getColumnIndex("委托价格");
    							price = purposeQuoteView.getSubItemText(selIndex, orderPriceIndex);
    							// When the flag contains 买, a 定价 row opens the sell form and a 意向
    							// row opens the buy form; for 卖 it is the reverse. All use mode 4
    							// and return via EVENT_BACK_TO_PURPOSE_QUERY.
    							if(tView != null && key != null) {
    								if(key.indexOf("买") != -1) {
    									if(key.indexOf("定价") != -1) {
    										tView.show2Sell(code,true,4,this,new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
    									} else if(key.indexOf("意向") != -1) {
    										tView.show2Buy(code,true,4,this,new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
    									}
    									tView.showATrade();
    								} else if(key.indexOf("卖") != -1) {
    									if(key.indexOf("定价") != -1) {
    										tView.show2Buy(code,true,4,this,new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
    									} else if(key.indexOf("意向") != -1) {
    										tView.show2Sell(code,true,4,this,new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
    									}
    									tView.showATrade();
    								}
    								// Passes the counterparty seat, the 约定序号 value and the price
    								// into TradeView's confirmation fields.
    								tView.setOrderConfirm(seat,appion,price);
    							}
								// Leaves the switch so the list-control flags below are not
								// checked after a popup choice.
								break;
							} 
							// Navigation flags from the result list are just cleared; only ifFire
							// routes an order, using the same logic as the popup path.
							if(purposeQuoteView.qResultList.gListCtl.ifTop) {
								//nothing to do
								purposeQuoteView.qResultList.gListCtl.ifTop = false;
							} else if(purposeQuoteView.qResultList.gListCtl.ifBottom) {
								//nothing to do
								purposeQuoteView.qResultList.gListCtl.ifBottom = false;
							} else if(purposeQuoteView.qResultList.gListCtl.ifPageUp) {
								//nothing to do
								purposeQuoteView.qResultList.gListCtl.ifPageUp = false;
							} else if(purposeQuoteView.qResultList.gListCtl.ifPageDown) {
								//nothing to do
								purposeQuoteView.qResultList.gListCtl.ifPageDown = false;
							} else if(purposeQuoteView.qResultList.gListCtl.ifFire) {
								purposeQuoteView.qResultList.gListCtl.ifFire = false;
								colIndex = purposeQuoteView.getColumnIndex("买卖标志");
								selIndex = purposeQuoteView.getSelectIndex();
    							key = purposeQuoteView.getSubItemText(selIndex, colIndex);
    							
    							codeColIndex = purposeQuoteView.getColumnIndex("证券代码");
    							code = purposeQuoteView.getSubItemText(selIndex, codeColIndex);
								
    							seatIndex = purposeQuoteView.getColumnIndex("对方席位代码");
    							seat = purposeQuoteView.getSubItemText(selIndex, seatIndex);
    							
    							appionIndex = purposeQuoteView.getColumnIndex("约定序号");
    							appion = purposeQuoteView.getSubItemText(selIndex, appionIndex);
    							
    							orderPriceIndex = purposeQuoteView.getColumnIndex("委托价格");
    							price = purposeQuoteView.getSubItemText(selIndex, orderPriceIndex);
    							if(tView != null && key != null) {
    								if(key.indexOf("买") != -1) {
    									if(key.indexOf("定价") != -1) {
    										tView.show2Sell(code,true,4,this,new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
    									} else if(key.indexOf("意向") != -1) {
    										tView.show2Buy(code,true,4,this,new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
    									}
    									tView.showATrade();
    								} else if(key.indexOf("卖") != -1) {
    									if(key.indexOf("定价") != -1) {
    										tView.show2Buy(code,true,4,this,new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
    									} else if(key.indexOf("意向") != -1) {
    										tView.show2Sell(code,true,4,this,new Integer(EVENT_BACK_TO_PURPOSE_QUERY));
    									}
    									tView.showATrade();
    								}
    								tView.setOrderConfirm(seat,appion,price);
    							}
							}
							
							
						}
					}
					break;
				// Coming back from an order form reloads the query from page 1 instead of the page
				// last viewed.
				case EVENT_BACK_TO_PURPOSE_QUERY: {
						if(tradeOper != null && tView != null) {
							tView.showWaitPage();
							curPage = 1;
							hasInitPageSize = 0;
							tradeOper.AskPurposeQuoteRequest(tView.tLoginView.getUserType(),tView.tLoginView.getUserName(),
									tView.tLoginView.getPassWord(),curPage,this);
						}
					}
					break;
				case EVENT_CALL_SELF: {
						callSelf();
					}
					break;
			}
		}
	}

	/**
	 * Input and painting go to gView; without it keys and pen events report not handled.
	 */
	public boolean onKeyDown(short keyCode) {
		return gView != null ? gView.onKeyDown(keyCode) : false;
	}

	public boolean onPenDown(short penX, short penY) {
		return gView != null ? gView.onPenDown(penX, penY) : false;
	}

	public boolean onPenMove(short penX, short penY) {
		return gView != null ? gView.onPenMove(penX, penY) : false;
	}

	public void paint(Graphics g) {
		if(gView != null) {
			gView.paint(g);
		}
	}

	private QuoteTransferMainView instance;
}
