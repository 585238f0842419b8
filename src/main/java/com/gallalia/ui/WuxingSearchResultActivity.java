/*
 * Shows search results for one keyword. launcherList puts the keyword in the intent, and
 * initContentView reads it back and hands it to a WuxingSearchResultFragment placed in the result
 * container. The title bar's back button closes the screen.
 */
package com.gallalia.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.R;
import com.gallalia.frame.WuxingSearchResultFragment;

public class WuxingSearchResultActivity extends BaseActivity implements ITitleBarClickListener {
	private WuxingSearchResultFragment searchListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuxing_search_result);
		initContentView();
	}

	/**
	 * The "keyWords" key must match the one read in initContentView.
	 */
	public static void launcherList(Context context, String keyWords) {
		Bundle bundle = new Bundle();
		bundle.putString("keyWords", keyWords);
		launcher(context, WuxingSearchResultActivity.class, bundle);
	}
	
	private void initContentView() {
		String keyWords = getIntent().getStringExtra("keyWords");
		
		UITitleView uiTitleView=(UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("搜索结果");
		uiTitleView.setiTitleBarClickListener(this);
		
		// When the activity is started without launcherList, the keyword is null and is passed to
		// the fragment as is.
		searchListFragment = WuxingSearchResultFragment.getInstance(keyWords);
		replaceFragment(this, R.id.flaySearchResultLayout, searchListFragment);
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
}
