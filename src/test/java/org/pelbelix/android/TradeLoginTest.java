/*
 * Works the trade login in a fixed order, each phase starting on the screen the one before left:
 * branch choice, a wrong password, the right one, the password prompt after the idle limit, and a
 * lapsed session once the server is replaced.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import app.AppInfo;
import gui.GuiList;
import trade.TradeLoginView;

public class TradeLoginTest extends TradeOnStandIn {

	@Test
	public void logsInByCaptchaAndPasswordAsksAgainWhenIdleAndOnALapsedSession() throws Exception {
		openTradeLogin();
		// the branch: areas (98) as the login view's area choice asks, 北京, its first branch (99)
		tView().onCallBack(Integer.valueOf(10031));
		// The tap that picks an area must wait for the four areas to arrive; the three branches
		// that follow are awaited the same way before the next tap.
		assertTrue(phone.until(() -> ((Vector) get(tView().tLoginView, "areaItems")).size() == 4, 5000));
		phone.act("tap:160,60");
		assertTrue(phone.until(() -> ((Vector) get(tView().tLoginView, "divisionItems")).size() == 3, 5000));
		phone.act("tap:160,60");
		// 000101 is the client id that picking 北京's first branch must leave in AppInfo.
		assertEquals("000101", AppInfo.m_sClientId);
		login("10000001", "654321");
		assertEquals("交易密码错误，请重新输入", message());
		assertFalse(AppInfo.hasALogin);
		assertTrue(tView().tLoginView.isShow());

		phone.act("tap:160,350");
		phone.act("tap:240,450");
		phone.act("tap:160,60");
		login("10000001", "123456");
		assertTrue(AppInfo.hasALogin);
		assertTrue(shown() instanceof GuiList);

		// 15 minutes idle: the next key asks for the password
		AppInfo.m_TradeUnuseTime -= 16 * 60 * 1000;
		phone.act("key:DPAD_DOWN");
		assertTrue(AppInfo.mView.gView.tReView.isShow());
		// this screen takes taps only: the password on the keypad
		phone.act("tap:160,276");
		// Six taps, one for each digit of the password that the login above accepted.
		for (String key : new String[] {"135,296", "187,296", "240,296", "295,296", "135,336", "187,336"})
			phone.act("tap:" + key);
		phone.act("tap:265,413");
		phone.act("tap:80,450");
		assertFalse(AppInfo.mView.gView.tReView.isShow());

		// a new stand-in knows no session: 6002, then back to the trade login
		phone.server.stop();
		phone.server = Phone.start(tmp.newFolder());
		phone.act("tap:160,260");
		assertEquals("您的登录已超时，请重新登录", reply());
		phone.act("tap:160,350");
		assertFalse(AppInfo.hasALogin);
		phone.act("tap:160,60");
		assertTrue(shown() instanceof TradeLoginView);
	}
}
