/*
 * Draws a text-labelled button whose background colour follows focus, enabled state or a fixed
 * override, with the label centred. Key 5 while focused, or a pen press inside the rect, calls the
 * registered listener with the object stored by setListener.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiButton extends Gui
{
	public GuiButton(int x, int y, int w, int h)
	{
		super(x, y, w, h);
	}

	public GuiButton(Rect r)
	{
		super(r);
	}

	public boolean setFocus(boolean b)
	{
		return super.setFocus(b);

	}

	private String sLable;

	private GuiCallBackListener gbListener;

	/**
	 * Passed unchanged to the listener on every activation.
	 */
	private Object input = null;
	
	private int textColor;
	
	/**
	 * Recomputed on each paint, so a value set through setBGColor lasts only until the next
	 * repaint.
	 */
	private int bgColor;
	
	private boolean drawRect = false;
	
	private int rectColor = Color.BLACK;
	
	//paint方法中所用到的backColor的值
	//若按钮为固定颜色，则此时bgColor即为此值
	private int fixedBgColor;
	
	//若此按钮颜色为固定，textColor使用此颜色
	//在按钮中sLable所标识的颜色
	private int fixedTextColor;	
	
	/**
	 * When set, fixedBgColor and fixedTextColor replace the state-based colours.
	 */
	private boolean fixed = false;

	public void paint(Graphics g)
	{
		if (isShow())
		{	
			// 按钮颜色设置
			if (isFocus()) {
				bgColor = Color.b_onFouse;
			} else if(isEnable()) {
				bgColor= Color.b_offFouse;
			} else {
				bgColor = Color.b_unable;
			}	
			
			if (fixed) {
				bgColor = fixedBgColor;
			}
			
			DrawTools.FillRect(g, m_rect, bgColor);
			if(drawRect){
				DrawTools.DrawRect(g, m_rect, rectColor);	
			}
			// 按钮字颜色
			textColor=isEnable() ? FColor : Color.WHITE;
			if(fixed){
				textColor = fixedTextColor;
			}
			
			// Centres the label: in a button 60 wide, a label 40 wide starts 10 pixels in from
			// m_nLeft.
			DrawTools.DrawString(g,sLable, 
					        m_rect.m_nLeft+(m_rect.m_nWidth-FontTools.getFontWidth(sLable))/2,
					        m_rect.m_nTop+(m_rect.m_nHeight-AppInfo.fontHeight)/2,
							textColor);
		}
	}
	
	//包含:是否固定颜色、固定的按钮颜色、固定的字体颜色
	public void setFixedColor(boolean f, int b, int text){
		fixed = f;
		fixedBgColor = b;
		fixedTextColor = text;
	}
	
	public void setBGColor(int color){
		bgColor = color;
	}
	
	public void drawRect(boolean flag, int color){
		drawRect = flag;
		rectColor = color;
	}
	
	
	/**
	 * Keeps the current rectColor, which is black unless set earlier.
	 */
	public void drawRect(boolean flag){
		drawRect = flag;
	}
	
	public void setListener(GuiCallBackListener listener, Object obj){
		gbListener = listener;
		input = obj;
	}

	public void setLable(String lable)
	{
		sLable = lable;
	}
	
	public String getLable()
	{
		return sLable;
	}

	/**
	 * Consumes key 5 even when no listener is set. Enabled state affects only painting; neither
	 * input handler consults it.
	 */
	public boolean onKeyDown(short nKey)
	{
		//按钮的输入处理事件
		if (nKey == 5 && isFocus())
		{
			if(gbListener!=null)
			{
				gbListener.onCallBack(input);

			}
			return true;
		}
		return false;
	}

	public boolean onKeyUp(short nKey)
	{
		return false;
	}

	public boolean onPenDown(short nX, short nY)
	{
		// Unlike onKeyDown, this ignores focus, and a press is consumed only if a listener exists.
		if (isInRect(nX, nY) && gbListener!=null)
		{
			gbListener.onCallBack(input);
			return true;
		}
		return false;
	}

	public boolean onPenMove(short nX, short nY)
	{
		return false;
	}

	public boolean onPenUp(short nX, short nY)
	{
		return false;
	}
}
