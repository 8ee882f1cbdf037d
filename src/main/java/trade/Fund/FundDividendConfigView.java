package trade.Fund;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import view.GeneralView;

/**
 * Dividend method (分红方式) setting of a held fund.
 */
public class FundDividendConfigView extends Gui implements GuiCallBackListener {

	public FundDividendConfigView(Rect r) {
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

	public void setFundProductItem(String fundID, String companyID, String fundName, String price) {
	}

	public void showConfigPage() {
	}

	public void showFundHoldPage() {
	}

	public String getFundCompanyID() {
		return "";
	}

	public String getFundID() {
		return "";
	}

	public String getFundName() {
		return "";
	}

	public String getFundPrice() {
		return "";
	}

	public String getType() {
		return "";
	}

	public int getTypeID() {
		return 0;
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
