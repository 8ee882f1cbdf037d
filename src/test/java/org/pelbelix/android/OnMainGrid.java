/*
 * Base for tests that run with the app registered and on its main menu grid, reading what screens
 * show from the app's fields instead of from pixels. Input goes through phone.act, and the helpers
 * poll with phone.until until a list column or page text matches, because screens fill only after
 * their replies arrive. list walks nested panels down to the visible list control; column, values
 * and sorted turn its cells into comma-joined text and numbers. quit runs after every test so that
 * no app instance carries over.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Vector;

import org.junit.After;

import app.AppInfo;
import app.Stock;
import gui.Gui;
import gui.GuiLayerPanle;
import gui.GuiShowPanle;
import listctrl.GuiListCtrl;
import standin.Market;
import tools.MathTools;
import tools.Rms;
import view.GeneralQuoteView;
import view.OptionalView;
import wml.GuiWapPage;
import wml.LinkItem;

/**
 * The app registered by phone number (reachMainMenu) and on its main menu grid; what its screens
 * hold is read from their fields. Screen places: grid entries 0 自选股票 (50,130), 1 行情走势
 * (160,130), 2 综合排名 (270,130), 5 全球市场 (270,240); soft keys 菜单 (50,450), 返回 (270,450);
 * list rows from y 130, 40 apart.
 */
public abstract class OnMainGrid extends AppOnStandIn {

	/**
	 * Market data read from Market.FILE, from which the tests derive the names, prices, boards and
	 * ticks they expect on screen.
	 */
	final Market market = load();

	/**
	 * A static helper so the field initializer can wrap the checked exception; a failure here
	 * fails the construction of each test instance.
	 */
	private static Market load() {
		try {
			return Market.load(Market.FILE);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Ends the app, so that the next test starts its own. */
	@After
	public void quit() {
		try {
			// Only an app that exists is quit, so a test that never started one does nothing here.
			if (Stock.instance != null)
				Stock.quitApp();
		} catch (RuntimeException e) {
			// TradeView.free fails on a trade view that never signed in
			Rms.getInstance().close();
		}
	}

	/** The text items of a page as laid out, one a line. */
	static String text(GuiWapPage page) throws Exception {
		// get reads a private field by name; a page with no content yet yields an empty string.
		Vector v = (Vector) get(page, "content");
		StringBuffer b = new StringBuffer();
		for (int i = 0; v != null && i < v.size(); i++) {
			// An item's pieces are joined without separators and each item ends with a newline, so
			// a searched string can span pieces of one item but not two items unless it contains
			// the newline.
			String[] c = ((LinkItem) v.elementAt(i)).content;
			for (int k = 0; c != null && k < c.length; k++)
				b.append(c[k]);
			b.append('\n');
		}
		return b.toString();
	}

	boolean shows(GuiWapPage page, String s) throws Exception {
		// Lays the text out again on every poll, for up to 5000 ms, because the page is filled
		// after its reply arrives.
		return phone.until(() -> text(page).contains(s), 5000);
	}

	/** The next activity the app started (a dial or a browser). */
	Intent started() {
		return shadowOf(phone.activity).getNextStartedActivity();
	}

	/** Opens 自选股票 (the indices it starts with) and looks a code up as its search does. */
	void watch(String code) throws Exception {
		phone.act("tap:50,130");
		assertTrue(shows(0, "上证指数,深证成指"));
		((OptionalView) get(AppInfo.mView.qView, "pView")).getStock(code);
	}

	/** The list control on the screen (in layers, show panels, the watch list's panel), or null. */
	static GuiListCtrl list(Object g) {
		// A quote view, show panel or layer panel is unwrapped recursively until a list control is
		// reached; any other object gives null.
		if (g instanceof GuiListCtrl)
			return (GuiListCtrl) g;
		if (g instanceof GeneralQuoteView)
			return list(((GeneralQuoteView) g).show);
		if (g instanceof GuiShowPanle)
			return list(((GuiShowPanle) g).getShowObject());
		if (g instanceof GuiLayerPanle) {
			Gui[] c = ((GuiLayerPanle) g).getContents();
			// Contents are searched from the last one back, so a list in a later layer is taken
			// before one in an earlier layer.
			for (int i = c.length - 1; i >= 0; i--)
				if (list(c[i]) != null)
					return list(c[i]);
		}
		return null;
	}

	static GuiListCtrl list() {
		return list(AppInfo.mView.gView.show.getShowObject());
	}

	/** Column col of every row of the list on the screen ("" while there is none). */
	static String column(int col) {
		// Rows are read until the first null cell, so a missing control or an empty list gives an
		// empty string.
		GuiListCtrl l = list();
		StringBuilder b = new StringBuilder();
		// getItemCount counts cells until the next paint
		for (int i = 0; l != null && l.getColumnText(i, col) != null; i++)
			b.append(i > 0 ? "," : "").append(l.getColumnText(i, col));
		return b.toString();
	}

	/** The numbers of column col ("+1.25%", "12.50万", "3.10亿" as 1.25, 125000, 310000000). */
	static double[] values(int col) {
		// An empty column splits into one empty string, which parseDouble rejects, so callers wait
		// for rows before asking for values.
		String[] t = column(col).split(",");
		double[] v = new double[t.length];
		for (int i = 0; i < t.length; i++) {
			String s = t[i].replace("%", "").replace("+", "");
			// A minus sign is kept: "-3.10亿" drops its unit to -3.10 and multiplies by 1e8 for
			// -310000000.
			double unit = s.endsWith("万") ? 1e4 : s.endsWith("亿") ? 1e8 : 1;
			v[i] = Double.parseDouble(unit > 1 ? s.substring(0, s.length() - 1) : s) * unit;
		}
		return v;
	}

	/** True when the numbers never rise (descending) or never fall. */
	static boolean sorted(double[] v, boolean descending) {
		for (int i = 1; i < v.length; i++)
			if (descending ? v[i] > v[i - 1] : v[i] < v[i - 1])
				return false;
		return true;
	}

	/** Waits until column col of the list on the screen reads text. */
	boolean shows(int col, String text) throws Exception {
		return phone.until(() -> column(col).equals(text), 10000);
	}

	/** A stock's last price as the lists show it. */
	String price(String code) {
		// Looks the code up with 0 as find's second argument and formats last() with the stock's
		// own decimals, as the lists render it.
		Market.Stock s = market.find(code, 0);
		return MathTools.longToString(s.last(), (byte) s.decimal);
	}
}
