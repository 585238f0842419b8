/*
 * Shows a detail page built by WuxingDetailFragment inside the base class's empty-layout
 * container, with back and share buttons in the title bar. The intent extras name, maker and model
 * go to the fragment, and title goes to the title bar. Sharing formats text from the fragment's
 * share content.
 */
package com.gallalia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.app.base.BaseEmptyLayoutActivity;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UITitleView;
import com.gallalia.R;
import com.gallalia.frame.WuxingDetailFragment;
import com.gallalia.help.UmengShareImpl;

public class WuxingDetailActivity extends BaseEmptyLayoutActivity implements ITitleBarClickListener {
	private FrameLayout flayDetailLayout;
	private WuxingDetailFragment detailFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuxing_detail);
		initContentView();
	}
	
	private void initContentView() {
		// Defaults to 0 when the extra is missing.
		int name = getIntent().getIntExtra("name",0);
		String maker = getIntent().getStringExtra("maker");
		String model = getIntent().getStringExtra("model");
		String title = getIntent().getStringExtra("title");
		
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName(title + "");
		uiTitleView.setRightDrawable(R.drawable.xml_icon_share);
		uiTitleView.setiTitleBarClickListener(this);
		
		flayDetailLayout = (FrameLayout) findViewById(R.id.flayWuxingDetailLayout);
		// Registers the fragment container with the base class's empty-layout handling; the error
		// view is handed over next.
		initEmptyLayoutView(flayDetailLayout);
		UIErrorDataView errorDataView = new UIErrorDataView(this);
		setErrorView(errorDataView);

		// The fragment must exist before share can read its content.
		detailFragment = WuxingDetailFragment.getInstance(name, maker, model);
		replaceFragment(this, R.id.flayWuxingDetailLayout, detailFragment);
	}

	private void share(){
		// The resource string is a format template that receives the fragment's share text as its
		// argument.
		UmengShareImpl.getStance(this).share(String.format(getResources().getString(R.string.app_wuxing_share_content), detailFragment.getShareContent()));
	}
	
	@Override
	public void restartLoadData() {

	}


	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;
		case RIGHT:
			share();
			break;
		default:
			break;
		}
	}
}
