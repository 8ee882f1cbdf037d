/*
 * Decodes a counted page of fixed-size BoardData rows, stepping BoardData.LEN bytes per row.
 */
package dataStructure;

import tools.BytesTools;

/**
 * One page of a board rank: int16 count, then count BoardData rows.
 */
public class RankBoardData extends PackBase {
	public short m_Len;
	public BoardData[] m_Board;

	@Override
	public void unpack(byte[] bSrc, int start) {
		int pos = start;
		m_Len = BytesTools.bytesToShort(bSrc, pos);
		pos += 2;
		// A negative count clamps to 0, giving an empty page.
		if (m_Len < 0) m_Len = 0;
		m_Board = new BoardData[m_Len];
		for (int i = 0; i < m_Len; i++) {
			m_Board[i] = new BoardData();
			m_Board[i].unpack(bSrc, pos);
			pos += BoardData.LEN;
		}
	}
}
