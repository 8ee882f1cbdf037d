package dataStructure;

import tools.BytesTools;

/**
 * One page of a stock rank, in rank order: int16 count, then count PriceData rows.
 */
public class RankData extends PackBase {
	public short m_Len;
	public PriceData[] m_Price;

	@Override
	public void unpack(byte[] bSrc, int start) {
		int pos = start;
		m_Len = BytesTools.bytesToShort(bSrc, pos);
		pos += 2;
		if (m_Len < 0) m_Len = 0;
		m_Price = new PriceData[m_Len];
		for (int i = 0; i < m_Len; i++) {
			m_Price[i] = new PriceData();
			m_Price[i].unpack(bSrc, pos);
			pos += PriceData.LEN;
		}
	}
}
