/*
 * Bundles the goods list, the available pay items and a server timestamp. Both lists are kept as
 * given and stay null until set.
 */
package com.zalterix.game.sdk.data;

import java.util.List;

/**
 * 可用的支付方式
 * 商品信息
 * 当前服务器时间戳
 */
public class SdkConfig {

    /**
     * 商品信息
     */
    public List<GoodsInfo> goodsList;
    /**
     * A primitive long that reads 0 until setServerTime is called; this class does not fix its
     * unit.
     */
    public long serverTime;
    public List<PayItem> payItems;
    public long getServerTime() {
        return serverTime;
    }

    public void setGoodsList(final List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setServerTime(final long serverTime) {
        this.serverTime = serverTime;
    }

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setPayItems(final List<PayItem> payItems) {
        this.payItems = payItems;
    }

    public List<PayItem> getPayItems() {
        return payItems;
    }

}
