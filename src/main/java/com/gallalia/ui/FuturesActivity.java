/*
 * Shows futures data fetched from the "service/industrydata" endpoint in a list framed by header
 * and footer spacer views. onCreate builds the title bar, list, adapter and error view, then calls
 * startLoadData from the base class. restartLoadData runs a fresh RequstDataTask, cancelling any
 * earlier one. That task fetches and checks the JSON off the UI thread and parses it into
 * FuturesInfo items. Back on the UI thread, it shows the error view or replaces the adapter's
 * rows. onDestroy cancels the running task.
 */
package com.gallalia.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UITitleView;
import com.org.http.server.GsonTools;
import com.org.http.server.WebDataUtils;
import com.gallalia.adapter.FuturesAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.FuturesInfo;

import java.util.List;

public class FuturesActivity extends MBaseActivity implements ITitleBarClickListener{
	private ListView appListView;
	private UITitleView uiTitleView;
	private FuturesAdapter adapter;
	/**
	 * Holds the task currently loading; replaced on each reload and cleared on destroy.
	 */
	private RequstDataTask dataTask;
	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(FuturesActivity.this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aapp_base_frame);
		adapter=new FuturesAdapter(this);
		uiTitleView=(UITitleView)findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName(R.string.service_qhsj);
		uiTitleView.setiTitleBarClickListener(this);
		
		View header = LayoutInflater.from(this).inflate(R.layout.layout_all_line_wall, null);
		View footer = LayoutInflater.from(this).inflate(R.layout.layout_top_line_wall, null);

		appListView=(ListView)findViewById(R.id.appListView);
		// Header and footer are added before setAdapter, which older Android versions require.
		appListView.addHeaderView(header);
		appListView.addFooterView(footer);
		appListView.setAdapter(adapter);
		
		super.initEmptyLayoutView(appListView);
		
		final UIErrorDataView errorDataView = new UIErrorDataView(FuturesActivity.this);
		setErrorView(errorDataView);
		startLoadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dataTask !=null){
			dataTask.cancel(true);
		}
		// Dropping the reference leaves restartLoadData to build a new task if it is called again.
		dataTask=null;
	}
	
	private class RequstDataTask extends AsyncTask<Void, Void, List<FuturesInfo>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<FuturesInfo> doInBackground(Void... params) {
			String orgJson = webDataUtils.jsonDataStr(null, "service/industrydata");
			// checkJson returns null when the response fails its check, which makes the task yield
			// null.
			String checkJson = WebDataUtils.checkJson(orgJson, null);
			if (checkJson != null)
				return GsonTools.getList(checkJson,FuturesInfo.class);
			return null;
		}

		@Override
		protected void onPostExecute(List<FuturesInfo> result) {
			super.onPostExecute(result);
			// A null result comes from a failed check and shows the error view. Otherwise, the old
			// rows are cleared before the new list is set.
			if(result ==null){
				showErrorView();
			}else if(!isCancelled()){
				adapter.clear();
				adapter.setList(result, false);
				showContentView();
			}
		}
	}
	
	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}
	
	@Override
	public void restartLoadData() {
		// An AsyncTask can run only once, so each reload needs a new instance, and any earlier one
		// is cancelled with interruption first.
		if(dataTask ==null){
			dataTask=new RequstDataTask();
		}else{
			dataTask.cancel(true);
			dataTask=new RequstDataTask();
		}
		dataTask.execute();
	}

}
