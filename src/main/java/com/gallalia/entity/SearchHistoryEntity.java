/*
 * One saved search: the row id, the keyword and the day it was saved.
 */
package com.gallalia.entity;

/**
 * 搜索历史（数据库表的一行）
 */
public class SearchHistoryEntity {
	/**
	 * The accessors keep the underscore: get_id and set_id; an unset id reads 0.
	 */
	private int _id;
	/**
	 * 搜索关键字
	 */
	private String history;
	/**
	 * 保存日期 yyyy-MM-dd
	 */
	private String saveDate;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public String getSaveDate() {
		return saveDate;
	}

	public void setSaveDate(String saveDate) {
		this.saveDate = saveDate;
	}
}
