/*
 * Holds the market-data protocol's constants and its shared request-header settings. First comes a
 * block of mutable static header values, then fixed byte codes for result status, markets, board
 * fields, request subtypes, pack flags and sort orders. The class works only as a namespace: the
 * constructor does nothing and every member is static. getStatusInfo is its one method and turns a
 * status byte into display text.
 */
package dataStructure;

public class DefHash {
	
	public DefHash() {
	}
	
	/**
	 * These header fields are public, static and mutable, so one assignment changes the value
	 * every caller in the process sees.
	 */
	public static byte	m_nPackType = 1;
	public static byte	m_nMark 	= 1;//0不加密，1md5加密、2aes加密
	public static byte 	m_nMinPackType = 1;
	public static byte[]	m_nSessionID = new byte[16];//用户透传，服务器id
	public static short	m_nSeq      = 1;    //包序号，用于客户端识别包对应用，从1开始。request level
	public static byte 	m_nVersion  = 2;   //版本号，用于客户端识别协议
	public static byte 	m_nLanguage = 1;     //语种, 0-英语,1-规范中文
	/**
	 * m_nHeadLength and m_nRequestType have no initializer and read as 0 until something assigns
	 * them.
	 */
	public static int	m_nHeadLength;
	public static byte 	m_nRequestType;
	
	//返回结果
	public static final byte RES_OK 		= 32;//成功
	public static final byte RES_FAIL 		= 33;//失败
	public static final byte RES_TIME_OUT 	= 34;//超时
	public static final byte RES_NO_DATA 	= 35;//无此请示数据
	/**
	 * RES_ERROR has no case in getStatusInfo, so it maps to the empty string.
	 */
	public static final byte RES_ERROR  	= 45;//协议错误
	
	//二级市场
	public static final byte LOF = 34;
	public static final byte ETF = 33;
	
	public static final byte SH_A = 10;
	public static final byte SH_B = 11;
	public static final byte SH_S = 30;
	public static final byte SH_S_A = 9;
	public static final byte SH_BOND = 12;
	public static final byte SH_FUND = 13;
	
	public static final byte SZ_A = 20;
	public static final byte SZ_B = 21;
	public static final byte SZ_BOND = 22;
	public static final byte SZ_FUND = 23;
	public static final byte SZ_CYB = 35;
	
	public static final byte HK_ZB = 51;
	public static final byte HK_QZ = 52;
	public static final byte HK_ZQ = 55;
	public static final byte HK_JJ = 56;
	public static final byte HK_CY = 57;
	public static final byte HK_CYQZ = 58;
	
	//交易品种
	public static final byte 	ZXBK = 31;		//中心板块
	public static final byte 	BK_HY= 1;
	public static final byte	BK_GN= 2;
	public static final byte	BK_DQ= 3;
	public static final byte 	BK_JG= 43;		//净价
	public static final byte 	BK_CJL= 20;		//成交量
	public static final byte 	BK_CJE= 30;		//成交额
	public static final byte 	BK_ZDF= 10;		//涨跌幅
	public static final byte 	BK_SYL= 45;		//市盈率
	public static final byte 	BK_ZDE= 49;		//涨跌额
	
	//SUBID
	public static final byte ASK_PRICE     = 32;
	public static final byte ASK_CYC_1M    = 34;
	public static final byte ASK_CYC_5M	   = 35;
	public static final byte ASK_CYC_15M   = 36;
	public static final byte ASK_CYC_30M   = 37;
	public static final byte ASK_CYC_60M   = 38;
	public static final byte ASK_CYC_WEK   = 39;
	public static final byte ASK_CYC_MON   = 40;
	public static final byte ASK_CYC_DAY   = 33;
	public static final byte ASK_MIN       = 41;
	public static final byte ASK_DETAILED  = 42;
	public static final byte ASK_F6        = 43;
	public static final byte ASK_RANKING   = 44;
	public static final byte ASK_MARKET    = 47;
	/**
	 * ASK_VMIN and ASK_HK_MIN are both 0x56, so a switch on a subtype byte cannot have a case for
	 * each, and comparisons cannot tell them apart.
	 */
	public static final byte ASK_VMIN	   = 0x56;//港股实时分K线
	public static final byte ASK_VTMIN	   = 0x57;//港股5分时
	public static final byte ASK_HK_MIN	   = 0x56;//港股实时分K线
	public static final byte ASK_HK_RTMIN  = 0x58;//港股5分时
	public static final byte ASK_RTMIN     = 48;
	public static final byte ASK_HISTORY_MIN= 49;//历史分笔
	public static final byte ASK_HMARKET    = 50;
	public static final byte ASK_BOARDINDEX = 51;
	public static final byte ASK_HISTORY    = 52;
	public static final byte ASK_VMARKET    = 53;
	
	public static final byte ASK_FUTURES    = 56;
	public static final byte ASK_FUND       = 57;
	
	//pack
	public static final byte SANB          = 0x20;   //协议SANB
	public static final byte NOPUSH        = 0x40;   //不压缩
	
	//基础类型
	public static final byte 	SCALE_AS  = 10;		//正序
	public static final byte 	SCALE_DES = 0x0b;	//反序
	public static final byte	VOL_AS = 20;		//成交量正序
	public static final byte	SUM_AS = 30;		//成交金额正序
	public static final byte	NP_AS = 0x2b;		//净价正序
	public static final byte	NV_AS = 0x2c;		//净值正序
	public static final byte	VR_AS = 0x29;		//量比正序
	public static final byte	ENT_AS = 0x2a;		//换手率正序
	public static final byte	SW_AS = 0x30;		//涨速正序
	public static final byte	EP_AS = 0x2d;		//市盈率正序
	public static final byte	VELO_AS = 0x2f;
	public static final byte	SWAP_AS = 0x2e;		//交换
	
	/**
	 * Matches the byte against RES_OK through RES_NO_DATA and returns their text. RES_ERROR or any
	 * other value falls through the switch and yields the empty string, never null.
	 */
	public static String getStatusInfo(byte	bStatus){
		String sRet = "";
		switch(bStatus){
		case RES_OK:
			sRet = "成功";
			break;
		case RES_FAIL:
			sRet = "失败";
			break;
		case RES_TIME_OUT:
			sRet = "超时";
			break;
		case RES_NO_DATA:
			sRet = "无此请示数据";
			break;
		}
		return sRet;
	}
}
