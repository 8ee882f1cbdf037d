/*
 * Draws text, rectangles, lines and a small line-drawn numeric font onto a MIDP Graphics, with all
 * helpers static and stateless. Each primitive sets the colour first, then issues one Graphics
 * call, so the colour stays set on g afterwards. The text path uses FontTools.getTop() to move
 * glyphs up by the blank rows above the ink, so FontTools.Init should run before any text is
 * drawn. DrawStringNumber lays out a string with the private DrawNumberX methods: each one draws a
 * glyph at x and returns the next x, and getStringNumberWidth predicts that same total advance
 * without drawing.
 */
package tools;

import app.AppInfo;

import gui.Rect;

import javax.microedition.lcdui.Graphics;

/**
 * 
 * 绘图自定义类
 * 
 */
public class DrawTools {
	
	/**
	 * These are this class's own flags, not Graphics anchor constants; DrawString maps them to
	 * RIGHT|TOP or LEFT|TOP.
	 */
	public static final int ALIGN_RIGHT = 16;
	public static final int ALIGN_LEFT = 17;

	/**
	 * Every wide glyph is NUM_WIDTH pixels across, plus one pixel for the end of the line, and
	 * NUM_HEIGHT (8) tall, so the middle bar sits at NUM_HEIGHT / 2 = 4.
	 */
	public static final int NUM_WIDTH = 4;// 小数字
	public static final int NUM_HEIGHT = NUM_WIDTH * 2;

	/**
	 * 写字
	 * @param g            画笔
	 * @param str          字符串
	 * @param x            X坐标
	 * @param y            Y坐标
	 * @return             Y坐标
	 */
	public static int DrawString(Graphics g, String str, int x, int y) {
		// setColor uses only the low 24 bits, so 0xFF000000 draws black.
		return DrawString(g, str, x, y, 0xFF000000, ALIGN_LEFT);
	}

	/**
	 * 写字
	 * @param g            画笔
	 * @param str          字符串
	 * @param x            X坐标
	 * @param y            Y坐标
	 * @param color        颜色
	 * @return             Y坐标
	 */
	public static int DrawString(Graphics g, String str, int x, int y,
			int color) {
		return DrawString(g, str, x, y, color, ALIGN_LEFT);
	}

	/**
	 * 写字
	 * @param g            画笔
	 * @param str          字符串
	 * @param x            X坐标
	 * @param y            Y坐标
	 * @param color        颜色
	 * @param align        对齐方式
	 * @return             Y坐标
	 */
	public static int DrawString(Graphics g, String str, int x, int y,
			int color, int align) {
		// The result is the y for the next line: font height plus a fixed 20-pixel gap, whatever
		// the alignment.
		int ret = y + AppInfo.fontHeight + 20;

		// Moving up by the number of blank rows that FontTools measured above the glyphs puts the
		// visible ink top at y rather than the font cell top. Before FontTools.Init runs, getTop()
		// is 0 and no shift is made.
		int bxz = y - FontTools.getTop();
		
		g.setColor(color);
		// Any align value other than the two constants draws nothing, but the colour is still set
		// and ret is still returned.
		if (align == ALIGN_RIGHT)
			g.drawString(str, x, bxz, Graphics.RIGHT | Graphics.TOP);
		else if (align == ALIGN_LEFT)
			g.drawString(str, x, bxz, Graphics.LEFT | Graphics.TOP);
		return ret;
	}

	/**
	 * 画矩形
	 * @param g    画笔
	 * @param r    矩形
	 * @param o    颜色
	 */
	public static void FillRect(Graphics g, Rect r, int o) {
		g.setColor(o);
		// Graphics.fillRect covers exactly width by height pixels from the rect's left-top corner.
		g.fillRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
	}

