package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import app.AppInfo;
import gui.GuiList;
import trade.QueryResultListCtrl;
import trade.TradeWarrantView;

public class TradeWarrantTest extends TradeOnStandIn {

	@Test
	public void exercisesHeldWarrantsOnlyAndTheFundFlowShowsIt() throws Exception {
		openTradeLogin();
		login("10000001", "123456");
		// 10:00 by the server's clock: in trading hours the quantity query refreshes itself
		Calendar now = Calendar.getInstance();
		AppInfo.m_iOffsetMinute = 600 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE);
		// menu case 20 opens the warrant screen; no row of the shown menus leads there
		((GuiList) get(tView(), "gList")).setIndex(18);
		tView().onCallBack(Integer.valueOf(10028));
		TradeWarrantView warrant = (TradeWarrantView) shown();
		assertEquals("1000 held", "可行权数量不足，可行权1000份", exercise(warrant, "2000"));
		phone.act("tap:160,350");
		assertTrue(exercise(warrant, "500").startsWith(" 行权成功"));
		assertFalse("the refresh stops", (Boolean) get(get(tView(), "tradeOper"), "hasSellDoAutoRun"));
		phone.act("tap:160,350");

		// 8.资金流水 for the last month: 500 x 30.00 paid
		phone.act("tap:240,450");
		phone.act("tap:160,340");
		open("80,450", QueryResultListCtrl.class);
		assertEquals("权证行权", cell(0, "业务名称"));
		assertEquals("-15000.00", cell(0, "发生金额"));
	}

	/** 招行CWB1 (exercise price 30.00): code, quantity, 行权 and 确定. */
	private String exercise(TradeWarrantView warrant, String quantity) throws Exception {
		phone.act("tap:160,105");
		phone.act("text:580999");
		assertTrue(phone.until(() -> warrant.getPrice().equals("30.00"), 5000));
		type("190,310", quantity);
		phone.act("tap:80,450");
		phone.act("tap:50,340");
		return reply();
	}
}
