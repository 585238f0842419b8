/*
 * Turns a key-value map into form pairs, hands them with the URL to HttpPostRequest and returns
 * its answer text.
 */
package com.org.http.server;

import com.app.web.HttpPostRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IDataRequestServer 的 HTTP 实现: map 为 null 时 GET, 否则表单 POST; 失败返回 null。
 */
public class HttpRequestServer implements IDataRequestServer {
	private static final HttpRequestServer INSTANCE = new HttpRequestServer();

	public static HttpRequestServer getInstance() {
		return INSTANCE;
	}

	@Override
	public String requestWebData(String webUrl, HashMap<String, String> map) {
		List<BasicNameValuePair> params = null;
		// An empty map still gives a non-null empty list, so it is not handled the same way as a
		// null map.
		if (map != null) {
			params = new ArrayList<BasicNameValuePair>();
			// HashMap iteration order is unspecified, so the fields may be sent in any order.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return HttpPostRequest.getInstance().doPost(webUrl, params);
	}
}
