/*
 * Lets the user enter a supply quantity and returns it to the caller under "num". When launched
 * with an itemId, confirm first validates the input, then runs UpdateTask, which calls
 * goodsAddAction.updateProduct with the new quantity. It returns the quantity only if that call
 * succeeds. When launched without one, confirm returns the text as typed, with no validation. A
 * progress dialog covers the update, and on failure the screen stays open with a toast.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.base.MBaseActivity;

public class NumberAddActivity extends MBaseActivity implements ITitleBarClickListener{
	
	/**
	 * Serves as both the request code in launcher and the result code in saveFinish.
	 */
	public static  final int NUMBER_REQUESTCODE =20002;
	private EditText etNum;
	private GoodsAddAction goodsAddAction;
	private AsyTaskPool asyTaskPool;
	private CustomProgressDialog customProgressDialog;
	private String itemId;
	private String num;
	private int productType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price);
		this.itemId = this.getIntent().getStringExtra("itemId");
		this.num = this.getIntent().getStringExtra("num");
		this.productType = this.getIntent().getIntExtra("productType", -1);
		this.etNum = (EditText)this.findViewById(R.id.etNum);
		etNum.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves every key to the EditText's normal handling.
				return false;
			}
		});
		
		// A prefilled quantity from the launch bundle is shown for editing.
		if(!TextUtils.isEmpty(num)) {
			etNum.setText(num+"");
		}
		ImageButton ibtnDel = (ImageButton)findViewById(R.id.ibtnDel);
		ibtnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etNum.setText("");
			}
		});
		UITitleView uiTitleView = (UITitleView)this.findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("供应数量");
		uiTitleView.setRightDrawable(R.drawable.confirm_click);
		uiTitleView.setiTitleBarClickListener(this);
		this.customProgressDialog = new CustomProgressDialog(this);
		this.goodsAddAction = new GoodsAddAction();
		this.asyTaskPool = new AsyTaskPool();
	}
	
	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this,R.string.net_unable);
	}
		
	public static void launcher(Context context) {
		launcherResult(NUMBER_REQUESTCODE, context, NumberAddActivity.class, null);
	}

	public static void launcher(Context context,String itemId,int productType,String num) {
		Bundle bundle = new Bundle();
		bundle.putString("itemId", itemId);
		bundle.putString("num", num);
		bundle.putInt("productType",productType);
		launcherResult(NUMBER_REQUESTCODE, context, NumberAddActivity.class, bundle);
	}
	
	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;
		case RIGHT:
			if (!TextUtils.isEmpty(itemId)) {
				// Validation runs first, so an empty or zero entry shows its toast and the network
				// check is skipped.
				if (isNull() && hasNetWork()) {
					asyTaskPool.execute(UpdateTask);
				}
			} else {
				saveFinish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when the input is usable: not empty and not exactly "0", so "00" passes.
	 * It also stores the trimmed text in num.
	 */
	private boolean isNull() {
		boolean flag = false;
		num = etNum.getText().toString().trim();
		if (TextUtils.isEmpty(num)) {
			ToastView.showToast("请输入供应数量", this);
		} else if ("0".equals(num)) {
			ToastView.showToast("请填写有效供应数量", this);
		} else {
			flag = true;
		}
		return flag;
	}


	@Override
	public void restartLoadData() {

	}
	
	public void saveFinish() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("num", etNum.getText().toString().trim());
		intent.putExtras(bundle);
		setResult(NUMBER_REQUESTCODE, intent);
		finishActivity(this);
	}
	
	/**
	 * A single task instance, held in a field and handed to the pool on every confirm.
	 */
	TaskListener<Boolean> UpdateTask = new TaskListener<Boolean>() {

		@Override
		public void onPre() {
			customProgressDialog.show("正在提交信息，请稍后...");

		}

		@Override
		public Boolean doInBackground() {
			// The quantity is read again from etNum; the last two arguments are passed as empty
			// strings.
			return goodsAddAction.updateProduct(NumberAddActivity.this,productType, itemId,etNum.getText().toString().trim(),"","");
		}

		@Override
		public void post(Boolean result) {
			// The dialog is dismissed before the outcome is checked, so it closes on both success
			// and failure.
			customProgressDialog.dimiss();
			if (result) {
				ToastView.showToast("修改成功", NumberAddActivity.this);
				saveFinish();
			} else {
				ToastView.showToast("修改失败，请重试", NumberAddActivity.this);
			}
		}
	};
}
