/*
 * Batch-edits raw-material supply entries that arrive as a serialized list in the launching
 * intent. `dealData` splits the entries into a still-supplying group (0) and an expired group (1)
 * and feeds both to an expandable list adapter. When the right title button is pressed,
 * `modifyData` runs in this order: `checkData` validates the ticked rows, the network is checked,
 * `createJsonParams` writes the JSON payload into `resultData`, and then `UpdateTask` sends that
 * payload from a background task. When the task succeeds, `saveFinish` returns a "needUpdate" flag
 * and closes the screen.
 */
package com.gallalia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.adapter.EditYLGYProductAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.ProductAddYLGYItemEntity;
import com.gallalia.entity.YlgyModelEntity;
import com.gallalia.help.PublishTimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明: 批量编辑原料供应
 */
public class EditYLGYProductActivity extends MBaseActivity {

	private CustomProgressDialog customProgressDialog;
	private AsyTaskPool asyTaskPool;
	private GoodsAddAction goodsAddAction;
	/**
	 * The value is also used as the result code in `saveFinish`, so the caller receives 10002 as
	 * its result code.
	 */
	public static int REQUEST_CODE = 10002;
	private EditYLGYProductAdapter mAdapter;

	//供应中商品数据
	List<ProductAddYLGYItemEntity> sellList = new ArrayList<ProductAddYLGYItemEntity>();
	//已过期商品数据
	List<ProductAddYLGYItemEntity> expireList = new ArrayList<ProductAddYLGYItemEntity>();
	private ExpandableListView appExpListView;
	private int productType;
	private String companyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_edit_ylgy_product);

		TextView txtLeftView = (TextView) this.findViewById(R.id.txtTitleName);
		txtLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity(EditYLGYProductActivity.this);
			}

		});

		TextView txtRightView = (TextView) this.findViewById(R.id.txtRightView);
		txtRightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyData();
			}

		});

		//适配器
		mAdapter = new EditYLGYProductAdapter(this);
		companyId = getIntent().getStringExtra("companyId");
		productType = getIntent().getIntExtra("productType", -1);

		@SuppressWarnings("unchecked")
		List<ProductAddYLGYItemEntity> data = (List<ProductAddYLGYItemEntity>) getIntent().getSerializableExtra("data");
