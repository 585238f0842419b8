/*
 * Stand-in for the Umeng socialize SDK (not the real SDK): the platforms.
 */
package com.umeng.socialize.bean;

/**
 * Only four platforms here; the SDK's enum lists many more.
 */
public enum SHARE_MEDIA {
	SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE
}
