/*
 * An image button; a tap hides it and opens the shared notice box with each jsVector item's
 * content. The image is loaded once into AppInfo.jImage, from the resource set Config.ifSuperSize
 * selects.
 */
package gui;

import app.AppInfo;

import config.Config;

import infonet.XmlInfoItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.FontTools;

public class StateNotice extends Gui {

	Rect mRect;//即时解盘--背景图
	int mx,my;
	public StateNotice(int x, int y, int w, int h) {
		super(x, y, w, h);
		if(AppInfo.jImage == null){
			try{
				if(Config.ifSuperSize)
					AppInfo.jImage = Image.createImage("/res_middle/jiepan.png");
				else AppInfo.jImage = Image.createImage("/res_low/jiepan.png");
			}catch (Exception e) {
			}
		}
		
		// Four character widths plus 20 pixels left of the right edge: right 240, width 12 → 172.
		mx = m_rect.m_nRight - (FontTools.getFontWidth("中") << 2) - 20;
		// 在控件高度内垂直居中
		my = ((h - AppInfo.jImage.getHeight())>>1) + y;
		mRect = new Rect(mx,my,AppInfo.jImage.getWidth(),AppInfo.jImage.getHeight());
		
	}

	public StateNotice(Rect r) {
		super(r);
	}

	/**
	 * Does nothing when jsVector is null; otherwise clears the box before adding messages.
	 */
	private void setInfo(){
		if(AppInfo.jsVector != null){
			AppInfo.mView.gView.noticeBox.setShow(true);
			AppInfo.mView.gView.noticeBox.setTitle("即时解盘");
			AppInfo.mView.gView.noticeBox.clean();
			for(int i = 0; i < AppInfo.jsVector.size(); i ++){
				String content = ((XmlInfoItem)AppInfo.jsVector.elementAt(i)).content;
				AppInfo.mView.gView.noticeBox.addMessage(content);
			}
		}
	}
	
	public void paint(Graphics g) {
		g.drawImage(AppInfo.jImage, mx,my, 0);
	}
	
	public  boolean onPenDown(short x,short y) {
		boolean isHappened = false;
		if(Rect.isInRect(mRect, x, y)){
			setShow(false);
			
			setInfo();
			
			isHappened = true;
		} 
		
		return isHappened;
	}
}