//				商品处理
		dealData(data);
		appExpListView = (ExpandableListView) findViewById(R.id.appExpListView);
		appExpListView.setAdapter(mAdapter);
		// Returning true swallows group taps, so users cannot collapse or expand a group; groups
		// are expanded only in code below.
		appExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		//展开第一组数据
		if(sellList.size() > 0) {
			appExpListView.expandGroup(0);
		}
		//展开已过期数据项
		if(expireList.size() > 0) {
			appExpListView.expandGroup(1);
		}

		customProgressDialog = new CustomProgressDialog(this);
		asyTaskPool = new AsyTaskPool();
		goodsAddAction = new GoodsAddAction();
	}

	/**
	 * 数据处理
	 */
	private void dealData(List<ProductAddYLGYItemEntity> data) {
		boolean isExpire;
		String type;
		String curSellType = "";
		String curExpireType = "";
		if (data != null) {
			for (ProductAddYLGYItemEntity entity : data) {

				if (entity != null) {
					type = entity.getType();
					if (!TextUtils.isEmpty(type)) {
						curSellType = type;
						curExpireType = type;
					}

					YlgyModelEntity ylgy = entity.getYlgyModelEntity();
					if (ylgy != null) {
						// An entry counts as expired when the day difference between its update
						// time and its effective time is zero or below.
						isExpire = PublishTimeUtil
								.getDoubleDateDifferenceTime(
										ylgy.getUpdateTime(),
										ylgy.getEffectiveTime()) <= 0;
						if (!isExpire) {
							sellList.add(entity);
							entity.setType(curSellType);
							curSellType = "";
						} else {
							expireList.add(entity);
							entity.setType(curExpireType);
							// Setting the price and quantity to -1 marks them as unset. As a
							// result, `checkData` rejects a ticked expired row until the user
							// enters new values.
							ylgy.setUnitPrice(-1);
							ylgy.setSupplyQuantity(-1);
							curExpireType = "";
						}
					}
					entity.setChecked(false);
				}
			}
		}

		//子项
		mAdapter.setChildren(sellList, 0);

		//子项
		if (expireList.size() > 0) {
			mAdapter.setChildren(expireList, 1);
		}
	}

	/**
	 * 校验商品数据
	 */
	private boolean checkData() {
		YlgyModelEntity ylgy;
		ProductAddYLGYItemEntity entity;
		boolean isChecked = true;
		int len;
		int count = 0;
		len = sellList.size();
		for (int index = 0; index < len; index++) {
			entity = sellList.get(index);
			if (entity != null && entity.isChecked()) {
				count++;
				ylgy = entity.getYlgyModelEntity();
				if (ylgy != null) {
					if (ylgy.getUnitPrice() < 0
							|| ylgy.getSupplyQuantity() < 0) {
						isChecked = false;
						ToastView.showToast("价格与库存项不能为空", this);
						//定位
						appExpListView.setSelectedChild(0, index, true);
						break;
					}
				}
			}
		}

		if (isChecked) {
			len = expireList.size();
			for (int index = 0; index < len; index++) {
				entity = expireList.get(index);
				if (entity != null && entity.isChecked()) {
					count++;
					ylgy = entity.getYlgyModelEntity();
					if (ylgy != null) {
						if (ylgy.getUnitPrice() < 0
								|| ylgy.getSupplyQuantity() < 0) {
							isChecked = false;
							ToastView.showToast("价格与库存项不能为空", this);
							//定位
							appExpListView.setSelectedChild(1, index, true);
							break;
						}
					}
				}
			}
		}
		
		if(count <= 0) {
			ToastView.showToast("请选择要更新的产品项", this);
			return false;
		}

		return isChecked;
	}

	private String resultData;

	/**
	 * One object is written per ticked row that has a supply model, selling rows first. The result
	 * is stored in `resultData`, which the background task reads, so this must run before the task
	 * starts.
	 */
	private boolean createJsonParams() {
		JSONArray jsonArray = new JSONArray();
		YlgyModelEntity ylgy;
		ProductAddYLGYItemEntity entity;
		try {
			//遍历列表项
			int len = sellList.size();
			for (int index = 0; index < len; index++) {
				entity = sellList.get(index);
				if (entity != null && entity.isChecked()) {
					ylgy = entity.getYlgyModelEntity();
					if (ylgy != null) {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("id", ylgy.getRowMaterialId());
						jsonObj.put("price", ylgy.getUnitPrice());
						jsonObj.put("supplyQuantity", ylgy.getSupplyQuantity());
						// Every submitted row gets a fixed validity of 7, whatever the row held
						// before.
						jsonObj.put("effectiveday", 7);//默认
						jsonArray.put(jsonObj);
					}
				}
			}

			len = expireList.size();
			for (int index = 0; index < len; index++) {
				entity = expireList.get(index);
				if (entity != null && entity.isChecked()) {
					ylgy = entity.getYlgyModelEntity();
					if (ylgy != null) {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("id", ylgy.getRowMaterialId());
						jsonObj.put("price", ylgy.getUnitPrice());
						jsonObj.put("supplyQuantity", ylgy.getSupplyQuantity());
						jsonObj.put("effectiveday", 7);//默认
						jsonArray.put(jsonObj);
					}
				}
			}

			resultData = jsonArray.toString();
			System.out.println(">>>> resultdata = " + resultData);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastView.showToast("修改失败，请重试", this);
			return false;
		}
				
		return true;		
	}
	
	/**
	 * Any failing step (validation, network or JSON building) stops here before the progress
	 * dialog appears.
	 */
	private void modifyData() {
		if(!checkData()) {
			return;
		}
		
		if(!hasNetWork()) {
			return;
		}
		
		if(createJsonParams()) {
			asyTaskPool.execute(UpdateTask);
		}
	}
	
	@Override
	public void restartLoadData() {
		
	}
	
	TaskListener<Boolean> UpdateTask = new TaskListener<Boolean>() {
		@Override
		public void onPre() {
			customProgressDialog.show("正在提交信息，请稍后...");
		}
		
		@Override
		public Boolean doInBackground() {
			// The request is sent from the background thread using the `resultData` string built
			// just before the task was queued.
			boolean updateSuccessed = goodsAddAction.batchUpdateProducts(EditYLGYProductActivity.this, 
					                               productType, companyId, resultData);
			return updateSuccessed;
		}
		
		@Override
		public void post(Boolean result) {
			customProgressDialog.dimiss();
			if(result) {
				ToastView.showToast("修改成功", EditYLGYProductActivity.this);
				saveFinish();
			} else {
				ToastView.showToast("修改失败，请重试", EditYLGYProductActivity.this);
			}
		}
	};

	
	/**
	 * The caller gets "needUpdate" true only on a successful save; closing through the left title
	 * text sets no result here.
	 */
	public void saveFinish() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("needUpdate", true);
		intent.putExtras(bundle);
		setResult(REQUEST_CODE, intent);
		BaseActivity.finishActivity(EditYLGYProductActivity.this);
	}
}
