/*
 * Decodes a counted list of fixed-size PriceData rows stored in consecutive bytes.
 */
package dataStructure;

import tools.BytesTools;

/**
 * Quote list (watch list, index list, recently viewed): int16 count, then count PriceData rows.
 */
public class F6Data extends PackBase {
	public short m_nLen;
	public PriceData[] m_Price;

	@Override
	public void unpack(byte[] bSrc, int start) {
		int pos = start;
		m_nLen = BytesTools.bytesToShort(bSrc, pos);
		pos += 2;
		// A negative count clamps to 0 so the allocation cannot fail; the rows start 2 bytes after
		// start.
		if (m_nLen < 0) m_nLen = 0;
		m_Price = new PriceData[m_nLen];
		for (int i = 0; i < m_nLen; i++) {
			m_Price[i] = new PriceData();
			m_Price[i].unpack(bSrc, pos);
			pos += PriceData.LEN;
		}
	}
}
