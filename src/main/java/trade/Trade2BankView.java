/*
 * Builds a bank–securities transfer screen inside a host GeneralView. The screen offers a
 * three-entry menu, a form for each of the two transfer directions, a bank and date-range query
 * form, and a query result list. Control runs through onCallBack: a menu choice calls layout to
 * build a focus panel, and the back events return either to the menu or to the query form. Only
 * one of gFp, qResultList and gList receives paint and input at a time, checked in that order.
 * setInfo and setView must come before the menu is used, because layout reads bItems and every
 * builder reads gView.
 */
package trade;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiList;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Util;

import view.GeneralView;

/**
 * Listens to its own toolbar items. The menu confirm, form back and result back items each pass an
 * Integer event code into onCallBack.
 */
public class Trade2BankView extends Gui implements GuiCallBackListener {
	/** 转账银行 */
	private GuiComBox bankName;
	/** 货币类型 */
	private GuiLabel moneyName;
	/** 转账输入 */
	private GuiTextEntry priceInput;
	/** 资金密码 */
	private GuiTextEntry password;
	
	/**
	 * Bank-side password entry. refresh either moves it into the fund-password slot or places it
	 * one row below, depending on the chosen bank's password flag.
	 */
	private GuiTextEntry bankPassword;
	
	/** 确定 */
	private GuiButton order;
	/**
	 * The position of each label is the index passed to layout and kept in curIndex: 0, 1 or 2.
	 */
	private String[] items = { "1.银行转证券", "2.证券转银行", "3.转账查询" };
	
	
	/**
	 * The bank entry at the combo's current index, set by refresh. The getters fall back to an
	 * empty string, or null for the name, while it is unset.
	 */
	private BankItem curItem;

	/**
	 * The previous curItem. refresh compares against it to detect a bank change. clean resets it
	 * to null so the next refresh seeds it again.
	 */
	private BankItem lastItem;

	/** 列表 */
	private GuiList gList;

	/**
	 * Focus panel of the open form. When it is non-null it takes priority over the result list and
	 * the menu in paint and input.
	 */
	private GuiFocusPanle gFp;

	/**
	 * Row height for every entry: the font height plus 20 pixels.
	 */
	private int pHeight = FontTools.getHeight() + 20;

	private int gapY = 10;

	private int gapX = 10;

	/**
	 * The menu choice. It decides which password flag (in or out) refresh reads, and whether the
	 * confirm item goes to the query or the order listener.
	 */
	private int curIndex;
	/** 转账查询起始年 */
	private GuiTextEntry gStartTime_Year;
	/** 转账查询起始月 */
	private GuiTextEntry gStartTime_Month;
	/** 转账查询起始日 */
	private GuiTextEntry gStartTime_Day;
	/** 转账查询结束年 */
	private GuiTextEntry gEndTime_Year;
	/** 转账查询结束月 */
	private GuiTextEntry gEndTime_Month;
	/** 转账查询结束日 */
	private GuiTextEntry gEndTime_Day;

	/**
	 * Password flag values, compared against BankItem.in and out in refresh. This one hides both
	 * password entries.
	 */
	public static final String PASSWORD_NULL = "0";
	/** 仅需要证券密码 */
	public static final String PASSWORD_ONLY = "1";
	/** 仅需要银行密码 */
	public static final String BANKPASSWORD_ONLY = "2";
	/** 双重密码 */
	public static final String PASSWORD_BOTH = "3";
	/** 是否已经清除密码 */
	private boolean hasClean = false;

	/**
	 * Flag taken from curItem.in or out during the latest refresh of a transfer form. It stays
	 * null until such a form has been painted with a bank chosen.
	 */
	private String passwordID;
	/** 查询结果 */
	private QueryResultListCtrl qResultList;
	/**
	 * Target and argument for the confirm item while the query form (index 2) is open.
	 */
	private GuiCallBackListener queryListener;
	private Object inputQuery;
	/** 事件 */
	private static final int EVENT_LISTITEM = 10000;
	/**
	 * Sent by the back item of a transfer or query form; rebuilds the menu.
	 */
	private static final int EVENT_BACKTO_LIST = 10001;
	/**
	 * Sent by the back item of the result list; rebuilds the query form.
	 */
	private static final int EVENT_BACKTO_CHOICEGROUP = 10003;
	/**
	 * Host view supplying the title, the toolbar and m_ChangeCode. It must be set through setView
	 * before init or layout run.
	 */
	private GeneralView gView;
	private Object inputOrder;
	/** 下单监听 */
	private GuiCallBackListener orderListener;

