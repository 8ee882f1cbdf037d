/*
 * Keeps small settings in one record store, one record per setting type. The first byte of each
 * record is the type tag and the rest is the payload. getInstance builds a single shared instance,
 * whose constructor opens the store and first moves the older store into it if that store exists.
 * addRecordItem writes by replacing the first record that carries the tag, getItemAll reads the
 * payload back without the tag, and delRecordItem removes every record with the tag. close
 * releases the store and clears the instance, so the next getInstance opens it again.
 */
package tools;

import android.util.Log;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * <p>Description:数据存储类（单例模式）</p>
 */
public class Rms {

    /**记录存储常量*/
    private final String RECORD_STORE = "ZHAOSHANG_HK_STOCK_ENCRYPT";
    /**
     * Older store name; if it still exists when the store is opened, it is copied into
     * RECORD_STORE and then deleted.
     */
    private final String OLD_RECORD_STORE = "ZHAOSHANG_HK_STOCK";
    /**数据类型*/
    public static final byte RMS_TRADE_KEY = 16;              //交易密码
    public static final byte RMS_USER_NAME = 17;              //登录名称
    public static final byte RMS_HAS_STORE_USER_NAME = 18;    //是否有保存名称
    public static final byte RMS_MADENG_INFO = 19;            //迈登信息
    public static final byte RMS_USER_TYPE = 20;              //用户类型
    public static final byte RMS_SAFE_LOGIN_TYPE = 21;        //安全登录方式
    public static final byte RMS_REG_PHONE = 32;               //手机号码
    public static final byte RMS_REG_CERTIFICATE = 33;         //证件号码
    public static final byte RMS_TRADE_SHOP = 34;              //券商代码
    public static final byte RMS_HAS_SELECTED_OPERATOR = 35;   //是否已经选择营业部
    public static final byte RMS_TIME = 55;                   //记录时间
    
    public static final byte RMS_MV = 54;                     //样式
    
    public static final byte RMS_USERINFO_NAME = 36;
    public static final byte RMS_USERINFO_PASSWORD = 37;
    public static final byte RMS_USERINFO_LEVEL = 38;
    public static final byte RMS_HAS_INIT_DEFAULT_OP = 39;     //是否已启动营业部
    public static final byte RMS_HISTORY_USERNAME = 40;         //股票历史登陆名
    public static final byte RMS_HK_USER_NAME = 41;         //恒生H登陆名
    public static final byte RMS_HAS_STORE_HK_USER_NAME = 48;    //是否有保存恒生名称 
    public static final byte RMS_HK_HISTORY_USERNAME = 49;         //恒生H历史登陆名
    
    
    public static final byte RMS_CONTROL = 50;
    public static final byte RMS_ZAS   = 51;
    public static final byte RMS_ZHKS  = 52;
    public static final byte RMS_SYSTEMSET = 53;
    public static final byte RMS_DEFAULT = 56;
    /**
     * Store shared by all instance methods. It is null when opening failed or after close; writes
     * then return -1 and reads return empty results.
     */
    private RecordStore rs = null;

    private static Rms instance = null;

    /**
     * Opening failures are only logged, so an instance can exist with no open store.
     */
    private Rms() {
        try {
            getRecordStore();
        } catch (Exception ex) {
            Log.d("rms",ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call and again after close, because close resets it to
     * null.
     */
    public static Rms getInstance() {
        if (instance == null) {
            instance = new Rms();
        }
        return instance;
    }

    /**
     * Tries to open the old store without creating it; a not-found exception simply leaves old_rs
     * null so migration is skipped.
     */
    private synchronized RecordStore getRecordStore() throws Exception {
    	RecordStore old_rs = null;
    	try {
    		old_rs = RecordStore.openRecordStore(OLD_RECORD_STORE, false, false);
    	} catch (RecordStoreNotFoundException e) {
    	}
    	
    	// 旧存储存在时迁移到新存储并删除旧存储
    	if (old_rs != null) {
    		// The copy runs before the old store is closed and deleted, so the data exists under
    		// the new name before the old one goes away.
    		RecordStore.copy(OLD_RECORD_STORE, RECORD_STORE, true);
    		// close clears rs and instance here; instance is still null while the constructor
    		// runs, and rs is opened again just below.
    		close();
    		old_rs.closeRecordStore();
    		RecordStore.deleteRecordStore(OLD_RECORD_STORE);
    	}
        // Reached whether or not migration happened, so rs always ends on the new store name
        // unless a call throws.
        rs = RecordStore.openRecordStore(RECORD_STORE, true, true);
        return rs;
    }
    
    /**
     * Reads the payloads of one tag from the given store and writes each into the current store
     * under the same tag.
     */
    private void copyData(byte bType,RecordStore old_rs) {
    	byte[][] result = getItemAll(bType,old_rs);
    	if (result != null) {
	        for (int i = 0;i < result.length;i++) {
	        	addRecordItem(result[i],bType);
	        }
    	}
    }

    public synchronized void close() {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception ex) {}
        }
        rs = null;
        instance = null;
    }

    /**
     * Prefixes item with bType and overwrites the first record whose first byte matches, returning
     * its id; a new record is added only if none matches. E.g. item {7,8} with type 17 is stored
     * as {17,7,8}. Returns -1 when the store is closed or any store call throws.
     */
    public synchronized int addRecordItem(byte[] item, byte bType) {
        int nIndex = -1;

        if (rs == null) {
            return -1;
        }

        try {
            byte[] b = {
                bType
            };
            byte[] b1 = BytesTools.appendBytes(b, item);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                nIndex = re.nextRecordId();
                byte[] temp = rs.getRecord(nIndex);
                if (temp != null && temp.length > 0 && temp[0] == bType) {
                    rs.setRecord(nIndex, b1, 0, b1.length);
                    return nIndex;
                }
            }
            nIndex = rs.addRecord(b1, 0, b1.length);
            return nIndex;
        } catch (Exception ex) {
            nIndex = -1;
        }

        return nIndex;
    }

