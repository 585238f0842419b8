/*
 * One group of a shop's recycled-plastics price sheet, pairing a group label with the
 * ProductChildZSSLEntity quotes under it.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 店铺再生塑料报价单的一组：组名和报价
 */
public class ProductAddZSSLParentEntity {
	/**
	 * 组名，如品名
	 */
	private String type;
	private List<ProductChildZSSLEntity> list;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ProductChildZSSLEntity> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list reference, not a copy, so it may be null and later edits show
	 * through.
	 */
	public void setList(List<ProductChildZSSLEntity> list) {
		this.list = list;
	}
}
