/*
 * Builds and runs a buy or sell order entry screen for stock trading. init lays out a vertical
 * stack of widgets (account combo, stock code, stock name, order type, price with a quote button,
 * available quantity with an all button, quantity, password, optional counterparty seat and serial
 * fields, and a two-row quote grid) and registers them with a focus panel. That panel receives
 * every paint, key and pen event. setBuySellInfo fills the widgets from a quote table keyed by
 * Chinese field names, and the getters read back what the user entered, including an
 * exchange-specific order type ID. Callers must call setView, set the view type and side, and set
 * both listeners before init, because init reads gView.m_ChangeCode, lays out by side, and wires
 * the listeners into widgets as it creates them.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class TradeBuySellView extends Gui{
/**
 * Owns focus order, painting and input routing; every input handler delegates here and returns
 * false once free has set it to null.
 */
private GuiFocusPanle gFp;
private GuiCallBackListener gCallBackNetTradeListener;
private Object inputNetTrade;
private GuiCallBackListener gCallbackTradeOrderListener;
private Object inputTradeOrder;

/**
 * Text of the selected account combo entry, in the form "name:content"; its first character picks
 * the Shanghai, Shenzhen or default order type list.
 */
private String type;
private GuiComBox marketType;

private GuiTextEntry stockID;
private GuiLabel stockName;
private GuiTextEntry priceInput;
private GuiLabel expectSize; 
private GuiTextEntry tradeSize;
private GuiTextEntry tradeSeat;
private GuiTextEntry tradeAppoin;
public GuiTextEntry tradePassword;
private GuiComBox tradeType;

private GuiButton sButton;
private GuiButton qButton;
private GeneralView gView;
private GuiButton order;

private final static int QUOTE_EVENT =0;
private final static int ALLBUYSELL_EVENT =1;
private final static int CHANGETYPE_EVENT =2;

private GuiLabel[] pLable;

/**
 * While true, the next setBuySellInfo overwrites the price, clears the quantity, resets focus and
 * reloads the order types. It is cleared after one such pass and by a String callback, so a price
 * the user typed or picked is not overwritten by later quote refreshes.
 */
public boolean ifreInitPrice=true;
public boolean ifFlashData=true;
private int viewType=0;
private int viewSide=1;

private int gapX=10;
private int gapY=10;
/**
 * Row height used by every widget: font height plus 20 px.
 */
private int pHeight=FontTools.getHeight()+20;

/**
 * Width kept free on the right of the account combo and every row laid out under it.
 */
private int scrollWidth=20;


public static final int BUY_VIEW=0;
public static final int SELL_VIEW=1;

/**
 * Side values are not sequential (QUOTE_SIDE is 3, ORDRE_SIDE is 4); only NORMAL_SIDE shows the
 * order type combo, and only ORDRE_SIDE adds the seat and serial fields.
 */
public static final int NORMAL_SIDE=1;
public static final int PURPOSE_SIDE=2;
public static final int ORDRE_SIDE=4;
public static final int QUOTE_SIDE=3;

/**
 * setBuySellInfo replaces this with the caller's table by reference, so clean and free clear the
 * caller's table too.
 */
private Hashtable tradeInfo=new Hashtable(225);
private Vector infoKeys=new Vector();

/**
 * Indexes used: 0 account, 1 code, 2 name, 3 price, 4 buyable, 5 sellable, 6 buy quantity, 7 sell
 * quantity, 8 order type, 9 password.
 */
private String[] items={"股东代码:","证券代码:","证券名称:","委托价格:","可买数量:","可卖数量:",
		                            "买入数量:","卖出数量:","委托类型:","下单密码:"};
private final String[] sTradeArr={
		                            
		                            "限价委托",
		                            		
		                            "对手方最优价格",
		                	        "本方最优价格",
		                	        "即时成交剩余撤销",
		                	        "最优5档匹配后剩余撤单(沪)",
		                	        "全额成交或撤销(深)",
		                	        "最优5档匹配后剩余转限价(沪)"
		                };
/**
 * Shanghai order type labels, parallel to shTradeID; one combo index selects both, so the two
 * arrays must keep the same length and order.
 */
private final String[] shTrade={                     
		                			"限价委托",
                        	        "五档即时成交剩余撤销",
                        	        "五档即时成交剩余转限"
                        			
                       };
/**
 * Shanghai IDs by combo index, e.g. index 2 gives 7.
 */
private final String[] shTradeID={ "0", "4", "7"};
/**
 * Shenzhen order type labels, parallel to szTradeID, whose IDs equal their index.
 */
