package trade.Fund;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * Subscription (认购, state 1) and purchase (申购, state 2) form: company list, fund list, amount.
 */
public class FundOrderView extends Gui implements GuiCallBackListener {

	public QueryResultListCtrl companyListCtl;

	public FundOrderView(Rect r) {
		super(r);
	}

	/**
	 * state 1 认购, 2 申购.
	 */
	public void init(GeneralView gView, int state) {
	}

	public int getState() {
		return 0;
	}

	public String pageTitle() {
		return "";
	}

	public void refresh(String[][] info) {
	}

	public void clear() {
	}

	public void setOrderEvent(GuiCallBackListener l, Object o) {
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
	}

	public void setListenerChoiceCompany(GuiCallBackListener l, Object o) {
	}

	public void setListnerChoiceFund(GuiCallBackListener l, Object o) {
	}

	public void setFundProductItem(String fundID, String companyID, String fundName, String price) {
	}

	public void showCompanyPage() {
	}

	public void showFundPage() {
	}

	public void showOrderPage() {
	}

	public String getFundCompanyID() {
		return "";
	}

	public String getFundProductID() {
		return "";
	}

	public String getFundName() {
		return "";
	}

	public String getOrderPrice() {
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
