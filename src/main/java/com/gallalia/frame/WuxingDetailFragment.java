/*
 * Loads one detail record for name, maker and model in the background. The record's title and
 * levels fill a header view, and its property rows are listed through a ListPowerAdapter that maps
 * five entity fields to five TextViews. The arguments come only from getInstance;
 * onActivityCreated reads them, builds the list and starts the load at once. When a record
 * arrives, pull-to-refresh and load-more are both switched off, so only that one response is
 * shown. The latest record is kept so getShareContent can render it as text.
 */
package com.gallalia.frame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.ListPowerAdapter;
import com.app.common.AppUtil;
import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.UINoDataView;
import com.gallalia.action.WuxingAction;
import com.gallalia.entity.WuxingEntity;
import com.gallalia.entity.WuxingPropertyEntity;
import com.gallalia.ui.R;

import java.util.List;

public class WuxingDetailFragment extends BaseListRefreshFragment {

	/**
	 * Request parameters, read from the arguments in onActivityCreated before the first load.
	 */
	private String model, maker;
	private int name;
	private WuxingAction wuxingAction;
	private ListPowerAdapter<WuxingPropertyEntity> detailAdapter;
	private View listHeaderView;
	private AsyTaskPool asyTaskPool;

	/**
	 * Set only after a successful load and null until then.
	 */
	private WuxingEntity wuxingEntity;

	// 返回数据
	TaskListener<WuxingEntity> detailTask = new TaskListener<WuxingEntity>() {

		@Override
		public WuxingEntity doInBackground() {
			WuxingEntity entity = wuxingAction.getWuxingDetail(name, maker,
					model);
			return entity;
		}

		@Override
		public void post(WuxingEntity param) {
			// A null result shows the empty view only during a refresh; otherwise the list stays
			// unchanged.
			if (param != null) {
				if (isRefresh) {
					detailAdapter.clear();
				}
				List<WuxingPropertyEntity> listData = param.getParamData();
				showDataView(listData);
				// Both paging gestures are turned off once data arrives, so no further loads
				// follow.
				listView.setPullRefreshEnable(false);
				listView.setPullLoadEnable(false);

				// The header is filled before the rows are added.
				updateHeaderView(param);
				detailAdapter.addAll(listData, true);

				wuxingEntity = param;
			} else {
				if (isRefresh) {
					showEmptyView();
				}
			}
		}
	};

	/**
	 * Packs the three parameters into the arguments; onActivityCreated relies on them being
	 * present.
	 */
	public static WuxingDetailFragment getInstance(int name, String maker,
			String model) {
		WuxingDetailFragment wuxingDetailFragment = new WuxingDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("name", name);
		bundle.putString("maker", maker);
		bundle.putString("model", model);
		wuxingDetailFragment.setArguments(bundle);
		return wuxingDetailFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		name = getArguments().getInt("name");
		maker = getArguments().getString("maker");
		model = getArguments().getString("model");

		asyTaskPool = new AsyTaskPool();
		wuxingAction = new WuxingAction();

		listView.setDivider(null);
		// Binding is by position: the i-th field name fills the i-th view id. For example, "data"
		// goes to tvDataValue and "unit" goes to tvUnitValue.
		detailAdapter = new ListPowerAdapter<WuxingPropertyEntity>(
				getActivity(), R.layout.wuxing_detail_list_item, new int[] {
						R.id.tvTitle, R.id.tvDataValue, R.id.tvMethodValue,
						R.id.tvConditionValue, R.id.tvUnitValue },
				WuxingPropertyEntity.class, new String[] { "name", "data",
						"method", "condition", "unit" }) {

		};

		listHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.wuxing_detail_list_header, null);
		// The header is added before setAdater hands the adapter to the list.
		listView.addHeaderView(listHeaderView);

		super.setAdater(detailAdapter);
		View view = (LayoutInflater.from(getActivity()).inflate(
				R.layout.ui_no_data_layout, null));
		UINoDataView uiNoDataView = (UINoDataView) view
				.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setDataIcon(R.drawable.no_search_result);
		uiNoDataView.setTipTitle("没有找到您要的内容哦");
		setEmptyView(view);

		// Starts loading as soon as the fragment is created, without checking for existing data.
		startLoadData();
	}

	/**
	 * The views are looked up on each call. The title joins name and model text with "/", so "A"
	 * and "B" give "A/B".
	 */
	private void updateHeaderView(WuxingEntity entity) {
		TextView tvTitle = (TextView) listHeaderView
				.findViewById(R.id.tvTitle);
		TextView tvGuigeValue = (TextView) listHeaderView
				.findViewById(R.id.tvGuigeValue);
		TextView tvTexingValue = (TextView) listHeaderView
				.findViewById(R.id.tvTexingValue);
		TextView tvYongtuValue = (TextView) listHeaderView
				.findViewById(R.id.tvYongtuValue);

		tvTitle.setText(entity.getNameText() + "/" + entity.getModelText());
		tvGuigeValue.setText(entity.getProcessingLevel());
		tvTexingValue.setText(entity.getCharacterLevel());
		tvYongtuValue.setText(entity.getApplicationLevel());
	}

	/**
	 * Call only after a record has loaded, because wuxingEntity is null until then.
	 */
	public String getShareContent() {
		WuxingEntity entity = wuxingEntity;

		StringBuffer sb = new StringBuffer();

		sb.append(entity.getNameText() + "/" + entity.getModelText());
		sb.append("\n");
		sb.append("---\n");
		sb.append("【加工级别】    " + entity.getProcessingLevel() + "\n");
		sb.append("【特性级别】\n" + entity.getCharacterLevel() + "\n");
		sb.append("【用途级别】\n" + entity.getApplicationLevel() + "\n");

		List<WuxingPropertyEntity> listItems = entity.getParamData();
		WuxingPropertyEntity info;
		// Each non-null property adds a separator and its name. The data, method, condition and
		// unit lines appear only when non-empty, so a property with only a name adds two lines.
		for (int i = 0; i < listItems.size(); i++) {
			info = listItems.get(i);
			if (info != null) {
				sb.append("---\n");
				sb.append("【性能项目】    " + info.getName() + "\n");
				if (!TextUtils.isEmpty(info.getData())) {
					sb.append("【测试数据】    " + info.getData() + "\n");
				}
				if (!TextUtils.isEmpty(info.getMethod())) {
					sb.append("【测试方法】    " + info.getMethod() + "\n");
				}
				if (!TextUtils.isEmpty(info.getCondition())) {
					sb.append("【测试条件】    " + info.getCondition() + "\n");
				}
				if (!TextUtils.isEmpty(info.getUnit())) {
					sb.append("【测试单位】    " + info.getUnit() + "\n");
				}
			}
		}
		return sb.toString();
	}

	@Override
	public void onLoadData() {
		asyTaskPool.execute(detailTask);
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
	}

}
