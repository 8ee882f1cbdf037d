/*
 * Changes account 10000001's password from 123456 to 654321 through the trade menu, leaves trading
 * and opens the login form again. It then logs in with the new password, so AppInfo.hasALogin ends
 * true only if the change held.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;

public class TradeAccountTest extends TradeOnStandIn {

	@Test
	public void changesThePasswordAndLogsInWithTheNewOne() throws Exception {
		openTradeLogin();
		login("10000001", "123456");
		// 13.修改密码, the last entry but 14.基金交易
		phone.act("key:DPAD_UP");
		phone.act("key:DPAD_UP");
		phone.act("key:DPAD_CENTER");
		type("160,100", "123456");
		type("160,185", "654321");
		type("160,270", "654321");
		phone.act("tap:80,450");
		assertEquals("修改已经成功！", reply());

		// 退出交易, then in again
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		phone.act("tap:80,450");
		phone.act("tap:50,340");
		phone.act("tap:40,228");
		phone.act("tap:160,60");
		// Waits up to 5 s for tLoginView.ifHaveVer before logging in again, as TradeOrderTest does
		// after it asks for the trade login.
		assertTrue(phone.until(() -> tView().tLoginView.ifHaveVer, 5000));
		login("10000001", "654321");
		assertTrue(AppInfo.hasALogin);
	}
}
