/*
 * Base of the lower-pane indicators. setData copies KChart's points and view into fields and calls
 * the subclass's calc once for every line; paint then reads only those fields. Subclass
 * constructors set names and the barLine, signed, sticks and percent flags, which steer both the
 * value range and the drawing. The shared helpers ma, sma, ema and close build the lines. setRect
 * supplies the label strip, and without it no scale labels are drawn.
 */
package index;

import app.AppInfo;

import dataStructure.KPoints;

import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathTools;

import chart.KChart;

/**
 * An indicator of KChart's lower pane. Its lines are computed over every loaded K point, prices
 * and percentages times 10000 as KPoints keeps prices. A window of N bars takes the bars there
 * are while fewer than N are loaded, and smoothed averages start from their first value, so
 * every line starts at the first loaded bar. The pane's top row shows the values at the cursor
 * (the last bar without one); below it the visible bars' lines, scaled to their own range,
 * labelled in the label strip.
 */
public abstract class Indicator {
	/**
	 * Indexed like names: one colour per line, used for both its top-row text and its plotted
	 * line.
	 */
	static final int[] COLORS = { 0x00FFFFFE, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF };

	/**
	 * The whole pane: the text row at its top, and the plot below it.
	 */
	Rect m_rect;
	/**
	 * The strip where the scale labels go; it stays null until setRect is called.
	 */
	Rect m_rectScales;
	String[] names;
	/** Index of the line drawn as bars from 0 instead of a line, or -1. */
	int barLine = -1;
	/** Bars coloured by their sign, else by their candle. */
	boolean signed;
	/** Draws each bar's high-low stick and includes it in the range. */
	boolean sticks;
	/** Values are percentages, shown with two decimals. */
	boolean percent;

	KPoints[] points;
	/**
	 * lines[l][i] is line l at bar i. It stays null until setData runs with at least one point.
	 */
	long[][] lines;
	/**
	 * Copied from KChart by setData: the first visible bar, the visible bar count, the bar width
	 * in pixels, and the bar whose values head the pane.
	 */
	int start, count, width, cursor;
	/**
	 * Decimals passed to MathTools.longToString by text.
	 */
	byte dec;

	public Indicator(Rect r) {
		m_rect = r;
	}

	public void setRect(Rect r) {
		m_rectScales = r;
	}

	/**
	 * Snapshots KChart's points and view, then recomputes every line. paint reads only this
	 * snapshot, so after the chart data or scroll position changes, setData has to run again
	 * before the pane shows it.
	 */
	public void setData(KChart kChart) {
		int n = kChart.getDataCount();
		KPoints[] p = new KPoints[n];
		for (int i = 0; i < n; i++)
			p[i] = kChart.getColIndexKData(i);
		start = kChart.getStartPos();
		count = kChart.getLineNum();
		width = kChart.getLineWidth();
		// While the plumb line shows, the cursor follows AppInfo.kColIndex. An index past the data
		// is clamped to the last bar.
		cursor = kChart.isShowPlumb() ? AppInfo.kColIndex : n - 1;
		if (cursor > n - 1)
			cursor = n - 1;
		// Percentage lines always use two decimals; price-scale lines use the stock's own
		// decimals.
		dec = percent ? 2 : kChart.getKData().m_CodeInfo.m_bDecimal;
		points = p;
		// With no points, lines stays null, and paint takes that as nothing to draw.
		lines = n > 0 ? calc(p) : null;
	}

	/** The lines over all points p, in the order of names. */
	abstract long[][] calc(KPoints[] p);

	/**
	 * Formats the top-row values and the scale labels. VOLUME overrides it to print raw counts.
	 */
	String text(long v) {
		return MathTools.longToString(v, dec);
	}

