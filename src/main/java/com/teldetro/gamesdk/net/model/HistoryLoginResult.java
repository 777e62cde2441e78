/*
 * Holds a list of LoginInfo records for past accounts. The list is null if it was never set.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/**
 * 设备历史账号
 */
public class HistoryLoginResult {

    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }

    public void setData(List<LoginInfo> data) {
        this.data = data;
    }
}
