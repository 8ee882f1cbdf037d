/*
 * Right and bottom are computed once in the constructor; changing a field later leaves the others
 * unchanged.
 */
package gui;

public class Rect {
	public int m_nLeft;
	public int m_nTop;
	public int m_nWidth;
	public int m_nHeight;
	public int m_nRight;
	public int m_nBottom;

	public Rect()	{
		this(0,0,0,0);
	}

	public Rect(int x,int y,int w,int h) {
		m_nLeft = x;
		m_nTop = y;
		m_nWidth = w;
		m_nHeight = h;
		m_nRight  = x + m_nWidth;
		m_nBottom = y + m_nHeight;
	}
   
	
	/**
	 * Edges count as inside; Rect(10,20,30,40) contains (40,60).
	 */
	static public boolean isInRect(Rect rect, int x, int y)	{
		if (rect == null)
			return false;
		return x >= rect.m_nLeft && x <= rect.m_nRight 
		&& y >= rect.m_nTop && y <= rect.m_nBottom;
	}
	
}
