/*
 * Builds and runs the warrant exercise form inside the shared GeneralView. setView must come
 * first, because setOrderEvent, setBackEvent and init read gView's tool bar and change-code
 * helper. setCallBackListListener may come before or after init, since the listener is stored and
 * init hands it to the code entry. init lays out a focus panel with a holder combo box, a
 * six-digit code entry, three read-only labels and a quantity entry, and painting and input go to
 * that panel. The reply given to setInfo fills the info table, from which the labels, the getters
 * and the holder choice are read; clean and free empty it again.
 */
package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import view.GeneralView;

/**
 * Warrant exercise form: holder code, warrant code (a full code asks for the exercisable
 * quantity), name, exercise price, exercisable and exercise quantity; the tool bar's 行权 sends
 * the order.
 */
public class TradeWarrantView extends Gui {

	private GeneralView gView;
	private GuiFocusPanle gFp;
	private GuiComBox holder;
	private GuiTextEntry code, size;
	private GuiLabel name, price, can;
	/** keys of the quantity reply: 股票名称, 行权价格, 可用股数, 市场代码, 市场类别 */
	private Hashtable info = new Hashtable();
	/**
	 * Kept so that init, which may run after this listener is set, can pass it to a newly built
	 * code entry.
	 */
	private GuiCallBackListener listListener;
	private Object listInput;
	/**
	 * Each row starts gapY below the bottom of the row above, and every row is pHeight tall (one
	 * font line plus 20).
	 */
	private int gapY = 10;
	private int pHeight = FontTools.getHeight() + 20;

	public TradeWarrantView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void free() {
		// With gFp null, the next init builds every control again.
		gFp = null;
		holder = null;
		code = size = null;
		name = price = can = null;
		info.clear();
	}

	public void setView(GeneralView gView, TradeView tView) {
		this.gView = gView;
		gView.m_ChangeCode.setView(null);
	}

	/**
	 * Fired when the warrant code is complete: the exercisable quantity must be queried.
	 */
	public void setCallBackListListener(GuiCallBackListener l, Object o) {
		listListener = l;
		listInput = o;
		if (code != null)
			code.setCallBackListener(l, o);
	}

