/*
 * Saves and restores the watch list through the server. A download before any upload finds
 * nothing, then three entries are uploaded, the list is cleared, and a download brings them back.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;

public class WatchListSyncTest extends OnMainGrid {

	/** Menu entry at y (170 清空自选, 210 上传自选, 250 下载自选), then 确定 of its box at okY. */
	private void menu(int y, int okY) throws Exception {
		phone.act("tap:50,450");
		phone.act("tap:60," + y);
		phone.act("tap:60," + okY);
	}

	/** The message the server's reply shows, once the box is closed. */
	private String answer() throws Exception {
		assertTrue(phone.until(() -> AppInfo.mView.gView.msgBox.isShow(), 5000));
		String m = message();
		// Closing the box before returning lets the next menu() tap reach the menu.
		phone.act("tap:160,350");
		return m;
	}

	@Test
	public void loadFindsNothingBeforeASaveThenBringsTheSavedListBack() throws Exception {
		reachMainMenu();
		watch("600036");
		assertTrue(shows(0, "招商银行,上证指数,深证成指"));

		menu(250, 260);
		assertEquals("服务器上没有您的自选股", answer());
		menu(210, 260);
		assertEquals("已上传3只自选股", answer());
		// Clearing asks with a box placed lower, hence okY 320 instead of 260.
		menu(170, 320);
		assertTrue(shows(0, ""));
		menu(250, 260);
		assertEquals("下载成功", answer());
		assertTrue(shows(0, "招商银行,上证指数,深证成指"));
	}
}
