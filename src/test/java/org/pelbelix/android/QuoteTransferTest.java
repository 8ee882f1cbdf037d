package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuoteTransferTest extends TradeMenusOnStandIn {

	@Test
	public void aListedQuoteIsTakenByAConfirmedOrder() throws Exception {
		open(12);
		choose(300);
		assertEquals("定价卖出", cell("买卖标志", 0));
		phone.act("tap:100,85");
		phone.settle(1500);
		type("200,310", "10000");
		phone.act("tap:80,450");
		assertTrue(confirm(55, 340).startsWith("成交确认已成交"));
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		phone.settle(1000);
		assertEquals("意向买入", cell("买卖标志", 0));
	}
}
