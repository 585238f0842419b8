/*
 * Lists price entries for one maker and model, passed in as arguments through getInstance, in a
 * refreshable list with a load-more footer button. onActivityCreated builds the list and its empty
 * and error views, then starts loading. Each load runs the shared PriceListTask on AsyTaskPool
 * with the current page and page size. post replaces or extends the rows, notifies an optional
 * onLoadCompleteListener, and hands over to showLoadMore, which decides whether the footer stays
 * visible. sortDataByParam reorders the loaded rows in memory without fetching them again.
 */
package com.gallalia.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.common.AppUtil;
import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UIErrorDataView;
import com.app.view.UINoDataView;
import com.gallalia.action.GoodsAction;
import com.gallalia.adapter.ProductPriceListAdapter;
import com.gallalia.entity.ProductPriceListEntity;
import com.gallalia.ui.ProductDetailActivity;
import com.gallalia.ui.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductPriceListFragment extends BaseListRefreshFragment {
	private String model, modelText, maker;
	private ProductPriceListAdapter listPowerAdapter;
	private GoodsAction goodsAction;
	private AsyTaskPool asyTaskPool;
	private LinearLayout layLoadMoreLayout;
	private Button btnLoadMore;
	/**
	 * These private fields hide the base class's isRefresh and currentPage, so only this class's
	 * code sees their values. isRefresh is true except while a load-more request is pending.
	 */
	private boolean isRefresh = true;
	private int currentPage = 1, pageSize = 20;
	private onLoadCompleteListener loadCompleteListener;

	public static ProductPriceListFragment getInstance(String maker, String model, String modelText) {
		ProductPriceListFragment priceListFragment = new ProductPriceListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("model", model);
		bundle.putString("maker", maker);
		bundle.putString("modelText", modelText);
		priceListFragment.setArguments(bundle);
		return priceListFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		model = getArguments().getString("model");
		modelText = getArguments().getString("modelText");
		maker = getArguments().getString("maker");
		asyTaskPool = new AsyTaskPool();
		goodsAction = new GoodsAction();
		/** 设置加载更多页面 */
		View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_layout, null);
		layLoadMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.layLoadMoreLayout);
		btnLoadMore = (Button) loadMoreView.findViewById(R.id.btnLoadMore);
		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Load-more keeps the existing rows (isRefresh false) and asks for the next page.
				// showLoadMore resets the button text afterwards.
				if (hasNetWork()) {
					isRefresh = false;
					currentPage++;
					btnLoadMore.setText("正在载入请稍后...");
					restartLoadData();
				}
			}
		});
		listView.addFooterView(loadMoreView);
		listPowerAdapter = new ProductPriceListAdapter(getActivity(), R.layout.list_product_list_item, new int[] { R.id.tvTime, R.id.tvPrice, R.id.ivLock, R.id.tvStock, R.id.tvCompany },
				ProductPriceListEntity.class, new String[] { "createTime", "price", "lockId", "num", "companyName" });
		listView.setAdapter(listPowerAdapter);
		listView.setDivider(null);
		// 初始化错误页面
		UIErrorDataView errorDataView = new UIErrorDataView(getActivity());
		setErrorView(errorDataView);
		View view = getActivity().getLayoutInflater().inflate(R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) view.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("没有获取到内容哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		setEmptyView(view);

		startLoadData();
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
	}

	/**
	 * A single listener instance is reused for every load, and it reads maker, model, currentPage
	 * and pageSize when it runs.
	 */
	TaskListListener<ProductPriceListEntity> PriceListTask = new TaskListListener<ProductPriceListEntity>() {
		@Override
		public List<ProductPriceListEntity> doInBackground() {

			return goodsAction.getModelPriceList(maker, model, currentPage, pageSize);
		}

		@Override
		public void post(List<ProductPriceListEntity> result) {
			// Only a non-empty result changes the adapter or calls the listener, which receives
			// just this page, not the whole list. isRefresh is set back to true afterwards, so the
			// next load starts from page 1 unless the footer is clicked again.
			int size = 0;
			if (result != null) {
				size = result.size();
				if (size > 0) {
					if (isRefresh) {
						listPowerAdapter.clear();
					}
					listPowerAdapter.addAll(result, true);
					
					if(loadCompleteListener!=null){
						loadCompleteListener.loadComplete(result);

					}
				}
			}
			showLoadMore(size);
			isRefresh = true;
		}
	};

	/**
	 * The footer shows only when a full page arrived: with pageSize 20, 20 rows keep it visible
	 * and 13 rows hide it. An empty result shows the empty view only on a refresh, so an empty
	 * later page keeps the rows already loaded. Pull-to-load is turned off because paging goes
	 * through the footer button.
	 */
	public <T> void showLoadMore(int size) {
		listView.stopRefresh();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		if (size > 0) {
			showContentView();
			if (size >= pageSize) {
				layLoadMoreLayout.setVisibility(View.VISIBLE);
			} else {
				layLoadMoreLayout.setVisibility(View.GONE);
			}
		} else {
			if (isRefresh) {
				showEmptyView();
			}
			layLoadMoreLayout.setVisibility(View.GONE);
		}
		btnLoadMore.setText("点击加载更多");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position) {
		super.onItemClick(adapterView, view, position);
		// Opens the detail screen for the tapped row's rawId, using this list's modelText. A null
		// item opens nothing.
		ProductPriceListEntity productPriceListEntity = listPowerAdapter.getItem(position);
		if (productPriceListEntity != null) {
			ProductDetailActivity.launcher(getActivity(), modelText, productPriceListEntity.getRawId(), false, 1);
		}
	}

	@Override
	public void onLoadData() {
		// Page size is 5 when the network-type check returns 2, and 20 otherwise. It is recomputed
		// before every load and also sets the footer threshold in showLoadMore.
		if (AppUtil.isWifiOr2GNetWork(getActivity()) == 2) {
			pageSize = 5;
		} else {
			pageSize = 20;
		}
		// A refresh restarts at page 1. A load-more keeps the page number that the footer click
		// already advanced.
		if (isRefresh) {
			currentPage = 1;
		}
		asyTaskPool.execute(PriceListTask);
	}

	public void sortDataByParam(final int type, final boolean desc) {
		List<ProductPriceListEntity> list = listPowerAdapter.getAllList();
		// Type 0 puts the newest createTime first, and type 2 puts the largest num first. Type 1
		// orders by price ascending, or descending when desc is set, and desc affects only type 1.
		// Any other type compares every pair as equal, and because Collections.sort is stable the
		// order stays the same.
		Collections.sort(list, new Comparator<ProductPriceListEntity>() {

			@Override
			public int compare(ProductPriceListEntity lhs, ProductPriceListEntity rhs) {
				int flag = 0;
				if (type == 0) {
					flag = rhs.getCreateTime().compareTo(lhs.getCreateTime());
				} else if (type == 1) {
					flag = lhs.getPrice().compareTo(rhs.getPrice());
					if (desc) {
						flag = -flag;
					}
				} else if (type == 2) {
					flag = rhs.getNum().compareTo(lhs.getNum());
				}
				return flag;
			}
		});
		// After the list returned by getAllList is sorted, the adapter is told to redraw.
		listPowerAdapter.notifyDataSetChanged();
	}

	/**
	 * Receives each non-empty page after it has been added to the adapter.
	 */
	public interface onLoadCompleteListener {
		public void loadComplete(List<ProductPriceListEntity> mList);
	}

	public void setLoadCompleteListener(onLoadCompleteListener loadCompleteListener) {
		this.loadCompleteListener = loadCompleteListener;
	}
}
