/*
 * Wraps a Properties object that load fills once and that is then read through string and int
 * lookups.
 */
package com.teldetro.game.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 游戏的SDK配置（assets/nof_developer_config.properties）：参数和各类型插件的类名。
 */
public class NofSDKParams {

    private final Properties params = new Properties();

    public static NofSDKParams load(InputStream in) throws IOException {
        NofSDKParams sdkParams = new NofSDKParams();
        try {
            sdkParams.params.load(in);
        } finally {
            // Closed in finally, so the stream is released even when parsing fails and the
            // IOException propagates.
            in.close();
        }
        return sdkParams;
    }

    /** 没有时为null */
    public String getString(String key) {
        return params.getProperty(key);
    }

    /** 没有或不是数字时为0 */
    public int getInt(String key) {
        try {
            // A missing key yields the default "0" and so 0, and " 12 " trims to 12. "abc" hits
            // the catch and also gives 0, so a result of 0 cannot tell an absent key from zero.
            return Integer.parseInt(params.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
