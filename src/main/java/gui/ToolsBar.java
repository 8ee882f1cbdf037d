/*
 * Bottom toolbar holding two linked lists of Gui items, left and right, that it sizes, paints and
 * routes input to. Each add or replace calls averageRect, which splits the bar width equally over
 * all items. Left items are placed from the left edge and right items from the right edge.
 * Painting fills the bar with a colour or a shared tiled image, depending on the show type, then
 * paints every item, adding border lines in type B. Key codes 0x06 and 0x07 go to the first left
 * and first right item, and pen presses go to the first item under the point that handles them.
 */
package gui;

import app.AppInfo;

import config.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.LinkList;

public class ToolsBar extends Gui {

	/**
	 * SHOWTYPE_A fills the bar with color; SHOWTYPE_B draws the shared AppInfo.tools image and
	 * frames each item.
	 */
	public static final int SHOWTYPE_A = 0x10;
	public static final int SHOWTYPE_B = 0x11;

	int ty;
	LinkList tLeftList;
	LinkList tRightList;
	int color = 0x0A5EB6;
	Image bottom;
	/**
	 * When false, averageRect leaves the item rectangles as they are.
	 */
	boolean ifReInit = true;
	int type = SHOWTYPE_A;

	public ToolsBar(int x, int y, int w, int h) {
		super(x, y, w, h);
		ifReInit = true;
		type = SHOWTYPE_A;
		tRightList = new LinkList();
		tLeftList = new LinkList();
		ty = m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2;
		// AppInfo.tools is built once and shared, so later instances reuse it. It is a bar-sized
		// image with tools.png drawn centred at every column, which tiles it horizontally.
		if (AppInfo.tools == null) {
			AppInfo.tools = Image.createImage(m_rect.m_nWidth, m_rect.m_nHeight);
			Image tools = null;
			try {
				if (Config.ifSuperSize) {
					tools = Image.createImage("/res_middle/tools.png");
				} else {
					tools = Image.createImage("/res_low/tools.png");
				}
			} catch (Exception e) {
			}
			Graphics g = AppInfo.tools.getGraphics();
			for (int i = 0; i < AppInfo.tools.getWidth(); i++) {
				if (tools != null)
					g.drawImage(tools, i, m_rect.m_nHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
	}
	
	/**
	 * Unlike the other constructor, this one does not build AppInfo.tools, which SHOWTYPE_B
	 * painting draws.
	 */
	public ToolsBar(Rect r){
		super(r);
		tRightList = new LinkList();
		tLeftList = new LinkList();
		ty = m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2;
	}

	public void setShowType(int type) {
		this.type = type;
	}

	public void setColor(int c) {
		color = c;
	}

	public void setLeftTools(Gui tool) {
		tLeftList.addNode(tool);
		averageRect();
	}

	/**
	 * Every left entry must be a GuiItem or the cast throws ClassCastException; the array follows
	 * list order.
	 */
	public GuiItem[] getLeftTools() {
		GuiItem[] leftTools = new GuiItem[tLeftList.getSize()];
		LinkList temp = tLeftList.getTopNode();
		int i = 0;
		while (temp != null) {
			leftTools[i] = (GuiItem) temp.base;
			i++;
			temp = temp.nextNode(temp);
		}
		return leftTools;
	}

	/**
	 * Rebuilds the list with the first entry replaced by tool and the rest kept, so [a, b, c]
	 * becomes [tool, b, c]; an empty list becomes [tool].
	 */
	public void setLeftTop(Gui tool) {
		LinkList temp = tLeftList.getTopNode();
		int c = 0;
		LinkList temp1 = new LinkList();
		if (temp != null) {
			while (temp != null) {
				if (c == 0) {
					temp1.addNode(tool);
				} else {
					temp1.addNode(temp.base);
				}
				c++;
				temp = temp.nextNode(temp);
			}
		} else {
			temp1.addNode(tool);
		}
		tLeftList = temp1;
		averageRect();
	}

	/**
	 * Clears the list without calling averageRect, so the remaining right items keep their old
	 * rectangles.
	 */
	public void cleanLeftTools() {
		tLeftList = null;
		tLeftList = new LinkList();
	}

	public void setRightTools(Gui tool) {
		tRightList.addNode(tool);
		averageRect();
	}

	public GuiItem[] getRightTools() {
		GuiItem[] rightTools = new GuiItem[tRightList.getSize()];
		LinkList temp = tRightList.getTopNode();
		int i = 0;
		while (temp != null) {
			rightTools[i] = (GuiItem) temp.base;
			i++;
			temp = temp.nextNode(temp);
		}
		return rightTools;
	}

	public void setRightTop(Gui tool) {
		LinkList temp = tRightList.getTopNode();
		int c = 0;
		LinkList temp1 = new LinkList();
		if (temp != null) {
			while (temp != null) {
				if (c == 0) {
					temp1.addNode(tool);
				} else {
					temp1.addNode(temp.base);
				}
				c++;
				temp = temp.nextNode(temp);
			}
		} else {
			temp1.addNode(tool);
		}
		tRightList = temp1;
		averageRect();
	}

	public void cleanRightTools() {
		tRightList = null;
		tRightList = new LinkList();
	}

	public void cleanLeftAndRight() {
		tLeftList = null;
		tLeftList = new LinkList();
		tRightList = null;
		tRightList = new LinkList();
	}

	/**
	 * Returns the item field of the GuiItem at index as a String, or null when index is negative
	 * or past the end.
	 */
	public String getLeft(int index) {
		int c = 0;
		LinkList temp = tLeftList.getTopNode();
		while (temp != null) {
			if (c == index) {
				return (String) ((GuiItem) temp.base).item;
			}
			c++;
			temp = temp.nextNode(temp);
		}
		return null;
	}

	public String getRight(int index) {
		int c = 0;
		LinkList temp = tRightList.getTopNode();
		while (temp != null) {
			if (c == index) {
				return (String) ((GuiItem) temp.base).item;
			}
			c++;
			temp = temp.nextNode(temp);
		}
		return null;
	}

	/**
	 * size counts the items on both sides and is at least 1 when called after an add. For example,
	 * width 240 with two left items and one right item gives size 3. The left items start at left
	 * + 0 and left + 80, and the right one at right - 80. Each is 82 wide (80 + 2) and inset one
	 * pixel at top and bottom.
	 */
	private void averageRect() {
		if (ifReInit) {
			int size = 0;
			if (tLeftList != null) {
				size += tLeftList.getSize();
			}
			if (tRightList != null) {
				size += tRightList.getSize();
			}

			int i = 0;
			LinkList temp = tLeftList.getTopNode();
			while (temp != null) {
				GuiItem item = (GuiItem) temp.base;
				if (item != null) {
					item.reInitRect(m_rect.m_nLeft + m_rect.m_nWidth * i / size, m_rect.m_nTop + 1, m_rect.m_nWidth / size + 2, m_rect.m_nHeight - 2);
				}
				temp = temp.nextNode(temp);
				i++;
			}
			// Right items count from 1 so that the first one ends at the right edge and later ones
			// move leftward.
			i = 1;
			temp = tRightList.getTopNode();
			while (temp != null) {
				GuiItem item = (GuiItem) temp.base;
				if (item != null) {
					item.reInitRect(m_rect.m_nRight - m_rect.m_nWidth * i / size, m_rect.m_nTop + 1, m_rect.m_nWidth / size + 2, m_rect.m_nHeight - 2);
				}
				temp = temp.nextNode(temp);
				i++;
			}
		}
	}

	public void setReInit(boolean f) {
		ifReInit = f;
	}

	public void paint(Graphics g) {
		if (type == SHOWTYPE_A) {
			DrawTools.FillRect(g, m_rect, color);
		} else if (type == SHOWTYPE_B) {
			g.drawImage(AppInfo.tools, m_rect.m_nLeft + m_rect.m_nWidth / 2, m_rect.m_nTop + m_rect.m_nHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		}

		// Nothing beyond the background is drawn if either list is null.
		if (tLeftList == null || tRightList == null) {
			return;
		}

		LinkList temp = tLeftList.getTopNode();
		Gui item;
		while (temp != null) {
			item = (Gui) temp.base;
			if (item != null) {
				item.paint(g);
				// Type B frames each item with a light top line, a dark bottom line and a 2-pixel
				// separator on its right edge.
				if (type == SHOWTYPE_B) {
					DrawTools.DrawLine(g, item.m_rect.m_nLeft, item.m_rect.m_nTop, item.m_rect.m_nRight, item.m_rect.m_nTop, 0x56AFE9);
					DrawTools.DrawLine(g, item.m_rect.m_nLeft, item.m_rect.m_nBottom, item.m_rect.m_nRight, item.m_rect.m_nBottom, 0x0A5EB6);
					DrawTools.FillRect(g, new Rect(item.m_rect.m_nRight - 1, item.m_rect.m_nTop, 2, item.m_rect.m_nHeight), 0x83A2DB);
				}
			}
			temp = temp.nextNode(temp);
		}
		temp = tRightList.getTopNode();
		while (temp != null) {
			item = (Gui) temp.base;
			if (item != null) {
				item.paint(g);
				if (type == SHOWTYPE_B) {
					DrawTools.DrawLine(g, item.m_rect.m_nLeft, item.m_rect.m_nTop, item.m_rect.m_nRight, item.m_rect.m_nTop, 0x56AFE9);
					DrawTools.DrawLine(g, item.m_rect.m_nLeft, item.m_rect.m_nBottom, item.m_rect.m_nRight, item.m_rect.m_nBottom, 0x0A5EB6);
					DrawTools.FillRect(g, new Rect(item.m_rect.m_nRight - 1, item.m_rect.m_nTop, 2, item.m_rect.m_nHeight), 0x83A2DB);
				}
			}
			temp = temp.nextNode(temp);
		}
	}

	public boolean onKeyDown(short key) {
		// A selected bar passes on no keys.
		if (isSelected) {
			return false;
		}
		// Only the first item of each list receives these keys.
		if (key == 0x06) {
			LinkList temp = tLeftList.getTopNode();
			if (temp != null) {
				if (((Gui) temp.base).onKeyDown(key))
					return true;
			}
		}
		if (key == 0x07) {
			LinkList temp = tRightList.getTopNode();
			if (temp != null) {
				if (((Gui) temp.base).onKeyDown(key))
					return true;
			}
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		// Items are tested left list first, then right; the first one that contains the point and
		// returns true ends the search.
		if (isInRect(x, y) && isEnable) {
			LinkList temp = tLeftList.getTopNode();
			while (temp != null) {
				if (((Gui) temp.base).isInRect(x, y)) {
					if (((Gui) temp.base).onPenDown(x, y))
						return true;
				}
				temp = temp.nextNode(temp);
			}
			temp = tRightList.getTopNode();

			while (temp != null) {
				if (((Gui) temp.base).isInRect(x, y)) {
					if (((Gui) temp.base).onPenDown(x, y))
						return true;
				}
				temp = temp.nextNode(temp);
			}
		}
		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

}
