/*
 * Keeps the groups in mList. setList and clear notify the view after changing it; edits made
 * through getList do not notify. Group and child ids are positions, hasStableIds reports false to
 * match, and every child can be selected.
 */
package com.gallalia.base;

import android.app.Activity;
import android.widget.BaseExpandableListAdapter;

import com.app.imageload.display.ImageLoader;
import com.gallalia.app.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable adapter over a list of groups; subclasses supply the children and the views.
 */
public abstract class ExpBaseAdapter<T> extends BaseExpandableListAdapter {
	protected List<T> mList = new ArrayList<T>();
	/** The application's shared loader. */
	protected ImageLoader imageLoader;

	public ExpBaseAdapter(Activity activity) {
		// Reads the static application object, so MainApplication.mainApplication must be set
		// before any adapter is built.
		imageLoader = MainApplication.mainApplication.getImageLoader();
	}

	/**
	 * replace true swaps the groups for list; false appends list after them.
	 */
	public void setList(List<T> list, boolean replace) {
		if (replace) {
			mList.clear();
		}
		// A null list appends nothing, and with replace true it leaves no groups.
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * The adapter's own group list; changes to it show after notifyDataSetChanged().
	 */
	public List<T> getList() {
		return mList;
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public T getGroup(int groupPosition) {
		// Unlike ArrayListAdapter.getItem, an out-of-range position here throws from List.get
		// rather than returning null.
		return mList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only childPosition is used, so child ids repeat across groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
