/*
 * Shows a scrolling news ticker: a background Task thread moves the text left every delayTime
 * milliseconds, steps through titles and reloads items through InfoParser now and then. paint
 * draws the unscrolled part of content at tx. Each constructor seeds a default title, parses a
 * cached record from Rms if there is one or else fetches from AppInfo.m_sMaDeng, builds the shared
 * AppInfo.ticker background once, and starts the thread. count, tx, titleCount, titles and content
 * are written by the thread and read by paint and onPenDown.
 */
package gui;

import app.AppInfo;
import app.Stock;

import config.Config;

import infonet.InfoParser;
import infonet.XmlInfoItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.Rms;

//跑马灯

public class GuiTicker extends Gui {
    String[] titles = null;
    String[] infos;
    String content = null;
    int delayTime = 500;// 延时时间
    int count;
    int titleCount = 0;
    long refreshTime = 300000;// 刷新时间间隔
    int ty, tx, cw;
    Thread timer;
    GuiCallBackListener gbListener;
    Object input;
    String url = AppInfo.m_sMaDeng;
    byte[] storeData;
    InfoParser infoParser; // 信息读取类
    public GuiTicker(int x, int y, int w, int h) {
        super(x, y, w, h);
        titles = new String[1];
        titles[0] = "欢迎使用示例手机证券智慧版!";
        content = titles[0];
        // This centres the text vertically: with top 100, height 30 and font height 16 it gives
        // 100 + 7 = 107.
        ty = m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2;
        tx = m_rect.m_nLeft + 5;
        cw = FontTools.getFontWidth("A");
        timer = new Task();

        // 获得数据
        byte[][] rData = Rms.getInstance().getItemAll(
   		 (byte)19);
        if (rData != null && rData.length > 0) {
            storeData = rData[0];
        }

        // The cached record is parsed first; storeData is then cleared, so every later refresh in
        // run builds a new parser from the URL.
        if (storeData != null) {
            infoParser = new InfoParser(storeData);
            infoParser.start();
            storeData = null;
        } else {
            infoParser = new InfoParser(AppInfo.m_sMaDeng);
        }
        
      //生成跑马灯图片
        if(AppInfo.ticker==null){
        	Image image=null;
            try {
            	if(Config.ifSuperSize){
					image = Image.createImage("/res_middle/ticker.png");
            	}else{
            		image = Image.createImage("/res_low/ticker.png");
            	}
            } catch (Exception e) {
            }
        	AppInfo.ticker = Image.createImage(w, h);
            Graphics g = AppInfo.ticker.getGraphics();
            // The image is drawn centred at every x across the width, which fills the strip; if
            // loading failed, the exception is swallowed and the strip stays blank.
            for(int i=0;i<AppInfo.ticker.getWidth();i++){
            	if(image!=null){
            		g.drawImage(image,i,m_rect.m_nHeight/2,Graphics.VCENTER|Graphics.HCENTER);
            	}
            }
        }
        
        timer.start();
    }

