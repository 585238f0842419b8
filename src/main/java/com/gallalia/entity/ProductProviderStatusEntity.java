/*
 * Pairs a supplier's CompanyInfo with its follow status toward the current user, coded as in
 * RelationShip.
 */
package com.gallalia.entity;

/**
 * 供应商及与当前用户的关注关系
 */
public class ProductProviderStatusEntity {
	/**
	 * 关系：0..3，同RelationShip
	 */
	private int status;
	private CompanyInfo companyinfo;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public CompanyInfo getCompanyinfo() {
		return companyinfo;
	}

	public void setCompanyinfo(CompanyInfo companyinfo) {
		this.companyinfo = companyinfo;
	}
}
