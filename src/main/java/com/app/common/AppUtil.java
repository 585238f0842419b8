/*
 * Device and UI helpers shared across screens: network state, device id, version lookups, screen
 * metrics, soft keyboard control, dialing and dp-to-pixel conversion. Each method stands alone and
 * takes the context, activity or view it needs. Failures end in a default return value or in no
 * action instead of an exception.
 */
package com.app.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.app.dialog.ToastView;

public class AppUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 无网络时提示 msgRes。
	 */
	public static boolean isNetworkAvailableMsg(Context context, int msgRes) {
		boolean available = isNetworkAvailable(context);
		if (!available) {
			ToastView.showToast(msgRes, context);
		}
		return available;
	}

	/**
	 * 网络类型: 0 无网络, 1 WIFI, 2 2G 慢速网络, 3 其他移动网络。
	 */
	public static int isWifiOr2GNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts the same as no connection.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// On a non-WiFi connection the subtype picks between the listed slow radio types, giving
		// 2, and everything else, giving 3; EDGE gives 2, LTE gives 3.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		default:
			return 3;
		}
	}

	/**
	 * 设备号: IMEI, 取不到 (无权限) 时用 ANDROID_ID。
	 */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw without the phone-state permission; the exception is ignored
			// so the code falls through to ANDROID_ID.
			id = tm.getDeviceId();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// The result is never empty: a fixed 15-character string is returned when neither id is
		// available.
		return TextUtils.isEmpty(id) ? "000000000000000" : id;
	}

	public static int getVersionCode(Context context) {
		try {
			// Reads this app's own package info; a failed lookup gives 0 here and an empty string
			// in getVersionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static DisplayMetrics getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = activity.getWindowManager();
		// Fills dm from the default display, so widthPixels and heightPixels hold that display's
		// size in pixels.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static void hideInputMethod(View view) {
		// The keyboard is closed for the view's window token, so the view has to be attached to a
		// window for this to act.
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showInputMethod(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// With a focused view the keyboard is requested for it; otherwise the window is set to
		// show the keyboard when it gets input focus.
		if (imm != null && focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		} else {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	/**
	 * 打开拨号界面。
	 */
	public static void dialPhone(Activity activity, String number) {
		try {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call;
			// without a dialer app, nothing happens.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
		} catch (ActivityNotFoundException e) {
		}
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
		// plus 0.5 gives 11.0, so 11.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
