/*
 * Keeps rows in mList, and every change made through setList or clear ends with
 * notifyDataSetChanged so the bound view redraws. getCount, getItem and getItemId all read mList,
 * and a row's position is its id.
 */
package com.gallalia.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.app.imageload.display.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed adapter; subclasses write getView and report row taps through onMItemClickListener.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	public interface OnMItemClickListener<T> {
		void onItemClick(int position, T item);
	}

	protected List<T> mList = new ArrayList<T>();
	protected ImageLoader imageLoader;
	protected OnMItemClickListener<T> onMItemClickListener;

	/**
	 * imageLoader may be null for adapters that show no network images.
	 */
	public ArrayListAdapter(Context context, ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * replace true swaps the rows for list; false appends list after them.
	 */
	public void setList(List<T> list, boolean replace) {
		if (replace) {
			mList.clear();
		}
		// A null list appends nothing, and with replace true it leaves the adapter empty.
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void setOnMItemClickListener(OnMItemClickListener<T> onMItemClickListener) {
		this.onMItemClickListener = onMItemClickListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * null when position is out of range.
	 */
	@Override
	public T getItem(int position) {
		if (position < 0 || position >= mList.size()) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when rows before it are added or removed.
		return position;
	}
}
