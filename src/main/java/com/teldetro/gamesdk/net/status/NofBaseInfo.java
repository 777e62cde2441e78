/*
 * Process-wide static fields shared by the SDK: app id, key and channel, a context, the logged-in
 * session, flags, screen orientation and contact details. Nothing here assigns them, so they stay
 * null, false or 0 until other code does.
 */
package com.teldetro.gamesdk.net.status;

import android.content.Context;

import com.teldetro.gamesdk.net.model.LoginReturn;

/**
 * SDK全局状态：游戏信息、当前登录会话和界面设置。
 */
public class NofBaseInfo {

    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    /** 一键登录短信的上行号码，为空时用资源 jyw_net_num **/
    public static String gUpPhone;
    public static Context gContext;
    public static LoginReturn gSessionObj;
    public static boolean gIsPayCallback;
    public static boolean gIsRestartWhenSwitchAccount;
    public static int screenOrientation;
    public static String mPhone;
    public static String mQQ;
}
