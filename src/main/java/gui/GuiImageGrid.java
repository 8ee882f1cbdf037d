/*
 * Shows a scrollable grid of images, three columns wide and up to three rows tall, with a movable
 * selection. appendImage stores the images and runs InitImage, which derives cell size, gaps, the
 * total row count and a vertical scrollbar. paint and the key and pen handlers share curIndex, the
 * absolute selected item, and tempRow, the first visible row, and they keep the scrollbar in step
 * with tempRow. The select key, or a tap on an item, fires the listener set by setListener.
 */
package gui;

import app.AppInfo;
import app.Stock;

import config.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;

public class GuiImageGrid extends Gui {
	GuiScrollbar vs;
	int curIndex, tempRow, itemCount, indexOffset;
	Image imgBg;
	Image[] img_item;
	byte[] updateIndex;
	Image updateImg;
	int m_nRow = 3, m_nCol = 3, spaceWth, spaceHth, offsetX, offsetY, disRow,
	itemWth, itemHth;
	Rect rect;
	/**
	 * Loads the shared background into AppInfo.bgImage only while it is still null, picking the
	 * resource folder by Config.ifSuperSize and screen width. A load failure is ignored and leaves
	 * it null, so paint skips it. The inner rect is 10 pixels narrower than the widget so the
	 * scrollbar fits at its right edge.
	 */
	public GuiImageGrid(int x, int y, int w, int h) {
		super(x, y, w, h);
		this.rect = new Rect(x, y, w-10, h);
		Image img = AppInfo.bgImage;
		try {
			if (img == null) {
				if (Config.ifSuperSize) {
					if (AppInfo.nWidth >= 600) {
						AppInfo.bgImage = Image.createImage("/res_super/bg.png");
					}else if (AppInfo.nWidth >= 480) {
						AppInfo.bgImage = Image.createImage("/res_large/bg.png");
					} else {
						AppInfo.bgImage = Image.createImage("/res_middle/bg.png");
					}
				} else {
					AppInfo.bgImage = Image.createImage(
					"/res_low/bg.png");
				}

			}
		} catch (Exception e) {
		}
	}
	public GuiImageGrid(Rect disRect) {
		super(disRect);
		this.rect = new Rect(disRect.m_nLeft, disRect.m_nTop, disRect.m_nWidth-10, disRect.m_nHeight);
	}
	
