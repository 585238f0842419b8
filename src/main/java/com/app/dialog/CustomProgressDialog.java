/*
 * Wraps a title-less Dialog with a transparent background whose layout shows a loading message.
 * The dialog is built once in the constructor, then shown and dismissed repeatedly, and a touch
 * outside does not close it. show sets the text first, skips showing while the owning activity is
 * finishing, and leaves an already visible dialog as it is.
 */
package com.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.gallalia.ui.R;

/**
 * 加载中对话框 (布局 dialog_progress_view)。
 */
public class CustomProgressDialog {
	private Context context;
	private Dialog dialog;
	private TextView tvMsg;

	public CustomProgressDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		// requestWindowFeature has to run before setContentView, which is why it comes first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_progress_view);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.setCanceledOnTouchOutside(false);
		tvMsg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
	}

	public void setMessage(String msg) {
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}

	public void show(String msg) {
		setMessage(msg);
		// A finishing activity's window can no longer take a new dialog, so the dialog is not
		// shown.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dimiss() {
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// 窗口已随 Activity 销毁
		}
	}
}
