/*
 * Shows a caller-built view in an untitled dialog with a transparent window background, keeping at
 * most one dialog per instance, since each showDialog first dismisses and drops the previous one.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 显示自定义内容的对话框, 按钮由调用者自己绑定。
 */
public class SimpleDialogShow {
	private Dialog dialog;

	public void showDialog(Context context, View content) {
		dimissDialog();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.show();
	}

	public void dimissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// 窗口已随 Activity 销毁
		}
		// Cleared even when dismiss threw, so the next showDialog always starts from a fresh
		// dialog.
		dialog = null;
	}
}
