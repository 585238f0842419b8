/*
 * Requests an SMS verification code for the phone number passed in the launching intent as soon as
 * the screen opens, then lets the user type the code and forwards it to RegistMThreeActivity. The
 * request runs in an AsyncTask that shows a progress dialog, sends phone, device id and a
 * lowercase MD5 of the phone through webDataUtils.jsonDataStr to either "pwdbacksms" or "sms", and
 * parses the reply as ErrorMessage. A reply code of 200 starts a 60-second countdown. While it
 * runs, the static isCountDown flag blocks the resend label. When the countdown ends or the
 * request fails, the label is reset and the typed code cleared.
 */
package com.gallalia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.common.AppMd5;
import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.org.http.server.GsonTools;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.ErrorMessage;

import java.util.HashMap;

/**注册第2步：填写验证码
 */
public class RegistMTwoActivity extends MBaseActivity implements
		ITitleBarClickListener,View.OnClickListener {
	private UITitleView uiTitleView;
	private EditText etxtInput;
	private Button btnNext;
	private ProgressDialog proBar;

	private TextView txtPhone, txtAuthTime;
	private MCountDown downTimer;
	private String phoneNum;
	private RequstDataTask dataTask;
	/**
	 * Chooses the title text and the endpoint, and is passed on to the next step unchanged.
	 */
	private boolean isPwdBack;//是否找回密码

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_step_two);
		isPwdBack=this.getIntent().getBooleanExtra("isPwdBack", false);
		proBar = new ProgressDialog(this);
		phoneNum = this.getIntent().getStringExtra("phoneNum");
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		if(isPwdBack)
			uiTitleView.setMiddletName("找回密码");
		else
			uiTitleView.setMiddletName("填写验证码");
		uiTitleView.setiTitleBarClickListener(this);
		etxtInput = (EditText) findViewById(R.id.etxtInput);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtPhone.setText("您的手机号码：+86" + phoneNum);
		txtAuthTime = (TextView) findViewById(R.id.txtAuthTime);
		txtAuthTime.setOnClickListener(this);
		// 60000 ms in 1000 ms ticks; the label shows millisUntilFinished divided by 1000 with
		// integer division, so 59500 ms reads as 59.
		downTimer = new MCountDown(60000, 1000);
		// The first code is requested right away, without waiting for a tap on the resend label.
		restartLoadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			// Only emptiness is checked here; the code itself is not verified on this screen but
			// passed on as "checkCode".
			if (validety()) {
				Intent intent = new Intent(RegistMTwoActivity.this,
						RegistMThreeActivity.class);
				intent.putExtra("checkCode", etxtInput.getText().toString());
				intent.putExtra("account", phoneNum);
				intent.putExtra("isPwdBack",isPwdBack);
				launcher(this,intent);
				// Finishing means Back from the next step does not return to this screen.
				finish();
			}
			break;
		case R.id.txtAuthTime:
			// A new request is allowed only when no countdown is running.
			if (!isCountDown) {
				restartLoadData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so the value is shared by every instance of this activity and is not reset when a
	 * new instance is created.
	 */
	private static boolean isCountDown = false;

	private class MCountDown extends CountDownTimer {

		public MCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Set on every tick because CountDownTimer has no start callback.
			isCountDown = true;
			txtAuthTime.setBackgroundResource(R.drawable.transparent);
			txtAuthTime.setText(millisUntilFinished / 1000 + " 秒后可重新获取验证码");
		}

		@Override
		public void onFinish() {
			txtAuthTime.setText(" 请重新获取验证码  ");
			// Expiry clears the typed code, so the user must enter the code from a new request.
			etxtInput.getText().clear();
			isCountDown = false;
			txtAuthTime
					.setBackgroundResource(R.drawable.list_line_item_selecter);
		}

	}

	private boolean validety() {

		boolean validety = true;

		String vCode = etxtInput.getText().toString();

		if (TextUtils.isEmpty(vCode)) {
			showToast("请填写验证码");
			validety = false;
		}

		return validety;
	}

	@Override
	public void restartLoadData() {
		// A request still in progress is cancelled before a new task replaces it in dataTask.
		if (dataTask != null) {
			dataTask.cancel(true);
		}
		dataTask = new RequstDataTask();
		dataTask.execute();
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	private class RequstDataTask extends AsyncTask<Void, Void, ErrorMessage> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proBar.show();
		}

		@Override
		protected ErrorMessage doInBackground(Void... params) {
			ErrorMessage error = null;

			HashMap<String, String> hashMap = new HashMap<String, String>(3);

			String deviceId = AppUtil.getIMEI(RegistMTwoActivity.this);

			hashMap.put("phone", phoneNum);
			hashMap.put("device", deviceId);
			// The verify value is the MD5 of the phone number, lowercased.
			hashMap.put("verify", AppMd5.MD5(phoneNum).toLowerCase());

			String orgJson=webDataUtils.jsonDataStr(hashMap, isPwdBack?"pwdbacksms":"sms");
			error=GsonTools.getObject(orgJson, ErrorMessage.class);

			return error;
		}

		@Override
		protected void onPostExecute(ErrorMessage result) {
			super.onPostExecute(result);
			// A null result only shows a generic failure toast; the countdown state is left as it
			// was.
			if (result == null) {
				showToast("获取验证码失败！");
			} else {
				showToast(result.getMessage());
				if (result.getCode() == 200) {
					downTimer.start();
				} else {
					// Repeats the reset done in onFinish so the label becomes tappable again.
					txtAuthTime.setText(" 请重新获取验证码  ");
					etxtInput.getText().clear();
					isCountDown = false;
					txtAuthTime
							.setBackgroundResource(R.drawable.list_line_item_selecter);
				}
			}
			// The progress dialog is closed on every path, success or failure.
			proBar.cancel();
		}
	}
}