    /**
     * Joins the elements into one byte array and stores it under bType through the byte[]
     * overload, returning -1 on a closed store or error.
     */
    public synchronized int addRecordItem(Vector item, byte bType) {
        int ret = -1;

        if (rs == null) {
            return -1;
        }

        try {
            byte[] b = new byte[0];
            for (int i = 0; i < item.size(); i++) {
                Object obj = item.elementAt(i);
                // obj.equals("") skips only empty Strings. Other elements are added as UTF-8 of
                // toString with no separator, so element boundaries are lost in the stored bytes.
                if (obj != null&&!obj.equals("")) {
                    byte[] tempB = obj.toString().getBytes("UTF-8");
                    b = BytesTools.appendBytes(b, tempB);
                }
            }
            ret = addRecordItem(b, bType);
        } catch (Exception ex) {}
        return ret;
    }

    /**
     * Deletes every record whose first byte is bType, not just the first one. A record with no
     * data makes the indexing throw, which is caught and ends the scan with false.
     */
    public synchronized boolean delRecordItem(byte bType,RecordStore rs) {
        if (rs != null) {
            try {
                RecordEnumeration re = rs.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    int nIndex = re.nextRecordId();
                    if ((rs.getRecord(nIndex))[0] == bType) {
                        rs.deleteRecord(nIndex);
                    }
                }
                return true;
            } catch (Exception ex) {}
        }
        return false;
    }
    
    public synchronized  boolean delRecordItem(byte bType) {
    	return delRecordItem(bType,rs);
    }

    public synchronized byte[][] getItemAll(byte bType) {
    	return getItemAll(bType,rs);
    }
    
    /**
     * Copies the vector into an array; the result is never null and is empty when nothing matches.
     */
    public synchronized byte[][] getItemAll(byte bType,RecordStore rs) {
        Vector temp = getItemAllVector(bType,rs);
        int count = temp.size();
        byte[][] result = new byte[count][];
        for (int i = 0; i < count; i++) {
            result[i] = (byte[]) temp.elementAt(i);
        }
        return result;
    }
    
    /**
     * The break stops at the first match, so the vector holds at most one payload, which matches
     * addRecordItem keeping one record per tag. Records of one byte or less are ignored, errors
     * leave the vector empty, and the enumeration is destroyed in finally.
     */
    public synchronized Vector getItemAllVector(byte bType,RecordStore rs) {
        Vector temp = new Vector();
        RecordEnumeration re = null;
        if (rs != null) {
            try {
                re = rs.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    byte[] b = re.nextRecord();
                    if (b != null && b.length > 1) {
                        if (b[0] == bType) {
                            temp.addElement(BytesTools.subBytes(b, 1,b.length-1));
                            break;
                        }
                    }

                }
            } catch (Exception ex) {} 
            finally {
            	if (re != null) {
            		try {
            			re.destroy();
            		}catch (Exception ex) {
            			
            		}
            	}
            }
        }
        return temp;
    }
    
    public synchronized Vector getItemAllVector(byte bType) {
    	return getItemAllVector(bType,rs);
    }

    /**
     * Deletes every record but keeps the store open. Returns false when the store is closed or
     * when a delete throws partway through.
     */
    public synchronized boolean clearRecordStore() {
        if (rs != null) {
            try {
                RecordEnumeration re = rs.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    rs.deleteRecord(re.nextRecordId());
                }
                return true;
            } catch (Exception e) {}
        }
        return false;
    }
 
}
