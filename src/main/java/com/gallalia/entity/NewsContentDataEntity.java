/*
 * Wraps a single NewsContentEntity under the field news.
 */
package com.gallalia.entity;

public class NewsContentDataEntity {
	private NewsContentEntity news;

	public NewsContentEntity getNews() {
		return news;
	}

	public void setNews(NewsContentEntity news) {
		this.news = news;
	}
}
