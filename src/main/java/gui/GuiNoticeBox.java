/*
 * Shows a list of messages one page at a time under a title bar that holds a page counter and a
 * close cross. A text box shows the current message, and a toolbar holds previous and next items.
 * Both the items and keys 3 and 4 call the shared PageEvent callback, which moves pageIndex,
 * refills the toolbar's two slots and loads that message into the text box. An empty item fills a
 * slot when paging in that direction is not possible.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

public class GuiNoticeBox extends Gui {
	private ToolsBar toolsBar;
	private GuiTextBox tBox;
	private GuiLayerPanle gLayer;

	private String title;
	/**
	 * Height used for the title bar, the cancel square and the toolbar.
	 */
	private int fHeight = AppInfo.fontHeight + 10;
	private Vector message = new Vector();
	private int pageIndex = 0;
	int rpMove = AppInfo.fontHeight / 2;
	private PageEvent pEvent = new PageEvent();
	private boolean paintPre = false;
	private boolean paintNext = false;
	private Rect cancel;
	private GuiItem leftCommand;
	private GuiItem rightCommand;
	private GuiItem emptyCommand;

	public GuiNoticeBox(int nLeft, int nTop, int nWidth, int nHeight) {
		super(nLeft, nTop, nWidth, nHeight);
		int ty = nTop + fHeight;
		// A square cancel area at the top-right corner of the title bar, fHeight on a side.
		cancel = new Rect(m_rect.m_nRight - fHeight, m_rect.m_nTop,
				fHeight, fHeight);

		gLayer = new GuiLayerPanle(nLeft, ty, nWidth, nHeight);
		// The text box leaves fHeight at the bottom of the layer for the toolbar, which is placed
		// at the text box's bottom edge.
		tBox = new GuiTextBox(gLayer.m_rect.m_nLeft, gLayer.m_rect.m_nTop,
				gLayer.m_rect.m_nWidth, gLayer.m_rect.m_nHeight - fHeight);
		tBox.setBgColor(0xdff0fd);
		toolsBar = new ToolsBar(tBox.m_rect.m_nLeft, tBox.m_rect.m_nBottom,
				tBox.m_rect.m_nWidth, fHeight - 2);
		leftCommand = new GuiItem(0, 0, 0, 0);
		// The Integer argument picks the direction in PageEvent: 0 goes back and 1 goes forward.
		leftCommand.setListener(pEvent, new Integer(0));
		leftCommand.setItem("<<上一条");
		leftCommand.setColors(0x0a5eb6, 0x0a5eb6, 0xcccccc, 0xcccccc, 0x006dd3);
		leftCommand.setIfRect(true);
		rightCommand = new GuiItem(0, 0, 0, 0);
		rightCommand.setListener(pEvent, new Integer(1));
		rightCommand.setItem("下一条>>");
		rightCommand.setColors(0x0a5eb6, 0x0a5eb6, 0xcccccc, 0xcccccc, 0x006dd3);
		rightCommand.setIfRect(true);
		emptyCommand = new GuiItem(0, 0, 0, 0);
		emptyCommand.setListener(null, null);
		emptyCommand.setItem("");
		emptyCommand.setColors(0x0a5eb6, 0x0a5eb6, 0xcccccc, 0xcccccc, 0x006dd3);

		gLayer.appendLayer(tBox);
		
		gLayer.appendLayer(toolsBar);

	}

	public GuiNoticeBox(Rect r) {
		super(r);
		int ty = r.m_nTop + fHeight;
		cancel = new Rect(m_rect.m_nRight - fHeight, m_rect.m_nTop,
				fHeight, fHeight + 2);
		gLayer = new GuiLayerPanle(r.m_nLeft, ty, r.m_nWidth, r.m_nHeight
				- fHeight);
		tBox = new GuiTextBox(gLayer.m_rect.m_nLeft, gLayer.m_rect.m_nTop,
				gLayer.m_rect.m_nWidth, gLayer.m_rect.m_nHeight);
		tBox.setBgColor(0xdff0fd);
		toolsBar = new ToolsBar(tBox.m_rect.m_nLeft, tBox.m_rect.m_nBottom,
				tBox.m_rect.m_nWidth, fHeight - 2);
		leftCommand = new GuiItem(0, 0, 0, 0);
		leftCommand.setListener(pEvent, new Integer(0));
		leftCommand.setItem("<<上一条");
		leftCommand.setIfRect(true);
		leftCommand.setColors(0x0a5eb6, 0x0a5eb6, 0xcccccc, 0xcccccc, 0x006dd3);
		rightCommand = new GuiItem(0, 0, 0, 0);
		rightCommand.setListener(pEvent, new Integer(1));
		rightCommand.setItem("下一条>>");
		rightCommand.setColors(0x0a5eb6, 0x0a5eb6, 0xcccccc, 0xcccccc, 0x006dd3);
		rightCommand.setIfRect(true);
		emptyCommand = new GuiItem(0, 0, 0, 0);
		emptyCommand.setListener(null, null);
		emptyCommand.setItem("");
		emptyCommand.setColors(0x0a5eb6, 0x0a5eb6, 0xcccccc, 0xcccccc, 0x006dd3);
		
		gLayer.appendLayer(tBox);
		gLayer.appendLayer(toolsBar);
	}

	/**
	 * Empties the list and returns to the first page. The next addMessage then shows its message
	 * at once.
	 */
	public void clean() {
		if (message != null) {
			message.removeAllElements();
		}
		pageIndex = 0;
		toolsBar.cleanLeftTools();
	}

	public void addMessage(String msg) {
		// Only the first message is shown immediately, with the toolbar set to empty and next, so
		// no previous item appears on page one. Later messages are only appended.
		if (message.size() < 1) {
			this.tBox.setData(msg);
			toolsBar.cleanLeftTools();
			toolsBar.setLeftTools(emptyCommand);
			toolsBar.setLeftTools(rightCommand);
		}
		message.addElement(msg);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void paint(Graphics g) {
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
				m_rect.m_nHeight);
		Rect tr = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
				fHeight + 2);
		DrawTools.FillRect(g, tr, 0x0a5eb6);
		if (title == null) {
			title = "";
		}
		// A zero-based index is shown one-based, so pageIndex 0 with three messages reads "(1/3)".
		String t = title + "(" + (pageIndex + 1) + "/" + message.size() + ")";
		DrawTools.DrawString(g, t, tr.m_nLeft + 2, tr.m_nTop + 1, 0xcccccc);
		DrawTools.FillRect(g, cancel, 0x0a5eb6);
		DrawTools.DrawRect(g, cancel, 0x0a5eb6);
		// This line and the next join corners inset by a quarter of the square, drawing an X.
		DrawTools.DrawLine(g, cancel.m_nLeft + cancel.m_nWidth / 4, cancel.m_nTop
				+ cancel.m_nHeight / 4, cancel.m_nRight - cancel.m_nWidth / 4,
				cancel.m_nBottom - cancel.m_nHeight / 4, 0xcccccc);

		DrawTools.DrawLine(g, cancel.m_nLeft + cancel.m_nWidth / 4,
				cancel.m_nBottom - cancel.m_nHeight / 4, cancel.m_nRight
						- cancel.m_nWidth / 4, cancel.m_nTop + cancel.m_nHeight
						/ 4, 0xcccccc);

		gLayer.paint(g);
	}

	@Override
	public boolean onKeyDown(short key) {
		boolean r = true;
		// Paging keys work only once a message exists. Keys 1 and 2 go to the layer panel, and any
		// other key returns false.
		if (key == 3 && message.size() > 0) {
			pEvent.onCallBack(new Integer(0));
		} else if(key == 4 && message.size() > 0) {
			pEvent.onCallBack(new Integer(1));
		} else if (key == 1) {
			r = gLayer.onKeyDown(key);
		} else if (key == 2) {
			r = gLayer.onKeyDown(key);
		} else {
			r = false;
		}

		return r;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		boolean r = true;
		if (Rect.isInRect(cancel, x, y)) {
			setShow(false);
		} else if (!gLayer.isInRect(x, y) || !gLayer.onPenDown(x, y)) {
			r = false;
		}
		return r;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return gLayer.isInRect(x, y) ? gLayer.onPenMove(x, y) : false;
	}

	private class PageEvent implements GuiCallBackListener {
		@Override
		public void onCallBack(Object input) {
			// The toolbar is cleared and exactly two items are re-added, the left slot first.
			toolsBar.cleanLeftTools();
			int index = ((Integer) input).intValue();
			switch (index) {
			case 0:
				pageIndex--;
				// Clamps at the first page. Going back from pageIndex 1 gives 0, so the previous
				// slot becomes empty.
				if (pageIndex < 1) {
					pageIndex = 0;
					toolsBar.setLeftTools(emptyCommand);
					toolsBar.setLeftTools(rightCommand);
				} else {
					toolsBar.setLeftTools(leftCommand);
					toolsBar.setLeftTools(rightCommand);
				}
				break;
			case 1:
				pageIndex++;
				// Clamps at the last page. With three messages, going forward from 1 gives 2,
				// which is at least 2, so the next slot becomes empty. With one message, 0 + 1
				// clamps back to 0.
				if (pageIndex >= message.size() - 1) {
					pageIndex = message.size() - 1;
					toolsBar.setLeftTools(leftCommand);
					toolsBar.setLeftTools(emptyCommand);
				} else {
					toolsBar.setLeftTools(leftCommand);
					toolsBar.setLeftTools(rightCommand);
				}
				break;
			// Any other argument hides the box. The current message is still reloaded below.
			default:
				setShow(false);
				break;
			}
			tBox.setData((String) message.elementAt(pageIndex));

		}

	}

}
