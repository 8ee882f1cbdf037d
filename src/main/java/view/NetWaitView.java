/*
 * Full-area waiting screen: it fills the background, draws a shared wait image above centre with a
 * text line under it, and can show a cancel button. The image lives in AppInfo.wImage and is
 * loaded on construction and on show. Its resource folder is chosen by Config.ifSuperSize and a
 * screen width of 600, and the image is dropped when the screen is hidden. It consumes every key
 * and touch it receives.
 */
package view;

import app.AppInfo;

import config.Config;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;

public class NetWaitView extends Gui {
	private String sText="";
	GuiButton gButton;
	int imgX,imgY;
	public NetWaitView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Any exception here, including checkImg with no image, is swallowed, and the offsets then
		// stay 0.
		try {
			if(AppInfo.wImage==null){
				if(Config.ifSuperSize){
					if(AppInfo.nWidth>=600)
						AppInfo.wImage=Image.createImage("/res_super/wait.png");
					else
						AppInfo.wImage=Image.createImage("/res_middle/wait.png");
				}else
					AppInfo.wImage=Image.createImage("/res_low/wait.png");
			}
			checkImg();
		} catch (Exception e) {}
	}
	
	public NetWaitView(Rect rect) {
		super(rect);
		try {
			if(AppInfo.wImage==null){
				if(Config.ifSuperSize){
					if(AppInfo.nWidth>=600)
						AppInfo.wImage=Image.createImage("/res_super/wait.png");
					else
						AppInfo.wImage=Image.createImage("/res_middle/wait.png");
				}else
					AppInfo.wImage=Image.createImage("/res_low/wait.png");
			}
			checkImg();
		} catch (Exception e) {}
	}

	/**
	 * Returns the new visibility. Showing reloads the image if an earlier hide released it and
	 * recomputes the offsets. Hiding sets the shared AppInfo.wImage to null for every user of it.
	 */
	public boolean setShow(boolean show) {
		super.setShow(show);
		if (show) {
			try {
				if(AppInfo.wImage==null){
					if(Config.ifSuperSize){
						if(AppInfo.nWidth>=600)
							AppInfo.wImage=Image.createImage("/res_super/wait.png");
						else
							AppInfo.wImage=Image.createImage("/res_middle/wait.png");
					}else
						AppInfo.wImage=Image.createImage("/res_low/wait.png");
				}
			} catch (Exception e) {}
			checkImg();
			return true;
		} else {
			AppInfo.wImage=null;
			return false;
		}
	}
	/**
	 * A null label leaves any earlier button in place. The button is as wide as "AA AA", 5 pixels
	 * from the right edge, and focused so the key path below can fire it.
	 */
	public void addCommandCancel(String label,GuiCallBackListener gListener,Object input){
		if(label!=null){
			int cw=FontTools.getFontWidth("AA AA");
			gButton=new GuiButton(m_rect.m_nRight-cw-5, m_rect.m_nBottom-(AppInfo.fontHeight+20)+2,cw, AppInfo.fontHeight+4);
			gButton.setLable(label);
			gButton.FColor=16777215;
			gButton.setFocus(true);
			gButton.setListener(gListener, input);
		}
	}
	private void checkImg(){
		// Centres horizontally and lifts the image 35 pixels above centre: width 240, height 320
		// and a 40x40 image give imgX 100 and imgY 140-35 = 105.
		imgX=(m_rect.m_nWidth-AppInfo.wImage.getWidth())>>1;
		imgY=((m_rect.m_nHeight-AppInfo.wImage.getHeight())>>1)-35;
	}
	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, 16777214);
		if(AppInfo.wImage!=null)
			g.drawImage(AppInfo.wImage, imgX, imgY, 0);
		int x=m_rect.m_nLeft+(m_rect.m_nWidth-FontTools.getFontWidth(sText))/2;
		// The text goes 10 pixels under the image (155 in that example), or at imgY+10 when there
		// is no image.
		int y=imgY+(AppInfo.wImage!=null?AppInfo.wImage.getHeight():0)+10;
		DrawTools.DrawString(g, sText, x, y, -16777216);
		if(gButton!=null)
			gButton.paint(g);
	}
	public void setText(String s){
		sText=s;
	}
	public boolean onKeyDown(short key) {
		// the back key triggers the cancel button as if it were fired
		if(key==7){
			if(gButton!=null)
				gButton.onKeyDown((short)5);
		}
		return true;
	}

	public boolean onKeyUp(short key) {
		return true;
	}

	public boolean onPenDown(short x, short y) {
		if(gButton!=null)
			gButton.onPenDown(x, y);
		return true;
	}

	public boolean onPenMove(short x, short y) {
		return true;
	}

	public boolean onPenUp(short x, short y) {
		return true;
	}

}
