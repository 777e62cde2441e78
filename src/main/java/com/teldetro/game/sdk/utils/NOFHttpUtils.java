/*
 * Thin HTTP and manifest helpers over the gamesdk utilities; httpGet builds a query string and
 * blocks on HttpUtility.
 */
package com.teldetro.game.sdk.utils;

import android.content.Context;

import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.net.HttpUtility;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.Map;

public class NOFHttpUtils {

    /** manifest 中的整数 meta-data，没有时为0 */
    public static int getIntFromMateData(Context context, String key) {
        return NofUtils.getIntFromMateData(context, key);
    }

    /**
     * GET请求（阻塞），参数值做URL编码；失败或状态码不是200时为null。
     */
    public static String httpGet(String url, Map<String, String> params) {
        // Keys are appended raw and only values are encoded, and a null value becomes the text
        // "null". With HashMap input the pair order follows map iteration, e.g. userID=7&token=...
        // or the reverse.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(HttpUtility.encode(String.valueOf(entry.getValue())));
        }
        HttpCallResult result = new HttpUtility().callHttpRequestAndResponse(url, "utf8", query.toString(),
                HttpUtility.HttpMethod.GET);
        // Any state other than 200 yields null, so callers cannot see the error body.
        return result.state == 200 ? result.result : null;
    }
}
