package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.Rect;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;
import tools.Rms;
import tools.StringTools;
import trade.buyback.TradeBuyBackView;

import view.GeneralView;

public class TradeView extends Gui implements GuiCallBackListener,
    TradeOperCallBackListener {

    public TradeOper tradeOper;
    public TradeLoginView tLoginView;
    private TradeWarrantView tWarrant;
    private TradeTurnOverView tTov;
    private QueryRequestView tQuery;
    private Trade2BankView t2Bank;
    private TradeTrustView tTrust;
    private TradeBuyBackView m_TradeBuyBackView; //新增加回购
    private TradeTrustCancelView tTrustCancel;
    private TradeBuySellView tBuySell;
    private TradeFundStockView tFundStock;
    private TradePasswordModifyView passwordModify;
    private TradeUserInfoModifyView userInfoModify;
    private int warrantQuery;
    public GeneralView gView;

    private int gapX, gapY;
    public int mainListIndex;

    private GuiItem item1;

    private boolean showWithoutCtrl;
    public boolean fromQTmian;
    public int tradeSide;
    private String seat;
    private String appoin;
    private String orderPrice;
    private boolean askQuery;
    private String inputCode;
    private boolean isBack; // 主菜单返回标志
    private boolean isCancled; // 取消操作完成标志
    private boolean isFundStockCheckedFromMain;

    private Object backInput; //返回时的参数
    private GuiCallBackListener backFrom;

    private Vector zVector;

    private TradeView instance;
    
    public static class WaitPage extends Gui {

        public WaitPage(Rect rect) {
            super(rect);
        }

        public WaitPage(int x, int y, int width, int height) {
            super(x, y, width, height);
        }

        public void paint(Graphics g) {
            final int gapX = 10, gapY = 5;
            g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
                      m_rect.m_nHeight);
            String msg = "正在处理中....";
            int w = FontTools.getFontWidth(msg);
            int h = FontTools.getHeight();
            int left = m_rect.m_nLeft + (m_rect.m_nWidth - w) / 2,
                top = m_rect.m_nTop + (m_rect.m_nHeight - h) / 2 ;
            Rect rect = new Rect(left - gapX, top - gapY, w + 20, h + 10);
            DrawTools.FillRect(g, rect, 0x666666);
            DrawTools.DrawString(g, msg, left, top, 0xFF000000);
        }

        public boolean onPenDown(short x, short y) {
            return true;
        }

        public boolean onPenUp(short x, short y) {
            return true;
        }

        public boolean onPenMove(short x, short y) {
            return true;
        }

        // the wait page swallows every key except key 7
        public boolean onKeyDown(short keyCode) {
            // Returning false only for key code 7 lets that one key reach the views below while
            // the wait page is up.
            return keyCode != 7;
        }

        public boolean onKeyUp(short keyCode) {
            return true;
        }
    }

    class ItemEvent implements GuiCallBackListener {
        /**
         * Shows the pop-up menu and relabels item1 as "取消" while that menu is open.
         */
        public void onCallBack(Object obj) {
            TradeView.this.gView.popMenu.setShow(true);
            TradeView.this.item1.setItem("取消");
        }
    }

    public void cancel() {
    	// A pending query or back flag absorbs exactly one cancel: the flag is cleared and no
    	// screen changes. askQuery is checked before isBack.
    	if(this.askQuery){
    		this.askQuery = false;
    	}else if(isBack){
    		this.isBack = false;
    	}else{
	        // Everything is hidden first, so the single view shown by the switch below ends up as
	        // the only visible screen.
	        hideWaitPage();
	        hideAllShows();
	        int index = tradeOper.getCurTradeOperType();
	        switch (index) {
	            case 4096: {
	            	tLoginView.clean();
	                tLoginView.setShow(true);
	                break;
	            }
	            case 4097:
	            case 4132:
	            {
	                tLoginView.clean();
	                tLoginView.setShow(true);
	                break;
	            }
	            case 4098:
	                showATrade();
	                break;
	            case 4099:
	                showATrade();
	                break;
	            case 4100: {
	            	// When the fund-stock list was opened from the main menu, cancel returns to
	            	// the main trade screen instead of the fund-stock view.
	            	if(isFundStockCheckedFromMain){
	            		showATrade();
	            	}else
	            		tFundStock.setShow(true);
	                break;
	            }
	            case 4101: {
	                tQuery.setShow(true);
	                break;
	            }
	            case 4102: {
	                tQuery.setShow(true);
	                break;
	            }
	            case 4103: {
	            	passwordModify.setShow(true);
	                break;
	            }
	            case 4104:
	                showATrade();
	                break;
	            case 4105: {
	            	userInfoModify.setShow(true);
	                break;
	            }
	            case 4106:
	                showATrade();
	                break;
	            case 4107: {
	                tTrustCancel.setShow(true);
	                break;
	            }
	            case 4108:
	            case 4109: {
	                if (instance.tradeType == warrantQuery) {
	                    tWarrant.setShow(true);
	                } else
	                    tBuySell.setShow(true);
	                break;
	            }
	            case 4110:
	                if (instance.tradeType == instance.warrant) {
	                    tWarrant.setShow(true);
	                } else if (instance.tradeType == instance.buySell) {
	                    tBuySell.setShow(true);
	                }
	                break;
	            case 4111:
	            	showATrade();
	            	break;
	            case 4112: {
	                t2Bank.reset();
	                t2Bank.setShow(true);
	                break;
	            }
	            case 4113: {
	                t2Bank.reset();
	                t2Bank.setShow(true);
	                break;
	            }
	            case 4128:
	            {
	            	if(isFundStockCheckedFromMain)
                    {
	            		showATrade();
                    }else
	            		tFundStock.setShow(true);
	            	break;
	            }
	            case 4129: {
	            	tLoginView.setShow(true);
	            	break;
	            }
	            case 4130: {
	            	tLoginView.setShow(true);
	            	break;
	            }
	            case 8199:
	            case 8208: {
	            	tQuery.setShow(true);
	            	break;
	            }
	            // Unknown operation types only log a message, so after hideAllShows nothing is
	            // reshown.
	            default: {
	                System.out.println("Unkown state of trade oper!!");
	                break;
	            }
	        }
    	}
    }
    public void timeOut() {
    	// isBack is checked before isCancled. A set flag absorbs this timeout without showing the
    	// network message.
    	if(this.isBack){
    		this.isBack = false;
    	}else if(isCancled){
    		this.isCancled = false;
    	}else{
	        hideWaitPage();
	        hideAllShows();
	        // The network-failure message is shown before the switch, so it appears alongside
	        // whichever view the switch restores.
	        gView.msgBox.setMessage("网络连接失败：请到个性设置中进行网络设置。点击确定进入网络设置");
	        gView.msgBox.setShow(true);
	        int index = tradeOper.getCurTradeOperType();
	        switch (index) {
	            case 4096: {
	            	tLoginView.clean();
	                tLoginView.setShow(true);
	                break;
	            }
	            case 4097:
	            case 4132:
	            {
	                tLoginView.clean();
	                tLoginView.setShow(true);
	                break;
	            }
	            case 4098: {
	                tTrust.setShow(true);
	                break;
	            }
	            case 4099: {
	                tTov.setShow(true);
	                break;
	            }
	            case 4100: {
	            	// Falls back to the main trade screen only if the fund-stock view is not
	            	// currently showing.
	            	if(!this.tFundStock.isShow()){
	            		showATrade();
	            	}
	                break;
	            }
	            case 4101:
	            case 4102: {
	                showATrade();
	                break;
	            }
	            case 4103: {
	            	passwordModify.setShow(true);
	                break;
	            }
	            case 4104:
	                showATrade();
	                break;
	            case 4105: {
	            	userInfoModify.setShow(true);
	                break;
	            }
	            case 4106:
	                showATrade();
	                break;
	            case 4107: {
	                tTrustCancel.setShow(true);
	                break;
	            }
	            case 4108:
	            case 4109: {
	                if (instance.tradeType == warrantQuery) {
	                    tWarrant.setShow(true);
	                } else
	                    tBuySell.setShow(true);
	                break;
	            }
	            case 4110:
	                if (instance.tradeType == instance.warrant) {
	                    tWarrant.setShow(true);
	                } else if (instance.tradeType == instance.buySell) {
	                    tBuySell.setShow(true);
	                }
	                break;
	            case 4111:
	            	showATrade();
	            	break;
	            case 4112: {
	                t2Bank.reset();
	                t2Bank.setShow(true);
	                break;
	            }
	            case 4113: {
	                t2Bank.reset();
	                t2Bank.setShow(true);
	                break;
	            }
	            case 4128: {
	            	if(!this.tFundStock.isShow()) showATrade();
	            	break;
	            }
	            case 4129: {
	            	tLoginView.setShow(true);
	            	break;
	            }
	            case 4130: {
	            	tLoginView.setShow(true);
	            	break;
	            }
	            case 8199:
	            case 8208: {
	            	tQuery.setShow(true);
	            	break;
	            }
	            // For unknown types only the message box stays visible.
	            default:
	                break;
	        }
    	}
    }

    public void deleteOrderMsg() {
        if (instance.gOrderBox != null) {
            // Nulling the box after removing it makes repeated calls no-ops.
            instance.gView.show.deleteShow(instance.gOrderBox);
            instance.gOrderBox = null;
        }
    }

    public void show2Buy(String code) {
        // Shorthand for buying: not from the quote screen, side 1, and no return listener or
        // input.
        show2Buy(code, false, 1, null, null);
    }

    public void show2Buy(String code, boolean fromQTmian, int side, GuiCallBackListener backFrom, Object input) {
        // List index 0 selects buy and show2Sell uses 1. showWithoutCtrl is set so the screen
        // opens directly on that entry.
        mainListIndex = 0;
        showWithoutCtrl = true;
        inputCode = code;
        this.fromQTmian = fromQTmian;
        tradeSide = side;
        // The caller's listener and argument are kept for returning to it later.
        this.backFrom = backFrom;
        backInput = input;
    }

    public void setOrderConfirm(String seat, String appion, String orderPrice) {
        this.seat = seat;
        appoin = appion;
        this.orderPrice = orderPrice;
    }

    public void show2Sell(String code) {
        show2Sell(code, false, 1, null, null);
    }

    public void show2Sell(String code, boolean fromQTmian, int side, GuiCallBackListener backFrom, Object input) {
        mainListIndex = 1;
        showWithoutCtrl = true;
        inputCode = code;
        this.fromQTmian = fromQTmian;
        tradeSide = side;
        this.backFrom = backFrom;
        backInput = input;
    }

    public void showFundBuy() {
        // All three fund entries select the same list index 9.
        mainListIndex = 9;
        showWithoutCtrl = true;
    }

    public void showFundOrder() {
        mainListIndex = 9;
        showWithoutCtrl = true;
    }

    public void showFundSell() {
        mainListIndex = 9;
        showWithoutCtrl = true;
    }

    public void showContactView(String[][] data) {
    }

    private void initBuyBackMenu() {
        // Left, top and width come from gView.show, but height comes from this view's own rect.
        m_TradeBuyBackView = new TradeBuyBackView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
                gView.show.m_rect.m_nWidth, m_rect.m_nHeight);
        // The view is hidden and freed before setView and init, so it is rebuilt from a clean
        // state each time.
        m_TradeBuyBackView.setShow(false);
        m_TradeBuyBackView.free();
        m_TradeBuyBackView.setView(gView, this, tradeOper);
        m_TradeBuyBackView.init();
        // Tags 10007, 10004 and 10001 mark the order, query and back events raised toward this
        // view.
        m_TradeBuyBackView.setOrderLisener(this, new Integer(10007));
        m_TradeBuyBackView.setQueryListener(this, new Integer(10004));
        m_TradeBuyBackView.setBackEvent(this, new Integer(10001));
        // Appending only when absent keeps repeated calls from adding the view to the show list
        // twice.
        if (!gView.show.hasObject(m_TradeBuyBackView)) {
            gView.show.appendSP(m_TradeBuyBackView);
        }
        m_TradeBuyBackView.setTitle("报价回购");
        m_TradeBuyBackView.setShow(true);
    }

    // loads the saved stock list (record store 51), entries separated by "||||"
    private void getZStock() {
        try {
            // Only the first record of the store is used; it holds the whole list.
            zVector = Rms.getInstance().getItemAllVector((byte) 51);
            if (zVector != null && zVector.size() > 0) {
                zVector = StringTools.cutString(new String((byte[]) zVector.elementAt(0)), "||||");
                // An empty parse result is replaced with an empty Vector so callers can call
                // size() safely. On an exception, zVector keeps its previous value.
                if (zVector == null || zVector.size() == 0) {
                    zVector = new Vector();
                }
            } else {
                zVector = new Vector();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // joins the stock list into a single record
    private Vector rmsVector() {
        String zStock = "";
        // The result always holds exactly one element, the joined list. For example, entries "a",
        // "b", "c" become "a||||b||||c".
        Vector vector = new Vector(1);
        int size = zVector.size();
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                zStock = zStock + zVector.elementAt(i).toString();
            } else {
                zStock = zStock + zVector.elementAt(i).toString() + "||||";
            }
        }
        vector.addElement(zStock);
        return vector;
    }

    // puts a stock at the front of the saved list unless it is already there
    private void addZStock(String sCode, byte market) {
        int i;
        for (i = 0; i < zVector.size(); i++) {
            // Each entry must contain "|", or substring(0, -1) throws. For "600000|||1|||0|||0"
            // the code is "600000".
            int t = zVector.elementAt(i).toString().indexOf("|");
            String code = zVector.elementAt(i).toString().substring(0, t);
            // Duplicates are judged by code alone, so the same code under another market is also
            // skipped.
            if (code.equals(sCode)) {
                return;
            }
        }
        Vector vectorTemp = new Vector();
        // New entries use "|||" between fields, distinct from the "||||" list separator, and start
        // with two zero fields.
        vectorTemp.addElement(sCode + "|||" + market + "|||0|||0");
        for (i = 0; i < zVector.size(); i++) {
            vectorTemp.addElement(zVector.elementAt(i));
        }
        zVector = vectorTemp;
        // The full list is rewritten as one record after every insert.
        Rms.getInstance().addRecordItem(rmsVector(), (byte) 51);
    }

    private byte changeMarketCode(int marketCode) {
        int i;
        // Codes 1 and 3 map to 1, codes 2 and 4 map to 2, and 20 maps to 6. Any other code becomes
        // 0.
        switch (marketCode) {
            case 1:
            case 3:
                i = 1;
                break;
            case 2:
            case 4:
                i = 2;
                break;
            case 20:
                i = 6;
                break;
            default:
                i = 0;
                break;
        }
        return (byte) i;
    }
}
