/*
 * Serves as the emulator's screen and image factory. repaint paints the current MIDlet's display
 * into the one screen image and then notifies the listener. The createImage variants turn
 * resources, bytes, streams, pixel arrays and regions of other images into Android-backed images.
 * Mutable images wrap a Bitmap that can be drawn on, while every other result is an
 * AndroidImmutableImage. bitmapOf and transformMatrix are shared with AndroidDisplayGraphics for
 * drawing images and regions.
 */
package org.pelbelix.android.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceDisplay;

/**
 * A full-screen display whose screen is one mutable Bitmap. Each repaint paints the current
 * Displayable into it and then runs the screen listener set by the Activity.
 */
public class AndroidDeviceDisplay implements DeviceDisplay {
	private int width;
	private int height;
	/**
	 * The one screen image, made once at the display's size. repaint draws into it, and getBitmap
	 * exposes its Bitmap.
	 */
	private AndroidMutableImage displayImage;
	/**
	 * Set by the Activity to post a redraw. While it is null, repaints go unannounced.
	 */
	private Runnable screenListener;

	public AndroidDeviceDisplay(int width, int height) {
		this.width = width;
		this.height = height;
		displayImage = new AndroidMutableImage(width, height);
	}

	/** The listener runs on the painting thread after each repaint, with the screen Bitmap up to date. */
	public void setListener(Runnable listener) {
		screenListener = listener;
	}

	/** The screen: the Bitmap of the display image. */
	public Bitmap getBitmap() {
		return displayImage.getBitmap();
	}

	public AndroidMutableImage getDisplayImage() {
		return displayImage;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The full size equals the size, since there is no skin or soft-key area.
	 */
	public int getFullWidth() {
		return width;
	}

	public int getFullHeight() {
		return height;
	}

	public boolean isColor() {
		return true;
	}

	public boolean isFullScreenMode() {
		return true;
	}

	/**
	 * 256 alpha levels, matching the ARGB_8888 Bitmaps used here.
	 */
	public int numAlphaLevels() {
		return 256;
	}

	public int numColors() {
		return 0x1000000;
	}

	/** Paints under the lock of the screen Bitmap, so a reader holding that lock sees whole frames. */
	public void repaint(int x, int y, int w, int h) {
		// Nothing to paint before the MIDlet is current; an exception here would end the event thread.
		MIDletAccess ma = MIDletBridge.getMIDletAccess();
		// The same check also covers the time after the MIDlet's display is gone.
		if (ma == null || ma.getDisplayAccess() == null) {
			return;
		}
		DisplayAccess da = ma.getDisplayAccess();
		// A new Graphics for each repaint starts with no translation and black, and is then
		// clipped to just the dirty rectangle.
		synchronized (displayImage.getBitmap()) {
			AndroidDisplayGraphics g = new AndroidDisplayGraphics(displayImage);
			g.setClip(x, y, w, h);
			da.paint(g);
		}
		// The listener runs after the lock is released.
		if (screenListener != null) {
			screenListener.run();
		}
	}

	/**
	 * No scroll indicators are shown.
	 */
	public void setScrollDown(boolean state) {
	}

	public void setScrollUp(boolean state) {
	}

	public Image createImage(int width, int height) {
		return new AndroidMutableImage(width, height);
	}

	public Image createImage(String name) throws IOException {
		// A missing resource becomes an IOException.
		InputStream is = MIDletBridge.getResourceAsStream(getClass(), name);
		if (is == null) {
			throw new IOException(name + " could not be found");
		}
		try {
			return createImage(is);
		} finally {
			// The stream is closed whether or not decoding succeeds.
			is.close();
		}
	}

	public Image createImage(Image source) {
		// Immutable sources come back as they are, with no copy made.
		if (!source.isMutable()) {
			return source;
		}
		// A mutable source is copied to an immutable ARGB Bitmap, so later drawing on the source
		// leaves the result unchanged.
		return new AndroidImmutableImage(bitmapOf(source).copy(Bitmap.Config.ARGB_8888, false));
	}

	public Image createImage(byte[] data, int offset, int length) {
		// decodeByteArray returns null for data it cannot read, and that becomes
		// IllegalArgumentException.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
		if (bitmap == null) {
			throw new IllegalArgumentException("not an image");
		}
		return new AndroidImmutableImage(bitmap);
	}

	public Image createImage(InputStream is) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		if (bitmap == null) {
			throw new IOException("not an image");
		}
		return new AndroidImmutableImage(bitmap);
	}

	public Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] colors = rgb;
		// Without processAlpha, every pixel is forced opaque; for example, 0x00123456 becomes
		// 0xFF123456. Only in this case is a new array made.
		if (!processAlpha) {
			colors = new int[width * height];
			for (int i = 0; i < colors.length; i++) {
				colors[i] = 0xff000000 | rgb[i];
			}
		}
		return new AndroidImmutableImage(Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888));
	}

	public Image createImage(Image image, int x, int y, int width, int height, int transform) {
		// Cuts out the region and applies the Sprite transform in one createBitmap call. The
		// matrix maps the region into a box at the origin.
		return new AndroidImmutableImage(Bitmap.createBitmap(bitmapOf(image), x, y, width, height,
				transformMatrix(transform, width, height), false));
	}

	/**
	 * Any other Image type fails the cast with ClassCastException.
	 */
	static Bitmap bitmapOf(Image image) {
		if (image instanceof AndroidMutableImage) {
			return ((AndroidMutableImage) image).getBitmap();
		}
		return ((AndroidImmutableImage) image).getBitmap();
	}

	/**
	 * The Sprite transform as a Matrix taking a width x height region at the origin to its
	 * transformed box, also at the origin (mirror about the vertical centre first, then rotate clockwise).
	 */
	static Matrix transformMatrix(int transform, int width, int height) {
		boolean mirror;
		int rotation;
		switch (transform) {
		case Sprite.TRANS_NONE:
			mirror = false;
			rotation = 0;
			break;
		case Sprite.TRANS_ROT90:
			mirror = false;
			rotation = 90;
			break;
		case Sprite.TRANS_ROT180:
			mirror = false;
			rotation = 180;
			break;
		case Sprite.TRANS_ROT270:
			mirror = false;
			rotation = 270;
			break;
		case Sprite.TRANS_MIRROR:
			mirror = true;
			rotation = 0;
			break;
		case Sprite.TRANS_MIRROR_ROT90:
			mirror = true;
			rotation = 90;
			break;
		case Sprite.TRANS_MIRROR_ROT180:
			mirror = true;
			rotation = 180;
			break;
		case Sprite.TRANS_MIRROR_ROT270:
			mirror = true;
			rotation = 270;
			break;
		default:
			// Any other transform value is rejected.
			throw new IllegalArgumentException("transform " + transform);
		}
		Matrix matrix = new Matrix();
		if (mirror) {
			// The mirror sends x to -x, and the shift by width brings the region back to 0..width.
			matrix.setScale(-1, 1);
			matrix.postTranslate(width, 0);
		}
		// The rotation is about the origin and moves the box into negative coordinates; the shifts
		// below bring it back.
		matrix.postRotate(rotation);
		// For example, with width 10 and height 4, a 90-degree turn takes the corner (10,4) to
		// (-4,10), and the shift by height takes it to (0,10).
		if (rotation == 90) {
			matrix.postTranslate(height, 0);
		} else if (rotation == 180) {
			matrix.postTranslate(width, height);
		} else if (rotation == 270) {
			matrix.postTranslate(0, width);
		}
		return matrix;
	}
}
