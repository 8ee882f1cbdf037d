/*
 * Builds and sends a ranking request as soon as it is constructed, using History.frame and the
 * shared DefHash fields for the head.
 */
package talriria;

import dataStructure.DefHash;

import tools.BytesTools;

import view.RankView;

/**
 * Sends a rank request: type 44 for stocks, 51 for boards (RankView.mbType 2). Body: board byte,
 * style byte (sort field), sort byte (0 descending, 1 ascending), int16 page number, int16 page
 * size (rows the list shows).
 */
public class Rank {
	RankView rView;
	private byte m_nBoard;
	private byte m_nStyle;
	private byte m_nSort;

	public Rank(RankView view, byte board, byte style, byte sort) {
		rView = view;
		m_nBoard = board;
		m_nStyle = style;
		m_nSort = sort;
		run();
	}

	private byte[] setSend() {
		// The request type is chosen from the view, so the same body serves both stock and board
		// lists.
		DefHash.m_nRequestType = rView.mbType == 2 ? DefHash.ASK_BOARDINDEX : DefHash.ASK_RANKING;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		byte[] b = new byte[] { m_nBoard, m_nStyle, m_nSort };
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes(rView.pageRNo));
		// The page size asks for as many rows as the list can show.
		b = BytesTools.appendBytes(b,
				BytesTools.shortToBytes((short) rView.m_ListCtrl.getShowMaxRow()));
		return History.frame(b);
	}

	public void run() {
		Quote.getInstance().setView(rView, setSend());
	}
}
