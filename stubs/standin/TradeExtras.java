/*
 * Trade codes on top of the core counter (TradeService): bank transfers (12, 13, 33), multi-bank
 * money management (49, 50, 51), quote buyback (z1-z7, z9), the quote transfer (18, orders 01 of
 * sides S0-S5 and 31/32 of its securities) and the dynamic token (76-79). Data from
 * stubs/extras.txt, read at the first request (line kinds there and in stubs/README.md); the
 * day's changes live in memory. Money moves the core's accounts (cash, cash movements, orders).
 */
package standin;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.TradeService.Reply;
import standin.TradeService.Request;

public class TradeExtras {

	public static final File FILE = new File("stubs/extras.txt");
	static final String CODES = ",12,13,33,49,50,51,z1,z2,z3,z4,z5,z6,z7,z9,18,76,77,78,79,";
	/** this counter's seat on the quote transfer system */
	static final String SEAT = "026600";
	/** 三板A: the market number of the quote transfer's securities (as its account type) */
	static final int MARKET = 12;

	private final TradeService trade;
	private Hashtable customers;
	private final Vector products = new Vector(), quotes = new Vector();
	/** 三板 securities by code: {code, name, previous close x10000, lot} */
	private final Hashtable shares = new Hashtable();

	/** What the counter keeps of a fund account besides the core's Account. */
	static class Customer {
		/** the first is the main fund account (the Account's cash), the others its sub-accounts */
		final Vector banks = new Vector(), buybacks = new Vector(), orders = new Vector();
		Token token;

		Bank bank(String code) {
			for (int i = 0; i < banks.size(); i++)
				if (((Bank) banks.elementAt(i)).code.equals(code))
					return (Bank) banks.elementAt(i);
			return null;
		}
	}

	static class Bank {
		String code, name, account, currency, password, in, out;
		/** fen: the bank account's balance; the cash of a sub fund account */
		long balance, cash;
		/** 33 rows, oldest first */
		final Vector flows = new Vector();
	}

	static class Product {
		String code, name, market, autoRenew, early;
		int unit, days;
		BigDecimal rate, earlyRate;
	}

	/** A buyback contract; state null while it runs. */
	static class BuyBack {
		String no, date, time, end, state;
		Product p;
		long qty;
		boolean auto;

		long principal() {
			return qty * p.unit * 10000L;
		}

		String due() {
			return addDays(date, p.days);
		}
	}

	/**
	 * A quote on the board; order: a 定价 quote of an account here. side as shown: 定价 the
	 * quoting seat's side, 意向 the side the viewer takes (意向买入: a seller's intention).
	 */
	static class Quote {
		String side, code, name, seat, no, owner;
		int price;
		long qty;
		Accounts.Order order;

		boolean open() {
			return qty > 0 && (order == null || order.isOpen());
		}
	}

	static class Token {
		String serial, issued, started;
		byte[] secret;
		/** minutes the card's clock runs ahead */
		long drift;
		final Vector log = new Vector();

		/** A code the card shows within two minutes of its clock. */
		boolean check(String code) {
			long m = minute() + drift;
			for (long k = m - 2; k <= m + 2; k++)
				if (code(secret, k).equals(code.trim()))
					return true;
			return false;
		}
	}

	TradeExtras(TradeService trade) {
		this.trade = trade;
	}

	/** Whether the request is one of these codes. */
	boolean handles(Request q) {
		load();
		String c = q.code;
		return CODES.indexOf("," + c + ",") >= 0 || c.equals("01") && q.field(4).startsWith("S")
				|| (c.equals("31") || c.equals("32")) && shares.containsKey(q.field(3));
	}

	Reply answer(Request q, Accounts.Account a) {
		String c = q.code;
		Customer u = customer(a.id);
		if (c.equals("12"))
			return banks(u);
		if (c.equals("13"))
			return transfer(q, a, u);
		if (c.equals("33"))
			return bankFlow(q, u);
		if ("49 50 51".indexOf(c) >= 0 && !a.multiBank.equals("1"))
			return refuse("您尚未开通多银行存管");
		if (c.equals("49"))
			return fundAccounts(a, u);
		if (c.equals("50"))
			return moveBetween(q, a, u);
		if (c.equals("51"))
			return collect(q, a, u);
		if (c.equals("z2"))
			return products(q);
		if (c.equals("z9"))
			return maxBuy(q, a);
		if (c.equals("z1"))
			return q.field(4).equals("2") ? buyBackEarly(q, a, u) : buyBack(q, a, u);
		if (c.equals("z3"))
			return running(q, u);
		if (c.equals("z4"))
			return stop(q, u);
		if (c.equals("z5") || c.equals("z6"))
			return buyBackOrders(q, u, c.equals("z5"));
		if (c.equals("z7"))
			return matured(q, u);
		if (c.equals("18"))
			return board(q);
		if (c.equals("01"))
			return quoteOrder(q, a);
		if (c.equals("31") || c.equals("32"))
			return quoteQuantity(q, a, c.equals("31"));
		return token(q, u);
	}

