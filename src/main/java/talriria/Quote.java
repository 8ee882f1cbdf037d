/*
 * Sends a prepared request and dispatches the parsed reply to the view that asked for it. Builders
 * call getInstance().setView(view, bytes), which clears the old views and data, stores the new
 * target and submits the bytes through the shared PelveBex. Replies arrive in RData, where
 * UnPackHead strips the header and unzips if needed. setData then picks the parser and target view
 * by request type. Scroll requests go through setScroll on a separate Quote and PelveBex. Network
 * and parse errors are caught and dropped.
 */
package talriria;

import app.AppInfo;

import dataStructure.DetailedData;
import dataStructure.F6Data;
import dataStructure.KData;
import dataStructure.MinData;
import dataStructure.RankBoardData;
import dataStructure.RankData;

import gui.Gui;
import gui.GuiCallBackListener;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.BytesTools;

import view.DynamicView;
import view.HistoryView;
import view.IndividualView;
import view.ManyStocksView;
import view.OptionalView;
import view.RankView;

public class Quote {
	static Quote instance;
	private byte[] bSend;
	DynamicView dView;
	IndividualView iView;
	OptionalView pView;
	RankView rView;
	HistoryView hView;
	/**
	 * True from setScroll until the first type 43 reply is stored in scrollData.
	 */
	boolean scroll;
	/**
	 * Header of the reply being handled; type 45 handling reads its isZip to find where the
	 * message text starts.
	 */
	UnPackHead hPack;	
	Gui currentGui;
	F6Data fData;
	MinData mData;
	KData kData;
	RankData rData;
	RankBoardData rbData;
	PinYinData pData;
	DetailedData dData;
	public F6Data scrollData;
	
