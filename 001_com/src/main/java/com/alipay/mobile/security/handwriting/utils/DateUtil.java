/*
 * Formats a millisecond timestamp as local date and time text, creating a new formatter on each
 * call so that no formatter is shared between threads.
 */
package com.alipay.mobile.security.handwriting.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒时间转成 "yyyy-MM-dd HH:mm:ss"，按本机时区。
     */
    public static String getDateFormat(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date(time));
    }
}
