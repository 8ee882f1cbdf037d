/*
 * Hosts the Stock MIDlet in an Android Activity by acting as the MicroEmulator host. onCreate
 * wires in a device sized to the screen, then builds and starts the MIDlet. The MIDlet paints into
 * the device display's Bitmap, whose listener asks ScreenView to redraw. Touches and translated
 * key codes go the other way, to the MIDlet's DisplayAccess, until the Activity is finishing.
 * notifyDestroyed cleans up the display and then finishes the Activity.
 */
package org.pelbelix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceFactory;
import org.pelbelix.android.device.AndroidDevice;

import app.Stock;

/**
 * The start: installs the Android device, runs the MIDlet app.Stock, shows its display and passes
 * touches and keys on to it.
 */
public class MicroEmulatorActivity extends Activity implements MicroEmulator {

	private AndroidDevice device;

	private MIDlet midlet;

	private View screen;

	/**
	 * The record store directory, device and host bridge are set before Stock is constructed and
	 * started. The display listener is set before startApp, so repaints from startApp on reach the
	 * view.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecordStore.setDirectory(getFilesDir());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		device = new AndroidDevice(dm.widthPixels, dm.heightPixels);
		DeviceFactory.setDevice(device);
		MIDletBridge.setMicroEmulator(this);
		screen = new ScreenView(this);
		setContentView(screen);
		device.getDeviceDisplay().setListener(new Runnable() {
			public void run() {
				// postInvalidate is used because repaints run on the MIDlet's painting thread, not
				// on the UI thread.
				screen.postInvalidate();
			}
		});
		// A MIDlet context is bound to this thread before the Stock constructor runs.
		MIDletBridge.setThreadMIDletContext(new MIDletContext());
		midlet = new Stock();
		MIDletBridge.setCurrentMIDlet(midlet);
		try {
			MIDletBridge.getMIDletAccess(midlet).startApp();
		} catch (Exception e) {
			// A start failure ends onCreate with an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/** The MIDlet's screen as it is now. */
	public android.graphics.Bitmap getScreen() {
		// Reading the Bitmap does not take its lock.
		return device.getDeviceDisplay().getBitmap();
	}

	/** null once the MIDlet has called notifyDestroyed: it gets no further input. */
	private DisplayAccess displayAccess() {
		// Once finish() has been called, no further input is forwarded.
		if (isFinishing())
			return null;
		MIDletAccess ma = MIDletBridge.getMIDletAccess(midlet);
		return ma == null ? null : ma.getDisplayAccess();
	}

	public boolean onTouchEvent(MotionEvent event) {
		DisplayAccess da = displayAccess();
		if (da == null)
			return false;
		// Coordinates pass straight through, because the display has exactly the screen's pixel
		// size.
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			da.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_UP:
			da.pointerReleased(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			da.pointerDragged(x, y);
			break;
		// Other actions, such as cancel, are left unhandled.
		default:
			return false;
		}
		return true;
	}

	/** Android key codes as the MIDP codes MainCanvas reads; 0 for keys it has no use for. */
	static int midpKey(int keyCode) {
		// For example, KEYCODE_5 gives '5'.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
			return '0' + keyCode - KeyEvent.KEYCODE_0;
		switch (keyCode) {
		case KeyEvent.KEYCODE_STAR:
			return '*';
		case KeyEvent.KEYCODE_POUND:
			return '#';
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
		case KeyEvent.KEYCODE_MENU:
			return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_BACK:
			return -7;
		}
		return 0;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = midpKey(keyCode);
		DisplayAccess da = displayAccess();
		// Unmapped keys fall back to Android's own handling. Back is mapped, so it goes to the
		// MIDlet instead of closing the Activity.
		if (key == 0 || da == null)
			return super.onKeyDown(keyCode, event);
		// Held keys arrive as further key-downs with a repeat count, and they are forwarded as
		// repeats.
		if (event.getRepeatCount() > 0)
			da.keyRepeated(key);
		else
			da.keyPressed(key);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int key = midpKey(keyCode);
		DisplayAccess da = displayAccess();
		if (key == 0 || da == null)
			return super.onKeyUp(keyCode, event);
		da.keyReleased(key);
		return true;
	}

	/**
	 * None of these facilities is provided here; all three return null.
	 */
	public RecordStoreManager getRecordStoreManager() {
		return null;
	}

	public Launcher getLauncher() {
		return null;
	}

	public String getAppProperty(String key) {
		return null;
	}

	public InputStream getResourceAsStream(String name) {
		// Resources come from the classpath next to Stock. A relative name is made absolute, so
		// "a.png" becomes "/a.png".
		return Stock.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
	}

	/** Stops the MIDlet's event dispatcher too, so that input already queued is dropped. */
	public void notifyDestroyed(MIDletContext context) {
		// This runs before finish(), because displayAccess() returns null once the Activity is
		// finishing.
		displayAccess().clean();
		finish();
	}

	public void destroyMIDletContext(MIDletContext context) {
	}

	/**
	 * Returns 1 for every permission, whatever is asked.
	 */
	public int checkPermission(String permission) {
		return 1;
	}

	public boolean platformRequest(String url) {
		// tel: URLs open the dialer; anything else opens a viewing Activity for the URI. Returning
		// false tells the MIDlet that it need not exit first.
		String action = url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW;
		startActivity(new Intent(action, Uri.parse(url)));
		return false;
	}

	/**
	 * The content view, which draws the display's Bitmap at the origin, unscaled, each time it is
	 * invalidated.
	 */
	private class ScreenView extends View {
		ScreenView(Context context) {
			super(context);
			setFocusable(true);
		}

		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(getScreen(), 0, 0, null);
		}
	}
}
