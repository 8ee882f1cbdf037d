/*
 * Computes DDD and AMA from the closes, turning the 10-bar average array into DDD in place.
 */
package index;

import dataStructure.KPoints;

import gui.Rect;

/** DMA (10, 50, 10): DDD = 10-bar less 50-bar average of the close, AMA its 10-bar average. */
public class DMA extends Indicator {

	public DMA(Rect r) {
		super(r);
		names = new String[] { "DDD", "AMA" };
	}

	long[][] calc(KPoints[] p) {
		long[] c = close(p);
		long[] a = ma(c, 10), b = ma(c, 50);
		// After this loop a holds DDD, so AMA averages the difference and not the close.
		for (int i = 0; i < p.length; i++)
			a[i] -= b[i];
		return new long[][] { a, ma(a, 10) };
	}
}
