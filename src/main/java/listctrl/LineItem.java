/*
 * One column of a list control: a header plus a Vector of SubItem cells, a visible window
 * startRowID..endRowID and a selected index. Fill cells with addData and set the header with
 * setItemHead, which also sets align; paint needs align to be non-null. Call getWidth before
 * paint, since paint uses itemWidth. keyPressed moves the selection, scrolls the window and sets
 * the page and edge flags.
 */
package listctrl;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.FontTools;

/**
 * 列表一个单元格信息类
 */
public class LineItem {

	/**
	 * 头信息
	 */
	String headStr;
	

	int m_nHeaderTextColor;

	int m_nSelectColor = -1;
	
	boolean isBottom;
	int selIndex;
	String align;

	
	int itemWidth;
	
	// 内容存放放
	public Vector vContent;

	// 排序标识 1 升序 , 0 降序
	public int orderType = -1;
	
	// 显示的开始ID
	int startRowID;

	// 显示的结束ID
	int endRowID;

	// 显示的行数
	int showRow;
	// 显示的图片x
	int imgx;

	int m_nBgColor;
	
	boolean isPageUP;
	boolean isPageDOWN;
	boolean isTOP;

	//系统当前绘制的对齐方式
	int anchor = Graphics.TOP | Graphics.HCENTER;
	//系统当前的颜色
	int color;
	public LineItem() {
		init();
	}

	public void init() {
		vContent = new Vector(0);
	}

	public void clean() {
		if (vContent != null) {
			vContent.removeAllElements();
			vContent = new Vector(0);
		}
	}

	public void setHead(String str, int headC, int SelectColor) {
		headStr = str;
		m_nHeaderTextColor = headC;
		m_nSelectColor = SelectColor;
		startRowID = 0;
		// While showRow is still 0, endRowID becomes -1 and paint draws no cells.
		endRowID = startRowID + showRow - 1;
	}
	
	public void setItemHead(String str,int txtColor,String align){
		if(str!=null){
			headStr = str;
		}
		m_nHeaderTextColor = txtColor; 
		this.align = align; 
		startRowID = 0;
		endRowID = startRowID + showRow - 1;		
	}
	public void addData(String txt,int bgColor, int txtColor) {
		addData(txt,bgColor, txtColor, vContent);
	}
	public void addData(String txt,int bgColor, int txtColor,Vector content) {
		content.addElement(new SubItem(txt,bgColor,txtColor));
	}
	public void addData(String cStr, int cColor) {
		vContent.addElement(new SubItem(cStr,cColor));
	}

	public void updateContent(Vector content){
		this.vContent  =  content;
	}
	public void setID(int startID, int endID) {
		startRowID = startID;
		endRowID = endID;
	}
	

	public int getWidth(int width){
		// The width is the widest of the header and all cell texts in AppInfo.m_font. A positive
		// width argument overrides it, and 10 is added and stored. For example, header 30, widest
		// cell 45 and width 0 give 55.
		this.itemWidth = AppInfo.m_font.stringWidth(headStr);
		for(int i=0;i<vContent.size();i++){
			int sWidth = AppInfo.m_font.stringWidth(((SubItem)vContent.elementAt(i)).strText);
			if(itemWidth<sWidth)
				itemWidth = sWidth;
		}
		if(width>0){
			itemWidth = width;
		}
		return itemWidth+=10;
	}
	
	public void keyPressed(short key) {
		if(vContent.size() > 0) {
			// 2: down, 1: up
			if (key == 2) {
				selIndex ++;
				if(selIndex < vContent.size()) {
					// Moving below the window scrolls it by one row. For example, window 0..4 with
					// selIndex 5 calls setStart(1), giving 1..5.
					if(selIndex > endRowID){
						setStart(startRowID + 1);
						isPageDOWN = true;
					}
				} else {
					// Past either end the selection is clamped and the flags are set true. Nothing
					// in this class resets them.
					selIndex = vContent.size() - 1;
					isBottom = true;
					isPageDOWN = true;
				}
			} else if (key == 1) {
				selIndex --;
				if(selIndex >= 0) {
					if(selIndex < startRowID){
						setStart(selIndex);
						isPageUP = true;
					}
				} else {
					selIndex = 0;
					isTOP = true;
					isPageUP = true;
				}
			}
		}
	}

