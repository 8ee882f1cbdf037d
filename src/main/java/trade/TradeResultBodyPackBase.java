package trade;

import tools.BytesTools;
import tools.StringTools;

/**
 * 类	描	述：交易响应包体数据解析类基类<br>
 */
public class TradeResultBodyPackBase extends dataStructure.PackBase {
	/** 错误码 */
	public static final String FAILD_CODE = "0001";
	/** 成功码1 */
	public static final String SUCCESS_CODE = "0000";
	/** 成功码2 */
	public static final String SUCCESS_CODE1 = "1010";
	/** 应该发起的业务码---5015 */
	public static final String SHOULD_HAVE_ORDER = "5015";
	/** 应该发起的业务码：开户----6014 */
	public static final String AGENT_OPEN_ACCOUNT = "6014";
	/** 应该发起的业务码：录入代理人身份证号----6015 */
	public static final String AGENT_INPUT_ID = "6015";
	/** 应该发起的业务码：风险评测----6013 */
	public static final String RISK_EVALUATE_CODE = "6013";
	
	/** 响应码 */
	public String m_sResultCode;
	/** 响应消息 */
	public String m_sResultMsg;
	/** 信息明细 */
	public String[][] m_sData;
	
	public byte[] pack() {
		return null;
	}

	public void unpack(byte[] bSrc, int nStart) {
		int nStartPos = nStart;
		int nLen;
		try {
			byte[] bSub = new byte[1];
			String sData;
			// 响应码
			bSub[0] = '\1';
			m_sResultCode = new String(BytesTools.subBytes(bSrc, nStartPos, 4),
					"UTF-8");
			nStartPos = nStart + 5;
			// 响应消息
			nLen = BytesTools.findSubBytesPos(
					BytesTools.subBytes(bSrc, nStartPos, bSrc.length - nStartPos), bSub);
			m_sResultMsg = new String(
					BytesTools.subBytes(bSrc, nStartPos, nLen),
					"UTF-8");
			nStartPos = nStartPos + nLen + 1;
			if (nStartPos < bSrc.length - 1) {
				// 响应内容
				nLen = bSrc.length - nStartPos;
				sData = new String(
						BytesTools.subBytes(bSrc, nStartPos, nLen),
						"UTF-8");
				m_sData = StringTools.split(sData, "\u0001", "\0");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
