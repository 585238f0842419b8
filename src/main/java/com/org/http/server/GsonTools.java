/*
 * Wraps fastjson's JSON class to turn JSON text into an object, a typed list, a list of strings or
 * a list of maps, and to turn an object back into JSON text. Each method swallows every exception
 * and returns null, so callers cannot tell bad input from absent data.
 */
package com.org.http.server;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * @ClassName GsonTools
 * @description 使用阿里fastjson的解析工具类
 */
public class GsonTools {

    public static <T> T getObject(String jsonData, Class<T> type) {
        T t = null;
        try {
            // Only this method checks for null or empty text first; the others hand their input
            // straight to fastjson and rely on the catch.
            if (!TextUtils.isEmpty(jsonData)) {
                t = JSON.parseObject(jsonData, type);
            }
        } catch (Exception e) {
        }
        return t;
    }

    public static <T> List<T> getList(String jsonData, Class<T> type) {
        List<T> mList = null;
        try {
            mList = JSON.parseArray(jsonData, type);
        } catch (Exception e) {
        }
        return mList;
    }

    public static List<String> getList(String jsonData) {
        List<String> mList = null;
        try {
            mList = JSON.parseArray(jsonData, String.class);
        } catch (Exception e) {
        }
        return mList;
    }

    public static String getJsonString(Object object) {
        String jsonString = null;
        try {
            jsonString = JSON.toJSONString(object);
        } catch (Exception e) {
        }
        return jsonString;
    }

    /**
     * 解析对象成对应的map的集合
     */
    public static List<Map<String, Object>> getlistMap(String jsonData) {
        List<Map<String, Object>> list = null;
        try {
            // The anonymous TypeReference subclass carries the full generic type to fastjson at
            // runtime, so elements are built as maps.
            list = JSON.parseObject(jsonData, new TypeReference<List<Map<String, Object>>>() {
            });
        } catch (Exception e) {
        }
        return list;
    }
}
