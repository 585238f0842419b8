/*
 * Parses JSON text into one bean or a list of beans through GsonTools, returning null for null or
 * empty text without calling the parser.
 */
package com.app.parse;

import android.text.TextUtils;

import com.org.http.server.GsonTools;

import java.util.List;

/**
 * fastjson 解析; 空或错误的输入返回 null。
 */
public class JsonTools {

	public static <T> T getBean(String json, Class<T> clazz) {
		return TextUtils.isEmpty(json) ? null : GsonTools.getObject(json, clazz);
	}

	public static <T> List<T> getBeanList(String json, Class<T> clazz) {
		return TextUtils.isEmpty(json) ? null : GsonTools.getList(json, clazz);
	}
}
