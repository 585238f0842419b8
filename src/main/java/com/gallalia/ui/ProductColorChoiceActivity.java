/*
 * Shows a list of product colors fetched in the background and returns the one the user taps.
 * onCreate builds the adapter and list, registers the no-data and error views with the base layout
 * activity, then calls startLoadData. restartLoadData queues a PinMingGroupTask, and its post
 * picks the content, empty or error view from the result. A tap returns the chosen ColorEntity to
 * the caller under the key "color" and closes the screen.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.gallalia.entity.ColorEntity;

import java.util.List;

/**
 * 产品颜色
 * 
 */
public class ProductColorChoiceActivity extends BaseEmptyLayoutActivity implements ITitleBarClickListener {

	/**
	 * Serves as both the launch request code and the result code passed to setResult.
	 */
	public static final int PRODUCT_COLOR_REQUESTCODE = 20004;
	private BusinessTypeAdapter<ColorEntity> businessTypeAdapter;
    private GoodsAddAction goodsAddAction;
	private AsyTaskPool asyTaskPool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("颜色");
		uiTitleView.setiTitleBarClickListener(this);
		// Rows use item_cter_loacation_layout with the three listed view ids, and "name" is the
		// one field named for ColorEntity rows.
		businessTypeAdapter = new BusinessTypeAdapter<ColorEntity>(this, R.layout.item_cter_loacation_layout, new int[] { R.id.txtItemName,
																																					R.id.ivItemIcon, R.id.viewLine },
																						ColorEntity.class, new String[] { "name" });
		businessTypeAdapter.setHasBindClick(false);  
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(businessTypeAdapter);  
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                 	// The selection is passed as the position in text form; for example, the third
                 	// row gives "2".
                 	businessTypeAdapter.setSelection(position+"");
 					ColorEntity catery = (ColorEntity) businessTypeAdapter.getItem(position);
 					
 								Intent intent = new Intent();
 								Bundle bundle = new Bundle();
 								bundle.putSerializable("color", catery);
 								intent.putExtras(bundle);
                                // The result code is this constant rather than a standard result
                                // value, so the caller must compare against
                                // PRODUCT_COLOR_REQUESTCODE.
                                setResult(PRODUCT_COLOR_REQUESTCODE, intent);
                                BaseActivity.finishActivity(ProductColorChoiceActivity.this);	
 			
			}
		});

		// 设置空界面
		super.initEmptyLayoutView(listView);
		View noDataview = getLayoutInflater().inflate(R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) noDataview.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("没有获取到商品颜色值哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		// Shown when a load returns an empty list.
		setEmptyView(noDataview);

		UIErrorDataView uiErrorDataView = new UIErrorDataView(this);
		// Shown when the load returns null.
		setErrorView(uiErrorDataView);
        goodsAddAction= new GoodsAddAction();
		asyTaskPool = new AsyTaskPool();
		startLoadData();
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	/**
	 * The extras bundle is empty; this screen takes no input from its caller.
	 */
	public static void launcher(Context context) {
		Bundle bundle = new Bundle();
		launcherResult(PRODUCT_COLOR_REQUESTCODE, context,ProductColorChoiceActivity.class, bundle);
	}

	@Override
	public void restartLoadData() {
		// Each call queues a new task, so a retry runs a fresh fetch from GoodsAddAction.
		asyTaskPool.execute(new PinMingGroupTask());
	}

	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			BaseActivity.finishActivity(this);
			break;
		}

	}

	/**
	 * 颜色列表获取task
	 * 
	 */
	public class PinMingGroupTask extends TaskListListener<ColorEntity> {
		@Override
		public List<ColorEntity> doInBackground() {
			return goodsAddAction.getProcuctColor();
		}

		@Override
		public void post(List<ColorEntity> result) {
			
			// A null result counts as a failed load and shows the error view. An empty list shows
			// the no-data view. Any other result fills the adapter and shows the list.
			if (result != null) {
				if (result.size() > 0) {
					showContentView();
					businessTypeAdapter.addAll(result, true);
				} else {
					showEmptyView();
				}
			} else {
				showErrorView();
			}
		}
	}

}
