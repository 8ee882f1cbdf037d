/*
 * Builds and sends one stock's K-line request as soon as it is constructed. setSend writes the
 * shared DefHash header fields and lays out the body, and frame wraps it. Rank also uses frame, so
 * those fields must be set just before it is called.
 */
package talriria;

import dataStructure.DefHash;

import tools.BytesTools;
import tools.StringTools;

import view.IndividualView;

/**
 * Sends a K-line request (type 33 to 40) for one page of bars: padded code, market byte, then
 * int16 pageKNo and int16 pageKSize of the view.
 */
public class History {
	private String m_sCode;
	private byte m_sType;
	private byte m_nType;
	IndividualView iView;

	public History(String code, byte mark, byte type, IndividualView view) {
		m_sCode = code;
		m_sType = mark;
		m_nType = type;
		iView = view;
		run();
	}

	private byte[] setSend() {
		DefHash.m_nRequestType = m_nType;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		byte[] b = StringTools.stringToBytes(m_sCode);
		// 2 to 5 byte codes are zero-padded to 6
		while (b.length < 6)
			b = BytesTools.appendByte(b, (byte) 0x00);
		b = BytesTools.appendByte(b, m_sType);
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes(iView.pageKNo));
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes(iView.pageKSize));
		return frame(b);
	}

	/**
	 * The request body behind the quote protocol's frame head (as F6, Min and Detail build it),
	 * for DefHash's current request type.
	 */
	static byte[] frame(byte[] b) {
		// Each call prepends, so the header ends up in reverse call order: length int, pack type,
		// mark, min pack type, session id, seq, version, request type, language, then the body.
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);
		// The length is taken before its own four bytes are added, minus one, so it counts
		// everything after the pack-type byte.
		b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);
		return b;
	}

	public void run() {
		Quote.getInstance().setView(iView, setSend());
	}
}
