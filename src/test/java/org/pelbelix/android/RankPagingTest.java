/*
 * Opens 综合排名, records the first full page of eight rows and its lowest third-column value, then
 * pages on to a shorter page that continues the descending order, checks that paging past the
 * short page stays put, and pages back to the first.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;
import view.RankView;

public class RankPagingTest extends OnMainGrid {

	@Test
	public void pagesOnUntilAShortPageAndBack() throws Exception {
		reachMainMenu();
		phone.act("tap:270,130");
		int rows = 8;
		assertTrue(phone.until(() -> column(0).split(",").length == rows, 10000));
		assertEquals(rows, list().getShowMaxRow());
		String first = column(0);
		double lowest = values(2)[rows - 1];

		phone.act("tap:295,60");	// 下页
		assertTrue(phone.until(() -> !column(0).equals(first) && column(0).length() > 0, 10000));
		String second = column(0);
		assertTrue(second.split(",").length < rows);
		assertTrue(sorted(values(2), true) && values(2)[0] <= lowest);

		// a short page is the last one: no further page is asked for
		phone.act("tap:295,60");
		phone.settle(1000);
		// pageRNo still being 1 after the extra 下页 shows that the short second page was taken as
		// the last.
		assertEquals(1, ((RankView) get(AppInfo.mView.qView, "rView")).pageRNo);
		assertEquals(second, column(0));

		phone.act("tap:245,60");	// 上页
		assertTrue(shows(0, first));
	}
}
