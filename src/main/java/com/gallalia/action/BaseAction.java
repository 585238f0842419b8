/*
 * Shared helpers for action classes: building name/value parameter lists, computing paging
 * offsets, posting to a URL through the shared HttpPostRequest instance, and reading the "code"
 * and "data" fields of a JSON response. getData relies on isSuccess, which relies on
 * getStatusCode, so a response yields data only when its code is 200.
 */
package com.gallalia.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.common.AppUtil;
import com.app.web.HttpPostRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BaseAction {

  
    private static String PARAM_DATA = "data";
    public static final int PAGE_SIZE = 20;

    public ArrayList<BasicNameValuePair> getParamList() {
        ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
        return param;
    }

    protected void addParam(List<BasicNameValuePair> param, String name, String value) {
        param.add(new BasicNameValuePair(name, value));
    }
    
    /**
     * Converts a 1-based page index to a row offset: page 3 gives (3-1)*20 = 40, and page 1 gives
     * 0.
     */
    public int offest(int pageIndex){
    	return (pageIndex-1) * PAGE_SIZE;
    }
    
    public int offest(int pageIndex, int pageSize){
    	return (pageIndex-1) * pageSize;
    }

    protected String request(String url, List<BasicNameValuePair> param) {
        System.out.println(">>>>>>>>>> BaseAction.request() :: url = \n" + url);
        return HttpPostRequest.getInstance().doPost(url, param);
    }

    public int getStatusCode(String str) {
        // Empty or null input yields -1 without parsing, and -1 never equals 200.
        return TextUtils.isEmpty(str) ? -1 : JSON.parseObject(str).getIntValue("code");
    }

    protected boolean isSuccess(String str) {
        return getStatusCode(str) == 200;
    }

    protected String getObject(String str, String param) {
        return TextUtils.isEmpty(str) ? "" : JSON.parseObject(str).getString(param);
    }

    protected String getData(String result) {
        System.out.println(">>>>>>>>>> BaseAction.getData() :: result = \n" + result);
        String data = "";
        try {
            JSONObject jsonObj = JSON.parseObject(result);
            // Any parse failure falls into the empty catch, so callers get "" for malformed,
            // failed or data-less responses alike.
            if (isSuccess(result) && jsonObj.containsKey(PARAM_DATA))
                data = jsonObj.getString(PARAM_DATA);
        } catch (Exception e) {
        }
        return data;
    }

    protected boolean hasNetwork(Context context) {
        return AppUtil.isNetworkAvailable(context);
    }
}