    /**
     * Same as the other constructor, except the text starts at the left edge with no 5-pixel inset
     * and the image is centred on its own height.
     */
    public GuiTicker(Rect r) {
        super(r);
        titles = new String[1];
        titles[0] = "欢迎使用示例手机证券智慧版!";
        content = titles[0];
        ty = m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2;
        tx = m_rect.m_nLeft;
        cw = FontTools.getFontWidth("A");
        timer = new Task();

        // 获得数据
        byte[][] rData = Rms.getInstance().getItemAll(
        		 (byte)19);
        if (rData != null && rData.length > 0) {
            storeData = rData[0];
        }

        if (storeData != null) {
            infoParser = new InfoParser(storeData);
            infoParser.start();
            storeData = null;
        } else {
            infoParser = new InfoParser(AppInfo.m_sMaDeng);
        }
        
      //生成跑马灯图片
        if(AppInfo.ticker==null){
        	Image image=null;
            try {
            	if(Config.ifSuperSize){
					image = Image.createImage("/res_middle/ticker.png");
            	}else{
            		image = Image.createImage("/res_low/ticker.png");
            	}
            } catch (Exception e) {
            }
        	AppInfo.ticker = Image.createImage(r.m_nWidth, r.m_nHeight);
            Graphics g = AppInfo.ticker.getGraphics();
            for(int i=0;i<AppInfo.ticker.getWidth();i++){
            	if(image!=null){
            		g.drawImage(image,i,image.getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
            	}
            }
        }
        
        
        timer.start();
    }
    
    class Task extends Thread {
        long time = 0;

        public void run() {
            // Each pass does one of two things: once count runs past the end, tx jumps back near
            // the right edge and the next title starts, wrapping around. Otherwise the text slides
            // left one character width at a time until it reaches the margin, and after that count
            // drops one leading character per pass. With left 0, right 240 and cw 6, tx goes from
            // 235 down to 1 in 39 passes.
            while (!Stock.quit) {
                // 转换字符串
                if (count > content.length() - 1) {
                    count = 0;
                    tx = m_rect.m_nRight - 5;

                    titleCount++;
                    if (titleCount > titles.length-1) {
                        titleCount = 0;
                    }

                    content = titles[titleCount];

                } else {
                    if (tx > m_rect.m_nLeft + 5) {
                        count = 0;
                        tx -= cw;
                    } else
                        count++;
                }

                // 读取数据
                if (time > refreshTime) {
                    if (storeData == null) {
                        infoParser = new InfoParser(AppInfo.m_sMaDeng);
                    }

                    infoParser.start();
                    storeData = null;

                    time = 0l;
                }

                Vector tmpStr = infoParser.getInfo();

                // New items replace both arrays and restart at the first title; cleanInfo stops
                // the same vector from being read again on the next pass.
                if (tmpStr != null) { // 新的信息来了 删除旧的信息
                    infos = null;
                    infos = new String[tmpStr.size()];
                    titles = new String[tmpStr.size()];
                    for (int i = 0; i < tmpStr.size(); i++) {

                        XmlInfoItem xInfo = (XmlInfoItem) tmpStr.elementAt(i);
                        titles[i] = xInfo.title;
                        infos[i] = xInfo.content;
                    }
                    titleCount = 0;
                    count = 0;
                    content = titles[titleCount];

                    infoParser.cleanInfo();
                }

                // The listener is called once per pass with the object given to setListener.
                if (gbListener != null) {
                    gbListener.onCallBack(input);
                }
                time += delayTime;
                
                int w=0;
                if(AppInfo.mView!=null&&AppInfo.mView.gView!=null&&AppInfo.mView.gView.progress!=null)
                	w=AppInfo.mView.gView.progress.m_rect.m_nWidth;
                else 
                	w=m_rect.m_nWidth;
                // Moves the shared AppInfo.progressW forward one character width per pass and
                // wraps it to 0 past the progress bar's width, or the ticker's width when no bar
                // exists.
                if(AppInfo.progressW>w){
                	AppInfo.progressW=0;
                }else{
                	AppInfo.progressW+=cw;
                }
                
                try {
                    // An interrupt is only printed; the loop ends only when Stock.quit becomes
                    // true.
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void paint(Graphics g) {
        if(AppInfo.ifShowTicker){
        	g.drawImage(AppInfo.ticker,m_rect.m_nLeft+m_rect.m_nWidth/2,m_rect.m_nTop+m_rect.m_nHeight/2, Graphics.VCENTER|Graphics.HCENTER);
        	DrawTools.DrawLine(g,m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nLeft,m_rect.m_nBottom,0x6633);
        	// substring(count) hides the characters that have already scrolled past the left
        	// margin.
        	DrawTools.DrawString(g, content.substring(count), tx, ty, 0xFF000000);
        }
    }

    public void setListener(GuiCallBackListener callbackListener, Object obj) {
        gbListener = callbackListener;
        input = obj;
    }

    public String[] getInfos() {
        return infos;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public boolean onKeyDown(short key) {
        return false;

    }

    public boolean onKeyUp(short key) {
        return false;
    }

    //显示跑马灯信息
    public boolean onPenDown(short x, short y) {

         if (AppInfo.ifShowTicker&&infos != null) {
        	 if (infos.length > 0) {
						AppInfo.mView.gView.noticeBox.clean();
						AppInfo.mView.gView.noticeBox.setTitle("跑马灯信息");
						// The list starts at the current item and wraps around, so with 4 items
						// and titleCount 2 the order is 2, 3, 0, 1.
						for (int i = titleCount; i < infos.length; i++) {
							AppInfo.mView.gView.noticeBox.addMessage(infos[i]);
						}
						for (int i = 0; i < titleCount; i++) {
							AppInfo.mView.gView.noticeBox.addMessage(infos[i]);
						}
						AppInfo.mView.gView.noticeBox.setShow(true);
        	 }
			return true;
		}
		// The pen press is consumed whether or not the notice box was shown.
		return true;
    }

    public boolean onPenMove(short x, short y) {
        return false;
    }

    public boolean onPenUp(short x, short y) {
        return false;
    }
    

}
