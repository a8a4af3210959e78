package com.meldalor.yibubu.utils;

import java.math.BigDecimal;

/**
 * Lenient string-to-number helpers: any input isNum rejects yields zero instead of an exception.
 */
public class ConvertUtils {

    public static int stringToInt(String aString) {
        int aInt = 0;
        // isNum also passes decimals and values beyond the int range; parseInt refuses those, and
        // they give zero too.
        if (isNum(aString)){
            try {
                aInt =Integer.parseInt(aString) ;
            } catch (NumberFormatException e) {
                // not a whole int
            }
        }
        return aInt;
    }
    public static double stringToDouble(String aString) {
        double aDoble = 0;
        if (isNum(aString)){
            aDoble =Double.parseDouble(aString) ;
        }
        return aDoble;
    }

    /**
     * The input is taken in hundredths, so "12345" gives 123.45 and "100" gives "1"; unparseable
     * input gives "0".
     */
    public static String stringToPrice(String aString) {
        double price = stringToDouble(aString)/100;
        return doubleRoundTrans(price);
    }


    public static long stringToLong(String aString) {
        long aLong  = 0;
        if (isNum(aString)){
            try {
                aLong = Long.parseLong(aString) ;
            } catch (NumberFormatException e) {
                // a decimal or a value below the long range
            }
        }
        return aLong;
    }
    /**
     * 判断是否为JSON字符串
     */
    public static boolean isJson(String str) {
        return str != null && (str.trim().startsWith("{") || str.trim().startsWith("["));
    }
    /**
     * double转字符串，去掉无效的小数点
     */
    public static String doubleTrans(double d) {
        // A whole value prints without a decimal point, e.g. 3.0 gives "3" and 3.5 stays "3.5".
        if (Math.round(d) - d == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }


    /**
     * double转字符串，四舍五入，保留2位小数，去掉无效的小数点
     */
    public static String doubleRoundTrans(double d) {
        // Rounds to two decimals: 1.235 becomes 124 hundredths, then 1.24, then "1.24".
        d = Double.valueOf(Math.round(d * 100)) / 100;
        return doubleTrans(d);
    }


    /**
     * True for any BigDecimal-parsable text strictly below Long.MAX_VALUE, including decimals and
     * negatives, so "1.5" passes here; stringToInt and stringToLong turn what their parse refuses
     * into zero. A null or malformed input is caught and reported as false.
     */
    public static boolean isNum(String num){
        boolean isNum = false;
        try {
            BigDecimal db = new BigDecimal(num);
            if(db.compareTo(new BigDecimal(Long.MAX_VALUE ))==-1){
                isNum = true;
            }
        } catch (Exception e) {
            // not a number
        }
        return isNum;
    }

    /**
     * The byte count is cut down with integer division below the GB level, so 1536 gives "1KB",
     * not 1.5; only the GB step keeps up to two decimals, e.g. 1610612736 gives "1.5GB".
     */
    public static String getFlowWithUnit(String trafficLong) {
        long flow = stringToLong(trafficLong);
        String trafficStr;
        if (flow < 1024) { // less than 1kb
            trafficStr = flow + "B";
        } else {
            flow = flow / 1024;
            if (flow < 1024) { // less than 1mb
                trafficStr = flow + "KB";
            } else {
                flow = flow / 1024;
                if (flow < 1024) { // less than 1G
                    trafficStr = flow + "MB";
                } else {
                    trafficStr = doubleRoundTrans(flow * 1.0 / 1024) + "GB";
                }
            }
        }
        return trafficStr;
    }
}
