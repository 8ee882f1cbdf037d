/*
 * Shows the service-centre list of five entries and routes a choice to the matching screen.
 * setView stores the main and general views and calls init, which loads three stored records into
 * AppInfo.userInfo, builds the list and tool-bar items, and installs them in the GeneralView. A
 * list choice arrives in onCallBack as EVENT_LIST, and callBack maps its index either to a new
 * CustomerSubView, whose back event returns here through EVENT_SHOW_ITSLEF and init, or to a
 * shared ContactView. The right tool-bar label tracks whether the pop-up menu is open.
 */
package customer;

import app.AppInfo;

import gui.Gui;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Rms;

import view.GeneralView;
import view.MainView;

import wml.GuiWapPage;

public class CustomerView extends Gui {
	GuiList gList;

	GuiItem item1, item2, topMenu1, topMenu2, topMenu3, itemPop;
	
	int ty, th;
	
	ToolsBar topMenu;

	PopMenuItem recommendMenuItem, exitMenuItem;

	GuiWapPage wap;

	CustomerSubView csView;

	GuiLayerPanle layer;

	MainView mView;
	
	ContactView cView;

	CustomerView instance;
	GeneralView gView;
	private final int EVENT_BACK = 0;

	private final int EVENT_ORDER = 1;

	private final int EVENT_LIST = 2;

	private final int EVENT_SHOW_MAINVIEW = 3;

	private final int EVENT_EXIT = 4;

	private final int EVENT_SHOW_ITSLEF = 5;

	private final int EVENT_SHOW_MENU = 6; 

	String[] items = { "1.客户热线", "2.我的投资顾问", "3.修改联系资料","4.推荐好友" ,"5.客户注册"};

	int fHeight = AppInfo.fontHeight+20;
	
	/**
	 * List position kept across rebuilds, so returning from a sub-screen refocuses the last chosen
	 * entry; setView resets it to 0.
	 */
	private int mainSelectIndex;

