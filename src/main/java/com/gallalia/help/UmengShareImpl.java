/*
 * Opens a share panel offering WeChat friends and WeChat Moments, using the given text, the app
 * name as title and the launcher icon as image. getStance keeps one shared instance and configures
 * the social service only on the first call. Every call replaces the stored context, so share uses
 * the context passed last. That context must be an Activity, because share casts it to open the
 * panel.
 */
package com.gallalia.help;

import android.app.Activity;
import android.content.Context;

import com.example.umshare.SocializeConfigManager;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.UMWXHandler;
import com.gallalia.ui.R;

public class UmengShareImpl {
	private static UmengShareImpl shareUtil = null;
	/**
	 * Overwritten on every getStance call, so it can differ from the context that was used for
	 * init.
	 */
	private static Context mContext;
	private static UMSocialService controller;

	public static UmengShareImpl getStance(Context context) {
		mContext = context;
		if (shareUtil == null) {
			shareUtil = new UmengShareImpl();
			// Runs only on first creation, so the global social config always comes from the first
			// caller's context.
			init(context);
		}
		return shareUtil;
	}

	private static void init(Context context) {
		controller = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		controller.setGlobalConfig(SocializeConfigManager.getSocialConfig(context));
	}

	public void share(String shareContent) {
		String appID = "YOUR_WEIXIN_APP_ID";
		String targetUrl = "http://app.example";
		// 设置微信好友分享内容
		UMWXHandler wxHandler = controller.getConfig()
				.supportWXPlatform(mContext, appID, targetUrl);
		wxHandler.setWXTitle(mContext.getResources().getString(R.string.app_name));

		// 支持微信朋友圈
		UMWXHandler circleHandler = controller.getConfig()
				.supportWXCirclePlatform(mContext, appID, targetUrl);
		circleHandler.setWXTitle(mContext.getResources().getString(R.string.app_name));

		// 设置微信好友分享的内容
		
		WeiXinShareContent weixinContent = new WeiXinShareContent(new UMImage(
				mContext, R.drawable.ic_launcher));
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(mContext.getResources().getString(R.string.app_name));
		// Friend and Moments media are each handed to the controller separately, and the plain
		// text is set again below. All of this must happen before openShare shows the panel.
		controller.setShareMedia(weixinContent);
		
		// 设置朋友圈分享的内容
		
		CircleShareContent circleMedia = new CircleShareContent(new UMImage(
				mContext, R.drawable.ic_launcher));
		circleMedia.setTitle(mContext.getResources().getString(R.string.app_name));
		circleMedia.setShareContent(shareContent);
		controller.setShareMedia(circleMedia);

		// 设置分享内容
		controller.setShareContent(shareContent);

		controller.openShare((Activity) mContext, false);
	}
}
