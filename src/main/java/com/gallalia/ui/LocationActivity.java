/*
 * Shows the top-level region list for choosing a location, plus a header row for the city found by
 * Baidu location, and hands the choice either to the application (first run) or back to the caller
 * as a result. Region rows load on a background pool through TaskList. A row whose name is found
 * in FLAG_CITY is picked directly, and any other row opens LocationChildActivity for its sub-list,
 * whose answer comes back through onActivityResult. locationType from the launching intent picks
 * the path: type 1 stores the city and opens MainActivity, type 2 stores and returns it, and type
 * 3 only returns it. The location callback and the header click handler share the city and
 * cityCode fields.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UITitleView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.gallalia.action.LocationAction;
import com.gallalia.action.ServerAction;
import com.gallalia.adapter.LocationAdapter;
import com.gallalia.app.MainApplication;
import com.gallalia.base.ArrayListAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.CityInfo;
import com.gallalia.help.MyLocationUtil;

import java.io.Serializable;
import java.util.List;

public class LocationActivity extends MBaseActivity implements ITitleBarClickListener{
	/**
	 * Values for the "locationType" extra. Only FirstType and ChageType are compared in these
	 * screens, so addType (3) takes the plain return-only path.
	 */
	public static class LocationType {
		/**
		 * 首次设置
		 */
		public static final int FirstType = 1;
		/**
		 * 位置信息变更
		 */
		public static final int ChageType = 2;
		/**
		 * 新增地址位置信息变更
		 */
		public static final int addType = 3;
	}
	/**
	 * launcher passes this value to launcherResult as the request code, and skipActivity also uses
	 * it as the result code, so a caller must compare resultCode with 11000.
	 */
	public static final int LOCATION_REQUESTCODE = 11000;
	/**
	 * 城市码
	 */
	private int cityCode;
	/**
	 * 进入城市方式
	 */
	private int locationType = 0;
	/**
	 * 标题栏
	 */
	private UITitleView uiTitleView;
	/**
	 * 列表
	 */
	private ListView appListView;
	/**
	 * 列表适配器
	 */
	private LocationAdapter adapter;
	private TextView txtLocation;

	private TextView txtItemName;
	private ImageView ivItemIcon;
	
	/**
	 * 线程池
	 */
	private AsyTaskPool asyTaskPool;
	private ServerAction serverAction;
	// 获取百度定位信息
	private MyLocationUtil myLocationUtil;
	/**
	 * Last city name from the location callback or from the stored current-location city; while it
	 * is empty the header row ignores clicks.
	 */
	private String city; 
	// 需要存入的自定义常量
	private static final String FLAG_CITY = "北京市上海市天津市重庆市香港澳门特别行政区";
	/**
	 * Province row tapped outside first-run mode, held until the child list returns a city; it
	 * stays null in first-run mode, where the province goes straight to the application.
	 */
	private CityInfo selectedProcince;
	private LocationAction locationAction;
	/**
	 * Static handle set in onCreate so LocationChildActivity can finish this screen when a
	 * first-run choice is made there.
	 */
	public static LocationActivity activity ;
	@Override
	public void onOperateClick(View araeView, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;
		case RIGHT:
			// The right title button starts location only when no current-location city is stored
			// yet and the network check passes; otherwise the tap does nothing.
			if(application.getCurrLocationCity()==null){
				if(hasNetWork())
					myLocationUtil.start();// 开始监听
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aapp_base_frame);
		activity = this;
		locationType = getIntent().getIntExtra("locationType", 0);
		adapter = new LocationAdapter(this);
		asyTaskPool = new AsyTaskPool();
		serverAction = new ServerAction();
		uiTitleView = (UITitleView) this.findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setMiddletName("地区设置");
		uiTitleView.setRightName("定位");
		uiTitleView.setiTitleBarClickListener(this);
		// First-run users get no back arrow, so they leave this screen by picking a region.
		if (locationType != LocationType.FirstType) {
			uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		}
		appListView = (ListView) findViewById(R.id.appListView);
		LinearLayout view=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.location_herder_layout, null);
		appListView.addHeaderView(view, null, false);
		txtLocation=(TextView)findViewById(R.id.txtLocation);
		txtLocation.setText("定位城市");
		
		txtItemName = (TextView)findViewById(R.id.txtItemName);
		// Fills the header from a location saved earlier, so the row can be picked before a new
		// fix arrives.
		if(application.getCurrLocationCity()!=null){
			cityCode=application.getCurrLocationCity().getId();
			city = application.getCurrLocationCity().getName();
			txtItemName.setText(city);
		}
		
		ivItemIcon=(ImageView)findViewById(R.id.ivItemIcon);
		FrameLayout flayLocationLayout=(FrameLayout)findViewById(R.id.flayLocationLayout);
		flayLocationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(city)) {
					return;
				}
				ivItemIcon.setImageResource(R.drawable.icon_finish_n);
				
				// 选择当前定位城市
				CityInfo operCityInfo = new CityInfo();
				// The picked city is built from the header's cached name and code; cityCode is
				// still 0 if no code was ever set.
				operCityInfo.setId(cityCode);
				operCityInfo.setName(city);
				if (locationType == LocationType.FirstType){//首次登录
					application.setCityInfo(operCityInfo);
					launcher(LocationActivity.this, MainActivity.class);
					finishActivity(LocationActivity.this);
				}else {
					//判断是修改还是新增
					if(locationType==LocationType.ChageType)
					{
						application.setCityInfo(operCityInfo);
					}
					skipActivity(null, operCityInfo);
				}	
			}
		});

		CityInfo currCityInfo = application.getCityInfo();
		// Only a stored city with a non-empty name is passed to setLocation.
		if (currCityInfo != null && !TextUtils.isEmpty(currCityInfo.getName())) {
			adapter.setLocation(currCityInfo == null ? "北京市" : currCityInfo
					.getName());
		}
		appListView.setAdapter(adapter);
		adapter.setOnMItemClickListener(new ArrayListAdapter.OnMItemClickListener<CityInfo>() {
			@Override
			public void onItemClick(int position, CityInfo itemInfo) {
				// Example: a row named 上海市 is found inside FLAG_CITY and is chosen directly, while
				// a province name not in that string opens the child list for its id.
				if (matcher(itemInfo.getName())) {// 判断是不是直辖市
					// 直接返回名称到首页
					if (locationType == LocationType.FirstType){//首次登录
						application.setCityInfo(itemInfo);
						launcher(LocationActivity.this, MainActivity.class);
						finishActivity(LocationActivity.this);
						
					}else {
						//判断是修改还是新增
						if(locationType==LocationType.ChageType)
						{
							application.setCityInfo(itemInfo);
						}
						skipActivity(null, itemInfo);
					}

				} else {
					// First run stores the province at once; other modes keep it in
					// selectedProcince until the child returns a city.
					if(locationType==LocationType.FirstType)
					{
						application.setProcince(itemInfo);
					}else{
						//此处为修改状态回退，需要设置业务省
						selectedProcince=itemInfo;
					}
					LocationChildActivity.launcher(LocationActivity.this,locationType,itemInfo.getId());
				}
			}
		});

		// 定位
		myLocationUtil = new MyLocationUtil(this);
		myLocationUtil.setMylocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// city is overwritten before the empty check, so a fix without a city clears the
				// cached name and makes the header row ignore clicks, even though the old text
				// stays shown.
				city = location.getCity();
				if(!TextUtils.isEmpty(city)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(hasNetWork()){
								//获取到定位的城市后获得城市code
								new AsyTaskPool().execute(new TaskListener<Integer>() {
									 CustomProgressDialog customProgressDialog ;
									@Override
									public void onPre() {
										super.onPre();
										customProgressDialog = new CustomProgressDialog(LocationActivity.this);
										customProgressDialog.show("获取城市码中,请稍后...");
									}
									@Override
									public Integer doInBackground() {
										return locationAction
											.getCityCode(city);
									}
									@Override
									public void post(Integer param) {
										customProgressDialog.dimiss();
										if(TextUtils.isEmpty(city)){
												ToastView.showToast("获取城市码失败，请重新定位", LocationActivity.this);
										}else{
											// The code and name are saved together as the
											// current-location city, which onCreate and the title
											// button read later.
											cityCode=param;
											txtItemName.setText(city);
											
											CityInfo tem = new CityInfo();
											tem.setId(cityCode);
											tem.setName(city);
											application.setCurrLocationCity(tem);
										}
									}
								});
							}   
						}
					});
				}
			}
		});

		// The empty and error views are registered before loading so that TaskList's post can
		// switch to them.
		super.initEmptyLayoutView(appListView);

		UIErrorDataView errorDataView = new UIErrorDataView(this);
		super.setErrorView(errorDataView);

		locationAction=new LocationAction();
		startLoadData();
	}

	/**
	 * Returns the choice under the keys "procince" (only when non-null) and "city", with 11000 as
	 * the result code, then finishes.
	 */
	private void skipActivity(CityInfo procince, CityInfo cityInfo) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		if (procince != null) {
			bundle.putSerializable("procince", procince);
		}
		/**
		 * 区县信息
		 */
		bundle.putSerializable("city", cityInfo);

		intent.putExtras(bundle);
		setResult(LOCATION_REQUESTCODE, intent);
		finishActivity(LocationActivity.this);
	}

	/**
	 * 用来判断输入的城市是否为直辖市
	 * 
	 * @param str
	 * @return
	 */
	private boolean matcher(String str) {
		// A name counts as a municipality when it appears anywhere inside FLAG_CITY, and an empty
		// name also matches; a null name throws.
		if (FLAG_CITY.contains(str) || (FLAG_CITY.indexOf(str) != -1))
			return true;
		return false;
	}

	/**
	 * 
	 * @param mContext
	 * @param locationType
	 *            1为首次设定地址,2为更改地址,3为新增地址
	 */
	public static void launcher(Context mContext,int locationType) {
		// Puts the mode in the "locationType" extra that onCreate reads, with 0 used when the
		// extra is absent.
		Bundle bundle = new Bundle();
		bundle.putInt("locationType", locationType);
		launcherResult(LOCATION_REQUESTCODE, mContext,LocationActivity.class, bundle);
	}

	/**
	 * Builds a result intent with the same keys as skipActivity, filled from the province and city
	 * already stored in the application.
	 */
	public static Intent getDefaultValue() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("procince",
				MainApplication.mainApplication.getProcince());
		bundle.putSerializable("city",
				MainApplication.mainApplication.getCityInfo());
		intent.putExtras(bundle);
		return intent;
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
	 * Loads the top-level rows from serverAction.getCityList. A null list shows the error view,
	 * and any other list, even an empty one, goes to the adapter and shows the content.
	 */
	private TaskListListener<CityInfo> TaskList = new TaskListListener<CityInfo>() {

		@Override
		public List<CityInfo> doInBackground() {
			return serverAction.getCityList();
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
	
	@Override
	protected void onStop() {
		// Location listening is stopped each time the screen stops.
		super.onStop();
		//取消定位监听
		myLocationUtil.unRequestLocation();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only answers from LocationChildActivity are handled. Example: in type 2 the user tapped
		// a province, so selectedProcince is set; when the child returns city X, the province is
		// stored and both go back to the caller. In type 1 selectedProcince is null, so only
		// "city" is returned.
		if (requestCode == LocationChildActivity.LOCATION_REQUESTCODE) {
			if (data != null && data.getExtras() != null) {

				Serializable city = data.getSerializableExtra("city");

				if (city != null) {
					if (LocationType.ChageType==locationType) {
						application.setProcince(selectedProcince);
					}
					CityInfo operCityInfo = (CityInfo) city;
					skipActivity(selectedProcince, operCityInfo);
				}
			}
		}
	}

}
