package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;
import tools.StringTools;

public class GuiTextBox extends Gui {
	public static final int MODE_CENTER = 0; // 水平居中
	public static final int MODE_LEFT = 1; // 向左靠拢

	private int m_nLineNum;
	private int m_nStartIndex;
	private String[] m_sShowArr;// 要显示的文本行数组
	private int tempLineNum;

	int vsWidth = 20;
	public boolean bShowScrollbar = true;

	private int bgColor = 0x117aaa; // 数据显示区背景色，默认蓝色
	private int rectColor = 0xfffffe; // 框线颜色，默认白色
	private int focusColor = 0x0a5eb6; // 控件获得焦点时的框线颜色，默认蓝色
	private int stringColor = 0xff000000; // 字符串颜色，默认黑色
	private int paintAnchor = MODE_LEFT; // 水平排列方式
	short preMoveY = 0;

	Rect rBox;
	GuiScrollbar vs;// 滚动条相关对象

	int FHeight;

	public GuiTextBox(int x, int y, int w, int h) {
		super(x, y, w, h);
		rBox = new Rect(x, y, w - vsWidth, h);
		vs = new GuiScrollbar(
				rBox.m_nRight,
				rBox.m_nTop,
				vsWidth,
				rBox.m_nHeight,
				(byte) 1);
		FHeight = AppInfo.fontHeight + 2;
	}

	public GuiTextBox(Rect r) {
		super(r);
		rBox = new Rect(r.m_nLeft, r.m_nTop, r.m_nWidth - vsWidth, r.m_nHeight);
		vs = new GuiScrollbar(
				rBox.m_nRight,
				rBox.m_nTop,
				vsWidth,
				rBox.m_nHeight,
				(byte) 1);
		FHeight = AppInfo.fontHeight + 2;
	}

	public void setData(String str) {
		if ((str == null) || (str.trim().length() < 1)) {
			str = "***";
		}
		Font f = FontTools.getFont();
		int nStrLen = str.length();
		int w = 0;
		int rw = rBox.m_nWidth - 2;// 显示列表区能显示的文字宽度
		char c;
		String strTemp = "";
		Vector v = new Vector();
		int i = 0;
		// 将字符串按显示宽度拆分成行，
		// 并且考虑到回车符等字符占位，实际上其是不显示出来的，因此需扔掉之
		while (i < (nStrLen - 1)) {
			c = str.charAt(i);

			if ((c == (char) 0x0d) || (c == (char) 0x0a)) {
				// 把回车符清掉
				strTemp = StringTools.replace(strTemp, "\r", "");
				strTemp = StringTools.replace(strTemp, "\n", "");
				strTemp = StringTools.replace(strTemp, "\u0001", "");
				strTemp = StringTools.replace(strTemp, "\0", "");
				v.addElement(strTemp);
				strTemp = "";
				w = 0;
			} else {
				strTemp += c;
				w += f.charWidth(c);
				if (w + f.charWidth(str.charAt(i + 1)) > rw) {
					// 把回车符清掉
					strTemp = StringTools.replace(strTemp, "\r", "");
					strTemp = StringTools.replace(strTemp, "\n", "");
					strTemp = StringTools.replace(strTemp, "\u0001", "");
					strTemp = StringTools.replace(strTemp, "\0", "");
					v.addElement(strTemp);
					strTemp = "";
					w = 0;
				}

			}
			i++;
		}
		c = str.charAt(nStrLen - 1);
		if (w + f.charWidth(c) > rw) {
			// 把回车符清掉
			strTemp = StringTools.replace(strTemp, "\r", "");
			strTemp = StringTools.replace(strTemp, "\n", "");
			strTemp = StringTools.replace(strTemp, "\u0001", "");
			strTemp = StringTools.replace(strTemp, "\0", "");
			v.addElement(strTemp);
			v.addElement(c + "");
		} else {
			strTemp += c;
			// 把回车符清掉
			strTemp = StringTools.replace(strTemp, "\r", "");
			strTemp = StringTools.replace(strTemp, "\n", "");
			strTemp = StringTools.replace(strTemp, "\u0001", "");
			strTemp = StringTools.replace(strTemp, "\0", "");
			v.addElement(strTemp);
		}
		int nLen = v.size();
		m_sShowArr = new String[nLen];
		for (i = 0; i < nLen; i++) {
			m_sShowArr[i] = (String)v.elementAt(i);
		}

		tempLineNum = m_nLineNum = rBox.m_nHeight / FHeight;
		m_nStartIndex = 0;

		vs.setCount(m_sShowArr.length);
		vs.setPageSize(m_nLineNum);
		vs.setStep(1);
		vs.setCorPos(m_nStartIndex);
		if (m_nLineNum >= m_sShowArr.length) {
			m_nLineNum = m_sShowArr.length;
			bShowScrollbar = false;
		} else {
			bShowScrollbar = true;
		}
	}

