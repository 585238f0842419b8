/*
 * Wraps the equipmentData list of JixieShebeiParentEntity entries, which is null until set.
 */
package com.gallalia.entity;

import java.util.List;

public class JixieShebeiListEntity {
	private List<JixieShebeiParentEntity> equipmentData;

	public List<JixieShebeiParentEntity> getEquipmentData() {
		return equipmentData;
	}

	public void setEquipmentData(
			List<JixieShebeiParentEntity> equipmentData) {
		this.equipmentData = equipmentData;
	}
}
