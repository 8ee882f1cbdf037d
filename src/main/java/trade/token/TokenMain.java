/*
 * Drives a dynamic-token screen inside a trade view: a five-row menu, an enable/disable panel, a
 * time-sync form, a date-range request for the usage log and a paged result list. The field nType
 * selects which layout init builds into the shared GeneralView. onCallBack turns list, button and
 * toolbar events into requests on tView.tradeOper, passing itself as the listener. Replies come
 * back through receiveData, timeOut or cancel, which switch on the current trade operation type,
 * set nType and rebuild a screen, reusing storeHead and storeInfo for redisplay. setView must run
 * before any event, since init and every handler dereference gView and tView.
 */
package trade.token;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.StringTools;

import trade.QueryRequestView;
import trade.QueryResultListCtrl;
import trade.TradeHead;
import trade.TradeOperCallBackListener;
import trade.TradeResultBodyPackBase;
import trade.TradeView;

import view.GeneralView;

public class TokenMain extends Gui implements TradeOperCallBackListener {
	GuiList gList;
	/**
	 * Screen selector read by init: 0 menu, 1 enable/disable panel, 2 time-sync form, 3 query
	 * result list, 4 usage-log date request.
	 */
	int nType = 0;
	int gapX = 5;
	int gapY = 5;
	/**
	 * Menu row last chosen; the result list and paging test 1 (token info) against 3 (usage log)
	 * to pick the request and the title.
	 */
	int selectIndex = -1;
	QueryResultListCtrl qResultList;
	QueryRequestView tQuery;
	GuiButton bClose;
	GuiButton bStart;
	GuiTextEntry te1;
	GuiTextEntry te2;
	GuiTextBox tBox;
	GuiItem back;
	GuiFocusPanle fp;
	GuiItem ok;
	/**
	 * Page number sent with each query; prePage holds the page before the last move so timeOut and
	 * cancel can restore it for a 4136 request.
	 */
	private int curPage = 1;
	private int prePage;
	/**
	 * Result codes compared with m_sResultCode in receiveData: the first two count as success for
	 * a state change, the third for time sync; any other code is handled as failure.
	 */
	final String STATE_START_OK = "5016";
	final String STATE_STOP_OK = "5017";
	final String TIME_SYNC_OK = "0200";
	/**
	 * Counts fills of the result list since the current query started; it is reset to 0 whenever a
	 * new query begins and decides which paging branch applies.
	 */
	private int hasInitPageSize = 0;
	String[] items = { "1.启动/停用", "2.令牌信息查询", "3.令牌时间同步", "4.使用日志查询", "5.返回交易" };
	TradeView tView;
	GeneralView gView;
	private TradeHead storeHead;
	/**
	 * Last successful reply, kept so the panel or list can be rebuilt after a failed change, a
	 * timeout or a cancel without querying again.
	 */
	private String[][] storeInfo;
	/**
	 * Row height for buttons and entries: font height plus 20 pixels; text entries use twice this.
	 */
	int fHeight;
	String help = "   令牌时间同步说明：动态令牌卡内有一个时钟，如果该时钟的时间与令牌系统的时间误差太大，超过动态令牌系统验证的误差范围，导致系统无法正确验证动态令牌密码，这时需要进行令牌时间同步操作；令牌时间同步操作需要验证动态令牌连续时间段产生的两个密码。\n"
			+ "   令牌时间同步操作方法：先输入当前密码为第一个令牌密码，待密码改变后（约一分钟），立即输入为第二个令牌密码，然后点确定按钮进行令牌时间同步。";

	/**
	 * Resets the selection to row 0 and builds the screen for the current nType, which is the menu
	 * on the first call.
	 */
	public void setView(TradeView t, GeneralView g) {
		selectIndex = 0;
		tView = t;
		gView = g;
		init(null);
	}

	public TokenMain(int x, int y, int w, int h) {
		super(x, y, w, h);
		fHeight = AppInfo.fontHeight + 20;
	}

	public TokenMain(Rect r) {
		super(r);
		fHeight = AppInfo.fontHeight + 20;
	}

