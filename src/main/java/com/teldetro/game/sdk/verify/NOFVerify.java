/*
 * Exchanges channel login data for a user token. auth builds request parameters from the global
 * app and channel info, signs them with an MD5 of joined name=value pairs plus the app key, sends
 * a GET request and passes the response to parseAuthResult. Every failure path, whether an
 * exception, an empty response, a ret other than 1 or malformed JSON, yields a default NofUToken
 * rather than null.
 */
package com.teldetro.game.sdk.verify;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.utils.NOFEncryptUtils;
import com.teldetro.game.sdk.utils.NOFHttpUtils;
import com.teldetro.gamesdk.net.status.NofBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 登录校验的Helper类
 */
public class NOFVerify {

    private static final String URL_GETTOKEN = "https://verify.example/user/getToken/";
	private static final String URL_GETTOKEN_YYB = "https://verify.example/user/getToken/index_xy.php";


    /**
     * 登录校验
     *
     * @param results 渠道登录成功后返回的数据
     */
    public static NofUToken auth(Activity context, String results) {
        Log.i("915", "auth, channel : " + NofBaseInfo.gChannelId);
        NofUToken ret;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appID", NofBaseInfo.gAppId);
            params.put("channelID", NofBaseInfo.gChannelId);
            params.put("extension", results);
            params.put("sdkVersionCode", NofSDK.getInstance().getSDKVersionCode());

			// 签名
			StringBuilder sb = new StringBuilder();
			// The names and values are joined with no separators and the app key is appended;
			// sdkVersionCode is sent but not signed. For appID 10, channelID 3, extension abc and
			// key K the input is appID=10channelID=3extension=abcK.
			sb.append("appID")
					.append("=")
					.append(NofBaseInfo.gAppId+"")
					.append("channelID")
					.append("=")
					.append(NofBaseInfo.gChannelId)
					.append("extension")
					.append("=")
					.append(results)
					.append(NofBaseInfo.gAppKey);
            String sign = NOFEncryptUtils.md5(sb.toString()).toLowerCase();
            params.put("sign", sign);
            // 发起请求
			Log.i("915","URL_GETTOKEN : " + URL_GETTOKEN);
			String result;
			// Channel 56 goes to a separate endpoint; every other channel, including a null id,
			// uses the default one.
			if("56".equals(NofBaseInfo.gChannelId)){
				result = NOFHttpUtils.httpGet(URL_GETTOKEN_YYB, params);
			}else{
				result = NOFHttpUtils.httpGet(URL_GETTOKEN, params);
			}
            Log.i("915","The auth result is " + (result == null ? "empty" : "received"));
			ret = parseAuthResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            ret = new NofUToken();
        }
        return ret;
    }

    /**
     * 解析用户中心身份验证请求结果
     *
     * @param authResult 请求返回的JSON数据
     */
    private static NofUToken parseAuthResult(String authResult) {
        NofUToken ret;
        // A null or empty body counts as failure and is not parsed.
        if (null == authResult || TextUtils.isEmpty(authResult)) {
            ret = new NofUToken();
            return ret;
        }

        try {
            JSONObject jsonObj = new JSONObject(authResult);
            // "ret" 为 1 表示成功，其他值表示失败
            int state = jsonObj.getInt("ret");
            if (1 == state) {
                // 成功时数据部分在data中
                JSONObject jsonData = jsonObj.getJSONObject("data");
                Log.d("915", "userID:" + jsonData.getInt("userID")
                        + ", sdkUserID:" + jsonData.getString("sdkUserID")
                        + ", username:" + jsonData.getString("username")
                        + ", sdkUserName:" + jsonData.getString("sdkUserName")
                );
                // Each field is read with getInt or getString, so a missing key throws
                // JSONException and the catch below returns a default token instead.
                ret = new NofUToken(jsonData.getInt("userID"), jsonData.getString("sdkUserID")
                        , jsonData.getString("username"), jsonData.getString("sdkUserName")
                        , jsonData.getString("token"), jsonData.getString("extension"));

            } else {
                // 失败
                Log.d("915", "auth failed. the state is " + state);
                ret = new NofUToken();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ret = new NofUToken();
        }
        return ret;
    }
}
