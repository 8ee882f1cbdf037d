/*
 * Shows a choice panel of up to ten price rows, five sell levels and five buy levels, in a
 * GuiLines list. The list sits inside a GuiFocusPanle with a refresh button and a cancel button,
 * and an optional header can be drawn above it. setData fills the fixed rows from a Hashtable
 * keyed by row label, compacts the rows that are present into tradeQuote, and hands them to lines.
 * lines reports Integer 0 and cancel reports Integer 1 to onCallBack, which hides a panel, sends
 * the picked price or an empty string to the order listener, and resets lines.
 */
package gui;

import app.AppInfo;

import config.Config;

import java.lang.reflect.Array;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;

public class GuiChoicePanle extends Gui {

	private GuiCallBackListener gCallBackNetTradeListener;
	private Object inputNetTrade;

	private Image logo;

	/**
	 * Passed as the third argument to lines.setContents. reInitFouse and NewCode(true) set it to
	 * true, and the first setData after that clears it, so later updates pass false.
	 */
	private boolean ifChange = true;
	/**
	 * Width of one CJK character. Inside init the name w means this field and not the
	 * constructor's w parameter, so each button is two characters wide plus 5 pixels.
	 */
	int w = FontTools.getFontWidth("中");// 宽度
	/**
	 * Each row is label, price, volume, and the label is also the Hashtable key for the price.
	 * Values are overwritten in place and kept between setData calls.
	 */
	private String[][] tradersArr = { { "卖5价", "", "" }, { "卖4价", "", "" }, { "卖3价", "", "" }, { "卖2价", "", "" },
			{ "卖1价", "", "" }, { "买1价", "", "" }, { "买2价", "", "" }, { "买3价", "", "" }, { "买4价", "", "" },
			{ "买5价", "", "" } };
	// {"卖5价","1.54","-2.8"},{xx,xx,xx},.....{买5xx,xx}
	private String[][] tradersArrTemp = { { "卖5价", "", "" }, { "卖4价", "", "" }, { "卖3价", "", "" }, { "卖2价", "", "" },
			{ "卖1价", "", "" }, { "买1价", "", "" }, { "买2价", "", "" }, { "买3价", "", "" }, { "买4价", "", "" },
			{ "买5价", "", "" } };
	/**
	 * Parallel to tradersArr: entry i is the Hashtable key for row i's volume.
	 */
	private String[] tradeVolume = { "卖5量", "卖4量", "卖3量", "卖2量", "卖1量", "买1量", "买2量", "买3量", "买4量", "买5量" };

	/**
	 * Stays null until the first setData; reInitFouse and the key-6 refresh both check for that.
	 */
	private String[][] tradeQuote;

	private GuiFocusPanle fp;
	private GuiLines lines;
	private GuiButton bOK, bCancel;

	private GuiCallBackListener orederListener;
	private int isLastQuote = 1;// 延迟行情
	private boolean showTitle = false;
	private String lastInfo;
	private String countInfo;
	private int flowX1 = 0;
	private int charWidth = 2;

	public GuiChoicePanle(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Leaves two font lines plus 20 pixels at the top for the header. For example, with
		// fontHeight 20 and h 300, fp starts 60 below y and is 260 high.
		fp = new GuiFocusPanle(x, AppInfo.fontHeight * 2 + y + 20, w, h - AppInfo.fontHeight * 2);
		fp.setBgColor(0xFFC0C0C0);
		lines = new GuiLines(fp.m_rect.m_nLeft, fp.m_rect.m_nTop, w,
				h - AppInfo.fontHeight * 2 - 20 - (AppInfo.fontHeight + 2));
		// Integer 0 is the tag onCallBack treats as a price being picked.
		lines.setListener(this, new Integer(0));
		isLastQuote = 1;
		showTitle = false;
		lastInfo = "*****";
		countInfo = "*****";
		init();
	}

	public GuiChoicePanle(Rect r) {
		super(r);
	}

	public void setLastQuote(int lastQuote) {
		isLastQuote = lastQuote;
	}

	public void setLastInfo(String info) {
		lastInfo = info;
	}

