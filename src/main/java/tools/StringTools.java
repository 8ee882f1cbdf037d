/*
 * Splitting, searching and formatting helpers over plain strings, all static and stateless. The
 * split family builds on getCount, which counts non-overlapping delimiter hits so split can size
 * its array before cutting each piece with indexOf. The two-level split applies the row delimiter
 * first and then the column delimiter. getLeftString reuses getRightString on reversed text, and
 * getArrContent reads one column from a table such as the one the two-level split produces.
 */
package tools;

import android.text.TextUtils;

import java.util.Vector;

public class StringTools
{
    public static String[][] split(String strData,String strRowItem,String strColItem){
        String[] strArr = split(strData,strRowItem);
        int nLen = strArr.length;
        String[][] strRet = new String[nLen][];
        for (int i = 0; i < nLen; i++) {
            strRet[i] = split(strArr[i],strColItem);
        }
        return strRet;
    }
    public static String[] split(String strData,String strItem){
    	String[] strRet = null;
    	// A one-character string is returned as the only element without checking whether it
    	// equals the delimiter.
    	if ((!TextUtils.isEmpty(strData)) && (strData.length() == 1)) {
            strRet = new String[1];
            strRet[0] = strData;
            return strRet;
        }
        // Counting first lets the array be sized exactly; each loop pass then takes the text up to
        // the next hit and steps past the delimiter's full length.
        int nLen = getCount(strData,strItem);
        strRet = new String[nLen];
        int nStart = 0;
        int nEnd = 0;
        for (int i = 0; i < nLen; i++) {
            nEnd = strData.indexOf(strItem,nStart);
            strRet[i] = strData.substring(nStart,nEnd);
            nStart=nEnd+strItem.length();
        }
        // The trailing piece is added only when the last hit ends before the final character:
        // "a,b,c" on "," gives a, b, c because nEnd 3 is below 4, while "a,b," gives only a and b
        // because nEnd 3 is not below 3.
        if (nEnd < strData.length()-1){
            String[] sTemp = new String[nLen+1];
            System.arraycopy(strRet, 0, sTemp, 0, nLen);
            sTemp[nLen] = strData.substring(nStart);
            strRet = sTemp;
        }
        return strRet;
    }
    /**
     * Counts non-overlapping matches because the search resumes after the whole match, so "aaaa"
     * with "aa" gives 2.
     */
    public static int getCount(String strData,String strSub){
        int nStart = 0;
        int nEnd = 0;
        int nRet = 0;
        while(true){
            nEnd = strData.indexOf(strSub,nStart);
            if (nEnd < 0)
                break;
            nStart = nEnd+strSub.length();
            nRet ++;
        }
        return nRet;
    }
    public static String replace(String strData,String sSrc,String sDes){
        String ret = "";
        int nStart = 0;
        int nEnd = 0;
        while(true){
            nEnd = strData.indexOf(sSrc,nStart);
            if (nEnd <= 0){
                if (nStart < strData.length())
                    ret += strData.substring(nStart);
                return ret;
            }
            ret += strData.substring(nStart,nEnd)+sDes; 
            nStart = nEnd+sSrc.length();
        }
    }
    /**
     * The end marker is searched from the start marker's index, not after it, and must lie past
     * it. For example, "x[ab]y" with "[" and "]" gives sPos 1 and ePos 4 and returns "ab"; a
     * missing marker gives "".
     */
    public static String getRightString(String strData,String strStart,String strEnd)
    {
    	int sPos = strData.indexOf(strStart);
    	if (sPos>=0){
    		int ePos = strData.indexOf(strEnd,sPos);
    		if (sPos < ePos){
    			sPos += strStart.length();
    			return strData.substring(sPos,ePos);
    		}
    	}
    	return "";
    }
    /**
     * Reversing all three strings turns the search around, so it finds the last strEnd and the
     * nearest strStart before it. For "[a][b]" with "[" and "]", the reversed text "]b[]a[" yields
     * "b".
     */
    public static String getLeftString(String strData,String strStart,String strEnd)
    {
    	StringBuffer strBuf = new StringBuffer(strData);
		strBuf.reverse();
		strData = strBuf.toString();
		strBuf = new StringBuffer(strStart);
		strBuf.reverse();
		strStart = strBuf.toString();
		strBuf = new StringBuffer(strEnd);
		strBuf.reverse();
		strEnd = strBuf.toString();
		strBuf = new StringBuffer(getRightString(strData,strEnd,strStart));
		strBuf.reverse();
		return strBuf.toString();
    }
    /**
     * Returns the index just past the nCount-th match, counting from 1, or -1 if there are fewer
     * matches; "a,b,c" with "," and 2 gives 4.
     */
    public static int findPos(String strData, String strSub, int nCount) {
        int nStart = 0;
		int nEnd = 0;
		int nRet = -1;
		while(true){
			nEnd = strData.indexOf(strSub,nStart);
			if (nEnd < 0)
				break;
			nStart = nEnd+strSub.length();
			nRet ++;
			if(nRet == nCount -1) 
			    break;
		}
		if (nRet != nCount-1)
		    nStart = -1;
		return nStart;
    }
    /**
     * Left-pads a non-negative number with '0' to len characters: 42 and 5 give "00042". A longer
     * number skips the negative slots and keeps only its rightmost len digits (12345 and 3 give
     * "345"). A minus sign makes Byte.parseByte throw.
     */
    public static String intToString(int num,int len){
    	String mNum=String.valueOf(num);
        char[] buffer=new char[len];
        for(int i = 0; i < len-mNum.length(); i++) {
        	buffer[i]='0';
        }
        for(int i = len-mNum.length(),j=0; i < len; i++,j++) {
            if(i>=0)buffer[i] = (char)(Byte.parseByte(mNum.substring(j, j+1))+'0');
        }
        return new String(buffer);
    }
    /**
     * Row 0 holds the titles. The method returns the cells under the first matching title from
     * every later row, or null if no title matches.
     */
    public static String[] getArrContent(String[][] table,String title){
        String[] titleArr = table[0];
        String[] content = new String[table.length-1];
        int index = -1;
        for(int i=0;i<titleArr.length;i++){
            if(titleArr[i].equals(title)){
                index = i;
                break;
            }
        }
        if(index >= 0){
            for(int i=0;i<content.length;i++){
                content[i] = table[i+1][index];
            }
            return content;
        }
        return null;
    }
    /**
     * 字符串转字节数组*/
    public static byte[] stringToBytes(String str) {
        // Each char keeps only its low 8 bits, so only characters up to 0xFF survive unchanged.
        byte[] result = new byte[str.length()];
        for (int i = 0; i < str.length(); i++)
            result[i] = (byte) str.charAt(i);
        return result;
    }
    public static Vector cutString(String str, String mark) {
        Vector vector = new Vector();
        int x = 0;
        int y = str.indexOf(mark, 0);
        // A mark at index 0, or no mark at all, leaves the string as a single element, and an
        // empty string yields null instead of a Vector. Otherwise the string is split on every
        // mark and the remainder is always added, which is empty when str ends with mark.
        if (y > 0) {
            for (; y > 0; y = str.indexOf(mark, x)) {
                vector.addElement(str.substring(x, y));
                x = y + mark.length();
            }
            vector.addElement(str.substring(x));
        } else {
            if (str.equals("") || str.equals(null))
                vector = null;
            else
                vector.addElement(str);
        }
        return vector;
    }
    
    /**
     * 在len处将字符串分成前后两段*/
     public static String[] cutString(String str,int len){
    	 // len must lie between 0 and str.length(), otherwise substring throws.
    	 String[] src = {str.substring(0, len),str.substring(len)};
    	 return src;
     }
}
