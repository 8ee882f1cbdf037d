/*
 * Shows the order list for cancelling or modifying orders, in A-share or HK mode as set through
 * `setView`. The view holds either a `QueryResultListCtrl` of orders or a `TradeTrustModifyView`.
 * Painting and input go to the modify view when it exists, otherwise to the list. `init` rebuilds
 * the list and drops the modify view, and `showModifyView` drops the list. In A mode the toolbar
 * items call the caller's listeners directly. In HK mode the left item opens a pop menu, and the
 * menu choices and the back item return through `onCallBack`, which forwards them to the stored
 * listeners. Call `setView` and the listener setters before `setOrderEvent` and `setBackEvent`,
 * because those two read the stored values.
 */
package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import dorlalin.TradeTrustModifyView;

import view.GeneralView;

/**
 * 类	描	述：交易委托撤单、修改委托  共用的界面(包括港美股)<br>
 */
public class TradeTrustCancelView extends Gui {
	/** 撤单修改单 的A股 的类型 */
	public final static int A_TYPE = 0;
	/** 撤单修改单 的港股 的类型 */
	public final static int HK_TYPE = 1;
	
	public QueryResultListCtrl listctrl;
	private GuiCallBackListener gListener;
	private Object input;
	private GuiCallBackListener askSalNumListener;
	private Object askSalNumInput;
	private GuiCallBackListener modifyListener;
	private GuiCallBackListener showSelf;
	private Object modifyInput;
	private Object showSelfInput;
	private String minPrice,handSum,curPrice;
	private GeneralView gView;
	private GuiCallBackListener backListener;
	private Object backInput;
	public TradeTrustModifyView tMview;
	private GuiItem item1;
	private TradeView tView;
	/** 撤单修改单 类型 ：默认为A股*/
	private int curType;
	

	/**
	 * Tags 1001 to 1004 come back as `Integer` inputs to `onCallBack`.
	 */
	private final int EVENT_POPMENU = 1001;
	private final int EVENT_CANCEL = EVENT_POPMENU+1;
	private final int EVENT_MODIFY = EVENT_POPMENU+2;
	private final int EVENT_BACK = EVENT_POPMENU+3;
	
	/**
	 * @param x  绘画x坐标
	 * @param y  绘画y坐标
	 * @param w  绘画显示的宽度
	 * @param h  绘画显示的高度
	 */
	public TradeTrustCancelView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/**
	 * @param r  绘画显示的区域 坐标和长宽
	 */
	public TradeTrustCancelView(Rect r) {
		super(r);
	}
	
	/**设置generalview*/
	public void setView(GeneralView v){
		setView(v,A_TYPE);
	}
	
	/**设置generalview，及设置当前是哪种类型的撤单修改单*/
	public void setView(GeneralView v,int type){
		gView = v;
		curType = type;
	}
	
	/**
	 * Chooses the title by `curType`. Any other type leaves the title cleared.
	 */
	public void setTitle(){
		gView.title.cleanAll();
		if(curType == A_TYPE){
			gView.setTitle("委托撤单");
		}else if(curType == HK_TYPE){
			gView.setTitle("撤单改单");
		}
	}
	
	/**
	 * 设置gview的左侧按键，及其事件
	 */
	public void setOrderEvent(){
		// In A mode the left item gets the `gListener`/`input` values held at the time of this
		// call, so `setCallBackListener` must come first. In HK mode the item opens a menu, and
		// the menu is cleared before the cancel and modify entries are added.
		if(gView != null){
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item1 = new GuiItem(x,gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("确定"),gView.tBar.m_rect.m_nHeight);
			if(curType == A_TYPE){
				item1.setItem("确定");
				item1.setListener(gListener, input);
			}else if(curType == HK_TYPE){
				item1.setItem("菜单");
				item1.setListener(this,new Integer(EVENT_POPMENU));
				PopMenuItem m1 = new PopMenuItem(1,1,1,1);
				m1.create((byte) 0,(byte) 1,"撤单",false);
				m1.setlistener(this,new Integer(EVENT_CANCEL));
				PopMenuItem m2 = new PopMenuItem(1,1,1,1);
				m2.create((byte) 0,(byte) 1,"改单",false);
				m2.setlistener(this,new Integer(EVENT_MODIFY));
				gView.cleanPM();
				gView.setPM(m1);
				gView.setPM(m2);
			}
			gView.cleanTBL();
			gView.setTBLTop(item1);
		}
	}
	
