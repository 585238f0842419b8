/*
 * Wraps one SearchCompanyEntity together with an int status. The status reads as 0 when it has not
 * been set.
 */
package com.gallalia.entity;

public class SearchCompanyParentEntity {
	private int status;
	private SearchCompanyEntity companyinfo;

	public SearchCompanyEntity getCompanyinfo() {
		return companyinfo;
	}

	public void setCompanyinfo(SearchCompanyEntity companyinfo) {
		this.companyinfo = companyinfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
