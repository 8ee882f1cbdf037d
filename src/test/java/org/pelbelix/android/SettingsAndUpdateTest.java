/*
 * Checks that a refresh rate changed in 系统设置 and saved under Rms record type 53 is read back after
 * a restart, and that a server announcing update 2 brings up the upgrade InfoPanel whose left soft
 * key opens the WAP site in a browser intent.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import app.AppInfo;
import app.InfoPanel;
import tools.Rms;

/** Settings kept over a restart, the upgrade prompt opening the update site. */
public class SettingsAndUpdateTest extends OnMainGrid {

	@Test
	public void changedRefreshRateIsKeptAfterARestart() throws Exception {
		reachMainMenu();
		phone.act("tap:270,330");	// 系统设置
		phone.act("tap:280,200");	// 行情刷新 15秒 -> 30秒
		phone.act("tap:80,450");	// 保存: tests the stations, then saves
		// Polls Rms itself, because saving first tests the stations and writes only afterwards.
		assertTrue(phone.until(() -> Rms.getInstance().getItemAll((byte) 53)[0][1] == 30, 10000));

		quit();
		AppInfo.updatePreTime = 15;	// as a new start has it
		AppInfo.ifLoginSuccess = false;
		phone.boot();
		assertEquals(30, AppInfo.updatePreTime);
	}

	@Test
	public void upgradePromptOpensTheUpdateSite() throws Exception {
		phone.server = Phone.start(tmp.newFolder());
		// Set before the app starts, so the very first start meets the update.
		phone.server.setUpdate("2");
		startAndChooseOperator();
		assertTrue(phone.until(() -> AppInfo.display.getCurrent() instanceof InfoPanel, 10000));
		phone.act("key:SOFT_LEFT");
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(AppInfo.m_sWapSite, view.getDataString());
		assertTrue(view.getDataString().endsWith("/wap"));
	}
}
