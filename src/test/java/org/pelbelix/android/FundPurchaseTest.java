/*
 * Opens the three fund table entries that main view methods start, checks which form each one
 * shows, then buys a fund and follows the purchase into the available funds, the order list and
 * the holdings.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.AppInfo;
import trade.Fund.FundOrderView;
import trade.Fund.FundRedeemView;

public class FundPurchaseTest extends FundOnStandIn {

	/** A fund table's entry (DynamicView's events), then 示范券商 on the market list. */
	void fromTable(Runnable table) throws Exception {
		table.run();
		phone.act("tap:160,60");
		ready();
	}

	@Test
	public void fundTableEntriesOpenTheirFormsAndAPurchaseShowsItsOrderAndHolding() throws Exception {
		openTradeLogin();
		login("10000001", "123456");
		fromTable(() -> AppInfo.mView.fundOrder());
		// The order form's state tells fundOrder (1) apart from fundBuy (2).
		assertEquals(1, ((FundOrderView) shown()).getState());
		fromTable(() -> AppInfo.mView.fundSell());
		assertEquals(FundRedeemView.class, shown().getClass());
		fromTable(() -> AppInfo.mView.fundBuy());
		assertEquals(2, ((FundOrderView) shown()).getState());

		choose(1);
		assertRow(2, "基金公司名称", "远帆基金管理有限公司");
		pick(0);
		assertRow(3, "基金代码,基金净值", "210003,0.9702");
		pick(2);
		typeAt(4, "10000");
		assertEquals("委托已经提交", submit());
		back();
		entry(1);
		// 10000 less than the 200000 available before the purchase.
		assertEquals("可用资金：190000.00", ((gui.GuiLabel) get(shown(), "lMoney")).getTitle());
		back();
		entry(7);
		phone.act("tap:80,450");
		ready();
		assertRow(1, "基金名称,业务名称,委托数量,委托状态", "示例沪深300,申购,10000.00,已成交");
		back();
		back();
		entry(6);
		// The holding's shares and value come from the server's net asset value, not from the
		// amount paid.
		assertRow(2, "基金代码,持有份额,参考市值", "210003,10307.15,9999.99");
	}
}
