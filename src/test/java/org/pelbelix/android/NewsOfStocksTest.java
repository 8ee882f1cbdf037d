/*
 * Checks three information features reached from the main menu: the scrolling news ticker, a
 * stock's F10 pages and the info radar. The ticker test shortens the ticker's refresh interval
 * through reflection, waits for the news to arrive, then restarts the app and expects the same
 * news without waiting for a refresh. The F10 and radar tests build an IndividualView by hand over
 * the show panel's rectangle and put it in AppInfo.idView before their requests. The radar loads
 * titles first and contents second, and a request for another stock clears the first one's items.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import app.AppInfo;
import chart.GuiMinInfo;
import gui.GuiTicker;
import gui.Rect;
import infonet.GetMinInfo;
import infonet.XmlInfoItem;
import view.IndividualView;
import wml.GuiWapPage;

/** The marquee, a stock's F10 page and info radar. */
public class NewsOfStocksTest extends OnMainGrid {

	/**
	 * Expected ticker items in the order the test expects them; the two checks compare the first
	 * item and the last by index.
	 */
	private static final String[] MARKET_NEWS = {"沪深两市早盘平开，银行板块小幅走强，成交较昨日略有放大。",
			"央行今日开展7天期逆回购操作，维持流动性合理充裕。", "午后两市震荡走高，创业板指涨幅居前，北向资金净流入。"};

	@Test
	public void marqueeTakesTheServersNewsAtItsRefreshAndKeepsThemForTheNextStart() throws Exception {
		reachMainMenu();
		GuiTicker ticker = AppInfo.mView.gView.ticker;
		assertNull(ticker.getInfos());
		// its five minutes pass in one second
		Field refresh = GuiTicker.class.getDeclaredField("refreshTime");
		refresh.setAccessible(true);
		// 1000 ms lets the ticker ask for news within the 5000 ms wait below instead of after its
		// normal interval.
		refresh.setLong(ticker, 1000);
		assertTrue(phone.until(() -> ticker.getInfos() != null, 5000));
		assertEquals(MARKET_NEWS[0], ticker.getInfos()[0]);
		assertEquals(3, ticker.getInfos().length);

		quit();
		// Cleared by hand before the reboot, so the new start does not take the previous run's
		// login as done.
		AppInfo.ifLoginSuccess = false;
		phone.boot();
		GuiTicker next = AppInfo.mView.gView.ticker;
		// The shorter 2000 ms wait is enough only because the news comes from what the previous
		// run kept, not from a new refresh.
		assertTrue(phone.until(() -> next.getInfos() != null, 2000));
		assertEquals(MARKET_NEWS[2], next.getInfos()[2]);
	}

	@Test
	public void f10PageLinksToItsNextPageAndBackReturns() throws Exception {
		reachMainMenu();
		Rect r = AppInfo.mView.gView.show.m_rect;
		// The stock view is built and attached to the main view by hand, since F10 is opened here
		// without going through a quote list.
		AppInfo.idView = new IndividualView(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		AppInfo.idView.setView(AppInfo.mView, AppInfo.mView.gView);
		AppInfo.idView.set();
		AppInfo.idView.setStockCode("浦发银行", "600000", (byte) 1, 11);	// its menu's 个股资料
		// get reads the view's private wap field; the page fills after its reply, so every check
		// below polls through shows.
		GuiWapPage page = (GuiWapPage) get(AppInfo.idView, "wap");
		assertTrue(shows(page, "昨收: 10.50"));
		phone.act("key:DPAD_CENTER");	// 交易数据
		assertTrue(shows(page, "日期 收盘 成交量(手)"));
		// The first SOFT_RIGHT goes back one page to the front F10 page; the second one leaves F10
		// for the main view.
		phone.act("key:SOFT_RIGHT");
		assertTrue(shows(page, "昨收: 10.50"));
		phone.act("key:SOFT_RIGHT");
		assertTrue(AppInfo.mView.isShow());
	}

	@Test
	public void radarGivesTitlesThenContentsOfItsStockOnly() throws Exception {
		reachMainMenu();
		Rect r = AppInfo.mView.gView.show.m_rect;
		AppInfo.idView = new IndividualView(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
		// Created with null; its results are read from the static AppInfo.minVector and from this
		// instance's isGetedInfo flag.
		GetMinInfo radar = new GetMinInfo(null);
		radar.getMinTitle("600000");
		assertTrue(phone.until(() -> AppInfo.minVector != null, 5000));
		XmlInfoItem first = (XmlInfoItem) AppInfo.minVector.elementAt(0);
		assertEquals("10:05", first.time);
		assertEquals("浦发银行：董事会决议公告", first.title);
		// Titles arrive without content; contents come only with the getMinInfo call below.
		assertNull(first.content);
		assertEquals(2, AppInfo.minVector.size());

		radar.getMinInfo("600000");
		assertTrue(phone.until(() -> radar.isGetedInfo, 5000));
		GuiMinInfo marks = new GuiMinInfo(r);
		marks.setInfo();
		// setInfo puts the loaded contents into the main view's notice box, whose private message
		// vector is read here.
		Vector shown = (Vector) get(AppInfo.mView.gView.noticeBox, "message");
		assertEquals("公司定于下月召开年度股东大会，审议年度报告等议案。", shown.elementAt(1));

		// another stock drops the first one's items; this one has none
		radar.getMinInfo("600036");
		// Checked straight after the call and before any wait: asking for another stock clears the
		// previous list at once.
		assertNull(AppInfo.minVector);
		assertTrue(phone.until(() -> radar.isGetedInfo, 5000));
		AppInfo.mView.gView.noticeBox.setShow(false);
		marks.setInfo();
		// With no items for this stock the notice box stays hidden and the message box shows
		// instead.
		assertFalse(AppInfo.mView.gView.noticeBox.isShow());
		assertTrue(AppInfo.mView.gView.msgBox.isShow());
	}
}
