/*
 * Exercises the HK account features after login: an IPO application and its listing, a login
 * password change, turning on the trade key and its check on a sell order, and cancelling the
 * application, which also asks for the key. Screens are fetched by field name from DorlaLinView
 * and filled through their entries. Results are read from the message box through tapFor.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import dorlalin.DorlaLinBuySellView;
import dorlalin.DorlaLinView;
import dorlalin.TradeHKIPO;
import gui.GuiFocusPanle;
import gui.Gui;

public class HKAccountTest extends HKOnStandIn {

	@Test
	public void subscribesToAnOfferChangesThePasswordAndAsksForTheTradeKeyOnceOn() throws Exception {
		openHKLogin();
		loginHK("80000001", "12345678");

		menu(8);	// 新股认购
		TradeHKIPO ipo = (TradeHKIPO) screen("ipo");
		phone.act("tap:160,60");	// 公开招股
		// The list field is non-null once the offers have loaded; the result is not asserted,
		// since the next tap needs the list.
		phone.until(() -> get(ipo, "listctrl") != null, 5000);
		phone.act("tap:160,70");	// 02888
		// Each tap waits for the next screen: first tBox with the terms, then the order view once
		// the terms are accepted.
		tapFor("80,450", () -> get(ipo, "tBox") != null);	// its terms
		tapFor("80,450", () -> ipo.tOrderView != null);	// accepted: the form
		phone.act("tap:278,240");	// 选择 the shares
		phone.act("tap:160,125");	// 1000
		phone.act("tap:80,450");
		assertEquals("1000", ipo.tOrderView.getOrderNum());
		// A state of false makes tapFor wait only for the message box.
		assertTrue(tapFor("80,450", () -> false).startsWith("申请已提交"));
		ok();
		phone.act("tap:160,100");	// 我的申请
		phone.until(() -> get(ipo, "listctrl") != null, 5000);
		// Row 1 is the first application; columns 1 and 3 to 6 give code, type, quantity, amount
		// and status.
		String[] mine = rows(get(ipo, "listctrl"))[1];
		assertEquals("[02888, 现金申购, 1000, 12500.00, Opening]",
				Arrays.toString(new String[] {mine[1], mine[3], mine[4], mine[5], mine[6]}));
		back();
		back();

		menu(9);	// 修改密码
		Object password = screen("passwordModify");
		enter(password, "oldLoginPassword", "12345678");
		enter(password, "newLoginPassword", "23456789");
		enter(password, "reNewLoginPassword", "23456789");
		assertEquals("密码修改成功", tapFor("80,450", () -> false));
		ok();
		// After the change, the login view holds the new password.
		assertEquals("23456789", hk().tLoginView.getPassWord());

		menu(10);	// 下单密码设置: 启用
		phone.act("tap:30,90");
		assertEquals("已启用下单密码", tapFor("80,450", () -> false));
		ok();
		// Turning the key on sets the static needTradeKey to 1, which the order forms read.
		assertEquals(1, DorlaLinView.needTradeKey);
		menu(1);	// 港股卖出 00005: the form asks for the trade key
		DorlaLinBuySellView sell = (DorlaLinBuySellView) screen("buySell");
		// With the key on, the sell form shows its tradePassword entry.
		assertTrue(((GuiFocusPanle) get(sell, "gFp")).hasShowNode((Gui) get(sell, "tradePassword")));
		sell.setStockID("00005");
		// Waits until the quote data that carries the lot size has arrived, so the quantity is
		// checked against it.
		phone.until(() -> sell.getTraderInfo().get("每手股数") != null, 5000);
		enter(sell, "tradeSize", "400");
		// An empty key, then a wrong key, are each refused before the right key lets the order
		// through.
		assertEquals("请输入下单密码", tapFor("80,450", () -> false));
		ok();
		enter(sell, "tradePassword", "11111111");
		assertEquals("下单密码错误", tapFor("80,450", () -> false));
		ok();
		enter(sell, "tradePassword", "88888888");
		assertTrue(tapFor("80,450", () -> false).startsWith("委托已提交"));
		ok();
		back();

		menu(8);	// 我的申请: 撤单 asks for the trade key first
		phone.act("tap:160,100");
		phone.until(() -> get(ipo, "listctrl") != null, 5000);
		phone.act("tap:80,450");
		// The cancel asks for the trade key through keyView before anything is sent.
		phone.act("tap:60,330");
		Object key = screen("keyView");
		assertTrue(((Gui) key).isShow());
		enter(key, "tradeKey", "88888888");
		assertTrue(tapFor("80,450", () -> false).startsWith("申请已撤销"));
		ok();
		// Column 6 of the application changes to Cancelled once the cancel is answered.
		assertTrue(phone.until(() -> "Cancelled".equals(rows(get(ipo, "listctrl"))[1][6]), 5000));
	}
}