	// ---- bank transfers

	private Reply banks(Customer u) {
		if (u.banks.isEmpty())
			return refuse("您尚未开通银证转账");
		Reply r = ok("").row(new String[] {"银行代码", "银行名称", "银行账号", "币种", "转入密码", "转出密码"});
		for (int i = 0; i < u.banks.size(); i++) {
			Bank b = (Bank) u.banks.elementAt(i);
			r.row(new String[] {b.code, b.name, b.account, b.currency, b.in, b.out});
		}
		return r;
	}

	/**
	 * ex, user, fund password, bank code, bank account, 1 bank to securities / 0 securities to
	 * bank, bank password, amount, currency: the passwords the direction's flag asks for
	 * (1 fund, 2 bank, 3 both), then both balances move.
	 */
	private Reply transfer(Request q, Accounts.Account a, Customer u) {
		Bank b = u.bank(q.field(3));
		if (b == null || !b.account.equals(q.field(4)))
			return refuse("银行账户不存在");
		boolean in = q.field(5).equals("1");
		String flag = in ? b.in : b.out;
		if ((flag.equals("1") || flag.equals("3")) && !a.password.equals(q.field(2)))
			return refuse("资金密码错误");
		if ((flag.equals("2") || flag.equals("3")) && !b.password.equals(q.field(6)))
			return refuse("银行密码错误");
		long fen = fen(q.field(7));
		if (fen <= 0)
			return refuse("转账金额有误");
		if (in ? fen > b.balance : fen > available(a, u, b))
			return refuse(in ? "银行可用余额不足" : "可转出资金不足");
		String business = in ? "银行转证券" : "证券转银行";
		b.balance -= in ? fen : -fen;
		long cash = move(a, u, b, in ? fen : -fen, business);
		String[] now = TradeService.now();
		b.flows.addElement(new String[] {now[0], now[1], business, b.name, yuan(fen), yuan(cash), yuan(b.balance)});
		return ok(business + "成功，金额" + yuan(fen) + "元");
	}

	/** ex, user, password, bank code, bank account, currency: that bank's transfers, newest first. */
	private Reply bankFlow(Request q, Customer u) {
		Bank b = u.bank(q.field(3));
		if (b == null)
			return refuse("银行账户不存在");
		return ok("").page(new String[] {"转账日期", "转账时间", "业务名称", "银行名称", "转账金额", "资金余额", "银行余额"},
				reversed(b.flows), q.page);
	}

	// ---- multi-bank money management

	private Reply fundAccounts(Accounts.Account a, Customer u) {
		Reply r = ok("").row(new String[] {"银行代码", "账号名称", "资金余额", "可用资金", "账户类别", "币种", "银行账号"});
		for (int i = 0; i < u.banks.size(); i++) {
			Bank b = (Bank) u.banks.elementAt(i);
			r.row(new String[] {b.code, b.name, yuan(i == 0 ? a.cash : b.cash), yuan(available(a, u, b)),
					i == 0 ? "主" : "辅", "人民币", b.account});
		}
		return r;
	}

	/** ex, user, password, out account, in account, out password, in password, currency, amount */
	private Reply moveBetween(Request q, Accounts.Account a, Customer u) {
		Bank from = u.bank(q.field(3)), to = u.bank(q.field(4));
		if (from == null || to == null)
			return refuse("资金账号不存在");
		if (from == to)
			return refuse("转出与转入账号不能相同");
		long fen = fen(q.field(8));
		if (fen <= 0)
			return refuse("转账金额有误");
		if (fen > available(a, u, from))
			return refuse("转出账号可用资金不足");
		move(a, u, from, -fen, "资金调拨转出");
		move(a, u, to, fen, "资金调拨转入");
		return ok("资金调拨成功：" + from.code + "转入" + to.code + "，" + yuan(fen) + "元");
	}

