/*
 * A checkbox widget: a square box as tall as the rect, followed by a label. paint recomputes the
 * box and widens the rect when the label does not fit. A focused, enabled box is toggled by key
 * code 5, or by a touch inside the box. Each toggle notifies the listener with the stored input
 * object.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

public class GuiChoiceBox extends Gui {
    /**
     * Pixel spacing used when paint decides whether the label fits.
     */
    public static final int gap = 3;
    private String m_sText;
    private boolean isSelected = false;
    private Rect selectArea = null;
    /**
     * Used only for the focus outline; the checked fill uses its own fixed colour.
     */
    private int selectColor = 0x0a5eb6;
    GuiCallBackListener gbListener = null;
    Object input = null;
    /**
     * Vertical offset of the label, half the font height.
     */
    int rightTextMove;

    public GuiChoiceBox(int x, int y, int w, int h) {
        super(x, y, w, h);
        rightTextMove = AppInfo.fontHeight / 2;
    }// 矩形前面加方框,同时颜色可设置

    public GuiChoiceBox(Rect r) {
        super(r);
        rightTextMove = AppInfo.fontHeight / 2;
    }// 矩形前面加方框,同时颜色可设置

    public void setColors(int selecteColor) {
        this.selectColor = selecteColor;
    }

    /**
     * The box is rebuilt on each paint, so touch toggling needs a prior paint. When the label is
     * too wide, the rect grows to label + box + 2*gap + 5; with height 20 and a 100-pixel label
     * that is 131. The rect never shrinks here.
     */
    public void paint(Graphics g) {
        int offset = 0;
        selectArea = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nHeight,
                m_rect.m_nHeight);
        offset += gap;
        // 这里主要处理长度不够情况
        if (m_sText != null) {
            int tWidth = AppInfo.m_font.stringWidth(m_sText);
            if (tWidth > m_rect.m_nWidth - selectArea.m_nWidth - 2 * gap
                    - 5) {
                m_rect = new Rect(m_rect.m_nLeft, m_rect.m_nTop,
                        AppInfo.m_font.stringWidth(m_sText)
                                + selectArea.m_nWidth + 2 * gap + 5,
                        m_rect.m_nHeight);
            }
        }
        DrawTools.FillRect(g, selectArea, 0xfffffe);
        DrawTools.DrawRect(g, selectArea, 0xff000000);

        offset += selectArea.m_nWidth + gap;
        // The inner mark is inset 3 pixels and drawn grey while disabled.
        if (isSelected) {
            if (!isEnable) {

                DrawTools.FillRect(g, new Rect(selectArea.m_nLeft + 3,
                        selectArea.m_nTop + 3, selectArea.m_nWidth - 6,
                        selectArea.m_nHeight - 6), 0xffc0c0c0);
            } else {

                DrawTools.FillRect(g, new Rect(selectArea.m_nLeft + 3,
                        selectArea.m_nTop + 3, selectArea.m_nWidth - 6,
                        selectArea.m_nHeight - 6), 0x0a5eb6);
            }

        }
        if (m_sText != null) {
            DrawTools.DrawString(g, m_sText, selectArea.m_nRight + 5, m_rect.m_nTop
                    + rightTextMove, 0xff000000);
        }

        offset += 5;
        if (m_sText != null) {
            offset += AppInfo.m_font.stringWidth(m_sText);
        }

        // Focus draws a second outline one pixel outside the box.
        if (isFocus()) {
            Rect r = new Rect(selectArea.m_nLeft - 1, selectArea.m_nTop - 1,
                    selectArea.m_nWidth + 2, selectArea.m_nHeight + 2);
            DrawTools.DrawRect(g, r, selectColor);
            DrawTools.DrawRect(g, selectArea, selectColor);

        }
    }

    public boolean getSelect() {
        return isSelected;
    }

    public void setSelect(boolean s) {
        isSelected = s;
    }

    public void setText(String sText) {
        this.m_sText = sText;
    }

    public String getText() {
        return m_sText;
    }

    public boolean onKeyDown(short key) {
        if (isFocus()) {
            if (key == 5 && isEnable) {
                isSelected = !isSelected;
                if (gbListener != null) {
                    gbListener.onCallBack(input);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A first touch anywhere in the rect only gives focus unless it also lands in the box; touches
     * in the box toggle the check.
     */
    public boolean onPenDown(short x, short y) {
        if (!isFocuse && isEnable) {
            if (Rect.isInRect(this.m_rect, x, y)) {
                this.isFocuse = true;
            }
        }
        if (isFocuse && isEnable && Rect.isInRect(selectArea, x, y)) {
            isSelected = !isSelected;
            if (gbListener != null) {
                gbListener.onCallBack(input);
            }
            return true;
        }
        return false;
    }

    public void setListener(GuiCallBackListener gb, Object obj) {
        gbListener = gb;
        input = obj;
    }

}
