/*
 * Buys 600036 and sells part of it as account 10000001, then checks the order, deal, cash and
 * position queries against those trades. It then buys the risk-warning stock 600898 after signing
 * its agreement and typing an order password. The steps must stay in this order, because the sell
 * limit and the position count the earlier buy and sell.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;
import gui.GuiTextEntry;

import trade.TradeAgreeMentView;
import trade.TradeFundStockView;
import trade.TradeTrustView;
import trade.TradeTurnOverView;

public class TradeOrderTest extends TradeOnStandIn {

	@Test
	public void buysAndSellsPartAndTheQueriesShowOrdersDealsCashAndPosition() throws Exception {
		reachMainMenu();
		// 买入 on a stock's screen: trade login, then the buy form on that stock
		AppInfo.mView.toBuy("600036");
		assertTrue(phone.until(() -> tView().tLoginView.ifHaveVer, 5000));
		login("10000001", "123456");
		// at the offered price, the stand-in's last (35.71): filled at once
		assertTrue(order(null, null, "1000").startsWith("委托已提交"));
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		// 160,100 opens the sell form, where order() types the code again.
		phone.act("tap:160,100");
		assertTrue(order("600036", null, "500").startsWith("委托已提交"));
		phone.act("tap:160,350");
		// 2000 held before, 1000 bought, 500 sold
		assertEquals("可用股数不足，可卖2500股", order("600036", null, "2600"));
		phone.act("tap:160,350");
		phone.act("tap:240,450");

		open("160,180", TradeTrustView.class);
		// Row 0 is the later sell and row 1 the buy, so the query lists the newest order first.
		assertEquals("卖出", cell(0, "买卖标志"));
		assertEquals("买入", cell(1, "买卖标志"));
		assertEquals("已成交", cell(1, "委托状态"));
		phone.act("tap:240,450");
		open("160,220", TradeTurnOverView.class);
		// Row 1 is the buy's deal: 1000 shares at the offered last price, 35.71.
		assertEquals("35.71", cell(1, "成交价格"));
		assertEquals("1000", cell(1, "成交数量"));
		phone.act("tap:240,450");
		open("160,260", TradeFundStockView.class);
		assertEquals("182145.00", cell(0, "资金余额"));
		phone.act("tap:240,450");
		open("160,300", TradeFundStockView.class);
		assertEquals("600036", cell(0, "证券代码"));
		// 2500 matches the limit that the rejected 2600-share sell reported.
		assertEquals("2500", cell(0, "股份余额"));

		// 600898 ST示范 on the buy form: the 确定 of its [4] risk prompt brings the agreement to sign;
		// with an order password (set as 设置 sets it) the form then still asks for it
		AppInfo.billPassword = 1;
		phone.act("tap:240,450");
		phone.act("tap:160,60");
		phone.act("tap:160,105");
		phone.act("text:600898");
		// Typing 600898 alone brings up the risk box; 55,340 answers it, and the agreement screen
		// must follow.
		assertTrue(phone.until(() -> boxText(get(tView(), "gOrderBox")).startsWith("ST示范为风险警示股票"), 5000));
		phone.act("tap:55,340");
		assertTrue(phone.until(() -> shown() instanceof TradeAgreeMentView, 5000));
		phone.act("tap:40,385");
		phone.act("tap:20,450");
		assertEquals("协议签署成功，请重新下单", reply());
		phone.act("tap:160,350");

		// again on the code's quote, the quantity and the password typed on the keys, from the
		// price down to them
		GuiTextEntry price = (GuiTextEntry) get(get(tView(), "tBuySell"), "priceInput");
		phone.act("tap:160,105");
		phone.act("text:600898");
		assertTrue(phone.until(() -> price.getMessage().length() > 0, 5000));
		// Three DPAD_DOWN presses move focus from the price to the quantity, and a fourth moves it
		// to the password; the tradeSize check confirms the text landed in the quantity.
		for (int i = 0; i < 3; i++)
			phone.act("key:DPAD_DOWN");
		phone.act("text:1100");
		phone.act("key:DPAD_DOWN");
		phone.act("text:123456");
		assertEquals("1100", ((GuiTextEntry) get(get(tView(), "tBuySell"), "tradeSize")).getMessage());
		phone.act("tap:80,450");
		phone.act("tap:50,340");
		assertTrue(reply().startsWith("委托已提交"));
	}
}
