/*
 * Shows the latest quote of one security as a scrollable text panel with a vertical scrollbar at
 * its right edge. setMinData must run before paint. It picks a layout mode through checkStock,
 * fills the shared label/value tables and the parallel color array through setData, then sizes the
 * scrollbar from the row count and panel height. paint draws those tables through drawText
 * starting at startIndex. The layout is either ten order-book rows followed by multi-cell quote
 * rows or, when ifDP is set, quote rows only. Key and pen input move the scrollbar and copy its
 * position back into startIndex, which the next paint uses.
 */
package chart;

import app.AppInfo;

import dataStructure.MinData;

import gui.Gui;
import gui.GuiScrollbar;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;

/**
 * 面板：最新行情
 */
public class PricePanel extends Gui {
	/**
	 * Width of one quote cell, recomputed in setMinData so that showSize cells exactly fill the
	 * width left of the scrollbar.
	 */
	int cw;
	int showSize; //每排显示时格数
	/**
	 * Total scroll rows: quote rows for the 13 items from index 10 up, plus ten order-book rows
	 * when ifDP is false.
	 */
	int count;
	/**
	 * Rows visible at once, panel height divided by FHeight, clipped down to count when fewer rows
	 * exist.
	 */
	int pageSize;
	/**
	 * First row drawn; mirrors the scrollbar position after setMinData, key or pen input.
	 */
	int startIndex;
	String[][] sellName=new String[][]{{"卖五", "", ""},{"卖四", "", ""},{"卖三", "", ""},{"卖二", "", ""},{"卖一", "", ""}};
	String[][] buyName=new String[][]{{"买一", "", ""},{"买二", "", ""},{"买三", "", ""},{"买四", "", ""},{"买五", "", ""}};
	int[] bsColor=new int[10];
	int[][] colorQOP=new int[5][3];
	MinData m_MinData;
	/**
	 * Row table read by drawText: indices 0 to 9 hold sell five down to buy five as label, price
	 * and volume, indices 10 to 22 hold label and value only. setData overwrites columns 1 and 2
	 * in place.
	 */
	String[][] text=new String[][]{{"卖五", "", ""},{"卖四", "", ""},{"卖三", "", ""},{"卖二", "", ""},{"卖一", "", ""},{"买一", "", ""},{"买二", "", ""},{"买三", "", ""},{"买四", "", ""},{"买五", "", ""},{"新","",},{"开","",},{"高","",},{"低","",},{"涨","",},{"幅","",},
			{"量","",},{"额","",},{"委","",},{"昨","",},{"比","",},{"换","",},{"盈","",}};
	/**
	 * Same layout as text, used when the code's type is 9; only the label at index 19 differs.
	 */
	String[][] text1=new String[][]{{"卖五", "", ""},{"卖四", "", ""},{"卖三", "", ""},{"卖二", "", ""},{"卖一", "", ""},{"买一", "", ""},{"买二", "", ""},{"买三", "", ""},{"买四", "", ""},{"买五", "", ""},{"新","",},{"开","",},{"高","",},{"低","",},{"涨","",},{"幅","",},
			{"量","",},{"额","",},{"委","",},{"结","",},{"比","",},{"换","",},{"盈","",}};
	/**
	 * Draw color for each row of text or text1, filled by setData and index-aligned with both
	 * tables.
	 */
	int[] color=new int[23];
	private final int scrollbarWid = 20;
	/**
	 * y reached after the last drawn row, stored at the end of drawText.
	 */
	private int tempY = 0;
	/**
	 * Left x of the price column of the order-book rows, set in setMinData.
	 */
	int priceX;
	/**
	 * Row height: font height plus 3 pixels of spacing.
	 */
	int FHeight=AppInfo.fontHeight+3;
	GuiScrollbar vs; //右侧滚动条
	/**
	 * Chooses drawText's layout; set by checkStock on every setMinData.
	 */
	boolean ifDP;
	public PricePanel(int x,int y,int w,int h){
		super(x, y, w, h);
		// The scrollbar takes the rightmost scrollbarWid pixels at full panel height; the text
		// area excludes this strip.
		vs = new GuiScrollbar(m_rect.m_nRight-scrollbarWid, m_rect.m_nTop, scrollbarWid, m_rect.m_nHeight, (byte) 1);
	}
	public PricePanel(Rect r) {
		super(r);
		vs = new GuiScrollbar(m_rect.m_nRight-scrollbarWid, m_rect.m_nTop, scrollbarWid, m_rect.m_nHeight, (byte) 1);

	}

