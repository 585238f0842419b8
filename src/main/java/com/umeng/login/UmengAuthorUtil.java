/*
 * Runs third-party OAuth login for SINA or TENCENT through the Umeng social service and, after a
 * successful authorization, fetches the user's profile into a UserAuthEntity. getStance must be
 * called first: it stores the context and creates the shared controller only on the first call.
 * sinaAuthor or tencentAuthor then records the listener and platform and starts verification. A
 * completed result with a uid leads to getUserinfo, and every step reports to the one
 * WeiboListener.
 */
package com.umeng.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * 新浪微博, 腾讯  授权
 */
public class UmengAuthorUtil {

	private static UmengAuthorUtil shareUtil = null;
	private static UMSocialService controller;
	private static Context mContext;
	private SHARE_MEDIA type;
	private WeiboListener weiboListener;
	
	
	public static UmengAuthorUtil getStance(Context context){
		// The context is replaced on every call, even when the instance already exists, so later
		// verification, profile requests and toasts use the most recent context.
		mContext = context;
		if(shareUtil == null){
			shareUtil = new UmengAuthorUtil();
			init(context);
		}
		return shareUtil;
	}
	
	private static void init(Context context){
		controller = UMServiceFactory.getUMSocialService("com.umeng.login",RequestType.SOCIAL);
	}
	
	/**
	 * 新浪授权
	 */
	public void sinaAuthor(WeiboListener listener){
		this.weiboListener = listener;
		// The platform is kept in type so getUserinfo can pick the matching id field.
		type = SHARE_MEDIA.SINA;
		author(SHARE_MEDIA.SINA);
	}
	/**
	 * 腾讯 qq授权
	 */
	public void tencentAuthor(WeiboListener listener){
		this.weiboListener = listener;
		type = SHARE_MEDIA.TENCENT;
		author(SHARE_MEDIA.TENCENT);
	}
	
	/**
	 * 第三方授权方法
	 */
	private void author(final SHARE_MEDIA author){
		controller.doOauthVerify(mContext, author, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				weiboListener.error();
			}
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Authorization counts as successful only when the result bundle holds a non-empty
				// "uid"; only then is the profile requested.
				if(value != null && !TextUtils.isEmpty(value.getString("uid"))){
					weiboListener.author(true);
					getUserinfo(author);
				}else{
					weiboListener.author(false);
				}
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				weiboListener.cancel();
			}
		});
	}
	
	/**
	 * 获取用户授权完成后得到的用户信息
	 */
	private void getUserinfo(SHARE_MEDIA author) {
		controller.getPlatformInfo(mContext, author, new SocializeListeners.UMDataListener() {
		@Override
		public void onStart() {
			weiboListener.startGetUserinfo();
		}
		
		@Override
		public void onComplete(int status, Map<String, Object> info) {
			if (status == 200 && info != null) {
				UserAuthEntity userAuthEntity = new UserAuthEntity();
					// SINA profiles supply the id under "uid", others under "openid"; the +""
					// concatenation turns a missing value into the text "null".
					if(type == SHARE_MEDIA.SINA){
						userAuthEntity.setId(info.get("uid")+"");
					}else{
						userAuthEntity.setId(info.get("openid")+"");
					}
					userAuthEntity.setGender(info.get("gender")+"");
					userAuthEntity.setDescription(info.get("description")+"");
					userAuthEntity.setHeadImg(info.get("profile_image_url")+"");
					userAuthEntity.setNickName(info.get("screen_name")+"");
				weiboListener.finishGetUserInfo(userAuthEntity);
			} else {
				Toast.makeText(mContext, "获取用户信息失败",
						Toast.LENGTH_SHORT).show();
				weiboListener.finishGetUserInfo(null);
			}
		}
	  });
	}
}
