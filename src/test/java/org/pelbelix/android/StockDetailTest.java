/*
 * Opens a stock's detail screen from the watch list and pages through its minute chart, K lines,
 * price panel and ticks, comparing each reply with the same stock in the market data. tap keeps
 * the current value of a private data field, taps, then waits for a different non-null object, so
 * each step is known to have got its own reply. The test ends by moving to the previous watch row
 * from the stock menu and quitting the app from the grid.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

import app.AppInfo;
import dataStructure.DetailedData;
import dataStructure.KData;
import dataStructure.MinData;
import standin.Market;
import view.IndividualView;

public class StockDetailTest extends OnMainGrid {

	private IndividualView detail() {
		return AppInfo.idView;
	}

	private Object data(String name) throws Exception {
		return get(AppInfo.idView, name);
	}

	/** Taps the places in turn and waits for a new reply of the screen's data field. */
	private Object tap(String name, String... places) throws Exception {
		Object before = data(name);
		for (String p : places)
			phone.act("tap:" + p);
		// Compared by identity: a new reply is a new object even when its contents repeat.
		assertTrue(phone.until(() -> data(name) != null && data(name) != before, 10000));
		return data(name);
	}

	@Test
	public void minuteChartKLinesByPeriodAndPagePricePanelAndTicksToTheirLastPage() throws Exception {
		reachMainMenu();
		watch("900901");
		assertTrue(shows(0, "云赛B股,上证指数,深证成指"));
		Market.Stock s = market.find("900901", 1);

		phone.act("tap:60,130");
		assertTrue(phone.until(() -> AppInfo.idView != null && data("m_MData") != null, 10000));
		MinData min = (MinData) data("m_MData");
		assertEquals("云赛B股", min.m_CodeInfo.m_sName);
		assertEquals(s.last(), min.m_nCur);
		// Each session is 120 minutes plus one for the included end, 121 + 121 = 242.
		assertEquals(242, min.m_nLen);	// 9:30-11:30 and 13:00-15:00, ends included

		KData k = (KData) tap("m_KData", "75,60");	// K
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		// Dates are taken in Shanghai time, so the last K line must carry today's date there
		// whatever the JVM's zone.
		day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		assertEquals(detail().pageKSize, k.m_nLen);
		assertEquals(Integer.parseInt(day.format(new Date())), k.m_KPoints[k.m_nLen - 1].m_nDate);

		KData weeks = (KData) tap("m_KData", "250,60", "250,332");	// 周, 周K线
		assertTrue(weeks.m_nLen < k.m_nLen);
		assertTrue(weeks.m_KPoints[1].m_nDate - weeks.m_KPoints[0].m_nDate >= 7);
		tap("m_KData", "250,60", "250,92");	// 周, 日K线
		KData older = (KData) tap("m_KData", "300,60", "300,170");	// 操作, 上页
		assertEquals(1, detail().pageKNo);
		assertEquals(s.days.size() + 1 - k.m_nLen, older.m_nLen);
		assertTrue(older.m_KPoints[older.m_nLen - 1].m_nDate < k.m_KPoints[0].m_nDate);

		// The price panel must hold the very same minute data object the detail screen just
		// received.
		assertEquals(tap("m_MData", "115,60"), get(data("pricePanel"), "m_MinData"));	// 价

		// ticks: newest first, then older pages until a short one, which is the last
		DetailedData d = (DetailedData) tap("m_DetailedData", "225,60");	// 细
		int size = detail().pageDSize;
		int[] last = (int[]) s.ticks.lastElement();
		assertEquals(size, d.m_nCount);
		assertEquals(last[0], d.m_DetailedPoints[size - 1].m_nDate);
		// Ceiling division: for example 45 ticks in pages of 20 give 3 pages, the last holding 45
		// - 2 × 20 = 5.
		int pages = (s.ticks.size() + size - 1) / size;
		for (int p = 1; p < pages; p++)
			d = (DetailedData) tap("m_DetailedData", "255,60");	// 上页
		assertEquals(s.ticks.size() - (pages - 1) * size, d.m_nCount);
		assertEquals(((int[]) s.ticks.firstElement())[0], d.m_DetailedPoints[0].m_nDate);
		phone.act("tap:255,60");
		// One more 上页 after the short page must not move past it.
		assertTrue(detail().pageDNo < pages);	// no page after the short one

		phone.act("key:SOFT_LEFT");
		phone.act("tap:60,140");	// 菜单 > 上支自选: the row above, from the first round to the last
		assertEquals("399001", data("stockCode"));

		// 菜单 > 删除自选 cancelled, then back to the grid, whose 退出 > 确定 quits
		phone.act("key:SOFT_LEFT");
		phone.act("tap:60,90");
		phone.act("tap:255,337");
		phone.act("tap:270,450");
		phone.act("tap:270,450");
		phone.act("tap:270,450");
		phone.act("tap:60,340");
		assertTrue(phone.activity.isFinishing());
	}
}
