/*
 * Checks the ordering of 综合排名: by 幅度 at first, by 成交量 after a type change, boards by average
 * change, and finally that opening the top board lists exactly the stocks the market data assigns
 * to it, again in descending order.
 */
package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import standin.Market;

public class RankingTest extends OnMainGrid {

	@Test
	public void ranksStocksByTheChosenFieldAndBoardsThenABoardsStocks() throws Exception {
		reachMainMenu();
		phone.act("tap:270,130");
		assertTrue(phone.until(() -> column(0).split(",").length == list().getShowMaxRow(), 10000));
		assertTrue(sorted(values(2), true));	// 幅度

		phone.act("tap:135,60");	// 类型>
		phone.act("tap:160,132");	// 成交量
		assertTrue(phone.until(() -> list().getHeadStr(0).equals("股票名称") && sorted(values(5), true)
				&& values(5)[0] != values(5)[1], 10000));

		phone.act("tap:80,60");		// 板块>
		phone.act("tap:100,92");	// 行业板块
		assertTrue(phone.until(() -> list().getHeadStr(0).equals("行业板块") && column(0).length() > 0, 10000));
		assertTrue(sorted(values(3), true));	// 平均涨跌幅
		String board = list().getColumnText(0, 0);

		// Collects the names of stocks whose boards include the top board's id; the name check in
		// the inner loop's condition skips every other board.
		Set<String> stocks = new HashSet<String>();
		for (int i = 0; i < market.boards.size(); i++) {
			Market.Board b = (Market.Board) market.boards.elementAt(i);
			for (int k = 0; b.name.equals(board) && k < market.stocks.size(); k++) {
				Market.Stock s = (Market.Stock) market.stocks.elementAt(k);
				if (Arrays.stream(s.boards).anyMatch(id -> id == b.id))
					stocks.add(s.name);
			}
		}
		phone.act("tap:50,130");
		assertTrue(phone.until(() -> list().getHeadStr(0).equals("股票名称"), 10000));
		// Compared as sets, since the order is checked separately by the third column below.
		assertTrue(phone.until(() -> new HashSet<String>(Arrays.asList(column(0).split(","))).equals(stocks), 10000));
		assertTrue(sorted(values(2), true));
	}
}
