/*
 * One cover image entry: a numeric id and the image URL string.
 */
package com.gallalia.entity;

public class CoverInfo {
	private int bgimgid;
	private String bgimgurl;

	public int getBgimgid() {
		return bgimgid;
	}

	public void setBgimgid(int bgimgid) {
		this.bgimgid = bgimgid;
	}

	public String getBgimgurl() {
		return bgimgurl;
	}

	public void setBgimgurl(String bgimgurl) {
		this.bgimgurl = bgimgurl;
	}
}
