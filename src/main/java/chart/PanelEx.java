/*
 * Draws a boxed list of title/value lines on a black background, one line per entry given to
 * setData. paint does nothing until data is set, and it drops any line that would pass the panel's
 * bottom.
 */
package chart;

import app.AppInfo;

import dataStructure.PanelExData;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * Info panel of the K-line chart: one line per PanelExData, title on the left, value and unit
 * right-aligned in the value's colour.
 */
public class PanelEx extends Gui {
	PanelExData[] m_Data;

	public PanelEx(Rect r) {
		super(r);
	}

	public void setData(PanelExData[] data) {
		m_Data = data;
	}

	public void paint(Graphics g) {
		if (m_Data == null)
			return;
		int lineH = AppInfo.fontHeight + 4;
		// The box fits the lines but never exceeds the panel: with fontHeight 12, lineH is 16, and
		// three entries give 3*16+2 = 50.
		int h = Math.min(m_Data.length * lineH + 2, m_rect.m_nHeight);
		Rect r = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, h);
		DrawTools.FillRect(g, r, 0xff000000);
		DrawTools.DrawRect(g, r, 0x999999);
		int y = m_rect.m_nTop + 2;
		for (int i = 0; i < m_Data.length && y + lineH <= m_rect.m_nBottom; i++) {
			PanelExData d = m_Data[i];
			String value = d.m_sUnit == null ? d.m_sText : d.m_sText + d.m_sUnit;
			DrawTools.DrawString(g, d.m_sTitle, m_rect.m_nLeft + 2, y, 0xfffffe);
			// Right-aligned, starting at the right edge minus 2 minus the text's pixel width.
			DrawTools.DrawString(g, value, m_rect.m_nRight - 2 - FontTools.getFontWidth(value), y,
					d.m_nColor);
			y += lineH;
		}
	}
}
