/*
 * Logs in to HK trading after a failed password, buys and sells at the ask, then places a limit
 * order below the market, raises it by one step, and cancels it. Today's orders and another list
 * are checked afterwards. A second account then gets its own order types on a new form. form() and
 * order() wrap the per-order steps: setting the code and waiting for its data, then entering a
 * quantity and returning the answer.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;
import dorlalin.DorlaLinBuySellView;
import gui.GuiComBox;
import trade.TradeTrustCancelView;

public class HKTradeTest extends HKOnStandIn {

	/** The order form of menu row i on a code, with its data asked. */
	DorlaLinBuySellView form(int row, String code) throws Exception {
		menu(row);
		DorlaLinBuySellView form = (DorlaLinBuySellView) screen("buySell");
		form.setStockID(code);
		// the reply's thread drops the old table before it builds the new one
		assertTrue(phone.until(() -> form.getTraderInfo() != null && form.getTraderInfo().get("每手股数") != null, 5000));
		return form;
	}

	/** Enters the quantity, taps 下单 and returns the counter's answer. */
	String order(DorlaLinBuySellView form, String quantity) throws Exception {
		// The quantity is set straight into the entry; tapFor waits for the answer, and ok closes
		// it so the next order starts clean.
		enter(form, "tradeSize", quantity);
		String answer = tapFor("80,450", () -> false);
		ok();
		return answer;
	}

	@Test
	public void logsInBuysSellsAndChangesAndCancelsAnOpenOrderThenAnotherAccountGetsItsOwnOrderTypes() throws Exception {
		openHKLogin();
		loginHK("80000001", "87654321");
		// A wrong password leaves hasHKLogin false and shows the counter's message.
		assertEquals("登录密码错误，请重新输入", message());
		assertFalse(AppInfo.hasHKLogin);
		ok();
		back();
		// Back then the HK entry reopens the login with a new captcha.
		phone.act("tap:160,100");
		assertTrue(phone.until(() -> captcha().length() == 4, 5000));
		loginHK("80000001", "12345678");
		assertTrue(AppInfo.hasHKLogin);

		DorlaLinBuySellView buy = form(0, "00700");
		assertEquals("383.00", buy.getPrice());	// the ask: the last price 382.80 and one step
		// 150 is not a whole number of 100-share lots.
		assertEquals("买入数量必须为每手100股的整数倍", order(buy, "150"));
		assertTrue(order(buy, "200").endsWith("已成交"));
		back();
		DorlaLinBuySellView sell = form(1, "00700");
		// 1300 is more than the 1200 shares sellable.
		assertEquals("可卖数量不足，可卖1200股", order(sell, "1300"));
		assertTrue(order(sell, "200").endsWith("已成交"));
		back();
		buy = form(0, "00700");
		enter(buy, "priceInput", "370.00");
		// At 370.00, below the ask, the order stays unfilled and remains open for the changes
		// below.
		assertTrue(order(buy, "100").endsWith("未成交"));
		back();

		menu(4);
		TradeTrustCancelView open = (TradeTrustCancelView) screen("trustCancel");
		assertEquals("370.00", open.getSubItemText(0, open.getColumnIndex("委托价格")));
		phone.act("tap:80,450");
		phone.act("tap:60,370");	// 改单
		assertTrue(phone.until(() -> open.tMview != null, 5000));
		// One step moves the price from 370.00 to 370.20.
		phone.act("tap:290,268");	// one price step up
		assertTrue(tapFor("80,450", () -> false).startsWith("改单成功"));
		ok();
		// The change form closes once the change is answered, and the list then shows the new
		// price.
		assertTrue(phone.until(() -> open.tMview == null, 5000));
		assertEquals("370.20", open.getSubItemText(0, open.getColumnIndex("委托价格")));
		phone.act("tap:80,450");
		phone.act("tap:60,330");	// 撤单
		assertTrue(phone.until(() -> message() != null, 5000));
		assertTrue(message().startsWith("撤单成功"));
		ok();
		back();

		menu(7);
		String[][] today = rows(get(screen("tov"), "gListCtl"));
		// Four rows are the titles plus the three orders of the day; row 1 is the changed and
		// cancelled order.
		assertEquals(4, today.length);
		assertEquals("370.20", today[1][3]);
		assertEquals("已撤单", today[1][6]);
		back();
		menu(6);
		assertEquals("1000", rows(screen("qList"))[1][2]);
		back();

		// 退出交易, then 80000002 (LIMIT, ELO, AO): a new form with that account's types
		phone.act("tap:80,450");
		phone.act("tap:160,100");
		assertTrue(phone.until(() -> captcha().length() == 4, 5000));
		loginHK("80000002", "87654321");
		DorlaLinBuySellView other = form(1, "00005");
		// The first type of this account is LIMIT, with the id L.
		assertEquals("限价盘(LIMIT)", ((GuiComBox) get(other, "tradeType")).getCurChoice());
		assertEquals("L", other.getTradeTypeID());
	}
}
