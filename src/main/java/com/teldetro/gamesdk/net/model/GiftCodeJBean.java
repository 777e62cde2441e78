/*
 * Gift code reply holder. ret is a string, so success is the text "1", not the number 1.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 领取礼包码结果，ret 为 "1" 成功
 */
public class GiftCodeJBean {

    private String ret;
    private String code;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
