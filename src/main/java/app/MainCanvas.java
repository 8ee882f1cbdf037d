/*
 * Serves as the app's main full-screen canvas: it records the screen size, loads a width-dependent
 * image set, sets up the shared font and builds a MainView covering the whole screen. Every key
 * and pointer event first runs the same trade idle check, which can open the re-login view. Keys
 * are then mapped to the internal codes MainView expects. Each handler then requests a repaint
 * through repaints. paint brackets the view's drawing with the needpaint flag, so repaints drops
 * requests made while drawing is in progress.
 */
package app;

import chart.KChart;
import chart.MinChart;

import config.Config;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.FontTools;

import view.MainView;

public class MainCanvas extends Canvas {

    boolean First = true;

    /**
     * True only while paint is drawing the view; repaints checks it and drops repaint requests
     * made during that time.
     */
    boolean needpaint = false;

    int time = 0;

    MainView main;

    public MainCanvas() {
        First = true;
        needpaint = false;
        setFullScreenMode(true);
        // Screen size and the canvas reference are stored before loading images, since the image
        // choice below reads nWidth.
        AppInfo.nWidth = getWidth();
        AppInfo.nHeight = getHeight();
        AppInfo.mCanvas = this;
		// Narrow screens never get the larger image sets: a 240-wide screen forces ifSuperSize to
		// false and loads from res_low.
		if (AppInfo.nWidth < 320) {
			Config.ifSuperSize = false;
		}
        
        // Any exception from createImage is swallowed, so a missing file leaves that image and the
        // later ones in this block unassigned.
        try {
        	// With ifSuperSize on, width picks the folder: 640 gives res_super, 480 to 599 gives
        	// res_large, 320 to 479 gives res_middle.
        	if (Config.ifSuperSize) {
        		if (AppInfo.nWidth >= 600) {
        			AppInfo.left = Image.createImage("/res_super/left.png");
        			AppInfo.right = Image.createImage("/res_super/right.png");
        			AppInfo.tfImage = Image.createImage("/res_super/tf.png");
        			AppInfo.tsImage = Image.createImage("/res_super/ts.png");
        			AppInfo.tlImage = Image.createImage("/res_super/tl.png");
        		} else if (AppInfo.nWidth >= 480) {
    				AppInfo.left = Image.createImage("/res_large/left.png");
        			AppInfo.right = Image.createImage("/res_large/right.png");
        			AppInfo.tfImage = Image.createImage("/res_large/tf.png");
        			AppInfo.tsImage = Image.createImage("/res_large/ts.png");
        			AppInfo.tlImage = Image.createImage("/res_large/tl.png");
        		} else {
    				AppInfo.left = Image.createImage("/res_middle/left.png");
        			AppInfo.right = Image.createImage("/res_middle/right.png");
        			AppInfo.tfImage = Image.createImage("/res_middle/tf.png");
        			AppInfo.tsImage = Image.createImage("/res_middle/ts.png");
        			AppInfo.tlImage = Image.createImage("/res_middle/tl.png");
        		}
        	} else {
    			AppInfo.left = Image.createImage("/res_low/left.png");
    			AppInfo.right = Image.createImage("/res_low/right.png");
    			AppInfo.tfImage = Image.createImage("/res_low/tf.png");
    			AppInfo.tsImage = Image.createImage("/res_low/ts.png");
    			AppInfo.tlImage = Image.createImage("/res_low/tl.png");
        	}
        } catch (Exception e) {
        }
        // Runs only while no font is stored, so later canvases reuse it; fontHeight and m_font are
        // set before MainView is built below.
        if (AppInfo.m_font == null) {
            // 初始化字库
            FontTools.Init(FontTools.getFont(), "汉字");
            AppInfo.fontHeight = FontTools.getHeight();
            AppInfo.m_font = FontTools.getFont();
        }

        main = new MainView(0, 0, getWidth(), getHeight());
    }

    protected void paint(Graphics g) {
        setFullScreenMode(true);
        // Nothing is drawn once Stock.quit is true.
        if (Stock.quit == false) {
            // 设置绘图标志
            needpaint = true;
            main.paint(g);
            // 绘制结束
            needpaint = false;
		}
    }

