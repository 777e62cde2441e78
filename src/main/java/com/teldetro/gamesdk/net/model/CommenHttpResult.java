/*
 * Generic reply holder with int ret and error codes, a message and a session id. Codes left unset
 * stay 0 and strings stay null, as Java defaults.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 通用请求结果
 */
public class CommenHttpResult {

    private int ret;
    private int error;
    private String msg;
    private String sessionid;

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

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
