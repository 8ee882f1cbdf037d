/*
 * Builds quote replies byte by byte and checks that UnPackHead and the dataStructure parsers read
 * every field at its offset and width. inner() writes the 7-byte header before the payload,
 * frame() puts the 5-byte length and pack-type prefix in front, and gzip() can compress the inner
 * body in between. Each test runs MinData, KData or F6Data from getStartPos() and compares each
 * field with the distinct value written for it, so a misread shows up as a mismatch.
 */
package talriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dataStructure.F6Data;
import dataStructure.KData;
import dataStructure.KPoints;
import dataStructure.MinData;
import dataStructure.PriceData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/**
 * Quote replies built byte by byte (big-endian, written by DataOutputStream, not by BytesTools)
 * and read the way Quote.RData reads them: UnPackHead, then the payload parser at getStartPos().
 */
public class QuoteReplyTest {
	/**
	 * 0x123456789A is above 2^32, so a reader that keeps only the low four bytes gets a different
	 * value.
	 */
	static final long BIG = 0x123456789AL;	// needs all 8 bytes of a long field

	/** mark | minPackType | seq | version | requestType | language | payload */
	private static byte[] inner(int type, byte[] payload) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		// mark, minPackType, a 2-byte seq, version, requestType and language make 7 header bytes.
		o.writeByte(1);
		o.writeByte(1);
		o.writeShort(1);
		o.writeByte(2);
		o.writeByte(type);
		o.writeByte(1);
		o.write(payload);
		return bo.toByteArray();
	}

	/** int32 N | packType | N bytes */
	private static byte[] frame(byte[] body) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		// The length counts only the body, not the 4 length bytes or the pack-type byte after it,
		// so an unzipped payload starts at 4 + 1 + 7 = 12.
		o.writeInt(body.length);
		o.writeByte(1);
		o.write(body);
		return bo.toByteArray();
	}

	private static byte[] gzip(byte[] b) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		GZIPOutputStream z = new GZIPOutputStream(bo);
		z.write(b);
		// close() writes the GZIP trailer; without it, toByteArray would return an incomplete
		// stream.
		z.close();
		return bo.toByteArray();
	}

	/** 33 bytes: code 6 NUL-padded, market, type, decimal, name 24 UTF-8 NUL-padded */
	private static void codeInfo(DataOutputStream o, String code, int market, int type, int dec,
			String name) throws IOException {
		byte[] c = new byte[6];
		byte[] cb = code.getBytes("UTF-8");
		// arraycopy throws if the code is longer than 6 bytes or the name longer than 24 UTF-8
		// bytes; shorter ones leave NUL padding, e.g. 浦发银行 fills 12 of the 24.
		System.arraycopy(cb, 0, c, 0, cb.length);
		o.write(c);
		o.writeByte(market);
		o.writeByte(type);
		o.writeByte(dec);
		byte[] n = new byte[24];
		byte[] nb = name.getBytes("UTF-8");
		System.arraycopy(nb, 0, n, 0, nb.length);
		o.write(n);
	}

	private static UnPackHead head(byte[] reply) {
		UnPackHead h = new UnPackHead();
		h.unpack(reply, 0);
		return h;
	}

	/** MinData payload: every field a distinct value, 2 points */
	private static byte[] minPayload() throws IOException {
		// Layout: 33 code bytes, 68 for the fields up to askVol1, 4 levels of 24 bytes, 32 for
		// volRate to outside, the 2-byte point count and 16 bytes per point, 263 bytes in all.
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		codeInfo(o, "600000", 1, 0, 2, "浦发银行");
		o.writeInt(101000);		// preCls
		o.writeInt(102000);		// open
		o.writeLong(BIG);		// totalSum
		o.writeInt(105000);		// high
		o.writeInt(99000);		// low
		o.writeInt(103000);		// cur
		o.writeInt(102900);		// bid1
		o.writeInt(103100);		// ask1
		o.writeLong(BIG + 1);	// totalVol
		o.writeInt(7);			// executePrice
		o.writeInt(250);		// swap
		o.writeLong(11);		// bidVol1
		o.writeLong(12);		// askVol1
		// lv 2 writes bidPri 100002 and lv 5 writes askVol 35, the two values minDataFieldsInOrder
		// checks.
		for (int lv = 2; lv <= 5; lv++) {
			o.writeInt(100000 + lv);	// bidPri
			o.writeLong(20 + lv);		// bidVol
			o.writeInt(110000 + lv);	// askPri
			o.writeLong(30 + lv);		// askVol
		}
		o.writeInt(150);		// volRate
		o.writeInt(-35);		// velo
		o.writeLong(500);		// curVol
		o.writeLong(BIG + 2);	// inside
		o.writeLong(BIG + 3);	// outside
		o.writeShort(2);
		o.writeInt(102500);		// point 0
		o.writeInt(102400);
		o.writeLong(900);
		o.writeInt(103000);		// point 1
		o.writeInt(102600);
		o.writeLong(BIG + 4);
		return bo.toByteArray();
	}

	@Test
	public void headGivesRequestTypeAndPayloadStartAt12() throws IOException {
		UnPackHead h = head(frame(inner(88, new byte[] { 42 })));
		assertEquals(88, h.getRequestType());
		assertEquals(12, h.getStartPos());
		// The single payload byte, 42, sits at that offset in getData().
		assertEquals(42, h.getData()[h.getStartPos()]);
	}

	@Test
	public void gzipBodyRestartsOffsetsAtZero() throws IOException {
		byte[] payload = minPayload();
		UnPackHead h = head(frame(gzip(inner(88, payload))));
		assertEquals(88, h.getRequestType());
		// After decompression getData() holds only the inner body, so the payload starts after the
		// 7 header bytes, not at 12.
		assertEquals(7, h.getStartPos());
		MinData m = new MinData();
		m.unpack(h.getData(), h.getStartPos());
		assertEquals("600000", m.m_CodeInfo.m_sCode);
		assertEquals(2, m.m_nLen);
		assertEquals(BIG + 4, m.m_points[1].m_nVol);
	}

	@Test
	public void codeInfoIs33BytesNulTrimmed() throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		// The 5-byte code leaves one NUL of padding, which must be trimmed for the code to equal
		// "00700".
		codeInfo(o, "00700", 6, 0, 3, "腾讯控股");
		// A point count of 0 must give an empty m_KPoints array, not null.
		o.writeShort(0);
		UnPackHead h = head(frame(inner(33, bo.toByteArray())));
		KData k = new KData();
		k.unpack(h.getData(), h.getStartPos());
		assertEquals("00700", k.m_CodeInfo.m_sCode);
		assertEquals(6, k.m_CodeInfo.m_bMarket);
		assertEquals(0, k.m_CodeInfo.m_bType);
		assertEquals(3, k.m_CodeInfo.m_bDecimal);
		assertEquals("腾讯控股", k.m_CodeInfo.m_sName);
		assertEquals(0, k.m_nLen);
		assertEquals(0, k.m_KPoints.length);
	}

	@Test
	public void minDataFieldsInOrder() throws IOException {
		UnPackHead h = head(frame(inner(88, minPayload())));
		MinData m = new MinData();
		m.unpack(h.getData(), h.getStartPos());
		assertEquals("浦发银行", m.m_CodeInfo.m_sName);
		assertEquals(2, m.m_CodeInfo.m_bDecimal);
		assertEquals(101000, m.m_nPreCls);
		assertEquals(102000, m.m_nOpen);
		assertEquals(BIG, m.m_nTotalSum);
		assertEquals(105000, m.m_nHigh);
		assertEquals(99000, m.m_nLow);
		assertEquals(103000, m.m_nCur);
		assertEquals(102900, m.m_nBid);
		assertEquals(103100, m.m_nAsk);
		assertEquals(BIG + 1, m.m_nTotalVol);
		assertEquals(7, m.m_nExecutePrice);
		assertEquals(250, m.m_nSwap);
		assertEquals(11, m.m_nbidVol1);
		assertEquals(12, m.m_naskVol1);
		assertEquals(100002, m.m_nbidPri2);
		assertEquals(35, m.m_naskVol5);
		assertEquals(150, m.m_nvolRate);
		assertEquals(-35, m.m_nvelo);
		assertEquals(500, m.m_nCur_vol);
		assertEquals(BIG + 2, m.m_nInside);
		assertEquals(BIG + 3, m.m_nOutside);
		assertEquals(2, m.m_points.length);
		assertEquals(102500, m.m_points[0].m_nPrice);
		assertEquals(102400, m.m_points[0].m_nAvgPrice);
		assertEquals(900, m.m_points[0].m_nVol);
		assertEquals(103000, m.m_points[1].m_nPrice);
		assertEquals(102600, m.m_points[1].m_nAvgPrice);
		assertEquals(BIG + 4, m.m_points[1].m_nVol);
	}

	@Test
	public void kDataPointsAre80Bytes() throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		codeInfo(o, "000001", 2, 0, 2, "平安银行");
		o.writeShort(2);
		// Each point is five ints (20 bytes), four longs (32), six average ints (24) and the swap
		// int (4): 80 bytes, as KPoints.LEN says.
		for (int i = 0; i < 2; i++) {
			o.writeInt(20100114 + i);	// date
			o.writeInt(1000 * i + 1);	// open
			o.writeInt(1000 * i + 2);	// high
			o.writeInt(1000 * i + 3);	// low
			o.writeInt(1000 * i + 4);	// cur
			o.writeLong(BIG + i);		// sum
			o.writeLong(BIG + 10 + i);	// vol
			o.writeLong(BIG + 20 + i);	// vol5
			o.writeLong(BIG + 30 + i);	// vol10
			for (int a = 0; a < 6; a++)	// avg5..avg240
				o.writeInt(1000 * i + 10 + a);
			o.writeInt(1000 * i + 99);	// swap
		}
		UnPackHead h = head(frame(inner(33, bo.toByteArray())));
		assertEquals(33, h.getRequestType());
		KData k = new KData();
		k.unpack(h.getData(), h.getStartPos());
		assertEquals(80, KPoints.LEN);
		assertEquals(2, k.m_nLen);
		// Point 1 is checked so that a wrong point size would shift every field: date 20100115,
		// open 1001, avg5 1000 + 10 = 1010, and avg240, the sixth average, 1015.
		KPoints p = k.m_KPoints[1];
		assertEquals(20100115, p.m_nDate);
		assertEquals(1001, p.m_nOpen);
		assertEquals(1002, p.m_nHigh);
		assertEquals(1003, p.m_nLow);
		assertEquals(1004, p.m_nCur);
		assertEquals(BIG + 1, p.m_nSum);
		assertEquals(BIG + 11, p.m_nVol);
		assertEquals(BIG + 21, p.m_nVol5);
		assertEquals(BIG + 31, p.m_nVol10);
		assertEquals(1010, p.m_nAvg5);
		assertEquals(1015, p.m_nAvg240);
		assertEquals(1099, p.m_nSwap);
	}

	@Test
	public void f6DataRowsArePriceDataInMinDataOrder() throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		o.writeShort(2);
		for (int i = 0; i < 2; i++) {
			codeInfo(o, i == 0 ? "1A0001" : "399001", 1 + i, 1, 2, i == 0 ? "上证指数" : "深证成指");
			// Row 0 uses base 100000 and row 1 base 200000, so each value also shows which row it
			// came from.
			int base = 100000 * (i + 1);
			o.writeInt(base + 1);		// preCls
			o.writeInt(base + 2);		// open
			o.writeLong(BIG + i);		// sum
			o.writeInt(base + 3);		// high
			o.writeInt(base + 4);		// low
			o.writeInt(base + 5);		// cur
			o.writeInt(base + 6);		// bid
			o.writeInt(base + 7);		// ask
			o.writeLong(BIG + 10 + i);	// vol
			o.writeInt(base + 8);		// executePrice
			o.writeInt(base + 9);		// swap
			o.writeInt(base + 10);		// volRate
			o.writeInt(base + 11);		// velo
			o.writeLong(BIG + 20 + i);	// curVol
			// weibi is written negative, so its sign must survive the read.
			o.writeInt(-(base + 12));	// weibi
		}
		byte[] payload = bo.toByteArray();
		// A row is 33 code bytes plus twelve ints and three longs (72), which makes 105; 2 rows
		// and the 2-byte count make 212.
		assertEquals(2 + 2 * PriceData.LEN, payload.length);
		assertEquals(105, PriceData.LEN);
		UnPackHead h = head(frame(inner(43, payload)));
		assertEquals(43, h.getRequestType());
		F6Data f = new F6Data();
		f.unpack(h.getData(), h.getStartPos());
		assertEquals(2, f.m_nLen);
		assertEquals(2, f.m_Price.length);
		assertEquals("上证指数", f.m_Price[0].m_codeInfo.m_sName);
		PriceData p = f.m_Price[1];
		assertEquals("399001", p.m_codeInfo.m_sCode);
		assertEquals(2, p.m_codeInfo.m_bMarket);
		assertEquals(1, p.m_codeInfo.m_bType);
		assertEquals("深证成指", p.m_codeInfo.m_sName);
		assertEquals(200001, p.m_nPreCls);
		assertEquals(200002, p.m_nOpen);
		assertEquals(BIG + 1, p.m_nSum);
		assertEquals(200003, p.m_nHigh);
		assertEquals(200004, p.m_nLow);
		assertEquals(200005, p.m_nCur);
		assertEquals(200006, p.m_nBid);
		assertEquals(200007, p.m_nAsk);
		assertEquals(BIG + 11, p.m_nVol);
		assertEquals(200008, p.m_nExecutePrice);
		assertEquals(200009, p.m_nSwap);
		assertEquals(200010, p.m_nVolRate);
		assertEquals(200011, p.m_nVelo);
		assertEquals(BIG + 21, p.m_nCurVol);
		assertEquals(-200012, p.m_nWeibi);
		// 12 + 212 = 224 is the whole frame, so nothing follows the last row.
		assertTrue(h.getStartPos() + payload.length == h.getData().length);
	}
}
