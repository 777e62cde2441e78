/*
 * Plain data holder for an order reply: a message, order id, payment address, partner id and
 * notify address, all as strings. PayService.pay parses the JSON reply into this type. Any field
 * the reply lacks stays null.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 下单结果
 */
public class AlipayOrderResult {

    private String msg;
    private String orderid;
    /**
     * Address used to pay for the order created by the request.
     */
    private String pay_url;
    private String partnerid;
    private String notify_url;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
