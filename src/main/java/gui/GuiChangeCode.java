/*
 * An on-screen keyboard that builds a short code in a StringBuffer, switching between a numeric
 * grid and upper- or lower-case letter grids. paint draws the current grid under a top display
 * row, with a bottom bar of three buttons below it, and shows the buffer in the display row,
 * masked with '*' when the password flag is set. Key presses go through onKeyDown, where digit
 * keys cycle through m_cCodeArr multi-tap style in letter modes; touches go through onPenDown,
 * which turns the touch into a row for getChar. Every edit passes through addInput, setInput or
 * delInput, which notify a GuiTextEntry listener. Confirming hands the text to the OptionalView
 * from setView if one is set, otherwise to gbListener.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

import view.OptionalView;

public class GuiChangeCode extends Gui
{
    /**
     * changeMode cycles these values as NUM, then abc, then CHAR, then back to NUM; MODE_NUM
     * selects drawNum and the number grid, and the other two select drawChar.
     */
    public static byte MODE_NUM = 1; // 数字
    public static byte MODE_CHAR = 2; // 大写字母
    public static byte MODE_abc = 3; // 小写字母

    /**
     * Indexed by the digit value (key code minus 48); m_nKeyCount picks the column and wraps at
     * the row length, so pressing 7 three times quickly yields '7', then 'P', then 'p'. Rows 0 and
     * 1 hold only their digit, so keys 0 and 1 always append the digit.
     */
    private static final char[][] m_cCodeArr = {
            {'0'}, {'1'}, {'2', 'A', 'a', 'B', 'b', 'C', 'c'},
            {'3', 'D', 'd', 'E', 'e', 'F', 'f'}, {'4', 'G', 'g', 'H', 'h', 'I', 'i'},
            {'5', 'J', 'j', 'K', 'k', 'L', 'l'}, {'6', 'M', 'm', 'N', 'n', 'O', 'o'},
            {'7', 'P', 'p', 'Q', 'q', 'R', 'r', 'S', 's'},
            {'8', 'T', 't', 'U', 'u', 'V', 'v'}, {'9', 'W', 'w', 'X', 'x', 'Y', 'y', 'Z', 'z'}
    };

    /**
     * Three rows of six cells. Each touched cell appends its whole string, so the first two
     * columns add three characters at once and are centred using the width of "000". Column 5 of
     * the third row is treated as delete by getChar.
     */
    private static final String[][] number = {
            {"600", "000", "1", "2", "3", "4"},
            {"300", "002", "5", "6", "7", "8"},
            {"900", "200", "9", "0", ".", "<-"}
    };

    /**
     * Four rows of seven cells, shared in layout with abc; in the fourth row column 5 appends '*'
     * and column 6 deletes.
     */
    private static final String[][] letters = {
            {"A", "B", "C", "D", "E", "F", "G"},
            {"H", "I", "J", "K", "L", "M", "N"},
            {"O", "P", "Q", "R", "S", "T", "U"},
            {"V", "W", "X", "Y", "Z", "*", "<-"}
    };

    private static final String[][] abc = {
            {"a", "b", "c", "d", "e", "f", "g"},
            {"h", "i", "j", "k", "l", "m", "n"},
            {"o", "p", "q", "r", "s", "t", "u"},
            {"v", "w", "x", "y", "z", "*", "<-"}
    };

    /**
     * Entries 0, 1 and 2 label the bottom bar buttons from left to right; entry 4 is only measured
     * in init.
     */
    private static final String[] title = {"取消", "12/ab/AB", "确定", "123/abc", "请输入代码或简拼"};

    /**
     * Notified together with input on every edit and on confirm.
     */
    GuiCallBackListener gbListener = null;
    /**
     * Paired with delInput and notified by delInput() and by the left bottom bar button.
     */
    GuiCallBackListener delListener = null;

    /**
     * Seven keys per row; for a 240-pixel-wide rect this is 240 / 7 + 1 = 35.
     */
    int width; // 字母模式按键宽度
    /**
     * Six keys per row; for a 240-pixel-wide rect this is 240 / 6 + 1 = 41.
     */
    int nWidth; // 数字模式按键宽度

    int height; // 按键高度
    int top; // 字母键盘顶部位置
    int ntop; // 数字键盘顶部位置
    int more; // 文字在按键内的纵向偏移
    int ow; // 'A'的字体宽度
    int sw; // 提示文本的宽度
    int thw; // "000"的字体宽度
    /**
     * Added to every drawn y and subtracted in onPenDown, so drawing and hit-testing shift down
     * together.
     */
    int translate = 0;

    // 当前模式
    private byte MODE;
    Object input = null;
    Object delInput = null;
    boolean flag = false;

    // 指示被按下按钮的矩形区域
    Rect rect = null;
    Rect rect0 = null;
    /**
     * Scratch reference to the letter grid in use; drawChar and getChar each reassign it before
     * reading it.
     */
    private String[][] content;

    private StringBuffer m_sbInput = new StringBuffer();
    /**
     * Multi-tap state: the key code of the last digit press (-1 after delete, confirm or a
     * rejected press), the column reached in its m_cCodeArr row, and the time of that press.
     */
    int m_nKeyCodePre = -1;
    int m_nKeyCount = -1;
    long m_lStartTime;
    public int MAX_COUNT = 6;
    private boolean ifPassWord = false;
    /**
     * Pixel width above which paint shows only the tail of the input.
     */
    private int textWidth = 128;
    private long extendTime = 500; //按键切换的时限
    /**
     * When true, a touch above the keyboard top confirms the input instead of hiding the keyboard
     * and clearing the input.
     */
    private boolean ifDoCallBack = false; //点击输入区时是否回调

    long lNowTime;

    /**
     * init runs after super so that m_rect exists for the layout arithmetic.
     */
    public GuiChangeCode(int x, int y, int w, int h)
    {
        super(x, y, w, h);
        init();
        if (AppInfo.nWidth <= 320)
        {
            translate = (AppInfo.fontHeight - 1) * 2;
        }
        ifPassWord = false;
    }

    public GuiChangeCode(Rect r)
    {
        super(r);
        init();
        if (AppInfo.nWidth <= 320)
        {
            translate = (AppInfo.fontHeight - 1) * 2;
        }
        ifPassWord = false;
    }

    /**
     * Affects later appends only; text already longer than the new limit is kept.
     */
    public void setMaxInputSize(int max)
    {
        MAX_COUNT = max;
    }

    /**
     * 直接设置输入内容
     */
    public void setInput(String content)
    {
        // Replaces the buffer without a length check or listener notification.
        m_sbInput = new StringBuffer(content);
    }

    OptionalView pView = null;

    /**
     * Only an OptionalView is kept; any other Gui clears pView, so confirm falls back to
     * gbListener.
     */
    public void setView(Gui g)
    {
        if (g instanceof OptionalView)
        {
            pView = (OptionalView) g;
        }
        else
        {
            pView = null;
        }
    }

    /**
     * Derives all key sizes and grid positions from m_rect and the font, so they must be
     * recomputed if the rect or font changes.
     */
    private void init()
    {
        try
        {
            m_nKeyCount = -1;
            MODE = MODE_NUM;
            width = m_rect.m_nWidth / 7 + 1;
            nWidth = m_rect.m_nWidth / 6 + 1;
            height = (AppInfo.fontHeight << 1);

            // Letter layout spans 15 font-height-plus-one units above the bottom and numeric
            // layout 13; with fontHeight 16, top is bottom minus 255 and ntop is bottom minus 221.
            top = m_rect.m_nBottom - (AppInfo.fontHeight + 1) * 15;
            ntop = m_rect.m_nBottom - (AppInfo.fontHeight + 1) * 13;
            // Vertical inset that centres a line of text in a key; with fontHeight 16 this is (32
            // - 16) / 2 = 8.
            more = (height - AppInfo.fontHeight) >> 1;
            ow = FontTools.getFontWidth("A");
            sw = FontTools.getFontWidth(title[4]) + 3;
            thw = FontTools.getFontWidth("000");
            if (rect != null)
            {
                rect0 = new Rect(rect.m_nLeft, rect.m_nTop - rect.m_nHeight + 1, rect.m_nWidth, rect.m_nHeight);
            }
        }
        catch (Exception e)
        {
            System.out.println("ERROR:\r\nChangeCode create image\r\n"
                    + e.toString());
        }
    }

    /**
     * 设置响应函数
     */
    public void setListener(GuiCallBackListener gb, Object obj)
    {
        gbListener = gb;
        input = obj;
    }

    /**
     * 设置删除时的响应函数
     */
    public void setDelListener(GuiCallBackListener gb, Object obj)
    {
        delListener = gb;
        delInput = obj;
    }

    /**
     * 添加指定字符串，超过最大长度丢弃,如果设置文本框监听，则同时响应
     *
     * @return 现在输入长度
     */
    public int addInput(String s)
    {
        if (m_sbInput.toString().length() < MAX_COUNT)
        {
            m_sbInput.append(s);
        }

        if (m_sbInput.toString().length() > MAX_COUNT)
        {
            String str = m_sbInput.toString().trim();
            str = str.substring(0, str.length() - s.length());
            m_sbInput = new StringBuffer();
            m_sbInput.append(str);

        }
        // Only a GuiTextEntry listener is told about each edit; other listeners hear only on
        // confirm.
        if (gbListener != null && gbListener instanceof GuiTextEntry)
        {
            gbListener.onCallBack(input);
        }
        return m_sbInput.length();
    }

    /**
     * 添加指定字符，超过最大长度丢弃,如果设置文本框监听，则同时响应
     *
     * @return 现在输入长度
     */
    public int addInput(char c)
    {
        // Adds one character, so the length never passes MAX_COUNT through this path.
        if (m_sbInput.toString().length() < MAX_COUNT)
        {
            m_sbInput.append(c);
        }
        if (gbListener != null && gbListener instanceof GuiTextEntry)
        {
            gbListener.onCallBack(input);
        }
        return m_sbInput.length();
    }

    /**
     * 替换最后一个字符为指定的字符，效果同addInput
     *
     * @return 现在输入长度
     */
    public int setInput(int index, char c)
    {
        if (m_sbInput.length() > 0)
        {
            m_sbInput.delete(m_sbInput.length() - 1, m_sbInput.length()); // 剔除最后字符
        }
        m_sbInput.append(c);
        if (gbListener != null && gbListener instanceof GuiTextEntry)
        {
            gbListener.onCallBack(input);
        }
        return m_sbInput.length();
    }

    /**
     * On hiding, the remove listener runs before the base class changes visibility.
     */
    public boolean setShow(boolean b)
    {
        if (!b)
        {
            if (mRemoveListener != null)
            {
                mRemoveListener.onCallBack();
            }
        }

        return super.setShow(b);
    }

    /**
     * 返回输入内容
     */
    public String getInput()
    {
        return m_sbInput.toString();
    }

    /**
     * 获取代码长度
     */
    public int getCount()
    {
        return m_sbInput.length();
    }

    /**
     * 清空内容
     */
    public void cleanInput()
    {
        m_sbInput.delete(0, m_sbInput.length());
        m_sbInput = null;
        m_sbInput = new StringBuffer();
    }

    /**
     * 删除末尾字符,如果设置文本框监听，则同时响应,返回删除后长度
     */
    public int delInput()
    {
        // Empty input is left as is, but the delete listener is still notified.
        if (m_sbInput.length() > 0)
        {
            m_sbInput.delete(m_sbInput.length() - 1, m_sbInput.length());
        }
        if (delListener != null && delListener instanceof GuiTextEntry)
        {
            delListener.onCallBack(delInput);

        }
        return m_sbInput.length();
    }

    /**
     * Turns '*' masking on or off in paint; confirm paths switch it off.
     */
    public void set(boolean flag)
    {
        ifPassWord = flag;
    }

    public void setIfDo(boolean doCall)
    {
        ifDoCallBack = doCall;
    }

    /**
     * Layout: a display row, four key rows of seven cells, then a bottom bar of three buttons each
     * 2*width + width/3 wide; with width 35 each button is 81 and the bar 243 against a 245-pixel
     * grid.
     */
    private void drawChar(Graphics g)
    {
        int x = m_rect.m_nLeft;
        int y = top;
        int w = (width << 1) + width / 3;
        int offset = (width - ow) >> 1;
        // 白底色
        DrawTools.FillRect(g, new Rect(x, translate + y, width * 7, height * 6),
                0xfffffe);
        DrawTools.DrawRect(g, new Rect(x, translate + y, width * 7, height * 6),
                0xff000000);
        DrawTools.DrawRect(g, new Rect(x, translate + y, width * 7, height),
                0x707878);
        if (rect != null)
        {
            DrawTools.FillRect(g, rect, 0x707878);
        }
        y += height;
        // MODE_CHAR and any value other than MODE_abc draw the upper-case grid.
        if (MODE == MODE_abc)
        {
            content = abc;
        }
        else
        {
            content = letters;
        }
        for (int i = 0; i < content.length; i++)
        {
            for (int j = 0; j < content[i].length; j++)
            {
                DrawTools.DrawRect(g, new Rect(width * j + x, translate + y,
                        width, height), 0xff000000);
                DrawTools.DrawString(g, content[i][j], width * j + x + offset,
                        more + y + translate, 0xff000000);
            }

            y += height;
        }
        DrawTools.DrawRect(g, new Rect(x, translate + y, w, height), 0xff000000);
        offset = (w - FontTools.getFontWidth(title[0])) >> 1;
        DrawTools.DrawString(g, title[0], x + offset, more + y + translate,
                0xff000000);
        DrawTools.DrawRect(g, new Rect(x + w, translate + y, w, height),
                0xff000000);
        offset = (w - FontTools.getFontWidth(title[1])) >> 1;
        DrawTools.DrawString(g, title[1], x + w + offset, more + y + translate,
                0xff000000);
        DrawTools.DrawRect(g, new Rect((w << 1) + x, translate + y, w, height),
                0xff000000);
        offset = (w - FontTools.getFontWidth(title[2])) >> 1;
        DrawTools.DrawString(g, title[2], (w << 1) + x + offset, more + y + translate,
                0xff000000);
        // y now points at the bottom bar row, so this outlines that whole row.
        DrawTools.DrawRect(g, new Rect(x, translate + y, width * 7, height),
                0x707878);

    }

    /**
     * Same structure as drawChar with six columns, three key rows, and bottom buttons of 2*nWidth
     * that together span the grid exactly.
     */
    private void drawNum(Graphics g)
    {
        int x = m_rect.m_nLeft;
        int y = ntop;
        int w = nWidth << 1;
        int offset1 = (nWidth - ow) >> 1;
        int offset3 = (nWidth - thw) >> 1;

        // 白底色
        DrawTools.FillRect(g, new Rect(x, translate + y, nWidth * 6, height * 5),
                0xfffffe);
        DrawTools.DrawRect(g, new Rect(x, translate + y, nWidth * 6, height * 5),
                0xff000000);
        DrawTools.DrawRect(g, new Rect(x, translate + y, nWidth * 6, height),
                0x707878);
        if (rect != null)
        {
            DrawTools.FillRect(g, rect, 0x707878);
        }
        y += height;
        for (int i = 0; i < number.length; i++)
        {
            for (int j = 0; j < number[i].length; j++)
            {
                DrawTools.DrawRect(g, new Rect(nWidth * j + x, translate + y, nWidth,
                        height), 0xff000000);
                // The two three-character columns are centred by the "000" width, and the rest by
                // the width of 'A'.
                if (j == 0 || j == 1)
                {
                    DrawTools.DrawString(g, number[i][j], nWidth * j + x + offset3, more + y + translate,
                            0xff000000);
                }
                else
                {
                    DrawTools.DrawString(g, number[i][j], nWidth * j + x + offset1, more + y + translate,
                            0xff000000);
                }
            }

            y += height;
        }
        DrawTools.DrawRect(g, new Rect(x, translate + y, w, height), 0xff000000);
        int offset = (w - FontTools.getFontWidth(title[0])) >> 1;
        DrawTools.DrawString(g, title[0], x + offset, more + y + translate, 0xff000000);
        DrawTools.DrawRect(g, new Rect(x + w, translate + y, w, height), 0xff000000);
        offset = (w - FontTools.getFontWidth(title[1])) >> 1;
        DrawTools
                .DrawString(g, title[1], x + w + offset, more + y + translate, 0xff000000);
        DrawTools.DrawRect(g, new Rect((w << 1) + x, translate + y, w, height),
                0xff000000);
        offset = (w - FontTools.getFontWidth(title[2])) >> 1;
        DrawTools.DrawString(g, title[2], (w << 1) + x + offset, more + y + translate,
                0xff000000);
        DrawTools.DrawRect(g, new Rect(x, translate + y, nWidth * 6, height), 0x707878);
    }

    /**
     * Draws the grid for the mode, then the input in the display row. When not masked and wider
     * than textWidth, leading characters are dropped one at a time until the rest is narrower; if
     * none fits, nothing is shown.
     */
    public void paint(Graphics g)
    {
        if (MODE == MODE_CHAR || MODE == MODE_abc)
        {
            drawChar(g);
        }
        else
        {
            drawNum(g);
        }
        if (m_sbInput.length() > 0)
        {
            if (ifPassWord)
            {
                String pass = "";
                for (int i = 0; i < m_sbInput.length(); i++)
                {
                    pass += "*";
                }

                if (MODE == MODE_CHAR || MODE == MODE_abc)
                {
                    g.drawString(pass, m_rect.m_nLeft + 5, top + more + translate, 0);
                }
                else
                {
                    g.drawString(pass, m_rect.m_nLeft + 5, ntop + more + translate, 0);
                }
            }
            else
            {
                String text = m_sbInput.toString();
                if (FontTools.getFontWidth(m_sbInput.toString()) > textWidth)
                {
                    for (int i = 0; i < m_sbInput.length(); i++)
                    {
                        text = m_sbInput.toString().substring(i);
                        if (FontTools.getFontWidth(text) < textWidth)
                        {
                            break;
                        }
                        else
                        {
                            text = "";
                        }
                    }

                }
                if (MODE == MODE_CHAR || MODE == MODE_abc)
                {
                    g.drawString(text, m_rect.m_nLeft + 5, top + translate, 0);
                }
                else
                {
                    g.drawString(text, m_rect.m_nLeft + 5, ntop + translate, 0);
                }
            }
        }
    }

    public boolean onKeyDown(short key)
    {
        // Key code 9 appends '*' in every mode.
        if (key == 9)
        {
            addInput('*');
        }
        else if (key >= 48 && key <= 57)
        {
            lNowTime = System.currentTimeMillis();
            if (m_sbInput.toString().length() <= MAX_COUNT)
            {
                if (MODE == MODE_CHAR || MODE == MODE_abc)
                {
                    // Multi-tap applies only to keys 2 to 9. A repeat of the same key within
                    // extendTime milliseconds of the last press advances the column and replaces
                    // the last character; in MODE_abc, pressing 5 twice within 500 ms turns '5'
                    // into 'J'.
                    if (key >= 50 && key <= 57)
                    {
                        if (m_nKeyCodePre != -1
                                && m_lStartTime >= lNowTime - extendTime
                                && m_nKeyCodePre == key)
                        {
                            m_nKeyCount++;
                            if (m_nKeyCount >= m_cCodeArr[m_nKeyCodePre - 48].length)
                            {
                                m_nKeyCount = 0;
                            }
                            char ch = m_cCodeArr[key - 48][m_nKeyCount];
                            setInput(getCount() - 1, ch);
                        }
                        else
                        {
                            m_nKeyCount = 0;
                            char ch = m_cCodeArr[key - 48][m_nKeyCount];
                            if (getCount() >= MAX_COUNT)
                            {
                                // Marking the key as -1 stops the next press of the same key from
                                // replacing the last character, which this press did not add.
                                key = -1; // 未能输入，不作为连按的起点
                            }
                            addInput(ch);
                        }
                    }
                    else
                    {
                        // Keys 0 and 1 have one-entry rows, so they always append their digit.
                        m_nKeyCount = 0;
                        char ch = m_cCodeArr[key - 48][m_nKeyCount];
                        addInput(ch);
                    }
                    m_nKeyCodePre = key;
                    m_lStartTime = lNowTime;
                }
                else
                {
                    // Numeric mode appends the digit as typed; m_nKeyCodePre is left unchanged
                    // here.
                    m_nKeyCount = 0;
                    addInput((char) key);
                }
            }
        }
        else if (key == 3 || key == 8)
        {
            // Deleting resets multi-tap so the next digit starts a new character.
            m_nKeyCodePre = -1;
            m_nKeyCount = -1;
            delInput();
        }
        else if (key == 5)
        {
            m_nKeyCodePre = -1;
            m_nKeyCount = -1;
            // OptionalView has priority over gbListener; if neither is set, the keyboard stays
            // open.
            if (pView != null)
            {
                pView.getStock(m_sbInput.toString());
                pView = null;
                setShow(false);
                return true;
            }
            else if (gbListener != null)
            {
                ifPassWord = false;
                gbListener.onCallBack(input);
                setShow(false);
                return true;
            }
        }

        // Runs after every key not returning early, including unknown keys, passing null rather
        // than input. Every key is reported as consumed.
        if (gbListener != null && AppInfo.mView.ifTradeView)
        {
            gbListener.onCallBack(null);
        }

        return true;
    }

    public boolean onKeyUp(short key)
    {
        return false;
    }

    /**
     * Touches inside the rect are turned into a row counted from the keyboard top, with row 0
     * being the display row. Touches above the keyboard top either confirm or hide and clear,
     * depending on ifDoCallBack. Any Throwable counts as handled.
     */
    public boolean onPenDown(short x, short y)
    {
        boolean handled = false;
        try {
            if (isInRect(x, y)) {
                // 定位Y方向
                int cy;
                if (MODE == MODE_CHAR || MODE == MODE_abc) {
                    cy = y - top - translate;
                } else {
                    cy = y - ntop - translate;
                }

                // 决定X方向
                if (cy > 0) {
                    // With height 32, cy 70 gives row 2.
                    handled = getChar(cy / height, x);
                } else if (ifDoCallBack) {

                    if (gbListener != null) {
                        ifPassWord = false;
                        // A GuiTextEntry that reports a pressed-call change is told to do its
                        // callback before being notified.
                        if ( gbListener instanceof GuiTextEntry && ((GuiTextEntry) gbListener).isPressedCallChanged()) {
                            ((GuiTextEntry) gbListener).setDoCallBack();
                        }
                        gbListener.onCallBack(input);
                        setShow(false);
                        return true;
                    }
                } else {
                    setShow(false); //隐藏掉
                    cleanInput(); //输入的值给清掉
                }
            }

        } catch (Throwable e) {
            handled = true;
        }

        return handled;
    }


    /**
     * Maps a row and x to an action. Key rows append the cell's string or delete, and record the
     * highlight rect; the bottom row deletes-and-hides, switches mode, or confirms. Exceptions
     * from indexing are swallowed, and true is always returned.
     */
    private boolean getChar(int row, int x)
    {
        try {
            if (MODE == MODE_CHAR || MODE == MODE_abc) {
                if (MODE == MODE_CHAR) {
                    content = letters;
                } else {
                    content = abc;
                }
                int k;
                int left = m_rect.m_nLeft;
                // In letter modes rows 1 to 4 are key rows and row 5 is the bottom bar.
                switch (row) {
                    case 0:
                        rect = null;
                        break;
                    case 1:
                        k = x / width;
                        addInput(content[row - 1][k]);
                        rect = new Rect(width * k + left, top + height * row + translate, width, height);
                        break;
                    case 2:
                        k = x / width;
                        addInput(content[row - 1][k]);
                        rect = new Rect(width * k + left, top + height * row + translate, width, height);
                        break;
                    case 3:
                        k = x / width;
                        addInput(content[row - 1][k]);
                        rect = new Rect(width * k + left, top + height * row + translate, width, height);
                        break;
                    case 4:
                        k = x / width;
                        if (k < 6) {
                            addInput(content[row - 1][k]);
                        } else {
                            delInput();
                        }
                        rect = new Rect(width * k + left, top + height * row + translate, width, height);
                        break;
                    case 5:
                        // Each bottom button is startX wide; an x exactly equal to 2*startX
                        // matches no button.
                        int startX = (width << 1) + width / 3;
                        if (x < startX) {
                            delInput();
                            // Hides the keyboard, switches off masking and calls the delete
                            // listener after removing the last character.
                            setShow(false); // 隐藏changecode
                            set(false);
                            if (delListener != null) {
                                delListener.onCallBack(delInput); // 调用删除回调
                            }

                        } else if (x < startX << 1) {
                            MODE = changeMode();

                        } else if (x > startX << 1 && x < m_rect.m_nRight) {
                            rect = null;
                            // This branch returns without hiding the keyboard, unlike the
                            // gbListener branch.
                            if (pView != null) {
                                pView.getStock(m_sbInput.toString());
                                pView = null;
                                return true;
                            } else if (gbListener != null) {
                                ifPassWord = false;
                                gbListener.onCallBack(input);
                                setShow(false);
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (MODE == MODE_NUM) {


                int k;
                int left = m_rect.m_nLeft;
                // In numeric mode rows 1 to 3 are key rows and row 4 is the bottom bar.
                switch (row) {
                    case 0:
                        rect = null;
                        break;
                    case 1:
                        k = x / nWidth;
                        addInput(number[row - 1][k]);
                        rect = new Rect(nWidth * k + left, ntop + height * row + translate, nWidth, height);
                        break;
                    case 2:
                        k = x / nWidth;
                        addInput(number[row - 1][k]);
                        rect = new Rect(nWidth * k + left, ntop + height * row + translate, nWidth, height);
                        break;
                    case 3:

                        k = x / nWidth;
                        // Columns 0 to 4 append; column 5 is the "<-" cell and deletes.
                        if (k < 5) {
                            addInput(number[row - 1][k]);
                        } else {
                            delInput();
                        }
                        rect = new Rect(nWidth * k + left, ntop + height * row + translate, nWidth, height);
                        break;
                    case 4:
                        int startX = nWidth << 1;
                        if (x < startX) {
                            delInput();
                            setShow(false); // 隐藏changecode
                            set(false);
                            if (delListener != null) {
                                delListener.onCallBack(delInput); // 调用删除回调
                            }

                        } else if (x < startX << 1) {
                            MODE = changeMode();

                        } else if (x > startX << 1 && x < m_rect.m_nRight) {

                            if (pView != null) {
                                pView.getStock(m_sbInput.toString());
                                pView = null;
                                return true;
                            } else if (gbListener != null) {
                                ifPassWord = false;
                                if (gbListener instanceof GuiTextEntry
                                        && ((GuiTextEntry) gbListener).isPressedCallChanged()) {
                                    ((GuiTextEntry) gbListener).setDoCallBack();
                                }
                                gbListener.onCallBack(input);
                                setShow(false);
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Reached after any touch that did not confirm, so a GuiTextEntry listener hears about
            // this touch as well as about each edit inside it.
            if (gbListener != null && gbListener instanceof GuiTextEntry) {
                gbListener.onCallBack(input);
            }
        }catch (Throwable e){

        }
        return true;
    }

    /**
     * Returns the next mode in the cycle, or 0 for an unknown value; from MODE_NUM the next is
     * MODE_abc.
     */
    private byte changeMode()
    {
        return (MODE == MODE_NUM) ? MODE_abc
                : (MODE == MODE_abc) ? MODE_CHAR
                : (MODE == MODE_CHAR) ? MODE_NUM : (byte) 0;
    }

    public boolean onPenMove(short x, short y)
    {
        return false;
    }

    /**
     * Clearing the highlight makes the next paint show no pressed key.
     */
    public boolean onPenUp(short x, short y)
    {
        rect = null;
        return true;
    }

    /**
     * Invoked from setShow(false) each time the keyboard is hidden.
     */
    public interface RemoveListener
    {
        void onCallBack();
    }

    private RemoveListener mRemoveListener;

    public void setRemoveListener(RemoveListener mRemoveListener)
    {
        this.mRemoveListener = mRemoveListener;
    }

}
