/*
 * Opens the Hong Kong entry from the main menu and checks the three indices listed and the first
 * row's price against price("HSI"). It then checks that going back returns to the main view.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;

public class WorldMarketTest extends OnMainGrid {

	@Test
	public void hongKongEntryListsTheHongKongIndicesAndBackLeadsHome() throws Exception {
		reachMainMenu();
		phone.act("tap:270,240");
		phone.act("tap:160,60");
		assertTrue(shows(0, "恒生指数,国企指数,创业板指数"));
		assertEquals(price("HSI"), list().getColumnText(0, 1));
		phone.act("tap:270,450");
		assertTrue(AppInfo.mView.isShow());
	}
}