	public void setCountInfo(String info) {
		countInfo = info;
	}

	// 传入Hashtable
	public void setData(Hashtable tradeInfo, int type) {
		lines.setType(type);
		int len = 0;
		for (int i = 0; i < tradersArr.length; i++) {
			// Hashtable保存数值
			if (tradeInfo.get(tradersArr[i][0]) != null) {
				// Values must be Strings, or the cast throws. A missing volume key stores null in
				// that row.
				tradersArr[i][1] = (String) tradeInfo.get(tradersArr[i][0]);
				tradersArr[i][2] = (String) tradeInfo.get(tradeVolume[i]);
				// {"卖5价","1.54","-2.8"} {xx,xx,xx}.....
				len++;
			}
		}
		// 二维字符串
		int[] dims = { len, 3 };
		// Builds a len by 3 array. If the table holds only the 卖1价 and 买1价 keys, len is 2 and the
		// rows keep the order 卖1 then 买1.
		tradeQuote = (String[][]) Array.newInstance(String.class, dims);
		int count = 0;
		for (int i = 0; i < tradersArr.length; i++) {
			// Rows whose price key is in tradeInfo are copied in their fixed order, from 卖5 down
			// to 买5.
			if (tradeInfo.get(tradersArr[i][0]) != null) {
				for (int j = 0; j < tradersArr[i].length; j++) {
					tradeQuote[count][j] = tradersArr[i][j];
				}
				count++;
			}
		}
		// 添加行情
		lines.setContents(tradeQuote, 1, ifChange);
		ifChange = false;
	}

	public void clean() {
		lines.setContents(tradersArrTemp, 1, ifChange);
	}

	private void init() {
		bOK = new GuiButton(m_rect.m_nLeft + 5, fp.m_rect.m_nBottom - AppInfo.fontHeight - 20, (w << 1) + 5,
				AppInfo.fontHeight + 20);
		bOK.setLable("刷新");
		// Called from the constructor, so the listener is still unset here; setListener attaches
		// it later.
		bOK.setListener(gCallBackNetTradeListener, inputNetTrade);
		bCancel = new GuiButton(m_rect.m_nRight - (w << 1) - 10, bOK.m_rect.m_nTop, (w << 1) + 5, bOK.m_rect.m_nHeight);
		bCancel.setLable("取消");
		bCancel.setListener(this, new Integer(1));

		lines.setFocus(true);
		fp.addItem(lines);
		fp.addItem(bOK);
		fp.addItem(bCancel);
	}

	public void setListener(GuiCallBackListener g, Object b) {
		gCallBackNetTradeListener = g;
		inputNetTrade = b;
		bOK.setListener(gCallBackNetTradeListener, inputNetTrade);
	}

	public void setOrderCallbackListener(GuiCallBackListener listener) {
		orederListener = listener;
	}

