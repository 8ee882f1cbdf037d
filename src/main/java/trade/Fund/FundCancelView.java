package trade.Fund;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * Cancellable fund orders (基金撤单) list.
 */
public class FundCancelView extends Gui implements GuiCallBackListener {

	public QueryResultListCtrl fundOrderListCtl;

	public FundCancelView(Rect r) {
		super(r);
	}

	public void init(GeneralView gView) {
	}

	public void refresh(String[][] info) {
	}

	public void clear() {
	}

	public void setOrderEvent(GuiCallBackListener l, Object o) {
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
	}

	public String getCompanyID() {
		return "";
	}

	public String getFundID() {
		return "";
	}

	public String getFundName() {
		return "";
	}

	public String getOrderID() {
		return "";
	}

	public String getOrderType() {
		return "";
	}

	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj) {
	}

	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj) {
	}

	public void hidePrePageButton() {
	}

	public void hideNextPageButton() {
	}

	public void paint(Graphics g) {
	}
}