	/** ex, user, password, amount (negative: all), currency, in account ("" the main), password */
	private Reply collect(Request q, Accounts.Account a, Customer u) {
		long want = fen(q.field(3)), total = 0;
		Bank main = q.field(5).length() == 0 ? (Bank) u.banks.elementAt(0) : u.bank(q.field(5));
		if (main == null)
			return refuse("资金账号不存在");
		for (int i = 1; i < u.banks.size(); i++) {
			Bank b = (Bank) u.banks.elementAt(i);
			long take = want < 0 ? b.cash : Math.min(b.cash, want - total);
			if (b != main && take > 0) {
				move(a, u, b, -take, "资金归集转出");
				total += take;
			}
		}
		if (total == 0)
			return refuse("没有可归集的资金");
		move(a, u, main, total, "资金归集");
		return ok("资金归集成功，共" + yuan(total) + "元归集到" + main.code);
	}

	/** Cash that can leave a fund account: the main's not bound by open buys, a sub's all. */
	private static long available(Accounts.Account a, Customer u, Bank b) {
		return b == u.banks.elementAt(0) ? a.available() : b.cash;
	}

	/** Moves fen into (negative: out of) a fund account; the main's are cash movements. */
	private long move(Accounts.Account a, Customer u, Bank b, long fen, String business) {
		if (b != u.banks.elementAt(0))
			return b.cash += fen;
		a.cash += fen;
		flow(a, business, "", "", fen);
		return a.cash;
	}

	// ---- quote buyback

	private Product product(String code) {
		for (int i = 0; i < products.size(); i++)
			if (((Product) products.elementAt(i)).code.equals(code))
				return (Product) products.elementAt(i);
		return null;
	}

	/** ex, user, password, market, code ("" all), market */
	private Reply products(Request q) {
		Vector rows = new Vector();
		for (int i = 0; i < products.size(); i++) {
			Product p = (Product) products.elementAt(i);
			if (q.field(4).length() == 0 || p.code.equals(q.field(4)))
				rows.addElement(new String[] {p.code, p.name, p.market, String.valueOf(p.unit), String.valueOf(p.days),
						p.rate.toPlainString(), p.earlyRate.toPlainString(), p.autoRenew, p.early});
		}
		if (rows.isEmpty())
			return refuse("产品代码" + q.field(4) + "不存在");
		return ok("").page(new String[] {"产品代码", "产品名称", "市场名称", "交易单位", "产品期限", "到期利率", "提前利率",
				"自动续做", "提前购回标志"}, rows, q.page);
	}

	/** ex, user, password, market, holder code, code, rate: whole 手 the available cash buys. */
	private Reply maxBuy(Request q, Accounts.Account a) {
		Product p = product(q.field(5));
		if (p == null)
			return refuse("产品代码" + q.field(5) + "不存在");
		return ok("").row(new String[] {"最大可买"}).row(new String[] {String.valueOf(a.available() / (p.unit * 10000L))});
	}

	/**
	 * market, holder code, password, code, side 1, 手, auto renew 1/0, "", renewal end: the
	 * principal (手 x 交易单位 x 100 yuan) leaves the cash for the product's days.
	 */
	private Reply buyBack(Request q, Accounts.Account a, Customer u) {
		Product p = product(q.field(3));
		if (p == null)
			return refuse("产品代码" + q.field(3) + "不存在");
		if (!p.market.equals(a.marketOf(q.field(1))))
			return refuse("股东代码与产品市场不符");
		BuyBack k = new BuyBack();
		k.p = p;
		k.qty = number(q.field(5));
		if (k.qty <= 0)
			return refuse("委托数量有误");
		if (k.principal() > a.available())
			return refuse("可用资金不足");
		String[] now = TradeService.now();
		k.no = String.valueOf(++trade.accounts.serial);
		k.date = now[0];
		k.time = now[1];
		k.auto = q.field(6).equals("1") && p.autoRenew.equals("是");
		k.end = k.auto ? q.field(8) : "";
		u.buybacks.addElement(k);
		a.cash -= k.principal();
		flow(a, "报价回购买入", p.code, p.name, -k.principal());
		order(u, k, "买入", k.principal());
		return ok("委托成功，委托编号：" + k.no);
	}

