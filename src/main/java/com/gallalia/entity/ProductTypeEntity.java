/*
 * One model under a brand. Brand and model each come as an id plus display text, beside
 * rowMaterialId, and all values are strings.
 */
package com.gallalia.entity;

/**
 * 品牌下的一个型号
 */
public class ProductTypeEntity {
	/**
	 * 品牌id
	 */
	private String marker;
	/**
	 * Display text for the id in marker; note the differing spellings marker and makerText in the
	 * accessors.
	 */
	private String makerText;
	/**
	 * 型号id
	 */
	private String model;
	/**
	 * Display text for the id in model.
	 */
	private String modelText;
	/**
	 * An id kept as text, like the others here.
	 */
	private String rowMaterialId;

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

	public String getRowMaterialId() {
		return rowMaterialId;
	}

	public void setRowMaterialId(String rowMaterialId) {
		this.rowMaterialId = rowMaterialId;
	}
}
