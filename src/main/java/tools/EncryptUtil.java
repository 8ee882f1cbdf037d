/*
 * Encrypts and decrypts byte arrays with RC4Crypt, using a key that comes from a native library
 * and is cached after the first call.
 */
package tools;

/**
 * JNI 加密算法
 * 
 *
 */
public class EncryptUtil {
	
	private static String encyptKey;
	
	static {
		// This runs once at class initialisation. If the library cannot be loaded, an
		// UnsatisfiedLinkError makes the whole class unusable.
		System.loadLibrary("encypt-jni");
	}

	/**
	 * rc4加密
	 * 
	 * @param src 待加密的源数据
	 * @return 加密后的数据
	 */
	public static byte[] rc4Encrypt(byte[] src) {
		String key = getEncyptKeyImp();
		// Encryption uses the three-argument constructor and reads result. Decryption below uses
		// the two-argument constructor and reads bytePlaintext.
		byte[] result = new RC4Crypt(src, key, true).result;
		return result;
	}
	
	/**
	 * rc4解密 
	 * 
	 * @param srcBytes 待解密的源数据
	 * @return 解密后的数据
	 */
	public static byte[] rc4Decrypt(byte[] srcBytes) {
		String key = getEncyptKeyImp();
		byte[] result = new RC4Crypt(srcBytes, key).bytePlaintext;
		return result;
	}
	
	/**
	 * 获取加密密钥
	 * 
	 * @return 加密密钥
	 */
	private static String getEncyptKeyImp() {
		// The key is fetched from native code only on first use and reused afterwards. The check
		// is not synchronized.
		if (encyptKey == null) {
			encyptKey = getEncyptKey();
		}
		return encyptKey;
	};
	public native static String getEncyptKey();
}
