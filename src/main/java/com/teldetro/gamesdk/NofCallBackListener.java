/*
 * Holds the SDK's result callbacks in static fields shared across the process, which
 * NofControlCenter fills when the game passes a non-null listener. Each listener class overrides
 * handleMessage and passes msg.what, unchanged, as the integer result to its abstract method, so
 * the sender chooses the code.
 */
package com.teldetro.gamesdk;

import android.os.Handler;
import android.os.Message;

/**
 * 公告内部通信和回调方法控制类
 */
public class NofCallBackListener {
    /**
     * Each slot holds one listener at a time; a later non-null registration replaces the earlier
     * one, and passing null keeps the old one.
     */
    public static OnCallbackListener mChangePasswordListener = null;
    public static OnCallbackListener mLogoutListener = null;
    public static OnCallbackListener mRegisterListener = null;
    public static OnPayProcessListener mOnPayProcessListener = null;
    public static OnLoginProcessListener mOnLoginProcessListener = null;
    public static OnExitPlatformListener mExitPlatformListener = null;
    public static Handler mHandler ;
    //退出平台回调接口
    public interface OnExitPlatformListener {
        public void onExitPlatform();
    }

    /**
     * Shared by logout, password change and register, so the meaning of the code depends on which
     * slot the instance was stored in.
     */
    public static abstract class OnCallbackListener extends NofBackBaseListener {
        @Override
        public void handleMessage(Message msg) {
            callback(msg.what);
        }
        public abstract void callback(int message);
    }

    public static abstract class OnPayProcessListener extends NofBackBaseListener {
        @Override
        public void handleMessage(Message msg) {
            finishPayProcess(msg.what);
        }
        public abstract void finishPayProcess(int message);
    }

    /**
     * NofControlCenter.autoLogin sends its background result code here with sendEmptyMessage.
     */
    public static abstract class OnLoginProcessListener extends NofBackBaseListener {
        @Override
        public void handleMessage(Message msg) {
            // 2 和 3 为登出结果，其余为登陆结果
            if (msg.what == 2 || msg.what == 3) {
                finishLogoutProcess(msg.what);
            } else {
                finishLoginProcess(msg.what);
            }
        }
        public abstract void finishLogoutProcess(int message);
        public abstract void finishLoginProcess(int message);
    }
}
