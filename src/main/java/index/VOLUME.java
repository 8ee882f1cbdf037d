/*
 * Plots each bar's volume as bars, with two moving averages of it as lines.
 */
package index;

import dataStructure.KPoints;

import gui.Rect;

/** Volume bars with their 5- and 10-bar averages. */
public class VOLUME extends Indicator {

	public VOLUME(Rect r) {
		super(r);
		names = new String[] { null, "MA5", "MA10" };	// KChart's title shows the volume
		barLine = 0;
	}

	long[][] calc(KPoints[] p) {
		long[] v = new long[p.length];
		for (int i = 0; i < p.length; i++)
			v[i] = p[i].m_nVol;
		return new long[][] { v, ma(v, 5), ma(v, 10) };
	}

	/**
	 * Volumes print as plain integers, without the price decimals.
	 */
	String text(long v) {
		return "" + v;
	}
}
