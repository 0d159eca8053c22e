/*
 * Static helpers for blank checks, converting cent amounts to two-decimal yuan strings, mapping
 * backend transaction status codes to Chinese labels or numeric codes, and zero-padding numbers to
 * two digits.
 */
package com.dortelio.mobile.cxy.utils;

import android.util.Log;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * 提供字符串的功能
 */
public class StringUtils {
    /**
     * Only empty text counts as blank here, so spaces count as content, unlike
     * isBlank(CharSequence).
     */
    public static boolean isBlank(EditText editText) {
        return editText == null || editText.getText() == null || editText.getText().toString().length() == 0;
    }

    public String getDate(Date date) {
    	return "";
    }
    
    /**
     * 把分转化成元
     */

    public static String getMoney(String fen) {
        // The #0.00 pattern keeps at least one integer digit and exactly two decimals: "5" fen
        // gives 0.05, and "1234" gives "¥ 12.34".
        DecimalFormat df = new DecimalFormat("#0.00");
        Double result = 0.00;
        try {
            result = Double.valueOf(fen) / 100;

        } catch (Exception e) {
            // Unparseable or null input is only logged, so the result stays 0 and the method
            // returns "¥ 0.00".
            Log.e("error", e.toString());
        }


        return "\u00A5 " + df.format(result);
    }


    /**
     * Same conversion for an int, without the currency sign: 1999 gives "19.99".
     */
    public static String getMoney(int money) {
        DecimalFormat df = new DecimalFormat("#0.00");
        Double result = 0.00;
        try {
            result = (double) money / 100;

        } catch (Exception e) {
            Log.e("error", e.toString());
        }


        return df.format(result);
    }

    /*
     * 判断字符串是否为空
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * True for null, empty, or all-whitespace input such as " \t". The first non-whitespace
     * character makes it return false.
     */
    public static boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(cs.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 交易状态,根据后台返回参数转换成文字
     */

    public static String getFineStatus(String status) {
        // Unknown or null status codes give an empty string.
        String strFine = "";
        if ("00".equals(status)) {
            strFine = "交易成功";
        } else if ("90".equals(status) || "92".equals(status)) {
            strFine = "交易确认中";
        } else if ("10".equals(status) || "13".equals(status)) {
            strFine = "交易失败";
        }
        return strFine;
    }

    /**
     * Returns 1 for success, 2 for pending confirmation, 3 for failure and 0 for anything else,
     * matching the groups in getFineStatus.
     */
    public static int getFineStatusInt(String status) {
        int code = 0;
        if ("00".equals(status)) {
            code = 1;
        } else if ("90".equals(status) || "92".equals(status)) {
            code = 2;
        } else if ("10".equals(status) || "13".equals(status)) {
            code = 3;
        }
        return code;
    }

    /**
     * Pads single digits to two characters, e.g. 7 gives "07", while 12 stays "12".
     */
    public static String pad(int i) {
        return i >= 10 ? String.valueOf(i) : "0" + String.valueOf(i);
    }

}
