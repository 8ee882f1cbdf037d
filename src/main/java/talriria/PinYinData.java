/*
 * Parses a two-byte count followed by that many 33-byte records, each unpacked into a CodeInfo.
 */
package talriria;

import dataStructure.CodeInfo;

import tools.BytesTools;

public class PinYinData {	
	public short m_Len;
	private int nStartPos=0;
	public CodeInfo[] m_CodeInfo;
	public byte[] pack(){
		return null;		
	}
	public void unpack(byte[]bSrc,int start){
		nStartPos=start;
		m_Len=BytesTools.bytesToShort(bSrc,nStartPos);
		nStartPos+=2;
		// Rejects counts that would read past the buffer: with 70 bytes left, at most 2 records
		// fit.
		if(m_Len<0||m_Len>(bSrc.length-nStartPos)/33)
			throw new IllegalArgumentException("invalid code count");
		m_CodeInfo=new CodeInfo[m_Len];
		for(int i=0;i<m_Len;i++){
			m_CodeInfo[i]=new CodeInfo();
			m_CodeInfo[i].unpack(bSrc, nStartPos);
			nStartPos+=33;
		}
		pack();
	}
}
