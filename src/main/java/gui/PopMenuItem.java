/*
 * A single menu entry for PopMenu: it keeps parent and own IDs, a label and a has-children flag,
 * paints inside the rect last set by crectRect, and passes the stored input to its listener when
 * activated.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class PopMenuItem extends Gui {
	
	private byte ID_Parent;//父id，为0时是一级菜单，否则是该id菜单的二级菜单
	private byte ID_Self;//该菜单的id
	private String STR_SHOW;//菜单显示信息
	
	private boolean secondGrade;//是否有二级菜单
	
	GuiCallBackListener gbListener;
	Object input;
	public Rect rect;

	public PopMenuItem(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public PopMenuItem(Rect r) {
		super(r);
	}
	
	public void create(byte pid,byte sid,String str,boolean need){
		ID_Parent = pid;
		ID_Self = sid;
		STR_SHOW = str;
		secondGrade = need;
	}
	
	public void crectRect(Rect r){
		rect = r;
	}
	
	public byte getParentID(){
		return ID_Parent;
	}

	public byte getSelfID(){
		return ID_Self;
	}
	
	public String getStrShow(){
		return STR_SHOW;
	}
	
	public boolean getHaveSecond(){
		return secondGrade;
	}
	
	/**
	 * obj is what onCallBack later receives.
	 */
	public void setlistener(GuiCallBackListener gb, Object obj){
		gbListener=gb;
		input=obj;
	}
	
	public Rect getRect(){
		return rect;
	}
	
	/**
	 * Focused enabled items get a highlight fill and border; disabled items always draw gray text.
	 * The label is centered using its font width and AppInfo.fontHeight.
	 */
	@Override
	public void paint(Graphics g) {
		int color;
		if(isFocuse){
			if(isEnable){
				color = 0xfffffe;
				DrawTools.FillRect(g, rect, 0x0A5EB6);
				DrawTools.DrawRect(g, rect, 0x666666);
			} else{
				color = 0x708090;
				DrawTools.FillRect(g, rect, 0xFFC0C0C0);
				DrawTools.DrawRect(g, rect, 0x666666);
			}
		} else {
			if(isEnable){
				color = 0xFF000000;
				DrawTools.FillRect(g, rect, 0xFFC0C0C0);
			} else{
				color = 0x708090;
				DrawTools.FillRect(g, rect, 0xFFC0C0C0);
			}
		}
		
		if(STR_SHOW != null)
			DrawTools.DrawString(g, STR_SHOW, rect.m_nLeft + (rect.m_nWidth - FontTools.getFontWidth(STR_SHOW))/2, rect.m_nTop + (rect.m_nHeight - AppInfo.fontHeight)/2, color);
	}
	
	/**
	 * Returns false when disabled or without a listener.
	 */
	public  boolean onKeyDown(short key){
		if((key == 5 || key == 6) && isEnable && gbListener != null ){
			
			gbListener.onCallBack(input);
			
			return true;

		}
		return false;

	}
	
	public boolean onPenDown(short x,short y) {
		if(Rect.isInRect(rect, x, y) && isEnable && gbListener != null){
			gbListener.onCallBack(input);
			return true;
		}
		
		return false;
	}
}
