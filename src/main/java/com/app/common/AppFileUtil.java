/*
 * Network and file helpers: fetch a URL as text through HttpPostRequest, choose an app-owned
 * directory, and stream a URL into a file. download writes to a sibling .tmp file and renames it
 * only after the whole body has been read, so the target is only touched once the download has
 * completed.
 */
package com.app.common;

import android.content.Context;

import com.app.web.HttpPostRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppFileUtil {

	/**
	 * GET url, 返回正文; 失败返回 null。须在工作线程调用。
	 */
	public static String getNetworkString(String url) {
		return HttpPostRequest.getInstance().doPost(url, null);
	}

	/**
	 * 应用自己的外部文件目录 (不可用时用 cache 目录) 下的 dirName 子目录。
	 */
	static File getAppDir(Context context, String dirName) {
		// getExternalFilesDir returns null when external storage is unavailable, which is why the
		// cache directory is the fallback.
		File dir = context.getExternalFilesDir(dirName);
		if (dir == null) {
			dir = new File(context.getCacheDir(), dirName);
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * 把 url 的内容下载到 file (先写临时文件再改名); 成功返回 true。须在工作线程调用。
	 */
	public static boolean download(String url, File file) {
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 fails before anything is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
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
			return tmp.renameTo(file);
		} catch (Exception e) {
			// Any exception removes the partial .tmp file, and the finally block disconnects on
			// every path.
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
