/*
 * Places a buy of 600036 below its last price so that the order stays open, finds it as the only
 * row of the cancel screen, cancels it and waits for the list to empty.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import trade.TradeTrustCancelView;

public class TradeCancelTest extends TradeOnStandIn {

	@Test
	public void cancelsAnOpenOrderWhichThenLeavesTheCancelList() throws Exception {
		openTradeLogin();
		login("10000001", "123456");
		phone.act("tap:160,60");
		// below the last price (35.71): stays open
		assertTrue(order("600036", "34", "1000").startsWith("委托已提交"));
		phone.act("tap:160,350");
		phone.act("tap:240,450");

		open("160,140", TradeTrustCancelView.class);
		assertEquals(1, list().getItemCount());
		assertEquals("34.00", cell(0, "委托价格"));
		// 60,90 picks the row, and 50,340 is the same 确定 position that order() taps.
		phone.act("tap:60,90");
		phone.act("tap:50,340");
		assertTrue(reply().startsWith("撤单成功，委托编号："));
		phone.act("tap:160,350");
		assertTrue(phone.until(() -> list().getItemCount() == 0, 5000));
	}
}
