/*
 * Draws and edits a one-line text entry that takes keypad input or opens an attached GuiChangeCode
 * on a pen tap. Digit keys go through onKeyDown, which asks getChar for a character from the
 * tables near the end and then edits sb at index through insertChar and deleteChar. preKey,
 * m_lastTime and m_nKeyCount together let a quick repeat of one key cycle through that key's
 * letters. The GuiChangeCode reports back through onCallBack with one of two event codes, and
 * setMessage then replaces the whole text. changed() fires the main callback once the length limit
 * is reached or setDoCallBack was called, and paint draws the title, box, plain or masked text and
 * cursor from this same state.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiTextEntry extends Gui {
	private long m_lStartTime;

	private int m_nKeyCodePre;

	/**
	 * Rests at -1 between cycles, so the increment in onKeyDown before getChar picks column 0;
	 * getChar may also reset it.
	 */
	private int m_nKeyCount = -1;//记录按键次数,每次都从0开始
	private long m_lastTime = -1l;//记录前一次有效按键的时间，单位毫秒
	private long m_curTime = -1l;//记录当前一次有效按键的时间，单位毫秒
	private int preKey = -1;	//记录上一次的按键值，用于判断是否是同一个键按下
	/**
	 * onKeyDown sets m_nKeyCount back to -1 when it has grown past this value, before it
	 * increments it again.
	 */
	private final static int MAX_COUNT = 5; //循环按键计数的上限
    public static final int TEXT_ENTRY_BOXLAYOUT_X=10000;//文字在文字框的左边
    public static final int TEXT_ENTRY_BOXLAYOUT_Y=20000;//文字在文字框的上方

    /**
     * Both event codes are passed to GuiChangeCode as Integer listener inputs and are read back in
     * onCallBack.
     */
    private final int EVENT_DELET=1;
    private final int EVENT_CHANGECODE_INPUT=2;
    private int selectColor=0x0A5EB6;
    private int unSelectColor=0xFF000000;
    private int bgColor=0xfffffe;
    private int stringColor=0xFF000000;
    private int stringHeadColor=0xFF000000;
    private int layout=TEXT_ENTRY_BOXLAYOUT_X;
    /**
     * Insertion point in sb; every edit in this class works at this position, so it stays equal to
     * sb.length().
     */
    private int index=0;
    /**
     * Pixel gap left of the title, and between the title and the box in the side-by-side layout.
     */
    private int margin=1;
    /**
     * Maximum text length; setNumberLimitation keeps it at 1 or more, and reaching it makes
     * changed() fire the callback.
     */
    private int numberLimitation=10000;
    private StringBuffer sb;
    private String title;
    /**
     * When non-null, paint adopts it as m_rect once and then clears it.
     */
    private Rect lastRect=null;
    private Object pInput;
	private int inputType=TEXT_ENTRY_INPUT_TYPE_ANY;//设置输入的类型：任何 数字 字母
	private int alidnType=17;//设置消息的对齐方式
    public static final int TEXT_ENTRY_INPUT_TYPE_ANY=10001;
    public static final int TEXT_ENTRY_INPUT_TYPE_NUM=10002;
    public static final int TEXT_ENTRY_INPUT_TYPE_abc=10004;
    public static final int TEXT_ENTRY_INPUT_TYPE_ABC=10005;
    private boolean ifPressedCallChanged=false;
    /**
     * One-shot flag that changed() consumes, so the next edit fires the callback even below the
     * length limit.
     */
    private boolean doCallBack=false;
    private boolean setClip=true;
    /**
     * Price mode: checkPoint may add a decimal point, insertChar caps the digits after it at
     * floatPos, and setMessage cuts longer fractions.
     */
    private boolean ifPrice=false;
    private boolean ifDoCallBackSoon=false;//输入结束后查阅对输入的值的处理
    /**
     * Window in milliseconds in which a repeat of the same key counts as a multi-tap;
     * changeInputMode sets it to 500.
     */
    private int delayTime=200;

    /**
     * Maximum number of digits after the decimal point in price mode.
     */
    private int floatPos=3;

    private boolean TEXT_ENTRY_INPUT_TYPE_PASSWORD=false;
    /**
     * Width of "AA"; paint uses charW/2 as the step per character, so if "AA" measures 12 px each
     * character gets 6 px.
     */
    private int charW;
	/**
	 * Set on each key press and setMessage; paint then shows the last character of a password
	 * unmasked once and clears the flag.
	 */
	private boolean ifWait=false;
    private Object input;
    private GuiCallBackListener callBack;
    private GuiChangeCode gChangCode;
    private Object m_callBackInputDelete;
    private GuiCallBackListener m_callBackDelete;

    /**
     * When nonzero in the side-by-side layout, the box starts at this absolute x instead of after
     * the title.
     */
    int rectX;
    public void setClip(boolean clip) {
        setClip=clip;
    }
	/**
	 * 构造函数
	 * @param x  该控件的左上角的x
	 * @param y  该控件的左上角的y
	 * @param w  该控件的宽度
	 * @param h  该控件的高度
	 */
	public GuiTextEntry(int x, int y, int w, int h) {
		super(x,y,w,h);
        // Measured once here from the font current at construction.
        charW=FontTools.getFont().stringWidth("AA");
        sb=new StringBuffer();
	}
	public GuiTextEntry(Rect r) {
		super(r);
        charW=FontTools.getFont().stringWidth("AA");
        sb=new StringBuffer();
	}
    public void setRect(Rect r) {
        m_rect=r;
    }
    /**
     * The listener is called from deleteChar after each removal that leaves the text below the
     * limit.
     */
    public void setCallBackDeleteListener(GuiCallBackListener aCallBackListener,Object aInput){
    	m_callBackDelete = aCallBackListener;
    	m_callBackInputDelete = aInput;
    }

	/**
	 *
	 * @param call 该控件的callback方法
	 * @param obj 该控件的callback方法的参数
	 *
	 */
	public void setCallBackListener(GuiCallBackListener call, Object obj) {
		callBack=call;
		input = obj;
	}
	/**
	 * 设置按键按下后是否调用变化
	 * @param ifPressedCallChanged
	 */
	public void setIfPressedCallChanged(boolean ifPressedCallChanged) {
		this.ifPressedCallChanged=ifPressedCallChanged;
	}
    public boolean isPressedCallChanged() {
		return ifPressedCallChanged;
	}
    /**
     * 设置控件能达到做CALL的条件(包含CALBACK)
     */
    public void setDoCallBack() {
        doCallBack=true;
    }
	/**
	 *判断消息是否能达到可以处理的条件,内部使用
	 * @return
	 */
	private boolean changed() {
        // Two outcomes are possible. At the length limit, or when doCallBack is set, the flag is
        // cleared, the change code is hidden and disabled, callBack runs, and the method returns
        // true; with no callBack it returns false. Otherwise it returns true only when the price
        // fraction is longer than floatPos, after hiding the change code. Example: with a limit of
        // 4, typing the fourth character makes index 4 and fires the callback.
        boolean result=true;
		if(index>=numberLimitation||doCallBack){
            doCallBack=false;
			if(callBack!=null) {
                if(gChangCode!=null){
                    gChangCode.setShow(false);
                    gChangCode.setEnable(false);
                }
				callBack.onCallBack(input);
                if(gChangCode!=null){
                    gChangCode.setIfDo(false);
                }
                return result;
			}
		}else {
            if(ifPrice()>floatPos){
            	if(gChangCode!=null){
            		gChangCode.setShow(false);
                    gChangCode.setEnable(false);
                }
                return result;
            }
        }
        return false;
	}

    /**
     * 设置标题文字
     * @param msg
     */
    public void setTitle(String msg) {
        title=msg;
    }
    public String getTitle(String msg){
        return title;
    }
	/**
	 * 插入字符,内部使用
	 */

	private void insertChar(char c,int index){
		// The length is checked against the field, but the character goes at the parameter
		// position. A price fraction already at floatPos digits refuses the character silently:
		// with floatPos 2 and text "3.14", ifPrice() gives 2 and nothing is inserted or reported.
		if(this.index < numberLimitation && ifPrice() < floatPos){
			sb.insert(index,c);
			this.index=index+1;
			changed();
		}
	}

    /**
     * Counts the characters after the first '.' in price mode, for example 1 for "12.5" and 0 for
     * "12."; outside price mode it returns 0.
     */
    private int ifPrice() {
        if(ifPrice&&sb!=null){
            int point= sb.toString().indexOf(".");
            if(point!=-1){
                String sfNumber=sb.toString().substring(point+1);
                return  sfNumber.length();
            }else{
                return 0;
            }
        }else {
            return 0;
        }
    }

    /**
	 * 删除字符,内部使用
	 */


	private void deleteChar()
	{
		// Does nothing on empty text; otherwise it drops the character before index.
		if (index >= 1) {
			sb.deleteCharAt(index-1);
			index--;
			if(index<numberLimitation && m_callBackDelete != null)
        		m_callBackDelete.onCallBack(m_callBackInputDelete);
		}
	}
	/**
	 * 外部增设消息
	 * @param msg
	 */
	public boolean setMessage(String msg){
        // Shortcut that always runs changed() after the text is set.
        return setMessage(msg,true);
    }
	public boolean setMessage(String msg,boolean change) {
        // In price mode the fraction is cut to floatPos digits: with floatPos 3, "1.23456" becomes
        // "1.234", while "1.5" and "1." are kept as they are. Returns changed()'s result when
        // change is true and true otherwise; a null msg returns false and leaves the text as it
        // was.
        boolean result=true;
        if(msg!=null){
			ifWait=true;
            sb.delete(0, sb.length());
            if(ifPrice){
                int point= msg.indexOf(".");
                if(point==-1){
                    String temp=msg;
                    sb.append(temp);
                }else {
                    String pi=msg.substring(0,point);
                    String pf=msg.substring(point+1);
                    if(pf.length()>=floatPos){
                        sb.append(pi+"."+pf.substring(0,floatPos));
                    }else if(pf.length()>0){
                        sb.append(pi+"."+pf);
                    }else {
                        sb.append(pi+".");
                    }
                }
            }else {
                sb.append(msg);
            }
            // Moves the insertion point to the end of the new text so that later key presses
            // append.
            index=sb.length();
            if(change){
                result=changed();
            }
        }else {
            result= false;
        }
        return result;
    }
    /**
	 * 获取消息
	 */
	public String getMessage() {
		return sb.toString();
	}
	/**
	 * 清空
	 */
	public void clean() {
		// Resets the text and position without running any listener or callback.
		index = 0;
		sb = new StringBuffer("");
	}

	/**
	 * 设置背景颜色
	 * 白色为0x fff fff
	 * 黑色为 0x000 000
	 * @param color 0x fff fff
	 */
    public void setBgColor(int color) {
		bgColor=color;
	}
    /**
	 * 设置字的颜色
	 * 黑色为 0x000 000
	 * 白色为0x fff fff
	 * @param color 0x000000
	 */
    public void setStringColor(int color) {
		stringColor= color;
	}

    public void setTitleColor(int color){
        stringHeadColor= color;
    }
    /**
     * 设置选中和未选中的颜色
     * @param selectColor
     * @param unSelectColor
     */
    public void setColors(int selectColor,int unSelectColor) {
		this.selectColor=selectColor;
		this.unSelectColor=unSelectColor;
	}

    /**
     * 设置布局
     * @param layout
     */
	public void setLayout(int layout) {
		this.layout=layout;
	}

	/**
	 * 设置消息的对齐方式
	 * @param alidn
	 */
	public void setAlidn(int alidn) {
		alidnType=alidn;
	}
    /**
     * 设置价格
     * @param price
     */
    public void setPriceStyle(boolean price){
        ifPrice=price;
    }
    /**
     * 设置输入法控件是否立即回调
     */
    public void setIfDoCallBackSonn(boolean doSoon) {
        ifDoCallBackSoon=doSoon;
    }
    /**
     * 设置价格的小数点精确到
     * @param number
     */
    public void setPirceFloatPos(int number) {
        floatPos=number;
    }
    public void setNumberLimitation(int limit) {
        // Values below 1 become 1, so a limit of 0 still allows one character.
        numberLimitation=limit<1?1:limit;
    }
    /**
	 * 设置字符是密码的组成形式
	 * @param password
	 */
	public void setInputPassWord(boolean password) {
		TEXT_ENTRY_INPUT_TYPE_PASSWORD=password;
	}
    public void setInputType(int inputType){
        this.inputType=inputType;
    }
	private int charH;
    public void setRX(int x){
        rectX=x;
    }
    /**
	 * 画出输入框和里面的内容，内部使用
	 */
    public void paint(Graphics g) {
		// A pending lastRect replaces m_rect before layout; the second check covers the cases the
		// first one skips.
		if(isFocuse&&!isSelected&&lastRect!=null) {
			m_rect=lastRect;
			lastRect=null;
		}
		if(lastRect!=null){
			m_rect=lastRect;
			lastRect=null;
		}
        int tempY=m_rect.m_nTop;
        int tempX=m_rect.m_nLeft;
		switch (layout) {
        // Title above the box: with fontHeight 16 the title is drawn 8 px down, and the box top
        // moves down 18 + 8 = 26 px, so its height shrinks by 26.
        case TEXT_ENTRY_BOXLAYOUT_Y:
            if(title!=null){
            	DrawTools.DrawString(g, title, tempX+margin, tempY+(AppInfo.fontHeight>>1), stringHeadColor);
                tempY+=(AppInfo.fontHeight+2)+(AppInfo.fontHeight>>1);
            }
            charH=m_rect.m_nHeight-(AppInfo.fontHeight+2)-(AppInfo.fontHeight>>1);
            break;
        default:
            // Title to the left: the box begins after the title width plus margin, or at rectX if
            // that was set, and keeps the full height.
            if(title!=null){
            	DrawTools.DrawString(g, title, tempX+margin, tempY+(AppInfo.fontHeight>>1), stringHeadColor);
                if(rectX==0)
                    tempX+=FontTools.getFontWidth(title)+margin;
                else tempX=rectX;
            }
            charH=m_rect.m_nHeight;
            break;
		}
        /**
         * 画出输入框
         */
        int width = m_rect.m_nWidth-(tempX-m_rect.m_nLeft);
        Rect whiteRect=new Rect(tempX,tempY,width,charH);
        if(isEnable())
        	DrawTools.FillRect(g, whiteRect, bgColor);
        else {
        	// A disabled entry gets a grey fill with a black border and no focus border.
        	DrawTools.FillRect(g, whiteRect, 0x999999);
        	DrawTools.DrawRect(g, whiteRect, 0xFF000000);
        }
        // Inner rectangle one pixel inside the box; it is used for the second focus border,
        // vertical centring and the cursor.
        Rect whiteRect1=new Rect(tempX+1,tempY+1,width-2,charH-2);
        tempX++;
        tempY++;
        if(setClip)
        	g.setClip(whiteRect.m_nLeft,whiteRect.m_nTop,whiteRect.m_nWidth,whiteRect.m_nRight);
        if(isEnable())
	        if(isFocus()){
	            // Focus is shown by drawing the select colour on both the outer and the inner
	            // rectangle.
	            DrawTools.DrawRect(g, whiteRect, selectColor);
	            DrawTools.DrawRect(g, whiteRect1, selectColor);
	        }else {
	        	DrawTools.DrawRect(g, whiteRect, unSelectColor);
	        }
        /**
         * 在输入框里面画消息
         */
        String str=getMessage();
        int w=0;
        tempX+=1;
        // Centres the text vertically: with an inner height of 30 and fontHeight 16, the text
        // moves down 15 - 8 = 7 px.
        tempY+=(whiteRect1.m_nHeight/2-AppInfo.fontHeight/2);
        if(TEXT_ENTRY_INPUT_TYPE_PASSWORD){
            StringBuffer sb= new StringBuffer();
	        int i;
            if(!str.equals(null)||!str.equals("")){
                int len= str.length();
                // Every character becomes '*', except the last one right after a key press or
                // setMessage, which is shown once.
                for(i=0;i<len;i++){
                    if(ifWait&&i==len-1){
                        sb.append(str.charAt(len-1));
                        ifWait=false;
                    }else{
                        sb.append("*");
                    }
                }
            }
            String input= sb.toString();
            // Estimated width of the text with one extra slot; with 10 characters and charW 12,
            // that is 11 * 6 = 66, so a 60 px box shifts the start 6 px left to keep the tail
            // visible.
            int flowX=(input.length()+1)*(charW/2);
            if(alidnType==17){
	            if(flowX>whiteRect.m_nWidth){//超出了框的宽度，把长的消息块显示
	            	tempX-=flowX-whiteRect.m_nWidth;
	            }
	            for(i=0;i<input.length();i++){
	                if(isEnable)
	            		DrawTools.DrawString(g, ""+input.charAt(i), tempX+(charW/2)*i, tempY, stringColor, alidnType);
	                else
	                	DrawTools.DrawString(g, ""+input.charAt(i), tempX+(charW/2)*i, tempY, 0x999999, alidnType);
		                w+=charW/2;
	            }
            }else if(alidnType==16){
	            // Right-aligned: starts half a character in from the right edge and draws from the
	            // last character leftward, with j counting the slots used.
	            tempX=whiteRect.m_nWidth+tempX-charW/2;
	            int j=-1;
	            for(int i1=input.length()-1;i1>=0;i1--){
                	j++;
	                if(isEnable)
	                	DrawTools.DrawString(g, ""+input.charAt(i1), tempX-(charW/2)*j-2, tempY, stringColor, alidnType);
	                else
	                	DrawTools.DrawString(g, ""+input.charAt(i1), tempX-(charW/2)*j-2, tempY, 0x999999, alidnType);
	                w+=charW/2;
	            }
            }
        }else{
            int flowX=(str.length()+1)*(charW/2);
            if(alidnType==17){
	            if(flowX>whiteRect.m_nWidth){//超出了框的宽度，把长的消息块显示
	                // Drops leading characters that don't fit: with 20 characters, a 60 px box and
	                // charW 12, count is 20 - 60/6 = 10, so the last 10 are drawn 5 px in, in the
	                // fixed colour 0xFF000000.
	                int count= str.length()-(whiteRect.m_nWidth/(charW>>1));
	                DrawTools.DrawString(g, str.substring(count),whiteRect.m_nLeft+5,tempY,0xFF000000,alidnType);
	            }else{
		            DrawTools.DrawString(g, str,whiteRect.m_nLeft+5,tempY,0xFF000000,alidnType);
	            }
            }else if(alidnType==16){
	            // Right-aligned plain text starts a full charW in from the right edge and also
	            // draws backward one character at a time.
	            tempX=whiteRect.m_nWidth+tempX-charW;
	            int j=-1;
	            for(int i=str.length()-1;i>=0;i--){
	                j++;
	                if(isEnable)
	                	DrawTools.DrawString(g, ""+str.charAt(i), tempX-(charW/2)*j-2, tempY, 0xFF000000, alidnType);
	                else
	                	DrawTools.DrawString(g, ""+str.charAt(i), tempX-(charW/2)*j-2, tempY, 0x999999, alidnType);
		                w+=charW/2;
	            }
            }
        }
        if(!TEXT_ENTRY_INPUT_TYPE_PASSWORD){
        	// The cursor offset for plain text comes from the measured string width plus 2;
        	// password text keeps the per-character sum built above.
        	w=FontTools.getFontWidth(str)+2;
        }
        /**
         * 画出光标
         */
        if(isFocuse){
        	tempX+=w;
	        if(tempX>whiteRect.m_nRight){
	        	tempX =  whiteRect.m_nRight - 2;
	        }
	        DrawTools.DrawLine(g, tempX + 1, whiteRect1.m_nTop + 1, tempX + 1, whiteRect1.m_nBottom - 1, stringColor);
	    }

	}
	
	/**
	 * 处理key事件
	 */
	public boolean onKeyDown(short key) {
		// An empty AppInfo.info forces numeric mode and sets the label to "123". Any key not
		// handled below clears it and returns false, so the next key press starts again in numeric
		// mode.
		boolean result=true;

		if(AppInfo.info.equals("")){
			inputType=TEXT_ENTRY_INPUT_TYPE_NUM;
			AppInfo.info="123";
		}
        switch(key){
        // Keys 8 and 3 both delete, 9 adds the decimal point, 10 cycles the input mode, and 5 is
        // consumed with no action.
        case 8:
            deleteChar();
            break;
        case 3:
            deleteChar();
            break;
        case 9:
            checkPoint();
            break;
        case 10:
            changeInputMode();
            break;
        case 5:
            break;
        default:
            // Digit keys arrive as their character codes 48 to 57, and only a focused entry takes
            // them. In letter modes, a repeat of the same key within delayTime replaces the last
            // inserted character with the next one on that key; any other key, or a slower repeat,
            // inserts a new character.
            if(key>=48&&key<=57&&isFocuse){
				ifWait=true;
				m_curTime = System.currentTimeMillis();
				if(preKey < 0){//(属于第一次按键,必须初始化数据)
					preKey = key;
					m_lastTime = m_curTime;
				}else{//不属于第一次按键入，要判断类型
					// Multi-tap in abc mode: pressing 50 three times within delayTime gives 'a',
					// then deletes it and inserts 'b', then 'c'; a fourth press gives count 3,
					// which get3Char wraps to 0, giving 'a' again. In numeric or any mode the time
					// test fails, so each press inserts a new digit.
					if(preKey == key){//相同按键才需要做循环，不同按键直接mod
						long duratin = m_curTime - m_lastTime;//距离上一次按键的时间差
						m_lastTime = m_curTime;
						if(duratin <= delayTime && (inputType==TEXT_ENTRY_INPUT_TYPE_abc||inputType==TEXT_ENTRY_INPUT_TYPE_ABC)){//符合同一数据输入条件，在某一时刻间隔内
							m_nKeyCount++;//启用一次按键
							deleteChar();
							char input = getChar(key, m_nKeyCount);
							insertChar(input,index);
							return result;
						}else{//循环按键的按键间隔超出限制,按初始按键情况处理
							m_nKeyCount = -1;
						}
					}else{//直接计数即可
						preKey = key;
						m_lastTime = m_curTime;
						m_nKeyCount = -1;
					}
				}

				// Guards the count before the increment so that column lookups stay within the
				// letter rows.
				if(m_nKeyCount > MAX_COUNT)
					m_nKeyCount = -1;
				m_nKeyCount++;
				char input= getChar(key, m_nKeyCount);
				// At the limit insertChar will refuse the character, so the press is not kept as
				// the start of a repeat.
				if(index >= numberLimitation)
					preKey = -1;//未能输入，不作为连按的起点
				insertChar(input,index);
            }else{
            	AppInfo.info = "";
                result = false;
            }
        }
		return result;
	}
	/**
	 * The column actually read is m_nKeyCount, which may be reset here, not count. In letter modes
	 * keys 48 and 49 return a space. In numeric or any mode the digit for the key is returned and
	 * the count is held at 0. Keys 55 and 57 have four letters, so their rows wrap with get4Char.
	 */
	private char getChar(int key, int count) {
		char c=' ';
		int rowIndex=-1;
		switch (key) {
		case 48:
			if(inputType==TEXT_ENTRY_INPUT_TYPE_ABC||inputType==TEXT_ENTRY_INPUT_TYPE_abc) return c;
			rowIndex=0;
			m_nKeyCount=0;
			break;

		case 49:
			if(inputType==TEXT_ENTRY_INPUT_TYPE_ABC||inputType==TEXT_ENTRY_INPUT_TYPE_abc) return c;
			rowIndex=1;
			m_nKeyCount=0;
			break;
		case 50:
			rowIndex=2;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0;
			get3Char();
			break;
		case 51:
			rowIndex=3;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0;
			get3Char();
			break;
		case 52:
			rowIndex=4;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0;
			get3Char();
			break;
		case 53:
			rowIndex=5;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0;
			get3Char();
			break;
		case 54:
			rowIndex=6;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0;
			get3Char();
			break;
		case 55:
			rowIndex=7;
			if(count>=5 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0;
			get4Char();
			break;
		case 56:
			rowIndex=8;
			if(count>=4 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0;
			get3Char();
			break;

		case 57:
			rowIndex=9;
			if(count>=5 || inputType==TEXT_ENTRY_INPUT_TYPE_NUM)
				m_nKeyCount = 0;
			get4Char();
			break;
		}
		if(inputType==TEXT_ENTRY_INPUT_TYPE_ANY) {
			c=number[rowIndex];
		}else if(inputType==TEXT_ENTRY_INPUT_TYPE_NUM){
			c=number[rowIndex];
		}else if(inputType==TEXT_ENTRY_INPUT_TYPE_ABC) c=ABC[rowIndex][m_nKeyCount];
		else if(inputType==TEXT_ENTRY_INPUT_TYPE_abc) c=abc[rowIndex][m_nKeyCount];
		return c;
	}


    /**
     * Works only in price mode: empty text becomes "0." with index 2, a point is appended if there
     * is none, and repeat presses do nothing; changed() is not run.
     */
    private void checkPoint() {
        if(ifPrice){
            if(sb.toString().equals("")){
                sb.append("0.");
                index=2;
            }else if(sb.toString().indexOf(".")==-1){
                sb.append('.');
                index+=1;
            }
        }
    }
	/**
	 * Cycles numeric or any mode to abc, then ABC, then numeric, updating the shared AppInfo.info
	 * label each time; any mode is never re-entered by cycling.
	 */
	private void changeInputMode() {
		if(inputType==TEXT_ENTRY_INPUT_TYPE_NUM||inputType==TEXT_ENTRY_INPUT_TYPE_ANY){
			inputType=TEXT_ENTRY_INPUT_TYPE_abc;
			AppInfo.info="abc";
			delayTime=500;
		}else if(inputType==TEXT_ENTRY_INPUT_TYPE_abc){
			inputType=TEXT_ENTRY_INPUT_TYPE_ABC;
			AppInfo.info="ABC";
			delayTime=500;
		}else if(inputType==TEXT_ENTRY_INPUT_TYPE_ABC){
			inputType=TEXT_ENTRY_INPUT_TYPE_NUM;
			AppInfo.info="123";
			delayTime=500;
		}
	}
	/**
	 * Wraps the tap count to three letters, but only in the two letter modes.
	 */
	private void get3Char() {
		if(inputType==TEXT_ENTRY_INPUT_TYPE_ABC || inputType==TEXT_ENTRY_INPUT_TYPE_abc){
			m_nKeyCount %= 3;
		}
	}
	private void get4Char() {
		if(inputType==TEXT_ENTRY_INPUT_TYPE_ABC || inputType==TEXT_ENTRY_INPUT_TYPE_abc){
			m_nKeyCount %= 4;
		}
	}
	private static char[][] m_cCodeArr = {{'0', 'J'},{'1', 'R'},{'2', 'T'},
			{'3', 'Y'},{'4', 'F'},{'5', 'G'},{'6', 'H'},{'7', 'C'},{'8', 'V'},{'9', 'B'}};
	private static char[][] m_cCodeArr1 = {{'*', 'U'},{'#', 'N'},{'.','M'}};

	private static final char [] number={
			'0','1','2','3','4','5','6','7','8','9'};
	/**
	 * The row index is the digit of the key and the column is the tap count; abc below mirrors
	 * this in lower case.
	 */
	private static final char [][] ABC={
			{'0'},
			{'1'},
			{'A','B','C'},
			{'D','E','F'},
			{'G','H','I'},
			{'J','K','L'},
			{'M','N','O'},
			{'P','Q','R','S'},
			{'T','U','V'},
			{'W','X','Y','Z'}};
	private static final char [][] abc={
			{'0'},
			{'1'},
			{'a','b','c' },
			{'d','e','f' },
			{'g','h','i' },
			{'j','k','l' },
			{'m','n','o' },
			{'p','q','r','s' },
			{'t','u','v' },
			{'w','x','y','z'} };
	private static final char [][] keyboard={
			{ '0' },
			{ '1' },
			{ '2', 'A','B','C'},
			{ '3', 'D','E','F'},
			{ '4', 'G','H','I'},
			{ '5', 'J','K','L'},
			{ '6', 'M','N','O'},
			{ '7', 'P','Q','R','S'},
			{ '8', 'T','U','V'},
			{ '9', 'W','X','Y','Z'}};
	/**
	 *处理触屏事件
	 */
	public boolean onPenDown(short x, short y) {
        // While the change code is shown for this selected entry, taps go to it; if a tap closes
        // it, it is reset and this entry is deselected. Otherwise the tap opens it, and any
        // exception returns false.
        boolean b=true;
        try {
            if(gChangCode!=null&&gChangCode.isEnable&&gChangCode.isShow()&&isSelected){
                b=gChangCode.onPenDown(x, y);
                if(!gChangCode.isShow()){
                    gChangCode.cleanInput();
                    gChangCode.setEnable(false);
                    gChangCode.setShow(false);
                    gChangCode.setIfDo(false);
                    setSelected(false);
                }
                return b;
            }
            b=changeCodeShow();
        } catch (Exception e) {
            return false;
        }

		return b;
	}
	public void setChangeCode(GuiChangeCode gChangCode) {
		this.gChangCode=gChangCode;
	}
	/**
	 * Losing focus also clears selection; the password flag is passed on to the change code each
	 * time.
	 */
	public  boolean setFocus(boolean focus){
		if(!focus) isSelected=focus;
		if(this.gChangCode!=null){
			if(TEXT_ENTRY_INPUT_TYPE_PASSWORD){
				this.gChangCode.set(true);
			}else {
				this.gChangCode.set(false);
			}
		}
		isFocuse=focus;
		return focus;
	}
    /**
     * Seeds the change code with the current text and limit, registers this entry for both event
     * codes, and marks the entry selected. Returns false when no change code is attached.
     */
    private boolean changeCodeShow() {
        boolean result=true;
        if(gChangCode!=null){
            if(TEXT_ENTRY_INPUT_TYPE_PASSWORD)
                this.gChangCode.set(true);
            if(getMessage()!=null)
                gChangCode.setInput(getMessage());
            gChangCode.setEnable(true);
            gChangCode.setShow(true);
            gChangCode.setMaxInputSize(numberLimitation);
            gChangCode.setIfDo(ifDoCallBackSoon);
            gChangCode.setListener(this, new Integer(EVENT_CHANGECODE_INPUT));
            gChangCode.setDelListener(this,new Integer(EVENT_DELET));
            setSelected(true);
        }else{
            result= false;
        }
        return result;
    }

    /**
	 * 回调方法（由changCode调用该方法）
	 */
	public void onCallBack(Object obj) {
		// A non-Integer obj fails the cast, and the error is printed by the outer catch.
		if (obj != null) {
			try {
				int event = (Integer) obj;
				switch (event) {
				case EVENT_DELET:
                    try {
                        // Clearing goes through setMessage, so changed() runs and may fire the
                        // callback.
                        setMessage("");
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
					  System.out.println("EVENT_DELET Error!");
                    }
                    // 出错时继续按输入法的输入处理
				case EVENT_CHANGECODE_INPUT:
                    try {
                        // Text is copied in only while the change code is still shown, and a null
                        // input is ignored.
                        if(gChangCode.isShow()){
                            String input1 = gChangCode.getInput();
                            if (input1 != null) {
                                setMessage(input1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("EVENT_CHANGECODE_INPUT Error!");
                    }
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public GuiChangeCode getChangeCode() {
		return gChangCode;
	}

}
