/*
 * Decodes a rank page by reusing F6Data's layout and taking over its count and rows.
 */
package dataStructure;

/**
 * One page of a stock rank, in rank order: int16 count, then count PriceData rows.
 */
public class RankData extends PackBase {
	public short m_Len;
	public PriceData[] m_Price;

	@Override
	public void unpack(byte[] bSrc, int start) {
		// the same rows as a quote list
		F6Data list = new F6Data();
		list.unpack(bSrc, start);
		m_Len = list.m_nLen;
		m_Price = list.m_Price;
	}
}
