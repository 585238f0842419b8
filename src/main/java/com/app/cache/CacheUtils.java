/*
 * Prefixes a value with the current millisecond time padded to 13 digits and the save time; for
 * example, time 1234 and saveTime 60 give "0000000001234-60 " before the value.
 */
package com.app.cache;

/**
 * 给缓存内容加上保存时间信息: "保存时刻(13位毫秒)-有效秒数 " + value。
 */
public class CacheUtils {

	public static String newStringWithDateInfo(int saveTime, String value) {
		return String.format("%013d-%d ", System.currentTimeMillis(), saveTime) + value;
	}
}
