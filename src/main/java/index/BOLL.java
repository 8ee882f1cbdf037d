package index;

import gui.Rect;

import javax.microedition.lcdui.Graphics;

import chart.KChart;

public class BOLL {

	public BOLL(Rect r) {
	}

	public void setRect(Rect r) {
	}

	public void setData(KChart kChart) {
	}

	public void paint(Graphics g) {
	}
}
