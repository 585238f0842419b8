/*
 * Lets the user enter or change a product price and sends it back to the screen that opened it for
 * a result. The launcher methods put item id, price and product type into extras, and onCreate
 * reads them and prefills the input. On confirm with an item id, the input is checked and then
 * sent through GoodsAddAction in an AsyTaskPool task before it is returned. Without an item id,
 * the typed text is returned at once. isNull must run before the task, because it copies the
 * trimmed input into the price field that the task sends.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 产品价格
 * 
 */
public class PriceAddActivity extends MBaseActivity implements ITitleBarClickListener 
{
	private AsyTaskPool asyTaskPool;
	private CustomProgressDialog customProgressDialog;
	private EditText etNum;
	private GoodsAddAction goodsAddAction;
	/**
	 * Serves as the request code when launching and as the result code given to setResult, so
	 * callers match on this value in both places.
	 */
	public static final int PRICE_REQUESTCODE = 20001;
	private int productType;//产品类型
	private String itemId;//商品id
	private String price;//产品价格
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price);
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("产品价格");
	    uiTitleView.setRightDrawable(R.drawable.confirm_click);
		uiTitleView.setiTitleBarClickListener(this);
		itemId = getIntent().getStringExtra("itemId");
		price = getIntent().getStringExtra("price");
		// Defaults to -1 when no type is supplied, as with the one-argument launcher.
		productType = getIntent().getIntExtra("productType", -1);
		etNum = (EditText) findViewById(R.id.etNum);
		// A null or empty price leaves the field blank; otherwise the passed text is shown for
		// editing.
		if (!TextUtils.isEmpty(price)) {
			etNum.setText(price+"");
		}
		
		 ImageButton ibtnDel = (ImageButton) findViewById(R.id.ibtnDel);
		    ibtnDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etNum.setText("");
					
				}
			});
		    customProgressDialog = new CustomProgressDialog(this);
			goodsAddAction= new GoodsAddAction();
			asyTaskPool= new AsyTaskPool(); 
	}
	
	@Override
	public boolean hasNetWork()
	{
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}
	
	public static void launcher(Context context)
	{
		// Passes no extras, so itemId stays null and confirming returns the typed text without a
		// server update.
		launcherResult(PRICE_REQUESTCODE,context, PriceAddActivity.class, null);
	}
	
	public static void launcher(Context context,String itemId,int productType,String price)
	{
	    Bundle bundle = new Bundle();
	    bundle.putString("itemId", itemId);
	    bundle.putString("price", price);
	    bundle.putInt("productType", productType);
		launcherResult(PRICE_REQUESTCODE,context, PriceAddActivity.class,bundle);
	}
	

	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			BaseActivity.finishActivity(this);
			break;

		case RIGHT:
			// With an item id the price must pass isNull and the network check before the update
			// runs. Without one it is returned unchecked, even when empty.
			if (!TextUtils.isEmpty(itemId)) {
			       if(isNull()){
		  	        	if(hasNetWork()){
		  	        		asyTaskPool.execute(UpdateTask);
		  	        		
		  	        	}
		  	        }
			}else {
				 saveFinish();
			}
		              
			break;
		}
		
		
	}
	
	TaskListener<Boolean> UpdateTask=new TaskListener<Boolean>() {

		@Override
		public void onPre() {
			customProgressDialog.show("正在提交信息，请稍后...");
		}

		@Override
		public Boolean doInBackground() {
			// Sends the price stored by isNull; the other two text arguments are empty strings.
			return goodsAddAction.updateProduct(PriceAddActivity.this,productType,itemId,"",price,"") ;
		}

		@Override
		public void post(Boolean result) {
			
			customProgressDialog.dimiss();
			if(result)
			{
				ToastView.showToast("修改成功", PriceAddActivity.this);
				saveFinish();
			}
			else
			{
				// On failure the screen stays open with the input kept, so the user can confirm
				// again.
				ToastView.showToast("修改失败，请重试", PriceAddActivity.this);
			}
			
		}
	};
	
	/**
	 * Returns true when the trimmed input is non-empty and, as a side effect, stores it in price.
	 * An empty entry shows a toast and returns false.
	 */
	public boolean isNull(){
		boolean isTrue=true;

		price = etNum.getText().toString().trim();

		if (TextUtils.isEmpty(price)) {
			ToastView.showToast("请输入供应价格", this);
			isTrue = false;
		}
		return isTrue;
	}

	@Override
	public void restartLoadData() {

	}
	

	public void saveFinish()
	{
		    Intent intent = new Intent();
	        Bundle bundle = new Bundle();
	        // Reads the field again, so the no-item-id path returns the current trimmed text.
	        bundle.putString("price",etNum.getText().toString().trim());
	        intent.putExtras(bundle);
	        setResult(PRICE_REQUESTCODE, intent);
			BaseActivity.finishActivity(this);	
	}
}
