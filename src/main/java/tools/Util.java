/*
 * Formats Calendar fields as zero-padded text and counts the minutes between two HHMM times.
 */
package tools;

import java.util.Calendar;

/**
 * Date and time text.
 */
public class Util {

	private static String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/** A one-digit month or day as typed, "3", becomes "03"; other text stays as it is. */
	public static String twoDigits(String s) {
		return s.length() == 1 ? "0" + s : s;
	}

	/** "HH:MM", 24-hour. */
	public static String getTime(Calendar c) {
		return two(c.get(Calendar.HOUR_OF_DAY)) + ":" + two(c.get(Calendar.MINUTE));
	}

	/** "YYYY". */
	public static String getYear(Calendar c) {
		return String.valueOf(c.get(Calendar.YEAR));
	}

	/** "MM", 01-12. */
	public static String getMonth(Calendar c) {
		// Calendar.MONTH counts from 0, so March (2) becomes 03.
		return two(c.get(Calendar.MONTH) + 1);
	}

	/** "DD". */
	public static String getDay(Calendar c) {
		return two(c.get(Calendar.DAY_OF_MONTH));
	}

	/** Minutes from HHMM time a to HHMM time b: 930 -> 1130 gives 120. */
	public static int calcTimeDiffer(int a, int b) {
		// Works within one day only: a later a gives a negative count, so 1130 -> 930 is -120.
		return (b / 100 * 60 + b % 100) - (a / 100 * 60 + a % 100);
	}
}