    protected void keyPressed(int key) {
        AppInfo.lastOperTime = System.currentTimeMillis();
		// Trade idle check, repeated in every input handler, runs only while a trade view exists
		// and is active. Past m_TradeRunTime since m_TradeUnuseTime with no login, the timer just
		// restarts. When logged in, the re-login view opens unless the trade view is hidden or the
		// re-login view is already shown, and the timer is left as is. Within the limit the timer
		// restarts.
		if (AppInfo.mView.tView != null && AppInfo.mView.ifTradeView) {
			if ((System.currentTimeMillis() - AppInfo.m_TradeUnuseTime) > AppInfo.m_TradeRunTime) {
				if (!AppInfo.hasALogin && !AppInfo.hasHKLogin) {
					AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
				} else {// 如果已经登陆，需要弹出重登陆界面
					if (AppInfo.mView.tView != null
							&& AppInfo.mView.tView.isShow()
							&& !AppInfo.mView.gView.tReView.isShow()) {
						AppInfo.mView.toShowReLoginView();
					}
				}
			} else {
				AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
			}
		}
		// 转换为内部键值
		int sKey;
		// Codes 48 to 58 pass through unchanged and are tested before game actions, so a digit key
		// that a device also reports as a game action still reaches the view as a digit.
		if (key >= 48 && key <= 58) {
			sKey = Math.abs(key);
		} else if (key == getKeyCode(Canvas.UP)) {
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
		}
		else if (Math.abs(key) == 7 || Math.abs(key) == 22) {
			sKey = 7;
		}

		else {
			sKey = Math.abs(key);
			if (sKey == 35)
				sKey = 10;
			else if (sKey == 42)
				sKey = 9;
		}
        main.onKeyDown((short) sKey);
        AppInfo.needFullRepaint = true;
        repaints();
    }

    public void keyReleased(int key) {
        AppInfo.lastOperTime = System.currentTimeMillis();
		if (AppInfo.mView.tView != null && AppInfo.mView.ifTradeView) {
			if ((System.currentTimeMillis() - AppInfo.m_TradeUnuseTime) > AppInfo.m_TradeRunTime) {
				if (!AppInfo.hasALogin && !AppInfo.hasHKLogin) {
					AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
				} else {// 如果已经登陆，需要弹出重登陆界面
					if (AppInfo.mView.tView != null
							&& AppInfo.mView.tView.isShow()
							&& !AppInfo.mView.gView.tReView.isShow()) {
						AppInfo.mView.toShowReLoginView();
					}
				}
			} else {
				AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
			}
		}
        // Every key release stops both chart classes before the key is mapped and passed to
        // onKeyUp.
        KChart.stop();
        MinChart.stop();
        int sKey;
		// Same mapping as keyPressed, so a press and its release deliver the same code to the
		// view.
		if (key >= 48 && key <= 58) {
			sKey = Math.abs(key);
		} else if (key == getKeyCode(Canvas.UP)) {
            sKey = 1;
        } else if (key == getKeyCode(Canvas.DOWN)) {
            sKey = 2;
        } else if (key == getKeyCode(Canvas.LEFT)) {
            sKey = 3;
        } else if (key == getKeyCode(Canvas.RIGHT)) {
            sKey = 4;
        } else if (key == getKeyCode(Canvas.FIRE)) {
            sKey = 5;
		} else if (Math.abs(key) == 6 || Math.abs(key) == 21) {
			sKey = 6;
		} else if (Math.abs(key) == 7 || Math.abs(key) == 22) {
			sKey = 7;
		} else {
			sKey = Math.abs(key);

        	if(sKey == 35) sKey = 10;
             else if (sKey == 42) sKey = 9;
        }
        main.onKeyUp((short) sKey);
        AppInfo.needFullRepaint = true;
        repaints();
    }

    public int getDefaultKeyCode(int keyCode) {
        return keyCode;
    }

