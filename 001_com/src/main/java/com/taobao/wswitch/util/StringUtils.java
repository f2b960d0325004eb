/*
 * Null-tolerant string checks used across the config code.
 */
package com.taobao.wswitch.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null, "" or only whitespace.
     */
    public static boolean isBlank(String str) {
        if (isEmpty(str)) {
            return true;
        }
        // Uses Character.isWhitespace, so a string of only spaces and tabs is blank, while "a " is
        // not.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
