package view;

import app.AppInfo;
import app.WaitView;

import gui.Gui;
import gui.GuiCallBackListener;

import javax.microedition.lcdui.Graphics;

import trade.TradeView;
import wml.GuiWapPage;

/**
 * Root of every screen: the start-up screen (wView) until registration is over, then the main
 * menu grid in gView and every view behind it. MainCanvas passes all painting and input here.
 */
public class MainView extends Gui {

	/** Root screen: title, show panel, popup menu, tool bar, message boxes. */
	public GeneralView gView;
	/** Trade controller, created on first use. */
	public TradeView tView;
	public QuoteView qView;
	public GuiWapPage wap;
	/** Start-up screen (splash, connect, operator choice). */
	public WaitView wView;
	/** true while input goes to tView. */
	public boolean ifTradeView;
	/** Set when start-up is over: paint and input go to gView instead of wView. */
	public boolean frist;

	public MainView(int x, int y, int w, int h) {
		super(x, y, w, h);
		AppInfo.mView = this;
	}

	/**
	 * Saves the system settings (record 53).
	 */
	public static void saveStateToRms() {
	}

	/**
	 * Loads the menu icons once; called on every grid paint.
	 */
	public void loadImage() {
	}

	public void free() {
	}

	/**
	 * Back to the main menu grid.
	 */
	public void callSelf() {
	}

	/**
	 * Opens main menu entry index (0 自选股票 .. 8 系统设置).
	 */
	public void SelectMainMenu(int index) {
	}

	public void CallSystemView() {
	}

	/**
	 * Registration or login, after ParseVC has read the server config.
	 */
	public void showRegView() {
	}

	/**
	 * Asks for confirmation, then quits.
	 */
	public void exitApp() {
	}

	public void callTradeView() {
	}

	public void showTradeLogin() {
	}

	public void toBuy(String code) {
	}

	public void toSell(String code) {
	}

	public void fundBuy() {
	}

	public void fundOrder() {
	}

	public void fundSell() {
	}

	public void toShowReLoginView() {
	}

	public void showHKIndexView(GuiCallBackListener l, Object in) {
	}

	public void showWorldIndexView(GuiCallBackListener l, Object in) {
	}

	public void showForexView(GuiCallBackListener l, Object in) {
	}

	public void showFundView(GuiCallBackListener l, Object in) {
	}

	public void showFinancesView(GuiCallBackListener l, Object in) {
	}

	/**
	 * Opens the stock detail of code.
	 */
	public void speedKey(String code) {
	}

	/**
	 * Adds "最近浏览" to the popup menu; back from it fires l with in.
	 */
	public void setMenuBrowse(GuiCallBackListener l, Object in) {
	}

	public void setBrowseEnable(boolean b) {
	}

	/**
	 * Adds "返回首页" to the popup menu.
	 */
	public void setMenuCallself() {
	}

	public void addExpressInfo(GuiCallBackListener l, Object in) {
	}

	public void addTopPage() {
	}

	public void addExitApp() {
	}

	public void setMenu() {
	}

	/**
	 * Tool bar: left "菜单", right "退出".
	 */
	public void setToolsBar() {
	}

	public void paint(Graphics g) {
	}

	public boolean onKeyDown(short nKey) {
		return false;
	}

	public boolean onKeyUp(short nKey) {
		return false;
	}

	public boolean onPenDown(short nX, short nY) {
		return false;
	}

	public boolean onPenMove(short nX, short nY) {
		return false;
	}

	public boolean onPenUp(short nX, short nY) {
		return false;
	}
}
