/*
 * Computes the three Bollinger lines over all loaded bars, and asks the pane to draw each bar's
 * high-low stick with them.
 */
package index;

import dataStructure.KPoints;

import gui.Rect;

/** Bollinger bands (20, 2): the 20-bar average of the close and two standard deviations either side. */
public class BOLL extends Indicator {

	public BOLL(Rect r) {
		super(r);
		names = new String[] { "MID", "UPPER", "LOWER" };
		sticks = true;
	}

	long[][] calc(KPoints[] p) {
		long[] c = close(p);
		long[] mid = ma(c, 20);
		long[] up = new long[p.length];
		long[] dn = new long[p.length];
		for (int i = 0; i < p.length; i++) {
			// The deviation uses the same shortened window as ma: for example, bar i = 4 uses the
			// 5 closes c[0..4] around mid[4].
			int n = Math.min(i + 1, 20);
			long s = 0;
			for (int j = i - n + 1; j <= i; j++)
				s += (c[j] - mid[i]) * (c[j] - mid[i]);
			// Population deviation: the sum of squares is divided by n and truncated, then the
			// square root is truncated to long.
			long sd = (long) Math.sqrt(s / n);
			up[i] = mid[i] + 2 * sd;
			dn[i] = mid[i] - 2 * sd;
		}
		return new long[][] { mid, up, dn };
	}
}
