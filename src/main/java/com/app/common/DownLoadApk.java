/*
 * Downloads an update APK on a new background thread. Back on the main thread, it either opens the
 * system installer for the file or shows a failure toast. The file always goes to update.apk in
 * the app's downloads directory, chosen by AppFileUtil.getAppDir.
 */
package com.app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.app.dialog.ToastView;

import java.io.File;

/**
 * 下载新版本 APK 并调起安装界面。
 */
public class DownLoadApk {
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	public static void downloadApk(final String url, Context context) {
		// The application context keeps the thread from holding the calling activity, and it is
		// also what later starts the installer.
		final Context appContext = context.getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final File file = download(url, appContext);
				// Toasts and starting the installer run on the main looper, after the download has
				// finished.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (file == null) {
							ToastView.showToast("下载失败", appContext);
						} else {
							install(appContext, file);
						}
					}
				});
			}
		}.start();
	}

	private static File download(String url, Context context) {
		File file = new File(AppFileUtil.getAppDir(context, Environment.DIRECTORY_DOWNLOADS), "update.apk");
		return AppFileUtil.download(url, file) ? file : null;
	}

	private static void install(Context context, File file) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, APK_TYPE);
		// NEW_TASK is required because the application context is not an Activity; the read grant
		// lets the installer open the file.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastView.showToast("无法打开安装程序", context);
		}
	}
}
