/*
 * Wraps the data list of product groups, which is null until set.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 原料供应．品牌集合対象
 *
 */
public class ProductGroupListEntity {
	private List<ProductGroupEntity> data;

	public List<ProductGroupEntity> getData() {
		return data;
	}

	public void setData(List<ProductGroupEntity> data) {
		this.data = data;
	}
}
