package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.OptionalView;

/**
 * Builds an alert-setting dialog with two price rows, "上破" and "下破". Each row has an integer field
 * limited to 5 characters, a "." label and a fraction field limited to 2. The dialog also has
 * confirm and cancel buttons, and all controls live in the focus panel fp, which paints them and
 * routes events. Typed text comes from a GuiNumKB. On key 1 or 2, or on a pen press, the keypad
 * text is copied into the focused field, and after fp moves focus, that field's content is loaded
 * back into the keypad. setView must supply both the OptionalView and the keypad before any event
 * arrives, because the handlers dereference both.
 */
public class GuiAlterPanle extends Gui{
	
	OptionalView pView;
	/**
	 * Indexes: 0 is the header, 1 and 2 are the row labels, 3 is the decimal point, 4 is confirm
	 * and 5 is cancel.
	 */
	String[] title={"设置预警","上破:","下破:",".","确定","取消"};
	GuiLabel l1,l2,l3,l4,l5;
	GuiTextField tf1,tf2,tf3,tf4;
	GuiButton b1,b2;
	/**
	 * Maximum length for the integer fields tf1 and tf3; min is the maximum length for the
	 * fraction fields tf2 and tf4, not a lower bound.
	 */
	final int max=5;
	final int min=2;
	GuiFocusPanle fp;
	GuiNumKB kbNum;
	int fHeight;
	int w4;
	
	public GuiAlterPanle(int x, int y, int w, int h) {
		super(x, y, w, h);
		fp=new GuiFocusPanle(x, y, w, h);
		fp.setBgColor(Color.DARKGRAY);
		// Every row and button is fHeight tall, which is the font height plus 20 pixels of
		// padding.
		fHeight=AppInfo.fontHeight+20;
		// Integer fields are the width of six digits; fraction fields use half of that plus 5.
		w4=FontTools.getFontWidth("000000");
		init();
	}

	/**
	 * Builds no fp and no child controls; only the four-int constructor calls init.
	 */
	public GuiAlterPanle(Rect r) {
		super(r);
	}
	
	/**
	 * Wires both directions: the keypad is also told about this panel.
	 */
	public void setView(Gui g) {
		if (g instanceof OptionalView){
			pView=(OptionalView) g;
		}else if(g instanceof GuiNumKB){
			kbNum=(GuiNumKB) g;
			kbNum.setView(this);
		}
	}
	
	
	private void init() {
		int x=m_rect.m_nLeft;
		int y=m_rect.m_nTop;
		l1=new GuiLabel(x, y, m_rect.m_nWidth, fHeight);
		l1.setBColor(Color.DEEPBLUE);
		l1.setAlign(l1.LEFT);
		l1.setTitle(title[0]);
		
		x += 5;
		y += fHeight+2;
		l2=new GuiLabel(x, y, FontTools.getFontWidth(title[1]), fHeight);
		l2.setBColor(Color.LIGHTBLUE);
		l2.setAlign(l1.LEFT);
		l2.setTitle(title[1]);
		
		x+=l2.m_rect.m_nWidth+5;
		tf1=new GuiTextField(x, y, w4, fHeight);
		// tf1 starts focused, so the first keypad input goes into the upper integer field.
		tf1.setFocus(true);
		tf1.setShowSize(false);
		
		x += tf1.m_rect.m_nWidth + 5;
		l3=new GuiLabel(x, y,FontTools.getFontWidth(title[3]+2), fHeight);
		l3.setBColor(Color.LIGHTBLUE);
		l3.setAlign(l1.CENTER);
		l3.setTitle(title[3]);
		
		x += l3.m_rect.m_nWidth+5;
		tf2=new GuiTextField(x, y, w4/2+5, fHeight);
		tf2.setShowSize(false);
		
		x = m_rect.m_nLeft+5;
		y += fHeight+2;
		l4 = new GuiLabel(x, y, FontTools.getFontWidth(title[2]), fHeight);
		l4.setBColor(Color.LIGHTBLUE);
		l4.setAlign(l1.CENTER);
		l4.setTitle(title[2]);
		
		x += l4.m_rect.m_nWidth+5;
		tf3 = new GuiTextField(x, y, w4, fHeight);
		tf3.setShowSize(false);
		
		x += tf3.m_rect.m_nWidth + 5;
		l5 = new GuiLabel(x, y,FontTools.getFontWidth(title[3]+2), fHeight);
		l5.setBColor(Color.LIGHTBLUE);
		l5.setAlign(l1.CENTER);
		l5.setTitle(title[3]);
		
		x += l5.m_rect.m_nWidth + 5;
		tf4 = new GuiTextField(x, y, w4/2+5, fHeight);
		tf4.setShowSize(false);
		
		int w=FontTools.getFontWidth(title[4])+2;
		y+=fHeight+5;
		x=m_rect.m_nLeft+(m_rect.m_nWidth-2*w+10)>>1;
		b1=new GuiButton(x, y, w, fHeight);
		b1.setLable(title[4]);
		b1.FCColor=Color.RED;
		b1.setListener(new GuiButton1Event(), null);
		
		x += b1.m_rect.m_nWidth+10;
		b2=new GuiButton(x, y, w, fHeight);
		b2.setLable(title[5]);
		b2.FCColor=Color.RED;
		b2.setListener(new GuiButton2Event(), null);
		
		fp.addItem(l1); fp.addItem(l2); fp.addItem(l3);
		fp.addItem(l4); fp.addItem(l5);
		fp.addItem(tf1); fp.addItem(tf2); fp.addItem(tf3); fp.addItem(tf4);
		fp.addItem(b1); fp.addItem(b2);
	}
	
