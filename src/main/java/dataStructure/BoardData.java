/*
 * Decodes one fixed-size board row from a byte array, reading each field in wire order and
 * advancing a running offset.
 */
package dataStructure;

import tools.BytesTools;

/**
 * One board of a board rank: CodeInfo, boardID byte, avgPrice, avgNetChange, avgScale,
 * avgPeRatio, count, upCount (int32 each), sum, vol (int64); LEN bytes.
 * Average price, change and P/E x10000, avgScale in hundredths of a percent.
 */
public class BoardData extends PackBase {
	/**
	 * 33 + 1 + 6*4 + 2*8 = 74 bytes; RankBoardData steps by this per row, so it must match the
	 * fields read below.
	 */
	public static final int LEN = CodeInfo.LEN + 1 + 4 * 6 + 8 * 2;

	public CodeInfo m_codeInfo = new CodeInfo();	// 板块名称
	public byte m_nBoardID;			// 板块号, 再请求该板块的个股排名
	public int m_nAvgprice;			// 平均价格
	public int m_nAvgnetChange;		// 平均涨跌额
	public int m_nAvgScale;			// 平均涨跌幅
	public int m_nAvgPeRatio;		// 平均市盈率
	public int m_nCount;			// 股票总数
	public int m_nUpCount;			// 上涨总数
	public long m_nSum;				// 成交金额
	public long m_nVol;				// 成交量

	@Override
	public void unpack(byte[] bSrc, int start) {
		int pos = start;
		// CodeInfo.unpack does not move pos, hence the explicit step of CodeInfo.LEN.
		m_codeInfo.unpack(bSrc, pos);
		pos += CodeInfo.LEN;
		m_nBoardID = bSrc[pos];
		pos += 1;
		m_nAvgprice = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nAvgnetChange = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nAvgScale = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nAvgPeRatio = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nCount = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nUpCount = BytesTools.bytesToInt(bSrc, pos);
		pos += 4;
		m_nSum = BytesTools.bytesToLong(bSrc, pos);
		pos += 8;
		// This is the last field, so pos is not advanced after it.
		m_nVol = BytesTools.bytesToLong(bSrc, pos);
	}
}
