/*
 * Logs in with an account and a password on an AsyncTask. doInBackground sends both to the
 * user/login endpoint and parses the reply into an ErrorMessage. onPostExecute then saves or
 * clears the session values in ShareUtils on the main thread. The autoLogin flag hides the
 * progress dialog and most toasts, so a silent login shows nothing when it fails. On success the
 * optional callback runs after the values are saved.
 */
package com.gallalia.help;

import android.content.Context;
import android.os.AsyncTask;

import com.app.common.SecretAES;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.ToastView;
import com.org.app.spre.ShareUtils;
import com.org.http.server.GsonTools;
import com.org.http.server.WebDataUtils;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.AccountInfo;
import com.gallalia.entity.ErrorMessage;
import com.gallalia.frame.LoginFragment;

import java.util.HashMap;

public class LoginTask extends AsyncTask<String, Void, ErrorMessage> {
	
	protected MainApplication application; 
	protected ShareUtils mShareUtils;
	private Context context;
	private String userName;
	private String pwd;
	private boolean autoLogin;
	private CustomProgressDialog customProgressDialog;
	private LoginFragment.MFrameCallBackListener  mFrameCallBackListener;
	public LoginTask(Context context,String userName, String pwd,boolean autoLogin,LoginFragment.MFrameCallBackListener  frameCallBackListener) {
		mFrameCallBackListener=frameCallBackListener;
		this.context = context;
		this.userName = userName;
		this.pwd = pwd;
		this.autoLogin=autoLogin;
		application=MainApplication.mainApplication;
		mShareUtils=application.getShareUtils(); 
		
		customProgressDialog = new CustomProgressDialog(context);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute(); 
		if (!autoLogin) {
			customProgressDialog.show("登录中，请稍后...");
		}
		
	}
	@Override
	protected ErrorMessage doInBackground(String... params) {
		HashMap<String, String> parmas = new HashMap<String, String>();
		parmas.put("account", userName);
		parmas.put("password", pwd);

		String json = WebDataUtils.getInstance()
				.jsonDataStr(parmas, "user/login");
		ErrorMessage error = GsonTools.getObject(json, ErrorMessage.class);
		return error;

	}
	
	@Override
	protected void onPostExecute(ErrorMessage result) {
		super.onPostExecute(result);
		
		if (null == result) {
			if (!autoLogin) {
				ToastView.showToast("服务器异常，登录失败", context);
			}
		} else if (result.getCode() == 200) {
			
			// A code of 200 with no user entry in the data still shows the server message, and
			// this toast appears even when autoLogin is set.
			String accountStr = WebDataUtils.getJsonValue(result.getData(),"user", -1);
			
			if (null == accountStr) {
				ToastView.showToast(result.getMessage(), context);
			} else {
				AccountInfo accountInfo=	GsonTools.getObject(accountStr, AccountInfo.class);
				
				try {
					// The user id and the password are stored encrypted with SecretAES; if
					// encryption or a save throws, the later saves and the callback are skipped.
					mShareUtils.setStringValues("userid",SecretAES.encrypt(String.valueOf(accountInfo.getUserId())));
					mShareUtils.setStringValues("username", accountInfo.getAccount() + "");
					mShareUtils.setStringValues("userpwd", SecretAES.encrypt(pwd));
					mShareUtils.setStringValues("userCache", accountInfo.getCompany());
					mShareUtils.setIntValues("loginType", TypeConstant.LOGIN_TYPE_ACCOUNT);
					if (mFrameCallBackListener!=null) {
						mFrameCallBackListener.onCallBack(); 
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 

			}
		} else {
			if (!autoLogin) {
				ToastView.showToast(result.getMessage(), context);
			} 
			// Any code other than 200 wipes the stored login and sets loginType to -1, so later
			// reads find no saved account.
			mShareUtils.setStringValues("userid", "");
			mShareUtils.setStringValues("username", "");
			mShareUtils.setStringValues("userpwd", "");
			mShareUtils.setStringValues("userCache", "");
			mShareUtils.setIntValues("loginType", -1);
		}
		// The dialog was only shown when autoLogin is false, so it is only dismissed in that case.
		if (!autoLogin) {
			customProgressDialog.dimiss(); 
		}
		
	}

}