	/**
	 * 画圆角矩形
	 * @param g    画笔
	 * @param r    矩形
	 * @param o    颜色
	 */
	public static void FillRounRect(Graphics g, Rect r, int o) {
		g.setColor(o);
		// The fixed arc of 3 gives the filled shape a slightly smaller rounding than the arc of 5
		// in DrawRounRect.
		g.fillRoundRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight, 3, 3);
	}

	/**
	 * 画圆角矩形
	 * @param g    画笔
	 * @param r    矩形
	 * @param o    颜色
	 * @param arcWidth 弧线宽度
	 * @param arcHeight 弧线高度
	 */
	public static void FillRounRect(Graphics g, Rect r, int o, int arcWidth,
			int arcHeight) {
		g.setColor(o);
		g.fillRoundRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight, arcWidth,
				arcHeight);
	}

	/**
	 * 画矩形
	 * @param g    画笔
	 * @param r    矩形
	 * @param o    颜色
	 */
	public static void DrawRect(Graphics g, Rect r, int o) {
		g.setColor(o);
		g.drawRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
	}

	/**
	 * 画圆角矩形
	 * @param g    画笔
	 * @param r    矩形
	 * @param o    颜色
	 */
	public static void DrawRounRect(Graphics g, Rect r, int o) {
		g.setColor(o);
		g.drawRoundRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight, 5, 5);
	}

	/**
	 * 画圆角矩形
	 * @param g             画笔
	 * @param r             矩形
	 * @param o             颜色
	 * @param arcWidth      弧线宽度
	 * @param arcHeight     弧线高度
	 */
	public static void DrawRounRect(Graphics g, Rect r, int o, int arcWidth,
			int arcHeight) {
		g.setColor(o);
		g.drawRoundRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight, arcWidth,
				arcHeight);
	}

	/**
	 * 画线
	 * @param g             画笔
	 * @param x0            X坐标
	 * @param y0            Y坐标
	 * @param x1            X1坐标
	 * @param y1            Y1坐标
	 * @param o             颜色
	 */
	public static void DrawLine(Graphics g, int x0, int y0, int x1, int y1,
			int o) {
		g.setColor(o);
		g.drawLine(x0, y0, x1, y1);
	}

	/**
	 * 写字
	 * @param g            画笔
	 * @param sNum         字符串
	 * @param x            X坐标
	 * @param y            Y坐标
	 * @param color        颜色
	 */
	public static void DrawStringNumber(Graphics g, String sNum, int x, int y,
			int color) {
		// A null string throws NullPointerException here. Characters outside 0-9 . + - % are
		// skipped without moving x, so they take no space.
		int nLen = sNum.length();

		for (int i = 0; i < nLen; i++) {
			// Each DrawNumberX returns the x of the next glyph. For example, "1.5" starting at
			// x=10 draws '1' at 10, '.' at 12 and '5' at 14, ending at 20.
			switch (sNum.charAt(i)) {
			case '0':
				x = DrawNumber0(g, x, y, color);
				break;

			case '1':
				x = DrawNumber1(g, x, y, color);
				break;

			case '2':
				x = DrawNumber2(g, x, y, color);
				break;

			case '3':
				x = DrawNumber3(g, x, y, color);
				break;

			case '4':
				x = DrawNumber4(g, x, y, color);
				break;

			case '5':
				x = DrawNumber5(g, x, y, color);
				break;

			case '6':
				x = DrawNumber6(g, x, y, color);
				break;

			case '7':
				x = DrawNumber7(g, x, y, color);
				break;

			case '8':
				x = DrawNumber8(g, x, y, color);
				break;

			case '9':
				x = DrawNumber9(g, x, y, color);
				break;

			case '.':
				x = DrawNumberPoint(g, x, y, color);
				break;

			case '+':
				x = DrawNumberPlus(g, x, y, color);
				break;

			case '-':
				x = DrawNumberMinus(g, x, y, color);
				break;

			case '%':
				x = DrawNumberPercent(g, x, y, color);
				break;
			}
		}
	}
	/**
	 * 获取数字宽度
	 * @return             宽
	 */
	public static int getNumberWidth() {
		// This is the advance of one wide glyph less its one-pixel gap: 4 + 1 = 5.
		return NUM_WIDTH + 1;
	}

	/**
	 * 获取数字高度
	 * @return             高
	 */
	public static int getNumberHeight() {
		return NUM_HEIGHT + 1;
	}
	/**
	 * 获取数字字符串宽度
	 * @param sNum          字符串
	 * @return             宽
	 */
	public static int getStringNumberWidth(String sNum) {
		int nLen = sNum.length();
		int nRet = 0;
		// The advance of a wide glyph is 6, which matches the x + NUM_WIDTH + 2 that the draw
		// methods return.
		int nw = NUM_WIDTH + 2;
		for (int i = 0; i < nLen; i++) {
			switch (sNum.charAt(i)) {
			case '0':

			case '2':

			case '3':

			case '4':

			case '5':

			case '6':

			case '7':

			case '8':

			case '9':

			case '+':

			case '-':

			case '%':
				// Digits other than 1, and + - %, each add 6. For example, "12%" gives 6 + 2 +
				// 6... in order '1' adds 2, '2' adds 6 and '%' adds 6, for a total of 14.
				nRet += nw;
				break;

			case '.':

			case '1':
				// '1' and '.' are drawn as a single column, so each advances only 2. Unknown
				// characters add nothing, just as DrawStringNumber skips them.
				nRet += 2;
				break;
			}
		}
		return nRet;
	}
	/**
	 * 写字
	 * @param g            画笔
	 * @param x            X坐标
	 * @param y            Y坐标
	 * @param color        颜色
	 * @return             X坐标
	 */
	private static int DrawNumber0(Graphics g, int x, int y, int color) {
		// Zero is a plain outline box made by DrawRect, not by segments.
		DrawRect(g, new Rect(x, y, NUM_WIDTH + 1, NUM_HEIGHT + 1), color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumber1(Graphics g, int x, int y, int color) {
		// A single vertical stroke at x on the full glyph height.
		DrawLine(g, x, y, x, y + NUM_HEIGHT, color);
		return x + 2;
	}

	private static int DrawNumber2(Graphics g, int x, int y, int color) {
		// Segments for 2: the top, middle and bottom bars, the right edge of the upper half, and
		// the left edge of the lower half.
		DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		DrawLine(g, x, y + NUM_HEIGHT / 2, x + NUM_WIDTH, y + NUM_HEIGHT / 2,
				color);
		DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT / 2, color);
		DrawLine(g, x, y + NUM_HEIGHT / 2, x, y + NUM_HEIGHT, color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumber3(Graphics g, int x, int y, int color) {
		DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		DrawLine(g, x, y + NUM_HEIGHT / 2, x + NUM_WIDTH, y + NUM_HEIGHT / 2,
				color);
		DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		// The right edge runs the full height and joins all three bars.
		DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumber4(Graphics g, int x, int y, int color) {
		// The left edge of the upper half only; with the full right edge and the middle bar this
		// forms the open-top 4.
		DrawLine(g, x, y, x, y + NUM_HEIGHT / 2, color);
		DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		DrawLine(g, x, y + NUM_HEIGHT / 2, x + NUM_WIDTH, y + NUM_HEIGHT / 2,
				color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumber5(Graphics g, int x, int y, int color) {
		DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		DrawLine(g, x, y + NUM_HEIGHT / 2, x + NUM_WIDTH, y + NUM_HEIGHT / 2,
				color);
		DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		// The left edge of the upper half and the right edge of the lower half, which is the
		// reverse of 2.
		DrawLine(g, x, y, x, y + NUM_HEIGHT / 2, color);
		DrawLine(g, x + NUM_WIDTH, y + NUM_HEIGHT / 2, x + NUM_WIDTH, y
				+ NUM_HEIGHT, color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumber6(Graphics g, int x, int y, int color) {
		DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		DrawLine(g, x, y + NUM_HEIGHT / 2, x + NUM_WIDTH, y + NUM_HEIGHT / 2,
				color);
		DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		// A full left edge plus the lower right edge closes the bottom loop.
		DrawLine(g, x, y, x, y + NUM_HEIGHT, color);
		DrawLine(g, x + NUM_WIDTH, y + NUM_HEIGHT / 2, x + NUM_WIDTH, y
				+ NUM_HEIGHT, color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumber7(Graphics g, int x, int y, int color) {
		// Only the top bar and the full right edge.
		DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumber8(Graphics g, int x, int y, int color) {
		DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		DrawLine(g, x, y + NUM_HEIGHT / 2, x + NUM_WIDTH, y + NUM_HEIGHT / 2,
				color);
		DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		DrawLine(g, x, y, x, y + NUM_HEIGHT, color);
		DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumber9(Graphics g, int x, int y, int color) {
		DrawLine(g, x, y, x + NUM_WIDTH, y, color);
		DrawLine(g, x, y + NUM_HEIGHT / 2, x + NUM_WIDTH, y + NUM_HEIGHT / 2,
				color);
		DrawLine(g, x, y + NUM_HEIGHT, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		// Like 8 but with the left edge only in the upper half.
		DrawLine(g, x, y, x, y + NUM_HEIGHT / 2, color);
		DrawLine(g, x + NUM_WIDTH, y, x + NUM_WIDTH, y + NUM_HEIGHT, color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumberPoint(Graphics g, int x, int y, int color) {
		// A zero-length line plots one pixel at the bottom-left corner of the glyph cell.
		DrawLine(g, x, y + NUM_HEIGHT, x, y + NUM_HEIGHT, color);
		return x + 2;
	}

	private static int DrawNumberPercent(Graphics g, int x, int y, int color) {
		// drawRect with size 1x1 marks a 2x2 dot, placed at the top-left and bottom-right corners,
		// and a diagonal joins the top-right corner to the bottom-left.
		DrawRect(g, new Rect(x, y, 1, 1), color);
		DrawRect(g, new Rect(x + NUM_WIDTH, y + NUM_HEIGHT, 1, 1), color);
		DrawLine(g, x + NUM_WIDTH, y, x, y + NUM_HEIGHT, color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumberPlus(Graphics g, int x, int y, int color) {
		// Because NUM_HEIGHT is twice NUM_WIDTH, y + NUM_WIDTH is the middle row (4). The vertical
		// stroke runs from row 2 to row 6 at column 2.
		DrawLine(g, x, y + NUM_WIDTH, x + NUM_WIDTH, y + NUM_WIDTH, color);
		DrawLine(g, x + NUM_WIDTH / 2, y + NUM_WIDTH / 2, x + NUM_WIDTH / 2, y
				+ NUM_WIDTH / 2 + NUM_WIDTH, color);
		return x + NUM_WIDTH + 2;
	}

	private static int DrawNumberMinus(Graphics g, int x, int y, int color) {
		// Same middle-row bar as the plus sign, with no vertical stroke.
		DrawLine(g, x, y + NUM_WIDTH, x + NUM_WIDTH, y + NUM_WIDTH, color);
		return x + NUM_WIDTH + 2;
	}

}
