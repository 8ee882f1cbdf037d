/*
 * Shows a fund/stock query screen: two tab buttons above a result table, held in a focus panel,
 * plus a four-entry action list that replaces the panel once a stock row is chosen. Whether glist
 * is non-null acts as the mode flag: paint and all key and pen input go to the action list when it
 * exists, otherwise to the panel. The toolbar items on the shared GeneralView (left confirm, menu
 * or refresh, right back or cancel) are rebuilt by setTBL, setBackEvent and setTBR to match that
 * mode and the current tab. setView must be called before any toolbar or title method, and init
 * fills the table and re-adds the controls. onCallBack handles Integer event codes that this view
 * registers on its own controls.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiList;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class TradeFundStockView extends Gui implements
		GuiCallBackListener {
	/**
	 * Private event codes, boxed as Integer and passed back to this view's onCallBack; they only
	 * need to differ from each other.
	 */
	private static final int EVENT_LISTCTRL_SELECT = 0x2713;

	private static final int EVENT_SHOW_TRADEFUNDSTOCKVIEW = 0x2712;

	private static final int EVENT_LISTCTRL_STOCKCHOICE = 0x2711;

	/**
	 * setTBL, setCurLabel and init compare curLabel's label text against these two constants, so
	 * they must equal the literals given to the buttons in the constructor.
	 */
	public static final String FUND_LABEL = "资金查询";
	public static final String STOCK_LABEL = "股票查询";
	/**
	 * Filled only by the first setBackEvent call, so leaving the action list can hand the back
	 * button back to the parent screen.
	 */
	private GuiCallBackListener backToMainList;
	private Object inputBackToMainList;
	private GeneralView gView;

	/**
	 * Entries appended to glist each time the action list is built; each entry is six characters
	 * long.
	 */
	private String[] items = new String[] { "1.买入该股", "2.卖出该股", "3.显示分时",
			"4.显示K线" };

	private GuiButton gBFund;
	private GuiButton gBStock;
	private GuiButton curLabel;
	private GuiItem item;
	private GuiItem item1;
	private QueryResultListCtrl gListCtl;
	private GuiList glist;
	private GuiFocusPanle gFp;
	/**
	 * Tab button height: font height plus 20 pixels of padding.
	 */
	private int gapY = FontTools.getHeight() + 20;
	private GuiCallBackListener callBackList;
	private Object inputList;

	/**
	 * The fund button sits at the top-left, the stock button 10 pixels to its right with the same
	 * height, and the table fills the height below them; none of these is added to gFp until init
	 * runs.
	 */
	public TradeFundStockView(int x, int y, int w, int h) {
		super(x, y, w, h);
		gFp = new GuiFocusPanle(x, y, w, h);
		gFp.setBgColor(0xdff0fd);

		gBFund = new GuiButton(x, y, FontTools
				.getFontWidth("资金查询"), gapY);
		gBFund.setLable("资金查询");
		curLabel = gBFund;
		gBStock = new GuiButton(gBFund.m_rect.m_nRight + 10,
				gBFund.m_rect.m_nTop, FontTools
						.getFontWidth("股票查询"), gBFund.m_rect.m_nHeight);
		gBStock.setLable("股票查询");
		gListCtl = new QueryResultListCtrl(x, gBStock.m_rect.m_nBottom, w, h
				- gBStock.m_rect.m_nHeight);
	}

	/**
	 * In list mode the left item is a confirm button wired to the caller's list listener. On the
	 * fund tab it is a popup-menu button, and on the stock tab it is a confirm button that raises
	 * EVENT_LISTCTRL_SELECT, but only when the table has rows.
	 */
	public void setTBL() {
		if (glist != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("确定"),
					gView.tBar.m_rect.m_nHeight);
			item.setListener(callBackList, inputList);
			item.setItem("确定");
			gView.setTBLTop(item);
		} else if (gFp != null) {
			String lable = curLabel.getLable();
			if(lable.equals(FUND_LABEL)){
				gView.cleanTBL();
				int x = gView.tBar.m_rect.m_nLeft;
				item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
				item.setItem("菜单");
				item.setListener(new ItemEvent(), null);
				gView.setTBLTop(item);
				gView.cleanPM();
				AppInfo.mView.setMenuCallself();
			}else if(lable.equals(STOCK_LABEL)){
				gView.cleanTBL();
				if(gListCtl!=null&&gListCtl.getItemCount()!=0){
					int x = gView.tBar.m_rect.m_nLeft;
					GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
							FontTools.getFontWidth("确定"),
							gView.tBar.m_rect.m_nHeight);
					item.setListener(this, new Integer(EVENT_LISTCTRL_SELECT));
					item.setItem("确定");
					gView.setTBLTop(item);
				}
			}
		}
	}

	/**
	 * item1 is created by setBackEvent, so that must have run first.
	 */
	public void setTBR() {
		gView.cleanTBR();
		item1.setItem("返回");
		gView.tBar.setRightTop(item1);
	}

	/**
	 * obj must be an Integer; any other type makes the cast throw.
	 */
	public void onCallBack(Object obj) {
		Integer type = (Integer) obj;
		int cases = type.intValue();
		switch (cases) {
		case EVENT_LISTCTRL_STOCKCHOICE:
			// Only the first raised flag in this order is cleared on each callback; only ifFire,
			// meaning a row was activated, builds the action list.
			if (gListCtl.gListCtl.ifFire) {
				gListCtl.gListCtl.ifFire = false;
				if(glist==null){
					glist = new GuiList(m_rect);
				}
				glist.setListener(callBackList, inputList);
				int gapX = 0;
				for (int i = 0; i < items.length; i++) {
					gapX = 0;
					// Centres short entries: a 4-character entry gets charWidth('中')*(6-4)/2, one
					// character width, while the current 6-character entries get 0.
					if (items[i].length() < 6) {
						gapX = FontTools.getFont().charWidth('中')
								* (6 - items[i].length()) / 2;
					}
					glist.setColors(0xdff0fd, 0x999999, 0xff, 0xff);
					glist.appendItem(items[i], gapX);
				}
				glist.setScorll();
				setTBL();
				//设置返回事件
				setBackEvent(this,new Integer(EVENT_SHOW_TRADEFUNDSTOCKVIEW));
			} else if (gListCtl.gListCtl.ifBottom) {
				gListCtl.gListCtl.ifBottom = false;
			} else if (gListCtl.gListCtl.ifTop) {
				gListCtl.gListCtl.ifTop = false;
			} else if (gListCtl.gListCtl.ifPageDown) {
				gListCtl.gListCtl.ifPageDown = false;
			} else if (gListCtl.gListCtl.ifPageUp) {
				gListCtl.gListCtl.ifPageUp = false;
			}
			break;
		case EVENT_LISTCTRL_SELECT:
			// Raised by the stock-tab confirm button; does nothing for an empty table.
			if (gListCtl.getItemCount() >= 1) {
				if(glist==null){
					glist = new GuiList(m_rect);
				}
				glist.setListener(callBackList, inputList);
				int gapX = 0;
				for (int i = 0; i < items.length; i++) {
					gapX = 0;
					if (items[i].length() < 6) {
						gapX = FontTools.getFont().charWidth('中')
								* (6 - items[i].length()) / 2;
					}
					glist.setColors(0xdff0fd, 0x999999, 0xff, 0xff);
					glist.appendItem(items[i], gapX);
				}
				glist.setScorll();
				setTBL();
				//设置返回事件
				setBackEvent(this,new Integer(EVENT_SHOW_TRADEFUNDSTOCKVIEW));
			}
			break;
		case EVENT_SHOW_TRADEFUNDSTOCKVIEW:
			//按了返回菜单
			if(gView.tBar.getRight(0).equals("返回")){
				/** 清空对象 */
				glist = null;
				
				/** 设置底部区域组件 */
				setTBL();
				
				//返回到父视图
				setBackEvent(backToMainList,inputBackToMainList);
			}else{	//按了取消菜单
				item1.setItem("返回");
				gView.popMenu.setShow(false);
				
				/** 重置弹出式菜单 */
				gView.popMenu.reinit();
			}
			break;
		}
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	/**
	 * Labels matching neither constant leave curLabel unchanged; a null label throws.
	 */
	public void setCurLabel(String lable){
		if(lable.equals(FUND_LABEL)){
			this.curLabel = gBFund;
		}else if(lable.equals(STOCK_LABEL)){
			this.curLabel = gBStock;
		} 
	}
	
	/**
	 * Replaces the left toolbar item with a refresh button; does nothing until setView has been
	 * called.
	 */
	public void setFreshEvent(GuiCallBackListener gCallBack, Object obj) {
		if (gView != null) {
			GuiItem item;
			int x = gView.tBar.m_rect.m_nLeft;
			item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("刷新"), gView.tBar.m_rect.m_nHeight);
			item.setItem("刷新");
			item.setListener(gCallBack, obj);
			gView.cleanTBL();
			gView.setTBLTop(item);
		}

	}

	/** 设置标题 */
	public void setTitle() {
		gView.title.cleanAll();
		gView.title.appendTitle("资产查询");
	}

	/** 设置返回监听 */
	public void setBackEvent(GuiCallBackListener gCallBackListener,
			Object obj) {
		if (gView != null) {
			GuiItem item;
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item1 = item;
			item1.setItem("返回");
			
			if(backToMainList == null){
				this.backToMainList = gCallBackListener;
				this.inputBackToMainList = obj;
			}
			
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}

	/** 获取当前标签 */
	public String curLable() {
		String lable;
		// Focusing a tab button also makes it curLabel, so later setTBL and init calls follow the
		// focused tab; with no focused button and no curLabel the result is an empty string.
		Gui o = gFp.getFocusNode();
		if (o instanceof GuiButton) {
			GuiButton g = (GuiButton) o;
			curLabel = (GuiButton) o;
			lable = g.getLable();
		} else if (curLabel != null) {
			lable = curLabel.getLable();
		} else {
			lable = "";
		}
		return lable;
	}

	/**
	 * Drops any action list, empties the panel, moves focus to the current tab's button, re-adds
	 * both buttons and the table, then loads info.
	 */
	public void init(String[][] info) {
		if (glist != null) {
			glist = null;
		}
		if (gFp != null) {
			gFp.delAll();
		}
		gBFund.setFocus(false);
		gBStock.setFocus(false);
		gListCtl.setFocus(false);
		if (curLabel == gBFund) {
			gBFund.setFocus(true);
		} else if (curLabel == gBStock) {
			gBStock.setFocus(true);
		}
		
		if (!gFp.hasShowNode(gBFund)) {
			gBFund.drawRect(true);
			gFp.addItem(gBFund);
		}
		if (!gFp.hasShowNode(gBStock)) {
			gBStock.drawRect(true);
			gFp.addItem(gBStock);
		}
		if (!gFp.hasShowNode(gListCtl)) {
			gFp.addItem(gListCtl);
		}
		if (gListCtl != null) {
			gListCtl.init(info);
			gListCtl.setFocus(false);
			// Only the stock tab reacts to row activation; on the fund tab the table callback is
			// cleared.
			if (curLabel != null && curLabel.getLable().equals(STOCK_LABEL)) {
				gListCtl.setCallBackListener(this, new Integer(
						EVENT_LISTCTRL_STOCKCHOICE));
			}else if(curLabel != null && curLabel.getLable().equals(FUND_LABEL)){
				gListCtl.setCallBackListener(null, null);
			}
		}
	}

	public void setCallBackLabelEventListener(GuiCallBackListener gCallBack,
			Object obj) {
		if (gCallBack != null) {
			gBFund.setListener(gCallBack, obj);
			gBStock.setListener(gCallBack, obj);
		}
	}

	public void setCallBackListItemListener(GuiCallBackListener gCallBack,
			Object input) {
		if (gCallBack != null) {
			callBackList = gCallBack;
			inputList = input;
		}
	}

	/**
	 * -1 means no action list is showing.
	 */
	public int getSelectListIndex() {
		if (glist != null) {
			return glist.getCurIndex();
		}
		return -1;
	}

	/**
	 * Reads the selected row's cell under the named column header; it returns null when the table
	 * is absent or gives no text.
	 */
	public String getMarketName() {
		String id = null;
		if (gListCtl != null) {
			int index = gListCtl.getSelectIndex();
			int x = gListCtl.getColumnIndex("交易所名称");
			String mar = gListCtl.getSubItemText(index, x);
			if (mar != null) {
				id = mar;
			}
			return id;
		}
		return null;
	}

	public String getStockID() {
		String id = null;
		if (gListCtl != null) {
			int index = gListCtl.getSelectIndex();
			int x = gListCtl.getColumnIndex("证券代码");
			String mar = gListCtl.getSubItemText(index, x);
			if (mar != null) {
				id = mar;
			}
			return id;
		}
		return null;
	}

	public String getHolderID() {
		if (gListCtl != null) {
			int index = gListCtl.getSelectIndex();
			int x = gListCtl.getColumnIndex("股东代码");
			String mar = gListCtl.getSubItemText(index, x);
			return mar != null ? mar : null;
		}
		return null;
	}

	/**
	 * The action list, when present, is drawn in place of the whole panel.
	 */
	public void paint(Graphics g) {
		if (glist != null) {
			glist.paint(g);
		} else if (gFp != null) {
			gFp.paint(g);
		}
	}

	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj) {
		if (gListCtl != null) {
			gListCtl.addPrePageButton(gCallBack, obj);
		}
	}

	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj) {
		if (gListCtl != null) {
			gListCtl.addNextPageButton(gCallBack, obj);
		}
	}

	public void hidePrePageButton(){
		if(gListCtl!=null){
			gListCtl.hidePrePageButton();
		}
	}
	
	public void hideNextPageButton(){
		if(gListCtl!=null){
			gListCtl.hideNextPageButton();
		}
	}
	
	/**
	 * Input goes to the same target that paint draws.
	 */
	public boolean onKeyDown(short key) {
		if (glist != null) {
			return glist.onKeyDown(key);
		} else if (gFp != null) {
			return gFp.onKeyDown(key);
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		if (glist != null) {
			return glist.onPenDown(x, y);
		} else if (gFp != null) {
			return gFp.onPenDown(x, y);
		}
		return false;
	}

	public boolean onPenMove(short x, short y) {
		if (glist != null) {
			return glist.onPenMove(x, y);
		} else if (gFp != null) {
			return gFp.onPenMove(x, y);
		}
		return false;
	}

	/**
	 * Opens the popup menu and relabels the right button as a cancel button, keeping the listener
	 * it already had; onCallBack then treats any text other than 返回 as cancel. item1 must already
	 * exist.
	 */
	class ItemEvent implements GuiCallBackListener {

		public void onCallBack(Object obj) {
			gView.popMenu.reinit();
			gView.popMenu.setShow(true);
			gView.cleanTBR();
			item1.setItem("取消");
			gView.tBar.setRightTop(item1);
		}
	}
}
