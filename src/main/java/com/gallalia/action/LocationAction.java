/*
 * Asks the service for the numeric code of a city name, with the name URL-encoded into the query.
 */
package com.gallalia.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 定位相关
 */
public class LocationAction extends BaseAction
{
	/**
	 * 通过城市名获取城市code
	 * @param cityName
	 * @return
	 */
	public int getCityCode(String cityName)
	{
		String url = String.format("http://www.plastics-market.example/api/config/cityCode?cityName=%1$s", encodeParam(cityName));
		String json = request(url, null);
		json = getData(json);
		// -1 is returned when the response is empty. fastjson getIntValue gives 0 for a missing
		// cityCode field.
		int code = -1;
		if(!TextUtils.isEmpty(json))
		{
			JSONObject object = JSON.parseObject(json);
			code = object.getIntValue("cityCode");
		}
		return code;
	}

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
