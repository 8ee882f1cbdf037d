/*
 * Computes K, D and J from each bar's place in its recent high-low range, smoothing twice.
 */
package index;

import dataStructure.KPoints;

import gui.Rect;

/**
 * KDJ (9, 3, 3): RSV = where the close lies in the 9-bar high-low range (50 on a flat range),
 * K = its 3-smoothed average and D = K's, both starting from 50; J = 3K - 2D.
 */
public class KDJ extends Indicator {

	public KDJ(Rect r) {
		super(r);
		names = new String[] { "K", "D", "J" };
		percent = true;
	}

	long[][] calc(KPoints[] p) {
		long[] rsv = new long[p.length];
		for (int i = 0; i < p.length; i++) {
			long hh = p[i].m_nHigh, ll = p[i].m_nLow;
			// Scans the up to 8 bars before i; together with bar i itself, that makes 9.
			for (int j = Math.max(0, i - 8); j < i; j++) {
				hh = Math.max(hh, p[j].m_nHigh);
				ll = Math.min(ll, p[j].m_nLow);
			}
			// Scaled so that 100 percent is 1000000. For example, close 12, low 10 and high 14
			// give 500000.
			rsv[i] = hh == ll ? 500000 : (p[i].m_nCur - ll) * 1000000 / (hh - ll);
		}
		long[] k = sma(rsv, 3, 1, 500000);
		long[] d = sma(k, 3, 1, 500000);
		long[] j = new long[p.length];
		// J is not held to 0..100. For example, K 90 and D 60 give J 150.
		for (int i = 0; i < p.length; i++)
			j[i] = 3 * k[i] - 2 * d[i];
		return new long[][] { k, d, j };
	}
}
