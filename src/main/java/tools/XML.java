/*
 * Finds one element's text by plain string search rather than a parser, so the first match wins
 * and entities stay as written.
 */
package tools;

/**
 * Reads leaf elements of a flat XML reply.
 */
public class XML {

	/** Text between the first <tag> and the next </tag>; "" for <tag/>; null when absent. */
	public static String getLeaf(String xml, String tag) {
		String open = "<" + tag + ">";
		int s = xml.indexOf(open);
		if (s < 0)
			return xml.indexOf("<" + tag + "/>") >= 0 ? "" : null;
		s += open.length();
		int e = xml.indexOf("</" + tag + ">", s);
		return e < 0 ? null : xml.substring(s, e);
	}
}
