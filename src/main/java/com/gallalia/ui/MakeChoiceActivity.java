/*
 * Lets the user pick a manufacturer for the pinmingId passed in, and returns the choice to the
 * caller as a result. PinMingGroupTask fetches the entities off the main thread, and filledData
 * turns them into SortModel rows with a first-letter key. When the task returns, the rows are
 * sorted with PinyinComparator and shown with a side bar of the letters present. Tapping a row
 * sends the chosen entity back under "make" and closes the screen. An empty result shows the
 * no-data view and a null result shows the error view.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.BaseEmptyLayoutActivity;
import com.app.common.AppUtil;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UINoDataView;
import com.app.view.UITitleView;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.adapter.BusinessTypeAdapter;
import com.gallalia.entity.MakeEntity;
import com.gallalia.view.list.sort.CharacterParser;
import com.gallalia.view.list.sort.PinyinComparator;
import com.gallalia.view.list.sort.SortListAdapter;
import com.gallalia.view.list.sort.SortModel;
import com.gallalia.view.sidebar.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 品名制造商选择
 */
public class MakeChoiceActivity extends BaseEmptyLayoutActivity implements ITitleBarClickListener {
	/**
	 * Used both as the request code in launcher and as the result code in setResult, so the caller
	 * matches on one value.
	 */
	public static final int MAKE_REQUESTCODE = 10002;// 制造商code
	private AsyTaskPool asyTaskPool;
	private ListView listView;
	private GoodsAddAction goodsAddAction;
	private BusinessTypeAdapter<MakeEntity> businessTypeAdapter;
	private String pinmingId;
	private CharacterParser characterParser;
	/**
	 * Built by filledData on the background thread and sorted in post; list row positions index
	 * into it.
	 */
	private List<SortModel> SourceDateList;// 适配器数据源
	private PinyinComparator pinyinComparator;
	private SortListAdapter adapter;
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Distinct first letters, digits and "#" found by filledData, in first-seen order; this is the
	 * list given to the side bar.
	 */
	private List<String> codeArray;// 可见素组中的数字和字母

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_list_view);
		pinmingId = getIntent().getStringExtra("pinmingId");
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		// 设置标题
		uiTitleView.setMiddletName("制造商");
		uiTitleView.setiTitleBarClickListener(this);
		/** 初始化listView **/

		businessTypeAdapter = new BusinessTypeAdapter<MakeEntity>(this, R.layout.item_cter_loacation_layout, new int[] {
				R.id.txtItemName, R.id.ivItemIcon, R.id.viewLine }, MakeEntity.class, new String[] { "name" });
		businessTypeAdapter.setHasBindClick(false);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(businessTypeAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The position indexes SourceDateList, which is the same sorted list the
				// SortListAdapter displays.
				SortModel model = SourceDateList.get(position);
				if (model != null) {
					adapter.setSelectText(model.getName());
					MakeEntity entity = (MakeEntity) model.getObject();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("make", entity);
					intent.putExtras(bundle);
					setResult(MAKE_REQUESTCODE, intent);
					finishActivity(MakeChoiceActivity.this);
				}
			}
		});

		super.initEmptyLayoutView(listView);

		View view = getLayoutInflater().inflate(R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) view.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("暂时还没有制造商哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		setEmptyView(view);

		UIErrorDataView uiErrorDataView = new UIErrorDataView(this);
		setErrorView(uiErrorDataView);

		goodsAddAction = new GoodsAddAction();
		asyTaskPool = new AsyTaskPool();

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});

		startLoadData();

	}

	@Override
	public boolean hasNetWork() {
		// Returns AppUtil's network check, passing net_unable as the message resource.
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	/**
	 * 跳转到制造商选择页面
	 * 
	 * @param context
	 * @param id
	 *            品名id
	 */
	public static void launcher(Context context, String id) {
		Bundle bundle = new Bundle();
		bundle.putString("pinmingId", id);
		// Starts the screen for a result under MAKE_REQUESTCODE, with the id in the pinmingId
		// extra that onCreate reads.
		BaseActivity.launcherResult(MAKE_REQUESTCODE, context, MakeChoiceActivity.class, bundle);
	}

	@Override
	public void restartLoadData() {
		// A new task is made on each call, so a reload repeats the whole fetch, fill and sort.
		PinMingGroupTask task = new PinMingGroupTask();
		asyTaskPool.execute(task);
	}

	@Override
	public void onOperateClick(View view, Area mArea) {
		switch (mArea) {
		// Only the left title button is handled, and it closes the screen without setting a
		// result.
		case LEFT:
			finishActivity(this);
			break;
		}

	}

	public class PinMingGroupTask extends TaskListListener<MakeEntity> {

		@Override
		public List<MakeEntity> doInBackground() {
			// filledData runs here on the background thread before post, so SourceDateList is
			// ready when post sorts it.
			List<MakeEntity> entityList = goodsAddAction.getMakeByPingmingId(pinmingId);
			filledData(entityList);

			return entityList;
		}

		@Override
		public void post(List<MakeEntity> result) {

			// A null list means the fetch failed and gets the error view; an empty list gets the
			// empty view.
			if (result != null) {
				if (result.size() > 0) {
					showContentView();
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortListAdapter(MakeChoiceActivity.this, SourceDateList);
					listView.setAdapter(adapter);
					
					sideBar.setVisibility(View.VISIBLE);
					// set设置范围
					if (codeArray != null && codeArray.size() > 0) {
						sideBar.setList(codeArray);
					}
				} else {
					showEmptyView();
				}
			} else {
				showErrorView();
			}
		}
	}

	/**
	 * 添加数据（为ListView填充数据）
	 * 
	 * @param entityList
	 */
	private void filledData(List<MakeEntity> entityList) {

		// On a null or empty list it returns early and leaves SourceDateList and codeArray as they
		// were; post then shows the empty or error view without reading them.
		if (entityList == null || entityList.size() == 0) {
			return;
		}
		List<SortModel> mSortList = new ArrayList<SortModel>();
		codeArray = new ArrayList<String>();
		int count = entityList.size();
		for (int i = 0; i < count; i++) {
			MakeEntity entity = entityList.get(i);
			SortModel sortModel = new SortModel();
			sortModel.setName(entity.getName());
			sortModel.setNameId(entity.getId());
			sortModel.setObject(entity);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(entity.getName()).substring(0, 1).toUpperCase();
			if (pinyin.matches("[A-Z0-9]")) {
				String sortString = pinyin.toUpperCase();
				sortModel.setSortLetters(sortString);
				// Each key is added to codeArray once, however many names share it.
				if (!codeArray.contains(sortString)) {
					codeArray.add(sortString);
				}

			} else {
				sortModel.setSortLetters("#");
				sortModel.setOriLetters(pinyin);
				if (!codeArray.contains("#")) {
					codeArray.add("#");
				}

			}
			mSortList.add(sortModel);
		}
		SourceDateList = mSortList;
	}

}
