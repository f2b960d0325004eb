/*
 * Tests a string for null or zero length, without trimming.
 */
package com.alipay.mobile.security.handwriting.utils;

public class StringUtil {

    /**
     * null 和 "" 都算空，只有空白字符的串不算空。
     */
    public static boolean isNullorEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
