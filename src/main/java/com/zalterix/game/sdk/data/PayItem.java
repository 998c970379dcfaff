/*
 * One purchasable payment item: product id and name, price in fen, quantity, currency, a status
 * number and a free-form extra string. SdkConfig holds a list of these alongside GoodsInfo, and
 * the class only stores values without parsing or checking them.
 */
package com.zalterix.game.sdk.data;

public class PayItem {


    /**
     * 商品ID
     */
    public String productId;

    /**
     * 商品名称
     */
    public String productName;

    /**
     * 商品价格
     */
    public int priceFen;

    /**
     * 商品数量
     */
    public int quantity;
    /**
     * 商品货币单位
     */
    public String currency;
    public int status;
    public String extra;
    /**
     * Leaves the strings null and the numbers 0.
     */
    public PayItem() {

    }

    /**
     * The parameter order differs from the field order, with quantity before priceFen, so new
     * PayItem("p1", "Gem", 2, 600, "CNY", 0, null) gives quantity 2 and priceFen 600; swapping the
     * two int arguments compiles silently.
     */
    public PayItem(final String productId, final String productName, final int quantity, final int priceFen, final String currency, final int status, final String extra) {
        super();
        this.productId = productId;
        this.productName = productName;
        this.quantity = quantity;
        this.priceFen = priceFen;
        this.currency = currency;
        this.status = status;
        this.extra = extra;
    }


    public String getProductId() {
        return productId;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public void setQuantity(final int quantity) {
        this.quantity = quantity;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setPriceFen(final int priceFen) {
        this.priceFen = priceFen;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    /**
     * The price is an integer count of fen, the hundredth unit, so 600 means 6.00 in the main
     * unit.
     */
    public int getPriceFen() {
        return priceFen;
    }

    public void setExtra(final String extra) {
        this.extra = extra;
    }

    public String getCurrency() {
        return currency;
    }

    public int getStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }




}
