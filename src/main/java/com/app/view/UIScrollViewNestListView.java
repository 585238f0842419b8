/*
 * List view that measures its height against a very large AT_MOST limit, so it lays out and sizes
 * itself to every row.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that takes the full height of its rows, for use inside a ScrollView (it does not
 * scroll itself).
 */
public class UIScrollViewNestListView extends ListView {

	public UIScrollViewNestListView(Context context) {
		super(context);
	}

	public UIScrollViewNestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIScrollViewNestListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size within the bits a MeasureSpec leaves after the mode;
		// AT_MOST makes the list report the summed height of its rows rather than the parent's
		// limit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
