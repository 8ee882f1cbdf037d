/*
 * Wraps one Command for the emulator and stores an image set for it.
 */
package org.pelbelix.android.device;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.microemu.device.ui.CommandUI;

public class AndroidCommandUI implements CommandUI {
	private Command command;
	private Image image;

	public AndroidCommandUI(Command command) {
		this.command = command;
	}

	public Command getCommand() {
		return command;
	}

	/**
	 * The image is stored here and not used anywhere else in this class.
	 */
	public void setImage(Image image) {
		this.image = image;
	}
}
