/*
 * Shows a parsed WAP page as a vertical list of LinkItem entries (text rows, divider lines and
 * images) inside a rectangle, with key focus moving between link items, tap-to-open, and drag and
 * fling scrolling. init takes the parser's content, and reinit then works out the focusable range,
 * rebuilds the GeneralView toolbar for whichever host view setView stored, and resets scrolling.
 * paint draws every item shifted up by startY, which the key, pen and fling paths change and
 * checkBorder clamps. Following an http link pushes the current content, URL and focus onto the
 * parser's back stack. back pops that stack, or hands control to the host view or backEvent once
 * the stack is empty.
 */
package wml;

import app.AppInfo;

import customer.CustomerView;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiScrollbar;
import gui.Rect;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import view.GeneralView;
import view.IndividualView;
import view.RegView;
import view.ServerView;
import view.SystemView;

/**
 * 显示解析后的Wap页面
 */
public class GuiWapPage extends Gui implements Runnable {
	/**
	 * Set when a link whose URL contains "ZscfMobile" is chosen while AppInfo.hasALogin is false;
	 * item_zscf keeps that link, and getWap_Zscf opens it.
	 */
	public static boolean	isZSCF	=	false;

	private	int	accelX;
	int		vx;
	private	int	time;
	private boolean		isRun;
	/**
	 * setView fills at most one of these host references per call, chosen by the gui's type; which
	 * ones are non-null decides the toolbar layout and where back() returns to.
	 */
	CustomerView	cView;
	IndividualView		iView;
	RegView			rView;
	ServerView		sView;
	SystemView		ssView;
	GeneralView		gView;

	/**
	 * Listener tags for the toolbar items; onCallBack switches on the same literal values, so the
	 * two must stay equal.
	 */
	private final int	EVENT_BACK=0x10001;
	private final int	EVENT_ITEM1=0x10002;
	private final int	EVENT_ITEM2=0x10003;
	GuiItem		item1,item2;
	public	LinkItem	item_zscf;

	/**
	 * startY is the pixel offset subtracted from every item's y when painting and hit testing;
	 * checkBorder keeps it between 0 and the last item's y minus the view height.
	 */
	int	startY,row;	// 页面的纵向滚动偏移与滚动条位置
	int		Fheight	= AppInfo.fontHeight;
	Rect	rect;
	GuiScrollbar	vs;	// 纵向滚动条

    /**
     * An index into content, or -1 when the page has no link. reinit sets startFocuse and
     * endFocuse to the first and last link indices.
     */
    int	focuse=0;	//	键盘所指向的焦点（是一个链接item）
    int	tempFocuse=-1;
    int startFocuse=0;
    int endFocuse=0;
    /**
     * True when the last item's y reaches the view height minus one line. Dragging, scrolling past
     * the last link, and clamping at the bottom all require it.
     */
    boolean	ifOverMax	=	false;
	Parser 	parser;
	Vector	content;	// 信息（数据）链表
	/**
	 * Number of items painted and navigated. Only reinit sets it, and getWap and back_Up zero it,
	 * so the old page disappears while the next one loads.
	 */
	int		size		=	0;		    // 当前内容链表的大小
	String	info	= "请稍候...";
	int	fw;		//	当前字体的宽度
	/**
	 * fw is the width of one CJK glyph. wordsPreLine is the count of such glyphs per row minus
	 * one, so a width of 240 with fw 12 gives 19. The scrollbar is 10 px wide along the right
	 * edge.
	 */
	public GuiWapPage(int x,int y,int w,int h) {
		super(x,y,w,h);
		fw	= FontTools.getFontWidth("中");
		rect=new Rect(x,y,w,h);
		vs = new GuiScrollbar(rect.m_nRight-10, rect.m_nTop, 10,m_rect.m_nHeight,(byte)1);
		content = new Vector();
		parser	= new Parser(this);
		font	= FontTools.getFont();
		wordsPreLine	=	rect.m_nWidth/fw-1;
	}
	/**
	 * Sets only the glyph width. The scrollbar, content vector, parser and font are created only
	 * by the four-int constructor.
	 */
	public GuiWapPage(Rect r) {
		super(r);
		fw	= FontTools.getFontWidth("中");
	}
	
	////////////////////////////////////////////////////////////////////////
	public void setView(Gui gui, GeneralView view)
	{
		setView(gui,view,true);
	}
	
