package dorlalin;

import gui.Gui;

import javax.microedition.lcdui.Graphics;

import trade.TradeLoginView;
import trade.TradeOper;
import trade.TradeView;
import view.GeneralView;

/**
 * Hong Kong and B-share trading: login, buy/sell, cancel/modify, queries, IPO, trade key and
 * settings, sent through the HK TradeOper.
 */
public class DorlaLinView extends Gui {

	/**
	 * 1 when the HK account needs the trade key (交易密钥), 0 when not.
	 */
	public static int needTradeKey;

	public TradeLoginView tLoginView;

	public DorlaLinView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView, TradeView tView, TradeOper tradeOper) {
	}

	public void show2HKBuy(String code) {
	}

	public void show2HKSell(String code) {
	}

	public void show2BBuy(String code) {
	}

	public void show2BSell(String code) {
	}

	public void callSelf() {
	}

	public void free() {
	}

	public void paint(Graphics g) {
	}
}
