/*
 * Shows one quote at a time in a ticker strip and cycles through a list of quotes, sliding each
 * new one up past the old. A background thread started by start() loops every timePiece
 * milliseconds. On each pass it may call startScroll on f6, picks up the price array once
 * f6.quote.scrollData holds one, and advances curIndex after a fixed number of passes. Each
 * advance keeps the old item in prePD and starts a FlowYUp thread that raises flowY. paint reads
 * curPD, prePD, showPrePD and flowY to draw one item, or two items shifted upward.
 */
package gui;

import app.AppInfo;

import config.Config;

import dataStructure.PriceData;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import talriria.F6;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathTools;

public class GuiScrollInfo extends Gui implements Runnable {
	/**
	 * When true, the price and the change are cut at the first decimal point, e.g. 12.34 becomes
	 * 12.
	 */
	private boolean cut;
	F6 f6;
	private GuiCallBackListener gbListener;
	public Object input;
	private boolean running = true;
	private PriceData prePD = null;
	private PriceData curPD = null;
	/* 从网络端传回来的实时数据 */
	private PriceData[] pdArray = null;
	/* 在pdArray中的位置 */
	private int curIndex = 0;
	private int flowY = 0;
	/**
	 * X position given to DrawString for the price text: the width of one Chinese character.
	 */
	private int width = FontTools.getFontWidth("中");
	private int gapY = 3;
	private int fontHeight = FontTools.getHeight();
	/**
	 * Starts equal to countQuoteMax, so the first loop pass already exceeds it and calls
	 * startScroll at once.
	 */
	private int countQuote = 10;// 连续请求几次数据
	private int countQuoteMax = 10;// 连续请求几次数据后启用新购清求
	/**
	 * Stays at -1, so items never advance, until the first price array arrives and sets it to 0.
	 */
	private int countIndex = -1;
	private int countIndexMax = 2;// 切换到下一条数据的间隔次数
	private int timePiece = 2000;
	/** 是否正在滚动切换(同时画上一条数据) */
	private boolean showPrePD = false;
	boolean start = true;

	public GuiScrollInfo(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The background image is built once and shared by every instance through AppInfo.ticker.
		if (AppInfo.ticker == null) {
			Image ticker = null;
			try {
				// The resource path depends on the size flag; if loading fails, ticker stays null
				// and the background stays blank.
				if (Config.ifSuperSize) {
					ticker = Image.createImage("/res_middle/ticker.png");
				} else {
					ticker = Image.createImage("/res_low/ticker.png");
				}
			} catch (Exception ex) {

			}
			AppInfo.ticker = Image.createImage(w, h);
			Graphics g = AppInfo.ticker.getGraphics();
			// Draws the loaded image centred on every x column, which repeats it across the full
			// width.
			for (int i = 0; i < AppInfo.ticker.getWidth(); i++) {
				if (ticker != null)
					g.drawImage(ticker, i, AppInfo.ticker.getHeight() / 2,
							Graphics.VCENTER | Graphics.HCENTER);
			}
		}
	}

	public GuiScrollInfo(Rect r) {
		super(r);
		// Same background setup as the other constructor, sized from the rectangle.
		if (AppInfo.ticker == null) {
			Image ticker = null;
			try {
				if (Config.ifSuperSize) {
					ticker = Image.createImage("/res_middle/ticker.png");
				} else {
					ticker = Image.createImage("/res_low/ticker.png");
				}
			} catch (Exception ex) {
			}
			AppInfo.ticker = Image.createImage(r.m_nWidth, r.m_nHeight);
			Graphics g = AppInfo.ticker.getGraphics();
			for (int i = 0; i < AppInfo.ticker.getWidth(); i++) {
				if (ticker != null)
					g.drawImage(ticker, i, AppInfo.ticker.getHeight() / 2,
							Graphics.VCENTER | Graphics.HCENTER);
			}
		}
	}

	public void setCut(boolean cut) {
		this.cut = cut;
	}

	public void start() {
		new Thread(this).start();
	}

