/*
 * The trade server's fund counter (stand-in data): fund companies, their funds with NAV, and each
 * account's fund accounts, holdings and fund orders; trans codes 41-48 of trade.TradeOper
 * (stubs/README.md "Fund codes"), answered for TradeService. Read from stubs/funds.txt; changes
 * live in memory. Line kinds (fields split by '|'):
 *   E|company id|name
 *   U|fund code|name|company id|NAV|state (0 open, 1 subscription period)|risk level 1-5
 *   K|fund account|risk tolerance 1-5|ID number|companies with a fund account (comma separated)
 *   G|fund account|fund code|shares|dividend method (0 reinvest, 1 cash)
 * Money is kept in fen, shares in hundredths, NAV x10000.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

public class FundService {

	public static final File FILE = new File("stubs/funds.txt");
	static final String[] RISK = {"", "低风险", "中低风险", "中风险", "中高风险", "高风险"};
	static final String[] TOLERANCE = {"", "保守型", "稳健型", "平衡型", "成长型", "进取型"};
	static final String[] DIVIDEND = {"红利再投资", "现金分红"};
	static final String[] SIDE = {"认购", "申购", "赎回", "转换"};
	static final String OPEN = "已报", FILLED = "已成交", CANCELLED = "已撤单";

	final Accounts accounts;
	/** E lines: {id, name} */
	final Vector companies = new Vector();
	/** U lines, in file order */
	final Vector funds = new Vector();
	/** fund account -> Client */
	final Hashtable clients = new Hashtable();

	static class Fund {
		String code, name, company;
		int nav, state, risk;
	}

	static class Client {
		int tolerance = 1;
		String idNo = "";
		final Vector companies = new Vector();
		final Vector holdings = new Vector();
		/** oldest first */
		final Vector orders = new Vector();
	}

	static class Holding {
		Fund fund;
		long shares;
		int dividend;
	}

	/** side 0 认购, 1 申购 (qty fen), 2 赎回, 3 转换 (qty shares); into: the fund converted to */
	static class Order {
		String no, date, time, status;
		int side, nav;
		Fund fund, into;
		long qty, shares, amount;
	}

	public FundService(Accounts accounts) {
		this.accounts = accounts;
	}

	public static FundService load(File file, Accounts accounts) throws IOException {
		FundService f = new FundService(accounts);
		Vector rows = Market.rows(file);
		for (int n = 0; n < rows.size(); n++) {
			String[] l = (String[]) rows.elementAt(n);
			if (l[0].equals("E")) {
				f.companies.addElement(new String[] {l[1], l[2]});
			} else if (l[0].equals("U")) {
				Fund u = new Fund();
				u.code = l[1];
				u.name = l[2];
				u.company = l[3];
				u.nav = Market.price(l[4]);
				u.state = Integer.parseInt(l[5]);
				u.risk = Integer.parseInt(l[6]);
				f.funds.addElement(u);
			} else if (l[0].equals("K")) {
				Client c = f.client(l[1]);
				c.tolerance = Integer.parseInt(l[2]);
				c.idNo = l[3];
				String[] ids = l[4].split(",");
				for (int i = 0; i < ids.length; i++)
					if (ids[i].length() > 0)
						c.companies.addElement(ids[i]);
			} else if (l[0].equals("G")) {
				Holding h = new Holding();
				h.fund = f.fund(l[2]);
				h.shares = hundredths(l[3]);
				h.dividend = Integer.parseInt(l[4]);
				f.client(l[1]).holdings.addElement(h);
			}
		}
		return f;
	}

	/** Codes 41-48 of a logged-in account: fields ex, user, password, then the code's own. */
	TradeService.Reply answer(TradeService.Request q, Accounts.Account a) {
		Client c = client(a.id);
		String code = q.code;
		if (code.equals("41"))
			return companies(q);
		if (code.equals("42"))
			return products(q);
		if (code.equals("43"))
			return order(q, a, c);
		if (code.equals("44"))
			return cancel(q, a, c);
		if (code.equals("45"))
			return holdings(q, c);
		if (code.equals("46"))
			return orders(q, c);
		if (code.equals("47"))
			return deals(q, c);
		return dividend(q, c);
	}

	/** type (0) */
	private TradeService.Reply companies(TradeService.Request q) {
		return ok("").page(new String[] {"基金公司代码", "基金公司名称"}, companies, q.page);
	}

	/**
	 * company ("" = all), kind (1 funds in subscription, 2 open funds, 4 open funds of the
	 * company a fund converts to), the fund converted from
	 */
	private TradeService.Reply products(TradeService.Request q) {
		String company = q.field(3), kind = q.field(4), from = q.field(5);
		Vector rows = new Vector();
		for (int i = 0; i < funds.size(); i++) {
			Fund u = (Fund) funds.elementAt(i);
			if ((company.length() == 0 || u.company.equals(company)) && u.state == (kind.equals("1") ? 1 : 0)
					&& !u.code.equals(from))
				rows.addElement(new String[] {u.code, u.name, nav(u.nav), u.state == 1 ? "认购期" : "正常",
						RISK[u.risk], u.company});
		}
		return ok("").page(new String[] {"基金代码", "基金名称", "基金净值", "基金状态", "风险等级", "基金公司代码"}, rows,
				q.page);
	}

	/**
	 * side (0 认购, 1 申购, 2 赎回, 3 转换), company, fund, fund converted to, amount (yuan, 0/1) or
	 * shares (2/3), big amount, ignore risk (1), open a fund account (1), ID number
	 */
	private TradeService.Reply order(TradeService.Request q, Accounts.Account a, Client c) {
		int side = "0123".indexOf(q.field(3));
		Fund u = fund(q.field(5)), into = fund(q.field(6));
		if (side < 0 || q.field(3).length() != 1)
			return refused("不支持的业务类别");
		if (u == null || !u.company.equals(q.field(4)))
			return refused("基金" + q.field(5) + "不存在");
		if (side == 0 && u.state != 1)
			return refused(u.name + "不在认购期");
		if (side == 1 && u.state != 0)
			return refused(u.name + "尚在认购期，不能申购");
		if (side == 3 && (into == null || !into.company.equals(u.company) || into.state != 0 || into == u))
			return refused("转入基金须为同一基金公司的其他开放基金");
		long qty = hundredths(q.field(7));
		if (qty <= 0)
			return refused(side < 2 ? "委托金额有误" : "委托份额有误");
		Fund bought = side == 3 ? into : u;
		if (side != 2 && bought.risk > c.tolerance && !q.field(9).equals("1"))
			return new TradeService.Reply("6013", bought.name + "的风险等级为" + RISK[bought.risk] + "，超出您的风险承受能力（"
					+ TOLERANCE[c.tolerance] + "），确定仍要购买吗？");
		if (!c.companies.contains(u.company)) {
			if (!q.field(10).equals("1"))
				return new TradeService.Reply("6014", "您尚未开立" + companyName(u.company) + "的基金账户，确定现在开户吗？");
			if (q.field(11).trim().length() == 0)
				return new TradeService.Reply("6015", "开立基金账户须核对身份证号码，请输入您的身份证号码");
			if (!q.field(11).trim().equalsIgnoreCase(c.idNo))
				return refused("身份证号码与开户资料不符，不能开户");
			c.companies.addElement(u.company);
		}
		Holding h = holding(c, u);
		if (side < 2 && qty > a.available())
			return refused("可用资金不足");
		if (side >= 2 && (h == null || qty > h.shares))
			return refused("可用份额不足，可用" + (h == null ? "0.00" : TradeService.yuan(h.shares)) + "份");
		Order o = new Order();
		String[] now = TradeService.now();
		o.no = String.valueOf(++accounts.serial);
		o.date = now[0];
		o.time = now[1];
		o.side = side;
		o.fund = u;
		o.into = side == 3 ? into : null;
		o.qty = qty;
		o.nav = u.nav;
		o.status = FILLED;
		c.orders.addElement(o);
		if (side == 0) {
			o.status = OPEN;
			o.amount = qty;
			cash(a, o, -qty);
		} else if (side == 1) {
			o.amount = qty;
			o.shares = qty * 10000 / u.nav;
			add(c, u, o.shares);
			cash(a, o, -qty);
		} else {
			o.shares = qty;
			o.amount = qty * u.nav / 10000;
			h.shares -= qty;
			if (h.shares == 0)
				c.holdings.removeElement(h);
			if (side == 2)
				cash(a, o, o.amount);
			else
				add(c, into, o.amount * 10000 / into.nav);
		}
		return ok(SIDE[side] + "委托已提交，委托编号：" + o.no).row(new String[] {"委托编号"}).row(new String[] {o.no});
	}

	/** company, fund, order number: an open subscription gives its money back */
	private TradeService.Reply cancel(TradeService.Request q, Accounts.Account a, Client c) {
		Order o = null;
		for (int i = 0; i < c.orders.size(); i++)
			if (((Order) c.orders.elementAt(i)).no.equals(q.field(5)))
				o = (Order) c.orders.elementAt(i);
		if (o == null || !o.fund.company.equals(q.field(3)) || !o.fund.code.equals(q.field(4)))
			return refused("委托不存在");
		if (o.status != OPEN)
			return refused("该委托" + o.status + "，不能撤单");
		o.status = CANCELLED;
		cash(a, o, o.amount);
		return ok("撤单成功，委托编号：" + o.no);
	}

	/** company, fund ("" = all) */
	private TradeService.Reply holdings(TradeService.Request q, Client c) {
		Vector rows = new Vector();
		for (int i = 0; i < c.holdings.size(); i++) {
			Holding h = (Holding) c.holdings.elementAt(i);
			Fund u = h.fund;
			if ((q.field(3).length() == 0 || u.company.equals(q.field(3)))
					&& (q.field(4).length() == 0 || u.code.equals(q.field(4))))
				rows.addElement(new String[] {u.code, u.name, TradeService.yuan(h.shares), nav(u.nav),
						TradeService.yuan(h.shares * u.nav / 10000), DIVIDEND[h.dividend], u.company});
		}
		return ok("").page(new String[] {"基金代码", "基金名称", "持有份额", "基金净值", "参考市值", "分红方式", "基金公司代码"},
				rows, q.page);
	}

	/** cancel list (1: open orders) or not (0), start, end (yyyymmdd, "" = any): newest first */
	private TradeService.Reply orders(TradeService.Request q, Client c) {
		boolean open = q.field(3).equals("1");
		Vector rows = new Vector();
		for (int i = c.orders.size() - 1; i >= 0; i--) {
			Order o = (Order) c.orders.elementAt(i);
			if (open ? o.status == OPEN : within(o.date, q.field(4), q.field(5)))
				rows.addElement(new String[] {o.fund.name, SIDE[o.side], TradeService.yuan(o.qty), o.status,
						o.date, o.time, o.no, o.fund.code, o.into == null ? "" : o.into.name, o.fund.company});
		}
		return ok("").page(new String[] {"基金名称", "业务名称", "委托数量", "委托状态", "委托日期", "委托时间", "委托编号",
				"基金代码", "转入基金", "基金公司代码"}, rows, q.page);
	}

	/** start, end, company, fund: filled orders, newest first */
	private TradeService.Reply deals(TradeService.Request q, Client c) {
		Vector rows = new Vector();
		for (int i = c.orders.size() - 1; i >= 0; i--) {
			Order o = (Order) c.orders.elementAt(i);
			if (o.status == FILLED && within(o.date, q.field(3), q.field(4)))
				rows.addElement(new String[] {o.fund.name, SIDE[o.side], TradeService.yuan(o.shares),
						TradeService.yuan(o.amount), nav(o.nav), o.date, o.time, o.no, o.fund.code});
		}
		return ok("").page(new String[] {"基金名称", "业务名称", "成交份额", "成交金额", "成交净值", "成交日期", "成交时间",
				"委托编号", "基金代码"}, rows, q.page);
	}

	/** company, fund, method (0 红利再投资, 1 现金分红) of a held fund */
	private TradeService.Reply dividend(TradeService.Request q, Client c) {
		Fund u = fund(q.field(4));
		Holding h = u == null || !u.company.equals(q.field(3)) ? null : holding(c, u);
		if (h == null)
			return refused("您未持有该基金");
		if (!q.field(5).equals("0") && !q.field(5).equals("1"))
			return refused("分红方式有误");
		h.dividend = Integer.parseInt(q.field(5));
		return ok(u.name + "的分红方式已设为" + DIVIDEND[h.dividend]);
	}

	// ---- helpers

	private Client client(String account) {
		Client c = (Client) clients.get(account);
		if (c == null) {
			c = new Client();
			clients.put(account, c);
		}
		return c;
	}

	private Fund fund(String code) {
		for (int i = 0; i < funds.size(); i++)
			if (((Fund) funds.elementAt(i)).code.equals(code))
				return (Fund) funds.elementAt(i);
		return null;
	}

	private String companyName(String id) {
		for (int i = 0; i < companies.size(); i++)
			if (((String[]) companies.elementAt(i))[0].equals(id))
				return ((String[]) companies.elementAt(i))[1];
		return id;
	}

	private static Holding holding(Client c, Fund u) {
		for (int i = 0; i < c.holdings.size(); i++)
			if (((Holding) c.holdings.elementAt(i)).fund == u)
				return (Holding) c.holdings.elementAt(i);
		return null;
	}

	private static void add(Client c, Fund u, long shares) {
		Holding h = holding(c, u);
		if (h == null) {
			h = new Holding();
			h.fund = u;
			c.holdings.addElement(h);
		}
		h.shares += shares;
	}

	/** Moves an order's money (fen, signed) and records it as a cash movement. */
	private static void cash(Accounts.Account a, Order o, long amount) {
		a.cash += amount;
		Accounts.Order named = new Accounts.Order();
		named.code = o.fund.code;
		named.name = o.fund.name;
		String[] now = TradeService.now();
		a.flows.addElement(new Accounts.Flow(now[0], now[1], o.status == CANCELLED ? "认购撤单" : "基金" + SIDE[o.side],
				named, amount, a.cash));
	}

	/** "12.34" -> 1234; unreadable or negative text -> -1 */
	static long hundredths(String s) {
		try {
			return Math.max(new BigDecimal(s.trim()).movePointRight(2).longValue(), -1);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String nav(int v) {
		return TradeService.price(v, 4);
	}

	private static boolean within(String date, String start, String end) {
		return (start.length() == 0 || date.compareTo(start) >= 0) && (end.length() == 0 || date.compareTo(end) <= 0);
	}

	private static TradeService.Reply ok(String message) {
		return new TradeService.Reply("0000", message);
	}

	private static TradeService.Reply refused(String message) {
		return new TradeService.Reply("0001", message);
	}
}