private final String[] szTrade={
									
									"限价委托",
									"对手方最优价格委托",
		                			"本方最优价格委托",
		                			"即时成交剩余撤销委托",
		                			"五档即时成交剩余撤销",
		                			"全额成交或撤销委托"
		                			
		          };
private final String[] szTradeID={"0", "1", "2", "3", "4", "5"};
private final String[] stTrade={
									"限价委托"
		          
                                };
private final String[] stTradeID={"0"};
/**
 * Label/value pairs for the quote grid: even slots are fixed labels and odd slots placeholders;
 * setBuySellInfo looks up each odd slot's value using the label just before it as the key.
 */
private final String[] quoteArr={
                					"最新","-",
                					"涨幅","-",
                					"涨停","-",
                					"跌停","-"
                			  };
/**
 * Markers that end the numeric part of an available quantity string in the all-quantity handler.
 */
private final String[] check={"(","股"};
/**
 * Both constructors only create the focus panel; widgets are built later by init.
 */
public TradeBuySellView(int x, int y, int w, int h) {
	super(x, y, w, h);
	gFp=new GuiFocusPanle(x,y,w, h);
	gFp.setBgColor(0xdff0fd);
}
public TradeBuySellView(Rect r){
	super(r);
	gFp=new GuiFocusPanle(r);
	gFp.setBgColor(0xdff0fd);
}
/**
 * Needs gView set; an unmatched view type or side leaves the title empty after cleanAll.
 */
public void setTitle(){
	gView.title.cleanAll();
	if(curViewType()==BUY_VIEW){
		if(viewSide==NORMAL_SIDE){
			gView.setTitle("买入委托");
		}else if(viewSide==PURPOSE_SIDE){
			 gView.setTitle("意向买入");
		}else if(viewSide==QUOTE_SIDE){
			 gView.setTitle("定价买入");
		}else if(viewSide==ORDRE_SIDE){
			 gView.setTitle("成交确认买入");
		}
	}else if(curViewType()==SELL_VIEW){
		if(viewSide==NORMAL_SIDE){
			gView.setTitle("卖出委托");
		}else if(viewSide==PURPOSE_SIDE){
			 gView.setTitle("意向卖出");
		}else if(viewSide==QUOTE_SIDE){
			 gView.setTitle("定价卖出");
		}else if(viewSide==ORDRE_SIDE){
			 gView.setTitle("成交确认卖出");
		}
	}
}
public void setBuyView(){
	viewType=BUY_VIEW;
}
public void setSellView(){
	viewType=SELL_VIEW;
}
public int curViewType(){
	return viewType;
}
public int curViewSide(){
	return viewSide;
}
public void setViewSide(int side){
	viewSide=side;
}
/**
 * This listener is handed to the stock code entry and the quote panel in init, so it must be set
 * before init.
 */
public void setCallBackListListener(GuiCallBackListener gCallBackListener, Object obj) {
	gCallBackNetTradeListener=gCallBackListener;
	inputNetTrade=obj;
}
/**
 * Puts a toolbar item at the left edge, as wide as its text, and stores the listener for the order
 * button built in init; without gView only the listener is stored.
 */
public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj){
	gCallbackTradeOrderListener=gCallBackListener;
	inputTradeOrder=obj;
	if(gView!=null){
		int x=gView.tBar.m_rect.m_nLeft;
		GuiItem item1=new GuiItem(x
				              , gView.tBar.m_rect.m_nTop
				              , FontTools.getFontWidth("下单")
				              , gView.tBar.m_rect.m_nHeight);
		item1.setItem("下单");
		item1.setListener(gCallBackListener,obj);
		gView.cleanTBL();
		gView.setTBLTop(item1);
	}
}
/**
 * Right-aligns the item: x is the toolbar's right edge minus the text width.
 */
public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj){
	
	if(gView!=null){
		int x=gView.tBar.m_rect.m_nRight-FontTools.getFontWidth("返回");
		GuiItem item1=new GuiItem(x
                , gView.tBar.m_rect.m_nTop
                , FontTools.getFontWidth("返回")
                , gView.tBar.m_rect.m_nHeight);
		item1.setItem("返回");
		item1.setListener(gCallBackListener,obj);
		gView.cleanTBR();
		gView.setTBRTop(item1);
	}
}
public void setView(GeneralView gView){
	this.gView=gView;
	this.gView.m_ChangeCode.setView(null);
}
/**
 * On a first refresh, selects the account entry matching "市场类别"; type is then always read back
 * from the combo. A zero price is recognised only as "0.0", "0.00" or "0.000", and the price keys
 * must be present. pf holds the digits after the point, e.g. "12.345" gives "345", so the price
 * entry gets 3 decimals. A price with no point gives indexOf -1 and pf becomes the whole string.
 */
