/*
 * Shows delivery and logistics phone contacts in two expanded groups and opens the dialer when a
 * contact is tapped. A RequstDataTask fetches the "service/delivery" JSON off the UI thread and
 * parses it into LogisticInfo entries. Back on the UI thread, the entries are sorted by type into
 * the two groups. restartLoadData cancels any running task before it starts a new one, and
 * onDestroy cancels the last one.
 */
package com.gallalia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UITitleView;
import com.org.http.server.GsonTools;
import com.org.http.server.WebDataUtils;
import com.gallalia.adapter.ExpLogisticsAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.LogisticGroupInfo;
import com.gallalia.entity.LogisticInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LogisticsActivity extends MBaseActivity implements ITitleBarClickListener{
	/** 标题*/
	private UITitleView uiTitleView;
	/** 物流列表*/
	private ExpandableListView appExpListView;
	/** 物流列表适配器*/
	private ExpLogisticsAdapter adapter;
	/** 开线程加载数据*/
	private RequstDataTask dataTask;
	
	@Override
	public void onOperateClick(View araeView, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aapp_base_exp_frame);
		adapter = new ExpLogisticsAdapter(this);

		uiTitleView = (UITitleView) this.findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("物流中心");
		uiTitleView.setiTitleBarClickListener(this);
		
		appExpListView = (ExpandableListView) findViewById(R.id.appExpListView);
		appExpListView.setAdapter(adapter);
		
		adapter.setOnMItemClickListener(new ExpLogisticsAdapter.OnMItemClickListener() {
			@Override
			public void onItemClick(int position, LogisticInfo itemInfo) {
				Intent intent = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in, so the user still
				// confirms the call.
				intent.setAction("android.intent.action.DIAL");
				intent.setData(Uri.parse("tel:" + itemInfo.getMobile()));
				startActivity(intent);
			}
		});
		
		super.initEmptyLayoutView(appExpListView);
		
		UIErrorDataView errorDataView = new UIErrorDataView(this);
		super.setErrorView(errorDataView);

		startLoadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops delivery of results after the screen is gone, because AsyncTask calls
		// onCancelled instead of onPostExecute for a cancelled task.
		if(dataTask!=null)
			dataTask.cancel(true);
		dataTask=null;
	}
	
	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this,
				R.string.net_unable);
	}
 
	@Override
	public void restartLoadData() {
		// An AsyncTask can run only once, so each reload makes a new one and cancels the old one
		// so it cannot fill the adapter later.
		if (dataTask == null) {
			dataTask = new RequstDataTask();
		} else {
			dataTask.cancel(true);
			dataTask = new RequstDataTask();
		}
		dataTask.execute();
	}

	private class RequstDataTask extends AsyncTask<Void, Void, List<LogisticInfo>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(List<LogisticInfo> result) {
			super.onPostExecute(result);
			// A null result means the request or JSON check failed, and it gets a toast plus the
			// error view. An empty list also shows the error view instead of two empty groups.
			if (result == null) {
				showToast("加载数据失败了");
				showErrorView();
			} else {
				if (isCancelled())
					return;
				adapter.clear();
				if(result.size()==0){
					showErrorView();
				}else{
					ArrayList<LogisticInfo> itemA = new ArrayList<>();
					ArrayList<LogisticInfo> itemB = new ArrayList<>();
					// Type 1 goes to the express group, type 2 to the logistics group, and any
					// other type is dropped. Example: types [1,2,3,1] give two entries in the
					// first group and one in the second, and the type-3 entry is not shown.
					for (int i = 0; i < result.size(); i++) {
						LogisticInfo info = result.get(i);
						if (info.getType() == 1) {
							itemA.add(info);
						} else if (info.getType() == 2) {
							itemB.add(info);
						}
					}
					// Both groups are always added, so a result with only type-1 rows still shows
					// an empty second header.
					final LinkedList<LogisticGroupInfo> typeList = new LinkedList<LogisticGroupInfo>();
					LogisticGroupInfo typeA = new LogisticGroupInfo();
					typeA.setItemName("快递电话");
					typeList.add(typeA);
					typeA.getItemList().addAll(itemA);
					LogisticGroupInfo typeB = new LogisticGroupInfo();
					typeB.setItemName("物流电话");
					typeList.add(typeB);
					typeB.getItemList().addAll(itemB);
					adapter.setList(typeList, false);
					showContentView();
					
					// Every group is expanded after the data is set, so the contacts show without
					// a tap.
					for(int i=0;i<adapter.getGroupCount();i++){
						appExpListView.expandGroup(i);
					}
				}
			}
			
		}
		@Override
		protected List<LogisticInfo> doInBackground(Void... params) {
			// A null from checkJson is passed on as null, and onPostExecute treats that as a
			// failed load.
			String resultStr = webDataUtils.jsonDataStr(null, "service/delivery");
			resultStr = WebDataUtils.checkJson(resultStr, null);
			if (resultStr != null) {
				List<LogisticInfo> list = GsonTools.getList(resultStr, LogisticInfo.class);
				return list;
			} else {
				return null;
			}
		}
	}
}