	/**
	 * Fired by the exercise button.
	 */
	public void setOrderEvent(GuiCallBackListener l, Object o) {
		// The button sits at the left tool bar's top-left corner and is as wide as its text.
		// cleanTBL first drops whatever the previous screen left in that slot.
		GuiItem item = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("行权"), gView.tBar.m_rect.m_nHeight);
		item.setItem("行权");
		item.setListener(l, o);
		gView.cleanTBL();
		gView.setTBLTop(item);
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
		// The button is right-aligned: it starts one text width to the left of the bar's right
		// edge.
		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
				gView.tBar.m_rect.m_nHeight);
		item.setItem("返回");
		item.setListener(l, o);
		gView.cleanTBR();
		gView.setTBRTop(item);
	}

	/** Builds the form once (again after free), one row under the other. */
	public void init() {
		if (gFp == null) {
			// Rows are 20 px narrower than the view.
			int x = m_rect.m_nLeft, w = m_rect.m_nWidth - 20;
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(0xdff0fd);
			holder = new GuiComBox(x, m_rect.m_nTop, w, pHeight);
			holder.setLayout(10000);
			holder.setTitle("股东代码:");
			holder.init();
			code = new GuiTextEntry(x, holder.m_rect.m_nBottom + gapY, w, pHeight);
			code.setTitle("行权代码:");
			code.setInputType(10002);
			code.setNumberLimitation(6);
			code.setLayout(10000);
			code.setChangeCode(gView.m_ChangeCode);
			code.setCallBackListener(listListener, listInput);
			name = label(code);
			price = label(name);
			can = label(price);
			size = new GuiTextEntry(x, can.m_rect.m_nBottom + gapY, w, pHeight);
			size.setTitle("行权数量:");
			size.setInputType(10002);
			size.setLayout(10000);
			size.setChangeCode(gView.m_ChangeCode);
		}
		// The panel is refilled on every call. A second init therefore shows the same controls
		// again, in this order, with focus back on the code entry.
		gFp.delAll();
		gFp.addItem(holder);
		gFp.addItem(code);
		gFp.addItem(name);
		gFp.addItem(price);
		gFp.addItem(can);
		gFp.addItem(size);
		code.setFocus(true);
		showInfo();
	}

	/**
	 * Places a read-only label gapY under above, with the same left edge and width. The three
	 * labels are chained, so each one follows the previous.
	 */
	private GuiLabel label(Gui above) {
		GuiLabel l = new GuiLabel(above.m_rect.m_nLeft, above.m_rect.m_nBottom + gapY,
				above.m_rect.m_nWidth, pHeight);
		l.setFColor(0xff000000);
		l.setBColor(0xdff0fd);
		l.setEnable(false);
		return l;
	}

	/**
	 * The account's holder codes: the login reply's row 0 names its markets (沪A, 深A, ...),
	 * row 1 holds the codes.
	 */
	public void setLoginInfo(String[][] userInfo) {
		holder.clean();
		// Without a second row there are no codes, and the combo box stays empty.
		if (userInfo == null || userInfo.length < 2)
			return;
		for (int j = 0; j < userInfo[0].length; j++) {
			// Markets whose holder ID comes back as "0" are left out. The rest are listed as
			// "market:code", the form that getMarketID and setInfo depend on.
			if (!TradeView.getStockHolderID(userInfo[0][j], false).equals("0"))
				holder.appendContent(userInfo[0][j] + ":" + userInfo[1][j]);
		}
	}

	public void setTitle() {
		gView.title.cleanAll();
		gView.setTitle("权证行权");
	}

	public String getStockID() {
		return code != null ? code.getMessage() : "";
	}

	public String getStockName() {
		return value("股票名称");
	}

	public String getPrice() {
		return value("行权价格");
	}

	public String getWarrantSize() {
		return size != null ? size.getMessage() : "";
	}

	public int getMarketTypeID() {
		String id = value("市场代码");
		// Returns 0 until a reply arrives. A non-numeric value throws NumberFormatException.
		return id.length() > 0 ? Integer.parseInt(id) : 0;
	}

	/** The chosen holder code. */
	public String getMarketID() {
		String s = holder != null ? holder.getCurChoice() : null;
		// For example, "沪A:123" gives "123". No choice, or a choice without a colon, gives "".
		return s != null && s.indexOf(':') >= 0 ? s.substring(s.indexOf(':') + 1) : "";
	}

	public void clean() {
		info.clear();
		if (code != null)
			code.setMessage("", false);
		if (size != null)
			size.setMessage("");
		showInfo();
	}

	/** The quantity reply: row 0 keys, row 1 values; picks the holder code of its market. */
	public void setInfo(String[][] data) {
		info.clear();
		// Pairs stop at the shorter row. With fewer than two rows, info stays empty.
		for (int j = 0; data.length > 1 && j < data[0].length && j < data[1].length; j++)
			info.put(data[0][j], data[1][j]);
		// The reply's market name plus ":" is passed to the combo box lookup. A negative result
		// leaves the current holder choice unchanged.
		int i = holder.getIndexByContent(value("市场类别") + ":");
		if (i >= 0)
			holder.setCurIndex(i);
		showInfo();
	}

	private String value(String key) {
		Object v = info.get(key);
		// A missing key reads as "", so the labels and getters never show null.
		return v != null ? (String) v : "";
	}

	private void showInfo() {
		// Before init, or after free, there are no labels to update.
		if (name == null)
			return;
		name.setTitle("证券名称:  " + value("股票名称"));
		price.setTitle("行权价格:  " + value("行权价格"));
		can.setTitle("可行权数量:  " + value("可用股数"));
	}

	public void paint(Graphics g) {
		if (gFp != null)
			gFp.paint(g);
	}

	public boolean onKeyDown(short key) {
		// Without a built panel, every input is reported as not handled.
		return gFp != null && gFp.onKeyDown(key);
	}

	public boolean onKeyUp(short key) {
		return gFp != null && gFp.onKeyUp(key);
	}

	public boolean onPenDown(short x, short y) {
		return gFp != null && gFp.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return gFp != null && gFp.onPenMove(x, y);
	}

	public boolean onPenUp(short x, short y) {
		return gFp != null && gFp.onPenUp(x, y);
	}
}
