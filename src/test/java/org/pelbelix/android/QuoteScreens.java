package org.pelbelix.android;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import app.AppInfo;
import gui.Gui;
import gui.GuiLayerPanle;
import gui.GuiShowPanle;
import listctrl.GuiListCtrl;
import standin.Market;
import tools.MathTools;
import view.GeneralQuoteView;

/**
 * The app registered on its stand-in, at the main grid; what the quote screens show. Screen
 * places: grid entries 0 自选股票 (50,130), 1 行情走势 (160,130), 2 综合排名 (270,130), 5 全球市场
 * (270,240); soft keys 菜单 (50,450), 返回 (270,450); list rows from y 130, 40 apart.
 */
abstract class QuoteScreens extends AppOnStandIn {

	final Market market = load();

	private static Market load() {
		try {
			return Market.load(Market.FILE);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers by phone number and closes the success box. */
	void register() throws Exception {
		reachRegistration();
		phone.act("tap:40,307");
		phone.act("tap:150,107");
		phone.act("text:" + phone.number);
		phone.act("tap:25,152");
		assertTrue(phone.until(() -> AppInfo.ifLoginSuccess && AppInfo.mView.gView.msgBox.isShow(), 10000));
		phone.act("tap:160,350");
	}

	/** The list control on the screen (in layers, show panels, the watch list's panel), or null. */
	static GuiListCtrl list(Object g) {
		if (g instanceof GuiListCtrl)
			return (GuiListCtrl) g;
		if (g instanceof GeneralQuoteView)
			return list(((GeneralQuoteView) g).show);
		if (g instanceof GuiShowPanle)
			return list(((GuiShowPanle) g).getShowObject());
		if (g instanceof GuiLayerPanle) {
			Gui[] c = ((GuiLayerPanle) g).getContents();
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
		GuiListCtrl l = list();
		StringBuilder b = new StringBuilder();
		// getItemCount counts cells until the next paint
		for (int i = 0; l != null && l.getColumnText(i, col) != null; i++)
			b.append(i > 0 ? "," : "").append(l.getColumnText(i, col));
		return b.toString();
	}

	/** The numbers of column col ("+1.25%", "12.50万", "3.10亿" as 1.25, 125000, 310000000). */
	static double[] values(int col) {
		String[] t = column(col).split(",");
		double[] v = new double[t.length];
		for (int i = 0; i < t.length; i++) {
			String s = t[i].replace("%", "").replace("+", "");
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

	/** The text of the message box. */
	static String message() throws Exception {
		String[] lines = (String[]) field(field(AppInfo.mView.gView.msgBox, "tBox"), "m_sShowArr");
		return String.join("", lines);
	}

	/** A stock's last price as the lists show it. */
	String price(String code) {
		Market.Stock s = market.find(code, 0);
		return MathTools.longToString(s.last(), (byte) s.decimal);
	}

	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
		}
	}
}
