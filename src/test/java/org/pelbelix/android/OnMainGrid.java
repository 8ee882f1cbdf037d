package org.pelbelix.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;

import app.AppInfo;
import app.Stock;
import tools.Rms;
import wml.GuiWapPage;
import wml.LinkItem;

/**
 * The app registered by phone number and on its main menu grid; what its screens hold is read
 * from their fields.
 */
public abstract class OnMainGrid extends AppOnStandIn {

	void reachMainGrid() throws Exception {
		reachRegistration();
		phone.act("tap:40,307");
		phone.act("tap:150,107");
		phone.act("text:" + phone.number);
		phone.act("tap:25,152");
		assertTrue(phone.until(() -> AppInfo.ifLoginSuccess, 10000));
		phone.act("tap:160,350");	// the message box's OK
		assertTrue(AppInfo.mView.isShow());
	}

	/** Ends the app, so that the next test starts its own. */
	@After
	public void quit() {
		try {
			if (Stock.instance != null)
				Stock.quitApp();
		} catch (RuntimeException e) {
			// TradeView.free fails on a trade view that never signed in
			Rms.getInstance().close();
		}
	}

	/** A field of o, whatever its access. */
	static Object get(Object o, String name) throws Exception {
		for (Class c = o.getClass(); ; c = c.getSuperclass()) {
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

	/** The text items of a page as laid out, one a line. */
	static String text(GuiWapPage page) throws Exception {
		Vector v = (Vector) get(page, "content");
		StringBuffer b = new StringBuffer();
		for (int i = 0; v != null && i < v.size(); i++) {
			String[] c = ((LinkItem) v.elementAt(i)).content;
			for (int k = 0; c != null && k < c.length; k++)
				b.append(c[k]);
			b.append('\n');
		}
		return b.toString();
	}

	boolean shows(GuiWapPage page, String s) throws Exception {
		return phone.until(() -> text(page).contains(s), 5000);
	}

	/** The next activity the app started (a dial or a browser). */
	Intent started() {
		return shadowOf(phone.activity).getNextStartedActivity();
	}
}
