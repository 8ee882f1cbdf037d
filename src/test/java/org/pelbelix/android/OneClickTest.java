/*
 * Reaches the registration screen, taps one-click registration and waits until the SMS the app
 * sends, handed on to the server by Phone, logs it in with a 32-character session id.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;

public class OneClickTest extends AppOnStandIn {

	@Test
	public void oneClickRegistrationIsActivatedByTheSmsTheAppSent() throws Exception {
		reachRegistration();
		phone.act("tap:40,228");
		assertTrue(phone.until(() -> AppInfo.ifLoginSuccess, 20000));
		assertEquals(32, AppInfo.sessionid.length());
	}
}
