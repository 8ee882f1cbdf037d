/*
 * Draws one line of text over an optional solid fill, aligned left, centred or right and centred
 * vertically.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiLabel extends Gui {
	//背景模式  透明  全背景
	public static final byte BG_MODE_FULL = 1;
	public static final byte BG_MODE_TRANSPARENT = 0;
	public int LEFT = 0;
	public int CENTER = 1;
	public int RIGHT = 2;

	String sTitle = "";
	int bColor;
	int sAlign;
	// 背景模式 1表示为自己设定的 0表示透明
	byte bgMode = BG_MODE_FULL;

	public GuiLabel(int x, int y, int w, int h) {
		super(x, y, w, h);
		this.isEnable = false;
	}

	public GuiLabel(Rect disRect) {
		super(disRect);
	}
	
	public void paint(Graphics g) {
		// Full mode fills with bColor, which stays 0 until setBColor is called; transparent mode
		// draws only the text.
		if (bgMode == BG_MODE_FULL) {
			DrawTools.FillRect(g, m_rect, bColor);
		}
		// sAlign values 0, 1 and 2 match LEFT, CENTER and RIGHT. Right alignment puts the end of
		// the text on the right edge, and any other value draws nothing.
		switch(sAlign){
			case 0:
				DrawTools.DrawString(g, sTitle,
					m_rect.m_nLeft, m_rect.m_nTop + (m_rect.m_nHeight - AppInfo.fontHeight >> 1),
					FColor);
				break;
			case 1:
				DrawTools.DrawString(g, sTitle,
					m_rect.m_nLeft + (m_rect.m_nWidth - FontTools.getFontWidth(sTitle) >> 1),
					m_rect.m_nTop + (m_rect.m_nHeight - AppInfo.fontHeight >> 1),
					FColor);	
				break;
			case 2:
				DrawTools.DrawString(g, sTitle,
					m_rect.m_nLeft + (m_rect.m_nWidth - FontTools.getFontWidth(sTitle)),
					m_rect.m_nTop + (m_rect.m_nHeight - AppInfo.fontHeight >> 1),
					FColor);
				break;
				
		}
	}
	public void setAlign(int align){
		sAlign=align;
		
	}

	public String getTitle() {
		return sTitle;
	}

	public void setTitle(String title) {
		// A null title is ignored and the previous text is kept.
		if (title != null) {
			sTitle = title;
		}
	}

	public void setBColor(int color) {
		bColor = color;
	}

	public void setFColor(int color) {
		FColor = color;
	}

	public void setBGMode(byte mode) {
		bgMode = mode;
	}
}
