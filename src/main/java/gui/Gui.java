/*
 * Serves as the abstract base for the widgets: it holds the bounding Rect, the focus, enable, show
 * and select flags, and three colours. Every event handler here returns false, which means "not
 * handled", so a subclass overrides only the events it consumes. Subclasses must supply paint.
 */
package gui;

import javax.microedition.lcdui.Graphics;

public abstract class Gui implements GuiCallBackListener
{

	
	/**
	 * These flags are package-private, so subclasses outside gui must use the accessors.
	 */
	boolean isFocuse;
	boolean isEnable;
	boolean isShow;
	/**
	 * GuiButton uses this as its text colour while it is enabled.
	 */
	public int FColor;
	public int BColor;
	public int FCColor;
	public Rect m_rect;
	boolean isSelected;
	
	/**
	 * A new widget starts unfocused, enabled, shown and unselected, with white text on black and
	 * red as the focus colour.
	 */
	public Gui(Rect r)
	{
		isFocuse = false;
		isEnable = true;
		isSelected=false;
		isShow = true;
		FColor = Color.WHITE;
		BColor = Color.BLACK;
		FCColor= Color.RED;
		m_rect = r;
	}
	
	public Gui(int x, int y, int w, int h)
	{
		this(new Rect(x,y,w,h));
	}	
	
	/**
	 * Returns its argument so that the call can be used inside a condition.
	 */
	public boolean setFocus(boolean b)
	{
		isFocuse = b;
		return b;
	}
	
	public final boolean isFocus()
	{
		return isFocuse;
	}
	public boolean setSelected(boolean b)
	{
		isSelected = b;
		return b;
	}
	
	public boolean isSelected()
	{
		return isSelected;
	}
	public boolean setShow(boolean b)
	{
		isShow = b;
		return b;
	}
	
	public boolean isShow()
	{
		return isShow;
	}
	
	public void setEnable(boolean enable)
	{
		isEnable = enable;
	}
	
	public boolean isEnable()
	{
		return isEnable;
	}
	
	/**
	 * Performs hit-testing against m_rect for the pen handlers.
	 */
	public boolean isInRect(short nX, short nY)
	{
		return Rect.isInRect(m_rect, nX, nY);
	}

	public abstract void paint(Graphics g);

	public boolean onKeyDown(short nKey)
	{
		return false;
	}
	
	public boolean onKeyUp(short nKey)
	{
		return false;
	}

	public boolean onPenDown(short nX, short nY)
	{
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

	public void onCallBack(Object callBackObj)
	{
	}
}
