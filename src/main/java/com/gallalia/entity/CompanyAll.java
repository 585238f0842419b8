/*
 * Pairs a company record with a follow-status flag, 0 for not followed and 1 for followed. The
 * flag is 0 by default until it is set.
 */
package com.gallalia.entity;

public class CompanyAll {

	/**
	 * 0  未关注 1 关注
	 */
	private int 		     fansStatus;
	private CompanyInfo company;
	public CompanyInfo getCompany() {
		return company;
	}
	public void setCompany(CompanyInfo company) {
		this.company = company;
	}
	public int getFansStatus() {
		return fansStatus;
	}
	public void setFansStatus(int fansStatus) {
		this.fansStatus = fansStatus;
	}
	
	
	
}
