/*
 * Checks VOLUME, BOLL, DMA, DMI, KDJ, MACD and RSI against hand-worked values, and checks where
 * their lines are drawn. fonts() sets up a 320 x 470 device and the font metrics the chart uses.
 * chart() builds KData from {high, low, close} triples and loads it into a KChart. lines() hands
 * the chart to an indicator and returns its lines array, one row per series. The values are fixed
 * point with four decimals: a price of 9 reads 90000, and an oscillator level of 50 reads 500000.
 */
package index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.AppInfo;

import chart.KChart;

import dataStructure.KData;
import dataStructure.KPoints;

import gui.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.device.DeviceFactory;
import org.pelbelix.android.J2meRunner;
import org.pelbelix.android.device.AndroidDevice;
import org.pelbelix.android.device.AndroidDisplayGraphics;
import org.pelbelix.android.device.AndroidMutableImage;
import org.robolectric.annotation.GraphicsMode;

import tools.FontTools;

/**
 * Each indicator on a few bars, values worked out by hand (prices in yuan, x10000 in the data).
 * Every series is shorter than the indicator's window, so these are also the values it shows
 * while fewer bars are loaded.
 */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicatorTest {

	@Before
	public void fonts() {
		DeviceFactory.setDevice(new AndroidDevice(320, 470));
		FontTools.Init(FontTools.getFont(), "汉字");
		AppInfo.fontHeight = FontTools.getHeight();
		// Reset, so a column left by another test does not carry over.
		AppInfo.kColIndex = 0;
	}

	/** A 320 x 400 chart holding bars {high, low, close} in yuan, open = close, volume 100(i+1). */
	static KChart chart(int[][] b) {
		KData d = new KData();
		d.m_CodeInfo.m_bDecimal = 2;
		d.m_nLen = (short) b.length;
		d.m_KPoints = new KPoints[b.length];
		for (int i = 0; i < b.length; i++) {
			KPoints p = d.m_KPoints[i] = new KPoints();
			p.m_nHigh = b[i][0] * 10000;
			p.m_nLow = b[i][1] * 10000;
			p.m_nOpen = p.m_nCur = b[i][2] * 10000;
			// Volumes are 100, 200, 300 and so on, which keeps the volume averages easy to check
			// by hand.
			p.m_nVol = 100 * (i + 1);
		}
		KChart k = new KChart(0, 0, 320, 400);
		k.SetData(d, true);
		return k;
	}

	static int[][] closes(int... c) {
		// Builds flat bars whose high, low and close are equal, for the tests that depend only on
		// the close.
		int[][] b = new int[c.length][];
		for (int i = 0; i < c.length; i++)
			b[i] = new int[] { c[i], c[i], c[i] };
		return b;
	}

	static long[][] lines(Indicator x, KChart k) {
		x.setData(k);
		return x.lines;
	}

	@Test
	public void volumeAveragesTakeTheBarsThereAre() {
		long[][] v = lines(new VOLUME(null), chart(closes(1, 1, 1, 1, 1, 1)));
		assertArrayEquals(new long[] { 100, 200, 300, 400, 500, 600 }, v[0]);
		assertEquals(150, v[1][1]);	// (100+200)/2
		assertEquals(400, v[1][5]);	// (200+...+600)/5
		assertEquals(350, v[2][5]);	// 2100/6
	}

	@Test
	public void bollIsTwoDeviationsAroundTheAverage() {
		long[][] v = lines(new BOLL(null), chart(closes(9, 11)));
		// bar 1: mid (9+11)/2 = 10, deviation sqrt((1+1)/2) = 1
		assertArrayEquals(new long[] { 90000, 100000 }, v[0]);
		assertArrayEquals(new long[] { 90000, 120000 }, v[1]);
		assertArrayEquals(new long[] { 90000, 80000 }, v[2]);
	}

	@Test
	public void dmaIsTheShortLessTheLongAverage() {
		long[][] v = lines(new DMA(null), chart(closes(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)));
		// up to bar 9 both averages take all bars; bar 10: (2..11)/10 - (1..11)/11 = 6.5 - 6
		assertEquals(0, v[0][9]);
		assertEquals(5000, v[0][10]);
		assertEquals(10000, v[0][11]);	// 7.5 - 6.5
		assertEquals(1500, v[1][11]);	// AMA: (8 x 0 + 0.5 + 1) / 10
	}

	@Test
	public void dmiFromMovesAndTrueRanges() {
		// every true range is 2; bar 1 moves up 1, bar 3 down 1
		long[][] v = lines(new DMI(null), chart(new int[][] { { 11, 9, 10 }, { 12, 10, 12 },
				{ 12, 10, 11 }, { 11, 9, 9 } }));
		assertArrayEquals(new long[] { 0, 250000, 166666, 125000 }, v[0]);	// 1/4, 1/6, 1/8
		assertArrayEquals(new long[] { 0, 0, 0, 125000 }, v[1]);
		assertEquals(500000, v[2][3]);	// DX 0, 100, 100, 0
		assertEquals(250000, v[3][3]);	// (ADX 50 + first ADX 0) / 2
	}

	@Test
	public void kdjStartsFromFifty() {
		long[][] v = lines(new KDJ(null), chart(new int[][] { { 10, 10, 10 }, { 12, 9, 12 } }));
		// bar 0: flat range, RSV 50; bar 1: RSV 100, K (100+2x50)/3, D (66.67+2x50)/3
		assertArrayEquals(new long[] { 500000, 666666 }, v[0]);
		assertArrayEquals(new long[] { 500000, 555555 }, v[1]);
		assertArrayEquals(new long[] { 500000, 888888 }, v[2]);
	}

	@Test
	public void macdFromTheEmasOfTheClose() {
		long[][] v = lines(new MACD(null), chart(closes(10, 13)));
		// EMA12 (2x13+11x10)/13 = 10.4615, EMA26 (2x13+25x10)/27 = 10.2222, DEA (2 x DIF)/10
		assertArrayEquals(new long[] { 0, 2393 }, v[1]);
		assertArrayEquals(new long[] { 0, 478 }, v[2]);
		assertArrayEquals(new long[] { 0, 3830 }, v[0]);
	}

	@Test
	public void rsiIsFiftyUntilTheCloseMoves() {
		long[][] v = lines(new RSI(null), chart(closes(10, 11, 10)));
		// RSI6 bar 2: rises 5 x 0.1666/6 = 0.1388, moves (1 + 5 x 0.1666)/6 = 0.3055
		assertArrayEquals(new long[] { 500000, 1000000, 454337 }, v[0]);
		assertEquals(1000000, v[2][1]);
	}

	@Test
	public void linesJoinTheCentresOfTheVisibleBars() {
		// Builds 60 bars with varying highs, lows and closes. That is more than the chart can
		// show, so it scrolls to the newest bars.
		int[][] b = new int[60][];
		for (int i = 0; i < b.length; i++)
			b[i] = new int[] { 12 + i % 7, 8 + i % 3, 10 + i % 5 };
		KChart k = chart(b);
		// n is the number of visible bars; each joined series should draw one segment between
		// every neighbouring pair.
		int start = k.getStartPos(), n = k.getLineNum();
		assertEquals(8, start);	// 52 bars of width 5 fit, the newest shown
		Rect pane = new Rect(1, 300, 318, 90);
		Indicator[] all = { new VOLUME(pane), new BOLL(pane), new DMA(pane), new DMI(pane),
				new KDJ(pane), new MACD(pane), new RSI(pane) };
		for (int a = 0; a < all.length; a++) {
			// An array, so the anonymous Graphics subclass can count into it.
			final int[] segs = { 0 };
			// The indicator's rect is narrowed to 40 px, yet the asserted x positions still follow
			// the chart's bars.
			all[a].setRect(new Rect(0, 300, 40, 90));
			all[a].setData(k);
			all[a].paint(new AndroidDisplayGraphics(new AndroidMutableImage(320, 400)) {
				int color;

				public void setColor(int c) {
					super.setColor(c);
					color = c;
				}

				public void drawLine(int x0, int y0, int x1, int y1) {
					super.drawLine(x0, y0, x1, y1);
					// Only lines in one of the series colours are counted; grid and axis lines in
					// other colours are ignored.
					for (int l = 0; l < Indicator.COLORS.length; l++)
						if (color == Indicator.COLORS[l]) {
							// bar i's centre is left + 1 + (i - start) x 6 + 3, as KChart's candles
							assertTrue(x0 >= 5 && (x0 - 5) % 6 == 0);
							assertEquals(x0 + 6, x1);
							// Every end point lies strictly inside the 300 to 390 band of the
							// pane, so the values are scaled to fit it.
							assertTrue(y0 > 300 && y0 < 390 && y1 > 300 && y1 < 390);
							segs[0]++;
						}
				}
			});
			// The series at barLine, if there is one, is not counted. Each other series must draw
			// n - 1 segments; for example, 3 counted series and 52 bars give 153.
			int drawn = all[a].names.length - (all[a].barLine >= 0 ? 1 : 0);
			assertEquals(drawn * (n - 1), segs[0]);
		}
	}
}
