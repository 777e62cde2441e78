/*
 * Blocking game-server login that sends the token's userID and token as GET parameters and parses
 * the JSON reply into a NofAccount.
 */
package com.teldetro.game.sdk.order;

import com.teldetro.game.sdk.utils.NOFHttpUtils;
import com.teldetro.game.sdk.verify.NofUToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用登录token登录游戏服（阻塞）。
 */
public class NofLoginUtils {

    /** 失败时为null */
    public static NofAccount login(String url, NofUToken token) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userID", String.valueOf(token.getUserID()));
            params.put("token", token.getToken());
            JSONObject json = new JSONObject(NOFHttpUtils.httpGet(url, params));
            // Any ret other than 1 means the login was rejected and gives null.
            if (json.getInt("ret") != 1) {
                return null;
            }
            JSONObject data = json.getJSONObject("data");
            return new NofAccount(data.getInt("userID"), data.getString("username"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
