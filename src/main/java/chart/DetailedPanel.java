/*
 * Shows one page of tick-by-tick trades as three columns (time, price, volume with a buy/sell
 * mark) and asks its listener for other pages. setData stores the page and getData precomputes
 * strings and colors once, so paint only draws the arrays. Page requests set moreData to 1 or 0
 * and then call the listener with null, so the listener must read moreData to know which page to
 * load.
 */
package chart;

import app.AppInfo;

import dataStructure.DetailedData;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;

public class DetailedPanel extends Gui {
	GuiCallBackListener gbListener;
	/** 分笔数据 */
	DetailedData m_DetailedData;
	/**
	 * Indexed by column then trade: row 0 is time, row 1 price, row 2 volume; color row 0 colors
	 * prices and row 1 volumes.
	 */
	String data[][];
	int color[][];
	int nLen;
	public int moreData = -1;// -1:无数据变化 0：加载上一页数据 1：加载下一页数据
 
	public DetailedPanel(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public DetailedPanel(Rect r) {
		super(r);
	}

	public void setData(DetailedData data) {
		// An empty page counts as the end of data: next-page is requested before the empty page is
		// stored.
		if(data.m_DetailedPoints.length==0){
			moreData = 1;
			if (gbListener != null) {
				gbListener.onCallBack(null);
			}			
		}
		m_DetailedData = data;
		nLen = m_DetailedData.m_DetailedPoints.length;
		System.out.println("page size get is:[" + nLen + "]");
		getData();
	}

	public void cleanData() {
		m_DetailedData = null;
	}

	private void getData() {
		// An empty page builds no display arrays, and paint draws nothing for it either.
		if (nLen == 0)
			return;
		String sValue;
		int nTemp;
		data = new String[3][nLen];
		color = new int[3][nLen];
		for (int i = 0; i < nLen; i++) {
			sValue = m_DetailedData.m_DetailedPoints[i].m_nDate + "";

			// 时间格式化为 H:MM 或 HH:MM
			if (sValue.charAt(0) == '9') {
				// Times before ten have five digits, so 93512 keeps "935" and becomes "9:35";
				// otherwise four digits are kept, so 143005 becomes "14:30".
				sValue = sValue.substring(0, 3);
				sValue = sValue.substring(0, 1) + ":" + sValue.substring(1, 3);
			} else {
				sValue = sValue.substring(0, 4);
				sValue = sValue.substring(0, 2) + ":" + sValue.substring(2, 4);
			}
			data[0][i] = sValue;

			// Prices are scaled by 10000, so 125000 shows as 12.5 with the stock's decimal count,
			// colored against the previous close.
			sValue = MathFP.toString(
					MathFP.div(MathFP.toFP(m_DetailedData.m_DetailedPoints[i].m_nPri),
							MathFP.toFP(10000L)), m_DetailedData.m_codeInfo.m_bDecimal);
			nTemp = ColorTools.getUpDownColor(m_DetailedData.m_DetailedPoints[i].m_nPri,
					m_DetailedData.m_nPreCls);
			data[1][i] = sValue;
			color[0][i] = nTemp;

			sValue = longToString(m_DetailedData.m_DetailedPoints[i].m_nVol);

			nTemp = ColorTools.getWind(m_DetailedData.m_DetailedPoints[i].m_bWind);
			// 红色为主动买入
			if (nTemp == 0xffff0000) {

				sValue = sValue + "  B";
			} else {
				sValue = sValue + "  S";
			}
			data[2][i] = sValue;
			color[1][i] = nTemp;
		}
	}

	private String longToString(long value) {
		String sValue;
		// From 10000 up to below 100000000 the value is shown in 万 with two decimals (25000 is
		// about 2.5万), from 100000000 in 亿, and anything smaller as plain digits.
		if (value >= 10000 && value < 100000000) {
			sValue = MathFP.toString(MathFP.div(MathFP.toFP(value), MathFP.toFP(10000L)),
					2)
					+ "万";
		} else if (value >= 100000000) {
			sValue = MathFP.toString(MathFP.div(MathFP.toFP(value),
					MathFP.toFP(100000000L)), 2)
					+ "亿";
		} else {
			sValue = value + "";
		}
		return sValue;
	}

	public void setListener(GuiCallBackListener gb) {
		gbListener = gb;
	}

	public void paint(Graphics g) {
		// The background is cleared before the empty check, so cleared or empty data leaves a
		// blank black panel.
		DrawTools.FillRect(g, m_rect, 0xff000000);
		int y = m_rect.m_nTop + 1;
		int xLeft = m_rect.m_nLeft;
		int xMid = xLeft + m_rect.m_nWidth / 2;
		int xRight = m_rect.m_nRight;
		if (m_DetailedData == null || nLen == 0) {
			return;
		}
		try {
			for (int i = 0; i < nLen; i++) {
				DrawTools.DrawString(g, data[0][i], xLeft, y, 0xfffffe);
				DrawTools.DrawString(g, data[1][i], xMid
						- FontTools.getFontWidth(data[1][i]), y, color[0][i]);
				DrawTools.DrawString(g, data[2][i], xRight
						- FontTools.getFontWidth(data[2][i]), y, color[1][i]);
				y += AppInfo.fontHeight + 20;
			}
		} catch (Exception e) {
		}
	}

	public void setTheme() {
	}

	public boolean onKeyDown(short keyCode) {
		// With no data every key is consumed except 7, which reaches the final branch and is
		// reported as unhandled.
		if (m_DetailedData == null && keyCode != 7) {
			return true;
		}
		// Key 1 asks for the next page and key 2 for the previous one.
		if (keyCode == 1) {// 加载下一页数据
			moreData = 1;
			if (gbListener != null) {
				gbListener.onCallBack(null);
			}
		} else if (keyCode == 2) {
			moreData = 0;
			if (gbListener != null) {
				gbListener.onCallBack(null);
			}
		} else {
			return false;
		}
		return true;
	}
}
