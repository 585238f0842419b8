/*
 * Front end over a file cache in the given directory, creating its CacheTxtCore lazily on the
 * first put or get. Writes are queued on BaseCache's background pool while reads run at once, so a
 * get straight after a put may not see the value yet.
 */
package com.app.cache;

import android.content.Context;

public class CacheManager {

	private BaseCache cacheTxtCore;
	private CacheStore cacheStore;
	private CacheSizeManager cacheSizeManager;
	private int maxCount = Integer.MAX_VALUE;
	private int cacheSize = 20*1000*1000;

	public CacheManager(Context context, String cachePath) {
		cacheStore = new CacheStore(context);
		cacheStore.setCacheDir(cachePath);
		cacheSizeManager = new CacheSizeManager(cacheStore.getFileDir(), cacheSize, maxCount);
	}
	
	/**
	 * 保存数据到缓存当中
	 * 
	 * @param key
	 * @param value
	 */
	public void putStrCache(String key, String value) {
		if(cacheTxtCore == null){
			cacheTxtCore = new CacheTxtCore(cacheSizeManager);
		}
		cacheTxtCore.putStrCache(key, value);
	}
	
	/**
	 * 获取保存的数据
	 * 
	 * @param key
	 * @return
	 */
	public String getChache(String key) {
		if(cacheTxtCore == null){
			cacheTxtCore = new CacheTxtCore(cacheSizeManager);
		}
		return cacheTxtCore.getString(key);
	}
	
}