	/**
	 * Tags passed as Integer to setListener and read back in onCallBack to tell the event sources
	 * apart.
	 */
	private final int EVENT_MAIN_LIST = 0x00010001;
	private final int EVENT_OK = 0x00010002;
	private final int EVENT_BACK = 0x00010003;
	private final int EVENT_START = 0x00010004;
	private final int EVENT_CLOSE = 0x00010005;
	private final int EVENT_QUERY_NEXT_PAGE = 10015;
	private final int EVENT_QUERY_PRE_PAGE = 10016;

	/**
	 * Rebuilds the title and show area for nType. data must be null for 0, 2 and 4, a String[][]
	 * or null for 1, and an Object[] of a TradeHead and a String[][] for 3; null for 3 throws
	 * NullPointerException.
	 */
	private void init(Object data) {
		gView.title.cleanAll();
		if (nType == 0) {
			gView.title.appendTitle("动态令牌");
			gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			gList.setListener(this, new Integer(EVENT_MAIN_LIST));
			gList.setBGColor(0xDFF0FD);
			for (int i = 0; i < items.length; i++) {
				int gapX = 0;
				int length = items[i].length();
				// Items shorter than 8 characters are indented by half the width of the missing
				// characters, measured with a wide CJK glyph; "1.启动/停用" has 7 characters, so gapX
				// is half of one glyph width.
				if (length < 8) {
					gapX = FontTools.getFont().charWidth('中') * (8 - items[i].length()) / 2;
				}
				gList.setColors(0xDFF0FD, 0x999999, 0xff, 0xff);
				gList.appendItem(items[i], gapX);
				gList.init(items);
			}
			gList.setFocuseIndex(selectIndex);
			gList.setShow(true);
			gView.setShow(gList);
			// The back item is created once and reused by every layout, so its x is fixed by
			// whichever branch creates it first.
			if (back == null) {
				back = new GuiItem(0, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
				back.setItem("返回");
				back.setListener(this, new Integer(EVENT_BACK));
			}
			gView.cleanToolLR();
			// An empty zero-size item fills the left toolbar slot so no left action appears.
			GuiItem item = new GuiItem(0, 0, 0, 0);
			item.setItem("");
			gView.setTBL(item);
			gView.setTBR(back);
		} else if (nType == 1) {
			String[][] info = null;
			if (data != null) {
				if (data instanceof String[][]) {
					info = (String[][]) data;
				}
			}
			gView.title.appendTitle("启动/停用");
			fp = new GuiFocusPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			fp.setBgColor(0xDFF0FD);
			// Laid out from the bottom up. With the panel top at 0, bottom 300, fHeight 40 and
			// gapY 5: buttons at y 255 with height 45, the entry at 170 with height 80, and the
			// text box from 5 to 170.
			int y = fp.m_rect.m_nBottom - fHeight - gapY;
			bStart = new GuiButton(fp.m_rect.m_nLeft + gapX, y, FontTools.getFontWidth("启 用"), fHeight + gapY);
			bStart.setLable("启 用");
			bStart.setListener(this, new Integer(EVENT_START));
			bClose = new GuiButton(bStart.m_rect.m_nRight + gapX, y, bStart.m_rect.m_nWidth, bStart.m_rect.m_nHeight);
			bClose.setLable("停 用");
			bClose.setListener(this, new Integer(EVENT_CLOSE));
			// Only the disable button is turned off here; the entry and text box stay disabled too
			// unless token info is supplied.
			bClose.setEnable(false);

			y -= (fHeight << 1) + gapY;
			te1 = new GuiTextEntry(fp.m_rect.m_nLeft + gapX, y, fp.m_rect.m_nWidth - (gapX << 1), fHeight << 1);
			te1.setTitle("请输入动态令牌:");
			te1.setLayout(20000);
			te1.setChangeCode(gView.m_ChangeCode);
			te1.setFocus(true);
			te1.setEnable(false);

			tBox = new GuiTextBox(fp.m_rect.m_nLeft + gapX, fp.m_rect.m_nTop + gapY, fp.m_rect.m_nWidth - (gapX << 1),
					y - fp.m_rect.m_nTop - gapY);
			tBox.setBgColor(0xDFF0FD);
			tBox.setStringColor(0xFF000000);
			tBox.setEnable(false);

			fp.addItem(tBox);
			fp.addItem(te1);
			fp.addItem(bStart);
			fp.addItem(bClose);

			if (info != null) {
				String no = "", time = "", state = "";
				String id = "0";
				// Row 0 holds column headers and row 1 their values; only the four named headers
				// are read. A missing header leaves its text empty and the state ID at "0".
				for (int i = 0; i < info.length; i++) {
					String[] temp = info[i];
					for (int j = 0; j < temp.length; j++) {
						if (i == 0) {
							if (temp[j].equals("令牌编号")) {
								no = info[1][j];
							} else if (temp[j].equals("状态说明")) {
								state = info[1][j];
							} else if (temp[j].equals("申领时间")) {
								time = info[1][j];
							} else if (temp[j].equals("状态ID")) {
								id = info[1][j];
							}
						}
					}
				}

				te1.setEnable(true);
				te1.setFocus(true);
				String msg = "令牌编号:\r" + no + "\r" + "申领时间:" + "\r" + time + "\r" + "令牌状态:" + "\r" + state + "\r";
				tBox.setData(msg);
				tBox.setEnable(true);
				tBox.setFocus(false);
				// State ID "0" disables both buttons, "1" allows only enabling and "2" only
				// disabling; any other value leaves bStart as constructed and bClose disabled.
				if (id.equals("0")) {
					bStart.setEnable(false);
					bClose.setEnable(false);
				} else if (id.equals("1")) {
					bStart.setEnable(true);
					bClose.setEnable(false);
				} else if (id.equals("2")) {
					bStart.setEnable(false);
					bClose.setEnable(true);
				}
				bStart.setFocus(false);
				bClose.setFocus(false);
			}

			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			if (back == null) {
				back = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
						gView.tBar.m_rect.m_nHeight);
				back.setItem("返回");
				back.setListener(this, new Integer(EVENT_BACK));
			}
			gView.cleanToolLR();
			GuiItem item = new GuiItem(0, 0, 0, 0);
			item.setItem("");
			gView.setTBL(item);
			gView.setTBR(back);

			gView.setShow(fp);
		} else if (nType == 2) {
			gView.title.appendTitle("令牌时间同步");
			fp = new GuiFocusPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			fp.setBgColor(0xDFF0FD);
			// Laid out top down: two entries, each two rows tall, then the help text filling the
			// space below.
			int y = fp.m_rect.m_nTop + gapY;
			te1 = new GuiTextEntry(fp.m_rect.m_nLeft + gapX, y, fp.m_rect.m_nWidth - (gapX << 1), fHeight << 1);
			te1.setTitle("第一个令牌密码:");
			te1.setInputPassWord(true);
			te1.setLayout(20000);
			te1.setChangeCode(gView.m_ChangeCode);
			te1.setFocus(true);

			y = y + (fHeight << 1) + gapY;
			te2 = new GuiTextEntry(fp.m_rect.m_nLeft + gapX, y, fp.m_rect.m_nWidth - (gapX << 1), fHeight << 1);
			te2.setTitle("第二个令牌密码:");
			te2.setInputPassWord(true);
			te2.setLayout(20000);
			te2.setChangeCode(gView.m_ChangeCode);

			y = y + (fHeight << 1) + gapY;
			tBox = new GuiTextBox(fp.m_rect.m_nLeft + gapX, y, fp.m_rect.m_nWidth - (gapX << 1), fp.m_rect.m_nHeight - y);
			tBox.setBgColor(0xDFF0FD);
			tBox.setStringColor(0xFF000000);
			tBox.setData(help);
			tBox.setEnable(true);
			fp.addItem(te1);
			fp.addItem(te2);
			fp.addItem(tBox);

			// The OK item is created once and goes in the left toolbar slot, where it raises
			// EVENT_OK for this form.
			if (ok == null) {
				ok = new GuiItem(1, 1, 1, 1);
				ok.setItem("确定");
				ok.setListener(this, new Integer(EVENT_OK));
			}
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			if (back == null) {
				back = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
						gView.tBar.m_rect.m_nHeight);
				back.setItem("返回");
				back.setListener(this, new Integer(EVENT_BACK));
			}
			gView.tBar.cleanLeftAndRight();
			gView.setTBL(ok);
			gView.setTBR(back);

			gView.setShow(fp);
		} else if (nType == 3) {
			// The result list is created once and added to the show area only if it is not already
			// there.
			if (qResultList == null) {
				qResultList = new QueryResultListCtrl(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
						gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
				qResultList.setShow(false);
			}
			Object[] obj = (Object[]) data;
			TradeHead tradeHead = (TradeHead) obj[0];
			String[][] info = (String[][]) obj[1];
			qResultList.init(info);
			// Both paging buttons are attached and hidden, then only the applicable ones are added
			// again. First fill: next only if NextPages is "1". Later fills with NextPages "1":
			// both on page 2 or later, next alone on page 1; with no more pages and page 2 or
			// later, previous only.
			hasInitPageSize += 1;
			qResultList.addPrePageButton(this, new Integer(EVENT_QUERY_PRE_PAGE));
			qResultList.addNextPageButton(this, new Integer(EVENT_QUERY_NEXT_PAGE));
			qResultList.hideNextPageButton();
			qResultList.hidePrePageButton();
			if (hasInitPageSize > 1) {
				if (tradeHead.NextPages.equals("1")) {
					if (curPage > 1) {
						qResultList.addNextPageButton(this, new Integer(EVENT_QUERY_NEXT_PAGE));
						qResultList.addPrePageButton(this, new Integer(EVENT_QUERY_PRE_PAGE));
					} else {
						qResultList.addNextPageButton(this, new Integer(EVENT_QUERY_NEXT_PAGE));
						qResultList.hidePrePageButton();
					}
				} else {
					if (curPage > 1) {
						qResultList.addPrePageButton(this, new Integer(EVENT_QUERY_PRE_PAGE));
						qResultList.hideNextPageButton();
					}
				}
			} else {
				if (tradeHead.NextPages.equals("1")) {
					qResultList.addNextPageButton(this, new Integer(EVENT_QUERY_NEXT_PAGE));
				}
			}
			tView.hideAllShows();
			qResultList.setView(gView);

			gView.cleanToolLR();
			qResultList.setBackEvent(this, new Integer(EVENT_BACK));
			if (!gView.show.hasObject(qResultList)) {
				gView.show.appendSP(qResultList);
			}

			gView.title.cleanAll();
			qResultList.setShow(true);
			// The title follows the menu row that started the query.
			if (selectIndex == 1) {
				gView.title.appendTitle("令牌信息查询");
			} else if (selectIndex == 3) {
				gView.title.appendTitle("使用日志查询");
			}
			gView.setShow(qResultList);
		} else if (nType == 4) {
			gView.title.cleanAll();
			gView.title.appendTitle("使用日志查询");
			// The date-range request view is created once; its order event is EVENT_OK, which
			// onCallBack handles as a log query while nType is 4.
			if (tQuery == null) {
				tQuery = new QueryRequestView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
						gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
				tQuery.setView(gView);
				tQuery.setShow(false);
			}
			tQuery.setQueryType(4);
			tQuery.init();
			tQuery.setOrderEvent(this, new Integer(EVENT_OK));
			tQuery.setBackEvent(this, new Integer(EVENT_BACK));
			if (!gView.show.hasObject(tQuery)) {
				gView.show.appendSP(tQuery);
			}
			// Opening the request form restarts paging so the next log query begins at page 1.
			curPage = 1;
			hasInitPageSize = 0;
			tQuery.setTitle();
			tQuery.setShow(true);
			gView.setShow(tQuery);
		}
	}

