/*
 * Creates the Android-side objects that MicroEmulator asks for: one event dispatcher running on
 * its own thread, and a new UI object for each displayable and command. The displayable arguments
 * are ignored; only the command is passed on.
 */
package org.pelbelix.android.device;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.microemu.device.ui.AlertUI;
import org.microemu.device.ui.CanvasUI;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.device.ui.FormUI;
import org.microemu.device.ui.ListUI;
import org.microemu.device.ui.TextBoxUI;
import org.microemu.device.ui.UIFactory;

public class AndroidUIFactory implements UIFactory {
	/**
	 * One dispatcher per Display, on a daemon thread carrying the name Display.serviceRepaints
	 * checks for.
	 */
	public EventDispatcher createEventDispatcher(Display display) {
		EventDispatcher eventDispatcher = new EventDispatcher();
		Thread thread = new Thread(eventDispatcher, EventDispatcher.EVENT_DISPATCHER_NAME);
		thread.setDaemon(true);
		// The thread is started before the dispatcher is returned, so the caller never has to
		// start it.
		thread.start();
		return eventDispatcher;
	}

	public CanvasUI createCanvasUI(Canvas canvas) {
		return new AndroidCanvasUI();
	}

	public FormUI createFormUI(Form form) {
		// Each call returns a new object, so two forms never share commands, listeners or items.
		return new AndroidFormUI();
	}

	public ListUI createListUI(List list) {
		return new AndroidListUI();
	}

	public AlertUI createAlertUI(Alert alert) {
		return new AndroidAlertUI();
	}

	public TextBoxUI createTextBoxUI(TextBox textBox) {
		return new AndroidTextBoxUI();
	}

	public CommandUI createCommandUI(Command command) {
		return new AndroidCommandUI(command);
	}
}
