/*
 * The body of one news item with links to its neighbours. prev and next are plain ints, so they
 * are 0 when never set.
 */
package com.gallalia.entity;

/**
 * 新闻详情
 */
public class NewsContentEntity {
	private String newsTitle;
	/**
	 * HTML
	 */
	private String newsContent;
	/**
	 * 上一篇id
	 */
	private int prev;
	/**
	 * 下一篇id
	 */
	private int next;

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public int getPrev() {
		return prev;
	}

	public void setPrev(int prev) {
		this.prev = prev;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}
}
