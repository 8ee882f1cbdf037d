/*
 * Helpers for the fund screens after a trade login. Each action taps by computed coordinates and
 * then waits in ready() until the wait page hides, so each call returns once the reply is in.
 * Lists are read from a view's private info table, whose row 0 holds the column titles. assertRow
 * finds columns by title, so it does not depend on column order.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.Gui;
import trade.QueryResultListCtrl;
import trade.Fund.FundRequestOrderView;

/**
 * Logged in to A-share trading on the stand-in, in the fund screens: taps on the fund menu, the
 * forms (rows 36 pixels apart) and their list pages, and what they show.
 */
public abstract class FundOnStandIn extends TradeOnStandIn {

	/** Logs in and opens 基金交易, the trade menu's last entry. */
	void openFunds() throws Exception {
		openTradeLogin();
		login("10000001", "123456");
		// Up from the first entry wraps to the last entry of the trade menu.
		phone.act("key:DPAD_UP");
		phone.act("key:DPAD_CENTER");
	}

	/** Waits for the reply to what was sent (the wait page gone). */
	void ready() throws Exception {
		phone.settle(300);
		// The wait page hides once the request's reply has come back; the poll gives it up to 5000
		// ms.
		assertTrue(phone.until(() -> !((Gui) get(tView(), "wPage")).isShow(), 5000));
	}

	/** Entry i (from 0) of the fund menu. */
	void entry(int i) throws Exception {
		// Entry 0 is at y = 60; entry 6 is at y = 60 + 240 = 300.
		phone.act("tap:160," + (60 + 40 * i));
		ready();
	}

	/** The 选择 button of form row i (from 0): its list page. */
	void choose(int row) throws Exception {
		// Row 0's button is at y = 62; row 3's is at y = 62 + 108 = 170.
		phone.act("tap:285," + (62 + 36 * row));
		ready();
	}

	/** Selects and fires row i (from 0) of the list page shown (a tap on the selected row fires it). */
	void pick(int row) throws Exception {
		// The first tap only selects an unselected row; the second tap fires it. For row 2, both
		// taps land at y = 85 + 64 = 149.
		if (((QueryResultListCtrl) get(shown(), "list")).getSelectIndex() != row)
			phone.act("tap:100," + (85 + 32 * row));
		phone.act("tap:100," + (85 + 32 * row));
		ready();
	}

	/** Types into the entry of form row i. */
	void typeAt(int row, String text) throws Exception {
		type("200," + (62 + 36 * row), text);
	}

	/** 确定 on the tool bar, then 确定 in the box it opens; the reply's message, closed. */
	String submit() throws Exception {
		// The message is read before the box is closed, since message() returns null once it
		// hides.
		phone.act("tap:80,450");
		phone.act("tap:55,370");
		ready();
		String m = message();
		phone.act("tap:160,350");
		return m;
	}

	/** 返回 on the tool bar. */
	void back() throws Exception {
		phone.act("tap:240,450");
	}

	/** The rows of the list page shown (row 0 the titles). */
	static String[][] rows() {
		// A FundRequestOrderView keeps its table in fundHoldListCtl; other list pages keep it in
		// list.
		return (String[][]) get(get(shown(), shown() instanceof FundRequestOrderView ? "fundHoldListCtl" : "list"), "info");
	}

	/** Asserts row r of the list shown in the given columns. */
	static void assertRow(int r, String columns, String values) {
		String[][] rows = rows();
		// Columns and values are paired by position. For example, "基金代码,持有份额" with
		// "210003,1137.49" checks two cells of row r, each found by the column's index in row 0.
		String[] c = columns.split(","), v = values.split(",");
		for (int i = 0; i < c.length; i++)
			assertEquals(c[i], v[i], rows[r][java.util.Arrays.asList(rows[0]).indexOf(c[i])]);
	}
}
