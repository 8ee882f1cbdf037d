/*
 * The stand-in trade counter's accounts (stand-in data, not real customers), read from
 * stubs/accounts.txt; the day's changes (orders, deals, cash, passwords, contact details) live
 * in memory. Line kinds (fields split by '|', money in yuan and prices as text, kept in fen and
 * x10000):
 *   B|area id|area name|branch id|branch name
 *   A|fund account|password|name|branch id|level|cash|functions|multi bank|notice
 *   H|fund account|market name|holder code
 *   P|fund account|code|market|shares|cost price
 *   C|fund account|contact|home phone|mobile|address|zip|email|mobile verified
 *   D|fund account|date|time|code|market|side|shares|price   (deals of earlier days)
 *   N|fund account|date|code|market|name|first number|count   (allocation numbers)
 *   W|code|market|name|underlying code|exercise price|shares per warrant
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Accounts {

	public static final File FILE = new File("stubs/accounts.txt");

	/** Every B line: {area id, area name, branch id, branch name}. */
	public final Vector branches = new Vector();
	/** Every A line, in file order. */
	public final Vector accounts = new Vector();
	/** W lines by warrant code. */
	public final Hashtable warrants = new Hashtable();
	/** names of securities in neither the market nor the W lines (TradeExtras'), by code */
	public final Hashtable names = new Hashtable();
	/** last order (and deal) number given */
	public int serial;

	public static class Account {
		public String id, password, name, branch, level, functions, multiBank, notice;
		/** fen */
		public long cash;
		/** market name ("沪A") -> holder code, in file order of the names */
		public final Vector markets = new Vector();
		public final Hashtable holders = new Hashtable();
		public final Vector positions = new Vector();
		/** orders of every day, oldest first; today's are added as they come */
		public final Vector orders = new Vector();
		public final Vector deals = new Vector();
		/** cash movements, oldest first */
		public final Vector flows = new Vector();
		public final Vector allocations = new Vector();
		/** 联系人, 家庭电话, 移动电话, 联系地址, 邮编, E-Mail, 是否验证移动电话 */
		public final String[] contact = {"", "", "", "", "", "", "0"};
		/** agreements signed (JSGF, TSZLB) */
		public final Vector agreements = new Vector();

		/** The market name ("沪A") whose holder code this is, else null. */
		public String marketOf(String holder) {
			for (int i = 0; i < markets.size(); i++)
				if (holders.get(markets.elementAt(i)).equals(holder))
					return (String) markets.elementAt(i);
			return null;
		}

		public Position position(String code, int market) {
			for (int i = 0; i < positions.size(); i++) {
				Position p = (Position) positions.elementAt(i);
				if (p.code.equals(code) && p.market == market)
					return p;
			}
			return null;
		}

		/** Cash not bound by open buy orders, fen. */
		public long available() {
			long a = cash;
			for (int i = 0; i < orders.size(); i++) {
				Order o = (Order) orders.elementAt(i);
				if (o.isOpen() && o.side == 0)
					a -= o.amount(o.price, o.qty);
			}
			return a;
		}

		/** Shares not bound by open sell orders. */
		public long sellable(Position p) {
			long n = p.shares;
			for (int i = 0; i < orders.size(); i++) {
				Order o = (Order) orders.elementAt(i);
				if (o.isOpen() && o.side == 1 && o.code.equals(p.code) && o.market == p.market)
					n -= o.qty;
			}
			return n;
		}

		public Order order(String no) {
			for (int i = 0; i < orders.size(); i++)
				if (((Order) orders.elementAt(i)).no.equals(no))
					return (Order) orders.elementAt(i);
			return null;
		}

		/**
		 * Books a deal of an order: moves cash and shares, records the deal and the cash
		 * movement. side 2 (warrant exercise) is booked by the caller.
		 */
		public void fill(Order o, int price, String date, String time, int dealNo) {
			o.filled = o.qty;
			o.fillPrice = price;
			o.status = Order.FILLED;
			long amount = o.amount(price, o.qty);
			Position p = position(o.code, o.market);
			if (o.side == 0) {
				if (p == null) {
					p = new Position(o.code, o.market, 0, 0);
					positions.addElement(p);
				}
				p.cost = (int) ((p.cost * (long) p.shares + (long) price * o.qty) / (p.shares + o.qty));
				p.shares += o.qty;
				cash -= amount;
			} else {
				p.shares -= o.qty;
				if (p.shares == 0)
					positions.removeElement(p);
				cash += amount;
			}
			deals.addElement(new Deal(o, date, time, price, String.valueOf(dealNo)));
			flows.addElement(new Flow(date, time, o.side == 0 ? "证券买入" : "证券卖出", o,
					o.side == 0 ? -amount : amount, cash));
		}
	}

	public static class Position {
		public String code;
		public int market, cost;
		public long shares;

		public Position(String code, int market, long shares, int cost) {
			this.code = code;
			this.market = market;
			this.shares = shares;
			this.cost = cost;
		}
	}

	public static class Order {
		public static final String OPEN = "未成交", FILLED = "已成交", CANCELLED = "已撤单";
		public String no, date, time, code, name, holder, marketName, status = OPEN;
		/** 0 buy, 1 sell, 2 warrant exercise */
		public int market, side, price, fillPrice;
		public long qty, filled;

		public boolean isOpen() {
			return status == OPEN;
		}

		/** Money of qty shares at price, fen. */
		public long amount(int price, long qty) {
			return (long) price * qty / 100;
		}

		public String sideName() {
			return side == 0 ? "买入" : side == 1 ? "卖出" : "行权";
		}
	}

	public static class Deal {
		public Order order;
		public String date, time, no;
		public int price;

		public Deal(Order order, String date, String time, int price, String no) {
			this.order = order;
			this.date = date;
			this.time = time;
			this.price = price;
			this.no = no;
		}
	}

	public static class Flow {
		public String date, time, business, code, name;
		/** fen, signed; balance after it */
		public long amount, balance;

		public Flow(String date, String time, String business, Order o, long amount, long balance) {
			this.date = date;
			this.time = time;
			this.business = business;
			this.code = o.code;
			this.name = o.name;
			this.amount = amount;
			this.balance = balance;
		}
	}

	/** W line: {code, market, name, underlying code, exercise price x10000, shares per warrant}. */
	public static class Warrant {
		public String code, name, underlying;
		public int market, price, ratio;
	}

	public static Accounts load(File file, Market market) throws IOException {
		Accounts a = new Accounts();
		Vector rows = Market.rows(file);
		int orderNo = 0;
		for (int n = 0; n < rows.size(); n++) {
			String[] f = (String[]) rows.elementAt(n);
			if (f[0].equals("B")) {
				a.branches.addElement(new String[] {f[1], f[2], f[3], f[4]});
			} else if (f[0].equals("W")) {
				Warrant w = new Warrant();
				w.code = f[1];
				w.market = Integer.parseInt(f[2]);
				w.name = f[3];
				w.underlying = f[4];
				w.price = Market.price(f[5]);
				w.ratio = Integer.parseInt(f[6]);
				a.warrants.put(w.code, w);
			} else if (f[0].equals("A")) {
				Account c = new Account();
				c.id = f[1];
				c.password = f[2];
				c.name = f[3];
				c.branch = f[4];
				c.level = f[5];
				c.cash = Market.price(f[6]) / 100;
				c.functions = f[7];
				c.multiBank = f[8];
				c.notice = f[9];
				a.accounts.addElement(c);
			} else {
				Account c = a.account(f[1]);
				if (f[0].equals("H")) {
					c.markets.addElement(f[2]);
					c.holders.put(f[2], f[3]);
				} else if (f[0].equals("P")) {
					c.positions.addElement(new Position(f[2], Integer.parseInt(f[3]),
							Long.parseLong(f[4]), Market.price(f[5])));
				} else if (f[0].equals("C")) {
					System.arraycopy(f, 2, c.contact, 0, c.contact.length);
				} else if (f[0].equals("N")) {
					a.allocationOf(c, f);
				} else if (f[0].equals("D")) {
					Order o = new Order();
					o.no = String.valueOf(++orderNo);
					o.date = f[2];
					o.time = f[3];
					o.code = f[4];
					o.market = Integer.parseInt(f[5]);
					o.side = Integer.parseInt(f[6]);
					o.qty = o.filled = Long.parseLong(f[7]);
					o.price = o.fillPrice = Market.price(f[8]);
					o.status = Order.FILLED;
					o.name = a.nameOf(market, o.code, o.market);
					o.marketName = marketName(o.code, o.market);
					o.holder = (String) c.holders.get(o.marketName);
					c.orders.addElement(o);
					c.deals.addElement(new Deal(o, o.date, o.time, o.price, o.no));
					long amount = o.amount(o.price, o.qty);
					c.flows.addElement(new Flow(o.date, o.time, o.side == 0 ? "证券买入" : "证券卖出",
							o, o.side == 0 ? -amount : amount, 0));
				}
			}
		}
		a.serial = orderNo;
		// the file's cash is the balance after the earlier deals: their balances run up to it
		for (int i = 0; i < a.accounts.size(); i++) {
			Account c = (Account) a.accounts.elementAt(i);
			long balance = c.cash;
			for (int j = c.flows.size() - 1; j >= 0; j--) {
				Flow w = (Flow) c.flows.elementAt(j);
				w.balance = balance;
				balance -= w.amount;
			}
		}
		return a;
	}

	private void allocationOf(Account c, String[] f) {
		c.allocations.addElement(new String[] {f[2], f[3], f[5], f[6], f[7],
				(String) c.holders.get(marketName(f[3], Integer.parseInt(f[4])))});
	}

	public Account account(String id) {
		for (int i = 0; i < accounts.size(); i++)
			if (((Account) accounts.elementAt(i)).id.equals(id))
				return (Account) accounts.elementAt(i);
		return null;
	}

	/** The account a login names: ex 0 by fund account, else by the holder code of that market. */
	public Account login(int ex, String user) {
		if (ex == 0)
			return account(user);
		String name = exName(ex);
		for (int i = 0; i < accounts.size(); i++) {
			Account c = (Account) accounts.elementAt(i);
			if (name != null && user.equals(c.holders.get(name)))
				return c;
		}
		return null;
	}

	/** Account type (TradeLoginView, TradeView.getStockHolderID) -> market name. */
	public static String exName(int ex) {
		switch (ex) {
		case 1:
			return "沪A";
		case 2:
			return "深A";
		case 3:
			return "沪B";
		case 4:
			return "深B";
		case 12:
			return "三板A";
		case 13:
			return "三板B";
		}
		return null;
	}

	/** Market name of a security: B shares by code prefix (900 Shanghai, 200 Shenzhen). */
	public static String marketName(String code, int market) {
		if (market == 12)
			return "三板A";
		if (market == 1)
			return code.startsWith("900") ? "沪B" : "沪A";
		return code.startsWith("200") ? "深B" : "深A";
	}

	/** Account type of a market name (沪A 1, 深A 2, 沪B 3, 深B 4). */
	public static int exOf(String marketName) {
		for (int ex = 1; ex <= 13; ex++)
			if (marketName.equals(exName(ex)))
				return ex;
		return 0;
	}

	/** Name from the market, else from the warrant lines, else the code. */
	public String nameOf(Market market, String code, int m) {
		Market.Stock s = market.find(code, m);
		if (s != null)
			return s.name;
		if (names.containsKey(code))
			return (String) names.get(code);
		Warrant w = (Warrant) warrants.get(code);
		return w != null ? w.name : code;
	}
}
