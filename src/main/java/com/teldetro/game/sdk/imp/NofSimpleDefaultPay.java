/*
 * Fallback payment plugin that reports no method as supported and answers every pay call with
 * result code 11.
 */
package com.teldetro.game.sdk.imp;

import com.teldetro.game.sdk.NofPay;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;

/**
 * 没有配置支付插件时使用：无法支付，报告支付失败。
 */
public class NofSimpleDefaultPay implements NofPay {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void pay(NofPayParams params) {
        // 11 is the pay-failure code listed in NofSDKListener, and the params are ignored.
        NofSDK.getInstance().onResult(11, "no pay plugin");
    }
}
