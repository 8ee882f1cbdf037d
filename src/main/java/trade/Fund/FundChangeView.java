package trade.Fund;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import view.GeneralView;

/**
 * Fund conversion (转换) form: the fund sold (output, from holdings) and the fund bought (input).
 */
public class FundChangeView extends Gui implements GuiCallBackListener {

	public FundChangeView(Rect r) {
		super(r);
	}

	public void init(GeneralView gView) {
	}

	public void refresh(String[][] info) {
	}

	public void clear() {
	}

	public void free() {
	}

	public void setOrderEvent(GuiCallBackListener l, Object o) {
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
	}

	public void setListenerFundOutput(GuiCallBackListener l, Object o) {
	}

	public void setListnerFundInput(GuiCallBackListener l, Object o) {
	}

	public void setOutputFundProductItem(String fundID, String companyID, String fundName, String hold) {
	}

	public void showFundChangeOrderPage() {
	}

	public void showInputList() {
	}

	public void showOutputList() {
	}

	public String getOutputCompanyID() {
		return "";
	}

	public String getOutputFundID() {
		return "";
	}

	public String getOutputFundName() {
		return "";
	}

	public String getInputFundID() {
		return "";
	}

	public String getInputFundName() {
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
