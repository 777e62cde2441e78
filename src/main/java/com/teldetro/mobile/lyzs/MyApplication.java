/*
 * After NofApplication's own setup, starts the QbSdk X5 environment that MainActivity's WebView
 * classes come from; the callback logs once view initialization finishes, whatever its success
 * flag.
 */
package com.teldetro.mobile.lyzs;

import android.util.Log;

import com.teldetro.game.sdk.NofApplication;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class MyApplication extends NofApplication {
    public void onCreate() {
        super.onCreate();
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                // x5內核初始化完成的回調
                Log.i("nof", "x5初始化完成");
            }
            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5內核初始化接口
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The settings map is applied before initX5Environment so the option takes effect for this
        // setup.
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(getApplicationContext(),  callback);
    }
}
