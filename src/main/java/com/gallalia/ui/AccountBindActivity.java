/*
 * Binds a third-party login to a phone account. The user enters a phone number, a password and an
 * SMS code, and these are sent together with the token and login type passed in by launcher. The
 * send-code button runs GetCheckCode after the network and phone checks, and a successful send
 * starts a 60-second countdown that locks the button. The bind button validates every field, then
 * runs CrateUserTask and closes the screen on success. checkPhone and validety fill phoneNum,
 * password and checkCode on the UI thread before the tasks read them in doInBackground.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.base.BaseActivity;
import com.app.common.AppInputCheckUtil;
import com.app.common.AppUtil;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.action.UserAction;
import com.gallalia.base.MBaseActivity;

public class AccountBindActivity extends MBaseActivity implements
		ITitleBarClickListener, View.OnClickListener {
	private UITitleView uiTitleView;
	private Button btnLogin;
	private EditText etxtAccount, etxtPwd, etxtCode;
	private AsyTaskPool asyTaskPool;
	private UserAction userAction;
	private CustomProgressDialog customProgressDialog;
	private MCountDown countDown; // 验证码倒计时
	private Button btnSendCode;
	// 手机号码
	private String phoneNum;
	// 验证码
	private String checkCode;
	private String password;
	private String tokenValue;
	private int  loginType = 0;
	@Override
	public void onOperateClick(View v, Area area) {
		switch (area) {
		case LEFT:
			BaseActivity.finishActivity(this);
			break;
		default:
			break;
		}

	}
	/**
	 * The extra keys must match the ones onCreate reads; if loginType is missing, onCreate falls
	 * back to 0.
	 */
	public static void launcher(Context context,int type,String tokenValue){
		Bundle b = new Bundle();
		b.putString("tokenValue", tokenValue);
		b.putInt("loginType", type);
		launcher(context, AccountBindActivity.class, b);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_bind_layout);
		tokenValue = getIntent().getStringExtra("tokenValue");
		loginType  = getIntent().getIntExtra("loginType",0);
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("账号绑定");
		uiTitleView.setiTitleBarClickListener(this);
		etxtAccount = (EditText) findViewById(R.id.etxtAccount);
		etxtPwd = (EditText) findViewById(R.id.etxtPwd);
		etxtCode = (EditText) findViewById(R.id.etxtCode);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		btnSendCode = (Button) findViewById(R.id.btnSendCode);
		btnSendCode.setOnClickListener(this);
		asyTaskPool = new AsyTaskPool();
		userAction = new UserAction();
		// Runs 60000 ms with a tick every 1000 ms; the label shows whole seconds left, so 59500 ms
		// shows as 59.
		countDown = new MCountDown(60000, 1000);
		customProgressDialog = new CustomProgressDialog(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnSendCode: // 发验证码
			// Short-circuit order: when offline only the network message appears and the phone is
			// not checked.
			if (hasNetWork() && checkPhone()) {
				asyTaskPool.execute(GetCheckCode);
			}
			break;
		case R.id.btnLogin:
			if (hasNetWork() && validety()) {
				asyTaskPool.execute(CrateUserTask);
			}
			break;
		case R.id.layPhone: // 跳转到手机注册页面
			Intent it = new Intent(AccountBindActivity.this,RegistMOneActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * 监测输入信息的合法性
	 * **/
	private boolean validety() {
		password = etxtPwd.getText().toString().trim();
		checkCode = etxtCode.getText().toString().trim();
		if (!checkPhone()) {
			return false;
		} else if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
			return false;
		} else if (password.length() < 6) {
			showToast("密码长度大于6位");
			return false;
		} else if (TextUtils.isEmpty(checkCode)) {
			showToast("请输入短信验证码");
			return false;
		}
		return true;

	}

	private boolean checkPhone() {
		// Stores the trimmed number in the field that both tasks send.
		phoneNum = etxtAccount.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			showToast("请输入您的手机号码");
		} else if (!AppInputCheckUtil.isMobileNo(phoneNum)) {
			showToast("输入的手机格式不正确");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public boolean hasNetWork() {
		// Shows the net_unable message whenever the device is offline.
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}


	public TaskListener<Integer> GetCheckCode = new TaskListener<Integer>() {
		@Override
		public void onPre() {
			customProgressDialog.show("正在获取验证码，请稍后...");
			// Blocks repeated taps while a request is in flight; post enables it again.
			btnSendCode.setClickable(false);
		}

		@Override
		public void post(Integer code) {
			customProgressDialog.dimiss();
			btnSendCode.setClickable(true);
			// 200 means the code was sent and starts the countdown, and 40014 is reported as an
			// already registered number. Any other code gets a generic retry message.
			if (code.intValue() == 200) {
				ToastView.showToast("验证码已发送,请查收", AccountBindActivity.this);
				countDown.start();
			} else if(code.intValue() == 40014){
				ToastView.showToast("该手机号已被注册", AccountBindActivity.this);
			}
			else {
				ToastView.showToast("获取验证码失败,请重试",
						AccountBindActivity.this);
			}
		}

		@Override
		public Integer doInBackground() {
			return userAction.sendCheckCode(AccountBindActivity.this, phoneNum);
		}

	};

	/**
	 * 手机注册
	 * */
	public TaskListener<Boolean> CrateUserTask = new TaskListener<Boolean>() {
		@Override
		public void onPre() {
			customProgressDialog.show("正在保存信息，请稍后...");
			// Locks the send-code button, not the bind button, while the account is being saved.
			btnSendCode.setClickable(false);

		}

		@Override
		public void post(Boolean flg) {
			customProgressDialog.dimiss();
			btnSendCode.setClickable(true);
			if (flg) {
				ToastView.showToast("登录成功", AccountBindActivity.this);
				// The screen closes only on success, so on failure the user can retry with the
				// same inputs.
				finishActivity(AccountBindActivity.this);
			} else {
				ToastView.showToast("登录失败，请重试", AccountBindActivity.this);
			}
		}

		@Override
		public Boolean doInBackground() {
			return userAction.createUser(AccountBindActivity.this, phoneNum,
					password, checkCode,tokenValue, loginType);
		}

	};

	@Override
	public void restartLoadData() {

	}

	private class MCountDown extends CountDownTimer {

		public MCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long m) {
			// Disabled again on every tick, because GetCheckCode's post enabled it just before the
			// countdown started.
			btnSendCode.setClickable(false);
			btnSendCode.setText(m / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			// When the countdown ends the button is usable again and its label goes back to the
			// request text.
			btnSendCode.setClickable(true);
			btnSendCode.setText("获取验证码  ");
		}
	}

}
