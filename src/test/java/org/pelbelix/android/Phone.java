/*
 * Runs the app in Robolectric as a scripted phone: run starts the local server, boots the
 * Activity, replays the actions given as system properties and saves a screenshot after each one.
 * Tests reuse its parts: start routes every HTTP request of the JVM to the server through the
 * proxy properties, boot builds the Activity, act dispatches one action, and until and settle
 * drive the main looper while polling. settle also forwards each new outgoing SMS to the server's
 * /sms endpoint, which is how text-based registration reaches the server.
 */
package org.pelbelix.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

import standin.StandInServer;

/**
 * The phone around the app for the README's start command: starts the stand-in server, points the
 * app's HTTP at it, starts the Activity, replays the actions of -Dphone.actions and writes the
 * screen as a PNG after each one into -Dphone.out. Actions, separated by spaces:
 * tap:X,Y  key:NAME (an Android key code name without KEYCODE_, e.g. DPAD_CENTER, SOFT_LEFT, 5)
 * text:CHARS  wait:MS. Each SMS the app sends is handed on to the server, sent from
 * -Dphone.number. Not run by the test suite (no Test in its name).
 */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	/**
	 * Replaced on every boot, so tests that restart the app read the new Activity through this
	 * field.
	 */
	MicroEmulatorActivity activity;
	StandInServer server;
	/**
	 * Sender put on every forwarded SMS; overridden with -Dphone.number.
	 */
	String number = System.getProperty("phone.number", "13800138000");
	/**
	 * The message already forwarded, compared by identity so that each sent message is handed on
	 * once.
	 */
	private ShadowSmsManager.TextSmsParams lastSms;

	@Test
	public void run() throws Exception {
		File out = new File(System.getProperty("phone.out", "target/screens"));
		out.mkdirs();
		server = start(new File(System.getProperty("phone.data", "target/standin")));
		try {
			boot();
			shot(out, 0, "start");
			// An empty property splits into one empty string, which the loop skips, so run then
			// saves only the start screen.
			String[] actions = System.getProperty("phone.actions", "").trim().split("\\s+");
			for (int i = 0; i < actions.length; i++) {
				if (actions[i].length() == 0)
					continue;
				act(actions[i]);
				// Screens are numbered from 1, after the start screen 0, and named after their
				// action.
				shot(out, i + 1, actions[i]);
			}
		} finally {
			// Stopped in finally so the server's port is freed even when an action throws.
			server.stop();
		}
	}

	/** Starts the stand-in server and sends every HTTP request of this JVM to it. */
	static StandInServer start(File dataDir) throws Exception {
		// Started with port 0 and read back through getPort, which the proxy properties then
		// carry.
		StandInServer server = StandInServer.start(0, dataDir);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	/** Starts the app, as a tap on its icon does, and lets it draw its first screen. */
	void boot() throws Exception {
		// setup takes the Activity through create, start and resume; the fixed 1500 ms settle lets
		// the app draw its first screen.
		activity = Robolectric.buildActivity(MicroEmulatorActivity.class).setup().get();
		settle(1500);
	}

	/** Waits up to ms milliseconds for the app to reach a state. */
	boolean until(java.util.concurrent.Callable<Boolean> state, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// Each round settles 100 ms; the state is checked once more after the deadline, so the
		// result reflects the last settle.
		while (!state.call() && System.currentTimeMillis() < end)
			settle(100);
		return state.call();
	}

	void act(String action) throws Exception {
		// The verb is everything before the first colon and the argument everything after it; an
		// action without a colon throws from substring.
		String verb = action.substring(0, action.indexOf(':'));
		String arg = action.substring(action.indexOf(':') + 1);
		if (verb.equals("tap")) {
			// Example: tap:80,450 gives x 80 and y 450, dispatched as a down and then an up at the
			// same point.
			int x = Integer.parseInt(arg.substring(0, arg.indexOf(',')));
			int y = Integer.parseInt(arg.substring(arg.indexOf(',') + 1));
			touch(MotionEvent.ACTION_DOWN, x, y);
			touch(MotionEvent.ACTION_UP, x, y);
		} else if (verb.equals("key")) {
			// The prefix is added here, so key:5 becomes KEYCODE_5 and key:DPAD_CENTER becomes
			// KEYCODE_DPAD_CENTER.
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		} else if (verb.equals("text")) {
			// The virtual keyboard map turns each character into its down and up events, so text
			// arrives as key presses.
			KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(arg.toCharArray());
			for (int i = 0; i < events.length; i++)
				activity.dispatchKeyEvent(events[i]);
		} else if (verb.equals("wait")) {
			settle(Integer.parseInt(arg));
			// wait returns without the 500 ms settle that follows every other action.
			return;
		} else {
			throw new IllegalArgumentException(action);
		}
		// Every input action is followed by 500 ms of settling, so its effects are drawn before
		// the next action or screenshot.
		settle(500);
	}

	private void touch(int what, int x, int y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, what, x, y, 0));
	}

	/** Lets the app's threads work for ms milliseconds, handing on the SMS it sends meanwhile. */
	void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The do-while idles the looper at least once even for 0 ms; the 50 ms sleep lets the
		// app's own threads run between rounds.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			handOnSms();
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
	}

	private void handOnSms() throws Exception {
		// Only the last sent message is visible, so of two messages sent within one round only the
		// newer is forwarded.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (sms == null || sms == lastSms)
			return;
		lastSms = sms;
		// Every value is URL-encoded in UTF-8 so Chinese text and plus signs survive the form
		// POST.
		String form = "from=" + URLEncoder.encode(number, "UTF-8") + "&to="
				+ URLEncoder.encode(sms.getDestinationAddress(), "UTF-8") + "&text="
				+ URLEncoder.encode(sms.getText(), "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/sms").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		// Reading the response code makes the request complete before the connection is closed.
		c.getResponseCode();
		c.disconnect();
	}

	private void shot(File dir, int n, String action) throws Exception {
		Bitmap screen = activity.getScreen();
		// Example: shot 3 for tap:80,450 is named 03-tap_80_450.png; each run of other characters
		// becomes one underscore.
		String name = (n < 10 ? "0" : "") + n + "-" + action.replaceAll("[^A-Za-z0-9]+", "_") + ".png";
		OutputStream os = new FileOutputStream(new File(dir, name));
		// The bitmap is locked while it is encoded, as StartTest.inked also locks it while
		// scanning.
		synchronized (screen) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		os.close();
		System.out.println("screen: " + new File(dir, name) + (activity.isFinishing() ? " (app quit)" : ""));
	}
}
