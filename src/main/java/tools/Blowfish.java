/*
 * Wraps the platform's JCE Blowfish cipher. init stores the key, and every encrypt or decrypt
 * builds a new Cipher from it, so no cipher state carries from one call to the next.
 */
package tools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish of the trade protocol: ECB, no padding; encrypt pads the data with zero bytes to a
 * multiple of 8, decryptBytes returns the padded plaintext (the reader cuts it by its length
 * field). The stand-in trade server uses the same.
 */
public class Blowfish {

	private SecretKeySpec key;

	/**
	 * Sets the key. The flag (BouncyCastle's forEncryption) is not needed: encrypt and
	 * decryptBytes each choose their direction.
	 */
	public void init(boolean forEncryption, byte[] k) {
		key = new SecretKeySpec(k, "Blowfish");
	}

	public byte[] encrypt(byte[] data) {
		// Rounds the length up to the next multiple of 8: 13 bytes become 16, 16 stay 16, and an
		// empty array stays empty.
		byte[] padded = new byte[(data.length + 7) / 8 * 8];
		System.arraycopy(data, 0, padded, 0, data.length);
		return run(Cipher.ENCRYPT_MODE, padded);
	}

	/** data must be a multiple of 8 bytes, else an IllegalStateException. */
	public byte[] decryptBytes(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}

	private byte[] run(int mode, byte[] data) {
		try {
			Cipher c = Cipher.getInstance("Blowfish/ECB/NoPadding");
			c.init(mode, key);
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException("Blowfish: " + e);
		}
	}
}
