/*
 * Holds the three envelope fields as plain values. Nothing here checks code or parses data, so
 * callers must read code before they turn data into an entity.
 */
package com.gallalia.entity;

/**
 * 接口返回的外层结构：code 200 为成功，data 为数据的JSON文本
 */
public class ErrorMessage {
	private int code;
	/**
	 * 对象或数组会被转回JSON文本
	 */
	private String data;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
