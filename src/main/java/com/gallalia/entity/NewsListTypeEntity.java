/*
 * Wraps the newsList list of news type entries, which is null until set.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 新闻分类列表实体
 */
public class NewsListTypeEntity {
	private List<NewsTypeEntity> newsList;

	public List<NewsTypeEntity> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsTypeEntity> newsList) {
		this.newsList = newsList;
	}

}
