/*
 * Decodes one K-line reply. It reads a code-info block, then a two-byte count, then that many
 * fixed-size bar records, copying each out and handing it to KPoints.
 */
package dataStructure;

import tools.BytesTools;

public class KData extends PackBase {
	public CodeInfo m_CodeInfo  = new CodeInfo();
	public short 	m_nLen;
	public KPoints[] m_KPoints;
	private static int nCount;
	
	
	private int nStartPos = 0;
	@Override
	public void unpack(byte[] bSrc, int start) {
		nStartPos = start;
		m_CodeInfo.unpack(bSrc, nStartPos);
		nStartPos += 33;
		
		m_nLen = (short)BytesTools.bytesToShort(bSrc, nStartPos);
		nStartPos += 2;
		if (m_nLen < 0) m_nLen = 0;
		
		// nCount is static, so every unpack on any instance overwrites it, and getCount reports
		// the most recent reply.
		nCount = m_nLen;
		m_KPoints = new KPoints[m_nLen];
		int i = 0;
		for(i=0; i<m_nLen; i++ ){
			byte[] b = BytesTools.subBytes(bSrc, nStartPos, KPoints.LEN);
			m_KPoints[i] = new KPoints();
			m_KPoints[i].unpack(b, 0);
			nStartPos += KPoints.LEN;
		}
	}
	
	/**
	 * 获得返回数据条数
	 */
	public static int getCount() {
		return nCount;
	}
}
