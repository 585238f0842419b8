/*
 * The answer to a version check: a flag, an install package address and the update notes.
 */
package com.gallalia.entity;

/**
 * 版本更新
 */
public class UpdateVerEntity {
	/**
	 * 1 表示有新版本
	 */
	private int version;
	/**
	 * 安装包下载地址
	 */
	private String address;
	/**
	 * 更新说明
	 */
	private String content;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
