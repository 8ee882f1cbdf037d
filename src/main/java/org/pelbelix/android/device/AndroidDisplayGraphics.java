/*
 * Implements MIDP drawing for the emulator over one Canvas on the image's Bitmap. The clip and the
 * translation are kept as fields and replayed onto the canvas by apply whenever either changes.
 * Each shape sets the shared Paint to fill or stroke before drawing. Outlines are offset by half a
 * pixel to follow MIDP's pixel rules, and arc angles are negated. Text is placed through the
 * font's baseline, and images through the anchor helpers and the display's transform matrix.
 */
package org.pelbelix.android.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DisplayGraphics;
import org.microemu.device.MutableImage;

/**
 * MIDP Graphics drawing with an Android Canvas on the Bitmap of a mutable image.
 * The canvas always holds the clip (absolute pixels) and then the translation, so the
 * drawing calls pass MIDP coordinates straight through.
 */
public class AndroidDisplayGraphics extends Graphics implements DisplayGraphics {
	/**
	 * A one-on, one-off dash for DOTTED strokes.
	 */
	private static final DashPathEffect DOTS = new DashPathEffect(new float[] { 1, 1 }, 0);

	private AndroidMutableImage image;
	private Canvas canvas;
	/**
	 * The canvas state with no clip or translation; apply restores it before setting both again.
	 */
	private int saveCount;
	private Paint paint = new Paint();
	/**
	 * The MIDP colour as 0xRRGGBB, without alpha.
	 */
	private int color;
	private Font font = Font.getDefaultFont();
	/**
	 * The translation in image pixels, accumulated by translate.
	 */
	private int translateX, translateY;
	/**
	 * The clip in absolute image pixels, not in translated coordinates; getClipX and getClipY
	 * subtract the translation again.
	 */
	private int clipX, clipY, clipWidth, clipHeight;

	public AndroidDisplayGraphics(AndroidMutableImage image) {
		this.image = image;
		canvas = new Canvas(image.getBitmap());
		// This save, taken before any clip or translation, is the state apply restores to.
		saveCount = canvas.save();
		paint.setAntiAlias(false);
		paint.setStrokeWidth(1);
		// Square caps extend each end by half a pixel, so with the 0.5 offsets a line covers both
		// of its end pixels.
		paint.setStrokeCap(Paint.Cap.SQUARE);
		setColor(0);
		// The clip starts as the whole image.
		clipWidth = image.getWidth();
		clipHeight = image.getHeight();
	}

	public MutableImage getImage() {
		return image;
	}

	/** Puts the clip and the translation back on the canvas after either changed. */
	private void apply() {
		// Restoring drops the old clip, which canvas clipping could only narrow. The clip is set
		// before the translation so that it stays in absolute pixels.
		canvas.restoreToCount(saveCount);
		saveCount = canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
		canvas.translate(translateX, translateY);
	}

	private Paint fill() {
		paint.setStyle(Paint.Style.FILL);
		// Clears any dash left over from a dotted stroke.
		paint.setPathEffect(null);
		return paint;
	}

	private Paint stroke() {
		paint.setStyle(Paint.Style.STROKE);
		// The MIDP stroke style kept by Graphics chooses the dash.
		paint.setPathEffect(getStrokeStyle() == DOTTED ? DOTS : null);
		return paint;
	}

	public void setColor(int rgb) {
		// The alpha byte is dropped; for example, 0x80FF0000 is kept as 0xFF0000 and painted
		// opaque.
		color = rgb & 0xffffff;
		paint.setColor(0xff000000 | color);
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font font) {
		this.font = font == null ? Font.getDefaultFont() : font;
	}

	public Font getFont() {
		return font;
	}

	public void setStrokeStyle(int style) {
		super.setStrokeStyle(style);
		// Dots use butt caps, since square caps would widen each one-pixel dash and close the gaps
		// between them.
		paint.setStrokeCap(style == DOTTED ? Paint.Cap.BUTT : Paint.Cap.SQUARE);
	}

	public void translate(int x, int y) {
		// Translations add up, and apply keeps the clip where it was on the image.
		translateX += x;
		translateY += y;
		apply();
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	public void setClip(int x, int y, int width, int height) {
		// The clip is stored in absolute pixels, and negative sizes give an empty clip.
		clipX = x + translateX;
		clipY = y + translateY;
		clipWidth = Math.max(width, 0);
		clipHeight = Math.max(height, 0);
		apply();
	}

	public void clipRect(int x, int y, int width, int height) {
		// Intersects with the current clip. For example, a clip of (0,0,100,100) and a rect of
		// (50,50,100,100) give (50,50,50,50); disjoint rects give width or height 0.
		int x1 = Math.max(clipX, x + translateX);
		int y1 = Math.max(clipY, y + translateY);
		int x2 = Math.min(clipX + clipWidth, x + translateX + width);
		int y2 = Math.min(clipY + clipHeight, y + translateY + height);
		clipX = x1;
		clipY = y1;
		clipWidth = Math.max(x2 - x1, 0);
		clipHeight = Math.max(y2 - y1, 0);
		apply();
	}

	public int getClipX() {
		return clipX - translateX;
	}

	public int getClipY() {
		return clipY - translateY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	// Outlines run through pixel centres, so a width w covers w + 1 pixels as MIDP asks.
	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, stroke());
	}