	/**
	 * Once null, paint only fills the background and input handlers stop consulting the scrollbar,
	 * except key code 7 in onKeyDown.
	 */
	public void cleanData() { //清除数据
		m_MinData = null;
	}
	public void reset(){
		 // Scrolls back to the first row; startIndex picks this up on the next setMinData or
		 // input.
		 if( vs != null )
		 vs.setCorPos(0);
	}

	/*** 传入数据 */
	public void setMinData(MinData t) {
		// checkStock and setData both dereference m_MinData and its code info, so t must be
		// non-null with m_CodeInfo set.
		m_MinData = t;
		// ifDP must be known before count is computed below.
		checkStock();
		setData();
    // A sample label plus a wide price sets the minimum cell width.
    cw = FontTools.getFontWidth("新  88888.88 ");
    // Example: 240 pixels left of the scrollbar and a sample width of 100 give showSize 2, then cw
    // becomes 120 so the two cells fill the row.
    showSize = (m_rect.m_nWidth-vs.m_rect.m_nWidth)/cw;
    cw = (m_rect.m_nWidth-vs.m_rect.m_nWidth)/showSize;
    // The 13 quote items are packed showSize per row, with 2 extra rows on top of the integer
    // division; with showSize 2, count is 8 when ifDP and 18 otherwise.
    if(ifDP)
    count = 13/showSize+2;
    else
    count = 13/showSize+10+2;
		pageSize = m_rect.m_nHeight/FHeight;
		// Keeps the current scroll position across data refreshes; it is restored after the
		// scrollbar is re-sized.
		startIndex = vs.getCorPos();

    vs.setCount(count);
    vs.setPageSize(pageSize);
    vs.setStep(1);
    
		 vs.setCorPos(startIndex);
		 // Clipped after the scrollbar already received the unclipped page size, so drawText only
		 // loops over rows that exist.
		 if(count<pageSize)
		    pageSize = count;
    // Pixel width of the ask-1 price text, used to centre the price column.
    priceX = FontTools.getFontWidth(MathFP.toString(MathFP.div(MathFP
					.toFP(m_MinData.m_nAsk), MathFP.toFP(10000)),
					m_MinData.m_CodeInfo.m_bDecimal));
    // This is the x position that centres the ask-1 price text in the area left of the scrollbar.
    priceX = m_rect.m_nLeft+((m_rect.m_nWidth-vs.m_rect.m_nWidth-priceX)>>1);
	}

