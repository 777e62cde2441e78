/*
 * Registration reply holder with int ret and error codes and a message. It is shaped like
 * CommenHttpResult without the session id, and both codes are 0 when unset.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 注册结果
 */
public class RegisterModel {

    private int ret;
    private int error;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
