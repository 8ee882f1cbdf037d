/*
 * Shows agreement text in a read-only text box with a 已阅读协议 check box below it, both inside one
 * focus panel that receives painting and input. setAgreement loads the text, hasAgree reports the
 * check box state, and setShow ticks the box on every call.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiChoiceBox;
import gui.GuiFocusPanle;
import gui.GuiTextBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import view.GeneralView;

/**
 * 协议页
 * @包含 文本框，单选框
 */

public class TradeAgreeMentView extends Gui{
	private GeneralView gView;
	private GuiFocusPanle gFp;
	private int FHeight;
	private GuiTextBox tBox;
	
	private GuiChoiceBox gChoiceBox;
	
	public TradeAgreeMentView(int x,int y,int width,int height){
		super(x, y, width, height);
		this.gFp = new GuiFocusPanle(x, y, width, height);
		gFp.setBgColor(0xfffffe);
		// The text box fills the height minus FHeight and 10 px, and the check box starts 5 px
		// under it with 5 px side insets; e.g. height 300 and font 16 give FHeight 18, a 272 px
		// text box and the check box at top + 277.
		FHeight = AppInfo.fontHeight + 2;
		
		tBox = new GuiTextBox(this.m_rect.m_nLeft,this.m_rect.m_nTop,this.m_rect.m_nWidth,
				this.m_rect.m_nHeight - FHeight - 10);
		tBox.setEnable(false);
		tBox.setBgColor(0xffffff);
		tBox.setRectColor(0xffffff);
		
		gChoiceBox = new GuiChoiceBox(this.m_rect.m_nLeft + 5,tBox.m_rect.m_nBottom + 5,m_rect.m_nWidth - 10,FHeight);
		gChoiceBox.setText("已阅读协议");
		
		this.gFp.addItem(tBox);
		this.gFp.addItem(gChoiceBox);
	}
	
	public TradeAgreeMentView(Rect r){
		super(r);
		this.gFp = new GuiFocusPanle(r);
		gFp.setBgColor(0xfffffe);
		FHeight = AppInfo.fontHeight + 2;
		
		tBox = new GuiTextBox(this.m_rect.m_nLeft,this.m_rect.m_nTop,this.m_rect.m_nWidth,
				this.m_rect.m_nHeight - FHeight - 10);
		tBox.setEnable(false);
		tBox.setBgColor(0xffffff);
		tBox.setRectColor(0xffffff);
		
		gChoiceBox = new GuiChoiceBox(this.m_rect.m_nLeft + 5,tBox.m_rect.m_nBottom + 5,m_rect.m_nWidth - 10,FHeight);
		gChoiceBox.setText("已阅读协议");
		
		this.gFp.addItem(tBox);
		this.gFp.addItem(gChoiceBox);
	}
	
	public void paint(Graphics g) {
		gFp.paint(g);
	}
	
	/**
	 * setView must run before setTitle, which dereferences gView.
	 */
	public void setView(GeneralView gView){
		this.gView = gView;
		this.gView.m_ChangeCode.setView(null);	//协议页面不设置翻转或切换
	}
	
	public void setAgreement(String message){
		this.tBox.setData(message);
		// The text box is enabled and focused only when the text needs a scrollbar, so it can then
		// be scrolled.
		if(this.tBox.bShowScrollbar){
			this.tBox.setEnable(true);
			this.tBox.setFocus(true);
			this.gFp.getFocusItem();
		}
	}
	
	public void setTitle(String title){
		gView.title.cleanAll();
		gView.setTitle(title);
	}
	
	/**
	 * Key-down and pen-down always report handled, even without a panel; key-up also defaults to
	 * true, while pen move and pen up default to false.
	 */
	public boolean onKeyDown(short key) {
		if(this.gFp != null){
			if(this.gFp.onKeyDown(key)){
			}
		}
		return true;
	}

	public boolean onKeyUp(short key) {
		return this.gFp != null ?  this.gFp.onKeyUp(key) : true;
	}
	
	
	public boolean onPenDown(short x, short y) {
		if(this.gFp != null){
			if(this.gFp.onPenDown(x, y)){
			}
		}
		return true;
	}

	public boolean onPenMove(short x, short y) {
		return this.gFp != null ? this.gFp.onPenMove(x, y) : false;
	}

	public boolean onPenUp(short x, short y) {
		return this.gFp != null ? this.gFp.onPenUp(x, y) : false;
	}
	
	public void clean(){
		tBox.clean();
		gChoiceBox.setSelect(false);
	}
	
	public boolean hasAgree(){
		return gChoiceBox.getSelect();
	}
	
	/**
	 * 重写设置显示，选择状态设置为选中
	 * @param b
	 * @return
	 */
	public boolean setShow(boolean b){
		// Because the box is selected before showing, hasAgree returns true after any setShow
		// call, setShow(false) included, until clean or the user clears it.
		this.gChoiceBox.setSelect(true);
		return super.setShow(b);
	}
}
