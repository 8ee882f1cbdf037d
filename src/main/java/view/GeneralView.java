package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiChangeCode;
import gui.GuiChoicePanle;
import gui.GuiImageGrid;
import gui.GuiInfoBox;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiMsgBox;
import gui.GuiNoticeBox;
import gui.GuiProgress;
import gui.GuiScrollInfo;
import gui.GuiShowPanle;
import gui.GuiTicker;
import gui.PopMenu;
import gui.PopMenuItem;
import gui.Rect;
import gui.StateNotice;
import gui.TitleCtrl;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.TradeReLoginView;

public class GeneralView extends Gui {
	/**
	 * Set by code outside this class; when true, confirming the message box also sends the trade
	 * view back to its login screen and clears this flag.
	 */
	public boolean isFromTrade;//判断是否只是弹出了重新登陆界面
	public TradeReLoginView tReView;//交易重新登陆
	public GuiShowPanle show;//内容面板
	GuiImageGrid grid;//内容网格
	/**
	 * Only stores the grid; it reaches the content panel when setShow() is called.
	 */
	public void setShowMain(GuiImageGrid g){
		grid=g;
	}
	public void setShow(){
		setShow(grid);
	}
	
	public PopMenu popMenu;//弹出菜单
	/**
	 * Amount taken off the bar height for the ticker: with fHieght 36 the ticker is 36-20/2 = 26
	 * pixels tall.
	 */
	int pmMove=20;
	public GuiLayerPanle layer;//图层面板
	//顶部状态标题栏
	public TitleCtrl title;//标题
	public StateNotice sNotice;//状态提示
	//底部功能栏
	public ToolsBar tBar;
	public GuiButton phone;//电话
	//底部滚动消息栏
	public GuiTicker ticker;//消息滚动栏
	public GuiProgress progress;//进度条
	public NetWaitView netWaitView;//等待提示
	
	public GuiNoticeBox noticeBox;//通知面板
	public GuiChangeCode m_ChangeCode;//交易登陆面板
	public GuiChoicePanle cPanle;//选择面板
	public GuiMsgBox msgBox;//普通对话面板
	public GuiInfoBox infoBox;//信息显示面板
	public GuiScrollInfo cScrollInfo;//滚动信息显示面板

	String textPhone="客服电话";
	/**
	 * A 16-pixel font gives 36.
	 */
	int fHieght=AppInfo.fontHeight+20;//标题和消息栏的基准高

