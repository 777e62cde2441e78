/*
 * Support contact reply holder. It adds a ret code and a contact address to the same phone and QQ
 * fields that CustomService has. Each value comes back through its getter exactly as it was set.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 客服信息
 */
public class CustromServiceReturn {

    private int ret;
    private String phonenum;
    private String qq;
    private String contact_url;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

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

    public String getContact_url() {
        return contact_url;
    }

    public void setContact_url(String contact_url) {
        this.contact_url = contact_url;
    }
}
