package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;

public class TradeLoginTest extends TradeOnStandIn {

	@Test
	public void logsInWithCaptchaAndPasswordAndShowsTheServersRefusal() throws Exception {
		openTradeLogin();
		login("10000001", "654321");
		assertEquals("交易密码错误，请重新输入", message());
		assertFalse(AppInfo.hasALogin);
		assertTrue(tView().tLoginView.isShow());

		phone.act("tap:160,350");
		phone.act("tap:240,450");
		phone.act("tap:160,60");
		login("10000001", "123456");
		assertTrue(AppInfo.hasALogin);
		assertEquals("gui.GuiList", shown().getClass().getName());
	}
}