	/**
	 * 设置gview的最右按键，及其事件
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		// A mode binds back directly to the caller's listener. HK mode routes it through
		// `EVENT_BACK`, so a back press can first close an open menu. This is the `item1` whose
		// label `onCallBack` switches between "取消" and "返回".
		if(gView != null){
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			item1 = new GuiItem(x,gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("返回"),gView.tBar.m_rect.m_nHeight);
			item1.setItem("返回");
			backListener = gCallBackListener;
			backInput = obj;
			if(curType == 0){
				item1.setListener(backListener,backInput);
			}else if(curType == 1){
				item1.setListener(this,new Integer(EVENT_BACK));
			}
			gView.cleanTBR();
			gView.setTBRTop(item1);
		}
	}
	
	/**
	 * @param info   委托单数据
	 */
	public void init(String[][] info) {
		// Clearing `tMview` sends painting and input back to the list. The list is created only
		// once and then refilled with new rows.
		tMview = null;
		if (listctrl == null) {
			listctrl = new QueryResultListCtrl(this.m_rect);
		}
		listctrl.init(info);
	}
	
	/**
	 * 获得指定item的值
	 * @param nItem  指定的行数
	 * @param nSubItem  指定的列数
	 * @return  返回行列交叉处 的具体值
	 */
	public String getSubItemText(int nItem, int nSubItem) {
		// These lookups return null or -1 while there is no list, for example after
		// `showModifyView`.
		return listctrl != null ? listctrl.getSubItemText(nItem, nSubItem)
				: null;
	}
	
	/**
	 * 获得界面选中的list ctrl的index索引。
	 */
	public int getSelectIndex() {
		return listctrl != null ? listctrl.getSelectIndex() : -1;
	}
	
	/**
	 * 获得指定列名的列索引
	 * @param st 列名
	 * @return  列名所在的列索引
	 */
	public int getColumnIndex(String st) {
		return listctrl != null ? listctrl.getColumnIndex(st) : -1;
	}

	/**
	 * 设置gview的左侧按键及撤单的事件监听
	 * @param gCallBack   事件监听gCallBackListener
	 * @param obj   事件监听gCallBackListener的输入input
	 */
	public void setCallBackListener(GuiCallBackListener gCallBack, Object obj) {
		this.gListener = gCallBack;
		this.input = obj;
		// The list gets the listener only in A mode and only if it already exists. Call `init`
		// first, or the list will not receive it. In HK mode, cancel arrives through the menu
		// instead.
		if(listctrl != null && curType == A_TYPE){
			listctrl.setCallBackListener(gCallBack, obj);
		}
	}
	
	/**
	 * 点击改单菜单后 的事件监听askSalNumListener
	 * @param gCallBackListener askSalNumListener
	 * @param obj  askSalNumListener的对象依托input
	 */
	public void setAskSalNumListener(GuiCallBackListener gCallBackListener, Object obj) {
		askSalNumListener = gCallBackListener;
		askSalNumInput = obj;
	}
	
	/**
	 * 设置 修改页面的确定点击事件
	 * @param gCallBackListener
	 * @param obj
	 */
	public void setModifyListener(GuiCallBackListener gCallBackListener, Object obj) {
		modifyListener = gCallBackListener;
		modifyInput = obj;
	}
	
	/**
	 * 设置 修改页面的返回点击事件
	 * @param gCallBackListener
	 * @param obj
	 */
	public void setShowSelfListener(GuiCallBackListener gCallBackListener, Object obj) {
		showSelf = gCallBackListener;
		showSelfInput = obj;
	}
	
	/**
	 * 显示修改页面  采用已存数据初始化页面
	 */
	public void showModifyView(){
		// Reuses the `minPrice` and `handSum` stored by an earlier three-argument call and skips
		// `initData`. The modify view is created once and rewired on each call. Nulling `listctrl`
		// means `init` must run again to show the list.
		if(tMview == null){
			tMview = new TradeTrustModifyView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
					gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
		}
		tMview.setView(gView,this);
		tMview.setBackEvent(showSelf,showSelfInput);
		tMview.setOrderEvent(modifyListener,modifyInput);
		tMview.setMinPrice(minPrice,handSum);
		tMview.init();
		tMview.setShow(true);
		this.setShow(true);
		listctrl = null;
	}
	
