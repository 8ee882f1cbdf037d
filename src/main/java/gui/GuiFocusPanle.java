/*
 * Holds child Gui items in a LinkList and acts as a vertically scrolling container that paints
 * them clipped to its rectangle and routes input to them. Key presses go first to the focused
 * enabled child, and unconsumed keys 1 and 2 move focus to the previous or next enabled child
 * through setFocus, findPreNode and findNextNode. Scrolling rewrites children's m_rect by
 * multiples of stepLen while offsetY accumulates the total shift. move serves key navigation, and
 * ScrollEvent serves the scrollbar, which addItem creates through setScorll once a child extends
 * below the panel. Pen presses go to the scrollbar first, then focus and notify the first enabled
 * child under the point.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.LinkList;

public class GuiFocusPanle extends Gui {
	
	/**
	 * First and last enabled nodes, recomputed by getFEFocusNode at the start of each setFocus so
	 * navigation can tell when it sits at either end.
	 */
	private LinkList firstFocuseNode;
    private LinkList endFocuseNode;
    /**
     * focusNode and guiFocused are assigned together everywhere in this class and name the same
     * child.
     */
    private LinkList focusNode;
    private Image bgImage;
    private Gui guiFocused = null;

    /**
     * Created by setScorll; null until some added child extends below the panel.
     */
    GuiScrollbar guiScrollbarV;
    private Rect virtualRect = null;
    private int bgColor = 0xff000000;
    boolean ifUse = false;
    /**
     * Scroll unit in pixels: one font line per key step or per scrollbar position.
     */
    int stepLen = AppInfo.fontHeight;
    /**
     * Total pixels the children have been shifted up; the scrollbar position is kept at offsetY /
     * stepLen.
     */
    int offsetY;
    int current = 0;

    /**
     * Turns a scrollbar position into a target pixel offset and shifts shown children by its
     * difference from offsetY.
     */
    class ScrollEvent implements GuiCallBackListener {

        public void onCallBack(Object obj) {
            if (guiScrollbarV == null) {
                return;
            }
            if (guiScrollbarV.isMoveUp()) {
                // Upward case, with stepLen 20: offsetY 60 and position 2 give a target of 40, so
                // children move down 20 and offsetY becomes 40. Position 0 moves them down by the
                // whole offsetY, and a target below the current offset is ignored.
                int flowY = guiScrollbarV.getCorPos() * stepLen;
                if (flowY > offsetY) {
                    return;
                }
                if (flowY == 0) {
                    flowY = offsetY;
                    offsetY = 0;
                } else {
                    flowY = offsetY - flowY;
                    offsetY -= flowY;
                }
                LinkList temp = fpList.getTopNode();
                while (temp != null) {
                    // Only shown children move here, whereas move shifts every child.
                    if (((Gui) temp.base).isShow()) {
                        Rect rect = ((Gui) temp.base).m_rect;
                        ((Gui) temp.base).m_rect = new Rect(rect.m_nLeft, rect.m_nTop
                                + (flowY), rect.m_nWidth, rect.m_nHeight);
                    }
                    temp = temp.nextNode(temp);
                }
            }

            if (guiScrollbarV.isMoveDown()) {
                int flowY = guiScrollbarV.getCorPos() * stepLen;
                // Downward case: offsetY 40 and position 3 give an upward shift of 20 and offsetY
                // 60; a target above the current offset is ignored.
                if (flowY >= offsetY) {
                    flowY = flowY - offsetY;
                    offsetY += flowY;
                } else {
                    return;
                }
                LinkList temp = fpList.getTopNode();
                while (temp != null) {
                    if (((Gui) temp.base).isShow()) {
                        Rect rect = ((Gui) temp.base).m_rect;
                        ((Gui) temp.base).m_rect = new Rect(rect.m_nLeft, rect.m_nTop
                                - (flowY), rect.m_nWidth, rect.m_nHeight);
                    }
                    temp = temp.nextNode(temp);
                }
            }
        }

    }

    private void setScorll(int height, int pageSize) {
        if (virtualRect == null) {
            virtualRect = new Rect(m_rect.m_nLeft, m_rect.m_nTop, height,
                    m_rect.m_nWidth);
            // GuiScrollbar(int x, int y, int w, int h, byte type)
            guiScrollbarV = new GuiScrollbar(m_rect.m_nRight - 20, m_rect.m_nTop,
                    20, m_rect.m_nHeight, (byte) 1);
            guiScrollbarV.setCorPos(0);
            guiScrollbarV.setListener(new ScrollEvent(), null);
            ifUse = true;
        }
        // height is the overflowing child's absolute bottom, so a bottom of 400 with stepLen 20
        // gives the bar 20 positions; the page covers the panel height in lines plus one.
        virtualRect.m_nHeight = height;
        guiScrollbarV.setCount(virtualRect.m_nHeight / stepLen);
        guiScrollbarV.setPageSize((m_rect.m_nHeight / stepLen) + 1);
        guiScrollbarV.setStep(1);

    }

    /**
     * Children in insertion order, which is also the order used for painting and hit testing.
     */
    private LinkList fpList = new LinkList();

    public GuiFocusPanle(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    public GuiFocusPanle(Rect r) {
        super(r);
    }

    /**
     * Takes the first child reporting focus; if none does, the current focus is left untouched.
     */
    public void getFocusItem() {
        LinkList temp = fpList.getTopNode();
        while (temp != null) {
            if (((Gui) temp.base).isFocus()) {
                focusNode = temp;
                guiFocused = (Gui) temp.base;
                break;
            }
            temp = temp.nextNode(temp);
        }
    }

    /**
     * If no child is enabled, both bounds keep their previous values.
     */
    private void getFEFocusNode() {
        LinkList temp = fpList.getTopNode();
        while (temp != null) {
            if (((Gui) temp.base).isEnable()) {
                firstFocuseNode = temp;
                break;
            }
            temp = temp.nextNode(temp);
        }

        temp = fpList.getEndNode();
        while (temp != null) {
            if (((Gui) temp.base).isEnable()) {
                endFocuseNode = temp;
                break;
            }
            temp = temp.prevNode(temp);
        }

    }

    /**
     * Membership test by equals over every child, whether shown or not.
     */
    public boolean hasShowNode(Gui g) {
        LinkList temp = fpList.getTopNode();
        while (temp != null) {
            if (((Gui) temp.base).equals(g)) {
                return true;
            }
            temp = temp.nextNode(temp);
        }
        return false;
    }

    public int getItemSize() {
        return fpList.getSize();
    }

    public void addItem(Gui gui) {
        fpList.addNode(gui);
        // Focus is picked up from the children only while none is known.
        if (focusNode == null) {
            getFocusItem();
        }

        // Only the newly added child's bottom is checked, and each overflow recomputes the
        // scrollbar range from that bottom.
        Gui node = (Gui) fpList.getEndNode().base;

        int nodeBottom = node.m_rect.m_nBottom;
        int rectBottom = m_rect.m_nBottom;

        if (nodeBottom > rectBottom) {

            setScorll(node.m_rect.m_nBottom, fpList.getSize() - 1);
        }

    }

    public void delItem() {
        fpList.setEndNode(fpList.getTopNode());
    }

    /**
     * Only the list, focusNode and guiFocused are reset. offsetY and the scrollbar are kept.
     */
    public void delAll() {
        fpList = null;
        // Because focusNode is cleared, the next addItem rescans the new children for focus.
        focusNode = null;
        guiFocused = null;
        fpList = new LinkList();
    }

    public void setImage(Image bg) {
        bgImage = bg;
    }

    /**
     * Requires a known focus; with focusNode null, the field access throws NullPointerException.
     */
    public Gui getFocusNode() {
        return (Gui) focusNode.base;
    }

    private boolean setFocus(String PD) {
        // Becomes true only when focus moved, so a step that only scrolls returns false.
        boolean state = false;
        getFEFocusNode();
        if (PD.equals("UP")) {
            if (guiFocused != null) {
                LinkList topNode = fpList.getTopNode();

                // Focus moves up only while the focused child's top is inside the panel; a child
                // cut off at the top is first scrolled down one stepLen per press. Example: with
                // panel top 100 and focused top 90, focus stays and move(0) brings the child's top
                // to 110.
                if(guiFocused.m_rect.m_nTop >= m_rect.m_nTop){
                    state = findPreNode();
                } 

                if (guiFocused.m_rect.m_nTop < m_rect.m_nTop) {
                    move(0);
                    if (guiScrollbarV != null) {
                        guiScrollbarV.setCorPos((offsetY / (stepLen)));
                    }
                } else {
                    // At the first enabled child, scrolling continues while the top child is still
                    // cut off, so disabled rows above it become visible.
                    if (focusNode == firstFocuseNode) {
                        if (((Gui) topNode.base).m_rect.m_nTop < m_rect.m_nTop) {
                            move(0);
                            if (guiScrollbarV != null)
                                guiScrollbarV.setCorPos((offsetY / (stepLen)));
                        }

                    }
                }

            }
        }

        else if (PD.equals("DOWN")) {
            if (guiFocused != null) {
            	 LinkList endNode = fpList.getEndNode();
            	 
            	 // Mirrors the UP case using bottoms: focus advances only when the focused child's
            	 // bottom lies within the panel.
            	 if(guiFocused.m_rect.m_nBottom <= m_rect.m_nBottom){
            		 state = findNextNode();
            	 } 

                if (guiFocused.m_rect.m_nBottom > m_rect.m_nBottom) {
                    move(1);
                    if (guiScrollbarV != null)
                        guiScrollbarV.setCorPos((offsetY / (stepLen)));

                } else {
                    // At the last enabled child, scrolling continues while the last child still
                    // extends below the panel.
                    if (focusNode == endFocuseNode) {
                        if (((Gui) endNode.base).m_rect.m_nBottom > m_rect.m_nBottom) {
                            move(1);
                            if (guiScrollbarV != null)
                                guiScrollbarV.setCorPos((offsetY / (stepLen)));
                        }
                    }
                }
            }
        } else {
            state = false;
        }

        return state;
    }

    /**
     * Requires focusNode to be set; setFocus calls this only when guiFocused is non-null, and the
     * two are assigned together.
     */
    private boolean findNextNode() {
        LinkList temp = focusNode;
        if (temp.nextNode(temp) != null && ((Gui) temp.nextNode(temp).base).isEnable()) {
            ((Gui) temp.nextNode(temp).base).setFocus(true);
            guiFocused = (Gui) temp.nextNode(temp).base;
            focusNode = temp.nextNode(temp);
            ((Gui) temp.base).setFocus(false);
            return true;
        } else if (temp.nextNode(temp) == null) {
            return false;
        } else if(!((Gui) temp.nextNode(temp).base).isEnable()){
            // Skips disabled neighbours until an enabled child is found; if none follows, focus
            // stays where it is and false is returned.
            LinkList curNode = temp;
            boolean hasBreak = false;
            while (temp.nextNode(temp) != null) {
                if (((Gui) temp.nextNode(temp).base).isEnable()) {
                    ((Gui) curNode.base).setFocus(false);
                    ((Gui) temp.nextNode(temp).base).setFocus(true);
                    focusNode = temp.nextNode(temp);
                    guiFocused = (Gui) temp.nextNode(temp).base;
                    return true;
                }
                temp = temp.nextNode(temp);
            }
            if(!hasBreak){
                return false;
            }
        }
        return false;
    }

    /**
     * Mirrors findNextNode, walking backwards towards the top node.
     */
    private boolean findPreNode() {
        LinkList temp = focusNode;
        if (temp.prevNode(temp) != null && ((Gui) temp.prevNode(temp).base).isEnable()) {
            ((Gui) temp.prevNode(temp).base).setFocus(true);
            guiFocused = (Gui) temp.prevNode(temp).base;
            focusNode = temp.prevNode(temp);
            ((Gui) temp.base).setFocus(false);
            
            return true;
        } else if (temp.prevNode(temp) == null) {
            return false;
        }else if(!((Gui) temp.prevNode(temp).base).isEnable()){
            LinkList curNode = temp;
            while (temp.prevNode(temp) != null) {
                Gui pn = (Gui) temp.prevNode(temp).base;
                Gui cn = (Gui) curNode.base;
                if (pn.isEnable()) {
                    cn.setFocus(false);
                    pn.setFocus(true);
                    guiFocused = pn;
                    focusNode = temp.prevNode(temp);
                    return true;
                }
                temp = temp.prevNode(temp);
            }
            return false;
        }
        return false;
    }

    /**
     * Shifts every child, shown or not, by one stepLen. State 0 moves them down and lowers
     * offsetY, state 1 does the opposite, and any other value does nothing.
     */
    private void move(int state) {
        LinkList l = fpList.getTopNode();
        if (state == 0) {// UP
            offsetY -= stepLen;
            while (l != null) {
                Rect tr = ((Gui) l.base).m_rect;
                ((Gui) l.base).m_rect = new Rect(tr.m_nLeft, tr.m_nTop + stepLen,
                        tr.m_nWidth, tr.m_nHeight);
                l = l.nextNode(l);
            }
        } else if (state == 1) {// Down
            offsetY += stepLen;
            while (l != null) {
                Rect tr = ((Gui) l.base).m_rect;
                ((Gui) l.base).m_rect = new Rect(tr.m_nLeft, tr.m_nTop - stepLen,
                        tr.m_nWidth, tr.m_nHeight);
                l = l.nextNode(l);
            }
        }
    }

    private void scrollUP() {
    }

    private void scrollDown() {
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void paint(Graphics g) {

        try {

            // The clip is set to the panel here and reset before each child, since a child's paint
            // may change it.
            g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
                    m_rect.m_nHeight);

            if (bgImage != null) {
                // The background image is anchored at the screen origin, not at the panel's
                // corner.
                g.drawImage(bgImage, 0, 0, 0);
            } else {
                DrawTools.FillRect(g, m_rect, bgColor);
            }

            // The scrollbar is drawn first, so any child overlapping it paints over it.
            if (guiScrollbarV != null) {
                guiScrollbarV.paint(g);
            }

            LinkList temp = fpList.getTopNode();

            while (temp != null) {
                if (((Gui) temp.base).isShow()) {
                    g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
                            m_rect.m_nHeight);
                    
                    // Combo boxes and text entries are told whether both their top-left and
                    // bottom-right corners lie inside the panel, that is, whether they are fully
                    // visible after scrolling.
                    if( ((Gui) temp.base) instanceof GuiComBox){
                        boolean inRectBottom = isInRect((short)((GuiComBox)temp.base).m_rect.m_nRight, (short)((GuiComBox)temp.base).m_rect.m_nBottom);
                        boolean inRectTop = isInRect((short)((GuiComBox)temp.base).m_rect.m_nLeft, (short)((GuiComBox)temp.base).m_rect.m_nTop);
                        if(inRectBottom && inRectTop){
                            ((GuiComBox)temp.base).setClip(true);
                        }else {
                            ((GuiComBox)temp.base).setClip(false);
                        }
                    } 
                    if( ((Gui) temp.base) instanceof GuiTextEntry){
                        boolean inRectBottom = isInRect((short)((GuiTextEntry)temp.base).m_rect.m_nRight, (short)((GuiTextEntry)temp.base).m_rect.m_nBottom);
                        boolean inRectTop = isInRect((short)((GuiTextEntry)temp.base).m_rect.m_nLeft, (short)((GuiTextEntry)temp.base).m_rect.m_nTop);
                        
                        if(inRectBottom && inRectTop){
                            ((GuiTextEntry)temp.base).setClip(true);
                        }else {
                            ((GuiTextEntry)temp.base).setClip(false);
                        }
                    }
                    
                    ((Gui) temp.base).paint(g);
                } 

                temp = temp.nextNode(temp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean onKeyDown(short key) {
        
        // The focused enabled child sees the key first; only an unconsumed key 1 or 2 then moves
        // focus.
        LinkList temp = fpList.getTopNode();
        while (temp != null) {
            if (((Gui) temp.base).isFocus()
                    && ((Gui) temp.base).isEnable()
                    && ((Gui) temp.base).onKeyDown(key)) {
                return true;
            }
            temp = temp.nextNode(temp);
        }

        temp = fpList.getTopNode();

        switch (key) {
        case 1:
            return setFocus("UP");
        case 2:
            return setFocus("DOWN");

        default:
            return false;
        }
    }

    public boolean onPenDown(short x, short y) {
        // If the scrollbar contains the point but does not consume the press, the press falls
        // through to the children.
        if (guiScrollbarV != null && guiScrollbarV.isInRect(x, y)
                && guiScrollbarV.onPenDown(x, y)) {
            return true;
        } else {
            LinkList temp = fpList.getTopNode();
            while (temp != null) {
                // The first enabled child in list order under the point gains focus, the
                // previously focused child loses it, and the child's own return value is passed
                // back.
                if (((Gui) temp.base).isEnable()
                        && ((Gui) temp.base).isInRect(x, y)) {
                    if (!((Gui) temp.base).isFocus()) {
                        if (focusNode != null) {
                            ((Gui) focusNode.base).setFocus(false);
                        }
                        ((Gui) temp.base).setFocus(true);
                        focusNode = temp;
                        guiFocused = (Gui) temp.base;
                    }

                    return ((Gui) temp.base).onPenDown(x, y);
                }
                temp = temp.nextNode(temp);
            }
        }
        return false;
    }

    public boolean onPenUp(short x, short y) {
        // Pen-up is offered to every child in order, regardless of focus, enabled state or
        // position, until one consumes it.
        LinkList temp = fpList.getTopNode();
        while (temp != null) {
            if (((Gui) temp.base).onPenUp(x, y)) {
                return true;
            }
            temp = temp.nextNode(temp);
        }
        return false;
    }

    public boolean onPenMove(short x, short y) {
        // Pen-move is broadcast the same way as pen-up.
        LinkList temp = fpList.getTopNode();
        while (temp != null) {
            if (((Gui) temp.base).onPenMove(x, y)) {
                return true;
            }
            temp = temp.nextNode(temp);
        }
        return false;
    }

    
}
