/*
 * Pages a list of provider shops of one type, passed in through newInstance arguments, from
 * ProductProviderShopAction into a ProviderListAdapter using the paging and refresh support of
 * BaseListRefreshFragment. onLoadData runs ProviderListTask on a task pool, and its post either
 * appends a page or, on refresh, replaces the rows. A row's follow button passes the login check
 * and goes to AttentionImpl, whose result listener writes status 1 or 0 back into that row.
 * Tapping a row opens HotShopActivity with the company id and whether the shop belongs to the
 * current user.
 */
package com.gallalia.frame;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UIErrorDataView;
import com.app.view.UINoDataView;
import com.gallalia.action.ProductProviderShopAction;
import com.gallalia.adapter.ProviderListAdapter;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.ProductProviderStatusEntity;
import com.gallalia.help.AttentionImpl;
import com.gallalia.help.LoginFlitterUtil;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

import java.util.List;

public class ProviderListFragment extends BaseListRefreshFragment {
	private ProviderListAdapter providerListAdapter;
	private ProviderListTask providerListTask;
	private AsyTaskPool asyTaskPool;
	/**
	 * Read from the arguments when the adapter is first built; sent with every page request.
	 */
	private int type;
	private ProductProviderShopAction productProviderShopAction;
	private AttentionImpl attentionImpl;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// One task instance is reused for every page load.
		providerListTask = new ProviderListTask();
		asyTaskPool = new AsyTaskPool();
		productProviderShopAction = new ProductProviderShopAction();

		listView.setDivider(null);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) view
				.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		uiNoDataView.setTipTitle("还没有供应商哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		setEmptyView(view);

		UIErrorDataView errorDataView = new UIErrorDataView(getActivity());
		setErrorView(errorDataView);

		attentionImpl = new AttentionImpl();
		attentionImpl
				.setAttentionResultListener(new AttentionImpl.IAttentionResultListener() {
					@Override
					public void attentionUpdate(int position, boolean attention) {
						// A follow result is stored as status 1 and an unfollow as 0 on the same
						// row position.
						if (attention) {
							providerListAdapter.updateAttentionStatus(position,
									1);
						} else {
							providerListAdapter.updateAttentionStatus(position,
									0);
						}
					}
				});

		// The adapter is built and the first load started only when none exists; if the fragment
		// instance comes back with its adapter still set, the existing rows are reattached without
		// a new load.
		if (providerListAdapter == null) {
			type = getArguments().getInt("type");
			providerListAdapter = new ProviderListAdapter(getActivity(),
					R.layout.list_provider_item, new int[] { R.id.ivHead,
							R.id.tvProviderProduct, R.id.tvCompany,
							R.id.btnAttention, R.id.ivLevel, R.id.viewLine },
					ProductProviderStatusEntity.class, new String[] {
							"companyinfo-avtar",
							"companyinfo-companyIntro",
							"companyinfo-companyName" });
			providerListAdapter.setAttentionListener(attentionListener);
			startLoadData();
		}
		// Runs on every call so a newly created list view is bound to the kept adapter.
		super.setAdater(providerListAdapter);
	}

	public static ProviderListFragment newInstance(int type) {
		ProviderListFragment providerListFragment = new ProviderListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		providerListFragment.setArguments(args);
		return providerListFragment;
	}

	@Override
	public void onLoadData() {
		asyTaskPool.execute(providerListTask);
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
	}

	public class ProviderListTask extends
			TaskListListener<ProductProviderStatusEntity> {

		@Override
		public List<ProductProviderStatusEntity> doInBackground() {
			// currentPage comes from the base class and selects which page of providers is
			// fetched.
			List<ProductProviderStatusEntity> list = productProviderShopAction
					.getProviderShop(type, ProviderListFragment.this.currentPage);
			return list;
		}

		@Override
		public void post(List<ProductProviderStatusEntity> param) {
			// showDataView receives the result even when it is null or empty.
			showDataView(param);
			// A null or empty page leaves the rows untouched; on refresh the old rows are cleared
			// first so the first page replaces them.
			if (param != null && param.size() > 0) {
				if (isRefresh) {
					providerListAdapter.clear();
				}
				providerListAdapter.addAll(param, true);
			}
		}
	}

	ProviderListAdapter.IAttentionListener attentionListener = new ProviderListAdapter.IAttentionListener() {
		@Override
		public void attention(int position) {
			// Only a logged-in user reaches the follow request.
			if (LoginFlitterUtil.hasLogin(getActivity())) {
				ProductProviderStatusEntity entity = providerListAdapter
						.getItem(position);
				// Stays 0 when the row has no company info.
				int userId = 0;
				if (entity.getCompanyinfo() != null) {
					userId = entity.getCompanyinfo().getUserId();
				}
				// The row position goes along so the result listener can update that same row.
				attentionImpl.attention(getActivity(), entity.getStatus(),
						userId, position);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		ProductProviderStatusEntity entity = providerListAdapter
				.getItem(position);
		Bundle bundle = new Bundle();

		// If the row has no company info or the user id is missing, the exception is swallowed and
		// "isMe" is left out of the bundle.
		try {
			boolean isMe = MainApplication.mainApplication.getUserId_2().equals(
					entity.getCompanyinfo().getUserId() + "");
			bundle.putBoolean("isMe", isMe);
		} catch (Exception e) {
		}

		// A row without company info has no shop to open, so the click is ignored.
		if (entity.getCompanyinfo() == null) {
			return;
		}
		// The company id is sent as a string.
		bundle.putString("companyId", "" + entity.getCompanyinfo()
				.getCompanyId());
		BaseActivity.launcher(getActivity(), HotShopActivity.class, bundle);
	}
}
