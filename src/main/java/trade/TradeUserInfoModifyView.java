package trade;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

/**
 * 资料修改页面
 */
public class TradeUserInfoModifyView extends Gui {

	private int gapX = 10;
	private int gapY = 10;

	private int pHeight = FontTools.getHeight() + 20;

	// ID
	private GuiTextEntry userID;
	// 密码
	private GuiTextEntry password;
	// 姓名
	private GuiLabel userName;
	// 固定电话
	private GuiTextEntry phoneNumber;
	// 移动电话
	private GuiTextEntry handPhoneNumber;
	// 联系地址
	private GuiTextEntry address;
	// 邮编
	private GuiTextEntry zip;
	// Email
	private GuiTextEntry email;

	// 保存
	private GuiButton order;

	// 焦点容器
	private GuiFocusPanle gFp;

	// 返回的监听器
	private GuiCallBackListener gCallbackListener;
	private Object input;

	public TradeUserInfoModifyView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public TradeUserInfoModifyView(Rect r) {
		super(r);
	}

	private Hashtable tradeInfo = new Hashtable(225);
	private GeneralView gView;

	public void setView(GeneralView gView) {
		this.gView = gView;
		this.gView.m_ChangeCode.setView(null);
	}

	public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
		if (gView == null) {
			return;
		}
		int gWidth = FontTools.getFontWidth("返回");
		int gx = gView.tBar.m_rect.m_nRight - gWidth;
		GuiItem item = new GuiItem(gx, gView.tBar.m_rect.m_nTop, gWidth,
				gView.tBar.m_rect.m_nHeight);
		item.setItem("返回");
		item.setListener(gCallBackListener, obj);
		gView.cleanTBR();
		gView.setTBRTop(item);
	}

	public void setListener(GuiCallBackListener gCallbackListener, Object obj) {
		this.gCallbackListener = gCallbackListener;
		this.input = obj;
	}

	public String getUserName() {
		if (userName != null) {
			String message = (String) tradeInfo.get("联系人");
			if (message == null || message.trim().length() < 1) {
				message = "\u0000";
			}
			return message;
		}
		return "\u0000";
	}

	public String getPhoneNumber() {
		if (phoneNumber != null) {
			String message = phoneNumber.getMessage();
			if (message == null || message.trim().length() < 1) {
				message = "\u0000";
			}
			return message;
		}
		return "\u0000";
	}

	public String getHandPhoneNumber() {
		if (handPhoneNumber != null) {
			String message = handPhoneNumber.getMessage();
			if (message == null || message.trim().length() < 1) {
				message = "\u0000";
			}
			return message;
		}
		return "\u0000";
	}

	public String getAddress() {
		if (address != null) {
			String message = address.getMessage();
			if (message == null || message.trim().length() < 1) {
				message = "\u0000";
			}
			return message;
		}
		return "\u0000";
	}

	public String getZip() {
		if (zip != null) {
			String message = zip.getMessage();
			if (message == null || message.trim().length() < 1) {
				message = "\u0000";
			}
			return message;
		}
		return "\u0000";
	}

	public String getEmail() {
		if (email != null) {
			String message = email.getMessage();
			if (message == null || message.trim().length() < 1) {
				message = "\u0000";
			}
			return message;
		}
		return "\u0000";
	}

	public void free() {
		userID = null;
		password = null;
		userName = null;
		phoneNumber = null;
		handPhoneNumber = null;
		order = null;
		gFp = null;
		System.gc();
	}

	public void init(String[][] result) {
		Vector titleVector = new Vector();
		for (int i = 0; i < result.length; i++) {
			String[] data = result[i];
			for (int j = 0; j < data.length; j++) {
				if (i < 1) {
					titleVector.addElement(data[j]);
					tradeInfo.put(data[j], "");
				} else {
					tradeInfo.put(titleVector.elementAt(j), data[j]);
				}
			}
		}
		if (gFp == null) {
			gFp = new GuiFocusPanle(m_rect);
		}
		// ID
		if (userID == null) {
			userID = new GuiTextEntry(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, pHeight);
			userID.setTitle("用户名");
			userID.setInputType(10002);
			userID.setLayout(20000);
			userID.setEnable(false);
		}

		// 密码
		if (password == null) {
			password = new GuiTextEntry(userID.m_rect.m_nLeft,
					userID.m_rect.m_nBottom + gapY, userID.m_rect.m_nWidth,
					pHeight * 2);
			password.setTitle("用户密码");
			password.setInputPassWord(true);
			password.setLayout(20000);
			password.setEnable(false);
		}
		// 姓名
		if (userName == null) {
			userName = new GuiLabel(password.m_rect.m_nLeft,
					password.m_rect.m_nBottom + gapY, password.m_rect.m_nWidth,
					pHeight);
			userName.setTitle("联系人姓名: "
					+ (String) tradeInfo.get("联系人"));
			userName.setBColor(1145514);
			userName.setEnable(false);
		}
		// 固定电话
		if (phoneNumber == null) {
			phoneNumber = new GuiTextEntry(userName.m_rect.m_nLeft,
					userName.m_rect.m_nBottom + gapY, userName.m_rect.m_nWidth,
					pHeight * 2);
			phoneNumber.setTitle("固定电话");
			phoneNumber.setInputType(10002);
			phoneNumber.setLayout(20000);
			phoneNumber.setChangeCode(gView.m_ChangeCode);
			phoneNumber.setMessage((String) tradeInfo.get("家庭电话"));
			phoneNumber.setFocus(true);

		}
		// 移动电话
		if (handPhoneNumber == null) {
			handPhoneNumber = new GuiTextEntry(phoneNumber.m_rect.m_nLeft,
					phoneNumber.m_rect.m_nBottom + gapY,
					phoneNumber.m_rect.m_nWidth, pHeight * 2);
			handPhoneNumber.setTitle("移动电话");
			handPhoneNumber.setInputType(10002);
			handPhoneNumber.setLayout(20000);

			handPhoneNumber.setMessage((String) tradeInfo.get("移动电话"));
			handPhoneNumber.setChangeCode(gView.m_ChangeCode);
		}
		// 联系地址
		if (address == null) {
			address = new GuiTextEntry(handPhoneNumber.m_rect.m_nLeft,
					handPhoneNumber.m_rect.m_nBottom + gapY,
					handPhoneNumber.m_rect.m_nWidth, pHeight * 2);
			address.setTitle("联系地址");
			address.setInputType(10002);
			address.setLayout(20000);

			address.setMessage((String) tradeInfo.get("联系地址"));
			address.setChangeCode(gView.m_ChangeCode);
		}
		// 邮编
		if (zip == null) {
			zip = new GuiTextEntry(address.m_rect.m_nLeft,
					address.m_rect.m_nBottom + gapY, address.m_rect.m_nWidth,
					pHeight * 2);
			zip.setTitle("邮编");
			zip.setInputType(10002);
			zip.setLayout(20000);

			zip.setMessage((String) tradeInfo.get("邮编"));
			zip.setChangeCode(gView.m_ChangeCode);
		}
		// email
		if (email == null) {
			email = new GuiTextEntry(zip.m_rect.m_nLeft, zip.m_rect.m_nBottom
					+ gapY, zip.m_rect.m_nWidth, pHeight * 2);
			email.setTitle("E-Mail");
			email.setInputType(10002);
			email.setLayout(20000);
			email.setMessage((String) tradeInfo.get("E-Mail"));
			email.setChangeCode(gView.m_ChangeCode);
		}

		// 保存
		if (order == null) {
			order = new GuiButton(handPhoneNumber.m_rect.m_nLeft + gapX,
					handPhoneNumber.m_rect.m_nBottom + gapY + pHeight,
					handPhoneNumber.m_rect.m_nWidth / 2 - gapX * 2, pHeight);
			order.setLable("确定");
			order.setListener(gCallbackListener, input);
		}

		gFp.addItem(userID);
		gFp.addItem(password);
		gFp.addItem(userName);
		gFp.addItem(phoneNumber);
		gFp.addItem(handPhoneNumber);
		gFp.addItem(order);
	}

	public void paint(Graphics g) {
		if (gFp != null) {
			gFp.paint(g);
		}
	}

	public boolean onKeyDown(short keycode) {
		if (gFp != null) {
			return gFp.onKeyDown(keycode);
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		if (gFp != null) {
			return gFp.onPenDown(x, y);
		}
		return false;
	}

	public boolean onPenMove(short x, short y) {
		if (gFp != null) {
			return gFp.onPenMove(x, y);
		}
		return false;
	}
}
