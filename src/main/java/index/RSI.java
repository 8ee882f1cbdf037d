/*
 * Computes three RSI lines over windows 6, 12 and 24 from the rises and the absolute moves of the
 * close.
 */
package index;

import dataStructure.KPoints;

import gui.Rect;

/**
 * RSI (6, 12, 24): the smoothed rises over the smoothed moves of the close, both averages
 * starting from 0; 50 before the close has moved.
 */
public class RSI extends Indicator {

	public RSI(Rect r) {
		super(r);
		names = new String[] { "RSI6", "RSI12", "RSI24" };
		percent = true;
	}

	long[][] calc(KPoints[] p) {
		long[] up = new long[p.length], mv = new long[p.length];
		// Bar 0 has no previous close, so its rise and its move stay 0.
		for (int i = 1; i < p.length; i++) {
			long d = p[i].m_nCur - p[i - 1].m_nCur;
			up[i] = Math.max(d, 0);
			mv[i] = Math.abs(d);
		}
		int[] n = { 6, 12, 24 };
		long[][] r = new long[3][];
		for (int l = 0; l < 3; l++) {
			long[] a = sma(up, n[l], 1, 0), b = sma(mv, n[l], 1, 0);
			r[l] = new long[p.length];
			// A rise sum of 2 over a move sum of 8 gives 250000, that is, 25 percent.
			for (int i = 0; i < p.length; i++)
				r[l][i] = b[i] == 0 ? 500000 : a[i] * 1000000 / b[i];
		}
		return r;
	}
}
