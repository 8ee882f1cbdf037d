/*
 * Backs a mutable image with one ARGB_8888 bitmap that is filled white when created. Each
 * getGraphics call makes a new graphics object over this same image, so all of them draw into the
 * one bitmap that the read methods copy from.
 */
package org.pelbelix.android.device;

import android.graphics.Bitmap;
import android.graphics.Color;

import javax.microedition.lcdui.Graphics;

import org.microemu.device.MutableImage;

/**
 * A mutable image: a white ARGB_8888 Bitmap that AndroidDisplayGraphics draws on.
 */
public class AndroidMutableImage extends MutableImage {
	private Bitmap bitmap;

	public AndroidMutableImage(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Graphics getGraphics() {
		return new AndroidDisplayGraphics(this);
	}

	public boolean isMutable() {
		return true;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] argb, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(argb, offset, scanlength, x, y, width, height);
	}

	public int[] getData() {
		// Copies every pixel row by row with a stride equal to the width: a 10 by 4 image gives 40
		// ints, with pixel (x, y) at index y * 10 + x.
		int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(data, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return data;
	}
}
