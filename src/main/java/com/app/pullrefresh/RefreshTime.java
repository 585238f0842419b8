/*
 * Keeps a per-key last-update stamp in private shared preferences for the refresh header.
 */
package com.app.pullrefresh;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉头部显示的"上次更新"时间: 返回 key 下保存的上次时间, 并把当前时间记为下次的上次时间。
 */
public class RefreshTime {
	private static final String PREFS = "refresh_time";
	private static final String DEFAULT_KEY = "refresh_time_default";

	/**
	 * The first call for a key finds nothing stored and returns the current time; each call
	 * overwrites the stamp, so an immediate second call returns the time of the first. A null key
	 * shares one default slot.
	 */
	public static String beforeUpdateDate(Context context, String key) {
		if (key == null) {
			key = DEFAULT_KEY;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String now = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
		String before = sp.getString(key, now);
		sp.edit().putString(key, now).commit();
		return before;
	}
}
