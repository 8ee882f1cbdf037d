/*
 * Holds a text box's text, which is never null because setString stores null as empty; the caret
 * is always after the last character.
 */
package org.pelbelix.android.device;

import org.microemu.device.ui.TextBoxUI;

public class AndroidTextBoxUI extends AndroidDisplayableUI implements TextBoxUI {
	private String text = "";

	public String getString() {
		return text;
	}

	public void setString(String text) {
		this.text = text == null ? "" : text;
	}

	public int getCaretPosition() {
		return text.length();
	}
}
