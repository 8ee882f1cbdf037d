package org.pelbelix.android;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import app.AppInfo;

/**
 * The app on a stand-in server of its own, driven through the Phone. Each test class runs in a
 * JVM of its own (the app keeps its state in statics).
 */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppOnStandIn {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	final Phone phone = new Phone();

	@After
	public void stopServer() {
		phone.server.stop();
	}

	/** Starts the app and chooses the first operator; its config then leads on. */
	void startAndChooseOperator() throws Exception {
		if (phone.server == null)
			phone.server = Phone.start(tmp.newFolder());
		phone.boot();
		phone.act("key:DPAD_CENTER");
	}

	/** Starts the app on a new stand-in, chooses the first operator and waits for registration. */
	void reachRegistration() throws Exception {
		startAndChooseOperator();
		assertTrue(phone.until(() -> AppInfo.mView.frist, 10000));
	}
}
