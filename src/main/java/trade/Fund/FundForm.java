/*
 * Base of the fund screens. It builds a focus panel of rows stacked top to bottom, shows either
 * that form or one list page, and passes paint, key and pen input to whichever is shown. A screen
 * calls newForm, then row, fundRows and entry in display order, then fill. Showing a list means
 * setting list and calling refresh, which fills it and points the tool bar at this class.
 * onCallBack turns those events into picked() or showForm(), which redraws the values and restores
 * the caller's tool bar.
 */
package trade.Fund;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * What the fund screens share: a form (one row under the other) and, over it, one list page at a
 * time (companies, funds, holdings or orders). The tool bar of the form carries the listeners
 * FundView sets (确定 / 返回); that of a list page picks the selected row (确定) or goes back to
 * the form (返回). Lists find their cells by column title, as the trade server names them.
 */
abstract class FundForm extends Gui implements GuiCallBackListener {

	/**
	 * These are the payloads this class gives its own tool bar and list; FundRequestView continues
	 * its numbering at 3.
	 */
	static final int EVENT_PICK = 1;
	static final int EVENT_FORM = 2;

	GeneralView gView;
	/**
	 * The form; it is null before newForm and after clear, which is what the subclasses' fill
	 * checks.
	 */
	GuiFocusPanle gFp;
	/** the list page shown, null while the form shows */
	QueryResultListCtrl list;
	/**
	 * The caller's order and back listeners, put back on the tool bar each time the form shows.
	 */
	GuiCallBackListener gOrder, gBack;
	Object inputOrder, inputBack;
	/** the fund chosen (order, redemption, dividend forms) and its rows; its 选择 fires gFund */
	String fundID = "", companyID = "", fundName = "", price = "";
	GuiLabel lFund, lPrice;
	GuiCallBackListener gFund;
	Object inputFund;
	/**
	 * pHeight is one row's height, one font line plus padding; top is where the next row starts.
	 */
	private int pHeight = FontTools.getHeight() + 10, gap = 6, top;

	FundForm(Rect r) {
		super(r);
	}

