/*
 * Top-level news screen that fetches the list of news categories and shows one sliding tab per
 * category. Each tab creates a NewsFragment for its category when the pager asks for that
 * position. The tab view is registered with the base layout as its content, with an error view for
 * failures, and showLoading starts in the loading state. restartLoadData runs the category fetch
 * on the fragment's pool, and its result either builds the tabs or switches to the error view.
 */
package com.gallalia.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.adapter.PagerFragmentCallbackAdapter;
import com.app.common.AppUtil;
import com.app.fragment.refresh.BaseEmptyLayoutFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UIErrorDataView;
import com.app.view.UITitleView;
import com.app.view.slidingstrip.UISlidingTabPagerView;
import com.gallalia.action.NewsAction;
import com.gallalia.entity.NewsTypeEntity;
import com.gallalia.ui.R;

import java.util.List;

public class NewsPageFragment extends BaseEmptyLayoutFragment {
	private NewsAction newsAction;
	private UISlidingTabPagerView uiSlidingTabPagerView;
	private PagerFragmentCallbackAdapter pagerFragmentAdapter;
	private AsyTaskPool asyTaskPool;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_news, null);
		uiSlidingTabPagerView = (UISlidingTabPagerView) view
				.findViewById(R.id.tabPageView);
		uiSlidingTabPagerView.setIndicatorColorResource(R.color.txt_blue_color);
		uiSlidingTabPagerView.setTabBackgroundColor(getResources().getColor(
				R.color.bg_color));
		// Hands the tab view to the base class as the content area, so it can be swapped with the
		// loading and error views.
		super.initEmptyLayoutView(uiSlidingTabPagerView);
		UIErrorDataView uiErrorDataView = new UIErrorDataView(getActivity());
		super.setErrorView(uiErrorDataView);
		UITitleView uiTitleView = (UITitleView) view
				.findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setMiddletName("资 讯");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		asyTaskPool = new AsyTaskPool();
		newsAction = new NewsAction();
		showLoading();
	}

	@Override
	public boolean hasNetWork() {
		// The connectivity result is ignored and true is always returned.
		AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
		return true;
	}

	TaskListListener<NewsTypeEntity> TypeTask = new TaskListListener<NewsTypeEntity>() {
		@Override
		public void post(List<NewsTypeEntity> param) {
			// The content view is shown before the result is checked. A null list then switches to
			// the error view, while an empty list builds an adapter with no tabs.
			showContentView();
			if (param != null) {
				addTab(param);
			} else {
				showErrorView();
			}
		}

		@Override
		public List<NewsTypeEntity> doInBackground() {
			return newsAction.getNewsType(getActivity());
		}
	};

	/**
	 * Builds a new adapter on each call, using the child fragment manager because the tab pages
	 * are nested fragments. The tab count equals the list size. Each position takes newType as the
	 * category id and typeName as both the fragment title and the tab label, so the captured list
	 * must not change afterwards.
	 */
	public void addTab(final List<NewsTypeEntity> param) {
		pagerFragmentAdapter = new PagerFragmentCallbackAdapter(
				getChildFragmentManager());
		pagerFragmentAdapter.setCount(param.size());
		pagerFragmentAdapter
				.setPageTitleListener(new PagerFragmentCallbackAdapter.IPageListener() {
					@Override
					public Fragment newInStance(int position) {
						Log.i("tag", "====================position: "+position);
						NewsTypeEntity newsTypeEntity = param.get(position);
						NewsFragment newsFragment = NewsFragment
								.newInstance(newsTypeEntity.getNewType(),
										newsTypeEntity.getTypeName());
						return newsFragment;
					}

					@Override
					public String getTitle(int position) {
						return param.get(position).getTypeName();
					}
				});

		uiSlidingTabPagerView.setAdapter(pagerFragmentAdapter);
	}

	@Override
	public void restartLoadData() {
		asyTaskPool.execute(TypeTask);
	}

}
