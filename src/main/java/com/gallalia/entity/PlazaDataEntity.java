/*
 * Wraps the list of plaza entries held in content.
 */
package com.gallalia.entity;

import java.util.List;

/**
 * 广场
 * 
 */
public class PlazaDataEntity {
	private List<PlazaEntity> content;

	public List<PlazaEntity> getContent() {
		return content;
	}

	public void setContent(List<PlazaEntity> content) {
		this.content = content;
	}
}
