/*
 * Builds a type 88 request for one code and market byte and sends it through the shared Quote when
 * constructed. The body is the code, zero-padded to six bytes when shorter, then the market byte,
 * with the common DefHash header fields added afterwards. Quote.setData handles the reply. For an
 * OptionalView it refreshes that code in the list; otherwise the data goes to the IndividualView.
 */
package talriria;

import dataStructure.DefHash;

import gui.Gui;

import tools.BytesTools;
import tools.StringTools;

import view.IndividualView;
import view.OptionalView;

public class Min {
	private String m_sCode;
	private byte m_sType;
	IndividualView iView;
	OptionalView pView;
	public Min(String sCode,byte sType, Gui g){
		m_sCode=sCode;
		m_sType=sType;
		if(g instanceof IndividualView)
		iView = (IndividualView)g;
		else if(g instanceof OptionalView)
		pView=(OptionalView)g;
		// If the Gui is neither view type, run() sends nothing.
		run();
	}
	private byte[] setSend(){
		DefHash.m_nRequestType=88;
		DefHash.m_nMinPackType=1;
		DefHash.m_nMark=1;
		byte[] b;
		// This test counts characters, but checkStock pads by byte count.
		if(m_sCode.length()<6)
		b=this.checkStock(m_sCode);
		else
		b=StringTools.stringToBytes(m_sCode);
		b=BytesTools.appendByte(b, m_sType);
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
	 * Zero-pads codes of 2 to 5 bytes to six bytes, so a five-byte code gets one zero byte. Other
	 * lengths pass through unchanged.
	 */
	private byte[] checkStock(String code){
		byte[]sCode=StringTools.stringToBytes(code);
		switch(sCode.length){
		case 2:sCode=BytesTools.appendByte(sCode,(byte)0x00);
		sCode=BytesTools.appendByte(sCode,(byte)0x00);
		sCode=BytesTools.appendByte(sCode,(byte)0x00);
		sCode=BytesTools.appendByte(sCode,(byte)0x00);
		break;
		case 3:sCode=BytesTools.appendByte(sCode,(byte)0x00);
		sCode=BytesTools.appendByte(sCode,(byte)0x00);
		sCode=BytesTools.appendByte(sCode,(byte)0x00);
		break;
		case 4:sCode=BytesTools.appendByte(sCode,(byte)0x00);
		sCode=BytesTools.appendByte(sCode,(byte)0x00);
		break;
		case 5:sCode=BytesTools.appendByte(sCode,(byte)0x00);
		break;
		}
		return sCode;
	}
	public void run() { 
		if(iView!=null)
		Quote.getInstance().setView(iView, setSend());
		else if(pView!=null)
		Quote.getInstance().setView(pView, setSend());
	}		
}
