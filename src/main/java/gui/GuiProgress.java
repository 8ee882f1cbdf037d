/*
 * Draws a progress outline when the ticker flag is set, plus a 30-pixel-wide box offset by
 * AppInfo.progressW when the progress flag is also set.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

public class GuiProgress extends Gui {
	public GuiProgress(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public GuiProgress(Rect r) {
		super(r);
	}

	public void paint(Graphics g) {
		if (AppInfo.ifShowTicker) {
			DrawTools.DrawRect(g, m_rect, 0xbbe2ff);
			if (AppInfo.ifShowPGS) {
				DrawTools.DrawRect(g, new Rect(
						m_rect.m_nLeft + AppInfo.progressW, m_rect.m_nTop, 30,
						m_rect.m_nHeight), 0xffff0000);
			}
		}
	}
}
