/*
 * Translates between key codes, game actions and key names for the app's canvases. Each direction
 * and fire has two key codes: a negative navigation code and a number key. GAME_A to GAME_D sit on
 * the corner keys 1, 3, 7 and 9.
 */
package org.pelbelix.android.device;

import javax.microedition.lcdui.Canvas;

import org.microemu.device.InputMethod;

/**
 * Key codes of the phone keypad the app's canvases understand: digits, '*' and '#' as their
 * characters, the navigation keys -1 (UP) to -5 (FIRE), soft keys -6 and -7.
 */
public class AndroidInputMethod extends InputMethod {
	public int getGameAction(int keyCode) {
		// Both codes of a pair give the same action, so -1 and KEY_NUM2 both give UP. Any other
		// code, including the soft keys -6 and -7, gives 0.
		switch (keyCode) {
		case -1:
		case Canvas.KEY_NUM2:
			return Canvas.UP;
		case -2:
		case Canvas.KEY_NUM8:
			return Canvas.DOWN;
		case -3:
		case Canvas.KEY_NUM4:
			return Canvas.LEFT;
		case -4:
		case Canvas.KEY_NUM6:
			return Canvas.RIGHT;
		case -5:
		case Canvas.KEY_NUM5:
			return Canvas.FIRE;
		case Canvas.KEY_NUM1:
			return Canvas.GAME_A;
		case Canvas.KEY_NUM3:
			return Canvas.GAME_B;
		case Canvas.KEY_NUM7:
			return Canvas.GAME_C;
		case Canvas.KEY_NUM9:
			return Canvas.GAME_D;
		default:
			return 0;
		}
	}

	public int getKeyCode(int gameAction) {
		// For directions and fire the navigation code wins, so getKeyCode(getGameAction(KEY_NUM2))
		// is -1, not KEY_NUM2.
		switch (gameAction) {
		case Canvas.UP:
			return -1;
		case Canvas.DOWN:
			return -2;
		case Canvas.LEFT:
			return -3;
		case Canvas.RIGHT:
			return -4;
		case Canvas.FIRE:
			return -5;
		case Canvas.GAME_A:
			return Canvas.KEY_NUM1;
		case Canvas.GAME_B:
			return Canvas.KEY_NUM3;
		case Canvas.GAME_C:
			return Canvas.KEY_NUM7;
		case Canvas.GAME_D:
			return Canvas.KEY_NUM9;
		default:
			throw new IllegalArgumentException("game action " + gameAction);
		}
	}

	public String getKeyName(int keyCode) throws IllegalArgumentException {
		// Digit, star and pound key codes are their own characters, so the name is that character,
		// e.g. KEY_NUM5 gives "5".
		if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) || keyCode == Canvas.KEY_STAR
				|| keyCode == Canvas.KEY_POUND) {
			return String.valueOf((char) keyCode);
		}
		switch (keyCode) {
		case -1:
			return "UP";
		case -2:
			return "DOWN";
		case -3:
			return "LEFT";
		case -4:
			return "RIGHT";
		case -5:
			return "SELECT";
		case -6:
			return "SOFT1";
		case -7:
			return "SOFT2";
		default:
			throw new IllegalArgumentException("key code " + keyCode);
		}
	}

	public void dispose() {
	}
}