	public void run() { 
    try{  
    	AppInfo.setPelveBexItem();
    	//判断自动更新数据是否已经设置，如果设置就启动数据自动请求
    	boolean autoUpdate = false;
    	// A positive refresh interval makes PelveBex repeat the request automatically, and the
    	// item is flagged to match.
    	if (AppInfo.updatePreTime> 0){
    		PelveBex.getInstance().setAutoDataTime(AppInfo.updatePreTime);
    		autoUpdate = true;
    	}
    	
    	// The JAD property wins; otherwise netStation is used, then QUOTEURL when that is empty.
    	String url = AppInfo.m_MiDlet.getAppProperty("Quote-Url");
    	//如果没有在JAD文件中设置URL，则使用系统设置
    	if (url == null || url.trim().length()<1){
	    	url=AppInfo.netStation;
			if(url.equals(""))
				url=AppInfo.QUOTEURL;
    	}

		PelveBexItem item=new PelveBexItem(new RData(),url,bSend,autoUpdate,true);
		if (AppInfo.m_bGprsMode==1)
			PelveBex.getInstance().setWapGateway(true);
		else
			PelveBex.getInstance().setWapGateway(false);
		PelveBex.getInstance().setPelveBexItem(item);
	  }catch(Throwable e){
		  
		  
	  } 
	}
	private class GuiItem1 implements GuiCallBackListener {
	 // 实现GuiCallBackListener接口
	  public GuiItem1() { 
	  }
	  public void onCallBack(Object in) {
		  
	  }
	}
	public void setView(Gui g,byte[]send){
		// A null request is ignored and leaves the current view and data untouched.
		if(send!=null){
		try{
		// free() runs first so a view left from an earlier request does not get this reply.
		free();
		currentGui=g; 
		bSend=send;
		if(g instanceof OptionalView)
			pView = (OptionalView)g;
		else if(g instanceof IndividualView)
			iView = (IndividualView)g;	
		else if(g instanceof DynamicView)
			dView = (DynamicView)g;
		else if(g instanceof RankView)
			rView = (RankView)g;
		else if(g instanceof HistoryView)
			hView = (HistoryView)g;
		run();
		}catch(Throwable e){
		}}
	}
	/**
	 * Uses its own PelveBex so the scroll request does not replace the shared item; type 43 replies
	 * then go only to scrollData.
	 */
	public void setScroll(byte[]send){
		try{
			scroll = true;
			String url=AppInfo.netStation;
			if(url.equals(""))
				url=AppInfo.QUOTEURL;
			PelveBexItem item=new PelveBexItem(new RData(),url, send,false);
			PelveBex ne = new PelveBex();
			if (AppInfo.m_bGprsMode==1)
				ne.setWapGateway(true);
			else
				ne.setWapGateway(false);
			ne.setPelveBexItem(item);
		}catch(Throwable th){
			th.printStackTrace();
		}
	}
	/**
	 * Created lazily on first use and shared afterwards.
	 */
	public static Quote getInstance(){
		if(instance==null){
			instance=new Quote();
		}
		return instance;
	}
	private void free(){
	hView = null;
	pView = null;
	iView = null;
	dView = null;
	rView = null;

	hPack = null;
	fData = null;
	mData = null;
	kData = null;
	rData = null;
	rbData = null;
	dData = null;
	pData = null;;
	}
	public void setData(byte type,byte[]bData,int start){
		if(type==43){//F6数据
			// With scroll set, the reply is kept only for the scroll caller and the flag is
			// cleared, so later type 43 replies go to the optional view.
			if(scroll){
				scrollData=new F6Data();
				scrollData.unpack(bData, start);
				scroll = false;
			}
			else{
				fData=new F6Data();
				fData.unpack(bData, start);
				if(pView!=null)
					pView.setData(fData);				
			}			
		}else if(type==48 || type==88){
			mData=new MinData();
			mData.unpack(bData, start);
			// An OptionalView gets only the code and market to refresh. Otherwise iView must be
			// set, because it gets the full data.
			if(pView!=null){
				pView.updateF6Data(mData.m_CodeInfo.m_sCode, mData.m_CodeInfo.m_bMarket);				
			}else{
				iView.setData(mData);
			}			
		}else if(type==33||type==34||
			type==35||type==36||
			type==37||type==38||type==39||
			type==40){
			kData=new KData();
			kData.unpack(bData, start);
			iView.setData(kData);
		}else if(type==42){
			dData=new DetailedData();
			dData.unpack(bData, start);
			iView.setData(dData);			
		}		
		else if(type==47||type==50){
			fData=new F6Data();
			fData.unpack(bData, start);
			dView.setData(fData,true);
		}else if(type==44||type==51){//排行榜
			// mbType 2 selects the rank board format.
			if(rView.mbType!=2){
			rData=new RankData();
			rData.unpack(bData, start);
			rView.setData(rData);}
			else{
				rbData=new RankBoardData();
				rbData.unpack(bData, start);
				rView.setData(rbData);	}
		}
		else if(type==46){//快速股票搜索
			AppInfo.needFullRepaint = true;	
			pData=new PinYinData();
			pData.unpack(bData, start);
			// The stock list view is created once, sized to the main view's display rectangle, and
			// reused.
			if(AppInfo.msView==null){
				AppInfo.msView=new ManyStocksView(
						AppInfo.mView.gView.show.m_rect.m_nLeft, AppInfo.mView.gView.show.m_rect.m_nTop, 
						AppInfo.mView.gView.show.m_rect.m_nWidth,AppInfo.mView.gView.show.m_rect.m_nHeight);
			}
			AppInfo.msView.setView(currentGui);
			AppInfo.msView.setData(pData);
		}
		else if(type==45){
			AppInfo.needFullRepaint = true;	
			AppInfo.setPelveBexItem();
		try {
			System.out.println(new String(bData,"UTF-8"));
			byte[]b;
			// The message text starts 8 bytes in for a compressed reply and 13 otherwise. The
			// bytes after that are decoded as UTF-8 and shown in the message box.
			if(hPack.isZip){
			 b = BytesTools.subBytes(bData, 8, new byte[bData.length-8].length);
			}
			else			
			 b = BytesTools.subBytes(bData, 13, new byte[bData.length-13].length);
			 	AppInfo.mView.gView.msgBox.setListener(new GuiItem1(), null); // 给控件添加监听器
			 	String s=new String(b,"UTF-8");
				AppInfo.mView.gView.msgBox.setMessage(s);
				if(iView!=null && iView.isShow())
					iView.setError(true);
			}
			catch (Exception e) {	
			}
		}
		else if(type==52){
			fData=new F6Data();
			fData.unpack(bData, start);
			if(hView!=null)
			hView.setData(fData,true);
		}
		
	}
	class RData implements ReceiveData{
		 
		    public void receiveData(byte[] bData){
				try{	
					// hPack is set before setData so that type 45 handling can read it; clean()
					// then drops the reply bytes.
					hPack=new UnPackHead();
					hPack.unpack(bData,0);
					setData(hPack.getRequestType(), hPack.getData(),hPack.getStartPos());
					hPack.clean();
				}catch(Exception e){
					
				}
		    }	
		    public void timeOut() {}	
		    public void cancel() {}	
		    public void error() {}		 
	}
	 
}
