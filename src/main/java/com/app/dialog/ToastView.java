/*
 * Shows a short toast from a string or a string resource, and does nothing when the context is
 * null.
 */
package com.app.dialog;

import android.content.Context;
import android.widget.Toast;

public class ToastView {

	public static void showToast(String msg, Context context) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(int resId, Context context) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}
}
