/*
 * Queries the server for company search results and city lists, passing each reply through getData
 * before JsonTools parses it.
 */
package com.gallalia.action;

import android.net.Uri;
import android.text.TextUtils;

import com.app.parse.JsonTools;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.CityInfo;
import com.gallalia.entity.SearchCompanyParentEntity;

import java.util.List;

public class ServerAction extends BaseAction {

	/**
	 * 搜索企业
	 *
	 * @param strSearchValue 搜索的内容
	 * @param currentPage
	 * @return
	 */
	public List<SearchCompanyParentEntity> searchCompany(String strSearchValue, int currentPage) {
		// The search text goes through Uri.encode so spaces and reserved characters survive in the
		// query; the current user id and page size 20 are sent too.
		String strUrl = String.format("http://www.app-server.example/api/"
						+ "company/searchCompany?myUserID=%1$s&limit=%2$d&offset=%3$d&search=%4$s",
				MainApplication.mainApplication.getUserId_2(),
				20,
				offest(currentPage),
				Uri.encode(strSearchValue));
		String strJson = request(strUrl, null);
		strJson = getData(strJson);
		return JsonTools.getBeanList(strJson, SearchCompanyParentEntity.class);
	}

	/**
	 * 城市列表
	 *
	 * @return
	 */
	public List<CityInfo> getCityList() {
		String strUrl = "http://www.app-server.example/api/" + "config/city";
		String strJson = request(strUrl, null);
		strJson = getData(strJson);
		// When getData leaves an empty string, the method returns null without parsing; otherwise
		// it extracts the "city" member with getObject and parses it as a list.
		if (!TextUtils.isEmpty(strJson)) {
			String strObj = getObject(strJson, "city");
			return JsonTools.getBeanList(strObj, CityInfo.class);
		}
		return null;
	}

	/**
	 * 城市列表
	 *
	 * @param cityId
	 * @return
	 */
	public List<CityInfo> getCityList(int cityId) {
		// Works like getCityList() but is scoped by cityId in the path; for example, 12 gives
		// config/city/12.
		String strUrl = String.format("http://www.app-server.example/api/" + "config/city/%1$d", cityId);
		String strJson = request(strUrl, null);
		strJson = getData(strJson);
		if (!TextUtils.isEmpty(strJson)) {
			String strObj = getObject(strJson, "city");
			return JsonTools.getBeanList(strObj, CityInfo.class);
		}
		return null;
	}
}
