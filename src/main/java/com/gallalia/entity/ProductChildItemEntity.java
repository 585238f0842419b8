/*
 * Pairs a brand name (makerText) with a list of ProductTypeEntity. A list of this type is what
 * YLGYModelGridAdapter displays as model names.
 */
package com.gallalia.entity;

import java.util.List;

public class ProductChildItemEntity {
	private List<ProductTypeEntity> productTypeArray;
	private String makerText;

	public String getMakerText() {
		return makerText;
	}

	public void setMakerText(String makerText) {
		this.makerText = makerText;
	}

	public List<ProductTypeEntity> getProductTypeArray() {
		return productTypeArray;
	}

	public void setProductTypeArray(List<ProductTypeEntity> productTypeArray) {
		this.productTypeArray = productTypeArray;
	}
}
