/*
 * Gives the emulator this platform's font manager, display, UI factory and input method, each made
 * once per device. The display gets its size in the constructor, and the emulator's init and
 * destroy calls reach the font manager and the input method. Without a skin there are no button
 * images, and the button lists start empty. Pointer presses and drags are declared, matching the
 * touch input that the Activity forwards.
 */
package org.pelbelix.android.device;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.microemu.device.Device;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.ui.UIFactory;

/**
 * The Android phone as a MicroEmulator device: a touch screen of the given size and a keypad,
 * no skin (no button images, no soft buttons drawn by the emulator).
 */
public class AndroidDevice implements Device {
	/**
	 * All of these are created along with the device; the Vectors and the map start empty.
	 */
	private FontManager fontManager = new AndroidFontManager();
	private AndroidDeviceDisplay deviceDisplay;
	private UIFactory uiFactory = new AndroidUIFactory();
	private InputMethod inputMethod = new AndroidInputMethod();
	private Vector softButtons = new Vector();
	private Vector buttons = new Vector();
	private Map systemProperties = new HashMap();

	public AndroidDevice(int width, int height) {
		deviceDisplay = new AndroidDeviceDisplay(width, height);
	}

	/**
	 * init sets up the fonts only; the display already exists from the constructor.
	 */
	public void init() {
		fontManager.init();
	}

	/**
	 * destroy disposes of the input method only.
	 */
	public void destroy() {
		inputMethod.dispose();
	}

	public String getName() {
		return "Android";
	}

	public FontManager getFontManager() {
		return fontManager;
	}

	public AndroidDeviceDisplay getDeviceDisplay() {
		return deviceDisplay;
	}

	public UIFactory getUIFactory() {
		return uiFactory;
	}

	public InputMethod getInputMethod() {
		return inputMethod;
	}

	/**
	 * No skin is used, so all three images are null.
	 */
	public Image getNormalImage() {
		return null;
	}

	public Image getOverImage() {
		return null;
	}

	public Image getPressedImage() {
		return null;
	}

	public Vector getSoftButtons() {
		return softButtons;
	}

	public Vector getButtons() {
		return buttons;
	}

	/**
	 * Pointer presses and drags are both declared, since the Activity forwards them from touch
	 * events.
	 */
	public boolean hasPointerEvents() {
		return true;
	}

	public boolean hasPointerMotionEvents() {
		return true;
	}

	public boolean hasRepeatEvents() {
		return false;
	}

	/**
	 * vibrate always returns false, whatever the duration.
	 */
	public boolean vibrate(int duration) {
		return false;
	}

	public Map getSystemProperties() {
		return systemProperties;
	}
}
