/*
 * Shows a title bar in orange and white over a sliding tab pager with one page per TITLES entry.
 * Each page is a ProviderListFragment built from the tab index, and the left title button closes
 * the screen.
 */
package com.gallalia.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.adapter.PagerFragmentCallbackAdapter;
import com.app.base.BaseActivity;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.app.view.slidingstrip.UISlidingTabPagerView;
import com.gallalia.frame.ProviderListFragment;

public class ProductProviderActivity extends BaseActivity implements
		ITitleBarClickListener {

	private UISlidingTabPagerView tabPageView;
	private PagerFragmentCallbackAdapter pagerFragmentAdapter;
	/**
	 * Tab order here sets the page count, the tab labels and, by index, the provider type each
	 * page loads.
	 */
	String[] TITLES = { "原料供应", "改性塑料", "再生塑料", "化工助剂", "机械设备" };

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tab_news);
		init();
	}

	public void init() {
		final UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.provider_back_click);
		uiTitleView.setBackgroundColor(Color.parseColor("#FF9635"));
		uiTitleView.setLeftNameColor(Color.parseColor("#FFFFFF"));
		uiTitleView.setMiddletColor(Color.parseColor("#FFFFFF"));
		uiTitleView.setMiddletName("金牌供应商");
		uiTitleView.setiTitleBarClickListener(this);

		tabPageView = (UISlidingTabPagerView) findViewById(R.id.tabPageView);
		tabPageView.setIndicatorColorResource(R.color.provider_color);
		tabPageView
				.setTabBackgroundColor(getResources().getColor(R.color.bg_color));
		pagerFragmentAdapter = new PagerFragmentCallbackAdapter(
				getSupportFragmentManager());
		// The page count comes from TITLES, so adding a title adds a page. The switch below would
		// also need a new case for it.
		pagerFragmentAdapter.setCount(TITLES.length);
		pagerFragmentAdapter.setPageTitleListener(new PagerFragmentCallbackAdapter.IPageListener() {

			@Override
			public Fragment newInStance(int position) {
				// Maps tab position to provider type as position plus one; for example, position 2
				// gives type 3. A position outside 0 to 4 keeps type 0.
				int type = 0;
				switch (position) {
				case 0:
					type = 1;
					break;
				case 1:
					type = 2;
					break;
				case 2:
					type = 3;
					break;
				case 3:
					type = 4;
					break;
				case 4:
					type = 5;
					break;
				default:
					break;
				}
				ProviderListFragment newsFragment = ProviderListFragment
						.newInstance(type);
				return newsFragment;
			}

			@Override
			public String getTitle(int position) {
				// Indexes TITLES directly, so position must stay below TITLES.length.
				return TITLES[position];
			}
		});

		tabPageView.setAdapter(pagerFragmentAdapter);
	}

	@Override
	public void onOperateClick(View v, Area which) {
		switch (which) {
		case LEFT:
			finishActivity(this);
			break;
		default:
			break;
		}
	}
}
