/*
 * Serializable row model for adding or editing a raw-material supply entry. It holds a mode string
 * (add or edit), two separate flags for showing the operation layout and for editability, and the
 * supply object. Being Serializable, it can be placed in an Android Intent extra or Bundle. The
 * two flags do not depend on each other, so callers set each one explicitly.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class ProductAddYLGYItemEntity implements Serializable {
	/**
	 * 新增：add
	 * 修改：edit
	 */
	private String type;
	/**
	 * 是否显示操作（编辑，删除）布局.只有新增的时候才有该操作
	 */
	private boolean showOperateLayout;
	/**
	 * 是否能编辑．跟isShowOperateLayout区别.
	 */
	private boolean isChecked;
	/**
	 * 添加原料供应对象
	 */
	private YlgyModelEntity ylgyModelEntity;

	/**
	 * 新增：add
	 * 修改：edit
	 */
	public String getType() {
		return type;
	}

	/**
	 * 新增：add
	 * 修改：edit
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 是否显示操作（编辑，删除）布局
	 */
	public boolean isShowOperateLayout() {
		return showOperateLayout;
	}

	/**
	 * 是否显示操作（编辑，删除）布局
	 */
	public void setShowOperateLayout(boolean showOperateLayout) {
		this.showOperateLayout = showOperateLayout;
	}

	/**
	 * 是否能编辑
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * 是否能编辑
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 添加原料供应对象
	 */
	public YlgyModelEntity getYlgyModelEntity() {
		return ylgyModelEntity;
	}

	/**
	 * 添加原料供应对象
	 */
	public void setYlgyModelEntity(YlgyModelEntity ylgyModelEntity) {
		this.ylgyModelEntity = ylgyModelEntity;
	}

}
