/*
 * Holds one material's property sheet: a name id with its text, a maker and a model each paired
 * with a text field, three level strings and the list of WuxingPropertyEntity rows in paramData.
 * It has only fields and accessors, and nothing here fills or checks them.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 物性表（搜索结果和详情共用）
 */
public class WuxingEntity {
	/**
	 * 品名id
	 */
	private int name;
	/**
	 * Display text kept next to the int name; nothing here keeps the two in step.
	 */
	private String nameText;
	/**
	 * 制造商
	 */
	private String produceCompany;
	/**
	 * Stored beside produceCompany, which is a String, unlike the int name.
	 */
	private String produceCompanyText;
	/**
	 * 型号
	 */
	private String model;
	private String modelText;
	/**
	 * 加工级别
	 */
	private String processingLevel;
	/**
	 * 特性级别
	 */
	private String characterLevel;
	/**
	 * 用途级别
	 */
	private String applicationLevel;
	/**
	 * One entry per property row; it stays null until setParamData is called, so readers must
	 * allow for that.
	 */
	private List<WuxingPropertyEntity> paramData;

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

	public String getNameText() {
		return nameText;
	}

	public void setNameText(String nameText) {
		this.nameText = nameText;
	}

	public String getProduceCompany() {
		return produceCompany;
	}

	public void setProduceCompany(String produceCompany) {
		this.produceCompany = produceCompany;
	}

	public String getProduceCompanyText() {
		return produceCompanyText;
	}

	public void setProduceCompanyText(String produceCompanyText) {
		this.produceCompanyText = produceCompanyText;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getModelText() {
		return modelText;
	}

	public void setModelText(String modelText) {
		this.modelText = modelText;
	}

	public String getProcessingLevel() {
		return processingLevel;
	}

	public void setProcessingLevel(String processingLevel) {
		this.processingLevel = processingLevel;
	}

	public String getCharacterLevel() {
		return characterLevel;
	}

	public void setCharacterLevel(String characterLevel) {
		this.characterLevel = characterLevel;
	}

	public String getApplicationLevel() {
		return applicationLevel;
	}

	public void setApplicationLevel(String applicationLevel) {
		this.applicationLevel = applicationLevel;
	}

	public List<WuxingPropertyEntity> getParamData() {
		return paramData;
	}

	public void setParamData(List<WuxingPropertyEntity> paramData) {
		this.paramData = paramData;
	}
}
