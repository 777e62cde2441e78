/*
 * Order id reply holder: a string ret plus a nested Data record with orderID and ext.
 * PayService.getThirdOrderId parses the JSON reply into it.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 订单号结果，ret 为 "1" 成功
 */
public class ThirdOrderIDBean {

    private String ret;
    /**
     * Null when the reply holds no data object, so check ret and null before reading it.
     */
    private Data data;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 订单号及扩展信息
     */
    public static class Data {

        private String orderID;
        private String ext;

        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }
    }
}
