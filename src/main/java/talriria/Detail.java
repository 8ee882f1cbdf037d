/*
 * Builds a detail request (request type 42) for one code and hands it to the shared Quote, which
 * sends it and later routes the type 42 reply to the same IndividualView. The constructor stores
 * the code and market byte and sends at once through run(). The request body is the code, padded
 * to six bytes when shorter, then the market byte and the view's page number and page size. The
 * common header fields from DefHash are added after the body.
 */
package talriria;

import dataStructure.DefHash;

import gui.Gui;

import tools.BytesTools;
import tools.StringTools;

import view.IndividualView;

public class Detail {
	private String m_sCode;
	private byte m_sType;
	IndividualView iView;
	
	public Detail(String code,byte mark, Gui g){
		m_sCode=code;
		m_sType=mark;		
		// The cast throws ClassCastException unless the Gui is an IndividualView.
		iView = (IndividualView)g;		
		run();
	}
	private byte[] setSend(){
		// These DefHash fields are static and shared by every request builder, so they must be set
		// here, just before the header is built from them.
		DefHash.m_nRequestType=42;
		DefHash.m_nMinPackType=1;
		DefHash.m_nMark=1;
		byte[] b;
		if(m_sCode.length()<6)
			b=this.checkStock(m_sCode);
		else
			b=StringTools.stringToBytes(m_sCode);
		b=BytesTools.appendByte(b, m_sType);
		b=BytesTools.appendBytes(b,BytesTools.shortToBytes(iView.pageDNo));
		System.out.println("page size send is:["+iView.pageDSize+"]");
		b=BytesTools.appendBytes(b,BytesTools.shortToBytes(iView.pageDSize));
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);		
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);
		// The length field is added last and equals the byte count so far minus one.
		b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);		
		return b;
	}
	private byte[] checkStock(String code){
		byte[]sCode=StringTools.stringToBytes(code);
		// Pads the code's bytes with zeros up to six: a 4-byte code gets two zero bytes. Lengths
		// outside 2 to 5 are returned unchanged.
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
		Quote.getInstance().setView(iView, setSend());
	}		
}
