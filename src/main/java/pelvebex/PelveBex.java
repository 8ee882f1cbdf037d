/*
 * Runs HTTP requests for PelveBexItem objects on background threads and hands each result to at
 * most one of the item's callbacks. The engine's own lock guards m_thread and m_conn.
 * setPelveBexItem swaps in a new worker and wakes any refresh wait. The Worker runs send, checks
 * that it is still current, then calls back. waitRefresh sleeps on the same lock until the next
 * re-send.
 */
package pelvebex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;

import talriria.MarketTime;

import app.AppInfo;

/**
 * HTTP engine: runs one PelveBexItem at a time in the background and hands the reply to it.
 * Each request runs on its own thread; only the thread of the latest item may deliver, so a
 * replaced or cancelled request drops its reply without any callback.
 */
public class PelveBex {

	// connect and read time-out, ms
	private static final int TIME_OUT = 30000;

	// worker of the current item; null when cancelled
	private Thread m_thread;
	private HttpURLConnection m_conn;
	private boolean m_bWap;
	private int m_nAutoTime;

	public PelveBex() {
	}

	public static PelveBex getInstance() {
		return AppInfo.ne;
	}

	/**
	 * A new item replaces the running one; null cancels.
	 */
	public void setPelveBexItem(PelveBexItem item) {
		HttpURLConnection old;
		synchronized (this) {
			// Clearing m_thread makes the old worker fail its current-thread checks, so it neither
			// delivers nor refreshes again.
			old = m_conn;
			m_conn = null;
			m_thread = null;
			if (item != null) {
				m_thread = new Thread(new Worker(item), "PelveBex");
				m_thread.setDaemon(true);
				m_thread.start();
			}
			// Wakes a worker sleeping in waitRefresh, so it sees the change at once instead of
			// after its full period.
			notifyAll();
		}
		// The disconnect runs after the lock is released, so no network call holds the lock; it
		// ends the old worker's pending connect or read early.
		if (old != null)
			old.disconnect();
	}

	/**
	 * true: go through the CMWAP proxy AppInfo.m_sCmwapIP with X-Online-Host.
	 */
	public void setWapGateway(boolean b) {
		m_bWap = b;
	}

	/**
	 * Seconds between re-sends of auto-refresh items.
	 */
	public void setAutoDataTime(byte seconds) {
		m_nAutoTime = seconds;
	}

	public void stop() {
		setPelveBexItem(null);
	}

	private class Worker implements Runnable {
		private PelveBexItem item;

		Worker(PelveBexItem item) {
			this.item = item;
		}

		public void run() {
			do {
				byte[] data = null;
				int fail = 0;	// 1 time-out, 2 refused, 3 error
				// SocketTimeoutException is an IOException, so it is caught first to report a
				// time-out; a non-2xx status or a cancelled start lands in fail 3.
				try {
					data = send(item);
				} catch (SocketTimeoutException e) {
					fail = 1;
				} catch (SecurityException e) {
					fail = 2;
				} catch (Exception e) {
					fail = 3;
				}
				synchronized (PelveBex.this) {
					// A thread that was replaced while its request ran returns here, with no
					// callback and without touching the new request's connection.
					if (m_thread != Thread.currentThread())
						return;
					m_conn = null;
				}
				AppInfo.ifShowPGS = false;
				AppInfo.progressW = 0;
				try {
					if (fail == 1)
						item.timeOut();
					else if (fail == 2)
						item.cancel();
					else if (fail == 3)
						item.error();
					else
						item.receiveData(data);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			} while (waitRefresh(item));
		}
	}

	/**
	 * One request: POST the send data when there is some, else GET. Returns the whole body of a
	 * 2xx reply; any other status is an IOException.
	 */
	private byte[] send(PelveBexItem item) throws IOException {
		URL url = new URL(item.getUrl());
		boolean wap = m_bWap;
		HttpURLConnection conn;
		synchronized (this) {
			if (m_thread != Thread.currentThread())
				throw new IOException("cancelled");
			String file = url.getFile();
			// Through the gateway, the proxy gets only the target's path and query, with "/" for
			// an empty path, while the real host travels in X-Online-Host.
			conn = (HttpURLConnection) (wap ? new URL("http://" + AppInfo.m_sCmwapIP
					+ (file.length() == 0 ? "/" : file)) : url).openConnection();
			m_conn = conn;
		}
		AppInfo.ifShowPGS = true;
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		conn.setUseCaches(false);
		if (wap)
			conn.setRequestProperty("X-Online-Host", url.getAuthority());
		byte[] body = item.getSendData();
		if (body != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		int code = conn.getResponseCode();
		// Integer division keeps only the class of the status: 200 and 206 give 2 and pass, while
		// 304 gives 3 and throws.
		if (code / 100 != 2)
			throw new IOException("HTTP " + code);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			bos.write(buf, 0, n);
		in.close();
		return bos.toByteArray();
	}

	/**
	 * Waits for the next re-send of an auto-refresh item: nAutoTime seconds when set, else the
	 * engine's. False when the item does not refresh (any more) or was replaced. Items with
	 * isAutoTimeSection skip the re-send outside the market sessions and check again a period later.
	 */
	private synchronized boolean waitRefresh(PelveBexItem item) {
		while (true) {
			int sec = item.nAutoTime > 0 ? item.nAutoTime : m_nAutoTime;
			if (sec <= 0 || !item.isAutoRefresh() || m_thread != Thread.currentThread())
				return false;
			long end = System.currentTimeMillis() + sec * 1000L;
			long left;
			// wait releases the lock and may return early on notifyAll or a spurious wake-up, so
			// the remaining time is recomputed each turn.
			while (m_thread == Thread.currentThread()
					&& (left = end - System.currentTimeMillis()) > 0) {
				try {
					wait(left);
				} catch (InterruptedException e) {
					return false;
				}
			}
			if (m_thread != Thread.currentThread() || !item.isAutoRefresh())
				return false;
			// Outside the sessions the loop starts another full period without a re-send, reading
			// the period again, so a change to it takes effect.
			if (!item.isAutoTimeSection || inMarketTime())
				return true;
		}
	}

	/**
	 * True inside a session of any market from the config reply (AppInfo.marketTimeVec), by server
	 * time (local time + AppInfo.m_iOffsetMinute); true when no sessions are known. Weekdays are
	 * not checked.
	 */
	private static boolean inMarketTime() {
		int len = AppInfo.marketTimeVec.size();
		if (len == 0)
			return true;
		Calendar c = Calendar.getInstance();
		int day = 24 * 60;
		// offset % day keeps the offset above -1440, so adding a day keeps the sum non-negative
		// before the final modulo. For example, 00:30 with offset -90 gives 1380, which is 23:00,
		// and 23:50 with +30 gives 20, which is 00:20.
		int now = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
				+ AppInfo.m_iOffsetMinute % day + day) % day;
		for (int i = 0; i < len; i++) {
			MarketTime mt = (MarketTime) AppInfo.marketTimeVec.elementAt(i);
			if (inside(now, mt.firstOpen, mt.firstClose)
					|| inside(now, mt.secondOpen, mt.secondClose))
				return true;
		}
		return false;
	}

	private static boolean inside(int now, int open, int close) {
		// HHMM becomes minutes since midnight, so 930 gives 570 and 1130 gives 690; both ends
		// count as inside.
		return now >= open / 100 * 60 + open % 100 && now <= close / 100 * 60 + close % 100;
	}
}
