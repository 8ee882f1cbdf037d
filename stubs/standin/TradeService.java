/*
 * The broker's trade server (stand-in) on /trade/: the packets of trade.TradeOper
 * (notes/protocol.md section 5, stubs/README.md "Trade server"). Every packet but 98/99 is
 * Blowfish (ECB, zero padded, as tools.Blowfish) under the client's fixed key. Requests are
 * decoded and replies encoded in handle(); answer() dispatches by trans code. Accounts come
 * from stubs/accounts.txt (Accounts), prices from the market (Market): every reply is computed
 * from them, the session and the request.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class TradeService implements HttpHandler {

	static final byte[] KEY = "012345678901234567890123".getBytes();
	static final String NO_SESSION = "0000000000000000";
	/** a session unused this long is gone (reply 6002) */
	static final long SESSION_IDLE_MS = 30 * 60 * 1000L;
	static final int PAGE_SIZE = 10;

	final Market market;
	final Accounts accounts;
	private final Hashtable sessions = new Hashtable();
	private final TradeExtras extras = new TradeExtras(this);
	private final SecureRandom random = new SecureRandom();
	/** captchas: a fixed sequence from the server's start, so a replayed session sees the same */
	private final Random captchas = new Random(39);
	/** SMS the counter sent: {to, text}, oldest first */
	public final Vector outbox = new Vector();
	/** the fund counter (codes 41-48) */
	public FundService funds;

	/** A client's session: the captcha it was shown, the account once logged in. */
	public static class Session {
		public String id, captcha, smsNumber, smsCode;
		public Accounts.Account account;
		long used = System.currentTimeMillis();
	}

	/** A decoded request: head fields and the body's fields. */
	public static class Request {
		public String code, clientId, serial, session;
		public int page;
		public String[] fields;

		/** Body field i, "" when absent. */
		public String field(int i) {
			return i < fields.length ? fields[i] : "";
		}
	}

	/** A reply body: result code, message, table (row 0 titles); more = further pages. */
	public static class Reply {
		String result, message;
		final Vector rows = new Vector();
		boolean more;

		public Reply(String result, String message) {
			this.result = result;
			this.message = message;
		}

		public Reply row(String[] cells) {
			rows.addElement(cells);
			return this;
		}

		/** Title row, then page p (from 1) of the rows, PAGE_SIZE to a page. */
		public Reply page(String[] titles, Vector all, int p) {
			row(titles);
			int from = (Math.max(p, 1) - 1) * PAGE_SIZE;
			for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++)
				row((String[]) all.elementAt(i));
			more = all.size() > from + PAGE_SIZE;
			return this;
		}

		/** code, one byte, message, \1, then rows: cells ended by \0, rows by \1 */
		byte[] body() throws IOException {
			StringBuffer b = new StringBuffer(result).append('\0').append(message).append('\1');
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[]) rows.elementAt(i);
				for (int j = 0; j < r.length; j++)
					b.append(r[j]).append('\0');
				b.append('\1');
			}
			return b.toString().getBytes("UTF-8");
		}
	}

	public TradeService(Market market, Accounts accounts) {
		this.market = market;
		this.accounts = accounts;
	}

	public void handle(HttpExchange ex) throws IOException {
		StandInServer.serve(ex, "application/octet-stream", this::reply);
	}

	/** The reply to a packet (past its first two bytes), plain or enciphered as it came, after "||". */
	byte[] reply(HttpExchange ex, byte[] raw) throws Exception {
		byte[] packet = new byte[Math.max(raw.length - 2, 0)];
		System.arraycopy(raw, 2, packet, 0, packet.length);
		boolean plain = new String(packet, 0, Math.min(6, packet.length), "ISO-8859-1").equals("SLUTF8");
		if (!plain)
			packet = blowfish(Cipher.DECRYPT_MODE, packet);
		Request q = decode(packet);
		Reply r;
		String session;
		synchronized (this) {
			Session s = session(q);
			r = answer(q, s);
			session = s != null ? s.id : q.session;
		}
		byte[] reply = encode(q, r, session);
		if (!plain)
			reply = blowfish(Cipher.ENCRYPT_MODE, reply);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("||".getBytes());
		out.write(reply);
		return out.toByteArray();
	}

	/** Head: twelve NUL-ended fields (TradeHead.pack), then PackLen bytes of body. */
	static Request decode(byte[] p) throws IOException {
		String[] head = new String[12];
		int at = 0;
		for (int i = 0; i < head.length; i++) {
			int end = at;
			while (p[end] != 0)
				end++;
			head[i] = new String(p, at, end - at, "ISO-8859-1");
			at = end + 1;
		}
		Request q = new Request();
		q.clientId = head[5];
		q.serial = head[6];
		q.code = head[7];
		q.page = Integer.parseInt(head[8].trim());
		q.session = head[10];
		String body = new String(p, at, Integer.parseInt(head[11].trim()), "UTF-8");
		int end = body.indexOf('\1');
		q.fields = (end < 0 ? body : body.substring(0, end)).split("\0", -1);
		return q;
	}

	/** The 80-byte head at the offsets TradeHead.unpack reads, then the body. */
	static byte[] encode(Request q, Reply r, String session) throws IOException {
		byte[] body = r.body();
		String clientId = fit(q.clientId, 6, '0');
		String head = "SLUTF8\0" + "15\0" + "C\0" + "A\0" + (r.more ? "1" : "0") + '\0' + clientId
				+ '\0' + fit(q.serial, 24, ' ') + '\0' + q.code + '\0' + digits(q.page, 4) + '\0'
				+ "0\0" + fit(session, 16, '0') + '\0' + digits(body.length, 4) + '\0';
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(head.getBytes("ISO-8859-1"));
		out.write(body);
		return out.toByteArray();
	}

	static byte[] blowfish(int mode, byte[] data) throws Exception {
		byte[] padded = new byte[(data.length + 7) / 8 * 8];
		System.arraycopy(data, 0, padded, 0, data.length);
		Cipher c = Cipher.getInstance("Blowfish/ECB/NoPadding");
		c.init(mode, new SecretKeySpec(KEY, "Blowfish"));
		return c.doFinal(padded);
	}

	private static String fit(String s, int n, char pad) {
		while (s.length() < n)
			s += pad;
		return s.substring(0, n);
	}

	private static String digits(int v, int n) {
		String s = String.valueOf(v);
		while (s.length() < n)
			s = "0" + s;
		return s;
	}

	/**
	 * The request's live session; a new one for the first packets of a client (captcha, login);
	 * null for 98/99 (no session) and for an unknown or expired one.
	 */
	private Session session(Request q) {
		if (q.code.equals("98") || q.code.equals("99"))
			return null;
		long now = System.currentTimeMillis();
		Session s = (Session) sessions.get(q.session);
		if (s != null && now - s.used > SESSION_IDLE_MS) {
			sessions.remove(s.id);
			s = null;
		}
		if (s == null && (q.code.equals("39") || q.code.equals("07"))) {
			s = new Session();
			s.id = digits(random.nextInt(100000000), 8) + digits(random.nextInt(100000000), 8);
			sessions.put(s.id, s);
		}
		if (s != null)
			s.used = now;
		return s;
	}

	/** The reply to one request: by trans code. */
	Reply answer(Request q, Session s) {
		String c = q.code;
		if (c.equals("98"))
			return areas();
		if (c.equals("99"))
			return branches(q.field(0));
		if (s == null || s.account == null && !c.equals("39") && !c.equals("07"))
			return new Reply("6002", "您的登录已超时，请重新登录");
		if (c.equals("39"))
			return captcha(s);
		if (c.equals("07"))
			return login(q, s);
		Accounts.Account a = s.account;
		if (c.length() == 2 && c.compareTo("41") >= 0 && c.compareTo("48") <= 0)
			return funds.answer(q, a);
		if (extras.handles(q))
			return extras.answer(q, a);
		if (c.equals("20"))
			return money(a);
		if (c.equals("03"))
			return positions(q, a);
		if (c.equals("05"))
			return orders(q, a);
		if (c.equals("06"))
			return deals(q, a);
		if (c.equals("11"))
			return flows(q, a);
		if (c.equals("09"))
			return allocations(q, a);
		if (c.equals("21"))
			return cancellable(q, a);
		if (c.equals("02"))
			return cancel(q, a);
		if (c.equals("31") || c.equals("32"))
			return quantity(q, a, c.equals("31"));
		if (c.equals("01"))
			return order(q, a);
		if (c.equals("08"))
			return password(q, a);
		if (c.equals("34"))
			return contact(a);
		if (c.equals("35"))
			return changeContact(q, a);
		if (c.equals("86"))
			return verifyPhone(q, s);
		if (c.equals("s2"))
			return agreement(q);
		if (c.equals("s1"))
			return sign(q, a);
		return new Reply("0001", "暂不支持该业务(" + c + ")");
	}

	// ---- branches, captcha, login

	private Reply areas() {
		Reply r = new Reply("0000", "").row(new String[] {"地区名称", "地区编号"});
		Vector ids = new Vector();
		for (int i = 0; i < accounts.branches.size(); i++) {
			String[] b = (String[]) accounts.branches.elementAt(i);
			if (!ids.contains(b[0])) {
				ids.addElement(b[0]);
				r.row(new String[] {b[1], b[0]});
			}
		}
		return r;
	}

	private Reply branches(String area) {
		Reply r = new Reply("0000", "").row(new String[] {"营业部名称", "营业部编号"});
		for (int i = 0; i < accounts.branches.size(); i++) {
			String[] b = (String[]) accounts.branches.elementAt(i);
			if (b[0].equals(area))
				r.row(new String[] {b[3], b[2]});
		}
		return r.rows.size() > 1 ? r : new Reply("0001", "该地区没有营业部");
	}

	private Reply captcha(Session s) {
		s.captcha = digits(captchas.nextInt(10000), 4);
		return new Reply("0000", "").row(new String[] {"验证码"}).row(new String[] {s.captcha});
	}

	/** ex, user, password, login type (2 captcha, 3 token), captcha, ... */
	private Reply login(Request q, Session s) {
		if (q.field(3).equals("2") && !q.field(4).equals(s.captcha))
			return new Reply("0001", "验证码错误，请重新输入");
		if (q.field(3).equals("3"))
			return new Reply("0001", "您尚未启用动态令牌，请选择验证码方式登录");
		Accounts.Account a = accounts.login(parse(q.field(0)), q.field(1));
		if (a == null)
			return new Reply("0001", "账号不存在，请检查账号类型和账号");
		if (!a.password.equals(q.field(2)))
			return new Reply("0001", "交易密码错误，请重新输入");
		if (!q.clientId.equals("000000") && !q.clientId.equals(a.branch))
			return new Reply("0001", "该账号不属于所选营业部");
		s.account = a;
		s.captcha = null;
		Vector titles = new Vector(), values = new Vector();
		titles.addElement("客户级别");
		values.addElement(a.level);
		titles.addElement("资金账号");
		values.addElement(a.id);
		for (int i = 0; i < a.markets.size(); i++) {
			titles.addElement(a.markets.elementAt(i));
			values.addElement(a.holders.get(a.markets.elementAt(i)));
		}
		titles.addElement("功能入口");
		values.addElement(a.functions);
		titles.addElement("弹出公告");
		values.addElement(a.notice);
		titles.addElement("MULTI_BANK");
		values.addElement(a.multiBank);
		return new Reply("0000", "登录成功").row(strings(titles)).row(strings(values));
	}

	// ---- queries

	private Reply money(Accounts.Account a) {
		long value = 0;
		for (int i = 0; i < a.positions.size(); i++) {
			Accounts.Position p = (Accounts.Position) a.positions.elementAt(i);
			value += (long) price(p) * p.shares / 100;
		}
		long available = a.available();
		return new Reply("0000", "").row(new String[] {"币种", "资金余额", "可用资金", "冻结资金", "股票市值", "总资产"})
				.row(new String[] {"人民币", yuan(a.cash), yuan(available), yuan(a.cash - available),
						yuan(value), yuan(a.cash + value)});
	}

	private Reply positions(Request q, Accounts.Account a) {
		Vector rows = new Vector();
		for (int i = 0; i < a.positions.size(); i++) {
			Accounts.Position p = (Accounts.Position) a.positions.elementAt(i);
			int d = decimals(p.code, p.market);
			int now = price(p);
			String m = Accounts.marketName(p.code, p.market);
			rows.addElement(new String[] {accounts.nameOf(market, p.code, p.market), p.code,
					String.valueOf(p.shares), String.valueOf(a.sellable(p)), price(p.cost, d), price(now, d),
					yuan((long) now * p.shares / 100), yuan((long) (now - p.cost) * p.shares / 100),
					(String) a.holders.get(m), m});
		}
		return new Reply("0000", "").page(new String[] {"证券名称", "证券代码", "股份余额", "可用股数", "成本价",
				"当前价", "最新市值", "浮动盈亏", "股东代码", "交易所名称"}, rows, q.page);
	}

	/** ex, user, password, "", start, end: orders of those days, newest first. */
	private Reply orders(Request q, Accounts.Account a) {
		Vector rows = new Vector();
		for (int i = a.orders.size() - 1; i >= 0; i--) {
			Accounts.Order o = (Accounts.Order) a.orders.elementAt(i);
			if (within(o.date, q.field(4), q.field(5)))
				rows.addElement(new String[] {o.name, o.sideName(), price(o.price, decimals(o.code, o.market)),
						String.valueOf(o.qty), String.valueOf(o.filled), o.status, o.date, o.time, o.code, o.no,
						o.holder});
		}
		return new Reply("0000", "").page(new String[] {"证券名称", "买卖标志", "委托价格", "委托数量", "成交数量",
				"委托状态", "委托日期", "委托时间", "证券代码", "委托编号", "股东代码"}, rows, q.page);
	}

	private Reply deals(Request q, Accounts.Account a) {
		Vector rows = new Vector();
		for (int i = a.deals.size() - 1; i >= 0; i--) {
			Accounts.Deal d = (Accounts.Deal) a.deals.elementAt(i);
			Accounts.Order o = d.order;
			if (within(d.date, q.field(4), q.field(5)))
				rows.addElement(new String[] {o.name, o.sideName(), price(d.price, decimals(o.code, o.market)),
						String.valueOf(o.filled), yuan(o.amount(d.price, o.filled)), d.date, d.time, o.code, d.no,
						o.no, o.holder});
		}
		return new Reply("0000", "").page(new String[] {"证券名称", "买卖标志", "成交价格", "成交数量", "成交金额",
				"成交日期", "成交时间", "证券代码", "成交编号", "委托编号", "股东代码"}, rows, q.page);
	}

	/** ex, user, password, start, end */
	private Reply flows(Request q, Accounts.Account a) {
		Vector rows = new Vector();
		for (int i = a.flows.size() - 1; i >= 0; i--) {
			Accounts.Flow f = (Accounts.Flow) a.flows.elementAt(i);
			if (within(f.date, q.field(3), q.field(4)))
				rows.addElement(new String[] {f.date, f.time, f.business, f.name, yuan(f.amount),
						yuan(f.balance), f.code});
		}
		return new Reply("0000", "").page(new String[] {"发生日期", "发生时间", "业务名称", "证券名称", "发生金额",
				"资金余额", "证券代码"}, rows, q.page);
	}

	private Reply allocations(Request q, Accounts.Account a) {
		Vector rows = new Vector();
		for (int i = 0; i < a.allocations.size(); i++) {
			String[] n = (String[]) a.allocations.elementAt(i);
			if (within(n[0], q.field(3), q.field(4)))
				rows.addElement(n);
		}
		return new Reply("0000", "").page(new String[] {"配号日期", "证券代码", "证券名称", "起始配号", "配号数量",
				"股东代码"}, rows, q.page);
	}

	// ---- orders

	private Reply cancellable(Request q, Accounts.Account a) {
		Vector rows = new Vector();
		for (int i = 0; i < a.orders.size(); i++) {
			Accounts.Order o = (Accounts.Order) a.orders.elementAt(i);
			if (o.isOpen())
				rows.addElement(new String[] {o.name, o.sideName(), price(o.price, decimals(o.code, o.market)),
						String.valueOf(o.qty), o.no, o.no, o.holder, o.marketName});
		}
		return new Reply("0000", "").page(new String[] {"证券名称", "买卖标志", "委托价格", "委托数量", "委托编号",
				"委托序号", "股东代码", "市场名称"}, rows, q.page);
	}

	/** ex, holder code, password, order number */
	private Reply cancel(Request q, Accounts.Account a) {
		Accounts.Order o = a.order(q.field(3));
		if (o == null || !o.holder.equals(q.field(1)))
			return new Reply("0001", "委托不存在");
		if (!o.isOpen())
			return new Reply("0001", "该委托" + o.status + "，不能撤单");
		o.status = Accounts.Order.CANCELLED;
		return new Reply("0000", "撤单成功，委托编号：" + o.no);
	}

	/** ex, user, password, code (31 buy, 32 sell or warrant exercise) */
	private Reply quantity(Request q, Accounts.Account a, boolean buy) {
		String code = q.field(3);
		Accounts.Warrant w = (Accounts.Warrant) accounts.warrants.get(code);
		if (w != null && !buy) {
			Accounts.Position p = a.position(code, w.market);
			String m = Accounts.marketName(code, w.market);
			return new Reply("0000", "").row(new String[] {"股票代码", "股票名称", "市场代码", "市场类别", "行权价格",
					"行权比例", "标的证券", "可用股数"}).row(new String[] {code, w.name, String.valueOf(Accounts.exOf(m)),
					m, price(w.price, 2), String.valueOf(w.ratio), w.underlying,
					String.valueOf(p == null ? 0 : a.sellable(p))});
		}
		Market.Stock s = stock(code);
		if (s == null)
			return new Reply("0001", "证券代码" + code + "不存在");
		int d = s.decimal;
		int last = s.last();
		String m = Accounts.marketName(s.code, s.market);
		long volume = s.ticks.isEmpty() ? 0 : ((int[]) s.ticks.lastElement())[2];
		String can;
		if (buy) {
			can = String.valueOf(a.available() * 100 / last / s.lot * s.lot);
		} else {
			Accounts.Position p = a.position(s.code, s.market);
			can = String.valueOf(p == null ? 0 : a.sellable(p));
		}
		return new Reply("0000", "").row(new String[] {"股票代码", "股票名称", "市场代码", "市场类别", "卖1价", "卖1量",
				"买1价", "买1量", "最近价格", "当前价", "昨收盘", "涨幅", "涨停", "跌停", buy ? "可买数量" : "可用股数", "风险提示"})
				.row(new String[] {s.code, s.name, String.valueOf(Accounts.exOf(m)), m, price(last, d),
						String.valueOf(volume), price(last, d), String.valueOf(volume), price(last, d), price(last, d),
						price(s.preClose, d), percent(last, s.preClose), price(limit(s, 11), d), price(limit(s, 9), d),
						can, risk(a, s)});
	}

	/**
	 * ex, holder code, password, code, side (0 buy, 1 sell, 2 warrant exercise), quantity, price,
	 * order type (0 limit, else at the market), seat, appointment. Limit orders fill at the
	 * stand-in's last price when they reach it; the rest stay open until cancelled.
	 */
	private Reply order(Request q, Accounts.Account a) {
		String holder = q.field(1), code = q.field(3), side = q.field(4);
		String marketName = a.marketOf(holder);
		if (marketName == null)
			return new Reply("0001", "股东代码" + holder + "不存在");
		long qty;
		try {
			qty = Long.parseLong(q.field(5).trim());
		} catch (NumberFormatException e) {
			qty = 0;
		}
		if (qty <= 0)
			return new Reply("0001", "委托数量有误");
		if (side.equals("2"))
			return exercise(a, (Accounts.Warrant) accounts.warrants.get(code), holder, marketName, qty);
		if (!side.equals("0") && !side.equals("1"))
			return new Reply("0001", "不支持的买卖方向");
		Market.Stock s = stock(code);
		if (s == null)
			return new Reply("0001", "证券代码" + code + "不存在");
		if (!Accounts.marketName(s.code, s.market).equals(marketName))
			return new Reply("0001", "股东代码与证券市场不符");
		int last = s.last(), price;
		if (q.field(7).equals("0") || q.field(7).length() == 0) {
			try {
				price = new BigDecimal(q.field(6).trim()).movePointRight(4).intValueExact();
			} catch (RuntimeException e) {
				return new Reply("0001", "委托价格有误");
			}
			if (price > limit(s, 11) || price < limit(s, 9))
				return new Reply("0001", "委托价格超出涨跌停限制");
		} else {
			price = last;
		}
		Accounts.Order o = new Accounts.Order();
		o.side = side.equals("0") ? 0 : 1;
		if (o.side == 0) {
			if (qty % s.lot != 0)
				return new Reply("0001", "买入数量必须为" + s.lot + "股的整数倍");
			if (o.amount(price, qty) > a.available())
				return new Reply("0001", "可用资金不足");
		} else {
			Accounts.Position p = a.position(s.code, s.market);
			long can = p == null ? 0 : a.sellable(p);
			if (qty > can)
				return new Reply("0001", "可用股数不足，可卖" + can + "股");
			if (qty % s.lot != 0 && qty != can)
				return new Reply("0001", "卖出数量必须为" + s.lot + "股的整数倍或全部可卖股数");
		}
		number(o, s.code, s.market, s.name, holder);
		o.marketName = marketName;
		o.price = price;
		o.qty = qty;
		a.orders.addElement(o);
		if (o.side == 0 ? price >= last : price <= last)
			a.fill(o, last, o.date, o.time, ++accounts.serial);
		return new Reply("0000", "委托已提交，委托编号：" + o.no).row(new String[] {"委托编号"})
				.row(new String[] {o.no});
	}

	/** A new order: the next number, the date and time now, the security and holder. */
	void number(Accounts.Order o, String code, int market, String name, String holder) {
		String[] now = now();
		o.no = String.valueOf(++accounts.serial);
		o.date = now[0];
		o.time = now[1];
		o.code = code;
		o.market = market;
		o.name = name;
		o.holder = holder;
	}

	/** Warrant exercise: qty warrants into qty x ratio shares of the underlying at the exercise price. */
	private Reply exercise(Accounts.Account a, Accounts.Warrant w, String holder, String marketName, long qty) {
		if (w == null)
			return new Reply("0001", "该证券不是可行权的权证");
		if (!Accounts.marketName(w.code, w.market).equals(marketName))
			return new Reply("0001", "股东代码与证券市场不符");
		Accounts.Position p = a.position(w.code, w.market);
		long can = p == null ? 0 : a.sellable(p);
		if (qty > can)
			return new Reply("0001", "可行权数量不足，可行权" + can + "份");
		long shares = qty * w.ratio;
		long amount = (long) w.price * shares / 100;
		if (amount > a.available())
			return new Reply("0001", "可用资金不足");
		Accounts.Order o = new Accounts.Order();
		number(o, w.code, w.market, w.name, holder);
		o.side = 2;
		o.marketName = marketName;
		o.price = o.fillPrice = w.price;
		o.qty = o.filled = qty;
		o.status = Accounts.Order.FILLED;
		a.orders.addElement(o);
		p.shares -= qty;
		if (p.shares == 0)
			a.positions.removeElement(p);
		Accounts.Position u = a.position(w.underlying, w.market);
		if (u == null) {
			u = new Accounts.Position(w.underlying, w.market, 0, 0);
			a.positions.addElement(u);
		}
		u.cost = (int) ((u.cost * u.shares + (long) w.price * shares) / (u.shares + shares));
		u.shares += shares;
		a.cash -= amount;
		a.deals.addElement(new Accounts.Deal(o, o.date, o.time, w.price, String.valueOf(++accounts.serial)));
		a.flows.addElement(new Accounts.Flow(o.date, o.time, "权证行权", o, -amount, a.cash));
		return new Reply("0000", "行权委托已提交").row(new String[] {"委托编号", "标的证券", "获得股数"})
				.row(new String[] {o.no, w.underlying, String.valueOf(shares)});
	}

	// ---- account

	/** ex, user, old password, new password */
	private Reply password(Request q, Accounts.Account a) {
		if (!a.password.equals(q.field(2)))
			return new Reply("0001", "原交易密码错误");
		if (q.field(3).trim().length() == 0)
			return new Reply("0001", "新密码不能为空");
		a.password = q.field(3);
		return new Reply("0000", "密码修改成功");
	}

	private Reply contact(Accounts.Account a) {
		return new Reply("0000", "").row(new String[] {"联系人", "家庭电话", "移动电话", "联系地址", "邮编", "E-Mail",
				"是否验证移动电话"}).row((String[]) a.contact.clone());
	}

	/**
	 * ex, user, password, name, home phone, mobile, address, zip, e-mail: a field left empty
	 * stays, " " clears it (ContactView sends both); the contact name stays; a new mobile is no
	 * longer verified.
	 */
	private Reply changeContact(Request q, Accounts.Account a) {
		for (int i = 1; i < 6; i++) {
			String v = q.field(3 + i);
			if (v.length() > 0 && !v.trim().equals(a.contact[i])) {
				a.contact[i] = v.trim();
				if (i == 2)
					a.contact[6] = "0";
			}
		}
		return new Reply("0000", "联系资料修改成功");
	}

	/**
	 * ex, user, password, mobile, code: no code sends one by SMS to the mobile; the code last
	 * sent to it verifies it.
	 */
	private Reply verifyPhone(Request q, Session s) {
		String mobile = q.field(3).trim(), code = q.field(4).trim();
		if (!mobile.matches("1[0-9]{10}"))
			return new Reply("0001", "手机号码有误");
		if (code.length() == 0) {
			s.smsNumber = mobile;
			s.smsCode = digits(random.nextInt(1000000), 6);
			outbox.addElement(new String[] {mobile, "您的手机验证码为" + s.smsCode + "，请在客户端输入完成验证。"});
			return new Reply("0000", "验证码已发送至" + mobile);
		}
		if (!mobile.equals(s.smsNumber) || !code.equals(s.smsCode))
			return new Reply("0001", "验证码错误，请重新输入");
		s.smsCode = null;
		s.account.contact[2] = mobile;
		s.account.contact[6] = "1";
		return new Reply("0000", "手机号码验证成功");
	}

	/** ex, user, password, "ZSZQ", JSGF (risk warning) or TSZLB (delisting period) */
	private Reply agreement(Request q) {
		String type = q.field(4);
		String name = type.equals("JSGF") ? "风险警示股票风险揭示书" : "退市整理期股票风险揭示书";
		return new Reply("0000", "").row(new String[] {"协议名称", "协议内容"}).row(new String[] {name,
				"《" + name + "》\n" + (type.equals("JSGF")
						? "风险警示股票（ST、*ST）经营或财务状况异常，价格波动大，可能被暂停或终止上市。"
						: "退市整理期股票将在整理期满后终止上市，可能无法继续交易，投资者可能遭受全部损失。")
						+ "\n本人已阅读并理解上述风险，自愿承担投资损失。"});
	}

	/** ex, user, password, "ZSZQ", agreement type, "QDDZXY" */
	private Reply sign(Request q, Accounts.Account a) {
		if (!a.agreements.contains(q.field(4)))
			a.agreements.addElement(q.field(4));
		return new Reply("0000", "协议签署成功，请重新下单");
	}

	// ---- helpers

	/**
	 * Risk prompt of a security for an account: [4] risk-warning (ST) shares, [3] shares in their
	 * delisting period, until the account signs the agreement; else "--".
	 */
	private static String risk(Accounts.Account a, Market.Stock s) {
		if ((s.name.startsWith("ST") || s.name.startsWith("*ST")) && !a.agreements.contains("JSGF"))
			return "[4]" + s.name + "为风险警示股票，买卖前请阅读并签署《风险警示股票风险揭示书》。";
		if (s.name.indexOf('退') >= 0 && !a.agreements.contains("TSZLB"))
			return "[3]" + s.name + "处于退市整理期，买卖前请阅读并签署《退市整理期股票风险揭示书》。";
		return "--";
	}

	/** A tradable security (not an index) of Shanghai or Shenzhen. */
	private Market.Stock stock(String code) {
		for (int m = 1; m <= 2; m++) {
			Market.Stock s = market.find(code, m);
			if (s != null && s.type != 1)
				return s;
		}
		return null;
	}

	/** Price limit: percent (11 up, 9 down) tenths of the previous close, rounded to a cent. */
	private static int limit(Market.Stock s, int tenths) {
		return (int) ((s.preClose * (long) tenths + 500) / 1000 * 100);
	}

	private int price(Accounts.Position p) {
		Market.Stock s = market.find(p.code, p.market);
		return s != null ? s.last() : p.cost;
	}

	private int decimals(String code, int m) {
		Market.Stock s = market.find(code, m);
		return s != null ? s.decimal : accounts.warrants.get(code) != null ? 3 : 2;
	}

	/** x10000 -> text with d decimals */
	static String price(int v, int d) {
		return BigDecimal.valueOf(v, 4).setScale(d, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** fen -> yuan text */
	static String yuan(long fen) {
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	static String percent(int v, int base) {
		return BigDecimal.valueOf((v - base) * 10000L / base, 2).toPlainString() + "%";
	}

	private static boolean within(String date, String start, String end) {
		return (start.length() == 0 || date.compareTo(start) >= 0) && (end.length() == 0 || date.compareTo(end) <= 0);
	}

	/** {yyyyMMdd, HHmmss}, Beijing time */
	static String[] now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd HHmmss");
		f.setTimeZone(StandInServer.BEIJING);
		return f.format(new Date()).split(" ");
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String[] strings(Vector v) {
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}
}
