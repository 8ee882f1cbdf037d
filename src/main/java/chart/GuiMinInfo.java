/*
 * Draws lightning alert icons along the intraday chart, one for each item in the shared
 * AppInfo.minVector, placed by the item's time. A touch near an icon lists all item texts in the
 * notice box. paint rebuilds the icon x positions in xy on every call, and getSelect tests against
 * that array, so nothing can be selected before the first paint. Both constructors load the icon
 * into the shared AppInfo.tImage.
 */
package chart;

import app.AppInfo;

import config.Config;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import infonet.XmlInfoItem;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//分时图闪电预警浮标
public class GuiMinInfo extends Gui {
	private GuiCallBackListener listener;

	private Object input;

	/**
	 * 当前选中的信息条
	 */
	public int index;

	int xy[];

	public GuiMinInfo(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The resource folder depends on Config.ifSuperSize; if loading fails, the trace is
		// printed and tImage keeps its previous value.
		try {
			if (Config.ifSuperSize) {
				AppInfo.tImage = Image.createImage("/res_middle/thunder1.png");
			} else {
				AppInfo.tImage = Image.createImage("/res_low/thunder1.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public GuiMinInfo(Rect r) {
		super(r);
		try {
			if (Config.ifSuperSize) {
				AppInfo.tImage = Image.createImage("/res_middle/thunder1.png");
			} else {
				AppInfo.tImage = Image.createImage("/res_low/thunder1.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void setListener(GuiCallBackListener listener, Object data) {
		this.listener = listener;
		this.input = data;
	}

	public void setInfo() {
		if (AppInfo.minVector != null && AppInfo.minVector.size() > 0) {
			AppInfo.mView.gView.noticeBox.setShow(true);
			AppInfo.mView.gView.noticeBox.setTitle("信息雷达");
			AppInfo.mView.gView.noticeBox.clean();
			// 从选中的信息条开始依次列出，末尾接上前面的信息
			for (int i = index; i < AppInfo.minVector.size(); i++) {
				String text = ((XmlInfoItem) AppInfo.minVector.elementAt(i)).content;
				if (text == null || text.equals("") || text.equals("null")) {
					text = "请稍候...";
				}
				AppInfo.mView.gView.noticeBox.addMessage(text);
			}
			for (int j = 0; j < index; j++) {
				String text = ((XmlInfoItem) AppInfo.minVector.elementAt(j)).content;
				if (text == null || text.equals("") || text.equals("null")) {
					text = "请稍候...";
				}
				AppInfo.mView.gView.noticeBox.addMessage(text);
			}
		} else {
			AppInfo.mView.gView.msgBox.setMessage("该股票暂无信息雷达");
		}
	}

	public boolean getSelect(short x, short y) {
		if (AppInfo.minVector != null && xy != null) {
			for (int i = 0; i < AppInfo.minVector.size(); i++) {
				// Only x is tested: the first icon whose x lies within 10 pixels on either side
				// wins.
				if (xy[i] - 10 < x && x < xy[i] + 10) {
					index = i;
					setInfo();
					return true;
				}
			}
		}
		return false;
	}

	// 将时间换算为相对开盘的横坐标
	private int timetoint(String time) {
		// One pixel per minute from 9:30, with the midday break skipped: 10:45 gives 75, 11:30
		// gives 90 and 13:15 gives 135. Hours other than 09, 10, 11, 13 and 14 add nothing.
		// Minutes are read after the colon, or from the third character.
		int temp = 0;
		String s = time.substring(0, 2);
		if (s.equals("09")) {
			int h = time.indexOf(":");
			String t = "";
			if (h > 0) {
				t = time.substring(h + 1);
			} else {
				t = time.substring(2);
			}
			temp += (Integer.parseInt(t) - 30);
		} else if (s.equals("10")) {
			int h = time.indexOf(":");
			String t = "";
			if (h > 0) {
				t = time.substring(h + 1);
			} else {
				t = time.substring(2);
			}
			int init = Integer.parseInt(t);
			// Both branches yield init + 30, so 10:00 through 10:59 map to 30 through 89.
			if (init > 30) {
				temp += 60;
				temp = temp + (init - 30);
			} else {
				temp += (init + 30);
			}
		} else if (s.equals("11")) {
			int h = time.indexOf(":");
			String t = "";
			if (h > 0) {
				t = time.substring(h + 1);
			} else {
				t = time.substring(2);
			}
			int init = Integer.parseInt(t);
			if (init > 30) {
				temp += 90;
				temp = temp + (init - 30);
			} else {
				temp += (init + 60);
			}
		} else if (s.equals("13")) {
			int h = time.indexOf(":");
			String t = h > 0 ? time.substring(h + 1) : time.substring(2);
			temp += 120 + Integer.parseInt(t);
		} else if (s.equals("14")) {
			int h = time.indexOf(":");
			String t = h > 0 ? time.substring(h + 1) : time.substring(2);
			temp += 180 + Integer.parseInt(t);
		}
		return temp + m_rect.m_nLeft;
	}

	public void paint(Graphics g) {
		if (AppInfo.minVector != null) {
			xy = new int[AppInfo.minVector.size()];
			for (int i = 0; i < AppInfo.minVector.size(); i++) {
				String time = ((XmlInfoItem) AppInfo.minVector.elementAt(i)).time;
				xy[i] = timetoint(time);
				if (AppInfo.tImage != null) {
					g.drawImage(AppInfo.tImage, xy[i], (m_rect.m_nTop), 0);
				}
			}

		}
	}

	public boolean onKeyDown(short keyCode) {

		return false;
	}

	/**
	 * Any tap inside the panel reports the object given to setListener, whichever icon lies under
	 * it.
	 */
	public boolean onPenDown(short x, short y) {
		if (isInRect(x, y)) {
			if (listener != null) {
				listener.onCallBack(input);
			}
			return true;
		}
		return false;
	}
}
