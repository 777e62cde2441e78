/*
 * Holds one upload flag, read through isUpload and false by default.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 是否上报支付信息
 */
public class LogSwitcher {

    private boolean upload;

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
