/*
 * Holds one network request, made of a URL, optional payload bytes and an auto-refresh flag, and
 * forwards the request's callbacks to the ReceiveData given at construction. Every constructor
 * goes through Init, which also resets global progress state in AppInfo, so creating an item
 * starts a fresh request cycle. Incoming data is dropped once AppInfo.ifNetCancel is set.
 */
package pelvebex;

import app.AppInfo;

public class PelveBexItem implements ReceiveData {

	private ReceiveData m_receiveData;
	private String m_strUrl;
	private boolean m_booAutoRefresh;
	public int nAutoTime;
    boolean isAutoTimeSection = true;

	private byte[] m_bytSendData;

	public PelveBexItem(ReceiveData base, String url, boolean auto) {
		Init(base, url, null, auto);
	}

	public PelveBexItem(ReceiveData base, String url, byte[] bData, boolean auto) {
		Init(base, url, bData, auto);
	}
	
	 public PelveBexItem(ReceiveData base, String url, byte[] bData, boolean auto, boolean isAutoTimeSection) {
	        Init(base, url, bData, auto);
	        // Set after Init; the other constructors leave it true.
	        this.isAutoTimeSection = isAutoTimeSection;
	    }

	private void Init(ReceiveData base, String url, byte[] bData, boolean auto) {
		AppInfo.progressW = 0;
		AppInfo.ifShowPGS = true;
		AppInfo.ifNetCancel = false;
		m_receiveData = base;
		m_strUrl = url;
		m_booAutoRefresh = auto;
		m_bytSendData = bData;
	}

	public String getUrl() {
		return m_strUrl;
	}

	public byte[] getSendData() {
		return m_bytSendData;
	}

	public boolean isAutoRefresh() {
		return m_booAutoRefresh;
	}

	public void setAutoRefresh(boolean b) {
		m_booAutoRefresh = b;
	}

	public ReceiveData getReceiveDataObject() {
		return m_receiveData;
	}

	public void receiveData(byte[] bData) {
		// Null data throws before the cancel flag is checked.
		if (bData == null)
			throw new RuntimeException("receive data is null");
		else {
			if (AppInfo.ifNetCancel) {
				return;
			}

			if (m_receiveData != null)
				m_receiveData.receiveData(bData);

		}
	}

	public void timeOut() {
		// Unlike receiveData, this has no null check, so a null base throws NullPointerException
		// here.
		m_receiveData.timeOut();
	}

	public void cancel() {
		m_receiveData.cancel();
	}

	public void error() {
		m_receiveData.error();
	}

}
