/*
 * Fund conversion form whose rows show the fund given up, its held shares and the fund taken. Each
 * fund is chosen from its own list page. A 选择 fires the listener set beforehand, and the caller
 * then shows a list and refreshes it with rows. FundForm's EVENT_PICK brings the pick to picked(),
 * which copies the row into the fields and redraws the form.
 */
package trade.Fund;

import gui.GuiCallBackListener;
import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * Fund conversion (转换) form: the fund sold (output, from holdings) and the fund bought (input,
 * from the funds its company converts to), the shares converted.
 */
public class FundChangeView extends FundForm {

	private QueryResultListCtrl outputListCtl, inputListCtl;
	private String outFundID = "", outCompanyID = "", outFundName = "", outHold = "", inFundID = "", inFundName = "";
	private GuiLabel lOut, lHold, lIn;
	private GuiTextEntry shares;
	private GuiCallBackListener gOutput, gInput;
	private Object inputOutput, inputInput;

	public FundChangeView(Rect r) {
		super(r);
	}

	public void init(GeneralView gView) {
		newForm(gView, "基金转换");
		// The output and input listeners must be set before init, because row wires each 选择 button
		// when it builds the row.
		lOut = row(gOutput, inputOutput);
		lHold = row(null, null);
		lIn = row(gInput, inputInput);
		shares = entry("转换份额:");
		fill();
	}

	void fill() {
		// Values can be set before init or after clear; they show at the next fill once a form
		// exists.
		if (gFp == null)
			return;
		lOut.setTitle("转出：" + named(outFundName, outFundID));
		lHold.setTitle("持有份额：" + outHold);
		lIn.setTitle("转入：" + named(inFundName, inFundID));
	}

	public void clear() {
		super.clear();
		outFundID = outCompanyID = outFundName = outHold = inFundID = inFundName = "";
	}

	/** Leaving the screen: the values, the form and both lists go. */
	public void free() {
		clear();
		// Unlike clear, this also drops both lists, so the next show builds new ones.
		outputListCtl = inputListCtl = null;
	}

	public void setListenerFundOutput(GuiCallBackListener l, Object o) {
		gOutput = l;
		inputOutput = o;
	}

	public void setListnerFundInput(GuiCallBackListener l, Object o) {
		gInput = l;
		inputInput = o;
	}

	/** The fund sold; the fund bought is chosen again (its company may differ). */
	public void setOutputFundProductItem(String fundID, String companyID, String fundName, String hold) {
		outFundID = fundID;
		outCompanyID = companyID;
		outFundName = fundName;
		outHold = hold;
		inFundID = inFundName = "";
	}

	public void showFundChangeOrderPage() {
		list = null;
	}

	public void showInputList() {
		if (inputListCtl == null)
			inputListCtl = new QueryResultListCtrl(m_rect);
		list = inputListCtl;
	}

	public void showOutputList() {
		if (outputListCtl == null)
			outputListCtl = new QueryResultListCtrl(m_rect);
		list = outputListCtl;
	}

	void picked() {
		// The list shown tells which fund was picked; any list other than the output list counts
		// as the input list.
		if (list == outputListCtl) {
			setOutputFundProductItem(cell(list, "基金代码"), cell(list, "基金公司代码"), cell(list, "基金名称"),
					cell(list, "持有份额"));
		} else {
			inFundID = cell(list, "基金代码");
			inFundName = cell(list, "基金名称");
		}
		showForm();
	}

	public String getOutputCompanyID() {
		return outCompanyID;
	}

	public String getOutputFundID() {
		return outFundID;
	}

	public String getOutputFundName() {
		return outFundName;
	}

	public String getInputFundID() {
		return inFundID;
	}

	public String getInputFundName() {
		return inFundName;
	}

	public String getOrderPrice() {
		return text(shares);
	}
}
