/*
 * Starts a background thread that calls SystemService.checkAppUpdate with the app id, the SDK
 * version string and the agent id; the result is not used here.
 */
package com.teldetro.game.sdk.connect;

import android.app.Activity;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;

/**
 * 在后台获取应用信息（版本更新检查，同时取得登录用的私钥）。
 */
public class NofAppInfoService {

    private final Activity mActivity;

    public NofAppInfoService(Activity activity) {
        mActivity = activity;
    }

    public void getAppInfoThread() {
        // Read on the calling thread before the worker starts; getAgentId gives "0" when the
        // meta-data is absent.
        final String agentId = CommonFunctionUtils.getAgentId(mActivity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SystemService.getInstance().checkAppUpdate(NofBaseInfo.gAppId,
                            NofSDK.getInstance().getSDKVersionCode(), agentId);
                } catch (Exception e) {
                    // Exceptions are only logged, so they do not escape the worker thread.
                    Log.e("NofAppInfoService", "checkAppUpdate failed: " + e);
                }
            }
        }).start();
    }
}
