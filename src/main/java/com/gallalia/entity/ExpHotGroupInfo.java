/*
 * A label and an icon for one group header. itemImage is an int resource id, and it is 0 until it
 * is set.
 */
package com.gallalia.entity;

/**
 * 店铺报价单的分组
 */
public class ExpHotGroupInfo {
	/**
	 * 图标资源id
	 */
	private int itemImage;
	private String itemName;

	public int getItemImage() {
		return itemImage;
	}

	public void setItemImage(int itemImage) {
		this.itemImage = itemImage;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
