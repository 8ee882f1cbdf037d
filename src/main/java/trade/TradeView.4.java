package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiMsgBox;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import tools.FontTools;

import dorlalin.DorlaLinView;

import view.GeneralView;

public class TradeView extends Gui implements GuiCallBackListener,
		TradeOperCallBackListener {
	public GuiMsgBox gOrderBox;

	public GeneralView gView;

	public int mainListIndex;

	private QueryRequestView tQuery;

	private QueryResultListCtrl qResultList;

	private TradeFundStockView tFundStock;

	private TradeTrustCancelView tTrustCancel;

	public TradeOper tradeOper;

	private TradeBuySellView tBuySell;

	public TradeOper dorlaLinOper;
	
	private GuiList gList;

	public TradeLoginView tLoginView;

	private TradeTrustView tTrust;

	private TradeTurnOverView tTov;

	private Trade2BankView t2Bank;

	private TradeWarrantView tWarrant;

	private TradePasswordModifyView passwordModify;

	private TradeUserInfoModifyView userInfoModify;

	private boolean showWithoutCtrl;

	private GuiItem[] leftItems;

	private GuiItem item, item1;
	
	private int gapY;
	
	private GuiItem itemWaitCancel;

	private GuiItem[] rightItems;

	private int actionType;

	private String inputCode;

	private boolean isCancled;

	private TradeView instance;

	private WaitPage wPage;

	public DorlaLinView tHKView;

	private Vector zVector;

	private String[][] userInfo;

	public static String getStockHolderID(final String marketID,
			final boolean ifShowIndex) {
		if (marketID == null) {
			return "0";
		}
		// Unknown or null names map to "0". With ifShowIndex the B markets reuse the A codes and
		// all 三板 markets share "8"; for example "沪B" gives "1" with it and "3" without.
		return (marketID.equals("资金账号")) ? "0" : (marketID.equals("沪A")) ? "1" : (marketID
				.equals("深A")) ? "2" : (marketID.equals("沪B")) ? (ifShowIndex ? "1"
				: "3")
				: (marketID.equals("深B")) ? (ifShowIndex ? "2" : "4")
						: marketID.equals("三板A") ? (ifShowIndex ? "8" : "12")
								: marketID.equals("三板B") ? (ifShowIndex ? "8"
										: "13") : marketID.equals("三板G") ? (ifShowIndex ? "8"
										: "14")
										: "0";
	}

	/**
	 * userInfo row 0 holds market names and row 1 the codes in the same columns. Only row 0 is
	 * searched. Returns "" when userInfo is null or no name matches.
	 */
	public String getStockHolderCode(final String astrMarkName) {
		if (userInfo != null) {
			for (int i = 0; i < userInfo.length; i++) {
				final String[] a_temp = userInfo[i];
				for (int j = 0; j < a_temp.length; j++) {
					if (i == 0) {
						if (a_temp[j].equals(astrMarkName)) {
							return userInfo[1][j];
						}
					}

				}

			}
		} else {
			return "";
		}
		return "";
	}

	public void setView(final GeneralView gView) {
		instance.gView = gView;
		gapY = instance.gView.title.m_rect.m_nHeight;
		

		instance.gView.m_ChangeCode.setView(null);
		getZStock();
	}

	/**
	 * 重置列表 .
	 * <p>
	 */
	public void resetListIndex() {
		mainListIndex = 0;// 交易主菜单index
		AppInfo.ifContactView = false;
	}

	public void init() {
		initAllGuis();
		callSelf();
	}

	public void initAllGuis() {
		// The wait page is created once and reused until free() clears it.
		if (wPage == null) {
			wPage = new WaitPage(m_rect);
		}
		Gui[] guis = gView.show.getContents();
		for (int i = 0; i < guis.length; i++) {
			guis[i].setShow(false);
		}
	}

	public void free() {
		if (tradeOper != null) {
			tradeOper.cancelNet();
		}
		zVector = null;
		actionType = 0;
		wPage = null;
		gList = null;
		tLoginView = null;
		tBuySell = null;
		tLoginView = null;
		tQuery = null;
		qResultList = null;
		tTrustCancel = null;
		tFundStock = null;
		tTrust = null;
		tTov = null;
		t2Bank = null;
		tWarrant = null;
		passwordModify = null;
		userInfoModify = null;
		mainListIndex = 0;
		// tradeOper may already be null here, so the catch keeps free() running to the end. The
		// protocol flag is cleared before the reference is dropped.
		try {
			tradeOper.tradeHead.isSupportNewProtocal = false;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		tradeOper = null;
		AppInfo.hasALogin = false;
		zVector = null;
	}

	public void freeAll() {
		try {
			free();
			if (tHKView != null) {
				tHKView.free();
			}
			dorlaLinOper = null;
			tHKView = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		if (gView != null) {
			gView.paint(g);
		}

	}

	@Override
	public boolean onKeyDown(short key) {
		// Input goes to the wait page first, then the order box, then the view, so an open wait
		// page blocks everything under it.
		if (wPage != null && wPage.isShow()) {
			return wPage.onKeyDown(key);
		}
		if (gOrderBox != null) {
			return gOrderBox.onKeyDown(key);
		}
		if (gView != null) {
			return gView.onKeyDown(key);
		}
		return false;

	}

	@Override
	public boolean onPenDown(short x, short y) {
		if (wPage != null && wPage.isShow()) {
			return wPage.onPenDown(x, y);
		}
		if (gOrderBox != null) {
			return gOrderBox.onPenDown(x, y);
		}
		if (gView != null) {
			return gView.onPenDown(x, y);
		}

		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		if (wPage != null && wPage.isShow()) {
			return wPage.onPenMove(x, y);
		}
		if (gOrderBox != null) {
			return gOrderBox.onPenMove(x, y);
		}
		if (gView != null) {
			return gView.onPenMove(x, y);
		}
		return false;
	}

	private void setTBL() {
	}

	private void setTBR() {
		gView.cleanTBR();
		// The back item is right-aligned and exactly as wide as its text.
		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("返回");
		item1.setListener(instance, new Integer(10003));
		gView.setTBRTop(item1);
	}

	public void outOfView() {
		// A "返回" label on the right means the back action leaves the screen. Any other label means
		// a popup menu is open: the label is restored and the menu is closed.
		if (gView.tBar.getRight(0).equals("返回")) {
			inputCode = null;
			callSelf();
		} else {
			item1.setItem("返回");
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
	}

	public void show2Bank() {
		mainListIndex = 8;
		showWithoutCtrl = true;
	}

	public void hideAllShows() {
		if (instance.gView != null) {
			Gui[] contents = instance.gView.show.getContents();
			for (int i = 0; i < contents.length; i++) {
				contents[i].setShow(false);
			}
		}
	}

	private String getMarketName(final String holdersID) {
		String s = null;
		if (userInfo != null) {
			int cIndex = -1;
			// Row 0 is skipped, so only codes are matched. When several columns match, the last
			// one wins.
			for (int i = 0; i < userInfo.length; i++) {
				final String[] strs = userInfo[i];
				for (int j = 0; j < strs.length; j++) {
					if (i < 1) {
						continue;
					}
					if (strs[j].equals(holdersID)) {
						cIndex = j;
					}
				}
			}
			if (cIndex > 0) {
				s = userInfo[0][cIndex];
			}
		} else {
			return s;
		}
		return s;
	}
	
	/**
	 * 显示等待页面.
	 * <p>
	 */
	public void showWaitPage() {
		showWaitPage(instance, 10030);
	}
	
	/**
	 * 显示等待页面.
	 * <p>
	 * 
	 * @param listener
	 * CallBack监听
	 * @param envent
	 * 监听事件号
	 */
	public void showWaitPage(GuiCallBackListener listener, int envent) {
		// wPage comes from initAllGuis and stays null until that has run. The current toolbar
		// items are saved so that hideWaitPage can put them back.
		if(instance.gView!=null){
			wPage.setEnable(true);
			wPage.setShow(true);
			instance.gView.show.appendSP(wPage);
			leftItems = gView.getTBL();
			rightItems = gView.getTBR();
			gView.cleanTBL();
			gView.cleanTBR();

			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("取消");
			itemWaitCancel = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("取消"), gView.tBar.m_rect.m_nHeight);
			itemWaitCancel.setItem("取消");
			itemWaitCancel.setListener(listener, new Integer(envent));

			
			// The left slot gets an empty item, which leaves Cancel as the only action.
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth(""), gView.tBar.m_rect.m_nHeight);
			item.setItem("");

			gView.setTBLTop(item);
			gView.setTBRTop(itemWaitCancel);
		}
		// The cancel flag is reset even when there is no view.
		isCancled = false;
	}
	
	/**
	 * 隐藏等待页面
	 * <p>
	 */
	public void hideWaitPage() {
		if(instance.gView!=null){
			// This only does anything while wPage is still in the show list, so a second call does
			// nothing and the saved items are not restored twice.
			if (instance.gView.show.hasObject(wPage)) {
				wPage.setEnable(false);
				wPage.setShow(false);
				instance.gView.show.deleteShow(wPage);
				gView.cleanTBL();
				gView.cleanTBR();
				
				if (leftItems != null) {
					for (int i = 0; i < leftItems.length; i++) {
						gView.setTBL(leftItems[i]);
					}
				}
				if (rightItems != null) {
					for (int i = 0; i < rightItems.length; i++) {
						gView.setTBR(rightItems[i]);
					}
				}
			}
		}
	}
	
	public void popToLogin(){
		 //清内存 
		 AppInfo.hasALogin=false;
		 // Trade state is cleared before the main view reopens the trade login.
		 free();
		 //回交易登录
		 AppInfo.mView.callSelf();
		 AppInfo.mView.ifTradeView=true;
		 AppInfo.mView.callTradeView();
	}
}
