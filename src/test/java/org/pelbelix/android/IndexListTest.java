/*
 * Opens the market overview from the grid and checks the index names and that the 399001 row shows
 * its price.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IndexListTest extends OnMainGrid {

	@Test
	public void marketOverviewListsTheShanghaiAndShenzhenIndices() throws Exception {
		reachMainMenu();
		phone.act("tap:160,130");
		assertTrue(shows(0, "上证指数,A股指数,深证成指,深证综指,沪深300,创业板指"));
		// Row 2 of the list is 399001, and its column 1 must match the price that price() gives
		// for it.
		assertEquals(price("399001"), list().getColumnText(2, 1));
	}
}
