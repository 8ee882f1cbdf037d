/*
 * Registers as a customer through the trade login, then edits the mobile number on the contact
 * screen and verifies it with the code that the server texts. The contact screen object is read
 * once and reused, since the same instance stays behind the later steps.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

import app.AppInfo;
import trade.TradeOper;
import trade.TradeVerifyCellPhoneNumber;

public class CustomerRegistrationTest extends TradeOnStandIn {

	@Test
	public void registersByTradeLoginThenChangesAndVerifiesTheMobile() throws Exception {
		reachMainMenu();
		phone.act("tap:160,340");
		phone.act("tap:160,220");
		Object contact = get(get(AppInfo.mView, "cView"), "cView");
		// The form's code is ready once authCode holds four characters; it is then typed back as
		// the user would.
		assertTrue(phone.until(() -> get(contact, "authCode").toString().length() == 4, 5000));
		type("200,65", "10000001");
		type("200,115", "123456");
		type("175,220", (String) get(contact, "authCode"));
		phone.act("tap:80,450");
		assertEquals("注册成功", reply());
		// After registering, the app's userInfo[2] is set to "1".
		assertEquals("1", AppInfo.userInfo[2]);

		// 3.修改联系资料: the last four digits of the mobile become 9999
		phone.act("tap:160,350");
		phone.act("tap:240,450");
		phone.act("tap:160,140");
		assertTrue(phone.until(() -> get(contact, "userInfo") != null, 5000));
		phone.act("tap:150,342");
		// Four taps at this key clear the last four digits, so typing 9999 turns the number into
		// 13800139999.
		for (int i = 0; i < 4; i++)
			phone.act("tap:295,376");
		phone.act("text:9999");
		phone.act("tap:265,413");
		phone.act("tap:80,450");
		assertEquals("修改已经成功！", reply());
		Hashtable details = (Hashtable) get(contact, "userInfo");
		assertEquals("13800139999", details.get("移动电话"));
		// Changing the mobile resets its verified flag to "0", which the next step sets again.
		assertEquals("0", details.get("是否验证移动电话"));

		// the new mobile is verified by the code the counter texts to it
		phone.act("tap:160,350");
		// The verify view is built here and given the contact screen's TradeOper and the main
		// view, so its request goes out like the screen's own.
		TradeVerifyCellPhoneNumber verify = new TradeVerifyCellPhoneNumber(AppInfo.mView.gView.show.m_rect);
		verify.setTradeOper((TradeOper) get(contact, "tradeOper"));
		verify.setView(AppInfo.mView.gView);
		verify.setCellphoneNumber("13800139999");
		verify.getMessageAuthCode();
		// The server records each text it sends in trade.outbox as a {number, message} pair;
		// exactly one must appear.
		assertTrue(phone.until(() -> phone.server.trade.outbox.size() == 1, 5000));
		String[] sms = (String[]) phone.server.trade.outbox.elementAt(0);
		assertEquals("13800139999", sms[0]);
		// Only the digits of the message are kept and typed in as the code.
		type("200,320", sms[1].replaceAll("[^0-9]", ""));
		phone.act("tap:80,450");
		assertEquals("手机号码验证成功", reply());
	}
}
