/*
 * Base for caches whose writes run on a background pool: putStrCache and putBitmapCache queue a
 * task that asks canCache and then calls the subclass's saveCache or saveBitmapCache, so both
 * return before anything is stored.
 */
package com.app.cache;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseCache {

	/**
	 * Shared by every instance and created by the first constructor call, with one thread per
	 * available processor.
	 */
	private static ExecutorService executorService = null;

	public BaseCache() {
		super();
		if (executorService == null) {
			int coreNum = Runtime.getRuntime().availableProcessors();
			executorService = Executors.newFixedThreadPool(coreNum);
		}
	}

	public abstract String getCacheSize();

	public abstract String getString(String cacheKey);

	public abstract Bitmap getBitmap(String key);

	public abstract boolean canCache(String key);

	public abstract void saveCache(String key, Object value);

	public abstract void saveBitmapCache(String key, Bitmap bitmap);

	public void putStrCache(final String key, final Object value) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// Any exception from the save is dropped, so a failed write is silent.
				try {
					if (canCache(key)) {
						saveCache(key, value);
					}
				} catch (Exception e) {

				}

			}
		});
	}

	public void putBitmapCache(final String key, final Bitmap bitmap) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (canCache(key)) {
						saveBitmapCache(key, bitmap);
					}
				} catch (Exception e) {

				}
			}
		});
	}
}