	/**
	 * Fields are rebuilt instead of cleared. The panel reopens with empty fields and tf1 focused,
	 * and fp.delAll drops the old items before init adds the new ones.
	 */
	public void reInit(){
		tf1=null;tf2=null;tf3=null;tf4=null;b1=null;b2=null;
		fp.delAll();
		init();
	}
	
	//-----------------key event-------------------------------------------------------------
	public void getInput(String cInput){
		// Only the first focused field in the order tf1 to tf4 takes the text; if none is focused,
		// the input is dropped. Input that is too long leaves the field's previous content
		// unchanged.
		if(tf1.isFocus()){
			if(alter(cInput.length(), max)){
				return;
			}
			tf1.setContent(cInput);
		}else if(tf2.isFocus()){
			if(alter(cInput.length(), min)){
				return;
			}
			tf2.setContent(cInput);
		}else if(tf3.isFocus()){
			if(alter(cInput.length(), max)){
				return;
			}
			tf3.setContent(cInput);
		}else if(tf4.isFocus()){
			if(alter(cInput.length(), min)){
				return;
			}
			tf4.setContent(cInput);
		}
	}
	
	//将焦点输入框的内容设置到数字键盘
	private void setInput(){
		if(tf1.isFocus()){
			kbNum.setInput(tf1.getContent());
		}else if(tf2.isFocus()){
			kbNum.setInput(tf2.getContent());
		}else if(tf3.isFocus()){
			kbNum.setInput(tf3.getContent());
		}else if(tf4.isFocus()){
			kbNum.setInput(tf4.getContent());
		}
	}
	
	/**
	 * Allows a length equal to the limit: with limit 2, "12" passes and "123" shows the message
	 * and resets the keypad. The parameter max shadows the field of the same name.
	 */
	private boolean alter(int len,int max){
		if(len>max){
			pView.gView.msgBox.setMessage("超过最大长度");
			kbNum.delInput();
			fp.onKeyDown((short) 2);//触发焦点事件
			kbNum.cleanInput();//清空键盘输入
			return true;
		}
		return false;
	}
	//-----------------/key event------------------------------------------------------------
	class GuiButton1Event implements GuiCallBackListener {
		@Override
		public void onCallBack(Object obj) {
			AppInfo.mView.ifTradeView=false;
			setShow(false);
			kbNum.setShow(false);
			// The fields are read here, before reInit replaces them with new, empty ones.
			pView.setAlter(join(tf1.getContent(), tf2.getContent()), join(tf3.getContent(), tf4.getContent()));
			reInit();
		}
	}
	
	// Joins the integer and fraction parts with a decimal point when a fraction is given.
	private String join(String a, String b){
		if(b==null || b.length()==0){
			return a;
		}
		// Example: a="12" and b="05" give "12.05"; a is not checked, so an empty a with b="5"
		// gives ".5".
		return a+"."+b;
	}
	
	class GuiButton2Event implements GuiCallBackListener {
		@Override
		public void onCallBack(Object obj) {
			AppInfo.mView.ifTradeView=false;
			setShow(false);
			kbNum.setShow(false);
			reInit();
		}
	}
	
	@Override
	public void paint(Graphics g) {
		fp.paint(g);
	}

	@Override
	public boolean onKeyDown(short key) {
		// Keys 1 and 2 commit the keypad text before fp handles the key, so the text lands in the
		// field that was focused when it was typed.
		if(key==1 || key==2){
			getInput(kbNum.getInput());
			kbNum.cleanInput();
		}
		if(fp.onKeyDown(key)){
			setInput();
		}
		// Returns true for every key, so no key reaches anything beneath the panel while it
		// handles events.
		return true;
	}

	@Override
	public boolean onKeyUp(short key) {
		
		return false;
	}

	@Override
	public boolean onPenDown(short nX, short nY) {
		// Commits pending keypad text on every press, even a press that fp does not consume.
		getInput(kbNum.getInput());
		kbNum.cleanInput();
		if (fp.onPenDown(nX, nY)) {
			setInput();
			return true;
		}
		return false;
	}

	@Override
	public boolean onPenMove(short nX, short nY) {
		return false;
	}

	@Override
	public boolean onPenUp(short nX, short nY) {
		return false;
	}

}
