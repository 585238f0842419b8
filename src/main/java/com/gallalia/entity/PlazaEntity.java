/*
 * A Serializable plaza post with its author fields, text, time and reaction fields. The like count
 * is an int while commentCount is a string, so the two are handled differently. aggreeStatus is
 * compared against 1, not treated as a boolean.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 广场的一条内容
 */
public class PlazaEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * contentId identifies the post, while userId and companyId identify its author.
	 */
	private int contentId;
	private int userId;
	private int companyId;
	private String companyName;
	/**
	 * 头像地址
	 */
	private String avtar;
	/**
	 * 非空表示已认证
	 */
	private String realName;
	private String content;
	private String createTime;
	/**
	 * 点赞数
	 */
	private int agreenum;
	/**
	 * 1 表示当前用户已点赞
	 */
	private int aggreeStatus;
	/**
	 * 评论数（文字）
	 */
	private String commentCount;

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAvtar() {
		return avtar;
	}

	public void setAvtar(String avtar) {
		this.avtar = avtar;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getAgreenum() {
		return agreenum;
	}

	/**
	 * Does not touch aggreeStatus, so a local like toggle has to update both the count and the
	 * status.
	 */
	public void setAgreenum(int agreenum) {
		this.agreenum = agreenum;
	}

	public int getAggreeStatus() {
		return aggreeStatus;
	}

	public void setAggreeStatus(int aggreeStatus) {
		this.aggreeStatus = aggreeStatus;
	}

	public String getCommentCount() {
		return commentCount;
	}

	/**
	 * Takes text, so a count computed as an int must be converted to a string before it is stored.
	 */
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
}
