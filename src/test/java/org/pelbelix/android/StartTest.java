/*
 * Runs the Activity alone, with no server and no base class, to check that it starts the midlet,
 * makes the app's canvas current and draws some non-white pixels within ten seconds, and that the
 * font manager gives rising heights for the four sizes the app uses.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import app.AppInfo;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** Number of pixels that are not white. */
	static int inked(Bitmap b) {
		int n = 0;
		// Scanned under the bitmap's lock, as Phone.shot holds it while encoding; only opaque
		// white, 0xffffffff, goes uncounted.
		synchronized (b) {
			for (int y = 0; y < b.getHeight(); y++)
				for (int x = 0; x < b.getWidth(); x++)
					if (b.getPixel(x, y) != 0xffffffff)
						n++;
		}
		return n;
	}

	@Test
	public void activityRunsTheMidletAndDrawsItsCanvas() throws Exception {
		MicroEmulatorActivity activity = Robolectric.buildActivity(MicroEmulatorActivity.class).setup().get();
		assertNotNull(AppInfo.mView);
		assertEquals(AppInfo.mCanvas, AppInfo.display.getCurrent());
		long end = System.currentTimeMillis() + 10000;
		// Polls every 100 ms until the first ink appears or ten seconds pass.
		while (inked(activity.getScreen()) == 0 && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertTrue(inked(activity.getScreen()) > 0);
	}

	@Test
	public void fontManagerMapsTheAppsPixelSizes() {
		// The Activity is built only so that fonts are set up before they are asked for.
		Robolectric.buildActivity(MicroEmulatorActivity.class).setup();
		int small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12).getHeight();
		int medium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20).getHeight();
		int large = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 30).getHeight();
		int huge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 32).getHeight();
		assertTrue(small > 0 && small < medium && medium < large && large < huge);
		// a size outside the four leaves the font at size 0
		assertEquals(0, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 16).stringWidth("汉字"));
		Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 20);
		// Bold may be as wide as plain but never narrower for the same text.
		assertTrue(bold.stringWidth("汉字AB") >= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20).stringWidth("汉字AB"));
	}
}
