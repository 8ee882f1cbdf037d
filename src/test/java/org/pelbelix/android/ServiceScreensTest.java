/*
 * Walks the service centre and the featured services from the main menu, reading results from
 * Robolectric shadows and the app's fields. The hotline must start a dial intent to
 * AppInfo.m_Number. The friend recommendation refuses a ten-digit number with a message and sends
 * nothing, then sends its download text once an eleventh digit completes a mobile number. The
 * advisor screen reads a client id and level written into Rms beforehand, and the featured
 * services open the fund table and two pages.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

import app.AppInfo;
import tools.Rms;
import wml.GuiWapPage;

/** The service centre and the featured services. */
public class ServiceScreensTest extends OnMainGrid {

	@Test
	public void hotlineDialsAndAFriendIsRecommendedByTextOnlyToAMobileNumber() throws Exception {
		reachMainMenu();
		phone.act("tap:160,330");	// 服务中心
		phone.act("key:DPAD_CENTER");	// 1.客户热线
		phone.act("tap:30,390");	// 拨打
		// The dial intent is taken from the Activity shadow's started activities.
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + AppInfo.m_Number, dial.getDataString());

		phone.act("key:SOFT_RIGHT");
		for (int i = 0; i < 3; i++)
			phone.act("key:DPAD_DOWN");
		phone.act("key:DPAD_CENTER");	// 4.推荐好友
		phone.act("tap:150,80");
		// Ten digits, one short of a mobile number, so 发送 is refused below.
		phone.act("text:1390000000");
		phone.act("tap:270,413");	// the keyboard's 确定
		phone.act("key:SOFT_LEFT");	// 发送
		assertTrue(AppInfo.mView.gView.msgBox.isShow());	// 请输入正确手机号
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertNull(sms.getLastSentTextMessageParams());
		// After the message box is closed, typing 9 appends to the kept digits, giving the eleven
		// checked on the sent message.
		phone.act("tap:160,350");
		phone.act("tap:150,80");
		phone.act("text:9");
		phone.act("tap:270,413");
		phone.act("key:SOFT_LEFT");
		assertEquals("13900000009", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms.getLastSentTextMessageParams().getText().contains("下载网址"));
	}

	@Test
	public void advisorOfTheClientShows() throws Exception {
		reachMainMenu();
		// what the customer registration keeps: client id (36) and level (38)
		Rms.getInstance().addRecordItem("10000003".getBytes(), (byte) 36);
		Rms.getInstance().addRecordItem("1".getBytes(), (byte) 38);
		phone.act("tap:160,330");
		phone.act("key:DPAD_DOWN");
		phone.act("key:DPAD_CENTER");	// 2.我的投资顾问
		Object contact = get(get(AppInfo.mView, "cView"), "cView");
		assertTrue(phone.until(() -> ((String[]) get(contact, "content"))[1].contains("姓名: 李顾问"), 5000));
		assertTrue(((String[]) get(contact, "content"))[1].contains("手机: 13900000002"));
	}

	@Test
	public void fundTableCommentaryAndVideoPagesShow() throws Exception {
		reachMainMenu();
		phone.act("key:SOFT_LEFT");
		phone.act("tap:60,330");	// 特色服务
		Object server = get(AppInfo.mView, "serverView");
		phone.act("key:DPAD_CENTER");	// 1.开放式基金: the fund table, whose 返回 comes back here
		// nIndex 3 on the quote view's dView is how the opened fund table is recognised.
		assertEquals(3, get(get(AppInfo.mView.qView, "dView"), "nIndex"));
		phone.act("key:SOFT_RIGHT");
		phone.act("key:DPAD_DOWN");
		phone.act("key:DPAD_CENTER");	// 2.实时点评
		assertTrue(shows((GuiWapPage) get(server, "wap"), "银行板块走强"));
		phone.act("key:SOFT_RIGHT");
		for (int i = 0; i < 3; i++)
			phone.act("key:DPAD_DOWN");
		phone.act("key:DPAD_CENTER");	// 4.视频服务
		assertTrue(shows((GuiWapPage) get(server, "wap"), "看懂分时图与K线"));
	}
}
