/*
 * Flat product record that keeps ids and display names side by side. model and marker hold ids as
 * strings, while modelText and makerText hold their names. It also carries the publisher id and
 * name and the raw material id.
 */
package com.gallalia.entity;

public class ProductItemEntity {
	// 型号对应的id
	private String model;
	// 型号名称
	private String modelText;
	// 品牌对应的id
	private String marker;
	// 品牌名称
	private String makerText;
	// 发布者id
	private String companyid;
	// 发布者名称
	private String companyName;
	// 原料id
	private String rowMaterialId;

	public String getModelText() {
		return modelText;
	}

	public void setModelText(String modelText) {
		this.modelText = modelText;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * The brand id field is spelled marker and its name field makerText, and each accessor pair
	 * follows its own spelling.
	 */
	public String getMarker() {
		return marker;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public String getMakerText() {
		return makerText;
	}

	public void setMakerText(String makerText) {
		this.makerText = makerText;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getRowMaterialId() {
		return rowMaterialId;
	}

	public void setRowMaterialId(String rowMaterialId) {
		this.rowMaterialId = rowMaterialId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
