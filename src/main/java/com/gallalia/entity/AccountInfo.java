/*
 * Holds the signed-in user's id, account and company text, read and written through plain
 * accessors with no checks.
 */
package com.gallalia.entity;

/**
 * 登录用户
 */
public class AccountInfo {
	private int userId;
	/**
	 * 账号（手机号）
	 */
	private String account;
	/**
	 * 所属公司的JSON文本（服务器返回的是对象）
	 */
	private String company;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
