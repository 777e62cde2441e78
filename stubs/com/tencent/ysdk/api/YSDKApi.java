package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the YSDK sign-in and billing service of channel 56, which no registry serves:
 * it only logs the lifecycle calls the SDK hands it. No sign-in and no billing happen here.
 */
public class YSDKApi {

    public static void onCreate(Activity activity) {
        Log.i("YSDKApi", "onCreate " + activity);
    }

    public static void handleIntent(Intent intent) {
        Log.i("YSDKApi", "handleIntent " + intent);
    }

    public static void onResume(Activity activity) {
        Log.i("YSDKApi", "onResume " + activity);
    }
}