	public CustomerView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
		mainSelectIndex = 0;
	}

	public CustomerView(Rect r) {
		super(r);
		instance = this;
		mainSelectIndex = 0;
	}

	public void setView(MainView m, GeneralView g) {
		mainSelectIndex = 0;
		mView = m;
		gView = g;
		init();
	}

	private void init() {
		free();

		// Stores 36, 37 and 38 fill userInfo slots 0, 1 and 2 from their first record, trimmed; a
		// missing or empty record leaves that slot's earlier value.
		byte[][] u1 = Rms.getInstance().getItemAll((byte) 36);

		byte[][] u2 = Rms.getInstance().getItemAll((byte) 37);

		byte[][] u3 = Rms.getInstance().getItemAll((byte) 38);
		
		if (u1 != null && u1.length > 0 && u1[0].length > 0) {
			String name = new String(u1[0]);
			AppInfo.userInfo[0] = name.trim();
		}
		if (u2 != null && u2.length > 0 && u2[0].length > 0) {
			String pass = new String(u2[0]);
			AppInfo.userInfo[1] = pass.trim();
		}
		if (u3 != null && u3.length > 0 && u3[0].length > 0) {
			String level = new String(u3[0]);
			AppInfo.userInfo[2] = level.trim();
		}

		gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
				gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
		
		gList.setListener(this, new Integer(EVENT_LIST));
	
	
		for (int i = 0; i < items.length; i++) {
			int gapX = 0;
			if(items[i].length()<8)
				gapX = FontTools.getFont().charWidth('中')*(8-items[i].length())/2;
			gList.setColors(0xdff0fd, 0x999999, 255, 255);
			gList.appendItem(items[i],gapX);
		}
		gList.setFocuseIndex(mainSelectIndex);
		gView.title.cleanAll();
		gView.setTitle("服务中心");

		int x1 = gView.tBar.m_rect.m_nLeft;
		item1 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("确定");
		item1.setListener(this, new Integer(EVENT_ORDER));
		
		// The left tool-bar item opens the pop-up menu through EVENT_ORDER.
		itemPop = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
		itemPop.setItem("菜单");
		itemPop.setListener(this, new Integer(EVENT_ORDER));

		int i = x1 + item1.getItemWidth();
		int x2 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect
				.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));

		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBLTop(itemPop);
		AppInfo.mView.setToolsBar();
		gView.setTBRTop(item2);
		
		// The pop-up menu is cleared and rebuilt on each init, with the exit item added below.
		gView.cleanPM();
		recommendMenuItem = new PopMenuItem(1,1,1,1);
		recommendMenuItem.create((byte)0, (byte)2, "推荐好友", false);
		recommendMenuItem.setlistener(this, new Integer(EVENT_SHOW_MENU));

		exitMenuItem = new PopMenuItem(1,1,1,1);
		exitMenuItem.create((byte)0, (byte)3, "退出系统", false);
		exitMenuItem.setlistener(this, new Integer(EVENT_EXIT));
		
		// Registers this view with EVENT_SHOW_ITSLEF so the main view can ask it to rebuild
		// itself.
		AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_SHOW_ITSLEF));
		AppInfo.mView.setMenuCallself();
		

		gView.setPM(exitMenuItem);
		
		gView.setShow(gList);
	}

	
	private void free() {
		item1 = null;
		item2 = null;
	}
	
	/**
	 * 返回该界面 刷新
	 */
	public void callSelf(){
		init();
	}

	public void onCallBack(Object input) {

		int code = ((Integer) input).intValue();
		switch (code) {
		case EVENT_BACK:
			// 取消 on the right means the menu is open, so back closes it and restores 返回; otherwise
			// back returns to the main view.
			if(gView.tBar.getRight(0).equals("取消")){
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				item2.setItem("返回");
			}else{
				mView.callSelf();
			}
			break;

		case EVENT_ORDER:
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			
			break;

		case EVENT_LIST:
			// The index is stored before dispatching, so a later init focuses the same row.
			mainSelectIndex= gList.getCurIndex();
			callBack(new Integer(mainSelectIndex));
			break;

		case EVENT_SHOW_MAINVIEW:
			AppInfo.mView.callSelf();
			break;

		case EVENT_SHOW_ITSLEF:
			callSelf();
			break;
			
		// Closes the menu, then dispatches index 4, the same path as the fifth list entry.
		case EVENT_SHOW_MENU:
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
			callBack(new Integer(4));
			break; 
		case EVENT_EXIT:
			AppInfo.mView.exitApp();
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
			item2.setItem("返回");
			break;
		}
	}

	private void callBack(Object obj) {
		int index = ((Integer) obj).intValue();
		switch (index) {
		case 0:
			gView.title.cleanAll();
			gView.setTitle("客户热线");
			// A fresh sub-view is built on each entry, sized to this view's rectangle; its back
			// event rebuilds this list.
			csView = new CustomerSubView(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			csView.setView(instance, gView, 0);
			csView.setBackEvent(CustomerView.this, new Integer(EVENT_SHOW_ITSLEF)); // 返回到 ‘服务中心’
			break;
			
		case 1:
			AppInfo.ContactIndex = 2;
			// Entries 1 and 2 need a non-empty userInfo[0], which init loads from store 36;
			// without it, only a message box is shown, though ContactIndex is set either way.
			if(AppInfo.userInfo==null || AppInfo.userInfo.length<=0 || AppInfo.userInfo[0] ==null || AppInfo.userInfo[0].length()<=0)
			{
				gView.msgBox.setShow(true);
				gView.msgBox.setMessage("您尚未注册,请先注册");
			}
			else
			{
				creatContactView();
				cView.getData();
			}
			break;
		case 2:
			AppInfo.ContactIndex = 1; 
			if(AppInfo.userInfo==null || AppInfo.userInfo.length<=0 || AppInfo.userInfo[0] ==null || AppInfo.userInfo[0].length()<=0)
			{
				gView.msgBox.setShow(true);
				gView.msgBox.setMessage("您尚未注册,请先注册");
			}
			else
			{
				creatContactView();
				cView.getUserInfo();
			}
			break;
		case 3:
			gView.title.cleanAll();
			gView.setTitle("推荐好友");
			csView = new CustomerSubView(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			csView.setView(instance, gView, 2);
			csView.setBackEvent(CustomerView.this, new Integer(EVENT_SHOW_ITSLEF));
			break;
		case 4:
			// Entry 4 opens the contact view without the registration check.
			AppInfo.ContactIndex = 0;
			creatContactView();
			break;
		default:
			break;
		}
	}
	/**
	 * 创建并显示联系资料界面
	 */
	private void creatContactView(){
		// The contact view is created once and reused; each call rebinds it to the general view
		// and this view, then shows it.
		if(cView == null){
			cView = new ContactView(m_rect);
		}
		cView.setView(gView,this);
		cView.callSelf();
	}

	/**
	 * Draws nothing itself; its content is handed to the GeneralView through setShow.
	 */
	public void paint(Graphics g) {}
}
