/*
 * Grid view that measures its height against a very large AT_MOST limit, so it lays out and sizes
 * itself to every row.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the full height of its rows, for use inside a ScrollView (it does not
 * scroll itself).
 */
public class UIScrollViewNestGridView extends GridView {

	public UIScrollViewNestGridView(Context context) {
		super(context);
	}

	public UIScrollViewNestGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIScrollViewNestGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so the shifted maximum still fits the
		// size field; AT_MOST lets the grid take the full height of all its rows instead of the
		// parent's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
