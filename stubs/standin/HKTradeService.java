/*
 * The broker's Hong Kong and B-share counter (stand-in) on /hktrade/: the AskHK* packets of
 * trade.TradeOper (notes/protocol.md section 5, stubs/README.md "HK trade server"). Packets,
 * sessions and the captcha (39) are TradeService's; the accounts come from stubs/hkaccounts.txt
 * (A, P and D lines read by Accounts; K lines: order password, trade key, order types; I lines:
 * public offers), prices and lots from the market.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

public class HKTradeService extends TradeService {

	public static final File FILE = new File("stubs/hkaccounts.txt");
	/** HK order types, in the order of a K line's Y/N flags */
	static final String TYPES = "ALESO";
	static final String[] TYPE_NAMES = {"竞价限价盘(AL)", "限价盘(LIMIT)", "增强限价盘(ELO)", "特别限价盘(SLO)", "竞价盘(AO)"};
	static final String OPENING = "Opening", CANCELLED = "Cancelled";

	/** client id -> {order password, trade key 0/1, order types} */
	private final Hashtable keys = new Hashtable();
	/** I lines: {code, name, price, lot, lots at most, margin %, cash fee, margin fee, rate %, open, close, listing, link} */
	private final Vector offers = new Vector();
	/** client id -> IPO applications: {no, code, I/J, shares, cash bound (fen), status} */
	private final Hashtable applications = new Hashtable();
	/** order number -> order type letter */
	private final Hashtable types = new Hashtable();

	public HKTradeService(Market market, File file) throws IOException {
		super(market, Accounts.load(file, market));
		Vector rows = Market.rows(file);
		for (int n = 0; n < rows.size(); n++) {
			String[] f = (String[]) rows.elementAt(n);
			if (f[0].equals("K")) {
				keys.put(f[1], new String[] {f[2], f[3], f[4]});
				applications.put(f[1], new Vector());
			} else if (f[0].equals("I")) {
				String[] o = new String[f.length - 1];
				System.arraycopy(f, 1, o, 0, o.length);
				offers.addElement(o);
			}
		}
	}

	Reply answer(Request q, Session s) {
		String c = q.code;
		if (c.equals("39"))
			return super.answer(q, s);
		if (s == null || s.account == null && !c.equals("07"))
			return new Reply("6002", "您的登录已超时，请重新登录");
		if (c.equals("07"))
			return login(q, s);
		Accounts.Account a = s.account;
		String[] k = (String[]) keys.get(a.id);
		// with the trade key on, orders, cancels and the setting carry the order password
		if ((c.equals("h1") || c.equals("h2") || c.equals("83")) && k[1].equals("1") && !q.field(2).equals(k[0]))
			return new Reply("0001", "下单密码错误");
		if (c.equals("hc") || c.equals("hd"))
			return quantity(q, a, c.equals("hc"));
		if (c.equals("h1"))
			return q.field(7).equals("I") || q.field(7).equals("J") ? apply(q, a) : order(q, a, k[2]);
		if (c.equals("h2"))
			return cancel(q, a);
		if (c.equals("hb") || c.equals("h6") || c.equals("h7"))
			return orders(q, a, c);
		if (c.equals("h4"))
			return money(a);
		if (c.equals("h5"))
			return positions(q, a);
		if (c.equals("he"))
			return offers(q);
		if (c.equals("hf"))
			return myApplications(q, a);
		if (c.equals("hg"))
			return offer(q.field(3), a);
		if (c.equals("hh"))
			return password(q, a, k);
		if (c.equals("83"))
			return setting(q, k);
		return new Reply("0001", "暂不支持该业务(" + c + ")");
	}

	/** ex 20, client id, password, login type (2 captcha), captcha, 1, code page, table tag, version */
	private Reply login(Request q, Session s) {
		if (!q.field(0).equals("20"))
			return new Reply("0001", "请使用客户号登录");
		if (q.field(3).equals("2") && !q.field(4).equals(s.captcha))
			return new Reply("0001", "验证码错误，请重新输入");
		Accounts.Account a = accounts.account(q.field(1));
		if (a == null || keys.get(a.id) == null)
			return new Reply("0001", "客户号不存在");
		if (!a.password.equals(q.field(2)))
			return new Reply("0001", "登录密码错误，请重新输入");
		s.account = a;
		s.captcha = null;
		String[] k = (String[]) keys.get(a.id);
		return new Reply("0000", "登录成功").row(new String[] {"客户号", "客户姓名", "产品类型", "TRADEKEY"})
				.row(new String[] {a.id, a.name, k[2], k[1]});
	}

	// ---- orders

	/** ex, client id, password, code, side: the order form's data for a HK or B-share code */
	private Reply quantity(Request q, Accounts.Account a, boolean buy) {
		Market.Stock s = stock(q.field(3));
		if (s == null)
			return new Reply("0001", "证券代码" + q.field(3) + "不是港股或B股");
		int d = s.decimal, last = s.last(), tick = tick(s), ask = last + tick;
		long volume = s.ticks.isEmpty() ? 0 : ((int[]) s.ticks.lastElement())[2];
		boolean real = q.field(8).equals("1");
		Accounts.Position p = a.position(s.code, s.market);
		String allowed = ((String[]) keys.get(a.id))[2];
		String type = s.market != 6 || allowed.charAt(1) == 'Y' ? "L" : String.valueOf(TYPES.charAt(allowed.indexOf('Y')));
		boolean hk = s.market == 6;
		return new Reply("0000", "").row(new String[] {"股票代码", "股票名称", "延时行情", "延时信息", "计费信息", "最近价格",
				"当前价", "昨收盘", "涨幅", "涨停", "跌停", "卖1价", "卖1量", "买1价", "买1量", "买入价格", "卖出价格", "最小价格差",
				"每手股数", "缺省委托方式", "可用资金", buy ? "最大可买" : "最大可卖"})
				.row(new String[] {s.code, s.name, real ? "0" : "1", real ? "实时行情" : "延时行情，仅供参考",
						real ? "实时报价每次收费港币0.10元" : "", price(last, d), price(last, d), price(s.preClose, d),
						percent(last, s.preClose), hk ? "--" : price(s.preClose * 11 / 10, d),
						hk ? "--" : price(s.preClose * 9 / 10, d), price(ask, d), String.valueOf(volume), price(last, d),
						String.valueOf(volume), price(ask, d), price(last, d), price(tick, d), String.valueOf(s.lot), type,
						yuan(available(a)), String.valueOf(buy ? available(a) * 100 / ask / s.lot * s.lot
								: p == null ? 0 : a.sellable(p))});
	}

	/**
	 * ex, client id, password, code, side (0 HK buy, 1 HK sell, 2 B buy, 3 B sell), price,
	 * quantity, order type, order number (given: a change of that open order).
	 */
	private Reply order(Request q, Accounts.Account a, String allowed) {
		Accounts.Order o = q.field(8).length() > 0 ? a.order(q.field(8)) : new Accounts.Order();
		if (o == null || !o.isOpen())
			return new Reply("0001", "委托不存在或已不能改单");
		String type = o.no != null ? (String) types.get(o.no) : q.field(7);
		Market.Stock s = stock(o.no != null ? o.code : q.field(3));
		if (s == null)
			return new Reply("0001", "证券代码" + q.field(3) + "不是港股或B股");
		int t = TYPES.indexOf(type);
		if (type.length() != 1 || t < 0 || (s.market == 6 ? allowed.charAt(t) != 'Y' : t != 1))
			return new Reply("0001", "不支持该委托类型");
		long qty;
		int price;
		try {
			qty = Long.parseLong(q.field(6).trim());
			price = type.equals("O") ? s.last() : new BigDecimal(q.field(5).trim()).movePointRight(4).intValueExact();
		} catch (RuntimeException e) {
			return new Reply("0001", "委托价格或数量有误");
		}
		if (qty <= 0 || price <= 0)
			return new Reply("0001", "委托价格或数量有误");
		if (price % tick(s) != 0)
			return new Reply("0001", "委托价格须为价位" + price(tick(s), s.decimal) + "的整数倍");
		int side = o.no != null ? o.side : q.field(4).equals("0") || q.field(4).equals("2") ? 0 : 1;
		if (side == 0) {
			if (qty % s.lot != 0)
				return new Reply("0001", "买入数量必须为每手" + s.lot + "股的整数倍");
			long free = available(a) + (o.no != null ? o.amount(o.price, o.qty) : 0);
			if (o.amount(price, qty) > free)
				return new Reply("0001", "可用资金不足");
		} else {
			Accounts.Position p = a.position(s.code, s.market);
			long can = (p == null ? 0 : a.sellable(p)) + (o.no != null ? o.qty : 0);
			if (qty > can)
				return new Reply("0001", "可卖数量不足，可卖" + can + "股");
			if (qty % s.lot != 0 && qty != can)
				return new Reply("0001", "卖出数量必须为每手" + s.lot + "股的整数倍或全部可卖股数");
		}
		o.price = price;
		o.qty = qty;
		if (o.no == null) {
			number(o, s.code, s.market, s.name, a.id);
			o.side = side;
			a.orders.addElement(o);
			types.put(o.no, type);
		}
		int last = s.last();
		if (side == 0 ? price >= last : price <= last)
			a.fill(o, last, o.date, o.time, ++accounts.serial);
		else if (type.equals("S"))	// a special limit order keeps no rest
			o.status = Accounts.Order.CANCELLED;
		return new Reply("0000", (q.field(8).length() > 0 ? "改单成功" : "委托已提交") + "，委托编号：" + o.no + "，"
				+ o.status).row(new String[] {"委托编号"}).row(new String[] {o.no});
	}

	/** ex, client id, password, order or application number, type (I/J: an IPO application) */
	private Reply cancel(Request q, Accounts.Account a) {
		if (q.field(4).equals("I") || q.field(4).equals("J")) {
			String[] p = application(a, q.field(3));
			if (p == null || !p[5].equals(OPENING))
				return new Reply("0001", "该申请不能撤销");
			p[5] = CANCELLED;
			return new Reply("0000", "申请已撤销，申请编号：" + p[0]);
		}
		Accounts.Order o = a.order(q.field(3));
		if (o == null || !o.isOpen())
			return new Reply("0001", "委托不存在或已不能撤单");
		o.status = Accounts.Order.CANCELLED;
		return new Reply("0000", "撤单成功，委托编号：" + o.no);
	}

	/** hb open orders, h6 today's orders, h7 (ex, id, password, from, to) orders of those days */
	private Reply orders(Request q, Accounts.Account a, String c) {
		String today = now()[0];
		Vector rows = new Vector();
		for (int i = a.orders.size() - 1; i >= 0; i--) {
			Accounts.Order o = (Accounts.Order) a.orders.elementAt(i);
			boolean in = c.equals("hb") ? o.isOpen() : c.equals("h6") ? o.date.equals(today)
					: (q.field(3).length() == 0 || o.date.compareTo(q.field(3)) >= 0)
							&& (q.field(4).length() == 0 || o.date.compareTo(q.field(4)) <= 0);
			String type = (String) types.get(o.no);
			if (in)
				rows.addElement(new String[] {o.code, o.name, o.sideName(), price(o.price, decimals(o)),
						String.valueOf(o.qty), String.valueOf(o.filled), o.status,
						type == null ? "" : TYPE_NAMES[TYPES.indexOf(type)], o.no, o.date, o.time});
		}
		return new Reply("0000", "").page(new String[] {"证券代码", "证券名称", "买卖标志", "委托价格", "委托数量", "成交数量",
				"委托状态", "委托类型", "委托编号", "委托日期", "委托时间"}, rows, q.page);
	}

	private int decimals(Accounts.Order o) {
		Market.Stock s = market.find(o.code, o.market);
		return s != null ? s.decimal : 2;
	}

	// ---- queries

	private Reply money(Accounts.Account a) {
		long value = 0;
		for (int i = 0; i < a.positions.size(); i++) {
			Accounts.Position p = (Accounts.Position) a.positions.elementAt(i);
			value += (long) last(p) * p.shares / 100;
		}
		long free = available(a);
		return new Reply("0000", "").row(new String[] {"币种", "现金结余", "可用资金", "冻结资金", "证券市值", "总资产"})
				.row(new String[] {"港币", yuan(a.cash), yuan(free), yuan(a.cash - free), yuan(value), yuan(a.cash + value)});
	}

	private Reply positions(Request q, Accounts.Account a) {
		Vector rows = new Vector();
		for (int i = 0; i < a.positions.size(); i++) {
			Accounts.Position p = (Accounts.Position) a.positions.elementAt(i);
			Market.Stock s = market.find(p.code, p.market);
			int d = s != null ? s.decimal : 2, now = last(p);
			rows.addElement(new String[] {p.code, s != null ? s.name : p.code, String.valueOf(p.shares),
					String.valueOf(a.sellable(p)), price(p.cost, d), price(now, d), yuan((long) now * p.shares / 100),
					yuan((long) (now - p.cost) * p.shares / 100)});
		}
		return new Reply("0000", "").page(new String[] {"证券代码", "证券名称", "持仓数量", "可卖数量", "成本价", "现价",
				"市值", "浮动盈亏"}, rows, q.page);
	}

	// ---- public offers

	/** ex, client id, password, start, end: offers still open on start and opened by end */
	private Reply offers(Request q) {
		Vector rows = new Vector();
		for (int i = 0; i < offers.size(); i++) {
			String[] o = (String[]) offers.elementAt(i);
			if ((q.field(3).length() == 0 || o[10].compareTo(q.field(3)) >= 0)
					&& (q.field(4).length() == 0 || o[9].compareTo(q.field(4)) <= 0))
				rows.addElement(new String[] {o[0], o[1], o[2], o[3], o[10], o[11]});
		}
		return new Reply("0000", "").page(new String[] {"证券代码", "股票名称", "招股价", "每手股数", "截止日期", "上市日期"},
				rows, q.page);
	}

	private Reply myApplications(Request q, Accounts.Account a) {
		Vector rows = new Vector(), mine = (Vector) applications.get(a.id);
		for (int i = mine.size() - 1; i >= 0; i--) {
			String[] p = (String[]) mine.elementAt(i);
			String[] o = offer(p[1]);
			rows.addElement(new String[] {p[0], p[1], o[1], p[2].equals("I") ? "现金申购" : "融资申购", p[3],
					yuan(amount(o, Long.parseLong(p[3]))), p[5]});
		}
		return new Reply("0000", "").page(new String[] {"申请编号", "证券代码", "股票名称", "申请类型", "申请股数", "金额总数",
				"申请状况"}, rows, q.page);
	}

	/** The offer's form: its terms, the share counts one may apply for and what each costs. */
	private Reply offer(String code, Accounts.Account a) {
		String[] o = offer(code);
		if (o == null)
			return new Reply("0001", "没有该新股的公开招股");
		int lot = Integer.parseInt(o[3]);
		StringBuffer counts = new StringBuffer();
		for (int n = 1; n <= Integer.parseInt(o[4]); n++)
			counts.append(n > 1 ? "#" : "").append(n * lot).append('#').append(yuan(amount(o, n * lot)));
		return new Reply("0000", "").row(new String[] {"股票代码", "股票名称", "招股价", "融资比例", "现金申请费用", "融资申请费用",
				"可用资金", "申报上限", "公司链接", "股数列表", "融资列表"})
				.row(new String[] {o[0], o[1], o[2], o[5] + ".0", o[6], o[7], yuan(available(a)),
						String.valueOf(Integer.parseInt(o[4]) * lot), o[12], counts.toString(), "全部金额#" + o[8] + "%"});
	}

	/**
	 * h1 with type I (cash) or J (margin): ex, client id, password, code, side, offer price,
	 * shares, type, application number (given: a change of the shares of that application).
	 */
	private Reply apply(Request q, Accounts.Account a) {
		String[] p = q.field(8).length() > 0 ? application(a, q.field(8)) : null;
		if (q.field(8).length() > 0 && (p == null || !p[5].equals(OPENING) || !p[2].equals("I")))
			return new Reply("0001", "该申请不能更改");
		String[] o = offer(p != null ? p[1] : q.field(3));
		if (o == null || o[10].compareTo(now()[0]) < 0)
			return new Reply("0001", "该新股不在招股期内");
		if (p == null && application(a, o[0]) != null)
			return new Reply("0001", "每只新股只能申请一次");
		long shares;
		try {
			shares = Long.parseLong(q.field(6).trim());
		} catch (NumberFormatException e) {
			shares = 0;
		}
		int lot = Integer.parseInt(o[3]);
		if (shares <= 0 || shares % lot != 0 || shares > Long.parseLong(o[4]) * lot)
			return new Reply("0001", "申请股数须为每手" + lot + "股的整数倍且不超过申报上限");
		String type = p != null ? p[2] : q.field(7);
		// cash: the whole amount and the fee; margin: the part not financed and the margin fee
		long due = type.equals("I") ? amount(o, shares) + fen(o[6])
				: amount(o, shares) * (100 - Integer.parseInt(o[5])) / 100 + fen(o[7]);
		if (due > available(a) + (p != null ? Long.parseLong(p[4]) : 0))
			return new Reply("0001", "可用资金不足");
		if (p == null) {
			p = new String[] {String.valueOf(++accounts.serial), o[0], type, "", "", OPENING};
			((Vector) applications.get(a.id)).addElement(p);
		}
		p[3] = String.valueOf(shares);
		p[4] = String.valueOf(due);
		return new Reply("0000", "申请已提交，申请编号：" + p[0]);
	}

	/** The account's application of that number or of that code, else null. */
	private String[] application(Accounts.Account a, String key) {
		Vector mine = (Vector) applications.get(a.id);
		for (int i = 0; i < mine.size(); i++) {
			String[] p = (String[]) mine.elementAt(i);
			if (p[0].equals(key) || p[1].equals(key) && !p[5].equals(CANCELLED))
				return p;
		}
		return null;
	}

	private String[] offer(String code) {
		for (int i = 0; i < offers.size(); i++)
			if (((String[]) offers.elementAt(i))[0].equals(code))
				return (String[]) offers.elementAt(i);
		return null;
	}

	/** shares at the offer price, fen */
	private static long amount(String[] o, long shares) {
		return fen(o[2]) * shares;
	}

	private static long fen(String yuan) {
		return new BigDecimal(yuan).movePointRight(2).longValue();
	}

	// ---- account

	/** ex, client id, password, old and new login password, old and new order password */
	private Reply password(Request q, Accounts.Account a, String[] k) {
		if (!a.password.equals(q.field(3)))
			return new Reply("0001", "原登录密码错误");
		if (q.field(5).length() > 0 && !k[0].equals(q.field(5)))
			return new Reply("0001", "原下单密码错误");
		if (q.field(4).length() < 8 || q.field(5).length() > 0 && q.field(6).length() < 8)
			return new Reply("0001", "新密码须为8至16位");
		a.password = q.field(4);
		if (q.field(5).length() > 0)
			k[0] = q.field(6);
		return new Reply("0000", "密码修改成功");
	}

	/** ex, client id, password, key (TRADEKEY), value (1 on, 0 off) */
	private Reply setting(Request q, String[] k) {
		if (!q.field(3).equals("TRADEKEY") || !q.field(4).equals("0") && !q.field(4).equals("1"))
			return new Reply("0001", "不支持该设置");
		k[1] = q.field(4);
		return new Reply("0000", k[1].equals("1") ? "已启用下单密码" : "已停用下单密码");
	}

	// ---- helpers

	/** Cash not bound by open buy orders and open IPO applications, fen. */
	private long available(Accounts.Account a) {
		long free = a.available();
		Vector mine = (Vector) applications.get(a.id);
		for (int i = 0; i < mine.size(); i++) {
			String[] p = (String[]) mine.elementAt(i);
			if (p[5].equals(OPENING))
				free -= Long.parseLong(p[4]);
		}
		return free;
	}

	/** A HK stock (5 digits) or a B share (prefix 900 or 200), else null. */
	private Market.Stock stock(String code) {
		Market.Stock s = market.find(code, code.length() == 5 ? 6 : 0);
		return s != null && s.type != 1 && (s.market == 6 || code.startsWith("900") || code.startsWith("200")) ? s : null;
	}

	/** Price step: HK by price band, B shares 0.001 (Shanghai) or 0.01 (Shenzhen), x10000. */
	static int tick(Market.Stock s) {
		if (s.market != 6)
			return s.market == 1 ? 10 : 100;
		int p = s.last();
		int[] bands = {2500, 5000, 100000, 200000, 1000000, 2000000, 5000000, 10000000, 20000000, 50000000};
		int[] steps = {10, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000};
		for (int i = 0; i < bands.length; i++)
			if (p < bands[i])
				return steps[i];
		return 50000;
	}

	private int last(Accounts.Position p) {
		Market.Stock s = market.find(p.code, p.market);
		return s != null ? s.last() : p.cost;
	}
}
