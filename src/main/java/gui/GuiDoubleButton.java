/*
 * Implements a split control whose left half lowers and whose right half raises a number held in a
 * bound GuiTextEntry. The number is either a decimal price stepped by minPrice or an integer
 * volume stepped by handVolume. setPrice or setVolume must be called first to bind the entry, and
 * when both are bound the price wins. Key codes 3 and 4, or a pen tap on either half, go through
 * onKeyDown or onPenDown to subPrice/addPrice or subVolume/addVolume. Each of these rereads the
 * entry text and writes the new value back, and the price steps also notify the optional
 * AdjustListener.
 */
package gui;

import app.AppInfo;

import java.text.DecimalFormat;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

public class GuiDoubleButton extends Gui {
	private int bgColor = 0xffffff - 0x000001;
    private int rectColor = 0xff000000;
    private int selectRectColor = 0xff0000ff;
    private int unEnableBgColor = 0xffc0c0c0;
    int iMinNumer = 0;// 整数最小数
    int fMinNumer = 1;
    int handVolume = 100; // 数量每次按此额度增减,默认100
    int howPos = 2;// 浮点数有效位
    /**
     * Decimal places seen by the last getPrice call; it is 0 when the text has no fraction.
     */
    int tempPos = 2;
    /**
     * Decimal places of minPrice; stays at 2 when minPrice has no point.
     */
    int minPos = 2;
    /**
     * Absolute x of the divider between the minus half and the plus half.
     */
    private int centerLine;
    private int gayX;// 两个加减按钮居中偏离
    private int mx1;
    private int mx2;
    private int my;
    GuiTextEntry price; // this var is display price box
    GuiTextEntry volume;// this var is display volume box for trade
    int curVolume;// current volume from the volume arguments

    /**
     * Optional; only the price steps call it, and only after the new text has been written.
     */
    AdjustListener mAdjustListener;
    
    public void setAdjustListener(AdjustListener mAdjustListener) {
        this.mAdjustListener = mAdjustListener;
    }

    /**
     * Notified after each completed price step, so the owner can react to the new price text.
     */
    public static interface AdjustListener {
        public void adjustCallBack();
    }

    String siNumber;// integer part of the price
    String sfNumber;// fraction part of the price
    String siMinNumber;// integer part of the min price
    String sfMinNumber;// fraction part of the min price

    int fNumber;
    int iNumber;
    DecimalFormat mDecimalFormat;// formats the adjusted price with the larger count of decimal places
    /**
     * Step size kept as text and parsed with Float.parseFloat on every price adjustment.
     */
    String minPrice;
    /**
     * Left (decrement) and right (increment) halves, rebuilt from m_rect on every pen-down.
     */
    Rect rLeft;
    Rect rRight;

    public GuiDoubleButton(int x, int y, int w, int h) {
        super(x, y, w, h);
        // gayX centres the arrow image inside each half: for w = 100 and a 20-pixel image, (50 -
        // 20) >> 1 = 15, so each arrow starts 15 px into its half.
        centerLine = (w >> 1) + x;
        gayX = ((w >> 1) - AppInfo.left.getWidth()) >> 1;
    }

    public GuiDoubleButton(Rect r) {
        super(r);
        centerLine = (r.m_nWidth >> 1) + r.m_nLeft;
        gayX = ((r.m_nWidth >> 1) - AppInfo.left.getWidth()) >> 1;
    }

