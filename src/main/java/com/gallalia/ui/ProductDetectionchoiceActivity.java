/*
 * Lists the detection entries fetched in the background and returns the one the user taps.
 * onCreate wires the adapter and list, sets the no-data and error views on the base layout
 * activity, then calls startLoadData. restartLoadData queues a PinMingGroupTask that calls
 * getDetection, and its post chooses which view to show. A tap returns the chosen DetectionEntity
 * under the key "detection" and closes the screen.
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
import com.gallalia.entity.DetectionEntity;

import java.util.List;

/**
 * 通过检测
 * 
 */
public class ProductDetectionchoiceActivity extends BaseEmptyLayoutActivity implements ITitleBarClickListener {

	/**
	 * Used as the launch request code and again as the result code in setResult.
	 */
	public static final int PRODUCT_DETECTION_REQUESTCODE = 30002;
	private BusinessTypeAdapter<DetectionEntity> businessTypeAdapter;
    private GoodsAddAction goodsAddAction;
	private AsyTaskPool asyTaskPool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("通过检测");
		uiTitleView.setiTitleBarClickListener(this);
		// Uses the same row layout and view ids as the color list, with "name" as the single field
		// named for DetectionEntity rows.
		businessTypeAdapter = new BusinessTypeAdapter<DetectionEntity>(this, R.layout.item_cter_loacation_layout, new int[] { R.id.txtItemName,
																																					R.id.ivItemIcon, R.id.viewLine },
																						DetectionEntity.class, new String[] { "name" });
		businessTypeAdapter.setHasBindClick(false);  
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(businessTypeAdapter);  
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                 	// The position is turned into text for setSelection; for example, row five
                 	// gives "4".
                 	businessTypeAdapter.setSelection(position+"");
 					DetectionEntity catery = (DetectionEntity) businessTypeAdapter.getItem(position);
 					
 								Intent intent = new Intent();
 								Bundle bundle = new Bundle();
 								bundle.putSerializable("detection", catery);
 								intent.putExtras(bundle);
                                // The caller receives this constant as the result code and reads
                                // the entry from the "detection" extra.
                                setResult(PRODUCT_DETECTION_REQUESTCODE, intent);
                                BaseActivity.finishActivity(ProductDetectionchoiceActivity.this);	
 			
			}
		});

		// 设置空界面
		super.initEmptyLayoutView(listView);
		View noDataview = getLayoutInflater().inflate(R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) noDataview.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("没有获取到商品认证信息哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		// Displayed when the fetched list is empty.
		setEmptyView(noDataview);

		UIErrorDataView uiErrorDataView = new UIErrorDataView(this);
		// Displayed when the fetch returns null.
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
	 * An empty bundle is passed, since the screen needs no input.
	 */
	public static void launcher(Context context) {
		Bundle bundle = new Bundle();
		launcherResult(PRODUCT_DETECTION_REQUESTCODE, context,ProductDetectionchoiceActivity.class, bundle);
	}

	@Override
	public void restartLoadData() {
		// A new task is created per call, so each reload fetches again.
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
	 * 检测列表获取task
	 * 
	 */
	public class PinMingGroupTask extends TaskListListener<DetectionEntity> {
		@Override
		public List<DetectionEntity> doInBackground() {
			return goodsAddAction.getDetection();
		}

		@Override
		public void post(List<DetectionEntity> result) {
			
			// Null means the fetch failed and shows the error view. Zero entries show the no-data
			// view. Otherwise the list is filled and shown.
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
