/*
 * Hooks NofSDK into the application lifecycle: the config is loaded during attachBaseContext, and
 * the Application is stored in onCreate.
 */
package com.teldetro.game.sdk;

import android.app.Application;
import android.content.Context;

/**
 * 游戏的Application需继承此类（或在对应方法中调用NofSDK）。
 */
public class NofApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        NofSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // NofSDK.application is set only here, so it stays null until onCreate has run.
        NofSDK.getInstance().onAppCreate(this);
    }
}
