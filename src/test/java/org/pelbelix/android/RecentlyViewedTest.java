/*
 * Opens two stocks from the ranking list and checks that 最近浏览 lists them newest first.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;

public class RecentlyViewedTest extends OnMainGrid {

	/** Opens the stock of rank row r (a tap selects a row, a tap on the selected one opens it), then back. */
	private String open(int r, int taps) throws Exception {
		assertTrue(phone.until(() -> column(0).length() > 0, 10000));
		String name = list().getColumnText(r, 0);
		// Row 0 opens with one tap because it starts selected; row 1 needs two, one to select it
		// and one to open it.
		for (int i = 0; i < taps; i++)
			phone.act("tap:60," + (130 + 40 * r));
		assertTrue(phone.until(() -> AppInfo.idView != null && get(AppInfo.idView, "m_MData") != null, 10000));
		// 返回 back to the ranking list, so the next open starts from there.
		phone.act("tap:270,450");
		return name;
	}

	@Test
	public void listsTheStocksOpenedNewestFirst() throws Exception {
		reachMainMenu();
		phone.act("tap:270,130");
		String first = open(0, 1);
		String second = open(1, 2);
		assertTrue(phone.until(() -> column(0).length() > 0, 10000));
		phone.act("tap:50,450");
		phone.act("tap:60,250");	// 最近浏览
		assertTrue(shows(0, second + "," + first));
	}
}
