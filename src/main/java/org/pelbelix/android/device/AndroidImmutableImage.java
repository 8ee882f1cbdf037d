/*
 * Wraps a Bitmap as an immutable LCDUI image; its size and pixel reads come straight from the
 * bitmap, which nothing here changes.
 */
package org.pelbelix.android.device;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

/**
 * An immutable image (decoded PNG, RGB data or a copy) held as a Bitmap.
 */
public class AndroidImmutableImage extends Image {
	private Bitmap bitmap;

	public AndroidImmutableImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] argb, int offset, int scanlength, int x, int y, int width, int height) {
		// Bitmap.getPixels takes the same argument order as the MIDP call and writes ARGB ints.
		bitmap.getPixels(argb, offset, scanlength, x, y, width, height);
	}
}
