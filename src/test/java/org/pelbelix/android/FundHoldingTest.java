/*
 * Works on an existing fund holding: partly redeems it, is refused a redemption larger than the
 * rest, converts part of it into another fund, sets its dividend method, and checks the holdings
 * list.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FundHoldingTest extends FundOnStandIn {

	/** 基金份额查询, then item i of its menu (申购, 赎回, 转换, 分红设置) on the first holding. */
	void onHolding(int item) throws Exception {
		entry(6);
		phone.act("tap:80,450");
		phone.act("tap:60," + (250 + 40 * item));
		ready();
	}

	@Test
	public void redeemsPartNotMoreThanHeldConvertsAndSetsTheDividendMethod() throws Exception {
		openFunds();
		onHolding(1);
		typeAt(3, "1000");
		assertEquals("委托已经提交", submit());
		choose(0);
		pick(0);
		typeAt(3, "5000");
		// After the 1000 redeemed, 4000 shares are still available, so 5000 is refused.
		assertEquals("可用份额不足，可用4000.00份", submit());
		back();

		onHolding(2);
		choose(2);
		assertRow(2, "基金代码", "210003");
		pick(1);
		typeAt(3, "1000");
		assertEquals("委托已经提交", submit());
		back();
		onHolding(3);
		phone.act("tap:300,170");
		assertEquals("委托已经提交", submit());
		back();
		entry(6);
		// 3000 held is 5000 less the 1000 redeemed and the 1000 converted.
		assertRow(1, "基金代码,持有份额,分红方式", "210001,3000.00,现金分红");
		assertRow(2, "基金代码,持有份额", "210003,1137.49");
	}
}
