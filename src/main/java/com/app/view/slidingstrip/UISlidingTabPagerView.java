/*
 * Tab strip over a ViewPager, both from one inflated layout. setAdapter gives the adapter to the
 * pager and registers an observer, so any data change rebuilds the TextView tabs from
 * getPageTitle. Page callbacks store the current position and fraction, from which updateIndicator
 * sets the line's translation and width between two tabs, and a global layout listener reruns it
 * once tabs have real sizes. Selecting a page recolours the tabs and scrolls the strip toward the
 * chosen one.
 */
package com.app.view.slidingstrip;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.ui.R;

/**
 * 顶部滑动标签 + ViewPager。标签文字取自适配器的getPageTitle，点击标签切换页面，
 * 指示线随页面滑动。
 */
public class UISlidingTabPagerView extends LinearLayout {

	private HorizontalScrollView tabStrip;
	private LinearLayout tabsContainer;
	private View indicatorLine;
	private ViewPager pager;
	private PagerAdapter adapter;

	private int indicatorColor;
	private int textColor;
	private int currentPosition = 0;
	private float currentOffset = 0f;

	/**
	 * Kept as a field so the same instance can be unregistered when the adapter changes.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyTabsChanged();
		}
	};

	public UISlidingTabPagerView(Context context) {
		super(context);
		init();
	}

	public UISlidingTabPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.page_tab_strip_layout, this, true);
		tabStrip = (HorizontalScrollView) findViewById(R.id.tabStrip);
		// The strip holds a frame with the tab row first and the indicator line over its bottom.
		tabsContainer = (LinearLayout) ((ViewGroup) tabStrip.getChildAt(0)).getChildAt(0);
		indicatorLine = findViewById(R.id.indicatorLine);
		pager = (ViewPager) findViewById(R.id.pager);
		indicatorColor = Color.parseColor("#3F8EF0");
		textColor = Color.parseColor("#555555");
		indicatorLine.setBackgroundColor(indicatorColor);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the left page on screen and positionOffset its fraction toward the
				// next, so the line moves with the finger.
				currentPosition = position;
				currentOffset = positionOffset;
				updateIndicator();
			}

			@Override
			public void onPageSelected(int position) {
				// The indicator is put under the new tab at once; scroll callbacks that follow
				// move it from there.
				currentPosition = position;
				currentOffset = 0f;
				updateIndicator();
				updateTabColors(position);
				scrollToTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Tabs get their sizes only after layout; the indicator follows them.
		tabsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				updateIndicator();
			}
		});
	}

	public void setIndicatorColorResource(int colorRes) {
		// The tabs are recoloured at once because the selected tab's text uses the indicator
		// colour.
		indicatorColor = getResources().getColor(colorRes);
		indicatorLine.setBackgroundColor(indicatorColor);
		updateTabColors(pager.getCurrentItem());
	}

	public void setTabBackgroundColor(int color) {
		tabStrip.setBackgroundColor(color);
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null) {
			// Unregistered so the old adapter's later changes no longer rebuild these tabs.
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		pager.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		// Read after setAdapter so colours and indicator start on the page the pager shows.
		currentPosition = pager.getCurrentItem();
		currentOffset = 0f;
		notifyTabsChanged();
	}

	/**
	 * 根据适配器重建标签
	 */
	private void notifyTabsChanged() {
		// Rebuilt from scratch, so added, removed or renamed pages are all covered; new tabs have
		// no size until laid out, and the layout listener then places the line.
		tabsContainer.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = dp(12);
		for (int i = 0; i < count; i++) {
			// Copied into a final local so each click listener keeps its own page index.
			final int position = i;
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			// A null title gives an empty tab that still takes a share of the width.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, 0, padding, 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Weight spreads few tabs over the full width; many tabs keep their own width and scroll.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		updateTabColors(pager.getCurrentItem());
		updateIndicator();
	}

	private void updateTabColors(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == selected ? indicatorColor : textColor);
			tab.setSelected(i == selected);
		}
	}

	private void scrollToTab(int position) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Keeps the selected tab roughly centred.
			tabStrip.smoothScrollTo(tab.getLeft() - (tabStrip.getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	/**
	 * 指示线放到当前标签下，滑动时在两个标签之间插值
	 */
	private void updateIndicator() {
		// With no tabs, or a position past the last one, the line falls back to left 0 and width
		// 0.
		View tab = tabsContainer.getChildAt(currentPosition);
		int left = 0;
		int width = 0;
		if (tab != null) {
			left = tab.getLeft();
			width = tab.getWidth();
			View next = tabsContainer.getChildAt(currentPosition + 1);
			if (next != null && currentOffset > 0f) {
				// Halfway (0.5) from a tab at 0 that is 200 wide to one at 200 that is 300 wide
				// gives left 100 and width 250.
				left = (int) (left + currentOffset * (next.getLeft() - left));
				width = (int) (width + currentOffset * (next.getWidth() - width));
			}
		}
		// Translation moves the line without a layout pass.
		indicatorLine.setTranslationX(left);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLine.getLayoutParams();
		// Only a changed width asks for layout, so the layout listener does not loop.
		if (params.width != width) {
			params.width = width;
			indicatorLine.setLayoutParams(params);
		}
	}

	private int dp(int value) {
		// Adds 0.5 to round to the nearest pixel: 12 dp at density 2.625 is 31.5, which becomes
		// 32.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
