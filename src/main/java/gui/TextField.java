/*
 * Single-line input box that keeps typed characters in a buffer and paints them with a blinking
 * cursor, masked with asterisks in password mode. In number and password modes each digit key
 * appends its digit. In character mode, pressing the same key again within 800 ms cycles the last
 * character through that key's letters, as on a phone keypad. While the field has focus, painting
 * starts a timer task that flips the cursor flag every 300 ms. The task stops itself once painting
 * has lapsed for over a second or focus is gone, and painting while unfocused cancels the timer.
 */
package gui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class TextField extends Gui {
	public static byte MODE_NUM = 1;// 按数字输入
	public static byte MODE_CHAR = 2;// 按字符输入;
	public static byte MODE_PASS = 3;// 密码

	private StringBuffer m_sbInput = new StringBuffer();
	/**
	 * A value of -1 means no limit; onKeyDown and setText both test for it.
	 */
	private int MAX_COUNT;
	private byte MODE;
	private long m_lStartTime;
	/**
	 * Key code of the last accepted digit, or -1 so that the next press cannot count as a repeat.
	 */
	private int m_nKeyCodePre;
	/**
	 * Index into the current key's row of m_cCodeArr for the character last entered; -1 after Init
	 * or a deletion.
	 */
	private int m_nKeyCount;
	public boolean isRun = true;
	boolean isS = true;

	// 各数字键依次对应的字符
	private char[][] m_cCodeArr = { { '0' }, { '1', }, { '2', 'A', 'B', 'C' },
			{ '3', 'D', 'E', 'F' }, { '4', 'G', 'H', 'I' },
			{ '5', 'J', 'K', 'L' }, { '6', 'M', 'N', 'O' },
			{ '7', 'P', 'Q', 'R', 'S' }, { '8', 'T', 'U', 'V' },
			{ '9', 'W', 'X', 'Y', 'Z' } };

	public TextField(int x, int y, int w, int h) {
		super(x, y, w, h);
		Init();
	}

	public TextField(Rect r) {
		super(r);
		Init();
	}

	public void Init() {
		m_nKeyCodePre = -1;
		m_nKeyCount = -1;
		m_lStartTime = System.currentTimeMillis();
		MODE = MODE_NUM;
		MAX_COUNT = -1;
	}

	Timer timer;

	/**
	 * Creates a timer only when none exists, and schedules the blink task only if the field has
	 * focus at that moment.
	 */
	public void start() {
		if (timer == null) {
			timer = new Timer();
			if (isFocus()) {
				timer.scheduleAtFixedRate(new MyTask(), 0, 300);
			}
		}

	}

	public void setMode() {

	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	class MyTask extends TimerTask {

		public void run() {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			cursorVisible = !cursorVisible;

			runTime = System.currentTimeMillis();
			// paintTime is set by each paint, so blinking stops once the field has not been
			// repainted for over a second.
			if ((runTime - paintTime) > 1000 || !isFocus()) {
				timer.cancel();
			}
		}
	}

	public void setS(boolean is) {
		this.isS = is;
	}

	public void setRun(boolean is) {
		this.isRun = is;
	}

	public int addInput(char c) {
		m_sbInput.append(c);
		return m_sbInput.length();
	}

	public int setInput(int index, char c) {
		m_sbInput.setCharAt(index, c);
		return m_sbInput.length();
	}

	public int getCount() {
		return m_sbInput.length();
	}

	public String getString() {
		return m_sbInput.toString();
	}

	public int delInput() {
		if (m_sbInput.length() > 0) {
			m_sbInput.delete(m_sbInput.length() - 1, m_sbInput.length());
		}
		return m_sbInput.length();
	}

	public void setText(String txt) {
		String s = txt;
		// Truncates only when a positive limit is set; with the default -1 the whole text is kept.
		if (txt.length() > MAX_COUNT && MAX_COUNT > 0) {
			s = txt.substring(0, MAX_COUNT);
		}
		m_sbInput = new StringBuffer(s);
	}

	public void setMode(byte mode) {
		MODE = mode;
	}

	public void setMaxCount(int max) {
		MAX_COUNT = max;
	}

	public int getMaxCount() {
		return MAX_COUNT;
	}

	long paintTime;
	long runTime;

	boolean cursorVisible; // 可视的?

	public void paint(Graphics g) {
		if (isS) {
			// 如果拥有控制焦点，高亮度
			if (this.isFocus()) {
				if (isRun) {
					this.start();
				}
				DrawTools.FillRect(g, m_rect, 0x7bceef);
			} else {
				cancel();
				DrawTools.FillRect(g, m_rect, 0xfffffe);
			}

			DrawTools.DrawRect(g, m_rect, 0xff000000);
			if (m_sbInput.length() > 0) {
				int x = m_rect.m_nLeft + 1;
				String str = m_sbInput.toString();
				if (MODE == MODE_PASS) {
					int nLen = str.length();
					str = "";
					for (int i = 0; i < nLen; i++) {
						str += "*";
					}
				}
				// Text wider than the inner width is right-aligned so its end stays visible. For
				// example, text 150 wide in a box from 10 to 110 starts at x = 110 - 150 = -40.
				if (g.getFont().stringWidth(str) > m_rect.m_nWidth - 2) {
					x = m_rect.m_nRight - g.getFont().stringWidth(str);
				}
				DrawTools.DrawString(g, str, x, m_rect.m_nTop + 1, 0xff000000);
				if (this.isFocus() && cursorVisible) {
					DrawTools.DrawString(g, "|", FontTools.getFontWidth(str)
							+ x + 2, m_rect.m_nTop + 1, 0xff000000);
				}
			} else {
				if (this.isFocus() && cursorVisible) {
					DrawTools.DrawString(g, "|", m_rect.m_nLeft + 2,
							m_rect.m_nTop + 1, 0xff000000);
				}
			}
			paintTime = System.currentTimeMillis();
		}

	}

	public boolean onKeyDown(short key) {
		// 如果数字字符
		if (key >= '0' && key <= '9') {
			// There is room when there is no limit (-1) or when fewer than MAX_COUNT characters
			// are held.
			if (MAX_COUNT == -1 || m_sbInput.toString().length() < MAX_COUNT) {
				long lNowTime = System.currentTimeMillis();
				if (MODE != MODE_CHAR) {
					m_nKeyCount = 0;
					addInput((char) key);
				} else {
					if ((key >= '2') && (key <= '9')) {
						// A repeat needs the same key as before, pressed no more than 800 ms after
						// the last one. For example, '2' pressed four times quickly gives '2',
						// 'A', 'B', 'C' in place, and a fifth press wraps back to '2'.
						if (m_nKeyCodePre != -1 && m_lStartTime >= lNowTime
								- 800 && m_nKeyCodePre == key) {
							m_nKeyCount++;
							if (m_nKeyCount >= m_cCodeArr[m_nKeyCodePre - '0'].length) {
								m_nKeyCount = 0;
							}
							char c = m_cCodeArr[key - '0'][m_nKeyCount];
							setInput(getCount() - 1, c);
						} else {
							m_nKeyCount = 0;
							char c = m_cCodeArr[key - '0'][m_nKeyCount];
							addInput(c);
						}
					} else {
						// The keys '0' and '1' have one character each, so they always append.
						m_nKeyCount = 0;
						char c = m_cCodeArr[key - '0'][m_nKeyCount];
						addInput(c);
					}
				}
				m_nKeyCodePre = key;
				m_lStartTime = lNowTime;
				return true;
			} else if (m_sbInput.toString().length() == MAX_COUNT) {
				long lNowTime = System.currentTimeMillis();
				// 当数字已经达到最大是。按下字符覆盖
				if (MODE == MODE_CHAR) {
					if (m_lStartTime > lNowTime - 800
							&& m_nKeyCodePre == key) {
						m_nKeyCount++;
						// 取得下一个字符
						if (m_nKeyCount >= m_cCodeArr[m_nKeyCodePre - '0'].length) {
							m_nKeyCount = 0;
						}
						char c = m_cCodeArr[key - '0'][m_nKeyCount];
						setInput(getCount() - 1, c);
						m_nKeyCodePre = key;
						m_lStartTime = lNowTime;
						return true;
					}
				}

			}
		} else if (key == 3 || key == 8) {
			// Clearing the previous key keeps the next press from being treated as a repeat that
			// would overwrite a character just removed.
			m_nKeyCodePre = -1;
			m_nKeyCount = -1;
			delInput();
			return true;
		}
		return false;
	}

	public boolean onKeyUp(short key) {

		return false;
	}

	public boolean onPenDown(short x, short y) {
		return false;
	}

	public boolean onPenMove(short x, short y) {
		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}
}
