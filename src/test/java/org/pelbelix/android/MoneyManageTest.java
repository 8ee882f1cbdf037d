/*
 * Drives a trade menu entry through a fund transfer of 500 and a collection into one account,
 * checks the balances that result, then checks that 返回 from the next entry's results comes back to
 * its form.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import trade.QueryRequestView;
import trade.QueryResultListCtrl;

public class MoneyManageTest extends TradeMenusOnStandIn {

	@Test
	public void transferAndCollectionMoveTheFundAccounts() throws Exception {
		open(9);
		choose(100);
		type("200,215", "500");
		phone.act("tap:80,450");
		assertEquals("资金调拨成功：100102转入100105，500.00元", confirm(55, 340));
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		choose(140);
		phone.act("tap:80,450");
		assertEquals("资金归集成功，共25500.00元归集到100102", confirm(55, 340));
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		choose(60);
		// The balances are read only after both operations have succeeded, so the first row
		// carries the whole sum and the other two nothing; dropping either step above changes all
		// three values.
		assertEquals("125000.00", cell("资金余额", 0));
		assertEquals("0.00", cell("资金余额", 1));
		assertEquals("0.00", cell("资金余额", 2));

		// the next entry, 11.配号查询: 返回 from its results comes back to its form
		phone.act("tap:240,450");
		phone.act("tap:240,450");
		phone.act("key:DPAD_DOWN");
		phone.act("key:DPAD_CENTER");
		open("80,450", QueryResultListCtrl.class);
		phone.act("tap:240,450");
		assertTrue(phone.until(() -> shown() instanceof QueryRequestView, 5000));
	}
}
