/*
 * A named group of LogisticInfo entries. Unlike JixieShebeiParentEntity's list, itemList starts
 * empty rather than null.
 */
package com.gallalia.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流中心的分组
 */
public class LogisticGroupInfo {
	private String itemName;
	private List<LogisticInfo> itemList = new ArrayList<LogisticInfo>();

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public List<LogisticInfo> getItemList() {
		return itemList;
	}

	public void setItemList(List<LogisticInfo> itemList) {
		this.itemList = itemList;
	}
}
