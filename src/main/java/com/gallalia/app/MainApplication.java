/*
 * Process-wide state created by Android before any activity runs. onCreate publishes the instance
 * through a static field, builds the image loader and cache manager, and restores the chosen city
 * and province from shared preferences. The city and province setters write the id and name back
 * under the same keys, so the next launch restores them. The user id and password are read from
 * preferences and AES-decrypted, and they, like the user name, are returned only while the network
 * is available.
 */
package com.gallalia.app;

import android.app.Application;
import android.text.TextUtils;

import com.app.cache.CacheManager;
import com.app.common.AppUtil;
import com.app.common.SecretAES;
import com.app.imageload.display.ImageLoader;
import com.org.app.spre.ShareUtils;
import com.org.http.server.WebDataUtils;
import com.gallalia.entity.CityInfo;

public class MainApplication extends Application {
	/**
	 * Assigned in onCreate, and static callers such as adapters read it. It is null before
	 * onCreate runs.
	 */
	public static MainApplication mainApplication;
	private ImageLoader imageLoader;
	private ShareUtils mShareUtils;
	private WebDataUtils requestDataUtils;//网络访问工具类
	private CacheManager cacheManager;
	private CityInfo cityInfo;//默认用户选择的城市
	private CityInfo procince;
	private CityInfo currLocationCity;//app 当前定位城市

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public CityInfo getCityInfo() {
		return cityInfo;
	}

	public CityInfo getCurrLocationCity() {
		return currLocationCity;
	}

	public void setCurrLocationCity(CityInfo currLocationCity) {
		this.currLocationCity = currLocationCity;
	}

	/**
	 * 城市信息
	 */
	public void setCityInfo(CityInfo cityInfo) {
		// Saved under c_id and c_name so that onCreate can restore it. Appending "" turns a null
		// name into the text "null", and a null argument throws before anything is stored.
		mShareUtils.setIntValues("c_id", cityInfo.getId());
		mShareUtils.setStringValues("c_name", cityInfo.getName() + "");
		this.cityInfo = cityInfo;
	}

	public CityInfo getProcince() {
		return procince;
	}

	public void setProcince(CityInfo procince) {
		mShareUtils.setIntValues("p_id", procince.getId());
		mShareUtils.setStringValues("p_name", procince.getName() + "");
		this.procince = procince;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mainApplication = this;
		imageLoader = new ImageLoader(this, null);
		// mShareUtils is still null at this point, so this takes the ShareUtils singleton.
		mShareUtils = getShareUtils();
		// Nothing sets these fields before onCreate, so both restores run on every launch.
		if (cityInfo == null) {//从本地存储恢复已选城市
			cityInfo = new CityInfo();
			cityInfo.setId(mShareUtils.getIntValues("c_id"));
			cityInfo.setName(mShareUtils.getStringValues("c_name"));
		}
		if (procince == null) {
			procince = new CityInfo();
			procince.setId(mShareUtils.getIntValues("p_id"));
			procince.setName(mShareUtils.getStringValues("p_name"));
		}
		cacheManager = new CacheManager(this, null);
	}

	/**
	 * Returns the decrypted stored id. It returns empty when offline, when nothing is stored, or
	 * when decryption throws.
	 */
	public String getUserId_2() {
		String uName = "";
		if (AppUtil.isNetworkAvailable(this)) {
			uName = mShareUtils.getStringValues("userid");
			if (!TextUtils.isEmpty(uName)) {
				try {
					uName = SecretAES.decrypt(uName);
				} catch (Exception e) {
					uName = "";
				}
			}
		}
		return uName;
	}

	/**
	 * Follows the same flow as getUserId_2, but for the userpwd key.
	 */
	public String getUserPwd() {
		String uPwd = "";
		if (AppUtil.isNetworkAvailable(this)) {
			uPwd = mShareUtils.getStringValues("userpwd");
			if (!TextUtils.isEmpty(uPwd)) {
				try {
					uPwd = SecretAES.decrypt(uPwd);
				} catch (Exception e) {
					uPwd = "";
				}
			}
		}
		return uPwd;
	}

	/**
	 * Unlike the id and password, the name is returned as stored, without decryption, and empty
	 * when offline.
	 */
	public String getUserName() {
		String uName = AppUtil.isNetworkAvailable(this) ? mShareUtils.getStringValues("username") : "";
		return uName;
	}

	/**
	 * Falls back to the ShareUtils singleton whenever the field is unset.
	 */
	public ShareUtils getShareUtils() {
		return mShareUtils == null ? ShareUtils.getInstance(getApplicationContext()) : mShareUtils;
	}

	/**
	 * Returns the field if it is set, and otherwise the shared WebDataUtils instance.
	 */
	public WebDataUtils getRequstDataUtils() {
		return requestDataUtils == null ? WebDataUtils.getInstance() : requestDataUtils;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

}
