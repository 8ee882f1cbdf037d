/*
 * Redemption form over the holdings list. Picking a held fund fills the fund, its net value and
 * held shares, and the entry takes the shares to redeem.
 */
package trade.Fund;

import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * Redemption (赎回) form over the fund holdings list: the fund picked there, the shares to redeem.
 */
public class FundRedeemView extends FundForm {

	private QueryResultListCtrl holdListCtl;
	private String hold = "";
	private GuiLabel lHold;
	private GuiTextEntry shares;

	public FundRedeemView(Rect r) {
		super(r);
		holdListCtl = new QueryResultListCtrl(r);
	}

	public void init(GeneralView gView) {
		newForm(gView, "基金赎回");
		fundRows();
		lHold = row(null, null);
		shares = entry("赎回份额:");
		fill();
	}

	void fill() {
		if (gFp == null)
			return;
		fillFund();
		lHold.setTitle("持有份额：" + hold);
	}

	public void clear() {
		super.clear();
		hold = "";
	}

	public void setFundProductItem(String fundID, String companyID, String fundName, String price, String hold) {
		setFund(fundID, companyID, fundName, price);
		// Only stores the values; they show at the next fill, which showForm and refresh run.
		this.hold = hold;
	}

	public void showRedeemPage() {
		list = null;
	}

	public void showFundHoldPage() {
		// Made once in the constructor, so its rows stay across init and clear.
		list = holdListCtl;
	}

	void picked() {
		setFundProductItem(cell(list, "基金代码"), cell(list, "基金公司代码"), cell(list, "基金名称"), cell(list, "基金净值"),
				cell(list, "持有份额"));
		showForm();
	}

	public String getCompanyID() {
		return companyID;
	}

	public String getFundID() {
		return fundID;
	}

	public String getFundName() {
		return fundName;
	}

	public String getOrderPrice() {
		// Returns the shares typed, which serve as the order quantity.
		return text(shares);
	}
}
