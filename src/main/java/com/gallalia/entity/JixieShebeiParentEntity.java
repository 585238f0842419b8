/*
 * One group with its count and its quotes. num is stored apart from list, so it can differ from
 * list.size(), and list is null until it is set.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 机械设备分组
 */
public class JixieShebeiParentEntity {
	/**
	 * 分组名，如用途
	 */
	private String type;
	private int num;
	private List<JixieShebeiEntity> list;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<JixieShebeiEntity> getList() {
		return list;
	}

	public void setList(List<JixieShebeiEntity> list) {
		this.list = list;
	}
}
