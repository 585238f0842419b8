/*
 * Shows a fixed set of caller-built views as pages of a ViewPager. Each page object is the view
 * itself: instantiateItem adds it to the container, destroyItem removes it, and isViewFromObject
 * only compares references.
 */
package com.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of ready-made views, one page per view.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views = new ArrayList<View>();

	/**
	 * New views are appended after the existing pages.
	 */
	public void addList(List<View> list) {
		if (list != null) {
			views.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		views.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The stored view itself is added, so it must not still be attached to another parent when
		// its page is created.
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Pages are rebuilt after every change, so clear() followed by addList() shows the new views.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
