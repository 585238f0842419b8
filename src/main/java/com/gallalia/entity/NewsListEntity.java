/*
 * Wraps the news list; getNewsList returns null until a list is set.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsListEntity {
	private List<NewsEntity> newsList;

	public List<NewsEntity> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsEntity> newsList) {
		this.newsList = newsList;
	}
}
