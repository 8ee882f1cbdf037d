/*
 * Plain holder of one list cell's text and colours.
 */
package listctrl;

/**
 * One cell of a list column: text, background (-1 none) and text colour.
 */
public class SubItem {
	public String strText;
	public int bgColor;
	public int strColor;

	public SubItem(String text, int bg, int fg) {
		strText = text;
		bgColor = bg;
		strColor = fg;
	}

	/**
	 * Leaves the background at -1, so the cell gets no background.
	 */
	public SubItem(String text, int color) {
		this(text, -1, color);
	}
}
