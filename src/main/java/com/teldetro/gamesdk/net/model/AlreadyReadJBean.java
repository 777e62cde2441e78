/*
 * Holds only the integer ret code of a mark-as-read reply.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 消息标记已读结果
 */
public class AlreadyReadJBean {

    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