	/**
	 * Clamps the start at 0 and the end at the last cell, then pulls selIndex into range. With an
	 * empty vContent, selIndex ends at -1 because the upper clamp runs last.
	 */
	public void setStart(int start) {
		if (start < 0) {
			startRowID = 0;
		} else {
			startRowID = start;
		}
		endRowID = startRowID + showRow - 1;
		if (endRowID >= vContent.size()) {
			endRowID = vContent.size() - 1;
		}
		if(selIndex<0)selIndex=0;
		if(selIndex>=vContent.size())selIndex=vContent.size()-1;
	}

	public void delItem() {
		vContent.removeAllElements();
		vContent = new Vector(0);
		headStr = null;
		m_nHeaderTextColor = 0;
		startRowID = 0;
	}

	public int getMax() {
		return vContent.size();
	}

	public void paint(Graphics g,int leftX, int topY,boolean focuse) {
		color = g.getColor();	
		
		g.setColor(m_nHeaderTextColor);
		
		// With left alignment the header is shifted right by the arrow image width. For right and
		// center, imgx places the arrow before the text.
		if(align.equals("left")){
			anchor = Graphics.LEFT | Graphics.TOP;
		g.drawString(headStr, AppInfo.uImage.getWidth()+leftX, topY, anchor);
		imgx = leftX;
		}
		else if(align.equals("right")){
			anchor = Graphics.RIGHT | Graphics.TOP;
			imgx = itemWidth-FontTools.getFontWidth(headStr)-AppInfo.uImage.getWidth()+leftX;
		g.drawString(headStr, itemWidth+leftX, topY, anchor);
		}
		else if(align.equals("center")){
			anchor = Graphics.HCENTER | Graphics.TOP;
			imgx = (itemWidth-FontTools.getFontWidth(headStr)-AppInfo.uImage.getWidth())/2+leftX;
		g.drawString(headStr, imgx + AppInfo.uImage.getWidth()/2, topY, 0);
		}
		// orderType 1 draws uImage, 0 draws dImage, and the default -1 draws no arrow.
		if (orderType == 1) {
            g.drawImage(AppInfo.uImage,imgx-3, topY+2, 0);
        } else if (orderType == 0) {
        	g.drawImage(AppInfo.dImage,imgx-3, topY+2, 0);
        } 
		// row starts at 1 so the first cell sits one rowHeight below the header. The loop stops at
		// the end of vContent.
		int row = 1;
		for (int i = startRowID; i <= endRowID; i++) {
			if (i < vContent.size()) {
				// A bgColor of -1 skips the fill. Other colors go through ColorTools.changeColor
				// and fill a cell rectangle inset from the column edges.
				if(((SubItem)vContent.elementAt(i)).bgColor!=-1){
					g.setColor(ColorTools.changeColor(((SubItem)vContent.elementAt(i)).bgColor));
					g.fillRect(leftX+4, GuiListCtrl.rowHeight*row+topY+2, itemWidth-6, GuiListCtrl.rowHeight-4);
			}
				if(i == selIndex&&m_nSelectColor!=-1)
				    g.setColor(m_nSelectColor);
				else
					g.setColor(((SubItem)vContent.elementAt(i)).strColor);
				if(align.equals("left")){
					anchor = Graphics.LEFT | Graphics.TOP;
					g.drawString(((SubItem)vContent.elementAt(i)).strText, leftX+4, GuiListCtrl.rowHeight*row+topY+GuiListCtrl.rowHeight/4, anchor);
					}
					else if(align.equals("right")){
						anchor = Graphics.RIGHT | Graphics.TOP;
						g.drawString(((SubItem)vContent.elementAt(i)).strText, itemWidth+leftX, GuiListCtrl.rowHeight*row+topY+GuiListCtrl.rowHeight/4, anchor);
					}
					else if(align.equals("center")){
						anchor = Graphics.HCENTER | Graphics.TOP;
						g.drawString(((SubItem)vContent.elementAt(i)).strText, itemWidth/2+leftX, GuiListCtrl.rowHeight*row+topY+GuiListCtrl.rowHeight/4, anchor);
					}
				row++;
			} else {
				break;
			}
		}
		// Restores the color read on entry.
		g.setColor(color);
	}
}
