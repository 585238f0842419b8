/*
 * Plain holder read by SortListAdapter and PinyinComparator, which use name and sortLetters;
 * nothing here sets or checks the letters.
 */
package com.gallalia.view.list.sort;

/**
 * 排序列表的一行：名称、id、原对象及其索引字母
 */
public class SortModel {

	private String name;
	private int nameId;
	/**
	 * Untyped, so callers cast it back to whatever type they stored.
	 */
	private Object object;
	/** 索引字母：A-Z、0-9 或 "#" */
	private String sortLetters;
	/** 归入 "#" 时的原首字符 */
	private String oriLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNameId() {
		return nameId;
	}

	public void setNameId(int nameId) {
		this.nameId = nameId;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getOriLetters() {
		return oriLetters;
	}

	public void setOriLetters(String oriLetters) {
		this.oriLetters = oriLetters;
	}
}
