/*
 * Pairs an int category code, held in newType, with its name, and does not check the code.
 */
package com.gallalia.entity;

/**
 * 新闻分类
 */
public class NewsTypeEntity {
	private int newType;
	private String typeName;

	public int getNewType() {
		return newType;
	}

	public void setNewType(int newType) {
		this.newType = newType;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