	/**
	 * These ids are passed as listener input and switched on in onCallBack, so they must stay
	 * distinct.
	 */
	private final int EVENT_TICKER=1;// ticker事件
	public final int EVENT_MSGBOX=EVENT_TICKER+1;// 对话框 事件
	private final int EVENT_PHONE=EVENT_MSGBOX+1;// 拨打客服电话
	private final int EVENT_SCROLL_INFO=EVENT_PHONE+1;//显示信息栏
	public GeneralView(int x, int y, int w, int h) {
		super(x, y, w, h);
		
		layer=new GuiLayerPanle(x, y, w, h);
		//顶部状态标题栏
		title=new TitleCtrl(x, y, w, fHieght);//标题
		sNotice=new StateNotice(x, y, w, fHieght);
		sNotice.setShow(false);
				
		//底部功能栏
		tBar=new ToolsBar(x, m_rect.m_nBottom-AppInfo.fontHeight*2, w, AppInfo.fontHeight*2);
		tBar.setShowType(17);
		
		//底部滚动消息栏
		FontTools.getFontWidth(textPhone);
		boolean addScroll=true;
		boolean curScroll=false;
		// If the long quote sample fits in half the width, the ticker takes the right half and the
		// scroll-info strip the left. If only the shorter sample fits, the strip is still created
		// but in cut mode. If neither fits, there is no strip and the ticker spans the whole
		// width.
		int scrollW=FontTools.getFontWidth("中00000.00 +000.00");//控制滚动条显示
		if(scrollW>w/2){
			scrollW=FontTools.getFontWidth("中00000 +000");
			if(scrollW>w/2)
				addScroll=false;//不加滚动可显示
			else
				curScroll=true;
		}
		if(addScroll)
			ticker=new GuiTicker(w/2+x, tBar.m_rect.m_nTop-(fHieght-pmMove/2), w/2, 
					fHieght-pmMove/2);	
		else
			ticker=new GuiTicker(x, tBar.m_rect.m_nTop-(fHieght-pmMove/2), w, 
					fHieght-pmMove/2);	
		// A 2-pixel line sitting directly on top of the ticker.
		progress=new GuiProgress(x, ticker.m_rect.m_nTop-2, w, 2);

		ticker.setListener(this, new Integer(EVENT_TICKER));
		
		//内容面板
		show=new GuiShowPanle(x, title.m_rect.m_nBottom, w, h-title.m_rect.m_nHeight
				  -ticker.m_rect.m_nHeight-tBar.m_rect.m_nHeight);
		
		// The content panel runs from the title's bottom with height h minus title, ticker and
		// tool bar heights; with h 320 and font 16 that is 320-36-26-32 = 226. The notice box
		// covers its lower half, ending two pixels below the ticker's top.
		noticeBox=new GuiNoticeBox(show.m_rect.m_nLeft,
				ticker.m_rect.m_nTop-show.m_rect.m_nHeight/2+2, 
				show.m_rect.m_nWidth, show.m_rect.m_nHeight/2);
		noticeBox.setShow(false);
		m_ChangeCode=new GuiChangeCode(x, y, w, h);
		m_ChangeCode.setShow(false);
		// The pop menu is twice as wide as three CJK characters plus two pixels and 100 pixels
		// tall, with its bottom on the ticker's top.
		popMenu=new PopMenu(x, ticker.m_rect.m_nTop-100,  
				(FontTools.getFontWidth("中中中")+2)<<1, 100);
		popMenu.setShow(false);
		popMenu.setGeneralView(this);//需要回调函数for切换显示
		
		// The choice panel is inset by one font height on every side of the content area; the
		// message and info boxes below use fixed pixel insets instead.
		cPanle=new GuiChoicePanle(show.m_rect.m_nLeft+AppInfo.fontHeight, 
				 show.m_rect.m_nTop+AppInfo.fontHeight, 
				 show.m_rect.m_nWidth-(AppInfo.fontHeight<<1), 
				 show.m_rect.m_nHeight-(AppInfo.fontHeight<<1));
		cPanle.setShow(false);
		
		msgBox=new GuiMsgBox(show.m_rect.m_nLeft+30, 
				   show.m_rect.m_nTop+30, 
				   show.m_rect.m_nWidth-60, 
				   show.m_rect.m_nHeight-60);
		msgBox.setShow(false);
		// The confirm command reports EVENT_MSGBOX, which hides the box in onCallBack.
		msgBox.addCommand("确定", 18,this,new Integer(EVENT_MSGBOX));
		
		infoBox=new GuiInfoBox(show.m_rect.m_nLeft+30, 
				   show.m_rect.m_nTop+40, 
				   show.m_rect.m_nWidth-60, 
				   show.m_rect.m_nHeight-80);
		infoBox.setShow(false);
		
		if(addScroll){
			// With addScroll the ticker starts at x+w/2 and is w/2 wide, so this left edge is x:
			// the strip fills the left half beside the ticker.
			cScrollInfo=new GuiScrollInfo(ticker.m_rect.m_nLeft-ticker.m_rect.m_nWidth, ticker.m_rect.m_nTop,
					ticker.m_rect.m_nWidth,ticker.m_rect.m_nHeight);
			cScrollInfo.setListener(this, new Integer(EVENT_SCROLL_INFO));
			cScrollInfo.setCut(curScroll);
		}

		netWaitView=new NetWaitView(x, y, w, h);
		netWaitView.setShow(false);
		
		// The relogin view is given this frame's code-change panel, so both act on the same
		// instance.
		if(tReView==null){
			tReView=new TradeReLoginView(x, y, w, h);
			tReView.setChangeCode(m_ChangeCode);
			tReView.setShow(false);
		}

		// Append order: bars and content first, then the pop menu and dialogs, then the wait,
		// relogin and code-change panels; the layer paints and dispatches through this list.
		layer.appendLayer(title);
		layer.appendLayer(sNotice);
		layer.appendLayer(tBar);
		layer.appendLayer(show);
		layer.appendLayer(ticker);
		if(addScroll)
			layer.appendLayer(cScrollInfo);
		layer.appendLayer(progress);
		
		layer.appendLayer(popMenu);

		layer.appendLayer(cPanle);
		layer.appendLayer(noticeBox);
		layer.appendLayer(msgBox);
		layer.appendLayer(infoBox);
	
		layer.appendLayer(netWaitView);	
		
		layer.appendLayer(tReView);	
		
		layer.appendLayer(m_ChangeCode);
	}
	
	/**
	 * Only sets the bounds; no bars, panels or layer are created, so the methods below that use
	 * them need the other constructor.
	 */
	public GeneralView(Rect r) {
		super(r);
	}