    protected void pointerPressed(int x, int y) {
        try {
            AppInfo.lastOperTime = System.currentTimeMillis();
			// Same idle check as in keyPressed; the handler is wrapped so a Throwable from the
			// view is printed instead of escaping the event callback.
			if (AppInfo.mView.tView != null && AppInfo.mView.ifTradeView) {
				if ((System.currentTimeMillis() - AppInfo.m_TradeUnuseTime) > AppInfo.m_TradeRunTime) {
					if (!AppInfo.hasALogin && !AppInfo.hasHKLogin) {
						AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
					} else {// 如果已经登陆，需要弹出重登陆界面
						if (AppInfo.mView.tView != null
								&& AppInfo.mView.tView.isShow()
								&& !AppInfo.mView.gView.tReView.isShow()) {
							AppInfo.mView.toShowReLoginView();
						}
					}
				} else {
					AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
				}
			}
            main.onPenDown((short) x, (short) y);
            AppInfo.needFullRepaint = true;
            repaints();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void pointerReleased(int x, int y) {
        try {
            AppInfo.lastOperTime = System.currentTimeMillis();
			if (AppInfo.mView.tView != null && AppInfo.mView.ifTradeView) {
				if ((System.currentTimeMillis() - AppInfo.m_TradeUnuseTime) > AppInfo.m_TradeRunTime) {
					if (!AppInfo.hasALogin && !AppInfo.hasHKLogin) {
						AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
					} else {// 如果已经登陆，需要弹出重登陆界面
						if (AppInfo.mView.tView != null
								&& AppInfo.mView.tView.isShow()
								&& !AppInfo.mView.gView.tReView.isShow()) {
							AppInfo.mView.toShowReLoginView();
						}
					}
				} else {
					AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
				}
			}

            main.onPenUp((short) x, (short) y);
            AppInfo.needFullRepaint = true;
            repaints();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void pointerDragged(int x, int y) {
        try {
			if (AppInfo.mView.tView != null && AppInfo.mView.ifTradeView) {
				if ((System.currentTimeMillis() - AppInfo.m_TradeUnuseTime) > AppInfo.m_TradeRunTime) {
					if (!AppInfo.hasALogin && !AppInfo.hasHKLogin) {
						AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
					} else {// 如果已经登陆，需要弹出重登陆界面
						if (AppInfo.mView.tView != null
								&& AppInfo.mView.tView.isShow()
								&& !AppInfo.mView.gView.tReView.isShow()) {
							AppInfo.mView.toShowReLoginView();
						}
					}
				} else {
					AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
				}
			}

            // In drags, lastOperTime is updated after the idle check rather than before it.
            AppInfo.lastOperTime = System.currentTimeMillis();
            main.onPenMove((short) x, (short) y);
            AppInfo.needFullRepaint = true;
            repaints();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 重复按键
     */
    protected void keyRepeated(int key) {
		// Repeated keys only run the idle check; lastOperTime is not updated and no key reaches
		// the view.
		if (AppInfo.mView.tView != null && AppInfo.mView.ifTradeView) {
			if ((System.currentTimeMillis() - AppInfo.m_TradeUnuseTime) > AppInfo.m_TradeRunTime) {
				if (!AppInfo.hasALogin && !AppInfo.hasHKLogin) {
					AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
				} else {// 如果已经登陆，需要弹出重登陆界面
					if (AppInfo.mView.tView != null
							&& AppInfo.mView.tView.isShow()
							&& !AppInfo.mView.gView.tReView.isShow()) {
						AppInfo.mView.toShowReLoginView();
					}
				}
			} else {
				AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
			}
		}

    }

    /**
     * Asks for a repaint only when paint is not running; a call made from inside main.paint is
     * dropped, not queued.
     */
    public void repaints() {
        if (needpaint == false)
            super.repaint();
    }

    public void repaints(int x, int y, int w, int h) {
        if (needpaint == false)
            super.repaint(x, y, w, h);
    }

    public void callKeyPressBack() {
        // Sends key code 7 through keyPressed, which counts as user activity. Unless a game-action
        // code on the device equals 7, the view receives internal code 7, the same code that keys
        // with absolute value 7 or 22 produce.
        keyPressed(7);
    }
}
