/*
 * Full-screen canvas that shows the shared static log with the newest entry at the top and lets
 * the user scroll with up and down. It draws refresh (*) and close (#) buttons at the bottom.
 * addContent appends entries on a new thread, numbering each one under a lock on the vector.
 * setKey opens the screen after '#' followed by '*'. init then trims the log, sizes the page and
 * points start at the newest entry. Painting walks backward from start, and counterLines, the
 * wrapped line count from index 0 through start, decides whether down-scrolling is allowed.
 */
package wml;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LogScreen extends Canvas {

	/**
	 * Collects the key sequence that setKey compares with "#*".
	 */
	private static String state = "";
	/**
	 * Shared by all instances; each entry is stored as "number: text".
	 */
	public static Vector log = new Vector();

	private static int lineNum; // 最新打印出的记录的行号
	private static int start; // 对记录日志log的遍历游标
	private static int offset; // 相对于start的偏移量
	private static int counterLines;
	private static int MaxLineNum;
	private int MaxRecordes = 1000; // 记录日志的最大条数

	private int pageprelines; // 页最大行数
	private int canvasWidth;
	private int Cheight;
	private int rectX;
	private int rectY;
    private int width;
    private int height;
	private int Fheight; // 字符高度
	private int close; // 关闭`#'字符宽度
	private int flash; // 刷新`*'字符宽度
	private Font font;
	Display display;
	Displayable previousDisplayable;

	public LogScreen(Display dis, Displayable pre) {
		setFullScreenMode(true);
		display = dis;
		previousDisplayable = pre;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, 12);
		Fheight = font.getHeight();
		rectX = 10; // x
		rectY = 15; // y
		canvasWidth = getWidth();
		Cheight = getHeight();
		width = canvasWidth - 2 * rectX; // 矩形宽
		height = Cheight - 2 * rectY; // 矩形高
		// Characters per wrapped line, estimated from the width of "A"; a 200-pixel area with an
		// 8-pixel "A" gives 24.
		MaxLineNum = (width) / font.stringWidth("A") - 1;
		close = font.stringWidth("关闭/#");
		flash = font.stringWidth("刷新/*");

	}

	protected void paint(Graphics g) {

		g.setColor(0x000000); // 背景
		g.fillRect(0, 0, canvasWidth, Cheight);

		g.setColor(0xffffff); // 显示区域
		g.fillRect(rectX, rectY, width, height);

		g.setFont(font);

		if (log.size() != 0) {
			g.setColor(0x000000);

			int i = 0;
			offset = 0;

			// Stops when the page is full or the walk has passed index 0, since offset counts
			// entries already drawn below start.
			while ((i < pageprelines) && (offset != log.size()) && (offset <= start)) {
				// Wrapping here is by character count: a 50-character entry with MaxLineNum 24
				// takes 3 lines. A length that is an exact multiple, such as 48, also gets 3
				// lines, with an empty last one.
				int lines = log.elementAt(start - offset).toString().length() / MaxLineNum + 1;
				if (lines == 1) {
					g.drawString((String) log.elementAt(start - offset), rectX + 1, rectY + 1 + (Fheight * i), 0);
					i++;
					offset++;
				} else {
					for (int k = 0; k < lines; k++) {
						if (k == 0) {
							g.drawString(
									log.elementAt(start - offset).toString().substring(MaxLineNum * k,
											(k + 1) * MaxLineNum), rectX + 1, rectY + 1 + (Fheight * i), 0);
						} else if (k == (lines - 1)) {
							// Continuation lines are indented by the width of the newest line
							// number's prefix, not this entry's own prefix.
							g.drawString(
									log.elementAt(start - offset).toString().substring(MaxLineNum * k,
											log.elementAt(start - offset).toString().length()),
									rectX + 1 + font.stringWidth(lineNum + ": "), rectY + 1 + (Fheight * i), 0);
						} else {
							String s = log.elementAt(start - offset).toString().substring(MaxLineNum * k,
									(k + 1) * MaxLineNum);
							g.drawString(s, rectX + 1 + font.stringWidth(lineNum + ": "), rectY + 1 + (Fheight * i),
									0);
						}
						i++;
					}
					offset++;
				}
			}
		}

		g.setColor(0xff0000);
		// Up arrow shown while newer entries exist above the current top entry.
		if (start < log.size() - 1) {
			g.fillTriangle(width + 5, rectY, width, rectY + 10, width + 10, rectY + 10);
		}

		// Down arrow shown while the wrapped lines up to start exceed one page.
		if (counterLines > pageprelines) {
			g.fillTriangle(width + 5, height + 15, width, height + 5, width + 10, height + 5);
		}

		g.setColor(23, 123, 8);
		g.fillRect(1, Cheight - Fheight, flash + 4, Fheight);
		g.setColor(0xffffff);// 设置为白色
		g.drawString("刷新/*", 1, Cheight - Fheight, 0);

		g.setColor(23, 123, 8);
		g.fillRect(canvasWidth - close - 2, Cheight - Fheight, close + 2, Fheight);
		g.setColor(0xffffff);// 设置为白色
		g.drawString("关闭/#", canvasWidth - close - 1, Cheight - Fheight, 0);

	}

	/**
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	protected void keyPressed(int key) {
		int gamekey = getGameAction(key);

		if (gamekey == Canvas.UP) {

			// UP moves toward newer entries and is clamped at the last index.
			if ((start) < (log.size() - 1)) {
				start++;
			} else {
				start = log.size() - 1;
			}
			counter();

		} else if (gamekey == Canvas.DOWN) {

			if (counterLines > pageprelines) {
				start = start - 1;
				counter();
			} else {
				start = start;
			}
		}
		// Checked on the raw key code, apart from the game action mapping.
		if (key == '*') {
			// 刷新 '*'
			init();
		}
		repaint();
	}

	protected void keyRepeated(int key) {
		int gamekey = getGameAction(key);

		if (gamekey == Canvas.UP) {

			if ((start) < (log.size() - 1)) {
				start++;
			} else {
				start = log.size() - 1;
			}
			counter();

		} else if (gamekey == Canvas.DOWN) {

			if (counterLines > pageprelines) {
				start = start - 1;
				counter();
			} else {
				start = start;
			}
		}

		repaint();
	}

	protected void pointerPressed(int x, int y) {
		// Hit areas match the button rectangles drawn at the bottom in paint.
		if ((x > 0) && (x < (flash + 4)) && (y > Cheight - Fheight) && (y < Cheight)) { // 单击刷新
			init();
		} else if ((x > canvasWidth - close - 2) && (x < canvasWidth) && (y > Cheight - Fheight) && (y < Cheight)) { // 单击隐藏
			display.setCurrent(previousDisplayable);
		}
		repaint();
	}

	/**
	 * '#' starts a sequence and '*' completes it. Only exactly "#*" opens the screen, so "##*"
	 * just resets. Other keys keep a pending '#'.
	 */
	protected void setKey(int key) { // 两次连按启动
		if (key == Canvas.KEY_POUND) {
			state += "#";
		} else if (key == Canvas.KEY_STAR) {
			state += "*";
			if (state.equals("#*")) {
				init();
				display.setCurrent(this);
				state = "";
			} else {
				state = "";
			}
		} else {
			if (!state.startsWith("#")) {
				state = "";
			}
		}
	}

	private void check() {

		int count = log.size();

		// Keeps the newest MaxRecordes entries by removing from the front; 1005 entries lose the
		// oldest 5.
		if (log.size() > MaxRecordes) {
			count = log.size() - MaxRecordes;
			for (int i = 0; i < count; i++) {
				log.removeElementAt(0);
			}
		}
		return;
	}

	void init() {
		check();
		// Set only here, so before init pageprelines is 0 and paint draws no entries.
		pageprelines = (height / Fheight);
		start = log.size() - 1;
		counter();
	}

	public static void addContent(String s) {
		// Each entry gets its own thread, so the append order across calls is not fixed by call
		// order.
		Thread t = new Thread(new LogAppendTask(s));
		t.start();
	}

	private void getRms() {
		Thread t = new Thread(new IdleTask());
		t.start();
	}

	class IdleTask extends Thread {

		public void run() {

		}
	}

	static class LogAppendTask extends Thread {

		private final String content;

		LogAppendTask(String content) {
			this.content = content;
		}

		public void run() {
			// Incrementing and appending under the vector's lock keeps line numbers in insertion
			// order.
			synchronized (log) {
				lineNum += 1;
				log.addElement(lineNum + ": " + content);
			}
		}
	}

	private void counter() {
		int stringwidth;
		counterLines = 0;
		for (int i = 0; i <= start; i++) {
			// Wraps by pixel width, unlike paint's character count. With a width of 200, a
			// 450-pixel entry counts 3 lines and a 400-pixel one counts 2.
			stringwidth = font.stringWidth(log.elementAt(i).toString());
			if (stringwidth < width) {
				counterLines = counterLines + 1;
			} else {
				if ((stringwidth % width) > 0) {
					counterLines = counterLines + stringwidth / width + 1;
				} else {
					counterLines = counterLines + stringwidth / width;
				}
			}
		}
	}
}
