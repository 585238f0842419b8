/*
 * Wraps one private preferences file, named by SHARENAME from IShareUtils, with typed getters and
 * setters, and each setter writes its value at once.
 */
package com.org.app.spre;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 SHARENAME 命名的 SharedPreferences。未保存的 int 返回 -1, boolean 返回 false, String 返回 ""。
 */
public class ShareUtils implements IShareUtils {
	private SharedPreferences preferences;

	private ShareUtils(Context context) {
		// The application context is used so the wrapper does not hold a shorter-lived caller
		// context.
		preferences = context.getApplicationContext().getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
	}

	/**
	 * 系统已缓存 SharedPreferences 对象, 这里每次包装一下即可。
	 */
	public static ShareUtils getInstance(Context context) {
		return new ShareUtils(context);
	}

	public String getStringValues(String key) {
		return preferences.getString(key, "");
	}

	public int getIntValues(String key) {
		return preferences.getInt(key, -1);
	}

	public boolean getBooleanValues(String key) {
		return preferences.getBoolean(key, false);
	}

	public void setStringValues(String key, String value) {
		// commit writes synchronously and returns whether it succeeded; the result is not checked
		// here.
		preferences.edit().putString(key, value).commit();
	}

	public void setIntValues(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void setBooleanValues(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * Removes every key in this one file only.
	 */
	public void clearAll(Context context) {
		preferences.edit().clear().commit();
	}
}
