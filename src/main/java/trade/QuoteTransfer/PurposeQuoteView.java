package trade.QuoteTransfer;

import gui.Gui;
import gui.GuiCallBackListener;

import javax.microedition.lcdui.Graphics;

import trade.QueryResultListCtrl;
import view.GeneralView;

/**
 * Result list of the quote-transfer purpose quotes (意向行情); an order is placed on the selected row.
 */
public class PurposeQuoteView extends Gui {

	public QueryResultListCtrl qResultList;

	public PurposeQuoteView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView, QuoteTransferMainView qtView) {
	}

	public void init(String[][] info) {
	}

	public void addPrePageButton(GuiCallBackListener l, Object o) {
	}

	public void addNextPageButton(GuiCallBackListener l, Object o) {
	}

	public void hidePrePageButton() {
	}

	public void hideNextPageButton() {
	}

	public void setTitle() {
	}

	public void setOrderEvent(GuiCallBackListener l, Object o) {
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
	}

	/**
	 * Index of the column with that header, or -1.
	 */
	public int getColumnIndex(String head) {
		return 0;
	}

	public int getSelectIndex() {
		return 0;
	}

	public String getSubItemText(int row, int col) {
		return "";
	}

	public void paint(Graphics g) {
	}
}
