/*
 * Sends log messages to a shared UIEngine display, prefixing each with a running counter, and
 * keeps a copy of every appended line in a buffer that getAllLogs returns. A nested form lets the
 * user type comma-separated class names and pick one of five priority names, and getChoiceClass
 * and getOptionLogLevel read those inputs back. The engine is a static singleton that is
 * initialised once when the class loads, so all instances write to the same display and share the
 * counter, while each instance has its own form and buffer.
 */
package org.apache.log4j;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import org.canvas.engine.UIEngine;

public class CanvasLog implements ILog {

	private class OptionForm extends Form implements ItemStateListener {

		TextField textField = new TextField("ClassName", "", 20, TextField.ANY);

		ChoiceGroup optionFormChoice = new ChoiceGroup("Priority",
				ChoiceGroup.EXCLUSIVE);

		public OptionForm() {
			super("FormLog");
			optionFormChoice.append("debug", null);
			optionFormChoice.append("info", null);
			optionFormChoice.append("warn", null);
			optionFormChoice.append("error", null);
			optionFormChoice.append("fatal", null);
			super.append(textField);
			super.append(optionFormChoice);
		}

		
		public void itemStateChanged(Item item) {

		}

		public TextField getOptionFormTextField() {
			return textField;
		}

		public ChoiceGroup getLevelChoice() {
			return this.optionFormChoice;
		}

	}

	/**
	 * Shared by all instances; it is post-incremented, so the first message is numbered 0.
	 */
	private static long counter;

	private static final UIEngine uiEngine = UIEngine.getInstance();

	private OptionForm optionForm = new OptionForm();

	private StringBuffer sb = new StringBuffer();

	static {
		// init listeners and displays
		uiEngine.init();
		counter = 0;
	}

	public void appendLog(Object message) {
		if (uiEngine != null) {
			// For example, message " hello " with counter 3 becomes "[3] hello\n" and leaves
			// counter at 4; a null message throws NullPointerException here.
			String m = "[" + counter++ + "] " + message.toString().trim()
					+ "\n";
			uiEngine.append(m);
			sb.append(m);
		}
	}

	public void clear() {
	}

	public Displayable getLogDisplay() {
		// The engine gets cmmandLayout before it is handed back as the screen to show.
		uiEngine.cmmandLayout();
		return uiEngine;
	}

	public Displayable getOptionDisplay() {
		return optionForm;
	}

	public Vector getChoiceClass() {
		Vector v = null;
		if (optionForm != null) {
			String input = optionForm.getOptionFormTextField().getString();
			if (input != null) {
				v = new Vector();
				int index = input.indexOf(",");
				// Each pass cuts off the text before the next comma: "A,B" yields A then B, "A,"
				// yields A then an empty string, and empty input yields a single empty string.
				while (index != -1) {
					String className = input.substring(0, index);
					v.addElement(className);
					input = input.substring(index + 1, input.length());
					index = input.indexOf(",");
				}
				v.addElement(input);
				return v;
			} else {
				return v;
			}
		} else {
			return v;
		}
	}

	public String getOptionLogLevel() {
		// Returns the label of the selected option, for example "warn" when the third is chosen,
		// and an empty string only when there is no form.
		return optionForm != null ? optionForm.getLevelChoice().getString(
				optionForm.getLevelChoice().getSelectedIndex()) : "";
	}

	public String getAllLogs() {
		return sb.toString();
	}

}
