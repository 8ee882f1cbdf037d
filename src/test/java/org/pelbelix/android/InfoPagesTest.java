/*
 * Covers the WAP pages, help and about, and the phone links. Each test reaches a screen from the
 * main grid and waits, through shows(), for text on the page. Dial links are checked through the
 * intent that the activity started. AnswerView is built by hand because it has no entry of its
 * own.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import app.AppInfo;
import tools.Rms;
import view.AnswerView;
import wml.GuiWapPage;

/** WAP pages (the info portal and the news entry), help and about, the hotline. */
public class InfoPagesTest extends OnMainGrid {

	@Test
	public void portalShowsItsImageAndLinksAndBackReturns() throws Exception {
		reachMainMenu();
		phone.act("tap:160,230");	// 星河财富
		GuiWapPage page = AppInfo.mView.wap;
		assertTrue(shows(page, "视频服务"));
		// the served image (solid 0x2060c0), not the placeholder
		assertTrue(phone.until(() -> phone.activity.getScreen().getPixel(10, 55) == 0xff2060c0, 5000));
		phone.act("key:DPAD_CENTER");	// first link: 股票快讯
		assertTrue(shows(page, "两市早盘平开"));
		phone.act("key:DPAD_CENTER");	// the newest item
		assertTrue(shows(page, "北向资金净流入"));
		// Each SOFT_RIGHT goes back one page: news item, news list, portal, then the grid.
		phone.act("key:SOFT_RIGHT");
		assertTrue(shows(page, "两市早盘平开"));
		phone.act("key:SOFT_RIGHT");
		assertTrue(shows(page, "视频服务"));
		phone.act("key:SOFT_RIGHT");
		assertTrue(AppInfo.mView.isShow());

		// the popup's 股票快讯 opens the news flash, back returns to the grid
		phone.act("key:SOFT_LEFT");
		phone.act("tap:60,290");
		assertTrue(shows(AppInfo.mView.wap, "两市早盘平开"));
		phone.act("key:SOFT_RIGHT");
		assertTrue(AppInfo.mView.isShow());
	}

	@Test
	public void linkNeedingATradeLoginOpensTheLoginThenTheAccountsPage() throws Exception {
		reachMainMenu();
		phone.act("tap:160,230");
		GuiWapPage page = AppInfo.mView.wap;
		assertTrue(shows(page, "财富管理"));
		// Three DOWN presses move the focus to the fourth link, the one that needs a trade login.
		for (int i = 0; i < 3; i++)
			phone.act("key:DPAD_DOWN");
		phone.act("key:DPAD_CENTER");
		// Both static flags show that the link sent the app to the trade login instead of the
		// page.
		assertTrue(GuiWapPage.isZSCF);
		assertTrue(AppInfo.mView.ifTradeView);
		// what the trade login does once it succeeds: the account it saved, the page reloaded
		Rms.getInstance().addRecordItem("880001".getBytes("UTF-8"), (byte) 17);
		// Reloading the page reads the saved account back from the record store.
		page.getWap_Zscf();
		assertTrue(shows(page, "资金账号: 880001"));
	}

	@Test
	public void registrationHelpAndTheRiskTestsText() throws Exception {
		reachRegistration();
		phone.act("key:SOFT_LEFT");	// 帮助
		assertTrue(shows((GuiWapPage) get(get(AppInfo.mView, "regView"), "wap"), "一键注册"));
		// view.AnswerView, which nothing opens, shows the risk test page's text
		AnswerView answer = new AnswerView(AppInfo.mView.gView.show.m_rect);
		answer.setView(AppInfo.mView.gView);
		assertTrue(phone.until(() -> boxText(answer).startsWith("投资有风险"), 5000));
	}

	@Test
	public void helpAboutPhoneLinkAndHotline() throws Exception {
		reachMainMenu();
		phone.act("tap:160,450");	// 客服电话
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The hotline dials the number held in AppInfo.m_Number.
		assertEquals("tel:" + AppInfo.m_Number, dial.getDataString());

		phone.act("tap:270,330");	// 系统设置
		phone.act("tap:110,60");	// 帮助
		Object settings = get(AppInfo.mView, "sView");
		assertTrue(shows((GuiWapPage) get(settings, "wap"), "注册帮助"));
		phone.act("tap:275,60");	// 关于
		GuiWapPage about = (GuiWapPage) get(settings, "wap");
		assertTrue(shows(about, "400-000-0000"));
		phone.act("key:DPAD_CENTER");	// its first link: phone:4000000000
		dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
