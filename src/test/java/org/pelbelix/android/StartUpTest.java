package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import app.AppInfo;
import app.Stock;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartUpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Phone phone = new Phone();

	@After
	public void stopServer() {
		phone.server.stop();
	}

	/** Starts the app on a new stand-in and chooses the first operator. */
	private void reachRegistration() throws Exception {
		phone.server = Phone.start(tmp.newFolder());
		phone.boot();
		phone.act("key:DPAD_CENTER");
		assertTrue(phone.until(() -> AppInfo.mView.frist, 10000));
	}

	private void restart() throws Exception {
		Stock.quitApp();
		AppInfo.ifLoginSuccess = false;
		phone.boot();
	}

	@Test
	public void registersByPhoneThenLogsInWithTheIssuedCertificateOnly() throws Exception {
		reachRegistration();
		phone.act("tap:40,307");
		phone.act("tap:150,107");
		phone.act("text:" + phone.number);
		phone.act("tap:25,152");
		assertTrue(phone.until(() -> AppInfo.ifLoginSuccess, 10000));
		String registered = AppInfo.sessionid;
		assertEquals(32, registered.length());

		restart();
		assertTrue(phone.until(() -> AppInfo.ifLoginSuccess, 10000));
		assertNotEquals(registered, AppInfo.sessionid);

		// a stand-in that never issued this certificate refuses the login
		phone.server.stop();
		phone.server = Phone.start(tmp.newFolder());
		restart();
		assertTrue(phone.until(() -> AppInfo.mView.gView.msgBox.isShow(), 10000));
		assertFalse(AppInfo.ifLoginSuccess);
	}
}
