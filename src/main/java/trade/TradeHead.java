/*
 * Holds the header fields of a trade protocol packet: pack writes them as NUL-terminated text, and
 * unpack reads fixed-width fields from a response at a given offset. The first response that is
 * not transaction code 98 or 99 sets SessionID and marks the head as logged in. A '*' at index 10
 * of a response session switches on new-protocol mode, in which pack replaces the last five
 * session characters with a rolling send counter.
 */
package trade;

import app.AppInfo;

import tools.BytesTools;

import view.RegView;

/**
 * <p>
 * Title: 公共头部类
 * </p>
 * 
 */
public class TradeHead extends dataStructure.PackBase {

	/** 协议标识 */
	public String ProtocolID;

	/** 版本号 */
	public String VersionID;

	/** 是否为终结包标识 */
	public String PackFlag;

	/** 包类型标识 */
	public String PackType;

	/** 信息节点标识 */
	public String NextPages;

	/** 包长度 */
	public String PackLen;

	/** 终端序列号 */
	public String SerialNo;

	/** 交易代码 */
	public String TransCode;

	/** 请求记录个数 */
	public String RecCount;

	/** 续传标识 */
	public String NextPacket;

	/** 会话标识 **/
	public String SessionID;

	/** 是否支持新版本的通讯协议 **/
	public boolean isSupportNewProtocal = false;
	
	/** 默认终端序列号 */
	public final String DEFAULT_SERIAlNO = "012345678901234567890123";

	/** 发送包时的序列号 */
	private int m_nSessionCount ;
	
	/** 是否已经登录 **/
	private boolean isLogin;

	/** 前次发送包时的会话标识 */
	private String m_strPreSendSession;
	
	public TradeHead() {
		ProtocolID = "SLUTF8";
		VersionID = "15";
		PackFlag = "C";
		PackType = "R";
		NextPages = "0";
		
		String number = RegView.getRegPhone();
		// An 11-character registered phone number is padded with 13 spaces, giving the same
		// 24-character width as the default serial.
		if(number!=null&&number.length()==11){
			SerialNo = number + "             ";
		}else{
			SerialNo = DEFAULT_SERIAlNO;
		}
		RecCount = "0001";
		NextPacket = "0";
		SessionID = "0000000000000000";
		m_nSessionCount = 0;
		isLogin = false;
		m_strPreSendSession = "";
	}

	/**
	 * 协议包组包函数
	 */
	public byte[] pack() {
		int count;
		String strSsid;
		
		strSsid = SessionID;
	
		if (isSupportNewProtocal){
			// 5位当前包发送的索引
			m_nSessionCount++;
			// The counter runs 1 to 99999 and then wraps to 0; for count 42 the padding gives
			// "00042", and the session becomes its first 11 characters plus "00042", 16 characters
			// in all.
			if (m_nSessionCount > 99999) {
				m_nSessionCount = 0;
			}
			
			count = m_nSessionCount;
			String strCount = "";
			strCount = count + "";
			for( int i = strCount.length(); i < 5; i++) {
				strCount = "0" + strCount;
			}
			strSsid = SessionID.substring( 0, 11) + strCount;
		}
		m_strPreSendSession = strSsid;
		// Every field, including the last, is followed by '\0'; getBytes uses the platform default
		// encoding.
		String temp = ProtocolID + '\0'+VersionID + '\0'+PackFlag + '\0'+PackType + '\0'+
	NextPages + '\0'+AppInfo.m_sClientId + '\0'+SerialNo + '\0'+TransCode + '\0'+RecCount + '\0'+NextPacket + '\0'+strSsid+ '\0'+PackLen+ '\0';
		return temp.getBytes();
	}

	/**
	 * 协议包解包函数
	 */
	public void unpack(byte[] bSrc, int nStart) {
		// Each step skips a field's width plus one terminator byte, for example the 1-byte
		// NextPages field followed by +2.
		int nStartPos = nStart;
		// 协议标识、版本号
		nStartPos += 10;
		// 是否为终结包标识
		nStartPos += 2;
		// 包类型标识
		nStartPos += 2;
		// 信息节点标识
		NextPages = new String(BytesTools.subBytes(bSrc, nStartPos, 1));
		nStartPos += 2;
		// 交易单元ID
		AppInfo.m_sClientId = new String(BytesTools.subBytes(bSrc, nStartPos, 6));
		nStartPos += 7;
		// 终端序列号
		SerialNo = new String(BytesTools.subBytes(bSrc, nStartPos, 24));
		nStartPos += 25;
		// 交易代码
		TransCode = new String(BytesTools.subBytes(bSrc, nStartPos, 2));
		nStartPos += 3;
		// 请求记录个数
		RecCount = new String(BytesTools.subBytes(bSrc, nStartPos, 4));
		nStartPos += 5;
		// 续传标识
		NextPacket = new String(BytesTools.subBytes(bSrc, nStartPos, 1));
		nStartPos += 2;
		// 会话标识
		if (TransCode.equals("98") || TransCode.equals("99")){
			nStartPos += 17;
		} else {
			String strSsid = new String(BytesTools.subBytes(bSrc, nStartPos, 16));
			
			// 如果不是已经登录，就重新设置注册会话标识
			if  ((false == isLogin)){
				SessionID = strSsid;
				isLogin = true;
				// indexOf("*", 10) == 10 holds only when the character at index 10 is '*'.
				if ((strSsid.length() >= 10) && (strSsid.indexOf("*", 10) == 10)){
					isSupportNewProtocal = true;
				} else {
					isSupportNewProtocal = false;
				}
			} else {
				if ((strSsid.length() >= 10) && (strSsid.indexOf("*", 10) == 10)){
					isSupportNewProtocal = true;
				} else {
					// Once logged in, SessionID is replaced only by sessions without the '*'
					// marker.
					SessionID = strSsid;
					isSupportNewProtocal = false;
				}
			}
			nStartPos += 17;
		}
		// 包长度
		PackLen = new String(BytesTools.subBytes(bSrc, nStartPos, 4));
	}

	/**
	 * Passes width 4 to match the four-character RecCount field.
	 */
	public void setPecCount(int sCurPage) {
		RecCount = tools.StringTools.intToString(
				sCurPage, 4);
	}

}
