/*
 * Starts the app while nothing listens on the server's port, waits through both timed-out config
 * attempts for the error screen with 重试 and 退出, then starts a server on that same port and retries
 * until the app reaches its first screen.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;
import standin.StandInServer;

public class NoServerTest extends AppOnStandIn {

	/** No server answers: both config attempts time out (30 s each), then 重试 with one up connects. */
	@Test
	public void noServerGivesTheErrorScreenAndRetryConnects() throws Exception {
		phone.server = Phone.start(tmp.newFolder());
		int port = phone.server.getPort();
		// Starting and then stopping a server leaves the proxy properties pointing at a closed
		// port, so every request of the app fails.
		phone.server.stop();
		startAndChooseOperator();
		assertTrue(phone.until(() -> "重试".equals(AppInfo.mView.gView.tBar.getLeft(0)), 75000));
		assertEquals("退出", AppInfo.mView.gView.tBar.getRight(0));

		// A new server on the old port is reached through the proxy properties Phone.start left
		// behind.
		phone.server = StandInServer.start(port, tmp.newFolder());
		phone.act("tap:40,450");	// 重试: the operator choice again
		phone.act("key:DPAD_CENTER");
		assertTrue(phone.until(() -> AppInfo.mView.frist, 15000));
	}
}