	/**
	 * Stored by setBackEvent only while it is still null. init reinstalls it, so the menu's back
	 * item keeps its first target.
	 */
	private GuiCallBackListener calBackEvent;

	private Object inputBackEvent;

	/**
	 * Stored by the next setBackEvent call once calBackEvent is set; later calls never overwrite
	 * it. EVENT_BACKTO_CHOICEGROUP reinstalls it on the query form.
	 */
	private GuiCallBackListener calBackEvent1;

	private Object inputBackEvent1;

	/**
	 * One BankItem per bank, built by setInfo. All three layout branches iterate it, so it must
	 * exist before a menu entry is confirmed.
	 */
	private BankItem[] bItems;

	private String[][] info;

	public Trade2BankView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public Trade2BankView(Rect r) {
		super(r);
	}

	/**
	 * this.info is assigned first because createItems checks this.info, not just its argument,
	 * before parsing.
	 */
	public void setInfo(String[][] info) {
		this.info = info;
		this.bItems = createItems(info);
	}

	@Override
	public void onCallBack(Object obj) {
		// The cast requires every listener registration that points here to pass an Integer.
		int cases = ((Integer) obj).intValue();
		switch (cases) {
		case EVENT_LISTITEM:
			// Menu confirm: the focused row becomes curIndex. Any index outside 0..2 does nothing.
			curIndex = gList.getCurIndex();
			switch (curIndex) {
			case 0:
			case 1:
			case 2:
				layout(curIndex);
				// From now on, back from the form returns to the menu.
				setBackEvent(this, new Integer(EVENT_BACKTO_LIST));
				break;
			}
			break;
		case EVENT_BACKTO_LIST:

			// Tears the form down only when one is showing and the menu is gone. Because clean
			// nulls gList, init rebuilds the menu.
			if (gFp != null && gList == null) {
				clean();
			}
			init();
			setOrderEvent();
			break;
		case EVENT_BACKTO_CHOICEGROUP:

			// Dropping the result list lets paint and input fall through to the rebuilt query
			// form.
			if (qResultList != null) {
				qResultList = null;
			}
			layout(2);
			// Uses the stored second listener rather than this, so back from the query form goes
			// where it went before the search.
			setBackEvent(calBackEvent1, inputBackEvent1);
			break;

		}
	}

	/**
	 * Must be set before a transfer form is opened, because layout calls setOrderEvent, which
	 * copies these into the confirm item at that moment.
	 */
	public void setOrderLisener(GuiCallBackListener orderListener, Object obj) {
		this.orderListener = orderListener;
		this.inputOrder = obj;
	}

	/**
	 * Replaces the left toolbar item with a 确定 item sized to its text. On the menu it fires
	 * EVENT_LISTITEM here. On a form it fires the query listener for index 2, or the order
	 * listener otherwise. It does nothing without gView or when neither menu nor form exists.
	 */
	private void setOrderEvent() {
		if (gView == null) {
			return;
		}
		if (gList != null) {
			GuiItem item;
			int x = gView.tBar.m_rect.m_nLeft;

			item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);

			item.setItem("确定");

			item.setListener(this, new Integer(EVENT_LISTITEM));
			gView.cleanTBL();

			gView.setTBLTop(item);
		} else if (gFp != null) {
			GuiItem item;
			int x = gView.tBar.m_rect.m_nLeft;

			item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);

