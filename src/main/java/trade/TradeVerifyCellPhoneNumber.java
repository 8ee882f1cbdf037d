/*
 * Shows a screen that confirms a cell phone number with an SMS code: a notice, a resend button, a
 * code label and an entry box in a focus panel, plus confirm and cancel items on the general
 * view's tool bar. setView must come first, because it runs init and every later path reads gView.
 * setTradeOper and setCellphoneNumber supply the request helper and the number the requests use.
 * Button and tool bar events return through onCallBack as Integer codes, and network replies
 * return through receiveData. While a request runs, showWaitPage swaps the tool bar items and
 * hideWaitPage restores them.
 */
package trade;

import android.text.TextUtils;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.GuiTextField;
import gui.Rect;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

/**
 * 验证手机号
 */
public class TradeVerifyCellPhoneNumber extends Gui implements
		TradeOperCallBackListener {
	/**
	 * Event codes are boxed as Integer listener payloads and unboxed in onCallBack, so they must
	 * stay distinct.
	 */
	private final int EVENT_VERIFY_AUTHCODE = 1;
	private final int EVENT_CANCEL = 2;
	private final int EVENT_WAIT_CANCEL = 3;
	private final int EVENT_GET_AUTHCODE = 4;

	int gapX = 10;
	int gapY = 10;

	/**
	 * Row height is the font height plus 20 pixels; with a 16 pixel font a row is 36 and the
	 * five-row notice box is 180.
	 */
	int pHeight = FontTools.getHeight() + 20;

	// 公示
	GuiTextBox mGuiTextBox;
	// 重新获取验证码
	GuiButton mGetAuthCode;
	// 验证码
	GuiTextField mAuthCode;
	// 验证码输入框
	GuiTextEntry gAuthCodeinput;

	// 手机号
	String cellphoneNumber;

	String mNotice = "温馨提示:"
			+ "\n您的手机号未通过系统验证，系统已经自动发送短信验证码到您的手机，如果1分钟内未收到，请点击<重新获取验证码>按钮重试。请您输入验证码进行验证！";
	// 焦点容器
	GuiFocusPanle gFp;

	TradeView.WaitPage wPage;
	GeneralView gView;

	// Timer
	Timer timer;

	TradeOper tradeOper;

	public TradeVerifyCellPhoneNumber(int x, int y, int w, int h) {
		super(x, y, w, h);
		gFp = new GuiFocusPanle(x, y, w, h);
		gFp.setEnable(true);
		// wPage has no initializer, so a wait page is created on every construction.
		if (wPage == null) {
			wPage = new TradeView.WaitPage(x, y, w, h);
		}
	}

	public TradeVerifyCellPhoneNumber(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		gFp.setEnable(true);
		if (wPage == null) {
			wPage = new TradeView.WaitPage(r);
		}
	}

	public void paint(Graphics g) {
		gFp.paint(g);
	}

	public void setView(GeneralView view) {
		this.gView = view;
		// Replaces the panel built by the constructor with one covering gView.show, so the
		// constructor's rect only sizes the widgets through m_rect.
		gFp = new GuiFocusPanle(gView.show.m_rect.m_nLeft,
				gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight);
		init();
	}

	private void init() {
		// init runs again from timeOut and cancel; clearing the panel first keeps the re-added
		// widgets from doubling, while the widgets themselves are built once and reused.
		gFp.delAll();
		gFp.setBgColor(0xdff0fd);
		gView.title.cleanAll();
		gView.setTitle("验证手机号");
		// 公示
		if (mGuiTextBox == null) {
			int h = pHeight * 5;
			mGuiTextBox = new GuiTextBox(m_rect.m_nLeft + gapX * 2,
					gapY * 4, gFp.m_rect.m_nWidth - 4 * gapX, h);
			mGuiTextBox.setBgColor(0xdff0fd);
			mGuiTextBox.setRectColor(0xff000000);
		}
		mGuiTextBox.setData("\n" + mNotice);
		// 获取验证码
		if (mGetAuthCode == null) {
			mGetAuthCode = new GuiButton(m_rect.m_nLeft + gapX * 2,
					mGuiTextBox.m_rect.m_nBottom + gapY, FontTools
							.getFontWidth("重新获取短信验证码"), pHeight);
			mGetAuthCode.setLable("重新获取短信验证码");
			mGetAuthCode.setListener(this, new Integer(EVENT_GET_AUTHCODE));
		}

		// 验证码
		if (mAuthCode == null) {
			mAuthCode = new GuiTextField(m_rect.m_nLeft + gapX * 2,
					mGetAuthCode.m_rect.m_nBottom + gapY, FontTools
							.getFontWidth("验证码："), pHeight);
			mAuthCode.setContent("验证码：");
			mAuthCode.setStringColor(0xff000000);
		}
		// 验证码输入框
		if (gAuthCodeinput == null) {
			gAuthCodeinput = new GuiTextEntry(mAuthCode.m_rect.m_nRight
					+ gapX * 2, mGetAuthCode.m_rect.m_nBottom + gapY,
					(m_rect.m_nRight - (mAuthCode.m_rect.m_nRight + 4 * gapX)),
					pHeight);
			gAuthCodeinput.setChangeCode(gView.m_ChangeCode);

			// The limit is set on the change code shared through gView, not on this entry alone.
			gView.m_ChangeCode.setMaxInputSize(100);
			gAuthCodeinput.setInputType(10001);
		}
		gAuthCodeinput.setFocus(false);
		gFp.addItem(mGuiTextBox);
		gFp.addItem(mGetAuthCode);
		gFp.addItem(mAuthCode);
		gFp.addItem(gAuthCodeinput);

		// 确定
		int gx = gView.tBar.m_rect.m_nLeft;
		GuiItem confirm = new GuiItem(gx, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
		confirm.setItem("确定");
		confirm.setListener(this, new Integer(EVENT_VERIFY_AUTHCODE));
		// 取消
		gx = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("取消");
		GuiItem cancel = new GuiItem(gx, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("取消"), gView.tBar.m_rect.m_nHeight);
		cancel.setItem("取消");
		cancel.setListener(this, new Integer(EVENT_CANCEL));
		gView.cleanToolLR();
		gView.tBar.setLeftTop(confirm);
		gView.tBar.setRightTop(cancel);
		gView.setShow(gFp);
	}

	GuiCallBackListener backEvent;
	Object inputBack;

	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}

	public void onCallBack(Object obj) {
		// Every listener here passes an Integer; any other payload would throw ClassCastException.
		int index = ((Integer) obj).intValue();

		switch (index) {
		case EVENT_VERIFY_AUTHCODE:
			// An empty code only shows a message; no wait page or request is started.
			if (TextUtils.isEmpty(gAuthCodeinput.getMessage())) {
				gView.msgBox.setMessage("验证码不能为空！");
				gView.msgBox.setShow(true);
				break;
			}
			showWaitPage();
			tradeOper.askVerifyCellNumber(0, AppInfo.userInfo[0],
					AppInfo.userInfo[1], cellphoneNumber, gAuthCodeinput
							.getMessage(), this);
			break;
		case EVENT_CANCEL:
			back(false);
			break;
		case EVENT_WAIT_CANCEL:
			tradeOper.cancelNet();
			hideWaitPage();
			break;
		case EVENT_GET_AUTHCODE:
			getMessageAuthCode();
			break;

		default:
			break;
		}
	}

	public void setTradeOper(TradeOper to) {
		this.tradeOper = to;
	}

	// 设置手机号
	public void setCellphoneNumber(String cellphoneNumber) {
		this.cellphoneNumber = cellphoneNumber;
		if (!TextUtils.isEmpty(this.cellphoneNumber)) {

			this.cellphoneNumber = this.cellphoneNumber.trim();
		}
	}

	// 处理网络接收到的事件
	public void receiveData(TradeHead th,
			TradeResultBodyPackBase baseBody) {
		// The branch follows the operation type tradeOper holds, not the reply header.
		int index = tradeOper.getCurTradeOperType();
		String resultCode = null;
		String resultMsg = null;
		String[][] resultData = null;
		if (baseBody != null) {
			resultCode = baseBody.m_sResultCode;
			resultMsg = baseBody.m_sResultMsg;
			resultData = baseBody.m_sData;
		}
		// When baseBody is null, resultCode stays null, so both cases take their failure path with
		// a null message.
		hideWaitPage();
		switch (index) {
		case 16384:
			// For 16384, codes 0000 or 1010 leave the screen with a true result before showing the
			// message; other codes cancel the network and show it. For 16385 only the other codes
			// show a message.
			if ("0000".equals(resultCode) || "1010".equals(resultCode)) {
				back(true);
				gView.msgBox.setMessage(resultMsg);
				gView.msgBox.setShow(true);
				break;
			}
			tradeOper.cancelNet();
			gView.msgBox.setMessage(resultMsg);
			gView.msgBox.setShow(true);
			break;
		case 16385:
			if (!"0000".equals(resultCode) && !"1010".equals(resultCode)) {
				tradeOper.cancelNet();
				gView.msgBox.setMessage(resultMsg);
				gView.msgBox.setShow(true);
			}
			break;
		default:
			break;
		}

	}

	public void timeOut() {
		hideWaitPage();
		hideAllShows();
		init();
	}

	public void cancel() {
		hideWaitPage();
		hideAllShows();
		init();
	}

	GuiItem[] leftItems;
	GuiItem[] rightItems;

	public void hideWaitPage() {
		// Acts only while the wait page is shown, so a second hide does nothing; it puts back the
		// tool bar items that showWaitPage saved.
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

	public void hideAllShows() {
		if (gView != null) {
			Gui[] guis = gView.show.getContents();
			for (int i = 0; i < guis.length; i++) {
				guis[i].setShow(false);
			}
		}
	}

	GuiItem itemWaitCancel;

	public void showWaitPage() {
		if (gView != null) {
			wPage.setEnable(true);
			wPage.setShow(true);
			gView.show.appendSP(wPage);
			// Saves the current tool bar items before clearing them, so hideWaitPage can restore
			// them.
			leftItems = gView.getTBL();
			rightItems = gView.getTBR();

			gView.cleanTBL();
			gView.cleanTBR();

			// cancel
			int gx = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("取消");
			itemWaitCancel = new GuiItem(gx, gView.tBar.m_rect.m_nTop,
					FontTools.getFontWidth("取消"), gView.tBar.m_rect.m_nHeight);
			itemWaitCancel.setItem("取消");
			itemWaitCancel.setListener(this, new Integer(EVENT_WAIT_CANCEL));
			gView.setTBRTop(itemWaitCancel);
		}

	}

	/**
	 * 重新获取验证码
	 */
	public void getMessageAuthCode() {
		showWaitPage();
		tradeOper.askMessageAuthCode(0, AppInfo.userInfo[0],
				AppInfo.userInfo[1], cellphoneNumber, this);
		// Cancels any earlier timer so only the newest 60 second countdown re-enables the button;
		// the task runs on the timer's own thread.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timer == null) {
			timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					mGetAuthCode.setEnable(true);
				}
			};
			timer.schedule(task, 60 * 1000);
		}
		mGetAuthCode.setEnable(false);
	}

	/**
	 * On success the listener gets Boolean true, otherwise the caller's payload; then the timer
	 * and the network are cancelled and the entry is emptied for the next visit.
	 */
	private void back(boolean oncallback) {
		if (backEvent != null) {
			if (oncallback) {
				backEvent.onCallBack(new Boolean(true));
			} else {
				backEvent.onCallBack(inputBack);
			}
		}
		if (timer != null) {
			timer.cancel();
		}
		tradeOper.cancelNet();
		gAuthCodeinput.setMessage("");
	}
}
