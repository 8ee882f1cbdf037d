/*
 * Builds request packets for list views and a separate scroll request, then passes each to Quote
 * for sending. The Gui constructor keeps the first matching view type and sends at once. run()
 * picks the builder by which view field is set, checking optional, dynamic and history views, then
 * scroll. The boolean constructor sends nothing until startScroll() is called. That path uses a
 * new Quote whose scrollData later holds the reply, reachable through the public quote field.
 * Every builder writes the shared DefHash header fields before reading them.
 */
package talriria;

import dataStructure.DefHash;

import gui.Gui;

import tools.BytesTools;
import tools.StringTools;

import view.DynamicView;
import view.HistoryView;
import view.OptionalView;

public class F6 {
	public Quote quote;
	/**
	 * Two code and market-byte pairs make up the scroll request, and their count becomes its item
	 * count.
	 */
	Object[][] code={{"1A0001",new Byte((byte)0x01)},{"399001",new Byte((byte)0x02)}};
	OptionalView opv;
	DynamicView dView;
	HistoryView hView;
	boolean scroll;
	public F6(Gui g){
		if(g instanceof OptionalView)
			opv = (OptionalView)g;		
		else if(g instanceof DynamicView)
			dView = (DynamicView)g;
		else if(g instanceof HistoryView)
			hView = (HistoryView)g;
		run();
	}
	public F6(boolean scroll){
		this.scroll=scroll;
	}
	public void startScroll(){
		if(scroll)
		run();
	}
	private byte[] setSend(){		
		DefHash.m_nRequestType=43;
		DefHash.m_nMinPackType=1;
		DefHash.m_nMark=1;
		byte[]b ;	
		b=opv.stockCodes();
		// When the optional view yields no codes the result is null, and Quote.setView ignores a
		// null request, so nothing is sent.
		if (b==null)
			b=null;
		else{
		// The two-byte code count joins the code bytes before the header fields are added.
		b=BytesTools.appendBytes(BytesTools.shortToBytes(opv.getCodeNum()), b);
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);		
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);
		b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);	
		}
		return b;
	}
	private byte[] setScrollInfo(){		
		DefHash.m_nRequestType=43;
		DefHash.m_nMinPackType=1;
		DefHash.m_nMark=1;
		byte[]b ;	
		b=getScrollInfoCode();
		b=BytesTools.appendBytes(BytesTools.shortToBytes(getScrollInfoSize()), b);
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);		
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);
		b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);	
		return b;
	}
	private byte[] setHistorySend(){		
		DefHash.m_nRequestType=52;
		DefHash.m_nMinPackType=1;
		DefHash.m_nMark=1;
		byte[]b ;	
		b=hView.stockCodes();
		b=BytesTools.appendBytes(BytesTools.shortToBytes(hView.getCodeNum()), b);
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);		
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);
		b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);	
		return b;
	}
	/**
	 * Sends only the header, with no body. The request type is not set here, so it reuses whatever
	 * value DefHash.m_nRequestType last held.
	 */
	private byte[] setSendIndex(){
		DefHash.m_nMinPackType=1;
		DefHash.m_nMark=1;
		byte[]b ;	
		byte lan=DefHash.m_nLanguage;
		b=new byte[1];
		b[0]=lan;
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);		
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);
		b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);	
		return b;
	}
	public void run() {  
		if(opv!=null)
		Quote.getInstance().setView(opv, setSend());
		else if(dView!=null)
		Quote.getInstance().setView(dView, setSendIndex());
		else if(hView!=null)
		Quote.getInstance().setView(hView, setHistorySend());
		else if(scroll){
			// A fresh Quote rather than the singleton, so its scroll flag and scrollData stay
			// apart from the shared instance.
			quote= new Quote(); 
			quote.setScroll(setScrollInfo());			
		}
	}		
	private byte[] getScrollInfoCode(){
		byte[]b = null;
		// Joins each entry as its code bytes followed by its market byte, so the two entries above
		// give code, 0x01, code, 0x02.
		for(int i=0; i<code.length; i++){
			Object[]info=code[i];
			for(int j=0; j<info.length; j++){
				Object temp=info[j];
				if(temp instanceof String){
					byte[]mark=StringTools.stringToBytes((String)temp);
					b=BytesTools.appendBytes(b, mark);
				}
				if(temp instanceof Byte){
					byte mark=((Byte)temp).byteValue();
					b=BytesTools.appendByte(b, mark);
				}
			}
		}
		return b;
	}
	private short getScrollInfoSize(){
		return (short)code.length;
	}
	
}
