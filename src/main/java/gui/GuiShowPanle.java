/*
 * Holds child widgets in a LinkList, draws the visible ones in list order, and routes input from
 * the last entry back to the first. Later entries are therefore painted on top and reached first.
 * setShow makes one child visible and hides the rest, and getShowObject returns the first child
 * that is both shown and enabled.
 */
package gui;

import javax.microedition.lcdui.Graphics;

import tools.LinkList;

public class GuiShowPanle extends Gui {

	LinkList spList;

	public GuiShowPanle(int x, int y, int w, int h) {
		super(x, y, w, h);
		spList = new LinkList();
	}

	public GuiShowPanle(Rect r) {
		super(r);
		spList = new LinkList();
	}

	public void appendSP(Gui gui) {
		spList.addNode(gui);
	}

	/**
	 * Replaces the list rather than emptying it; arrays returned earlier by getContents keep their
	 * entries.
	 */
	public void cleanSP() {
		spList = null;
		spList = new LinkList();
	}

	/**
	 * Passing a widget that is not in the list hides every child.
	 */
	public void setShow(Gui obj) {

		for (LinkList temp = this.spList.getTopNode(); temp != null; temp = temp.nextNode(temp)) {
			if (((Gui) temp.base) != obj) {
				((Gui) temp.base).setShow(false);
			} else {
				((Gui) temp.base).setShow(true);
			}
		}

	}

	public boolean isShowObject(Gui obj) {

		return getShowObject() == obj;
	}

	public boolean hasObject(Gui obj) {
		for (LinkList temp = this.spList.getTopNode(); temp != null; temp = temp.nextNode(temp)) {
			if (((Gui) temp.base).equals(obj)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the list without any entry equal to obj, keeping the order of the rest; obj must
	 * not be null, since equals is called on it.
	 */
	public void deleteShow(Gui obj) {
		LinkList spList = new LinkList();
		Gui[] shows = this.getContents();
		for (int i = 0; i < shows.length; i++) {
			if (!obj.equals(shows[i])) {
				spList.addNode(shows[i]);
			}
		}
		this.spList = spList;
	}

	/**
	 * Returns null when no child is both shown and enabled.
	 */
	public Gui getShowObject() {

		for (LinkList temp = this.spList.getTopNode(); temp != null; temp = temp.nextNode(temp)) {
			if (((Gui) temp.base).isShow() && ((Gui) temp.base).isEnable) {
				return ((Gui) temp.base);
			}
		}
		return null;
	}

	public Gui[] getContents() {
		Gui[] gObjects = new Gui[spList.getSize()];
		LinkList temp = this.spList.getTopNode();
		int i = 0;
		while (temp != null) {
			gObjects[i++] = (Gui) temp.base;
			temp = temp.nextNode(temp);
		}
		return gObjects;
	}

	@Override
	public void paint(Graphics g) {
		if (spList != null) {
			for (LinkList temp = spList.getTopNode(); temp != null; temp = temp.nextNode(temp)) {

				// Skips null entries and hidden children.
				if (((Gui) temp.base != null) && ((Gui) temp.base).isShow()) {
					((Gui) temp.base).paint(g);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(short key) {
		// Key events stop at the first visible child, from the end, that reports handling them.
		for (LinkList temp = spList.getEndNode(); temp != null; temp = temp.prevNode(temp)) {
			if (((Gui) temp.base).isShow() && ((Gui) temp.base).onKeyDown(key)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyUp(short key) {

		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		// Pen events go to the topmost visible child that contains the point, and the panel
		// reports them handled whatever that child returns.
		for (LinkList temp = spList.getEndNode(); temp != null; temp = temp.prevNode(temp)) {
			if (((Gui) temp.base).isShow() && ((Gui) temp.base).isInRect(x, y)) {
				((Gui) temp.base).onPenDown(x, y);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {

		for (LinkList temp = spList.getEndNode(); temp != null; temp = temp.prevNode(temp)) {
			if (((Gui) temp.base).isShow() && ((Gui) temp.base).isInRect(x, y)) {
				((Gui) temp.base).onPenMove(x, y);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {

		for (LinkList temp = spList.getEndNode(); temp != null; temp = temp.prevNode(temp)) {
			if (((Gui) temp.base).isShow() && ((Gui) temp.base).isInRect(x, y)) {
				((Gui) temp.base).onPenUp(x, y);
				return true;
			}
		}
		return false;

	}

	@Override
	public boolean isInRect(short x, short y) {
		return Rect.isInRect(m_rect, x, y);
	}

}
