/*
 * Reads a reply's header: a four-byte length and a pack type byte, then a block of that length,
 * gunzipped when it holds GZip data. A mark byte and six bytes of request header follow. After
 * unpack, getData() returns the buffer holding the body and getStartPos() the body's offset in it.
 */
package talriria;

import dataStructure.PackBase;

import pelvebex.GZip;

import tools.BytesTools;

public class UnPackHead extends PackBase {
	byte[] data;	
	GZip gZip;
   	public byte[] pack() {
		return null;		
	}
	int m_nHeadLength;
	byte m_nPackType;
	byte m_nMark;
	/** 以下为解压缩后使用 */
	short m_nSeq;	
	byte m_nVersion;
	byte m_nRequestType;
	byte m_nLanguage;	
	byte m_nMinPackType;
  public UnPackHead(){}
  int nStartPos=0;
	private byte[]unpackHead(byte[]bSrc){
		m_nHeadLength= BytesTools.bytesToInt(bSrc);
		nStartPos+=4;
		m_nPackType=BytesTools.subBytes(bSrc,nStartPos,1)[0];
		nStartPos+=1;		
		// Rejects a length that runs past the buffer.
		if(m_nHeadLength<0||m_nHeadLength>bSrc.length-nStartPos)
			throw new IllegalArgumentException("invalid head length");
		byte[] b=BytesTools.subBytes(bSrc,nStartPos,m_nHeadLength);
		try{
			    gZip=new GZip();
		  		if(gZip.isGZip(b)){
		  			isZip=true;			
		  			// Unzipped data is a new buffer, so reading restarts at 0; if the GZip check
		  			// fails the raw bytes are kept.
		  			nStartPos=0;
		  			bSrc=gZip.unGZip(b);
		  		}
			  }
		  	  catch(Exception e){}
		m_nMark=BytesTools.subBytes(bSrc,nStartPos,1)[0];
		nStartPos+=1;
		return bSrc;
	}
	boolean isZip=false;
	private int unpackMinHead(byte[]bSrc){
		m_nMinPackType=BytesTools.subBytes(bSrc,nStartPos,1)[0];
		nStartPos+=1;
		m_nSeq=BytesTools.bytesToShort(bSrc, nStartPos);
		nStartPos+=2;
		m_nVersion=BytesTools.subBytes(bSrc,nStartPos,1)[0];
		nStartPos+=1;
		m_nRequestType=BytesTools.subBytes(bSrc,nStartPos,1)[0];
		nStartPos+=1;
		m_nLanguage=BytesTools.subBytes(bSrc,nStartPos,1)[0];
		nStartPos+=1;
		// From start 0 without compression: 4+1+1+6 puts the body at 12. With compression: 1+6
		// puts it at 7.
		return nStartPos;
	}
	public void unpack(byte[] bSrc,int start) {
	nStartPos=start;
		data=unpackHead(bSrc);
		unpackMinHead(data);
	}
	public void clean(){
		data=null;
	}
	public byte[]getData(){
		return data;
	}
	public int getStartPos(){
		return nStartPos;
	}
	public byte getRequestType(){
		return m_nRequestType;
	}
}
