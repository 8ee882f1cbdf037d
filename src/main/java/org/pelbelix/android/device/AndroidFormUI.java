/*
 * Holds a form's items in order. The string and image appends wrap their argument in a new
 * unlabelled item and go through the item append, so all three return the new item's index.
 */
package org.pelbelix.android.device;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import org.microemu.device.ui.FormUI;

/**
 * Keeps a Form's items; MicroEmulator's Form paints them itself.
 */
public class AndroidFormUI extends AndroidDisplayableUI implements FormUI {
	private Vector items = new Vector();

	public int append(Item item) {
		items.addElement(item);
		return items.size() - 1;
	}

	public int append(String str) {
		return append(new StringItem(null, str));
	}

	public int append(Image img) {
		return append(new ImageItem(null, img, ImageItem.LAYOUT_DEFAULT, null));
	}

	/**
	 * Indexes go straight to the Vector: insert shifts later items up by one, and an out-of-range
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	public void insert(int itemNum, Item item) {
		items.insertElementAt(item, itemNum);
	}

	public void set(int itemNum, Item item) {
		items.setElementAt(item, itemNum);
	}

	public void delete(int itemNum) {
		items.removeElementAt(itemNum);
	}

	public void deleteAll() {
		items.removeAllElements();
	}
}
