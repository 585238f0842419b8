/*
 * Loads the trial quantity options in the background, lists them by name and returns the tapped
 * one to the caller. onCreate sets up the title, the adapter and list, and the empty and error
 * views, then creates the action and task pool before loading starts. restartLoadData runs a
 * UseNumTask whose post shows content, empty or error depending on the result. An item tap stores
 * the entity under "useNum" in a result Intent and finishes.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.base.BaseEmptyLayoutActivity;
import com.app.common.AppUtil;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UINoDataView;
import com.app.view.UITitleView;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.adapter.BusinessTypeAdapter;
import com.gallalia.entity.UseNumEntity;

import java.util.List;

/**
 * 试用数量选择
 * 
 */
public class ProductUseNumChoiceActivity extends BaseEmptyLayoutActivity
		implements ITitleBarClickListener {

	/**
	 * Serves as both the request code for launcher and the result code given to setResult; the
	 * caller must check for this value.
	 */
	public static final int USE_NUM_REQUESTCODE = 20005;
	private GoodsAddAction goodsAddAction;
	private BusinessTypeAdapter<UseNumEntity> businessTypeAdapter;
	private AsyTaskPool asyTaskPool;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);
		// 标题
		final UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("试用");
		uiTitleView.setiTitleBarClickListener(this);

		// 适配器
		businessTypeAdapter = new BusinessTypeAdapter<UseNumEntity>(this,
				R.layout.item_cter_loacation_layout, new int[] {
						R.id.txtItemName, R.id.ivItemIcon, R.id.viewLine },
				UseNumEntity.class, new String[] { "name" });

		businessTypeAdapter.setHasBindClick(false);
		// 列表
		final ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(businessTypeAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// Selection is passed to the adapter as the position in string form, e.g. 0
				// becomes "0".
				businessTypeAdapter.setSelection(position + "");
				final UseNumEntity business = (UseNumEntity) businessTypeAdapter
						.getItem(position);
				final Intent intent = new Intent();
				final Bundle bundle = new Bundle();
				// The caller reads the UseNumEntity back under the key "useNum".
				bundle.putSerializable("useNum", business);
				intent.putExtras(bundle);
				// The result code is USE_NUM_REQUESTCODE rather than RESULT_OK.
				setResult(USE_NUM_REQUESTCODE, intent);
				finishActivity(ProductUseNumChoiceActivity.this);
			}
		});

		// 初始化加载布局
		super.initEmptyLayoutView(listView);

		// 无数据视图
		final View noDataview = getLayoutInflater().inflate(
				R.layout.ui_no_data_layout, null);
		final UINoDataView uiNoDataView = (UINoDataView) noDataview
				.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("没有获取到试用数量哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		setEmptyView(noDataview);

		// error
		final UIErrorDataView errorDataView = new UIErrorDataView(this);
		setErrorView(errorDataView);

		// 初始化action
		goodsAddAction = new GoodsAddAction();
		// 初始化异步任务
		asyTaskPool = new AsyTaskPool();
		// 开始加载数据
		startLoadData();
	}

	@Override
	public boolean hasNetWork() {
		// Returns AppUtil's network check, with net_unable as the message resource.
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	/**
	 * Opens this screen for a result, passing null extras.
	 */
	public static void launcher(final Context context) {
		launcherResult(USE_NUM_REQUESTCODE, context,
				ProductUseNumChoiceActivity.class, null);
	}

	@Override
	public void restartLoadData() {
		// Every reload submits a new UseNumTask to the pool.
		asyTaskPool.execute(new UseNumTask());
	}

	/**
	 * 
	 * 试用数量
	 * 
	 * 
	 */
	public class UseNumTask extends TaskListListener<UseNumEntity> {
		@Override
		public List<UseNumEntity> doInBackground() {
			// Runs in the background. A null return is reported as an error by post.
			return goodsAddAction.getTestcount();
		}

		@Override
		public void post(final List<UseNumEntity> result) {
			// Three outcomes: null shows the error view, size 0 shows the empty view, and any
			// entries switch to content and go into the adapter.
			if (result != null) {
				if (result.size() > 0) {
					// 内容显示
					showContentView();
					businessTypeAdapter.addAll(result, true);
				} else {
					// 空数据
					showEmptyView();
				}
			} else {
				// 错误页面
				showErrorView();
			}
		}
	}

	@Override
	public void onOperateClick(final android.view.View v, final Area which) {
		switch (which) {
		case LEFT:
			finishActivity(this);
			break;
		default:
			break;
		}
	}
}
