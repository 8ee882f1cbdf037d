/*
 * Alert UI that only keeps the text given to setString.
 */
package org.pelbelix.android.device;

import org.microemu.device.ui.AlertUI;

public class AndroidAlertUI extends AndroidDisplayableUI implements AlertUI {
	private String text;

	public void setString(String str) {
		text = str;
	}
}
