/*
 * Draws a spinner-style box: an optional title, then a left arrow area, a white field showing the
 * current string, and a right arrow area. Keys 3 and 4, or taps on the arrow areas, step index
 * backward or forward with wrap-around, then notify the listener. By default the title sits left
 * of the box; COMBOX_LAYOUT_BOX_Y puts it above. init only grows the rectangle to fit the title
 * and arrow images, so it belongs after setTitle and setLayout. paint computes the tap areas, so
 * taps hit nothing before the first paint. Text that is too long is cut off when unfocused and
 * scrolls when focused.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiComBox extends Gui {
	public static final int COMBOX_LAYOUT_BOX_X = 10000;
	public static final int COMBOX_LAYOUT_BOX_Y = 20000;
	private int unSelectColor = 0xFF000000;
	private int selectColor = 0x0A5EB6;
	/**
	 * Only setContents and clean set this. appendContent leaves it alone, so length() can differ
	 * from contents.size().
	 */
	private int countSize;
	private GuiCallBackListener gCallBack;
	private Object input;

	private String title;

	private Vector contents = new Vector();
	int fontMove = AppInfo.fontHeight / 2;

	private int layout = 0;
	private int charWidth = FontTools.getFont().charWidth('中');
	private int charHeight = AppInfo.fontHeight + 20;
	private int numLimit = 10000;
	private int flowX1 = 0;
	/**
	 * Padding added to each arrow image's width to form its tap area.
	 */
	private int gapX = 30;
	private Rect leftRect = null;
	private Rect rightRect = null;
	private boolean setClip = true;
	private int titileColor = 0xFF000000;

	public GuiComBox(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public GuiComBox(Rect rect) {
		super(rect);
	}

	// CombBox是否有剪切区域
	public void setClip(boolean b) {
		setClip = b;
	}

	public void setListener(GuiCallBackListener gCallBack, Object input) {
		this.gCallBack = gCallBack;
		this.input = input;
	}

	public void init() {
		// Does nothing unless both arrow images are loaded and a title is set. For example, with
		// arrows 10 wide and a title 60 wide, the default layout needs at least 80, while the Y
		// layout needs max(20, 60) = 60.
		if (AppInfo.left != null && AppInfo.right != null) {
			int w1 = AppInfo.left.getWidth() + AppInfo.right.getWidth();
			int w2 = FontTools.getFontWidth(title);
			if (title != null) {
				switch (layout) {
				case GuiComBox.COMBOX_LAYOUT_BOX_Y: {
					int w = w1 > w2 ? w1 : w2;
					if (this.m_rect.m_nWidth < w)
						this.m_rect.m_nWidth = w;
					int h = charHeight
							+ (AppInfo.left.getHeight() > AppInfo.right.getHeight() ? AppInfo.left.getHeight() : AppInfo.right.getHeight());
					if (this.m_rect.m_nHeight < h)
						this.m_rect.m_nHeight = h;
				}
					break;
				default: {
					if (this.m_rect.m_nWidth < (w1 + w2))
						this.m_rect.m_nWidth = w1 + w2;

					if (this.m_rect.m_nHeight < charHeight)
						this.m_rect.m_nHeight = charHeight;
				}
					break;
				}
			}
		}
	}

	public void setTitle(String t) {
		this.title = t;
	}

	public String getTitle() {
		return title;
	}

	public void setLayout(int layout) {
		this.layout = layout;
		// Halves the height on every such call, so calling it twice with the Y layout gives a
		// quarter of the original height.
		if (layout == COMBOX_LAYOUT_BOX_Y)
			m_rect.m_nHeight = m_rect.m_nHeight >> 1;
	}

	public void setColors(int selectColor, int unSelectColor) {
		this.selectColor = selectColor;
		this.unSelectColor = unSelectColor;
	}

	public void setCurIndex(int index) {
		// Out-of-range values are ignored and the old index is kept.
		if (index >= 0 && index < contents.size())
			this.index = index;
	}

	public int getLayout() {
		return this.layout;
	}

	public void setNumlimit(int num) {
		this.numLimit = num;
	}

	public int getNumlimit() {
		return this.numLimit;
	}

	// 添加内容
	public void appendContent(String str) {
		if (str != null)
			contents.addElement(str);
	}

	// 设置全部内容
	public void setContents(String[] strs) {
		if (strs != null) {
			// Appends to the existing contents rather than replacing them, so call clean first to
			// replace.
			countSize = strs.length;
			for (int i = 0; i < strs.length; i++)
				appendContent(strs[i]);
		}
	}

	// 清理
	public void clean() {
		countSize = 0;
		index = 0;
		contents = new Vector();
	}

	// 内容长度
	public int length() {
		return countSize;
	}

	// 取出被选中的字符串
	public String getCurChoice() {
		return getContentByIndex(index);
	}

	// 取出内容
	public String[] getContents() {
		String[] strs = new String[contents.size()];
		for (int i = 0; i < strs.length; i++)
			strs[i] = (String) contents.elementAt(i);
		return strs;
	}

	// 通过角标取出某个内容字符串
	public String getContentByIndex(int index) {
		if (index >= 0 && index < contents.size())
			return (String) contents.elementAt(index);
		else
			return null;
	}

	private int index = 0;

	public int getCurrentIndex() {
		return index;
	}

	// 通过内容字符串查询Index
	public int getIndexByContent(String msg) {
		for (int i = 0; i < contents.size(); i++) {
			// Matches on equality or substring and returns the first hit. Given "A股" and "港股",
			// looking up "股" returns 0.
			if (((String) contents.elementAt(i)).equals(msg) || ((String) contents.elementAt(i)).indexOf(msg) != -1)
				return i;
		}
		return -1;
	}

	public boolean onKeyDown(short key) {
		boolean handled = true;
		// Key 3 steps back and wraps to the last item; with no items it stays at 0. Key 4 wraps
		// past the end to 0. Resetting flowX1 restarts the marquee for the new text. The callback
		// fires even when the index did not change, for example with a single item.
		if (key == 3) {
			index--;
			if (index < 0)
				index = contents.size() > 0 ? contents.size() - 1 : 0;

			flowX1 = 0;
			if (gCallBack != null)
				gCallBack.onCallBack(input);
		} else if (key == 4) {
			index++;
			if (index > contents.size() - 1)
				index = 0;

			flowX1 = 0;
			if (gCallBack != null)
				gCallBack.onCallBack(input);
		} else
			handled = false;

		return handled;
	}

	public boolean onPenDown(short x, short y) {
		// A tap between the arrows, or any tap before the first paint, returns false.
		if (isInRect(x, y)) {
			if (leftRect != null && Rect.isInRect(leftRect, x, y))
				return onKeyDown((short) 3);
			else if (rightRect != null && Rect.isInRect(rightRect, x, y))
				return onKeyDown((short) 4);
		}
		return false;
	}

	public void setTitleColor(int color) {
		titileColor = color;
	}

	public void paint(Graphics g) {
		int tempX = m_rect.m_nLeft;
		int tempY = m_rect.m_nTop;
		switch (layout) {
		// In the Y layout the title takes a row of charHeight above the box. Otherwise it pushes
		// the box right by the title's width.
		case COMBOX_LAYOUT_BOX_Y: {
			if (title != null) {
				tempY += 1;
				DrawTools.DrawString(g, title, tempX, fontMove + tempY, titileColor);
				tempY += charHeight;
			}
		}
			break;
		default: {
			if (title != null) {
				DrawTools.DrawString(g, title, tempX, fontMove + tempY, titileColor);
				tempX += FontTools.getFontWidth(title);
			}
		}
			break;
		}
		if (contents.size() >= 1) {
			// The left area starts after the title and the right area is anchored to the box's
			// right edge. The white field fills the space between them.
			leftRect = new Rect(tempX, tempY, AppInfo.left.getWidth() + gapX, m_rect.m_nHeight);
			tempX += leftRect.m_nWidth;
			rightRect = new Rect(m_rect.m_nRight - (AppInfo.right.getWidth() + gapX), tempY,
					AppInfo.right.getWidth() + gapX, m_rect.m_nHeight);
			int width = rightRect.m_nLeft - tempX;
			Rect whiteRect = new Rect(tempX, tempY, width, m_rect.m_nHeight);
			DrawTools.FillRect(g, whiteRect, 0xFFFFFE);
			Rect choice = new Rect(leftRect.m_nLeft, leftRect.m_nTop, leftRect.m_nWidth + whiteRect.m_nWidth + rightRect.m_nWidth,
					m_rect.m_nHeight);
			// One pixel larger on each side, for the double border drawn when focused.
			Rect choice1 = new Rect(leftRect.m_nLeft - 1, leftRect.m_nTop - 1,
					leftRect.m_nWidth + whiteRect.m_nWidth + rightRect.m_nWidth + 2, m_rect.m_nHeight + 2);

			// Assumes index is within contents; clean and setCurIndex keep it so.
			String msg = (String) contents.elementAt(index);
			if (setClip)
				g.setClip(whiteRect.m_nLeft, whiteRect.m_nTop, whiteRect.m_nWidth, whiteRect.m_nHeight);
			int w = FontTools.getFontWidth(msg);
			int h = AppInfo.fontHeight;
			if (w < whiteRect.m_nWidth)
				DrawTools.DrawString(g, msg, whiteRect.m_nLeft + (whiteRect.m_nWidth / 2 - w / 2), whiteRect.m_nTop
						+ (whiteRect.m_nHeight - h) / 2);
			else if (!isFocuse) {
				// Finds the first prefix whose width reaches the field. With a field 100 wide and
				// characters 30 wide, the prefix reaches 120 at four characters, so four are drawn
				// and the clip trims the overflow.
				int sub = msg.length() - 1;
				for (int i = 1; i < msg.length(); i++)
					if (FontTools.getFontSubStringWidth(msg, 0, i) >= whiteRect.m_nWidth) {
						sub = i;
						break;
					}
				DrawTools.DrawString(g, msg.substring(0, sub), whiteRect.m_nLeft + 1, whiteRect.m_nTop
						+ (whiteRect.m_nHeight - h) / 2);
			} else
				drawStringTask(g, msg, whiteRect);

			// Widens the clip to the whole box so the arrows and borders can be drawn.
			if (setClip)
				// 有选择会直接将剪切区域改为本Rect
				g.setClip(choice.m_nLeft - 1, choice.m_nTop - 1, choice.m_nWidth + 2, choice.m_nHeight + 2);
			DrawTools.FillRect(g, leftRect, 0xFFFFFE);
			if (AppInfo.left != null)
				g.drawImage(AppInfo.left, leftRect.m_nLeft + leftRect.m_nWidth / 2, leftRect.m_nTop + leftRect.m_nHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			DrawTools.FillRect(g, rightRect, 0xFFFFFE);
			if (AppInfo.right != null)
				g.drawImage(AppInfo.right, rightRect.m_nLeft + rightRect.m_nWidth / 2, rightRect.m_nTop + rightRect.m_nHeight
						/ 2, Graphics.HCENTER | Graphics.VCENTER);
			if (isFocuse) {
				DrawTools.DrawRect(g, choice, selectColor);
				DrawTools.DrawRect(g, choice1, selectColor);
				DrawTools.DrawRect(g, leftRect, selectColor);
				DrawTools.DrawRect(g, rightRect, selectColor);
			} else {
				DrawTools.DrawRect(g, choice, unSelectColor);
				DrawTools.DrawRect(g, leftRect, unSelectColor);
				DrawTools.DrawRect(g, rightRect, unSelectColor);
			}
		}
	}

	// 对给定字符串按g进行剪切
	private void drawStringTask(Graphics g, String msg, Rect rect) {
		if (null == g || null == msg)
			return;

		int strWidth = FontTools.getFontWidth(msg);
		// 字符串滚动画出
		if (strWidth > rect.m_nWidth) {
			if (setClip)
				g.setClip(rect.m_nLeft + 2, rect.m_nTop + 2, rect.m_nWidth - 2, rect.m_nHeight);
			// 未开始或已滚出左侧时从右侧重新开始
			if (flowX1 < 1 || flowX1 <= rect.m_nLeft - strWidth)
				flowX1 = rect.m_nRight + 2;

			DrawTools.DrawString(g, msg, flowX1, rect.m_nTop + 2);
			flowX1 -= charWidth;
		}
		// 字符串居中画出
		else {
			if (setClip)
				g.setClip(rect.m_nLeft + 2, rect.m_nTop + 2, rect.m_nWidth - 2, rect.m_nHeight);
			int w = FontTools.getFontWidth(msg);
			DrawTools.DrawString(g, msg, rect.m_nLeft + (rect.m_nWidth / 2 - w / 2), rect.m_nTop + 2);
			flowX1 = 0;
		}
	}
}