	public void setListener(GuiCallBackListener callbackListener, Object obj) {
		gbListener = callbackListener;
		input = obj;
	}

	public void paint(Graphics g) {
		if (AppInfo.ifShowTicker) {
			// The clip keeps the sliding rows, which are drawn above and below the strip, inside
			// it.
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
					m_rect.m_nHeight);
			g.drawImage(AppInfo.ticker, m_rect.m_nLeft + m_rect.m_nWidth / 2,
					m_rect.m_nTop + m_rect.m_nHeight / 2, Graphics.VCENTER
							| Graphics.HCENTER);
			// With no item yet, or while sliding, only the background is drawn unless both items
			// exist.
			if (curPD == null || showPrePD) {
				// The old item is drawn at the centred row minus flowY and the new one a full
				// strip height lower, so the new one rises into place as flowY grows; e.g. with
				// height 30 and flowY 15 it sits 15 pixels below its final row.
				if (curPD != null && prePD != null && showPrePD) {
					// Only the first character of the name is shown.
					String preName = prePD.m_codeInfo.m_sName.substring(0, 1);
					String prePrice = MathTools.longToString(prePD.m_nCur,
							prePD.m_codeInfo.m_bDecimal);
					if (cut) {
						int index = prePrice.indexOf(".");
						if (index > 0) {
							prePrice = prePrice.substring(0, index);
						}
					}
					int preColor = ColorTools.getUpDownColor(prePD.m_nCur,
							prePD.m_nPreCls);
					// The change is current minus previous close, or 0 when current is not
					// positive.
					String preUpDown = MathTools.longToString(
							prePD.m_nCur > 0 ? prePD.m_nCur - prePD.m_nPreCls
									: 0, prePD.m_codeInfo.m_bDecimal);
					if (cut) {
						int index = preUpDown.indexOf(".");
						if (index > 0) {
							preUpDown = preUpDown.substring(0, index);
						}
					}
					DrawTools.DrawString(g, preName, m_rect.m_nLeft, m_rect.m_nTop
							+ (m_rect.m_nHeight - fontHeight) / 2 - flowY,
							Graphics.TOP | Graphics.HCENTER);
					// A plus sign is added when the colour is 0xffff0000 under style 0, or 0xe600
					// under any other style; 0xe600 is then drawn as 0x9900.
					if (AppInfo.styleColor == 0) {
						if (preColor == 0xffff0000)
							preUpDown = "+" + preUpDown;
					} else {
						if (preColor == 0xe600)
							preUpDown = "+" + preUpDown;
					}
					if (preColor == 0xe600)
						preColor = 0x9900;
					String temp = prePrice + " " + preUpDown;
					DrawTools.DrawString(g, temp, width, m_rect.m_nTop
							+ (m_rect.m_nHeight - fontHeight) / 2 - flowY,
							preColor, Graphics.TOP | Graphics.HCENTER);

					String curName = curPD.m_codeInfo.m_sName.substring(0, 1);
					String curPrice = MathTools.longToString(curPD.m_nCur,
							curPD.m_codeInfo.m_bDecimal);
					if (cut) {
						int index = curPrice.indexOf(".");
						if (index > 0) {
							curPrice = curPrice.substring(0, index);
						}
					}
					int color = ColorTools.getUpDownColor(curPD.m_nCur,
							curPD.m_nPreCls);
					String upDown = MathTools.longToString(
							curPD.m_nCur > 0 ? curPD.m_nCur - curPD.m_nPreCls
									: 0, curPD.m_codeInfo.m_bDecimal);
					if (cut) {
						int index = upDown.indexOf(".");
						if (index > 0) {
							upDown = upDown.substring(0, index);
						}
					}
					DrawTools.DrawString(g, curName, m_rect.m_nLeft, m_rect.m_nTop
							+ m_rect.m_nHeight + (m_rect.m_nHeight - fontHeight)
							/ 2 - flowY, Graphics.TOP | Graphics.HCENTER);
					if (AppInfo.styleColor == 0) {
						if (color == 0xffff0000)
							upDown = "+" + upDown;
					} else {
						if (color == 0xe600)
							upDown = "+" + upDown;
					}
					if (color == 0xe600)
						color = 0x9900;
					temp = curPrice + " " + upDown;
					DrawTools.DrawString(g, temp, width, m_rect.m_nTop
							+ m_rect.m_nHeight + (m_rect.m_nHeight - fontHeight)
							/ 2 - flowY, color, Graphics.TOP | Graphics.HCENTER);
					return;
				} else {
					return;
				}
			}
			// Steady state: only the current item, centred vertically with no offset.
			String curName = curPD.m_codeInfo.m_sName.substring(0, 1);
			String curPrice = MathTools.longToString(curPD.m_nCur,
					curPD.m_codeInfo.m_bDecimal);
			if (cut) {
				int index = curPrice.indexOf(".");
				if (index > 0) {
					curPrice = curPrice.substring(0, index);
				}
			}
			int color = ColorTools.getUpDownColor(curPD.m_nCur,
					curPD.m_nPreCls);
			String upDown = MathTools.longToString(
					curPD.m_nCur > 0 ? curPD.m_nCur - curPD.m_nPreCls : 0,
					curPD.m_codeInfo.m_bDecimal);
			if (cut) {
				int index = upDown.indexOf(".");
				if (index > 0) {
					upDown = upDown.substring(0, index);
				}
			}
			DrawTools.DrawString(g, curName, m_rect.m_nLeft, m_rect.m_nTop
					+ (m_rect.m_nHeight - fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
			if (AppInfo.styleColor == 0) {
				if (color == 0xffff0000)
					upDown = "+" + upDown;
			} else {
				if (color == 0xe600)
					upDown = "+" + upDown;
			}
			if (color == 0xe600)
				color = 0x9900;
			String temp = curPrice + " " + upDown;
			DrawTools.DrawString(g, temp, width, m_rect.m_nTop
					+ (m_rect.m_nHeight - fontHeight) / 2, color, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void run() {
		while (running) {
			// After a reset to 0 the counter passes countQuoteMax again 11 passes later, about 22
			// seconds at 2000 ms.
			countQuote++;
			if (countIndex > -1)
				countIndex++;
			if (countQuote > countQuoteMax) {
				if (f6 == null) {
					f6 = new F6(true);
				}
				f6.startScroll();
				countQuote = 0;
			}
			// After each reset countIndex passes countIndexMax on the third pass, so items switch
			// about every 6 seconds.
			if (countIndex > countIndexMax) {
				curIndex++;
				if (pdArray != null) {
					if (curIndex > pdArray.length - 1)
						curIndex = 0;
					prePD = curPD;
					curPD = pdArray[curIndex];
					showPrePD = true;
					autoPicture();
				}
				countIndex = 0;
			}
			// Once f6.quote.scrollData holds a price array, it replaces pdArray, the index is
			// clamped, curPD shows at once and f6 is set to null so the next trigger constructs a
			// new one.
			if (f6 != null) {
				if (f6.quote != null) {
					if (f6.quote.scrollData != null) {
						pdArray = f6.quote.scrollData.m_Price;
						if (pdArray != null) {
							if (curIndex > pdArray.length - 1)
								curIndex = 0;
							curPD = pdArray[curIndex];
							countIndex = 0;
							f6 = null;
						}
					}
				}
			}
			try {
				Thread.sleep(timePiece);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	private void autoPicture() {
		// Each call starts a separate sliding thread.
		new FlowYUp().start();
	}

	private class FlowYUp extends Thread {
		public void run() {
			boolean run = true;
			while (run) {
				try {
					// Raises flowY by 3 every 300 ms until it reaches the strip height minus gapY;
					// e.g. height 30 stops at 27 after 9 steps, then flowY resets and showPrePD
					// clears, so paint returns to a single item.
					flowY += 3;
					if (flowY >= m_rect.m_nHeight - gapY) {
						flowY = 0;
						run = false;
						showPrePD = false;
					}
					// The listener is notified on every step, including the last.
					if (gbListener != null) {
						gbListener.onCallBack(input);
					}
					Thread.sleep(300);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
