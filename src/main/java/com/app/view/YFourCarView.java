/*
 * Shows one advert image whose data is loaded when initView runs. initView builds the request path
 * and starts an AsyncTask. The task downloads JSON when the network is up and caches it under the
 * home type, or reads that cache when offline. It then extracts "advertList" and parses it into
 * NewAdvertInfo items. On the main thread the first item's image is displayed and the item is
 * stored as the view's tag, which onClick reads to open a shop screen, an announcement screen or a
 * web address.
 */
package com.app.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.org.http.server.GsonTools;
import com.org.http.server.WebDataUtils;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.NewAdvertInfo;
import com.gallalia.ui.AnnounceActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

import java.util.List;

/**
 * 四分车
 */
public class YFourCarView extends LinearLayout implements View.OnClickListener {
	private ImageView ivAdvert;
	private LinearLayout.LayoutParams lp;
	private String params = "";
	private String type = "";

	public YFourCarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// The image is a third of the screen width tall, so a 1080 px wide screen gives 360 px,
		// with the large margin on the left, right and bottom.
		int screeWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
		int mergin = (int) context.getResources().getDimension(
				R.dimen.large_margin);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				screeWidth);
		lp.setMargins(mergin, 0, mergin, mergin);
	}

	public YFourCarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void initView(int homeType) {
		// For example, homeType 5 gives the path "news/5/advert" and the cache key "5".
		params = String.format("news/%1$d/advert", homeType);
		// This key is shared by the online cache write and the offline read, so each home type
		// keeps its own cached advert JSON.
		type = homeType + "";
		ivAdvert = (ImageView) findViewById(R.id.ivAdvert);
		ivAdvert.setLayoutParams(lp);
		ivAdvert.setOnClickListener(this);
		loadData();
	}

	public void loadData() {
		AppUtil.isNetworkAvailable(getContext());
		new RequstDataTask().execute(params);
	}

	/**
	 * 异步获取数据
	 * 
	 */
	private class RequstDataTask extends
			AsyncTask<String, Void, List<NewAdvertInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<NewAdvertInfo> doInBackground(String... params) {
			String jsonData = "";
			// 网络可用，请求网络，网络不可用读取本地
			if (AppUtil.isNetworkAvailable(getContext())) {
				jsonData = WebDataUtils.getInstance().jsonDataStr(null,
						params[0]);
				// Only non-empty responses are cached, so a failed download keeps the earlier
				// cached JSON available for offline use.
				if (!TextUtils.isEmpty(jsonData)) {
					/* 进行缓存 */
					MainApplication.mainApplication.getCacheManager()
							.putStrCache(type, jsonData);
				}
			} else {
				jsonData = MainApplication.mainApplication.getCacheManager()
						.getChache(type);
			}
			jsonData = WebDataUtils.checkJson(jsonData, "advertList");
			// A null here reaches onPostExecute as a null list and leaves the image and tag
			// unchanged.
			return jsonData != null ? GsonTools.getList(jsonData,
					NewAdvertInfo.class) : null;
		}

		@Override
		protected void onPostExecute(List<NewAdvertInfo> result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					// Only the first advert is used; an empty list changes nothing.
					if (result.size() > 0) {
						NewAdvertInfo ad = result.get(0);
						MainApplication.mainApplication.getImageLoader()
								.display(ivAdvert, ad.getAdImg(),
										R.drawable.list_img_default_bg);
						// onClick reads this tag. Until a load succeeds the tag is unset, and a
						// click ends in onClick's catch without launching anything.
						ivAdvert.setTag(ad);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		try {
			NewAdvertInfo info = (NewAdvertInfo) v.getTag();
			Intent intent = new Intent();
			/* 三表示商家 搜索 一表示网络，二表示公共栏 */
			if (info.getType().equals("3")) {
				intent.setClass(getContext(), HotShopActivity.class);
				intent.putExtra("companyId", info.getAdUrl());
			} else if (info.getType().equals("2")) {
				intent.setClass(getContext(), AnnounceActivity.class);
				intent.putExtra("itemId", info.getAdUrl());
				intent.putExtra("itemTitle", info.getAdName());
			} else if (info.getType().equals("1")) {
				intent.setAction(Intent.ACTION_VIEW);
				String strUrl = info.getAdUrl();
				if (!strUrl.startsWith("http://") && !strUrl.startsWith("https://")) {
					strUrl = "http://" + strUrl;
				}
				// 将消息对象的地址信息赋值给ACTION_VIEW界面
				Uri uri = Uri.parse(strUrl);
				intent.setData(uri);
			}
			BaseActivity.launcher(getContext(), intent);
		} catch (Exception e) {
		}
	}
}
