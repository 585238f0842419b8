/*
 * Loads one of four product attribute lists, lets the user tick rows, and returns the ticked ids
 * and names as comma-joined strings. One of the static launchers stores the page title in the
 * shared static field, puts its request code under "attr" and starts the activity for a result.
 * onCreate reads that code, builds the title bar, the list and its empty and error views, then
 * calls startLoadData. UseNumTask picks the GoodsAction call by the code and post switches between
 * the content, empty and error views. Pressing the right title button turns the adapter's ticked
 * positions into the result and finishes.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.base.BaseEmptyLayoutActivity;
import com.app.common.AppUtil;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UINoDataView;
import com.app.view.UITitleView;
import com.gallalia.action.GoodsAction;
import com.gallalia.adapter.AttrAddTypeAdapter;
import com.gallalia.entity.ProductAttrEntity;

import java.util.List;

/**
 * 产品特性/应用范围属性选择
 * @ClassName ProductGXSLAttrChoiceActivity 
 */
public class ProductGXSLAttrChoiceActivity extends BaseEmptyLayoutActivity implements ITitleBarClickListener{
	
	/**
	 * Each constant is both the "attr" extra and the request code passed to launcherResult, and is
	 * sent back as the result code, so callers tell the four lists apart by it.
	 */
	public static final int PRODUCT_TEXING_REQUESTCODE = 20006;
	public static final int PRODUCT_HGZJ_TEXING_REQUESTCODE = 20010;
	public static final int PRODUCT_YINGYONG_REQUESTCODE = 20007;
	public static final int PRODUCT_HGZJ_YINGYONG_REQUESTCODE = 20011;
	private AttrAddTypeAdapter<ProductAttrEntity> businessTypeAdapter;
	private GoodsAction goodsAction;
	private AsyTaskPool asyTaskPool;
	/**
	 * Static, so it must be set before the activity starts.
	 */
	private static String title = "";
	/**
	 * Stays 0 when no "attr" extra is present; no case in doInBackground matches 0, so the task
	 * returns null and the error view is shown.
	 */
	private int attrRequestCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);
		attrRequestCode = getIntent().getIntExtra("attr", 0);
	      //初如化数据
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		// The title comes from the static field set by a launcher; a start that skips the
		// launchers shows whatever was stored last, or "" if none was.
		uiTitleView.setMiddletName(title);
		uiTitleView.setRightName("完 成");
		uiTitleView.setiTitleBarClickListener(this);
		
		// Binds each entity's "name" to txtItemName; the other two ids are the row's icon and
		// divider views.
		businessTypeAdapter=new AttrAddTypeAdapter<ProductAttrEntity>(this, R.layout.item_cter_loacation_layout, new int[] { R.id.txtItemName, R.id.ivItemIcon,R.id.viewLine}, ProductAttrEntity.class, new String[] { "name" });
		businessTypeAdapter.setHasBindClick(false);
		ListView listView=(ListView)findViewById(R.id.listView);
		listView.setAdapter(businessTypeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is stored as a decimal string; onOperateClick later parses these
				// strings back into list positions.
				businessTypeAdapter.setSelection(position+"");
			}
		});
		// The list is registered with the base class so that it can be swapped for the empty view
		// or the error view set below.
		super.initEmptyLayoutView(listView);
		View NoDataview = getLayoutInflater().inflate(
				R.layout.ui_no_data_layout, null);
		UINoDataView mNoDataView = (UINoDataView) NoDataview
				.findViewById(R.id.uiNoDataView);
		// 没有数据处理
		mNoDataView.initialView();
		mNoDataView.setTipTitle("没有获取到产品属性哦");
		mNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		mNoDataView.setDataIcon(R.drawable.icon_not_data);
		super.setEmptyView(NoDataview);
		// 错误处理
		UIErrorDataView mErrorView = new UIErrorDataView(this);
		super.setErrorView(mErrorView);
		goodsAction=new GoodsAction();
		asyTaskPool=new AsyTaskPool();
		startLoadData();
	
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}
	
	/**
	 * 启动物理特性选择，结果按请求码返回
	 * @param context
	 */
	public static void launcherTexing(Context context){
		// Must be set before the activity is created, because onCreate reads the static title only
		// once.
		title="物理特性";
		Bundle bundle=new Bundle();
		bundle.putInt("attr", PRODUCT_TEXING_REQUESTCODE);
		BaseEmptyLayoutActivity.launcherResult(PRODUCT_TEXING_REQUESTCODE, context, ProductGXSLAttrChoiceActivity.class,bundle);
	}
	
	/**
	 * 启动应用范围选择，结果按请求码返回
	 * @param context
	 */
	public static void launcherYingyong(Context context){
		title="应用范围";
		Bundle bundle=new Bundle();
		bundle.putInt("attr", PRODUCT_YINGYONG_REQUESTCODE);
		BaseEmptyLayoutActivity.launcherResult(PRODUCT_YINGYONG_REQUESTCODE, context, ProductGXSLAttrChoiceActivity.class,bundle);
	}
	
	/**
	 * 以化工助剂请求码启动特性选择
	 * @param context
	 */
	public static void launcherHGZJTexing(Context context){
		title="特性";
		Bundle bundle=new Bundle();
		bundle.putInt("attr", PRODUCT_HGZJ_TEXING_REQUESTCODE);
		BaseEmptyLayoutActivity.launcherResult(PRODUCT_HGZJ_TEXING_REQUESTCODE, context, ProductGXSLAttrChoiceActivity.class,bundle);
	}
	
	/**
	 * 以化工助剂请求码启动应用范围选择
	 * @param context
	 */
	public static void launcherHGZJYingyong(Context context){
		title="应用范围";
		Bundle bundle=new Bundle();
		bundle.putInt("attr", PRODUCT_HGZJ_YINGYONG_REQUESTCODE);
		BaseEmptyLayoutActivity.launcherResult(PRODUCT_HGZJ_YINGYONG_REQUESTCODE, context, ProductGXSLAttrChoiceActivity.class,bundle);
	}

	@Override
	public void restartLoadData() {
		// Each call submits a fresh task to the pool, so a reload repeats the GoodsAction request
		// chosen by attrRequestCode.
		asyTaskPool.execute(new UseNumTask());
	}
	
	public class UseNumTask extends TaskListListener<ProductAttrEntity>{

		@Override
		public List<ProductAttrEntity> doInBackground() {
			// Stays null for an unknown code, which post treats as a failed load.
			List<ProductAttrEntity> resultList=null;
			switch (attrRequestCode) {
			case PRODUCT_TEXING_REQUESTCODE:
				resultList= goodsAction.getProductAttrTexing(true);
				break;
			case PRODUCT_YINGYONG_REQUESTCODE:
				resultList=goodsAction.getProductAttrYingyong(true);
				break;
			case	PRODUCT_HGZJ_TEXING_REQUESTCODE:
				resultList=goodsAction.getProductAttrHuajiTexing(true);
				break;
			case PRODUCT_HGZJ_YINGYONG_REQUESTCODE:
				resultList=goodsAction.getProductAttrHuajiYingyong(true);
				break;
			default:
				break;
			}
			return resultList;
		}

		@Override
		public void post(List<ProductAttrEntity> result) {
			// null means the load failed and shows the error view, an empty list shows the empty
			// view, and anything else replaces the adapter's rows.
			if (result!=null) {
				if(result.size()>0){
					showContentView();
					businessTypeAdapter.addAll(result, true);
				}else{
					showEmptyView();
				}
			}else {
				showErrorView();
			}
		}
	}

	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(ProductGXSLAttrChoiceActivity.this);
			break;
		case RIGHT:
			List<String> attrType = businessTypeAdapter.getAttrs();
			int length = attrType.size();
			StringBuilder stringBuilder = new StringBuilder("");
			StringBuilder stringBuilderName = new StringBuilder("");
			// Example: if getAttrs returns "0" and "3" for rows with ids 5 and 9 and names A and
			// B, attr becomes "5,9" and attrName becomes "A,B"; with nothing ticked, both are "".
			for (int i = 0; i < length; i++) {
				// attrType holds the positions of the ticked rows.
				ProductAttrEntity item = businessTypeAdapter.getItem(Integer.parseInt(attrType.get(i)));
				// A comma goes before every item except the first, so neither string has a leading
				// or trailing separator.
				if (i != 0) {
					stringBuilder.append(",");
				}
				stringBuilder.append(item.getId());
				if (i != 0) {
					stringBuilderName.append(",");
				}
				stringBuilderName.append(item.getName());
			}
			
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("attr", stringBuilder.toString());
			bundle.putString("attrName", stringBuilderName.toString());
			intent.putExtras(bundle);
			// The result code is the request code, not RESULT_OK, so the caller checks it against
			// the four constants above.
			setResult(attrRequestCode, intent);
			finishActivity(ProductGXSLAttrChoiceActivity.this);
			break;

		default:
			break;
		}
	}
}