    // just for price rise or down
    public void setPrice(GuiTextEntry g, String minPrice) {
        try {
            price = g;
            String number = price.getMessage();
            int point = number.indexOf(".");
            // With no point in the text, howPos keeps its previous value, which is 2 by default.
            if (point != -1) {
                siNumber = number.substring(0, point);
                sfNumber = number.substring(point + 1);
                howPos = sfNumber.length();
            }
            // set min price by the second argument
            if (minPrice != null) {
                this.minPrice = minPrice;

                point = minPrice.indexOf(".");
                if (point != -1) {
                    siMinNumber = minPrice.substring(0, point);
                    sfMinNumber = minPrice.substring(point + 1);
                    minPos = sfMinNumber.length();
                }
            }
            
            // The format always has at least one decimal and uses the larger of the price's and
            // the step's places. Price "12.5" with step "0.01" gives pos 2 and "0.00", so 12.5 +
            // 0.01 prints as "12.51".
            int pos = Math.max(howPos, minPos);
            String format = "0.0";
            for(int i = 1; i < pos; i++){
            	format += "0";
            }
            mDecimalFormat = new DecimalFormat(format);
            
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // just for volume
    public void setVolume(GuiTextEntry g, String handVolume) {
        volume = g;
        String number = volume.getMessage();
        try {
            // Non-numeric text leaves curVolume unchanged, and a non-numeric step likewise keeps
            // the previous handVolume.
            curVolume = Integer.parseInt(number);
        } catch (Exception e) {
        }
        try {
            this.handVolume = Integer.parseInt(handVolume);
        } catch (Exception e) {
        }
    }

    /**
     * Resets the parsed parts and the volume step to their defaults but keeps the bound entries,
     * minPrice and the formatter, so adjustments still work afterwards.
     */
    public void clean() {
        siNumber = null;
        sfNumber = null;
        siMinNumber = null;
        sfMinNumber = null;
        iNumber = 0;// 整数
        fNumber = 0;// 浮点数
        iMinNumer = 0;
        fMinNumer = 1;
        handVolume = 100;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setRectColor(int color) {
        rectColor = color;
    }

    public void setSelectRectColor(int color) {
        selectRectColor = color;
    }

    public void setUnEnableBgColor(int color) {
        unEnableBgColor = color;
    }

    // just for price rise or down
    private void getPrice() {
        if (price != null) {
        }
        else{
        	return;
        }
        // Splits the text into integer and fraction strings, recording a missing or empty fraction
        // as "0" with tempPos 0; "7." and "7" both give siNumber "7" and sfNumber "0".
        String number = price.getMessage();
        int point = number.indexOf(".");
        if (point != -1) {
            siNumber = number.substring(0, point);
            sfNumber = number.substring(point + 1);
            if (sfNumber.equals("")) {
                sfNumber = "0";
                tempPos = 0;
            } else {
                tempPos = sfNumber.length();
            }
        } else {
            siNumber = number;
            sfNumber = "0";
            tempPos = 0;
        }
    }

    // just for volume
    private void getVolume() {
        if (volume != null) {
        } else{
        	return;
        }
        String number = volume.getMessage();
        try {
            // An empty box counts as 0, so pressing plus on it yields the step, e.g. 100.
            if (number.equals("")) {
                curVolume = 0;
            }
            else {
            	curVolume = Integer.parseInt(number);
            }
        } catch (Exception e) {
        }
    }

    // just for volume
    private void addVolume() {
        getVolume();
        curVolume += handVolume;
        volume.setMessage(""+curVolume);
    }

    // just for volume
    private void subVolume() {
        getVolume();
        // Minus leaves an empty volume box empty, whereas plus fills it.
        if (volume == null || volume.getMessage().trim().length() < 1) {
            return;
        }
        // A step that would go below zero is dropped, not clamped: 50 minus 100 keeps 50, and the
        // unchanged text is written back.
        int tv = curVolume - handVolume;
        if (tv >= 0) {
            curVolume = tv;
        }
        volume.setMessage(""+curVolume);
    }

    // just for price rise or down
    private void addPrice() {
        try {
            getPrice();
            // An empty price does nothing. A parse failure (non-numeric text, or no minPrice set)
            // is caught below, which leaves the text unchanged and the listener uncalled.
            if (price.getMessage().length() < 1) {
                return;
            }
            float subprice = Float.parseFloat(minPrice);
            float curprice = Float.parseFloat(price.getMessage());
            curprice += subprice;
            price.setMessage(mDecimalFormat.format(curprice));
            if(mAdjustListener != null){
                mAdjustListener.adjustCallBack();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
    }

    private void subPrice() {
        try {
            getPrice();
            if (price.getMessage().length() < 1) {
                return;
            }
            float subprice = Float.parseFloat(minPrice);
            float curprice = Float.parseFloat(price.getMessage());
            curprice -= subprice;
            // Prices are floored at zero: "0.05" minus a step of "0.1" gives -0.05, which is
            // written as "0.00" with a two-place format.
            if (curprice < 0) {
                curprice = 0;
            }
            price.setMessage(mDecimalFormat.format(curprice));
            
            if(mAdjustListener != null){
                mAdjustListener.adjustCallBack();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void paint(Graphics g) {
        
        if (isEnable()) {
            DrawTools.FillRect(g, m_rect, bgColor);

            if (isFocus()) {
                DrawTools.DrawRect(g, m_rect, selectRectColor);
            } else {
                DrawTools.DrawRect(g, m_rect, rectColor);
            }
        } else {
            DrawTools.FillRect(g, m_rect, unEnableBgColor);
            DrawTools.DrawRect(g, m_rect, rectColor);
        }

        // Both arrows share this y, so they sit vertically centred; the divider runs from the top
        // down to one pixel above m_nBottom.
        int y = (m_rect.m_nTop + ((m_rect.m_nHeight - AppInfo.left.getHeight()) >> 1));
        g.drawImage(AppInfo.left, m_rect.m_nLeft + gayX, y, 0);
        DrawTools.DrawLine(g, centerLine, m_rect.m_nTop, centerLine,
                m_rect.m_nBottom - 1, 0);
        g.drawImage(AppInfo.right, centerLine + gayX, y, 0);

    }

    public boolean onKeyDown(short key) {
        if(isEnable()){
            // While enabled, keys 3 and 4 return true even when nothing is bound, so a containing
            // GuiFocusPanle stops routing them there.
            if (key == 3) {// left
                if (price != null) {
                    subPrice();
                } else if (volume != null) {
                    subVolume();
                }
                return true;
            } else if (key == 4) {// right
                if (price != null) {
                    addPrice();
                } else if (volume != null) {
                    addVolume();
                }
                return true;
            }
        }
        return false;
    }

    public boolean onKeyUp(short key) {
        return false;
    }

    public boolean onPenDown(short x, short y) {
        // The halves are recomputed on every press so they follow changes to m_rect, such as
        // GuiFocusPanle replacing it while scrolling.
        rLeft = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth >> 1,
                m_rect.m_nHeight);
        rRight = new Rect(centerLine, m_rect.m_nTop, m_rect.m_nWidth >> 1,
                m_rect.m_nHeight);
        if(isEnable()){
            if(Rect.isInRect(rLeft, x, y)){
                if (price != null) {
                    subPrice();
                } else if (volume != null) {
                    subVolume();
                }
                return true;
            } else if (Rect.isInRect(rRight, x, y)){
                if (price != null) {
                    addPrice();
                } else if (volume != null) {
                    addVolume();
                }
                return true;
            }
        }
        return false;
    }

    public boolean onPenUp(short x, short y) {
        return false;
    }

    public boolean onPenMove(short x, short y) {
        return false;
    }

	public void onCallBack(Object obj) {
		
	}

}
