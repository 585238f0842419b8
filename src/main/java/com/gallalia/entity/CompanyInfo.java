/*
 * A Serializable record of one company and its shop, read and written field by field with no
 * validation. It links to its owner through userId and carries contact fields, image references
 * and three counters. realName also serves as a status marker, so callers test it for emptiness
 * rather than read a flag.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 公司（店铺）信息
 */
public class CompanyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int companyId;
	/**
	 * 店主的用户id
	 */
	private int userId;
	private String companyName;
	/**
	 * 联系人
	 */
	private String companyOwner;
	private String companyIntro;
	private String companyAddress;
	/**
	 * The contact strings are independent and each stays null until it is set.
	 */
	private String mobile;
	private String tel;
	private String mail;
	/**
	 * 显示在“QQ”一栏
	 */
	private String webUrl;
	/**
	 * 头像地址
	 */
	private String avtar;
	/**
	 * 店铺背景id
	 */
	private int bgImgId;
	/**
	 * 店铺背景地址
	 */
	private String bgimgUrl;
	/**
	 * 非空表示已认证
	 */
	private String realName;
	/**
	 * 热度（访问数）
	 */
	private int views;
	/**
	 * 关注数
	 */
	private int follow;
	/**
	 * 粉丝数
	 */
	private int followed;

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

	public String getCompanyOwner() {
		return companyOwner;
	}

	public void setCompanyOwner(String companyOwner) {
		this.companyOwner = companyOwner;
	}

	public String getCompanyIntro() {
		return companyIntro;
	}

	public void setCompanyIntro(String companyIntro) {
		this.companyIntro = companyIntro;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getAvtar() {
		return avtar;
	}

	public void setAvtar(String avtar) {
		this.avtar = avtar;
	}

	public int getBgImgId() {
		return bgImgId;
	}

	public void setBgImgId(int bgImgId) {
		this.bgImgId = bgImgId;
	}

	public String getBgimgUrl() {
		return bgimgUrl;
	}

	public void setBgimgUrl(String bgimgUrl) {
		this.bgimgUrl = bgimgUrl;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}
}
