/*
 * Wraps the physicalChararray list of product attributes, which is null until set.
 */
package com.gallalia.entity;

import java.util.List;

public class ProductAttrListEntity {
	private List<ProductAttrEntity> physicalChararray ;

	public List<ProductAttrEntity> getPhysicalChararray() {
		return physicalChararray;
	}

	public void setPhysicalChararray(List<ProductAttrEntity> physicalChararray) {
		this.physicalChararray = physicalChararray;
	}
}
