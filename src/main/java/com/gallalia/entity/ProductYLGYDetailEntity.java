/*
 * Detail record for one raw-material supply listing. Most references come in pairs of an int id
 * and its display text: maker/makerText, model/modelText, name/nameText and
 * businessType/businessTypeText. This class does not keep each pair consistent, so whoever fills
 * it must set both halves. Every field defaults to 0, 0.0 or null until set.
 */
package com.gallalia.entity;

/**
 * 原料供应详情
 */
public class ProductYLGYDetailEntity {
	/**
	 * 产品ID
	 */
	private int rowMaterialId;
	/**
	 * 供应量
	 */
	private double supplyQuantity;

	/**
	 * 单价
	 */
	private int unitPrice;

	/**
	 * 经营模式 0-生产商 1-经销商 2-代理商
	 */
	private int businessType;

	/**
	 * 公司ID
	 */
	private int companyId;

	/**
	 * 品牌ID
	 */
	private int maker;

	/**
	 * 型号ID
	 */
	private int model;

	/**
	 * 原料ID
	 */
	private int name;

	/**
	 * 地址
	 */
	private String address;

	/**
	 * 经营模式
	 */
	private String businessTypeText;

	/**
	 * 公司名称
	 */
	private String commercialBill;

	/**
	 * 创建时间
	 */
	private String createTime;

	/**
	 * 有效时间
	 */
	private String effectiveTime;

	/**
	 * 等级标准
	 */
	private String gradeStandards;

	/**
	 * 品牌TEXT
	 */
	private String makerText;

	/**
	 * 型号TEXT
	 */
	private String modelText;

	/**
	 * 原料TEXT
	 */
	private String nameText;

	/**
	 * 原料标准
	 */
	private String originalStandard;

	/**
	 * 更新时间
	 */
	private String updateTime;

	/**
	 * 用户ID
	 */
	private int userId;

	/**
	 * 是否显示价格
	 */
	private int isShowPrice;

	public int getRowMaterialId() {
		return rowMaterialId;
	}

	public void setRowMaterialId(int rowMaterialId) {
		this.rowMaterialId = rowMaterialId;
	}

	/**
	 * A double, so fractional supply amounts are kept.
	 */
	public double getSupplyQuantity() {
		return supplyQuantity;
	}

	public void setSupplyQuantity(double supplyQuantity) {
		this.supplyQuantity = supplyQuantity;
	}

	/**
	 * An int, unlike supplyQuantity, so only whole prices can be held.
	 */
	public int getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * A code of 0, 1 or 2 as listed on the field. The matching label comes separately through
	 * setBusinessTypeText and is not derived from this code.
	 */
	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	/**
	 * The company's id, while getCommercialBill carries its name.
	 */
	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getMaker() {
		return maker;
	}

	public void setMaker(int maker) {
		this.maker = maker;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	/**
	 * An int id, as the field comment states. The readable text comes from getNameText.
	 */
	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBusinessTypeText() {
		return businessTypeText;
	}

	public void setBusinessTypeText(String businessTypeText) {
		this.businessTypeText = businessTypeText;
	}

	public String getCommercialBill() {
		return commercialBill;
	}

	public void setCommercialBill(String commercialBill) {
		this.commercialBill = commercialBill;
	}

	/**
	 * Creation, effective and update times are stored as plain strings, with no format checking or
	 * parsing here.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public String getGradeStandards() {
		return gradeStandards;
	}

	public void setGradeStandards(String gradeStandards) {
		this.gradeStandards = gradeStandards;
	}

	public String getMakerText() {
		return makerText;
	}

	public void setMakerText(String makerText) {
		this.makerText = makerText;
	}

	public String getModelText() {
		return modelText;
	}

	public void setModelText(String modelText) {
		this.modelText = modelText;
	}

	public String getNameText() {
		return nameText;
	}

	public void setNameText(String nameText) {
		this.nameText = nameText;
	}

	public String getOriginalStandard() {
		return originalStandard;
	}

	public void setOriginalStandard(String originalStandard) {
		this.originalStandard = originalStandard;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * The user's id, kept apart from companyId.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * An int flag rather than a boolean, so callers compare it themselves. An unset value reads as
	 * 0.
	 */
	public int getIsShowPrice() {
		return isShowPrice;
	}

	public void setIsShowPrice(int isShowPrice) {
		this.isShowPrice = isShowPrice;
	}
}
