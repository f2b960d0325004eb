/*
 * Static helpers converting between yyyy-MM-dd date strings and millisecond timestamps held as
 * strings, using two shared Locale.CHINA formatters in the default time zone.
 */
package com.alibaba.android.weekly.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil2 {
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.CHINA);

	/**
	 * 将 yyyy-MM-dd 格式的日期转换为毫秒时间戳字符串，解析失败时返回 null
	 */
	public static String dateToMillis(String dateString) {
		String weeklyStartDateTime = null;
		try {
			Date weeklyStartDay = dateFormat.parse(dateString);
			String tempString = String.valueOf(weeklyStartDay.getTime());
			// Keeps the first ten digits and appends 000, zeroing the millisecond part of a
			// 13-digit value: 1704038400123 becomes 1704038400000.
			weeklyStartDateTime = tempString.substring(0, 10) + "000";
		} catch (ParseException e) {
			// After printing the trace the variable is still null, which is what the caller gets.
			e.printStackTrace();
		}
		return weeklyStartDateTime;
	}

	/**
	 * 将毫秒时间戳格式化为日期
	 * 
	 * @param timeSnapshot
	 *            毫秒
	 * @return yyyy-MM-dd 格式的日期，输入为空时返回空字符串
	 */
	public static String formatDate(String timeSnapshot) {
		String date;
		// Null and empty input both give an empty string; non-numeric text makes Long.valueOf
		// throw NumberFormatException.
		if (TextUtils.isEmpty(timeSnapshot)) {
			date = "";
		} else {
			Long timeDetail = Long.valueOf(timeSnapshot);
			date = dateFormat.format(new Date(timeDetail));
		}
		return date;
	}

	/**
	 * 将毫秒时间戳格式化为日期时间
	 * 
	 * @param timeSnapshot
	 *            毫秒
	 * @return yyyy-MM-dd HH:mm 格式的日期时间，输入为空时返回空字符串
	 */
	public static String formatDateTime(String timeSnapshot) {
		String date;
		// Same empty and non-numeric handling as formatDate; only the pattern differs by adding
		// HH:mm.
		if (TextUtils.isEmpty(timeSnapshot)) {
			date = "";
		} else {
			Long timeDetail = Long.valueOf(timeSnapshot);
			date = dateTimeFormat.format(new Date(timeDetail));
		}
		return date;
	}
}
