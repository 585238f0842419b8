/*
 * One news summary row. newsId identifies the item, and createTime is kept as received text, so
 * sorting by date requires parsing it.
 */
package com.gallalia.entity;

/**
 * 新闻列表的一项
 */
public class NewsEntity {
	private int newsId;
	private String newsTitle;
	private String newsIntro;
	private String createTime;

	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsIntro() {
		return newsIntro;
	}

	public void setNewsIntro(String newsIntro) {
		this.newsIntro = newsIntro;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
