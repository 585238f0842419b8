/*
 * A plain id and label for one group header; the group's items are held elsewhere.
 */
package com.gallalia.entity;

/**
 * 搜索历史的分组（今天、昨天、更早）
 */
public class ExpHisGroupInfo {
	private int itemId;
	private String itemName;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
