/*
 * Holds one minute slice; unpackSub reads its three fields from 16 bytes at off and leaves any
 * bytes after them to the caller.
 */
package dataStructure;

import tools.BytesTools;

/**
 * One minute of the minute chart: price int32, average price int32, vol int64. A live slice is
 * these 16 bytes; a history slice is 32 bytes whose first 16 are the same fields.
 */
public class MinPoints {
	public int m_nPrice;	// 价格
	public int m_nAvgPrice;	// 均价
	public long m_nVol;		// 成交量

	public void unpackSub(byte[] bSrc, int off) {
		m_nPrice = BytesTools.bytesToInt(bSrc, off);
		m_nAvgPrice = BytesTools.bytesToInt(bSrc, off + 4);
		m_nVol = BytesTools.bytesToLong(bSrc, off + 8);
	}
}