	/**
	 * Cell size comes from the first image, so all items are drawn in its size. An empty or null
	 * array throws, and the catch keeps the old layout. With more than nine items m_nRow stays the
	 * visible row count and disRow counts all rows. Otherwise m_nRow shrinks to the rows needed: 5
	 * items in 3 columns give 2. Each gap is the spare width split m_nCol+1 ways: 230 pixels with
	 * 50-pixel items gives (230-150)/4 = 20, and 3 more is added at the end.
	 */
	private void InitImage() {
		try {
			itemWth = img_item[0].getWidth();
			itemHth = img_item[0].getHeight();
			indexOffset = 0;
			offsetX = 2;
			offsetY = 2;
			itemCount=img_item.length;
			if(itemCount > m_nCol*m_nRow){
				disRow = getSquare(itemCount, m_nCol);
				spaceWth=(rect.m_nWidth-itemWth*m_nCol)/(m_nCol+1);
				spaceHth=(rect.m_nHeight-itemHth*m_nRow)/(m_nRow+1);
			}else{
				disRow = m_nRow = getSquare(itemCount, m_nCol);
				spaceWth=(rect.m_nWidth-itemWth*m_nCol)/(m_nCol+1);
				if (m_nRow == 1) {
					spaceHth = 15;
				} else {
					spaceHth=(rect.m_nHeight-itemHth*m_nRow)/(m_nRow+1);
				}
			}
			vs = new  GuiScrollbar(rect.m_nRight, rect.m_nTop, 20, rect.m_nHeight, (byte) 1);
			// The scrollbar counts rows rounded up, so 10 items in 3 columns give 4.
			int i=img_item.length%m_nCol>0?img_item.length/m_nCol+1:img_item.length/m_nCol;
			vs.setCount(i);
			vs.setPageSize(m_nCol);
			vs.setStep(1);
			spaceWth +=3;
		} catch (Throwable e) {}
	}
	public void gc() {
		imgBg = null;
		img_item = null;
		System.gc();
	}
	/**
	 * While an index image is set, every paint reloads images through the main view and reruns
	 * InitImage. Cells are then drawn row by row from tempRow, and drawing stops at the first
	 * index past the last item.
	 */
	public void paint(Graphics g) {
		if(Stock.quit){
			return;
		}
		if (img_item != null && img_item[0] != null && AppInfo.index != null) {
			AppInfo.mView.loadImage();
			InitImage();
		}
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		DrawTools.FillRect(g, m_rect, 0xABFF); 
		if(AppInfo.bgImage != null){
			g.drawImage(AppInfo.bgImage, m_rect.m_nWidth / 2,
			m_rect.m_nTop + m_rect.m_nHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		int tempIndex=curIndex;
		for (int i=0; i<m_nRow; i++) {
			int index=(tempRow+i)*m_nCol;
			for (int j=0; j<m_nCol; j++) {
				if(index>itemCount-1){
					curIndex=tempIndex;
				}
				if(index>itemCount-1){
					return;
				}
				if (index == curIndex) {
					int row = i , col = j;
					// With no index image, the selection is a frame 5 pixels larger than the cell,
					// light on the top and left and dark on the right and bottom. Otherwise the
					// index image is drawn at the same corner.
					if (AppInfo.index == null) {
						Rect selRect=new  Rect(rect.m_nLeft-indexOffset+spaceWth*(col+1)+itemWth*col-1,
							m_rect.m_nTop+spaceHth*(row+1)+itemHth*row-1, itemWth+5, itemHth+5);
						DrawTools.DrawLine(g, selRect.m_nLeft, selRect.m_nTop, selRect.m_nLeft, selRect.m_nBottom, 0x49D5FF);
						DrawTools.DrawLine(g, selRect.m_nLeft, selRect.m_nTop, selRect.m_nRight, selRect.m_nTop, 0x49D5FF);
						DrawTools.DrawLine(g, selRect.m_nRight, selRect.m_nTop, selRect.m_nRight, selRect.m_nBottom, 0x1D67D0);
						DrawTools.DrawLine(g, selRect.m_nRight, selRect.m_nBottom, selRect.m_nLeft, selRect.m_nBottom, 0x1D67D0);
					} else {
						g.drawImage(AppInfo.index, rect.m_nLeft-indexOffset+spaceWth*(col+1)+itemWth*col-1,
							rect.m_nTop+spaceHth*(row+1)+itemHth*row-1, Graphics.TOP |
							Graphics.LEFT);
					}
				}
				if (img_item[index] != null){
					g.drawImage(img_item[index], rect.m_nLeft+spaceWth*(j+1)+itemWth*j+offsetX,
						rect.m_nTop+spaceHth*(i+1)+itemHth*i+offsetY, Graphics.TOP | Graphics.LEFT);
				}
				index++;
			}
		}
		if(img_item.length>9){
			vs.paint(g);
		}
	}
	
	private GuiCallBackListener gbListener;
	private Object input;
	public void setListener(GuiCallBackListener gbListener,Object input){
		this.gbListener=gbListener;
		this.input=input;
	}
	private void callBack(){
		if(gbListener!=null){
			gbListener.onCallBack(input);
		}
	}
	
	public int getSelectIndex(){
		return curIndex;
	}
	
	public int getCol(){
		return m_nCol;
	}
	
	public void setSelectIndex(int index) {
		this.curIndex=index;
	}
	public void setBgImage(Image img) {
		this.imgBg = img;
	}
	public void setIndexImage(Image img) {
		AppInfo.index = img;
	}
	public void appendImage(Image[] img) {
		this.img_item = img;
		InitImage();
	}
	public void setUpdateIndex(byte[] stockIndex) {
		updateIndex = stockIndex;
	}
	/**
	 * Returns the smallest i with i*col >= length, or with i*i >= length when col is 0. For
	 * example, 10 items in 3 columns give 4, and 0 items give 1.
	 */
	private int getSquare(int length,int col) {
		int i;
		if(col==0){
			for(i=1;i<65535;i++){
				if(i*i>=length){
					return i;
				}
			}
		}else{
			for(i=1;i<65535;i++){
				if(i*col>=length){
					return i;
				}
			}
		}
		return 0;
	}
	/**
	 * Sets the first visible row and selects the first cell of the last visible row, so start 1
	 * with 3 rows of 3 selects item 9.
	 */
	public void setSartPos(int startPos) {
		tempRow = startPos;
		curIndex = (tempRow + m_nRow - 1) * m_nCol;
	}
	public int GetStartPos() {
		return tempRow;
	}
	/**
	 * Codes 1 and 2 move a whole row and codes 3 and 4 move one cell, wrapping at the ends, while
	 * code 5 fires the listener. When the selection leaves the window or wraps, tempRow scrolls,
	 * itself wrapping between 0 and disRow-m_nRow.
	 */
	public boolean onKeyDown(short keyCode) {
		int temIndex=0;
		if(keyCode==1){
			curIndex=curIndex-m_nCol;
			// Going up from the first row lands in the same column of the last row, clamped to the
			// last item: with 10 items, index 1 becomes 10 and then 9.
			if(curIndex<0){
				curIndex=curIndex+disRow*m_nCol;
				if(curIndex > itemCount-1){
					curIndex=itemCount-1;
				}
				temIndex=curIndex;
			}
			if(curIndex < tempRow*m_nCol || curIndex==temIndex){
				tempRow --;
				if(tempRow < 0)
					tempRow = (disRow - m_nRow);
			}
			vs.setCorPos(tempRow);
		} else if(keyCode == 2){
			curIndex=curIndex+m_nCol;
			if(curIndex > disRow * m_nCol - 1){
				curIndex=curIndex-disRow*m_nCol;
				temIndex=curIndex;
			}
			if (curIndex > itemCount - 1) {
				curIndex = itemCount - 1;
			}
			if(curIndex > (m_nRow + tempRow) * m_nCol - 1 || curIndex==temIndex){
				tempRow ++;
				if(tempRow > (disRow - m_nRow)){
					tempRow = 0;
				}
			}
			vs.setCorPos(tempRow);
		}else if (keyCode == 3) {
			curIndex--;
			if (curIndex < 0) {
				curIndex = itemCount - 1;
			}
			if (curIndex < tempRow * m_nCol || curIndex == itemCount - 1) {
				tempRow--;
				if (tempRow < 0)
					tempRow = (disRow - m_nRow);
			}
			vs.setCorPos(tempRow);
		} else if (keyCode == 4) {
			curIndex++;
			if (curIndex > itemCount -1) {
				curIndex = 0;
			}
			if (curIndex > (m_nRow + tempRow) * m_nCol - 1 || curIndex == 0) {
				tempRow++;
				if (tempRow > (disRow - m_nRow)) {
					tempRow = 0;
				}
			}
			vs.setCorPos(tempRow);
		}else if (keyCode == 5) {
			callBack();
		} else {
			return false;
		}
		return true;
	}
	public boolean onKeyUp(short keyCode) {
		return false;
	}
	/**
	 * Taps in the grid are hit-tested against the visible cells, and tempRow rows are added to get
	 * the absolute index. A tap on a gap, or past the last item, restores the old selection and
	 * still consumes the event. Outside the grid, only the scrollbar is handled, and it moves the
	 * start row as setSartPos does.
	 */
	public boolean onPenDown(short x, short y) {
		if (Rect.isInRect(rect, x, y)) {
			int index = 0;
			int temIndex=curIndex;
			curIndex=-1;
			int dx,dw,dy,dh;
			boolean ifSet=false;
			for (int i = 0; i < m_nRow; i++) {
				for (int j = 0; j < m_nCol; j++) {
					dx=spaceWth*(j+1)+itemWth*j-1+rect.m_nLeft;
					dw=dx+itemWth;
					dy=spaceHth*(i+1)+itemHth*i-1+rect.m_nTop;
					dh=dy+itemHth;
					if(dx < x && dw > x && dy < y&& dh > y){
						curIndex=index;
						ifSet=true;
						break;
					}
					index++;
				}
			}
			if(ifSet || curIndex==-1){
				if(curIndex==-1 || curIndex + tempRow * m_nCol > itemCount-1){
					curIndex=temIndex;
					return true;
				}else{
					curIndex = curIndex + tempRow * m_nCol;
					vs.setCorPos(tempRow);
					callBack();
					return true;
				}
			}else{
				return false;
			}
		} else {
			if(vs.isInRect(x, y) && img_item.length>9){
				vs.onPenDown(x, y);
				setSartPos(vs.getCorPos());
				return true;
			}else{
				return false;
			}
		}
	}
	public boolean onPenMove(short x, short y) {
		if(img_item.length>9 && vs.isInRect(x, y)){
			vs.onPenMove(x, y);
			setSartPos(vs.getCorPos());
			return true;
		}else{
			return false;
		}
	}
	public boolean onPenUp(short x, short y) {
		return false;
	}
}