	/**
	 * 修改页面  获得最小值
	 */
	public String getMinPrice(){
		return minPrice;
	}
	/**
	 * 修改页面获得当前值
	 */
	public String getCurPrice(){
		return curPrice;
	}
	
	/**
	 * 修改页面 获得修改手数
	 */
	public String getHandNum(){
		return handSum;
	}
	
	/**
	 * 显示修改页面  根据传入的数据初始化页面  
	 * @param minPrice 最小值
	 * @param curPrice 当前价格
	 * @param handNum 可修改的数量
	 */
	public void showModifyView(String minPrice,String curPrice,String handNum){
		// Stores the values so the getters and the no-argument overload can reuse them, then runs
		// `initData` before `init`.
		this.minPrice = minPrice;
		this.curPrice = curPrice;
		this.handSum = handNum;
		if(tMview == null){
			tMview = new TradeTrustModifyView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
					gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
		}
		tMview.setView(gView,this);
		tMview.setBackEvent(showSelf,showSelfInput);
		tMview.setOrderEvent(modifyListener,modifyInput);
		tMview.setMinPrice(minPrice,handSum);
		tMview.initData();
		tMview.init();
		tMview.setShow(true);
		this.setShow(true);
		listctrl = null;
	}
	
	/**
	 * These four methods call `listctrl` directly, so they need a list, which exists after `init`
	 * and before `showModifyView`.
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj) {
		listctrl.addPrePageButton(gCallBack, obj);
	}

	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj) {
		listctrl.addNextPageButton(gCallBack, obj);
	}

	public void hidePrePageButton() {
		listctrl.hidePrePageButton();
	}

	public void hideNextPageButton() {
		listctrl.hideNextPageButton();
	}

	/**
	 * 显示修改页面 如果修改页面是可显示的 则显示  反之显示委托列表
	 */
	public void paint(Graphics g) {
		if(tMview != null){
			tMview.paint(g);
		}else if (listctrl != null) {
			listctrl.paint(g);
		}
	}

	/**
	 * Returns false when neither the modify view nor the list exists.
	 */
	public boolean onKeyDown(short key) {
		return tMview != null ? tMview.onKeyDown(key) :
			listctrl != null ? listctrl.onKeyDown(key) : false;
	}
	public boolean onKeyUp(short key) {
		return tMview != null ? tMview.onKeyUp(key) :
			listctrl != null ? listctrl.onKeyUp(key) : false;
	}

	public boolean onPenDown(short x, short y) {
		return tMview != null ? tMview.onPenDown(x, y) :
			listctrl != null ? listctrl.onPenDown(x, y) : false;
	}
	public boolean onPenMove(short x, short y) {
		return tMview != null ? tMview.onPenMove(x, y) :
			listctrl != null ? listctrl.onPenMove(x, y) : false;
	}
	public boolean onPenUp(short x, short y) {
		return tMview != null ? tMview.onPenUp(x, y) :
			listctrl != null ? listctrl.onPenUp(x, y) : false;
	}
	public void onCallBack(Object input) {
		// Inputs that are not `Integer` are ignored.
		if(input instanceof Integer){
			int switchIndex = ((Integer)input).intValue();
			switch(switchIndex){
				// Opening the menu relabels the back item "取消", so the next back press closes the
				// menu instead of leaving.
				case EVENT_POPMENU:
					gView.popMenu.reinit();
					gView.popMenu.setShow(true);
					item1.setItem("取消");
					break;
				// Closes the menu, restores the "返回" label and calls the cancel listener with the
				// input stored by `setCallBackListener`.
				case EVENT_CANCEL:
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					item1.setItem("返回");
					gListener.onCallBack(this.input);
					break;
				case EVENT_MODIFY:
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					item1.setItem("返回");
					askSalNumListener.onCallBack(askSalNumInput);
					break;
				case EVENT_BACK:
					// A "取消" label means the menu is open, so back only closes it. Otherwise back
					// goes to the listener from `setBackEvent`.
					if(item1.getItem().equals("取消")){
						gView.popMenu.setShow(false);
						gView.popMenu.reinit();
						item1.setItem("返回");
					}else{
						backListener.onCallBack(backInput);
					}
					break;
			}
		}
	}
	
}
