package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import app.AppInfo;
import app.InfoPanel;

/** In a JVM of its own (the app keeps its state in statics): a config with Update 3. */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdatePromptTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Phone phone = new Phone();

	@After
	public void stopServer() {
		phone.server.stop();
	}

	@Test
	public void forcedUpdateShowsTheUpgradePrompt() throws Exception {
		phone.server = Phone.start(tmp.newFolder());
		phone.server.setUpdate("3");
		phone.boot();
		phone.act("key:DPAD_CENTER");
		assertTrue(phone.until(() -> AppInfo.display.getCurrent() instanceof InfoPanel, 10000));
		assertEquals("3", AppInfo.appUpdate);
	}
}