	/**
	 * Clears the toolbar and popup menu, then puts "返回" on the right. The left item depends on the
	 * host: a customer view gets a menu, a register view gets an empty item with no listener, and
	 * others get a menu only after login. If show is true, this page becomes the view's content.
	 */
	public void setView(Gui gui, GeneralView gv, boolean show)
	{
		if(gui instanceof IndividualView) {
			iView=(IndividualView)gui;
		}else if(gui instanceof CustomerView) {
			cView=(CustomerView)gui;
		}else if(gui instanceof RegView) {
			rView=(RegView)gui;
		}else if(gui instanceof ServerView) {
			sView=(ServerView)gui;
		}else if(gui instanceof SystemView) {
			ssView=(SystemView)gui;
		}
		gView=gv;
		gView.cleanToolLR();
		gView.cleanPM();
		// 右侧为返回键
		int x2=gView.tBar.m_rect.m_nRight-FontTools.getFontWidth("返回");
		item2=new GuiItem(x2,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("返回"),gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this,new Integer(EVENT_ITEM2));
		
		// 左侧为功能键
		if(cView!=null) {
			int x1=gView.tBar.m_rect.m_nLeft;
			item1=new GuiItem(x1,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("菜单"),gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setListener(this,new Integer(EVENT_ITEM1));
			AppInfo.mView.setMenuBrowse(this,null);
			// In call mode the left item starts blank and inert. Once a link exists, reinit gives
			// it the "拨打" label and reattaches the listener.
			if(ifCall) {
				item1=new GuiItem(x1,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("菜单"),gView.tBar.m_rect.m_nHeight);
				item1.setItem(" ");
				item1.setListener(null,null);
			}
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);
			
		}else if(rView!=null) {
			int x1=gView.tBar.m_rect.m_nLeft;
			item1=new GuiItem(x1,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("确定"),gView.tBar.m_rect.m_nHeight);
			item1.setItem("");
			item1.setListener(null,null);
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);
		}else {
			int x1=gView.tBar.m_rect.m_nLeft;
			item1=new GuiItem(x1,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("菜单"),gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setListener(this,new Integer(EVENT_ITEM1));
			if(AppInfo.ifLoginSuccess)
				AppInfo.mView.setMenuBrowse(this,null);
			else{
				item1.setItem("   ");
				item1.setListener(null,null);
			}
			gView.setTBLTop(item1);
			gView.setTBRTop(item2);
			AppInfo.mView.setToolsBar();
		}
		if(show)
			gView.setShow(this);
	}
	////////////////////////////////////////////////////////////////////////
	boolean	ifCall	=	false;
	public void setRight() {
		ifCall	= false;
	}
	public void setCall(boolean flage) {
		ifCall	= flage;
	}
	GuiCallBackListener	backEvent;
	Object		backObj;
	/**
	 * Once the back stack is empty, back() calls this callback instead of the host view. A
	 * non-null value also sends reinit into the branch that registers EVENT_BACK with the menu.
	 */
	public void setBackEvent(GuiCallBackListener back,Object obj) {
		backEvent = back;
		backObj  = obj;
	}

    public void setUrl(String url) {
    	if(parser!=null) {
    		parser.updatePage(url.trim());
    	}
    }
    public void disConnectUrl(){
    	if(parser!=null)
    		parser.canelNet();
    }

    /**
     * With backUp true, reinit recomputes size, the focus range and the toolbar, and scrolls to
     * the top. With false, only the content reference changes, and size, focus and startY keep
     * their values.
     */
    public void init(boolean backUp) {
    	if(backUp) {
        	content = null;
        	content = parser.getContent();
    		reinit();
    	}else {
    		content = null;
    		content = parser.getContent();
    	}
		// The scrollbar count is the last item's y. For example, with a height of 300 and Fheight
		// 20, ifOverMax becomes true once that y is at least 280.
		if(content.size()> 0) {
			LinkItem item = (LinkItem)content.lastElement();
			vs.setCount(item.getY());
			ifOverMax	= item.getY() >=rect.m_nHeight-Fheight;
			counter();
		}else {
			info	= "";
		}
    }

