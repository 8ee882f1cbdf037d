/*
 * Maps MIDP Font descriptors to AndroidFont objects, building each one once and caching it in a
 * static map keyed by the Font. The face chooses the typeface family, the style bits become
 * Typeface bold and italic plus a separate underline flag, and the size value is matched against
 * four exact numbers. Every measuring method gets the cached or newly built font and delegates to
 * it, and init empties the cache so fonts are rebuilt on their next use.
 */
package org.pelbelix.android.device;

import android.graphics.Typeface;

import java.util.HashMap;

import javax.microedition.lcdui.Font;

import org.microemu.device.FontManager;

public class AndroidFontManager implements FontManager {
	private static int SIZE_SMALL = 12;
	private static int SIZE_MEDIUM = 20;
	private static int SIZE_LARGE = 30;
	private static int SIZE_SUPER = 32;// 特大号

	private static HashMap<Font, AndroidFont> fonts = new HashMap<Font, AndroidFont>();

	static AndroidFont getFont(Font meFont) {
		AndroidFont result = (AndroidFont) fonts.get(meFont);
		if (result == null) {
			Typeface family = Typeface.SANS_SERIF;
			if (meFont.getFace() == Font.FACE_SYSTEM) {
				family = Typeface.SANS_SERIF;
			} else if (meFont.getFace() == Font.FACE_MONOSPACE) {
				family = Typeface.MONOSPACE;
			} else if (meFont.getFace() == Font.FACE_PROPORTIONAL) {
				family = Typeface.SANS_SERIF;
			}

			int style = Typeface.NORMAL;
			meFont.getStyle();
			// Bits combine: BOLD|ITALIC in the Font gives a Typeface style with both bits set.
			if ((meFont.getStyle() & Font.STYLE_BOLD) != 0) {
				style |= Typeface.BOLD;
			}
			if ((meFont.getStyle() & Font.STYLE_ITALIC) != 0) {
				style |= Typeface.ITALIC;
			}

			boolean underlined = false;
			if ((meFont.getStyle() & Font.STYLE_UNDERLINED) != 0) {
				underlined = true;
			}

			// Only exact matches are mapped, for example 20 to SIZE_MEDIUM; any other size value
			// leaves size at 0.
			int size = 0;
			if (meFont.getSize() == 12)
				size = SIZE_SMALL;
			else if (meFont.getSize() == 20)
				size = SIZE_MEDIUM;
			else if (meFont.getSize() == 30)
				size = SIZE_LARGE;
			else if (meFont.getSize() == 32)
				size = SIZE_SUPER;

			result = new AndroidFont(Typeface.create(family, style), size,
					underlined);
			fonts.put(meFont, result);
		}
		return result;
	}

	public void init() {
		fonts.clear();
	}

	public int charWidth(Font meFont, char ch) {
		return getFont(meFont).charWidth(ch);
	}

	public int charsWidth(Font meFont, char[] ch,
			int offset, int length) {
		return getFont(meFont).charsWidth(ch, offset, length);
	}

	public int getBaselinePosition(Font meFont) {
		return getFont(meFont).getBaselinePosition();
	}

	public int getHeight(Font meFont) {
		return getFont(meFont).getHeight();
	}

	public int stringWidth(Font meFont, String str) {
		return getFont(meFont).stringWidth(str);
	}
}
