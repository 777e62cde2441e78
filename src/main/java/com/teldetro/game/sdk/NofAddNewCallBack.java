/*
 * Holds a nested callback interface; NofSDK calls onGetTokenData on the main thread right after it
 * stores the verified token.
 */
package com.teldetro.game.sdk;

public interface NofAddNewCallBack {

    /** 登录校验得到token后回调 */
    interface GetTokenData {
        void onGetTokenData();
    }
}
