/*
 * Shows a lock screen that asks for the trading login password again. The screen has a title, a
 * focus panel and a toolbar. The panel holds a read-only notice and a password entry, and the
 * toolbar holds login and back items. Only the four-int constructor creates the title, toolbar and
 * panel, and `setChangeCode` must then run to fill them and stack them into the layer panel, which
 * paints them and routes input to them. When an error message box is open, it takes all input.
 * `onCallBack` checks the typed password against the one kept by the active login view. On a match
 * it brings the trade view back; on a mismatch it opens the message box.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiChangeCode;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiMsgBox;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;
import gui.TitleCtrl;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

/**
 * 类	描	述：交易重复登录 
 */
public class TradeReLoginView extends Gui{
	private GuiCallBackListener gCallBackListener;
	private Object input;
	private GuiTextBox tb;
	private GuiTextEntry te;
	/**
	 * Row unit for the layout: the font height plus 20 px. The title is one unit high, the notice
	 * box four units and the password entry two.
	 */
	private int fontH = FontTools.getHeight()+20;
	private int gap = 10;
	private GuiLayerPanle layer;
	private TitleCtrl title;
	private ToolsBar tBar;
	private GuiFocusPanle gf;
	GuiItem item1;
	GuiItem item2;
	private GuiMsgBox msgBox;
	private GuiChangeCode m_ChangeCode;
	
	/**
	 * The toolbar takes a strip at the bottom two `AppInfo.fontHeight` tall, and the focus panel
	 * fills the space between the title and the toolbar. For example, h=320, fontH=36 and
	 * fontHeight=16 give a 32 px toolbar and a 320-36-32=252 px panel.
	 */
	public TradeReLoginView(int x, int y, int w, int h) {
		super(x, y, w, h);
		layer = new GuiLayerPanle(m_rect);
		title = new TitleCtrl(x,y,w,fontH);
		title.setFontColor(0xfffffe);
		tBar = new ToolsBar(x,m_rect.m_nBottom - AppInfo.fontHeight*2,w,AppInfo.fontHeight*2);
		tBar.setShowType(17);
		gf  = new GuiFocusPanle(x, title.m_rect.m_nBottom, w, 
				h - title.m_rect.m_nHeight - tBar.m_rect.m_nHeight );
		gf.setBgColor(0xfffffe);
	}
	
	public TradeReLoginView(Rect r){
		super( r);
	}
	
	/**
	 * Places the notice box under the title, inset by `gap` on each side (`gap<<1` = 20 px
	 * narrower), and places the entry `gap` below it. The `Integer` tags 0 and 1 on the toolbar
	 * items select the cases in `onCallBack`.
	 */
	private void init() {
		tb = new GuiTextBox(m_rect.m_nLeft + gap,m_rect.m_nTop + gap + title.m_rect.m_nHeight,
				m_rect.m_nWidth - (gap << 1),fontH << 2);
		tb.setBgColor(0xfffffe);
		tb.setRectColor(0xfffffe);
		tb.setData("为了保护您的资金账户安全,长时间未使用委托交易将自动锁定.");
		tb.setEnable(false);
		
		te = new GuiTextEntry(tb.m_rect.m_nLeft,tb.m_rect.m_nBottom + gap,
				tb.m_rect.m_nWidth,fontH << 1);
		te.setTitle("请输入登录密码:");
		te.setLayout(20000);
		te.setInputType(10001);
		// The entry reads `m_ChangeCode` here, so `init` may run only after the field is set,
		// which `setChangeCode` ensures.
		te.setChangeCode(m_ChangeCode);
		te.setInputPassWord(true);
		te.setFocus(true);
		
		gf.addItem(tb);
		gf.addItem(te);
		
		
		int x = tBar.m_rect.m_nLeft;
		item1 = new GuiItem(x,tBar.m_rect.m_nTop,
				FontTools.getFontWidth("登录"),tBar.m_rect.m_nHeight);
		item1.setItem("登录");
		item1.setListener(this, new Integer(0));
		tBar.setLeftTools(item1);
		x = tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(x,tBar.m_rect.m_nTop,
				FontTools.getFontWidth("返回"),tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(1));
		tBar.setRightTop(item2);
		
		title.appendTitle("重新登录");
		layer.appendLayer(title);
		layer.appendLayer(gf);
		layer.appendLayer(tBar);
	}
	
	/**
	 * Stores the change code first and then runs `init`. The view has no contents until this is
	 * called.
	 */
	public void setChangeCode(GuiChangeCode g) {
		m_ChangeCode = g;
		init();
	}
	
	/**
	 * Returns "" before `init` has created the entry, so the comparison in `onCallBack` still has
	 * a string to work with.
	 */
	public String getPassWord(){
		return te != null ? te.getMessage() : "";
	}
	
	public void clean(){
		if (te != null) te.setMessage("");
	 }
	