public void setBuySellInfo(Hashtable info,boolean fristRefresh){
	tradeInfo=info;
	if(tradeInfo!=null){
		if(fristRefresh){
			type=(String)tradeInfo.get("市场类别");
			if(marketType!=null){
				marketType.setCurIndex(marketType.getIndexByContent(type));
			}
		}
	}
	if(marketType!=null){
		type=marketType.getContentByIndex(marketType.getCurrentIndex());
	}
	if(stockName!=null){
		stockName.setTitle(items[2]+"  "+(String)tradeInfo.get("股票名称"));
	}
	String pf="";
	String price="";
	// Buying defaults to the ask-1 price, falling back to the latest price and then the previous
	// close.
	if(viewType==BUY_VIEW){
		price=(String)tradeInfo.get("卖1价");
		if(price.equals("0.0")||price.equals("0.00")||price.equals("0.000")){
			price=(String)tradeInfo.get("最近价格");
			if(price.equals("0.0")||price.equals("0.00")||price.equals("0.000")){
				price=(String)tradeInfo.get("昨收盘");
			}
		}
		int point=price.indexOf(".");
		pf=price.substring(point+1);
	}else if(viewType==SELL_VIEW){
		// Selling defaults to the bid-1 price.
		price=(String)tradeInfo.get("买1价");
		//买1价不合法的话取当前价,当前价也不合法的话取昨收
		if(price.equals("0.0")||price.equals("0.00")||price.equals("0.000")){
			price=(String)tradeInfo.get("当前价");
			if(price.equals("0.0")||price.equals("0.00")||price.equals("0.000")){
				price=(String)tradeInfo.get("昨收盘");
			}
		}
		int point=price.indexOf(".");
		pf=price.substring(point+1);
		
	}
	// Slot 1 shows the latest or current price; odd slots 3, 5 and 7 take their values from the
	// keys in quoteArr, e.g. pLable[3] from "涨幅". A missing key leaves the old text.
	if(pLable!=null){
		if(viewType==BUY_VIEW){
			pLable[1].setTitle((String)tradeInfo.get("最近价格"));
		}else if(viewType==SELL_VIEW){
			pLable[1].setTitle((String)tradeInfo.get("当前价"));
		}
		for(int i=0;i<pLable.length;i++){
			if(i>1&&i%2==1){
				String s=(String)tradeInfo.get(quoteArr[i-1]);
				if(s!=null){
					pLable[i].setTitle(s);
				}
			}
		}
		
	}
	// Runs once per reinit: focus stays on the quote button if it has it, otherwise it moves to
	// the price entry, and the order type list is rebuilt for the current market.
	if(priceInput!=null&&ifreInitPrice){
		AppInfo.mView.gView.cPanle.NewCode(true);
		tradeSize.setMessage("");
		priceInput.setPirceFloatPos(pf.length());
		priceInput.setMessage(price);
		stockID.setFocus(false);
		if(qButton.isFocus()){
			qButton.setFocus(true);
			priceInput.setFocus(false);
		}else{
			qButton.setFocus(false);
			priceInput.setFocus(true);
		}
		gFp.getFocusItem();
		if(type!=null&&!type.equals("")){
			tradeType.clean();
			if(type.substring(0,1).equals("沪")){
				tradeType.setContents(shTrade);
			}else if(type.substring(0, 1).equals("深")){
				tradeType.setContents(szTrade);
			}else{
				tradeType.setContents(stTrade);
			}
		}
		this.ifreInitPrice=false;
	}
	if(expectSize!=null){
		if(viewType==BUY_VIEW){
			expectSize.setTitle(items[4]+" "+(String)tradeInfo.get("可买数量"));
		}else if(viewType==SELL_VIEW){
			expectSize.setTitle(items[5]+" "+(String)tradeInfo.get("可用股数"));
		}
	}
	// The quote panel receives the data on every call, whether or not any widget exists.
	AppInfo.mView.gView.cPanle.setData(tradeInfo,viewType);
}
/**
 * Each widget is created only if it is still null, so a repeat call keeps existing widgets,
 * re-reads the view type for titles and adds everything to the panel again. Rows stack downward,
 * each gapY below the previous one.
 */
