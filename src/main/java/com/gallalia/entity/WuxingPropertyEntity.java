/*
 * One property row of a sheet: name, value, test method, condition and unit, all kept as Strings.
 */
package com.gallalia.entity;

/**
 * 物性表的一项性能
 */
public class WuxingPropertyEntity {
	private String name;
	/**
	 * The value stays as the text received; nothing here parses it or checks it as a number.
	 */
	private String data;
	private String method;
	private String condition;
	private String unit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
