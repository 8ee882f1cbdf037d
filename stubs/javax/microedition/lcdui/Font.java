/*
 * Stand-in for the customised J2ME host's Font: as on that host, the size is a pixel size
 * (the app asks for 12, 20, 30 and 32), and the device's FontManager measures it. It replaces
 * MicroEmulator's Font, which only takes SIZE_SMALL, SIZE_MEDIUM and SIZE_LARGE.
 */
package javax.microedition.lcdui;

import java.util.Hashtable;

import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;

public final class Font {

	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;

	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;

	public static final int FONT_STATIC_TEXT = 0;
	public static final int FONT_INPUT_TEXT = 1;

	private static final Hashtable fonts = new Hashtable();

	private final int face;
	private final int style;
	private final int size;

	private Font(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
	}

	public static Font getDefaultFont() {
		return getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
	}

	public static Font getFont(int fontSpecifier) {
		if (fontSpecifier != FONT_STATIC_TEXT && fontSpecifier != FONT_INPUT_TEXT)
			throw new IllegalArgumentException();
		return getDefaultFont();
	}

	/** One Font object per face, style and size, so a Font can key a cache. */
	public static synchronized Font getFont(int face, int style, int size) {
		// No argument is checked, so any pixel size is accepted here; MIDP's Font.getFont throws
		// IllegalArgumentException for a face, style or size outside its constants.
		String key = face + "/" + style + "/" + size;
		Font f = (Font) fonts.get(key);
		if (f == null) {
			f = new Font(face, style, size);
			fonts.put(key, f);
		}
		return f;
	}

	public int getStyle() {
		return style;
	}

	public int getSize() {
		return size;
	}

	public int getFace() {
		return face;
	}

	public boolean isPlain() {
		return style == STYLE_PLAIN;
	}

	public boolean isBold() {
		return (style & STYLE_BOLD) != 0;
	}

	public boolean isItalic() {
		return (style & STYLE_ITALIC) != 0;
	}

	public boolean isUnderlined() {
		return (style & STYLE_UNDERLINED) != 0;
	}

	private static FontManager manager() {
		return DeviceFactory.getDevice().getFontManager();
	}

	public int getHeight() {
		return manager().getHeight(this);
	}

	public int getBaselinePosition() {
		return manager().getBaselinePosition(this);
	}

	public int charWidth(char ch) {
		return manager().charWidth(this, ch);
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return manager().charsWidth(this, ch, offset, length);
	}

	public int stringWidth(String str) {
		return manager().stringWidth(this, str);
	}

	public int substringWidth(String str, int offset, int len) {
		return manager().stringWidth(this, str.substring(offset, offset + len));
	}
}
