/*
 * A single-line text input that draws a title and an edit box, either to the right of the title
 * (LAYOUT_X) or below it (LAYOUT_Y). setTitle works out how many full-width characters fit in the
 * box, and setContent cuts text to that count, so setType should come before setTitle for the
 * limit to match the layout. paint recomputes the box on every call and blinks a cursor while
 * focused, and the left key acts as backspace.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

//输入框
public class GuiTextField extends Gui {
    public static final int LAYOUT_X = 0;//文字在XY坐标右，编辑框的位置
    public static final int LAYOUT_Y = 1;//文字在XY坐标的上面
    int showSize;
    int tw;
    int type;
    private String content = new String();
    private String title = "";
    boolean cursor = false;
    int stringColor = 0XFFFFFE;
    int rectX = 0;
    int rectY = 0;
    int rectW = 0;
    int rectH = 0;

    boolean ifShowSize = true;

    
    public GuiTextField(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    public GuiTextField(Rect r) {
        super(r);

    }
    
    /**
     *  设置编辑框标题
     * @param t String
     */
    public void setTitle(String t) {
        if (t == null) {
            return;
        }
        title = t;
        tw = FontTools.getFontWidth(t);
        // The limit is counted in widths of the character "中": with a width of 120, a title 48
        // wide and a character 12 wide, LAYOUT_X gives (120-48)/12 = 6 and LAYOUT_Y gives 120/12 =
        // 10.
        if(type == LAYOUT_X)
            showSize = (m_rect.m_nWidth - tw) / FontTools.getFontWidth("中");
        else if(type == LAYOUT_Y)
            showSize = m_rect.m_nWidth / FontTools.getFontWidth("中");
      
    }
    
    public void setType(int type){
        this.type = type;
    }

    public void setContent(String c) {
        // c must not be null. showSize stays 0 until setTitle sets it, and then the whole text is
        // kept.
        if (ifShowSize && showSize > 0 && c.length() > showSize) {
            // Keeps the first showSize characters, so with showSize 6 the text "ABCDEFGH" becomes
            // "ABCDEF".
            content = c.substring(0, showSize);
        } else {
            content = c;
        }
    }
    
    public void setShowSize(boolean flag){
        ifShowSize = flag;
    }

    public String getContent() {
        return content;
    }

    public void setStringColor(int color) {
        stringColor = color;
    }

    public void paint(Graphics g) {
        if(type ==LAYOUT_X){
            DrawTools.DrawString(g, title, m_rect.m_nLeft, m_rect.m_nTop+3, stringColor);
            rectY = m_rect.m_nTop+3;
            rectX = m_rect.m_nLeft + FontTools.getFontWidth(title);
            rectH = m_rect.m_nHeight;
            rectW = m_rect.m_nWidth- FontTools.getFontWidth(title);
        }else if(type == LAYOUT_Y){
            DrawTools.DrawString(g, title, m_rect.m_nLeft, m_rect.m_nTop+3, stringColor);
            rectY = m_rect.m_nTop+3+AppInfo.fontHeight;
            rectX = m_rect.m_nLeft;
            rectH = m_rect.m_nHeight ;
            rectW = m_rect.m_nWidth ;
            
        }
        // If type is neither layout, the box keeps the rectangle from the last paint, which starts
        // as all zeros.
        Rect blank = new Rect(rectX, rectY, rectW, rectH);
        if (isFocus()) {
            DrawTools.DrawRect(g, blank, 0x0A5EB6);
            if (cursor) { // 画光标,以文字话宽度为X
                int x =  rectX+2 + FontTools.getFontWidth(content);
                DrawTools.DrawLine(g, x, blank.m_nTop + 2, x, blank.m_nBottom - 2, 0XFFFFFE);
            }
            // The flag flips on every focused paint, so the blink rate follows how often the
            // widget is repainted.
            cursor = !cursor;
        }
        
        
        
        DrawTools.DrawString(g, content, rectX + 2, rectY + 2, stringColor);
    }

    public boolean onKeyDown(short key) {
        boolean z = false;
        // Removes the last character and consumes the key even when the text is already empty;
        // every other key returns false.
        if (key == KeyCode.KEY_LEFT) {
            if (content.length() > 0) {
                StringBuffer sb = new StringBuffer(content);
                sb
                        .delete(content.length() - 1, content
                                .length());
                content = sb.toString();
            }

            z = true;
        }

        return z;
    }

    public boolean onPenDown(short x, short y) {
        return isInRect(x, y);
    }
}
