/*
 * Title bar that paints a tiled background, a logo, a breadcrumb of appended titles, the clock and
 * status icons. The constructor loads the logo and the network icons into shared AppInfo fields
 * once, choosing the image folder from Config.ifSuperSize and the screen width. It also prerenders
 * the background into an image. A timer refreshes the time string every minute, and paint reads
 * AppInfo's connection and login state to pick its icons.
 */
package gui;

import app.AppInfo;

import config.Config;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.LinkList;
import tools.Util;

public class TitleCtrl extends Gui {
	LinkList titleList;
	int FontColor;// 字体色
	int BgColor;
	boolean first = true;
	String time;
	int my;

	public TitleCtrl(int x, int y, int w, int h) {
		super(x, y, w, h);

		try {
			// Each image is loaded only while its AppInfo field is null, so later instances reuse
			// it. A load failure is swallowed by the empty catch.
			if (AppInfo.tLogo == null) {
				// Supersize screens 600 pixels wide or more use the super folder, other supersize
				// screens the middle one, and the rest the low one.
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.tLogo = Image.createImage("/res_super/logo.png");
					} else {
						AppInfo.tLogo = Image.createImage("/res_middle/logo.png");
					}
				} else {
					AppInfo.tLogo = Image.createImage("/res_low/logo.png");
				}
			}
			if (AppInfo.sImage == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.sImage = Image.createImage("/res_super/success.png");
					} else {
						AppInfo.sImage = Image.createImage("/res_middle/success.png");
					}
				} else {
					AppInfo.sImage = Image.createImage("/res_low/success.png");
				}
			}
			if (AppInfo.fImage == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.fImage = Image.createImage("/res_super/fail.png");
					} else {
						AppInfo.fImage = Image.createImage("/res_middle/fail.png");
					}
				} else {
					AppInfo.fImage = Image.createImage("/res_low/fail.png");
				}
			}
		} catch (Exception e) {
		}
		titleList = new LinkList();

		time = Util.getTime(Calendar.getInstance());
		tw = FontTools.getFontWidth(time) + 5;
		ty = m_rect.m_nTop + (h - FontTools.getHeight()) / 2;
		// Centres the logo vertically; for example, a bar height of 30 and a logo height of 20
		// give top + 5.
		imgy = m_rect.m_nTop + ((m_rect.m_nHeight - AppInfo.tLogo.getHeight()) >> 1);
		timer = new Timer();
		timer.schedule(new Task(), 0, 1000 * 60);

		title = Image.createImage(m_rect.m_nWidth, m_rect.m_nHeight);
		Graphics g = title.getGraphics();
		Image titleTemp = null;
		try {
			if (Config.ifSuperSize) {
				titleTemp = Image.createImage("/res_middle/title.png");
			} else {
				titleTemp = Image.createImage("/res_low/title.png");
			}
		} catch (Exception e) {
		}

		// Drawing the title image centred at every x column tiles it across the width; if it
		// failed to load, nothing is drawn onto the background.
		for (int i = 0; i < title.getWidth(); i++) {
			if (titleTemp != null)
				g.drawImage(titleTemp, i, title.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		}

	}
	
	public TitleCtrl(Rect r){
		super(r);
	}

	public void appendTitle(String title) {
		// Only the first title after a clear lacks the '>' separator, so the titles paint as
		// A>B>C.
		if (first) {
			titleList.addNode(title);
			first = false;
		} else {
			titleList.addNode(">" + title);
		}
	}

	public void cleanAll() {
		first = true;
		titleList = null;
		titleList = new LinkList();
	}

	public LinkList getTitleList() {
		return titleList;
	}
	
	public void setTitleList(LinkList tList){
		cleanTL();
		titleList = tList;
	}

	public void cleanNode() {
		LinkList temp = titleList.getEndNode();
		titleList.setEndNode(temp.prevNode(temp));
		titleList.setNextNode(temp);
	}

	/**
	 * Replaces the list but, unlike cleanAll, leaves first as it is.
	 */
	public void cleanTL() {
		titleList = null;
		titleList = new LinkList();
	}

	public void setBgColor(int color) {
		BgColor = color;
	}

	public void setFontColor(int color) {
		FontColor = color;
	}

	int tw;
	int ty;
	int imgy;
	Image title;
	Timer timer;
	Object input;
	GuiCallBackListener gbListener;

	public void setListener(GuiCallBackListener callbackListener, Object obj) {
		gbListener = callbackListener;
		input = obj;
	}

	public void paint(Graphics g) {
		g.drawImage(title, m_rect.m_nLeft + m_rect.m_nWidth / 2, m_rect.m_nTop + m_rect.m_nHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(AppInfo.tLogo, m_rect.m_nLeft, imgy, Graphics.TOP | Graphics.LEFT);

		if (titleList != null) {
			LinkList temp = titleList.getTopNode();
			int x = m_rect.m_nLeft + AppInfo.tLogo.getWidth() + 2;
			// Titles are drawn one after another starting just right of the logo, each advancing x
			// by its text width.
			while (temp != null) {
				DrawTools.DrawString(g, temp.base.toString(), x, ty, 0xffffff);// 无背景
				x += FontTools.getFontWidth(temp.base.toString());
				temp = temp.nextNode(temp);
			}

			// The right-side items are laid out from right to left: first the clock, starting tw
			// (its text width plus 5) from the right edge, then the network icon to its left.
			x = m_rect.m_nRight - tw;
			time = Util.getTime(Calendar.getInstance());
			DrawTools.DrawString(g, time, x, ty, FontColor);

			// 网络连接状态|信息|当前模块提示信息
			x -= AppInfo.sImage.getWidth() + 1;
			// The connection state picks the success or the fail icon.
			if (AppInfo.ifNetConnectSuccess) {
				g.drawImage(AppInfo.sImage, x, imgy + 1, Graphics.TOP
					| Graphics.LEFT);
			} else {
				g.drawImage(AppInfo.fImage, x, imgy + 1, Graphics.TOP
					| Graphics.LEFT);
			}
			if (AppInfo.info != null && !(AppInfo.info).equals("")) {
				offset = FontTools.getFontWidth(AppInfo.info) + 10;
				x -= offset;
			} else {
				x -=  AppInfo.sImage.getWidth() + 10;
			}
			
			if (AppInfo.info != null && !AppInfo.info.equals("")) {
				x -= offset + 10;
			}
			// The login icon is chosen as follows. tlImage is shown once 900000 ms (15 minutes)
			// have passed since AppInfo.m_TradeUnuseTime or once ifShowRe is set, and setting
			// ifShowRe keeps it shown afterwards. tsImage is shown while logged in otherwise.
			// tfImage is shown without a login or without a trade view.
			if (AppInfo.mView.tView != null) {
				if (AppInfo.hasALogin || AppInfo.hasHKLogin) {
					long delayTime = System.currentTimeMillis() - AppInfo.m_TradeUnuseTime;
					if (AppInfo.mView.tView.ifShowRe || delayTime > 900000) {
						g.drawImage(AppInfo.tlImage, x, imgy, Graphics.TOP | Graphics.LEFT);
						AppInfo.mView.tView.ifShowRe = true;
					} else {
						g.drawImage(AppInfo.tsImage, x, imgy, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					g.drawImage(AppInfo.tfImage, x, imgy, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				g.drawImage(AppInfo.tfImage, x, imgy, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	int offset;

	class Task extends TimerTask {

		/**
		 * Runs on the timer thread and only updates time; paint also recomputes the time when it
		 * draws the clock.
		 */
		public void run() {
			time = Util.getTime(Calendar.getInstance());
		}

	}

	public boolean onPenDown(short x, short y) {
		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

}
