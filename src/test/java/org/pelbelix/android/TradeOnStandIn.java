package org.pelbelix.android;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import app.AppInfo;
import gui.Gui;
import trade.TradeView;

/**
 * The app registered on its stand-in and in A-share trading: helpers that work the trade screens
 * as a user does (taps, typed text) and read back what they show.
 */
public abstract class TradeOnStandIn extends AppOnStandIn {

	/** Registers by phone number, then opens 委托交易 and 示范券商: the login form. */
	void openTradeLogin() throws Exception {
		reachRegistration();
		phone.act("tap:40,307");
		phone.act("tap:150,107");
		phone.act("text:" + phone.number);
		phone.act("tap:25,152");
		assertTrue(phone.until(() -> AppInfo.ifLoginSuccess, 10000));
		phone.act("tap:160,350");
		phone.act("tap:40,228");
		phone.act("tap:160,60");
		assertTrue(phone.until(() -> get(tView(), "authCode").toString().length() == 4, 5000));
	}

	/** Fills the login form (fund account) with the captcha it shows and taps 登录. */
	void login(String account, String password) throws Exception {
		type("165,172", account);
		type("200,218", password);
		type("175,320", (String) get(tView(), "authCode"));
		phone.act("tap:80,450");
		phone.settle(1500);
	}

	/** Taps a text entry, types into the keypad and confirms. */
	void type(String at, String text) throws Exception {
		phone.act("tap:" + at);
		phone.act("text:" + text);
		phone.act("tap:265,413");
	}

	static TradeView tView() {
		return AppInfo.mView.tView;
	}

	/** The screen shown in the trade area. */
	static Gui shown() {
		return AppInfo.mView.gView.show.getShowObject();
	}

	/** The text of the message box, when it shows. */
	static String message() {
		if (!AppInfo.mView.gView.msgBox.isShow())
			return null;
		String[] lines = (String[]) get(get(AppInfo.mView.gView.msgBox, "tBox"), "m_sShowArr");
		return String.join("", lines);
	}

	/** A field of a screen object, as it holds it. */
	static Object get(Object o, String name) {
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
		throw new IllegalArgumentException(name);
	}
}