	/** A new empty form titled 基金交易 > title. */
	void newForm(GeneralView gView, String title) {
		this.gView = gView;
		gView.title.cleanAll();
		gView.title.appendTitle("基金交易");
		gView.title.appendTitle(title);
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xDFF0FD);
		top = m_rect.m_nTop + gap;
	}

	/** The place of the form's next row. */
	Rect line() {
		// Each call returns the row at top and moves top down by one row plus a gap. With m_nTop
		// 0, gap 6 and pHeight 26, the rows start at 6, 38 and 70.
		top += pHeight + gap;
		return new Rect(m_rect.m_nLeft + gap, top - pHeight - gap, m_rect.m_nWidth - gap * 2, pHeight);
	}

	/** A text row of the form, with a 选择 button at its right that fires l. */
	GuiLabel row(GuiCallBackListener l, Object o) {
		GuiLabel t = new GuiLabel(line());
		t.setBColor(0xDFF0FD);
		t.setFColor(0xFF000000);
		t.setEnable(false);
		gFp.addItem(t);
		if (l != null) {
			// over the label's end
			int w = FontTools.getFontWidth("选择") + 20;
			// The button overlaps the label's right end and shares its top and height.
			GuiButton b = new GuiButton(t.m_rect.m_nRight - w, t.m_rect.m_nTop, w, pHeight);
			b.setLable("选择");
			b.drawRect(true);
			b.setListener(l, o);
			gFp.addItem(b);
		}
		return t;
	}

	/** The rows of the fund chosen: the fund (with 选择) and its net value. */
	void fundRows() {
		lFund = row(gFund, inputFund);
		lPrice = row(null, null);
	}

	/** Writes the fund chosen into its rows. */
	void fillFund() {
		lFund.setTitle("基金：" + named(fundName, fundID));
		lPrice.setTitle("基金净值：" + price);
	}

	/**
	 * Only stores the values; the rows show them at the next fill.
	 */
	void setFund(String fundID, String companyID, String fundName, String price) {
		this.fundID = fundID;
		this.companyID = companyID;
		this.fundName = fundName;
		this.price = price;
	}

	/** A fund's name, its code after it in brackets when there is one. */
	static String named(String name, String id) {
		// Name X with id 000001 gives X(000001); an empty id gives just X.
		return name + (id.length() > 0 ? "(" + id + ")" : "");
	}

	/** A number entry of the form (amount or shares). */
	GuiTextEntry entry(String title) {
		GuiTextEntry e = new GuiTextEntry(line());
		e.setTitle(title);
		e.setInputType(10002);
		e.setLayout(10000);
		e.setPriceStyle(true);
		e.setChangeCode(gView.m_ChangeCode);
		gFp.addItem(e);
		return e;
	}

	/** Shows a list page: rows of info (null keeps them), fired rows go to l. */
	void showList(QueryResultListCtrl l, String[][] info, GuiCallBackListener pick, Object o) {
		list = l;
		l.init(info);
		l.setCallBackListener(pick, o);
		toolBar("确定", this, new Integer(EVENT_PICK), this, new Integer(EVENT_FORM));
	}

	/** Back to the form, with its values and tool bar. */
	void showForm() {
		list = null;
		fill();
		// Until the caller sets an order listener, the tool bar is left as it is.
		if (gOrder != null)
			toolBar("确定", gOrder, inputOrder, gBack, inputBack);
	}

	/** The list page shown (holdings, output or input funds): its rows; the form: the values set. */
	public void refresh(String[][] info) {
		// A list page refreshes its rows, while the form just redraws, since its values come
		// through setters.
		if (list != null)
			showList(list, info, this, new Integer(EVENT_PICK));
		else
			fill();
	}

	/** Writes the values into the form's rows. */
	void fill() {
	}

	/** A row of the list page shown was picked. */
	void picked() {
	}

	void toolBar(String left, GuiCallBackListener l1, Object o1, GuiCallBackListener l2, Object o2) {
		toolBar(left, l1, o1, "返回", l2, o2);
	}

	void toolBar(String left, GuiCallBackListener l1, Object o1, String right, GuiCallBackListener l2, Object o2) {
		// Before newForm there is no view, so the tool bar is not touched.
		if (gView == null)
			return;
		GuiItem item1 = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth(left),
				gView.tBar.m_rect.m_nHeight);
		item1.setItem(left);
		item1.setListener(l1, o1);
		gView.cleanTBL();
		gView.setTBLTop(item1);
		int w = FontTools.getFontWidth(right);
		GuiItem item2 = new GuiItem(gView.tBar.m_rect.m_nRight - w, gView.tBar.m_rect.m_nTop, w, gView.tBar.m_rect.m_nHeight);
		item2.setItem(right);
		item2.setListener(l2, o2);
		gView.cleanTBR();
		gView.setTBRTop(item2);
	}

	/** The selected row's cell of a column, "" when there is none. */
	static String cell(QueryResultListCtrl l, String column) {
		// A missing list or a null cell both give an empty string, so callers never see null.
		String s = l == null ? null : l.getSubItemText(l.getSelectIndex(), l.getColumnIndex(column));
		return s == null ? "" : s;
	}

	static String text(GuiTextEntry e) {
		return e == null ? "" : e.getMessage();
	}

	public void setOrderEvent(GuiCallBackListener l, Object o) {
		gOrder = l;
		inputOrder = o;
		// Also returns to the form, dropping any list page shown.
		showForm();
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
		gBack = l;
		inputBack = o;
		showForm();
	}

	/** Drops the values and the form. */
	public void clear() {
		list = null;
		gFp = null;
		fundID = companyID = fundName = price = "";
	}

	public void setListenerChoiceFund(GuiCallBackListener l, Object o) {
		gFund = l;
		inputFund = o;
	}

	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj) {
		if (list != null)
			list.addPrePageButton(gCallBack, obj);
	}

	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj) {
		if (list != null)
			list.addNextPageButton(gCallBack, obj);
	}

	public void hidePrePageButton() {
		if (list != null)
			list.hidePrePageButton();
	}

	public void hideNextPageButton() {
		if (list != null)
			list.hideNextPageButton();
	}

	public void onCallBack(Object obj) {
		int e = ((Integer) obj).intValue();
		// Picks only when the list has rows, so 确定 on an empty page does nothing. The payload must
		// be an Integer.
		if (e == EVENT_PICK && list != null && list.getItemCount() > 0)
			picked();
		else if (e == EVENT_FORM)
			showForm();
	}

	/** The page shown: the list page over the form. */
	private Gui page() {
		// Null only before newForm or after clear; then nothing paints and the input handlers
		// return false.
		return list != null ? (Gui) list : gFp;
	}

	public void paint(Graphics g) {
		if (page() != null)
			page().paint(g);
	}

	public boolean onKeyDown(short key) {
		return page() != null && page().onKeyDown(key);
	}

	public boolean onKeyUp(short key) {
		return page() != null && page().onKeyUp(key);
	}

	public boolean onPenDown(short x, short y) {
		return page() != null && page().onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return page() != null && page().onPenMove(x, y);
	}

	public boolean onPenUp(short x, short y) {
		return page() != null && page().onPenUp(x, y);
	}
}
