/*
 * Game-side callback contract. NofSDK invokes onResult, onAuthResult, onLogout and onExitResult,
 * and it skips each call while no listener is set.
 */
package com.teldetro.game.sdk;

import com.teldetro.game.sdk.verify.NofUToken;

/**
 * SDK结果监听。onResult 的code：1/2 初始化成功/失败，4/5 登录成功/失败，8 登出，10/33/11 支付成功/取消/失败。
 */
public interface NofSDKListener {

    void onResult(int code, String msg);

    void onExitResult(boolean exit);

    void onInitResult(NofInitResult result);

    void onAuthResult(NofUToken token);

    void onPayResult(NofPayResult result);

    void onLogout();
}