	/**
	 * The logo loads only when isLastQuote is 0. If loading fails, logo stays as it was, and a
	 * null logo makes paint fall back to the lastInfo header.
	 */
	public void reInitFouse(int isLastQuote, boolean showTitle) {
		this.isLastQuote = isLastQuote;
		this.showTitle = showTitle;
		if (this.isLastQuote == 0) {
			try {
				if (Config.ifSuperSize)
					logo = Image.createImage("/res_super/asstock-logo.png");
				else
					logo = Image.createImage("/res_low/asstock-logo.png");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		lines.setFocus(true);
		bOK.setFocus(false);
		bCancel.setFocus(false);
		fp.getFocusItem();
		ifChange = true;
		// 若没有赋值则使用默认
		if (tradeQuote == null)
			clean();
	}

	public void NewCode(boolean b) {
		this.ifChange = b;
	}

	// paint()重复调用
	public void paint(Graphics g) {
		// When showTitle is false, only the focus panel is drawn.
		if (showTitle) {
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
			DrawTools.FillRect(g, m_rect, 0xFFC0C0C0);
			// 延迟行情标题
			if (isLastQuote == 0 && logo != null) {
				// Anchor 20 is Graphics.TOP | Graphics.LEFT.
				g.drawImage(logo, m_rect.m_nLeft, m_rect.m_nTop, 20);
				DrawTools.DrawString(g, "资料由AASTOCKS提供",
						m_rect.m_nLeft + logo.getWidth() + 5, m_rect.m_nTop + logo.getHeight() / 2 - AppInfo.fontHeight / 2);
				drawStringTask(g, countInfo,
						new Rect(m_rect.m_nLeft, m_rect.m_nTop + logo.getHeight() / 2 + AppInfo.fontHeight, m_rect.m_nWidth,
								AppInfo.fontHeight));
			} else {
				DrawTools.DrawString(g, lastInfo, m_rect.m_nLeft, m_rect.m_nTop + 2);
				drawStringTask(g, countInfo,
						new Rect(m_rect.m_nLeft, m_rect.m_nTop + 2 + AppInfo.fontHeight, m_rect.m_nWidth, AppInfo.fontHeight));
			}
		}
		fp.paint(g);
	}

	/**
	 * Draws a marquee that keeps its position in flowX1 across paint calls and moves 4 pixels left
	 * per frame. With the rect from 0 to 240 and text 300 wide, drawing starts at 0, moves left
	 * until flowX1 reaches -300, then jumps to 242.
	 */
	private void drawStringTask(Graphics g, String msg, Rect rect) {
		if (null == g || null == msg)
			return;

		int strWidth = FontTools.getFontWidth(msg);
		if (strWidth > rect.m_nWidth) {
			g.setClip(rect.m_nLeft + 2, rect.m_nTop + 2, rect.m_nWidth - 2, rect.m_nHeight);
			// 滚动到最左后从右侧重新开始
			if (flowX1 <= rect.m_nLeft - strWidth)
				flowX1 = rect.m_nRight + 2;

			DrawTools.DrawString(g, msg, flowX1, rect.m_nTop + 2);
			flowX1 -= charWidth * 2;
		} else {
			g.setClip(rect.m_nLeft + 2, rect.m_nTop + 2, rect.m_nWidth - 2, rect.m_nHeight);
			int w = FontTools.getFontWidth(msg);
			DrawTools.DrawString(g, msg, rect.m_nLeft + (rect.m_nWidth / 2 - w / 2), rect.m_nTop + 2);
			flowX1 = 0;
		}
	}

	/**
	 * Keys 6 and 7 move focus to a button and send it key 5; key 6 does this only once data has
	 * been set. Other keys go to fp first. An unhandled key 2 moves focus from the list to the
	 * refresh button. Exceptions are swallowed, and the key is always consumed.
	 */
	public boolean onKeyDown(short key) {
		try {
			if (key == 6) {
				bOK.setFocus(true);
				lines.setFocus(false);
				bCancel.setFocus(false);
				if (tradeQuote != null)
					bOK.onKeyDown((short) 5);
				return true;
			} else if (key == 7) {
				bCancel.setFocus(true);
				bOK.setFocus(false);
				lines.setFocus(false);
				bCancel.onKeyDown((short) 5);
				return true;
			}
			if (fp.onKeyDown(key))
				return true;
			if (key == 2) {
				if (lines.isFocus()) {
					bOK.setFocus(true);
					lines.setFocus(false);
					bCancel.setFocus(false);
				}
			}
		} catch (Exception e) {
		}
		return true;
	}

	public boolean onKeyUp(short key) {
		return true;
	}

	public boolean onPenDown(short x, short y) {
		try {
			fp.onPenDown(x, y);
		} catch (Exception e) {
		}
		return true;
	}

	public boolean onPenMove(short x, short y) {
		return true;
	}

	public boolean onPenUp(short x, short y) {
		return true;
	}

	/**
	 * obj must be an Integer, and orederListener must be set, for either branch to work.
	 */
	public void onCallBack(Object obj) {
		// 是否取消
		int i = (Integer) obj;
		if (i == 0) {
			this.setShow(false);
			orederListener.onCallBack(lines.getPrice());
			lines.reInit();
		} else if (i == 1) {
			// "取消"
			AppInfo.mView.gView.cPanle.setShow(false);
			orederListener.onCallBack("");
			lines.reInit();
		}
	}
}
