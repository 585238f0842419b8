/*
 * Helpers around the HTTP layer. jsonDataStr requests a relative endpoint path, checkJson and
 * checkArrJson unwrap the server's response envelope, getJsonValue reads one field, and
 * readFileByName loads an asset file as text. Responses are parsed into ErrorMessage through
 * GsonTools, and only a code of 200 counts as success. Every parse or lookup failure ends in null
 * instead of an exception.
 */
package com.org.http.server;

import android.content.Context;
import android.util.Log;

import com.gallalia.entity.ErrorMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName WebDataUtils
 * @description 请求数据封装类
 */
public class WebDataUtils {

    private static WebDataUtils requestUtils = new WebDataUtils();

   /**
     * 单例模式
     *
     * @return 生成的单例对象
     */
    public static WebDataUtils getInstance() {
        if (requestUtils == null) {
            return new WebDataUtils();
        }
        return requestUtils;
    }

    /**
     * @Title jsonDataStr
     * @description 返回json字符串数据
     */
    public String jsonDataStr(HashMap<String, String> paramsMap, String reqName) {
        IDataRequestServer requestServer = HttpRequestServer.getInstance();

        // reqName must be a relative path such as IWebConstant.login; an absolute constant like
        // NEWS_TYPE would carry the base address twice.
        String jsonResult = requestServer.requestWebData(IWebConstant.WEBSERVERURL + reqName, paramsMap);

        return jsonResult;
    }

    /**
     * @Title checkJson
     * @description 检查json格式是否正确
     */
    public static String checkJson(String json, String key) {
        try {
            ErrorMessage errorMessage = GsonTools.getObject(json, ErrorMessage.class);
            // A parse failure leaves errorMessage null; that case and any code other than 200 both
            // return null.
            if (errorMessage != null && errorMessage.getCode() == 200) {
                if (null == key) {
                    return errorMessage.getData();
                } else {
                    // With a key, data must be JSON object text: data {"token":"a1"} with key
                    // "token" returns "a1". A missing key makes getString throw, and the catch
                    // turns that into null.
                    JSONObject obj = new JSONObject(errorMessage.getData());
                    return obj.getString(key);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @Title checkArrJson
     * @description 检查json格式是否正确
     */
    public static String checkArrJson(String json, String key) {
        try {
            ErrorMessage errorMessage = GsonTools.getObject(json, ErrorMessage.class);
            if (errorMessage != null && errorMessage.getCode() == 200) {
                if (null == key) {
                    return errorMessage.getData();
                } else {
                    JSONObject obj = new JSONObject(errorMessage.getData());
                    // The key's value is reparsed as an array and only element 0 is returned, so
                    // ["x","y"] yields "x". An empty array throws and yields null.
                    JSONArray jsonArray = new JSONArray(obj.getString(key));
                    return jsonArray.getString(0);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @Title getJsonValue
     * @description 获取对应key的value值
     */
    public static String getJsonValue(String json, String key, int type) {
        String obj;
        String resultString = null;
        int resultInt;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (type == 0) {
                // Type 0 returns the int value as decimal text, so 7 becomes "7"; any other type
                // reads the value as a string.
                resultInt = jsonObject.getInt(key);
                resultString = resultInt + "";
            } else {
                resultString = jsonObject.getString(key);
            }
            obj = resultString;
        } catch (Exception e) {
            obj = null;
        }
        return obj;
    }


   /**
     * @Title readFileByName
     * @description 读取assets文件夹中文件json数据
     */
    public static String readFileByName(Context context, String name) {
        StringBuffer result = new StringBuffer();
        try {
            InputStreamReader inputReader = null;

            inputReader = new InputStreamReader(context.getAssets().open(name));

            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            // readLine strips line breaks and none are added back, so the lines are joined
            // together. On an exception, the text read so far is returned rather than null.
            while ((line = bufReader.readLine()) != null)
                result.append(line);
        } catch (Exception e) {
            Log.v("json", "readJosnByFileName Exception==>" + e.getMessage());
        }
        String resultStr = result.toString();
        return resultStr;
    }
}
