/*
 * Stores JSON objects in a CacheTxtCore as their string form and parses them back on read, with an
 * optional save time passed through.
 */
package com.app.cache;

import org.json.JSONObject;

public class CacheJsonCore {
	private CacheTxtCore cacheTxtCore;

	public CacheJsonCore(CacheTxtCore cacheTxtCore) {
		super();
		this.cacheTxtCore = cacheTxtCore;
	}

	/**
	 * 保存数据到缓存当中
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, JSONObject value) {
		cacheTxtCore.put(key, value.toString());
	}

	/**
	 * 保存带有保存时长信息的数据
	 * 
	 * @param key
	 * @param value
	 * @param saveTime
	 */
	public void put(String key, JSONObject value, int saveTime) {
		cacheTxtCore.put(key, value.toString(), saveTime);
	}

	/**
	 * 获取保存的数据
	 * 
	 * @param key
	 * @return
	 */
	public JSONObject getAsJSONObject(String key) {
		String JSONString = cacheTxtCore.getAsString(key);
		JSONObject result = null;
		// Missing or unparsable text ends in a caught exception, so the result is null.
		try {
			result = new JSONObject(JSONString);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

}
