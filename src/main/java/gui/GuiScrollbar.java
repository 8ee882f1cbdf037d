/*
 * Keeps a scroll position over a count of items, lets keys, pen taps and pen drags change it, and
 * paints a track with a thumb sized by the page. m_nCorPos is the shared state. onKeyDown moves it
 * by sStep, onPenDown pages it through checkPoint, and onPenMove drags it through checkMove. Each
 * path clamps it between 0 and m_nMax - pageSize, and an accepted change leads to callBack. Owners
 * set the count, page size and step before events arrive, then read getCorPos back after a
 * callback.
 */
package gui;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

public class GuiScrollbar extends Gui {

	/**
	 * Direction codes stored in curFace and tested by the isMove methods; they have the same
	 * values as the key codes 1 to 4 that onKeyDown compares against.
	 */
	final int upEvent = 1, downEvent = 2, leftEvent = 3, rightEvent = 4;
	// 记录当前方向
	private int curFace = 0;

	/**
	 * Consulted only in onKeyDown; the pen paths call back whenever checkPoint or checkMove accept
	 * the event.
	 */
	private boolean needCall = true;

	// int 相应位置 int 倍数 int longth 总刻度
	int pageSize, m_nCorPos = 0, m_nPrePos = 0, m_nMax, sStep = 1;
	byte MODE;
	/**
	 * Handed unchanged to the listener on every callback.
	 */
	Object input;
	/**
	 * Pen anchor set on pen down; checkMove measures drag distance from it and moves it only once
	 * a whole step has been covered, so short moves add up.
	 */
	int tempY, tempX;

	GuiCallBackListener gbListener;

	/**
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param mode
	 *            0 horizontal, 1 vertical
	 */
	public GuiScrollbar(int x, int y, int w, int h, byte mode) {
		super(x, y, w, h);
		init(mode);
	}

	public GuiScrollbar(Rect r, byte mode) {
		super(r);
		init(mode);
	}

	public boolean isMoveUp() {
		return curFace == upEvent;
	}

	public boolean isMoveDown() {
		return curFace == downEvent;
	}

	public boolean isMoveLeft() {
		return curFace == leftEvent;
	}

	public boolean isMoveRight() {
		return curFace == rightEvent;
	}

	/**
	 * Whole steps between the position before and after the last pen tap or drag. Key presses do
	 * not update m_nPrePos, so after keys this still measures from the last pen event's start.
	 */
	public int stepCount() {
		int cStep;
		if (this.m_nPrePos > m_nCorPos)
			cStep = (m_nPrePos - m_nCorPos) / this.sStep;
		else
			cStep = (m_nCorPos - m_nPrePos) / this.sStep;
		return cStep;
	}

	public int getPrePos() {
		return m_nPrePos;
	}

