/*
 * One group of a shop's chemical-additives price sheet, pairing a group label with the
 * ProductChildHGZJEntity quotes under it.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 店铺化工助剂报价单的一组：组名和报价
 */
public class ProductAddHGZJParentEntity {
	/**
	 * 组名，如品名
	 */
	private String type;
	private List<ProductChildHGZJEntity> list;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ProductChildHGZJEntity> getList() {
		return list;
	}

	/**
	 * Stores the given reference as is, with no copy, so the list may be null and the caller's
	 * later changes show here.
	 */
	public void setList(List<ProductChildHGZJEntity> list) {
		this.list = list;
	}
}
