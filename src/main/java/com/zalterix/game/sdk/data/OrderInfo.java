/*
 * Describes one payment order (order number, pay type, game-server callback URL, product id,
 * status and pay token), all filled through setters with no parsing of its own.
 */
package com.zalterix.game.sdk.data;

public class OrderInfo {

    /**
     * 订单号
     */
    public String orderId;

    /**
     * 支付方式
     */
    public Integer payType;

    /**
     * 游戏后端回调url
     */
    public String callbackUrl;

    /**
     * 商品ID
     */
    public String productId;
    /**
     * 订单状态
     */
    public int status;
    public String payToken;
    public String getPayToken() {
        return payToken;
    }
    /**
     * status is a primitive int, so it reads 0 until this setter is called.
     */
    public void setStatus(final int status) {
        this.status = status;
    }
    public void setPayToken(final String payToken) {
        this.payToken = payToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getStatus() {
        return status;
    }

    public String getProductId() {
        return productId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Unboxes the Integer payType, so calling this before setPayType throws NullPointerException.
     */
    public int getPayType() {
        return payType;
    }

}
