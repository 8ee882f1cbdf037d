/*
 * Shows a message box with a title strip, a read-only text box, a label strip under it, and up to
 * three buttons, all held in one focus panel. addCommand rebuilds the panel and places a left,
 * right or centred button. setMessage fills the text and decides whether the text box or a button
 * takes focus. Key and pen events go to a one-shot listener registered by setListener if one is
 * pending, and otherwise to the buttons or the panel.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiMsgBox extends Gui {

	private String title = "系统提示";
	private int gapX = 5;
	private int gapY = 2;
	private int rectColor = 0x666666;
	private boolean drawRect = false;
	private GuiTextBox tBox;

	private int FHeight;

	private Object input;

	public static final int LEFT_SOFT_COMMAND = 16;
	public static final int RIGHT_SOFT_COMMAND = 17;
	public static final int MIDDLE_SOFT_COMMAND = 18;
	private static int sMode = MIDDLE_SOFT_COMMAND;


	private GuiButton gButton_Left;
	private GuiButton gButton_Right;
	private GuiButton gButton_Middle;

	private GuiFocusPanle gFp;
	private GuiCallBackListener gListener;
	
	private GuiLabel gLabel;

	public GuiMsgBox(int nLeft, int nTop, int nWidth, int nHeight) {
		super(nLeft, nTop, nWidth, nHeight);
		gFp = new GuiFocusPanle(nLeft, nTop, nWidth, nHeight);
		gFp.setBgColor(0x0a5eb6);
		// The title strip and the button row share this height. For example, a font height of 16
		// gives 16 + 10 + 5 = 31.
		this.FHeight = AppInfo.fontHeight + 10 + 5;
		// The text box is inset 1 px on each side and sits below the title strip. Its height
		// leaves room for the title and the button row: total minus two FHeight minus 5, so 200 -
		// 62 - 5 = 133 for a 200 px box with FHeight 31.
		tBox = new GuiTextBox(m_rect.m_nLeft + 1, m_rect.m_nTop + FHeight + 1,
				m_rect.m_nWidth - 2, m_rect.m_nHeight - (FHeight << 1) - 5);
		tBox.setEnable(false);
		tBox.setBgColor(0xdff0fd);
		tBox.setRectColor(0xdff0fd);
		
		// The label spans from the text box bottom to the box bottom and forms the background of
		// the button row.
		gLabel = new GuiLabel(m_rect.m_nLeft + 1, tBox.m_rect.m_nBottom, 
				m_rect.m_nWidth - 2, m_rect.m_nBottom - tBox.m_rect.m_nBottom);
		gLabel.setBColor(0xdff0fd);
		gFp.addItem(gLabel);
		gFp.addItem(tBox);
	}

	public GuiMsgBox(Rect r) {
		super(r);

		gFp = new GuiFocusPanle(r);
		gFp.setBgColor(0x0a5eb6);
		this.FHeight = AppInfo.fontHeight + 10 + 5;
		tBox = new GuiTextBox(m_rect.m_nLeft + 1, m_rect.m_nTop + FHeight + 1,
				m_rect.m_nWidth - 2, m_rect.m_nHeight - (FHeight << 1) - 5);
		tBox.setEnable(false);
		tBox.setBgColor(0xdff0fd);
		tBox.setRectColor(0xdff0fd);
		
		gLabel = new GuiLabel(m_rect.m_nLeft + 1, tBox.m_rect.m_nBottom, 
				m_rect.m_nWidth - 2, m_rect.m_nBottom - tBox.m_rect.m_nBottom);
		gLabel.setBColor(0xdff0fd);
		gFp.addItem(gLabel);
		gFp.addItem(tBox);
	}

	public void addCommand(String text, int mode, GuiCallBackListener gCallBack,
			Object i) {
		// LEFT and MIDDLE empty the panel and re-add the label and text box before adding their
		// button. RIGHT only appends, so a left/right pair must be added LEFT first. MIDDLE also
		// drops all three button fields, while LEFT drops only the middle one.
		switch (mode) {
		case LEFT_SOFT_COMMAND:
			gFp.delAll();
			gButton_Middle = null;
			gFp.addItem(gLabel);
			gFp.addItem(tBox);
			// Each button is as wide as its label plus 20 px of padding.
			int width = FontTools.getFontWidth(text) + 20;
			gButton_Left = new GuiButton(m_rect.m_nLeft + gapX, tBox.m_rect.m_nBottom
					+ gapY, width, FHeight);
			gButton_Left.setLable(text);
			gButton_Left.setListener(gCallBack, i);
			gButton_Left.setFocus(true);
			gFp.getItemSize();
			gFp.addItem(gButton_Left);
			break;
		case RIGHT_SOFT_COMMAND:
			width = FontTools.getFontWidth(text) + 20;
			// Right-aligned: the button's right edge sits gapX inside the box's right edge.
			gButton_Right = new GuiButton(m_rect.m_nRight - gapX - width, tBox.m_rect.m_nBottom
					+ gapY, width, FHeight);
			gButton_Right.setLable(text);
			gButton_Right.setListener(gCallBack, i);
			gFp.getItemSize();
			gFp.addItem(gButton_Right);
			break;
		case MIDDLE_SOFT_COMMAND:
			gFp.delAll();
			gButton_Middle = null;
			gButton_Left = null;
			gButton_Right = null;
			gFp.addItem(gLabel);
			gFp.addItem(tBox);
			width = FontTools.getFontWidth(text) + 20;
			// Centred horizontally. With a box at left 0, width 200 and a 60 px button, x = 0 +
			// 100 - 30 = 70.
			gButton_Middle = new GuiButton(m_rect.m_nLeft + m_rect.m_nWidth / 2 - width / 2,
					tBox.m_rect.m_nBottom + gapY, width, FHeight);
			gButton_Middle.setLable(text);
			gButton_Middle.setListener(gCallBack, i);
			gButton_Middle.setFocus(true);
			gFp.getItemSize();
			gFp.addItem(gButton_Middle);
			break;
		}
	}

	/**
	 * Needs a MIDDLE command to have been added first, because gButton_Middle is dereferenced
	 * without a null check.
	 */
	public void setMBTitle(String text) {
		this.gButton_Middle.setLable(text);
	}

	public void setMessage(String text) {
		setMessage(text, Graphics.HCENTER);
	}

	public void setMessage(String text, int a) {
		// Rebuilds the text box after clean() has nulled it. This copy spans the full box width,
		// without the 1 px inset or the colours set by the constructors.
		if (tBox == null) {
			tBox = new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop + FHeight + 1,
					m_rect.m_nWidth, m_rect.m_nHeight - (FHeight << 1) - 5);
			tBox.setEnable(false);
			gFp.addItem(tBox);
		}
		// Resets the title each time, so a custom title must be set with setTitle after
		// setMessage.
		title = "系统提示";
		tBox.setData(text);
		tBox.setPaintAnchor(a);
		// If the text overflows and shows a scrollbar, focus moves from every button to the text
		// box, which is enabled so it can scroll. Otherwise the first existing button, checked in
		// the order middle, left, right, takes focus.
		if (tBox.bShowScrollbar) {
			if (gButton_Middle != null) {
				gButton_Middle.setFocus(false);
			}
			if (gButton_Left != null) {
				gButton_Left.setFocus(false);
			}
			if (gButton_Right != null) {
				gButton_Right.setFocus(false);
			}
			tBox.setFocus(true);
			tBox.setEnable(true);
		} else {
			if (gButton_Middle != null) {
				gButton_Middle.setFocus(true);
			} else if (gButton_Left != null) {
				gButton_Left.setFocus(true);
			} else if (gButton_Right != null) {
				gButton_Right.setFocus(true);
			}
		}

		tBox.setBgColor(0xdff0fd);
		setShow(true);
	}

	public void setTextFocusColor(int fg) {
		if(tBox != null)
			tBox.setFocusColor(fg);
	}

	public void setTextBgColor(int bgc) {
		if(tBox != null)
			tBox.setBgColor(bgc);
	}

	public void setTextRectColor(int bgr) {
		if(tBox != null)
			tBox.setRectColor(bgr);
	}

	public void setTitle(String t) {
		this.title = t;
	}

	public void drawRect(boolean b, int color) {
		drawRect = b;
		rectColor = color;
	}

	/**
	 * After this, setMessage recreates the text box, but buttons exist again only through new
	 * addCommand calls.
	 */
	public void clean() {
		tBox = null;
		gButton_Left = null;
		gButton_Right = null;
		gButton_Middle = null;
		gFp.delAll();
	}

	@Override
	public void paint(Graphics g) {

		// The panel is painted first, so the title text and the border drawn next appear on top of
		// it.
		this.gFp.paint(g);
		DrawTools.DrawString(g, title, m_rect.m_nLeft + 2,
m_rect.m_nTop + 2, 0xfffffe);

			DrawTools.DrawRect(g, gFp.m_rect, rectColor);

	}
	
	@Override
	public boolean onKeyDown(short key) {
		boolean r = true;
		if (gFp != null) {
			// Keys 6 and 7 act as soft keys: they focus the left or right button and pass it key
			// 5, as if it were pressed.
			if (key == 6 && gButton_Left != null) {
				gButton_Left.setFocus(true);
				r = gButton_Left.onKeyDown((short) 5);
			} else if (key == 7
					&& gButton_Right != null) {
				gButton_Right.setFocus(true);
				r = gButton_Right.onKeyDown((short) 5);
			} else if (key == 5) {
				// A pending listener takes priority over the buttons. The box is hidden and the
				// listener cleared before the call, so the callback can show the box again and set
				// a new listener, and this one fires once.
				if (gListener != null) {
					GuiCallBackListener listener = gListener;
					Object arg = input;
					gListener = null;
					input = null;
					setShow(false);
					listener.onCallBack(arg);
				} else {
					// A middle button takes key 5 even when it is not focused. Without one, the
					// panel handles the key.
					if (gButton_Middle != null && key == 5) {
						gButton_Middle.setFocus(true);
						r = gButton_Middle.onKeyDown((short) 5);
					} else {
						r = gFp.onKeyDown(key);
					}
				}
			} else {
				r = gFp.onKeyDown(key);
			}
		} else {
			r = false;
		}
		return r;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		boolean r = true;
		if (gFp != null) {
			// While a listener is pending, a tap anywhere fires it, whatever its position, and
			// hides the box.
			if (gListener != null) {
				GuiCallBackListener listener = gListener;
				Object arg = input;
				gListener = null;
				input = null;
				setShow(false);
				listener.onCallBack(arg);
			} else {
				// Buttons are hit-tested in the order middle, left, right; taps outside all of
				// them go to the panel.
				if (gButton_Middle != null && gButton_Middle.isInRect(x, y)) {
					r = gButton_Middle.onPenDown(x, y);
				} else if (gButton_Left != null && gButton_Left.isInRect(x, y)) {
					r = gButton_Left.onPenDown(x, y);
				} else if (gButton_Right != null && gButton_Right.isInRect(x, y)) {
					r = gButton_Right.onPenDown(x, y);
				} else {
					r = gFp.onPenDown(x, y);
				}
			}
		}
		return r;
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return gFp != null ? gFp.onPenMove(x, y) : false;
	}

	/**
	 * The listener is one-shot: the next key 5 or pen-down consumes it and clears both it and its
	 * argument.
	 */
	public void setListener(GuiCallBackListener listener, Object i) {
		gListener = listener;
		this.input = i;
	}
}
