package trade.Fund;

import gui.GuiCallBackListener;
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
	private String fundID = "", companyID = "", fundName = "", price = "", hold = "";
	private GuiLabel lFund, lPrice, lHold;
	private GuiTextEntry shares;
	private GuiCallBackListener gFund;
	private Object inputFund;

	public FundRedeemView(Rect r) {
		super(r);
		holdListCtl = new QueryResultListCtrl(r);
	}

	public void init(GeneralView gView) {
		newForm(gView, "基金赎回");
		lFund = row(gFund, inputFund);
		lPrice = row(null, null);
		lHold = row(null, null);
		shares = entry("赎回份额:");
		fill();
	}

	void fill() {
		if (gFp == null)
			return;
		lFund.setTitle("基金：" + fundName + (fundID.length() > 0 ? "(" + fundID + ")" : ""));
		lPrice.setTitle("基金净值：" + price);
		lHold.setTitle("持有份额：" + hold);
	}

	/** Holdings page: its rows; redeem page: the values set. */
	public void refresh(String[][] info) {
		if (list == holdListCtl)
			showList(holdListCtl, info, this, new Integer(EVENT_PICK));
		else
			fill();
	}

	public void clear() {
		super.clear();
		fundID = companyID = fundName = price = hold = "";
	}

	public void setListenerChoiceFund(GuiCallBackListener l, Object o) {
		gFund = l;
		inputFund = o;
	}

	public void setFundProductItem(String fundID, String companyID, String fundName, String price, String hold) {
		this.fundID = fundID;
		this.companyID = companyID;
		this.fundName = fundName;
		this.price = price;
		this.hold = hold;
	}

	public void showRedeemPage() {
		list = null;
	}

	public void showFundHoldPage() {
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
		return text(shares);
	}
}
