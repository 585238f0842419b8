/*
 * Lets the user pick one name from a list loaded in the background for a given product type, then
 * returns it to the caller as a PinmingAddEntity under the "pinming" extra. launcher starts the
 * screen for a result with productType in the bundle. onCreate reads that type, builds the title,
 * empty and error views, and calls startLoadData, which leads to restartLoadData running
 * PinMingGroupTask. The task's background step calls filledData, which fills the shared
 * SourceDateList and codeArray fields. post then sorts SourceDateList, wraps it in the adapter and
 * feeds codeArray to the side bar, so both fields must be filled before post reads them.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.base.BaseEmptyLayoutActivity;
import com.app.common.AppUtil;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UINoDataView;
import com.app.view.UITitleView;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.entity.PinmingAddEntity;
import com.gallalia.view.list.sort.CharacterParser;
import com.gallalia.view.list.sort.PinyinComparator;
import com.gallalia.view.list.sort.SortListAdapter;
import com.gallalia.view.list.sort.SortModel;
import com.gallalia.view.sidebar.SideBar;
import com.gallalia.view.sidebar.SideBar.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinmingChoiceActivity extends BaseEmptyLayoutActivity implements
		ITitleBarClickListener {
	/**
	 * Used both as the request code in launcher and as the result code passed to setResult, so
	 * callers match the returned result on this value.
	 */
	public static final int PINMING_REQUESTCODE = 10001;
	private AsyTaskPool asyTaskPool;
	private GoodsAddAction goodsAddAction;
	private int productType;
	private ListView listView;
	private SideBar sideBar;
	private TextView dialog;
	private SortListAdapter adapter;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	/**
	 * Built off the UI thread by filledData and sorted in place in post; the adapter shows this
	 * same list, so a list position maps straight to an element here.
	 */
	private List<SortModel> SourceDateList;
	/**
	 * Distinct index letters in order of first appearance among the names, plus "#" for names
	 * whose first pinyin character is not A–Z or 0–9.
	 */
	private List<String> codeArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_list_view);
		// Falls back to -1 when the extra is missing, which matches no case below and leaves the
		// middle title unset.
		productType = getIntent().getIntExtra("productType", -1);
		UITitleView uiTitleView = (UITitleView) this
				.findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		// Types 2 and 3 show the same title.
		switch (productType) {
		case 1:
			uiTitleView.setMiddletName("品名");
			break;
		case 2:
			uiTitleView.setMiddletName("原始品名");
			break;
		case 3:
			uiTitleView.setMiddletName("原始品名");
			break;
		case 4:
			uiTitleView.setMiddletName("产品类别");
			break;

		default:
			break;
		}
		uiTitleView.setiTitleBarClickListener(this);

		listView = (ListView) this.findViewById(R.id.listView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes SourceDateList directly because post handed the adapter
				// that same list after sorting it.
				SortModel sortModel = SourceDateList.get(position);
				if (sortModel != null) {
					adapter.setSelectText(sortModel.getName());
					PinmingAddEntity pinmingAddEntity = new PinmingAddEntity();
					pinmingAddEntity.setId(sortModel.getNameId());
					pinmingAddEntity.setName(sortModel.getName());
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("pinming", pinmingAddEntity);
					intent.putExtras(bundle);
					// The picked entity goes back under the "pinming" key, and the screen closes
					// at once.
					setResult(PINMING_REQUESTCODE, intent);
					finishActivity(PinmingChoiceActivity.this);
				}
			}
		});
		super.initEmptyLayoutView(listView);

		View noDataview = getLayoutInflater().inflate(
				R.layout.ui_no_data_layout, null);
		UINoDataView uiNoDataView = (UINoDataView) noDataview
				.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("暂时还没有品名哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		setEmptyView(noDataview);
		UIErrorDataView errorDataView = new UIErrorDataView(this);
		setErrorView(errorDataView);

		goodsAddAction = new GoodsAddAction();
		asyTaskPool = new AsyTaskPool();
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialog = (TextView) this.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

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
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	public static void launcher(Context from, int productType) {
		Class<PinmingChoiceActivity> toClass = PinmingChoiceActivity.class;
		Bundle bundle = new Bundle();
		bundle.putInt("productType", productType);
		// Starts this screen for a result; the only extra is productType, which onCreate reads
		// back.
		launcherResult(PINMING_REQUESTCODE, from, toClass, bundle);
	}

	@Override
	public void restartLoadData() {
		// Each reload runs a new task on the pool, and that task both fetches and indexes the
		// names.
		asyTaskPool.execute(new PinMingGroupTask());
	}

	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(PinmingChoiceActivity.this);

			break;
		}
	}

	public class PinMingGroupTask extends TaskListListener<PinmingAddEntity> {

		@Override
		public List<PinmingAddEntity> doInBackground() {
			List<PinmingAddEntity> groupList = goodsAddAction
					.getAddPinMing(productType);
			// Runs on the background side, so the pinyin conversion for each name does not block
			// the UI; post relies on this call having set SourceDateList and codeArray.
			filledData(groupList);
			return groupList;
		}

		@Override
		public void post(List<PinmingAddEntity> groupList) {
			// A null result from the fetch shows the error view, an empty list shows the empty
			// view, and only a non-empty list builds the adapter.
			if (groupList != null) {
				if (groupList.size() > 0) {
					showContentView();
					// 根据a-z进行排序源数据
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortListAdapter(PinmingChoiceActivity.this,
							SourceDateList);
					listView.setAdapter(adapter);
					sideBar.setVisibility(View.VISIBLE);
					// codeArray keeps first-appearance order, not alphabetical order; for example,
					// names starting B, A, B give ["B", "A"].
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

	private void filledData(List<PinmingAddEntity> groupList) {
		// A null or empty list leaves SourceDateList and codeArray unchanged; post then shows the
		// error or empty view and never reads them.
		if (groupList == null || groupList.size() == 0) {
			return;
		}
		List<SortModel> mSortList = new ArrayList<SortModel>();
		codeArray = new ArrayList<String>();
		int count = groupList.size();
		for (int i = 0; i < count; i++) {
			PinmingAddEntity groupEntity = groupList.get(i);
			SortModel sortModel = new SortModel();
			sortModel.setName(groupEntity.getName());
			sortModel.setNameId(groupEntity.getId());
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(groupEntity.getName())
					.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母或数字
			if (sortString.matches("[A-Z0-9]")) {
				String code = sortString.toUpperCase();
				sortModel.setSortLetters(code);
				if (!codeArray.contains(code)) {
					codeArray.add(code);
				}
			} else {
				// Anything outside A–Z and 0–9 is grouped under "#", while the actual first
				// character is kept in oriLetters.
				sortModel.setSortLetters("#");
				sortModel.setOriLetters(sortString);
				if (!codeArray.contains("#")) {
					codeArray.add("#");
				}
			}
			mSortList.add(sortModel);
		}
		// Assigned only after the whole list is built, so the field never holds a partly filled
		// list.
		SourceDateList = mSortList;
	}
}