    /**
     * Scans from both ends in one loop: index i from the front looks for the first non-empty URL,
     * and size-1-i from the back looks for the last non-empty URL that is not marked no-focus. It
     * stops as soon as both are found. With links only at 1 and 3 out of 5 items, i=1 finds start
     * 1 and end 3.
     */
    private void reinit() {
    	size	= content.size();

    	startY = 0;
    	row = 0;
    	boolean	isS=true;	// start
    	boolean	isE=true;	// end
    	for(int i=0;i<size;i++)
    	{
    	    LinkItem	itemS	= (LinkItem)content.elementAt(i);
    	    LinkItem	itemD	= (LinkItem)content.elementAt(size-1-i);
    		// String.equals(null) is false for any string, so this test reduces to an empty URL.
    		// The front scan does not check getNoFocus.
    		if((!itemS.getUrl().equals(null))&&((itemS.getUrl().equals("")))){
    		}else if(isS)
    		{
    			startFocuse	=	i;
    			isS	=false;
    		}
    		if((!itemD.getUrl().equals(null))&&((itemD.getUrl().equals("")))||itemD.getNoFocus()){
    		}else if(isE)
    		{
    			endFocuse	=	size-1-i;
    			isE	=false;
    		}
    		if(!isS&&!isE)
    			break;
    	}
    	// No link was found, so focus is disabled and the toolbar is rebuilt without a select
    	// action.
    	if(isS&&isE){
    		focuse	= -1;
    		startFocuse	= -1;
    		endFocuse	= -1;
    		if(gView != null) {
    			gView.cleanPM();
        		gView.cleanToolLR();
        		if(cView!=null)
        		{
        			item1.setListener(this,new Integer(EVENT_ITEM1));
        			AppInfo.mView.setMenuBrowse(this,null);
        			gView.setTBLTop(item1);
        			gView.setTBRTop(item2);
        		}else if(rView!=null)
        		{
        			item1.setListener(null,null);
        			item1.setItem("");
        			gView.setTBLTop(item1);
        			gView.setTBRTop(item2);
        		}else{
        			item1.setListener(this,new Integer(EVENT_ITEM1));
        			AppInfo.mView.setMenuBrowse(this,null);
        			gView.setTBLTop(item1);
        			gView.setTBRTop(item2);
    	    		AppInfo.mView.setToolsBar();
        		}
    		}

    	}else {
    		// Focus restored by back_Up is kept if it lies at or past the first link; otherwise it
    		// moves up to that link. For example, focus 0 with startFocuse 2 becomes 2.
    		focuse	= startFocuse>focuse?startFocuse:focuse;
    		if(gView != null) {
	    		gView.cleanPM();
	    		gView.popMenu.reinit();
	    		gView.cleanToolLR();
	    		if(cView!=null||backEvent!=null) {
	    			AppInfo.mView.setMenuBrowse(this,new Integer(EVENT_BACK));
		    		if(ifCall) {
		    			item1.setListener(this,new Integer(EVENT_ITEM1));
		    			item1.setItem("拨打");
		    		}
		    		gView.setTBLTop(item1);
		    		gView.setTBRTop(item2);
	    		}else{
	    			item1.setListener(this,new Integer(EVENT_ITEM1));
	    			AppInfo.mView.setMenuBrowse(this,null);
	    			gView.setTBLTop(item1);
	    			gView.setTBRTop(item2);
	    			AppInfo.mView.setToolsBar();
	    		}
    		}
    		else if(gView != null) {
    			gView.cleanPM();
	    		gView.popMenu.reinit();
	    		gView.cleanToolLR();
	    		if(rView!=null) {
		    		item1.setItem("");
		    		item1.setListener(null,null);
		    		gView.setTBLTop(item1);
		    		gView.setTBRTop(item2);
	    		}else{
	    			item1.setListener(this,new Integer(EVENT_ITEM1));
	    			AppInfo.mView.setMenuBrowse(this,null);
	    			gView.setTBLTop(item1);
	    			gView.setTBRTop(item2);
	    			AppInfo.mView.setToolsBar();
	    		}
    		}
    	}

		// Resets the scrollbar to match startY = 0: one page is the view height, and one step is a
		// single line.
		if(content.size()> 0) {
			vs.setCount(((LinkItem)content.lastElement()).getY());
	    	vs.setPageSize(rect.m_nHeight);
	    	vs.setStep(Fheight);
	    	vs.setCorPos(0);
		}else {
			info = "";
		}
    }