	/** As buyBack, side 2, the contract's 手 and number: principal and early interest come back. */
	private Reply buyBackEarly(Request q, Accounts.Account a, Customer u) {
		BuyBack k = contract(u, q.field(7));
		if (k == null)
			return refuse("合约" + q.field(7) + "不存在或已了结");
		if (!k.p.early.equals("是"))
			return refuse(k.p.name + "不支持提前购回");
		if (number(q.field(5)) != k.qty)
			return refuse("提前购回数量须为合约数量" + k.qty);
		long days = (time(TradeService.now()[0]) - time(k.date)) / 86400000L;
		long amount = k.principal() + interest(k.principal(), k.p.earlyRate, days);
		k.state = "提前购回";
		a.cash += amount;
		flow(a, "提前购回", k.p.code, k.p.name, amount);
		order(u, k, "提前购回", amount);
		return ok("提前购回成功，返还" + yuan(amount) + "元");
	}

	/**
	 * ex, user, password, code, kind (0 early buyback allowed, 1 auto renewed, 2 due), today (2:
	 * 1 due today, 0 not yet): running contracts.
	 */
	private Reply running(Request q, Customer u) {
		String today = TradeService.now()[0], kind = q.field(4);
		Vector rows = new Vector();
		for (int i = 0; i < u.buybacks.size(); i++) {
			BuyBack k = (BuyBack) u.buybacks.elementAt(i);
			String due = k.due();
			boolean show = kind.equals("0") ? k.p.early.equals("是") && due.compareTo(today) > 0
					: kind.equals("1") ? k.auto && due.compareTo(today) > 0
							: q.field(5).equals("1") ? due.equals(today) : due.compareTo(today) > 0;
			if (k.state == null && show && (q.field(3).length() == 0 || q.field(3).equals(k.p.code)))
				rows.addElement(new String[] {k.p.code, k.p.name, String.valueOf(k.qty), yuan(k.principal()), k.date,
						due, k.p.rate.toPlainString(), k.p.earlyRate.toPlainString(), k.auto ? "是" : "否", k.no, k.no,
						k.p.market});
		}
		return ok("").page(new String[] {"产品代码", "产品名称", "委托数量", "委托金额", "委托日期", "到期日期", "到期利率",
				"提前利率", "自动续做", "审批单号", "委托编号", "市场名称"}, rows, q.page);
	}

	/** ex, user, password, contract number: its auto renewal stops. */
	private Reply stop(Request q, Customer u) {
		BuyBack k = contract(u, q.field(3));
		if (k == null || !k.auto)
			return refuse("合约" + q.field(3) + "不存在或未设自动续做");
		k.auto = false;
		order(u, k, "续做终止", 0);
		return ok("续做终止成功，合约" + k.no + "到期后不再续做");
	}

	/** z5 today's (ex, user, password, code, ""), z6 (ex, user, password, code, start, end). */
	private Reply buyBackOrders(Request q, Customer u, boolean today) {
		String start = today ? TradeService.now()[0] : q.field(4), end = today ? start : q.field(5);
		Vector rows = new Vector();
		for (int i = u.orders.size() - 1; i >= 0; i--) {
			String[] o = (String[]) u.orders.elementAt(i);
			if (within(o[4], start, end) && (q.field(3).length() == 0 || q.field(3).equals(o[6])))
				rows.addElement(o);
		}
		return ok("").page(new String[] {"产品名称", "委托类别", "委托数量", "委托金额", "委托日期", "委托时间", "产品代码",
				"委托编号"}, rows, q.page);
	}

	/** ex, user, password, code, start, end: contracts that ran to their due day then. */
	private Reply matured(Request q, Customer u) {
		String today = TradeService.now()[0];
		Vector rows = new Vector();
		for (int i = u.buybacks.size() - 1; i >= 0; i--) {
			BuyBack k = (BuyBack) u.buybacks.elementAt(i);
			String due = k.due();
			if (k.state == null && due.compareTo(today) <= 0 && within(due, q.field(4), q.field(5))
					&& (q.field(3).length() == 0 || q.field(3).equals(k.p.code)))
				rows.addElement(new String[] {due, k.p.code, k.p.name, String.valueOf(k.qty), yuan(k.principal()),
						yuan(interest(k.principal(), k.p.rate, k.p.days)), k.no});
		}
		return ok("").page(new String[] {"到期日期", "产品代码", "产品名称", "委托数量", "本金", "到期收益", "审批单号"}, rows,
				q.page);
	}

