/*
 * Stacks a toolbar over a content panel inside one layer panel and passes painting and most input
 * on to that layer. The toolbar takes the top fHeight - 2 pixels, and the content panel starts at
 * the toolbar's bottom edge and fills the remaining height. Pop-up menus are appended as further
 * layers after these two.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiLayerPanle;
import gui.GuiShowPanle;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

public class GeneralQuoteView extends Gui {
	public ToolsBar tBar;
	public GuiShowPanle show;
	public GuiLayerPanle layer;
	/**
	 * With a font height of 12 this is 32, giving a 30-pixel toolbar.
	 */
	int fHeight = AppInfo.fontHeight + 20; 
	public GeneralQuoteView(int x, int y, int w, int h) {
		super(x, y, w, h);
		layer = new GuiLayerPanle(x, y, w, h);
		tBar = new ToolsBar(x, y, w, fHeight - 2);
		tBar.setSelected(true);
		show = new GuiShowPanle(x, tBar.m_rect.m_nBottom, w, h
				- tBar.m_rect.m_nHeight);		
		
		int btnWidth = 160;
		int offY = fHeight  * 6;
		int btnX = x + (w - btnWidth >> 1);
		layer.appendLayer(tBar);
		layer.appendLayer(show);
	}

	public GeneralQuoteView(Rect r){
        super(r);
	}

	public void setView(Gui g) {
	}

	/**
	 * Clears the content panel before adding g, so it holds only the latest view.
	 */
	public void setShow(Gui g) {
		show.cleanSP();
		show.appendSP(g);
	}

	public void setTBL(Gui item) {
		tBar.setLeftTools(item);
	}

	public void setTBR(Gui item) {
		tBar.setRightTools(item);
	}

	public void setGuiPopMenu(Gui g) {
		layer.appendLayer(g);
	}

	public void paint(Graphics g) {
		layer.paint(g);
	}

	public boolean onKeyDown(short keyCode) {
		return layer.onKeyDown(keyCode);
	}

	public boolean onPenDown(short x, short y) {
		return layer.onPenDown(x, y);
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

	public boolean onPenMove(short x, short y) {
		return layer.onPenMove(x, y);
	}
}
