/*
 * Stand-in for the Umeng socialize SDK (not the real SDK): what a share to WeChat friends carries.
 */
package com.umeng.socialize.media;

public class WeiXinShareContent {

	private UMImage image;
	private String shareContent;
	private String title;

	public WeiXinShareContent() {
	}

	public WeiXinShareContent(UMImage image) {
		this.image = image;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
