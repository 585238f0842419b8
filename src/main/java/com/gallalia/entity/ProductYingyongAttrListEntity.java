/*
 * Wraps the applications list of product attributes, which is null until set.
 */
package com.gallalia.entity;

import java.util.List;

public class ProductYingyongAttrListEntity {

	private List<ProductAttrEntity> applications ;

	public List<ProductAttrEntity> getApplications() {
		return applications;
	}

	public void setApplications(List<ProductAttrEntity> applications) {
		this.applications = applications;
	}
}
