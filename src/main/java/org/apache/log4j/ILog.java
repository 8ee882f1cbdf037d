/*
 * Contract for a log sink: it adds, clears and returns messages, and supplies LCDUI screens for
 * viewing the log and choosing options.
 */
package org.apache.log4j;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

public interface ILog {
	public void appendLog(Object message);

	public void clear();

	public Displayable getLogDisplay();

	public Displayable getOptionDisplay();

	public Vector getChoiceClass();

	public String getOptionLogLevel();

	public String getAllLogs();
}
