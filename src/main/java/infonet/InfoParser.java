/*
 * Turns a response into a Vector of XmlInfoItem records, which getInfo returns until cleanInfo
 * clears them. start() either sends a PelveBex request for the URL, whose PageRD callback calls
 * parserStruct, or parses constructor bytes at once. updateData(PelveBexItem) sends a caller's
 * item instead, so that item's own callback must parse. Each request reads AppInfo.m_bGprsMode to
 * choose the gateway setting.
 */
package infonet;

import app.AppInfo;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.Rms;

import wml.WmlParser;

public class InfoParser {
	private String infoUrl = "";
	/**
	 * Indexes 0 to 4 select the item field set from text. The "code" tag at index 4 can also open
	 * a new item.
	 */
	String[] tags = {"id","time","title","content","code"};
	/**
	 * Only index 3 is checked. Type text equal to it makes parserStruct replace Rms record 19 with
	 * rData.
	 */
	String[] types = {"imstockinfo","mineinfo","anncounceinfo","madenginfo","branchinfo"};//种类标签
	String infoTag = "info";
	String typeTag = "type";
	private Vector infoV;
	/**
	 * Holds the last URL response or the constructor bytes. parserStruct saves this field to Rms,
	 * not its own data argument.
	 */
	private byte[] rData;
	
	/**
	 * With no URL and no bytes, start() does nothing. Requests then go through
	 * updateData(PelveBexItem).
	 */
	public InfoParser(){
		this.infoV = null;
		this.infoUrl = null;
	}
	
	public InfoParser(String url){
		this.infoV = null;
		this.infoUrl = url;	
		rData = null;
	}
        
        public InfoParser(byte[] bData){
            this.rData = bData;
            this.infoV = null;
            this.infoUrl = null;
        }
	
	public void start(){
		updateData();
	}
	
	public Vector getInfo(){
		return infoV;
	}
	
	public void cleanInfo(){
		if(parser!=null)
			parser.clean();
		if(infoV != null){
			infoV = null;
		}
	}
	
	PelveBex netEngine;
	private WmlParser parser;
	
	private void updateData() {
		if(this.infoUrl!=null){
			PelveBexItem Nitem = new PelveBexItem(new PageRD(), infoUrl,false);		
			netEngine = new PelveBex();	
			if(AppInfo.m_bGprsMode == 1){
				netEngine.setWapGateway(true);
			}else
				netEngine.setWapGateway(false);			
			netEngine.setPelveBexItem(Nitem);			
		}
		else if(rData!=null){
			parserStruct(rData);			
		}
	}
        
        public void updateData(PelveBexItem Nitem){
            netEngine = new PelveBex();	
            if(AppInfo.m_bGprsMode == 1){
                    netEngine.setWapGateway(true);
            }else
                    netEngine.setWapGateway(false);			
            netEngine.setPelveBexItem(Nitem);	
        }

	private class PageRD implements ReceiveData {
		public void receiveData(byte[] bData) {
			if (bData != null) {
				rData = bData;
				parserStruct(bData);				
				if(parser!=null)parser.clean();
				
			} else {
				System.out.println("数据接收失败！");
			}
		}

		public void timeOut() {
			if(parser!=null)parser.clean();
			System.out.println("数据接收超时！");
		}

		public void cancel() {
			if(parser!=null)parser.clean();
			System.out.println("数据接收取消！");
		}
		public void error(){}
	}
	
	/**
	 * Event loop. START_TAG records the current element name, and TEXT writes trimmed text into
	 * the open item according to that name. An info END_TAG appends the item to infoV. Items are
	 * added to any existing infoV, so call cleanInfo first for a fresh list. An exception prints a
	 * message and keeps whatever was built so far.
	 */
	public void parserStruct(byte[] data){
		if (data != null) {
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(data);
			int size = data.length;
			parser = new WmlParser(size);			
			parser.setInput(is,"UTF-8");

			int event = parser.getEventType();
			String text = "";
			int i;
			XmlInfoItem infoItem=null ;
			String nodeItem = "";
			while (event != parser.END_DOCUMENT) {
				switch (event) {
				case WmlParser.START_DOCUMENT:
					break;
				case WmlParser.START_TAG:
					nodeItem = parser.getName();
					int attributeCount = parser.getAttributeCount();
					for (i = 0; i < attributeCount; i++) {
					}
					// An item opens on info or code only while none is open, so a code inside an
					// info fills the same item.
					if( (nodeItem.equals(infoTag)||nodeItem.equals(tags[4]) )&& infoItem == null ){
						infoItem = new XmlInfoItem(); 
					}
					break;
				case WmlParser.TEXT:
					text = parser.getText().trim();
					if(text.equals("br") || text.equals("\n") || text.equals("\n\n") || text.equals("") || text == null){
						break;
					}
					// Text under type is handled here and never reaches the field assignments
					// below.
					if(nodeItem.equals(typeTag)){
						if(text.equals(types[3])){
							Rms.getInstance().delRecordItem((byte) 19);
							Rms.getInstance().addRecordItem(rData, (byte) 19);
						}
						break;
					}
					if(nodeItem.equals(tags[0])){
						if(infoItem !=null ){
							infoItem.id = text;
						}	
					}else if(nodeItem.equals(tags[1])){
						if(infoItem !=null ){
							infoItem.time = text;
						}	
					}else if(nodeItem.equals(tags[2])){
						if(infoItem !=null ){
							infoItem.title = text;
						}	
					}else if(nodeItem.equals(tags[3])){
						if(infoItem !=null ){
							infoItem.content = text;
						}	
					}else if(nodeItem.equals(tags[4])){
						if(infoItem !=null ){
							infoItem.code = text;
						}	
					}
					break;
				case WmlParser.END_TAG:
					if(parser.getName().equals(infoTag)){
						if(infoV==null){
							infoV = new Vector();
						}
						infoV.addElement(infoItem);
						infoItem = null;
					}
					break;
				}
				event = parser.next();
			}
			is.close();
		} catch (Exception e) {
			System.out.println("Interrupte Error To Get Info!");
		}
		}
	}
	
}
