/*
 * Menu component that keeps the bounds given to Gui and paints nothing.
 */
package gui;

import javax.microedition.lcdui.Graphics;

public class GuiMenu extends Gui {
	public GuiMenu(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public GuiMenu(Rect r) {
		super(r);
	}

	public void paint(Graphics g) {
	}
}
