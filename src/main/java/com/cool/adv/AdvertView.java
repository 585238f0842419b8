/*
 * Shows one advert image per page in a swipeable pager, with a row of dots under it. A caller
 * first runs initial(), then sets an OnRequestListener and optionally an OnPagerClickListener,
 * then calls excuteRequst(). The task pool runs onBackground(), and post() passes the list to
 * setAdverts(), which rebuilds the pages and the dots together. Page i, dot i and adverts.get(i)
 * refer to the same advert.
 */
package com.cool.adv;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.adapter.ViewPagerAdapter;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.gallalia.adapter.AdvertPointAdapter;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.NewAdvertInfo;
import com.gallalia.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：excuteRequst() 在后台线程取广告列表，每条广告一页图片，底部圆点指示当前页，
 * 点击某页回调该广告及其位置。initial() 须先调用。
 */
public class AdvertView extends RelativeLayout {

	private ViewPager viewPager;
	private GridView gridPoint;
	private AdvertPointAdapter pointAdapter;
	/**
	 * Holds a copy of the last applied list, so later changes to the caller's list object do not
	 * affect the pages.
	 */
	private final List<NewAdvertInfo> adverts = new ArrayList<NewAdvertInfo>();
	private final ViewPagerAdapter pagerAdapter = new ViewPagerAdapter();
	/**
	 * Created once per view and reused by every excuteRequst() call.
	 */
	private final AsyTaskPool asyTaskPool = new AsyTaskPool();
	private OnRequestListener<NewAdvertInfo> onRequestListener;
	private OnPagerClickListener onPagerClickListener;

	public AdvertView(Context context) {
		super(context);
	}

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 创建轮播页与圆点
	 */
	public void initial() {
		// Removes an earlier inflation so a second initial() does not stack two layouts;
		// pagerAdapter stays the same instance across calls.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.advert_view_layout, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		gridPoint = (GridView) findViewById(R.id.gridPoint);
		pointAdapter = new AdvertPointAdapter(getContext());
		gridPoint.setAdapter(pointAdapter);
		viewPager.setAdapter(pagerAdapter);
		// Moves the highlighted dot to the page index on every swipe.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pointAdapter.setSelection(position);
			}
		});
	}

	public void setOnRequestListener(OnRequestListener<NewAdvertInfo> onRequestListener) {
		this.onRequestListener = onRequestListener;
	}

	public void setOnPagerClickListener(OnPagerClickListener onPagerClickListener) {
		this.onPagerClickListener = onPagerClickListener;
	}

	/**
	 * 后台取广告。null 表示失败，保留已显示的广告；空列表清空轮播。
	 */
	public void excuteRequst() {
		// With no listener there is nothing to fetch, so the call returns and the shown adverts
		// stay.
		if (onRequestListener == null) {
			return;
		}
		asyTaskPool.execute(new TaskListListener<NewAdvertInfo>() {
			@Override
			public List<NewAdvertInfo> doInBackground() {
				return onRequestListener.onBackground();
			}

			@Override
			public void post(List<NewAdvertInfo> result) {
				// viewPager is null until initial() has run, so a result that arrives before that
				// is dropped.
				if (result != null && viewPager != null) {
					setAdverts(result);
				}
			}
		});
	}

	/**
	 * Builds one page per advert, then replaces the pager contents and resizes the dot row. For
	 * example, 3 adverts give 3 pages, 3 columns, a width of three dot widths and visible dots; 1
	 * advert gives 1 column and hidden dots; 0 adverts give no pages, 1 column, width 0 and hidden
	 * dots.
	 */
	private void setAdverts(List<NewAdvertInfo> list) {
		adverts.clear();
		adverts.addAll(list);
		List<View> pages = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < adverts.size(); i++) {
			final NewAdvertInfo info = adverts.get(i);
			// Captured per iteration, so each page's click reports its own advert and index.
			final int position = i;
			// Passing viewPager with attach false gives the page layout params from the pager
			// without adding it as a child here.
			View page = inflater.inflate(R.layout.advert_page_item_layout, viewPager, false);
			ImageView imageView = (ImageView) page.findViewById(R.id.viewPagerItem);
			MainApplication.mainApplication.getImageLoader().display(imageView, info.getAdImg(), R.drawable.advert_bg);
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read at click time, so a listener set after the adverts load still receives
					// clicks.
					if (onPagerClickListener != null) {
						onPagerClickListener.onClick(info, position);
					}
				}
			});
			pages.add(page);
		}
		pagerAdapter.clear();
		pagerAdapter.addList(pages);
		// Returns to the first page without animation, in step with the dot reset below.
		viewPager.setCurrentItem(0, false);

		int size = adverts.size();
		pointAdapter.setCount(size);
		pointAdapter.setSelection(0);
		// One dot per advert, in a row as wide as the dots; a single advert needs no dots.
		gridPoint.setNumColumns(Math.max(1, size));
		ViewGroup.LayoutParams params = gridPoint.getLayoutParams();
		// The cast applies before the multiply, so the dot width is cut to whole pixels first:
		// 10.6 px and 3 adverts give 10 * 3 = 30.
		params.width = (int) getResources().getDimension(R.dimen.advert_point_width) * size;
		gridPoint.setLayoutParams(params);
		gridPoint.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 后台取数据，在工作线程调用
	 */
	public interface OnRequestListener<T> {
		/**
		 * Called once per excuteRequst(); a non-null result replaces every shown advert.
		 */
		List<T> onBackground();
	}

	/**
	 * 点击某页广告
	 */
	public interface OnPagerClickListener {
		/**
		 * position is the advert's index in the applied list and equals its page index.
		 */
		void onClick(NewAdvertInfo related, int position);
	}
}
