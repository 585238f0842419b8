/*
 * A single text field collects a product name. Pressing the right title button returns the trimmed
 * text under "name" with the product-name request code as the result code, and the left one
 * finishes without a result.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.base.MBaseActivity;

/**
 * 填写产品名称界面
 * @ClassName ProductNameAddActivity 
 */
public class ProductNameAddActivity extends MBaseActivity implements ITitleBarClickListener{
	
	/**
	 * Passed to launcherResult as the request code and reused as the result code in
	 * onOperateClick.
	 */
	public static final int PRODUCT_NAME_REQUESTCODE = 20003;
	private EditText etNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_name);
	      //初始化数据
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("产品名称");
		uiTitleView.setRightName("完成");
		uiTitleView.setiTitleBarClickListener(this);
		etNum=(EditText)findViewById(R.id.etNum);
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}
	
	/**
	 * 启动产品名称填写，结果按请求码返回
	 * @param context
	 */
	public static void launcher(Context context){
		// No extras are passed, so the field always starts empty.
		launcherResult(PRODUCT_NAME_REQUESTCODE, context, ProductNameAddActivity.class,null);
	}

	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(ProductNameAddActivity.this);
			break;
		case RIGHT:
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			// Trimmed, so blank input returns ""; the "name" key is shared with the model and
			// brand screens.
			bundle.putString("name",etNum.getText().toString().trim());
			intent.putExtras(bundle);
			// The result code equals the request code, so the caller matches on
			// PRODUCT_NAME_REQUESTCODE instead of RESULT_OK.
			setResult(PRODUCT_NAME_REQUESTCODE, intent);
			finishActivity(ProductNameAddActivity.this);
			break;

		default:
			break;
		}
	}

	@Override
	public void restartLoadData() {
	}

}
