/*
 * Removes leading zeros one at a time but keeps the last character, so "000" becomes "0" and
 * "0012" becomes "12". Input that StringUtils2 treats as blank is returned unchanged.
 */
package com.alibaba.work.android.utils;

import com.alibaba.work.android.utils.common.StringUtils2;

public final class ZeroTrimUtils {

    public static String trimLeadingZeros(String value) {
        if (!StringUtils2.isBlank(value)) {
            while (value.startsWith("0") && value.length() > 1) {
                value = value.substring(1);
            }
        }

        return value;
    }

}
