/*
 * Date formatting and parsing helpers built on SimpleDateFormat with the default locale. They use
 * the pattern constants below, and a new formatter is created on each call, so no formatter
 * instance is shared. getStringByFormat reformats server date strings through getDateByFormat.
 * getOffectDay compares calendar days by first moving both times to local midnight.
 */
package com.app.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppDateUtil {
	public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
	public static final String dateFormatYMD = "yyyy-MM-dd";
	public static final String dateFormatM_D = "MM-dd";
	public static final String dateFormatMDHMS = "MM-dd HH:mm:ss";
	public static final String dateFormatHM = "HH:mm";

	public static String getCurrentDate(String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
	}

	/**
	 * 当前时间按 calendarField 偏移 offset 后的日期字符串。
	 */
	public static String getCurrentDateByOffset(String format, int calendarField, int offset) {
		Calendar c = Calendar.getInstance();
		c.add(calendarField, offset);
		return new SimpleDateFormat(format, Locale.getDefault()).format(c.getTime());
	}

	/**
	 * 解析失败返回 null。
	 */
	public static Date getDateByFormat(String date, String format) {
		try {
			return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 把服务器的日期字符串 (yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd) 转成 format; 无法解析时原样返回。
	 */
	public static String getStringByFormat(String date, String format) {
		// The full pattern is tried first because parse reads only a prefix: the date-only pattern
		// would accept a full date-time string and silently drop the time.
		Date d = getDateByFormat(date, dateFormatYMDHMS);
		if (d == null) {
			d = getDateByFormat(date, dateFormatYMD);
		}
		return d == null ? date : new SimpleDateFormat(format, Locale.getDefault()).format(d);
	}

	/**
	 * 两个时间相差的自然天数 (t1 的日期减 t2 的日期): 0 同一天, 1 t2 在 t1 的前一天。
	 */
	public static int getOffectDay(long t1, long t2) {
		// Both times move to local midnight first, so 23:59 and 00:01 the next day differ by 1.
		// Rounding absorbs the hour gained or lost across a daylight-saving change.
		return (int) Math.round((dayStart(t1) - dayStart(t2)) / (24 * 3600 * 1000.0));
	}

	private static long dayStart(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