	public void drawRect(int x, int y, int width, int height) {
		// Covers width + 1 by height + 1 pixels; for example, width 10 spans x to x + 10.
		canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, stroke());
	}

	public void fillRect(int x, int y, int width, int height) {
		// Fills sit on pixel edges with no offset, so they cover exactly width by height pixels.
		canvas.drawRect(x, y, x + width, y + height, fill());
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		// MIDP gives full arc diameters and Android takes radii, hence the halving.
		canvas.drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f),
				arcWidth / 2f, arcHeight / 2f, stroke());
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, fill());
	}

	// MIDP angles run counter-clockwise, Android's clockwise.
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		canvas.drawArc(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f),
				-startAngle, -arcAngle, false, stroke());
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// useCenter true fills the pie wedge.
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, fill());
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		canvas.drawPath(path, fill());
	}

	public void drawString(String str, int x, int y, int anchor) {
		// Text is drawn with the font's own Paint, so the style and dash of this Graphics' paint
		// do not apply to it.
		AndroidFont af = AndroidFontManager.getFont(font);
		// An anchor of 0 is taken as TOP | LEFT.
		if (anchor == 0) {
			anchor = TOP | LEFT;
		}
		if ((anchor & HCENTER) != 0) {
			x -= af.stringWidth(str) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= af.stringWidth(str);
		}
		// The canvas draws text at its baseline, so y moves there. For example, with height 16 and
		// baseline 12, TOP y 0 draws at 12 and BOTTOM y 16 also draws at 12.
		if ((anchor & BOTTOM) != 0) {
			y -= af.getHeight() - af.getBaselinePosition();
		} else if ((anchor & BASELINE) == 0) {
			y += af.getBaselinePosition();
		}
		// The colour is set on every call, because the Paint belongs to the font and not to this
		// Graphics.
		af.paint.setColor(0xff000000 | color);
		canvas.drawText(str, x, y, af.paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap bitmap = AndroidDeviceDisplay.bitmapOf(img);
		// Only HCENTER or RIGHT, and VCENTER or BOTTOM, shift the image.
		canvas.drawBitmap(bitmap, anchorX(x, bitmap.getWidth(), anchor),
				anchorY(y, bitmap.getHeight(), anchor), null);
	}

	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		// The mapped bounds give the transformed size used for anchoring; for example, a 10x4
		// region with TRANS_ROT90 anchors as 4x10.
		Matrix matrix = AndroidDeviceDisplay.transformMatrix(transform, width, height);
		RectF bounds = new RectF(0, 0, width, height);
		matrix.mapRect(bounds);
		// save and restore keep this translate and matrix out of the clip state that apply
		// rebuilds.
		canvas.save();
		canvas.translate(anchorX(xDest, Math.round(bounds.width()), anchor),
				anchorY(yDest, Math.round(bounds.height()), anchor));
		canvas.concat(matrix);
		// The source rectangle is drawn at the origin and then moved by the matrix and the anchor
		// translate.
		canvas.drawBitmap(AndroidDeviceDisplay.bitmapOf(src), new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(0, 0, width, height), null);
		canvas.restore();
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		// Copies the region into a packed array with the alpha forced to 0xff, so the offset
		// becomes 0 and the scanlength becomes width.
		if (!processAlpha) {
			int[] opaque = new int[width * height];
			for (int row = 0; row < height; row++) {
				for (int col = 0; col < width; col++) {
					opaque[row * width + col] = 0xff000000 | rgbData[offset + row * scanlength + col];
				}
			}
			rgbData = opaque;
			offset = 0;
			scanlength = width;
		}
		// hasAlpha is true, so each pixel's alpha is used as given.
		canvas.drawBitmap(rgbData, offset, scanlength, x, y, width, height, true, null);
	}

	public void copyArea(int xSrc, int ySrc, int width, int height, int xDest, int yDest, int anchor) {
		// The source is read from the image Bitmap in absolute pixels, and the clip does not limit
		// the read. Copying into a new Bitmap first lets the source and the destination overlap.
		Bitmap area = Bitmap.createBitmap(image.getBitmap(), xSrc + translateX, ySrc + translateY, width, height);
		canvas.drawBitmap(area, anchorX(xDest, width, anchor), anchorY(yDest, height, anchor), null);
	}

	/**
	 * For example, x 100 and width 30 give 85 with HCENTER, 70 with RIGHT, and 100 otherwise.
	 */
	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - width / 2;
		}
		return (anchor & RIGHT) != 0 ? x - width : x;
	}

	private static int anchorY(int y, int height, int anchor) {
		// VCENTER wins when both are set; for example, y 50 and height 20 give 40 with VCENTER or
		// 30 with BOTTOM.
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - height : y;
	}
}
