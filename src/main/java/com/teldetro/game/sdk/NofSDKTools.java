/*
 * Static network check that delegates to CommonFunctionUtils.isNetWorkAvailable, which returns
 * false when there is no connected active network.
 */
package com.teldetro.game.sdk;

import android.content.Context;

import com.teldetro.gamesdk.base.CommonFunctionUtils;

public class NofSDKTools {

    public static boolean isNetworkAvailable(Context context) {
        return CommonFunctionUtils.isNetWorkAvailable(context);
    }
}
