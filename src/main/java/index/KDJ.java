package index;

import gui.Rect;

import javax.microedition.lcdui.Graphics;

import chart.KChart;

public class KDJ {

	public KDJ(Rect r) {
	}

	public void setRect(Rect r) {
	}

	public void setData(KChart kChart) {
	}

	public void paint(Graphics g) {
	}
}
