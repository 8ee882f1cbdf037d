/*
 * Subscription or purchase form; the state chosen at init fixes the title and the amount label.
 * Its rows show available money, the company and the fund, each filled by a different refresh. On
 * the company page the rows fire gFund, on the fund page a pick fills the fund, and on the order
 * page the money reply is parsed. getFundCompanyID, asked by the fund-choice handler, moves the
 * selected company into the form.
 */
package trade.Fund;

import gui.GuiCallBackListener;
import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * Subscription (认购, state 1) and purchase (申购, state 2) form: company list, fund list, amount.
 * A company fired in its list goes to FundView (fund choice), which asks for that company's funds;
 * a fund picked in its list fills the form.
 */
public class FundOrderView extends FundForm {

	public QueryResultListCtrl companyListCtl;
	private QueryResultListCtrl fundListCtl;
	private int state;
	private String companyName = "", money = "";
	private GuiLabel lMoney, lCompany;
	private GuiTextEntry amount;
	private GuiCallBackListener gCompany;
	private Object inputCompany;

	public FundOrderView(Rect r) {
		super(r);
		// Both lists are built once and reused across init calls.
		companyListCtl = new QueryResultListCtrl(r);
		fundListCtl = new QueryResultListCtrl(r);
	}

	/**
	 * state 1 认购, 2 申购.
	 */
	public void init(GeneralView gView, int state) {
		this.state = state;
		newForm(gView, pageTitle());
		lMoney = row(null, null);
		// gCompany and gFund must be set before init, because the 选择 buttons are wired when the
		// rows are built.
		lCompany = row(gCompany, inputCompany);
		fundRows();
		amount = entry(state == 1 ? "认购金额:" : "申购金额:");
		fill();
	}

	void fill() {
		if (gFp == null)
			return;
		lMoney.setTitle("可用资金：" + money);
		lCompany.setTitle("基金公司：" + companyName);
		fillFund();
	}

	public int getState() {
		return state;
	}

	public String pageTitle() {
		return state == 1 ? "基金认购" : "基金申购";
	}

	/** Order page: the money reply (可用资金); company and fund pages: their rows. */
	public void refresh(String[][] info) {
		if (list == companyListCtl) {
			showList(companyListCtl, info, gFund, inputFund);
		} else if (list == fundListCtl) {
			showList(fundListCtl, info, this, new Integer(EVENT_PICK));
		} else if (info != null && info.length > 1) {
			// info[0] holds the column titles and info[1] the values: {{"可用资金"}, {"80.00"}} sets
			// money to 80.00. A reply without that column leaves money as it was.
			for (int i = 0; i < info[0].length; i++)
				if (info[0][i].equals("可用资金"))
					money = info[1][i];
			fill();
		}
	}

	public void clear() {
		super.clear();
		companyName = money = "";
	}

	public void setListenerChoiceCompany(GuiCallBackListener l, Object o) {
		gCompany = l;
		inputCompany = o;
	}

	public void setListnerChoiceFund(GuiCallBackListener l, Object o) {
		gFund = l;
		inputFund = o;
	}

	public void setFundProductItem(String fundID, String companyID, String fundName, String price) {
		setFund(fundID, companyID, fundName, price);
		companyName = "";
		fill();
	}

	public void showCompanyPage() {
		list = companyListCtl;
	}

	public void showFundPage() {
		list = fundListCtl;
	}

	public void showOrderPage() {
		list = null;
	}

	void picked() {
		if (list == companyListCtl) {
			// 确定 on the company page fires the company, as a tap on it does
			companyListCtl.gListCtl.ifFire = true;
			gFund.onCallBack(inputFund);
			return;
		}
		fundID = cell(fundListCtl, "基金代码");
		fundName = cell(fundListCtl, "基金名称");
		price = cell(fundListCtl, "基金净值");
		// A fund from another company moves the form to that company; the company's name is not in
		// the fund row, so it is blanked.
		if (!companyID.equals(cell(fundListCtl, "基金公司代码"))) {
			companyID = cell(fundListCtl, "基金公司代码");
			companyName = "";
		}
		showForm();
	}

	/**
	 * On the company page: the selected company, which becomes the form's (its fund is dropped),
	 * as FundView asks for it when the company is fired.
	 */
	public String getFundCompanyID() {
		// Changes the form as a side effect, and only while the company page shows rows; on other
		// pages it just returns the company kept.
		if (list == companyListCtl && companyListCtl.getItemCount() > 0) {
			companyID = cell(companyListCtl, "基金公司代码");
			companyName = cell(companyListCtl, "基金公司名称");
			fundID = fundName = price = "";
		}
		return companyID;
	}

	public String getFundProductID() {
		return fundID;
	}

	public String getFundName() {
		return fundName;
	}

	public String getOrderPrice() {
		return text(amount);
	}
}
