/*
 * Runs PelveBex against a local HttpServer with two handlers and records what each PelveBexItem
 * passes to its ReceiveData. The tests cover a POST and its reply, an item replaced or cancelled
 * while its slow request is in flight, repeated sending until stop(), and a closed port. posted
 * keeps each body that /echo receives, and Recorder turns the callbacks into strings that a test
 * waits on with a timeout.
 */
package pelvebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PelveBexTest {

	private HttpServer server;
	private String base;
	/**
	 * Bounded at 10; add throws IllegalStateException when it is full.
	 */
	private final BlockingQueue<byte[]> posted = new ArrayBlockingQueue<byte[]>(10);

	/** Records what a PelveBexItem hands on: "data:<text>", "timeOut", "error" or "cancel". */
	static class Recorder implements ReceiveData {
		final BlockingQueue<String> events = new ArrayBlockingQueue<String>(10);

		public void receiveData(byte[] b) {
			events.add("data:" + new String(b));
		}

		public void timeOut() {
			events.add("timeOut");
		}

		public void cancel() {
			events.add("cancel");
		}

		public void error() {
			events.add("error");
		}

		/**
		 * Returns null if nothing arrives within ms, which is how the tests show that no further
		 * callback came.
		 */
		String next(long ms) throws InterruptedException {
			return events.poll(ms, TimeUnit.MILLISECONDS);
		}
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /echo: replies "got " + the POST body; /slow: answers after 0.8 s
		server.createContext("/echo", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] body = readAll(ex.getRequestBody());
				posted.add(body);
				reply(ex, ("got " + new String(body)).getBytes());
			}
		});
		server.createContext("/slow", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
				}
				reply(ex, "slow".getBytes());
			}
		});
		// A cached pool gives each exchange its own thread, so /echo is answered while /slow still
		// sleeps; replacedItemNeverGetsItsReply depends on this.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		// read returns -1 at the end of the stream, and the loop also stops on 0.
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	static void reply(HttpExchange ex, byte[] b) throws java.io.IOException {
		// The length sent in the headers must equal the bytes written, and closing the body ends
		// the exchange.
		ex.sendResponseHeaders(200, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	@Test
	public void postReachesServerAndReplyReachesReceiver() throws Exception {
		Recorder r = new Recorder();
		PelveBex ne = new PelveBex();
		ne.setPelveBexItem(new PelveBexItem(r, base + "/echo", "ver=AD010".getBytes(), false));
		assertEquals("data:got ver=AD010", r.next(5000));
		assertArrayEquals("ver=AD010".getBytes(), posted.poll(1, TimeUnit.SECONDS));
		// Nothing more arrives in the next 300 ms: one POST gives exactly one data event.
		assertNull(r.next(300));
	}

	@Test
	public void replacedItemNeverGetsItsReply() throws Exception {
		Recorder slow = new Recorder();
		Recorder fast = new Recorder();
		PelveBex ne = new PelveBex();
		ne.setPelveBexItem(new PelveBexItem(slow, base + "/slow", false));
		// The 200 ms pause lets the slow request get under way before its item is replaced.
		Thread.sleep(200);
		ne.setPelveBexItem(new PelveBexItem(fast, base + "/echo", "b".getBytes(), false));
		assertEquals("data:got b", fast.next(5000));
		// 1200 ms covers the remaining 600 ms of the /slow delay with margin, so a late reply
		// would show up here.
		assertNull(slow.next(1200));
	}

	@Test
	public void cancelledItemNeverGetsItsReply() throws Exception {
		Recorder r = new Recorder();
		PelveBex ne = new PelveBex();
		ne.setPelveBexItem(new PelveBexItem(r, base + "/slow", false));
		Thread.sleep(200);
		ne.setPelveBexItem(null);
		assertNull(r.next(1200));
	}

	@Test
	public void autoRefreshResendsUntilStopped() throws Exception {
		Recorder r = new Recorder();
		PelveBex ne = new PelveBex();
		ne.setAutoDataTime((byte) 1);
		ne.setPelveBexItem(new PelveBexItem(r, base + "/echo", "a".getBytes(), true, false));
		// A second echo arrives without another setPelveBexItem call, so the item is being sent
		// again.
		assertEquals("data:got a", r.next(5000));
		assertEquals("data:got a", r.next(5000));
		ne.stop();
		assertNull(r.next(1300));
	}

	@Test
	public void closedPortGivesError() throws Exception {
		// Binding a socket and then closing it frees a port that nothing listens on, so the
		// connect is refused.
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		Recorder r = new Recorder();
		new PelveBex().setPelveBexItem(new PelveBexItem(r, "http://127.0.0.1:" + port + "/x", false));
		assertEquals("error", r.next(5000));
		// The error is the only event, with no timeOut after it.
		assertTrue(r.events.isEmpty());
	}
}
