/*
 * Builds the special-services menu: a centred four-entry list in the shared GeneralView's show
 * area, a 菜单 and 返回 toolbar, and a pop menu with an exit entry. setView must run first because
 * init reads the GeneralView, and callSelf rebuilds the same screen. Selecting an entry opens, in
 * place of the list, a fund QuoteView, a WAP page for one of two AppInfo addresses, or a
 * CustomerSubView. The fund and customer screens are given EVENT_CALL_MYSELF, so their back action
 * rebuilds this menu. Toolbar and pop-menu events arrive through onCallBack as Integer event
 * codes.
 */
package view;

import app.AppInfo;

import customer.CustomerSubView;

import gui.Gui;
import gui.GuiItem;
import gui.GuiList;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import wml.GuiWapPage;

public class ServerView extends Gui{
	GuiList gList;
	GeneralView gView;
	GuiItem item1, item2,itemPop;
	GuiWapPage wap;
	CustomerSubView csView;
	PopMenuItem menuItem1,exitMenuItem;
	String items[] = { "1.开放式基金" , "2.实时点评","3.推荐好友","4.视频服务"};
	/**
	 * Event codes passed as Integer tags to listeners and switched on in onCallBack; each value is
	 * distinct so the sources can be told apart.
	 */
	private final int EVENT_ORDER=1048577;
	private final int EVENT_BACK=1048578;
	private final int EVENT_LIST=1048579;
	private final int EVENT_TO_MAINVIEW=1048580;
	private final int EVENT_EXIT=1048581;
	private final int EVENT_CALL_MYSELF=1048582;
	ServerView instance;
	public ServerView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance=this;
	}
	
	public ServerView(Rect r) {
		super(r);
		instance=this;
	}
	public void setView(GeneralView g){
		gView=g;
		init();
	}
	private void init(){
		free();
		gList = new GuiList(gView.show.m_rect.m_nLeft,
				gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight);
		gList.setListener(this, new Integer(this.EVENT_LIST));
		for(int i=0;i<items.length;i++){
			int tempPos=0;
			// Entries shorter than eight characters get a left offset of half the missing width in
			// wide characters. With a 12-pixel '中', "1.开放式基金" (7 characters) gets 12 * 1 / 2 = 6
			// and "2.实时点评" (6 characters) gets 12 * 2 / 2 = 12.
			if(items[i].length()<8){
				tempPos=FontTools.getFont().charWidth('中') * (8-items[i].length())
				/ 2;
			}
			
			gList.appendItem(items[i], tempPos);
		}
		gView.title.cleanAll();
		gView.setTitle("特色服务");
		int x = gView.tBar.m_rect.m_nLeft;
		item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("确定");
		item1.setListener(this, new Integer(this.EVENT_ORDER));
		
		itemPop= new GuiItem(x, gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
		itemPop.setItem("菜单");
		// The menu item also fires EVENT_ORDER, so pressing it opens the pop menu.
		itemPop.setListener(this, new Integer(this.EVENT_ORDER));
		
		x += item1.getItemWidth();
		// x is recomputed from the toolbar's right edge, so 返回 sits right-aligned whatever item1's
		// width.
		x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(this.EVENT_BACK));

		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBLTop(itemPop);
		AppInfo.mView.setToolsBar();
		gView.setTBRTop(item2);
		
		exitMenuItem= new PopMenuItem(1, 1, 1, 1);
		exitMenuItem.create((byte) 0, (byte) 3,
				"退出系统", false);
		exitMenuItem.setlistener(this, new Integer(EVENT_EXIT));
		
		gView.cleanPM();
		// The pop menu is emptied, filled by AppInfo.mView with browse entries tagged
		// EVENT_CALL_MYSELF, and then given the exit entry.
		AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_CALL_MYSELF));
		AppInfo.mView.setMenuCallself();
		gView.setPM(exitMenuItem);
	
		gView.setShow(gList);
	}
	private void free(){
		item1 = null;
		item2 = null;
	}
	public void callSelf(){
		init();
	}
	public void showFund() {
		// Does nothing until setView has built the list; otherwise it focuses the first entry and
		// opens the fund screen as if that entry had been chosen.
		if (gList != null) {
			gList.setFocuseIndex(0);
			this.callBack(new Integer(0));
		}
		
		
	}
	private void callBack(Object obj) {
		// The Integer is auto-unboxed and matched against the list position; indices outside 0 to
		// 3 do nothing.
		int index=(Integer)obj;
		switch(index){
		case 0:
			gView.title.cleanAll();
			gView.setTitle("开放式基金");
			// Replaces the shared qView with the fund section (nIndex 6) showing the fund table
			// (DynamicView 3), whose 返回 comes back here.
			AppInfo.mView.qView=new QuoteView(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,m_rect.m_nHeight);
			AppInfo.mView.qView.setBackEvent(this,new Integer(EVENT_CALL_MYSELF));
			AppInfo.mView.qView.setView(gView,6);
			AppInfo.mView.qView.setShow(3);
			break;
		case 1:
			gView.title.cleanAll();
			gView.setTitle("实时点评");
			wap=null;
			wap=new GuiWapPage(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
			wap.setUrl(AppInfo.m_sRTComment);
			wap.setView(instance,gView);
			wap.setRight();
			break;
		case 2:
			gView.title.cleanAll();
			gView.setTitle("推荐好友");
			csView=new CustomerSubView(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,m_rect.m_nHeight);
			csView.setView(gView,2);
			csView.setBackEvent(this,new Integer(EVENT_CALL_MYSELF));
			break;
		case 3:
			gView.title.cleanAll();
			gView.setTitle("视频服务");
			wap=null;
			wap=new GuiWapPage(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
			wap.setUrl(AppInfo.m_sVideo);
			wap.setView(instance,gView);
			wap.setRight();
			break;
		}
		
	}
	public void paint(Graphics g) {
		gView.paint(g);
	}
	
	public void onCallBack(Object obj) {
		if (obj != null) {
			int i = ((Integer) obj).intValue();
			switch (i) {
			case EVENT_ORDER:
				// Opening the pop menu relabels the right item 取消, and EVENT_BACK reads that label
				// to decide between leaving and closing the menu.
				gView.popMenu.setShow(true);
				item2.setItem("取消");
				break;
			case EVENT_BACK:
				// While the right label is 取消, back only hides and resets the pop menu and
				// restores 返回; otherwise it returns to the main view.
				if (!gView.tBar.getRight(0).equals("取消")) {
					AppInfo.mView.callSelf();
				} else {

					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					item2.setItem("返回");
				}
				break;
			case EVENT_LIST:
				callBack(new Integer(gList.getCurIndex()));
				break;
			case EVENT_TO_MAINVIEW:
				AppInfo.mView.callSelf();
				break;
			case EVENT_EXIT:
				AppInfo.mView.exitApp();
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				item2.setItem("返回");
				break;
			case EVENT_CALL_MYSELF:
				callSelf();
				break;
			}
		}

	}

}