public void init(String[][] userInfo) {
if(gFp==null){
	gFp=new GuiFocusPanle(m_rect);
	gFp.setBgColor(0xdff0fd);
}
	int i;
	if(marketType==null){
		marketType=new GuiComBox(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth-scrollWidth, pHeight); 
		marketType.setLayout(10000);
		marketType.setTitle(items[0]);
		marketType.init();
		marketType.setListener(this, new Integer(CHANGETYPE_EVENT));
		Vector mv=new Vector();
		// Row 0 supplies the names from column 1 on; each later row writes its contents into the
		// same columns. For example {{"x","沪A","深A"},{"y","A1","B2"}} yields 沪A:A1 and 深A:B2;
		// column 0 is ignored, and the last row's content wins.
		if(userInfo!=null){
			for(i=0;i<userInfo.length;i++){
				String[] info=userInfo[i];
				for(int j=0;j<info.length;j++){
					if(j>=1){
						String type=info[j];
						if(i<1){
							mv.addElement(new MarketType(type,""));
						}else{
							MarketType item=(MarketType)mv.elementAt(j-1);
							item.content=type;
						}
					}
				}
			}
		}
		Enumeration enum1=mv.elements();
		Vector temp=new Vector();
		while(enum1.hasMoreElements()){
			MarketType mitem=(MarketType)enum1.nextElement();
			String key=mitem.name;
			// Drops entries whose names are non-account fields, and entries with no name.
			if(key!=null){
				if(key.trim().equals("牛卡号")||key.trim().equals("资金账号")||key.trim().equals("股东身份证")
						||key.trim().equals("股东名称")||key.trim().equals("信用资金账号")||key.trim().equals("弹出公告")
						||key.trim().equals("MULTI_BANK")||key.trim().equals("功能入口")||key.trim().equals("客户号")
						||key.trim().equals("营业部内码")||key.trim().equals("风险提示")){
					continue;
				}
			}
			if(key==null){
				continue;
			}
			temp.addElement(mitem);
		}
		for(i=0;i<temp.size();i++){
			MarketType mitem=(MarketType)temp.elementAt(i);
			// Entries read "name:content"; getMarketID later returns the text after the first
			// colon.
			marketType.appendContent(mitem.name+":"+mitem.content);
		}
		type=marketType.getContentByIndex(marketType.getCurrentIndex());
		marketType.setFocus(false);
	}
	// Numeric entry limited to 6 characters; it starts with focus, and the same listener is also
	// given to the quote panel.
	if(stockID==null){
		stockID=new GuiTextEntry(marketType.m_rect.m_nLeft
				                ,marketType.m_rect.m_nBottom+gapY
				                ,marketType.m_rect.m_nWidth
				                ,pHeight); 
		stockID.setTitle(items[1]);
		stockID.setInputType(10002);
		stockID.setNumberLimitation(6);
		stockID.setLayout(10000);
		stockID.setChangeCode(gView.m_ChangeCode);
		stockID.setCallBackListener(gCallBackNetTradeListener, inputNetTrade);
		stockID.setFocus(true);
		
		AppInfo.mView.gView.cPanle.setListener(gCallBackNetTradeListener, inputNetTrade);
	}
	if(stockName==null){
		stockName=new GuiLabel(stockID.m_rect.m_nLeft
            ,stockID.m_rect.m_nBottom+gapY
            ,stockID.m_rect.m_nWidth
            ,pHeight); 
		stockName.setTitle(items[2]);;
		stockName.setFColor(0xff000000);
		stockName.setBColor(0xdff0fd);
		stockName.setEnable(false);
	}
	if(tradeType==null){
		tradeType=new GuiComBox(stockName.m_rect.m_nLeft
                ,stockName.m_rect.m_nBottom+gapY
                ,stockName.m_rect.m_nWidth
                ,pHeight); 
		tradeType.setLayout(10000);
		tradeType.setTitle(items[8]);
		tradeType.init();
		if(type!=null&&!type.equals("")){
			tradeType.clean();
			if(type.substring(0,1).equals("沪")){
				tradeType.setContents(shTrade);
			}else if(type.substring(0, 1).equals("深")){
				tradeType.setContents(szTrade);
			}else{
				tradeType.setContents(stTrade);
			}
		}
	}
	// On NORMAL_SIDE the price row sits under the order type; other sides skip that combo, so it
	// goes under the stock name. The width leaves room for the quote button plus a 5 px gap.
	if(priceInput==null){
		if(viewSide==NORMAL_SIDE){
			priceInput=new GuiTextEntry(tradeType.m_rect.m_nLeft
				                ,tradeType.m_rect.m_nBottom+gapY
				                ,tradeType.m_rect.m_nWidth-(FontTools.getFontWidth("行情")+5)
				                ,pHeight); 
		}else{
			priceInput=new GuiTextEntry(stockName.m_rect.m_nLeft
	                ,stockName.m_rect.m_nBottom+gapY
	                ,stockName.m_rect.m_nWidth-(FontTools.getFontWidth("行情")+5)
	                ,pHeight); 
		}
		priceInput.setChangeCode(gView.m_ChangeCode);
		priceInput.setTitle(items[3]);
		priceInput.setInputType(10002);
		priceInput.setLayout(10000);
		priceInput.setPriceStyle(true);
		priceInput.setFocus(false);
		
		// Prices picked in the quote panel come back to onCallBack here as a String.
		AppInfo.mView.gView.cPanle.setOrderCallbackListener(this);
	}
	if(qButton==null){
		qButton=new GuiButton(priceInput.m_rect.m_nRight+2
                ,priceInput.m_rect.m_nTop
                ,FontTools.getFontWidth("行情")
                ,pHeight); 
		qButton.setLable("行情"); 
		//报价
		qButton.setListener(this,new Integer(QUOTE_EVENT));
	}
	// Starts with the price title, which the view type check just below replaces.
	if(expectSize==null){
		expectSize=new GuiLabel(priceInput.m_rect.m_nLeft
                ,priceInput.m_rect.m_nBottom+gapY
                ,stockName.m_rect.m_nWidth
                ,pHeight); 
		expectSize.setTitle(items[3]);
		expectSize.setBColor(0xdff0fd);
		expectSize.setFColor(0xff000000);
		expectSize.setEnable(false);
	}
	if(this.curViewType()==BUY_VIEW){
		expectSize.setTitle(items[4]);
	}else if(this.curViewType()==SELL_VIEW){
		expectSize.setTitle(items[5]);
	}
	// Same column as the quote button, same row as the available quantity label.
	if(sButton==null){
		sButton=new GuiButton(qButton.m_rect.m_nLeft
                 ,expectSize.m_rect.m_nTop
                 ,qButton.m_rect.m_nWidth
                 ,pHeight); 
		sButton.setLable("全部"); 
		sButton.setListener(this,new Integer(ALLBUYSELL_EVENT));
	}
	if(tradeSize==null){
		tradeSize=new GuiTextEntry(expectSize.m_rect.m_nLeft
		                ,expectSize.m_rect.m_nBottom+gapY
		                ,expectSize.m_rect.m_nWidth
		                ,pHeight); 
		tradeSize.setInputType(10002);
		tradeSize.setLayout(10000);
		tradeSize.setChangeCode(gView.m_ChangeCode);
	}
	if(this.curViewType()==BUY_VIEW){
		tradeSize.setTitle(items[6]);
	}else if(this.curViewType()==SELL_VIEW){
		tradeSize.setTitle(items[7]);
	}
	
	if(tradePassword==null){
		tradePassword=new GuiTextEntry(tradeSize.m_rect.m_nLeft
		                ,tradeSize.m_rect.m_nBottom+gapY
		                ,tradeSize.m_rect.m_nWidth
		                ,pHeight); 
		tradePassword.setInputPassWord(true);
		tradePassword.setLayout(10000);
		tradePassword.setChangeCode(gView.m_ChangeCode);
		tradePassword.setTitle(items[9]);
	}
	
	if(order==null){
		order = new GuiButton(tradeType.m_rect.m_nLeft+gapX
		              ,tradeType.m_rect.m_nBottom+gapY+pHeight
		              ,tradeType.m_rect.m_nWidth/2-gapX*2
		              ,pHeight);
		order.setLable("下单");
		order.setListener(gCallbackTradeOrderListener, inputTradeOrder);
	}
	
	// On ORDRE_SIDE the seat row goes under the password only when a password is required
	// (billPassword 1), since only then is the password row shown; the seat and serial entries are
	// recreated on every init call.
	int y;
	//成交确认时额外显示对方席位和约定序号
	if(viewSide==ORDRE_SIDE){
		if(AppInfo.billPassword==1){
			tradeSeat=new GuiTextEntry(tradePassword.m_rect.m_nLeft
	                ,tradePassword.m_rect.m_nBottom+gapY
	                ,tradePassword.m_rect.m_nWidth
	                ,pHeight); 
		}else{
			tradeSeat=new GuiTextEntry(tradeSize.m_rect.m_nLeft
	                ,tradeSize.m_rect.m_nBottom+gapY
	                ,tradeSize.m_rect.m_nWidth
	                ,pHeight); 
		}
		tradeSeat.setInputType(10002);
		tradeSeat.setLayout(10000);
		tradeSeat.setChangeCode(gView.m_ChangeCode);
		tradeSeat.setTitle("对方席位:");
		tradeAppoin=new GuiTextEntry(tradeSeat.m_rect.m_nLeft
                ,tradeSeat.m_rect.m_nBottom+gapY
                ,tradeSeat.m_rect.m_nWidth
                ,pHeight); 
		tradeAppoin.setInputType(10002);
		tradeAppoin.setLayout(10000);
		tradeAppoin.setChangeCode(gView.m_ChangeCode);
		tradeAppoin.setTitle("约定序号:");
		y=tradeAppoin.m_rect.m_nBottom;
	}else{
		y=tradePassword.m_rect.m_nBottom;
	}
	// Eight labels, each a quarter of the view wide, four per row; after index 3 y moves down one
	// row and x resets. E.g. width 240 gives w=60 at offsets 0, 60, 120 and 180.
	if(pLable==null){
			pLable=new GuiLabel[8];
			int gayW=0;
			int w=this.m_rect.m_nWidth>>2;
			int x=this.m_rect.m_nLeft+2;
			for(i=0;i<pLable.length;i++){
				pLable[i]=new GuiLabel(x+gayW
				                   ,y
				                   ,w
				                   ,pHeight);
				pLable[i].setAlign(pLable[i].LEFT);
				pLable[i].setBGMode((byte)0);
				pLable[i].setFColor(0xff000000);
				pLable[i].setTitle(quoteArr[i]);
				gayW+=w;
				if(i==3){
					y+=pHeight;
					gayW=0;
				}
			}
	}
	// The order in which items are added sets the focus traversal order.
	gFp.addItem(marketType);
    gFp.addItem(stockID);
    gFp.addItem(stockName);
    
    if(viewSide==NORMAL_SIDE){
    	gFp.addItem(tradeType);
    	
    }
    gFp.addItem(priceInput);
    gFp.addItem(qButton);
    gFp.addItem(expectSize);
    gFp.addItem(sButton);
    gFp.addItem(tradeSize);
	if(AppInfo.billPassword==1){
		gFp.addItem(tradePassword);
	}
    
    if(viewSide==ORDRE_SIDE){
    	if(tradeSeat!=null){
    		gFp.addItem(tradeSeat);
    	}
    	if(tradeAppoin!=null){
    		gFp.addItem(tradeAppoin);
    	}
    }
    for(i=0;i<pLable.length;i++){
         gFp.addItem(pLable[i]);
	}
}
public void cleanPassWord(){
	if(tradePassword!=null){
		tradePassword.clean();
	}
}
/**
 * Missing or blank "市场代码" gives 0; non-numeric text throws NumberFormatException.
 */
