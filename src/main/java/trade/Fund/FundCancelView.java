/*
 * Shows the cancellable fund orders as a list page over an empty FundForm form. It reads the
 * selected order's fields by column title for the cancel request.
 */
package trade.Fund;

import gui.GuiCallBackListener;
import gui.Rect;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * Cancellable fund orders (基金撤单) list. A fired row and the 撤单 key both go to the order event,
 * which asks to cancel the selected order.
 */
public class FundCancelView extends FundForm {

	public QueryResultListCtrl fundOrderListCtl;

	public FundCancelView(Rect r) {
		super(r);
	}

	public void init(GeneralView gView) {
		newForm(gView, "基金撤单");
		if (fundOrderListCtl == null)
			fundOrderListCtl = new QueryResultListCtrl(m_rect);
		// Setting list makes FundForm draw this list and send input and the paging buttons to it.
		list = fundOrderListCtl;
	}

	public void refresh(String[][] info) {
		list = fundOrderListCtl;
		fundOrderListCtl.init(info);
		fundOrderListCtl.setCallBackListener(gOrder, inputOrder);
	}

	public void clear() {
		super.clear();
		// Dropped so that the next init builds a fresh list.
		fundOrderListCtl = null;
	}

	public void setOrderEvent(GuiCallBackListener l, Object o) {
		gOrder = l;
		inputOrder = o;
		// Rebuilds the tool bar directly instead of calling FundForm's showForm, which would clear
		// list and leave the list page.
		toolBar("撤单", gOrder, inputOrder, gBack, inputBack);
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
		gBack = l;
		inputBack = o;
		toolBar("撤单", gOrder, inputOrder, gBack, inputBack);
	}

	public String getCompanyID() {
		return cell(fundOrderListCtl, "基金公司代码");
	}

	public String getFundID() {
		return cell(fundOrderListCtl, "基金代码");
	}

	public String getFundName() {
		return cell(fundOrderListCtl, "基金名称");
	}

	public String getOrderID() {
		return cell(fundOrderListCtl, "委托编号");
	}

	public String getOrderType() {
		return cell(fundOrderListCtl, "业务名称");
	}
}
