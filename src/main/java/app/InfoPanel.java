/*
 * Shows a full-screen upgrade prompt: a title, a text box with the message and a bottom toolbar
 * with a confirm button on the left and a cancel button on the right. Each paint picks the message
 * from AppInfo.appUpdate. Key releases and pen presses go to the toolbar, and the two inner
 * listener classes carry out the chosen action. Confirm opens AppInfo.m_sWapSite through the
 * MIDlet and quits. Cancel returns to the main canvas for "2" and quits for "3".
 */
package app;

import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class InfoPanel extends Canvas {
    String title = "系统提示";
    String[] content = { "现在有最新程序,是否升级?", "程序无法正常使用,必须升级!" };
    /**
     * Height of the buttons and toolbar: fontHeight + 18, read once at construction; for example
     * fontHeight 16 gives 34.
     */
    int fHeight = AppInfo.fontHeight + 20 - 2;// 功能按钮高度

    ToolsBar tBar;

    GuiItem item1;
    GuiItem item2;
    GuiTextBox tBox;

    public InfoPanel() {
        setFullScreenMode(true);
        // The toolbar takes the bottom fHeight rows across the full width; both buttons use the
        // same y.
        tBar = new ToolsBar(0, getHeight() - fHeight, getWidth(), fHeight);

        item1 = new GuiItem(0, getHeight() - fHeight, FontTools
                .getFontWidth("确定"), fHeight);
        item1.setItem("确定");
        item1.setIfRect(true);
        item1.setListener(new GuiItem1Event(), null);

        // Right-aligns cancel: its x is the screen width minus the width of its text.
        int x = getWidth() - (FontTools.getFontWidth("取消"));
        // 初始化功能键
        item2 = new GuiItem(x, getHeight() - fHeight, FontTools
                .getFontWidth("取消"), fHeight);
        item2.setItem("取消");
        item2.setListener(new GuiItem2Event(), null);
        item2.setIfRect(true);

        // The text box fills the space between a top strip of fHeight and the toolbar; on a
        // 320-high screen with fHeight 34 it starts at y 34 and is 320 - 68 = 252 high.
        tBox = new GuiTextBox(0, fHeight, getWidth(), getHeight()
                - (fHeight << 1));
        // This message stays when appUpdate is neither "2" nor "3", because paint only replaces it
        // for those two values.
        tBox.setData(content[0]);

        // 把功能键填入工具栏
        tBar.setLeftTools(item1);
        tBar.setRightTools(item2);
    }

    protected void paint(Graphics g) {
        // 设置默认字体
        g.setFont(AppInfo.m_font);
        int offY = 1;
        DrawTools.FillRect(g, new Rect(0, 0, getWidth(), getHeight()),
                2119819);
        // 绘制标题
        DrawTools.DrawString(g, title, 1, offY, 16777214);

        if (AppInfo.appUpdate.equals("2")) {
            tBox.setData(content[0]);
        } else if (AppInfo.appUpdate.equals("3")) {
            tBox.setData(content[1]);
        }

        // 绘制软件文本框
        tBox.paint(g);
        // 绘制工具栏
        tBar.paint(g);
    }

    protected void keyReleased(int key) {
        // Unlike MainCanvas, this acts on key release and has no digit, '#' or '*' mapping; any
        // unmatched code is passed on cast to short.
        short sKey = (short) key;
        // 转换为内部键值
        if (key == getKeyCode(Canvas.UP)) {
            sKey = 1;
        } else if (key == getKeyCode(Canvas.DOWN)) {
            sKey = 2;
        } else if (key == getKeyCode(Canvas.LEFT)) {
            sKey = 3;
        } else if (key == getKeyCode(Canvas.RIGHT)) {
            sKey = 4;
        } else if (key == getKeyCode(Canvas.FIRE)) {
            sKey = 5;
        }
		else if (Math.abs(key) == 6 || Math.abs(key) == 21) {
			sKey = 6;
		} else if (Math.abs(key) == 7 || Math.abs(key) == 22) {
			sKey = 7;
		}
        tBar.onKeyDown(sKey);
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        tBar.onPenDown((short) x, (short) y);
        repaint();
    }

    // 功能键1回调
    class GuiItem1Event implements GuiCallBackListener {
        public void onCallBack(Object obj) {
            try {
                // If platformRequest throws, the exception is printed, quitApp is skipped and the
                // panel stays up.
                AppInfo.m_MiDlet.platformRequest(AppInfo.m_sWapSite);
                Stock.quitApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 功能键2回调
    class GuiItem2Event implements GuiCallBackListener {
        public void onCallBack(Object obj) {
            // Optional upgrade ("2") shows the main canvas again and opens the registration view;
            // forced upgrade ("3") quits; any other value does nothing.
            if (AppInfo.appUpdate.equals("2")) {
                AppInfo.display.setCurrent(AppInfo.mCanvas);
                AppInfo.mView.showRegView();
            } else if (AppInfo.appUpdate.equals("3")) {
                Stock.quitApp();
            }
        }
    }
}
