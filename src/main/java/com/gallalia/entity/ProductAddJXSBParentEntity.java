/*
 * One group of a shop's machinery price sheet, pairing a group label with the JixieShebeiEntity
 * quotes under it.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 店铺机械设备报价单的一组：组名和报价
 */
public class ProductAddJXSBParentEntity {
	/**
	 * 组名，如品名
	 */
	private String type;
	private List<JixieShebeiEntity> list;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<JixieShebeiEntity> getList() {
		return list;
	}

	/**
	 * Stores the caller's list reference, not a copy, so it may be null and later edits show
	 * through.
	 */
	public void setList(List<JixieShebeiEntity> list) {
		this.list = list;
	}
}
