/*
 * Shows the about screen: the title bar's back button closes it, the app version is shown, and a
 * link opens AgrenmentActivity.
 */
package com.gallalia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.base.MBaseActivity;

public class AboutActivity extends MBaseActivity implements ITitleBarClickListener{

	private UITitleView uiTitleView;
	@Override
	public void onOperateClick(View v, Area area) {
		// Only the left title-bar area is handled; taps on other areas are ignored.
		switch (area) {
		case LEFT:
			BaseActivity.finishActivity(this);
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("关  于");
		uiTitleView.setiTitleBarClickListener(this);
		TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
		// A version name of "1.2" is displayed as "Android V1.2".
		txtVersion.setText("Android V" + AppUtil.getVersionName(this));
		
		findViewById(R.id.txtAgrenment).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AboutActivity.this, AgrenmentActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public void restartLoadData() {
		
	}
}
