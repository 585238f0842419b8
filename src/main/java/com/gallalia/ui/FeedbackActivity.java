/*
 * Collects feedback text and a contact entry and posts them to the "service/advice" endpoint. When
 * the right title button is pressed, `isEmpty` validates the form and, if it passes,
 * `restartLoadData` starts a `RequstDataTask`. The task shows a progress dialog, sends both
 * fields, and parses the reply into an `ErrorMessage`. A reply code of 200 closes the screen; any
 * other outcome shows a message. The back key and `onDestroy` both cancel any running task.
 */
package com.gallalia.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.org.http.server.GsonTools;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.ErrorMessage;

import java.util.HashMap;

/**
 * 类说明:意见反馈
 */
public class FeedbackActivity extends MBaseActivity implements
		ITitleBarClickListener {

	private UITitleView uiTitleView;

	private ProgressDialog proBar;

	private RequstDataTask dataTask;

	private EditText etxtAdvice;

	private EditText etxtNumber;

	@Override
	public void onOperateClick(View view, Area ediArea) {
		// Despite its name, `isEmpty` returns true when the form is valid, so the request is sent
		// only then.
		switch (ediArea) {
		case RIGHT:
			if (isEmpty()) {
				restartLoadData();
			}
			break;
		case LEFT:
			finishActivity(FeedbackActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Releasing the back key dismisses the dialog and cancels the request before the normal
		// back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (proBar.isShowing()) {
				proBar.cancel();
			}
			if (dataTask != null) {
				dataTask.cancel(true);
			}
			dataTask = null;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataTask != null) {
			dataTask.cancel(true);
		}
		dataTask = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_feedback);

		proBar = new ProgressDialog(this);

		this.uiTitleView = (UITitleView) this.findViewById(R.id.uiTitleView);
		this.uiTitleView.initialView();
		this.uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		this.uiTitleView.setMiddletName("意见反馈");
		this.uiTitleView.setRightName("提交");
		this.uiTitleView.setiTitleBarClickListener(this);

		this.etxtAdvice = (EditText) this.findViewById(R.id.etxtAdvice);
		this.etxtNumber = (EditText) this.findViewById(R.id.etxtNumber);
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(FeedbackActivity.this,
				R.string.net_unable);
	}

	/**
	 * The checks run in order and only the first failure is shown. A 19-character message is
	 * rejected for length even when a contact is filled in.
	 */
	private boolean isEmpty() {
		boolean isDivide = false;
		String content = etxtAdvice.getText().toString();
		String etxtNum = etxtNumber.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast("意见内容不能为空");
		} else if (content.length() < 20) {
			showToast("意见内容不能少于20个字");
		} else if (TextUtils.isEmpty(etxtNum)) {
			showToast("请留下您的联系方式");
		} else {
			isDivide = true;
		}
		return isDivide;
	}

	@Override
	public void restartLoadData() {

		// An AsyncTask can be executed only once, so each submit cancels any earlier task and
		// creates a fresh one.
		if (dataTask == null) {
			dataTask = new RequstDataTask();
		} else {
			dataTask.cancel(true);
			dataTask = new RequstDataTask();
		}

		dataTask.execute();
	}

	private class RequstDataTask extends AsyncTask<Void, Void, ErrorMessage> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proBar.show();
		}

		@Override
		protected ErrorMessage doInBackground(Void... params) {
			// Both values are read from the fields when the request is built, so edits made after
			// tapping submit can still be included.
			HashMap<String, String> hashMap = new HashMap<String, String>(2);
			hashMap.put("content", etxtAdvice.getText().toString());
			hashMap.put("contact", etxtNumber.getText().toString());
			String orgJson = webDataUtils.jsonDataStr(hashMap, "service/advice");
			ErrorMessage errorMessage = GsonTools.getObject(orgJson, ErrorMessage.class);
			return errorMessage;
		}

		@Override
		protected void onPostExecute(ErrorMessage result) {
			super.onPostExecute(result);
			proBar.cancel();
			// A null result, meaning the reply could not be parsed into an `ErrorMessage`, gets a
			// generic failure message. A non-200 reply shows the server's own message.
			if (result != null) {
				if (result.getCode() == 200) {
					finishActivity(FeedbackActivity.this);
				} else {
					showToast(result.getMessage());
				}
			} else {
				showToast("提交建议失败");
			}
		}
	}
}
