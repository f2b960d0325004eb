/*
 * Formats and parses dates in fixed patterns, using the default time zone and locale. It reads
 * date fields, returning -1 for a null date. It builds relative labels for today, yesterday, the
 * current year and older years by comparing calendar year and day of year.
 */
package com.alibaba.work.android.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * One instance is reused across calls, while the other formats are created on each call.
     */
    private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("M-d HH:mm");

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatMonthDayTime(Date date) {
        return monthDayTimeFormat.format(date);
    }

    public static String formatChineseDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Calendar months start at 0, so a stored month of 2 is printed as 3月.
        return new StringBuilder().append(cal.get(Calendar.YEAR)).append("年")
                .append((cal.get(Calendar.MONTH) + 1)).append("月")
                .append(cal.get(Calendar.DAY_OF_MONTH)).append("日").toString();
    }

    /**
     * Returns null when the text does not match yyyy-MM-dd HH:mm.
     */
    public static Date parseDateTime(String value) {
        Date date = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            date = df.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static int getYear(Date date) {
        // Date.getYear counts from 1900, so adding 1900 gives the calendar year.
        return date == null ? -1 : date.getYear() + 1900;
    }

    public static int getMonth(Date date) {
        // Zero-based, with 0 for January, unlike the month in formatChineseDate.
        return date == null ? -1 : date.getMonth();
    }

    public static int getDayOfMonth(Date date) {
        return date == null ? -1 : date.getDate();
    }

    public static int getDayOfWeek(Date date) {
        // Returns 0 for Sunday through 6 for Saturday.
        return date == null ? -1 : date.getDay();
    }

    /**
     * 格式化时间
     */

    @SuppressLint("SimpleDateFormat")
    public static String formatRelativeTime(Date sendDate) {

        String formatTime = "";

        Calendar sendCal = Calendar.getInstance();
        sendCal.setTime(sendDate);

        Calendar now = Calendar.getInstance();//当前时间

        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day through Calendar handles year boundaries. A message sent on a year's
        // last day and viewed on the next year's first day matches yesterday's year and day.
        yesterday.add(Calendar.DATE, -1);

        //今天、昨天的消息
        SimpleDateFormat zifeishiFormat = new SimpleDateFormat("HH:mm");

        //非今年今日的消息
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

        //非今年的消息
        SimpleDateFormat yearSdf = new SimpleDateFormat("yy年MM-dd HH:mm");
        if (sendCal.get(Calendar.YEAR) ==  now.get(Calendar.YEAR) && sendCal.get(Calendar.DAY_OF_YEAR) ==  now.get(Calendar.DAY_OF_YEAR)) { // 今天
            formatTime = "今天" + zifeishiFormat.format(sendDate);
        } else if (sendCal.get(Calendar.YEAR) ==  yesterday.get(Calendar.YEAR) && sendCal.get(Calendar.DAY_OF_YEAR) ==  yesterday.get(Calendar.DAY_OF_YEAR)){ // 昨天
            formatTime = "昨天" + zifeishiFormat.format(sendDate);
        } else if (sendCal.get(Calendar.YEAR) ==  now.get(Calendar.YEAR)) {
            formatTime = sdf.format(sendDate);
        } else {
            formatTime = yearSdf.format(sendDate);
        }

        return formatTime;
    }
}
