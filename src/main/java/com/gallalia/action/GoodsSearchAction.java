/*
 * Runs keyword searches for the five product categories. Each public method hands search a URL
 * template, unwraps its category's data field and parses that into a list, giving null when the
 * response is empty. search fills the template with the URL-encoded keyword, a page size of 20,
 * the page offset and the current city id. It sends userId ("0" if none) as a parameter, and
 * nothing is cached.
 */
package com.gallalia.action;

import android.text.TextUtils;

import com.app.parse.JsonTools;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.JixieShebeiEntity;
import com.gallalia.entity.ProductChildGXSLEntity;
import com.gallalia.entity.ProductChildHGZJEntity;
import com.gallalia.entity.ProductChildZSSLEntity;
import com.gallalia.entity.SearchYLGYResultEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索相关
 */
public class GoodsSearchAction extends BaseAction
{
	/**
	 * 搜索原料供应
	 * @param key
	 * @param currentPage
	 * @return
	 */
	public List<SearchYLGYResultEntity> searchYLGYByKey(String key, int currentPage)
	{
		// Raw-supply hits come back under rawData.
		String value = search(key, "http://www.plastics-market.example/api/search/raw?search=%1$s&limit=%2$d&offset=%3$d&city=%4$s", currentPage);
		List<SearchYLGYResultEntity> lst = null;
		// lst stays null for an empty response.
		if (!TextUtils.isEmpty(value))
		{
			value = getObject(value, "rawData");
			lst = JsonTools.getBeanList(value, SearchYLGYResultEntity.class);
		}
		return lst;
	}
	
	/**
	 * 搜索改性塑料
	 * @param key
	 * @param currentPage
	 * @return
	 */
	public List<ProductChildGXSLEntity> searchGXSLByKey(String key, int currentPage)
	{
		String value = search(key, "http://www.plastics-market.example/api/search/modified?search=%1$s&limit=%2$d&offset=%3$d&city=%4$s", currentPage);
		List<ProductChildGXSLEntity> lst = null;
		if (!TextUtils.isEmpty(value))
		{
			value = getObject(value, "modifiedData");
			lst = JsonTools.getBeanList(value, ProductChildGXSLEntity.class);
		}
		return lst;
	}
	
	/**
	 * 搜索再生塑料
	 * @param key
	 * @param currentPage
	 * @return
	 */
	public List<ProductChildZSSLEntity> searchZSSLByKey(String key, int currentPage)
	{
		String value = search(key, "http://www.plastics-market.example/api/search/recycled?search=%1$s&limit=%2$d&offset=%3$d&city=%4$s", currentPage);
		List<ProductChildZSSLEntity> lst = null;
		if (!TextUtils.isEmpty(value))
		{
			// Recycled hits are read under recycedData.
			value = getObject(value, "recycedData");
			lst = JsonTools.getBeanList(value, ProductChildZSSLEntity.class);
		}
		return lst;
	}
	
	
	/**
	 * 搜索化工助剂
	 * @param key
	 * @param currentPage
	 * @return
	 */
	public List<ProductChildHGZJEntity> searchHGZJByKey(String key, int currentPage)
	{
		String value = search(key, "http://www.plastics-market.example/api/search/chemical?search=%1$s&limit=%2$d&offset=%3$d&city=%4$s", currentPage);
		List<ProductChildHGZJEntity> lst = null;
		if (!TextUtils.isEmpty(value))
		{
			value = getObject(value, "chemicalData");
			lst = JsonTools.getBeanList(value, ProductChildHGZJEntity.class);
		}
		return lst;
	}
	
	/**
	 * 搜索机械设备
	 * @param key
	 * @param currentPage
	 * @return
	 */
	public List<JixieShebeiEntity> searchJXSBByKey(String key, int currentPage)
	{
		String value = search(key, "http://www.plastics-market.example/api/search/equipment?search=%1$s&limit=%2$d&offset=%3$d&city=%4$s", currentPage);
		List<JixieShebeiEntity> lst = null;
		if (!TextUtils.isEmpty(value))
		{
			// Equipment hits are read under equipmentData.
			value = getObject(value, "equipmentData");
			lst = JsonTools.getBeanList(value, JixieShebeiEntity.class);
		}
		return lst;
	}
	
	/**
	 * 查询关键字--各模块共接口
	 * @param key
	 * @param url
	 * @return
	 */
	private String search(String key, String url,  int currentPage)
	{
		String cityId = "";
		ArrayList<BasicNameValuePair> list = getParamList();
		String userId = MainApplication.mainApplication.getUserId_2();
		if (TextUtils.isEmpty(userId))
			userId = "0";
		addParam(list, "userId", userId);
		if (MainApplication.mainApplication.getCityInfo() != null)
			cityId = MainApplication.mainApplication.getCityInfo().getId() + "";
		// Placeholders are filled in order: keyword, fixed limit 20, offset from
		// offest(currentPage), city. The city is empty when none is set.
		url = String.format(url, encodeParam(key), 20, offest(currentPage), cityId);
		String value = request(url, list);
		value = getData(value);
		return value;
	}

	/**
	 * Same UTF-8 encoding helper: null stays null, and the input is returned unencoded if UTF-8 is
	 * unsupported.
	 */
	private static String encodeParam(String s)
	{
		if (s == null)
			return null;
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return s;
		}
	}
}
