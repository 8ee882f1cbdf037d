package pelvebex;

import app.AppInfo;

/**
 * HTTP engine: runs one PelveBexItem at a time in the background and hands the reply to it.
 */
public class PelveBex {

	public PelveBex() {
	}

	public static PelveBex getInstance() {
		return AppInfo.ne;
	}

	/**
	 * A new item replaces the running one; null cancels.
	 */
	public void setPelveBexItem(PelveBexItem item) {
	}

	/**
	 * true: go through the CMWAP proxy AppInfo.m_sCmwapIP with X-Online-Host.
	 */
	public void setWapGateway(boolean b) {
	}

	/**
	 * Seconds between re-sends of auto-refresh items.
	 */
	public void setAutoDataTime(byte seconds) {
	}

	public void stop() {
	}
}
