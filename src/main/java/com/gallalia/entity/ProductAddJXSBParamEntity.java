/*
 * Collects the form fields for publishing a machinery quote. Every value is a String, so ids,
 * price, quantity and day counts pass through as text. No parsing, range check or null check
 * happens here, so callers must convert and check values themselves.
 */
package com.gallalia.entity;

/**
 * 发布机械设备报价的参数
 */
public class ProductAddJXSBParamEntity {
	/**
	 * Publishing company id as text, while the quote entities hold companyId as int.
	 */
	private String companyId;
	/**
	 * Purpose selection as text; PurposesEntity offers the choices with int ids and names.
	 */
	private String purposes;
	private String model;
	private String brands;
	/**
	 * Image reference as a plain string; nothing here checks its form.
	 */
	private String img;
	/**
	 * Price as text; nothing here enforces that it is a number.
	 */
	private String price;
	private String supplyQuantity;
	/**
	 * City and province are separate fields, both text and both possibly null.
	 */
	private String city;
	private String provincial;
	/**
	 * Day count as text, whereas ValidityTimeEntity keeps its day counts as int.
	 */
	private String effectivedays;
	/**
	 * Free text; it may be empty or null, since the setter does no check.
	 */
	private String description;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getPurposes() {
		return purposes;
	}

	public void setPurposes(String purposes) {
		this.purposes = purposes;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBrands() {
		return brands;
	}

	public void setBrands(String brands) {
		this.brands = brands;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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
