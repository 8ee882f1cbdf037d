/*
 * Draws a numeric keypad from one image and turns key presses and taps into digits appended to a
 * buffer, or into deletions. Each change made through a key or tap is pushed to the panel given to
 * setView, so setView must run before any input arrives.
 */
package gui;

import config.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuiNumKB extends Gui {
	GuiAlterPanle aPanle;
	StringBuffer m_sbInput = new StringBuffer();
	int H = 28;
	int W = 26;
	/**
	 * A grid of two rows by six cells matching the image. Taps on the 'd' and 'e' cells delete
	 * instead of appending.
	 */
	char[][] num = { { '1', '2', '3', '4', '5', '6' }, { '7', '8', '9', '0', 'd', 'e' } };
	Image kbImage;

	public GuiNumKB(int nLeft, int nTop, int nWidth, int nHeight) {
		super(nLeft, nTop, nWidth, nHeight);
		try {
			// The image depends on Config.ifSuperSize. A load failure is ignored and leaves
			// kbImage null.
			if (Config.ifSuperSize) {
				kbImage = Image.createImage("/res_middle/alterKB.png");
			} else {
				kbImage = Image.createImage("/res_low/alterKB.png");
			}
		} catch (Exception e) {

		}
	}

	public GuiNumKB(Rect r) {
		this(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
	}

	public void setView(Gui g) {
		aPanle = (GuiAlterPanle) g;
	}

	private void addInput(char c) {
		m_sbInput.append(c);
		aPanle.getInput(m_sbInput.toString());
	}

	public String getInput() {
		return m_sbInput.toString();
	}

	/**
	 * Unlike key and tap input, this and cleanInput do not notify the panel.
	 */
	public void setInput(String content) {
		m_sbInput = new StringBuffer(content);
	}

	public void cleanInput() {
		m_sbInput = new StringBuffer();
	}

	/**
	 * Removes the last character if there is one and returns the new length, so it returns 0 on an
	 * empty buffer.
	 */
	public int delInput() {
		if (this.m_sbInput.length() > 0) {
			this.m_sbInput.delete(m_sbInput.length() - 1, m_sbInput.length());
		}

		return m_sbInput.length();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(kbImage, this.m_rect.m_nLeft, this.m_rect.m_nTop,
				0);

	}

	@Override
	public boolean onKeyDown(short key) {
		boolean r = true;
		// The key code is compared with the characters '0' to '9', codes 48 to 57.
		if (key >= '0' && key <= '9') {
			addInput((char) key);
		} else if (key == 3 || key == 8) {
			delInput();
			aPanle.getInput(m_sbInput.toString());
		} else {
			r = false;
		}

		return r;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		boolean r = true;

		if (this.isInRect(x, y)) {
			// Maps the tap to a 26 by 28 px cell. A tap at 60, 30 from the top-left gives kx 2 and
			// ky 1, which is '9'.
			int kx = (x - this.m_rect.m_nLeft) / W;
			int ky = (y - this.m_rect.m_nTop) / H;
			// the last two keys of the second row delete a character
			if(ky == 1 && kx > 3){
				delInput();
				aPanle.getInput(m_sbInput.toString());
				return r;
			}
			addInput(num[ky][kx]);
		} else {
			return false;
		}

		return false;
	}
}
