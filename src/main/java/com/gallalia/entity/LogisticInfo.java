/*
 * One named entry with a phone number and an image address. type tells which kind of number it is,
 * and nothing here checks that the value is a listed code.
 */
package com.gallalia.entity;

/**
 * 物流中心的一项
 */
public class LogisticInfo {
	/**
	 * 1 快递电话 2 物流电话
	 */
	private int type;
	private String name;
	private String mobile;
	private String imgUrl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