	/**
	 * Drawing and input go straight to the shared GeneralView, which routes them to the control
	 * init placed in it.
	 */
	public void paint(Graphics g) {
		gView.paint(g);
	}

	public boolean onKeyDown(short keyCode) {
		return gView.onKeyDown(keyCode);
	}

	public boolean onKeyUp(short keyCode) {
		return gView.onKeyUp(keyCode);
	}

	public boolean onPenDown(short x, short y) {
		return gView.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return gView.onPenMove(x, y);
	}

	public boolean onPenUp(short x, short y) {
		return gView.onPenUp(x, y);
	}

	public void onCallBack(Object obj) {
		if (obj != null)
			if (obj instanceof Integer) {
				int cases = ((Integer) obj).intValue();
				switch (cases) {
				case EVENT_MAIN_LIST:
					selectIndex = gList.getCurIndex();
					switch (selectIndex) {
					// Row 0 queries state with 1 as the fourth argument and page 0; the reply
					// arrives in receiveData under 4133, where selectIndex 0 builds the
					// enable/disable panel.
					case 0:
						curPage = 0;
						prePage = curPage;
						tView.showWaitPage();
						tView.tradeOper.AskTokenState(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(),
								tView.tLoginView.getPassWord(), 1, curPage, this);
						break;
					// Row 1 uses 0 as the fourth argument and starts at page 1; its reply becomes
					// the result list.
					case 1:
						curPage = 1;
						prePage = curPage;
						hasInitPageSize = 0;
						tView.showWaitPage();
						tView.tradeOper.AskTokenState(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(),
								tView.tLoginView.getPassWord(), 0, curPage, this);
						break;
					// Rows 2 and 3 build their forms locally with no request first.
					case 2:
						nType = 2;
						init(null);
						break;
					case 3:
						nType = 4;
						init(null);
						break;
					case 4:
						tView.showATrade();
						break;

					default:
						break;
					}
					break;
				case EVENT_OK:
					// Both passwords must be non-blank after trimming, but the untrimmed text is
					// sent.
					if (nType == 2) {
						if (te1 == null || te2 == null || te1.getMessage().trim().equals("")
								|| te2.getMessage().trim().equals("")) {
							gView.msgBox.setMessage("令牌密码不能为空！");
							gView.msgBox.setShow(true);
						} else {
							tView.showWaitPage();
							tView.tradeOper.AskTokenStateSync(tView.tLoginView.getUserType(),
									tView.tLoginView.getUserName(), tView.tLoginView.getPassWord(), te1.getMessage(),
									te2.getMessage(), this);
						}
					}
					// A log query from the request form always starts at page 1.
					if (nType == 4) {
						curPage = 1;
						hasInitPageSize = 0;
						tView.showWaitPage();
						tView.tradeOper.AskTokenLoggerRequest(tView.tLoginView.getUserType(),
								tView.tLoginView.getUserName(), tView.tLoginView.getPassWord(), tQuery.getStartTime(),
								tQuery.getEndTime(), curPage, this);
					}
					break;
				case EVENT_START:
				case EVENT_CLOSE:
					// Enable and disable share this path; the event picks operation 1 or 2, and a
					// blank token shows a message instead.
					if (te1 != null && !te1.getMessage().trim().equals("")) {
						tView.showWaitPage();
						tView.tradeOper.AskTokenStateChange(tView.tLoginView.getUserType(),
								tView.tLoginView.getUserName(), tView.tLoginView.getPassWord(), te1.getMessage(),
								cases == EVENT_START ? 1 : 2, this);
					} else {
						gView.msgBox.setMessage("动态令牌不能为空！");
						gView.msgBox.setShow(true);
					}
					break;
				case EVENT_QUERY_NEXT_PAGE:
					// The page moves before the reply; prePage keeps the old one so a timeout or
					// cancel can return to it.
					prePage = curPage;
					curPage += 1;
					tView.showWaitPage();
					tView.showWaitPage();
					if (selectIndex == 1) {
						tView.tradeOper.AskTokenState(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(),
								tView.tLoginView.getPassWord(), 0, curPage, this);
					} else if (selectIndex == 3) {
						tView.tradeOper.AskTokenLoggerRequest(tView.tLoginView.getUserType(),
								tView.tLoginView.getUserName(), tView.tLoginView.getPassWord(), tQuery.getStartTime(),
								tQuery.getEndTime(), curPage, this);
					}
					break;
				case EVENT_QUERY_PRE_PAGE:
					prePage = curPage;
					curPage -= 1;
					tView.showWaitPage();
					if (selectIndex == 1) {
						tView.tradeOper.AskTokenState(tView.tLoginView.getUserType(), tView.tLoginView.getUserName(),
								tView.tLoginView.getPassWord(), 0, curPage, this);
					} else if (selectIndex == 3) {
						tView.tradeOper.AskTokenLoggerRequest(tView.tLoginView.getUserType(),
								tView.tLoginView.getUserName(), tView.tLoginView.getPassWord(), tQuery.getStartTime(),
								tQuery.getEndTime(), curPage, this);
					}
					break;
				// Back from the menu leaves for the trade view; from any other screen it returns
				// to the menu.
				case EVENT_BACK:
					if (nType == 0) {
						tView.showATrade();
					} else {
						nType = 0;
						init(null);
					}
					break;
				default:
					break;
				}
			}
	}

