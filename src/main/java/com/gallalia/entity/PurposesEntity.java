/*
 * One machinery purpose option, an int id with its display name; Serializable, so it can be passed
 * whole; an unset id reads 0.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 机械设备用途（选项：id和名称）
 */
public class PurposesEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
