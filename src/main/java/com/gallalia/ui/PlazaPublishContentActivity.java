/*
 * Lets the user post a new plaza message of at most 46 characters. A text watcher updates the
 * remaining-characters counter. The publish button checks the trimmed text and the network, then
 * PublishContentTask disables the editor behind a progress dialog while publishContent runs. On
 * 200 it calls PlazaPageFragment.sendUpdateMsg and closes the screen without returning a result,
 * and 50106 is reported as posting too often.
 */
package com.gallalia.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.action.PlazaAction;
import com.gallalia.frame.PlazaPageFragment;

/**
 * 发布内容
 */
public class PlazaPublishContentActivity extends BaseActivity implements ITitleBarClickListener{
	private UITitleView uiTitleView;
	private static final int CONTENTNUM = 46;
	private EditText etContent;
	private TextView tvNum;
	private ProgressDialog proBar;
	/**
	 * Set from the editor just before the task starts and read in doInBackground.
	 */
	String content = "";
	private PlazaAction plazaAction;
	private AsyTaskPool asyTaskPool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plaza_publish);
		init();
	}

	public void init() {
		proBar = new ProgressDialog(this);
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("发信息");
		uiTitleView.setRightName("发布");
		uiTitleView.setiTitleBarClickListener(this);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvNum.setText(CONTENTNUM + "");
		etContent = (EditText) findViewById(R.id.etContent);
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = etContent.getText().toString().trim();
				int len = content.length();
				// The trimmed length is subtracted from the limit, e.g. 10 typed characters show
				// 36; values below zero are shown here and rejected at publish.
				tvNum.setText((CONTENTNUM - len) + "");
			}
		});
		asyTaskPool = new AsyTaskPool();
		plazaAction = new PlazaAction();
	}

	@Override
	public void onOperateClick(View v, Area te) {
		switch(te) {
		case LEFT:
			finishActivity(this);
			break;
		case RIGHT:
			content = etContent.getText().toString().trim();
			if(TextUtils.isEmpty(content)) {
				ToastView.showToast("发布内容不能为空", this);
				break;
			}
			// Checked on the trimmed text, the same length the counter uses.
			if(content.length() > CONTENTNUM) {
				ToastView.showToast("发布内容不能超过"+CONTENTNUM+"字", this);
				break;
			}
			if (AppUtil.isNetworkAvailableMsg(this, R.string.net_unable)) {
				asyTaskPool.execute(PublishContentTask);
			}
			break;
		default:
			break;
		}
	}
	
	TaskListener<Integer> PublishContentTask = new TaskListener<Integer>() {
		@Override
		public void onPre() {
			etContent.setEnabled(false);
			proBar.setMessage("发布信息中，请稍后...");
			proBar.show();
		}
		@Override
		public void post(Integer result) {
			proBar.cancel();
			switch (result) {
			case 200:
				etContent.setText("");
				ToastView.showToast("发布内容成功!", PlazaPublishContentActivity.this);
				// Calls PlazaPageFragment's static sendUpdateMsg before closing, since no result
				// goes back to the caller.
				PlazaPageFragment.sendUpdateMsg();
				finishActivity(PlazaPublishContentActivity.this);
				break;
			// The server's code for posting too often; the text is kept so the user can retry.
			case 50106: 
				ToastView.showToast("发表过于频繁，请重试", PlazaPublishContentActivity.this);
				break;
			default:
				ToastView.showToast("发布内容失败!", PlazaPublishContentActivity.this);
				break;
			}
			etContent.setEnabled(true);
		}
		@Override
		public Integer doInBackground() {
			return plazaAction.publishContent(PlazaPublishContentActivity.this, content);
		}
	};
	

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// With the dialog showing, Back cancels only the dialog; the event still reaches the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && proBar.isShowing()) {
			proBar.cancel();
		}
		return super.onKeyUp(keyCode, event);
	}
}
