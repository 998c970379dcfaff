/*
 * Plain holder for a created order: its id, the channel product id, the amount as an int, and
 * extra data kept as JSON text.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * Data of the createOrder reply.
 */
public class OSCreateOrderBean {

    private String order_id;
    private String real_pid; // 渠道商品id
    private int amount; // 单位：分
    /**
     * Not parsed here; it can be null when the reply has no extra data, so check before parsing
     * it.
     */
    private String resp_extra; // JSON text; a non-empty u is a pay page

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getReal_pid() {
        return real_pid;
    }

    public void setReal_pid(String real_pid) {
        this.real_pid = real_pid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getResp_extra() {
        return resp_extra;
    }

    public void setResp_extra(String resp_extra) {
        this.resp_extra = resp_extra;
    }
}