	public boolean setShow(boolean isShow) {
		return super.setShow(isShow);
	}
	
	public boolean isShow() {
		return super.isShow();
	}
	
	/*
	 * 设置为密码
	 */
	public void setPassword() {
		if (te != null) {
			m_ChangeCode.set(true);
			te.setInputPassWord(true);			
		}
	}

	/**
	 * The message box is painted after the layer, so it appears on top.
	 */
	public void paint(Graphics g) {
		layer.paint(g);
		if (msgBox != null) msgBox.paint(g);
	}

	/**
	 * The message box, when present, gets every key. Otherwise key 5 goes to the toolbar as key 6
	 * instead of to the layer, and `z` stays true in that branch.
	 */
	public boolean onKeyDown(short key) {
		boolean z = true;
		if (msgBox != null) {
			z = msgBox.onKeyDown(key);
		} else
		if (layer != null) {
			if (key == 5) {
				tBar.onKeyDown((short) 6);
			} else {
				z = layer.onKeyDown(key);	
			}
		}
		return z;
	}

	public boolean onKeyUp(short key) {
		return msgBox != null ? msgBox.onKeyUp(key) :
			layer != null ? layer.onKeyUp(key) :true ;
	}

	/**
	 * When the change-code panel is shown, it gets the press first. The layer sees the press only
	 * if that panel did not take it. Move and up events go to both.
	 */
	public boolean onPenDown(short x, short y) {
		boolean z = true;
		if (msgBox != null) {
			z = msgBox.onPenDown(x, y);
		} else {
			boolean ifTouch = false;
			if (m_ChangeCode.isShow()) {
				ifTouch = m_ChangeCode.onPenDown(x,y);	
			}
			if(!ifTouch && layer != null) {
				setPassword();
				layer.onPenDown(x, y);
			}
		}		
		return z;
	}

	public boolean onPenMove(short x, short y) {
		boolean z = true;
		if (msgBox != null) {
			z = msgBox.onPenMove(x, y);
		} else {
			if (m_ChangeCode.isShow()) {
				m_ChangeCode.onPenMove(x,y);	
			}
			if(layer != null) {
				setPassword();
				layer.onPenMove(x, y);
			}			
		}		
		return z;
	}

	public boolean onPenUp(short x, short y) {
		boolean z = true;
		if (msgBox != null) {
			z = msgBox.onPenUp(x, y);
		} else {
			if (m_ChangeCode.isShow()) {
				m_ChangeCode.onPenUp(x,y);	
			}
			if(layer != null){
				setPassword();
				layer.onPenUp(x, y);
			}
		}		
		return z;
	}	
	
	
	
	
	public void onCallBack(Object obj) {
		int cases = ((Integer)obj).intValue();
		switch (cases) {
		case 0:
			if (AppInfo.mView.tView != null) { //交易界面存在
				StringBuffer b = new StringBuffer();
				AppInfo.info = b.toString();
				AppInfo.relogin = true;
				// The stored password comes from the HK login view only if it exists, the HK login
				// flag is set and that view is showing. Otherwise it comes from the A-share login
				// view if its flag is set. If neither applies, it stays "", and an empty entry
				// then matches.
				String password = "";
				if (AppInfo.mView.tView.tHKView != null && 
						AppInfo.hasHKLogin && 
						AppInfo.mView.tView.tHKView.isShow()) {
					password = AppInfo.mView.tView.tHKView.tLoginView.getPassWord();
				} else if (AppInfo.mView.tView.tLoginView != null && 
						AppInfo.hasALogin) {
					password = AppInfo.mView.tView.tLoginView.getPassWord();
				}
				if (getPassWord().equals(password)) {
					AppInfo.mView.tView.ifShowRe = false;
					AppInfo.m_TradeUnuseTime = System.currentTimeMillis(); //锁定时间重新计算
					setShow(false);
					AppInfo.mView.tView.setShow(true);
					clean();
				} else {
					// The message box is inset 30 px on every side of the main display area. Its
					// confirm command carries tag 2, which sets `msgBox` back to null so input
					// returns to the layer.
					msgBox = new GuiMsgBox(AppInfo.mView.gView.show.m_rect.m_nLeft + 30, 
							AppInfo.mView.gView.show.m_rect.m_nTop + 30 ,
							AppInfo.mView.gView.show.m_rect.m_nWidth - 60, 
							AppInfo.mView.gView.show.m_rect.m_nHeight - 60);
					 msgBox.addCommand("确定", 18, this, new Integer(2));
					 msgBox.setMessage("登录密码错误!");
				}
			}
			break;
			
		// Back clears the typed password, calls `callSelf` on the main view, and hides both this
		// screen and the trade view.
		case 1:
			clean();
			AppInfo.mView.callSelf();
			setShow(false);
			AppInfo.mView.tView.setShow(false);
			break;
			
		case 2:
			msgBox = null;
			break;
		}
	}
	
}