    /**
     * Stops drag and fling state first, so the run loop ends after its current step. If the back
     * stack is empty, control goes to backEvent or the first non-null host view. Only that
     * host-view path calls freeMemory, which nulls the parser, so this page cannot load again
     * afterwards. Exceptions are printed and swallowed.
     */
    public void back(){
    	try{
	    	bMove	= false;
	    	isRun = false;
	    	isBack = true;
	    	// 如果当前页面存在堆栈里的数据
	    	if(!back_Up())
	    	{
	    		// 返回到上个任务或者上个用户请求
		    	if(backEvent!=null) {
					backEvent.onCallBack(backObj); // 自定义方式，回调方式
				}else{
					if(iView!=null) {
			    		iView.callBack();
			    	}else if(cView!=null) {
			    		cView.callSelf();
			    	}else if(rView!=null){
			    		rView.callBack();
			    	}else if(sView!=null) {
			    		sView.callSelf();
			    	}else if(backEvent!=null) {
			    		backEvent.onCallBack(backObj); // 自定义方式，回调方式
			    	}else{
			    		AppInfo.mView.callSelf();
			    	}
			    	freeMemory();
				}
	    	}
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    /**
     * Reads the first record returned by getItemAll(17) as UTF-8, falling back to the default
     * encoding. With no record, an empty value is appended. The parameter is added only when the
     * URL lacks it, and the URL is written back to item_zscf, so repeated calls do not append it
     * twice.
     */
    public void getWap_Zscf ()
    {
    	byte[][] u = Rms.getInstance().getItemAll((byte)17);
        String	userName	="";
        if (u.length > 0) {
        	try {
				userName = new String(u[0], "UTF-8");
			} catch (UnsupportedEncodingException e) {
				userName = new String(u[0]);
			}
		}
        String url = item_zscf.getUrl();
        if(url.indexOf("?strCardNo=") < 0){
    		url = url + "?strCardNo="+userName;
    	}
		item_zscf.setUrl(url);
    	getWap(item_zscf);
    }
    
    /**
     * Only URLs starting with "http" or "phone:" and longer than that prefix do anything. For
     * http, the current content, trimmed URL and focus are pushed first so back_Up can restore
     * them. "phone:123" becomes the platform request "tel:123", and any failure there is ignored.
     */
    private void getWap(LinkItem item){
    	isBack	= false;

    	String herf =item.getUrl(); 
		if(herf.length()>4&&herf.substring(0,4).equals("http"))
		{
			ifShowProgress	= false;
			parser.backStack.push(new Object[]{parser.getContent(),parser.url.trim(),new Integer(focuse)});
			parser.updatePage(herf);
			
			if(iView==null) {
				focuse = 0;
			}
			size	= 0;
		}else if(herf.length()>6&&herf.substring(0,6).equals("phone:"))
		{
			try{
				String	s	=herf.substring(6); 
				 AppInfo.m_MiDlet.platformRequest("tel:"+s);
			}catch(Exception e){}
		}
    }
    
    private void setVSPosition() {
    	vs.setCorPos(row);
    }
    private void getVSPosition() {
    	row = vs.getCorPos();
    }
    private void counter() {
    }
    /**
     * Finds the next focusable link after focus. If it lies more than one line below the visible
     * area, the view scrolls one line and focus stays put, so repeated presses scroll until the
     * link shows. For example, with startY 0, height 300 and Fheight 20, a link at 330 exceeds 320
     * and scrolls; on the next press 330 ≤ 340, so focus moves.
     */
    private	void setDownFocuse()
    {
    	if(focuse!=-1)
    	{
	    	for(int i=focuse+1;i<size;i++)
	    	{
		    	LinkItem item = (LinkItem)content.elementAt(i);
		    	if((!item.getUrl().equals(""))&&(!item.getUrl().equals(null))&&!item.getNoFocus())
		    	{
		    	    int	nItemY	= item.getY();
		    	    int	nDelta	= (startY+rect.m_nHeight+Fheight);
		    		if((nItemY)>nDelta) {
					   	//	滚屏
					   	//	下一个链接已经在屏幕外
				    	startY += Fheight;
				    	checkBorder();
		    		}else {
						focuse = i;// 在默认该项上
		    		}
		    		break;
		    	}
	    	}
	    	LinkItem item = (LinkItem)content.elementAt(size-1);
	    	// On the last link of an overflowing page, each press keeps scrolling a line, even in
	    	// the same press that moved focus there, until checkBorder pins the bottom.
	    	if(endFocuse==focuse&&startY < item.getY()&&ifOverMax) {
			   	//	滚屏
		    	startY += Fheight;
		    	checkBorder();
	    	}
    	}else{
	    	// Without any link, down only scrolls by one line while the page overflows.
	    	LinkItem item = (LinkItem)content.elementAt(size-1);
	    	if(startY <item.getY1()&&ifOverMax) {
			   	//	滚屏
		    	startY += Fheight;
		    	checkBorder();
	    	}
    	}
    }
    /**
     * The mirror of setDownFocuse: if the previous link sits above the first visible line and the
     * page is scrolled, it scrolls up one line instead of moving focus. On the first link, or with
     * no link, it keeps scrolling up to 0.
     */
    private	void setUpFocuse()
    {
    	if(focuse!=-1)
    	{
	    	for(int i=focuse-1;i>-1;i--)
	    	{
		    	LinkItem item = (LinkItem)content.elementAt(i);
		    	if((!item.getUrl().equals(""))&&(!item.getUrl().equals(null))&&!item.getNoFocus())
		    	{
		    		if(startY > 0&&item.getY() <(startY+Fheight+rect.m_nTop)) {
					   	//	滚屏
					   	//	上一个链接已经在屏幕外
				    	startY -= Fheight;
				    	checkBorder();
		    		}else {
						focuse = i;// 在默认该项上
		    		}
		    		break;
		    	}
	    	}
	    	LinkItem item = (LinkItem)content.elementAt(0);
	    	if(startFocuse==focuse&&startY > 0) {
			   	//	滚屏
		    	startY -= Fheight;
		    	checkBorder();
	    	}
    	}else{
	    	LinkItem item = (LinkItem)content.elementAt(0);
	    	if(startY > 0) {
			   	//	滚屏
		    	startY -= Fheight;
		    	checkBorder();
	    	}
    	}
    }
    /**
     * Drops the references so they can be collected. After this, content and parser are null for
     * any later call.
     */
    private void freeMemory() {
    	content = null;
    	parser = null;
    	iView = null;
    	cView = null;
    	rView = null;
    	backEvent = null;
    	backObj  = null;
    	System.gc();
    }
    //////////////////////////////////////////////////////////////////
    Vector	rowLines;
    Font	font;
    int		wordsPreLine;
    /**
     * Wraps str into rowLines by pixel width. The usable width is the control width minus tx minus
     * two glyph widths. A '\r' ends a row; otherwise a row ends before any character that would
     * overflow. With rw 100 and 12 px glyphs, 8 characters fill 96, and a ninth would reach 108,
     * so the row breaks.
     */
    public void setData(String str,int tx){
    	Font	f	= FontTools.getFont();
    	char c;
    	int		nStrLen	= str.trim().length();
    	int		w	= 0;
    	int		rw	= m_rect.m_nWidth-tx-(fw<<1);  // 计算渲染字体的区域宽度
    	String	strTemp	= "";
    	rowLines	= new Vector();
    	// 计算换行
    	for(int i=0;i<nStrLen-1;i++)
    	{
    		c = str.charAt(i);
    		if(c=='\r')
    		{
    			// Control characters (\r, \n, \1, \0) are stripped from every stored row, but
    			// their widths were still added to w.
    			strTemp	= StringTools.replace(strTemp, "\r", "");
    			strTemp	= StringTools.replace(strTemp, "\n", "");
    			strTemp	= StringTools.replace(strTemp, "\1", "");
    			strTemp	= StringTools.replace(strTemp,"\0","");
    	    	rowLines.addElement(strTemp);
    	    	strTemp	= "";
    			w	= 0;
    		}else{
    			strTemp	= strTemp+c;
    			w+=f.charWidth(c);
    			if(w+f.charWidth(str.charAt(i+1))>rw)
    			{
    				strTemp	= StringTools.replace(strTemp, "\r", "");
    				strTemp	= StringTools.replace(strTemp, "\n", "");
    				strTemp	= StringTools.replace(strTemp, "\1", "");
    				strTemp	= StringTools.replace(strTemp,"\0","");
    		    	rowLines.addElement(strTemp);
    		    	strTemp	= "";
    				w	= 0;
    			}
    		}
    	}
		// The loop stops one early because it looks ahead at i+1, so the final character is placed
		// here, either on the current row or alone on a new one.
		c = str.charAt(nStrLen-1);
		if(w+f.charWidth(c)>rw)
		{
			strTemp	= StringTools.replace(strTemp, "\r", "");
			strTemp	= StringTools.replace(strTemp, "\n", "");
			strTemp	= StringTools.replace(strTemp, "\1", "");
			strTemp	= StringTools.replace(strTemp,"\0","");
	    	rowLines.addElement(strTemp);
	    	rowLines.addElement(""+c);
		}else{
			strTemp	= strTemp+c;
			strTemp	= StringTools.replace(strTemp, "\r", "");
			strTemp	= StringTools.replace(strTemp, "\n", "");
			strTemp	= StringTools.replace(strTemp, "\1", "");
			strTemp	= StringTools.replace(strTemp,"\0","");
			rowLines.addElement(strTemp);
		}
    }
    //////////////////////////////////////////////////////////////////
    int		bgColor		= 0xDFF0FD;
    int		fColor		= 0xFF000000;
    int		linkColor	= 0xFF0000FF;
    /**
     * 设置界面样式
     * @param bg 背景颜色
     * @param fc 字体颜色
     * @param link 链接颜色
     */
    public void setColor(int bg,int fc,int link)
    {
    	bgColor = bg;
    	fColor = fc;
    	linkColor = link;
    }
    
    /**
     * Controls whether the scrollbar is drawn. Pen down and fling turn it on; key-up and the end
     * of a fling turn it off.
     */
    boolean	ifShowProgress=false;
    boolean	isBack	= false;
	/**
	 * Clips to the control and clears it. It draws items in list order and stops at the first one
	 * below the visible area; for items other than the last, the margin is the next item's
	 * absolute y. Each item is drawn at its y1 minus startY.
	 */
	public void paint(Graphics g){
		// 设置信息控件的大小显示范围
		g.setClip(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,m_rect.m_nHeight);
		DrawTools.FillRect(g,m_rect,bgColor);
		g.setFont(font);
		String	s;
		// 画消息内容
		if(size==0) {
			g.setColor(fColor);
		}else{
			LinkItem item;
			for(int i=0;i<size;i++) {
				item = (LinkItem)content.elementAt(i);
				if(i<size-1)
				{
					LinkItem itemD	= (LinkItem)content.elementAt(i+1);
					if(item.getY()>startY+rect.m_nHeight+itemD.getY())	// 现在看看有没有超出屏幕
						break;
				}else if(item.getY() > startY+rect.m_nHeight)	// 现在看看有没有超出屏幕
					break;
					s = item.getUrl();
					if(!(s.equals(null))&&(!s.equals("")))
						g.setColor(linkColor);
					else g.setColor(fColor);
					if(item.getType() == 'T') {
						if(item.size()>1)
						{
							if(i==focuse)
							{
								int	n = item.size();
								g.setColor(0x999999);
								// The highlight covers every row: width is content width + 5,
								// height is rows × line height + 1, so 3 rows of 16 give 49.
								g.fillRect(item.getX(), item.getY1()-startY, item.getCwidth()+5, item.getHeight()*n+1);
								g.setColor(0xFF);
						    	for(int k=0;k<item.content.length;k++) {
									g.drawString(item.content[k], item.getX(), item.getY1()-startY+item.getHeight()*k,0);
						    	}
							}else
							{
						    	for(int k=0;k<item.content.length;k++) {
									g.drawString(item.content[k], item.getX(), item.getY1()-startY+item.getHeight()*k,0);
						    	}
							}
						}else{
							if(i==focuse) {
								g.setColor(0x999999);
								// A link split over two items highlights the following item as
								// well.
								if(item.getDoubleRow())
								{
									g.fillRect(item.getPX(), item.getY1()-startY, item.gePwidth(), item.getHeight()+1);
									LinkItem itemD	= (LinkItem)content.elementAt(i+1);
									g.fillRect(itemD.getPX(), itemD.getY1()-startY, itemD.gePwidth(), itemD.getHeight()+1);
								}else
									g.fillRect(item.getPX(), item.getY1()-startY, item.gePwidth(), item.getHeight()+1);
								g.setColor(0xFF);
								g.drawString(item.getContent(), item.getX(), item.getY1()-startY,0);
							}
							else g.drawString(item.getContent(), item.getX(), item.getY1()-startY,0);
						}
					}else if(item.getType() == 'L')
					{
						g.setColor(0x999999);
						g.drawLine(item.getX(), item.getY()-startY, item.getX()+item.getCwidth(), item.getY()-startY);
					}else 
						g.drawImage(item.getImage(), item.getX(), item.getY1()-startY,0);
			}
		}
		if(ifShowProgress)
			vs.paint(g);
	}
	public void setTheme() {}
	/**
	 * 判断边界
	 */
	private boolean checkBorder(){
		try{
			if(content ==null||content.size()<1)
				return false;
			LinkItem item= (LinkItem)content.elementAt(size-1);
			if(startY<0) {
				startY	= 0;
				vs.setCorPos(startY);
				return true;
			}else if(startY > item.getY()-rect.m_nHeight) {
				if(ifOverMax)
				{
					startY = item.getY()-rect.m_nHeight;
					vs.setCorPos(startY);
				}
				return true;
			}else
				vs.setCorPos(startY);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	////////////////////////////////////////////////////////////////
	public boolean onKeyDown(short key) {
		try{
        if (key == 7) {	// 触发右侧按钮
        	if(gView == null)
        		return false;
        	onCallBack(new Integer(EVENT_ITEM2));
        	return true;
        }
        if (key == 6) {	// 触发左侧按钮
        	if(gView == null)
        		return false;
        	onCallBack(new Integer(EVENT_ITEM1));
        	return true;
        }
        ////////////////////////////////////////////////////////////////
        if(size==0&&key!=3&&key!=4) {
            return true;
       	} else if (key == 1) {
       	 setUpFocuse();
       	 return true;
        } else if (key == 2) {
      	  setDownFocuse();
      	  return true;
        }
        else if (key == 3) {
			back();
			return true;
        }
        else if(key == 5){
        	if(content!=null&&(content.size()>0))
        	{
        		if(focuse > -1){
        			tempFocuse	= focuse;
        			LinkItem item = (LinkItem) content.elementAt(focuse);
        			// For a gated link before login, the link is kept and the main menu is
        			// switched with SelectMainMenu(3) instead of loading it.
        			if(item.getUrl().indexOf("ZscfMobile")>=0){
        				if(!AppInfo.hasALogin){
        					isZSCF = true;
    	        			item_zscf = item;
        					gView.title.cleanAll();
        					gView.title.appendTitle("财富管理");
        					AppInfo.mView.SelectMainMenu(3);
        					return	true;
    					}
    	        		item_zscf = item;
    	        		getWap_Zscf();
    	        		gView.title.cleanAll();
    					gView.title.appendTitle("财富管理");
        				return	true;
        			}else{
            			getWap((LinkItem)content.elementAt(focuse));
        			}
        		}
    			return	true;
        	}
    		return	true;
        }else{
            return false;
        }
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	        return false;
	}
    /**
     * Releasing up or down hides the scrollbar. Every key-up is reported as handled.
     */
    public boolean onKeyUp(short key) {
    	if (key == 1||key == 2)
        	ifShowProgress	= false;
    	return	true;
    }
	// 返回到上个内容
    private boolean back_Up() {
    	try{
			if(parser == null)
				return	false;
			if(!parser.backStack.empty())
			{
				Object[] back = (Object[])parser.backStack.pop();
				Vector	content = (Vector)back[0];
				String	preUrl	= (String)back[1];
				focuse = (Integer)back[2];
				size = 0;
				parser.updatePage(preUrl,content);
				if(preUrl.equals(AppInfo.m_sInfoUrl))
				{
					gView.title.cleanAll();
					gView.title.appendTitle("星河财富");
				}
				ifShowProgress	=false;
				return	true;
			}
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
		return	false;
    }
    /**
     * nAS is measured in pixels per 100 ms, and it is also the per-step shift applied by the
     * fling.
     */
    int	nDownX,nDownY;	// 记录触摸屏按下的光标位子
    int	nMoveX, nMoveY;	// 记录移动到当前的光标位子
    int nAS;			// 滑动速度
    int	nSL;			// 惯性滚动的剩余步数
    long nMoveTime;		// 上次移动的时间
    boolean	bMove		= false;
	/**
	 * A text item is hit between y1 and y. For items after the first, y1 is rebased to the first
	 * item's y1 plus the view top, and both bounds are shifted by startY. Only items with getFocus
	 * can take focus. It then records the press, stops any fling, and shows the scrollbar only for
	 * overflowing pages.
	 */
	public boolean onPenDown(short x, short y) {
		try{
			LinkItem	pos	= (LinkItem)content.elementAt(0);
			if(Rect.isInRect(rect,x,y))
			for(int i=0;i<size;i++) {
				LinkItem item = (LinkItem)content.elementAt(i);
				if(item.getType() == 'T') {
					int	ty1,	ty;
					if(i>0){
						ty1	= item.getY1()-pos.getY1()+rect.m_nTop;
						ty	= item.getY();
					}else{
						ty1	= item.getY1();
						ty	= item.getY();
					}
					ty1	=ty1-startY;
					ty		=ty-startY;
					if(item.getFocus()&&x >item.getX()&&x <item.getX()+item.getCwidth()&& y >ty1&& y <ty) {
						tempFocuse	= focuse;
						focuse	= i;
						break;
					}
				}
			}
			nDownX = x;
			nDownY = y;
			nMoveX = x;
			nMoveY = y;
			nMoveTime = System.currentTimeMillis();
			bMove = false;
			isRun = false;
			if(ifOverMax)
				ifShowProgress	=  true;
			else
				ifShowProgress	=  false;
			if(Rect.isInRect(rect,x,y))
				return true;
			else
				return false;
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	/**
	 * A drag released within 800 ms of the last move starts a fling of five full-speed steps. A
	 * press without dragging is a tap: unlike onPenDown, it uses the raw y1 and y for text. Gated
	 * links before login open the trade login instead.
	 */
	public boolean onPenUp(short x, short y) {
		try{
			if(size==0)
				return true;
			if(Rect.isInRect(rect,x,y))
			if(bMove)
			{
				long	nTime	= System.currentTimeMillis()-nMoveTime;
				if((int)nTime<=800)
				{
					nSL = 5;
					startThread();
					bMove = false;
					nMoveY = 0;
					nMoveX = 0;
					nDownX = 0;
					nDownY = 0;
				}
			}else{
				LinkItem	pos	= (LinkItem)content.elementAt(0);
				if(!Rect.isInRect(rect,x,y))
					return true;
				for(int i=0;i<size;i++) {
					LinkItem item = (LinkItem)content.elementAt(i);
					if(item.getType() == 'T') {
						int	ty1,	ty;
						ty1	= item.getY1();
						ty	= item.getY();
						ty1	=ty1-startY;
						ty		=ty-startY;
						if(item.getFocus()&&x >item.getX()&&x <item.getX()+item.getCwidth()&& y >ty1&& y <ty) {
							if(item.getUrl().indexOf("ZscfMobile")>=0){
								if(!AppInfo.hasALogin){
									isZSCF = true;
		        					item_zscf = item;
		        					gView.title.cleanAll();
		        					gView.title.appendTitle("财富管理");
		        					AppInfo.mView.showTradeLogin();
		        					return	true;
		        				}
		        				item_zscf = item;
		        				getWap_Zscf();
		        				gView.title.cleanAll();
		        				gView.title.appendTitle("财富管理");
		        				return	true;
		        			}else{
		        				getWap(item);
			        			return	true;
		        			}
							
						}
					}else {
						// Image hit areas start one line below the image's offset from the first
						// item, less the scroll offset.
						int	my	= item.getY()-pos.getY()+Fheight-startY;
						if(item.getFocus()&&x >item.getX()&&x <item.getX()+item.getImage().getWidth()&& y >my&& y <item.getImage().getHeight()+my) {
							getWap(item);
							return true;
						}
					}
				}
			}
			
			return true;
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	/**
	 * Works only on overflowing pages; otherwise it returns false. Dragging the finger up 30 px
	 * adds 30 to startY. A move becomes a drag once the pointer is more than 20 px from the press
	 * point. Moving 30 px in 50 ms gives nAS = 60.
	 */
	public boolean onPenMove(short x, short y) {
		try{
			if(size==0)
				return true;
		if(ifOverMax)
		{
			int	nH	= nMoveY-(int)y;

			if(Math.abs(nDownY-y)>20) bMove = true;
			long    sl = System.currentTimeMillis();
		    long    nTime = sl-nMoveTime;
		    if (nTime != 0) {
		    	nAS = ((nMoveY-(int)y)*100)/(int)nTime;
		    }else nAS = 0;
	    	nMoveTime = sl;
			nMoveX = x;
			nMoveY = y;
			startY += nH;
			checkBorder();
		    return	true;
		}
		    return false;
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}


    /**
     * EVENT_BACK rebuilds the toolbar and then reinit resets scrolling; the null gui matches no
     * host type, so the stored hosts stay. EVENT_ITEM1 acts as the select key when the left label
     * is "拨打" or "确定", and otherwise opens the popup and relabels the right item "取消". EVENT_ITEM2
     * either goes back or closes the popup. A null or unknown tag returns to the main view.
     */
    public void onCallBack(Object obj) {
        int	n=-1;
        if(obj != null)
        	n=((Integer)obj).intValue();
		switch(n) {

		case 0x10001 :		// 返回事件
				setView(null,gView);
				reinit();
			break;
		case 0x10002 ://item1 左边
			if(cView!=null)
    		{
    			if(gView.tBar.getLeft(0).equals("拨打")||gView.tBar.getLeft(0).equals("确定"))
    			{
    				this.onKeyDown((short)5);
    			}
    			else {
	    			gView.popMenu.reinit();
	    			gView.popMenu.setShow(true);
	        		item2.setItem("取消");
    			}
    			break;
    		}
    		else if(!gView.tBar.getLeft(0).equals("")) {
    			if(gView.tBar.getLeft(0).equals("确定"))
    			{
    				this.onKeyDown((short)5);
    			}else{
	    			gView.popMenu.reinit();
	    			gView.popMenu.setShow(true);
	        		item2.setItem("取消");
    			}
    		}
    		break;
		case 0x10003 ://item2 右边
    		if(gView.tBar.getRight(0).equals("返回")) {
    			gView.popMenu.setShow(false);
    			gView.popMenu.reinit();
    			back();
    		}else {
        		item2.setItem("返回");
    			gView.popMenu.setShow(false);
    		}
    		break;
    	default:
    		AppInfo.mView.callSelf();
    		break;
		}
    }
	/**
	 * A new thread starts on every call. isRun is set before start so that the loop in run is
	 * entered.
	 */
	public void startThread() {
		isRun	= true;
		time=4;
		Thread t = new Thread(this);
		t.start();
	}
	/**
	 * With bTime 4, a distance of 40 gives speed 20 and acceleration -5, using integer division.
	 */
	public int getAccel(int dis) {
		return (dis*-2)/(bTime*bTime);
	}
	public int getSpeed(int dis) {
		return (dis*2)/bTime;
	}
	long SleepTime=150;
    private final int bTime = 4;        //	滑动时间
    
	/**
	 * Moves startY by the full nAS for nSL steps, then multiplies the speed by 0.8 each step,
	 * truncating toward zero: 60 becomes 48, 38, 30, and so on until it reaches 0. It stops early
	 * when checkBorder clamps. Each step syncs the scrollbar, sleeps 100 ms and repaints.
	 */
	public void run() {
		ifShowProgress	= true;
		while(isRun)
		{
			if(nSL>0)
			{
				int	nH	= nAS;
				startY += nH;
				if(checkBorder())
					isRun = false;
				nSL--;
			}else if(nAS != 0)
			{
				float fCur = nAS;
				fCur	= (float)(fCur*0.8);
				// The compound assignment converts the float sum back to int, so 100 + 38.4
				// becomes 138.
				startY += fCur;
				nAS	= (int)fCur;
				if(checkBorder())
					isRun = false;
			}else{
				isRun	= false;
			}
			vs.setCorPos(startY);
			try{Thread.sleep(100);}catch(Exception ex){}
			AppInfo.mCanvas.repaints();
		}
		ifShowProgress	= false;
    }
}