	public void paint(Graphics g) {
		long[][] v = lines;
		KPoints[] p = points;
		// This also stops a negative cursor, such as a negative AppInfo.kColIndex, from indexing
		// the lines.
		if (v == null || cursor < 0)
			return;
		// end clamps the visible window to the bars that were loaded.
		int end = Math.min(start + count, v[0].length);
		int x = m_rect.m_nLeft + 2;
		int fh = FontTools.getHeight() + 2;
		for (int l = 0; l < v.length; l++) {
			// A null name leaves that line out of the top row, but the line is still plotted.
			if (names[l] == null)
				continue;
			String s = names[l] + ":" + text(v[l][cursor]);
			DrawTools.DrawString(g, s, x, m_rect.m_nTop + 1, COLORS[l]);
			x += FontTools.getFontWidth(s) + 4;
		}
		// The top-row values are drawn even when no bars are visible.
		if (start < 0 || end <= start)
			return;

		long max = Long.MIN_VALUE, min = Long.MAX_VALUE;
		// Bars grow from 0, so 0 must lie inside the range.
		if (barLine >= 0)
			max = min = 0;
		for (int i = start; i < end; i++) {
			for (int l = 0; l < v.length; l++) {
				max = Math.max(max, v[l][i]);
				min = Math.min(min, v[l][i]);
			}
			if (sticks) {
				max = Math.max(max, p[i].m_nHigh);
				min = Math.min(min, p[i].m_nLow);
			}
		}
		// A flat range is widened by one unit each way, so that y() never divides by zero.
		if (max == min) {
			max++;
			min--;
		}
		int top = m_rect.m_nTop + fh;
		// h is the plot height under the text row, kept 2 pixels above the bottom.
		int h = m_rect.m_nBottom - 2 - top;
		// Each bar takes width pixels plus a one-pixel gap, and xc is the bar's centre.
		int ww = width + 1;
		int left = m_rect.m_nLeft + 1;
		for (int i = start; i < end; i++) {
			int xc = left + (i - start) * ww + ww / 2;
			// The candle colour: up when the close is at or above the open.
			boolean up = p[i].m_nCur >= p[i].m_nOpen;
			if (barLine >= 0) {
				if (signed)
					up = v[barLine][i] >= 0;
				g.setColor(up ? ColorTools.getUpColor(true) : ColorTools.getDownColor(true));
				// The bar runs from the zero line to its value. min and abs make this work for
				// negative values too, such as MACD below 0.
				int y0 = y(0, max, min, top, h), y1 = y(v[barLine][i], max, min, top, h);
				g.fillRect(left + (i - start) * ww + 1, Math.min(y0, y1), width, Math.abs(y1 - y0) + 1);
			}
			if (sticks) {
				g.setColor(up ? ColorTools.getUpColor(true) : ColorTools.getDownColor(true));
				g.drawLine(xc, y(p[i].m_nHigh, max, min, top, h), xc, y(p[i].m_nLow, max, min, top, h));
				int yc = y(p[i].m_nCur, max, min, top, h);
				// A short tick to the right of the stick marks the close.
				g.drawLine(xc, yc, xc + width / 2, yc);
			}
			// Each segment runs from this bar's centre to the next bar's, so the last visible bar
			// starts no segment.
			for (int l = 0; l < v.length && i + 1 < end; l++) {
				if (l == barLine)
					continue;
				g.setColor(COLORS[l]);
				g.drawLine(xc, y(v[l][i], max, min, top, h), xc + ww,
						y(v[l][i + 1], max, min, top, h));
			}
		}

		// top, middle and bottom of the range, as KChart labels its price pane
		if (AppInfo.minkScale != 0 || m_rectScales == null)
			return;
		// nh centres the middle label and keeps the bottom label clear of the pane's edge.
		int nh = DrawTools.getNumberHeight();
		int lx = m_rectScales.m_nLeft + 1;
		DrawTools.DrawStringNumber(g, text(max), lx, top + 2, 0xFFFF0000);
		// The midpoint is computed as min + (max - min) / 2, so no sum of two large longs is
		// formed. For example, max 30 and min 10 give 20.
		DrawTools.DrawStringNumber(g, text(min + (max - min) / 2), lx, top + h / 2 - nh / 2, 0xFFFF0000);
		DrawTools.DrawStringNumber(g, text(min), lx, top + h - nh - 2, 0xFFFF0000);
	}

	/**
	 * Maps a value to a pixel row, with max at top and min at top + h. For example, max 100, min
	 * 0, h 50 and v 25 give top + 37.
	 */
	private static int y(long v, long max, long min, int top, int h) {
		return top + (int) ((max - v) * h / (max - min));
	}

	/** Average of the last n values, or of all there are while fewer. */
	static long[] ma(long[] x, int n) {
		long[] r = new long[x.length];
		long s = 0;
		for (int i = 0; i < x.length; i++) {
			s += x[i];
			// Drops the value that leaves the window. For example, n 3 and x = 1, 2, 3, 4 give r =
			// 1, 1, 2, 3.
			if (i >= n)
				s -= x[i - n];
			r[i] = s / Math.min(i + 1, n);
		}
		return r;
	}

	/** Smoothed average Y = (m*X + (n-m)*Y')/n, Y' starting at seed. */
	static long[] sma(long[] x, int n, int m, long seed) {
		long[] r = new long[x.length];
		long y = seed;
		// Each step truncates. For example, n 3, m 1, seed 50 and x 80 give (80 + 100) / 3 = 60.
		for (int i = 0; i < x.length; i++)
			r[i] = y = (m * x[i] + (n - m) * y) / n;
		return r;
	}

	/** Exponential average over n, starting at the first value. */
	static long[] ema(long[] x, int n) {
		// The weight is 2/(n+1), seeded with x[0], so x must not be empty. For example, n 12 calls
		// sma(x, 13, 2, x[0]).
		return sma(x, n + 1, 2, x[0]);
	}

	/**
	 * Collects each point's m_nCur, in bar order.
	 */
	static long[] close(KPoints[] p) {
		long[] c = new long[p.length];
		for (int i = 0; i < p.length; i++)
			c[i] = p[i].m_nCur;
		return c;
	}
}
