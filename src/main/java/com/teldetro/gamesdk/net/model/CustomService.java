/*
 * Plain holder for support contact details: a phone number and a QQ number, each kept as a string.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 客服联系方式
 */
public class CustomService {

    private String phonenum;
    private String qq;

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
