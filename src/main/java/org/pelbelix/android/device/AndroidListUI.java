/*
 * Keeps a list's strings in append order, dropping the image part, and stores the select command.
 * The selected index is 0 whenever there is any element and -1 when the list is empty.
 */
package org.pelbelix.android.device;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.microemu.device.ui.ListUI;

/**
 * Keeps a List's strings and select command; MicroEmulator's List paints and selects itself.
 */
public class AndroidListUI extends AndroidDisplayableUI implements ListUI {
	private Vector strings = new Vector();
	private Command selectCommand;

	public int append(String stringPart, Image imagePart) {
		strings.addElement(stringPart);
		return strings.size() - 1;
	}

	public String getString(int elementNum) {
		return (String) strings.elementAt(elementNum);
	}

	public int getSelectedIndex() {
		return strings.isEmpty() ? -1 : 0;
	}

	public void setSelectCommand(Command command) {
		selectCommand = command;
	}
}
