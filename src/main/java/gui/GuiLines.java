/*
 * Shows a table of string rows in equal-width columns, scrolls it by whole rows and highlights one
 * cell, the selected row at column selectIndex. setContents must run before painting or input. It
 * stores the rows, derives the row height, visible row count and column width, and creates a
 * scrollbar only when the rows exceed the view. The key and pen handlers move startIndex (first
 * visible row) and rowIndex (selected row) and keep the scrollbar in step. Activating a row whose
 * second column is non-blank calls the registered listener with the stored object.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiLines extends Gui
{
    /**
     * Rows of cells; column 1 of a row feeds getPrice and decides whether activation fires the
     * callback.
     */
    private String[][]      content;
    private int             type;
    private GuiScrollbar    scrollbar;
    /**
     * Row height in pixels; setContents may enlarge it to fill spare height.
     */
    int                     fHeight;
    /**
     * Rows drawn at once; set to content.length when all rows fit.
     */
    int                     showSize;
    private GuiCallBackListener gCallBackListener;
    private Object          object;
    int                     startIndex;
    int                     rowIndex;
    /**
     * Selected row that survives setContents calls made with change false.
     */
    int                     tempRowIndex;
    int                     selectIndex;
    int                     columnWidth;

    public GuiLines(int x, int y, int w, int h)
    {
        super(x, y, w, h);
        // Example: with fontHeight 16 each row is 18 px, so a 200 px panel shows 200 / 18 = 11
        // rows.
        this.fHeight = AppInfo.fontHeight + 2;
        this.showSize = h / this.fHeight;
    }

    public GuiLines(Rect r)
    {
        // fHeight and showSize are not computed here; setContents sets them.
        super(r);
    }

    public void setType(int type)
    {
        this.type = type;
    }

    private void setDefaultIndex()
    {
        // Types 0 and 2 start on row 4 and types 1 and 3 on row 5. Any other type starts on the
        // middle row, for example 11 >> 1 = 5, which reads content, so content must be set.
        if (type == 0 || type == 2 || type == 0)
        {
            rowIndex = tempRowIndex = 4;
        } else if (type == 1 || type == 1 || type == 3)
        {
            rowIndex = tempRowIndex = 5;
        } else
            rowIndex = tempRowIndex = content.length >> 1;
    }

    /**
     * A null or empty argument only clears the table. change=true scrolls back to the top and the
     * default row; false keeps the previous selected row.
     */
    public void setContents(String[][] s, int index, boolean change)
    {
        if (s == null || s.length == 0)
            content = null;
        else
        {
            this.content = s;
            this.selectIndex = index;
            this.fHeight = AppInfo.fontHeight + 2;
            this.showSize = m_rect.m_nHeight / fHeight;
            // Columns split the width evenly, counted from the first row: 240 px over 3 columns
            // gives 80 px each.
            columnWidth = m_rect.m_nWidth / content[0].length;

            if (change)
            {
                startIndex = 0;
                setDefaultIndex();
            } else
            {
                rowIndex = tempRowIndex;
            }
            if (content.length > showSize)
            {
                scrollbar = new GuiScrollbar(m_rect.m_nRight - 20, m_rect.m_nTop, 20, m_rect.m_nHeight, (byte) 1);
                scrollbar.setCount(content.length);
                scrollbar.setPageSize(showSize);
                scrollbar.setStep(1);
                scrollbar.setCorPos(rowIndex);
            } else if (content.length <= showSize)
            {
                // Example: height 200, fHeight 18 and 5 rows give (200 - 90) / 5 = 22 extra, so
                // each row becomes 40 px; showSize is at least 1 here, so the division never
                // divides by zero.
                showSize = content.length;
                // Spread the spare height over the visible rows
                fHeight += ((m_rect.m_nHeight - fHeight * showSize) / showSize);
            }
        }
    }

    public void setListener(GuiCallBackListener g, Object b)
    {
        this.gCallBackListener = g;
        this.object = b;
    }

    public String getPrice()
    {
        // Requires content to be set; an empty column 1 reads as "0.0".
        return (content[rowIndex][1].equals("") ? "0.0" : content[rowIndex][1]);
    }

    public void reInit()
    {
        // Also resets tempRowIndex, so a later setContents with change false lands on the default
        // row.
        setDefaultIndex();
        startIndex = 0;
    }

    public void paint(Graphics g)
    {
        try
        {
            DrawTools.DrawRect(g, m_rect, -16777216);
            if (content != null)
            {
                int top = m_rect.m_nTop + 3;
                // Draws showSize rows from startIndex, with each cell's text at its column offset
                // and 3 px below the row top.
                for (int i = startIndex; i < (startIndex + showSize); i++)
                {
                    for (int j = 0; j < content[i].length; j++)
                    {
                        String temp = content[i][j];
                        if (i == rowIndex && j == selectIndex && temp != null && !temp.trim().equals(""))
                        {
                            // The highlight spans only the cell's text width and uses one colour
                            // when focused and another otherwise; blank cells get none.
                            if (isFocus())
                                DrawTools.FillRect(g, new Rect(m_rect.m_nLeft + columnWidth * j, m_rect.m_nTop + (rowIndex - startIndex) * fHeight, FontTools.getFontWidth(temp), AppInfo.fontHeight + 5), 679606);
                            else
                            {
                                DrawTools.FillRect(g, new Rect(m_rect.m_nLeft + columnWidth * j, m_rect.m_nTop + (rowIndex - startIndex) * fHeight, FontTools.getFontWidth(temp), AppInfo.fontHeight + 5), -4144960);
                            }
                        }
                        DrawTools.DrawString(g, temp, m_rect.m_nLeft + columnWidth * j, top, 16777214);
                    }
                    top += fHeight;
                }
                if (showSize < content.length)
                    scrollbar.paint(g);
            }
        } catch (Throwable e)
        {
            // Any failure while drawing is shown in the shared message box instead of propagating.
            AppInfo.mView.gView.msgBox.setShow(true);
            AppInfo.mView.gView.msgBox.setMessage("Lines " + e.toString());
        }
    }

    public boolean onKeyDown(short key)
    {
        boolean flag = true;
        // With no content, every key still reports as handled.
        if (content != null)
        {
            if (key == 1)
            {
                // Key 1 moves up; when all rows fit, the selection simply steps toward row 0.
                if (content.length <= showSize)
                {
                    if (rowIndex > 0)
                        rowIndex--;
                    else
                        rowIndex = 0;
                    tempRowIndex = rowIndex;
                } else
                {
                    // When scrolling, each press moves the view up one row while it can. The
                    // selection moves only when it lies beyond showSize - startIndex - 1: with
                    // showSize 10, startIndex 3 becomes 2 and rowIndex 8 drops to 7.
                    if (startIndex > 0)
                    {
                        startIndex--;
                        if (rowIndex > (showSize - startIndex - 1))
                            rowIndex--;
                    } else
                    {
                        startIndex = 0;
                        if (rowIndex > 0)
                            rowIndex--;
                    }
                    if (scrollbar != null)
                        scrollbar.setCorPos(startIndex);
                    tempRowIndex = rowIndex;
                }
            } else if (key == 2)
            {
                if (content.length <= showSize)
                {
                    // Key 2 moves down; at the last visible row it returns false, leaving the key
                    // to the caller.
                    if (rowIndex < (showSize - 1))
                    {
                        rowIndex++;
                        tempRowIndex = rowIndex;
                    } else
                    {
                        rowIndex = showSize - 1;
                        tempRowIndex = rowIndex;
                        return false;
                    }
                } else
                {
                    // The view scrolls first, and the selection moves only when it falls behind
                    // startIndex. With 20 rows and showSize 10, rowIndex 4 stays put for four
                    // presses and then follows. Once startIndex reaches 10, each press moves the
                    // selection until row 19, after which false is returned.
                    if (startIndex < (content.length - showSize))
                    {
                        startIndex++;
                        if (rowIndex < startIndex)
                        {
                            rowIndex++;
                            if (rowIndex > (startIndex + showSize - 1))
                                rowIndex = startIndex + showSize - 1;
                            tempRowIndex = rowIndex;
                        }
                    } else
                    {
                        startIndex = content.length - showSize;
                        rowIndex++;
                        if (rowIndex > (content.length - 1))
                        {
                            rowIndex = content.length - 1;
                            tempRowIndex = rowIndex;
                            return false;
                        }
                    }
                    if (scrollbar != null)
                        scrollbar.setCorPos(startIndex);
                    tempRowIndex = rowIndex;
                }
            } else if (key == 5 && gCallBackListener != null && content[rowIndex][1] != null && !content[rowIndex][1].trim().equals(""))
            {
                gCallBackListener.onCallBack(object);
            } else
                flag = false;
        }
        return flag;
    }

    public boolean onKeyUp(short key)
    {
        return false;
    }

    public boolean onPenDown(short x, short y)
    {
        if (content != null)
        {
            try
            {
                // A tap on the scrollbar lets it set the first visible row, then pulls the
                // selection into the range startIndex to startIndex + showSize.
                if (showSize < content.length && scrollbar.isInRect(x, y))
                {
                    scrollbar.onPenDown(x, y);
                    startIndex = scrollbar.getCorPos();
                    if (rowIndex < startIndex)
                    {
                        rowIndex = startIndex;
                    } else if (rowIndex > startIndex + showSize)
                    {
                        rowIndex = startIndex + showSize;
                    }
                    tempRowIndex = rowIndex;
                } else
                {
                    // Otherwise the tapped row is the offset from the top divided by the row
                    // height: fHeight 18, 40 px down and startIndex 3 give row 3 + 2 = 5. Taps
                    // above the panel or below the last row change nothing.
                    int yy = y - m_rect.m_nTop;
                    int row;
                    if (content.length < showSize)
                        row = yy / fHeight;
                    else
                        row = startIndex + yy / fHeight;
                    if (yy < 0 || row >= content.length)
                        return true;
                    rowIndex = row;
                    tempRowIndex = rowIndex;
                    if (gCallBackListener != null && content[rowIndex][1] != null && !content[rowIndex][1].trim().equals(""))
                    {
                        gCallBackListener.onCallBack(object);
                    }
                }
            } catch (Exception e)
            {
            }

        }
        // Taps are always consumed; a tap outside the rows changes nothing.
        return true;
    }

    public boolean onPenMove(short x, short y)
    {
        boolean flag = true;
        if (content != null)
        {
            // Only drags on the scrollbar are handled, and they update the view and clamp the
            // selection as onPenDown does; any other move returns false.
            if (showSize < content.length && scrollbar.isInRect(x, y))
            {
                scrollbar.onPenMove(x, y);
                startIndex = scrollbar.getCorPos();
                if (rowIndex < startIndex)
                {
                    rowIndex = startIndex;
                } else if (rowIndex > startIndex + showSize)
                {
                    rowIndex = startIndex + showSize;
                }
                tempRowIndex = rowIndex;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

    public boolean onPenUp(short x, short y)
    {
        return false;
    }

    public void onCallBack(Object obj)
    {
    }
}
