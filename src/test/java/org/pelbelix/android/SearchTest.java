package org.pelbelix.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SearchTest extends OnMainGrid {

	@Test
	public void severalMatchesListThemAndTheChosenOneJoinsTheWatchList() throws Exception {
		reachMainMenu();
		watch("zg");
		assertTrue(shows(0, "601318,601988,00941,08083"));
		assertTrue(shows(1, "中国平安,中国银行,中国移动,中国有赞"));
		phone.act("tap:100,123");
		phone.act("tap:100,123");
		assertTrue(shows(0, "中国银行,上证指数,深证成指"));
	}
}
