/*
 * Paints MinChart onto an off-screen image while recording every drawString call, then checks the
 * time labels on the axis and at the crosshair. config() starts the emulator activity and replaces
 * AppInfo's market sessions with entries for markets 1 and 6. texts() builds MinData of n points,
 * puts the crosshair on point cursor through AppInfo.mColIndex, then calls setMax_Num and SetData
 * in that order, paints, and returns the strings drawn. assertShows requires each expected text to
 * be among them.
 */
package chart;

import static org.junit.Assert.assertTrue;

import app.AppInfo;

import dataStructure.MinData;
import dataStructure.MinPoints;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.J2meRunner;
import org.pelbelix.android.MicroEmulatorActivity;
import org.pelbelix.android.device.AndroidDisplayGraphics;
import org.pelbelix.android.device.AndroidMutableImage;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import talriria.MarketTime;

/**
 * The minute chart's time axis and the crosshair's time, set up as IndividualView does
 * (setMax_Num with the stock's market, then the data), with the markets of the stand-in's config.
 */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinTimeTest {

	@Before
	public void config() {
		Robolectric.buildActivity(MicroEmulatorActivity.class).setup();	// the device, fonts, images
		// Cleared first, so sessions from other tests do not carry over. Market 3 gets no entry,
		// which the futures test depends on.
		AppInfo.marketTimeVec.removeAllElements();
		AppInfo.marketTimeVec.addElement(new MarketTime(1, 930, 1130, 1130, 1300, 1500));
		AppInfo.marketTimeVec.addElement(new MarketTime(6, 930, 1200, 1200, 1300, 1600));
	}

	/** The texts a minute chart of n points draws with the crosshair on point cursor. */
	static Vector texts(String code, int market, int type, int n, int cursor) {
		MinData d = new MinData();
		d.m_CodeInfo.m_sCode = code;
		d.m_CodeInfo.m_bMarket = (byte) market;
		d.m_CodeInfo.m_bType = (byte) type;
		// Every price stays within 600 of the previous close, so the price axis keeps a narrow
		// range.
		d.m_nPreCls = 100000;
		d.m_points = new MinPoints[n];
		for (int i = 0; i < n; i++) {
			d.m_points[i] = new MinPoints();
			d.m_points[i].m_nPrice = d.m_points[i].m_nAvgPrice = 100000 + i % 7 * 100;
			d.m_points[i].m_nVol = 100;
		}
		// The crosshair position comes from this global, so each call sets it.
		AppInfo.mColIndex = cursor;
		MinChart c = new MinChart(0, 50, 320, 400);
		c.setMax_Num((byte) market);
		c.SetData(d, true);
		final Vector v = new Vector();
		// The subclass still draws normally, so the layout code runs, while each text is captured
		// in drawing order.
		c.paint(new AndroidDisplayGraphics(new AndroidMutableImage(320, 470)) {
			public void drawString(String s, int x, int y, int anchor) {
				super.drawString(s, x, y, anchor);
				v.addElement(s);
			}
		});
		return v;
	}

	static void assertShows(Vector texts, String... s) {
		for (int i = 0; i < s.length; i++)
			assertTrue(s[i] + " in " + texts, texts.contains(s[i]));
	}

	/**
	 * A cursor equal to the morning point count lands on the first afternoon point, so the
	 * crosshair reads 时:13:00.
	 */
	@Test
	public void configuredMarketsUseTheirSessions() {
		// A share: 121 points to 11:30, then 13:00 to 15:00
		assertShows(texts("600000", 1, 0, 242, 121), "9:30", "11:30", "15:00", "时:13:00");
		// Hong Kong: 151 points to 12:00, then 13:00 to 16:00
		assertShows(texts("00700", 6, 0, 332, 151), "9:30", "12:00", "16:00", "时:13:00");
	}

	@Test
	public void futuresTradeFrom915To1515() {
		// no session in the config: 136 points to 11:30, then 13:00 to 15:15
		assertShows(texts("CU0001", 3, 9, 272, 136), "09:15", "13:00", "15:15", "时:13:00");
		// Point 135 is the last morning point, so the crosshair reads the morning close instead of
		// 13:00.
		assertShows(texts("CU0001", 3, 9, 272, 135), "时:11:30");
	}
}