	/**
	 * Stores the orientation: 0 means horizontal (left/right keys, drawHorizontal), any other
	 * value means vertical.
	 */
	public void init(byte bMode) {
		try {
			this.MODE = bMode;
			int nImgWidth;
			if (MODE == 0) {
				nImgWidth = this.m_rect.m_nHeight;
			} else {
				nImgWidth = this.m_rect.m_nWidth;
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Pen tap paging: a tap before or after the thumb moves one pageSize that way, clamped to the
	 * valid range. Returns true for any tap in range outside the thumb, even if clamping left the
	 * position unchanged. Does nothing while m_nMax is 0.
	 */
	private boolean checkPoint(int x, int y) {

		// Both stay 0, so the track length used below is the full rectangle size.
		int nImgWidth = 0, nImgHeight = 0;

		int nRangHeight, nRangWidth;
		int nPos;
		// The snapshot comes before the early return, so stepCount reports 0 when nothing moves.
		m_nPrePos = m_nCorPos;
		if (m_nMax <= 0)
			return false;
		// Limits the page to the count so that m_nMax - pageSize never goes below 0.
		pageSize = pageSize > this.m_nMax ? m_nMax : pageSize;
		if (MODE == 1) {

			// Example: height 100, m_nMax 50, pageSize 10, position 20 gives a thumb 20 pixels
			// tall starting 40 below the top; a tap above it moves to 10, a tap below it moves to
			// 30.
			nRangHeight = pageSize * (m_rect.m_nHeight + (0 - nImgWidth)) / m_nMax;
			nPos = m_rect.m_nTop + nImgWidth + m_nCorPos * (m_rect.m_nHeight + 0 - nImgWidth) / m_nMax;
			Rect r = new Rect(m_rect.m_nLeft, nPos, nImgWidth, nRangHeight);
			if (y > m_rect.m_nBottom || y < m_rect.m_nTop) {
				return false;
			}
			if (Rect.isInRect(r, x, y)) {
				return false;
			}

			if (y < r.m_nTop) {

				// curFace becomes 1 (isMoveUp) for a tap above the thumb and 2 below it; the
				// horizontal branch leaves curFace unchanged.
				curFace = 1;
				m_nCorPos -= pageSize;
				if (m_nCorPos < 0)
					m_nCorPos = 0;
				return true;
			} else if (y > r.m_nBottom) {
				curFace = 2;
				// pageSize must be above 0 here because of the division. Example: m_nMax 10,
				// pageSize 6 gives a ratio of 1, so the position jumps by 4 and stays at the limit
				// of 4.
				if (m_nMax / pageSize > 1) {
					m_nCorPos += pageSize;
					if (m_nCorPos > m_nMax - pageSize)
						m_nCorPos = m_nMax - pageSize;
				} else {
					m_nCorPos += (m_nMax - pageSize);
					if (m_nCorPos > m_nMax - pageSize)
						m_nCorPos = m_nMax - pageSize;
				}
				return true;
			}
		} else {
			nRangWidth = pageSize * (m_rect.m_nWidth + (0 - nImgHeight)) / m_nMax;
			nPos = m_rect.m_nLeft + nImgHeight + m_nCorPos * (m_rect.m_nWidth + 0 - nImgHeight) / m_nMax;
			Rect r = new Rect(nPos, m_rect.m_nTop, nRangWidth, nImgHeight);
			if (x > m_rect.m_nRight || x < m_rect.m_nLeft) {
				return false;
			}
			if (Rect.isInRect(r, x, y)) {
				return false;
			}

			if (x < r.m_nLeft) {
				m_nCorPos -= pageSize;
				if (m_nCorPos < 0)
					m_nCorPos = 0;
				return true;
			} else if (x > r.m_nRight) {
				if (m_nMax / pageSize > 1) {
					m_nCorPos += pageSize;
					if (m_nCorPos > m_nMax - pageSize)
						m_nCorPos = m_nMax - pageSize;
				} else {
					m_nCorPos += (m_nMax - pageSize);
					if (m_nCorPos > m_nMax - pageSize)
						m_nCorPos = m_nMax - pageSize;
				}
				return true;
			}
		}

		return false;
	}

	private boolean checkMove(int x, int y) {
		int height, nStepHeight;
		int width, nStepWidth;
		m_nPrePos = m_nCorPos;
		pageSize = pageSize > this.m_nMax ? m_nMax : pageSize;
		if (MODE == 1) {
			// The track is the height less 20; if that is under m_nMax it becomes 2 * m_nMax, so
			// nStepHeight is at least sStep pixels for any positive sStep.
			height = m_rect.m_nHeight - (20);
			if (height < this.m_nMax)
				height = m_nMax * 2;
			nStepHeight = this.sStep * (height) / m_nMax;
			if (y > m_rect.m_nBottom || y < m_rect.m_nTop) {
				return false;
			}

			int tY;
			// Example: nStepHeight 4, anchor 100, pen at 90 gives 10 / 4 = 2 steps up, and the
			// anchor moves to 90. At 97, the 3 pixels give no step and the anchor stays put. An
			// upward drag records curFace 2 and a downward drag records 1.
			if (y < tempY) {
				tY = (tempY - y);
				this.m_nCorPos -= tY / nStepHeight * this.sStep;
				if (m_nCorPos < 0)
					m_nCorPos = 0;
				if (tY >= nStepHeight) {
					tempY = y;
				}
				curFace = 2;
				return true;
			} else if (y > tempY) {
				tY = (y - tempY);
				this.m_nCorPos += tY / nStepHeight * this.sStep;
				if (m_nCorPos > m_nMax - pageSize)
					m_nCorPos = m_nMax - pageSize;
				if (tY >= nStepHeight) {
					tempY = y;
				}
				curFace = 1;
				return true;
			}
		} else {
			// Same scheme as the vertical branch, using x and tempX, without touching curFace.
			width = m_rect.m_nWidth - (20);
			if (width < this.m_nMax)
				width = m_nMax * 2;
			nStepWidth = this.sStep * width / m_nMax;
			if (x > m_rect.m_nRight || x < m_rect.m_nLeft) {
				return false;
			}

			if (x < tempX) {
				int tX = (tempX - x);
				this.m_nCorPos -= tX / nStepWidth * this.sStep;
				if (m_nCorPos < 0)
					m_nCorPos = 0;
				if (tX >= nStepWidth) {
					tempX = x;
				}
				return true;
			} else if (x > tempX) {
				int tX = (x - tempX);
				this.m_nCorPos += tX / nStepWidth * this.sStep;
				if (m_nCorPos > m_nMax - pageSize)
					m_nCorPos = m_nMax - pageSize;
				if (tX >= nStepWidth) {
					tempX = x;
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * Example: width 200, m_nMax 40, pageSize 10, position 15 gives a thumb 50 wide starting 75
	 * right of the left edge, inset by 1 to 2 pixels. No thumb is drawn when the whole count fits
	 * in one page.
	 */
	private void drawHorizontal(Graphics g) {

		int nRangWidth;

		int nImgWidth = m_rect.m_nHeight;

		DrawTools.FillRect(g, this.m_rect, 0xfffffe);
		DrawTools.DrawRect(g, this.m_rect, 0xff000000);
		if (m_nMax > pageSize) {

			nRangWidth = pageSize * m_rect.m_nWidth / m_nMax;

			Rect r = new Rect(m_rect.m_nLeft + m_nCorPos * m_rect.m_nWidth / m_nMax + 1, m_rect.m_nTop + 2,
					nRangWidth - 2, nImgWidth - 4);

			DrawTools.FillRect(g, r, 0x0a5eb6);

		}

	}

	private void drawVertical(Graphics g) {

		int nPos, nRangHeight;

		int nImgWidth = m_rect.m_nWidth;

		DrawTools.FillRect(g, this.m_rect, 0xfffffe);
		DrawTools.DrawRect(g, this.m_rect, 0xff000000);
		if (m_nMax > pageSize) {
			// A negative position set through setCorPos is reset to 0 here before drawing.
			if (this.m_nCorPos < 0)
				this.m_nCorPos = 0;
			nRangHeight = pageSize * m_rect.m_nHeight / m_nMax;

			nPos = m_rect.m_nTop + m_nCorPos * m_rect.m_nHeight / m_nMax;

			Rect r = new Rect(m_rect.m_nLeft + 2, nPos, nImgWidth - 3, nRangHeight);

			DrawTools.FillRect(g, r, 0x0a5eb6);

		}

	}

	public void setPageSize(int pSize) {
		this.pageSize = pSize;
	}

	public void setCount(int nCount) {
		this.m_nMax = nCount;
	}

	public int getCount() {
		return m_nMax;
	}

	public void setStep(int s) {

		this.sStep = s;

	}

	public void setCorPos(int nPos) {
		this.m_nCorPos = nPos;
	}

	public int getCorPos() {
		return (m_nCorPos);

	}

	public int getStep() {
		return sStep;

	}

	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void paint(Graphics g) {
		try {
			// A zero-sized rectangle draws nothing, and any exception thrown while drawing is
			// caught and ignored.
			if (m_rect.m_nWidth == 0 || m_rect.m_nHeight == 0) {
				return;
			}
			if (MODE == 0) {
				this.drawHorizontal(g);
			} else {
				this.drawVertical(g);
			}
		} catch (Throwable e) {
		}

	}

	public void setListener(GuiCallBackListener callbackListener, Object obj) {
		this.gbListener = callbackListener;
		this.input = obj;
	}

	private void callBack() {
		if (gbListener != null) {
			gbListener.onCallBack(input);
		}
	}

	public void needCallBack(boolean need) {
		this.needCall = need;
	}

	@Override
	public boolean onKeyDown(short key) {
		// Returns true only for the two keys of the current orientation.
		boolean get = false;

		// 水平模式响应左右键(3/4)，垂直模式响应上下键(1/2)
		if (this.MODE == 0) {
			if (key == 3) {
				this.m_nCorPos -= this.sStep;
				if (this.m_nCorPos < 0)
					this.m_nCorPos = 0;
				get = true;
				if (needCall) {
					callBack();
				}
			} else if (key == 4) {
				// A matching key still calls back at a limit. The upper limit m_nMax - pageSize is
				// floored at 0, so a page larger than the count keeps the position at 0.
				this.m_nCorPos += this.sStep;
				if (this.m_nCorPos > m_nMax - pageSize)
					this.m_nCorPos = m_nMax - pageSize > 0 ? m_nMax - pageSize : 0;
				if (needCall) {
					callBack();
				}
				get = true;
			}
		} else {
			if (key == 1) {
				this.m_nCorPos -= this.sStep;
				if (this.m_nCorPos < 0)
					this.m_nCorPos = 0;
				// Key up records curFace 2 and key down records 1, matching the drag directions in
				// checkMove.
				curFace = 2;

				get = true;
				if (needCall) {
					callBack();
				}
			} else if (key == 2) {
				this.m_nCorPos += this.sStep;
				if (this.m_nCorPos > m_nMax - pageSize) {
					this.m_nCorPos = m_nMax - pageSize > 0 ? m_nMax - pageSize : 0;
				}
				curFace = 1;

				get = true;
				if (needCall) {
					callBack();
				}
			}

		}

		return get;
	}

	@Override
	public boolean onKeyUp(short key) {
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {

		// Taps are ignored when the page exceeds the count; the method returns true even when
		// nothing changed.
		if (isInRect(x, y) && pageSize <= m_nMax) {
			tempX = x;
			tempY = y;
			if (checkPoint(x, y)) {
				callBack();
			}
		}
		return true;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		// Only a drag that checkMove accepts triggers the callback and counts as handled.
		if (isInRect(x, y) && checkMove(x, y)) {
			callBack();
			return true;

		}
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return false;
	}
}
