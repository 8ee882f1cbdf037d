/*
 * Checks fixed-point price formatting, ratio scaling, big-endian record unpacking and last-node
 * removal in the title and layer lists. Each test builds its input by hand and compares it with
 * literal expected values, so a failure points at the conversion that changed. The inputs for
 * bytes come from ByteBuffer, which writes big-endian by default. The tests share no state; each
 * one creates its own objects.
 */
package tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

import dataStructure.KPoints;
import gui.GuiLayerPanle;
import gui.Rect;
import gui.TitleCtrl;
import talriria.UnPackHead;

public class MathFPTest {

	@Test
	public void pricesRoundHalfUpAndKeepSign() {
		// 123400 x10000 is 12.34; a truncating toString shows 12.33
		assertEquals("12.34", MathTools.longToString(123400L, (byte) 2));
		// 12345 at x10000 is 1.2345; three decimals with the trailing 5 rounded up gives 1.235.
		assertEquals("1.235", MathTools.longToString(12345L, (byte) 3));
		// -5000 is -0.5, so the sign must survive when the value is less than one unit.
		assertEquals("-0.50", MathTools.longToString(-5000L, (byte) 2));
		// 1000 at x10000 is 0.1, which is expected as 10.00% with an explicit plus sign.
		assertEquals("+10.00%", MathTools.getPercentage(1000L, (byte) 2));
		// 97 against a base of 100 is a 3% fall, shown with a minus sign and two decimals.
		assertEquals("-3.00%", MathTools.GetRisePer(97L, 100L));
	}

	@Test
	public void ratiosComeOutAsWholeNumbers() {
		// MathTools' own comment: 110 against 100 gives 1000
		assertEquals(1000L, MathTools.stringToLong(110L, 100L));
		// The expected value is (90 - 100) / 100 = -0.1 in x10000, keeping the sign.
		assertEquals(-1000L, MathTools.stringToLong(90L, 100L));
		// The expected values here and below fit a x c / b: 1 x 3 / 3 = 1.
		assertEquals(1L, MathTools.getScalePos2(1L, 3L, 3L));
	}

	@Test
	public void sumsOf1e10AndMoreDoNotOverflow() {
		// KChart/PricePanel longToString: 1.5e10 in 亿 with one decimal
		assertEquals("150.0", MathFP.toString(MathFP.div(MathFP.toFP(15000000000L),
				MathFP.toFP(100000000)), 1));
		// The input is far above Integer.MAX_VALUE, so the formatting is expected to run in long
		// throughout.
		assertEquals("123456789.00", MathTools.longToString(1234567890000L, (byte) 2));
		// 3e11 / 1e12 x 200 = 60, while the product 3e11 x 200 = 6e13 still fits in a long.
		assertEquals(60L, MathTools.getScalePos2(300000000000L, 1000000000000L, 200L));
		assertEquals(60000000000L, MathFP.toLong(MathFP.mul(MathFP.toFP(20000000000L), MathFP.toFP(3))));
	}

	@Test
	public void bytesAreBigEndian() {
		// Five ints and two longs take 36 bytes, so a smaller KPoints.LEN makes the puts throw
		// BufferOverflowException.
		ByteBuffer bar = ByteBuffer.allocate(KPoints.LEN);
		bar.putInt(20100115).putInt(123400).putInt(-1).putInt(0x01020304).putInt(7);
		bar.putLong(123456789012345L).putLong(-2L);
		KPoints k = new KPoints();
		k.unpack(bar.array(), 0);
		assertEquals(20100115, k.m_nDate);
		assertEquals(-1, k.m_nHigh);
		// 0x01020304 has four distinct bytes, so any byte swap in unpack changes the value.
		assertEquals(0x01020304, k.m_nLow);
		assertEquals(123456789012345L, k.m_nSum);
		assertEquals(-2L, k.m_nVol);

		// reply frame: N, packType, mark, minPackType, seq, version, requestType 88, language
		ByteBuffer reply = ByteBuffer.allocate(12);
		// The int, three bytes, short and three bytes fill exactly the 12 allocated bytes.
		reply.putInt(7).put((byte) 1).put((byte) 1).put((byte) 1).putShort((short) 0x0102)
				.put((byte) 2).put((byte) 88).put((byte) 1);
		UnPackHead h = new UnPackHead();
		h.unpack(reply.array(), 0);
		assertEquals(88, h.getRequestType());
		// The start position is expected just past the 12 header bytes.
		assertEquals(12, h.getStartPos());

		assertArrayEquals(ByteBuffer.allocate(4).putInt(300).array(), BytesTools.intToBytes(300));
		assertArrayEquals(ByteBuffer.allocate(2).putShort((short) -2).array(),
				BytesTools.shortToBytes((short) -2));
	}

	@Test
	public void cleanNodeDropsOnlyTheLastNode() {
		TitleCtrl t = new TitleCtrl(new Rect(0, 0, 240, 30));
		t.cleanTL();
		t.appendTitle("A");
		t.appendTitle("B");
		t.appendTitle("C");
		// After three appends, the expectations show the first title kept as A and later ones
		// stored with a '>' prefix.
		t.cleanNode();
		LinkList l = t.getTitleList();
		assertEquals(2, l.getSize());
		assertEquals(">B", l.getEndNode().base);
		assertEquals(null, l.nextNode(l.getEndNode()));
		assertEquals("A", l.prevNode(l.getEndNode()).base);

		GuiLayerPanle p = new GuiLayerPanle(0, 0, 10, 10);
		GuiLayerPanle a = new GuiLayerPanle(0, 0, 1, 1), b = new GuiLayerPanle(0, 0, 1, 1);
		p.appendLayer(a);
		p.appendLayer(b);
		// The removed layer b is appended again and must follow a, so a removed layer can be added
		// back.
		p.cleanNode();
		p.appendLayer(b);
		assertArrayEquals(new Object[] { a, b }, p.getContents());
		p.cleanNode();
		// Two removals empty the panel; the append that follows checks the panel still works from
		// empty.
		p.cleanNode();
		assertEquals(0, p.getContents().length);
		p.appendLayer(b);
		assertArrayEquals(new Object[] { b }, p.getContents());
	}
}
