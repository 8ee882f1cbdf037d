/*
 * One text row of a GuiList. It paints its text, with a filled background and the selected color
 * while focused, and fires a shared callback on Enter or a pen press. Text wider than the row
 * scrolls leftward while focused, one step per paint, with flowX as the moving x. Otherwise the
 * text is drawn at gapX, vertically centered and clipped when too wide.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * <p>
 * Description: 普通菜单项
 * </p>
 */

public class GuiListItem extends Gui {

	private GuiCallBackListener callBackListener;

	private Object input;

	private int select_bgColor;// 弹起背景色

	private int selected_stringColor;// 弹起字符串颜色

	private int unSelected_stringColor;// 普通字符串颜色

	public boolean isReRect;

	/**
	 * Kept when init gets null or blank text.
	 */
	String content = "***";

	private int gapX = 0;

	/**
	 * Start x of the scrolling text; field initializers run after the Gui constructor, so this is
	 * the row's right edge.
	 */
	private int flowX = m_rect.m_nRight;

	public GuiListItem(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public GuiListItem(Rect r) {
		super(r);
	}

	public void init(String content) {
		if (content != null && content.trim().length() > 0) {
			this.content = content;
		}
	}

	public void setGapX(int x) {
		gapX = x;
	}

	public void setColors(int selectBg, int selectString, int unSelect) {

		select_bgColor = selectBg;
		selected_stringColor = selectString;
		unSelected_stringColor = unSelect;
	}

	public String getContent() {
		return content;
	}

	public void setListener(GuiCallBackListener gb, Object obj) {
		callBackListener = gb;
		input = obj;
	}

	/**
	 * Only key 5 is handled, and only when a listener is set.
	 */
	public boolean onKeyDown(short key) {
		boolean handled;

		handled = false;
		if ((key == 5) && callBackListener != null) {
			callBackListener.onCallBack(input);
			handled = true;
		}
		return handled;
	}

	public boolean onPenDown(short x, short y) {
		boolean handled;

		handled = false;
		// Position is not checked here; GuiList calls this only after its own isInRect test.
		if (callBackListener != null) {
			callBackListener.onCallBack(input);
			handled = true;
		}
		return handled;

	}

	public void paint(Graphics g) {

		int stringColor;

		if (!isFocuse) {
			stringColor = unSelected_stringColor;
		} else {

			// 普通弹起绘制
			DrawTools.FillRect(g, m_rect, select_bgColor);
			stringColor = selected_stringColor;
		}

		if (content != null) {

			if (isFocuse && FontTools.getFontWidth(content) > m_rect.m_nWidth)
				drawStringTask(g, content, stringColor);
			else {
				// Clamped so the text never starts left of the row.
				if (gapX < m_rect.m_nLeft) {
					gapX = m_rect.m_nLeft;
				}
				// 当宽度超过本身
				if (FontTools.getFontWidth(content) > m_rect.m_nWidth) {
					g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
							m_rect.m_nHeight);
				}

				// The top offset centers one line of font height: a 40-pixel row with a 20-pixel
				// font starts the text 10 pixels down.
				DrawTools.DrawString(g, content, gapX, m_rect.m_nTop
						+ (m_rect.m_nHeight - AppInfo.fontHeight) / 2,
						stringColor);
			}
		}
	}

	boolean isNext;

	public void setIsNext(boolean is) {
		isNext = is;
	}

	/**
	 * 文字过长时滚动绘制
	 */
	private void drawStringTask(Graphics g, String msg, int color) {

		if (g == null || msg == null) {
			return;
		}
		Font font = FontTools.getFont();
		int tskW = font.charWidth('中');
		if (isFocus()) {

			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			DrawTools.DrawString(g, msg, flowX, m_rect.m_nTop, color);
			// Each focused paint moves the text left by two wide-character widths. Once its right
			// end passes the row's left edge, it restarts at the right edge, so the speed follows
			// the repaint rate.
			flowX = flowX - tskW * 2;
			if (flowX < (m_rect.m_nLeft - FontTools.getFontWidth(msg))) {
				flowX = m_rect.m_nRight;
			}
		} else {
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			DrawTools.DrawString(g, msg, m_rect.m_nLeft, m_rect.m_nTop, color);
			flowX = 0;
		}
	}

	/**
	 * The comparisons are strict, so points on the border count as outside.
	 */
	public boolean isInRect(short x, short y) {
		return x > m_rect.m_nLeft && x < m_rect.m_nRight
				&& y > m_rect.m_nTop && y < m_rect.m_nBottom;
	}
}
