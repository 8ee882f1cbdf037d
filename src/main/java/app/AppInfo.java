/*
 * Holds, in static fields only, the state the whole app shares: screen size, the font, images, the
 * view objects, the network engine, server addresses, login and session flags and settings values.
 * MainCanvas's constructor fills nWidth, nHeight, mCanvas, fontHeight, m_font and the
 * left/right/tf/ts/tl images. The input handlers in MainCanvas update lastOperTime,
 * needFullRepaint and m_TradeUnuseTime. InfoPanel reads appUpdate, m_sWapSite, m_MiDlet, display,
 * mCanvas and mView to decide what to show and where to go next. setPelveBexItem is the one
 * method; it resets the progress state and flags a network cancel.
 */
package app;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import pelvebex.PelveBex;

import view.HistoryView;
import view.IndividualView;
import view.MainView;
import view.ManyStocksView;

public class AppInfo {

    public final static int clipH = 20;

    // /////////////////////////常量/////////////////////////

    // 触屏宏定义
    public final static byte HORIZONTAL = 0;// 横屏
    public final static byte VERTICAL = 1;// 竖屏

    // 常用提示字符
    public static final String NET_TIME_OUT = "连接网络超时，请稍候重试!"; // 连接超时

    public final static String OPERATOR_CM = "CM"; // 移动
    public final static String OPERATOR_CU = "CU"; // 联通
    public final static String OPERATOR_CT = "CT"; // 电信

    public static Vector marketTimeVec = new Vector();

    public static int MaxMinCount = 302;
    public final static String m_sCmwapIP = "10.0.0.172:80";

    public static String cm_number;
    public static String cu_number;
    public static String ct_number;

    /**
     * MainCanvas sets this to System.currentTimeMillis() on key press and release and on pointer
     * press, release and drag; it stays 0 until the first such event, and repeated keys do not
     * touch it.
     */
    public static long lastOperTime = 0;

    // ////////////////////////////////////////////////////

    public static String s_strVersionNumber = "2.1.3";

    // ///////////////////引擎//////////////////
    // 网络引擎
    public static PelveBex ne = new PelveBex();

    // /////////////////////////////////////////

    // //////////////////MiDLet对象//////////////
    public static Stock m_MiDlet = null;
    /**
     * Assigned by the MainCanvas constructor; InfoPanel's cancel action puts it back on the
     * display.
     */
    public static MainCanvas mCanvas = null;

    // //////////////////////////////////////////

    public static Display display;
    /**
     * MainCanvas reads its tView, ifTradeView and gView.tReView for the trade idle check;
     * InfoPanel calls showRegView on it.
     */
    public static MainView mView = null;
    public static IndividualView idView = null;
    public static ManyStocksView msView = null;
    public static HistoryView historyView = null;

    // 屏幕尺寸
    public static int nWidth;
    /**
     * nWidth and nHeight are copied from the canvas size in MainCanvas's constructor before
     * anything else; nWidth then chooses the image folder there.
     */
    public static int nHeight;

    /**
     * Stays 0 until MainCanvas sets up the font; InfoPanel reads it once in a field initializer,
     * so an InfoPanel built earlier gets a button height of 0 + 20 - 2 = 18.
     */
    public static int fontHeight;

    public static int times = 1;
    public static boolean ifLoginSuccess = false;
    public static boolean ifNetConnectSuccess = false;
    public static boolean ifCancel = false;

    // 启动步骤
    public static boolean[] initSteps = { true, false, false };

    // 启动进度条
    public static int progressW = 0;
    /**
     * progressW and ifShowPGS are both reset, to 0 and false, by setPelveBexItem.
     */
    public static boolean ifShowPGS = false;

    // /////////////////////////////////画图相关////////////////////////////////////////

    public static Image logo;

    public static Image fImage, jImage, dImage, pImage, nextImage, preImage, tImage, sImage, wImage, mImage, uImage;

    /**
     * left, right, tfImage, tsImage and tlImage are loaded together by MainCanvas from one folder
     * picked by screen width; if a load throws, that image and the ones after it keep their
     * earlier value, which is null if nothing set them before.
     */
    public static Image left;
    public static Image right;
    public static Image tfImage;
    public static Image tlImage;
    public static Image tsImage;
    public static Image tLogo, tLogWord, ticker, index, tools, bgImage;

    public static Image blue_Up, blue_Down, blue_Left, blue_Right;
    public static Image up, down, upW, downW;

    /* K线间隔大小 */
    public static byte kIndex = 0;

    /* 分时走势图放大缩小类型 */
    public static byte minkScale = 0;

    public static byte fontSize = 0;
    // 设置中是否自动检测网络速度
    public static byte autoTestNetSPeed = 1;

    // 设置中图片换色
    public static byte styleColor = 0;

    // 即时数据更新时间
    public static byte updatePreTime = 15;

    public static byte m_bGprsMode = 0;

    //设置是自动登陆还是手动登陆
    public static String tradeLoginType="1";

    public static Vector minVector;
    public static Vector jsVector;

    public static String[] bShare;
    public static String[] content;
    public static final int contentSize = 6;

    public static String userGrade;

    // /////////////////////////////////设置界面////////////////////////////////////////
    // 时差
    public static int m_iOffsetMinute = 0;
    public static int m_iOffsetSecond = 0;
    public static int m_iOffsetHour = 0;

    // 横竖屏幕
    public static byte screenStyle = 0;

    // 密码控制
    public static byte billPassword = 0;

