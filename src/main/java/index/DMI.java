/*
 * Computes the four DMI lines in one pass over the bars, keeping running 14-bar sums, then derives
 * ADX and ADXR from the per-bar DX values.
 */
package index;

import dataStructure.KPoints;

import gui.Rect;

/**
 * DMI (14, 6): +DI and -DI from the directional moves and true ranges summed over 14 bars, ADX
 * the 6-bar average of |+DI - -DI| / (+DI + -DI), ADXR the mean of ADX and ADX 6 bars before
 * (the first ADX while fewer). The first bar, with no bar before it, is its own previous bar.
 */
public class DMI extends Indicator {

	public DMI(Rect r) {
		super(r);
		names = new String[] { "PDI", "MDI", "ADX", "ADXR" };
		percent = true;
	}

	long[][] calc(KPoints[] p) {
		int n = p.length;
		long[] pdi = new long[n], mdi = new long[n], dx = new long[n], adxr = new long[n];
		long[] tr = new long[n], dmp = new long[n], dmm = new long[n];
		// These are running sums over the last 14 bars: each bar adds its own true range and
		// moves, and from bar 14 on it drops the values of the bar 14 back.
		long str = 0, sp = 0, sm = 0;
		for (int i = 0; i < n; i++) {
			KPoints q = p[i], o = p[i > 0 ? i - 1 : 0];
			tr[i] = Math.max(q.m_nHigh - q.m_nLow,
					Math.max(Math.abs(q.m_nHigh - o.m_nCur), Math.abs(q.m_nLow - o.m_nCur)));
			long hd = q.m_nHigh - o.m_nHigh, ld = o.m_nLow - q.m_nLow;
			// Only the larger move counts, and only when it is positive. When the up and down
			// moves are equal, both get 0.
			dmp[i] = hd > 0 && hd > ld ? hd : 0;
			dmm[i] = ld > 0 && ld > hd ? ld : 0;
			str += tr[i];
			sp += dmp[i];
			sm += dmm[i];
			if (i >= 14) {
				str -= tr[i - 14];
				sp -= dmp[i - 14];
				sm -= dmm[i - 14];
			}
			// Ratios are scaled by 1000000, so sp equal to str gives 1000000, which is 100 percent
			// in the times-10000 scale. A zero range gives 0 instead of a division by zero.
			pdi[i] = str == 0 ? 0 : sp * 1000000 / str;
			mdi[i] = str == 0 ? 0 : sm * 1000000 / str;
			dx[i] = pdi[i] + mdi[i] == 0 ? 0 : Math.abs(mdi[i] - pdi[i]) * 1000000 / (pdi[i] + mdi[i]);
		}
		long[] adx = ma(dx, 6);
		for (int i = 0; i < n; i++)
			adxr[i] = (adx[i] + adx[i > 6 ? i - 6 : 0]) / 2;
		return new long[][] { pdi, mdi, adx, adxr };
	}
}
