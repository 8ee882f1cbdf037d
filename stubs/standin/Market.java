/*
 * The stand-in's market (stand-in data, not real quotes): stocks, indices and funds of Shanghai (1),
 * Shenzhen (2) and Hong Kong (6) with their day bars and today's ticks, read from stubs/market.txt.
 * Line kinds (fields split by '|', prices in yuan/HKD as text, kept x10000):
 *   B|id|kind|name  (a board of the board ranks: kind 1 industry, 2 concept, 3 region)
 *   S|code|market|type|decimal|name|pinyin|preClose|lot|boards (comma separated)[|shares|eps]
 *     (shares: float shares in 10000s, eps: earnings per share; either may be empty)
 *   D|code|market|yyyymmdd|open|high|low|close|volume|turnover
 *   T|code|market|HHMMSS|price|volume
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class Market {

	public static final File FILE = new File("stubs/market.txt");

	/** Every S line, in file order. */
	public final Vector stocks = new Vector();
	/** Every B line, in file order. */
	public final Vector boards = new Vector();

	public static class Board {
		public int id, kind;
		public String name;
	}

	public static class Stock {
		public String code, name, pinyin;
		public int market, type, decimal, preClose, lot;
		public int[] boards;
		/** float shares in 10000s and earnings per share x10000, 0 when not given */
		public int shares, eps;
		/** day bars, oldest first: {date, open, high, low, close} */
		public final Vector days = new Vector();
		/** volume and turnover of each day bar */
		public final Vector dayVolumes = new Vector();
		/** today's ticks, oldest first: {HHMMSS, price, volume} */
		public final Vector ticks = new Vector();

		public int last() {
			return ticks.isEmpty() ? preClose : ((int[]) ticks.lastElement())[1];
		}

		public int open() {
			return ticks.isEmpty() ? preClose : ((int[]) ticks.firstElement())[1];
		}

		public int high() {
			int h = open();
			for (int i = 0; i < ticks.size(); i++)
				h = Math.max(h, ((int[]) ticks.elementAt(i))[1]);
			return h;
		}

		public int low() {
			int l = open();
			for (int i = 0; i < ticks.size(); i++)
				l = Math.min(l, ((int[]) ticks.elementAt(i))[1]);
			return l;
		}

		/** shares traded today */
		public long volume() {
			long v = 0;
			for (int i = 0; i < ticks.size(); i++)
				v += ((int[]) ticks.elementAt(i))[2];
			return v;
		}

		/** turnover today, yuan */
		public long sum() {
			long s = 0;
			for (int i = 0; i < ticks.size(); i++) {
				int[] t = (int[]) ticks.elementAt(i);
				s += (long) t[1] * t[2] / 10000;
			}
			return s;
		}
	}

	/** The lines of a data file split at '|', blank lines and # comments left out. */
	static Vector rows(File file) throws IOException {
		Vector v = new Vector();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = r.readLine()) != null)
				if (line.length() > 0 && line.charAt(0) != '#')
					v.addElement(line.split("\\|", -1));
		} finally {
			r.close();
		}
		return v;
	}

	public static Market load(File file) throws IOException {
		Market m = new Market();
		Vector rows = Market.rows(file);
		for (int n = 0; n < rows.size(); n++) {
			String[] f = (String[]) rows.elementAt(n);
			if (f[0].equals("S")) {
				Stock s = new Stock();
				s.code = f[1];
				s.market = Integer.parseInt(f[2]);
				s.type = Integer.parseInt(f[3]);
				s.decimal = Integer.parseInt(f[4]);
				s.name = f[5];
				s.pinyin = f[6];
				s.preClose = price(f[7]);
				s.lot = Integer.parseInt(f[8]);
				String[] b = f[9].length() == 0 ? new String[0] : f[9].split(",");
				s.boards = new int[b.length];
				for (int i = 0; i < b.length; i++)
					s.boards[i] = Integer.parseInt(b[i]);
				if (f.length > 11) {
					s.shares = f[10].length() == 0 ? 0 : Integer.parseInt(f[10]);
					s.eps = f[11].length() == 0 ? 0 : price(f[11]);
				}
				m.stocks.addElement(s);
				continue;
			}
			if (f[0].equals("B")) {
				Board b = new Board();
				b.id = Integer.parseInt(f[1]);
				b.kind = Integer.parseInt(f[2]);
				b.name = f[3];
				m.boards.addElement(b);
				continue;
			}
			Stock s = m.find(f[1], Integer.parseInt(f[2]));
			if (f[0].equals("D")) {
				s.days.addElement(new int[] {Integer.parseInt(f[3]), price(f[4]), price(f[5]),
						price(f[6]), price(f[7])});
				s.dayVolumes.addElement(new long[] {Long.parseLong(f[8]), Long.parseLong(f[9])});
			} else if (f[0].equals("T")) {
				s.ticks.addElement(new int[] {Integer.parseInt(f[3]), price(f[4]),
						Integer.parseInt(f[5])});
			}
		}
		return m;
	}

	/** "12.34" -> 123400 */
	static int price(String s) {
		return (int) Math.round(Double.parseDouble(s) * 10000);
	}

	/** The stock of that code in that market (0: any market), else null. */
	public Stock find(String code, int market) {
		for (int i = 0; i < stocks.size(); i++) {
			Stock s = (Stock) stocks.elementAt(i);
			if (s.code.equals(code) && (market == 0 || s.market == market))
				return s;
		}
		return null;
	}
}
