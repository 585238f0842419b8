/*
 * One group of a shop's modified-plastics price sheet, pairing a group label with the
 * ProductChildGXSLEntity quotes that fall under it.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 店铺改性塑料报价单的一组：组名和报价
 */
public class ProductAddGXSLParentEntity {
	/**
	 * 组名，如品名
	 */
	private String type;
	private List<ProductChildGXSLEntity> list;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ProductChildGXSLEntity> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so it may be null and the caller's
	 * later edits show through.
	 */
	public void setList(List<ProductChildGXSLEntity> list) {
		this.list = list;
	}
}
