/*
 * Measures and caches text metrics for the lcdui Font the UI uses, and picks that font's size from
 * the screen width. Init renders a sample string into an offscreen image and records how many
 * blank pixel rows lie above and below the glyphs. Drawing code reads these through getTop,
 * getBottom and getHeight. getFont creates the font lazily, and getFontWidth(String) and
 * getFontSubStringWidth use that cached font, so getFont must be called first and again after
 * clean().
 */
package tools;

import app.AppInfo;

import config.Config;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * 获取字体类
 * 
 */
public class FontTools {
	/**
	 * 初始化字体
	 * @param font         字体
	 * @param str          字符串
	 */
	public static void Init(Font font, String str) {
		try {
			int w = font.stringWidth(str);
			int h = font.getHeight();
			Image ii = Image.createImage(w, h);
			Graphics g = ii.getGraphics();
			g.setFont(font);
			// An anchor of 0 is treated by MIDP as TOP|LEFT, so the font cell starts at row 0.
			g.drawString(str, 0, 0, 0);
			boolean b = false;
			for (int i = 0; i < h; i++) {
				int[] a = new int[w];
				ii.getRGB(a, 0, w, 0, i, w, 1);
				// A row counts as inked when any two neighbouring pixels differ. The first such
				// row from the top gives nTop, the number of blank rows above the ink.
				for (int j = 0; j < w - 1; j++) {
					if (a[j] != a[j + 1]) {
						nTop = i;
						b = true;
						break;
					}
				}
				if (b)
					break;
			}
			b = false;
			// Scanning from the bottom, nBottom = h - i counts blank rows below the ink. For
			// example, with h=16 and ink on rows 3..13, nTop=3, the scan stops at i=14 so
			// nBottom=2, and nHeight = 16 - 5 = 11.
			for (int i = h; i > 0; i--) {
				int[] a = new int[w];
				ii.getRGB(a, 0, w, 0, i - 1, w, 1);
				for (int j = 0; j < w - 1; j++) {
					if (a[j] != a[j + 1]) {
						nBottom = h - i;
						b = true;
						break;
					}
				}
				if (b)
					break;
			}
			// When no row holds ink, nTop and nBottom keep their earlier values (initially 0). A
			// zero width or height makes createImage throw, which is caught below and leaves all
			// three values unchanged.
			nHeight = h - (nTop + nBottom);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static int getHeight() {
		return nHeight;
	}
	
	public static int getTop() {
		return nTop;
	}
	
	public static int getBottom() {
		return nBottom;
	}

	private static int nTop;
	private static int nBottom;
	private static int nHeight;
	
	private static Font font; //文字
	/**
	 * 获取字体
	 * @return               字体
	 */
	public static Font getFont() {
		if (font == null) {
			// In super-size mode, widths of 600 or more get size 32, widths over 320 get 30, and
			// smaller screens get 20. Otherwise the size is always 12.
			if (Config.ifSuperSize) {
				if (AppInfo.nWidth >= 600) {
					font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 32);
				} else if (AppInfo.nWidth > 320) {
					font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 30);
				} else {
					font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20);
				}

			} else {
				font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12);
			}
		}
		return font;
	}
	/**
	 * 获取字符串宽度
	 * @param str          字符串
	 * @return             宽
	 */
	public static int getFontWidth(String str) {
		// This uses the cached font field and throws NullPointerException if getFont has not run
		// since start or since clean().
		int i = font.stringWidth(str);
		int length = str.length();
		// When the platform reports no width for non-empty text, the width is estimated as one CJK
		// character's width per character.
		if (i <= 0 && length > 0) {
			i = length * font.charWidth('的');
		}
		return i;
	}
	/**
	 * 获取字符串宽度
	 * @param font          字体
	 * @param str           字符串
	 * @return              字符串宽度
	 */
	public static int getFontWidth(Font font, String str) {
		int i = font.stringWidth(str);
		int length = str.length();
		if (i <= 0 && length > 0) {
			i = length * font.charWidth('的');
		}
		return i;
	}
	/**
	 * 获取子字符串宽度
	 * @param str           字符串
	 * @param len1          起始位置
	 * @param len2          长度
	 * @return              字符串宽度
	 */
	public static int getFontSubStringWidth(String str, int len1, int len2) {
		return font.substringWidth(str, len1, len2);
	}
	

	
	/**
	 * 清除字体
	 */
	public static void clean() {
		// The next getFont call picks the size again from the current Config and AppInfo values.
		font = null;
	}

}
