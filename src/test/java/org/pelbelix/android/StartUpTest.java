/*
 * Registers by phone, restarts and expects a login with a new session id, then restarts against a
 * fresh server that never issued the certificate and expects a message box and no login.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;
import app.Stock;

public class StartUpTest extends AppOnStandIn {

	/**
	 * The login flag is cleared by hand before the new boot, so the checks after a restart see
	 * this start's login and not the previous one.
	 */
	private void restart() throws Exception {
		Stock.quitApp();
		AppInfo.ifLoginSuccess = false;
		phone.boot();
	}

	@Test
	public void registersByPhoneThenLogsInWithTheIssuedCertificateOnly() throws Exception {
		registerByPhone();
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
