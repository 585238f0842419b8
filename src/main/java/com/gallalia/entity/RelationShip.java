/*
 * One entry in a follow, follower or visitor list. It holds user and company ids as text, the
 * company name and intro, an avatar, a verification text and a follow status.
 */
package com.gallalia.entity;

/**
 * 关注、粉丝、访客列表的一项
 */
public class RelationShip {
	/**
	 * "-1" 表示通讯录里还不是用户的联系人
	 */
	private String userId;
	/**
	 * Text here, while SearchCompanyEntity holds companyId as int.
	 */
	private String companyId;
	private String companyName;
	private String companyIntro;
	/**
	 * 头像地址
	 */
	private String avatar;
	/**
	 * 非空表示已认证
	 */
	private String realName;
	/**
	 * 关系：0 未关注 1 已关注 2 对方关注我 3 互相关注
	 */
	private int status;

	public String getUserId() {
		return userId;
	}

	/**
	 * Stores the value as given, so a "-1" contact entry and a real user differ only by this text.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
