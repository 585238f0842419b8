/*
 * Gathers the fields for publishing a raw-material quote. Each value is a String, whether it holds
 * an id or free text, so callers convert numbers before they set them. Nothing here checks that a
 * value is present or well formed.
 */
package com.gallalia.entity;

/**
 * 发布原料报价的参数（都是id或文字）
 */
public class ProductAddYLGYParamEntity {
	/**
	 * Company id as text, while the quote entities hold companyId as int.
	 */
	private String companyId;
	/**
	 * Business type as text; no set of allowed values is enforced here.
	 */
	private String businessType;
	private String name;
	/**
	 * Maker and model are text here; ProductTypeEntity and SearchYLGYResultEntity also hold brand
	 * and model ids as Strings.
	 */
	private String maker;
	private String model;
	/**
	 * Grade and original standard are separate text fields, each possibly null.
	 */
	private String gradeStandards;
	private String originalStandard;
	private String commercialBill;
	/**
	 * Unit price as text; the ProductChild quote entities hold unitPrice as int.
	 */
	private String unitPrice;
	/**
	 * Quantity as text; the quote entities hold supplyQuantity as double.
	 */
	private String supplyQuantity;
	private String city;
	private String provincial;
	/**
	 * Day count as text; ValidityTimeEntity's int time has to be turned into a string before it
	 * can go here.
	 */
	private String effectivedays;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMaker() {
		return maker;
	}

	public void setMaker(String maker) {
		this.maker = maker;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getGradeStandards() {
		return gradeStandards;
	}

	public void setGradeStandards(String gradeStandards) {
		this.gradeStandards = gradeStandards;
	}

	public String getOriginalStandard() {
		return originalStandard;
	}

	public void setOriginalStandard(String originalStandard) {
		this.originalStandard = originalStandard;
	}

	public String getCommercialBill() {
		return commercialBill;
	}

	public void setCommercialBill(String commercialBill) {
		this.commercialBill = commercialBill;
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
}
