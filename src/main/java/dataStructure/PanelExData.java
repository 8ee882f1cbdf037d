/*
 * Value object for one PanelEx line; PanelEx appends the unit to the text when the unit is not
 * null.
 */
package dataStructure;

/**
 * One line of the K-line info panel: title, value text in its colour, optional unit.
 */
public class PanelExData {
	public String m_sTitle;
	public String m_sText;
	public int m_nColor;
	public String m_sUnit;	// null: no unit

	public PanelExData(String title, String text, int color) {
		// The unit defaults to null, so PanelEx shows the text alone.
		this(title, text, color, null);
	}

	public PanelExData(String title, String text, int color, String unit) {
		m_sTitle = title;
		m_sText = text;
		m_nColor = color;
		m_sUnit = unit;
	}
}
