/*
 * Creates plugin objects by reflection. The class name comes from the config key plugin.<type>,
 * and the constructor receives NofSDK's current Activity. Every failure is logged and yields null,
 * so callers must handle a null result.
 */
package com.teldetro.game.sdk;

import android.app.Activity;

import com.teldetro.gamesdk.log.Log;

/**
 * 按配置创建插件：类型 1 用户，2 支付，6 统计；配置项 plugin.类型 为类名，类需有 (Activity) 构造方法。
 */
public class NofPluginFactory {

    private static NofPluginFactory instance;

    public static NofPluginFactory getInstance() {
        if (instance == null) {
            instance = new NofPluginFactory();
        }
        return instance;
    }

    /** 未配置或创建失败时为null */
    public Object initPlugin(int type) {
        NofSDKParams params = NofSDK.getInstance().getSDKParams();
        // If the config failed to load, params is null, and every type falls into the no-plugin
        // branch.
        String name = params == null ? null : params.getString("plugin." + type);
        if (name == null) {
            Log.i("NofPluginFactory", "no plugin of type " + type);
            return null;
        }
        try {
            // For type 1 the key is plugin.1. getContext() is null until NofSDK.init has stored
            // the Activity, so a call made before init passes null to the constructor.
            return Class.forName(name).getConstructor(Activity.class).newInstance(NofSDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e("NofPluginFactory", "create plugin " + name + " failed: " + e);
            return null;
        }
    }
}
