/*
 * Holds the application's palette as packed 0xRRGGBB int constants shared by the gui widgets, for
 * example the default foreground, background and focus colours in Gui, the state backgrounds in
 * GuiButton and the panel colours in GuiAlterPanle. Some values carry an ff top byte and others
 * have none. When a value is passed to MIDP Graphics.setColor, that top byte is ignored, so both
 * forms give the same colour there.
 */
package gui;

/**颜色定义类*/
public class Color 
{
	/**
	 * 自定义颜色
	 */
	public static final int WHITE = 0xfffffe;
	public static final int BROWN = 0xff804000;
	public static final int COMBOX_BLUE=0x006bef;
	public static final int DARKGRAY = 0xff333333;
	public static final int LIGHTGRAY = 0xffc0c0c0;
	public static final int GREENBLUE = 0xff00ffff;
	public static final int BLUE=0xff0000ff;
	public static final int LIGHTBLUE=0xff078bf8;
	/**
	 * Holds the same value as GREENBLUE, so the two constants are interchangeable.
	 */
	public static final int LIGHTBLUE1=0xff00ffff;
	public static final int DEEPBLUE=0x20588b;
	public static final int GREEN=0x339900;
	public static final int DEEP_GREEN = 0x009900;
	public static final int GREEN1 = 0x00e600;
	public static final int GREEN2 = 0x008000;
	/**
	 * Differs from WHITE in the lowest byte, so the two constants compare unequal.
	 */
	public static final int RWHITE = 0xffffff;
	public static final int YELLOW = 0xffffff00;
	public static final int DEEP_YELLOW = 0xffff00;
	public static final int ORANGE = 0xff9618;
	public static final int RED = 0xffff0000;
	public static final int PINK = 0xfff5574b;
	public static final int PURPLE = 0xff8000ff;
	public static final int BLACK = 0xff000000;
	public static final int DARKRED=0xff800000;
	public static final int LIGHTGREEN=0xa9f8a3;
	public static final int TABLEBG=0x006dd3;
	public static final int gridBG=0x990000;
	public static final int titleBG=0x004674;
	public static final int titleFG=0xFFFFFF;
	public static final int title_up=0x76bcfa;
	public static final int title_down=0x4584d1;
	public static final int tableFG=0x003366;
	/** 按钮经过颜色 */
	public static final int ENTER_BLUE = 0x7bceef;
	/**
	 * Differs from ENTER_BLUE only in the last byte.
	 */
	public static final int FOCUS_BLUE = 0x7bceff;
	/**	浅蓝色	*/
	public static final int SCROLL_BLUE = 0x4a94d6;
	public static final int TABLERECT=0x006633;
	public static final int PHONEGRAY=0xff797979;
	/**	列表的灰色	*/
	public static final int LISTGARY=0xffbcbcbc;
	public static final int TABLESTRING=0x000000;
	public static final int TABLEONFUCSE=0x0000ff;
	public static final int listClip=0x999999;
	/**菜单的颜色*/
	public static final int toolbarBG=0x352860;
	public static final int toolbarRect=0x9900cc;
	public static final int tools_up=0x56afe9;
	public static final int tools_down=0x0a5eb6;
	public static final int tools_split=0x83a2db;
	/**
	 * Despite the similar name, this is a different value from DARKGRAY above.
	 */
	public static final int DARK_GRAY=0x708090;//深色 
	public static final int progress=0xbbe2ff;//进度条前景色
	/**信号灯底色*/
	public static final int index_rect_up=0x49d5ff;
	public static final int index_rect_down=0x1d67d0;
	public static final int BG_CYT=0xe7f3ff;
	public static final int BG_COLOR=0xdff0fd;
	public static final int BG_BLUE=0x117aaa;//深蓝色
	/**
	 * Same value as tools_down and b_onFouse, and as TE_onFouse, which writes it with an explicit
	 * zero top byte.
	 */
	public static final int frameColor=0x0a5eb6;
	/**	按钮获得焦点时的背景色	*/
	public static final int b_onFouse=0x0a5eb6;
	/**	按钮未获得焦点时的背景色	*/
	public static final int b_offFouse=0x999999;
	/**	未使能时按钮背景色	*/
	public static final int b_unable=0xdddddd;
	public static final int boxCBg=0xFFFFFF;
	public static final int titleString=0xCCCCCC;
	public static final int RECT_GRAY=0x733131;
	
	
	public static final int listCtrlTBG=0xcccccc;//listCtrl的title背景色
	public static final int listCtrlBG=0xfffffe;//listCtrl的item背景色
	public static final int listCtrlFont=0x000000;
	public static final int tickerBG=0xBCBCBC;
	public static final int listOnFocus=0xa1a1a1;
	/**
	 * Same value as listClip and b_offFouse, which GuiButton paints behind an enabled button
	 * without focus.
	 */
	public static final int listSelect=0x999999;
	public static final int listLine=0x333333;
	public static final int PPZFG=0x0099FF;//偏僻指股的前景色
	public static final int waitPageBG=0x666666;
	//----------控件使能-----------
    public static final int	TE_unenable=0x00ededed;
    public static final int TE_enable=0x00ffffff;
    public static final int	TE_onFouse=0x000a5eb6;
    /**
     * Zero, which is black with no top byte.
     */
    public static final int TE_offFouse=0x00000000;
    public static final int TE_unenable_rect=0x00999999;
    
    /**
     * Same value as progress.
     */
    public static final int TICKER_UP=0x00BBE2FF;
	public static final int TICKER_DOWN=0x009ED4FF;
	public static final int MSGRECT = 0x666666;//消息淡出框边框色
	public static final int msgBG = 0x318EDE;//消息淡出框背景色
	

}
