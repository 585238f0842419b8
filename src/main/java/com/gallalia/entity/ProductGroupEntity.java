/*
 * One name group in a listing: the name id as text, its display words, and how many entries fall
 * under it.
 */
package com.gallalia.entity;

/**
 * 品名分组
 */
public class ProductGroupEntity {
	/**
	 * 品名id（数字文本）
	 */
	private String name;
	/**
	 * Display words for the id held in name.
	 */
	private String nameText;
	/**
	 * 条数
	 */
	private int num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameText() {
		return nameText;
	}

	public void setNameText(String nameText) {
		this.nameText = nameText;
	}

	/**
	 * Plain int, so an unset count reads 0.
	 */
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
