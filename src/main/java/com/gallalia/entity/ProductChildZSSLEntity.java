/*
 * One recycled-plastics quote as it comes back for display. It holds ids, texts already turned
 * into words, the price, the quantity, the place and the times, plus form and certification. It is
 * Serializable, so a whole quote can be passed on as one object.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 再生塑料报价
 */
public class ProductChildZSSLEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Id of this quote; an int, so an unset id reads 0.
	 */
	private int recycleId;
	/**
	 * Owner company id as int, while the publishing params carry it as text.
	 */
	private int companyId;
	/**
	 * 产品名称
	 */
	private String name;
	/**
	 * 品名
	 */
	private String originalNameText;
	/**
	 * 单价，0 表示面议
	 */
	private int unitPrice;
	/**
	 * Display text, not an id; physicalCharText is the same.
	 */
	private String colorText;
	private String physicalCharText;
	/**
	 * 应用范围（文字）
	 */
	private String applications;
	/**
	 * 试用数量（文字）
	 */
	private String tryQuantity;
	private String description;
	/**
	 * Image address as a plain string; it may be null.
	 */
	private String imgUrl;
	/**
	 * A double, so fractional amounts such as 2.5 are kept; an unset value reads 0.0.
	 */
	private double supplyQuantity;
	/**
	 * One combined place text, unlike the separate city and province of the publishing params.
	 */
	private String address;
	/**
	 * Both times are text, with no format fixed or checked here.
	 */
	private String updateTime;
	private String effectiveTime;
	/**
	 * 形态（文字）
	 */
	private String pattern;
	/**
	 * 检测认证（文字）
	 */
	private String authenticate;

	public int getRecycleId() {
		return recycleId;
	}

	public void setRecycleId(int recycleId) {
		this.recycleId = recycleId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalNameText() {
		return originalNameText;
	}

	public void setOriginalNameText(String originalNameText) {
		this.originalNameText = originalNameText;
	}

	public int getUnitPrice() {
		return unitPrice;
	}

	/**
	 * Stores the value as given with no range check; 0 keeps its agreed-price meaning.
	 */
	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getColorText() {
		return colorText;
	}

	public void setColorText(String colorText) {
		this.colorText = colorText;
	}

	public String getPhysicalCharText() {
		return physicalCharText;
	}

	public void setPhysicalCharText(String physicalCharText) {
		this.physicalCharText = physicalCharText;
	}

	public String getApplications() {
		return applications;
	}

	public void setApplications(String applications) {
		this.applications = applications;
	}

	public String getTryQuantity() {
		return tryQuantity;
	}

	public void setTryQuantity(String tryQuantity) {
		this.tryQuantity = tryQuantity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getAuthenticate() {
		return authenticate;
	}

	public void setAuthenticate(String authenticate) {
		this.authenticate = authenticate;
	}
}
