/*
 * Base for the app tests: each test boots the app on a Phone, drives it with tap, key and text
 * actions, and polls the app's static state until a screen is reached. The reach methods build on
 * each other (startAndChooseOperator, reachRegistration, registerByPhone, reachMainMenu), so a
 * subclass starts a test at the depth it needs. The server is created in startAndChooseOperator
 * and stopped after every test. The get helper reads private fields of the app's views, so
 * assertions can check what a screen shows.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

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
		// The server was set by startAndChooseOperator, so every test is expected to have gone
		// through it.
		phone.server.stop();
	}

	/** Starts the app and chooses the first operator; its config then leads on. */
	void startAndChooseOperator() throws Exception {
		// Only the first call creates a server, in a fresh temporary folder; later calls in the
		// same test reuse it.
		if (phone.server == null)
			phone.server = Phone.start(tmp.newFolder());
		phone.boot();
		phone.act("key:DPAD_CENTER");
	}

	/** Starts the app on a new stand-in, chooses the first operator and waits for registration. */
	void reachRegistration() throws Exception {
		startAndChooseOperator();
		// until polls for up to 10000 ms; if the registration view's frist flag never turns true,
		// the assertion fails.
		assertTrue(phone.until(() -> AppInfo.mView.frist, 10000));
	}

	/** From registration: registers by phone number and waits for the login. */
	void registerByPhone() throws Exception {
		reachRegistration();
		phone.act("tap:40,307");
		phone.act("tap:150,107");
		phone.act("text:" + phone.number);
		phone.act("tap:25,152");
		assertTrue(phone.until(() -> AppInfo.ifLoginSuccess, 10000));
	}

	/** Registers by phone number and closes the success box: the main menu grid. */
	void reachMainMenu() throws Exception {
		registerByPhone();
		assertTrue(phone.until(() -> AppInfo.mView.gView.msgBox.isShow(), 10000));
		phone.act("tap:160,350");	// the message box's OK
		assertTrue(AppInfo.mView.isShow());
	}

	/** Taps a text entry, types into the keypad and confirms. */
	void type(String at, String text) throws Exception {
		phone.act("tap:" + at);
		phone.act("text:" + text);
		phone.act("tap:265,413");
	}

	/** The text of a box (its text box's lines). */
	static String boxText(Object box) {
		// The lines of tBox's m_sShowArr are joined with no separator, so wrapped text comes back
		// as one string for equals and startsWith checks.
		return String.join("", (String[]) get(get(box, "tBox"), "m_sShowArr"));
	}

	/** The text of the message box, when it shows. */
	static String message() {
		// Returns null while the box is hidden, which lets callers poll for message() != null.
		return AppInfo.mView.gView.msgBox.isShow() ? boxText(AppInfo.mView.gView.msgBox) : null;
	}

	/** A field of o, whatever its access. */
	static Object get(Object o, String name) {
		// Walks up from the runtime class so fields declared in superclasses are found too; the
		// first class that declares the name wins.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new IllegalArgumentException(name);
	}
}
