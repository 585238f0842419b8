/*
 * Stand-in for the Umeng socialize SDK (not the real SDK): the shared configuration of the share platforms.
 */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMWXHandler;

public class SocializeConfig {

	private static SocializeConfig instance;

	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	public static synchronized SocializeConfig getSocializeConfig() {
		if (instance == null) {
			instance = new SocializeConfig();
		}
		return instance;
	}

	public void setPlatforms(SHARE_MEDIA[] platforms) {
		this.platforms = platforms.clone();
	}

	/**
	 * Only builds a handler here; in the SDK this call also enables WeChat sharing.
	 */
	public UMWXHandler supportWXPlatform(Context context, String appId, String targetUrl) {
		return new UMWXHandler(context, appId, targetUrl);
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String targetUrl) {
		return new UMWXHandler(context, appId, targetUrl);
	}
}
