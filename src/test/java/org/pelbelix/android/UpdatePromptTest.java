/*
 * Starts the app against a server set to report update 3, and checks that an InfoPanel comes up
 * within 10 s and that AppInfo.appUpdate holds that value.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;
import app.InfoPanel;

public class UpdatePromptTest extends AppOnStandIn {

	@Test
	public void forcedUpdateShowsTheUpgradePrompt() throws Exception {
		phone.server = Phone.start(tmp.newFolder());
		phone.server.setUpdate("3");
		startAndChooseOperator();
		assertTrue(phone.until(() -> AppInfo.display.getCurrent() instanceof InfoPanel, 10000));
		assertEquals("3", AppInfo.appUpdate);
	}
}
