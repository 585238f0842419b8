/*
 * One raw-material quote row: brand and model ids, each with a display text, plus price, supply,
 * two time strings and two int flags. The serialVersionUID is fixed, so a stored form can still be
 * read after compatible field changes.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 原料报价（型号）
 */
public class YlgyModelEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String id, like marker and model.
	 */
	private String rowMaterialId;
	/**
	 * 品牌id
	 */
	private String marker;
	private String makerText;
	/**
	 * 型号id
	 */
	private String model;
	private String modelText;
	/**
	 * 单价，编辑时 -1 表示未填
	 */
	private double unitPrice;
	/**
	 * 供应量，编辑时 -1 表示未填
	 */
	private double supplyQuantity;
	/**
	 * Both times are plain strings; nothing here parses or compares them as dates.
	 */
	private String updateTime;
	private String effectiveTime;
	/**
	 * 1 显示价格
	 */
	private int isShowPrice;
	/**
	 * 0 有效
	 */
	private int isExpire;

	public String getRowMaterialId() {
		return rowMaterialId;
	}

	public void setRowMaterialId(String rowMaterialId) {
		this.rowMaterialId = rowMaterialId;
	}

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

	/**
	 * A new object holds 0.0 here, not -1, so a blank price while editing must be set to -1
	 * explicitly.
	 */
	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * As with unitPrice, a new object starts at 0.0, so -1 has to be set for a blank supply.
	 */
	public double getSupplyQuantity() {
		return supplyQuantity;
	}

	public void setSupplyQuantity(double supplyQuantity) {
		this.supplyQuantity = supplyQuantity;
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

	public int getIsShowPrice() {
		return isShowPrice;
	}

	public void setIsShowPrice(int isShowPrice) {
		this.isShowPrice = isShowPrice;
	}

	public int getIsExpire() {
		return isExpire;
	}

	public void setIsExpire(int isExpire) {
		this.isExpire = isExpire;
	}
}