public int getMarketTypeID(){
	String id=(String)tradeInfo.get("市场代码");
	return id!=null&&id.trim().length()>0?Integer.parseInt(id):0;
}
/**
 * Takes the text after the first colon, or the whole string when it has no colon; a choice of one
 * character or less after trimming gives "".
 */
public String getMarketID(){
	String s;
	String temp=getMarketType();
	if(temp!=null&&temp.trim().length()>1){
		int i=temp.indexOf(":");
		s= temp.substring(i+1);
	}else{
		s= "";
	}
	return s;
}
public String getMarketType(){
	return marketType!=null?marketType.getCurChoice():"";
}
//设置股票代码
public void setStockID(String msg){
	if(stockID!=null){
		stockID.setMessage(msg);
	}
}
/**
 * Returns null before init has built the entry.
 */
public String getStockID(){
	return stockID!=null?stockID.getMessage():null;
}
public Hashtable getTraderInfo(){
	return tradeInfo;
}
/**
 * Prefills the seat, serial and price; fields that were not built are skipped.
 */
public void setSeatAppoin(String seat,String appoin,String orderPrice){
	if(tradeSeat!=null){
		tradeSeat.setMessage(seat);
	}
	if(tradeAppoin!=null){
		tradeAppoin.setMessage(appoin);
	}
	if(priceInput!=null){
		priceInput.setMessage(orderPrice);
	}
}
public String getSeat(){
	return tradeSeat!=null?tradeSeat.getMessage():"";
}
public String getAppoin(){
	return tradeAppoin!=null?tradeAppoin.getMessage():"";
}
/**
 * Falls back to "0.0" when the entry is missing or holds null.
 */
