/*
 * Loads the bundled resource /res_low/profile.txt as UTF-8 and turns its tag-delimited text into
 * Base records held in fileList, in file order. The constructor does all the work. A missing
 * resource or a read error is printed and leaves the list empty or partly filled.
 */
package tools;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 
 * 读取配置文件类
 * 
 */
public class FileTools {

	public LinkList fileList;

	public FileTools() {
		InputStream in = getClass().getResourceAsStream("/res_low/profile.txt");
		fileList = new LinkList();
		try {
			// When the resource is absent, getResourceAsStream returns null, the reader
			// constructor throws, and the exception is caught here.
			reader(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		print();
	}
	/**
	 * 解析配置内容
	 * @param reader            读取
	 */
	private void reader(Reader reader) {
		if (reader != null) {
			try {
				boolean first = true;
				// SorE alternates between expecting an opening tag (true) and a closing tag
				// (false). Each pair of '>' characters completes one Base.
				boolean SorE = true;
				Base base = new Base();
				StringBuffer temp = new StringBuffer();
				while (true) {
					int c = reader.read();
					if (c == -1)
						break;
					// '/', CR and LF are always dropped, even inside content. So for
					// "<name>a/b</name>" the content becomes "ab", and sTag and eTag are both
					// "name".
					if (c == '<' || c == '>' || c == '\r' || c == '\n'
							|| c == '/') {
						if (c == '<') {
							// The first '<' only starts collecting. Every later '<' ends a content
							// run, which means text between a closing tag and the next opening tag
							// is also written into content (usually just empty after dropped
							// newlines).
							if (first) {
								temp = new StringBuffer();
								first = false;
							} else {
								base.content = new String(temp);
								temp = new StringBuffer();
							}
						} else if (c == '>') {
							if (SorE) {
								base.sTag = new String(temp);
								SorE = false;
							} else {
								base.eTag = new String(temp);
								// A record is stored only once its closing '>' is seen, so a
								// truncated final element is lost.
								fileList.addNode(base);
								base = new Base();
								SorE = true;
							}
							temp = new StringBuffer();
						}
					} else {
						temp.append((char) c);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void print() {
		// This walks the list from the top to the end without printing or changing anything.
		LinkList temp = fileList.getTopNode();
		while (temp != null) {
			temp = temp.nextNode(temp);
		}
	}
	
}
