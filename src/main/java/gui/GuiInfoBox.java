/*
 * Shows a modal confirm dialog: a title bar, a read-only text box and two buttons, all held in one
 * focus panel that paints them and takes keys and taps. The default OK handler acts on a view
 * stored by setView, or quits the app when none is stored. Cancel hides the box and forgets all
 * views. setListener swaps in the caller's OK handler, and setDefaultListener hides the box and
 * restores the default.
 */
package gui;

import app.Stock;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

import view.IndividualView;
import view.OptionalView;
import view.SystemView;

public class GuiInfoBox extends Gui {
	OptionalView pView;
	IndividualView iView;
	SystemView sView;
	GuiFocusPanle fp;
	GuiButton bClose, bCancle;
	GuiTextBox tBox;
	GuiLabel lable1, label3, lable2;
	int FHeight ;
	GuiInfoBox instatance;
	public GuiInfoBox(int x, int y, int w, int h) {
		super(x, y, w, h);
		instatance = this;
		fp = new GuiFocusPanle(x, y, w, h);
		fp.setBgColor(0xDFF0FD);
		// The title and button rows are the font height plus 15. The text box gets the height left
		// after both rows and 5 more pixels, and the buttons sit on its bottom edge.
		FHeight = FontTools.getHeight() + 15;
		lable1 = new GuiLabel(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
				FHeight);
		lable1.setTitle("系统提示");
		lable1.setBColor(0x0A5EB6);
		lable1.setFColor(0xDFF0FD);
		tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop + FHeight + 1,
				m_rect.m_nWidth, m_rect.m_nHeight - (FHeight << 1) - 5);
		tBox.setEnable(false);
		tBox.setBgColor(0xDFF0FD);
		tBox.setRectColor(0xDFF0FD);

		label3 = new GuiLabel(m_rect.m_nLeft, m_rect.m_nBottom - FHeight - 5,
				m_rect.m_nWidth, FHeight + 5);
		label3.setBColor(0xDFF0FD);
		int width = FontTools.getFontWidth("确定")+ 20;
		bClose = new GuiButton(m_rect.m_nLeft + 5, tBox.m_rect.m_nBottom,
				width, FHeight);
		bClose.setLable("确定");
		bClose.setFocus(true);
		bClose.setListener(new GuiButton1Event(), null);

		bCancle = new GuiButton(m_rect.m_nRight - width - 5, tBox.m_rect.m_nBottom,
				width, FHeight);
		bCancle.setLable("取消");
		bCancle.setListener(new GuiButton2Event(), null);
		fp.addItem(label3);
		fp.addItem(bClose);
		fp.addItem(bCancle);
		fp.addItem(lable1);
		fp.addItem(tBox);
	}
	public GuiInfoBox(Rect disRect) {
		super(disRect);
	}

	public void setMessage(String msg) {
		// This one exact message clears the stored list view, so OK on it acts on the other views
		// or quits.
		if(msg.equals(" 是否退出示例手机证券?")){
			pView=null;
		}
		tBox.setData(msg);
		// A text box that needs scrolling takes focus so the keys scroll it; otherwise OK gets
		// focus.
		if(tBox.bShowScrollbar){
			tBox.setFocus(true);
		}else{
			bClose.setFocus(true);
			bCancle.setFocus(false);
		}
		setShow(true);
	}

	public void setView(Gui g) {
		if(g instanceof  OptionalView ){
			pView=(OptionalView)g;
		}else if(g instanceof IndividualView){
			iView=(IndividualView)g;
		}else if(g instanceof SystemView){
			sView=(SystemView)g;
		}
	}

	public void setListener(GuiCallBackListener gbListener,Object input){
		bClose.setListener(gbListener, input);
	}

	public void setDefaultListener() {
		instatance.setShow(false);
		bClose.setListener(new GuiButton1Event(), null);
	}

	public void paint(Graphics g) {
		fp.paint(g);
		DrawTools.DrawRect(g, m_rect, 0x666666);
	}
	/**
	 * Codes 3 and 4 are folded into 1 and 2 for the panel, and codes 6 and 7 press OK and Cancel
	 * directly. True is always returned, so no key reaches the screen behind the box.
	 */
	public boolean onKeyDown(short keyCode) {
		if(keyCode==3){
			keyCode=1;
		}
		if(keyCode==4){
			keyCode=2;
		}
		if (keyCode == 6) {
			bClose.setFocus(true);
			bClose.onKeyDown((short) 5);
		} else if (keyCode == 7) {
			bCancle.setFocus(true);
			bCancle.onKeyDown((short) 5);
		} else {
			if(fp.onKeyDown(keyCode)){
			}
		}
		return true;
	}


	public boolean onKeyUp(short keyCode) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		if (fp.isInRect(x, y)) {
			return fp.onPenDown(x, y);
		} else {
			return false;
		}
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}
	class GuiButton1Event implements GuiCallBackListener{
		public void onCallBack(Object input) {
			instatance.setShow(false);
			// Views are checked in this order and each is cleared once used. Cancel clears them
			// too, so the next OK acts only on a newly set view. With none set, OK quits the
			// app.
			if(pView!=null){
				pView.delStock();
				pView=null;
			}else if(iView!=null){
				iView.delStock();
				iView=null;
			}else if(sView!=null){
				sView.onCallBack(new Integer(1048586));
				sView=null;
			}else{
				Stock.quitApp();
			}
		}
	}
	class GuiButton2Event implements GuiCallBackListener{

		public void onCallBack(Object obj) {
			instatance.setShow(false);
			pView=null;
			iView=null;
			sView=null;
		}
		
	}
}