	/** A running contract: not bought back, not past its due day. */
	private static BuyBack contract(Customer u, String no) {
		for (int i = 0; i < u.buybacks.size(); i++) {
			BuyBack k = (BuyBack) u.buybacks.elementAt(i);
			if (k.no.equals(no) && k.state == null && k.due().compareTo(TradeService.now()[0]) >= 0)
				return k;
		}
		return null;
	}

	private static void order(Customer u, BuyBack k, String kind, long amount) {
		String[] now = TradeService.now();
		u.orders.addElement(new String[] {k.p.name, kind, String.valueOf(k.qty), yuan(amount), now[0], now[1], k.p.code,
				k.no});
	}

	/** Simple interest of days at rate % a year, fen. */
	private static long interest(long fen, BigDecimal rate, long days) {
		return BigDecimal.valueOf(fen).multiply(rate).multiply(BigDecimal.valueOf(days))
				.divide(BigDecimal.valueOf(36500), 0, BigDecimal.ROUND_HALF_UP).longValue();
	}

	// ---- quote transfer

	/** ex, user, password, "": the open quotes. */
	private Reply board(Request q) {
		Vector rows = new Vector();
		for (int i = 0; i < quotes.size(); i++) {
			Quote t = (Quote) quotes.elementAt(i);
			if (t.open())
				rows.addElement(new String[] {t.side, t.code, t.name, TradeService.price(t.price, 2), String.valueOf(t.qty),
						t.seat, t.no});
		}
		return ok("").page(new String[] {"买卖标志", "证券代码", "证券名称", "委托价格", "委托数量", "对方席位代码", "约定序号"}, rows,
				q.page);
	}

	/**
	 * ex, holder code, password, code, side, quantity, price, type, seat, appointment number:
	 * S0/S1 定价 buy/sell (an open order and a quote), S2/S3 意向 (a quote only), S4/S5 a deal on
	 * another seat's quote the buyer (定价卖出, 意向买入) or seller takes, at its price, within its
	 * quantity.
	 */
	private Reply quoteOrder(Request q, Accounts.Account a) {
		String[] t = (String[]) shares.get(q.field(3));
		String side = q.field(4);
		if (t == null)
			return refuse("证券代码" + q.field(3) + "不是报价转让证券");
		if (!"三板A".equals(a.marketOf(q.field(1))))
			return refuse("请使用三板A股东代码");
		long qty = number(q.field(5)), lot = Long.parseLong(t[3]);
		int price = (int) (fen(q.field(6)) * 100);
		if (qty <= 0 || qty % lot != 0)
			return refuse("委托数量须为" + lot + "股的整数倍");
		if (price <= 0)
			return refuse("委托价格有误");
		Accounts.Order o = new Accounts.Order();
		o.side = "S0S2S4".indexOf(side) >= 0 ? 0 : 1;
		Accounts.Position p = a.position(t[0], MARKET);
		if (o.side == 0 && o.amount(price, qty) > a.available())
			return refuse("可用资金不足");
		if (o.side == 1 && qty > (p == null ? 0 : a.sellable(p)))
			return refuse("可用股数不足");
		Quote on = null;
		if (side.equals("S4") || side.equals("S5")) {
			for (int i = 0; i < quotes.size() && on == null; i++) {
				Quote k = (Quote) quotes.elementAt(i);
				if (k.open() && k.code.equals(t[0]) && k.seat.equals(q.field(8)) && k.no.equals(q.field(9))
						&& (o.side == 0 ? "定价卖出意向买入" : "定价买入意向卖出").indexOf(k.side) >= 0 && !k.seat.equals(SEAT))
					on = k;
			}
			if (on == null)
				return refuse("对方席位" + q.field(8) + "无约定序号为" + q.field(9) + "的对向报价");
			if (on.price != price || qty > on.qty)
				return refuse("成交确认须按对方报价价格" + TradeService.price(on.price, 2) + "，数量不超过" + on.qty);
		}
		trade.number(o, t[0], MARKET, t[1], q.field(1));
		o.marketName = "三板A";
		o.price = price;
		o.qty = qty;
		if (on != null) {
			a.orders.addElement(o);
			a.fill(o, price, o.date, o.time, ++trade.accounts.serial);
			on.qty -= qty;
			return ok("成交确认已成交，委托编号：" + o.no).row(new String[] {"委托编号"}).row(new String[] {o.no});
		}
		Quote k = new Quote();
		k.side = side.compareTo("S2") < 0 ? (o.side == 0 ? "定价买入" : "定价卖出") : o.side == 0 ? "意向卖出" : "意向买入";
		k.code = o.code;
		k.name = o.name;
		k.seat = SEAT;
		k.no = o.no;
		k.price = price;
		k.qty = qty;
		k.owner = a.id;
		if (side.compareTo("S2") < 0) {
			k.order = o;
			a.orders.addElement(o);
		}
		quotes.addElement(k);
		String placed = side.compareTo("S2") < 0 ? k.side : o.side == 0 ? "意向买入" : "意向卖出";
		return ok(placed + "申报成功，约定序号：" + k.no).row(new String[] {"委托编号"}).row(new String[] {o.no});
	}

