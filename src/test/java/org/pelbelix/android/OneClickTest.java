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

/** In a JVM of its own (the app keeps its state in statics): one-click registration by SMS. */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneClickTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Phone phone = new Phone();

	@After
	public void stopServer() {
		phone.server.stop();
	}

	@Test
	public void oneClickRegistrationIsActivatedByTheSmsTheAppSent() throws Exception {
		phone.server = Phone.start(tmp.newFolder());
		phone.boot();
		phone.act("key:DPAD_CENTER");
		assertTrue(phone.until(() -> AppInfo.mView.frist, 10000));
		phone.act("tap:40,228");
		assertTrue(phone.until(() -> AppInfo.ifLoginSuccess, 20000));
		assertEquals(32, AppInfo.sessionid.length());
	}
}
