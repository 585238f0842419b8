/*
 * A Serializable id and name pair. The two-argument constructor sets both at once, while the empty
 * one leaves id 0 and name null until the setters fill them.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 包装规格（选项：id和名称）
 */
public class BaozhuangEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public BaozhuangEntity() {
	}

	public BaozhuangEntity(int id, String name) {
		this.id = id;
		this.name = name;
	}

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
