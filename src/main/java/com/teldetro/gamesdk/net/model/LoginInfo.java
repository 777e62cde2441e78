/*
 * Plain record of three fields. The strings u and p are read and written through accessors. The
 * boolean s is false by default and written through setS.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 本地登录记录：账号 u、密码 p、是否保存密码 s
 */
public class LoginInfo {

    private String u;
    private String p;
    private boolean s;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(boolean s) {
        this.s = s;
    }
}