	/** 31/32 of a quote transfer security: its price and what can be bought or sold. */
	private Reply quoteQuantity(Request q, Accounts.Account a, boolean buy) {
		String[] t = (String[]) shares.get(q.field(3));
		int last = Integer.parseInt(t[2]);
		long lot = Long.parseLong(t[3]);
		Accounts.Position p = a.position(t[0], MARKET);
		String can = String.valueOf(buy ? a.available() * 100 / last / lot * lot : p == null ? 0 : a.sellable(p));
		String price = TradeService.price(last, 2);
		return ok("").row(new String[] {"股票代码", "股票名称", "市场代码", "市场类别", "卖1价", "卖1量", "买1价", "买1量", "最近价格",
				"当前价", "昨收盘", "涨幅", "涨停", "跌停", buy ? "可买数量" : "可用股数", "风险提示"}).row(new String[] {t[0], t[1],
				String.valueOf(MARKET), "三板A", price, "0", price, "0", price, price, price, "0.00%", "--", "--", can, "--"});
	}

	// ---- dynamic token

	/**
	 * 76 (ex, user, password, 1 panel / 0 list): the card and its state; 77 (.., code, 1 start /
	 * 2 stop); 78 (.., two codes in a row): the card's clock; 79 (.., "", start, end): its log.
	 */
	private Reply token(Request q, Customer u) {
		Token t = u.token;
		if (t == null)
			return refuse("您尚未申领动态令牌");
		String c = q.code, now[] = TradeService.now();
		if (c.equals("76"))
			return ok("").row(new String[] {"令牌编号", "状态说明", "申领时间", "启用时间", "状态ID"}).row(new String[] {
					t.serial, t.started == null ? "未启用" : "已启用", t.issued, t.started == null ? "--" : t.started,
					t.started == null ? "1" : "2"});
		if (c.equals("79")) {
			Vector rows = new Vector();
			for (int i = t.log.size() - 1; i >= 0; i--)
				if (within(((String[]) t.log.elementAt(i))[2], q.field(4), q.field(5)))
					rows.addElement(t.log.elementAt(i));
			return ok("").page(new String[] {"操作", "结果", "日期", "时间", "令牌编号"}, rows, q.page);
		}
		Reply r;
		String what;
		if (c.equals("78")) {
			what = "时间同步";
			long m = minute();
			r = refuse("令牌密码有误，时间同步失败");
			for (long k = m - 60; k <= m + 60; k++)
				if (code(t.secret, k).equals(q.field(3).trim()) && code(t.secret, k + 1).equals(q.field(4).trim())) {
					t.drift = k + 1 - m;
					r = new Reply("0200", "令牌时间同步成功");
				}
		} else {
			boolean start = q.field(4).equals("1");
			what = start ? "启用" : "停用";
			if (!t.check(q.field(3)))
				r = refuse("动态令牌密码错误");
			else if (start == (t.started != null))
				r = refuse(start ? "动态令牌已启用" : "动态令牌未启用");
			else {
				t.started = start ? now[0] + " " + now[1] : null;
				r = start ? new Reply("5016", "动态令牌启用成功") : new Reply("5017", "动态令牌已停用");
			}
		}
		t.log.addElement(new String[] {what, r.message, now[0], now[1], t.serial});
		return r;
	}

