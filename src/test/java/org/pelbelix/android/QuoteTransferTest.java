/*
 * Takes a listed 定价卖出 quote with a confirmed order of 10000 and checks that the list then shows
 * 意向买入 in its first row, then places an intention to buy 1000 of code 430002 and checks the
 * answer.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuoteTransferTest extends TradeMenusOnStandIn {

	@Test
	public void aListedQuoteIsTakenByAConfirmedOrderAndAnIntentionIsPlaced() throws Exception {
		open(12);
		choose(300);
		assertEquals("定价卖出", cell("买卖标志", 0));
		phone.act("tap:100,85");
		// Waits after choosing the row so the order form is filled before the quantity is typed.
		phone.settle(1500);
		type("200,310", "10000");
		phone.act("tap:80,450");
		assertTrue(confirm(55, 340).startsWith("成交确认已成交"));
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		phone.settle(1000);
		assertEquals("意向买入", cell("买卖标志", 0));

		// 1.意向买入: the answer names the side placed
		phone.act("tap:240,450");
		choose(60);
		phone.act("tap:160,105");
		phone.act("text:430002");
		phone.settle(1500);
		type("200,310", "1000");
		phone.act("tap:80,450");
		assertTrue(confirm(55, 340).startsWith("意向买入申报成功"));
	}
}
