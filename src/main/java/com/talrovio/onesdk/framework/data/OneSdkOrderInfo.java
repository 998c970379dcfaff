/*
 * Plain holder for an order id, its price as a whole int, and real_id. Its setters fill the fields
 * as given, with no checks.
 */
package com.talrovio.onesdk.framework.data;

/**
 * Order sent back to the game with a successful payment.
 */
public class OneSdkOrderInfo {

    private String order_id;
    private int price;// 单位：分
    private String real_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getReal_id() {
        return real_id;
    }

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }
}
