/*
 * Plain holder for one goods entry (id, name, description, price and purchase count) with no JSON
 * loader of its own, so callers fill it through a constructor or the setters; SdkConfig keeps a
 * list of these.
 */
package com.zalterix.game.sdk.data;

public class GoodsInfo {


    /**
     * 商品ID
     */
    public int goodsId;

    /**
     * 商品名称
     */
    public String name;

    /**
     * 商品描述
     */
    public String desc;

    /**
     * 价格
     */
    public int price;

    /**
     * 购买数量
     */
    public int count;


    /**
     * Price and count start at zero here, so the caller must still call setPrice and setCount
     * before the entry describes an actual purchase.
     */
    public GoodsInfo(int id, String name, String desc) {
        super();
        this.goodsId = id;
        this.name = name;
        this.desc = desc;
        this.price = 0;
        this.count = 0;
    }


    /**
     * Leaves every field at its Java default: goodsId, price and count 0, name and desc null.
     */
    public GoodsInfo() {

    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

}
