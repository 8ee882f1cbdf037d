/*
 * Static list settings shared across the program. They are type codes with record-store key names,
 * refresh timing, page size, an update URL prefix and an eight-entry state array starting at -1.
 */
package list;

public class ListInfo {

	public static final int type_ZAS = 5020;
	public static final int type_ZHKS = 5021;
	/**
	 * 200*1000 is computed as an int, 200000, then widened to long.
	 */
	public static final long refreshTime = 200*1000;
	public static final String rms_ZHKS = "zhaoshang_zhkstock" ;
	public static final String rms_ZAS = "zhaoshang_zastock" ;
	public static final String rms_TIME = "zhaoshang_updatetime" ;
	public static final String rms_MV = "zhaoshang_mvstate" ;
	public static String rms_Contrl = "zhaoshang_contrl";
	public static String rms_Default = "zhaoshang_defult" ;
	public static String rms_SystemSet = "zhaoshang_systemset";
	
	public static boolean ifAuto = true;
	
	public static int TYPE = 0;
	public static int listPageSize = 0;
	public static String updateTime = "";
	public static String listUpdateUrl = "http://203.0.113.10:8080/apps/s.do?tl=5007&time=" ;
    
	public static byte[] mv_State={-1,-1,-1,-1,-1,-1,-1,-1};
}
