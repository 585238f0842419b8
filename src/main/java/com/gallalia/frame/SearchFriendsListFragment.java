/*
 * Searches companies on the server and lists them as partners, with avatar, intro, name and a
 * follow button on each row. It uses the same flow as the company search list: search() sets the
 * key and the refresh flag and runs SearchTask if the network is available. On a refresh, post()
 * replaces the rows; otherwise it appends them or shows the no-result view. Unlike the company
 * list, it neither locks a search button nor saves history. Follow taps go from the adapter
 * listener to AttentionImpl, which reports the row position and outcome back so the adapter can
 * update that row's follow state.
 */
package com.gallalia.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UINoDataView;
import com.gallalia.action.ServerAction;
import com.gallalia.adapter.SearchFriendListAdapter;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.SearchCompanyEntity;
import com.gallalia.entity.SearchCompanyParentEntity;
import com.gallalia.help.AttentionImpl;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

import java.util.List;

public class SearchFriendsListFragment extends BaseListRefreshFragment {

	private String searchKey = "";
	private AsyTaskPool asyTaskPool;
	private ServerAction serverAction;
	private SearchFriendListAdapter searchAdapter;// 找伙伴adapter
	private AttentionImpl attentionImpl;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		asyTaskPool = new AsyTaskPool();
		serverAction = new ServerAction();
		//去掉分割线
		listView.setDivider(null);
		//搜索
		searchAdapter = new SearchFriendListAdapter(getActivity(), R.layout.list_provider_item, new int[] { R.id.ivHead,
				R.id.tvProviderProduct, R.id.tvCompany, R.id.btnAttention, R.id.ivLevel ,R.id.viewLine}, SearchCompanyParentEntity.class, new String[] {
				"companyinfo-avatar", "companyinfo-companyIntro", "companyinfo-companyName" }) {

		};
		super.setAdater(searchAdapter);
		listView.setPullRefreshEnable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) view.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setDataIcon(R.drawable.no_search_result);
		uiNoDataView.setTipTitle("没有找到您要的内容哦");
		setEmptyView(view);
		// The listener reads attentionImpl, which is assigned a few lines below; this works
		// because the listener runs only on a tap, after onActivityCreated has finished.
		searchAdapter.setAttentionListener(new SearchFriendListAdapter.IAttentionListener() {
			@Override
			public void attention(int position) {
				SearchCompanyParentEntity item = searchAdapter.getItem(position);
				// Passing the position through to AttentionImpl lets attentionUpdate change the
				// same row later.
				attentionImpl.attention(getActivity(),item.getStatus(),item.getCompanyinfo().getUserId(), position);
			}
		});
		attentionImpl = new AttentionImpl();
		attentionImpl.setAttentionResultListener(new AttentionImpl.IAttentionResultListener() {
			@Override
			public void attentionUpdate(int position, boolean isAdd) {
				// A completed follow sets the row's status to 1 and an unfollow sets it to 0; for
				// example, attentionUpdate(3, true) marks row 3 as followed.
				if (isAdd) {
					searchAdapter.updateAttentionStatus(position, 1);
				} else {
					searchAdapter.updateAttentionStatus(position, 0);	
				}
			}
		});
		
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
		// Setting isRefresh makes post() clear the old rows before the new key's results are
		// added.
		isRefresh = true;
		this.searchKey = searchKey;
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
		}

		@Override
		public List<SearchCompanyParentEntity> doInBackground() {
			// currentPage, kept by the base class, selects which page of matches the server
			// returns.
			return serverAction.searchCompany(searchKey, currentPage);
		}

		@Override
		public void post(List<SearchCompanyParentEntity> result) {
			showDataView(result);
			listView.setPullRefreshEnable(false);
			if (result != null && result.size() > 0) {
				if (isRefresh) {
					searchAdapter.clear();
				}
				searchAdapter.addAll(result, true);
			} else {
				// When a non-refresh page comes back empty, the rows already loaded stay on
				// screen.
				if (isRefresh) {
					showEmptyView();
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position) {
		super.onItemClick(adapterView, view, position);
		// Any failure while reading the row or building the intent is caught, and the user stays
		// on the list.
		try {
			SearchCompanyParentEntity item = searchAdapter.getItem(position);
			SearchCompanyEntity companyinfo = item.getCompanyinfo();
			
			Intent intent = new Intent(getActivity(), HotShopActivity.class);
			// 是否是我的公司，用户Id，相同就是我的，不同为否
			intent.putExtra("isMe",MainApplication.mainApplication.getUserId_2().equals(companyinfo.getUserId()+""));
			intent.putExtra("companyId",companyinfo.getCompanyId()+"");
			BaseActivity.launcher(getActivity(), intent);
		} catch (Exception e) {
			// 没读出来不跳转
		}
	}

	/**
	 * 清空
	 */
	public void clear() {
		// There is no null check here, so calling clear() before onActivityCreated would throw.
		searchAdapter.clear();
	}
}
