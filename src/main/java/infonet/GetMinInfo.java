/*
 * Requests minute-chart data for a stock code through InfoParser, and PageRD stores the parsed
 * list in AppInfo.minVector. PageRD sets isGetedInfo once the request ends by data, failure,
 * timeout, error or cancel. getMinInfo sends a one-off request. getMinTitle sends an
 * auto-refreshing one held in the static minInfoNE, and turns off refresh on any earlier one
 * first.
 */
package infonet;

import app.AppInfo;

import chart.MinChart;

import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

public class GetMinInfo {

	String code;
	
	String sessionId = "1234567890123456";
	
	MinChart mChart;
	public boolean isGetedInfo;
	
	public static PelveBexItem minInfoNE;
	
	public GetMinInfo(MinChart mc){
		this.mChart = mc;
	}
	
	public void getMinInfo(String code){
		isGetedInfo = false;
		url = AppInfo.m_sMineUlr+"code="+code;
		// Assumes a non-null minVector has an XmlInfoItem at index 0. A list cached for another
		// code is dropped before the new request.
		if(AppInfo.minVector!=null&&!((XmlInfoItem)AppInfo.minVector.elementAt(0)).code.equals(code)){
			AppInfo.minVector = null;
		}
		parser = new InfoParser();
		System.out.println("Mininfo url is:["+url+"]");
		parser.updateData(new PelveBexItem(new PageRD(), url,false));
	}
	
	public void getMinTitle(String code){
		isGetedInfo = true;
		url = AppInfo.m_sMineUlr+"code="+code+"&isTitle=1";
		if(AppInfo.minVector!=null&&!((XmlInfoItem)AppInfo.minVector.elementAt(0)).code.equals(code)){
			AppInfo.minVector = null;
		}
		if(minInfoNE!=null)
			minInfoNE.setAutoRefresh(false);
		parser = new InfoParser();
		parser.updateData(minInfoNE = new PelveBexItem(new PageRD(), url,true));
		minInfoNE.nAutoTime=300;
	}
	
	
	String url;
	InfoParser parser;
	
	private class PageRD implements ReceiveData {
		public void receiveData(byte[] bData) {
			if (bData != null) {
				try {
				parser.cleanInfo();
				parser.parserStruct(bData);
				AppInfo.minVector = parser.getInfo();
				AppInfo.needFullRepaint = true;
				// For any appType other than 0, auto refresh stops after the first successful
				// parse.
				if(AppInfo.idView.appType!=0){
					if(minInfoNE!=null)
						minInfoNE.setAutoRefresh(false);
				}
				isGetedInfo = true;
				}
				catch (Exception e) {
					isGetedInfo = true;
					e.printStackTrace();
				}
			}
		}

		public void timeOut() {
			isGetedInfo = true;
			System.out.println("数据接收超时！");
		}

		public void cancel() {
			isGetedInfo = true;
			System.out.println("数据接收取消！");
		}
		public void error(){
			isGetedInfo = true;
		}
	}

}
