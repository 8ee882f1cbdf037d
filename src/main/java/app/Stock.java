/*
 * MIDlet entry point: the constructor resets shared AppInfo and ContactView flags, detects float
 * support and shows a new MainCanvas, while quitApp clears session flags, frees the current view
 * tree, closes the record store and ends the MIDlet. The lifecycle callbacks are empty, so all
 * setup happens at construction.
 */
package app;

import customer.ContactView;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import tools.Rms;

import view.IndividualView;

public class Stock extends MIDlet {

	public static boolean quit = false;
	public static Stock instance;


	public Stock() {
		quit = false;
		instance=this;
		AppInfo.ifFirstShowNotice=true;
		AppInfo.ifShowTicker=true;
		AppInfo.m_MiDlet=instance;
		AppInfo.ContactIndex=0;
		ContactView.hasLogin=false;
		AppInfo.mCanvas = new MainCanvas();
		// detect whether the VM supports floating point
		try{
			// A missing Float class makes forName throw, which is caught to mark floats
			// unsupported.
			Class.forName("java.lang.Float");
			AppInfo.ifSuportFloat=true;
		}catch(Exception e){
			AppInfo.ifSuportFloat=false;
		}
		AppInfo.display=Display.getDisplay(this);
		Display.getDisplay(this).setCurrent(AppInfo.mCanvas);
	}

	public void startApp() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void quitApp() {
		quit=true;
		AppInfo.hasALogin=false;
		AppInfo.hasHKLogin=false;
		AppInfo.ifNetConnectSuccess=false;
		AppInfo.ifCancel=false;
		AppInfo.ifShowTicker=false;
		IndividualView.isClickToMin=false;
		if(AppInfo.mView!=null){
			if(AppInfo.mView.tView!=null){
		        	AppInfo.mView.tView.freeAll();
			}
		        AppInfo.mView.tView=null;
	        	AppInfo.historyView=null;
		        AppInfo.mView.free();
		        AppInfo.mView=null;
		}
		Rms.getInstance().close();
	        // Relies on instance set by the constructor; it is nulled afterwards.
	        instance.destroyApp(true);
	        instance.notifyDestroyed();
	        instance = null;
	
	}
}
