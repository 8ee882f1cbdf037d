/*
 * Turns a UTF-8 byte array into a jagged string table: it splits the text into rows on newline,
 * drops a trailing carriage return from each row, then splits each row into cells on tab.
 */
package dataStructure;

import java.util.Vector;

/**
 * Text table of the TableInfo service, UTF-8. Every row ends with '\n' ('\r' is dropped), cells
 * are separated by '\t'. Row 0 is the header up to its first empty cell; every cell of the first
 * columns is 6 hex colour chars (RRGGBB) and its text; a row may carry one more cell after them,
 * the URL of a child list. The text after the last '\n' becomes the last row (empty when the
 * table ends with '\n'), which the list never shows.
 */
public class ExpListData {
	public String[][] eData;

	public void unpack(byte[] bSrc) {
		String s;
		try {
			s = new String(bSrc, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// Falls back to the platform default charset when UTF-8 is not supported.
			s = new String(bSrc);
		}
		Vector rows = split(s, '\n');
		eData = new String[rows.size()][];
		for (int i = 0; i < eData.length; i++) {
			String row = (String) rows.elementAt(i);
			if (row.endsWith("\r"))
				row = row.substring(0, row.length() - 1);
			Vector cells = split(row, '\t');
			eData[i] = new String[cells.size()];
			cells.copyInto(eData[i]);
		}
	}

	/**
	 * Every piece between separators, empty ones included: "a\t\tb" gives a, "", b.
	 */
	private static Vector split(String s, char sep) {
		Vector v = new Vector();
		int from = 0;
		int to;
		while ((to = s.indexOf(sep, from)) >= 0) {
			v.addElement(s.substring(from, to));
			from = to + 1;
		}
		// The piece after the last separator is always added, so "a\nb\n" gives a, b, "" and an
		// empty input gives one empty piece.
		v.addElement(s.substring(from));
		return v;
	}
}
