/*
 * Lets the user pick a grade standard from a list loaded in the background and returns it under
 * the "pinzhi" extra. launcher opens the screen for a result with an empty bundle. onCreate sets
 * up the adapter, list, and empty and error views, then calls startLoadData, which leads to
 * restartLoadData running PinzhiTask. post fills the adapter and sets "正牌" as its select text.
 * Tapping a row returns that row, while the title back button or the back key returns the
 * adapter's current selection through back and getBackData. getDefaultValue builds the same result
 * shape for callers that need a value without opening the screen.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.gallalia.entity.PinzhiEntity;

import java.util.List;

public class PinzhiChoiceActivity extends BaseEmptyLayoutActivity implements
		ITitleBarClickListener {
	/**
	 * Used as the request code in launcher and as the result code in getBackData, so the caller
	 * matches results on this value.
	 */
	public static final int PINZHI_REQUESTCODE = 10006;
	private AsyTaskPool asyTaskPool;
	private BusinessTypeAdapter<PinzhiEntity> businessTypeAdapter;
	private GoodsAddAction goodsAddAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);

		UITitleView uiTitleView = (UITitleView) this
				.findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("等级标准");
		uiTitleView.setiTitleBarClickListener(this);

		businessTypeAdapter = new BusinessTypeAdapter<PinzhiEntity>(this,
				R.layout.item_cter_loacation_layout, new int[] {
						R.id.txtItemName, R.id.ivItemIcon, R.id.viewLine },
				PinzhiEntity.class, new String[] { "name" });
		businessTypeAdapter.setHasBindClick(false);

		ListView listView = (ListView) this.findViewById(R.id.listView);
		listView.setAdapter(businessTypeAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection is stored as the position's string form before the tapped item is
				// returned.
				businessTypeAdapter.setSelection(position + "");

				PinzhiEntity pinzhiEntity = businessTypeAdapter
						.getItem(position);
				getBackData(pinzhiEntity);
			}
		});
		super.initEmptyLayoutView(listView);

		View noDataview = getLayoutInflater().inflate(
				R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) noDataview
				.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("暂时还没有品质标准哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		setEmptyView(noDataview);
		UIErrorDataView errorDataView = new UIErrorDataView(this);
		setErrorView(errorDataView);

		goodsAddAction = new GoodsAddAction();
		asyTaskPool = new AsyTaskPool();
		startLoadData();
	}

	public class PinzhiTask extends TaskListListener<PinzhiEntity> {
		@Override
		public List<PinzhiEntity> doInBackground() {
			return goodsAddAction.getPinzhi();
		}

		@Override
		public void post(List<PinzhiEntity> businessTypeEntities) {
			System.out.println(">>>>>> PinzhiTask called!!");
			// A null result shows the error view and an empty list the empty view; only a
			// non-empty list fills the adapter.
			if (businessTypeEntities != null) {
				if (businessTypeEntities.size() > 0) {
					showContentView();
					// The select text is set before addAll, so it is already in place when the new
					// items are added.
					businessTypeAdapter.setSelectText("正牌");
					businessTypeAdapter.addAll(businessTypeEntities, true);
				} else {
					showEmptyView();
				}
			} else {
				showErrorView();
			}
		}
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	public static void launcher(Context from) {
		Class<PinzhiChoiceActivity> toClass = PinzhiChoiceActivity.class;
		Bundle bundle = new Bundle();
		launcherResult(PINZHI_REQUESTCODE, from, toClass, bundle);
	}

	public static Intent getDefaultValue() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Uses id 1 and the same "正牌" name that post sets as select text, under the same "pinzhi"
		// key a real pick returns.
		bundle.putSerializable("pinzhi", new PinzhiEntity(1, "正牌"));
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void restartLoadData() {
		asyTaskPool.execute(new PinzhiTask());
	}

	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			// Leaving through back() means even the back button hands a result to the caller
			// instead of just closing.
			back();
			break;
		}
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		back();
		return true;
	}

	private void back() {
		PinzhiEntity pinzhiEntity = businessTypeAdapter
				.getItem(businessTypeAdapter.getSelection());
		getBackData(pinzhiEntity);
	}

	private void getBackData(PinzhiEntity pinzhiEntity) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("pinzhi", pinzhiEntity);
		intent.putExtras(bundle);
		// The result carries the entity under "pinzhi" and is set before the screen closes.
		setResult(PINZHI_REQUESTCODE, intent);
		finishActivity(PinzhiChoiceActivity.this);
	}
}
