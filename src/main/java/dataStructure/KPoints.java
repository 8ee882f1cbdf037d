/*
 * Decodes one fixed-size bar record field by field, reading five ints, then four longs, then seven
 * ints back to back.
 */
package dataStructure;

import tools.BytesTools;

public class KPoints extends PackBase {
	/**
	 * 80 is exactly what unpack reads: 12 ints at 4 bytes plus 4 longs at 8 bytes gives 48 + 32 =
	 * 80. KData steps by this amount to reach the next record.
	 */
	public static final int LEN = 80;
	
	public int     		m_nDate;    //日期(集合竞价日期从开始竞价开始算起直到集合竞价结束时间)
	public int    		m_nOpen;    
	public int    		m_nHigh;
	public int    		m_nLow;
	public int    		m_nCur;
	public long   		m_nSum;     //成交金额
	public long   		m_nVol;     //总成交值
	public long   		m_nVol5;
	public long   		m_nVol10;   //成交量10日平均
	public int    		m_nAvg5;
	public int    		m_nAvg10;
	public int    		m_nAvg20;
	public int    		m_nAvg60;
	public int    		m_nAvg120;

	public int    		m_nAvg240;
	public int    		m_nSwap;

	@Override
	public void unpack(byte[] bSrc, int start) {
		
		// Decoding always starts at offset 0 and ignores start, so callers must pass a slice that
		// begins at the record, as KData does with subBytes.
		int nStartPos = 0;
		//日期(集合竞价日期从开始竞价开始算起直到集合竞价结束时间)
		m_nDate = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		
		m_nOpen = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nHigh = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nLow = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nCur = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nSum = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nVol = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nVol5 = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nVol10 = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nAvg5 = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nAvg10 = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nAvg20 = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nAvg60 = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nAvg120 = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nAvg240 = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nSwap = BytesTools.bytesToInt(bSrc, nStartPos);
		// This last advance leaves the cursor at 80, matching LEN.
		nStartPos += 4;
	}

}
