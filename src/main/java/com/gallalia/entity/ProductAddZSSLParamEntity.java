/*
 * Holds the publishing form for recycled plastics and for chemical additives. Every value is a
 * String, whether it holds an id, a number or free text. Setters store values with no conversion
 * or check, so empty or null values pass through unchanged.
 */
package com.gallalia.entity;

/**
 * 发布再生塑料或化工助剂报价的参数（化工助剂的originalName作为produceType发送）
 */
public class ProductAddZSSLParamEntity {
	/**
	 * Company id as text, while the quote entities hold companyId as int.
	 */
	private String companyId;
	/**
	 * Product name, kept apart from originalName; the quote entities return the latter as
	 * originalNameText.
	 */
	private String name;
	private String originalName;
	/**
	 * Form; the quote entities return it as pattern text.
	 */
	private String pattern;
	/**
	 * Certification; the quote entities return it as authenticate text.
	 */
	private String authenticate;
	/**
	 * Colour selection as text; the quote entities return it as colorText.
	 */
	private String color;
	/**
	 * Trial quantity as text; UseNumEntity lists the options with int ids.
	 */
	private String tryQuantity;
	/**
	 * Properties selection; the quote entities return it as physicalCharText.
	 */
	private String physicalChar;
	/**
	 * Application range selection; ProductAttrEntity offers such options with int ids.
	 */
	private String applications;
	private String img;
	/**
	 * Text here, but int in the quote entities, where 0 means a price to be agreed.
	 */
	private String unitPrice;
	/**
	 * Quantity as text; the quote entities hold it as double, so a value such as 2.5 fits there.
	 */
	private String supplyQuantity;
	/**
	 * City and province are separate here, while the quote entities keep one address text.
	 */
	private String city;
	private String provincial;
	/**
	 * Day count as text; ValidityTimeEntity holds the options as int days, for example 730.
	 */
	private String effectivedays;
	private String description;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getTryQuantity() {
		return tryQuantity;
	}

	public void setTryQuantity(String tryQuantity) {
		this.tryQuantity = tryQuantity;
	}

	public String getPhysicalChar() {
		return physicalChar;
	}

	public void setPhysicalChar(String physicalChar) {
		this.physicalChar = physicalChar;
	}

	public String getApplications() {
		return applications;
	}

	public void setApplications(String applications) {
		this.applications = applications;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getSupplyQuantity() {
		return supplyQuantity;
	}

	public void setSupplyQuantity(String supplyQuantity) {
		this.supplyQuantity = supplyQuantity;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvincial() {
		return provincial;
	}

	public void setProvincial(String provincial) {
		this.provincial = provincial;
	}

	public String getEffectivedays() {
		return effectivedays;
	}

	public void setEffectivedays(String effectivedays) {
		this.effectivedays = effectivedays;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
