/*
 * Plain holder for the profile a third-party sign-in returns: account id, gender, description,
 * avatar address and nickname. Each is a string with a getter and setter and no checks, so any
 * field stays null until it is set.
 */
package com.umeng.login;

/**
 * 第三方授权后取得的用户信息
 */
public class UserAuthEntity {
	/**
	 * 第三方账号id（新浪uid，腾讯openid）
	 */
	private String id;
	private String gender;
	private String description;
	/**
	 * 头像地址
	 */
	private String headImg;
	private String nickName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
