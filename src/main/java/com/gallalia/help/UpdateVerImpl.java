/*
 * Checks the server for a newer app version and reports the result in a dialog, in one of two
 * modes fixed at construction. In automatic mode the network check is silent, no progress dialog
 * is shown, and a dialog appears only when an update exists. In manual mode the user sees a
 * network warning, a progress dialog, and then either the update dialog or an up-to-date dialog,
 * even when the server returns nothing. The context must be an Activity, because both dialogs
 * inflate from it.
 */
package com.gallalia.help;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.common.DownLoadApk;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.SimpleDialogShow;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.gallalia.action.UpdateVerAction;
import com.gallalia.entity.UpdateVerEntity;
import com.gallalia.ui.R;

public class UpdateVerImpl {
	private CustomProgressDialog customProgressDialog;
	private Context context;
	private boolean autoUpdate;
	private UpdateVerAction updateVerAction;

	public UpdateVerImpl(Context context, boolean autoUpdate) {
		this.context = context;
		this.autoUpdate = autoUpdate;
		// Created up front so post can always call dimiss; in manual mode onPre replaces it with a
		// fresh one.
		customProgressDialog = new CustomProgressDialog(context);
		updateVerAction = new UpdateVerAction();
	}

	public void update() {

		boolean net;
		if (autoUpdate) {
			// 检查网络
			net = AppUtil.isNetworkAvailable(context);
		} else {
			// 提示网络
			net = AppUtil.isNetworkAvailableMsg(context, R.string.net_unable);
		}

		// When there is no network the method ends here: no task runs and no callback fires.
		if (net) {
			AsyTaskPool asyTaskPool = new AsyTaskPool();
			asyTaskPool.execute(new TaskListener<UpdateVerEntity>() {
				@Override
				public void onPre() {
					super.onPre();
					if (!autoUpdate) {
						customProgressDialog = new CustomProgressDialog(
								context);
						customProgressDialog.show("检查新版本中，请稍后...");
					}
				}

				@Override
				public UpdateVerEntity doInBackground() {
					// Runs off the UI thread. Its result, which may be null, goes to post.
					return updateVerAction.getUpdateVer(context);
				}

				@Override
				public void post(UpdateVerEntity param) {
					// In automatic mode this dismisses the dialog from the constructor, which was
					// never shown.
					if (customProgressDialog != null) {
						customProgressDialog.dimiss();
					}
					if (param != null) {
						if (autoUpdate) {
							// 自动更新的话会有新的版本就要更新
							if (param.getVersion() == 1) {
								showUpdateDialog(param);
							}
						} else {
							// 主动个更新的话就会去检测最新版本
							if (param.getVersion() == 1) {
								showUpdateDialog(param);
							} else {
								showNoverDialog();
							}
						}
					} else {
						// 自动更新的话不会提示后台接口返回错误
						if (!autoUpdate) {
							showNoverDialog();
						}
					}

				}
			});
		}

	}

	private void showNoverDialog() {
		final SimpleDialogShow dialogShow = new SimpleDialogShow();
		View layout = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_layout, null);
		TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
		tvTitle.setText("版本更新");
		final TextView tvContent = (TextView) layout
				.findViewById(R.id.tvContent);
		
		RelativeLayout rlayCancelLayout = (RelativeLayout) layout.findViewById(R.id.rlayCancelLayout);
		// The cancel area is hidden, so confirm is the only way to close this dialog.
		rlayCancelLayout.setVisibility(View.GONE);
		rlayCancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogShow.dimissDialog();
			}
		});
		
		
		RelativeLayout rlayConfirmLayout = (RelativeLayout) layout
				.findViewById(R.id.rlayConfirmLayout);
		rlayConfirmLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogShow.dimissDialog();
			}
		});
		tvContent.setText("当前已是最新版本，版本号："+AppUtil.getVersionName(context));
		dialogShow.showDialog(context, layout);
	}

	private void showUpdateDialog(final UpdateVerEntity param) {
		final SimpleDialogShow dialogShow = new SimpleDialogShow();
		View layout = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_layout, null);
		TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
		tvTitle.setText("版本更新");
		final TextView tvContent = (TextView) layout
				.findViewById(R.id.tvContent);
		RelativeLayout rlayCancelLayout = (RelativeLayout) layout
				.findViewById(R.id.rlayCancelLayout);
		rlayCancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogShow.dimissDialog();
			}
		});

		RelativeLayout rlayConfirmLayout = (RelativeLayout) layout
				.findViewById(R.id.rlayConfirmLayout);
		rlayConfirmLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogShow.dimissDialog();
				// With an empty or null address no download starts, and an error toast is shown
				// instead.
				if (!TextUtils.isEmpty(param.getAddress())) {
					ToastView.showToast("开始下载新的版本，请稍后", context);
					DownLoadApk.downloadApk(param.getAddress(), context);
				} else {
					ToastView.showToast("下载新版本出错", context);
				}
			}
		});
		// The body shows the server's change text for the new version.
		tvContent.setText(param.getContent());
		dialogShow.showDialog(context, layout);
	}
}
