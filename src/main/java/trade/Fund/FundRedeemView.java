package trade.Fund;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import view.GeneralView;

/**
 * Redemption (赎回) form over the fund holdings list.
 */
public class FundRedeemView extends Gui implements GuiCallBackListener {

	public FundRedeemView(Rect r) {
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

	public void setListenerChoiceFund(GuiCallBackListener l, Object o) {
	}

	public void setFundProductItem(String fundID, String companyID, String fundName, String price, String hold) {
	}

	public void showRedeemPage() {
	}

	public void showFundHoldPage() {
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
