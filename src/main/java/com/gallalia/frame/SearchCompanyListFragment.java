/*
 * Runs a paged company search against the server and lists the matching company names, opening the
 * company's page when a row is tapped. search() stores the key, marks the load as a refresh and,
 * if the network check passes, runs SearchTask through the task pool. The task makes the outside
 * search button unclickable while it runs and saves the key to search history only when results
 * come back. It then replaces the rows on a refresh, appends them otherwise, or shows the
 * no-result view. searchInit must be given the button before any search, because enable() uses it.
 */
package com.gallalia.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.app.adapter.ListPowerAdapter;
import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UINoDataView;
import com.gallalia.action.SearchHistoryAction;
import com.gallalia.action.ServerAction;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.SearchCompanyEntity;
import com.gallalia.entity.SearchCompanyParentEntity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

import java.util.List;

public class SearchCompanyListFragment extends BaseListRefreshFragment {

	private View btnSearch;
	private String searchKey = "";
	private AsyTaskPool asyTaskPool;
	private ServerAction serverAction;
	private SearchHistoryAction searchHistoryAction;
	private ListPowerAdapter<SearchCompanyParentEntity> searchAdapter;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pool and server action are created only here, so search() must not be called before
		// onActivityCreated has run.
		asyTaskPool = new AsyTaskPool();
		serverAction = new ServerAction();
		//去掉分割线
		listView.setDivider(null);
		//搜索
		searchAdapter = new ListPowerAdapter<SearchCompanyParentEntity>(getActivity(), R.layout.list_company_search_item,
				new int[] { R.id.tvCompany },
				SearchCompanyParentEntity.class, new String[] {
						"companyinfo-companyName",  }
				                    ){
			
		};
		
		
		// showEmptyView later swaps the list for this "no result" view when a refresh returns
		// nothing.
		super.setAdater(searchAdapter);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) view.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setDataIcon(R.drawable.no_search_result);
		uiNoDataView.setTipTitle("没有找到您要的内容哦");
		setEmptyView(view);
		// Pull-to-refresh is off, so new results come only through search().
		listView.setPullRefreshEnable(false);
		searchHistoryAction = new SearchHistoryAction(getActivity());

	}

	public void searchInit(View btnSearch) {
		this.btnSearch = btnSearch;
	}

	@Override
	public void onLoadData() {
		asyTaskPool.execute(SearchTask);
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
	}

	public void search(String searchKey) {
		this.searchKey = searchKey;
		// With isRefresh true, post() clears the adapter before adding rows, so a new key replaces
		// the old rows instead of adding to them.
		isRefresh = true;
		if (hasNetWork()) {
			onLoadData();
		}
	}

	/**
	 * 搜索任务
	 */
	TaskListListener<SearchCompanyParentEntity> SearchTask = new TaskListListener<SearchCompanyParentEntity>() {
		@Override
		public void onPre() {
			enable(true);
		}

		@Override
		public List<SearchCompanyParentEntity> doInBackground() {
			List<SearchCompanyParentEntity> result = serverAction.searchCompany(searchKey, currentPage);
			if(result!=null&&result.size()>0){
				// Only keys with at least one hit are saved, so a search that finds nothing leaves
				// the history unchanged.
				searchHistoryAction.saveNearbyHistory(searchKey);
			}
			return result;
		}

		@Override
		public void post(List<SearchCompanyParentEntity> result) {
			// The button becomes clickable again whether the request succeeded, failed or returned
			// null.
			enable(false);
			showDataView(result);
			listView.setPullRefreshEnable(false);
			if (result != null && result.size() > 0) {
				if (isRefresh) {
					searchAdapter.clear();
				}
				searchAdapter.addAll(result, true);
			} else {
				// A non-refresh load that returns nothing keeps the rows already shown.
				if (isRefresh) {
					showEmptyView();
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position) {
		super.onItemClick(adapterView, view, position);
		SearchCompanyParentEntity item = searchAdapter.getItem(position);
		SearchCompanyEntity companyinfo = item.getCompanyinfo();
		String companyId = companyinfo.getCompanyId() + "";
		Bundle bundle = new Bundle();
		// If the user id lookup throws, "isMe" is left out of the bundle, but the company page
		// still opens with its companyId.
		try {
			// 是否是我的公司，用户Id，相同就是我的，不同为否
			bundle.putBoolean("isMe", MainApplication.mainApplication.getUserId_2().equals(companyinfo.getUserId() + ""));
		} catch (Exception e) {
		}
		bundle.putString("companyId", companyId);
		BaseActivity.launcher(getActivity(), HotShopActivity.class, bundle);
	}

	public void enable(boolean enable) {
		// The flag is inverted: enable(true) makes the button unclickable, so a second search
		// cannot start while one is running.
		btnSearch.setClickable(!enable);
	}
	/**
	 * 清空
	 */
	public void clear() {
		if (searchAdapter != null) {
			searchAdapter.clear();
		}
	}
}
