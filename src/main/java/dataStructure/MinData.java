/*
 * Decodes a minute-chart reply into a quote snapshot plus an array of per-minute points. Two
 * switches set the byte layout: the pack type given through setPackType before unpacking, and the
 * isHistory flag. Pack type 2 is an incremental update: it carries no code-info block and writes
 * points into the existing array at a start index, keeping older points, while any other type
 * replaces the array with a full list. In history mode the open, high, low, current, bid, ask and
 * the whole depth block are absent from the stream and keep their previous values.
 */
package dataStructure;

import chart.MinChart;

import tools.BytesTools;

public class MinData extends PackBase {
	public CodeInfo m_CodeInfo  = new CodeInfo();	//基本信息
	public int    m_nPreCls;        /// 昨收
	public int    m_nOpen;
	public int    m_nHigh;          /// 最高
	public int    m_nLow;           /// 最低
	public int    m_nCur;	        /// 最新価
	public int    m_nBid;            // 委买
	public int    m_nAsk;            // 委卖
	public long   m_nTotalSum;       // 现成交金额
	public long   m_nTotalVol;       // 現成交量
	public int    m_nExecutePrice;   //import from A // 每股净价
	public int    m_nSwap;           //import from A //换手率
	public long   m_nbidVol1;
	public long   m_naskVol1;
	public int    m_nbidPri2;
	public long   m_nbidVol2;
	public int    m_naskPri2;
	public long   m_naskVol2;
	public int    m_nbidPri3;
	public long   m_nbidVol3;
	public int    m_naskPri3;
	public long   m_naskVol3;
	public int    m_nbidPri4;
	public long   m_nbidVol4;
	public int    m_naskPri4;
	public long   m_naskVol4;
	public int    m_nbidPri5;
	public long   m_nbidVol5;
	public int    m_naskPri5;
	public long   m_naskVol5;
	public int    m_nvolRate;        //import from HK   	//量比
	public int    m_nvelo;          //import from HK     	//涨速
	public long   m_nCur_vol;        //import from SZ   	//现手
	public long   m_nInside;         //import from SH  	//内盘
	public long   m_nOutside;        //import from SH  	//外盘
	public MinPoints[] m_points;       // 成交,
	
	public short m_nLen;
	private int startIndex = 0;
	/**
	 * This field is package-private and 0 by default, so until setPackType is called every unpack
	 * takes the full-list path. It is separate from the static DefHash.m_nPackType.
	 */
	byte m_nPackType;
	
	private int nStartPos = 0;

	@Override
	public void unpack(byte[] bSrc, int start) {
		unpack(bSrc, start, false);
	}
	
	public void unpack(byte[] bSrc, int start, boolean isHistory) {
		nStartPos = start;
		// Incremental packs skip the code-info block, so m_CodeInfo keeps whatever an earlier full
		// pack on this object left in it.
		if (m_nPackType != 2) {
			m_CodeInfo.unpack(bSrc, nStartPos);
			nStartPos += 33;
		}
		//昨收价
		m_nPreCls = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		// In live layout the snapshot before the count takes 196 bytes (4+4+8+20+8+8+16+96+8+24),
		// or 229 with the 33-byte code info. In history layout only the previous close, total sum
		// and total volume remain, which is 20 bytes.
		if (!isHistory) {
			m_nOpen = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
		}
		m_nTotalSum = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		if (!isHistory) {
			m_nHigh = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			
			m_nLow = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			
			m_nCur = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			
			m_nBid = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			
			m_nAsk = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
		}
		m_nTotalVol = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		if (!isHistory) {
			m_nExecutePrice = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nSwap = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			// Level 1 carries volumes only. Levels 2 to 5 then each read bid price, bid volume,
			// ask price and ask volume, 24 bytes per level.
			m_nbidVol1 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_naskVol1 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nbidPri2 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nbidVol2 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_naskPri2 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_naskVol2 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nbidPri3 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nbidVol3 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_naskPri3 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_naskVol3 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nbidPri4 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nbidVol4 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_naskPri4 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_naskVol4 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nbidPri5 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nbidVol5 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_naskPri5 = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_naskVol5 = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nvolRate = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nvelo = BytesTools.bytesToInt(bSrc, nStartPos);
			nStartPos += 4;
			m_nCur_vol = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nInside = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
			m_nOutside = BytesTools.bytesToLong(bSrc, nStartPos);
			nStartPos += 8;
		}
		if (m_nPackType == 2) {
			// startIndex comes straight from the stream. Slots it places out of range are skipped
			// in the loop below, but their bytes are still consumed.
			startIndex = BytesTools.bytesToShort(bSrc, nStartPos);
			nStartPos += 2;
			
			m_nLen = BytesTools.bytesToShort(bSrc, nStartPos);
			nStartPos += 2;
			// The count is clamped to MinChart.MAX_NUM and to 0 before any array is sized from it.
			if (m_nLen > MinChart.MAX_NUM) m_nLen = (short) MinChart.MAX_NUM;
			if (m_nLen < 0) m_nLen = 0;
			MinPoints[] tempMinPoints = m_points;
			// Only counts above 1 grow and merge the array. The old points are copied first, so
			// slots this pack does not cover keep their earlier values.
			if (m_nLen > 1) {
				int nOldLen = tempMinPoints == null ? 0 : tempMinPoints.length;
				// The array grows only as far as the last incoming index needs. For example,
				// 100 old points plus 5 incoming from index 99 gives 104 slots.
				m_points = new MinPoints[Math.max(nOldLen, startIndex + m_nLen)];
				if (tempMinPoints != null) {
					System.arraycopy(tempMinPoints, 0, m_points, 0, nOldLen);
				}
				int i = 0;
				for( i=0; i<m_nLen; i++ ){
					// Incremental points are always 16 bytes, even when isHistory is set.
					byte[] b = BytesTools.subBytes(bSrc, nStartPos, 16);
					int nIndex = startIndex + i;
					if (nIndex >= 0 && nIndex < m_points.length) {
						m_points[nIndex] = new MinPoints();
						m_points[nIndex].unpackSub(b, 0);
					}
					nStartPos += 16;
				}
			} else {
				byte[] b = BytesTools.subBytes(bSrc, nStartPos, 16);
				if (m_points != null && startIndex >= 0 && startIndex < m_points.length) {
					m_points[startIndex] = new MinPoints();
					m_points[startIndex].unpackSub(b, 0);
				}
				nStartPos += 16;
			}
		} else {
			m_nLen = BytesTools.bytesToShort(bSrc, nStartPos);
			nStartPos += 2;
			
			if (m_nLen > MinChart.MAX_NUM) m_nLen = (short) MinChart.MAX_NUM;
			if (m_nLen < 0) m_nLen = 0;
			// A full pack discards the previous points. For example, a count of 10 consumes 160
			// bytes of live points or 320 bytes of history points.
			m_points = new MinPoints[m_nLen];
			int i = 0;
			for( i=0; i<m_nLen; i++ ){
				// history points are 32 bytes, live ones 16
				int nLen = 32;
				if (!isHistory) {
					nLen = 16;
				}
				byte[] b = BytesTools.subBytes(bSrc, nStartPos, nLen);
				m_points[i] = new MinPoints();
				m_points[i].unpackSub(b, 0);
				nStartPos += nLen;
			}
		}
	}
	
	/**
	 * Call this before unpack. The type persists, so one object can take a full pack and then type
	 * 2 updates that merge into its points.
	 */
	public void setPackType(byte pType) {
		m_nPackType = pType;
	}
}
