/*
 * Both fields start at 0 and null. A request that fails before a status code arrives returns them
 * unchanged.
 */
package com.teldetro.gamesdk.net.net;

/**
 * 一次HTTP请求的结果：state 为HTTP状态码（超时为408），result 为响应内容，请求失败时为null。
 */
public class HttpCallResult {

    public int state;

    public String result;

    @Override
    public String toString() {
        return "state=" + state + ", result=" + result;
    }
}
