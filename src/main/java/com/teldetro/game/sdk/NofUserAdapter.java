/*
 * Base class for user plugins: every action defaults to an empty body, and only isSupportMethod
 * must be implemented.
 */
package com.teldetro.game.sdk;

/**
 * 用户插件的基类，插件只需实现它支持的方法。
 */
public abstract class NofUserAdapter {

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void submitExtraData(NofUserExtraData extraData) {
    }

    public abstract boolean isSupportMethod(String methodName);
}
