/*
 * One advert. AdvertView loads adImg into each page, and the meaning of adUrl depends on type, so
 * read type before using adUrl. All four fields are strings, including the numeric codes.
 */
package com.gallalia.entity;

/**
 * 广告
 */
public class NewAdvertInfo {
	/**
	 * 图片地址
	 */
	private String adImg;
	private String adName;
	/**
	 * type为"1"时是网址，"2"时是公告id，"3"时是公司id
	 */
	private String adUrl;
	/**
	 * "1" 网页 "2" 公告 "3" 店铺
	 */
	private String type;

	public String getAdImg() {
		return adImg;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