	/** The code a card with this secret shows in that minute: HOTP (RFC 4226), 6 digits. */
	public static String code(byte[] secret, long minute) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secret, "HmacSHA1"));
			byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(minute).array());
			int o = h[19] & 15;
			int v = (h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | h[o + 3] & 0xff;
			return String.valueOf(1000000 + v % 1000000).substring(1);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static long minute() {
		return System.currentTimeMillis() / 60000;
	}

	// ---- data

	private Customer customer(String id) {
		Customer c = (Customer) customers.get(id);
		if (c == null)
			customers.put(id, c = new Customer());
		return c;
	}

	/** Reads FILE once; the securities' names go to the accounts for their queries. */
	private void load() {
		if (customers != null)
			return;
		customers = new Hashtable();
		try {
			Vector rows = Market.rows(FILE);
			for (int n = 0; n < rows.size(); n++)
				line((String[]) rows.elementAt(n));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void line(String[] f) {
		String k = f[0];
		if (k.equals("K")) {
			Bank b = new Bank();
			b.code = f[2];
			b.name = f[3];
			b.account = f[4];
			b.currency = f[5];
			b.password = f[6];
			b.in = f[7];
			b.out = f[8];
			b.balance = fen(f[9]);
			b.cash = f[10].length() == 0 ? 0 : fen(f[10]);
			customer(f[1]).banks.addElement(b);
		} else if (k.equals("R")) {
			Product p = new Product();
			p.code = f[1];
			p.name = f[2];
			p.market = f[3];
			p.unit = Integer.parseInt(f[4]);
			p.days = Integer.parseInt(f[5]);
			p.rate = new BigDecimal(f[6]);
			p.earlyRate = new BigDecimal(f[7]);
			p.autoRenew = f[8];
			p.early = f[9];
			products.addElement(p);
		} else if (k.equals("V")) {
			BuyBack b = new BuyBack();
			b.no = String.valueOf(++trade.accounts.serial);
			b.date = f[2];
			b.time = f[3];
			b.p = product(f[4]);
			b.qty = Long.parseLong(f[5]);
			b.end = "";
			Customer u = customer(f[1]);
			u.buybacks.addElement(b);
			u.orders.addElement(new String[] {b.p.name, "买入", f[5], yuan(b.principal()), b.date, b.time, b.p.code, b.no});
		} else if (k.equals("T")) {
			shares.put(f[1], new String[] {f[1], f[2], String.valueOf(Market.price(f[3])), f[4]});
			trade.accounts.names.put(f[1], f[2]);
		} else if (k.equals("Q")) {
			Quote q = new Quote();
			q.side = f[1];
			q.code = f[2];
			q.name = ((String[]) shares.get(f[2]))[1];
			q.seat = f[3];
			q.no = f[4];
			q.price = Market.price(f[5]);
			q.qty = Long.parseLong(f[6]);
			quotes.addElement(q);
		} else if (k.equals("G")) {
			Token t = new Token();
			t.serial = f[2];
			t.secret = new java.math.BigInteger(f[3], 16).toByteArray();
			t.issued = f[4];
			customer(f[1]).token = t;
		}
	}

	// ---- helpers

	private static Reply ok(String message) {
		return new Reply("0000", message);
	}

	private static Reply refuse(String reason) {
		return new Reply("0001", reason);
	}

	/** A cash movement of the main fund account (the core's 11). */
	private static void flow(Accounts.Account a, String business, String code, String name, long fen) {
		Accounts.Order o = new Accounts.Order();
		o.code = code;
		o.name = name;
		String[] now = TradeService.now();
		a.flows.addElement(new Accounts.Flow(now[0], now[1], business, o, fen, a.cash));
	}

	/** yuan text -> fen; -1 when not a number */
	static long fen(String yuan) {
		try {
			return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_DOWN).longValueExact();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String yuan(long fen) {
		return TradeService.yuan(fen);
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Vector reversed(Vector v) {
		Vector r = new Vector();
		for (int i = v.size() - 1; i >= 0; i--)
			r.addElement(v.elementAt(i));
		return r;
	}

	private static boolean within(String date, String start, String end) {
		return (start.length() == 0 || date.compareTo(start) >= 0) && (end.length() == 0 || date.compareTo(end) <= 0);
	}

	private static SimpleDateFormat days() {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setTimeZone(StandInServer.BEIJING);
		return f;
	}

	private static long time(String yyyymmdd) {
		try {
			return days().parse(yyyymmdd).getTime();
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(yyyymmdd);
		}
	}

	static String addDays(String yyyymmdd, int n) {
		return days().format(new Date(time(yyyymmdd) + n * 86400000L));
	}
}
