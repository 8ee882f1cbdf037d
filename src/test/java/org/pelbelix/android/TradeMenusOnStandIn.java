/*
 * Helpers for the tests that run as account 10000003. open() logs in and moves down the trade menu
 * by keys, choose() and confirm() work a screen's list and box, and cell() reads the result list
 * whether it is shown alone or inside the screen.
 */
package org.pelbelix.android;

import app.AppInfo;
import gui.Gui;
import trade.QueryResultListCtrl;

/** Trading as account 10000003, whose menu has every entry; the lists its screens show. */
public abstract class TradeMenusOnStandIn extends TradeOnStandIn {

	/** Logs in and opens entry n of the trade menu (0: 1.买入委托) with the keys. */
	void open(int n) throws Exception {
		openTradeLogin();
		login("10000003", "666666");
		// Entry n is reached with n DPAD_DOWN presses from the first entry, so open(13) lands on
		// the fourteenth.
		for (int i = 0; i < n; i++)
			phone.act("key:DPAD_DOWN");
		phone.act("key:DPAD_CENTER");
		phone.settle(1000);
	}

	/** Taps the list row at y twice (focus, then open) and waits for the reply. */
	void choose(int y) throws Exception {
		phone.act("tap:160," + y);
		phone.act("tap:160," + y);
		phone.settle(1000);
	}

	/** Taps 确定 on the confirmation box at (x, y) and waits for the reply's message. */
	String confirm(int x, int y) throws Exception {
		phone.act("tap:" + x + "," + y);
		// Unlike reply(), the wait's result is not asserted, so after 5 s message() is returned as
		// it stands.
		phone.until(() -> message() != null, 5000);
		return message();
	}

	/** A cell of the result list shown (on its own or in the screen shown): column title, row from 0. */
	static String cell(String column, int row) {
		Object list = null;
		Gui[] all = AppInfo.mView.gView.show.getContents();
		// The loop runs backwards and keeps overwriting, so of several shown result lists the one
		// earliest in getContents() wins.
		for (int i = all.length - 1; i >= 0; i--)
			if (all[i] instanceof QueryResultListCtrl && all[i].isShow())
				list = all[i];
		QueryResultListCtrl l = (QueryResultListCtrl) (list != null ? list : get(shown(), "qResultList"));
		return l.getSubItemText(row, l.getColumnIndex(column));
	}
}
