/*
 * Watches the index strip until both indices have been shown with their current prices, then quits
 * through 退出 and checks that the activity finishes with no stderr output mentioning MainCanvas.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import app.AppInfo;
import dataStructure.PriceData;

public class IndexStripTest extends OnMainGrid {

	@Test
	public void stripTurnsBetweenTheTwoIndicesWithTheirPricesAndExitQuits() throws Exception {
		reachMainMenu();
		Set<String> seen = new HashSet<String>();
		// A name is recorded only when its current price equals the market's last price for that
		// code, so both indices must come round with correct prices within 15000 ms.
		assertTrue(phone.until(() -> {
			PriceData p = (PriceData) get(AppInfo.mView.gView.cScrollInfo, "curPD");
			if (p != null && p.m_nCur == market.find(p.m_codeInfo.m_sCode, p.m_codeInfo.m_bMarket).last())
				seen.add(p.m_codeInfo.m_sName);
			return seen.size() == 2;
		}, 15000));
		assertEquals(Set.of("上证指数", "深证成指"), seen);

		// 退出 > 确定 quits on the pen-down: its pen-up and a later key reach no MIDlet
		PrintStream stderr = System.err;
		// stderr is captured during the quit so that errors from input reaching the closed MIDlet
		// can be found, and it is restored before the assertions.
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		phone.act("tap:270,450");
		phone.act("tap:60,340");
		phone.act("key:DPAD_CENTER");
		System.setErr(stderr);
		assertTrue(phone.activity.isFinishing());
		// The captured output is the failure message, so a failure shows what was printed.
		assertFalse(err.toString(), err.toString().contains("MainCanvas"));
	}
}