	/**
	 * Shows the four fixed bars; setDefaultHide hides the same four, leaving the content and
	 * overlays as they are.
	 */
	public void setDefaultShow(){
		title.setShow(true);
		ticker.setShow(true);
		progress.setShow(true);
		tBar.setShow(true);
	}
	public void setDefaultHide(){
		title.setShow(false);
		ticker.setShow(false);
		progress.setShow(false);
		tBar.setShow(false);
	}
	/**
	 * Replaces whatever the content panel held with the single Gui given.
	 */
	public void setShow(Gui g){
		show.cleanSP();
		show.appendSP(g);
	}
	public boolean hasNode(Gui g){
		if (show != null)
			return show.hasObject(g);
		return false;
	}
	public void setTitle(String text){
		title.appendTitle(text);
	}
	public void cleanTL(){
		title.cleanTL();
	}
	public GuiItem[] getTBL(){
		return tBar.getLeftTools();
	}
	public void setTBL(Gui item){
		tBar.setLeftTools(item);
	}
	public void cleanToolLR(){
		tBar.cleanLeftAndRight();
	}
	public void cleanTBL(){
		tBar.cleanLeftTools();
	}
	public void setTBR(Gui item){
		tBar.setRightTools(item);
	}
	public GuiItem[] getTBR(){
		return tBar.getRightTools();
	}
	public void cleanTBR(){
		tBar.cleanRightTools();
	}
	public void setTBLTop(Gui item){
		tBar.setLeftTop(item);
	}
	public void setTBRTop(Gui item){
		tBar.setRightTop(item);
	}
	public void setPM(PopMenuItem item){
		popMenu.setMenuItem(item);
	}
	public void cleanPM(){
		popMenu.cleanMenuItem();
	}

	public void paint(Graphics g) {
		layer.paint(g);
	}

	/**
	 * Priority: the relogin view, then the message box, then the notice box take keys while shown
	 * and enabled; otherwise the layer routes them. The info box is not in this chain for keys.
	 */
	public boolean onKeyDown(short key) {
		if(tReView!=null&&tReView.isShow()&&tReView.isEnable())
			return tReView.onKeyDown(key);
		else if(msgBox!=null&&msgBox.isShow()&&msgBox.isEnable())
			return msgBox.onKeyDown(key);
		else if(noticeBox!=null&&noticeBox.isShow()&&noticeBox.isEnable())
			return noticeBox.onKeyDown(key);
		else
			return layer.onKeyDown(key);
	} 

	/**
	 * Same chain as keys, with the info box added after the message box. The message and info
	 * boxes always report the touch as consumed, so nothing beneath them reacts.
	 */
	public boolean onPenDown(short x, short y) {
		if(tReView!=null&&tReView.isShow()&&tReView.isEnable()){
			return tReView.onPenDown(x, y);
		}
		else if(msgBox!=null&&msgBox.isShow()&&msgBox.isEnable()){
			msgBox.onPenDown(x, y);
			return true;
		}
		else if(infoBox!=null&&infoBox.isShow()&&infoBox.isEnable()){
			infoBox.onPenDown(x, y);
			return true;
		}
		else if(noticeBox!=null&&noticeBox.isShow()&&noticeBox.isEnable()){
			return noticeBox.onPenDown(x, y);
		}
		else {
			return layer.onPenDown(x, y);
		}
	}

	public boolean onPenMove(short x, short y) {
		if(tReView!=null&&tReView.isShow()&&tReView.isEnable())
			return tReView.onPenMove(x, y);
		else if(msgBox!=null&&msgBox.isShow()&&msgBox.isEnable()){
			msgBox.onPenMove(x, y);
			return true;
		}
		else if(noticeBox!=null&&noticeBox.isShow()&&noticeBox.isEnable())
			return noticeBox.onPenMove(x, y);
		else{
			return layer.onPenMove(x, y);
		}
	}

	/**
	 * Pen-up skips the overlay chain and always goes to the layer.
	 */
	public boolean onPenUp(short x, short y) {
		return layer.onPenUp(x, y);
	}

	public void onCallBack(Object obj) {
		int index=((Integer)(obj)).intValue();
		switch(index){
		case EVENT_TICKER://滚动消息栏重绘刷新
			// The ticker callback only asks the canvas to repaint so the scrolled text shows.
			AppInfo.mCanvas.repaints();
			break;
		case EVENT_MSGBOX:
			msgBox.setShow(false);
			if(isFromTrade){
				isFromTrade=false;
				// Ends the trade relogin flow that set isFromTrade.
				AppInfo.mView.tView.popToLogin();
			}
			break;
		case EVENT_PHONE:
			try{
				// Asks the MIDlet platform to dial the stored number through a tel: URI; failures
				// are only printed.
				AppInfo.m_MiDlet.platformRequest("tel:"+AppInfo.m_Number);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case EVENT_SCROLL_INFO:
			if(cScrollInfo!=null)
				AppInfo.mCanvas.repaints();
			break;
		}
	}
}