public String getPrice(){
	String message;
	if(priceInput!=null){
		message= priceInput.getMessage();
		message=message==null?"0.0":message;
	}else{
		message= "0.0";
	}
	return message;
}
public String getTradeSize(){
	return tradeSize!=null?tradeSize.getMessage():"0";
}

/**
 * Label of the selected order type in the current market's list; the combo index has to lie within
 * that list.
 */
public String getTradeType(){
	return tradeType!=null&&type!=null&&!type.equals("")?
			    type.substring(0,1).equals("沪")?shTrade[tradeType.getCurrentIndex()]:
			    	type.substring(0,1).equals("深")?szTrade[tradeType.getCurrentIndex()]:
			    		stTrade[tradeType.getCurrentIndex()]
	                                      :"";
}
/**
 * Defaults to 0 without a combo or market; e.g. Shenzhen index 3 gives 3, Shanghai index 2 gives
 * 7.
 */
public int getTradeTypeID(){
	int i=0;
	if(tradeType!=null){
		int index=tradeType.getCurrentIndex();
		if(type!=null&&!type.equals("")){
			i=type.substring(0,1).equals("沪")?Integer.parseInt(shTradeID[index]):
				type.substring(0,1).equals("深")?Integer.parseInt(szTradeID[index]):
					Integer.parseInt(stTradeID[index]);
		}
	}
	return i;
}
/**
 * Resets entered text; the name label returns to its bare title, the quantity label goes empty,
 * and only the odd quote slots reset to "-" so the labels stay.
 */
