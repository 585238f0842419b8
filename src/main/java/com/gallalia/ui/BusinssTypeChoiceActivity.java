/*
 * Offers a fixed list of four spot and futures business types, built from two parallel static
 * arrays, and returns the chosen BusinessTypeEntity under "businessType". Nothing is loaded, so
 * onCreate fills the adapter directly and preselects index defalutIdx. A row tap, the left title
 * button or the back key ends in getBackData, which sets the result with BUSINESS_REQUESTCODE and
 * finishes. getDefaultValue builds the same extra from the default index without starting the
 * screen.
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
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.adapter.BusinessTypeAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.BusinessTypeEntity;

import java.util.ArrayList;
import java.util.List;

/** 
 * 现货期货页面
 */
public class BusinssTypeChoiceActivity extends MBaseActivity implements ITitleBarClickListener {
	
	/** 跳转的请求码 **/
	public static final int BUSINESS_REQUESTCODE = 10000;
	
	private BusinessTypeAdapter<BusinessTypeEntity> businessTypeAdapter;
	
	/**
	 * Parallel to businessID: index i pairs name i with id i, so the two arrays must keep the same
	 * length.
	 */
	private static String[] businessType = { "香港现货", "大陆现货", "香港期货", "大陆期货" };
	
	private static int[] businessID = { 1, 2, 3, 4 };
	
	/** 默认的模式 */
	private static int defalutIdx = 1; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_margin_view);
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("现货期货");
		uiTitleView.setiTitleBarClickListener(this);
		businessTypeAdapter = new BusinessTypeAdapter<BusinessTypeEntity>(this, R.layout.item_cter_loacation_layout,
				new int[] { R.id.txtItemName, R.id.ivItemIcon, R.id.viewLine }, BusinessTypeEntity.class,
				new String[] { "businessName" });
		businessTypeAdapter.setHasBindClick(false);
		int len = businessType.length;
		List<BusinessTypeEntity> list = new ArrayList<BusinessTypeEntity>();
		// Builds one entity per name, taking its id from the same index in businessID.
		for (int idx = 0; idx < len; idx++) {
			BusinessTypeEntity businessTypeEntity = new BusinessTypeEntity();
			businessTypeEntity.setBusinessId(businessID[idx]);
			businessTypeEntity.setBusinessName(businessType[idx]);
			list.add(businessTypeEntity);
		}
		businessTypeAdapter.addAll(list, false);
		ListView listView = (ListView) findViewById(R.id.listView);		
		listView.setAdapter(businessTypeAdapter);
		// The selection is set as the string "1", so back() without a tap returns the default row.
		businessTypeAdapter.setSelection(Integer.toString(defalutIdx));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				businessTypeAdapter.setSelection(position + "");
				BusinessTypeEntity businessTypeEntity = (BusinessTypeEntity) businessTypeAdapter.getItem(position);
				getBackData(businessTypeEntity);
			}
		});
	}
	
	/** 
	 * 跳转的方法 
	 */
	public static void launcher(Context context) {
		launcherResult(BUSINESS_REQUESTCODE, context, BusinssTypeChoiceActivity.class, null);
	}
	
	public static Intent getDefaultValue() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// With defalutIdx 1 this yields an entity with id 2 and "大陆现货".
		bundle.putSerializable("businessType", new BusinessTypeEntity(businessID[defalutIdx], businessType[defalutIdx]));
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Nothing to reload, since the list comes from the static arrays in onCreate.
	 */
	@Override
	public void restartLoadData() {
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
	public boolean onKeyBack (int KeyCode, KeyEvent event) {
		back();
		return true;
	}
	
	private void back() {
		// Returns the entity at the adapter's stored selection, which is the default row until a
		// tap changes it.
		BusinessTypeEntity businessTypeEntity = businessTypeAdapter.getItem(businessTypeAdapter.getSelection());
		getBackData(businessTypeEntity);
	}
	
	public void getBackData(BusinessTypeEntity businessTypeEntity) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("businessType", businessTypeEntity);
		intent.putExtras(bundle);
		// BUSINESS_REQUESTCODE doubles as the result code.
		setResult(BUSINESS_REQUESTCODE, intent);
		BaseActivity.finishActivity(this);
	}

}
