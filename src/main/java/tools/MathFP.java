/*
 * Fixed-point arithmetic on plain longs with 16 fraction bits, so 1.5 is 98304. mul and div keep
 * every intermediate value within 64 bits. toString renders a value with a set number of decimals,
 * and its second overload picks that number from a stock code.
 */
package tools;

/**
 * Fixed-point arithmetic on long with a binary point of P bits (value = fp / 2^P). mul and div
 * keep the full product/quotient internally, so values of 1e12 and more (turnover sums) neither
 * overflow nor lose the fraction.
 */
public class MathFP {

	public static final int P = 16;
	private static final long ONE = 1L << P;
	private static final long HALF = ONE >> 1;
	private static final long MASK = ONE - 1;

	public static long toFP(long l) {
		return l << P;
	}

	/** Nearest integer, halves away from zero. */
	public static long toLong(long fp) {
		// Rounds the magnitude, so -1.5 gives -((98304 + 32768) >> 16) = -2.
		return fp < 0 ? -((-fp + HALF) >> P) : (fp + HALF) >> P;
	}

	public static long add(long a, long b) {
		return a + b;
	}

	public static long sub(long a, long b) {
		return a - b;
	}

	/** (a * b) >> P, rounded, without forming the 128-bit product. */
	public static long mul(long a, long b) {
		boolean neg = (a < 0) != (b < 0);
		long ua = Math.abs(a), ub = Math.abs(b);
		// Splits each operand into its integer part and its 16-bit fraction; only al * bl has bits
		// below the point. Example 1.5 * 1.5: 65536 + 32768 + 32768 + 16384 = 147456, which is
		// 2.25.
		long ah = ua >>> P, al = ua & MASK;
		long bh = ub >>> P, bl = ub & MASK;
		long r = ((ah * bh) << P) + ah * bl + al * bh + ((al * bl + HALF) >>> P);
		return neg ? -r : r;
	}

	/** (a << P) / b, rounded, by long division so a << P may exceed 64 bits. */
	public static long div(long a, long b) {
		boolean neg = (a < 0) != (b < 0);
		long ua = Math.abs(a), ub = Math.abs(b);
		// Takes the integer quotient first, then one fraction bit per pass: div(toFP(3), toFP(2))
		// starts with q = 1, r = 65536 and ends at 98304, which is 1.5. A b of zero throws
		// ArithmeticException here.
		long q = ua / ub, r = ua % ub;
		for (int i = 0; i < P; i++) {
			q <<= 1;
			r <<= 1;
			if (r >= ub) {
				r -= ub;
				q |= 1;
			}
		}
		// Rounds up when 2r >= ub, without forming 2r.
		if (r >= ub - r)
			q++;
		return neg ? -q : q;
	}

	/** fp with the given number of decimals, rounded half up: "12.34", "-0.50", "3". */
	public static String toString(long fp, int decimals) {
		// one unit more: div may leave an exact half (1.2345 at 3 decimals) one unit below it
		long u = Math.abs(fp) + 1;
		long ip = u >> P;
		long pow = 1;
		for (int i = 0; i < decimals; i++)
			pow *= 10;
		// A fraction of 65501 at two decimals rounds to 100, which the carry below turns into one
		// more integer unit and f = 0.
		long f = ((u & MASK) * pow + HALF) >> P;
		if (f >= pow) {
			ip++;
			f -= pow;
		}
		StringBuffer sb = new StringBuffer();
		// Only a nonzero result gets a sign, so a tiny negative value never prints as -0.00.
		if (fp < 0 && (ip != 0 || f != 0))
			sb.append('-');
		sb.append(ip);
		if (decimals > 0) {
			sb.append('.');
			String s = String.valueOf(f);
			for (int i = s.length(); i < decimals; i++)
				sb.append('0');
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * fp as a price of the stock with this code: three decimals for Hong Kong codes (fewer than
	 * six digits), B shares (2xxxxx, 9xxxxx) and funds (15, 16, 18, 50, 51), else two.
	 */
	public static String toString(long fp, String code) {
		// Short codes are decided before substring runs. Example: 600000 gets two decimals, 510050
		// three.
		boolean three = code.length() < 6 || code.charAt(0) == '2' || code.charAt(0) == '9'
				|| "15 16 18 50 51".indexOf(code.substring(0, 2)) >= 0;
		return toString(fp, three ? 3 : 2);
	}
}