    // 默认分析
    public static byte defultAStrock = 0;
    public static byte defultHStrock = 0;

    // 版本URL
    public static String m_sVerContrlUrl = "";

    // 节目编号
    public static String m_VCid = "0";

    // 厂商编号
    public static String m_ICid = "0";

    public static boolean ifNetCancel = false;
    // 网络取消
    public static void setPelveBexItem(){
    	// Hides the progress bar and raises ifNetCancel, then clears the current item on the
    	// engine returned by PelveBex.getInstance(), not on the ne field.
    	AppInfo.progressW = 0;
    	AppInfo.ifShowPGS = false;
    	AppInfo.ifNetCancel = true;
    	PelveBex.getInstance().setPelveBexItem(null);
    }
    // 版本更新
    // 2代表客户机程序需要升级，3要强制升级
    public static String appUpdate = "1";
    public static String appUpdateUrl = "";

    public static String[][] QuoteUrls;

    public static String QUOTEURL = "";
    /**
     * Takes QUOTEURL's value when the class loads; assigning QUOTEURL later leaves netStation
     * unchanged.
     */
    public static String netStation = QUOTEURL;
    public static String m_sQuoteUrl = "";

    // 行情地址表
    public static Hashtable hashQuoteUrls = new Hashtable();

    public static String m_sTradeUrl = "";
    public static String m_sTradeUrlHK = "";
    public static String m_sInfoUrl = "";
    public static String m_sF10Url = "";
    public static String m_sHaveMineUrl = "";
    public static String m_sMineUlr = "";
    public static String m_sBetimesInfoUrl = "";
    public static String m_sFriendUrl = "";
    public static String m_sHelpUrl = "";
    public static String m_sAdvisorUrl = "";
    // 新股申购
    public static String m_sNewoneUrl = "";
    // 龙虎榜
    public static String m_sTableInfoUrl = "";
    public static String m_sReg = "";
    public static String m_sLogin = "";
    public static String m_sBranch="";

    public static String m_sContactUs = "";
    public static String m_sUserSelAccess = "";
    public static String m_sImStockInfo = "";
    public static String minInfo = "";
    public static String m_sRTComment = "";
    public static String m_sVideo = "";
    
    public static String m_sWapSite = "";
    public static String m_sSchool = "";
    public static String m_sEducation = "";
    public static String m_sRegHelp = "";
    public static String m_sNewsFlash = "";
    public static String m_sMaDeng = "";
    public static String m_sCat = "";
    
    public static String m_sWap2 = "";
    
    
    public static String m_Number = "90000";
    
    public static String m_sCode = "1A0001";
    
    public static String m_sHKNotice = "";
    
    public static boolean ifFirstShowNotice = true;
    
    public static boolean hasRegister = false;
    
    /**
     * Three slots, each null until assigned.
     */
    public static String[] userInfo = new String[3];
    
    
    /* 大盘指数码 */
    public static String m_szCode = "399001";

    /**
     * Null until MainCanvas's constructor sets up FontTools; that null check runs the font setup
     * only for the first MainCanvas built, and InfoPanel sets this font on its Graphics each
     * paint.
     */
    public static Font m_font = null;
    /**
     * MainCanvas sets this true after every key press, key release and pointer event it passes to
     * the view.
     */
    public static boolean needFullRepaint = true;
    // 网络渠道
    public static int m_nNetID = 0;

    public static int mColIndex = 0;
    public static int kColIndex = 0;

    /**
     * Eight entries, each an empty string rather than null at start.
     */
    public static String[] speed = { "", "", "", "", "", "", "", "" };

    public static String m_sClientId = "000000";
    public static String m_sShopName = "";
    public static String m_sMVState = "";
    public static String updateTime = "";
    public static String sessionid = "";
    public static String userName = "";
    public static String userHKName = "";
    public static int userType = 0;
    public static int safeLoginType = 0;

    public static boolean hasStore = false;
    public static boolean hasHKStore = false;
    
    
    public static byte hasInitDefaultOp=0;
    
    
    public static boolean ifContactView = false;

    public static int ContactIndex = 0;

    public static boolean ifShowTicker = true;
    public static boolean ifShowKLine = false;
    public static boolean ifSuportFloat = true;

    public static boolean hasSelectOperator=true;

    /**
     * Starts on OPERATOR_CM, one of the three operator codes declared above.
     */
    public static String curOperator = OPERATOR_CM;

    public static String authFlag = "1";

    /**
     * When both login flags are false, an expired trade idle period only restarts the timer in
     * MainCanvas; when either is true, it can open the re-login view instead.
     */
    public static boolean hasALogin = false;
    public static boolean hasHKLogin = false;

    public static String info = "";
    public static String temp = "";

    /**
     * 600 * 1500 = 900000; MainCanvas compares it with a difference of System.currentTimeMillis()
     * values, so the trade idle limit is 900000 ms, 15 minutes.
     */
    public final static long m_TradeRunTime = 600 * 1500;
    /**
     * Start of the current trade idle period in milliseconds. Since it starts at 0, the first
     * check in MainCanvas finds the limit exceeded; with no login, that only resets it to the
     * current time.
     */
    public static long m_TradeUnuseTime;
    
    // 判断是否接到弹出重登陆
    public static boolean relogin = false;
   
    
    
    // 当前的时间
    public static String m_curYear;
    public static String m_curMonth;
    public static String m_curDay;

    // 手机号
    public static String m_sPhone;
    

}
