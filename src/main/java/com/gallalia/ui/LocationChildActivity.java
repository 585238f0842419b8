/*
 * Shows the sub-regions of one province, whose id comes from the "procinceId" extra, and returns
 * the tapped one to LocationActivity. Rows load on a background pool through TaskList, using that
 * id. locationType decides the side effects: type 1 stores the city, opens MainActivity and
 * finishes both this screen and the parent through its static handle; type 2 stores the city; any
 * other value only returns it. Every tap ends in skipActivity, which sets the result that
 * LocationActivity.onActivityResult reads.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.app.common.AppUtil;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UITitleView;
import com.gallalia.action.ServerAction;
import com.gallalia.adapter.LocationAdapter;
import com.gallalia.base.ArrayListAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.CityInfo;

import java.util.List;

public class LocationChildActivity extends MBaseActivity implements ITitleBarClickListener {
	/**
	 * Passed to launcherResult as the request code that LocationActivity.onActivityResult checks,
	 * and reused as the result code in skipActivity.
	 */
	public static final int LOCATION_REQUESTCODE = 12000;
	/*** 管辖省id*/
	private int procinceId;
	/*** 进入城市方式*/
	private int locationType = 0;
	/*** 标题栏*/
	private UITitleView uiTitleView;
	/*** 列表*/
	private ListView appListView;
	/*** 列表适配器*/
	private LocationAdapter adapter;
	/*** 线程池*/
	private AsyTaskPool asyTaskPool;
	/*** 网络数据请求*/ 
	private ServerAction serverAction;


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
		setContentView(R.layout.aapp_base_frame);
		locationType = getIntent().getIntExtra("locationType", 0);
		// 0 when the extra is missing, and that 0 is still sent to getCityList.
		procinceId = getIntent().getIntExtra("procinceId", 0);
		adapter = new LocationAdapter(this);
		asyTaskPool = new AsyTaskPool();
		serverAction = new ServerAction();
		uiTitleView = (UITitleView) this.findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("地区设置");
		uiTitleView.setiTitleBarClickListener(this);
		CityInfo currCityInfo = application.getCityInfo();
		// Only a stored city with a non-empty name reaches setLocation.
		if (currCityInfo != null && !TextUtils.isEmpty(currCityInfo.getName())) {
			adapter.setLocation(currCityInfo == null ? "-" : currCityInfo
					.getName());
		}

		appListView = (ListView) findViewById(R.id.appListView);
		appListView.setAdapter(adapter);
		adapter.setOnMItemClickListener(new ArrayListAdapter.OnMItemClickListener<CityInfo>() {
			@Override
			public void onItemClick(int position, CityInfo itemInfo) {
				// In first-run mode the city is stored, MainActivity is opened, the parent is
				// finished through its static field, and this screen is finished; skipActivity
				// still runs afterwards and sets a result on the finishing screen.
				if (locationType == LocationActivity.LocationType.FirstType){//首次登录
					application.setCityInfo(itemInfo);
					Intent intent= new Intent(LocationChildActivity.this,MainActivity.class);
					launcher(LocationChildActivity.this, intent);
					if(LocationActivity.activity!=null)
						LocationActivity.activity.finish();
					finishActivity(LocationChildActivity.this);
				}else{
					// In change mode the city is stored in the application; for type 3 or any
					// other value it is only returned.
					if (locationType == LocationActivity.LocationType.ChageType) {// 判断是不是变更
						application.setCityInfo(itemInfo);
					}
				}
				skipActivity(itemInfo);
			}
		});

		super.initEmptyLayoutView(appListView);

		UIErrorDataView errorDataView = new UIErrorDataView(this);
		super.setErrorView(errorDataView);

		startLoadData();
	}

	/**
	 * Puts the city under "city", the key LocationActivity reads, uses 12000 as the result code,
	 * then finishes.
	 */
	private void skipActivity(CityInfo cityInfo) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// 区县信息
		bundle.putSerializable("city", cityInfo);
		intent.putExtras(bundle);
		setResult(LOCATION_REQUESTCODE, intent);
		finishActivity(LocationChildActivity.this);

	}

	/**
	 * 
	 * @param mContext
	 * @param locationType
	 *            1为首次设定地址,2为更改地址
	 * @param procice
	 */
	public static void launcher(Context mContext, int locationType,
			int procice) {
		// Both values go into the extras that onCreate reads.
		Bundle bundle = new Bundle();
		bundle.putInt("locationType", locationType);
		bundle.putInt("procinceId", procice);
		launcherResult(LOCATION_REQUESTCODE, mContext,
				LocationChildActivity.class, bundle);
	}


	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this,
				R.string.net_unable);
	}

	@Override
	public void restartLoadData() {
		asyTaskPool.execute(TaskList);
	}

	/**
	 * Same load as the parent list but filtered by procinceId; a null list shows the error view.
	 */
	private TaskListListener<CityInfo> TaskList = new TaskListListener<CityInfo>() {

		@Override
		public List<CityInfo> doInBackground() {
			return serverAction.getCityList(procinceId);
		}

		@Override
		public void post(List<CityInfo> list) {
			if (list == null) {
				showErrorView();
			} else {
				adapter.setList(list, true);
				showContentView();
			}
		}

	};
}
