/*
 * Stand-in for the Umeng socialize SDK (not the real SDK): the WeChat platform settings.
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class UMWXHandler {

	private final String appId;
	private final String targetUrl;
	private String title;

	public UMWXHandler(Context context, String appId, String targetUrl) {
		this.appId = appId;
		this.targetUrl = targetUrl;
	}

	public void setWXTitle(String title) {
		this.title = title;
	}
}
