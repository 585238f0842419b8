/*
 * Stand-in for the Umeng socialize SDK (not the real SDK).
 * Share: openShare starts an ACTION_SEND chooser carrying the share text (EXTRA_TEXT of the wrapped intent).
 * Sign-in: doOauthVerify signs in the account that the JVM system property "stub.umeng.account" names
 * (onStart, then onComplete with a Bundle whose "uid" is that account); with the property unset it reports
 * onCancel. getPlatformInfo reports onStart, then onComplete(200, profile built from the signed-in account).
 * Every callback runs on the main thread.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.WeiXinShareContent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	/** JVM system property naming the account that sign-in signs in. */
	public static final String ACCOUNT_PROPERTY = "stub.umeng.account";

	private final Map<SHARE_MEDIA, String> signedIn = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);
	private SocializeConfig config;
	private String shareContent;
	private String mediaContent;
	private String mediaTitle;

	UMSocialService() {
	}

	public void setGlobalConfig(SocializeConfig config) {
		this.config = config;
	}

	public SocializeConfig getConfig() {
		if (config == null) {
			config = SocializeConfig.getSocializeConfig();
		}
		return config;
	}

	public void setShareMedia(WeiXinShareContent content) {
		mediaContent = content.getShareContent();
		mediaTitle = content.getTitle();
	}

	public void setShareMedia(CircleShareContent content) {
		mediaContent = content.getShareContent();
		mediaTitle = content.getTitle();
	}

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	/**
	 * Opens the system share chooser with the share text (the text set last with setShareContent, else the
	 * text of the last share media).
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		// forceLogin is ignored, and the system chooser replaces the SDK's own share board of
		// configured platforms.
		String text = shareContent != null ? shareContent : mediaContent;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
		if (mediaTitle != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, mediaTitle);
		}
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		// The context is unused; the SDK starts the platform's own sign-in flow rather than
		// reading a property.
		final String account = System.getProperty(ACCOUNT_PROPERTY);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				if (TextUtils.isEmpty(account)) {
					listener.onCancel(platform);
					return;
				}
				synchronized (signedIn) {
					signedIn.put(platform, account);
				}
				Bundle value = new Bundle();
				value.putString("uid", account);
				listener.onComplete(value, platform);
			}
		});
	}

	/**
	 * Reports the profile of the account signed in on the platform: uid (SINA) or openid (other platforms),
	 * screen_name, gender, description and profile_image_url. Without a signed-in account it reports a status
	 * other than 200 and no map.
	 */
	public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		final String account;
		synchronized (signedIn) {
			account = signedIn.get(platform);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				if (TextUtils.isEmpty(account)) {
					listener.onComplete(-1, null);
					return;
				}
				Map<String, Object> info = new HashMap<String, Object>();
				info.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", account);
				info.put("screen_name", account);
				// Everything in the profile beyond the account is invented here; the SDK asks the
				// platform for the real profile.
				info.put("gender", "男");
				info.put("description", account + "的简介");
				info.put("profile_image_url", "http://sns.example/avatar/" + account + ".png");
				listener.onComplete(200, info);
			}
		});
	}
}