	/**
	 * Handles a reply to the request named by tradeOper's current operation type and rebuilds the
	 * matching screen.
	 */
	public void receiveData(TradeHead tradeHead, TradeResultBodyPackBase tradeResultBodyPackBase) {
		int index = tView.tradeOper.getCurTradeOperType();

		String headCode = null;
		String msgCode = null;
		String[][] info = null;
		if (tradeResultBodyPackBase != null) {
			headCode = tradeResultBodyPackBase.m_sResultCode;
			msgCode = tradeResultBodyPackBase.m_sResultMsg;
			info = tradeResultBodyPackBase.m_sData;
			// With no data table, the result message split on NUL characters becomes a single row.
			if (info == null) {
				info = new String[][] { StringTools.split(msgCode, "\0") };
			}
		}
		// The wait page and other shows are cleared before any screen is rebuilt.
		tView.hideWaitPage();
		tView.deleteOrderMsg();

		tView.hideAllShows();

		switch (index) {
		case 4133:
			// 状态查询结果
			if (headCode.equals("0000")) {
				// A successful state query becomes the panel for row 0 or the paged list for row
				// 1; on failure the message is shown and the menu returns.
				if (selectIndex == 0) {
					nType = 1;
					storeInfo = info;
					init(info);
				} else if (selectIndex == 1) {
					nType = 3;
					storeInfo = info;
					storeHead = tradeHead;
					init(new Object[] { tradeHead, info });

				}
			} else {
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
				nType = 0;
				init(null);

			}
			break;
		case 4134:
			// 状态改变结果
			if (headCode.equals(STATE_START_OK) || headCode.equals(STATE_STOP_OK)) {
				nType = 0;
				init(null);
			} else {
				if (nType == 1) {
					init(storeInfo);
				} else if (nType == 3) {
					init(new Object[] { storeHead, storeInfo });
				}
			}

			gView.msgBox.setMessage(msgCode);
			gView.msgBox.setShow(true);
			break;

		case 4135:
			// 令牌状态同步结果
			if (headCode.equals(TIME_SYNC_OK)) {
				nType = 0;
				init(null);
			} else {
				init(new Object[] { storeHead, storeInfo });
			}
			gView.msgBox.setMessage(msgCode);
			gView.msgBox.setShow(true);

			break;
		case 4136:
			// 日志查询结果
			if (headCode.equals("0000")) {
				nType = 3;
				storeHead = tradeHead;
				storeInfo = info;
				init(new Object[] { tradeHead, info });
			} else {
				nType = 0;
				init(null);
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Shows a network message, then returns to the screen the timed-out request came from, by
	 * operation type.
	 */
	public void timeOut() {
		tView.hideWaitPage();
		tView.hideAllShows();

		gView.msgBox.setMessage("网络连接失败：请到个性设置中进行网络设置。点击确定进入网络设置");
		gView.msgBox.setShow(true);

		int index = tView.tradeOper.getCurTradeOperType();
		switch (index) {
		case 4133:
			nType = 0;
			init(null);
			break;

		case 4134:
			nType = 1;
			init(storeInfo);
			break;

		case 4135:
			nType = 2;
			init(null);
			break;

		case 4136:
			// A timed-out page move restores the previous page on the stored list; from the
			// request form the form is rebuilt, and for any other nType nothing is rebuilt.
			if (nType == 3) {
				curPage = prePage;
				init(new Object[] { storeHead, storeInfo });
			} else if (nType == 4) {
				init(null);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Restores the same screens as timeOut, but without a message.
	 */
	public void cancel() {
		tView.hideWaitPage();
		tView.hideAllShows();
		int index = tView.tradeOper.getCurTradeOperType();
		switch (index) {
		case 4133:
			nType = 0;
			init(null);
			break;

		case 4134:
			nType = 1;
			init(storeInfo);
			break;

		case 4135:
			nType = 2;
			init(null);
			break;

		case 4136:
			if (nType == 3) {
				curPage = prePage;
				init(new Object[] { storeHead, storeInfo });
			} else if (nType == 4) {
				init(null);
			}
			break;

		default:
			break;
		}
	}

}
