/*
 * Turns on the dynamic token of account 10000003 from trade menu entry 13. It types the code
 * card() gives for the current minute, confirms, and checks that the 状态说明 column then reads 已启用.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

import standin.TradeExtras;

public class TokenTest extends TradeMenusOnStandIn {

	/** The code account 10000003's token card shows now. */
	static String card() {
		byte[] secret = new BigInteger("3132333435363738393031323334353637383930", 16).toByteArray();
		// The counter is whole minutes since the epoch, and card() is evaluated right at the
		// typing step, so it is the minute in which the code is entered.
		return TradeExtras.code(secret, System.currentTimeMillis() / 60000);
	}

	@Test
	public void theCardIsStartedWithItsCodeAndShownStarted() throws Exception {
		open(13);
		choose(60);
		type("160,325", card());
		assertEquals("动态令牌启用成功", confirm(25, 375));
		phone.act("tap:160,350");
		choose(100);
		assertEquals("已启用", cell("状态说明", 0));
	}
}
