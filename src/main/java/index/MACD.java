/*
 * Computes the MACD lines from exponential averages of the closes and plots the first one as
 * signed bars.
 */
package index;

import dataStructure.KPoints;

import gui.Rect;

/** MACD (12, 26, 9): DIF = 12-bar less 26-bar EMA of the close, DEA its 9-bar EMA, bars 2(DIF-DEA). */
public class MACD extends Indicator {

	public MACD(Rect r) {
		super(r);
		names = new String[] { "MACD", "DIF", "DEA" };
		barLine = 0;
		signed = true;
	}

	long[][] calc(KPoints[] p) {
		long[] c = close(p);
		long[] dif = ema(c, 12), slow = ema(c, 26);
		// dif reuses the fast EMA array in place.
		for (int i = 0; i < p.length; i++)
			dif[i] -= slow[i];
		long[] dea = ema(dif, 9);
		long[] bar = new long[p.length];
		for (int i = 0; i < p.length; i++)
			bar[i] = 2 * (dif[i] - dea[i]);
		return new long[][] { bar, dif, dea };
	}
}
