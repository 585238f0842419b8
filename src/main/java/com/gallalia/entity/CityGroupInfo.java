/*
 * Pairs a province's id and name with its cities. getItemList returns an empty list, not null,
 * until setItemList replaces it.
 */
package com.gallalia.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市
 */
public class CityGroupInfo {
	private int id;
	private String name;
	private List<CityInfo> itemList = new ArrayList<CityInfo>();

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

	public List<CityInfo> getItemList() {
		return itemList;
	}

	public void setItemList(List<CityInfo> itemList) {
		this.itemList = itemList;
	}
}
