package org.pelbelix.android.zszq.HK.Stock;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