			item.setItem("确定");
			if (curIndex == 2) {
				item.setListener(this.queryListener, this.inputQuery);
			} else {
				item.setListener(this.orderListener, this.inputOrder);
			}
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}

	/** 转账查询监听器 */
	public void setQueryListener(GuiCallBackListener queryListener, Object obj) {
		this.queryListener = queryListener;
		this.inputQuery = obj;
	}

	/**
	 * Retitles the view, builds the menu only once, restores focus to curIndex, then reinstalls
	 * the confirm item and the first stored back item.
	 */
	public void init() {

		gView.title.cleanAll();
		gView.title.appendTitle("银证转账");

		if (gList == null) {
			gList = new GuiList(m_rect);
			gList.setListener(this, new Integer(EVENT_LISTITEM));
			int cWidth;
			for (int i = 0; i < items.length; i++) {
				cWidth = 0;
				// Pads labels shorter than 8 characters by half a '中' width per missing character.
				// For example, 1.银行转证券 has 7 characters, so it gets one half-width, and 3.转账查询 has
				// 6, so it gets one full width.
				if (items[i].length() < 8) {
					cWidth = (8 - items[i].length())
							* FontTools.getFont().charWidth('中') / 2;
				}
				gList.setColors(0xDFF0FD, 0x999999, 0xFF, 0xFF);
				gList.appendItem(items[i], cWidth);
			}
			gList.setScorll();
		}
		// Keeps the last chosen entry highlighted after returning from a form.
		gList.setFocuseIndex(curIndex);
		setOrderEvent();
		setBackEvent(calBackEvent, inputBackEvent);

	}

	public String getBankName() {
		// Returns null when no bank is chosen, whereas the other bank getters return an empty
		// string.
		return curItem != null ? curItem.bankName : null;
	}

	public String getBankID() {
		return curItem != null ? curItem.bankID : "";
	}

	public String getBankCode() {
		// Empty when no bank is chosen or the bank row carried no account.
		return curItem != null ? ((curItem.bankCode == null) ? ""
				: curItem.bankCode) : "";
	}

	public String getBankPassword() {
		return bankPassword != null ? bankPassword.getMessage() : "";
	}

	public String getPassword() {
		return password != null ? password.getMessage() : "";
	}

	public String passwordState() {
		// Tells the caller which of getPassword and getBankPassword apply, using the PASSWORD_*
		// values.
		return this.passwordID;

	}

	public String getSum() {
		return priceInput != null ? priceInput.getMessage() : "";
	}

	public String getMoneyType() {

		return curItem != null ? curItem.moneyType : "";
	}

	public int getListIndex() {
		return this.curIndex;
	}

	/**
	 * Joins the year, month and day entries, a one-digit month or day getting its zero, then trims
	 * the result.
	 */
	public String getStartTime() {
		// Requires layout(2) to have run at least once: the date entries are created there and
		// clean never nulls them.
		return (gStartTime_Year.getMessage() + Util.twoDigits(gStartTime_Month.getMessage())
				+ Util.twoDigits(gStartTime_Day.getMessage())).trim();
	}

	public String getEndTime() {
		// Same format as getStartTime, built from the end-date entries.
		return (gEndTime_Year.getMessage() + Util.twoDigits(gEndTime_Month.getMessage())
				+ Util.twoDigits(gEndTime_Day.getMessage())).trim();
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
		// Stores the host and clears any view m_ChangeCode held; the entries built later are
		// attached to this same m_ChangeCode.
		this.gView.m_ChangeCode.setView(null);
	}

	/**
	 * Puts a 返回 item at the right edge of the toolbar, right-aligned by its text width. Only the
	 * first two listeners are remembered; later calls just replace the visible item. Without gView
	 * it does nothing.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView != null) {
			GuiItem item;
			int x = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("返回");
			item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
			item.setListener(gCallBackListener, obj);
			if (calBackEvent == null) {
				calBackEvent = gCallBackListener;
				inputBackEvent = obj;
			} else {
				if (calBackEvent1 == null) {
					calBackEvent1 = gCallBackListener;
					inputBackEvent1 = obj;
				}
			}
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}

	/**
	 * Shows query results. It builds the result list once, fills it from info, and points back at
	 * EVENT_BACKTO_CHOICEGROUP. It then drops the form so paint and input reach the list.
	 */
	public void setQueryInfo(String[][] info) {
		if (qResultList == null) {
			qResultList = new QueryResultListCtrl(m_rect);
		}
		qResultList.init(info);
		gView.cleanToolLR();
		// An empty zero-sized item fills the left toolbar slot, so no confirm item is offered
		// while results show.
		GuiItem temp = new GuiItem(0, 0, 0, 0);
		temp.setItem("");
		gView.setTBLTop(temp);
		setBackEvent(this, new Integer(EVENT_BACKTO_CHOICEGROUP));
		// clean also nulls gList, leaving qResultList as the only layer paint and input can reach.
		if (gFp != null) {
			clean();
		}
	}

	/**
	 * This and the three page-button methods below act only once results have been shown, and are
	 * silently ignored before that.
	 */
	public void addPrePageButton(GuiCallBackListener gCallBack, Object obj) {
		if (qResultList != null) {
			qResultList.addPrePageButton(gCallBack, obj);
		}
	}

	public void addNextPageButton(GuiCallBackListener gCallBack, Object obj) {
		if (qResultList != null) {
			qResultList.addNextPageButton(gCallBack, obj);
		}
	}

	public void hidePrePageButton() {
		if (qResultList != null) {
			qResultList.hidePrePageButton();
		}
	}

	public void hideNextPageButton() {
		if (qResultList != null) {
			qResultList.hideNextPageButton();
		}
	}

	@Override
	public void paint(Graphics g) {

		// Draws exactly one layer. For a form, refresh runs first so the bank, currency and
		// password entries match the combo before drawing.
		if (gFp != null) {
			refresh();
			gFp.paint(g);
		} else if (qResultList != null) {
			qResultList.paint(g);
		} else {
			gList.paint(g);
		}
	}

	@Override
	public boolean onKeyDown(short key) {
		// Routes the key to the same single layer that paint draws.
		if (gFp != null) {
			return gFp.onKeyDown(key);
		} else if (qResultList != null) {
			return qResultList.onKeyDown(key);
		} else {
			return gList.onKeyDown(key);
		}
	}

	@Override
	public boolean onPenDown(short x, short y) {
		// Routes the pen to the same single layer that paint draws.
		if (gFp != null) {
			return gFp.onPenDown(x, y);
		} else if (qResultList != null) {
			return qResultList.onPenDown(x, y);
		} else {
			return gList.onPenDown(x, y);
		}
	}

	private void setTitle(String msg) {
		// The title becomes 银证转账 followed by the form name.
		gView.title.cleanAll();
		gView.title.appendTitle("银证转账");
		gView.title.appendTitle(msg);
	}

	private void layout(int index) {
		// Discards the current form or menu, then builds a fresh panel. Indices 0 and 1 build
		// identical fields; they differ in title and, through curIndex in refresh, in which
		// password flag applies.
		clean();
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xDFF0FD);
		if (index == 0) {
			// 银行转证券
			bankName = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop
					+ gapY, gFp.m_rect.m_nWidth - 10, pHeight);
			bankName.setTitle("转账银行:");
			for (int i = 0; i < bItems.length; i++) {
				bankName.appendContent(bItems[i].bankName);
			}
			bankName.init();
			bankName.setFocus(true);

			// A disabled label whose title refresh rewrites with the chosen bank's currency.
			moneyName = new GuiLabel(bankName.m_rect.m_nLeft,
					bankName.m_rect.m_nBottom + gapY, bankName.m_rect.m_nWidth,
					pHeight);
			moneyName.setTitle("货币类型:");
			moneyName.setEnable(false);
			moneyName.setBColor(0xDFF0FD);
			moneyName.setFColor(0xff000000);

			priceInput = new GuiTextEntry(moneyName.m_rect.m_nLeft,
					moneyName.m_rect.m_nBottom + gapY,
					moneyName.m_rect.m_nWidth, pHeight);
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setTitle("转账金额:");
			priceInput.setInputType(10002);
			priceInput.setLayout(10000);
			priceInput.setPriceStyle(true);
			priceInput.setFocus(false);

			password = new GuiTextEntry(priceInput.m_rect.m_nLeft,
					priceInput.m_rect.m_nBottom + gapY,
					moneyName.m_rect.m_nWidth, pHeight);
			password.setInputPassWord(true);
			password.setTitle("资金密码:");
			password.setLayout(10000);
			password.setChangeCode(gView.m_ChangeCode);

			// Starts at the same spot as password; refresh repositions it once the bank's flag is
			// known.
			bankPassword = new GuiTextEntry(priceInput.m_rect.m_nLeft,
					priceInput.m_rect.m_nBottom + gapY,
					moneyName.m_rect.m_nWidth, pHeight);
			bankPassword.setInputPassWord(true);
			bankPassword.setTitle("银行密码:");
			bankPassword.setLayout(10000);
			bankPassword.setChangeCode(gView.m_ChangeCode);

			gFp.addItem(bankName);
			gFp.addItem(moneyName);
			gFp.addItem(priceInput);
			gFp.addItem(password);
			gFp.addItem(bankPassword);

			setOrderEvent();
			setTitle("银行转证券");
		} else if (index == 1) {

			/** 证券转银行 */
			bankName = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop
					+ gapY, gFp.m_rect.m_nWidth - 10, pHeight);
			bankName.setTitle("转账银行:");
			for (int i = 0; i < bItems.length; i++) {
				bankName.appendContent(bItems[i].bankName);
			}
			bankName.init();
			bankName.setFocus(true);

			moneyName = new GuiLabel(bankName.m_rect.m_nLeft,
					bankName.m_rect.m_nBottom + gapY, bankName.m_rect.m_nWidth,
					pHeight);
			moneyName.setTitle("货币类型:");
			moneyName.setEnable(false);
			moneyName.setBColor(0xDFF0FD);
			moneyName.setFColor(0xff000000);

			priceInput = new GuiTextEntry(moneyName.m_rect.m_nLeft,
					moneyName.m_rect.m_nBottom + gapY,
					moneyName.m_rect.m_nWidth, pHeight);
			priceInput.setChangeCode(gView.m_ChangeCode);
			priceInput.setTitle("转账金额:");
			priceInput.setInputType(10002);
			priceInput.setLayout(10000);
			priceInput.setPriceStyle(true);
			priceInput.setFocus(false);

			password = new GuiTextEntry(priceInput.m_rect.m_nLeft,
					priceInput.m_rect.m_nBottom + gapY,
					moneyName.m_rect.m_nWidth, pHeight);
			password.setInputPassWord(true);
			password.setTitle("资金密码:");
			password.setLayout(10000);
			password.setChangeCode(gView.m_ChangeCode);

			bankPassword = new GuiTextEntry(priceInput.m_rect.m_nLeft,
					priceInput.m_rect.m_nBottom + gapY,
					moneyName.m_rect.m_nWidth, pHeight);
			bankPassword.setInputPassWord(true);
			bankPassword.setTitle("银行密码:");
			bankPassword.setLayout(10000);
			bankPassword.setChangeCode(gView.m_ChangeCode);

			gFp.addItem(bankName);
			gFp.addItem(moneyName);
			gFp.addItem(priceInput);
			gFp.addItem(password);
			gFp.addItem(bankPassword);

			setOrderEvent();
			setTitle("证券转银行");
		} else if (index == 2) {

			bankName = new GuiComBox(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop
					+ gapY, gFp.m_rect.m_nWidth - 10, pHeight);
			bankName.setTitle("转账银行:");
			for (int i = 0; i < bItems.length; i++) {
				bankName.appendContent(bItems[i].bankName);
			}
			bankName.init();
			bankName.setFocus(true);

			// 查询起始日期默认为七天前
			Calendar fromTime = Calendar.getInstance();
			Calendar toTime = Calendar.getInstance();
			Date da = fromTime.getTime();
			long dl = da.getTime();
			// Each pass subtracts 86,400,000 ms, so 604,800,000 ms are taken off the current
			// instant in total.
			for (int i = 0; i < 7; i++) {
				dl -= 1000 * 60 * 60 * 24;
			}
			da.setTime(dl);
			fromTime.setTime(da);

			// The date entries are created only once and survive clean. Values from an earlier
			// visit are therefore kept, and the defaults apply only on the first build.
			if (gStartTime_Year == null) {
				gStartTime_Year = new GuiTextEntry(bankName.m_rect.m_nLeft,
						bankName.m_rect.m_nBottom + gapY,
						bankName.m_rect.m_nWidth / 2, pHeight);
				gStartTime_Year.setTitle("起始日期:");
				gStartTime_Year.setNumberLimitation(4);
				gStartTime_Year.setInputType(10002);

				gStartTime_Year.setLayout(10000);
				gStartTime_Year.setChangeCode(gView.m_ChangeCode);
				gStartTime_Year.setFocus(true);
				gStartTime_Year.setMessage(Util.getYear(fromTime));
			}
			if (gStartTime_Month == null) {
				// The year entry takes half the combo width; month and day each take a quarter and
				// follow it to the right.
				gStartTime_Month = new GuiTextEntry(
						gStartTime_Year.m_rect.m_nRight,
						gStartTime_Year.m_rect.m_nTop,
						bankName.m_rect.m_nWidth / 4, pHeight);
				gStartTime_Month.setNumberLimitation(2);
				gStartTime_Month.setInputType(10002);

				gStartTime_Month.setLayout(10000);
				gStartTime_Month.setChangeCode(gView.m_ChangeCode);
				gStartTime_Month.setMessage(Util.getMonth(fromTime));
			}
			if (gStartTime_Day == null) {
				gStartTime_Day = new GuiTextEntry(
						gStartTime_Month.m_rect.m_nRight,
						gStartTime_Month.m_rect.m_nTop,
						bankName.m_rect.m_nWidth / 4, pHeight);
				gStartTime_Day.setNumberLimitation(2);
				gStartTime_Day.setInputType(10002);

				gStartTime_Day.setLayout(10000);
				gStartTime_Day.setChangeCode(gView.m_ChangeCode);
				gStartTime_Day.setMessage(Util.getDay(fromTime));
			}
			if (gEndTime_Year == null) {
				gEndTime_Year = new GuiTextEntry(
						gStartTime_Year.m_rect.m_nLeft,
						gStartTime_Year.m_rect.m_nBottom + gapY,
						gStartTime_Year.m_rect.m_nWidth, pHeight);
				gEndTime_Year.setTitle("结束日期:");
				gEndTime_Year.setNumberLimitation(4);
				gEndTime_Year.setInputType(10002);

				gEndTime_Year.setLayout(10000);
				gEndTime_Year.setChangeCode(gView.m_ChangeCode);
				gEndTime_Year.setMessage(Util.getYear(toTime));

			}
			if (gEndTime_Month == null) {
				gEndTime_Month = new GuiTextEntry(gEndTime_Year.m_rect.m_nRight,
						gEndTime_Year.m_rect.m_nTop,
						gStartTime_Month.m_rect.m_nWidth, pHeight);
				gEndTime_Month.setNumberLimitation(2);
				gEndTime_Month.setInputType(10002);

				gEndTime_Month.setLayout(10000);
				gEndTime_Month.setChangeCode(gView.m_ChangeCode);
				gEndTime_Month.setMessage(Util.getMonth(toTime));
			}
			if (gEndTime_Day == null) {
				gEndTime_Day = new GuiTextEntry(gEndTime_Month.m_rect.m_nRight,
						gEndTime_Month.m_rect.m_nTop,
						gStartTime_Day.m_rect.m_nWidth, pHeight);
				gEndTime_Day.setNumberLimitation(2);
				gEndTime_Day.setInputType(10002);

				gEndTime_Day.setLayout(10000);
				gEndTime_Day.setChangeCode(gView.m_ChangeCode);
				gEndTime_Day.setMessage(Util.getDay(toTime));
			}
			// All six date entries are hidden and disabled, so the bank combo is the only enabled
			// entry. getStartTime and getEndTime still read the default or kept values.
			gStartTime_Year.setShow(false);
			gStartTime_Year.setEnable(false);
			gStartTime_Month.setShow(false);
			gStartTime_Month.setEnable(false);
			gStartTime_Day.setShow(false);
			gStartTime_Day.setEnable(false);
			gEndTime_Year.setShow(false);
			gEndTime_Year.setEnable(false);
			gEndTime_Month.setShow(false);
			gEndTime_Month.setEnable(false);
			gEndTime_Day.setShow(false);
			gEndTime_Day.setEnable(false);

			gFp.addItem(bankName);
			gFp.addItem(gStartTime_Year);
			gFp.addItem(gStartTime_Month);
			gFp.addItem(gStartTime_Day);
			gFp.addItem(gEndTime_Year);
			gFp.addItem(gEndTime_Month);
			gFp.addItem(gEndTime_Day);

			setTitle("转账查询");

			// curIndex is 2 on both paths into this branch, so the confirm item goes to the query
			// listener.
			setOrderEvent();
		}
	}

	/**
	 * Runs on every paint of a form. It syncs the chosen bank, the currency label and the
	 * visibility and placement of the password entries.
	 */
	private void refresh() {
		if (gFp != null) {
			if (bankName != null) {
				// The combo is clipped unless both its top-left and bottom-right corners lie
				// inside the panel.
				if (gFp.isInRect((short) bankName.m_rect.m_nRight,
						(short) bankName.m_rect.m_nBottom)
						&& gFp.isInRect((short) bankName.m_rect.m_nLeft,
								(short) bankName.m_rect.m_nTop)) {
					bankName.setClip(true);
				} else {
					bankName.setClip(false);
				}
				// curItem becomes the entry at the combo's chosen index. lastItem is seeded on the
				// first match so the first pass does not count as a bank change.
				for (int i = 0; i < bItems.length; i++) {
					if (i == bankName.getCurrentIndex()) {
						curItem = bItems[i];

						if (lastItem == null) {
							lastItem = curItem;
						}
						break;
					}
				}
			}
			// A new bank re-arms hasClean, so both password entries are blanked exactly once for
			// it rather than on every repaint.
			if (lastItem != curItem) {
				hasClean = false;
				lastItem = curItem;
			}
			if (moneyName != null) {

				moneyName
						.setTitle("货币类型:" + getMoneyType(this.curItem != null ? this.curItem.moneyType : null));
			}

			// password exists only on transfer forms, so the query form skips this block.
			if (password != null && this.curItem != null) {
				if (curIndex == 0) {
					// Deposit reads the bank's 转入密码 flag; withdrawal reads its 转出密码 flag.
					passwordID = this.curItem.in;
				} else if (curIndex == 1) {
					passwordID = this.curItem.out;
				}
				if (passwordID.equals(PASSWORD_NULL)) {
					password.setEnable(false);
					password.setShow(false);
					bankPassword.setEnable(false);
					bankPassword.setShow(false);
					if (hasClean == false) {

						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				} else if (passwordID.equals(PASSWORD_ONLY)) {
					password.setEnable(true);
					password.setShow(true);
					bankPassword.setEnable(false);
					bankPassword.setShow(false);
					if (hasClean == false) {

						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				} else if (passwordID.equals(BANKPASSWORD_ONLY)) {
					password.setEnable(false);
					password.setShow(false);

					// Only the bank password shows, so it takes over the fund password's
					// rectangle.
					bankPassword.m_rect = new Rect(password.m_rect.m_nLeft,
							password.m_rect.m_nTop, password.m_rect.m_nWidth,
							password.m_rect.m_nHeight);

					bankPassword.setEnable(true);
					bankPassword.setShow(true);
					if (hasClean == false) {

						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				} else if (passwordID.equals(PASSWORD_BOTH)) {
					password.setEnable(true);
					password.setShow(true);

					// Both passwords show, so the bank password moves one row plus gapY below the
					// fund password.
					bankPassword.m_rect = new Rect(password.m_rect.m_nLeft,
							password.m_rect.m_nBottom + gapY,
							password.m_rect.m_nWidth, password.m_rect.m_nHeight);

					bankPassword.setEnable(true);
					bankPassword.setShow(true);

					if (hasClean == false) {

						password.setMessage("");
						bankPassword.setMessage("");
						hasClean = true;
					}
				}
			}
		}
	}

	public String getMoneyType(String type) {

		// Code 0 maps to 人民币, 1 to 美金 and 2 to 港币; anything else, or null, gives two spaces.
		return type != null ? (type.equals("0") ? "人民币" : type.equals("2") ? "港币"
				: (type.equals("1") ? "美金" : "  ")) : "  ";
	}

	/** 清空输入 */
	public void reset() {
		// Clears the typed amount and passwords but keeps the chosen bank and the open form. Each
		// entry may be null when no transfer form is open.
		if (priceInput != null) {
			priceInput.setMessage("");
		}
		if (password != null) {
			password.setMessage("");
		}
		if (bankPassword != null) {
			bankPassword.setMessage("");
		}
		
	}

	private void clean() {
		// Nulls the form widgets, the menu and lastItem. The date entries, curIndex and
		// qResultList are left as they are.
		bankName = null;
		moneyName = null;
		priceInput = null;
		password = null;
		bankPassword = null;
		order = null;
		gList = null;
		lastItem = null;
		if (gFp != null) {
			gFp.delAll();
			gFp = null;
		}
	}

	public void free() {
		// Also sends menu focus back to the first entry on the next init.
		curIndex = 0;

		clean();
	}

	/**
	 * Row 0 gives column titles, and each later column is stored into a BankItem field by its
	 * title; unknown titles are ignored. A new item starts at every column index divisible by 7,
	 * so a 7-column row yields one item. It returns null only for null info, and an empty array
	 * when only the title row exists.
	 */
	private BankItem[] createItems(String[][] info) {

		Vector items = new Vector();
		if (info != null) {
			// setInfo assigns this.info before calling, so this holds whenever info is non-null.
			if (this.info != null) {
				String[] titles = null;
				for (int i = 0; i < info.length; i++) {
					String[] strs = info[i];
					BankItem item = null;
					if (titles == null) {
						titles = new String[strs.length];
					}
					for (int j = 0; j < strs.length; j++) {
						if (i == 0) {
							titles[j] = strs[j];
						} else {

							int index = j % 7;
							if (index == 0) {
								item = new BankItem();
								items.addElement(item);
							}

							if (titles[j].equals("银行代码")) {
								item.bankID = strs[j];
							} else if (titles[j].equals("银行名称")) {

								item.bankName = strs[j];
							} else if (titles[j].equals("银行账号")
									|| titles[j].equals("银行帐号")) {
								item.bankCode = strs[j];
							} else if (titles[j].equals("币种")) {
								item.moneyType = strs[j];
							} else if (titles[j].equals("转入密码")) {
								item.in = strs[j];
							} else if (titles[j].equals("转出密码")) {
								item.out = strs[j];
							} else if (titles[j].equals("密码标志")) {
								item.passwordID = strs[j];
							}

						}

					}
				}
			}
			BankItem[] items1 = new BankItem[items.size()];
			for (int i = 0; i < items1.length; i++) {
				items1[i] = (BankItem) items.elementAt(i);
			}
			return items1;

		}
		return null;

	}

	/**
	 * One bank row parsed from the info table. Its in and out values are compared with the
	 * PASSWORD_* constants.
	 */
	private class BankItem {
		public String bankID = null;

		public String bankName = null;
		/** 银行账号 */
		public String bankCode = null;
		/** 货币类型 */
		public String moneyType = null;

		/**
		 * Password flags for deposits (in) and withdrawals (out); refresh reads one of them into
		 * passwordID.
		 */
		public String in = null;
		public String out = null;
		public String passwordID = null;

		public BankItem() {
		}
	}

}
