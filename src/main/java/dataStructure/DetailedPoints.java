/*
 * Reads one fixed 17-byte tick at a given offset and keeps no position of its own.
 */
package dataStructure;

import tools.BytesTools;

/**
 * One tick: time int32 (HHMMSS or HHMM), price int32 x10000, vol int64, wind byte; LEN bytes.
 */
public class DetailedPoints extends PackBase {
	/**
	 * 4 + 4 + 8 + 1 = 17; DetailedData advances by this per tick.
	 */
	public static final int LEN = 17;

	public int m_nDate;		// 时间
	public int m_nPri;		// 成交价
	public long m_nVol;		// 成交量
	public byte m_bWind;	// 买卖方向, 见 ColorTools.getWind

	@Override
	public void unpack(byte[] bSrc, int start) {
		m_nDate = BytesTools.bytesToInt(bSrc, start);
		m_nPri = BytesTools.bytesToInt(bSrc, start + 4);
		m_nVol = BytesTools.bytesToLong(bSrc, start + 8);
		m_bWind = bSrc[start + 16];
	}
}
