/*
 * One publishing validity option: a day count and its label, for example 730 with its long-term
 * label.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 发布有效期
 */
public class ValidityTimeEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 有效天数（“长期有效”为 730）
	 */
	private int time;
	/**
	 * 显示文字，如“7天”
	 */
	private String validityDate;

	/**
	 * Leaves time at 0 and validityDate null until the setters fill them.
	 */
	public ValidityTimeEntity() {
	}

	/**
	 * Builds a ready option in one step, for example 7 with a seven-day label.
	 */
	public ValidityTimeEntity(int time, String validityDate) {
		this.time = time;
		this.validityDate = validityDate;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getValidityDate() {
		return validityDate;
	}

	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}
}
