/*
 * Opens the market overview's tables and their child lists, reading the shared list control behind
 * the table view and polling until a cell holds the expected text.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;
import listctrl.GuiListCtrl;

/** The tables of the market overview and their child lists. */
public class MarketTablesTest extends OnMainGrid {

	private GuiListCtrl table() throws Exception {
		// The table control sits at qView.dView.m_ListCtrl; all the tables and child lists reuse
		// it.
		return (GuiListCtrl) get(get(get(AppInfo.mView, "qView"), "dView"), "m_ListCtrl");
	}

	private boolean lists(int row, int col, String text) throws Exception {
		// Polls for up to 5000 ms, because each table loads after the key or tap that opens it.
		return phone.until(() -> text.equals(table().getColumnText(row, col)), 5000);
	}

	@Test
	public void tablesOpenAndTheirRowsOpenChildLists() throws Exception {
		reachMainMenu();
		phone.act("tap:270,230");	// 全球市场
		phone.act("key:DPAD_DOWN");
		phone.act("key:DPAD_CENTER");	// 全球指数
		assertTrue(lists(0, 0, "道琼斯"));
		assertEquals("+0.58%", table().getColumnText(0, 3));
		assertEquals("富时100", table().getColumnText(3, 0));
		phone.act("key:DPAD_DOWN");
		// The focused row opens its history, whose row 0 is the newest date.
		phone.act("key:DPAD_CENTER");	// 纳斯达克's history, newest first
		assertTrue(lists(0, 0, "01-08"));
		assertEquals("14843.77", table().getColumnText(0, 1));
		assertEquals("-173.73", table().getColumnText(3, 2));
		assertEquals("--", table().getColumnText(4, 2));

		// The tab changes the table in place, so the same control then lists the exchange rates.
		phone.act("tap:265,60");	// 外汇
		assertTrue(lists(0, 0, "美元/人民币"));

		// funds: back from a child list goes back to the fund table
		phone.act("key:SOFT_RIGHT");
		phone.act("tap:55,330");	// 开放式基金
		assertTrue(lists(2, 0, "示例沪深300"));
		phone.act("key:DPAD_CENTER");
		assertTrue(lists(0, 1, "1.8290"));
		phone.act("key:SOFT_RIGHT");
		// Back returns to the fund table, which is found by its first row's name.
		assertTrue(lists(0, 0, "示例成长混合"));
	}
}
