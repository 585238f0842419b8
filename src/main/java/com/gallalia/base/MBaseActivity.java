/*
 * Base activity that, on creation, caches the application object, its preferences helper and the
 * network helper, and loads the current user id. onResume reloads the id, so a login or logout in
 * another screen, or a change in connectivity, shows up on return.
 */
package com.gallalia.base;

import android.os.Bundle;
import android.widget.Toast;

import com.app.base.BaseEmptyLayoutActivity;
import com.org.app.spre.ShareUtils;
import com.org.http.server.WebDataUtils;
import com.gallalia.app.MainApplication;

public abstract class MBaseActivity extends BaseEmptyLayoutActivity {
	protected WebDataUtils webDataUtils;// 网络访问工具类
	protected MainApplication application;// 保存全局的数据的
	protected String userId;
	protected ShareUtils mShareUtils;

	@Override
	protected void onResume() {
		super.onResume();
		// Empty when offline or when no id is stored, following MainApplication.getUserId_2.
		userId = application.getUserId_2();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before reading the user id, because the two calls after it depend on
		// application.
		application = (MainApplication) getApplication();
		mShareUtils = application.getShareUtils();
		webDataUtils = WebDataUtils.getInstance();
		userId = application.getUserId_2();
	}

	protected void showToast(int rId) {
		Toast.makeText(this, rId, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
