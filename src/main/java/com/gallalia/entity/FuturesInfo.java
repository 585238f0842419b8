/*
 * Three strings for one futures row, kept as text. closeData and changeData must be parsed before
 * any arithmetic.
 */
package com.gallalia.entity;

/**
 * 期货数据
 */
public class FuturesInfo {
	private String exchange;
	/**
	 * "--" 或带符号的涨跌
	 */
	private String changeData;
	private String closeData;

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getChangeData() {
		return changeData;
	}

	public void setChangeData(String changeData) {
		this.changeData = changeData;
	}

	public String getCloseData() {
		return closeData;
	}

	public void setCloseData(String closeData) {
		this.closeData = closeData;
	}
}
