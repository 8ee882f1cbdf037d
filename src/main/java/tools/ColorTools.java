/*
 * Picks display colours for price movement from the user's style setting in AppInfo, and has
 * helpers to parse and darken RGB values.
 */
package tools;

import app.AppInfo;

/**
 * Rise/fall colours. AppInfo.styleColor 0 is "涨红跌绿" (up red, down green), 1 "涨绿跌红".
 */
public class ColorTools {

	public static final int RED = 0xffff0000;
	public static final int GREEN = 0xe600;
	/** Unchanged values. */
	public static final int EVEN = 0xffffff;

	/** Up colour of the current style; when style is false always red (up) as in the trade lists. */
	public static int getUpColor(boolean style) {
		return style && AppInfo.styleColor == 1 ? GREEN : RED;
	}

	public static int getDownColor(boolean style) {
		return style && AppInfo.styleColor == 1 ? RED : GREEN;
	}

	/** Colour of value against ref (e.g. price against previous close). */
	public static int getUpDownColor(long value, long ref) {
		// With style 0, a price of 1050 against a close of 1000 is red; with style 1 it is green.
		// Equal values are white.
		if (value > ref)
			return getUpColor(true);
		if (value < ref)
			return getDownColor(true);
		return EVEN;
	}

	/** Tick direction: 1 active buy (red), otherwise active sell (green). */
	public static int getWind(byte wind) {
		return wind == 1 ? RED : GREEN;
	}

	/** "RRGGBB" to a colour. */
	public static int ColorTools_HexToColor(String hex) {
		// Parses plain hex, so "ff0000" gives 0xff0000; a leading "#" or non-hex text throws
		// NumberFormatException.
		return Integer.parseInt(hex, 16);
	}

	/** Darkens a colour to 2/3 of each channel (0xe600 -> 0x9900) for a cell background under white text. */
	public static int changeColor(int color) {
		// Integer division rounds down, so 0xff becomes 170 (0xaa); the alpha byte is dropped.
		int r = ((color >> 16) & 0xff) * 2 / 3;
		int g = ((color >> 8) & 0xff) * 2 / 3;
		int b = (color & 0xff) * 2 / 3;
		return (r << 16) | (g << 8) | b;
	}
}
