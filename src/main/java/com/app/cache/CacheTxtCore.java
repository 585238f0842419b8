package com.app.cache;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CacheTxtCore extends BaseCache{

	private CacheSizeManager cacheManager;
	
	public CacheTxtCore(CacheSizeManager cacheManager) {
		super();
		this.cacheManager = cacheManager;
	}

	/**
	 * 保存数据
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, String value) {
		BufferedWriter bw = null;
		File file = null;
		try {
			// The file comes from cacheManager for this key; an existing file is overwritten.
			file = cacheManager.newFile(key);
			if (!file.exists()) {
				file.createNewFile();
			}
			bw = new BufferedWriter(new FileWriter(file), 1024);
			bw.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.flush();
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The file is registered in finally, so it is counted even when the write failed; file
			// can be null if newFile threw.
			cacheManager.put(file);
		}
	}
	
	/**
	 * 保存带有保存时长信息的数据
	 * 
	 * @param key
	 * @param value
	 * @param saveTime
	 */
	public void put(String key, String value, int saveTime) {
		// Adds the storage-time information through CacheUtils before writing the text.
		value = CacheUtils.newStringWithDateInfo(saveTime, value);
		put(key, value);
	}

	/**
	 * 获取保存的数据
	 * 
	 * @param key
	 * @return
	 */
	public String getAsString(String key) {

		String result = null;
		BufferedReader br = null;

		File file = cacheManager.get(key);
		// A missing file returns null.
		if (!file.exists()) {
			return result;
		}
		try {
			br = new BufferedReader(new FileReader(file));
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[1024];
			int length;
			// Read as characters, so line breaks in the value come back as they were stored.
			while ((length = br.read(buffer)) != -1) {
				sb.append(buffer, 0, length);
			}
			// A value saved with a save time comes back without it, or null once it has expired.
			result = CacheUtils.getValueIfNotDue(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	public String getCacheSize() {
		return this.cacheManager.cacheSize.get()+"";
	}

	@Override
	public void saveCache(String key, Object value) {
		if(value!=null){
			// Non-string values are stored through their string form; a null value is skipped.
			put(key, value+"");
		}
		
	}

	@Override
	public boolean canCache(String key) {
		return true;
	}

	@Override
	public void saveBitmapCache(String key, Bitmap bitmap) {
		
	}

	@Override
	public String getString(String cacheKey) {
		return getAsString(cacheKey);
	}

	@Override
	public Bitmap getBitmap(String key) {
		return null;
	}
}
