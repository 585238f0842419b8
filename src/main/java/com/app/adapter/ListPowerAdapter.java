/*
 * Turns a list of items into ListView rows and fills each row's views from named item properties.
 * Rows live in mList, which grows with addAll and empties with clear. getView inflates a row once
 * and caches its looked-up views in the row's tag. When a row is reused, it fills the same views
 * again from the item at the new position. Image loading and any extra per-view binding go to the
 * two callbacks, which affect only rows drawn after they are set.
 */
package com.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter that binds by reflection: columns[i] is read from the row's item with
 * ClassUtils.getFieldVal (a property, or a getter chain such as "companyinfo-companyName") and put
 * into the view viewIds[i]. A TextView gets the value as text; an ImageView is handed to the image
 * callback with the value as URL. After that the ViewBinder, if set, is called for every view in
 * viewIds, including those without a column.
 */
public class ListPowerAdapter<T> extends BaseAdapter {

	/**
	 * Called once per non-null view of a row on every bind, after any column value has been set,
	 * so it can override or add to that value; parentView is the whole row.
	 */
	public interface ViewBinder {
		void binderViewValue(View parentView, View itemView, int position);
	}

	/**
	 * Receives the image view and its URL; the adapter itself never loads images. The URL is null
	 * when the column value is null. Because rows are recycled, the same ImageView arrives again
	 * for other positions.
	 */
	public interface IAdapterLoadNetWorkImgCallBack {
		void loadImgCallBack(String imgUrl, ImageView imageView, int position);
	}

	private LayoutInflater inflater;
	private int layoutRes;
	/**
	 * View ids looked up in each row, in the same order as columns; an id missing from the layout
	 * leaves a null slot that getView skips.
	 */
	private int[] viewIds;
	private String[] columns;
	private List<T> mList = new ArrayList<T>();
	private ViewBinder viewBinder;
	private IAdapterLoadNetWorkImgCallBack imgCallBack;
	/**
	 * When false, the bound views are made neither clickable nor focusable, so the row itself
	 * takes the ListView's item click.
	 */
	private boolean hasBindClick = true;

	public ListPowerAdapter(Context context, int layoutRes, int[] viewIds, Class<?> itemClass, String[] columns) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.viewIds = viewIds;
		// A null columns array becomes empty, so every view then gets only the ViewBinder call.
		this.columns = columns == null ? new String[0] : columns;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setAdapterLoadNetWorkImgCallBack(IAdapterLoadNetWorkImgCallBack callBack) {
		this.imgCallBack = callBack;
	}

	public void setHasBindClick(boolean hasBindClick) {
		this.hasBindClick = hasBindClick;
	}

	/**
	 * Appends the rows; notify tells the list to redraw.
	 */
	public void addAll(List<T> list, boolean notify) {
		if (list != null) {
			mList.addAll(list);
		}
		// Passing false lets several additions share one later redraw.
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * The adapter's own list; changes to it show after notifyDataSetChanged().
	 */
	public List<T> getAllList() {
		return mList;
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
		// The position serves as the id, so ids shift when rows are added before others or
		// cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View[] holder;
		// A new row looks up each view id once and stores the array in its tag; a recycled row
		// reuses that array, which requires every row to come from the same layoutRes.
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
			holder = new View[viewIds.length];
			for (int i = 0; i < viewIds.length; i++) {
				holder[i] = convertView.findViewById(viewIds[i]);
			}
			convertView.setTag(holder);
		} else {
			holder = (View[]) convertView.getTag();
		}
		// getItem gives null for an out-of-range position, and that null item is then passed to
		// the column read.
		T item = getItem(position);
		for (int i = 0; i < holder.length; i++) {
			View itemView = holder[i];
			if (itemView == null) {
				continue;
			}
			if (!hasBindClick) {
				itemView.setClickable(false);
				itemView.setFocusable(false);
			}
			// Example: with three view ids and two columns, the third view gets no value, only the
			// binder call; an empty column name also skips the value.
			if (i < columns.length && !TextUtils.isEmpty(columns[i])) {
				Object value = ClassUtils.getFieldVal(columns[i], item);
				if (itemView instanceof ImageView) {
					if (imgCallBack != null) {
						imgCallBack.loadImgCallBack(value == null ? null : String.valueOf(value), (ImageView) itemView, position);
					}
				} else if (itemView instanceof TextView) {
					((TextView) itemView).setText(value == null ? "" : String.valueOf(value));
				}
			}
			// Runs after the column value, for every view, whether or not it had a column.
			if (viewBinder != null) {
				viewBinder.binderViewValue(convertView, itemView, position);
			}
		}
		return convertView;
	}
}
