/*
 * A Serializable id and name option, built with the default constructor and filled through its
 * setters.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 检测认证（选项：id和名称）
 */
public class DetectionEntity implements Serializable {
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
