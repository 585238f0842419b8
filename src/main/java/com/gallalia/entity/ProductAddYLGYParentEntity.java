/*
 * One group of a shop's raw-material price sheet, pairing a group label with the YlgyModelEntity
 * entries under it.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 店铺原料报价单的一组：组名和报价
 */
public class ProductAddYLGYParentEntity {
	/**
	 * 组名，如品名
	 */
	private String type;
	private List<YlgyModelEntity> list;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<YlgyModelEntity> getList() {
		return list;
	}

	/**
	 * Stores the caller's list as given, with no copy, so it may be null.
	 */
	public void setList(List<YlgyModelEntity> list) {
		this.list = list;
	}
}
