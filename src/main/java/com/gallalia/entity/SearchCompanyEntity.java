/*
 * One company in search results: company and user ids as int, the name and intro, an avatar and a
 * verification text.
 */
package com.gallalia.entity;

/**
 * 搜索结果中的公司
 */
public class SearchCompanyEntity {
	/**
	 * Ids are ints here, while RelationShip holds them as text; unset ids read 0.
	 */
	private int companyId;
	private int userId;
	private String companyName;
	/**
	 * Free text; it may be null.
	 */
	private String companyIntro;
	/**
	 * 头像地址
	 */
	private String avatar;
	/**
	 * 非空表示已认证
	 */
	private String realName;

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyIntro() {
		return companyIntro;
	}

	public void setCompanyIntro(String companyIntro) {
		this.companyIntro = companyIntro;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
