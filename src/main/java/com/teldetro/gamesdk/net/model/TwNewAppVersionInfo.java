/*
 * Holds a single key string from a version check reply.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 版本检查结果，key 为新私钥
 */
public class TwNewAppVersionInfo {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
