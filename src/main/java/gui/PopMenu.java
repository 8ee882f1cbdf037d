/*
 * Shows a two-level pop-up menu that grows upward from the bottom of its area. Every added item
 * goes into vector. Items whose parent ID equals grade when they are added also go into tempF, the
 * first-level list. tempS is rebuilt from vector with the children of a first-level item when that
 * item is opened. grade says which level takes keys: 0 for the first level, 1 once a child list is
 * open. paint stores each visible item's rect, so checkF and checkS hit-test taps against the last
 * painted layout and turn them into the key codes onKeyDown handles.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import tools.DrawTools;
import tools.FontTools;

import view.GeneralView;

public class PopMenu extends Gui {
	
	private int grade = 0; // 0表示一级，1表示二级
	
	private int FSelectIndex,FStartIndex;//一级上，该选菜单id，该显菜单id
	private int SSelectIndex,SStartIndex;//二级上，该选菜单id，该显菜单id
	
	private int linesPrePage;//单页一级上菜单显示条数
	private int linesPreSPage;//单页二级上菜单显示条数
	private int tLinesPrepage;//一级上最多显示条数
	
	/**
	 * True while setMenuItem may still grow rect; cleared once another row would rise above
	 * view.show's top, which fixes the height.
	 */
	private boolean need = true;
	/**
	 * Set when a first-level item with children is opened; updateSecondGrade rebuilds tempS only
	 * while this is true.
	 */
	private boolean isShowSecond = false;

	/**
	 * Built in init: a gray strip with a downward triangle. It is drawn as is for down arrows and
	 * flipped by TRANS_MIRROR_ROT180 for up arrows.
	 */
	Image m_ImgArrow;
	/**
	 * rectDown and rectUp are tap strips at the first-level list's edges; rectSDown and rectSUp
	 * are set by paint for the child list and stay null until its arrows are drawn.
	 */
	Rect rectDown;
	Rect rectUp;
	Rect rectSDown;
	Rect rectSUp;
	
	/**
	 * Top of the lowest child row from the last paint, used to place the child list's lower arrow.
	 */
	int downTop = 0;
	int pColor;
	/**
	 * Bounds of the first-level list, grown upward from m_rect's bottom by setMenuItem, while
	 * m_rect stays the full area.
	 */
	Rect rect;
	Vector vector;
	Vector tempF;//当前一级菜单可选项
	
	Vector tempS;//当前二级菜单可选项
	
	private int Fheight;//一级菜单选项高度
	int cw;
	int dw;
	
	GeneralView view;
	
	public void setGeneralView(GeneralView v){
		view=v;
	}
	
	/**
	 * Rows are the font height plus 20 pixels; init runs last because it reads both m_rect and
	 * rect.
	 */
	public PopMenu(int x, int y, int w, int h) {
		super(x, y, w, h);
		rect = new Rect(x,y,w,h);
		vector = new Vector();
		tempF = new Vector();
		tempS = new Vector();
		Fheight = AppInfo.fontHeight + 20;
		cw = FontTools.getFontWidth("0");
		dw = FontTools.getFontWidth(".");
		init();
	}

	/**
	 * Sets no lists, rect or arrow image; reRect fills these in.
	 */
	public PopMenu(Rect r) {
		super(r);
	}
	
	/**
	 * Builds a 10-pixel-high arrow image as wide as m_rect, plus scroll strips at rect's top and
	 * bottom. A failed image creation is swallowed, leaving m_ImgArrow null.
	 */
	private void init(){
		int nImgWidth = m_rect.m_nWidth;
		int nImgH = 10;
		try{
			m_ImgArrow = Image.createImage(nImgWidth, nImgH);
			Graphics g = m_ImgArrow.getGraphics();
			DrawTools.FillRect(g, new Rect(0,0,nImgWidth, nImgH),  0xFFC0C0C0);
			g.setColor(0xFF000000);
			g.fillTriangle(nImgWidth/4, 0, nImgWidth/2, nImgH, nImgWidth/2+nImgWidth/4, 0);
		} catch(Exception  e){
			
		}
		rectUp = new Rect(rect.m_nLeft,rect.m_nTop,rect.m_nWidth,nImgH);
		rectDown = new Rect(rect.m_nLeft,rect.m_nBottom - nImgH + 1,rect.m_nWidth,nImgH);
	}
		
	/**
	 * Scans vector from its end backward, so the last-added child comes first in tempS. Selection
	 * starts on the last entry, with the window ending there; paint stacks children upward, so
	 * that is the top row. Example: 5 children, 3 lines → SSelectIndex 4, SStartIndex 2.
	 */
	private void updateSecondGrade(int ID){
		if(isShowSecond){
			int d = vector.size();
			tempS.removeAllElements();
			for(int i = d - 1; i > 0 ; i--){
			PopMenuItem item = (PopMenuItem)vector.elementAt(i);
			if(item.getParentID() == ID){
				tempS.addElement(item);
			}
			}
			SSelectIndex = tempS.size() - 1;
			linesPreSPage = tLinesPrepage;
			if (tempS.size() > linesPreSPage) {
				SStartIndex = tempS.size() - linesPreSPage;
			}
			else {
				SStartIndex = 0;
			}
		}
	}
	
	/**
	 * Drops all items by swapping in fresh vectors; reinit sets need again, so the next
	 * setMenuItem recomputes rect.
	 */
	public void cleanMenuItem(){
		grade = 0;
		FSelectIndex = 0;
		vector = null;
		tempF = null;
		tempS = null;
		vector = new Vector();
		tempF = new Vector();
		tempS = new Vector();
		reinit();
	}
	
	/**
	 * The index is not range-checked; an enabled item with children also rebuilds tempS while a
	 * child list shows.
	 */
	public void setSelectIndex(int n){
		FSelectIndex = n;

		PopMenuItem item = (PopMenuItem)tempF.elementAt(FSelectIndex);
		if (item.isEnable && item.getHaveSecond()) {
			updateSecondGrade(item.getSelfID());
		}
	}
	
	public void setSSelectIndex(int n){
		SSelectIndex = n;
	}
	
	public int getSelectIndex(){
		return FSelectIndex;
	}
	
	public int getSSelectIndex(){
		return SSelectIndex;
	}

	/**
	 * A first-level item resizes rect to rows × Fheight + 20, anchored at m_rect's bottom.
	 * Example: Fheight 36, 3 rows → h 128, lines per page (128 − 20) / 36 = 3.
	 */
	public void setMenuItem(PopMenuItem item){
		
		vector.addElement(item);
		
		if(item.getParentID() == grade){
			tempF.addElement(item);
			
			int h = tempF.size() * Fheight + 20;
			if(need){
				// Past view.show's top, one row is taken back and growth stops, so later items
				// only scroll.
				if(m_rect.m_nBottom - h < view.show.m_rect.m_nTop){
					h -= Fheight;
					need = false;
				}
				rect = new Rect(m_rect.m_nLeft,m_rect.m_nBottom - h,m_rect.m_nWidth,h);
				tLinesPrepage = linesPrePage = (rect.m_nHeight - 20)/Fheight;
			}
		}
	}
	

	/**
	 * Gives keys back to the first level; isShowSecond is left for the caller to clear.
	 */
	private void closeSecondGrade(){
		grade = 0;
		tempS.removeAllElements();
	}
	
	/**
	 * Resets both windows and selections and restores linesPrePage, which paint may have shrunk.
	 */
	public void reinit(){
		grade = 0;
		FStartIndex = 0;
		FSelectIndex = 0;
		SSelectIndex = 0;
		SStartIndex = 0;
		
		need = true;
		
		linesPrePage = tLinesPrepage;
		isShowSecond = false;
		
		closeSecondGrade();
	}

	 /**
	  * Unlike the constructor, row height here pads the font by 4 pixels.
	  */
	 public void reRect(int x,int y,int w,int h) {
	    	m_rect = rect = new Rect(x, y, w, h);
			vector = new Vector();
			tempF = new Vector();
			tempS = new Vector();
			Fheight = AppInfo.fontHeight + 4;
			cw = FontTools.getFontWidth("0");
			dw = FontTools.getFontWidth(".");
			init();
	    }

	/**
	 * Draws the first level top-down inside rect and, when tempS has items, the child list right
	 * of the selected item, stacked bottom-up. Exceptions are caught and printed.
	 */
	public void paint(Graphics g) {
		try {
if(tempF == null || tempF.size()<1)
{
	grade = 0;
	FSelectIndex = 0;
	return;
}
		int nImgWidth = m_ImgArrow.getWidth();
		int nImgH = m_ImgArrow.getHeight();
		
		DrawTools.FillRect(g, rect, 0xFFC0C0C0);
		DrawTools.DrawRect(g, rect, 0x666666);
		// Arrows appear only on overflow: up when rows are hidden above FStartIndex, down when
		// rows remain past the window.
		if(linesPrePage < tempF.size()){
			if (FStartIndex > 0) {
				g.drawRegion(m_ImgArrow, 0, 0, nImgWidth, nImgH,
						Sprite.TRANS_MIRROR_ROT180, rect.m_nLeft + (rect.m_nWidth - nImgWidth) / 2, rect.m_nTop, Graphics.TOP | Graphics.LEFT);
			}

			if (FStartIndex + linesPrePage < tempF.size()) {
				g.drawRegion(m_ImgArrow, 0, 0, nImgWidth, nImgH,
						Sprite.TRANS_NONE, rect.m_nLeft + (rect.m_nWidth - nImgWidth) / 2, rect.m_nBottom - nImgH + 1, Graphics.TOP | Graphics.LEFT);

			}
		}
		if(tempF.size() < linesPrePage){
			linesPrePage = tempF.size();
		}
		
		// Rows start below the top arrow strip.
		int y = rect.m_nTop + nImgH;
		rectUp.m_nTop = rect.m_nTop;
		rectUp.m_nBottom = y;
		
		int dWidth = rect.m_nWidth - 4;
		int dLeft = rect.m_nLeft + 2;
		// Each visible row gets its rect here for later hit tests; the loop stops early once the
		// next row would reach the bottom strip.
		for (int t = FStartIndex; t < linesPrePage + FStartIndex && t<= tempF.size()-1;t++) {	
			PopMenuItem item = (PopMenuItem)tempF.elementAt(t);

			if (t < 9) {
				item.crectRect( new Rect(dLeft, y, dWidth, Fheight));
			} else {
				item.crectRect( new Rect(dLeft, y, dWidth, Fheight));
			}

			if (t == FSelectIndex) {
				
				item.setFocus(true);

			} else {
				item.setFocus(false);
			}
			item.paint(g);
			y += Fheight;

			if (y > rect.m_nBottom - nImgH)
				break;
		}
		if (tempS == null||tempS.size() == 0) {
			return;
		}

		if (tempS.size() < linesPreSPage) {
			linesPreSPage = tempS.size();
		}
		
		// item2 is the last row of the child window, which is drawn topmost.
		PopMenuItem item1 = (PopMenuItem)tempF.elementAt(FSelectIndex);
		PopMenuItem item2 = (PopMenuItem)tempS.elementAt(SStartIndex + linesPreSPage - 1);
		
		if(tempS != null && tempS.size() > 0){
			int size = tempS.size();
			int height = size * Fheight; 
			// na is the top of the lowest child row, starting level with the opened item.
			int na = item1.getRect().m_nTop;
			dLeft = item1.getRect().m_nRight + 3;
			// A list taller than the room below item1 gets a recomputed na, capped near
			// gView.show's bottom. A list taller than na is pushed down to na = height + 10, e.g.
			// 50 and 108 → 118.
			if (m_rect.m_nBottom - na < height){
			
				na = m_rect.m_nBottom - na - nImgH + height * 2;
				
				if(na > AppInfo.mView.gView.show.m_rect.m_nBottom)
					na = AppInfo.mView.gView.show.m_rect.m_nBottom - nImgH * 3;
			
			}else if(na < height)
				na +=  height - na + 10;
			
			downTop = na;
			
			int txtTop = na;

			for (int t = SStartIndex; t < linesPreSPage + SStartIndex; t++) {//自下而上显示它的子菜单
				PopMenuItem item = (PopMenuItem)tempS.elementAt(t);
				
				if (size - t > 9) {
					item.crectRect(new Rect(dLeft,txtTop,rect.m_nWidth,Fheight));
				} else {
					item.crectRect(new Rect(dLeft,txtTop, rect.m_nWidth,Fheight));
				}

				if (t == SSelectIndex&& item.isEnable) {
					
					if(item.isEnable){
						item.setFocus(true);
					}else{
						item.setFocus(false);
						SSelectIndex++;
					}

				} else {
					item.setFocus(false);
				}
				
				item.paint(g);
				txtTop -= Fheight;
			}
			
			// A lower arrow one row under downTop marks children hidden below; an upper arrow over
			// item2 marks children hidden above.
			if (SStartIndex > 0) {
				rectSDown = new Rect(rect.m_nRight,downTop + Fheight, rect.m_nWidth, nImgH);
				g.drawRegion(m_ImgArrow, 0, 0, nImgWidth, nImgH,
						Sprite.TRANS_NONE, rectSDown.m_nLeft + (rectSDown.m_nWidth - nImgWidth)/2 + 1, rectSDown.m_nTop, 20);
			}

			if (SStartIndex + linesPreSPage < tempS.size()) {
				rectSUp = new Rect(rect.m_nRight, item2.getRect().m_nTop - nImgH, rect.m_nWidth, nImgH);
				g.drawRegion(m_ImgArrow, 0, 0, nImgWidth, nImgH,
						Sprite.TRANS_MIRROR_ROT180, rectSUp.m_nLeft + (rectSUp.m_nWidth - nImgWidth)/2 + 1, rectSUp.m_nTop, Graphics.TOP | Graphics.LEFT);

			}
		}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The top strip scrolls with key 1, the bottom with key 2, and a row tap selects and fires key
	 * 5. Example: top 100, arrow 10, Fheight 36, y 150 → FStartIndex + 1. Returns false if nothing
	 * is hit.
	 */
	private boolean checkF(short x,short y){
		if(rectUp != null && Rect.isInRect(rectUp, x, y)){
			if (FStartIndex > 0) {
				onKeyDown((short) 1);
			}
		} else if(rectDown != null && Rect.isInRect(rectDown, x, y)){
			if (FStartIndex + linesPrePage < tempF.size()) {
				onKeyDown((short) 2);
			}
		} else if(x > rect.m_nLeft && x < rect.m_nRight &&y > rect.m_nTop + m_ImgArrow.getHeight() && y < rect.m_nBottom - m_ImgArrow.getHeight()){
			FSelectIndex = FStartIndex + (y - rect.m_nTop - m_ImgArrow.getHeight()) / Fheight;
			
			// Forces first-level handling, so key 5 acts on the tapped item even with a child list
			// open.
			grade = 0;
			
			onKeyDown((short) 5);
			
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Key 1 moves up here because child rows stack upward. A row tap selects that child and passes
	 * the tap on, which runs its callback if enabled.
	 */
	private boolean checkS(short x,short y){
		if(rectSUp != null && Rect.isInRect(rectSUp, x, y)){
			onKeyDown((short) 1);
		} else if(rectSDown != null && Rect.isInRect(rectSDown, x, y)){
			if(SStartIndex + linesPreSPage <= tempS.size())
				onKeyDown((short) 2);
		} else{
			for(int i = 0; i < tempS.size(); i ++){
				PopMenuItem item = (PopMenuItem)tempS.elementAt(i);
				
				if(Rect.isInRect(item.getRect(), x, y) ){
					SSelectIndex = i;
					item.onPenDown(x, y);
					
					return true;
				}
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Only key 7 returns false, leaving it to the caller; other keys and any exception count as
	 * handled.
	 */
	public  boolean onKeyDown(short key){
		try {
			if (key == 1) {
				// The child index grows upward on screen and wraps to 0, then skips forward to an
				// enabled child, falling back to 0.
				if(grade != 0){
					SSelectIndex++;

					if(SSelectIndex > tempS.size()-1){
						SSelectIndex = 0;
						SStartIndex = 0;
					} else {
						if (SSelectIndex > SStartIndex + linesPreSPage - 1) {
							SStartIndex++;
						}
					}
					
					for (int i = SSelectIndex; i < tempS.size(); i++) {
						if(((Gui)tempS.elementAt(i)).isEnable){
							SSelectIndex = i;
							return true;
						}
					}
					SSelectIndex = 0;

				} else{
					// Wrapping above 0 jumps to the last item. Example: 5 items, 3 lines, index 0
					// → 4, FStartIndex 2.
					FSelectIndex--;
					if (FSelectIndex < FStartIndex) {
						if (FSelectIndex < 0) {
							FSelectIndex = tempF.size() - 1;
							FStartIndex = tempF.size() - linesPrePage;
						} else {
							FStartIndex--;
						}
					}
					
					if(FSelectIndex >= 0){
						return true;
					}
				}
			}

			else if (key == 2) {
				if(grade != 0){

					// Mirrors key 1 for the child list, wrapping to the last child and skipping
					// backward to an enabled one.
					SSelectIndex--;
					if (SSelectIndex < SStartIndex) {
						if (SSelectIndex < 0) {
							SSelectIndex = tempS.size() - 1;
							SStartIndex = tempS.size() - linesPreSPage;
						} else {
							SStartIndex--;
						}
					}
					 
					for (int i = SSelectIndex; i >= 0; i--) {
						if(((Gui)tempS.elementAt(i)).isEnable){
							SSelectIndex = i;
							return true;
						}
					}
				}else{
					FSelectIndex++;
					if (FSelectIndex > tempF.size() - 1) {
						FSelectIndex = 0;
						FStartIndex = 0;
					} else {
						if (FSelectIndex > FStartIndex + linesPrePage - 1) {
							FStartIndex++;
						}
					}
					
					if(FSelectIndex < tempF.size()){
						return true;
					}else 
						FSelectIndex = 0;
				}

			} else if (key == 3) {
				isShowSecond = false;
				closeSecondGrade();
			} else if (key == 5 || key == 6) {
					// A disabled item swallows activation; an item with children opens its list;
					// any other item relabels the right soft key by mView.isShow() and gets the
					// key.
					if(grade == 0){

						PopMenuItem item = (PopMenuItem)tempF.elementAt(FSelectIndex);
						if(!item.isEnable)
							return true;
						
						if(item.getHaveSecond()){
							isShowSecond = true;
							grade = 1;
						
							updateSecondGrade(item.getSelfID());
						} else {
							if(grade != 1){
								GuiItem temp1  = (GuiItem)view.tBar.tRightList.getTopNode().base;
								if(AppInfo.mView.isShow())
									temp1.setItem("退出");
								else temp1.setItem("返回");
							}
							item.onKeyDown(key);
						} 
					} else {

						PopMenuItem item = (PopMenuItem)tempS.elementAt(SSelectIndex);
						if(!item.isEnable)
							return true;
						if(grade != 1){
							GuiItem temp1  = (GuiItem)view.tBar.tRightList.getTopNode().base;
							if(AppInfo.mView.isShow())
								temp1.setItem("退出");
							else temp1.setItem("返回");
						}

						item.onKeyDown(key);
					} 
					
			}else if(key == 7){//按键7不在此处理，其他按键在此截住
				return false;
			}
			
		} catch (Exception e) {
			e.toString();
			return true;
		}
		return true;

	}

	/**
	 * Returns false only for taps on the right soft key. checkF runs only for taps inside rect;
	 * other misses relabel the key and hide the menu. An open child list gets the tap first.
	 */
	public boolean onPenDown(short x,short y) {
		boolean isHappened = true;
		try {

			if (grade == 0) {
				if(!Rect.isInRect(rect, x, y) || !checkF(x, y)){
					GuiItem temp1 = (GuiItem)view.tBar.tRightList.getTopNode().base;
					if(temp1.isInRect(x, y)){
						isHappened = false;
					}else{
						if(AppInfo.mView.isShow())
							temp1.setItem("退出");
						else temp1.setItem("返回");
						setShow(false);
					}
				}
			} else{
				if(checkS(x, y))
					;//二级菜单已处理
				else
				{
					Rect rect1 = new Rect(rect.m_nLeft,rect.m_nTop,rect.m_nWidth,rect.m_nHeight);
					if(!Rect.isInRect(rect1, x, y) 
							|| !checkF(x, y) ){
						GuiItem temp1 = (GuiItem)view.tBar.tRightList.getTopNode().base;
						if(temp1.isInRect(x, y)){
							isHappened = false;
						}else{
							if(AppInfo.mView.isShow())
								temp1.setItem("退出");
							else temp1.setItem("返回");
							setShow(false);
						}
					}
				}
			}

		} catch (Exception ex) {
		}

		return isHappened;
	}
	
	/**
	 * Consumes every drag without acting on it.
	 */
	public boolean onPenMove(short x,short y) {
		return true;
	}
}
