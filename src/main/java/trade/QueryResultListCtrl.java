/*
 * Shows tabular query results in a floating focus panel. init takes a string table whose first row
 * is the header and loads it into a list control. Each row is coloured by the sign of its 浮动盈亏
 * value, and the list is then added to the panel. Optional 上页/下页 buttons sit in a strip of height
 * FHeight below the list. All painting and key and pen input goes to the panel, which dispatches
 * it to the list and buttons. Constructors size the panel and list from the main view's show and
 * ticker areas, and getSubItemText reads the table kept by init.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import tools.ColorTools;
import tools.FontTools;

import view.GeneralView;

/**
 * 查询结果列表框 
 * @include 元素：表格，上页，下页按钮
 * @浮动面板
 */

public class QueryResultListCtrl extends Gui{
	private GuiCallBackListener gCallBack;			// 列表项均使用它的 CallBackListener
	/**
	 * Raw table from init: row 0 is the header and later rows are data, so list row n is info[n +
	 * 1].
	 */
	private String[][] info;						// 列表信息

	private GeneralView gView;						// 控件主视图
	
	public GuiListCtrl gListCtl;					// 列表框
	private GuiFocusPanle gFp;						// 浮动面板
	
	private int gapX = 5;							// 横向间隔
	private int gapY = 2;							// 纵向间隔
	/**
	 * Height of the button row under the list; every constructor subtracts it from the list height
	 * to leave room for the page buttons.
	 */
	private int FHeight = FontTools.getHeight()+20; 				// 按钮行高度
	private GuiButton gBPre = null;					// 上页
	private GuiButton gBNext = null;				// 下页

