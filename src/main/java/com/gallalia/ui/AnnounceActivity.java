/*
 * Shows one announcement fetched from the server for the item id in the launching intent. onCreate
 * builds the title bar and a list that carries the announcement layout as a header, then calls
 * restartLoadData to start a RequstDataTask. The task shows the shared progress dialog and
 * requests "news/<itemId>/mobilenews" in the background. It parses the checked JSON into an
 * AnnounceInfo, then on the UI thread puts the title into the title bar and the HTML body into
 * txtHtml. dataTask holds the one running task, and both the back key and onDestroy cancel and
 * clear it.
 */
package com.gallalia.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.org.http.server.GsonTools;
import com.org.http.server.WebDataUtils;
import com.gallalia.adapter.EmptyAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.AnnounceInfo;

import java.util.HashMap;

/**
 * @ClassName: AnnounceActivity
 * @Description: 公告界面
 */
public class AnnounceActivity extends MBaseActivity implements ITitleBarClickListener {

	/**
	 * Read from the "itemId" extra and formatted into the request path; a missing extra gives the
	 * path "news/null/mobilenews".
	 */
	private String itemId;

	private UITitleView uiTitleView;

	private ListView appListView;
	
	private TextView txtHtml;
	
	/**
	 * Shown in the task's onPreExecute and dismissed either in onPostExecute or by the back key
	 * while loading.
	 */
	private ProgressDialog proBar;

	/**
	 * The current load task, or null before the first load and after a cancel.
	 */
	private RequstDataTask dataTask;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the task keeps onPostExecute from running against this destroyed activity's
		// views.
		if (dataTask != null) {
			dataTask.cancel(true);
		}
		dataTask = null;
	}

	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			// The left title-bar button closes the screen through the shared base-class helper.
			BaseActivity.finishActivity(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int KeyCode, KeyEvent event) {
		// Back while the dialog is showing aborts the load; the key event is still passed to the
		// superclass afterwards.
		if (KeyCode == KeyEvent.KEYCODE_BACK && proBar.isShowing()) {
			proBar.cancel();
			if (dataTask != null) {
				dataTask.cancel(true);
			}
			dataTask = null;
		}
		return super.onKeyUp(KeyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aapp_base_frame);
		itemId = getIntent().getStringExtra("itemId");
		proBar = new ProgressDialog(this);
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("公  告");
		uiTitleView.setiTitleBarClickListener(this);
		appListView = (ListView) findViewById(R.id.appListView);
		View headView = LayoutInflater.from(this).inflate(R.layout.activity_announce, null);
		appListView.addHeaderView(headView);
		EmptyAdapter emptyAdapter = new EmptyAdapter(this);
		appListView.setAdapter(emptyAdapter);
		txtHtml = (TextView) findViewById(R.id.txtHtml);
		restartLoadData();
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	@Override
	public void restartLoadData() {
		// Any earlier task is cancelled and replaced, because an AsyncTask instance can be
		// executed only once.
		if (dataTask == null) {
			dataTask = new RequstDataTask();
		} else {
			dataTask.cancel(true);
			dataTask = new RequstDataTask();
		}
		dataTask.execute();
	}

	/**
	 * @ClassName: RequstDataTask
	 * @Description: 获取数据 请求的数据放在里面
	 */
	private class RequstDataTask extends AsyncTask<String, Void, AnnounceInfo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proBar.show();
		}

		@Override
		protected AnnounceInfo doInBackground(String... params) {
			// 封装请求的参数
			HashMap<String, String> conMap = new HashMap<String, String>();
			// For example, itemId "12" gives "news/12/mobilenews"; the parameter map stays empty.
			String type = String.format("news/%1$s/mobilenews", itemId);
			String midStr = webDataUtils.jsonDataStr(conMap, type);
			// 验证返回的数据是否满足需要
			midStr = WebDataUtils.checkArrJson(midStr, "getMobilenew");
			// A failed check ends the task with a null result.
			if (midStr == null) {
				return null;
			}
			AnnounceInfo announceInfo = GsonTools.getObject(midStr, AnnounceInfo.class);
			return announceInfo;
		}

		@Override
		protected void onPostExecute(AnnounceInfo result) {
			super.onPostExecute(result);
			try {
				// With a null result the first call throws, the empty catch skips both updates,
				// and the dialog is still cancelled below; a non-empty title replaces "公  告".
				if (!TextUtils.isEmpty(result.getMobilenewsTitle())) {
					uiTitleView.setMiddletName(result.getMobilenewsTitle());
				}
				txtHtml.setText(Html.fromHtml(result.getMobilenewsContent()));
			} catch (Exception e) {
			}
			proBar.cancel();
		}

	}
}
