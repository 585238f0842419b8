/*
 * Lets the user pick a background image for the shop from two grids, hot and other, both filled
 * from one "config/companybg" response, and then saves the choice. The two adapters share one
 * selection. A click in either grid records the image's id and url, marks it in that grid, and
 * gives the other grid's adapter -20 so it no longer holds the chosen id. The title bar's right
 * button posts the chosen id to "company/update/{companyId}". On code 200 it also rewrites the
 * cached company JSON under "userCache" with the new id and url, returns both to the caller
 * through setResult and closes the screen.
 */
package com.gallalia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.org.http.server.GsonTools;
import com.org.http.server.WebDataUtils;
import com.gallalia.adapter.CoverAdapter;
import com.gallalia.base.ArrayListAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.CompanyInfo;
import com.gallalia.entity.CoverBaseInfo;
import com.gallalia.entity.CoverInfo;
import com.gallalia.entity.ErrorMessage;
import com.gallalia.help.UserCheckImpl;

import java.util.HashMap;

/**
 * 旺铺背景设置
 * 
 * @类名称: CoverActivity
 */
public class CoverActivity extends MBaseActivity implements ITitleBarClickListener {
	private UITitleView uiTitleView;
	private GridView gridviewHot;
	private CoverAdapter hotAdapter;
	private GridView gridviewOther;
	private CoverAdapter otherAdapter;
	private RequstDataTask dataTask;
	private ProgressDialog proBar;
	private String companyId;
	/**
	 * selectId and bgImgUrl start from the intent, so confirming without a click resends the
	 * current background; selectId is -1 if the extra is missing.
	 */
	private int selectId;
	private String bgImgUrl;

	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;
		case RIGHT:
			updateBg();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover);
		proBar = new ProgressDialog(this);
		hotAdapter = new CoverAdapter(this, application.getImageLoader());
		selectId = getIntent().getIntExtra("selectId", -1);
		bgImgUrl = getIntent().getStringExtra("bgImgUrl");
		hotAdapter.setSelectId(selectId);
		companyId = getIntent().getStringExtra("companyId");
		otherAdapter = new CoverAdapter(this, application.getImageLoader());
		otherAdapter.setSelectId(getIntent().getIntExtra("selectId", -1));
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("设置背景");
		uiTitleView.setRightName("确 定");
		uiTitleView.setiTitleBarClickListener(this);
		super.initEmptyLayoutView(findViewById(R.id.hsView));

		gridviewHot = (GridView) findViewById(R.id.gridviewHot);
		gridviewHot.setAdapter(hotAdapter);
		hotAdapter.setOnMItemClickListener(new ArrayListAdapter.OnMItemClickListener<CoverInfo>() {

			@Override
			public void onItemClick(int mClickPosi, CoverInfo mClickItem) {
				selectId = mClickItem.getBgimgid();
				bgImgUrl = mClickItem.getBgimgurl();
				hotAdapter.setSelectId(selectId);
				// Only the clicked grid keeps the chosen id; the other is switched to -20.
				otherAdapter.setSelectId(-20);
			}

		});

		gridviewOther = (GridView) findViewById(R.id.gridviewOther);
		gridviewOther.setAdapter(otherAdapter);
		otherAdapter.setOnMItemClickListener(new ArrayListAdapter.OnMItemClickListener<CoverInfo>() {

			@Override
			public void onItemClick(int mClickPosi, CoverInfo mClickItem) {
				selectId = mClickItem.getBgimgid();
				bgImgUrl = mClickItem.getBgimgurl();
				otherAdapter.setSelectId(selectId);
				hotAdapter.setSelectId(-20);
			}

		});
		startLoadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts the load, and AsyncTask then calls onCancelled instead of
		// onPostExecute, so the adapters are not touched after the activity is destroyed.
		if (dataTask != null) {
			dataTask.cancel(true);
		}
		dataTask = null;
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}

	/**
	 * A running load is cancelled before a new one starts, so only the newest task's result
	 * reaches the adapters.
	 */
	public void restartLoadData() {
		if (dataTask == null) {
			dataTask = new RequstDataTask();
		} else {
			dataTask.cancel(true);
			dataTask = new RequstDataTask();
		}
		dataTask.execute();
	}

	private class RequstDataTask extends AsyncTask<Void, Void, CoverBaseInfo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CoverBaseInfo doInBackground(Void... params) {
			String json = webDataUtils.jsonDataStr(null, "config/companybg");
			json = WebDataUtils.checkJson(json, null);
			return GsonTools.getObject(json, CoverBaseInfo.class);
		}

		@Override
		protected void onPostExecute(CoverBaseInfo result) {
			super.onPostExecute(result);
			// On a null result only a toast is shown, and the content view is left as it was.
			if (result == null) {
				showToast("加载数据失败了");
			} else {
				if (isCancelled()) {
					return;
				}
				// Both grids are filled from the same response.
				hotAdapter.setList(result.getBgimgDataHot(), false);
				otherAdapter.setList(result.getBgimgOther(), false);
				showContentView();
			}

		}
	}

	private void updateBg() {
		new AsyncTask<Void, Void, ErrorMessage>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog opens here and is cancelled in onPostExecute whatever the outcome.
				proBar.show();
			}

			@Override
			protected ErrorMessage doInBackground(Void... arg0) {
				// The server gets the field name "bgImgId" and the id as text, so id 7 is sent as
				// "7".
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("userId", application.getUserId_2());
				map.put("field", "bgImgId");
				map.put("value", selectId + "");
				map.put("pwdKey", UserCheckImpl.pwdKey(CoverActivity.this));

				String json = webDataUtils.jsonDataStr(map, "company/update/" + companyId);
				ErrorMessage msg = GsonTools.getObject(json, ErrorMessage.class);
				// The cached company is rewritten only after the server answers with code 200, so
				// a failed update leaves the cache unchanged; this reading and writing also runs
				// in the background.
				if (msg != null && msg.getCode() == 200) {
					CompanyInfo companyInfo = GsonTools.getObject(mShareUtils.getStringValues("userCache"),
							CompanyInfo.class);
					companyInfo.setBgImgId(selectId);
					companyInfo.setBgimgUrl(bgImgUrl);
					String str = JSONObject.toJSONString(companyInfo);
					// The cache is written only when serialization produced text.
					if (!TextUtils.isEmpty(str)) {
						mShareUtils.setStringValues("userCache", str);
					}
				}
				return msg;
			}

			@Override
			protected void onPostExecute(ErrorMessage result) {
				super.onPostExecute(result);
				proBar.cancel();
				// On success the caller receives the "bgImgUrl" and "bgImgId" extras with
				// RESULT_OK. On failure a toast is shown and the screen stays open, so the user
				// can try again.
				if (result != null && result.getCode() == 200) {
					Intent intent = new Intent();
					intent.putExtra("bgImgUrl", bgImgUrl);
					intent.putExtra("bgImgId", selectId);
					setResult(RESULT_OK, intent);
					finishActivity(CoverActivity.this);
				} else {
					showToast("设置背景失败");
				}
			}
		}.execute();

	}
}
