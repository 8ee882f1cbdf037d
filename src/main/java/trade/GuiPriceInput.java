/*
 * Price entry widget with an optional title and a framed box holding two text entries, one for the
 * integer part and one for the fractional part, with a small square drawn between them as the
 * decimal point. init builds the two entries and must run before paint, key handling or pen
 * handling, all of which use them. Calling init again rebuilds the entries while carrying over
 * their text, focus and selection through getPrice and getState. setChangeCode clears that carried
 * state, so the next init starts empty and unselected. Key codes move focus between the halves,
 * and other keys go to whichever half is selected.
 */
package trade;

import gui.Gui;
import gui.GuiChangeCode;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiPriceInput extends Gui{

	private String title = null;
	private Rect point;
	private Rect whiteRect;
	private int bgColor = 0xfffffe;
	private int selectColor = 0x0A5EB6;
	private int unSelectColor = 0x0A5EB6;
	private int unenable = 0xededed;
	private int unenable_rect = 0x999999;//灰色
	private GuiTextEntry pInt;
	private GuiTextEntry pFloat;
	private GuiChangeCode gChangCode ;  
	private int  gapX = 2;
	private int  gapY = 1;
	private String priceInt = "";
	private String priceFloat = "";
	/**
	 * Index 0 holds an entry's focus flag and index 1 its selected flag (pInts for the integer
	 * entry, pFloats for the fractional one), saved by getState for the next init.
	 */
	private boolean[] pInts = new boolean[2];
	private boolean[] pFloats = new boolean[2];
	public GuiPriceInput(int x,int y, int w, int h) {
		super(x, y, w, h);
	}
	public GuiPriceInput(Rect r) {
		super(r);
	}
	public void setTitle(String title){
		this.title = title;
	}
	public void setChangeCode(GuiChangeCode gChangCode){
		// Clearing the saved text and flags here means a following init builds both entries empty
		// and unselected, even if older entries held text.
		this.gChangCode = gChangCode;
		priceInt = "";
	 	priceFloat = "";
	 	pInts[0] = false;
	 	pInts[1] = false;
	 	pFloats[0] = false;
	 	pFloats[1] = false;//初始化将对话框变为未选中
	 	
	}
	 /**
	  * 设置价格的小数部分*/
	 public void setPriceFloat(String price){
		 if(pFloat != null){
			 pFloat.setMessage(price);
		 }
	 }
	 /**
	  * 获得价格*/
	 public String getPrice(){
		 // Returns null until init has built both entries; otherwise it joins them with ".", so
		 // "12" and "5" give "12.5". It also copies the current text and state into the fields
		 // that init reads.
		 String price = null;
		 if(pFloat != null && pInt != null){
			 priceInt = pInt.getMessage();
			 priceFloat = pFloat.getMessage();
			 getState();
			 price = pInt.getMessage()+"."+pFloat.getMessage();
		 }
		 return price;
	 }
	 /**
	  * 设置价格的整数位*/
	 public void setPriceInt(String price){
		 if(pInt != null){
			pInt.setMessage(price);
		 }
	 }
	 @Override
	 public void setEnable(boolean enable){
		 // Both entries follow the widget's enabled state so they match the white or grey fill
		 // drawn behind them.
		 super.setEnable(enable);
		 if(pInt != null){
			 pInt.setEnable(enable);
		 }
		 if(pFloat != null){
			 pFloat.setEnable(enable);
		 }
	 }
	 private void getState(){
		 // The saved arrays are filled only when both entries exist, so before the first init they
		 // stay as setChangeCode left them.
		 if(pFloat != null && pInt != null){
			 pInts[0] = pInt.isFocus();
			 pInts[1] = pInt.isSelected();
			 pFloats[0] = pFloat.isFocus();
			 pFloats[1] = pFloat.isSelected();//获得点击前已经选好的对话框
		 }
	 }
	public void init(){
		int tempX = 0;
		int w = 0;
		if(title != null){
			w = FontTools.getFontWidth(title);
			tempX = m_rect.m_nLeft+w;//标题之后的位置
		}
		// The box starts right after the title's width and takes the remaining width; without a
		// title it starts at x 0.
		whiteRect = new Rect(tempX,m_rect.m_nTop,m_rect.m_nWidth-w,m_rect.m_nHeight);
		// Called before the entries are replaced so their text and state are saved and restored
		// below; on the first call the entries are null and the saved fields keep their current
		// values.
		getPrice();
		// The integer half takes half the box, so a 100-wide box gives 50.
		pInt = new GuiTextEntry(tempX+1,m_rect.m_nTop +gapY,whiteRect.m_nWidth*1/2,
				whiteRect.m_nHeight-gapY*2);
		pInt.setAlidn(16);
		pInt.setColors(bgColor,bgColor);
		pInt.setChangeCode(gChangCode);
		pInt.setMessage(priceInt);
		pInt.setFocus(pInts[0]);
		pInt.setSelected(pInts[1]);//初始化将原先已经选中状态必须保持一致
		// A 2 by 2 square placed 2 pixels right of the integer entry and 6 above the widget's
		// bottom stands for the decimal point.
		point = new Rect(pInt.m_rect.m_nRight+2,
				m_rect.m_nBottom-6,2,2);
		// The fractional entry fills the rest after the point and its 2-pixel gaps on each side:
		// for a 100-wide box, 50 - (2 + 4) = 44.
		pFloat = new GuiTextEntry(point.m_nRight+2,m_rect.m_nTop +gapY,
				whiteRect.m_nWidth*1/2-(point.m_nWidth+4),whiteRect.m_nHeight-gapY*2);
		pFloat.setNumberLimitation(3);//只取小数点后的三位
		pFloat.setColors(bgColor,bgColor);
		pFloat.setChangeCode(gChangCode);
		pFloat.setMessage(priceFloat);
		pFloat.setFocus(pFloats[0]);
		pFloat.setSelected(pFloats[1]);//初始化将原先已经选中状态必须保持一致
	}
	@Override
	public void paint(Graphics g) {
		if(title != null){
			DrawTools.DrawString(g, title, m_rect.m_nLeft, m_rect.m_nTop);//画出来标题
		}
		if(whiteRect != null){
			if(isEnable()){
				DrawTools.FillRect(g, whiteRect, bgColor);//白色输入框
			}else{
				DrawTools.FillRect(g, whiteRect, unenable);//灰色输入框
			}
			// When focused, a second frame drawn one pixel outside the box gives a two-pixel
			// border.
			if(isFocus()){
				Rect r = new Rect(whiteRect.m_nLeft-1,whiteRect.m_nTop-1,whiteRect.m_nWidth+2,whiteRect.m_nHeight+2) ;
				DrawTools.DrawRect(g, r, selectColor);
				DrawTools.DrawRect(g, whiteRect, selectColor);//选中输入框
			}else{
				DrawTools.DrawRect(g, whiteRect, unSelectColor);//未选中输入框
			}
		}
		if(pInt != null){
			pInt.paint(g);
		}
		if(pFloat != null){
			pFloat.paint(g);
		}
		g.setClip(point.m_nLeft, point.m_nTop, point.m_nWidth, point.m_nHeight);
		if(point != null){
			if(isEnable()){
				DrawTools.FillRect(g, point, 0xFF000000);//小数点通常为黑色
			}else{
				DrawTools.FillRect(g, point, unenable_rect);
			}
		}
		
		// The final outline is black when enabled and grey otherwise, drawn over the earlier
		// frame.
		if(isEnable() && whiteRect != null){
			DrawTools.DrawRect(g,whiteRect,0xFF000000);
		}else{
			DrawTools.DrawRect(g,whiteRect,unenable_rect);
		}
	}
	@Override
	public boolean onKeyDown(short key) {
		boolean ret = true;
		//这里实现焦点切换
		if(key == 5){
			if(pInt.isFocus() || pInt.isSelected() || pFloat.isSelected() || pFloat.isFocus()){
				pInt.setFocus(false);
				pInt.setSelected(false);
				pFloat.setFocus(false);
				pFloat.setSelected(false);
			}else{
				pInt.setFocus(true);
				pInt.setSelected(true);
				pFloat.setFocus(false);
				pFloat.setSelected(false);
			}
		}else if(key == 9){
			if(pInt.isFocus() && pInt.isSelected()){
				pInt.setFocus(false);
				pInt.setSelected(false);
				pFloat.setFocus(true);
				pFloat.setSelected(true);
			}
		}else if (key == 1){
			if (pFloat.isFocus() && pFloat.isSelected()){
				pFloat.setFocus(false);
				pFloat.setSelected(false);
				pInt.setFocus(true);
				pInt.setSelected(true);
			}else if(pInt.isFocus() && pInt.isSelected()){
				pFloat.setFocus(true);
				pFloat.setSelected(true);
				pInt.setFocus(false);
				pInt.setSelected(false);
			}else{
				ret = false;
			}
		}else if(key == 2){
			if(pInt.isFocus() && pInt.isSelected()  ){
				pInt.setFocus(false);
				pInt.setSelected(false);
				pFloat.setFocus(true);
				pFloat.setSelected(true);
			}else if(pFloat.isSelected() && pFloat.isFocus() ){
				pFloat.setFocus(false);
				pFloat.setSelected(false);
				pInt.setFocus(true);
				pInt.setSelected(true);
			}else{
				ret = false;
			}
		}else{
			// Any other key goes to the selected half, with the integer half checked first; with
			// neither selected the key is not consumed.
			if(pInt.isSelected()){
				ret = pInt.onKeyDown(key);
			}else if(pFloat.isSelected()){
				ret = pFloat.onKeyDown(key);
			}else{
				ret = false;
			}
			
		}
		return ret;
	}
	@Override
	public boolean onPenDown(short x, short y) {
		boolean ret = false;
		// Taps are ignored while disabled. A tap in one half first clears the other half's focus
		// and selection, then returns whatever the tapped entry reports; a tap outside both
		// returns false.
		if(isEnable() && pInt.isInRect(x,y)){
			pFloat.setFocus(false);
			pFloat.setSelected(false);
			ret = pInt.onPenDown(x, y);
		}else if(isEnable()&& pFloat.isInRect(x, y)){
			pInt.setFocus(false);
			pInt.setSelected(false);
			ret = pFloat.onPenDown(x, y);
		}
		return ret;
	}
}
