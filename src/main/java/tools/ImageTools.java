/*
 * Provides two independent helpers for MIDP images: nearest-neighbour resizing done entirely with
 * clipped drawImage calls, and building a uniformly tinted image with a given alpha from a pixel
 * array.
 */
package tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * 图片工具类
 * 
 */
public class ImageTools {
	/**
	 * 缩放图片
	 * @param image          图片
	 * @param newW           宽
	 * @param newH           高
	 * @return               图片
	 */
	public static Image scaleCache(Image image, int newW, int newH) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();

		// When the size is unchanged, the same instance is returned rather than a copy.
		if ((sourceWidth == newW) && (sourceHeight == newH)) {
			return image;
		}

		// The first pass scales only horizontally into a newW by sourceHeight image. A zero newW
		// or newH makes createImage throw, and nothing here catches it.
		Image tmp = Image.createImage(newW, sourceHeight);
		Graphics g = tmp.getGraphics();

		int x;

		for (x = 0; x < newW; x++) {
			g.setClip(x, 0, 1, sourceHeight);
			// Each target column x is clipped to 1 pixel wide, and the source is shifted so that
			// source column x*sourceWidth/newW lands on it. For example, scaling 100 to 50 at x=10
			// draws at offset -10, so source column 20 shows.
			g.drawImage(image, x - ((x * sourceWidth) / newW), 0,
					Graphics.LEFT | Graphics.TOP);
		}

		Image thumb = Image.createImage(newW, newH);
		g = thumb.getGraphics();

		int y;

		for (y = 0; y < newH; y++) {
			g.setClip(0, y, newW, 1);
			// The second pass does the same on rows of the horizontally scaled image. The
			// intermediate and result are mutable images, so any source transparency is not kept.
			g.drawImage(tmp, 0, y - (int) ((y * sourceHeight) / newH),
					Graphics.LEFT | Graphics.TOP);
		}

		image = thumb;
		return image;

	}
	/**
	 * 获取透明图片
	 * @param w          宽
	 * @param h          高
	 * @param color      颜色
	 * @param alpha      α值
	 * @return           图片
	 */
	public static Image createTransparentImage(int w, int h, int color,
			int alpha) {
		Image img = null;
		try {
			int[] line = new int[w * h];
			int i;
			// Alpha goes in the top byte and only the colour's low 24 bits are kept. For example,
			// alpha 128 and colour 0x00FF00 give 0x8000FF00.
			int acolor = (alpha & 0xFF) << 24 | (0xFFFFFF & color);
			for (i = 0; i < w; i++) {
				line[i] = acolor;
			}
			// Row 0 is filled once and then copied into each following row.
			for (i = 1; i < h; i++) {
				System.arraycopy(line, 0, line, i * w, w);
			}
			// The true flag makes createRGBImage keep the alpha channel. Any failure, such as a
			// non-positive size, is swallowed and null is returned.
			img = Image.createRGBImage(line, w, h, true);
		} catch (Exception e) {
		}
		return img;
	}
}
