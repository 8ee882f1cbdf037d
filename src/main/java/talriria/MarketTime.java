/*
 * Holds one market's two trading sessions and its axis midpoint, and works out the number of
 * intraday points when it is built.
 */
package talriria;

import tools.Util;

/**
 * Trading sessions of one market from the config reply; times are HHMM integers.
 */
public class MarketTime {
	public int marketId;
	public int firstOpen;
	public int firstClose;
	public int midScale;	// 时间轴中间刻度
	public int secondOpen;
	public int secondClose;
	/** 分时点数: both sessions' minutes plus each session's opening minute */
	public int maxMinCount;

	public MarketTime(int id, int firstOpen, int firstClose, int midScale, int secondOpen,
			int secondClose) {
		this.marketId = id;
		this.firstOpen = firstOpen;
		this.firstClose = firstClose;
		this.midScale = midScale;
		this.secondOpen = secondOpen;
		this.secondClose = secondClose;
		// Sessions 930 to 1130 and 1300 to 1500 give 120 + 120 + 2 = 242 points.
		maxMinCount = Util.calcTimeDiffer(firstOpen, firstClose)
				+ Util.calcTimeDiffer(secondOpen, secondClose) + 2;
	}
}
