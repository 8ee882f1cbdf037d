/*
 * Builds and reads the protocol's byte arrays. It has append helpers, fixed-width big-endian
 * number conversions, a sub-array search and a hex decoder. Every append returns a new array
 * except appendBytes with a null first part.
 */
package tools;

/**
 * Byte array helpers. Every int/short/long conversion is big-endian (network order), as in the
 * stand-in server.
 */
public class BytesTools {

	/** b followed by one byte; b may be null. */
	public static byte[] appendByte(byte[] b, byte add) {
		int len = b == null ? 0 : b.length;
		byte[] r = new byte[len + 1];
		if (len > 0)
			System.arraycopy(b, 0, r, 0, len);
		r[len] = add;
		return r;
	}

	/** One byte followed by b. */
	public static byte[] appendByte(byte add, byte[] b) {
		int len = b == null ? 0 : b.length;
		byte[] r = new byte[len + 1];
		r[0] = add;
		if (len > 0)
			System.arraycopy(b, 0, r, 1, len);
		return r;
	}

	/** a followed by b; a may be null. */
	public static byte[] appendBytes(byte[] a, byte[] b) {
		// With a null first part, b itself is returned rather than a copy, so later writes to
		// either array show in both.
		if (a == null)
			return b;
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	public static byte[] subBytes(byte[] src, int start, int len) {
		byte[] r = new byte[len];
		System.arraycopy(src, start, r, 0, len);
		return r;
	}

	public static int bytesToInt(byte[] b) {
		return bytesToInt(b, 0);
	}

	public static int bytesToInt(byte[] b, int off) {
		// Masking with 0xff stops sign extension: bytes 00 00 01 02 give 258, and ff ff ff fe give
		// -2.
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8)
				| (b[off + 3] & 0xff);
	}

	public static short bytesToShort(byte[] b) {
		return bytesToShort(b, 0);
	}

	public static short bytesToShort(byte[] b, int off) {
		return (short) (((b[off] & 0xff) << 8) | (b[off + 1] & 0xff));
	}

	public static long bytesToLong(byte[] b, int off) {
		// The low half is masked to unsigned; otherwise a negative low int would set all 32 upper
		// bits.
		return ((long) bytesToInt(b, off) << 32) | (bytesToInt(b, off + 4) & 0xffffffffL);
	}

	public static byte[] intToBytes(int n) {
		return new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n };
	}

	public static byte[] shortToBytes(short n) {
		return new byte[] { (byte) (n >> 8), (byte) n };
	}

	/** Index of the first occurrence of sub in src, -1 when absent. */
	public static int findSubBytesPos(byte[] src, byte[] sub) {
		// An empty sub matches at 0; a sub longer than src is never tried, so the result is -1.
		for (int i = 0; i + sub.length <= src.length; i++) {
			int j = 0;
			while (j < sub.length && src[i + j] == sub[j])
				j++;
			if (j == sub.length)
				return i;
		}
		return -1;
	}

	/** Hex text (two ASCII digits per byte, either case) into out: 32 digits fill 16 bytes. */
	public static void HexToChar(byte[] hex, byte[] out) {
		// Stops at whichever array runs out first, so an odd final digit is ignored: "4a1" fills
		// one byte, 0x4a.
		for (int i = 0; i < out.length && 2 * i + 1 < hex.length; i++)
			out[i] = (byte) ((Character.digit((char) hex[2 * i], 16) << 4)
					| Character.digit((char) hex[2 * i + 1], 16));
	}
}
