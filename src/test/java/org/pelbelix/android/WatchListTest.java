/*
 * Adds watch list entries by code and by pinyin initials. It checks that the list refreshes on its
 * own within 8 s, and that an unknown input shows the server's message.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import app.AppInfo;

public class WatchListTest extends OnMainGrid {

	/** Types into the code pad that 添加 opens and confirms with the OK key. */
	private void add(String input) throws Exception {
		phone.act("tap:20,55");
		AppInfo.mView.gView.m_ChangeCode.setInput(input);
		phone.act("key:DPAD_CENTER");
	}

	@Test
	public void addsByCodeAndPinyinRefreshesItselfAndShowsTheServersMessageForNone() throws Exception {
		reachMainMenu();
		// the shortest refresh the settings offer, and the broker's clock (config) at 10:00
		AppInfo.updatePreTime = 5;
		Calendar now = Calendar.getInstance();
		// now plus the offset must read 10:00; at 14:30, for example, the offset is 600 - 840 - 30
		// = -270 minutes.
		AppInfo.m_iOffsetMinute = 10 * 60 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE);
		phone.act("tap:50,130");
		assertTrue(shows(0, "上证指数,深证成指"));

		add("600036");
		assertTrue(shows(0, "招商银行,上证指数,深证成指"));
		assertEquals(price("600036"), list().getColumnText(0, 1));
		add("pfyh");
		assertTrue(shows(0, "浦发银行,招商银行,上证指数,深证成指"));

		Object shown = get(get(AppInfo.mView.qView, "pView"), "m_F6Data");
		// A new m_F6Data object means the list was refreshed; comparing identity, not contents,
		// also catches a reply with the same values.
		assertTrue(phone.until(() -> get(get(AppInfo.mView.qView, "pView"), "m_F6Data") != shown, 8000));
		assertEquals("浦发银行,招商银行,上证指数,深证成指", column(0));

		add("zz");
		assertTrue(phone.until(() -> AppInfo.mView.gView.msgBox.isShow(), 5000));
		assertEquals("没有找到代码或简拼为zz的品种", message());
	}
}
