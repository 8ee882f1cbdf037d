/*
 * Runs RC4 over a byte array. The key bytes shuffle a 256-entry table, and the table then yields
 * one keystream byte per input byte, XORed into a new array of the same length. Both constructors
 * fill result; only the decrypting one also sets bytePlaintext, to that same array.
 */
package tools;

/**
 * RC4 stream cipher; the key is the UTF-8 bytes of a string. Encrypting and decrypting are the
 * same operation.
 */
public class RC4Crypt {

	/** Output of the encrypting constructor (and of the other one too). */
	public byte[] result;
	/** Output of the decrypting constructor. */
	public byte[] bytePlaintext;

	public RC4Crypt(byte[] src, String key, boolean encrypt) {
		result = crypt(src, getBytes(key));
		if (!encrypt)
			bytePlaintext = result;
	}

	public RC4Crypt(byte[] src, String key) {
		this(src, key, false);
	}

	private static byte[] getBytes(String key) {
		try {
			return key.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return key.getBytes();
		}
	}

	private static byte[] crypt(byte[] src, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			// The key repeats to cover all 256 positions, so it must hold at least one byte.
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[src.length];
		for (int n = 0, i = 0, j = 0; n < src.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (src[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
