/*
 * One comment, carrying the commenter's ids, name, avatar and status text, so those details travel
 * with each comment. Text and time are kept as received strings.
 */
package com.gallalia.entity;

/**
 * 广场评论
 */
public class PlazaCommentEntity {
	/**
	 * Identifies the comment itself; replyId holds a user id, not a comment id.
	 */
	private int commentId;
	/**
	 * 评论者的用户id
	 */
	private int replyId;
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
	private String comment;
	/**
	 * Stored as received text; nothing here parses it.
	 */
	private String createTime;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getReplyId() {
		return replyId;
	}

	public void setReplyId(int replyId) {
		this.replyId = replyId;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
