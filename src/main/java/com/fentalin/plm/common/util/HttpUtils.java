/*
 * Thin wrappers over Hutool's HttpUtil that send a GET or POST and return the response body as a
 * String. Around each request they log the URL, the parameters (maps serialised to JSON with
 * fastjson2) and the response at debug level.
 */
package com.fentalin.plm.common.util;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson2.JSONObject;

import java.util.Map;

public class HttpUtils {
    public static String get(String urlString, Map<String, Object> paramMap) {
        LoggerUtils.debug("请求地址：" + urlString);
        LoggerUtils.debug("请求参数：" + JSONObject.toJSONString(paramMap));
        String result = HttpUtil.get(urlString, paramMap);
        LoggerUtils.debug("响应结果：" + result);
        return result;
    }

    public static String post(String urlString, Map<String, Object> paramMap) {
        LoggerUtils.debug("请求地址：" + urlString);
        LoggerUtils.debug("请求参数：" + JSONObject.toJSONString(paramMap));
        String result = HttpUtil.post(urlString, paramMap);
        LoggerUtils.debug("响应结果：" + result);
        return result;
    }

    /**
     * Sends the string as the raw request body instead of as form parameters.
     */
    public static String post(String urlString, String body) {
        LoggerUtils.debug("请求地址：" + urlString);
        LoggerUtils.debug("请求参数：" + body);
        String result = HttpUtil.post(urlString, body);
        LoggerUtils.debug("响应结果：" + result);
        return result;
    }
}