public void clean(){
	tradeInfo.clear();
	if(stockID!=null)stockID.setMessage("");
	if(stockName!=null)stockName.setTitle(items[2]);
	if(priceInput!=null)priceInput.setMessage("");
	if(expectSize!=null)expectSize.setTitle("");
	if(tradeSize!=null)tradeSize.setMessage("");
	if(tradePassword!=null)tradePassword.setMessage("");
	if(tradeSeat!=null)tradeSeat.setMessage("");
	if(tradeAppoin!=null)tradeAppoin.setMessage("");
	if(pLable!=null){
		for(int i=0;i<pLable.length;i++){
			if(i%2==1)pLable[i].setTitle("-");
		}
	}
}
/**
 * Rebuilds the panel list from scratch in the same order as init and gives the stock code the
 * focus; init must have run, because pLable is dereferenced.
 */
public void setFocus(){
	gFp.delAll();
	gFp.addItem(marketType);
	marketType.setFocus(false);
    gFp.addItem(stockID);
    stockID.setFocus(true);
    gFp.addItem(stockName);
    stockName.setFocus(false);
    if(viewSide==NORMAL_SIDE){
    	gFp.addItem(tradeType);
    	tradeType.setFocus(false);
    }
    gFp.addItem(priceInput);
    priceInput.setFocus(false);
    gFp.addItem(qButton);
    qButton.setFocus(false);
	gFp.addItem(expectSize);
	expectSize.setFocus(false);
    gFp.addItem(sButton);
    sButton.setFocus(false);
    gFp.addItem(tradeSize);
    tradeSize.setFocus(false);
    if(AppInfo.billPassword==1){
    	gFp.addItem(tradePassword);
    	tradePassword.setFocus(false);
    }
    
    if(viewSide==ORDRE_SIDE){
    	if(tradeSeat!=null){
    		gFp.addItem(tradeSeat);
    		tradeSeat.setFocus(false);
    	}
    	if(tradeAppoin!=null){
    		gFp.addItem(tradeAppoin);
    		tradeAppoin.setFocus(false);
    	}
    }
	for(int i=0;i<pLable.length;i++){
         gFp.addItem(pLable[i]);
	}
}
/**
 * After this, paint does nothing and input handlers return false until init rebuilds everything.
 */
public void free(){
	marketType=null;
	stockID=null;
	stockName=null;
	priceInput=null;
	expectSize=null; 
	tradeSize=null;
	tradeType=null;
	qButton=null;
	sButton=null;
	pLable=null;
	order = null;
	tradePassword=null;
	tradeInfo.clear();
	gFp.delAll();
	gFp=null;
}
/**
 * marketType is clipped unless both of its corners lie inside the panel. The price entry is
 * re-evaluated on every paint: enabled only for ID 0, the limit order, and disabled for every
 * other order type.
 */
