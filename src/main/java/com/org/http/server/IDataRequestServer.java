package com.org.http.server;

import java.util.HashMap;

/**
 * @ClassName IDataRequestServer
 * @description 定义请求数据接口
 */
public interface IDataRequestServer {
    /**
     * @param webUrl 请求的url地址
     * @param map    请求的参数
     */
    public String requestWebData(String webUrl, HashMap<String, String> map);
}
