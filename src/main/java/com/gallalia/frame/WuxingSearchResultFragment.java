/*
 * Shows a keyword search for WuxingEntity items as one list, with pull refresh and paging turned
 * off. The keyword goes from getInstance through the fragment arguments into keyWords. The shared
 * SearchTask reads keyWords when onLoadData queues it on the pool. The task's post step fills the
 * adapter or shows the empty view, and a row tap opens WuxingDetailActivity with that row's
 * fields.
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
import com.gallalia.action.WuxingAction;
import com.gallalia.entity.WuxingEntity;
import com.gallalia.ui.R;
import com.gallalia.ui.WuxingDetailActivity;

import java.util.List;

public class WuxingSearchResultFragment extends BaseListRefreshFragment {

	private ListPowerAdapter<WuxingEntity> searchAdapter;

	private WuxingAction wuxingAction;
	private AsyTaskPool asyTaskPool;

	private String keyWords;
	
	/**
	 * Use this factory, because onActivityCreated reads the keyword back from getArguments() under
	 * the same key.
	 */
	public static WuxingSearchResultFragment getInstance(String keyWords){
		WuxingSearchResultFragment resultFragment=new WuxingSearchResultFragment();
		Bundle bundle=new Bundle();
		bundle.putString("keyWords", keyWords);
		resultFragment.setArguments(bundle);
		return resultFragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		keyWords=getArguments().getString("keyWords");
		
		asyTaskPool = new AsyTaskPool();
		wuxingAction = new WuxingAction();

		listView.setDivider(null);

		// The view id array and the property name array pair up by index, so nameText fills
		// tvName, produceCompanyText fills tvCompName and modelText fills tvModelName.
		searchAdapter = new ListPowerAdapter<WuxingEntity>(
				getActivity(),
				R.layout.list_wuxing_search_result_list_item,
				new int[] { R.id.tvName, R.id.tvCompName, R.id.tvModelName },
				WuxingEntity.class, new String[] { "nameText",
						"produceCompanyText", "modelText" }) {
		};

		super.setAdater(searchAdapter);

		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) emptyView
				.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setDataIcon(R.drawable.no_search_result);
		uiNoDataView.setTipTitle("没有找到您要的内容哦");
		
		super.setEmptyView(emptyView);

		// Runs last because SearchTask's post step needs the adapter and the empty view already
		// set up.
		startLoadData();
	}

	
	TaskListListener<WuxingEntity> SearchTask = new TaskListListener<WuxingEntity>() {

		@Override
		public void onPre() {

		}

		@Override
		public List<WuxingEntity> doInBackground() {

			List<WuxingEntity> list = wuxingAction
					.searchWuxingListByKey(keyWords);
			if (list != null) {
				list.size();

			}

			return list;

		}

		@Override
		public void post(List<WuxingEntity> list) {

			
			showDataView(list);
			
			// The search call takes no page or offset, so both gestures are turned off after every
			// load.
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);
			
			// A refresh replaces the rows while other loads append to them; an empty or null
			// result shows the empty view only on a refresh and otherwise keeps the earlier rows.
			if (list != null && list.size() > 0) {
				if (isRefresh) {
					searchAdapter.clear();
				}
				searchAdapter.addAll(list, true);
			} else {
				if (isRefresh) {
					 
					showEmptyView();
					
				}

			}

		}

	};

	@Override
	public void onLoadData() {
		asyTaskPool.execute(SearchTask);
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position) {

		super.onItemClick(adapterView, view, position);

		// The tapped position indexes the adapter directly; name is passed as an int, while the
		// title is the model text.
		WuxingEntity wuxingEntity = searchAdapter.getItem(position);
		String model = wuxingEntity.getModel();
		String maker = wuxingEntity.getProduceCompany();
		int name = wuxingEntity.getName();
		
		Bundle bundle = new Bundle();
		bundle.putString("model", model);
		bundle.putString("maker", maker);
		bundle.putInt("name", name);
		bundle.putString("title", wuxingEntity.getModelText());
		BaseActivity.launcher(getActivity(), WuxingDetailActivity.class, bundle);

	}

}
