/*
 * Decodes the fixed 33-byte security header shared by quote, tick and board rows; both strings are
 * cut at their first zero byte.
 */
package dataStructure;

/**
 * 33 bytes: code 6 ASCII NUL-padded, market, type, decimal, name 24 UTF-8 NUL-padded.
 */
public class CodeInfo extends PackBase {
	public static final int LEN = 33;

	public String m_sCode = "";	// 代码, 港股不足6位
	public byte m_bMarket;		// 1 沪, 2 深, 6 港
	public byte m_bType;		// 1 指数, 9 商品期货
	public byte m_bDecimal;		// 小数位数
	public String m_sName = "";	// 名称

	@Override
	public void unpack(byte[] bSrc, int start) {
		m_sCode = getString(bSrc, start, 6);
		m_bMarket = bSrc[start + 6];
		m_bType = bSrc[start + 7];
		m_bDecimal = bSrc[start + 8];
		m_sName = getString(bSrc, start + 9, 24);
	}

	/**
	 * UTF-8 text of the len bytes at off, cut at the first NUL.
	 */
	static String getString(byte[] b, int off, int len) {
		int n = 0;
		// Stops at the first 0 or at len, so a field with no NUL uses all its bytes and a field
		// starting with NUL gives length 0.
		while (n < len && b[off + n] != 0)
			n++;
		try {
			return new String(b, off, n, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// Falls back to the platform default charset when UTF-8 is not supported.
			return new String(b, off, n);
		}
	}
}
