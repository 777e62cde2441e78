package com.teldetro.gamesdk.net.http;

/**
 * 异步请求回调，各方法均在UI线程调用：请求前 onStart，之后 onSuccess 或 onFailure 二者之一。
 */
public class NofHttpCallBack<T> {

    /**
     * All methods are empty, so subclasses override only what they need.
     */
    public void onStart() {
    }

    public void onSuccess(T result) {
    }

    public void onFailure(Exception e) {
    }
}
