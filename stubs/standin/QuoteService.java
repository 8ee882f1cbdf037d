/*
 * The stand-in's quote servers: the binary quote protocol on /v2cnservice (notes/protocol.md
 * section 3, stubs/README.md "Binary layouts") and the watch-list store (UserSelAccess) on
 * /usersel. Every reply is computed from the market and the request. The ticks of the data file
 * are today's whatever the clock says; the day bars end the day before.
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import standin.Market.Board;
import standin.Market.Stock;

public class QuoteService implements HttpHandler {

	public static final String PATH_QUOTE = "/v2cnservice";
	public static final String PATH_USERSEL = "/usersel";

	/** Offsets in a request frame: sequence number, request type, body. */
	static final int SEQ = 24, TYPE = 26, BODY = 28;

	/** Status bytes of a 45 reply (dataStructure.DefHash): no such data, protocol error. */
	static final int NO_DATA = 35, ERROR = 45;

	/** Minutes per bar of the K-line types 34..38. */
	static final int[] MINUTE_PERIODS = {1, 5, 15, 30, 60};

	/** Moving-average lengths of a bar: avg5 .. avg240. */
	static final int[] AVERAGES = {5, 10, 20, 60, 120, 240};

	private final Market market;
	private final File dataDir;

	public QuoteService(Market market, File dataDir) {
		this.market = market;
		this.dataDir = dataDir;
	}

	public void handle(HttpExchange ex) throws IOException {
		StandInServer.serve(ex, "application/octet-stream", this::reply);
	}

	byte[] reply(HttpExchange ex, byte[] req) throws IOException {
		return ex.getRequestURI().getPath().startsWith(PATH_USERSEL) ? userSel(req) : quote(req);
	}

	/** One quote request frame -> one reply frame. */
	byte[] quote(byte[] req) throws IOException {
		int type = req[TYPE];
		int seq = ((req[SEQ] & 0xff) << 8) | (req[SEQ + 1] & 0xff);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(req, BODY, req.length - BODY));
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		int replyType = type;
		if (type == 43 || type == 52) {
			int n = in.readShort();
			Vector list = new Vector();
			for (int i = 0; i < n; i++) {
				Stock s = market.find(code(in), in.readByte());
				if (s != null)
					list.addElement(s);
			}
			priceList(o, list);
		} else if (type == 47 || type == 50) {
			// index list: Shanghai and Shenzhen (47) or Hong Kong (50)
			Vector list = new Vector();
			for (int i = 0; i < market.stocks.size(); i++) {
				Stock s = (Stock) market.stocks.elementAt(i);
				if (s.type == 1 && (s.market == 6) == (type == 50))
					list.addElement(s);
			}
			priceList(o, list);
		} else if (type == 88 || type == 42 || (type >= 33 && type <= 40)) {
			String code = code(in);
			int m = in.readByte();
			Vector found = lookup(code, m);
			if (found.size() == 0) {
				replyType = 45;
				o.writeByte(NO_DATA);
				o.write(("没有找到代码或简拼为" + code + "的品种").getBytes("UTF-8"));
			} else if (found.size() > 1) {
				replyType = 46;
				o.writeShort(found.size());
				for (int i = 0; i < found.size(); i++)
					codeInfo(o, (Stock) found.elementAt(i));
			} else if (type == 88) {
				minData(o, new Snap((Stock) found.elementAt(0)));
			} else if (type == 42) {
				ticks(o, new Snap((Stock) found.elementAt(0)), in.readShort(), in.readShort());
			} else {
				kData(o, (Stock) found.elementAt(0), type, in.readShort(), in.readShort());
			}
		} else if (type == 44) {
			rank(o, in.readByte(), in.readByte(), in.readByte(), in.readShort(), in.readShort());
		} else if (type == 51) {
			boardRank(o, in.readByte(), in.readByte(), in.readByte(), in.readShort(), in.readShort());
		} else {
			replyType = 45;
			o.writeByte(ERROR);
			o.write(("不支持的请求类型" + type).getBytes("UTF-8"));
		}
		return frame(replyType, seq, bo.toByteArray());
	}

	/** i4 N | packType | mark | minPackType | i2 seq | version | requestType | language | payload */
	static byte[] frame(int type, int seq, byte[] payload) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		o.writeInt(7 + payload.length);
		o.writeByte(1);
		o.writeByte(1);
		o.writeByte(1);
		o.writeShort(seq);
		o.writeByte(2);
		o.writeByte(type);
		o.writeByte(1);
		o.write(payload);
		return bo.toByteArray();
	}

	/** A 6-byte code of a request, cut at the first NUL. */
	static String code(DataInputStream in) throws IOException {
		byte[] b = new byte[6];
		in.readFully(b);
		int n = 0;
		while (n < 6 && b[n] != 0)
			n++;
		return new String(b, 0, n, "ISO-8859-1");
	}

	/**
	 * The stock of that code in that market; with market 0 the stocks of that exact code, else
	 * those whose code or pinyin initials begin with it (any case).
	 */
	Vector lookup(String code, int m) {
		Vector v = new Vector();
		if (code.length() == 0)
			return v;
		Stock s = market.find(code, m);
		if (s != null) {
			v.addElement(s);
			if (m != 0)
				return v;
			for (int i = market.stocks.indexOf(s) + 1; i < market.stocks.size(); i++) {
				s = (Stock) market.stocks.elementAt(i);
				if (s.code.equals(code))
					v.addElement(s);
			}
			return v;
		}
		if (m != 0)
			return v;
		String up = code.toUpperCase();
		for (int i = 0; i < market.stocks.size(); i++) {
			s = (Stock) market.stocks.elementAt(i);
			if (s.code.startsWith(up) || s.pinyin.toUpperCase().startsWith(up))
				v.addElement(s);
		}
		return v;
	}

	/** code 6 ASCII NUL-padded | market | type | decimal | name 24 UTF-8 NUL-padded */
	static void codeInfo(DataOutputStream o, String code, int market, int type, int decimal,
			String name) throws IOException {
		byte[] c = new byte[6];
		byte[] b = code.getBytes("ISO-8859-1");
		System.arraycopy(b, 0, c, 0, Math.min(6, b.length));
		o.write(c);
		o.writeByte(market);
		o.writeByte(type);
		o.writeByte(decimal);
		byte[] n = new byte[24];
		b = name.getBytes("UTF-8");
		System.arraycopy(b, 0, n, 0, Math.min(24, b.length));
		o.write(n);
	}

	static void codeInfo(DataOutputStream o, Stock s) throws IOException {
		codeInfo(o, s.code, s.market, s.type, s.decimal, s.name);
	}

	/** F6Data / RankData: i2 n, n x PriceData */
	static void priceList(DataOutputStream o, Vector stocks) throws IOException {
		o.writeShort(stocks.size());
		for (int i = 0; i < stocks.size(); i++) {
			Object x = stocks.elementAt(i);
			priceData(o, x instanceof Snap ? (Snap) x : new Snap((Stock) x));
		}
	}

	/** The start PriceData and MinData share: the code, the day's prices and volumes. */
	static void quoteHead(DataOutputStream o, Snap q) throws IOException {
		codeInfo(o, q.s);
		o.writeInt(q.s.preClose);
		o.writeInt(q.open);
		o.writeLong(q.sum);
		o.writeInt(q.high);
		o.writeInt(q.low);
		o.writeInt(q.cur);
		o.writeInt(q.bidP[0]);
		o.writeInt(q.askP[0]);
		o.writeLong(q.vol);
		o.writeInt(q.exec);
		o.writeInt(q.swap);
	}

	static void priceData(DataOutputStream o, Snap q) throws IOException {
		quoteHead(o, q);
		o.writeInt(q.volRate);
		o.writeInt(q.velo);
		o.writeLong(q.curVol);
		o.writeInt(q.weibi);
	}

	/** MinData: the quote, the five levels, then one point per minute up to the last tick. */
	static void minData(DataOutputStream o, Snap q) throws IOException {
		Stock s = q.s;
		quoteHead(o, q);
		o.writeLong(q.bidV[0]);
		o.writeLong(q.askV[0]);
		for (int k = 1; k < 5; k++) {
			o.writeInt(q.bidP[k]);
			o.writeLong(q.bidV[k]);
			o.writeInt(q.askP[k]);
			o.writeLong(q.askV[k]);
		}
		o.writeInt(q.volRate);
		o.writeInt(q.velo);
		o.writeLong(q.curVol);
		o.writeLong(q.inside);
		o.writeLong(q.outside);

		int n = s.ticks.isEmpty() ? 0 : minute(s.market, tick(s, s.ticks.size() - 1)[0] / 100) + 1;
		int[] price = new int[n];
		long[] vol = new long[n];
		long[] sum = new long[n];	// price x volume, x10000
		for (int i = 0; i < s.ticks.size(); i++) {
			int[] t = tick(s, i);
			int m = minute(s.market, t[0] / 100);
			if (m < 0)
				continue;
			price[m] = t[1];
			vol[m] += t[2];
			sum[m] += (long) t[1] * t[2];
		}
		o.writeShort(n);
		int last = s.preClose;
		long cumVol = 0, cumSum = 0;
		for (int m = 0; m < n; m++) {
			if (price[m] != 0)
				last = price[m];
			cumVol += vol[m];
			cumSum += sum[m];
			o.writeInt(last);
			o.writeInt(cumVol > 0 ? (int) (cumSum / cumVol) : last);
			o.writeLong(vol[m]);
		}
	}

	/** DetailedData: page 0 the newest size ticks, page k+1 those before; oldest first. */
	static void ticks(DataOutputStream o, Snap q, int page, int size) throws IOException {
		Stock s = q.s;
		int end = s.ticks.size() - page * size;
		int start = Math.max(0, end - size);
		codeInfo(o, s);
		o.writeInt(s.preClose);
		o.writeShort(Math.max(0, end - start));
		for (int i = start; i < end; i++) {
			int[] t = tick(s, i);
			o.writeInt(t[0]);
			o.writeInt(t[1]);
			o.writeLong(t[2]);
			o.writeByte(q.wind[i]);
		}
	}

	/** KData: page 0 the newest size bars, page k+1 those before; oldest first. */
	void kData(DataOutputStream o, Stock s, int type, int page, int size) throws IOException {
		Vector bars = bars(s, type);
		int n = bars.size();
		int end = n - page * size;
		int start = Math.max(0, end - size);
		codeInfo(o, s);
		o.writeShort(Math.max(0, end - start));
		for (int i = start; i < end; i++) {
			long[] b = (long[]) bars.elementAt(i);
			for (int k = 0; k < 5; k++)
				o.writeInt((int) b[k]);
			o.writeLong(b[6]);
			o.writeLong(b[5]);
			o.writeLong(i >= 4 ? average(bars, i, 5, 5) : 0);
			o.writeLong(i >= 9 ? average(bars, i, 10, 5) : 0);
			for (int k = 0; k < AVERAGES.length; k++)
				o.writeInt(i >= AVERAGES[k] - 1 ? (int) average(bars, i, AVERAGES[k], 4) : 0);
			o.writeInt(s.shares > 0 ? (int) (b[5] / s.shares) : 0);
		}
	}

	/** Mean of field f over the len bars ending at bar i. */
	static long average(Vector bars, int i, int len, int f) {
		long t = 0;
		for (int k = i - len + 1; k <= i; k++)
			t += ((long[]) bars.elementAt(k))[f];
		return t / len;
	}

	/**
	 * Bars of a K-line type, oldest first, each {date, open, high, low, close, volume, turnover}:
	 * day bars with today's from the ticks (33), weeks (39) and months (40) of those, minute bars
	 * of today's ticks (34..38, dated HHMM of the bar's end).
	 */
	Vector bars(Stock s, int type) {
		Vector days = new Vector();
		if (type == 33 || type == 39 || type == 40) {
			for (int i = 0; i < s.days.size(); i++) {
				int[] d = (int[]) s.days.elementAt(i);
				long[] v = (long[]) s.dayVolumes.elementAt(i);
				days.addElement(new long[] {d[0], d[1], d[2], d[3], d[4], v[0], v[1]});
			}
			if (!s.ticks.isEmpty()) {
				SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
				f.setTimeZone(StandInServer.BEIJING);
				days.addElement(new long[] {Long.parseLong(f.format(new Date())), s.open(), s.high(),
						s.low(), s.last(), s.volume(), s.sum()});
			}
			if (type == 33)
				return days;
			Vector bars = new Vector();
			long key = -1;
			for (int i = 0; i < days.size(); i++) {
				long[] d = (long[]) days.elementAt(i);
				long k = type == 40 ? d[0] / 100 : week((int) d[0]);
				add(bars, d, k != key);
				key = k;
			}
			return bars;
		}
		int period = MINUTE_PERIODS[type - 34];
		int[] m = session(s.market);
		Vector bars = new Vector();
		long key = -1;
		for (int i = 0; i < s.ticks.size(); i++) {
			int[] t = tick(s, i);
			int hhmm = t[0] / 100;
			int open = hhmm <= m[2] ? m[1] : m[4], close = hhmm <= m[2] ? m[2] : m[5];
			int len = minutes(open, close);
			int bar = Math.min(minutes(open, hhmm), len - 1) / period;
			long k = open * 1000 + bar;
			long[] b = {plus(open, Math.min((bar + 1) * period, len)), t[1], t[1], t[1], t[1], t[2],
					(long) t[1] * t[2] / 10000};
			add(bars, b, k != key);
			key = k;
		}
		return bars;
	}

	/** Appends bar b, or merges it into the last bar (dated as b). */
	static void add(Vector bars, long[] b, boolean start) {
		if (start) {
			bars.addElement(b.clone());
			return;
		}
		long[] l = (long[]) bars.lastElement();
		l[0] = b[0];
		l[2] = Math.max(l[2], b[2]);
		l[3] = Math.min(l[3], b[3]);
		l[4] = b[4];
		l[5] += b[5];
		l[6] += b[6];
	}

	/** Monday-based week number of a yyyymmdd date. */
	static long week(int date) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(date / 10000, date / 100 % 100 - 1, date % 100);
		return (c.getTimeInMillis() / 86400000L + 3) / 7;
	}

	/** {id, firstopen, firstclose, midscale, secondopen, secondclose} of a market. */
	static int[] session(int market) {
		for (int i = 0; i < StandInServer.MARKETS.length; i++)
			if (StandInServer.MARKETS[i][0] == market)
				return StandInServer.MARKETS[i];
		return StandInServer.MARKETS[0];
	}

	/** Minutes from HHMM a to HHMM b. */
	static int minutes(int a, int b) {
		return b / 100 * 60 + b % 100 - a / 100 * 60 - a % 100;
	}

	/** HHMM plus minutes. */
	static int plus(int hhmm, int min) {
		int t = hhmm / 100 * 60 + hhmm % 100 + min;
		return t / 60 * 100 + t % 60;
	}

	/** Index of the minute point of HHMM (both session ends included), -1 outside the sessions. */
	static int minute(int market, int hhmm) {
		int[] m = session(market);
		if (hhmm >= m[1] && hhmm <= m[2])
			return minutes(m[1], hhmm);
		if (hhmm >= m[4] && hhmm <= m[5])
			return minutes(m[1], m[2]) + 1 + minutes(m[4], hhmm);
		return -1;
	}

	static int[] tick(Stock s, int i) {
		return (int[]) s.ticks.elementAt(i);
	}

	/**
	 * 44: the stocks of a market board or of a board of a 51 reply, sorted by the style's field
	 * (sort 0 largest first, 1 smallest first), one page.
	 */
	void rank(DataOutputStream o, int board, int style, int sort, int page, int size)
			throws IOException {
		Vector snaps = new Vector();
		for (int i = 0; i < market.stocks.size(); i++) {
			Stock s = (Stock) market.stocks.elementAt(i);
			if (s.type != 1 && inBoard(s, board))
				snaps.addElement(new Snap(s));
		}
		long[] keys = new long[snaps.size()];
		for (int i = 0; i < keys.length; i++)
			keys[i] = ((Snap) snaps.elementAt(i)).key(style);
		priceList(o, page(sorted(snaps, keys, sort == 1), page, size));
	}

	/** 51: the boards of a kind (1 industry, 2 concept, 3 region), sorted, one page. */
	void boardRank(DataOutputStream o, int kind, int style, int sort, int page, int size)
			throws IOException {
		Vector rows = new Vector();
		Vector keys = new Vector();
		for (int b = 0; b < market.boards.size(); b++) {
			Board board = (Board) market.boards.elementAt(b);
			if (board.kind != kind)
				continue;
			long n = 0, up = 0, price = 0, change = 0, scale = 0, pe = 0, withPe = 0, sum = 0, vol = 0;
			for (int i = 0; i < market.stocks.size(); i++) {
				Stock s = (Stock) market.stocks.elementAt(i);
				if (s.type == 1 || !inBoard(s, board.id))
					continue;
				Snap q = new Snap(s);
				n++;
				if (q.cur > s.preClose)
					up++;
				price += q.cur;
				change += q.cur - s.preClose;
				scale += (long) (q.cur - s.preClose) * 10000 / s.preClose;
				if (q.exec > 0) {
					pe += q.exec;
					withPe++;
				}
				sum += q.sum;
				vol += q.vol;
			}
			if (n == 0)
				continue;
			long[] r = {board.id, price / n, change / n, scale / n, withPe > 0 ? pe / withPe : 0, n,
					up, sum, vol};
			rows.addElement(new Object[] {board, r});
			int f = style == 20 ? 8 : style == 30 ? 7 : style == 43 ? 1 : style == 45 ? 4
					: style == 49 ? 2 : 3;
			keys.addElement(new Long(r[f]));
		}
		long[] k = new long[keys.size()];
		for (int i = 0; i < k.length; i++)
			k[i] = ((Long) keys.elementAt(i)).longValue();
		Vector p = page(sorted(rows, k, sort == 1), page, size);
		o.writeShort(p.size());
		for (int i = 0; i < p.size(); i++) {
			Object[] row = (Object[]) p.elementAt(i);
			Board board = (Board) row[0];
			long[] r = (long[]) row[1];
			String id = "00" + board.id;
			codeInfo(o, "BK" + id.substring(id.length() - 4), 0, 0, 2, board.name);
			o.writeByte((int) r[0]);
			for (int f = 1; f <= 6; f++)
				o.writeInt((int) r[f]);
			o.writeLong(r[7]);
			o.writeLong(r[8]);
		}
	}

	static boolean inBoard(Stock s, int board) {
		for (int i = 0; i < s.boards.length; i++)
			if (s.boards[i] == board)
				return true;
		return false;
	}

	/** The items in key order (ties in file order). */
	static Vector sorted(Vector items, long[] keys, boolean ascending) {
		Vector v = new Vector();
		Vector k = new Vector();
		for (int i = 0; i < keys.length; i++) {
			int j = v.size();
			while (j > 0 && (ascending ? ((Long) k.elementAt(j - 1)).longValue() > keys[i]
					: ((Long) k.elementAt(j - 1)).longValue() < keys[i]))
				j--;
			v.insertElementAt(items.elementAt(i), j);
			k.insertElementAt(new Long(keys[i]), j);
		}
		return v;
	}

	/** Page page (from 0) of size items. */
	static Vector page(Vector items, int page, int size) {
		Vector v = new Vector();
		for (int i = page * size; i >= 0 && i < items.size() && i < (page + 1) * size; i++)
			v.addElement(items.elementAt(i));
		return v;
	}

	/**
	 * UserSelAccess: phone (NUL-padded to 16) | market byte | "save" i2 n, n x (code 6, market)
	 * or "load". Reply byte 1, i2 n, n x (code 6, market) for a load that finds a list, else
	 * byte 0, byte length, UTF-8 message. The list is kept per phone and market byte.
	 */
	byte[] userSel(byte[] req) throws IOException {
		int at = indexOf(req, "save");
		boolean save = at > 0;
		if (!save)
			at = indexOf(req, "load");
		if (at < 1)
			return message("请求格式错误");
		StringBuffer phone = new StringBuffer();
		for (int i = 0; i < at - 1; i++)
			if (Character.isLetterOrDigit((char) req[i]))
				phone.append((char) req[i]);
		File file = new File(dataDir, "usersel-" + phone + "-" + req[at - 1] + ".txt");
		if (save) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(req, at + 4,
					req.length - at - 4));
			int n = in.readShort();
			dataDir.mkdirs();
			Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				for (int i = 0; i < n; i++)
					w.write(code(in) + "|" + in.readByte() + "\n");
			} finally {
				w.close();
			}
			return message("已上传" + n + "只自选股");
		}
		if (!file.exists())
			return message("服务器上没有您的自选股");
		Vector lines = new Vector();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = r.readLine()) != null)
				if (line.indexOf('|') > 0)
					lines.addElement(line);
		} finally {
			r.close();
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		o.writeByte(1);
		o.writeShort(lines.size());
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			byte[] c = new byte[6];
			byte[] b = line.substring(0, line.indexOf('|')).getBytes("ISO-8859-1");
			System.arraycopy(b, 0, c, 0, Math.min(6, b.length));
			o.write(c);
			o.writeByte(Integer.parseInt(line.substring(line.indexOf('|') + 1)));
		}
		return bo.toByteArray();
	}

	static byte[] message(String text) throws IOException {
		byte[] t = text.getBytes("UTF-8");
		byte[] b = new byte[2 + t.length];
		b[1] = (byte) t.length;
		System.arraycopy(t, 0, b, 2, t.length);
		return b;
	}

	static int indexOf(byte[] b, String word) {
		byte[] w = word.getBytes();
		for (int i = 0; i + w.length <= b.length; i++) {
			int k = 0;
			while (k < w.length && b[i + k] == w[k])
				k++;
			if (k == w.length)
				return i;
		}
		return -1;
	}

	/**
	 * Today's figures of a stock from its ticks (all of them), day bars and S line. Prices x10000;
	 * the book: bid k = last - (k-1) steps, ask k = last + k steps (a step is the last decimal),
	 * volumes those of the latest ticks; indices have none.
	 */
	static class Snap {
		final Stock s;
		int cur, open, high, low, exec, swap, volRate, velo, weibi;
		long sum, vol, curVol, inside, outside;
		int[] bidP = new int[5], askP = new int[5];
		long[] bidV = new long[5], askV = new long[5];
		/** per tick: 1 active buy (price up, or as the tick before), 0 active sell */
		byte[] wind;

		Snap(Stock s) {
			this.s = s;
			int n = s.ticks.size();
			wind = new byte[n];
			int prev = s.preClose;
			byte w = 1;
			for (int i = 0; i < n; i++) {
				int[] t = tick(s, i);
				if (t[1] != prev)
					w = (byte) (t[1] > prev ? 1 : 0);
				wind[i] = w;
				prev = t[1];
				if (w == 1)
					outside += t[2];
				else
					inside += t[2];
			}
			if (n == 0)
				return;
			cur = s.last();
			open = s.open();
			high = s.high();
			low = s.low();
			sum = s.sum();
			vol = s.volume();
			curVol = tick(s, n - 1)[2];
			if (s.type != 1) {
				int step = 10000;
				for (int d = 0; d < s.decimal; d++)
					step /= 10;
				long bids = 0, asks = 0;
				for (int k = 0; k < 5; k++) {
					bidP[k] = cur - k * step;
					askP[k] = cur + (k + 1) * step;
					bidV[k] = n - 1 - k >= 0 ? tick(s, n - 1 - k)[2] : s.lot;
					askV[k] = n - 6 - k >= 0 ? tick(s, n - 6 - k)[2] : s.lot;
					bids += bidV[k];
					asks += askV[k];
				}
				weibi = (int) ((bids - asks) * 10000 / (bids + asks));
			}
			exec = s.eps > 0 ? (int) ((long) cur * 10000 / s.eps) : 0;
			swap = s.shares > 0 ? (int) (vol / s.shares) : 0;
			long days = 0, dayVol = 0;
			for (int i = s.dayVolumes.size() - 1; i >= 0 && days < 5; i--, days++)
				dayVol += ((long[]) s.dayVolumes.elementAt(i))[0];
			volRate = dayVol > 0 ? (int) (vol * 10000 * days / dayVol) : 0;
			// change over the five minutes before the last tick
			int t5 = tick(s, n - 1)[0];
			t5 = plus(t5 / 100, -5) * 100 + t5 % 100;
			int p5 = s.preClose;
			for (int i = 0; i < n && tick(s, i)[0] <= t5; i++)
				p5 = tick(s, i)[1];
			velo = (int) ((long) (cur - p5) * 10000 / p5);
		}

		/** Sort key of a rank style (44). */
		long key(int style) {
			switch (style) {
			case 20:
				return vol;
			case 30:
				return sum;
			case 41:
				return volRate;
			case 42:
				return weibi;
			case 43:
				return cur;
			case 44:
				return curVol;
			case 45:
				return exec;
			case 46:
				return swap;
			case 47:
				return velo;
			case 48:
				return (long) (high - low) * 1000000 / s.preClose;
			default:
				return (long) (cur - s.preClose) * 1000000 / s.preClose;
			}
		}
	}
}
