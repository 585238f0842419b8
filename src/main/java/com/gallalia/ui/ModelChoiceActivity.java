/*
 * Lets the user pick a model for the brand ID passed in the launch intent, and returns the chosen
 * ModelEntity to the caller. onCreate sets up the title bar, the empty and error views and the
 * letter side bar, then starts loading. PinMingGroupTask fetches the models off the UI thread,
 * where filledData turns them into SortModel rows and collects their index letters into the
 * SourceDateList and codeArray fields. post then sorts those rows, swaps in a SortListAdapter and
 * gives the letters to the side bar. Tapping a row puts its entity in the result under "model" and
 * finishes.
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
import com.gallalia.entity.ModelEntity;
import com.gallalia.view.list.sort.CharacterParser;
import com.gallalia.view.list.sort.PinyinComparator;
import com.gallalia.view.list.sort.SortListAdapter;
import com.gallalia.view.list.sort.SortModel;
import com.gallalia.view.sidebar.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModelChoiceActivity extends BaseEmptyLayoutActivity implements ITitleBarClickListener {
	
	/**
	 * Used both as the request code in launcher and as the result code in setResult, so the caller
	 * sees 10004 as resultCode when a model was picked.
	 */
	public static  final int MODEL_REQUESTCODE =10004;
	private ListView listView;
	private SortListAdapter adapter;
	private BusinessTypeAdapter<ModelEntity> businessTypeAdapter;
	private GoodsAddAction goodsAddAction;
	private AsyTaskPool asyTaskPool;
	private CharacterParser characterParser;
	/**
	 * Rows built by filledData in the background and sorted in post; tapped list positions index
	 * into it, so it must stay in the same sorted order the SortListAdapter shows.
	 */
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	/**
	 * 汉语拼音导航条选中的字符List数组
	 */
	private List<String> codeArray;
	private TextView dialog;
	/**
	 * 品牌ID
	 */
	private int makeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_list_view);
		// -1 when the intent carries no makeId; the value is passed unchanged to getModelByMakeId.
		makeId = this.getIntent().getIntExtra("makeId", -1);
		UITitleView uiTitleView = (UITitleView)findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("型号");		
		uiTitleView.setiTitleBarClickListener(this);
			
		this.businessTypeAdapter = new BusinessTypeAdapter<ModelEntity> (this,R.layout.item_cter_loacation_layout,
						new int[]{R.id.txtItemName,R.id.ivItemIcon,R.id.viewLine}, ModelEntity.class, 
						new String[]{"name"});
		
		businessTypeAdapter.setHasBindClick(false);
		listView = (ListView)findViewById(R.id.listView);
		// businessTypeAdapter is only the initial adapter; post replaces it with a SortListAdapter
		// once models arrive.
		listView.setAdapter(businessTypeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
		
				// position is looked up in SourceDateList, which post sorted with the same
				// comparator before building the adapter, so the tapped row and the returned
				// entity match.
				SortModel sortModel = SourceDateList.get(position);
				if (sortModel != null) {
					
					adapter.setSelectText(sortModel.getName());
					ModelEntity modelEntity = (ModelEntity) sortModel.getObject();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", modelEntity);
					intent.putExtras(bundle);
					setResult(MODEL_REQUESTCODE, intent);
					finishActivity(ModelChoiceActivity.this);
				}
			}
		});
		
		super.initEmptyLayoutView(listView);
		
		View noDataview = getLayoutInflater().inflate(R.layout.ui_no_data_layout,null);
		UINoDataView uiNoDataView = (UINoDataView)noDataview.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipTitle("该型号暂时还没有内容哦");
		uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
		uiNoDataView.setDataIcon(R.drawable.icon_not_data);
		setEmptyView(noDataview);
		UIErrorDataView errorDataView = new UIErrorDataView(this);
		super.setErrorView(errorDataView);
		goodsAddAction = new GoodsAddAction();
		asyTaskPool = new AsyTaskPool();
		
		characterParser  = CharacterParser.getInstance();  
        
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
				// getPositionForSection returns -1 when no row starts with the touched letter, and
				// then the list is left where it is.
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});
		startLoadData();
	}
	
	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this,R.string.net_unable);
	}
	
	/**
	 * Opens the screen for a result; onCreate reads makeId back, with -1 as the default.
	 */
	public static void launcher(Context context,int makeId) {
		Bundle bundle = new Bundle();
		bundle.putInt("makeId", makeId);
		launcherResult(MODEL_REQUESTCODE, context,ModelChoiceActivity.class, bundle);
	}
	
	@Override
	public void restartLoadData() {
		// Each call queues a new PinMingGroupTask on the pool.
		asyTaskPool.execute(new PinMingGroupTask());
	}
	
	public class PinMingGroupTask extends TaskListListener<ModelEntity> {
		@Override
		public List<ModelEntity> doInBackground() {
			
			List<ModelEntity> groupList = goodsAddAction.getModelByMakeId(makeId);
			// Called here, off the UI thread, so SourceDateList and codeArray are ready before
			// post runs; for a null or empty list it returns early and leaves both fields as they
			// were.
			filledData(groupList);
			return groupList;
		}

		@Override
		public void post(List<ModelEntity> result) {
			// null shows the error view; an empty list shows the no-data view set up in onCreate.
			if (result != null) {
				if (result.size() > 0) {
					showContentView();
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortListAdapter(ModelChoiceActivity.this, SourceDateList);
					listView.setAdapter(adapter);
					sideBar.setVisibility(View.VISIBLE);
					// Only a non-empty letter list is passed to the side bar.
					if(codeArray!=null && codeArray.size()>0) {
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
	
	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;
		default:
			break;
		}
	}
	
	private void filledData(List<ModelEntity> resultList) {
		if(resultList  == null || resultList.size() ==0)
			return;
		List<SortModel> SourceDateList = new ArrayList<SortModel>();
		// Letters are added in the order they first appear in the unsorted results, not
		// alphabetically.
		codeArray = new ArrayList<String>();
		int count = resultList.size();
		// 遍历ListView里面的数据
		for (int i = 0; i < count; i++) {
			ModelEntity groupEntity = resultList.get(i);
			SortModel sortModel = new SortModel();
			sortModel.setName(groupEntity.getName());
			sortModel.setNameId(groupEntity.getId());
			sortModel.setObject(groupEntity);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(groupEntity.getName());
			// Only the first character of the pinyin is used as the index key, upper-cased.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母或数字
			if (sortString.matches("[A-Z0-9]")) {
				sortString = sortString.toUpperCase();
				sortModel.setSortLetters(sortString);
				// contains keeps each letter once; for example, pinyin "aodi", "benchi", "aoma"
				// gives codeArray [A, B].
				if (!codeArray.contains(sortString)) {
					codeArray.add(sortString);
				}

			} else {
				// Anything that is not a letter or digit is filed under "#", and its own first
				// character is kept in oriLetters.
				sortModel.setSortLetters("#");
				sortModel.setOriLetters(sortString);
				if (!codeArray.contains("#")) {
					codeArray.add("#");
				}

			}
			SourceDateList.add(sortModel);
		}

		// The list is built in a local and assigned only after the loop completes, so the field
		// never holds a half-filled list.
		this.SourceDateList = SourceDateList;
	}
}
