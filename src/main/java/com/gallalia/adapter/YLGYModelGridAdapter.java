/*
 * Feeds a grid of model names and pads the item count up to the next multiple of three, so the
 * last row is filled with blank cells. getCount stores the real list size in count, and getView
 * uses that value to tell real items from padding. This means getView relies on getCount having
 * run first, which the list widget does before asking for views.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.entity.ProductTypeEntity;
import com.gallalia.ui.R;

import java.util.List;

/**
 * 原料供应．型号
 */
public class YLGYModelGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<ProductTypeEntity> productTypeArray;
	/**
	 * The real number of items, refreshed on every getCount call. It stays 0 until getCount first
	 * runs.
	 */
	private int count = 0;

	public YLGYModelGridAdapter(Context context, List<ProductTypeEntity> productTypeArray) {
		this.productTypeArray = productTypeArray;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The real item count without padding, and 0 for a null list.
	 */
	public int getSize() {
		return productTypeArray == null ? 0 : productTypeArray.size();
	}

	@Override
	public int getCount() {
		int num = 0;
		if (productTypeArray != null) {
			count = productTypeArray.size();
			num = count;
			// With 7 items, 7 % 3 = 1, so num = 3 - 1 + 7 = 9, which adds two blank cells. With 6
			// items num stays 6, and a null list gives 0.
			if (num % 3 != 0) {// 假若不能被3整除
				num = num % 3;
				num = 3 - num + count;
			}
		}
		return num;
	}

	@Override
	public ProductTypeEntity getItem(int position) {
		// Valid only for positions below the real size; padding positions would be out of range.
		return productTypeArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvAnswerItem = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Padding cells past the real items get no text; a recycled view has its old text cleared.
		if (position <= count - 1) {
			viewHolder.tvAnswerItem.setText(getItem(position) == null ? "" : getItem(position).getModelText());
		} else {
			viewHolder.tvAnswerItem.setText("");
		}

		return convertView;
	}

	/**
	 * Caches the text view found once per inflated cell, so recycled cells skip the lookup.
	 */
	static class ViewHolder {
		TextView tvAnswerItem;
	}

}
