/*
 * A Serializable pair of a business id and its name, created either empty or with both values.
 * Nothing here checks that the id is one of the listed codes.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 经营方式（交易类型）：1 香港现货 2 大陆现货 3 香港期货 4 大陆期货
 */
public class BusinessTypeEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int businessId;
	private String businessName;

	public BusinessTypeEntity() {
	}

	public BusinessTypeEntity(int businessId, String businessName) {
		this.businessId = businessId;
		this.businessName = businessName;
	}

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
}
