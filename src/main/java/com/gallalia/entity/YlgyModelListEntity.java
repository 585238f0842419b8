/*
 * Wraps the list of YlgyModelEntity rows under rawData; unlike its items, it is not Serializable.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 原料型号列表
 */
public class YlgyModelListEntity {
	private List<YlgyModelEntity> rawData;

	public List<YlgyModelEntity> getRawData() {
		return rawData;
	}

	public void setRawData(List<YlgyModelEntity> rawData) {
		this.rawData = rawData;
	}
}
