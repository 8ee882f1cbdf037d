/*
 * Stand-in for the outside UI engine that CanvasLog writes its log lines to: a plain MIDP form
 * that shows each appended line and offers a command to go back.
 */
package org.canvas.engine;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class UIEngine extends Form {

	private static UIEngine instance;

	private Command back;

	private UIEngine() {
		super("Log");
	}

	public static synchronized UIEngine getInstance() {
		if (instance == null) {
			instance = new UIEngine();
		}
		return instance;
	}

	public void init() {
		deleteAll();
	}

	public int append(String line) {
		return super.append(line);
	}

	public void cmmandLayout() {
		if (back == null) {
			back = new Command("Back", Command.BACK, 1);
			addCommand(back);
		}
	}
}
