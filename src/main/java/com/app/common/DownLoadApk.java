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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本 APK 并调起安装界面。
 */
public class DownLoadApk {
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	public static void downloadApk(final String url, Context context) {
		final Context appContext = context.getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		ToastView.showToast("正在下载新版本...", appContext);
		new Thread() {
			@Override
			public void run() {
				final File file = download(url, appContext);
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
		File dir = AppFileUtil.getAppDir(context, Environment.DIRECTORY_DOWNLOADS);
		File file = new File(dir, "update.apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void install(Context context, File file) {
		Uri uri = AppFileUtil.getShareUri(context, file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, APK_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastView.showToast("无法打开安装程序", context);
		} catch (RuntimeException e) {
			// file uri 在高版本上可能被拒绝
			ToastView.showToast("无法打开安装程序", context);
		}
	}
}
