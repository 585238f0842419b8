/*
 * Lets the user pick a commercial bill type from a server-loaded list and returns it under the
 * "bill" extra. After onCreate builds the title bar, adapter, empty view and error view, it calls
 * startLoadData. restartLoadData then submits a BillTask to an AsyTaskPool. That task loads
 * entries via GoodsAddAction and chooses the content, empty or error view from the result. A row
 * tap, the left title button or the back key each call getBackData, which sets the result and
 * closes the screen.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.base.BaseActivity;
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
import com.gallalia.entity.BillEntity;

import java.util.List;

/**
 * 商业票据类型
 */
public class BillChoiceActivity extends BaseEmptyLayoutActivity implements ITitleBarClickListener {

	// 跳转的请求码
	public static final int BILL_REQUESTCODE = 10007;

	/**
	 * Provides the bill list to BillTask's background step.
	 */
	private GoodsAddAction goodsAddAction;

	/**
	 * Executes a fresh BillTask on every restartLoadData call.
	 */
	private AsyTaskPool asyTaskPool;

	private BusinessTypeAdapter<BillEntity> businessTypeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("商业票据");
		uiTitleView.setiTitleBarClickListener(this);
		// Rows display each entity's "name"; the adapter tracks the selection that back() reads.
		businessTypeAdapter = new BusinessTypeAdapter<BillEntity>(this, R.layout.item_cter_loacation_layout,
				new int[] { R.id.txtItemName, R.id.ivItemIcon, R.id.viewLine }, BillEntity.class,
				new String[] { "name" });
		businessTypeAdapter.setHasBindClick(false);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(businessTypeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// The selection is saved as a string (position 0 becomes "0") before the tapped
				// bill is returned immediately.
				businessTypeAdapter.setSelection(position + "");
				BillEntity billEntity = (BillEntity) businessTypeAdapter.getItem(position);
				getBackData(billEntity);
			}
		});
		// These views are handed to the base class so showEmptyView and showErrorView in BillTask
		// can swap them in.
		super.initEmptyLayoutView(listView);
		View noDataview = this.getLayoutInflater().inflate(R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) noDataview.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("没有获取到发票信息哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		this.setEmptyView(noDataview);
		UIErrorDataView errorDataView = new UIErrorDataView(this);
		setErrorView(errorDataView);
		goodsAddAction = new GoodsAddAction();
		asyTaskPool = new AsyTaskPool();
		startLoadData();
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	/**
	 * 跳转的方法
	 */
	public static void launcher(Context context) {
		// Started for a result with BILL_REQUESTCODE and no extras bundle.
		launcherResult(BILL_REQUESTCODE, context, BillChoiceActivity.class, null);
	}

	public static Intent getDefaultValue() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Default bill with id 1 and "其他商业票据", stored under the "bill" key that getBackData also
		// uses.
		bundle.putSerializable("bill", new BillEntity(1, "其他商业票据"));
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void restartLoadData() {
		asyTaskPool.execute(new BillTask());
	}

	public class BillTask extends TaskListListener<BillEntity> {

		@Override
		public List<BillEntity> doInBackground() {
			return goodsAddAction.getBill();
		}

		@Override
		public void post(List<BillEntity> list) {
			// A null list means the load failed (error view), while an empty one means no bills
			// (empty view).
			if (list != null) {
				if (list.size() > 0) {
					showContentView();
					// Marks "其他商业票据" as the selected label before the rows are loaded.
					businessTypeAdapter.setSelectText("其他商业票据");
					businessTypeAdapter.addAll(list, true);
				} else {
					showEmptyView();
				}
			} else {
				showErrorView();
			}
		}

	}

	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyBack(int KeyCode, KeyEvent event) {
		back();
		return true;
	}

	private void back() {
		// Uses the adapter's stored selection, so closing without a tap still returns the entity
		// it holds.
		BillEntity billEntity = businessTypeAdapter.getItem(businessTypeAdapter.getSelection());
		getBackData(billEntity);
	}

	private void getBackData(BillEntity billEntity) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bill", billEntity);
		intent.putExtras(bundle);
		// Uses BILL_REQUESTCODE as the result code as well.
		setResult(BILL_REQUESTCODE, intent);
		BaseActivity.finishActivity(this);
	}

}