	public void setFocusColor(int fg) {
		focusColor = fg;
	}

	public void setBgColor(int bgc) {
		bgColor = bgc;
	}

	public void setRectColor(int bgr) {
		rectColor = bgr;
	}

	public void setStringColor(int sc) {
		stringColor = sc;
	}

	public void setPaintAnchor(int anchor) {
		paintAnchor = anchor;
	}

	private void reInitRect() {
		rBox = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
				- vsWidth, m_rect.m_nHeight);
		vs.m_rect = new Rect(rBox.m_nRight, m_rect.m_nTop, vsWidth,
				rBox.m_nHeight);
	}

	public void paint(Graphics g) {

		DrawTools.FillRect(g, this.m_rect, bgColor);
		DrawTools.DrawRect(g, this.m_rect, rectColor);
		reInitRect();
		// 若有焦点，则画焦点框
		if (isFocus()) {
			Rect r1 = new Rect(m_rect.m_nLeft - 1, m_rect.m_nTop - 1,
					m_rect.m_nWidth + 2, m_rect.m_nHeight + 2);
			DrawTools.DrawRect(g, this.m_rect, focusColor);
			DrawTools.DrawRect(g, r1, focusColor);
		}
		int y = 0;
		for (int i = 0; i < m_nLineNum; i++) {
			if (paintAnchor == MODE_CENTER) {
				DrawTools.DrawString(g, m_sShowArr[m_nStartIndex + i],
						rBox.m_nLeft
								+ 1
								+ (rBox.m_nWidth / 2 - FontTools
										.getFontWidth(m_sShowArr[m_nStartIndex
												+ i]) / 2), rBox.m_nTop + 1 + y,
						stringColor);
			} else if (paintAnchor == MODE_LEFT) {
				DrawTools
						.DrawString(g, m_sShowArr[m_nStartIndex + i],
								rBox.m_nLeft + 1, rBox.m_nTop + 1 + y,
								stringColor);
			}
			y += AppInfo.fontHeight + 2;
		}
		if (bShowScrollbar) {
			vs.paint(g);
			if (isFocus()) {
				DrawTools.DrawRect(g, this.m_rect, focusColor);
				DrawTools.DrawRect(g, new Rect(m_rect.m_nLeft - 1, m_rect.m_nTop
						- 1, m_rect.m_nWidth + 2, m_rect.m_nHeight + 2),
						focusColor);
			} else {
				DrawTools.DrawRect(g, this.m_rect, 0xff000000);
			}
		}
	}

	public boolean onKeyDown(short key) {
		boolean get = false;

		// 已到底部时不再响应下键(2)
		if (m_nLineNum + m_nStartIndex >= m_sShowArr.length) {
			if (key == 2) {
				reInitRect();
				return get;
			}

		}
		// 已到顶部时不再响应上键(1)
		if (m_nStartIndex == 0) {
			if (key == 1) {
				reInitRect();
				return get;
			}

		}
		if (vs.onKeyDown(key)) {

			if (m_nStartIndex != vs.getCorPos()) {
				m_nStartIndex = vs.getCorPos();

				get = true;
			}
		}
		return get;
	}

	public boolean onPenDown(short x, short y) {
		preMoveY = y;
		// 检测x,y是否在滚动条之上
		boolean get = false;
		if ((vs.isInRect(x, y)) && (vs.onPenDown(x, y))) {
			m_nStartIndex = vs.getCorPos();
			get = true;
		}

		return get;

	}

	public boolean onPenMove(short x, short y) {
		boolean get = false;
		if (m_nLineNum + m_nStartIndex > m_sShowArr.length) {

			reInitRect();
			return get;
		}

		if (this.vs.isInRect(x, y) && vs.onPenMove(x, y)) {
			m_nStartIndex = vs.getCorPos();
			get = true;
		} else {

			if (preMoveY < y) {
				m_nStartIndex--;
			} else if (preMoveY == y) {
				get = true;
				return get;
			} else {
				m_nStartIndex++;
			}
			if (m_nStartIndex >= m_sShowArr.length - m_nLineNum) {
				m_nStartIndex = m_sShowArr.length - m_nLineNum;
			}
			if (m_nStartIndex < 0) {
				m_nStartIndex = 0;
			}
			vs.setCorPos(m_nStartIndex);
			get = true;
		}
		return get;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

	public void SetShowScrollbar(boolean b) {
		bShowScrollbar = b;
	}

	public void clean() {
		m_sShowArr = new String[0];
		tempLineNum = m_nLineNum = 0;
		m_nStartIndex = 0;
	}


}
