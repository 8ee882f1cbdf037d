/*
 * Wraps an XmlPullParser so that WML pages read as a simple event stream. setInput builds a
 * buffered reader and the parser. next() maps the pull parser's events onto this class's five
 * constants, and the getters pass straight through to the current event. Any failure, whether in
 * setup or while parsing, becomes END_DOCUMENT, which then stays until setInput is called again.
 * clean closes the input and forces the same state.
 */
package wml;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Pull parser for WML/XML replies, on top of Android's XmlPullParser in relaxed mode
 * (tolerates the xml declaration, DOCTYPE, HTML entities and unbalanced tags).
 * Comments, processing instructions and DOCTYPE are skipped; whitespace comes as TEXT.
 * A parse error ends the document.
 */
public class WmlParser {
	/**
	 * These event numbers are this class's own and do not follow XmlPullParser's; callers compare
	 * against these.
	 */
	public static final int START_DOCUMENT = 0;
	public static final int END_DOCUMENT = 1;
	public static final int START_TAG = 2;
	public static final int END_TAG = 3;
	public static final int TEXT = 4;

	// HTML entities beyond XML's five that WAP pages use
	private static final String[][] ENTITIES = {
		{"nbsp", " "}, {"copy", "\u00a9"}, {"reg", "\u00ae"}, {"trade", "\u2122"},
		{"middot", "\u00b7"}, {"bull", "\u2022"}, {"hellip", "\u2026"},
		{"mdash", "\u2014"}, {"ndash", "\u2013"}, {"lsquo", "\u2018"}, {"rsquo", "\u2019"},
		{"ldquo", "\u201c"}, {"rdquo", "\u201d"}, {"laquo", "\u00ab"}, {"raquo", "\u00bb"},
		{"yen", "\u00a5"}, {"times", "\u00d7"}, {"divide", "\u00f7"}, {"deg", "\u00b0"},
		{"shy", ""}};

	private int bufSize;
	private XmlPullParser parser;
	private Reader reader;
	private int eventType = START_DOCUMENT;

	public WmlParser(int bufSize) {
		// BufferedReader rejects a size below 1, so zero or a negative size becomes 1.
		this.bufSize = bufSize > 0 ? bufSize : 1;
	}

	public void setInput(InputStream is, String enc) {
		eventType = START_DOCUMENT;
		try {
			reader = new BufferedReader(new InputStreamReader(is, enc), bufSize);
			// the pull parser rejects a BOM or blank lines before <?xml ?>
			int c;
			do {
				// mark(1) before each read lets reset step back to the first character that is
				// neither a BOM nor whitespace. A stream holding only blanks stops at -1.
				reader.mark(1);
				c = reader.read();
			} while (c == '\uFEFF' || (c != -1 && c <= ' '));
			reader.reset();
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
			parser.setInput(reader);
			// The entities are defined after setInput. Each name maps to its replacement text, and
			// "shy" maps to nothing.
			for (int i = 0; i < ENTITIES.length; i++) {
				parser.defineEntityReplacementText(ENTITIES[i][0], ENTITIES[i][1]);
			}
		} catch (Exception e) {
			System.out.println("WmlParser: " + e);
			eventType = END_DOCUMENT;
		}
	}

	public int getEventType() {
		return eventType;
	}

	public int next() {
		if (eventType == END_DOCUMENT || parser == null) {
			// Once the stream has ended, or if setup failed, every call returns END_DOCUMENT
			// without touching the parser.
			return eventType = END_DOCUMENT;
		}
		try {
			switch (parser.next()) {
			case XmlPullParser.START_TAG:
				eventType = START_TAG;
				break;
			case XmlPullParser.END_TAG:
				eventType = END_TAG;
				break;
			case XmlPullParser.TEXT:
				eventType = TEXT;
				break;
			// parser.next() already skips comments, processing instructions and DOCTYPE, so in
			// practice this branch is the parser's own END_DOCUMENT.
			default:
				eventType = END_DOCUMENT;
			}
		} catch (Exception e) {
			System.out.println("WmlParser: " + e);
			eventType = END_DOCUMENT;
		}
		return eventType;
	}

	public String getName() {
		// Gives the name of the current START_TAG or END_TAG, as the pull parser reports it.
		return parser.getName();
	}

	public String getText() {
		return parser.getText();
	}

	public int getAttributeCount() {
		return parser.getAttributeCount();
	}

	public String getAttributeName(int index) {
		return parser.getAttributeName(index);
	}

	public String getAttributeValue(int index) {
		return parser.getAttributeValue(index);
	}

	/**
	 * Releases the input; the parser then reports END_DOCUMENT.
	 */
	public void clean() {
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (Exception e) {
		}
		reader = null;
		parser = null;
		eventType = END_DOCUMENT;
	}
}