	public QueryResultListCtrl(int x,int y,int width,int height){
		super(x,y,width,height);
		
		// Panel and list sizes are picked by comparing the requested height with the main view:
		// full view height or more, between show height and full height (ticker position), exactly
		// show height, or smaller.
		if(m_rect.m_nHeight >= AppInfo.mView.gView.m_rect.m_nHeight){//菜单位置
			gFp = new GuiFocusPanle(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight + AppInfo.mView.gView.ticker.m_rect.m_nHeight);
			gListCtl = new GuiListCtrl(new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight - FHeight));
		}else if(m_rect.m_nHeight > AppInfo.mView.gView.show.m_rect.m_nHeight){//跑马灯位置
			// Local gapY, which shadows the field, is how far the rect reaches past the show area;
			// e.g. show 200, height 220 and font 16 give gapY 20 and a list height of 200 - 36 -
			// 20 = 144.
			int gapY = m_rect.m_nHeight - AppInfo.mView.gView.show.m_rect.m_nHeight;
			gFp = new GuiFocusPanle(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight);
			gListCtl = new GuiListCtrl(new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight - FHeight - gapY));
		}else if(m_rect.m_nHeight == AppInfo.mView.gView.show.m_rect.m_nHeight){
			gFp = new GuiFocusPanle(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight + AppInfo.mView.gView.ticker.m_rect.m_nHeight);
			gListCtl = new GuiListCtrl(new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight - FHeight));
		}else{
			gFp = new GuiFocusPanle(m_rect);
			gListCtl = new GuiListCtrl(new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,
					m_rect.m_nHeight - FHeight));
		}
		gFp.setBgColor(0xDFF0FD);
		// The list stays hidden until init loads data.
		gListCtl.setShow(false);
	}
	
	public QueryResultListCtrl(Rect r){
		super(r);
		// Unlike the other constructor, any height from show height up to the full view gets a
		// panel of show plus ticker height.
		if(r.m_nHeight >= AppInfo.mView.gView.m_rect.m_nHeight){//菜单位置
			gFp = new GuiFocusPanle(r.m_nLeft,r.m_nTop,r.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight + AppInfo.mView.gView.ticker.m_rect.m_nHeight);
			gListCtl = new GuiListCtrl(new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight - FHeight));
		}else if(r.m_nHeight >= AppInfo.mView.gView.show.m_rect.m_nHeight){//跑马灯位置
			gFp = new GuiFocusPanle(r.m_nLeft,r.m_nTop,r.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight + AppInfo.mView.gView.ticker.m_rect.m_nHeight);
			gListCtl = new GuiListCtrl(new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight - FHeight));
		}else{
			gFp = new GuiFocusPanle(r);
			gListCtl = new GuiListCtrl(new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,
					m_rect.m_nHeight - FHeight));
		}
		gFp.setBgColor(0xDFF0FD);
		gListCtl.setShow(false);
	}
	
	/**
	 * 加入列表数据
	 * @param info,列表数据
	 */
	public void init(String[][] info){
		// Null input leaves the previous data in place; otherwise info[0] must exist because the
		// header is read from it below.
		if(info == null) return;
		this.info = info;
		
		// Clearing the panel removes every node, page buttons included; addButton re-adds them
		// through its hasShowNode check.
		if(this.gFp != null){
			this.gFp.delAll();
		}
		if(!this.gListCtl.isNoData()){
			gListCtl.deleteAllItem();
		}

		int colorLenght = 0;
		
		// Columns are found by header text; -1 means the column is absent, which turns off row
		// colouring or prefix stripping.
		int profitIndex = -1;
		int orderNoIndex = -1;
		// 搜索 profit 索引
		for(int i=0;i<info[0].length;i++){
			if(info[0][i].equals("浮动盈亏")){
				profitIndex = i;
				break;
			}
		}
		
		// 搜索 orderNoIndex 索引
		for(int i=0;i<info[0].length;i++){
			if(info[0][i].equals("委托编号")){
				orderNoIndex = i;
				break;
			}
		}		
		
		int color = 0;
		// set data
		gListCtl.setHeadData(info[0],0xffffff00);
		gListCtl.setCtrlColor(0xdff0fd, 0x999999, 0xa5eb6, 0xcccccc, 0xff000000, 3);
			
		// Data rows start at 1 because row 0 is the header; color carries over from row to row and
		// stays 0 when there is no profit column.
		for (int i = 1; i < info.length; i++) {
			String[] row = info[i];
			
			colorLenght = row.length;
		
			if(profitIndex>=0){
				// The profit cell must be numeric text, since Float.parseFloat throws
				// NumberFormatException otherwise. Negative gives the down colour, zero gives 0,
				// positive gives the up colour, and that colour is used for every cell of the row.
				float temp = Float.parseFloat(info[i][profitIndex]);
				if(temp<0f){
					color = ColorTools.getDownColor(false);
				}else if(temp==0){
					color = 0;
				}else{
					color = ColorTools.getUpColor(false);
				}
			}
			
			for(int j=0;j<row.length;j++) {
				
				// Order-number cells drop everything before the first "hk", matched
				// case-insensitively but cut from the original text: "01HK5566" becomes "HK5566",
				// and values without "hk" stay as they are.
				if(orderNoIndex==j){//去除前面的市场编号
					String  strHk = row[j];
					int hk = strHk.toLowerCase().indexOf("hk");
					if( hk > -1)  strHk = strHk.substring(hk,strHk.length());
					gListCtl.addData(j, strHk,color);
					gListCtl.setItem(j);
				}else{

					gListCtl.addData(j, row[j],color);
					gListCtl.setItem(j);
				}
				
			}				
		}
			
		int color2[] = new int[colorLenght];
		for(int i=0;i<color2.length;i++)
			color2[i]=0xff000000;
		// Select the first row, show and focus the list, and add it to the panel only once, so
		// repeated init calls do not stack duplicate lists.
		gListCtl.setSelectIndex(0);
		gListCtl.setShow(true);
		gListCtl.setFocus(true);
		if(!this.gFp.hasShowNode(this.gListCtl)){
			this.gFp.addItem(this.gListCtl);
		}
	}
	
	/**
	 * 设置主视图对象
	 * @param gView
	 */
	public void setView(GeneralView gView){
		this.gView = gView;
	}

	/*
	 * 设置工具栏：右侧返回按钮，左侧空菜单项
	 * */
	public void setBackEvent(GuiCallBackListener gCallBackListener,Object obj){
		// Does nothing until setView has supplied the main view.
		if (gView != null) {
			// The right toolbar item is a 返回 label exactly as wide as its text and right-aligned;
			// its taps go to the given listener with obj.
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);

			item1.setItem("返回");
			item1.setListener(gCallBackListener, obj);
			gView.cleanTBR();
			gView.setTBRTop(item1);

			// The left item is blank but sized like 菜单 and reports back to this control with
			// Integer 0, replacing whatever left item the view had.
			x = gView.tBar.m_rect.m_nLeft;
			GuiItem item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
			item2.setItem("");
			item2.setListener(this, new Integer(0));
			gView.cleanTBL();
			gView.setTBLTop(item2);
		}
	}
	
	/**
	 * 设置事件监听器
	 * @param gCallBack
	 * @param obj
	 */
	public void setCallBackListener(GuiCallBackListener gCallBack,Object obj){
		this.gCallBack = gCallBack;
		// The listener is only forwarded to the list control; gCallBack itself is just stored.
		if(this.gListCtl != null){
			this.gListCtl.setListener(gCallBack,obj);
		}
	}
	
	/**
	 * 得到行列的字符串
	 * @param nItem
	 * @param nSubItem
	 * @return
	 */
	public String getSubItemText(int nItem,int nSubItem){
		// nItem is a list row index, shifted by one past the header. Only negative indices or a
		// table without data rows return null, so callers must keep both indices inside the table.
		if(info == null||info.length<=1||nItem<0||nSubItem<0) return null;
		return info[nItem + 1][nSubItem];
	}
	
	/**
	 * 得到选中的行
	 * @return
	 */
	public int getSelectIndex(){
		if(this.gListCtl != null){
			return gListCtl.getSelectRowIndex();
		}
		return -1;
	}
	
	/**
	 * 得到列的索引
	 * @param column
	 * @return
	 */
	public int getColumnIndex(String column){
		if(this.gListCtl != null){
			return gListCtl.getColumnIndex(column);
		}
		return -1;
	}
	
	/**
	 * 得到列表的记录数
	 * @return
	 */
	public int getItemCount(){
		if(gListCtl != null){
			return gListCtl.getItemCount();
		}
		return 0;
	}
	
	public void paint(Graphics g){
		if(gFp != null){
			gFp.paint(g);
		}
	}
	
	/**
	 * Mode codes that tell addButton which page button to build.
	 */
	private static final int PREPAGE_SOFT_COMMAND = 0;			// 上页事件
	
	private static final int NEXTPAGE_SOFT_COMMAND = 1;			// 下页事件
	
	
	/**
	 * 添加上页按钮
	 * @param gCallBack
	 * @param obj
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack,Object obj){
		// The button is created on first use only, so the listener from the first call is kept;
		// later calls just re-enable and re-show it.
		this.addButton("上页", PREPAGE_SOFT_COMMAND, gCallBack, obj);
		gBPre.setEnable(true);
		gBPre.setShow(true);
	}
	
	/**
	 * 添加下页按钮
	 * @param gCallBack
	 * @param obj
	 */
	public void addNextPageButton(GuiCallBackListener gCallBack,Object obj){
		this.addButton("下页", NEXTPAGE_SOFT_COMMAND, gCallBack, obj);
		
		gBNext.setEnable(true);
		gBNext.setShow(true);
	}
	
	/**
	 * 隐藏上一页按钮
	 */
	public void hidePrePageButton(){
		// Hiding disables and unfocuses the button but leaves it in the panel.
		if(this.gBPre != null){
			this.gBPre.setFocus(false);
			this.gBPre.setEnable(false);
		}
	}
	
	/**
	 * 隐藏下一页按钮
	 */
	public void hideNextPageButton(){
		if(this.gBNext != null){
			this.gBNext.setFocus(false);
			this.gBNext.setEnable(false);
		}
	}
	
	/**
	 * 添加按钮
	 * @param label
	 * @param mode
	 * @param gCallBack
	 * @param obj
	 */
	private void addButton(String label,int mode,GuiCallBackListener gCallBack,Object obj){
		int width;
		
		// Buttons sit at the list's bottom edge, inside the FHeight strip reserved below it.
		switch(mode){
			case PREPAGE_SOFT_COMMAND:
				if(this.gBPre == null){
					width = FontTools.getFontWidth(label+20);
					gBPre = new GuiButton(m_rect.m_nLeft + gapX,this.gListCtl.m_rect.m_nBottom,width,FHeight);
					gBPre.setLable(label);
					gBPre.setListener(gCallBack, obj);
				}
				if(!this.gFp.hasShowNode(gBPre)){
					gFp.addItem(gBPre);	
				}
				break;
			case NEXTPAGE_SOFT_COMMAND:
				if(this.gBNext == null){
					width = FontTools.getFontWidth(label+20);
					// With a 上页 button present, 下页 goes just right of it; otherwise it is
					// right-aligned with a gapX margin, so add 上页 first for the paired layout.
					if(gBPre != null){
						gBNext = new GuiButton(this.gBPre.m_rect.m_nRight + gapX,this.gListCtl.m_rect.m_nBottom,width,FHeight);
					}else{
						gBNext = new GuiButton(this.m_rect.m_nRight - gapX - width,this.gListCtl.m_rect.m_nBottom,width,FHeight);
					}
					gBNext.setLable(label);
					gBNext.setListener(gCallBack, obj);
				}
				if(!this.gFp.hasShowNode(gBNext)){
					gFp.addItem(gBNext);
				}
				break;
		}
	}
	
	/**
	 * Input handlers forward to the panel and return false when there is none.
	 */
	public boolean onKeyDown(short key) {
		if (gFp != null) {
			return gFp.onKeyDown(key);
		}
		return false;
	}

	public boolean onKeyUp(short key) {
		if (gFp != null) {
			return gFp.onKeyUp(key);
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		if (gFp != null) {
			return gFp.onPenDown(x, y);
		}
		return false;
	}

	public boolean onPenMove(short x, short y) {
		if (gFp != null) {
			return gFp.onPenMove(x, y);
		}
		return false;
	}

	public boolean onPenUp(short x, short y) {
		if (gFp != null) {
			return gFp.onPenUp(x, y);
		}
		return false;
	}
	
	/**
	 * Focus is pushed to the list as well as to this control; the return value is simply b.
	 */
	public boolean setFocus(boolean b) {
		if (gListCtl != null) {
			gListCtl.setFocus(b);
		}
		super.setFocus(b);
		return b;
	}
}
