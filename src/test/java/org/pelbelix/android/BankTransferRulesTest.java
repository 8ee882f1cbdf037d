/*
 * Checks two refusals of the bank transfer form. A wrong bank password is refused first; then,
 * with the other password, an amount one cent over 100000 is refused for lack of transferable
 * funds.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BankTransferRulesTest extends TradeMenusOnStandIn {

	@Test
	public void refusesAWrongBankPasswordAndMoreThanTheFundsAvailable() throws Exception {
		open(8);
		choose(60);
		type("200,180", "1000");
		type("200,220", "000000");
		phone.act("tap:80,450");
		assertEquals("银行密码错误", confirm(55, 340));
		// Closes the message box and goes back, so the second choice starts from the menu.
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		choose(100);
		type("200,180", "100000.01");
		type("200,220", "666666");
		phone.act("tap:80,450");
		assertEquals("可转出资金不足", confirm(55, 340));
	}
}
