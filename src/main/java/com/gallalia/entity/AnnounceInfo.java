/*
 * Announcement data holder with a title string and a content string, filled and read through plain
 * getters and setters. Both stay null until set.
 */
package com.gallalia.entity;

/**
 * 公告
 *
 */
public class AnnounceInfo {

	/**
	 * 公告标题
	 */
	private String mobilenewsTitle;
	/**
	 * 公告内容
	 */
	private String mobilenewsContent;

	/**
	 * 获取公告标题
	 */
	public String getMobilenewsTitle() {
		return mobilenewsTitle;
	}

	/**
	 * 设置公告标题
	 */
	public void setMobilenewsTitle(String mobilenewsTitle) {
		this.mobilenewsTitle = mobilenewsTitle;
	}

	/**
	 * 获取公告内容
	 */
	public String getMobilenewsContent() {
		return mobilenewsContent;
	}

	/**
	 * 设置公告内容
	 */
	public void setMobilenewsContent(String mobilenewsContent) {
		this.mobilenewsContent = mobilenewsContent;
	}
}
