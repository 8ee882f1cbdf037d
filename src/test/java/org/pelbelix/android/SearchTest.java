/*
 * Searches by the letters zg, which give four matches, and checks that the chosen one joins the
 * watch list from 自选股票, while the same search from a stock's screen opens the chosen stock there
 * instead.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;

public class SearchTest extends OnMainGrid {

	@Test
	public void severalMatchesListThemAndTheChosenOneJoinsTheWatchListOrOpensFromAStock() throws Exception {
		reachMainMenu();
		watch("zg");
		assertTrue(shows(0, "601318,601988,00941,08083"));
		assertTrue(shows(1, "中国平安,中国银行,中国移动,中国有赞"));
		phone.act("tap:100,123");
		// Two taps on the second row: the first selects it, the second chooses 中国银行.
		phone.act("tap:100,123");
		assertTrue(shows(0, "中国银行,上证指数,深证成指"));

		// the same search from 中国银行's screen: the one chosen opens there
		phone.act("tap:60,130");
		assertTrue(phone.until(() -> AppInfo.idView != null && "601988".equals(get(AppInfo.idView, "stockCode")), 10000));
		AppInfo.mView.speedKey("zg");
		assertTrue(shows(1, "中国平安,中国银行,中国移动,中国有赞"));
		phone.act("key:DPAD_CENTER");
		assertTrue(phone.until(() -> "601318".equals(get(AppInfo.idView, "stockCode")), 10000));
	}
}
