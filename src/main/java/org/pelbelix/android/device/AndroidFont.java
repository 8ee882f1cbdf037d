/*
 * Wraps an anti-aliased Paint and gives J2ME font metrics from it. Every measure is rounded up to
 * a whole pixel, so a layout is never narrower than the drawn text.
 */
package org.pelbelix.android.device;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A J2ME font on Android: metrics from a Paint, which the graphics code also draws text with.
 */
public class AndroidFont {
	public Paint paint;

	public AndroidFont(Typeface typeface, int size, boolean underlined) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setUnderlineText(underlined);
	}

	public int charWidth(char ch) {
		return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return (int) Math.ceil(paint.measureText(ch, offset, length));
	}

	public int getBaselinePosition() {
		// Paint's ascent is negative above the baseline, hence the sign flip: an ascent of -11.3
		// gives a baseline of 12.
		return (int) Math.ceil(-paint.ascent());
	}

	public int getHeight() {
		// A descent of 3.1 with an ascent of -11.3 gives 14.4, reported as 15.
		return (int) Math.ceil(paint.descent() - paint.ascent());
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}
}
