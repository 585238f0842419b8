/*
 * Searches properties by text and loads one property's detail, passing the reply through getData
 * and parsing it with JsonTools into WuxingEntity objects; both methods return null on an empty
 * result.
 */
package com.gallalia.action;

import android.net.Uri;
import android.text.TextUtils;

import com.app.parse.JsonTools;
import com.gallalia.entity.WuxingEntity;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WuxingAction extends BaseAction {

	public List<WuxingEntity> searchWuxingListByKey(String strKey) {
		// The %S conversion upper-cases the Uri-encoded key before it is placed in searchText.
		String strUrl = String.format(
				"http://www.app-server.example/api/"
						+ "property/SearchProperty?searchText=%1$S",
				Uri.encode(strKey));
		List<BasicNameValuePair> nameValuePairs = getParamList();
		String strJson = request(strUrl, nameValuePairs);
		strJson = getData(strJson);
		if (!TextUtils.isEmpty(strJson)) {

			return JsonTools.getBeanList(strJson, WuxingEntity.class);
		}
		return null;
	}

	public WuxingEntity getWuxingDetail(int dwPropertyId, String maker,
			String model) {
		// model and maker are also upper-cased by %S after encoding, and dwPropertyId is sent as
		// the name parameter.
		String strUrl = String
				.format("http://www.app-server.example/api/"
						+ "property/QueryPropertyDetail?model=%1$S&maker=%2$S&name=%3$d",
						Uri.encode(model), Uri.encode(maker), dwPropertyId);
		List<BasicNameValuePair> nameValuePairs = getParamList();
		String strJson = request(strUrl, nameValuePairs);
		strJson = getData(strJson);
		if (!TextUtils.isEmpty(strJson)) {
			return JsonTools.getBean(strJson, WuxingEntity.class);
		}
		return null;
	}
}
