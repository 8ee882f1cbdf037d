/*
 * Decodes one page of ticks: the security header, the previous close, a count, then that many
 * fixed-size DetailedPoints read one after another.
 */
package dataStructure;

import tools.BytesTools;

/**
 * One page of ticks: CodeInfo, preCls int32, int16 count, then count DetailedPoints.
 */
public class DetailedData extends PackBase {
	public CodeInfo m_codeInfo = new CodeInfo();
	public int m_nPreCls;		// 昨收
	public short m_nCount;		// 本页笔数, 小于页长即最后一页
	public DetailedPoints[] m_DetailedPoints;

	@Override
	public void unpack(byte[] bSrc, int start) {
		int pos = start;
		m_codeInfo.unpack(bSrc, pos);
		pos += CodeInfo.LEN;
		m_nPreCls = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nCount = BytesTools.bytesToShort(bSrc, pos);
		pos += 2;
		// A negative count becomes 0, giving an empty array instead of a
		// NegativeArraySizeException.
		if (m_nCount < 0) m_nCount = 0;
		m_DetailedPoints = new DetailedPoints[m_nCount];
		for (int i = 0; i < m_nCount; i++) {
			m_DetailedPoints[i] = new DetailedPoints();
			m_DetailedPoints[i].unpack(bSrc, pos);
			pos += DetailedPoints.LEN;
		}
	}
}
