/*
 * Total item counts per goods category, one int per category as noted on each field. Every count
 * reads as 0 until it is set. The accessor names follow the field spellings exactly, including
 * modifiiedCnt.
 */
package com.gallalia.entity;

/**
 * 热门货源总条数
 */
public class HotShopCountEntity {

	/**
	 * 化工原料
	 */
	private int rawCnt;
	/**
	 * 再生颗粒 原料供应
	 */
	private int modifiiedCnt;
	/**
	 * 再生颗粒 资源搜索
	 */
	private int recycledCnt;
	/**
	 * 塑料~推荐化工产品
	 */
	private int chemicalCnt;
	/**
	 * 机械设备
	 */
	private int machequipmentCnt;

	public int getRawCnt() {
		return rawCnt;
	}

	public void setRawCnt(int rawCnt) {
		this.rawCnt = rawCnt;
	}

	public int getModifiiedCnt() {
		return modifiiedCnt;
	}

	public void setModifiiedCnt(int modifiiedCnt) {
		this.modifiiedCnt = modifiiedCnt;
	}

	public int getRecycledCnt() {
		return recycledCnt;
	}

	public void setRecycledCnt(int recycledCnt) {
		this.recycledCnt = recycledCnt;
	}

	public int getChemicalCnt() {
		return chemicalCnt;
	}

	public void setChemicalCnt(int chemicalCnt) {
		this.chemicalCnt = chemicalCnt;
	}

	public int getMachequipmentCnt() {
		return machequipmentCnt;
	}

	public void setMachequipmentCnt(int machequipmentCnt) {
		this.machequipmentCnt = machequipmentCnt;
	}
}
