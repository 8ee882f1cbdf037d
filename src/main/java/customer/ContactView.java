/*
 * Builds and runs the customer contact screens inside a GeneralView, choosing the layout from
 * AppInfo.ContactIndex: 0 is a registration form, 1 is a contact-details form (only once logged
 * in), and 2 is a text page. Toolbar items and the login-type combo report back through onCallBack
 * with Integer tags, which start TradeOper requests. Replies come back through
 * receiveData(TradeHead, ...), keyed by tradeOper.getCurTradeOperType(), or through timeOut and
 * cancel. The byte[] receiveData handles the text fetched by getData. showWaitPage and
 * hideWaitPage bracket each request, saving and restoring the toolbar. setView must run before
 * callSelf or getUserInfo, because init dereferences gView.
 */
package customer;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.GuiTextField;
import gui.Rect;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import trade.TradeHead;
import trade.TradeOper;
import trade.TradeOperCallBackListener;
import trade.TradeResultBodyPackBase;
import trade.TradeVerifyCellPhoneNumber;
import trade.TradeView;

import view.GeneralView;

public class ContactView extends Gui implements ReceiveData,
		TradeOperCallBackListener {
	/**
	 * Shared by all instances; set true after a successful login reply, and read by init's index-1
	 * branch and by getUserInfo to decide between the details form and a login form.
	 */
	public static boolean hasLogin = false;

	GeneralView gView;

	CustomerView cView;

	/**
	 * One TradeOper shared by all instances, built by the first constructor. Replies are matched
	 * through getCurTradeOperType, so only the request most recently sent is handled correctly.
	 */
	private static TradeOper tradeOper;

	GuiFocusPanle focusPanel;

	GuiButton confirmButton;

	GuiButton backButton;

	GuiTextBox tBox;

	GuiTextBox tBox2;

	GuiTextEntry tf1, tf2, tf3;

	GuiComBox loginType;

	GuiTextEntry gAuthCodeinput;

	GuiTextField gAuthCode;

	/**
	 * Filled from the user-info reply, with row 0 as keys and row 1 as values; later replies
	 * overwrite equal keys. It stays null until the first reply, and init then leaves the index-1
	 * fields empty.
	 */
	Hashtable<String, String> userInfo;

	/**
	 * Set by the back event; the next timeOut or cancel only clears it, so a reply to an abandoned
	 * request does not redraw this screen.
	 */
	boolean isBack = false;

	/**
	 * Snapshot of AppInfo.ContactIndex taken in init; onCallBack and the auth-code reply branch on
	 * it, while other branches read AppInfo.ContactIndex directly.
	 */
	int nIndex;

	private boolean hasVerified;

	/**
	 * content[1] is rewritten at run time: checkUserLevel puts a waiting text in it, and checkData
	 * replaces it with the fetched lines.
	 */
	String[] content = {
			"提示:\r用户注册认证以后，方可享受对应级别的服务。\r如果您已启用动态令牌，安全方式请选择动态令牌，否则请选择验证码。",
			"您的客户级别尚未分配投资顾问,请咨询我公司客户服务热线400-000-0000" };

	String[] content1 = {
			"提示:\r请先登录，再进行修改用户信息操作。\r如果您已启用动态令牌，安全方式请选择动态令牌，否则请选择验证码。\r尊敬的客户，您好！\r请提供准确的个人信息，以便于我司能最快的为您提供财富计划等个性化服务!" };

	int bw = FontTools.getFontWidth("确 定");

	GuiItem item1, item2;

	/**
	 * Only 0, 1 and 2 are used as tags: 0 is confirm, 1 returns to cView, and 2 submits the
	 * contact changes in onCallBack.
	 */
	final int[] EventItems = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

	String[] loginTypes = { "验证码", "动态令牌" };

	/**
	 * data[0] holds one label per line, and data[1] is replaced by the split text from getData;
	 * checkData pairs them by index starting at 1.
	 */
	String[][] data = {
			{ "", "姓名: ", "email: ", "座机: ", "手机: ", "" },
			new String[] {} };

	/**
	 * Set once the fetched text is parsed; after that checkUserLevel returns false, so content[1]
	 * keeps the parsed lines.
	 */
	boolean ifData = false;

	String authCode = "";

	/**
	 * When true, a successful login reply chains into a user-info request instead of taking the
	 * registration-success path.
	 */
	boolean ifGetInfo = false;

	/**
	 * These tags differ from the EventItems values 0 to 8, so onCallBack can tell every source
	 * apart in one switch.
	 */
	private final int EVENT_BACK = 65536;

	private final int EVENT_BUTTON_CHANGE_LOGINTYPE = 65539;

	private final int EVENT_BACK_TO_LOGINVIEW = 65540;

	private final int EVENT_LOGIN = 65541;

	private final int EVENT_WAIT_CANCEL = 10030;

	/**
	 * Creates the shared TradeOper on first use and a wait page covering the given bounds.
	 */
	public ContactView(int x, int y, int w, int h) {
		super(x, y, w, h);
		if (tradeOper == null) {
			tradeOper = new TradeOper(AppInfo.m_sTradeUrl);
		}
		if (wPage == null) {
			wPage = new TradeView.WaitPage(x, y, w, h);
		}
	}

	public ContactView(Rect r) {
		super(r);
		if (tradeOper == null) {
			tradeOper = new TradeOper(AppInfo.m_sTradeUrl);
		}
		if (wPage == null) {
			wPage = new TradeView.WaitPage(r);
		}
	}

	/**
	 * Must be called before callSelf, getUserInfo or showWaitPage can build anything; showWaitPage
	 * and hideAllShows skip their work while gView is null.
	 */
	public void setView(GeneralView g, CustomerView c) {
		gView = g;
		cView = c;
	}

	/**
	 * Rebuilds the whole screen for the current ContactIndex, creating new widgets each time, so
	 * edits made in the old widgets are lost.
	 */
	private void init() {
		nIndex = AppInfo.ContactIndex;
		if (nIndex == 0) {
			{
				focusPanel = new GuiFocusPanle(gView.show.m_rect);
				focusPanel.setBgColor(0xdff0fd);

				int x = focusPanel.m_rect.m_nLeft + 5;
				int w = focusPanel.m_rect.m_nWidth - 27;
				int y = focusPanel.m_rect.m_nTop + 5;
				// Row height is the font height plus 20; with a 16-pixel font h is 36, and each
				// row below starts at the bottom of the one above plus tempY (10).
				int h = AppInfo.fontHeight + 20;
				int tempY = 10;
				tf1 = new GuiTextEntry(x, y, w, h);
				tf1.setLayout(10000);
				tf1.setTitle("牛  卡  号：");
				tf1.setInputType(10002);
				tf1.setChangeCode(gView.m_ChangeCode);
				tf1.setFocus(true);

				tf2 = new GuiTextEntry(tf1.m_rect.m_nLeft, tf1.m_rect.m_nBottom
						+ tempY, tf1.m_rect.m_nWidth, tf1.m_rect.m_nHeight);
				tf2.setLayout(10000);
				tf2.setTitle("登录密码：");
				tf2.setInputPassWord(true);
				tf2.setChangeCode(gView.m_ChangeCode);

				loginType = new GuiComBox(tf2.m_rect.m_nLeft, tf2.m_rect.m_nBottom
						+ tempY, tf2.m_rect.m_nWidth, h);
				loginType.setTitle("安全方式：");
				loginType.init();
				loginType.setContents(loginTypes);
				loginType.setListener(this, new Integer(
						EVENT_BUTTON_CHANGE_LOGINTYPE));

				int width = FontTools.getFontWidth("00000");
				// The auth-code entry is indented by the width of the label text, narrowed by that
				// width plus the width of "00000", and made twice the combo's height; gAuthCode
				// then sits at its right edge on the same row.
				gAuthCodeinput = new GuiTextEntry(loginType.m_rect.m_nLeft
						+ FontTools.getFontWidth("中中中中："), loginType.m_rect.m_nBottom
						+ tempY, loginType.m_rect.m_nWidth - width
						- FontTools.getFontWidth("中中中中："),
						loginType.m_rect.m_nHeight << 1);
				gAuthCodeinput
						.setLayout(20000);
				gAuthCodeinput.setInputType(10001);
				gAuthCodeinput.setChangeCode(gView.m_ChangeCode);
				gAuthCodeinput.setFocus(false);

				// Disabled display for the code returned by the auth-code request; the reply
				// branch in receiveData sets its content.
				gAuthCode = new GuiTextField(gAuthCodeinput.m_rect.m_nRight,
						gAuthCodeinput.m_rect.m_nTop, FontTools
								.getFontWidth("中中中中："),
						gAuthCodeinput.m_rect.m_nHeight);
				gAuthCode.setStringColor(0xff000000);
				gAuthCode.setFocus(false);
				gAuthCode.setEnable(false);

				tBox = new GuiTextBox(loginType.m_rect.m_nLeft,
						gAuthCode.m_rect.m_nBottom + tempY, w, h * 5);
				tBox.setData(content[0]);
				tBox.setBgColor(0xdff0fd);
				tBox.setRectColor(0xdff0fd);
				tBox.setEnable(false);

				focusPanel.addItem(tf1);
				focusPanel.addItem(tf2);
				focusPanel.addItem(loginType);
				focusPanel.addItem(gAuthCodeinput);
				focusPanel.addItem(gAuthCode);
				focusPanel.addItem(tBox);

				gView.title.cleanAll();
				gView.setTitle("客户注册");

				int x1 = 0;
				x1 = gView.tBar.m_rect.m_nLeft;
				item1 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
				item1.setItem("确定");
				item1.setListener(this, new Integer(EventItems[0]));

				int x2 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
				item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
				item2.setItem("返回");
				item2.setListener(this, new Integer(EVENT_BACK));

				gView.cleanToolLR();
				gView.tBar.setLeftTop(item1);
				gView.tBar.setRightTop(item2);
				gView.setShow(focusPanel);

				// The wait page goes up before the request, and the auth-code reply hides it again
				// and puts back the confirm and back items.
				showWaitPage();
				tradeOper.AskAuthCode("0", "4", "0", this);
			}
		} else if (AppInfo.ContactIndex == 1) {
			// When not logged in, nothing is built here; getUserInfo builds the login form for
			// that case.
			if (hasLogin) {
				focusPanel = new GuiFocusPanle(gView.show.m_rect);
				focusPanel.setBgColor(0xdff0fd);

				int x = focusPanel.m_rect.m_nLeft + 5;
				int w = focusPanel.m_rect.m_nWidth - 27;
				int y = focusPanel.m_rect.m_nTop + 5;
				int h = AppInfo.fontHeight + 20;
				// Each entry is two rows high, and the next one starts one blank row lower: with h
				// = 36, tf1 spans 72 pixels and tf2 starts 72 + 36 below tf1's top.
				tf1 = new GuiTextEntry(x, y, w, h << 1);
				tf1.setLayout(20000);
				tf1.setTitle("联系人");
				if (userInfo != null)
					tf1.setMessage(userInfo.get("联系人"));
				// Read-only, yet its text is still sent as the contact name when changes are
				// submitted.
				tf1.setEnable(false);

				y += tf1.m_rect.m_nHeight + h;
				tf2 = new GuiTextEntry(x, y, w, h << 1);
				tf2.setLayout(20000);
				tf2.setTitle("家庭电话");
				if (userInfo != null)
					tf2.setMessage(userInfo.get("家庭电话"));
				tf2.setInputType(10002);
				tf2.setChangeCode(gView.m_ChangeCode);
				tf2.setFocus(true);

				y += tf2.m_rect.m_nHeight + h;
				tf3 = new GuiTextEntry(x, y, w, h << 1);
				tf3.setLayout(20000);
				tf3.setTitle("移动电话");
				if (userInfo != null)
					tf3.setMessage(userInfo.get("移动电话"));
				tf3.setInputType(10002);
				tf3.setChangeCode(gView.m_ChangeCode);

				y += tf3.m_rect.m_nHeight + h;
				tBox2 = new GuiTextBox(x, y, w, h * 5);
				tBox2.setBgColor(0xdff0fd);
				tBox2.setData("尊敬的客户，您好！请提供准确的个人信息，以便于我司能最快的为您提供财富计划等个性化服务！");

				focusPanel.addItem(tf1);
				focusPanel.addItem(tf2);
				focusPanel.addItem(tf3);
				focusPanel.addItem(tBox2);

				gView.title.cleanAll();
				gView.setTitle("修改联系资料");

				int x1 = 0;
				x1 = gView.tBar.m_rect.m_nLeft;
				item1 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
				item1.setItem("确定");
				item1.setListener(this, new Integer(EventItems[2]));

				int x2 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
				item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
				item2.setItem("返回");
				item2.setListener(this, new Integer(EventItems[1]));

				gView.cleanToolLR();
				gView.tBar.setLeftTop(item1);
				gView.tBar.setRightTop(item2);
				gView.setShow(focusPanel);
			}

		} else if (AppInfo.ContactIndex == 2) {
			// checkUserLevel swaps in the waiting text only for levels "1" or "2" before any data
			// has arrived; otherwise content[1] keeps its current text. Fetching is left to
			// getData.
			tBox = new GuiTextBox(gView.show.m_rect);
			checkUserLevel();
			tBox.setData(content[1]);
			tBox.setBgColor(0xdff0fd);
			tBox.setFocusColor(0xdff0fd);
			tBox.setFocus(true);

			gView.title.cleanAll();
			gView.setTitle("我的投资顾问");

			int x1 = 0;
			x1 = gView.tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			item1.setListener(this, new Integer(EventItems[0]));

			int x2 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item2.setItem("返回");
			item2.setListener(this, new Integer(EventItems[1]));

			gView.cleanToolLR();
			gView.tBar.setLeftTop(item1);
			gView.tBar.setRightTop(item2);
			gView.setShow(tBox);

		}
	}

	/**
	 * Public entry point used after replies and back events to redraw the current layout.
	 */
	public void callSelf() {
		init();
	}

	@Override
	public void paint(Graphics g) {
		gView.paint(g);
	}

	@Override
	public boolean onKeyDown(short key) {
		return true;
	}

	@Override
	public boolean onKeyUp(short key) {
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return false;
	}

	/**
	 * obj is always the Integer tag given to setListener; the switch below dispatches on it.
	 */
	@Override
	public void onCallBack(Object obj) {
		int index = ((Integer) obj).intValue();
		switch (index) {
		// Choosing index 0 fetches a fresh code; choosing index 1 clears the shown code and sends
		// no request.
		case EVENT_BUTTON_CHANGE_LOGINTYPE:
			if (loginType.getCurrentIndex() == 0) {
				showWaitPage();
				tradeOper.AskAuthCode("0", "4", "0", ContactView.this);
			} else if (loginType.getCurrentIndex() == 1) {
				gAuthCode.setContent("");
			}
			break;
		case EVENT_BACK:
			// Marks the back so a late timeout or cancel of the pending request is ignored.
			isBack = true;
			if (cView != null) {
				cView.callSelf();
			}
			break;
		case 1:
			if (cView != null) {
				cView.callSelf();
			}
			break;
		case EVENT_LOGIN:
			if (index == EVENT_LOGIN)
				ifGetInfo = true;
			if (tf1.getMessage().equals(null)
					|| tf1.getMessage().equals("")
					|| tf2.getMessage().equals(null)
					|| tf2.getMessage().equals("")) {
				gView.msgBox.setShow(true);
				gView.msgBox.setMessage("牛卡号或密码不能为空");
				break;
			}
			if (gAuthCodeinput.getMessage() != null
					&& !gAuthCodeinput.getMessage().equals("")) {
				String type1 = "0";
				if (loginType.getCurrentIndex() == 0) {
					type1 = "2";
				} else if (loginType.getCurrentIndex() == 1) {
					type1 = "3";
				}
				tradeOper.AskLogin(0, tf1.getMessage(), tf2.getMessage(),
						type1, gAuthCodeinput.getMessage(), 1, this);
			} else {
				gView.msgBox.setShow(true);
				gView.msgBox.setMessage("验证码或令牌口令不能为空");
			}
			break;
		// Confirm: for the registration layout, both fields must be non-empty and a code must be
		// typed; combo index 0 is sent as type "2" and index 1 as type "3".
		case 0:
			if (index == EVENT_LOGIN)
				ifGetInfo = true;
			if (nIndex == 0) {
				if (tf1.getMessage().equals(null)
						|| tf1.getMessage().equals("")
						|| tf2.getMessage().equals(null)
						|| tf2.getMessage().equals("")) {
					gView.msgBox.setShow(true);
					gView.msgBox.setMessage("牛卡号或密码不能为空");
					break;
				}
				if (gAuthCodeinput.getMessage() != null
						&& !gAuthCodeinput.getMessage().equals(""))
				{
					String type = "0";
					if (loginType.getCurrentIndex() == 0) {
						type = "2";
					} else if (loginType.getCurrentIndex() == 1) {
						type = "3";
					}
					showWaitPage();
					tradeOper.AskLogin(0, tf1.getMessage(), tf2.getMessage(),
							type, gAuthCodeinput.getMessage(), 1, this);
				} else {
					gView.msgBox.setShow(true);
					gView.msgBox.setMessage("验证码或令牌口令不能为空");
				}
			} else if (AppInfo.ContactIndex == 2) {

			} else {
				// Stores the typed credentials in name and password for the later change request,
				// and sets ifGetInfo so the login reply chains into a user-info request.
				name = tf1.getMessage();
				password = tf2.getMessage();
				String te3 = gAuthCodeinput.getMessage();

				if (name.equals(null) || name.equals("") || password.equals(null)
						|| password.equals("")) {
					gView.msgBox.setShow(true);
					gView.msgBox.setMessage("牛卡号或密码不能为空");
					break;
				}
				if (gAuthCodeinput.getMessage() != null
						&& !gAuthCodeinput.getMessage().equals("")) {
					String type = "0";
					if (loginType.getCurrentIndex() == 0) {
						type = "2";
					} else if (loginType.getCurrentIndex() == 1) {
						type = "3";
					}
					showWaitPage();
					ifGetInfo = true;
					tradeOper.AskLogin(0, name, password, type, te3, 1, this);
				} else {
					gView.msgBox.setShow(true);
					gView.msgBox.setMessage("验证码或令牌口令不能为空");
				}
			}
			break;
		case EVENT_BACK_TO_LOGINVIEW:
			callSelf();
			break;
		// Submits the details form; an empty phone field is sent as a single space instead of an
		// empty string, together with the name and password captured at login.
		case 2:
			String tel, mobile;
			showWaitPage();
			tel = tf2.getMessage().trim();
			mobile = tf3.getMessage().trim();
			if (tel.equals(""))
				tel = " ";
			if (mobile.equals(""))
				mobile = " ";

			tradeOper.AskChangeUserInfo(0, name, password, tf1.getMessage(),
					tel, mobile, "", "", "", this);
			break;
		// Drops the pending request, restores the toolbar the wait page replaced, and shows the
		// form again.
		case EVENT_WAIT_CANCEL:
			tradeOper.cancelNet();
			hideWaitPage();
			focusPanel.setShow(true);
			break;
		default:
			break;
		}
	}

	/**
	 * When logged in, requests user info with the stored credentials, and the reply rebuilds the
	 * details form through callSelf. Otherwise it builds a login form like init's registration
	 * form, with content1's hint, and requests an auth code.
	 */
	public void getUserInfo() {
		if (hasLogin) {
			showWaitPage();
			tradeOper.AskUserInfo(0, AppInfo.userInfo[0],
					AppInfo.userInfo[1], this);
		} else {
			focusPanel = new GuiFocusPanle(gView.show.m_rect);
			focusPanel.setBgColor(0xdff0fd);

			int x = focusPanel.m_rect.m_nLeft + 5;
			int w = focusPanel.m_rect.m_nWidth - 27;
			int y = focusPanel.m_rect.m_nTop + 5;
			int h = AppInfo.fontHeight + 20;
			int tempY = 10;
			tf1 = new GuiTextEntry(x, y, w, h);
			tf1.setLayout(10000);
			tf1.setTitle("牛  卡  号：");
			tf1.setInputType(10002);
			tf1.setChangeCode(gView.m_ChangeCode);
			tf1.setFocus(true);

			tf2 = new GuiTextEntry(tf1.m_rect.m_nLeft, tf1.m_rect.m_nBottom
					+ tempY, tf1.m_rect.m_nWidth, tf1.m_rect.m_nHeight);
			tf2.setLayout(10000);
			tf2.setTitle("登录密码：");
			tf2.setInputPassWord(true);
			tf2.setChangeCode(gView.m_ChangeCode);

			loginType = new GuiComBox(tf2.m_rect.m_nLeft, tf2.m_rect.m_nBottom
					+ tempY, tf2.m_rect.m_nWidth, h);
			loginType.setTitle("安全方式：");
			loginType.init();
			loginType.setContents(loginTypes);
			loginType.setListener(this, new Integer(
					EVENT_BUTTON_CHANGE_LOGINTYPE));

			int width = FontTools.getFontWidth("00000");
			gAuthCodeinput = new GuiTextEntry(loginType.m_rect.m_nLeft
					+ FontTools.getFontWidth("中中中中："), loginType.m_rect.m_nBottom
					+ tempY, loginType.m_rect.m_nWidth - width
					- FontTools.getFontWidth("中中中中："),
					loginType.m_rect.m_nHeight << 1);
			gAuthCodeinput.setLayout(20000);
			gAuthCodeinput.setInputType(10001);
			gAuthCodeinput.setChangeCode(gView.m_ChangeCode);
			gAuthCodeinput.setFocus(false);

			gAuthCode = new GuiTextField(gAuthCodeinput.m_rect.m_nRight,
					gAuthCodeinput.m_rect.m_nTop, FontTools
							.getFontWidth("中中中中："),
					gAuthCodeinput.m_rect.m_nHeight);
			gAuthCode.setStringColor(0xff000000);
			gAuthCode.setFocus(false);
			gAuthCode.setEnable(false);

			tBox = new GuiTextBox(loginType.m_rect.m_nLeft,
					gAuthCode.m_rect.m_nBottom + tempY, w, h * 5);
			tBox.setData(content1[0]);
			tBox.setBgColor(0xdff0fd);
			tBox.setRectColor(0xdff0fd);
			tBox.setEnable(false);

			focusPanel.addItem(tf1);
			focusPanel.addItem(tf2);
			focusPanel.addItem(loginType);
			focusPanel.addItem(gAuthCodeinput);
			focusPanel.addItem(gAuthCode);
			focusPanel.addItem(tBox);

			gView.title.cleanAll();
			gView.setTitle("服务中心");

			int x1 = 0;
			x1 = gView.tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			item1.setListener(this, new Integer(EventItems[0]));

			int x2 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item2.setItem("返回");
			item2.setListener(this, new Integer(EVENT_BACK));

			gView.cleanToolLR();
			gView.tBar.setLeftTop(item1);
			gView.tBar.setRightTop(item2);
			gView.setShow(focusPanel);

			showWaitPage();
			tradeOper.AskAuthCode("0", "4", "0", ContactView.this);
		}
	}

	/**
	 * Fetches the text for the index-2 page over HTTP from m_sAdvisorUrl with khh set to
	 * userInfo[0], only when checkUserLevel allows it. The WAP gateway is used when m_bGprsMode is
	 * 1, and the reply arrives at receiveData(byte[]).
	 */
	public void getData() {
		if (checkUserLevel()) {
			String url = AppInfo.m_sAdvisorUrl + "?khh="
					+ AppInfo.userInfo[0];

			PelveBexItem item = new PelveBexItem(this, url, null, false);
			PelveBex pelveBex = new PelveBex();
			if (AppInfo.m_bGprsMode == 1) {
				pelveBex.setWapGateway(true);
			} else {
				pelveBex.setWapGateway(false);
			}
			pelveBex.setPelveBexItem(item);
		}
	}

	/**
	 * Returns true only when nothing has been fetched yet and the stored level is "1" or "2", and
	 * also shows the waiting text in that case; a null level yields false.
	 */
	private boolean checkUserLevel() {
		boolean z = true;
		if (!ifData
				&& AppInfo.userInfo[2] != null
				&& (AppInfo.userInfo[2].equals("1") || AppInfo.userInfo[2]
						.equals("2"))) {
			content[1] = "读取数据,请稍候......";
		} else {
			z = false;
		}
		return z;
	}

	/**
	 * Joins each label and value into lines: with data[1] = {v0, v1, v2}, content[1] becomes
	 * data[0][1] + v1 + "\r" + data[0][2] + v2 + "\r"; index 0 is skipped.
	 */
	private void checkData() {
		content[1] = "";
		for (int i = 1; i < data[1].length; i++) {
			data[0][i] += (data[1][i] + "\r");
			content[1] += data[0][i];
		}
	}

	@Override
	public void receiveData(TradeHead tradeHead,
                            TradeResultBodyPackBase tradeResultBodyPackBase) {

		// The reply is dispatched by the type of the last request sent, not by anything in the
		// reply itself.
		int index = tradeOper.getCurTradeOperType();
		String headCode = null;
		String msgCode = null;
		String[][] info = null;
		if (tradeResultBodyPackBase != null) {
			headCode = tradeResultBodyPackBase.m_sResultCode;
			msgCode = tradeResultBodyPackBase.m_sResultMsg;
			info = tradeResultBodyPackBase.m_sData;
		}
		hideWaitPage();
		// Every widget is hidden first, so each branch below must show the form again or call
		// callSelf.
		hideAllShows();
		switch (index) {
		case 4097: // login
			// No data table means the login failed: the server message is shown and the confirm
			// and back items replace the cancel item.
			if (info == null) {
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
				int x1 = 0;
				x1 = gView.tBar.m_rect.m_nLeft;
				item1 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
				item1.setItem("确定");
				item1.setListener(this, new Integer(EventItems[0]));

				int x2 = gView.tBar.m_rect.m_nRight
						- FontTools.getFontWidth("返回");
				item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools
						.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
				item2.setItem("返回");
				item2.setListener(this, new Integer(EVENT_BACK));

				gView.cleanToolLR();
				gView.tBar.setLeftTop(item1);
				gView.tBar.setRightTop(item2);

				focusPanel.setShow(true);
			} else {
				if (ifGetInfo) {
					ifGetInfo = false;

					// Login for the contact form: records the session and credentials, then chains
					// straight into the user-info request.
					hasLogin = true;
					AppInfo.userInfo[0] = tf1.getMessage();
					AppInfo.userInfo[1] = tf2.getMessage();
					name = AppInfo.userInfo[0];
					password = AppInfo.userInfo[1];
					showWaitPage();
					tradeOper.AskUserInfo(0, name, password,
							ContactView.this);
				} else {
					// Registration success: stores the level from info[1][0] and saves the three
					// values to Rms under separate record tags, then clears the inputs.
					AppInfo.userInfo[0] = tf1.getMessage();
					AppInfo.userInfo[1] = tf2.getMessage();
					AppInfo.userInfo[2] = info[1][0];
					name = AppInfo.userInfo[0];
					password = AppInfo.userInfo[1];

					Rms.getInstance().addRecordItem(
							AppInfo.userInfo[0].getBytes(), (byte) 36);
					Rms.getInstance().addRecordItem(
							AppInfo.userInfo[1].getBytes(), (byte) 37);
					Rms.getInstance().addRecordItem(
							AppInfo.userInfo[2].getBytes(), (byte) 38);
					gView.msgBox.setShow(true);
					gView.msgBox.setMessage("注册成功");
					tf1.setMessage("");
					tf2.setMessage("");
					gAuthCodeinput.setMessage("");
					focusPanel.setShow(true);

					hasLogin = true;
				}
			}
			break;
		case 4104: // user info
			if (info == null) {
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			} else {
				if (userInfo == null) {
					userInfo = new Hashtable<String, String>();
				}
				for (int i = 0; i < info[0].length; i++)
					userInfo.put(info[0][i], info[1][i]);

				// Verified only when the key exists and its value is "1"; a missing key gives
				// false.
				hasVerified = userInfo.containsKey("是否验证移动电话")
						? userInfo.get("是否验证移动电话").equals("1") : false;

				callSelf();

				// Set by a successful change reply, so the confirmation appears only on the
				// refresh that follows a change.
				if (ifCellChange) {
					gView.msgBox.setMessage("修改已经成功！");
					gView.msgBox.setShow(true);
					ifCellChange = false;
				}
			}
			break;
		case 4105: // change user info
			// Only the result code "0000" counts as success; success refetches user info so the
			// form shows the stored values.
			if (!headCode.equals("0000")) {
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
				callSelf();
			} else {
				showWaitPage();
				tradeOper.AskUserInfo(0, AppInfo.userInfo[0],
						AppInfo.userInfo[1], this);
				ifCellChange = true;
			}
			break;
		case 4132: // auth code
			// Falls back to an empty code when the reply has no data table; the hint text follows
			// nIndex.
			authCode = info != null ? info[1][0] : "";
			gAuthCode.setContent(authCode);
			gAuthCodeinput.setFocus(false);

			if (nIndex == 1) {
				tBox.setData(content1[0]);
			} else {
				tBox.setData(content[0]);
			}

			int x1 = 0;
			x1 = gView.tBar.m_rect.m_nLeft;
			item1 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("确定");
			item1.setListener(this, new Integer(EventItems[0]));

			int x2 = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
			item2.setItem("返回");
			item2.setListener(this, new Integer(EVENT_BACK));

			gView.cleanToolLR();
			gView.tBar.setLeftTop(item1);
			gView.tBar.setRightTop(item2);

			focusPanel.setShow(true);
			break;
		default:
			break;
		}
	}

	/**
	 * On timeout, restores the screen for the pending request type unless a back event already
	 * left this screen.
	 */
	@Override
	public void timeOut() {
		if (isBack) {
			isBack = false;
		} else {
			hideWaitPage();
			hideAllShows();
			int index = tradeOper.getCurTradeOperType();
			switch (index) {
			case 4132:
				focusPanel.setShow(true);
				break;
			case 4097:
				gView.msgBox.setMessage("网络超时，登录失败！");
				focusPanel.setShow(true);
				break;
			case 4104:
				callSelf();
				break;
			case 4105:
				callSelf();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same recovery as timeOut, but with no failure message for the login request.
	 */
	@Override
	public void cancel() {
		if (isBack) {
			isBack = false;
		} else {
			hideWaitPage();
			hideAllShows();
			int index = tradeOper.getCurTradeOperType();
			switch (index) {
			case 4132:
			case 4097:
				focusPanel.setShow(true);
				break;
			case 4104:
				callSelf();
				break;
			case 4105:
				callSelf();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void error() {
	}

	/**
	 * Decodes the fetched bytes as UTF-8, splits them on tabs, builds the page text and redraws.
	 * Any exception leaves the previous text in place.
	 */
	@Override
	public void receiveData(byte[] bData) {
		try {
			String s = null;
			s = new String(bData, "UTF-8");
			data[1] = StringTools.split(s, "\t");
			checkData();
			ifData = true;
			callSelf();
		} catch (Exception e) {

		}
	}

	/**
	 * Links a successful change reply to the user-info reply that follows it.
	 */
	private boolean ifCellChange = false;

	/**
	 * Credentials captured at login and reused by the change request.
	 */
	private String name = "", password = "";

	/**
	 * Toolbar items saved by showWaitPage and put back by hideWaitPage.
	 */
	private GuiItem[] leftItems, rightItems;

	private GuiItem itemWaitCancel;

	private TradeView.WaitPage wPage;

	private TradeVerifyCellPhoneNumber mVerifyView;

	/**
	 * Overlays the wait page, saves the current toolbar items, and replaces them with a single
	 * cancel item tagged EVENT_WAIT_CANCEL.
	 */
	public void showWaitPage() {
		if (gView != null) {
			wPage.setEnable(true);
			wPage.setShow(true);
			gView.show.appendSP(wPage);

			leftItems = gView.getTBL();
			rightItems = gView.getTBR();

			gView.cleanTBL();
			gView.cleanTBR();

			int x2 = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("取消");
			itemWaitCancel = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("取消"), gView.tBar.m_rect.m_nHeight);
			itemWaitCancel.setItem("取消");
			itemWaitCancel.setListener(this, new Integer(EVENT_WAIT_CANCEL));

			gView.setTBRTop(itemWaitCancel);
		}
	}

	public void hideWaitPage() {
		// Does nothing unless the wait page is currently in the view, so calling it with no
		// request pending leaves the toolbar unchanged.
		if (gView != null && gView.show.hasObject(wPage)) {
			wPage.setEnable(false);
			wPage.setShow(false);
			gView.show.deleteShow(wPage);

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

	/**
	 * Hides every child of the show area; callers then make the needed panel visible again.
	 */
	public void hideAllShows() {
		if (gView != null) {
			Gui[] contents = gView.show.getContents();
			for (int i = 0; i < contents.length; i++) {
				contents[i].setShow(false);
			}
		}
	}
}
