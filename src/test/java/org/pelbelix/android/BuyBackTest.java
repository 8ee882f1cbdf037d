/*
 * Places a buy-back order, finds it in today's order list, stops its renewal, and finds the stop
 * as the newest entry of the same list.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BuyBackTest extends TradeMenusOnStandIn {

	@Test
	public void anOrderShowsInTodaysListAndItsRenewalStops() throws Exception {
		open(11);
		choose(60);
		// The code is typed while the form's entry has focus; the settle lets the product's data
		// load before the amount is typed.
		phone.act("text:205001");
		phone.settle(1500);
		type("200,215", "5");
		phone.act("tap:80,450");
		assertTrue(confirm(50, 360).startsWith("委托成功"));
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		choose(180);
		assertEquals("买入", cell("委托类别", 0));
		assertEquals("5000.00", cell("委托金额", 0));
		phone.act("tap:240,450");
		choose(140);
		phone.act("tap:80,450");
		assertTrue(confirm(50, 360).startsWith("续做终止成功"));
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		choose(180);
		// Row 0 is the newest order, so the renewal stop now heads the list.
		assertEquals("续做终止", cell("委托类别", 0));
	}
}
