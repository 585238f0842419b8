/*
 * Opens the Umeng share panel for WeChat friends and WeChat Moments. Both carry a fixed text, with
 * the app name as title. getStance creates the single ShareImpl and, on its first call only,
 * builds the static controller with the platform list from SocializeConfigManager. Each getStance
 * call also replaces the stored context, which share() then uses for string resources, platform
 * registration and the panel itself. controller and mContext start null, so getStance must run
 * before share().
 */
package com.example.umshare;

import android.app.Activity;
import android.content.Context;

import com.app.onlinestudy.R;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.UMWXHandler;

/**
 * @description 使用友盟的分享功能
 */
public class ShareImpl {

	private static ShareImpl shareUtil = null;
	private static UMSocialService controller = null;

    private static Context mContext;

    private static void init(Context context) {
        controller = UMServiceFactory.getUMSocialService(SocializeConfigManager.DESCRIPTOR, RequestType.SOCIAL);

        controller.setGlobalConfig(SocializeConfigManager.getSocialConfig(context));

    }

	public static ShareImpl getStance(Context context) {
        // Replaced on every call, even after init has run, so share() uses the context from the
        // latest getStance call rather than the first one.
        mContext = context;
		if (shareUtil == null) {
			shareUtil = new ShareImpl();
			init(context);
		}
		return shareUtil;
	}

	public void share() {
        String share_txt = "微信分享";

        String appID = "YOUR_WEIXIN_APP_ID";
        String contentUrl = "";
        // 添加微信平台
        UMWXHandler wxHandler = controller.getConfig().supportWXPlatform(mContext, appID, contentUrl);
        wxHandler.setWXTitle(mContext.getResources().getString(R.string.app_name));
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = controller.getConfig().supportWXCirclePlatform(mContext, appID, contentUrl);
        wxCircleHandler.setWXTitle(mContext.getResources().getString(R.string.app_name));

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享文字
        weixinContent.setShareContent(share_txt);
        //设置title
        weixinContent.setTitle(mContext.getResources().getString(R.string.app_name));

        controller.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(mContext.getResources().getString(R.string.app_name));
        circleMedia.setShareContent(share_txt);
        controller.setShareMedia(circleMedia);

        controller.setShareContent(share_txt);
        // The stored context is cast to Activity here, so a context that is not an Activity throws
        // ClassCastException.
        controller.openShare((Activity) mContext, false);
	}
}
