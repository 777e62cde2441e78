/*
 * Holds the user name and password returned by quick registration, both as plain strings.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 快速注册分配的账号和密码
 */
public class FastRegResult {

    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