public void paint(Graphics g) {
if(gFp!=null){
		if(marketType != null){
			if(gFp.isInRect((short)marketType.m_rect.m_nRight, (short)marketType.m_rect.m_nBottom)&&gFp.isInRect((short)marketType.m_rect.m_nLeft, (short)marketType.m_rect.m_nTop)){
				  marketType.setClip(true);
			}else{
				  marketType.setClip(false);
			}
		  }
	if(getTradeTypeID()!=0){
		priceInput.setEnable(false);
	}else{
		priceInput.setEnable(true);
	}
	gFp.paint(g);
}
}	
public boolean onKeyDown(short key) {
	return gFp==null?false:gFp.onKeyDown(key);
}
public boolean onKeyUp(short key) {
	return gFp==null?false:gFp.onKeyUp(key);
}
public boolean onPenDown(short x,short y){
	return gFp==null?false:gFp.onPenDown(x,y);
}
public boolean onPenMove(short x,short y){
	return gFp==null?false:gFp.onPenMove(x,y);
}
public boolean onPenUp(short x,short y){
	return gFp==null?false:gFp.onPenUp(x,y);
}
/**
 * Integer payloads come from this view's own widgets; String payloads come from prices picked in
 * the quote panel.
 */
public void onCallBack(Object b) {
	if(b instanceof Integer) {
		int cIndex = ((Integer) b).intValue();
         switch(cIndex){
         // Opens the quote panel with its focus reset.
         case QUOTE_EVENT:
			AppInfo.mView.gView.cPanle.reInitFouse(0,false);
			AppInfo.mView.gView.cPanle.setShow(true);
			break;
         // Copies the available quantity, up to a marker, into the quantity entry. Traces: "1200股"
         // finds "股" at 4 and gives "1200"; "500(x)" finds "(" at 3 and gives "500"; "800" finds
         // no marker, so index becomes 3 at the last character and gives "800". Empty text skips
         // the loop and gives "0", as does a missing value.
         case ALLBUYSELL_EVENT:
				String type="";
				if(expectSize!=null){
					if(viewType==BUY_VIEW){
						type=(String)tradeInfo.get("可买数量");
					}else if(viewType==SELL_VIEW){
						type=(String)tradeInfo.get("可用股数");
					}
				}
				if(type==null){
					tradeSize.setMessage("0");
					break;
				}
				int index=-1;
				for(int i=0;i<type.length();i++){
					if(i<check.length){
						index=type.indexOf(check[i]);
						if(index!=-1){
							break;
						}
					}
					if(i==type.length()-1&&index==-1){
						index=type.length();
						break;
					}
				}
				if(index!=-1){
					tradeSize.setMessage(type.substring(0, index));
				}else{
					tradeSize.setMessage("0");
				}
				break;
         // Reloads the order type list for the newly selected account's market.
         case CHANGETYPE_EVENT:
        	 if(marketType!=null){
        		 this.type=marketType.getContentByIndex(marketType.getCurrentIndex());
        	 }
        	 if(this.type!=null&&!this.type.equals("")&&tradeType!=null){
        		 tradeType.clean();
        		 if(this.type.substring(0,1).equals("沪")){
        			 tradeType.setContents(shTrade);
        		 }else if(this.type.substring(0, 1).equals("深")){
        			 tradeType.setContents(szTrade);
        		 }else{
        			 tradeType.setContents(stTrade);
        		 }
        	 }
        	 break;
		 	
         }
	}
	//用户在查询输入行情的价格
	if(b instanceof String&&priceInput!=null){
		if(((String)b).toString().length()>0){
			priceInput.setMessage(((String)b));
		}
		this.ifreInitPrice=false;
		
	}
}
/**
 * Reads the focused item's label as a button label, takes the text after its first colon and, when
 * that text contains a point, writes it into the price entry.
 */
private class CallBackEventTrader implements GuiCallBackListener{
	public void onCallBack(Object b) {
		if(gFp!=null){
			Gui fNode=gFp.getFocusNode();
			if(fNode!=null){
				String lable=((GuiButton)fNode).getLable();
				if(lable!=null){
					int i=lable.indexOf(":");
					String p=lable.substring(i+1);
					int j=p.indexOf(".");
					if(j>=0){
						p.substring(0,j);
						p.substring(j+1);
						if(priceInput!=null){
							priceInput.setMessage(p);
						}
					}
				}
			}
		}
	}
}
/**
 * Pairs an account name from the header row of userInfo with its content from a later row.
 */
private class MarketType{
	String name;
	String content;
	public MarketType(String name,String content){
		this.name=name;
		this.content=content;
	}
}
}
