/*
 * Contract for a payment plugin; NofSimpleDefaultPay is the fallback implementation, and it
 * reports failure.
 */
package com.teldetro.game.sdk;

/**
 * 支付插件。
 */
public interface NofPay {

    boolean isSupportMethod(String methodName);

    void pay(NofPayParams params);
}
