/*
 * Sends a type 88 request for a search string through the shared Quote, addressed to the
 * IndividualView held in AppInfo.idView. Constructing it sends the request immediately.
 */
package talriria;

import app.AppInfo;

import dataStructure.DefHash;

import tools.BytesTools;

import view.IndividualView;

public class PinYin {
	IndividualView iView;
	private String m_sCode;
	private byte m_sType;
	public PinYin(String sCode,byte sType){
		m_sCode=sCode;
		m_sType=sType;
		iView=AppInfo.idView;
		
		run();
	}
	private byte[] setSend(){
		DefHash.m_nRequestType=88;
		DefHash.m_nMinPackType=1;
		DefHash.m_nMark=1;
		// getBytes() uses the platform default charset, unlike the StringTools conversion used by
		// the other builders.
		byte[] b=m_sCode.getBytes();
		// A fixed 0x01 is appended as the type byte.
		b=BytesTools.appendByte(b, (byte)0x01);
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
	public void run() { 
		Quote.getInstance().setView(iView, setSend());
	}		
}
