/*
 * One supplier's entry in a model's price list: the raw-material quote id, the time, the price,
 * the amount, the company and the show flag.
 */
package com.gallalia.entity;

/**
 * 某型号的报价列表的一项
 */
public class ProductPriceListEntity {
	/**
	 * 原料报价id
	 */
	private String rawId;
	/**
	 * Time as text, with no format fixed here.
	 */
	private String createTime;
	/**
	 * Integer rather than int, so a missing price stays null; unboxing it to an int would throw
	 * NullPointerException.
	 */
	private Integer price;
	/**
	 * 供应量
	 */
	private Double num;
	private String companyName;
	/**
	 * 1 显示价格
	 */
	private int isShowPrice;
	/**
	 * Kept as text like the other ids.
	 */
	private String lockId;

	public String getRawId() {
		return rawId;
	}

	public void setRawId(String rawId) {
		this.rawId = rawId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Double getNum() {
		return num;
	}

	public void setNum(Double num) {
		this.num = num;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getIsShowPrice() {
		return isShowPrice;
	}

	public void setIsShowPrice(int isShowPrice) {
		this.isShowPrice = isShowPrice;
	}

	public String getLockId() {
		return lockId;
	}

	public void setLockId(String lockId) {
		this.lockId = lockId;
	}
}
