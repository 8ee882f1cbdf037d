/*
 * Fetches a list from the given URL on its own thread, which the constructor starts. The raw reply
 * is unpacked into ExpListData and passed to the DynamicView if one was given.
 */
package talriria;

import app.AppInfo;

import dataStructure.ExpListData;

import gui.Gui;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import view.DynamicView;

public class ExpList extends Thread{
	DynamicView dView;
	String nUrl;
	public ExpList(Gui g,String url){
		if(g instanceof DynamicView)
		dView=(DynamicView)g;
		nUrl=url;
		start();
	}
	public void run() {  
		PelveBexItem item=new PelveBexItem(new RData(),nUrl,null,false);
		// GPRS mode 1 sends through the WAP gateway of the shared PelveBex.
		if (AppInfo.m_bGprsMode==1)
			PelveBex.getInstance().setWapGateway(true);
		else
			PelveBex.getInstance().setWapGateway(false);
		PelveBex.getInstance().setPelveBexItem(item);
				
	}
	  class RData implements ReceiveData{  
	    public void receiveData(byte[] bData){
	    	ExpListData dData=new ExpListData();
			dData.unpack(bData);
			// Without a DynamicView the reply is parsed and then dropped.
			if(dView!=null)
			dView.setData(dData,false);
	    }
	    public void timeOut() {		}	
	    public void cancel() {		}	
	    public void error() {		}	
	  }
}
