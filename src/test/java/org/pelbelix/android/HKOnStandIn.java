/*
 * Helpers for HK trading tests. They reach the HK login after phone registration, log in with the
 * captcha that the form shows, move through DorlaLinView's menu with keys, and fill entries
 * directly. tapFor pairs a tap with a wait for either the message box or a given state, and
 * returns the message when there is one. Screens and lists are read through reflection on private
 * fields.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import dorlalin.DorlaLinView;
import gui.GuiList;
import gui.GuiTextEntry;
import gui.GuiTextField;

/**
 * The app registered on its stand-in and in Hong Kong trading (DorlaLinView): helpers that work
 * its screens as a user does and read back what they show.
 */
public abstract class HKOnStandIn extends TradeOnStandIn {

	/** Registers by phone number, then opens 委托交易 and 示范港股: the HK login form. */
	void openHKLogin() throws Exception {
		reachMainMenu();
		phone.act("tap:40,228");
		phone.act("tap:160,100");
		// The login form is ready once its captcha has four characters.
		assertTrue(phone.until(() -> captcha().length() == 4, 5000));
	}

	/** Fills the HK login form with the captcha it shows and taps 登录. */
	void loginHK(String client, String password) throws Exception {
		type("165,172", client);
		type("200,218", password);
		type("175,320", captcha());
		phone.act("tap:80,450");
		// The fixed settle lets the login reply arrive, because callers check AppInfo and the
		// message box at once.
		phone.settle(1000);
	}

	static String captcha() {
		// The form's own captcha text is read back, so the login always passes that check.
		return ((GuiTextField) get(hk().tLoginView, "gAuthCode")).getContent();
	}

	static DorlaLinView hk() {
		return tView().tHKView;
	}

	/** A screen of DorlaLinView. */
	static Object screen(String name) {
		return get(hk(), name);
	}

	/** Chooses row i of the HK menu with the keys. */
	void menu(int row) throws Exception {
		GuiList list = (GuiList) screen("gList");
		// Steps one key at a time from the current index toward row: from 0 to 3 is three DOWN
		// presses, from 5 to 2 is three UP presses; then the row is opened.
		for (int i = list.getCurIndex(); i != row; i += i < row ? 1 : -1)
			phone.act(i < row ? "key:DPAD_DOWN" : "key:DPAD_UP");
		phone.act("key:DPAD_CENTER");
		phone.settle(1000);
	}

	/** Sets a text entry of a screen as its keypad does. */
	static void enter(Object screen, String entry, String text) {
		((GuiTextEntry) get(screen, entry)).setMessage(text);
	}

	/** Taps at x,y until the state is reached (or the message box answers). */
	String tapFor(String at, Callable<Boolean> state) throws Exception {
		// The result of until is ignored; the return value is whatever the message box shows at
		// the end, or null if none showed.
		phone.act("tap:" + at);
		phone.until(() -> message() != null || state.call(), 5000);
		return message();
	}

	/** Closes the message box. */
	void ok() throws Exception {
		phone.act("tap:160,350");
	}

	/** 返回 */
	void back() throws Exception {
		phone.act("tap:240,450");
	}

	/** The rows of a result list (QueryResultListCtrl), row 0 the titles. */
	static String[][] rows(Object list) {
		return (String[][]) get(list, "info");
	}
}
