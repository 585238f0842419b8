/*
 * Pairs one chemical-additive quote with a group label, so a grouped price sheet can be laid out
 * as one flat list of rows.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 店铺化工助剂报价单的一行；只有组的第一行带type
 */
public class ProductAddHGZJItemEntity implements Serializable {
	/**
	 * Fixed at 1, so serialized rows stay compatible while the fields keep their shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 组名
	 */
	private String type;
	/**
	 * The quote shown in this row; it is carried whole and read through its own getters.
	 */
	private ProductChildHGZJEntity productChildHGZJEntity;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ProductChildHGZJEntity getProductChildHGZJEntity() {
		return productChildHGZJEntity;
	}

	public void setProductChildHGZJEntity(ProductChildHGZJEntity productChildHGZJEntity) {
		this.productChildHGZJEntity = productChildHGZJEntity;
	}
}
