/*
 * Supplies the cache directory: the path given to setCacheDir, or data_cache under the app's cache
 * directory when the path is null or empty. getFileDir creates the directory on every call before
 * returning it.
 */
package com.app.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 缓存目录: 指定路径, 未指定时用应用 cache 目录下的 data_cache。
 */
public class CacheStore {
	private Context context;
	private File fileDir;

	public CacheStore(Context context) {
		this.context = context;
	}

	public void setCacheDir(String path) {
		fileDir = TextUtils.isEmpty(path) ? new File(context.getCacheDir(), "data_cache") : new File(path);
	}

	public File getFileDir() {
		if (fileDir == null) {
			setCacheDir(null);
		}
		fileDir.mkdirs();
		return fileDir;
	}
}
