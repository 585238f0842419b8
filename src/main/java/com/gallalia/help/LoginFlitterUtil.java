/*
 * Reports whether a user is logged in, judged by a non-empty getUserId_2() on the application, and
 * shows a prompt toast when no one is.
 */
package com.gallalia.help;

import android.content.Context;
import android.text.TextUtils;

import com.app.dialog.ToastView;
import com.gallalia.app.MainApplication;

public class LoginFlitterUtil {

	public static boolean hasLogin(Context context) {

		boolean hasLogin = false;

		if (!TextUtils.isEmpty(MainApplication.mainApplication.getUserId_2())) {
			hasLogin = true;
		} else {
			hasLogin = false;

			ToastView.showToast("请您先登录", context);

		}

		return hasLogin;
	}

}
