/*
 * Builds and runs one of two sub-screens inside a shared GeneralView. Index 0 shows a text box
 * with a dial button, and index 2 shows a phone-number entry that sends an SMS. setView stores the
 * host views and calls init, which rebuilds the focus panel and the left and right tool-bar items,
 * then hands the panel to the GeneralView. Those items and the button call back into onCallBack
 * with Integer event codes. Painting and key or pen input go straight to the focus panel, so
 * setView must run before the screen is used, and setBackEvent decides where back leads.
 */
package customer;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.SMSTools;

import view.GeneralView;

public class CustomerSubView extends Gui {

	/*
	 * index 说明: index=0 - 客户热线 index=2 - 推荐好友
	 */
	int nIndex;
	
	GeneralView gView;
	
	CustomerView cView;
	
	/**
	 * Listener and argument fired when back is pressed while the right tool-bar item reads 返回;
	 * with none set, back does nothing on this screen.
	 */
	GuiCallBackListener backEvent = null;

	Object inputBack = null;
	
	GuiTextBox tBox;

	GuiButton callButton;

	GuiTextEntry fTE;

	GuiItem item1,item2;
	
	int gapX = 10;

	private final int EVENT_BACK = 0;

	private final int EVENT_ORDER = 1;

	private final int EVENT_SHOW_MENU = 2;
	
	private final int EVENT_CALLSELF = 3;

	GuiFocusPanle fPanle;
	
	int FHeight;

	public CustomerSubView(int x, int y, int w, int h) {
		super(x, y, w, h);
		fPanle = new GuiFocusPanle(x, y, w, h);
		fPanle.setBgColor(0xdff0fd);
		// One row height, the font height plus 20 pixels of padding, used to size the button, the
		// entry and the text box.
		FHeight = AppInfo.fontHeight+20;
	}

	public CustomerSubView(Rect r) {
		super(r);
		
	}
/**
 * 设置相关参数,进入界面
 * @param c
 * @param g
 * @param index
 */
	public void setView(CustomerView c, GeneralView g, int index) {
		cView = c;
		gView = g;
		nIndex = index;
		init();
	}
	/**
	 * 设置相关参数,进入界面
	 * @param g
	 * @param index
	 */
	public void setView(GeneralView g, int index) {
		gView = g;
		nIndex = index;
		init();
	}
	/**
	 * 设置返回事件
	 * @param backEvent
	 * @param inputBack
	 */
	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}

	/**
	 * 根据状态动态显示焦点在屏幕上
	 */
	private void init() {
		// Clears the panel and both tool-bar sides first, so calling init again does not stack
		// items from an earlier layout.
		fPanle.delAll();
		gView.cleanTBL();
		gView.cleanTBR();
		switch (nIndex) {
	
		case 0:
			// The box is eight rows tall (shift by 3); with a 16-pixel font that is 36 * 8 = 288
			// pixels.
			tBox = new GuiTextBox(m_rect.m_nLeft + 5,m_rect.m_nTop + 5,m_rect.m_nWidth - 20-gapX,FHeight<<3);
			String temp = new StringBuilder(String.valueOf(AppInfo.m_Number)).append(
							"是示例公司在国内证券首家推出的多媒体客户服务中心,是一个全国性、集中式、智能化的客户服务平台，选择此功能可直接拨打。\n\n")
								.append("示例公司香港客戶服務熱線：\n（852）5550 0100\n示例公司香港客戶服務傳真：\n（852）5550 0101\n").toString();
			tBox.setData(temp);
			tBox.setBgColor(0xdff0fd);
			tBox.setRectColor(0xff000000);
			tBox.setFocus(true);
		
			// The button sits 10 pixels below the text box and is sized to its label plus 5
			// pixels.
			callButton = new GuiButton(m_rect.m_nLeft + 10, tBox.m_rect.m_nBottom + 10,FontTools.getFontWidth("拨 打")+5, FHeight);
			callButton.setLable("拨 打");
			callButton.setListener(this, new Integer(EVENT_ORDER));
	
			fPanle.addItem(tBox);
			fPanle.addItem(callButton);
			
			int x1 = gView.tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setListener(this, new Integer(EVENT_SHOW_MENU));
			gView.setTBLTop(item1);
			gView.cleanPM();
			
			AppInfo.mView.addTopPage();
			AppInfo.mView.setToolsBar();
			AppInfo.mView.addExitApp();
			
			gView.setShow(fPanle);
			break;
		case 2:
			// The entry and the hint box share the view width minus three gaps, 30 pixels less at
			// gapX 10; the hint box then fills from below the entry to the view's bottom.
			int width = m_rect.m_nWidth-gapX*3;
			fTE = new GuiTextEntry(m_rect.m_nLeft + gapX, m_rect.m_nTop + 5,width,FHeight*2);
			fTE.setTitle("请输入好友手机号码:");
			fTE.setFocus(true);
			fTE.setChangeCode(gView.m_ChangeCode);
			fTE.setLayout(20000);
			int y = fTE.m_rect.m_nBottom + 10;
			tBox = new GuiTextBox(m_rect.m_nLeft + gapX, y, width, m_rect.m_nBottom - y);
			tBox.setData("提示：你的好友将会收到一条短信。其中包括示例手机交易软件的下载地址。");
			tBox.setBgColor(0xdff0fd);
			tBox.setRectColor(0xdff0fd);
			tBox.setEnable(false);
			fPanle.setBgColor(0xdff0fd);
			fPanle.addItem(fTE);
			fPanle.addItem(tBox);
			
			item1 = new GuiItem(1, 1, 1, 1);
			item1.setItem("发送");
			item1.setListener(this, new Integer(EVENT_ORDER));
			gView.setTBLTop(item1);
			gView.setShow(fPanle);
			break;
		}
		// The back item is right-aligned on the tool bar for every index, after the switch.
		int x2 =gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, 
				FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		gView.setTBRTop(item2);
	}

	public void onCallBack(Object input) {
		
		int code = ((Integer) input).intValue();
		switch (code) {
		case EVENT_BACK:
			// The right label doubles as state: 返回 means no pop-up menu is open, so back leaves
			// the screen; otherwise the label reads 取消, and back closes the menu and restores the
			// label.
			if (gView.tBar.getRight(0).equals("返回")) {
				if(backEvent != null)
					backEvent.onCallBack(inputBack);
			} else {
				item2.setItem("返回");
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
			}
			break;

		case EVENT_ORDER:
			switch(nIndex){
			case 0:
				try {
					// Dials through the MIDlet platform request; a failure is only printed and the
					// screen stays as it is.
					AppInfo.m_MiDlet.platformRequest("tel:" + AppInfo.m_Number);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Only an entry of exactly 11 characters is sent; any other length shows a message
				// and sends nothing.
				if(fTE.getMessage().length() != 11)
				{
					gView.msgBox.setMessage("请输入正确手机号");
					break;
				}
				new SMSTools().send(fTE.getMessage(),
						"您的好友推荐您使用示例手机交易软件手机炒股软件，下载网址：wap.example");
				break;
			}
			break;
		case EVENT_SHOW_MENU:
			// Opening the menu relabels back to 取消, so the next back press closes the menu instead
			// of leaving.
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			break;
		case EVENT_CALLSELF:
			init();
			break;
		}
	}

	public void paint(Graphics g) {
		fPanle.paint(g);
	}
	
	public boolean onKeyDown(short key)
	{
		return fPanle.onKeyDown(key);
	}

	public boolean onPenDown(short x, short y) {
		return fPanle.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return fPanle.onPenMove(x, y);
	}
}
