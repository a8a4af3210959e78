/*
 * Small string helpers: a check for a mainland mobile-number pattern, extraction of a six-digit
 * code from an SMS text, and formatting of a byte count with a B, KB, MB or GB unit.
 */
package com.meldalor.yibubu.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 判断字符串规则
 */

public class StringUtils {


    /**
     * 判断中国手机号是否正确
     */
    public static boolean isMobileNumber(String mobilenumber) {

        // Accepts exactly eleven digits whose first digit is 1 and whose second is 3 to 9.
        Pattern pattern = Pattern.compile("^[1][3-9][0-9]{9}$");
        Matcher matcher = pattern.matcher(mobilenumber);

        return matcher.matches();
    }

    /**
     * 得到短信验证码的方法
     */
    public static String getSmsCode(String sms_content) {
        String ret = "";
        // Both keywords must appear. The first run of six digits is returned, or "" if there is
        // none.
        if (sms_content.contains("一步步") && sms_content.contains("验证码")) {
            Pattern p = Pattern.compile("\\d{6}");
            Matcher m = p.matcher(sms_content);
            if (m.find()) {
                ret = m.group(0);
            }
        }
        return ret;
    }

    /** 单位转换 **/
    public static String bitAddUnit(long size) {
        String sizeStr = "";
        if (size < 1024) {
            sizeStr = size + "B";
        } else {
            // Integer division truncates: 1536 gives "1KB", and 1572864 gives 1536 KB, then "1MB".
            // At 1024 MB or more, the MB count divided by 1024.0 is formatted by
            // ConvertUtils.doubleRoundTrans.
            size = size / 1024;
            if (size < 1024) {
                sizeStr = size + "KB";
            } else {
                size = size / 1024;
                if (size < 1024) {
                    sizeStr = size + "MB";
                } else {
                    //GB单位转换
                    sizeStr = ConvertUtils.doubleRoundTrans(size * 1.0 / 1024) + "GB";
                }
            }
        }

        return sizeStr;
    }
}
