/*
 * Lets the user pick a city from an expandable list of city groups and returns it to the caller.
 * Groups come from TaskList via restartLoadData. A group's cities are fetched on its first expand
 * through createChildTask, which fills that group and reopens it through pandedList. Picking a
 * city stores it on the application object and finishes with the city in the result Intent.
 * launcher starts the screen for a result with LOCATION_REQUESTCODE.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.action.ServerAction;
import com.gallalia.adapter.EXPLocationAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.CityGroupInfo;
import com.gallalia.entity.CityInfo;

import java.util.List;

public class EXPLocationActivity extends MBaseActivity
					implements ITitleBarClickListener{

	/**
	 * Used both as the request code when launching and as the result code passed to setResult in
	 * skipActivity.
	 */
	public static final int LOCATION_REQUESTCODE = 11000;
	
	private UITitleView uiTitleView;
	private EXPLocationAdapter adapter;
	private CityGroupInfo info;
	private AsyTaskPool asyTaskPool;
	private ServerAction serverAction; 
	private ExpandableListView appExpListView;
	private TextView txtLocation;
	
	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aapp_base_exp_frame);
		adapter = new EXPLocationAdapter(this);
		asyTaskPool = new AsyTaskPool();
		serverAction = new ServerAction();
		
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("地区设置");
		uiTitleView.setRightName("定位");
		uiTitleView.setiTitleBarClickListener(this);
		
		appExpListView = (ExpandableListView) findViewById(R.id.appExpListView);
		
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.location_herder_layout, null);
		// Passing false makes the location header unselectable, so taps on it are not handled as
		// list clicks.
		appExpListView.addHeaderView(view, null, false);
		
		txtLocation = (TextView) findViewById(R.id.txtLocation);
		// The shown text and the adapter's location are both set to the literal 北京市 here.
		txtLocation.setText("区域设定：北京市");
		adapter.setLocation("北京市");
		
		appExpListView.setAdapter(adapter);
		appExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// The clicked group is kept in info so excuteTask can hand it to its child task.
				info = (CityGroupInfo) adapter.getGroup(groupPosition);
				// Children are fetched only for a group that has no cities and is being expanded;
				// a group that is already loaded just toggles. Returning false leaves the default
				// expand/collapse to the list.
				if(info.getItemList().size() == 0){
					if(!appExpListView.isGroupExpanded(groupPosition)){
						excuteTask(groupPosition);
					}
					
				}
				return false;
			}
		});
		
		
		adapter.setOnChildClickListener(new EXPLocationAdapter.OnChildClickListener() {
			@Override
			public void onChildClick(CityInfo info, int position) {
				// The chosen city is saved on the application object and also returned to the
				// caller through skipActivity.
				application.setCityInfo(info);
				skipActivity(info);
			}
		});
		
		super.initEmptyLayoutView(appExpListView);
		startLoadData();
	}
	
	private void skipActivity(CityInfo info){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The caller reads the city from the result extras under the key "city".
		bundle.putSerializable("city", info);
		intent.putExtras(bundle);
		setResult(LOCATION_REQUESTCODE, intent);
		finishActivity(this);
	}
	
	/**
	 * Collapses every group in the adapter's state, then expands only Gposition, so after a child
	 * load the adapter marks just that one group as open.
	 */
	private void pandedList(int Gposition){
		int count = adapter.getGroupCount();
		for(int i=0;i< count;i++){
			adapter.onGroupCollapsed(i);
		}
		adapter.onGroupExpanded(Gposition);//更新当前的组
		adapter.notifyDataSetChanged();
	}
	
	public static void launcher(Context context){
		launcherResult(LOCATION_REQUESTCODE, context, EXPLocationActivity.class, null);
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}
	
	@Override
	public void restartLoadData() {
		// Each call runs TaskList again on the pool.
		asyTaskPool.execute(TaskList);
	}
	
	private void excuteTask(int GPosition){
		// Each child task keeps its own group and position, so a second tap does not redirect
		// an earlier result.
		asyTaskPool.execute(createChildTask(info, GPosition));
	}
	
	private TaskListListener<CityInfo> createChildTask(final CityGroupInfo group, final int position){
		return new TaskListListener<CityInfo>() {
			@Override
			public void onPre() {
				// Clearing before the fetch leaves the group empty while it loads; if the fetch
				// fails it stays empty, so the next expand tries again.
				group.getItemList().clear();
				adapter.setLoading(true);
			}
			@Override
			public List<CityInfo> doInBackground() {
				return serverAction.getCityList(group.getId());
			}
			@Override
			public void post(List<CityInfo> result) {
				// A null result leaves the group empty and unexpanded, but the loading flag is
				// reset either way.
				if(result != null){
					group.setItemList(result);
					pandedList(position);
				}
				adapter.setLoading(false);
			}
		};
	}
	
	private TaskListListener<CityGroupInfo> TaskList = new TaskListListener<CityGroupInfo>() {
		@Override
		public List<CityGroupInfo> doInBackground() {
			return null;
		}
		@Override
		public void post(List<CityGroupInfo> result) {
			// A null list switches to the error view; otherwise the groups replace the adapter's
			// list and the content view is shown.
			if(result == null){
				showErrorView();
			}else{
				adapter.setList(result,true);
				showContentView();
			}
		}
	};
	
}