	/**
	 * Prices arrive scaled by 10000, are divided in MathFP fixed point and printed with the code's
	 * m_bDecimal decimals, so 123400 with 2 decimals becomes 12.34. Colors compare each price
	 * against the previous close through ColorTools.getUpDownColor.
	 */
	private void setData() {
		String[][] temp;
		// Type 9 writes into text1, otherwise into text; drawText applies the same test to pick
		// the table it reads.
		if(m_MinData != null && m_MinData.m_CodeInfo != null && m_MinData.m_CodeInfo.m_bType == 9){
			temp = text1;
		}else
			temp = text;
		// Ask levels fill rows 0 to 4 from level 5 down to level 1, so the best ask sits just
		// above the best bid at row 5.
		temp[0][1] =  MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_naskPri5), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[0][2] =  longToString(m_MinData.m_naskVol5);
		color[0] = ColorTools.getUpDownColor(m_MinData.m_naskPri5,
				m_MinData.m_nPreCls);
		temp[1][1] =  MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_naskPri4), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[1][2] =  longToString(m_MinData.m_naskVol4);
		color[1] = ColorTools.getUpDownColor(m_MinData.m_naskPri4,
				m_MinData.m_nPreCls);
		temp[2][1] =  MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_naskPri3), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[2][2] =  longToString(m_MinData.m_naskVol3);
		color[2] = ColorTools.getUpDownColor(m_MinData.m_naskPri3,
				m_MinData.m_nPreCls);
		temp[3][1] =  MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_naskPri2), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[3][2] =  longToString(m_MinData.m_naskVol2);
		color[3] = ColorTools.getUpDownColor(m_MinData.m_naskPri2,
				m_MinData.m_nPreCls);

		temp[4][1] =  MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nAsk), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[4][2] =  longToString(m_MinData.m_naskVol1);
		color[4] = ColorTools.getUpDownColor(m_MinData.m_nAsk,
				m_MinData.m_nPreCls);
		temp[5][1] =  MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nBid), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[5][2] =  longToString(m_MinData.m_nbidVol1);
		color[5] = ColorTools.getUpDownColor(
				m_MinData.m_nBid, m_MinData.m_nPreCls);
		temp[6][1] =  MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nbidPri2), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[6][2] =  longToString(m_MinData.m_nbidVol2);
		color[6] = ColorTools.getUpDownColor(
				m_MinData.m_nbidPri2, m_MinData.m_nPreCls);
		temp[7][1] =  MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nbidPri3), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[7][2] =  longToString(m_MinData.m_nbidVol3);
		color[7] = ColorTools.getUpDownColor(
				m_MinData.m_nbidPri3, m_MinData.m_nPreCls);
		temp[8][1] =  MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nbidPri4), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[8][2] =longToString(m_MinData.m_nbidVol4);
		color[8] = ColorTools.getUpDownColor(
				m_MinData.m_nbidPri4, m_MinData.m_nPreCls);
		temp[9][1] =  MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nbidPri5), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[9][2] = longToString(m_MinData.m_nbidVol5);
		color[9] = ColorTools.getUpDownColor(
				m_MinData.m_nbidPri5, m_MinData.m_nPreCls);
		// Market 6 blanks every order-book level except the best ask and best bid, showing "--" in
		// the neutral color 0xfffffe.
		if(m_MinData.m_CodeInfo.m_bMarket == 6){
			temp[0][1] = "--" ;
			temp[0][2] = "--" ;
			color[0] = 0xfffffe;
			temp[1][1] = "--";
			temp[1][2] = "--" ;
			color[1] = 0xfffffe;
			temp[2][1] = "--" ;
			temp[2][2] = "--" ;
			color[2] = 0xfffffe;
			temp[3][1] =  "--";
			temp[3][2] =  "--";
			color[3] = 0xfffffe;
			temp[6][1] =  "--" ;
			temp[6][2] =  "--";
			color[6] = 0xfffffe;
			temp[7][1] =  "--";
			temp[7][2] =  "--" ;
			color[7] = 0xfffffe;
			temp[8][1] =  "--";
			temp[8][2] =  "--" ;
			color[8] = 0xfffffe;
			temp[9][1] =  "--";
			temp[9][2] =  "--" ;
			color[9] = 0xfffffe;
			
		}
		//新
		String value = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nCur), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[10][1] = value;
		color[10] = ColorTools.getUpDownColor(m_MinData.m_nCur,
				m_MinData.m_nPreCls);
		//开
		value = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nOpen), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[11][1] = value;
		color[11] = ColorTools.getUpDownColor(m_MinData.m_nOpen,
				m_MinData.m_nPreCls);
	    //高
		value = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nHigh), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[12][1] = value;
		color[12] = ColorTools.getUpDownColor(m_MinData.m_nHigh,
				m_MinData.m_nPreCls);
		//低
		value = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nLow), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[13][1] = value;
		color[13] = ColorTools.getUpDownColor(m_MinData.m_nLow,
				m_MinData.m_nPreCls);
		//涨
		value  = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nCur>0?(m_MinData.m_nCur-m_MinData.m_nPreCls):0), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		// Change is 0 when the current price is not positive, so an untraded code shows no change;
		// its color compares the change against 0.
		temp[14][1] = value;
		color[14] = ColorTools.getUpDownColor(
    		m_MinData.m_nCur>0?(m_MinData.m_nCur-m_MinData.m_nPreCls):0, 0);
		//幅
		value  = MathTools.GetRisePer(m_MinData.m_points[m_MinData.m_points.length-1].m_nPrice, m_MinData.m_nPreCls);
		temp[15][1] = value ;
		color[15] = ColorTools.getUpDownColor(m_MinData.m_points[m_MinData.m_points.length-1].m_nPrice, m_MinData.m_nPreCls);
		//量
		value = longToString(m_MinData.m_nTotalVol);
		temp[16][1] = value;
		color[16] =  0xfffffe;
		//额
		value  = longToString(m_MinData.m_nTotalSum);
		temp[17][1] = value;
		color[17] = 0xfffffe;
		//委
		long buy = m_MinData.m_nbidVol1+m_MinData.m_nbidVol2+m_MinData.m_nbidVol3+m_MinData.m_nbidVol4+m_MinData.m_nbidVol5;
	    long ask = m_MinData.m_naskVol1+m_MinData.m_naskVol2+m_MinData.m_naskVol3+m_MinData.m_naskVol4+m_MinData.m_naskVol5;
	    // Bid minus ask volume over their total, each summed over five levels; bids 300 and asks
	    // 100 give 200 over 400.
	    value = MathTools.GetRisePer2(buy-ask, buy+ask);
		temp[18][1] = value ;
		color[18] = ColorTools.getUpDownColor((int)(buy-ask), 0);
		//昨
		value = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nPreCls), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[19][1] = value;
		// Comparing the previous close with itself yields the unchanged color.
		color[19] = ColorTools.getUpDownColor(m_MinData.m_nPreCls, m_MinData.m_nPreCls);
		//比
		value  = MathFP.toString(MathFP.div(MathFP
				.toFP(m_MinData.m_nvolRate), MathFP.toFP(10000)),
				m_MinData.m_CodeInfo.m_bDecimal);
		temp[20][1] = value;
		color[20] = 0xfffffe;
		//换
		value  = MathFP.toString(MathFP.div(MathFP.toFP(m_MinData.m_nSwap),MathFP.toFP(100)),m_MinData.m_CodeInfo.m_bDecimal)+"%";
		temp[21][1] = value;
		color[21] = 0Xfffffe;
		//盈
		value  = MathFP.toString(MathFP.div(MathFP.toFP(m_MinData.m_nExecutePrice),MathFP.toFP(10000)),m_MinData.m_CodeInfo.m_bDecimal);
		temp[22][1] = value;
		color[22] = 0xfffffe;
	}
	/**
	 * Values from 10000 to below 100000000 are divided by 10000 with two decimals and get suffix
	 * 万, so 250000 shows 25 with 万. From 100000000 up they are divided by 100000000 with one
	 * decimal and get 亿. Smaller or negative values print as plain digits.
	 */
	private String longToString(long i){
		String str;
		if( i >= 10000 && i < 100000000){
			str = MathFP.toString(MathFP.div(MathFP.toFP(i), MathFP.toFP(10000)), 2)+"万";
		}else if( i >= 100000000){
			str = MathFP.toString(MathFP.div(MathFP.toFP(i), MathFP.toFP(100000000)), 1)+"亿";
		}else
			str = i+"";
		return str;
	}
	/**
	 * Draws pageSize rows, or count rows when ifDP, from startIndex. After each multi-cell row, cc
	 * grows by showSize-1 so the next row's index skips the items already drawn.
	 */
	private void drawText(Graphics g) {
		Rect textArea = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth-scrollbarWid, m_rect.m_nHeight);
		int m_nLeft = textArea.m_nLeft;
		int y = textArea.m_nTop;
    int re_y = FHeight*5 + y + 1;
    int cc = 0;
    int index ;
    int x;
		// Fixed label width inside each quote cell; the value starts after it.
		int w = FontTools.getFontWidth("新  ");
		if(!ifDP){
        // Trace with showSize 2 and startIndex 0: rows 0 to 9 draw order-book indices 0 to 9. Row
        // 10 draws items 10 and 11 and sets cc to 1, so row 11 starts at index 12.
        for (int i = 0; i < pageSize; i++) {
        	 index = startIndex + i + cc;
        	 x = textArea.m_nLeft;
        	if(index<=9){
        		String[][] temp;
        		if(m_MinData != null && m_MinData.m_CodeInfo != null && m_MinData.m_CodeInfo.m_bType == 9){
        			temp = text1;
        		}else
        			temp = text;
            DrawTools.DrawString(g,temp[index][0],x,y, 0xfffffe);
            // Red separator lines above the first sell row and the first buy row.
            if(index == 0){
            	DrawTools.DrawLine(g, m_rect.m_nLeft, y-1, m_rect.m_nRight-scrollbarWid, y-1, 0xffff0000);
            } else if (index == 5){
            	DrawTools.DrawLine(g, m_rect.m_nLeft, y-1, m_rect.m_nRight-scrollbarWid, y-1, 0xffff0000);
            }
            String price = temp[index][1];
            int dot = price.indexOf(".");
            int pColor = color[index];
            // A price without a dot, such as "--", is drawn unchanged.
            if( dot > 0 ) {
              String pint = price.substring(0, dot);
              String pfloat = price.substring(dot + 1,price.length());
              // 价格为零时显示占位符
              if( pint.trim().equals("0") && (pfloat.trim().equals("0") || pfloat.trim().equals("00") ) ){
            	  pint = " - ";
            	  pfloat = "";
            	  pColor = 0xfffffe;
            	  price = pint;
              }
            }
            DrawTools.DrawString(g, price, priceX, y, pColor);
            
            String vol = temp[index][2];
            dot = vol.indexOf(".");
            if( dot > 0 ) {
                String pint = vol.substring(0, dot);
                String pfloat = vol.substring(dot + 1,vol.length());
                if( pint.trim().equals("0") && (pfloat.trim().equals("0") || pfloat.trim().equals("00") ) ){
                	pint = " - ";
                	pfloat = "";
                	vol = pint;
                }
             }
            else if(vol.equals("0")) {
            	vol = " - ";
            }
            // Right-aligns by the width of the unreplaced volume string, so a " - " placeholder
            // starts where the number would have started.
            DrawTools.DrawString(g,vol ,textArea.m_nRight-FontTools.getFontWidth(temp[index][2])-scrollbarWid,y, 0xff00ffff);
        	} else {
        		if(index == 10){
        			// Red separator above the first quote row.
        			DrawTools.DrawLine(g, m_rect.m_nLeft, y-1, m_rect.m_nRight-scrollbarWid, y-1, 0xffff0000);
        		}
        		// Quote rows get 3 extra pixels above them on top of FHeight.
        		y += 3;
        		String[][] temp;
        		if(m_MinData != null && m_MinData.m_CodeInfo != null && m_MinData.m_CodeInfo.m_bType == 9){
        			temp = text1;
        		}else
        			temp = text;
        		// 其余行情项每行显示 showSize 格
        		for(int a = 0 ; a < showSize ; a ++){
        			// Past the last item the whole drawing stops, so the final row may hold fewer
        			// than showSize cells and tempY is not updated.
        			if(index+a > temp.length-1)
        				return;
        			DrawTools.DrawString(g,temp[index+a][0],x,y, 0xfffffe);
        			x+=w;
        			DrawTools.DrawString(g,temp[index+a][1],x,y, color[index+a]);
        			x+=cw-w;
        		}
        		cc+=showSize-1;
        	}
            // The extra 3-pixel gap after sell level 1 (index 4) separates the sell and buy
            // halves.
            if(index == 4)
               y +=  FHeight+3;
            else
            y +=  FHeight;
        }
		}else{
		String[][] temp;
		if(m_MinData != null && m_MinData.m_CodeInfo != null && m_MinData.m_CodeInfo.m_bType == 9){
			temp = text1;
		}else
			temp = text;
		// Only quote items are drawn, from index 10 plus the scroll offset; the loop runs over
		// count rather than pageSize, and the return below ends it at the last item.
		for (int b = 0; b < count; b++) {
	       	 index = b +10 + startIndex + cc;
	            x = textArea.m_nLeft;
	            for(int a = 0 ; a < showSize ; a ++){
		          if(index+a > temp.length-1)
			             return;
			            
	            DrawTools.DrawString(g,temp[index+a][0],x,y, 0xfffffe);
	            x+=w;
	            DrawTools.DrawString(g,temp[index+a][1],x,y, color[index+a]);
	            x+=cw-w;
	             }
	            cc+=showSize-1;
	            y += FHeight;
	        }
	       
		}
      tempY=y;
	}
	/**
	 * ifDP is true when the type is 1 or the code is one of the listed codes; every other code
	 * gets the order-book layout.
	 */
	private void checkStock(){
		  String sCode = m_MinData.m_CodeInfo.m_sCode;
		  byte m_cType = m_MinData.m_CodeInfo.m_bType;
		  if(
		     m_cType!=1&&
		  !(sCode.equals("1A0001")||
			  sCode.equals("1A0002")||
			  sCode.equals("1A0003")||
			  sCode.equals("1B0007")||
			  sCode.equals("1B0008")||
			  sCode.equals("1B0016")||
			  sCode.equals("1B0300")||
			  sCode.equals("399001")||
			  sCode.equals("399002")||
			  sCode.equals("399003")||
			  sCode.equals("399106")||
			  sCode.equals("399305")||
			  sCode.equals("399300")||
			  sCode.equals("HSI")||
			  sCode.equals("HKL")||
			  sCode.equals("GEM")))
		  {
			  ifDP =false;
		  } else {
			  ifDP =true;
		  }
		}
	@Override
	public void paint(Graphics g) {
		// Clears the whole panel, scrollbar strip included, in black before drawing.
		DrawTools.FillRect(g, m_rect, 0xff000000);
		if (m_MinData != null) {
		  drawText(g);
		  // The scrollbar is drawn only when the rows exceed one page.
		  if( vs.getCount() > vs.getPageSize() )
		  vs.paint(g);
		}
	}

	@Override
	public boolean onKeyDown(short keyCode) {
		boolean bProcess = true;
		// Without data only key code 7 reaches the scrollbar; any other key returns true
		// untouched.
		if (m_MinData != null || keyCode == 7) {
			// Returns false when the scrollbar ignores the key or its position stayed put;
			// otherwise startIndex takes the new position and true is returned.
			if (!vs.onKeyDown(keyCode)) {
				bProcess = false;
			} else if( startIndex == vs.getCorPos() ) {
				bProcess = false;
			} else
				startIndex = vs.getCorPos();
		}
		return bProcess;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		boolean bProcess = true;
		if (m_MinData != null) {
			// A tap outside the scrollbar, or one it ignores, returns false; otherwise startIndex
			// follows the new position. With no data the method returns true.
			if (!vs.isInRect(x, y) || !vs.onPenDown(x, y)) {
				bProcess = false;
			} else
				startIndex = vs.getCorPos();
		}
		return bProcess;
	}

	/** 鼠标或触笔坐标是否在组件内 */
	@Override
	public boolean isInRect(short x, short y) {
		// 包含边界，上边缘多判断10像素
		return (x >= m_rect.m_nLeft && x <= m_rect.m_nRight && y >= m_rect.m_nTop-10
				&& y <= m_rect.m_nBottom );
	}
}
