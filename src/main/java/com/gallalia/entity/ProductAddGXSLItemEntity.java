/*
 * Wraps one ProductChildGXSLEntity row with an optional section name, so a flat list can carry
 * grouped sections. Both fields are null until set.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 店铺改性塑料报价单的一行；只有组的第一行带type
 */
public class ProductAddGXSLItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 组名
	 */
	private String type;
	private ProductChildGXSLEntity productChildGXSLEntity;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ProductChildGXSLEntity getProductChildGXSLEntity() {
		return productChildGXSLEntity;
	}

	public void setProductChildGXSLEntity(ProductChildGXSLEntity productChildGXSLEntity) {
		this.productChildGXSLEntity = productChildGXSLEntity;
	}
}
