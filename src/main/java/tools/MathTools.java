/*
 * Formats and scales price figures using MathFP calls. Each method converts its inputs with
 * MathFP.toFP, divides and multiplies, then turns the result back into a long with toLong or into
 * text with toString. Some helpers treat a long as a value scaled by 10000. Others build percent
 * strings with a sign. The methods share no state and can be called in any order, and
 * getScalePos(int...) switches to float arithmetic when AppInfo.ifSuportFloat is set.
 */
package tools;

import app.AppInfo;

public class MathTools {

    /**
     * Computes c*h/m as (c/m)*h after converting all three values, e.g. c=50, m=200, h=400 gives
     * 0.25*400 = 100; a zero in any argument skips the math and returns 0.
     */
    public static long getScalePos2(long c, long m, long h) {
        long l = 0;
        if (c != 0 && m != 0 && h != 0) {
            l = MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(c), MathFP.toFP(m)), MathFP
                    .toFP(h)));
            // A negative result is only printed and is still returned to the caller.
            if (l < 0) {
                System.out.println("getScalePos ERROR:\r\n" + l);
            }
        }

        return l;

    }
    
    public static long getScalePos(long c, long m, long h) {
        long l = 0;
        if (c != 0 && m != 0 && h != 0) {
            // Only c goes through toFP here; m and h are handed to div and mul as they are, unlike
            // getScalePos2.
            l = MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(c), m), h));
            if (l < 0) {
                System.out.println("getScalePos ERROR:\r\n" + l);
            }
        }

        return l;
    }

    public static long getScalePos(int c, int m, int h) {
        long l = 0;
        if (c != 0 && m != 0 && h != 0) {
            // With float support the same ratio is computed in float and the cast truncates toward
            // zero, e.g. 50f/200f*400f = 100.0 gives 100.
            if (AppInfo.ifSuportFloat) {
                float fc=c;
                float fm=m;
                float fh=h;
                l = (long)(fc / fm * fh);
            } else
                l = MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(c),MathFP.toFP(m)),MathFP.toFP(h)));

        }

        return l;
    }
    
    /**
     * Treats l as a value scaled by 10000, so 12345 is formatted from 1.2345.
     */
    public static String longToString(long l, String code) {
        return MathFP.toString(MathFP.div(MathFP.toFP(l), MathFP.toFP(10000L)),code);
    }
    public static String longToString(long l, byte dec) {
    	return MathFP.toString(MathFP.div(MathFP.toFP(l), MathFP.toFP(10000L)),dec);
    }
    /**
     * Returns the MathFP value of l/10000 without converting back with toLong.
     */
    public static long longs(long l) {
    	return MathFP.div(MathFP.toFP(l), MathFP.toFP(10000L));
    }
    /**
     * l is taken in hundredths of a percent: 150 is divided down to 1.5 before formatting with
     * dec, and because it is positive it gets a leading plus; zero and negative values get none.
     */
    public static String getPercentage(long l,byte dec) {
    	   String per =MathFP.toString(MathFP.div(MathFP.toFP(l), MathFP.toFP(100L)),dec)+"%";
    	if(l>0){
    		per="+"+per;
    	}
    	return per;
    }
    
    public static String GetRise(long nCurPri, long PrePri) {
        return "" + (nCurPri - PrePri);
    }

    /**
     * Percentage change from nPrevClose to nNewPri with two decimals. The math runs on the
     * positive difference and the sign is added by hand, e.g. 110 over 100 gives 10/100*100 = 10
     * with a plus. Non-positive input returns "0.00%", while equal positive prices skip both
     * branches and return "0%".
     */
    public static String GetRisePer(long nNewPri, long nPrevClose) {
        if (nNewPri > 0 && nPrevClose > 0){
            if (nNewPri > nPrevClose) {
                return  "+"+MathFP.toString(          //上涨放+号
                      MathFP.mul(MathFP.div(MathFP.toFP(nNewPri - nPrevClose), 
                      MathFP.toFP(nPrevClose)),
                      MathFP.toFP(100L)),2)+"%"; 
            } else if (nNewPri < nPrevClose) {
                return  "-"+MathFP.toString(
                        MathFP.mul(MathFP.div(MathFP.toFP(nPrevClose - nNewPri), 
                        MathFP.toFP(nPrevClose)),
                        MathFP.toFP(100L)),2)+"%"; 
            }
        } else{
             return "0.00%";
        }

        return "0%";
    }
    
    /**
     * Same change as GetRisePer but as a signed long in units of 1/10000: 110 over 100 gives
     * 0.1*10000 = 1000, 90 over 100 gives -1000, and equal prices give 0.
     */
    public static long stringToLong(long nNewPri, long nPrevClose) {
        if (nNewPri > nPrevClose) {
            return MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(nNewPri - nPrevClose),
                    MathFP.toFP(nPrevClose)),
                    MathFP.toFP(10000L)));
        } else if (nNewPri < nPrevClose) {
            
            return -MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(nPrevClose - nNewPri),
                    MathFP.toFP(nPrevClose)),
                    MathFP.toFP(10000L))); 
        }
        return 0;
    }

    /**
     * Gives nNewPri as a percentage of nPrevClose rather than a change: 50 over 200 gives 25
     * before formatting. Equal values return "100.00%" without computing, and a zero in either
     * argument returns "0.00%".
     */
    public static String GetRisePer2(long nNewPri, long nPrevClose) {
        if (nNewPri != 0 && nPrevClose != 0){
            if (nNewPri == nPrevClose) {
                return "100.00%";
            } else if (nPrevClose == 0) {
                return "0.00%";
            } else if (nNewPri > 0){
                return  MathFP.toString(
                        MathFP.mul(MathFP.div(MathFP.toFP(nNewPri), 
                        MathFP.toFP(nPrevClose)),
                        MathFP.toFP(100L)),2)+"%";
            } else if (nNewPri < 0){
                return  MathFP.toString(
                        MathFP.mul(MathFP.div(MathFP.toFP(nNewPri), 
                        MathFP.toFP(nPrevClose)),
                        MathFP.toFP(100L)),2)+"%";
            }
        } else{
             return "0.00%";
        }

        return "0%";
    }

    /**
     * MM as a percentage of nPrevClose with two decimals; an MM of 0 returns "0.00%" before any
     * division.
     */
    public static String GetFlex(int MM, int nPrevClose) {
        String ret;
        if (MM == 0) {
            ret = "0.00%";
        } else {
            ret = MathFP.toString(MathFP.mul(MathFP.div(MathFP.toFP(MM),
                    MathFP.toFP(nPrevClose)),
                    MathFP.toFP(100L)),
                    2) + "%";
        }
        return ret;
    }
    /**
     * Numeric form of GetFlex: MM/nPrevClose*100 converted back with toLong, or 0 when MM is 0.
     */
    public static long longs1(int MM, int nPrevClose) {
        if (MM == 0) {
           return 0 ;
        }
        return MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(MM),
                MathFP.toFP(nPrevClose)),
                MathFP.toFP(100L)));
    }
}
