/*
 * The broker's information services (stand-in), computed from the files of stubs/info/ and the
 * market (stubs/market.txt) for every request:
 *   /table?reskey=K[&id=N]      ExpList text table of tables.txt (N: the history of row N)
 *   /info/madeng                info XML of the market news of news.txt (marquee)
 *   /info/mine?code=C[&isTitle=1]  info XML of the news of stock C (radar; titles only)
 *   /info/newsflash, /info/news?id=N   WML list of all news, one news item
 *   /info/f10?code=C&m=M[&p=2]  WML company page of a stock of the market, page 2 its day bars
 *   /info/<name>                WML page <name>.wml, or the file <name> (the image logo.png)
 *   /advisor?khh=ID             advisor of that client id, tab separated (advisors.txt)
 *   /wap, /update               the update site: wap.wml, update.wml
 *   /wap/ZscfMobile?strCardNo=A  wealth-management page of fund account A (needs a trade login)
 * Formats: stubs/README.md.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class InfoService implements HttpHandler {

	public static final File DIR = new File("stubs/info");

	static final String WML = "text/vnd.wap.wml; charset=UTF-8";
	static final String XML = "text/xml; charset=UTF-8";
	static final String TEXT = "text/plain; charset=UTF-8";
	static final String UP = "FF0000", DOWN = "00E600", FLAT = "FFFFFE";

	private final Market market;
	private final File dir;

	public InfoService(Market market, File dir) {
		this.market = market;
		this.dir = dir;
	}

	public void handle(HttpExchange ex) throws IOException {
		StandInServer.serve(ex, WML, this::reply);
	}

	byte[] reply(HttpExchange ex, byte[] body) throws Exception {
		URI uri = ex.getRequestURI();
		String path = uri.getPath();
		Hashtable form = StandInServer.form(uri, body);
		String type = WML;
		String reply;
		byte[] bytes = null;
		if (path.equals("/table")) {
			reply = table(field(form, "reskey"), field(form, "id"), StandInServer.requestedHost(ex));
			type = TEXT;
		} else if (path.equals("/info/madeng")) {
			reply = infoXml("madenginfo", null, false);
			type = XML;
		} else if (path.equals("/info/mine")) {
			reply = infoXml("mineinfo", field(form, "code"), "1".equals(form.get("isTitle")));
			type = XML;
		} else if (path.equals("/info/newsflash")) {
			reply = newsFlash();
		} else if (path.equals("/info/news")) {
			reply = news(field(form, "id"));
		} else if (path.equals("/info/f10")) {
			reply = f10(field(form, "code"), field(form, "m"), field(form, "p"));
		} else if (path.equals("/advisor")) {
			reply = advisor(field(form, "khh"));
			type = TEXT;
		} else if (path.equals("/wap/ZscfMobile")) {
			reply = wealth(field(form, "strCardNo"));
		} else if (path.equals("/wap") || path.equals("/update")) {
			reply = read(path.substring(1) + ".wml");
		} else if (path.startsWith("/info/") && path.indexOf('/', 6) < 0) {
			String name = path.substring(6);
			if (name.indexOf('.') < 0) {
				reply = read(name + ".wml");
			} else {
				reply = "";
				bytes = StandInServer.readAll(new FileInputStream(new File(dir, name)));
				type = "image/png";
			}
		} else {
			reply = null;
		}
		if (reply == null)
			return null;
		ex.getResponseHeaders().set("Content-Type", type);
		return bytes != null ? bytes : reply.getBytes("UTF-8");
	}

	private static String field(Hashtable form, String name) {
		String s = (String) form.get(name);
		return s == null ? "" : s;
	}

	private String read(String name) throws IOException {
		return new String(StandInServer.readAll(new FileInputStream(new File(dir, name))), "UTF-8");
	}

	/** The lines of a data file whose kind is one of kinds, split at '|'. */
	private Vector lines(String name, String kinds) throws IOException {
		Vector v = new Vector();
		Vector rows = Market.rows(new File(dir, name));
		for (int i = 0; i < rows.size(); i++) {
			String[] f = (String[]) rows.elementAt(i);
			if (f[0].length() == 1 && kinds.indexOf(f[0]) >= 0)
				v.addElement(f);
		}
		return v;
	}

	// ---- tables

	/**
	 * Table reskey: a row per R line (name, latest value, change and change % against the value
	 * before), each with the URL of its history; with id, the history of that row, newest first.
	 */
	String table(String reskey, String id, String host) throws IOException {
		Vector rows = lines("tables.txt", "DHR");
		StringBuffer t = new StringBuffer();
		String[] dates = null, head = null;
		for (int i = 0; i < rows.size(); i++) {
			String[] r = (String[]) rows.elementAt(i);
			if (r[0].equals("D"))
				dates = r;
			if (r[0].equals("H") && r[1].equals(reskey))
				head = r;
			if (!r[0].equals("R") || !r[1].equals(reskey) || (id.length() > 0 && !r[2].equals(id)))
				continue;
			if (id.length() > 0) {
				// history: date, value, change, change %
				row(t, new String[] {"", "", "日期", head[3], head[4], head[5]}, 0, null);
				for (int k = r.length - 1; k >= 4; k--) {
					String d = dates[k - 3];
					row(t, r, k, FLAT + d.substring(4, 6) + "-" + d.substring(6));
				}
				return t.toString();
			}
			if (t.length() == 0)
				row(t, head, 0, null);
			row(t, r, r.length - 1, FLAT + r[3]);
			t.setLength(t.length() - 1);
			t.append("\thttp://").append(host).append("/table?reskey=").append(reskey)
					.append("&id=").append(r[2]).append('\n');
		}
		return t.length() == 0 ? null : t.toString();
	}

	/**
	 * Appends a row: with a first cell, that cell and value k of R line r with its change against
	 * value k-1 ("--" for the first), coloured up/down; without, the header cells of H line r.
	 */
	private static void row(StringBuffer t, String[] r, int k, String first) {
		if (first == null) {
			for (int i = 2; i < r.length; i++)
				t.append(i > 2 ? "\t" : "").append(FLAT).append(r[i]);
			t.append('\n');
			return;
		}
		BigDecimal v = new BigDecimal(r[k]);
		String change = "--", pct = "--", color = FLAT;
		if (k > 4) {
			BigDecimal prev = new BigDecimal(r[k - 1]);
			BigDecimal c = v.subtract(prev);
			color = c.signum() > 0 ? UP : c.signum() < 0 ? DOWN : FLAT;
			String sign = c.signum() > 0 ? "+" : "";
			change = sign + c.toPlainString();
			pct = sign + c.multiply(new BigDecimal(100)).divide(prev, 2, RoundingMode.HALF_UP) + "%";
		}
		t.append(first).append('\t').append(color).append(r[k]).append('\t').append(color)
				.append(change).append('\t').append(color).append(pct).append('\n');
	}

	// ---- news

	/** Info XML of the news of that stock (null: the market news), titles only when asked. */
	String infoXml(String kind, String code, boolean titlesOnly) throws IOException {
		StringBuffer x = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<infos>\n<type>" + kind + "</type>\n");
		Vector news = lines("news.txt", "N");
		for (int i = 0; i < news.size(); i++) {
			String[] n = (String[]) news.elementAt(i);
			if (!n[3].equals(code == null ? "" : code))
				continue;
			x.append("<info><id>").append(n[1]).append("</id><time>").append(n[2]).append("</time><title>")
					.append(escape(n[4])).append("</title>");
			if (!titlesOnly)
				x.append("<content>").append(escape(n[5])).append("</content>");
			x.append("<code>").append(n[3]).append("</code></info>\n");
		}
		return x.append("</infos>\n").toString();
	}

	/** Every news item, newest first, each a link to its page. */
	String newsFlash() throws IOException {
		Vector news = lines("news.txt", "N");
		StringBuffer b = new StringBuffer();
		for (int i = news.size() - 1; i >= 0; i--) {
			String[] n = (String[]) news.elementAt(i);
			b.append(n[2]).append(" <a href=\"/info/news?id=").append(n[1]).append("\">")
					.append(escape(n[4])).append("</a><br/>\n");
		}
		return wml("股票快讯", b.toString());
	}

	/** One news item, with a link to the F10 page of its stock. */
	String news(String id) throws IOException {
		Vector news = lines("news.txt", "N");
		for (int i = 0; i < news.size(); i++) {
			String[] n = (String[]) news.elementAt(i);
			if (!n[1].equals(id))
				continue;
			StringBuffer b = new StringBuffer();
			b.append(escape(n[4])).append("<br/>\n").append(n[2]).append("<br/>\n").append(escape(n[5]))
					.append("<br/>\n");
			Market.Stock s = n[3].length() > 0 ? market.find(n[3], 0) : null;
			if (s != null)
				b.append("<a href=\"/info/f10?code=").append(s.code).append("&amp;m=").append(s.market)
						.append("\">").append(escape(s.name)).append(" F10</a><br/>\n");
			b.append("<a href=\"/info/newsflash\">股票快讯</a>");
			return wml(n[4], b.toString());
		}
		return null;
	}

	// ---- F10

	static final String[] MARKETS = {"", "上海", "深圳", "", "", "", "香港"};
	static final String[] TYPES = {"股票", "指数"};

	/** Page 1: the stock's particulars; page 2: its latest day bars. */
	String f10(String code, String m, String page) {
		Market.Stock s = market.find(code, m.length() == 0 ? 0 : Integer.parseInt(m));
		if (s == null)
			return wml("个股资料", "无此股票资料: " + escape(code));
		String self = "/info/f10?code=" + s.code + "&amp;m=" + s.market;
		StringBuffer b = new StringBuffer(escape(s.name) + "(" + s.code + ")<br/>\n");
		if (page.equals("2")) {
			b.append("日期 收盘 成交量(手)<br/>\n");
			int n = s.days.size();
			for (int i = n - 1; i >= 0 && i >= n - 5; i--) {
				int[] d = (int[]) s.days.elementAt(i);
				long vol = ((long[]) s.dayVolumes.elementAt(i))[0] / Math.max(1, s.lot);
				b.append(d[0]).append(' ').append(price(d[4], s.decimal)).append(' ').append(vol).append("<br/>\n");
			}
			if (n == 0)
				b.append("暂无交易数据<br/>\n");
			b.append("<a href=\"").append(self).append("\">公司概况</a>");
		} else {
			b.append("市场: ").append(MARKETS[s.market]).append("<br/>\n类型: ")
					.append(s.type < TYPES.length ? TYPES[s.type] : "其他").append("<br/>\n每手: ").append(s.lot)
					.append("股<br/>\n昨收: ").append(price(s.preClose, s.decimal)).append("<br/>\n<a href=\"")
					.append(self).append("&amp;p=2\">交易数据</a>");
		}
		return wml("个股资料", b.toString());
	}

	/** x10000 price with that many decimals. */
	static String price(int p, int decimals) {
		return new BigDecimal(p).movePointLeft(4).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	// ---- advisor, wealth management

	/** "khh\tname\temail\tphone\tmobile" of the client's advisor, null when it has none. */
	String advisor(String khh) throws IOException {
		Vector a = lines("advisors.txt", "A");
		for (int i = 0; i < a.size(); i++) {
			String[] f = (String[]) a.elementAt(i);
			if (f[1].equals(khh))
				return f[1] + "\t" + f[2] + "\t" + f[3] + "\t" + f[4] + "\t" + f[5];
		}
		return null;
	}

	/** The wealth-management page of a fund account; none without one (no trade login). */
	String wealth(String card) {
		if (card.length() == 0)
			return wml("财富管理", "请先登录交易。");
		return wml("财富管理", "资金账号: " + escape(card) + "<br/>\n理财产品: 示例稳健债券<br/>\n<a href=\"/info/portal\">资讯首页</a>");
	}

	static String wml(String title, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wml><card title=\"" + escape(title) + "\"><p>\n" + body
				+ "\n</p></card></wml>\n";
	}

	static String escape(String s) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			b.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : String.valueOf(c));
		}
		return b.toString();
	}
}
