/*
 * Draws one text or image item, centred horizontally in its rectangle, with optional background,
 * text colours and border, and calls its listener when pressed. tx and ty hold the drawing
 * position. The constructor and reInitRect compute both, while setItem updates only tx.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;

public class GuiItem extends Gui {
	
	Object item;
	int FColor = 0xFFFFFE;//文本默认白色
	GuiCallBackListener gbListener;
	Object input;
	boolean ifRect=false;
	/**
	 * A colour of -1 means not set: paint then skips the fill, or uses FColor for the text.
	 */
	int bgColorDefault=-1;
	int bgColorFocus=-1;
	int stringColorDefault=-1;
	int stringColorFocus=-1;
	int rectColor=0x3366;
	int tx,ty;
	
	public GuiItem(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The item is still null here, so its width counts as 0 and tx sits at the centre; setItem
		// moves it once the item is known. For example, an 80-pixel rect with a 40-pixel item
		// gives tx = left + 20.
		tx = m_rect.m_nLeft + (w - getItemWidth() >> 1);
		ty = m_rect.m_nTop + (h - AppInfo.fontHeight) / 2;
	}

	public GuiItem(Rect disRect) {
		super(disRect);
	}
	

	public void setColors(int bgColor1, int bgColor2, int sColor1,
			int sColor2, int rColor) {
		
		bgColorDefault=bgColor1;
		bgColorFocus=bgColor2;
		stringColorDefault=sColor1;
		stringColorFocus=sColor2;
		rectColor=rColor;
	}
	
	
	public void reInitRect(int x, int y, int w, int h) {
		this.m_rect = new Rect(x, y, w, h);
		tx = m_rect.m_nLeft + (w - getItemWidth() >> 1);
		ty = m_rect.m_nTop + (h - AppInfo.fontHeight >> 1);
	}

	public void setItem(Object item) {
		this.item = item;
		tx = m_rect.m_nLeft + (m_rect.m_nWidth - getItemWidth() >> 1);

	}

	public void setColor(int Color) {
		this.FColor = Color;
	}

	public void setBgColor(int Color) {
		this.bgColorDefault = Color;
	}

	public void setIfRect(boolean ifRect) {
		this.ifRect=ifRect;
	}

	public void setListener(GuiCallBackListener gbListener, Object input) {
		this.gbListener = gbListener;
		this.input = input;
	}

	/**
	 * Width is measured on the trimmed text, while paint draws the untrimmed string; any other
	 * type counts as 0.
	 */
	public int getItemWidth() {
		return (int) ((item instanceof String ? FontTools
				.getFontWidth(((String) item).trim()) : item instanceof Image ? ((Image) item)
						.getWidth()
						: 0));
	}

	public Object getItem() {
		return item;
	}

	public void paint(Graphics g) {
		if (item instanceof String) {
			if (isFocuse) {
				if(bgColorFocus!=-1){
					DrawTools.FillRect(g, m_rect, bgColorFocus);//背景色
				}
				if(stringColorFocus!=-1){
					DrawTools.DrawString(g, (String) item, tx, ty, stringColorFocus);//字体色
				}else{
					DrawTools.DrawString(g, (String) item, tx, ty, FColor);
				}
			}else{
				if(bgColorDefault!=-1){
					DrawTools.FillRect(g, m_rect, bgColorDefault);//背景色
				}
				if(stringColorDefault!=-1){
					DrawTools.DrawString(g, (String) item, tx, ty, stringColorDefault);//字体色
				}else{
					DrawTools.DrawString(g, (String) item, tx, ty, FColor);
				}
			}
			if(ifRect){
				DrawTools.DrawRect(g, m_rect, rectColor);
			}
		} else {
			
			// Anything that is not a String is drawn as an Image, vertically centred, at tx.
			g.drawImage(
					(Image) item,
					tx,
					m_rect.m_nTop
							+ (m_rect.m_nHeight - ((Image) item).getHeight() >> 1), 0);
		}
	}

	/**
	 * Codes 6 and 7 fire the listener and are consumed even when there is no listener or the item
	 * is disabled.
	 */
	public boolean onKeyDown(short keyCode) {
		if (keyCode == 6 || keyCode == 7) {
			if (gbListener != null) {
				gbListener.onCallBack(input);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A tap is consumed only when the item is enabled and a listener is set.
	 */
	public boolean onPenDown(short x, short y) {
		if (isInRect(x, y) && isEnable) {
			if (gbListener != null) {
				gbListener.onCallBack(input);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}
}
