/*
 * Implements press-back-twice-to-exit with one static timestamp shared by all activities. The
 * first press shows a toast and returns false, and a second press within 2000 ms of elapsed
 * realtime returns true.
 */
package com.app.common;

import android.app.Activity;
import android.os.SystemClock;

import com.app.dialog.ToastView;

/**
 * 再按一次退出: 第一次返回 false 并提示, 2 秒内再按返回 true。
 */
public class AppExitEventUtil {
	private static final long INTERVAL = 2000;
	private static long lastTime = -1;

	public static boolean exit(Activity activity) {
		long now = SystemClock.elapsedRealtime();
		// A lastTime of -1 means no pending press; resetting it on exit makes a third press start
		// over.
		if (lastTime >= 0 && now - lastTime < INTERVAL) {
			lastTime = -1;
			return true;
		}
		lastTime = now;
		ToastView.showToast("再按一次退出程序", activity);
		return false;
	}
}
