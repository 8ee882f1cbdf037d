/*
 * Holdings list with a pop-up menu of four fund actions. Each menu item fires the listener the
 * caller sets for it, and the getters read the selected row for that action. refresh rebuilds the
 * title, list, menu and tool bar each time, and onCallBack opens and closes the menu.
 */
package trade.Fund;

import gui.GuiCallBackListener;
import gui.PopMenuItem;
import gui.Rect;

import listctrl.GuiListCtrl;

import trade.QueryResultListCtrl;

import view.GeneralView;

/**
 * Fund holdings (基金查询) list; its menu opens purchase, redemption, conversion or dividend setting on the selected row.
 */
public class FundRequestView extends FundForm {

	/**
	 * These continue after FundForm's EVENT_PICK and EVENT_FORM.
	 */
	private static final int EVENT_MENU = 3;
	private static final int EVENT_MENU_CANCEL = 4;

	private QueryResultListCtrl holdListCtl;
	/** 基金申购, 基金赎回, 基金转换, 分红设置 */
	private PopMenuItem[] menu = new PopMenuItem[4];

	public FundRequestView(Rect r) {
		super(r);
		holdListCtl = new QueryResultListCtrl(r);
		String[] names = {"基金申购", "基金赎回", "基金转换", "分红设置"};
		for (int i = 0; i < menu.length; i++) {
			menu[i] = new PopMenuItem(1, 1, 1, 1);
			// Item ids 1 to 4 follow the order of the names.
			menu[i].create((byte) 0, (byte) (i + 1), names[i], false);
		}
	}

	public void init(GeneralView gView) {
		// Only keeps the view; the page itself is built on each refresh.
		this.gView = gView;
	}

	/** The holdings; 菜单 on the left (also a fired row), 返回 on the right. */
	public void refresh(String[][] info) {
		newForm(gView, "基金份额查询");
		list = holdListCtl;
		// Setting list makes FundForm draw this list and send input and paging to it.
		holdListCtl.init(info);
		holdListCtl.setCallBackListener(this, new Integer(EVENT_MENU));
		gView.cleanPM();
		for (int i = 0; i < menu.length; i++)
			gView.setPM(menu[i]);
		toolBar("菜单", this, new Integer(EVENT_MENU), gBack, inputBack);
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
		gBack = l;
		// Does not call showForm, which would drop the list page.
		inputBack = o;
	}

	public void setMenuEventOrder(GuiCallBackListener l, Object o) {
		menu[0].setlistener(l, o);
	}

	public void setMenuEventRedeem(GuiCallBackListener l, Object o) {
		menu[1].setlistener(l, o);
	}

	public void setMenuEventChange(GuiCallBackListener l, Object o) {
		menu[2].setlistener(l, o);
	}

	public void setMenuEventConfig(GuiCallBackListener l, Object o) {
		menu[3].setlistener(l, o);
	}

	/** 菜单 or a fired row opens the menu, 返回 turning into 取消 until it closes; scrolling does nothing. */
	public void onCallBack(Object obj) {
		GuiListCtrl c = holdListCtl.gListCtl;
		// The list control's flags tell a fired row from a scroll or page move. They are cleared
		// on each call so that the next callback reads fresh ones.
		boolean scrolled = !c.ifFire && (c.ifBottom || c.ifTop || c.ifPageDown || c.ifPageUp);
		c.ifFire = c.ifBottom = c.ifTop = c.ifPageDown = c.ifPageUp = false;
		if (((Integer) obj).intValue() == EVENT_MENU_CANCEL) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
			toolBar("菜单", this, new Integer(EVENT_MENU), gBack, inputBack);
		} else if (!scrolled) {
			gView.popMenu.reinit();
			gView.popMenu.setShow(true);
			toolBar("菜单", this, new Integer(EVENT_MENU), "取消", this, new Integer(EVENT_MENU_CANCEL));
		}
	}

	public String getSelectFundID() {
		return cell(holdListCtl, "基金代码");
	}

	public String getSelectCompanyID() {
		return cell(holdListCtl, "基金公司代码");
	}

	public String getSelectFundName() {
		return cell(holdListCtl, "基金名称");
	}

	public String getSelectFundPrice() {
		return cell(holdListCtl, "基金净值");
	}

	public String getSelectFundHold() {
		return cell(holdListCtl, "持有份额");
	}
}
