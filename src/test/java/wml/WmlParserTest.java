/*
 * Feeds one small document through InfoParser and through WmlParser's raw event loop, under
 * Robolectric. The document combines an XML declaration, a DOCTYPE with an external DTD, the
 * entities &nbsp; and &amp;, an empty <br/>, and an empty element with attributes. Both tests
 * expect the same resolved title text.
 */
package wml;

import static org.junit.Assert.assertEquals;

import infonet.InfoParser;
import infonet.XmlInfoItem;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * WmlParser on Android's pull parser: xml declaration, DOCTYPE, an HTML entity and <br/>.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WmlParserTest {
	/**
	 * &nbsp; is not one of XML's predefined entities, so resolving it depends on the parser's own
	 * entity handling.
	 */
	static final String DOC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\n"
			+ "<list><info><id>7</id><title>A&nbsp;B &amp; C</title><br/>"
			+ "<code>600000</code></info><Market id=\"1\" firstopen=\"930\"/></list>";

	@Test
	public void infoParserReadsItems() throws Exception {
		InfoParser ip = new InfoParser(DOC.getBytes("UTF-8"));
		ip.start();
		Vector v = ip.getInfo();
		assertEquals(1, v.size());
		XmlInfoItem item = (XmlInfoItem) v.elementAt(0);
		assertEquals("7", item.id);
		// Both &nbsp; and &amp; are expected to come out resolved in the title.
		assertEquals("A B & C", item.title);
		assertEquals("600000", item.code);
	}

	@Test
	public void events() throws Exception {
		byte[] data = DOC.getBytes("UTF-8");
		WmlParser p = new WmlParser(data.length);
		p.setInput(new ByteArrayInputStream(data), "UTF-8");
		// Before the first next(), the parser reports START_DOCUMENT.
		assertEquals(WmlParser.START_DOCUMENT, p.getEventType());
		StringBuffer sb = new StringBuffer();
		int e;
		// The loop rebuilds only tags and trimmed text. The declaration and DOCTYPE add nothing to
		// the expected string, and whitespace-only text trims to empty.
		while ((e = p.next()) != WmlParser.END_DOCUMENT) {
			if (e == WmlParser.START_TAG) {
				sb.append('<').append(p.getName());
				for (int i = 0; i < p.getAttributeCount(); i++) {
					// Attribute values are appended unquoted, which the expected string relies on.
					sb.append(' ').append(p.getAttributeName(i)).append('=').append(p.getAttributeValue(i));
				}
				sb.append('>');
			} else if (e == WmlParser.END_TAG) {
				sb.append("</").append(p.getName()).append('>');
			} else if (e == WmlParser.TEXT) {
				sb.append(p.getText().trim());
			}
		}
		p.clean();
		// <br/> is expected as a start tag followed at once by an end tag, the same way as the
		// empty Market element.
		assertEquals("<list><info><id>7</id><title>A B & C</title><br></br><code>600000</code></info>"
				+ "<Market id=1 firstopen=930></Market></list>", sb.toString());
		// After END_DOCUMENT and clean(), next() is still expected to return END_DOCUMENT.
		assertEquals(WmlParser.END_DOCUMENT, p.next());
	}
}
