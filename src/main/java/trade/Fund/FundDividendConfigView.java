/*
 * Dividend-method form over the holdings list. Picking a held fund fills the fund rows and its
 * current method, and the combo box gives the new method.
 */
package trade.Fund;

import gui.GuiComBox;
import gui.GuiLabel;
import gui.Rect;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * Dividend method (分红方式) setting of a held fund: the fund picked from the holdings, the method
 * (type id 0 红利再投资, 1 现金分红, as the trade server takes it).
 */
public class FundDividendConfigView extends FundForm {

	private QueryResultListCtrl holdListCtl;
	private String method = "";
	private GuiLabel lMethod;
	private GuiComBox type;

	public FundDividendConfigView(Rect r) {
		super(r);
		holdListCtl = new QueryResultListCtrl(r);
	}

	public void init(GeneralView gView) {
		newForm(gView, "基金分红设置");
		// fundRows wires gFund, so setListenerChoiceFund must be called before init.
		fundRows();
		lMethod = row(null, null);
		type = new GuiComBox(line());
		type.setTitle("分红方式：");
		type.setLayout(GuiComBox.COMBOX_LAYOUT_BOX_X);
		// The append order fixes the indexes that getTypeID returns.
		type.appendContent("红利再投资");
		type.appendContent("现金分红");
		type.init();
		gFp.addItem(type);
		fill();
	}

	void fill() {
		if (gFp == null)
			return;
		fillFund();
		lMethod.setTitle("当前方式：" + method);
	}

	public void clear() {
		super.clear();
		method = "";
	}

	public void setFundProductItem(String fundID, String companyID, String fundName, String price) {
		setFund(fundID, companyID, fundName, price);
		// A fund set from outside has no known method until a holdings row is picked.
		method = "";
	}

	public void showConfigPage() {
		list = null;
	}

	public void showFundHoldPage() {
		list = holdListCtl;
	}

	void picked() {
		setFundProductItem(cell(list, "基金代码"), cell(list, "基金公司代码"), cell(list, "基金名称"), cell(list, "基金净值"));
		// Read after setFundProductItem, which resets method to empty.
		method = cell(list, "分红方式");
		showForm();
	}

	public String getFundCompanyID() {
		return companyID;
	}

	public String getFundID() {
		return fundID;
	}

	public String getFundName() {
		return fundName;
	}

	public String getFundPrice() {
		return price;
	}

	public String getType() {
		// Before init there is no combo box, so these fall back to an empty string and index 0.
		return type == null ? "" : type.getCurChoice();
	}

	public int getTypeID() {
		return type == null ? 0 : type.getCurrentIndex();
	}
}
