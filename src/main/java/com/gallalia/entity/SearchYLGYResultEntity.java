/*
 * One raw-material search hit: name, brand and model as display text, the brand and model ids, and
 * the supplier count.
 */
package com.gallalia.entity;

/**
 * 原料搜索结果
 */
public class SearchYLGYResultEntity {
	private String nameText;
	private String makerText;
	private String modelText;
	/**
	 * 供应商数
	 */
	private String companyCount;
	/**
	 * 品牌id
	 */
	private String maker;
	/**
	 * 型号id
	 */
	private String model;

	public String getNameText() {
		return nameText;
	}

	public void setNameText(String nameText) {
		this.nameText = nameText;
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

	public String getCompanyCount() {
		return companyCount;
	}

	public void setCompanyCount(String companyCount) {
		this.companyCount = companyCount;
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
}
