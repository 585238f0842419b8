/*
 * Builds the settings screen and routes taps on its rows. The feedback and about rows open their
 * activities. The score row opens a store page through an ACTION_VIEW intent. The version row
 * calls UpdateVerImpl.update. The logout button asks for confirmation before doing anything.
 * Confirming does not clear any login state here; it hands RESULT_OK and an "exitLogin" true extra
 * to finishActivityResult, leaving the next step to whoever receives that result.
 */
package com.gallalia.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.dialog.SimpleDialogShow;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.app.MainApplication;
import com.gallalia.help.UpdateVerImpl;

/**设置界面
 */
public class SettingActivity extends BaseActivity implements
		ITitleBarClickListener,View.OnClickListener{
	
	public static final int REQUEST_CODE=10010;
	
	private RelativeLayout rlayFeedback, rlayScore, rlayVerSion, rlayAbout;
	private Button btnExitLogin;
	
	private UpdateVerImpl updateVerImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initContentView();
	}

	private void initContentView() {
		UITitleView uiTitleView=(UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("设  置");
		uiTitleView.setiTitleBarClickListener(this);
		rlayFeedback=(RelativeLayout) findViewById(R.id.rlayFeedback);
		rlayScore=(RelativeLayout) findViewById(R.id.rlayScore);
		rlayVerSion=(RelativeLayout) findViewById(R.id.rlayVerSion);
		rlayAbout=(RelativeLayout) findViewById(R.id.rlayAbout);
		btnExitLogin=(Button) findViewById(R.id.btnExitLogin);
		btnExitLogin.setText("退出当前账户");
		btnExitLogin.setBackgroundResource(R.drawable.btn_red_click_bg);
		// Built once per screen and reused on every tap of the version row.
		updateVerImpl=new UpdateVerImpl(this, false);
		
		rlayFeedback.setOnClickListener(this);
		rlayScore.setOnClickListener(this);
		rlayVerSion.setOnClickListener(this);
		rlayAbout.setOnClickListener(this);
		btnExitLogin.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		// One Intent serves all rows: cases ending in break set a target class and reach the
		// shared launcher call at the end. Cases ending in return handle their own launch or none.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.rlayFeedback:
			intent.setClass(this, FeedbackActivity.class);
			break;
		case R.id.rlayScore:
			intent.setAction(Intent.ACTION_VIEW);
			// Whichever installed app handles the link opens it; the return skips the shared
			// launcher call below.
			intent.setData(Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.gallalia.ui")); 
			launcher(this,intent);
			return;
		case R.id.rlayVerSion:
			updateVerImpl.update();
			return;
		case R.id.rlayAbout:
			intent.setClass(this, AboutActivity.class);
			break;
		case R.id.btnExitLogin:
			// The confirmation dialog appears only when a user id is present; otherwise the tap
			// does nothing.
			if(!TextUtils.isEmpty(MainApplication.mainApplication.getUserId_2())){
                // Final so both button listeners below can dismiss the same dialog.
                final SimpleDialogShow dialogShow = new SimpleDialogShow();
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.dialog_layout,
                        null);
                TextView tvContent = (TextView) view
                        .findViewById(R.id.tvContent);

                RelativeLayout rlayCancelLayout = (RelativeLayout) view
                        .findViewById(R.id.rlayCancelLayout);// 取消
                rlayCancelLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialogShow.dimissDialog();
                    }
                });

                RelativeLayout rlayConfirmLayout = (RelativeLayout) view
                        .findViewById(R.id.rlayConfirmLayout);// 确定

                rlayConfirmLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The dialog is dismissed before the screen finishes.
                        dialogShow.dimissDialog();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The caller reads this boolean to tell a logout request apart from an
                        // ordinary close.
                        bundle.putBoolean("exitLogin", true);
						intent.putExtras(bundle);
                        finishActivityResult(SettingActivity.this, Activity.RESULT_OK,intent);
                    }
                });
                tvContent.setText("确定要退出当前账户吗？");
                dialogShow.showDialog(this, view);
			}
			// Returning here keeps the logout button from reaching the launcher with an Intent
			// that has no target.
			return;
		}
		// Reached only by the feedback and about rows, which set a target class above.
		launcher(this,intent);
	}

}
