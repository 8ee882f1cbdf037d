/*
 * Keeps the state that every displayable's UI holds: a list of command UIs without duplicates and
 * one command listener. The show, hide and invalidate hooks are left empty. The form, list and
 * text box UIs extend it.
 */
package org.pelbelix.android.device;

import java.util.Vector;

import javax.microedition.lcdui.CommandListener;

import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.DisplayableUI;

/**
 * What every Displayable's UI keeps: its commands and command listener. The screen itself is
 * painted by MicroEmulator's Displayable into the display Bitmap, so there is nothing to show here.
 */
public class AndroidDisplayableUI implements DisplayableUI {
	private Vector commands = new Vector();
	private CommandListener commandListener;

	public void addCommandUI(CommandUI cmd) {
		// contains compares with equals, so adding the same command twice keeps a single entry.
		if (!commands.contains(cmd)) {
			commands.addElement(cmd);
		}
	}

	public void removeCommandUI(CommandUI cmd) {
		commands.removeElement(cmd);
	}

	public Vector getCommandsUI() {
		return commands;
	}

	public void setCommandListener(CommandListener l) {
		commandListener = l;
	}

	public CommandListener getCommandListener() {
		return commandListener;
	}

	public void showNotify() {
	}

	public void hideNotify() {
	}

	public void invalidate() {
	}
}
