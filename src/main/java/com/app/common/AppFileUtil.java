package com.app.common;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.app.web.HttpPostRequest;

import java.io.File;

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
		File dir = context.getExternalFilesDir(dirName);
		if (dir == null) {
			dir = new File(context.getCacheDir(), dirName);
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * 交给其他应用的文件 Uri: 清单里声明了 包名.fileprovider 时用 content uri, 否则 file uri。
	 */
	public static Uri getShareUri(Context context, File file) {
		try {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		} catch (Exception e) {
			return Uri.fromFile(file);
		}
	}
}
