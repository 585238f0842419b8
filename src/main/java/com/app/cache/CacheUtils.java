/*
 * Prefixes cached text with its save time in milliseconds and a lifetime in seconds; reading
 * strips that prefix again and gives null once the lifetime has passed.
 */
package com.app.cache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 给缓存内容加上保存时间信息: "保存时刻(13位毫秒)-有效秒数 " + value。
 */
public class CacheUtils {

	private static final Pattern DATE_INFO = Pattern.compile("(\\d{13})-(\\d+) ");

	public static String newStringWithDateInfo(int saveTime, String value) {
		return String.format("%013d-%d ", System.currentTimeMillis(), saveTime) + value;
	}

	/**
	 * 去掉 newStringWithDateInfo 加上的保存时间信息; 已过期返回 null, 不带时间信息的内容原样返回。
	 */
	public static String getValueIfNotDue(String text) {
		Matcher matcher = DATE_INFO.matcher(text);
		if (!matcher.lookingAt()) {
			return text;
		}
		// Saved at millis 1000000000000 with 60 gives due 1000000060000; with 0 the value expires
		// as soon as the clock moves past its save millisecond.
		long dueTime = Long.parseLong(matcher.group(1)) + Long.parseLong(matcher.group(2)) * 1000;
		return System.currentTimeMillis() > dueTime ? null : text.substring(matcher.end());
	}
}
