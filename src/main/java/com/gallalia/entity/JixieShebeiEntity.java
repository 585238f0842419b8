/*
 * A Serializable record of one equipment quote, linked to a company by companyId and grouped
 * inside JixieShebeiParentEntity lists. price is a whole-number int while supplyQuantity is a
 * double, so fractional quantities are kept and fractional prices are not.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 机械设备报价
 */
public class JixieShebeiEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Identifies this quote itself, apart from companyId, which points to the company.
	 */
	private int machEquipmentId;
	private int companyId;
	/**
	 * 品牌
	 */
	private String brands;
	/**
	 * 型号
	 */
	private String model;
	/**
	 * 单价（元/台），0 表示面议
	 */
	private int price;
	private double supplyQuantity;
	private String address;
	private String imgUrl;
	private String description;
	/**
	 * Both times are stored as received strings, so ordering or expiry checks must parse them
	 * first.
	 */
	private String updateTime;
	private String effectiveTime;

	public int getMachEquipmentId() {
		return machEquipmentId;
	}

	public void setMachEquipmentId(int machEquipmentId) {
		this.machEquipmentId = machEquipmentId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getBrands() {
		return brands;
	}

	public void setBrands(String brands) {
		this.brands = brands;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public double getSupplyQuantity() {
		return supplyQuantity;
	}

	public void setSupplyQuantity(double supplyQuantity) {
		this.supplyQuantity = supplyQuantity;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
}
