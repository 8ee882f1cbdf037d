package trade.Fund;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import view.GeneralView;

/**
 * Fund holdings (基金查询) list; its menu opens purchase, redemption, conversion or dividend setting on the selected row.
 */
public class FundRequestView extends Gui implements GuiCallBackListener {

	public FundRequestView(Rect r) {
		super(r);
	}

	public void init(GeneralView gView) {
	}

	public void refresh(String[][] info) {
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
	}

	public void setMenuEventOrder(GuiCallBackListener l, Object o) {
	}

	public void setMenuEventRedeem(GuiCallBackListener l, Object o) {
	}

	public void setMenuEventChange(GuiCallBackListener l, Object o) {
	}

	public void setMenuEventConfig(GuiCallBackListener l, Object o) {
	}

	public String getSelectFundID() {
		return "";
	}

	public String getSelectCompanyID() {
		return "";
	}

	public String getSelectFundName() {
		return "";
	}

	public String getSelectFundPrice() {
		return "";
	}

	public String getSelectFundHold() {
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
