/*
 * Lets the user pick a validity period for a product and hands the choice back to the caller as an
 * activity result. onCreate builds a list of preset periods chosen by productType, plus a
 * long-term footer row, and each tap records the chosen ValidityTimeEntity. Without an itemId a
 * tap returns the result at once through choiceDate. With an itemId, the right title button runs
 * UpdateTask, which saves the period on the server and only then returns it. Back also ends in
 * choiceDate, so the caller gets the "validity" and "isAllUpdate" extras on each of these exits.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIScrollViewNestListView;
import com.app.view.UITitleView;
import com.gallalia.R;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.adapter.BusinessTypeAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.ValidityTimeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class ValidityTimeChoiceActivity extends MBaseActivity implements
		ITitleBarClickListener {
	/**
	 * Passed as the request code when launching, and also used as the result code in choiceDate.
	 */
	public static final int VALIDITY_REQUESTCODE = 10008;
	private String itemId;
	/**
	 * Period label such as "3个月", matched against the labels built in onCreate to preselect a row.
	 */
	private String time;
	private int productType;
	private GoodsAddAction goodsAddAction;
	private BusinessTypeAdapter<ValidityTimeEntity> businessTypeAdapter;
	private RadioGroup rbtnUpdateTime;
	private CustomProgressDialog customProgressDialog;
	private boolean isUpdate;
	private AsyTaskPool asyTaskPool;
	/**
	 * Entry picked by the latest tap; while it is null, UpdateTask falls back to the adapter's
	 * preselected row.
	 */
	private ValidityTimeEntity validityTimeEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_margin_view);
		itemId = getIntent().getStringExtra("itemId");
		time = getIntent().getStringExtra("time");
		// -1 when absent, which falls into the non-1 branch and gets the longer periods.
		productType = getIntent().getIntExtra("productType", -1);
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		
		UITitleView uiTitleView=(UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("有效时间");
		// The 完成 button only appears when editing an existing item; without an itemId a tap
		// returns immediately instead.
		if(!TextUtils.isEmpty(itemId)){
			uiTitleView.setRightName("完成");
		}
		uiTitleView.setiTitleBarClickListener(this);

		LinearLayout layUpdateTimeLayout = (LinearLayout) findViewById(R.id.layUpdateTimeLayout);
		rbtnUpdateTime = (RadioGroup) findViewById(R.id.rbtnUpdateTime);
		// The radio choice is only shown when isUpdate is set, but its first child is read in
		// choiceDate and UpdateTask either way.
		if (isUpdate) {
			layUpdateTimeLayout.setVisibility(View.VISIBLE);
		}
		((RadioButton) findViewById(R.id.rBtnCancel)).setChecked(true);
		
		businessTypeAdapter = new BusinessTypeAdapter<ValidityTimeEntity>(
				this, R.layout.item_cter_loacation_layout, new int[] {
						R.id.txtItemName, R.id.ivItemIcon, R.id.viewLine },
				ValidityTimeEntity.class, new String[] { "validityDate" });
		businessTypeAdapter.setHasBindClick(false);
		
		List<ValidityTimeEntity> list = new ArrayList<ValidityTimeEntity>();
		String[] days;
		int[] times;
		// Labels and day counts are parallel arrays: days[i] is shown and times[i] is the value
		// sent, e.g. index 2 of the longer set shows "3个月" and sends 90.
		if (productType == 1) {
			days = new String[] { "1天", "2天", "3天", "4天", "5天", "6天","7天" };
			times = new int[] { 1, 2, 3, 4, 5, 6, 7 };
		} else {
			days = new String[] { "10天", "1个月", "3个月", "6个月" };
			times = new int[] { 10, 30, 90, 180 };
		}
		int len = days.length;
		for (int i = 0; i < len; i++) {
			ValidityTimeEntity validityTimeEntity = new ValidityTimeEntity();
			validityTimeEntity.setTime(times[i]);
			validityTimeEntity.setValidityDate(days[i]);
			list.add(validityTimeEntity);
		}
		businessTypeAdapter.addAll(list, false);
		
		UIScrollViewNestListView listView = (UIScrollViewNestListView) findViewById(R.id.listView);
		View view = getLayoutInflater().inflate(R.layout.list_choice_item, null);
		RelativeLayout rlayListLayout=(RelativeLayout) view.findViewById(R.id.rlayListLayout);
		TextView txtItemName=(TextView) view.findViewById(R.id.txtItemName);
		// Long-term footer row; it lives outside the adapter, so it keeps its own icon and builds
		// its entity with 730 days directly.
		txtItemName.setText("长期有效");
		final ImageView ivItemIcon=(ImageView) view.findViewById(R.id.ivItemIcon);
		rlayListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ivItemIcon.setImageResource(R.drawable.icon_finish_n);
				// Passing "-1" clears the adapter's row highlight so only the footer appears
				// chosen.
				businessTypeAdapter.setSelection("-1");
				validityTimeEntity=new ValidityTimeEntity();
				validityTimeEntity.setTime(730);
				validityTimeEntity.setValidityDate("长期有效");
				if (TextUtils.isEmpty(itemId))
					choiceDate(validityTimeEntity);
			}
		});
		listView.addFooterView(view);
		listView.setAdapter(businessTypeAdapter);
		// The default preselection matches getDefaultValue: for type 1 the last index, 6, is "7天";
		// otherwise index 1 is "1个月".
		if (TextUtils.isEmpty(time)) {
			if (productType == 1) {
				businessTypeAdapter.setSelection(String.valueOf(days.length - 1));
			} else {
				businessTypeAdapter.setSelection("1");
			}
		} else {
			// ArrayUtils.indexOf gives -1 when time is not one of the labels, leaving no row
			// selected, so 完成 demands a tap first.
			businessTypeAdapter
					.setSelection(String.valueOf(ArrayUtils.indexOf(days, time)));
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Resets the footer icon, since picking a regular row replaces any long-term
				// choice.
				ivItemIcon.setImageResource(R.drawable.icon_finish_p);
				validityTimeEntity=null;
				businessTypeAdapter.setSelection(String.valueOf(arg2));
				validityTimeEntity=(ValidityTimeEntity) businessTypeAdapter.getItem(arg2);
				if (TextUtils.isEmpty(itemId))
					choiceDate(validityTimeEntity);
			}
		});
		
		customProgressDialog=new CustomProgressDialog(this);
		goodsAddAction=new GoodsAddAction();
		asyTaskPool=new AsyTaskPool();
	}
	
	
	/**
	 * Packs the chosen entity, which may be null, and whether the first radio child is checked,
	 * sets the result and finishes this screen.
	 */
	private void choiceDate(ValidityTimeEntity validityTimeEntity) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("validity", validityTimeEntity);
		bundle.putBoolean("isAllUpdate",
				((RadioButton) rbtnUpdateTime.getChildAt(0)).isChecked());
		intent.putExtras(bundle);
		setResult(VALIDITY_REQUESTCODE, intent);
		BaseActivity.finishActivity(this);
	}

	
	/**
	 * Launch for picking a period without an itemId, so a single tap returns the result.
	 */
	public static void launcher(Context context,int productType,boolean isUpdate) {
		Bundle bundle = new Bundle();
		bundle.putInt("productType", productType);
		bundle.putBoolean("isUpdate", isUpdate);
		launcherResult(VALIDITY_REQUESTCODE, context,
				ValidityTimeChoiceActivity.class, bundle);
	}

	/**
	 * Builds the same result shape this screen returns, for use before the user has picked: 7 days
	 * for type 1, 30 days otherwise.
	 */
	public static Intent getDefaultValue(int productType){
		Intent intent=new Intent();
		Bundle bundle = new Bundle();
		if(productType ==1){
			bundle.putSerializable("validity", new ValidityTimeEntity(7, "7天"));
		}else{
			bundle.putSerializable("validity", new ValidityTimeEntity(30, "1个月"));
		}
		
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * Launch for editing an existing item; time is the current label used to preselect a row.
	 */
	public static void launcher(Context context,String itemId,int productType,
			String time, boolean isUpdate) {
		Bundle bundle = new Bundle();
		bundle.putString("itemId", itemId);
		bundle.putString("time", time);
		bundle.putInt("productType", productType);
		bundle.putBoolean("isUpdate", isUpdate);
		
		launcherResult(VALIDITY_REQUESTCODE, context,
				ValidityTimeChoiceActivity.class, bundle);
	}

	TaskListener<Boolean> UpdateTask = new TaskListener<Boolean>() {
		@Override
		public void onPre() {
			customProgressDialog.show("正在提交信息，请稍后...");
		}

		@Override
		public Boolean doInBackground() {
			// With no tap made, the preselected row is used; onOperateClick only starts this task
			// when a row is highlighted or an entity is already set.
			if(validityTimeEntity==null)
				validityTimeEntity=(ValidityTimeEntity) businessTypeAdapter.getItem(businessTypeAdapter.getSelection());
			RadioButton btnCancel=(RadioButton) rbtnUpdateTime.getChildAt(0);
			// When the first radio child is checked, all products of this type get the new period;
			// otherwise only itemId is updated.
			if(btnCancel.isChecked()){
				return goodsAddAction.updateAllProductTime(ValidityTimeChoiceActivity.this,productType,
						String.valueOf(validityTimeEntity.getTime()));
			}else{
				return goodsAddAction.updateProduct(ValidityTimeChoiceActivity.this,
						productType, itemId, "", "", String.valueOf(validityTimeEntity.getTime()));
			}
		}

		@Override
		public void post(Boolean result) {
			customProgressDialog.dimiss();
			// Only a successful save returns the result and closes; on failure the screen stays
			// open for a retry.
			if (result) {
				ToastView.showToast("修改成功",ValidityTimeChoiceActivity.this);
				choiceDate(validityTimeEntity);
			} else {
				ToastView.showToast("修改失败，请重试",ValidityTimeChoiceActivity.this);
			}
		}
	};
	
	
	
	@Override
	public void restartLoadData() {
		
	}
	
	
	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}



	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			back();
			break;
		case RIGHT:
			if(!TextUtils.isEmpty(itemId)){
				// Blocks submission when nothing is highlighted and no tap has stored an entity,
				// e.g. when the incoming time matched no label.
				if((businessTypeAdapter.getSelection()==-1)&&validityTimeEntity==null){
					ToastView.showToast("请选择有效期",this);
					break;
				}
				// Without network the task is not started.
				if(hasNetWork()){
					asyTaskPool.execute(UpdateTask);
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so closing goes through back.
		back();
		return true;
	}
	
	/**
	 * Returns the adapter's highlighted row, or null when the selection is -1, without any server
	 * update.
	 */
	private void back(){
		ValidityTimeEntity validityTime = null;
		if (-1!= businessTypeAdapter.getSelection()) {
			validityTime = (ValidityTimeEntity) businessTypeAdapter
					.getItem(businessTypeAdapter.getSelection());
		}
		choiceDate(validityTime);
	}
}
