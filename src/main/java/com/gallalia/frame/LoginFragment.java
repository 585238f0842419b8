/*
 * Builds a login screen offering account and password login and third-party login through Sina or
 * Tencent via UmengAuthorUtil. Password login runs a LoginTask with the raw field text and the
 * callback listener. Third-party login drives the progress dialog from WeiboListener callbacks and
 * then calls bindUser, which saves loginType and the platform user id in ShareUtils and runs
 * thirdPartLogin on a pooled background task. The clear button beside each field shows only while
 * that field has focus and holds text, kept in step by TextChangeListener and
 * onFocusChangeListener. The callback listener is notified on success only when set, so
 * setMfFrameCallBackListener should run before a login completes.
 */
package com.gallalia.frame;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.dialog.CustomProgressDialog;
import com.app.fragment.refresh.BaseEmptyLayoutFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.org.app.spre.ShareUtils;
import com.umeng.login.UmengAuthorUtil;
import com.umeng.login.UserAuthEntity;
import com.umeng.login.WeiboListener;
import com.gallalia.action.UserAction;
import com.gallalia.help.LoginTask;
import com.gallalia.ui.AccountBindActivity;
import com.gallalia.ui.R;
import com.gallalia.ui.RegistMOneActivity;

public class LoginFragment extends BaseEmptyLayoutFragment implements View.OnClickListener {
	private EditText etxtAccount;
	private EditText etxtPwd;
	private Button btnLogin;
	private TextView txtForget;
	private LoginTask dataTask;
	private LinearLayout layTencent;
	private LinearLayout.LayoutParams lp;
	private LinearLayout laySina;
	private LinearLayout layPhone;
	private UmengAuthorUtil umengAuthorUtil;
	private ImageButton ibtnAccountDel, ibtnPwdDel;
	private CustomProgressDialog customProgressDialog;
	/**
	 * 0 until a tile is tapped; set to 2 for Sina and 1 for Tencent before authorization, and
	 * saved by bindUser.
	 */
	private int loginType = 0;
	private MFrameCallBackListener mfFrameCallBackListener;
	
