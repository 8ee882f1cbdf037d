/*
 * Polls a notice feed. The constructor starts one InfoParser fetch and runs Task every second;
 * Task publishes any parsed list to AppInfo.jsVector, shows the notice, clears the parser and
 * refetches after updateTime.
 */
package infonet;

import app.AppInfo;

import java.util.Timer;
import java.util.TimerTask;

public class GetJSJP {
	
	public GetJSJP(){   
	
		parser = new InfoParser(url);
		parser.start();
		timer.schedule(new Task(),0,1000);
	}
	
	public void get(){
	}
	
	long updateTime = 180000L;
	String url = AppInfo.m_sImStockInfo+"1234567890123456";
	Timer timer = new Timer();
	InfoParser parser;
	// Checks every second for parsed notices and refetches them once updateTime has passed
	class Task extends TimerTask {
		long time = 0;
		public void run(){
			// The comparison is strict and time grows by 1000 per tick, so a refetch starts on the
			// 182nd tick, when time is 181000.
			if(time > updateTime){
				parser = new InfoParser(url);
				parser.start();
				time = 0;
			}
			if(parser.getInfo()!=null){
				AppInfo.jsVector = parser.getInfo();
				AppInfo.mView.gView.sNotice.setShow(true);
				parser.cleanInfo();
			}
			time += 1000;			
		} 
	} 
}
