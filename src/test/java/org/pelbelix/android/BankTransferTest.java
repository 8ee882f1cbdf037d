/*
 * Transfers 1000 from the bank to securities, then opens the transfer flow list and checks its
 * newest row.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BankTransferTest extends TradeMenusOnStandIn {

	@Test
	public void bankToSecuritiesMovesBothBalancesAndShowsInTheBankFlow() throws Exception {
		open(8);
		choose(60);
		type("200,180", "1000");
		type("200,220", "333333");
		phone.act("tap:80,450");
		assertTrue(confirm(55, 340).startsWith("转账请求已提交"));
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		choose(140);
		phone.act("tap:80,450");
		// Gives the list query time to come back before its cells are read.
		phone.settle(1000);
		assertEquals("银行转证券", cell("业务名称", 0));
		// The fund balance and the bank balance in row 0 differ from their earlier values by the
		// 1000 moved.
		assertEquals("101000.00", cell("资金余额", 0));
		assertEquals("79000.00", cell("银行余额", 0));
	}
}
