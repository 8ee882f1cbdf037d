/*
 * Decodes one fixed-size quote row field by field with a running offset; quote lists and rank
 * pages step through their rows by LEN.
 */
package dataStructure;

import tools.BytesTools;

/**
 * One quote row, in MinData's order: CodeInfo, preCls, open, sum(8), high, low, cur, bid, ask,
 * vol(8), executePrice, swap, volRate, velo, curVol(8), weibi; LEN bytes in all.
 * Prices x10000, swap/velo/weibi x100.
 */
public class PriceData extends PackBase {
	/**
	 * 33 + 12*4 + 3*8 = 105 bytes: twelve int32 fields plus the three int64 fields sum, vol and
	 * curVol.
	 */
	public static final int LEN = CodeInfo.LEN + 4 * 12 + 8 * 3;

	public CodeInfo m_codeInfo = new CodeInfo();
	public int m_nPreCls;		// 昨收
	public int m_nOpen;
	public long m_nSum;			// 成交金额
	public int m_nHigh;
	public int m_nLow;
	public int m_nCur;			// 最新价
	public int m_nBid;			// 买一
	public int m_nAsk;			// 卖一
	public long m_nVol;			// 成交量
	public int m_nExecutePrice;	// 每股净价
	public int m_nSwap;			// 换手率
	public int m_nVolRate;		// 量比
	public int m_nVelo;			// 涨速
	public long m_nCurVol;		// 现手
	public int m_nWeibi;		// 委比

	@Override
	public void unpack(byte[] bSrc, int start) {
		int pos = start;
		m_codeInfo.unpack(bSrc, pos);
		pos += CodeInfo.LEN;
		m_nPreCls = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nOpen = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		// sum is 8 bytes and sits between open and high, so it advances pos by 8, not 4.
		m_nSum = BytesTools.bytesToLong(bSrc, pos);
		pos += 8;
		m_nHigh = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nLow = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nCur = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nBid = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nAsk = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		// vol and curVol are also 8-byte fields; any change to the layout must keep LEN in step.
		m_nVol = BytesTools.bytesToLong(bSrc, pos);
		pos += 8;
		m_nExecutePrice = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nSwap = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nVolRate = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nVelo = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nCurVol = BytesTools.bytesToLong(bSrc, pos);
		pos += 8;
		// This is the final field, so there is no step after it.
		m_nWeibi = BytesTools.bytesToInt(bSrc, pos);
	}
}
