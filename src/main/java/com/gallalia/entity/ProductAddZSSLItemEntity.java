/*
 * Pairs one recycled-plastics quote with a group label, so a grouped sheet can be laid out as one
 * flat list of rows.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 店铺再生塑料报价单的一行；只有组的第一行带type
 */
public class ProductAddZSSLItemEntity implements Serializable {
	/**
	 * Fixed at 1, so serialized rows stay compatible while the fields keep their shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 组名
	 */
	private String type;
	/**
	 * The recycled-plastics quote shown in this row, carried whole.
	 */
	private ProductChildZSSLEntity productChildZSSLEntity;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ProductChildZSSLEntity getProductChildZSSLEntity() {
		return productChildZSSLEntity;
	}

	public void setProductChildZSSLEntity(ProductChildZSSLEntity productChildZSSLEntity) {
		this.productChildZSSLEntity = productChildZSSLEntity;
	}
}
