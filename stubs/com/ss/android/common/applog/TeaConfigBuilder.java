package com.ss.android.common.applog;

import android.content.Context;

/**
 * Stand-in for the analytics library's configuration builder (no registry serves the library):
 * keeps the app name, channel and app id that TeaAgent.init is given.
 */
public class TeaConfigBuilder {

    private String appName;
    private String channel;
    private int aid;

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    public TeaConfigBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public TeaConfigBuilder createTeaConfig() {
        return this;
    }

    @Override
    public String toString() {
        return "appName=" + appName + ", channel=" + channel + ", aid=" + aid;
    }
}
