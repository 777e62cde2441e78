/*
 * Plain holder for a login reply: int ret and error codes, and string msg, uname, uid, p, isnew,
 * sessionid, bindPhone and fcm. The same object is kept as the running session, so the reply
 * status and the session fields travel together. Codes default to 0 and every string defaults to
 * null.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 登录结果，也作为当前会话（NofBaseInfo.gSessionObj）
 */
public class LoginReturn {

    private int ret;
    private int error;
    private String msg;
    private String uname;
    private String uid;
    private String p;
    /**
     * isnew, bindPhone and fcm are strings, so callers compare their values as text, not as
     * booleans or numbers.
     */
    private String isnew;
    private String sessionid;
    private String bindPhone;
    private String fcm;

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

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }
}