	/**
	 * Read when each TextChangeListener is constructed in onCreateView, so setReLogin has effect
	 * only if called before the view is created.
	 */
	private boolean reLogin;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a login still in progress and drops the reference once the fragment is
		// destroyed.
		if (dataTask != null) {
			dataTask.cancel(true);
		}
		dataTask = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each of the three login tiles is a square a third of the screen wide minus one pixel;
		// for a 1080 px screen, 1080 / 3 - 1 = 359 px.
		int itemW = getResources().getDisplayMetrics().widthPixels / 3 - 1;
		lp = new LinearLayout.LayoutParams(itemW, itemW);
		lp.weight = 1;
		customProgressDialog = new CustomProgressDialog(getActivity());
		umengAuthorUtil = UmengAuthorUtil.getStance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View frame = inflater.inflate(R.layout.activity_login_layout, null);
		etxtAccount = (EditText) frame.findViewById(R.id.etxtAccount);
		etxtPwd = (EditText) frame.findViewById(R.id.etxtPwd);
		btnLogin = (Button) frame.findViewById(R.id.btnLogin);
		txtForget = (TextView) frame.findViewById(R.id.txtForget);
		btnLogin.setOnClickListener(this);
		txtForget.setOnClickListener(this);
		layPhone = (LinearLayout) frame.findViewById(R.id.layPhone);
		laySina = (LinearLayout) frame.findViewById(R.id.laySina);
		layTencent = (LinearLayout) frame.findViewById(R.id.layTencent);
		layPhone.setLayoutParams(lp);
		laySina.setLayoutParams(lp);
		layTencent.setLayoutParams(lp);
		layPhone.setOnClickListener(this);
		laySina.setOnClickListener(this);
		layTencent.setOnClickListener(this);
		ibtnAccountDel = (ImageButton) frame.findViewById(R.id.ibtnAccountDel);
		ibtnAccountDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				etxtAccount.setText("");
			}
		});

		ibtnPwdDel = (ImageButton) frame.findViewById(R.id.ibtnPwdDel);
		ibtnPwdDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				etxtPwd.setText("");
			}
		});

		// Flag 1 selects the account field; any other flag is treated as the password field.
		etxtAccount.addTextChangedListener(new TextChangeListener(1));
		etxtAccount.setOnFocusChangeListener(onFocusChangeListener);

		etxtPwd.addTextChangedListener(new TextChangeListener(2));
		etxtPwd.setOnFocusChangeListener(onFocusChangeListener);

		return frame;
	}

	public class TextChangeListener implements TextWatcher {
		int flag;
        boolean relogin;
		public TextChangeListener(int flag) {
			this.flag = flag;
			// Captured once here; changing reLogin later does not affect this listener.
			relogin=isReLogin();
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		    // With relogin set, the first text change after construction is ignored and the flag
		    // cleared, leaving button visibility as it was.
		    if(relogin){
		        relogin=false;
		    }else{
    			if (flag == 1) {
    				// Trimmed text is tested here, so whitespace-only input hides the clear
    				// button.
    				if (TextUtils.isEmpty(etxtAccount.getText().toString().trim())) {
    					ibtnAccountDel.setVisibility(View.INVISIBLE);
    				} else {
    					ibtnAccountDel.setVisibility(View.VISIBLE);
    				}
    			} else {
    				if (TextUtils.isEmpty(etxtPwd.getText().toString().trim())) {
    					ibtnPwdDel.setVisibility(View.INVISIBLE);
    				} else {
    					ibtnPwdDel.setVisibility(View.VISIBLE);
    				}
    			}
			}
		}
	}

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// One listener serves both fields, choosing by view id; losing focus always hides that
			// field's clear button.
			switch (v.getId()) {
			case R.id.etxtAccount:
				if (hasFocus) { // 获取焦点时
					ibtnAccountDel.setVisibility(etxtAccount == null
							|| TextUtils.isEmpty(etxtAccount.getText()) ? View.INVISIBLE : View.VISIBLE);
				} else { // 失去焦点时
					ibtnAccountDel.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.etxtPwd:
				if (hasFocus) { // 获取焦点时
					ibtnPwdDel.setVisibility(etxtPwd == null || TextUtils.isEmpty(etxtPwd.getText()) ? View.INVISIBLE
							: View.VISIBLE);
				} else { // 失去焦点时
					ibtnPwdDel.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	// ************************************继承的方法**************************************************
	@Override
	public void restartLoadData() {
		// Clearing focus on both fields hides both clear buttons through the focus listener.
		if(etxtAccount!=null&&etxtPwd!=null){
			etxtAccount.clearFocus();
			etxtPwd.clearFocus();
		}
		// Cancels an earlier attempt so repeated taps leave only the newest LoginTask running.
		if (dataTask != null) {
			dataTask.cancel(true);
		}
		// The field text is passed untrimmed.
		dataTask = new LoginTask(getActivity(), etxtAccount.getText().toString(), etxtPwd.getText().toString(),false,mfFrameCallBackListener);
		dataTask.execute();
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(getActivity(), R.string.net_unable);
	}

	public boolean isReLogin() {
        return reLogin;
    }

    public void setReLogin(boolean reLogin) {
        this.reLogin = reLogin;
    }

    public void bindUser(final UserAuthEntity userAuthEntity) {
		// Without a network, nothing is started.
		if (AppUtil.isNetworkAvailable(getActivity())) {
			AsyTaskPool asyTaskPool = new AsyTaskPool();
			asyTaskPool.execute(new TaskListener<Integer>() {

				@Override
				public Integer doInBackground() {
					// The type and platform id are written to ShareUtils on the background thread
					// before thirdPartLogin runs.
					ShareUtils.getInstance(getActivity()).setIntValues("loginType", loginType);
					ShareUtils.getInstance(getActivity()).setStringValues("username", userAuthEntity.getId());
					UserAction userAction = new UserAction();
					return userAction.thirdPartLogin(getActivity());
				}

				@Override
				public void post(Integer param) {
					// 200 means logged in; 40016 sends the user to account binding with the same
					// type and id; any other code shows a failure toast. The dialog closes on every path.
					customProgressDialog.dimiss();
					if (param == 200) {
						if (mfFrameCallBackListener != null) {
							mfFrameCallBackListener.onCallBack();
						}
					} else if (param == 40016) {
						AccountBindActivity.launcher(getActivity(), loginType, userAuthEntity.getId());
					} else {
						Toast.makeText(getActivity(), "登录失败，请重试", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			// The login button takes the same path as restartLoadData.
			restartLoadData();
			break;
		case R.id.txtForget:
			Intent intent = new Intent(getActivity(), RegistMOneActivity.class);
			// The same screen is opened from the phone tile without this extra.
			intent.putExtra("isPwdBack", true);
			BaseActivity.launcher(getActivity(), intent);
			break;
		case R.id.layPhone:
			Intent it = new Intent(getActivity(), RegistMOneActivity.class);
			startActivity(it);
			break;
		case R.id.laySina:
			if (hasNetWork()) {
				// loginType must be set before authorization, because bindUser stores whatever
				// value it holds when the user info arrives.
				loginType = 2;
				// Authorization shows the dialog, fetching user info updates its message, and
				// finishGetUserInfo hands off to bindUser, which closes it in post; cancel closes
				// it directly.
				umengAuthorUtil.sinaAuthor(new WeiboListener() {
					public void author(boolean isSuccess) {
						super.author(isSuccess);
						customProgressDialog.show("授权成功");
					};

					public void startGetUserinfo() {
						super.startGetUserinfo();
						customProgressDialog.setMessage("开始获取平台用户信息");
					};

					public void cancel() {
						super.cancel();
						customProgressDialog.dimiss();
					};

					public void finishGetUserInfo(UserAuthEntity userAuthEntity) {
						super.finishGetUserInfo(userAuthEntity);
						customProgressDialog.setMessage("获取用户信息,请稍后...");
						bindUser(userAuthEntity);
					};
				});
			}
			break;
		case R.id.layTencent:
			if (hasNetWork()) {
				loginType = 1;
				// Same sequence as the Sina branch, with type 1.
				umengAuthorUtil.tencentAuthor(new WeiboListener() {
					// 户授权完成多条信息回调.
					public void author(boolean isSuccess) {
						super.author(isSuccess);
						customProgressDialog.show("授权成功");
					};

					public void startGetUserinfo() {
						super.startGetUserinfo();
						customProgressDialog.setMessage("开始获取平台用户信息");
					};

					public void finishGetUserInfo(UserAuthEntity userAuthEntity) {
						super.finishGetUserInfo(userAuthEntity);
						customProgressDialog.setMessage("获取用户信息,请稍后...");
						bindUser(userAuthEntity);
					};

					public void cancel() {
						super.cancel();
						customProgressDialog.dimiss();
					};

				});
			}
			break;
		}
	}

	/**
	 * Notified after a successful third-party login in bindUser; the same listener is also handed
	 * to LoginTask for password login.
	 */
	public interface MFrameCallBackListener {
		public void onCallBack();
	}

	public void setMfFrameCallBackListener(MFrameCallBackListener l) {
		this.mfFrameCallBackListener = l;
	}
}
