/*
 * Fetches news categories, per-category news pages and single articles from the app server and
 * turns the JSON into entity objects. The two list methods check hasNetwork first. Online, they
 * request the server and store a non-empty reply in the application's cache manager. Offline, they
 * read that cached string back, so the last loaded data can still be shown. Every path passes the
 * text through getData before JsonTools parses it, and each method returns null when parsing
 * yields no wrapper object.
 */
package com.gallalia.action;

import android.content.Context;
import android.text.TextUtils;

import com.app.parse.JsonTools;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.NewsContentDataEntity;
import com.gallalia.entity.NewsContentEntity;
import com.gallalia.entity.NewsEntity;
import com.gallalia.entity.NewsListEntity;
import com.gallalia.entity.NewsListTypeEntity;
import com.gallalia.entity.NewsTypeEntity;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class NewsAction extends BaseAction {

	/**
	 * 新闻类型
	 * 
	 * @param context
	 * @return
	 */
	public List<NewsTypeEntity> getNewsType(Context context) {
		String strJson = "";
		if (hasNetwork(context)) {
			String strUrl = "http://www.app-server.example/api/news/type";
			// The reply is cached only when it is non-empty, so a failed request leaves the
			// previous "news_type" copy in place for offline use.
			strJson = request(strUrl, null);
			if (!TextUtils.isEmpty(strJson)) {
				MainApplication.mainApplication.getCacheManager().putStrCache(
						"news_type", strJson);
			}
		} else {
			strJson = MainApplication.mainApplication.getCacheManager()
					.getChache("news_type");
		}
		strJson = getData(strJson);
		NewsListTypeEntity newsTypeListEntity = JsonTools.getBean(strJson,
				NewsListTypeEntity.class);
		if (newsTypeListEntity != null) {
			return newsTypeListEntity.getNewsList();
		}
		return null;
	}

	/**
	 * 新闻列表
	 * 
	 * @param context
	 * @param typeId
	 * @param currentPage
	 * @return
	 */
	public List<NewsEntity> getNewsList(Context context, int typeId,
			int currentPage) {
		String strJson = "";
		// There is one cache key per category; for example, typeId 3 gives "news_list_3".
		String strKey = "news_list_" + typeId;
		if (hasNetwork(context)) {
			String strUrl = String.format("http://www.app-server.example/api/"
					+ "news/%1$d/list?limit=%2$d&offset=%3$d", typeId,
					20, offest(currentPage));
			List<BasicNameValuePair> nameValuePairs = getParamList();
			strJson = request(strUrl, nameValuePairs);
			// Only the first page is cached, so the offline branch can restore just that page;
			// offline requests for later pages leave strJson empty.
			if (currentPage == 1 && !TextUtils.isEmpty(strJson)) {
				MainApplication.mainApplication.getCacheManager().putStrCache(
						strKey, strJson);
			}
		} else if (currentPage == 1) {
			strJson = MainApplication.mainApplication.getCacheManager()
					.getChache(strKey);
		}
		strJson = getData(strJson);
		NewsListEntity newsListEntity = JsonTools.getBean(strJson,
				NewsListEntity.class);
		if (newsListEntity != null) {
			return newsListEntity.getNewsList();
		}
		return null;
	}

	/**
	 * 新闻内容
	 * 
	 * @param newsDetailId
	 *            新闻ID
	 * @return
	 */
	public NewsContentEntity getNewsDetail(int newsDetailId) {
		// There is no network check or cache here: the detail is always requested live.
		String strUrl = String.format("http://www.app-server.example/api/"
				+ "news/%1$d", newsDetailId);
		String strJson = request(strUrl, null);
		strJson = getData(strJson);
		NewsContentDataEntity newsContentDataEntity = JsonTools.getBean(
				strJson, NewsContentDataEntity.class);
		if (newsContentDataEntity != null) {
			return newsContentDataEntity.getNews();
		}
		return null;
	}
}
