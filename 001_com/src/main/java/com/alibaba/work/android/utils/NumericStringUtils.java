/*
 * normalizeInteger rewrites text that Integer.parseInt accepts in canonical form, so "007" becomes
 * "7", and returns other text unchanged.
 */
package com.alibaba.work.android.utils;

/**
 * 如果数字的长度小于6位，则在数字前自动补0，使长度达到6位，其他类型的字符串或大于等于6位的数字原样返回
 */
public class NumericStringUtils {

    /**
     * 如果数字的长度小于6位，则在数字前自动补0，使长度达到6位，其他类型的字符串或大于等于6位的数字原样返回
     */
    public static String padToSixDigits(String str) {

        boolean isNumber = false;
        try {
            // Only text that parseInt accepts counts as a number, so decimals or values beyond the
            // int range are returned as is. For example, "42" becomes "000042".
            Integer.parseInt(str);
            isNumber = true;
        } catch (Exception ignore) {
        }
        int strSize = str.length();
        if (isNumber && strSize < 6) {
            String preStr = "";
            for (int i = 0; i < (6 - strSize); i++) {
                preStr = preStr + "0";
            }
            str = preStr + str;

        }

        return str;
    }

    public static String normalizeInteger(String number) {
        try {
            // Text that does not parse, such as "12a", is returned unchanged.
            number = String.valueOf(Integer.parseInt(number));
        } catch (NumberFormatException ignore) {
        }

        return number;
    }
}
