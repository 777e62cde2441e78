/*
 * Process-wide singleton that ties the game to its plugins. At the Application stage it loads the
 * assets config into developInfo. init(activity) then stores the Activity and starts the user, pay
 * and analytics plugins, and their factory reads both of these values back. Results flow the other
 * way: plugins call onResult, onLoginResult, onLogout and onExitResult, which forward to the
 * listener only when one is set. Login verification runs on a worker thread and returns to the
 * main thread through mainHandler.
 */
package com.teldetro.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.teldetro.game.sdk.connect.NofLoginTask;
import com.teldetro.game.sdk.plugin.TanwanAnalytics;
import com.teldetro.game.sdk.plugin.TanwanPay;
import com.teldetro.game.sdk.plugin.TanwanUser;
import com.teldetro.game.sdk.verify.NOFVerify;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.plugins.WechatUtil;
import com.teldetro.gamesdk.utils.LogUtils;

/**
 * SDK框架入口：保存游戏的Activity和配置，启动插件，把结果转给游戏注册的监听。
 */
public class NofSDK {

    private static final String TAG = "NofSDK";
    /** 配置文件（assets） */
    private static final String CONFIG_FILE = "nof_developer_config.properties";

    private static NofSDK instance;

    public Application application;
    /**
     * Stays null if the config could not be read, which makes NofPluginFactory return null for
     * every plugin type.
     */
    public NofSDKParams developInfo;

    private Activity context;
    private Bundle savedInstanceState;
    private NofSDKListener listener;
    private NofAddNewCallBack.GetTokenData tokenCallBack;
    private NofUToken tokenData;
    /**
     * Bound to the main looper at construction, so posted work runs on the UI thread whichever
     * thread calls onLoginResult.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NofSDK() {
    }

    public static NofSDK getInstance() {
        if (instance == null) {
            instance = new NofSDK();
        }
        return instance;
    }

    /** 在 Application.attachBaseContext 中调用：读取配置 */
    public void onAppAttachBaseContext(Application app, Context base) {
        try {
            // Uses the base context's assets because this runs inside attachBaseContext;
            // NofSDKParams.load closes the stream itself.
            developInfo = NofSDKParams.load(base.getAssets().open(CONFIG_FILE));
        } catch (Exception e) {
            Log.e(TAG, "read " + CONFIG_FILE + " failed: " + e);
        }
    }

    /** 在 Application.onCreate 中调用 */
    public void onAppCreate(Application app) {
        application = app;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * 初始化：启动用户、支付和统计插件，以及统计日志和微信。
     */
    public void init(Activity activity) {
        // Must come before the plugin inits, because NofPluginFactory passes getContext() to each
        // plugin constructor; if this were set later, the plugins would receive null.
        context = activity;
        TanwanUser.getInstance().init();
        TanwanPay.getInstance().init();
        TanwanAnalytics.getInstance().init();
        LogUtils.init(activity);
        WechatUtil.init(activity);
    }

    public void setSDKListener(NofSDKListener listener) {
        this.listener = listener;
    }

    public void setTokenCallBack(NofAddNewCallBack.GetTokenData tokenCallBack) {
        this.tokenCallBack = tokenCallBack;
    }

    public Activity getContext() {
        return context;
    }

    public NofSDKParams getSDKParams() {
        return developInfo;
    }

    public String getSDKVersionCode() {
        // A fixed string that NofAppInfoService passes to checkAppUpdate as the SDK version.
        return "1.0.4";
    }

    /** 登录校验后的token，校验前为null */
    public NofUToken getUToken() {
        return tokenData;
    }

    public void onResult(int code, String msg) {
        Log.i(TAG, "onResult " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 渠道登录成功：在子线程校验登录，回到UI线程保存token并通知，成功后登录游戏服。
     */
    public void onLoginResult(final String result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread, off the UI thread; the result is only captured here and
                // is applied in the posted block below.
                final NofUToken token = NOFVerify.auth(context, result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the callbacks run, so tokenCallBack and the listener can
                        // read it through getUToken.
                        tokenData = token;
                        if (tokenCallBack != null) {
                            tokenCallBack.onGetTokenData();
                        }
                        if (listener != null) {
                            listener.onAuthResult(token);
                        }
                        // The game-server login starts only for a token built by the full
                        // NofUToken constructor or flagged with setSuc(true). Failed tokens still
                        // reach the listener above.
                        if (token.isSuc()) {
                            new NofLoginTask().execute();
                        }
                    }
                });
            }
        }).start();
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onExitResult(boolean exit) {
        if (listener != null) {
            listener.onExitResult(exit);
        }
    }

    /**
     * Lifecycle hooks from here down only log, and they change no state.
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig.orientation);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }
}
