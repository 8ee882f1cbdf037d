/*
 * Every trade test goes through these helpers. openTradeLogin() and login() get past the login
 * form; order(), reply() and open(String, Class) drive a form or menu and wait for its result;
 * cell(), list() and shown() read the screen that AppInfo's view shows. The waits poll with
 * phone.until and fail the test through assertTrue after 5 s.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import app.AppInfo;
import gui.Gui;
import trade.QueryResultListCtrl;
import trade.TradeTrustCancelView;
import trade.TradeView;

/**
 * The app registered on its stand-in and in A-share trading: helpers that work the trade screens
 * as a user does (taps, typed text) and read back what they show.
 */
public abstract class TradeOnStandIn extends AppOnStandIn {

	/** From registration to 委托交易 and 示范券商: the login form. */
	void openTradeLogin() throws Exception {
		reachMainMenu();
		phone.act("tap:40,228");
		phone.act("tap:160,60");
		// The form is usable once the captcha has four characters; login() then copies it from the
		// view instead of reading the screen.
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

	/**
	 * On the buy or sell form: the code unless it is there (its quote and quantity come), a price when given instead
	 * of the offered one, the quantity; 下单 and 确定. The reply's message.
	 */
	String order(String code, String price, String quantity) throws Exception {
		if (code != null) {
			phone.act("tap:160,105");
			phone.act("text:" + code);
		}
		// Whether the code was typed here or was already set, the buy-sell form's tradeInfo must
		// hold the quote before a price or quantity goes in.
		assertTrue(phone.until(() -> ((Hashtable) get(get(tView(), "tBuySell"), "tradeInfo")).size() > 0, 5000));
		if (price != null) {
			phone.act("tap:170,262");
			// The five taps on one keypad position come before the price text, and 265,413 then
			// closes the keypad, as it does after the password taps in TradeLoginTest.
			for (int i = 0; i < 5; i++)
				phone.act("tap:295,376");
			phone.act("text:" + price);
			phone.act("tap:265,413");
		}
		type("190,357", quantity);
		// 80,450 is 下单 and 50,340 is the 确定 of the box it opens.
		phone.act("tap:80,450");
		phone.act("tap:50,340");
		return reply();
	}

	/** Waits for the message box and gives its text. */
	String reply() throws Exception {
		assertTrue(phone.until(() -> message() != null, 5000));
		return message();
	}

	/** Taps an entry of the trade menu (or any list row) and waits for the screen it opens. */
	void open(String at, Class screen) throws Exception {
		phone.act("tap:" + at);
		assertTrue(phone.until(() -> screen.isInstance(shown()), 5000));
	}

	/** A cell of the list on the shown screen; row 0 is the first under the titles. */
	static String cell(int row, String column) {
		QueryResultListCtrl l = list();
		return l.getSubItemText(row, l.getColumnIndex(column));
	}

	static QueryResultListCtrl list() {
		// Checked in this order: a screen that is itself the list, the cancel screen's listctrl,
		// and otherwise the screen's gListCtl.
		Gui s = shown();
		if (s instanceof QueryResultListCtrl)
			return (QueryResultListCtrl) s;
		if (s instanceof TradeTrustCancelView)
			return ((TradeTrustCancelView) s).listctrl;
		return (QueryResultListCtrl) get(s, "gListCtl");
	}

	static TradeView tView() {
		return AppInfo.mView.tView;
	}

	/** The screen shown in the trade area. */
	static Gui shown() {
		return AppInfo.mView.gView.show.getShowObject();
	}
}
