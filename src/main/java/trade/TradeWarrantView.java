package trade;

import gui.Gui;
import gui.GuiCallBackListener;

import javax.microedition.lcdui.Graphics;

import view.GeneralView;

/**
 * Warrant exercise form: picks a warrant from the account's holdings and sends the exercise order.
 */
public class TradeWarrantView extends Gui {

	public TradeWarrantView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void free() {
	}

	public void setView(GeneralView gView, TradeView tView) {
	}

	/**
	 * Fired when the warrant list must be queried.
	 */
	public void setCallBackListListener(GuiCallBackListener l, Object o) {
	}

	/**
	 * Fired by the exercise button.
	 */
	public void setOrderEvent(GuiCallBackListener l, Object o) {
	}

	public void setBackEvent(GuiCallBackListener l, Object o) {
	}

	public void init() {
	}

	public void setLoginInfo(String[][] userInfo) {
	}

	public void setTitle() {
	}

	public String getStockID() {
		return "";
	}

	public String getStockName() {
		return "";
	}

	public String getPrice() {
		return "";
	}

	public String getWarrantSize() {
		return "";
	}

	public int getMarketTypeID() {
		return 0;
	}

	public String getMarketID() {
		return "";
	}

	public void clean() {
	}

	public void setInfo(String[][] info) {
	}

	public void paint(Graphics g) {
	}
}
