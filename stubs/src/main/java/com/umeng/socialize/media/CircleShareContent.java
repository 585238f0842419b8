/*
 * Stand-in for the Umeng socialize SDK (not the real SDK): what a share to WeChat moments carries.
 */
package com.umeng.socialize.media;

public class CircleShareContent {

	private UMImage image;
	private String shareContent;
	private String title;

	public CircleShareContent() {
	}

	public CircleShareContent(UMImage image) {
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
