/*
 * Shows the online-update screen: a message box, an update button only when AppInfo.appUpdate
 * parses to more than 1, and a box with contact text, the version number and a release date, all
 * inside one focus panel. init must run before painting or pen input, since it creates the panel.
 * The button's EVENT_ORDER callback opens AppInfo.m_sWapSite through the MIDlet and then quits the
 * application.
 */
package view;

import app.AppInfo;
import app.Stock;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiTextBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

public class UpDateView extends Gui {
	GuiFocusPanle fPanle;
	GuiTextBox tBox, tBox1;
	/**
	 * Layout row unit: the message box is two units tall and the info box six, so a 16-pixel font
	 * gives 36, 72 and 216 pixels.
	 */
	int fHeight = AppInfo.fontHeight + 20;
	String bTitle = "在线升级";
	GuiButton okButton;
	GuiCallBackListener backEvent;
	Object backObj;
	String[] sUpdate = null;
	private final int EVENT_ORDER = 1048577;

	public UpDateView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Field initializers run before this body, so bTitle is already set when it is joined into
		// the second message; the other constructor builds the same texts.
		sUpdate = new String[] {
				"您的软件已经是最新版本!",
				"您的软件已经不是最新版本,"
						+ "可以点击"
						+ "\""
						+ bTitle
						+ "\""
						+ ",程序将自动访问软件下载地址.",
				"如果您有任何问题，请致电示例证券全国统一客服热线00000进行咨询，"
						+ "感谢使用示例手机证券。\r", "\r版本发布时间：" };

	}

	public UpDateView(Rect r) {
		super(r);
		sUpdate = new String[] {
				"您的软件已经是最新版本!",
				"您的软件已经不是最新版本,"
						+ "可以点击"
						+ "\""
						+ bTitle
						+ "\""
						+ ",程序将自动访问软件下载地址.",
				"如果您有任何问题，请致电示例证券全国统一客服热线00000进行咨询，"
						+ "感谢使用示例手机证券。\r", "\r版本发布时间：" };

	}

	public void init() {

		fPanle = new GuiFocusPanle(m_rect.m_nLeft, m_rect.m_nTop,
				m_rect.m_nWidth, m_rect.m_nHeight);
		fPanle.setBgColor(0xdff0fd);
		int ty;
		// parseInt throws NumberFormatException if appUpdate is not a decimal integer.
		if (Integer.parseInt(AppInfo.appUpdate) > 1) {
			tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
					- 30, fHeight * 2);

			tBox.setBgColor(0xdff0fd);
			tBox.setRectColor(0xdff0fd);
			tBox.setFocusColor(0xdff0fd);
			tBox.setData(sUpdate[1]);
			tBox.setEnable(false);
			tBox.SetShowScrollbar(false);
			okButton = new GuiButton(m_rect.m_nLeft + 5, tBox.m_rect.m_nBottom,
					FontTools.getFontWidth(bTitle), fHeight);
			okButton.setLable(bTitle);
			((GuiButton) okButton).FColor = 0xffffff;
			okButton.setFocus(true);
			okButton.setListener(this, new Integer(EVENT_ORDER));
			// The info box starts 5 pixels below the button when there is one, otherwise 5 pixels
			// below the message box.
			ty = okButton.m_rect.m_nBottom + 5;
			fPanle.addItem(okButton);
		} else {
			tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
					- 30, fHeight * 2);

			tBox.setBgColor(0xdff0fd);
			tBox.setRectColor(0xdff0fd);
			tBox.setFocusColor(0xdff0fd);
			tBox.setData(sUpdate[0]);
			tBox.SetShowScrollbar(false);
			ty = tBox.m_rect.m_nBottom + 5;

		}
		tBox1 = new GuiTextBox(m_rect.m_nLeft, ty, m_rect.m_nWidth - 30,
				fHeight * 6);
		tBox1.setBgColor(0xdff0fd);
		tBox1.setRectColor(0xdff0fd);
		tBox1.setFocusColor(0xdff0fd);
		tBox1.setData(sUpdate[2] + "\n" + "版本号：" + AppInfo.s_strVersionNumber
				+ "\n" + sUpdate[3] + "2013-10-15");
		tBox1.setEnable(false);
		tBox1.SetShowScrollbar(false);
		fPanle.addItem(tBox);
		fPanle.addItem(tBox1);
	}

	public void setBackEvent(GuiCallBackListener back, Object obj) {
		backEvent = back;
		backObj = obj;
	}

	public void paint(Graphics g) {

		fPanle.paint(g);
	}

	public boolean onKeyDown(short key) {
		boolean b = true;
		// Key 5 presses the button after re-registering its listener, and keys 1 and 2 go to the
		// info box; any other key returns false, leaving it unhandled.
		if (key == 5) {
			// the button only exists when an update is available
			if (okButton != null) {
				okButton.setListener(this, new Integer(EVENT_ORDER));
				okButton.onKeyDown(key);
			}
		} else if ((key == 2 || key == 1) && tBox1 != null) {
			tBox1.onKeyDown(key);
		} else
			b = false;
		return b;
	}

	public boolean onPenDown(short x, short y) {
		return fPanle.onPenDown(x, y);

	}

	public boolean onPenMove(short x, short y) {
		return fPanle.onPenMove(x, y);

	}

	public void onCallBack(Object obj) {
		if (obj != null) {
			int i = ((Integer) obj).intValue();
			switch (i) {
			case EVENT_ORDER: {
				try {
					// quitApp is reached only if platformRequest returns without throwing; any
					// exception is caught and ignored, so this screen stays shown.
					AppInfo.m_MiDlet.platformRequest(AppInfo.m_sWapSite);
					Stock.quitApp();
				} catch (Exception e) {

				}

			}
				break;
			}
		}

	}

}
