/*
 * Builds the list of platforms the Umeng share panel offers: Tencent, Sina, WeChat and WeChat
 * Moments, in that order. It sets the list on the config object from
 * SocializeConfig.getSocializeConfig(). DESCRIPTOR is the service key ShareImpl passes to
 * UMServiceFactory.
 */
package com.example.umshare;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc umeng第三方分享平台配置类
 */
public class SocializeConfigManager {

    public static final String DESCRIPTOR = "com.umeng.share";

	/**
     * 配置支持的平台列表
     */
    public static final SocializeConfig getSocialConfig(Context context) {

        SocializeConfig socializeConfig = SocializeConfig.getSocializeConfig();

        List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

        platforms.add(SHARE_MEDIA.TENCENT);
        platforms.add(SHARE_MEDIA.SINA);
        platforms.add(SHARE_MEDIA.WEIXIN);
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);

        int count = platforms.size();
        // Sized to the list so toArray fills this array instead of allocating a new one.
        SHARE_MEDIA[] needDisplayMedias = new SHARE_MEDIA[count];
        platforms.toArray(needDisplayMedias);

        socializeConfig.setPlatforms(needDisplayMedias);

        return socializeConfig;
    }

}
