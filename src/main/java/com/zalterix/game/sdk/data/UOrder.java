/*
 * Describes one purchase. It carries the game's own order id, the product and its price, the
 * player's role and server, the notify address, pay type, currency and extra text, and the payment
 * result once one is stored. It is Serializable, so every field, including the OrderInfo result,
 * travels with the object.
 */
package com.zalterix.game.sdk.data;

import java.io.Serializable;

public class UOrder implements Serializable {

    /**
     * Fixed, so that serialized orders still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = -4874446542923682179L;

    //CP 订单号
    private String cpOrderID;
    //支付货币
    private String currency;
    //CP自定义扩展字符串
    private String extra;
    //支付结果
    private OrderInfo orderResult;
    //支付回调地址
    private String payNotifyUrl;
    //支付方式
    private int payType;
    //商品价格
    private Integer price;
    //商品描述
    private String productDesc;
    //商品 ID
    private String productID;
    //商品名字
    private String productName;
    //游戏中该用户的角色 ID
    private String roleID;
    //游戏中该用户的角色等级
    private String roleLevel;
    //游戏中该用户的角色名字
    private String roleName;
    //服务器 ID
    private String serverID;
    //服务器名字
    private String serverName;
    //这个用户的 VIP 等级
    private String vip;
    //订单类型，默认为1
    private int orderType = 1;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Null until setOrderResult is called.
     */
    public OrderInfo getOrderResult() {
        return orderResult;
    }

    /**
     * Boxes the primitive field, so it never returns null; the value is 1 until changed.
     */
    public Integer getOrderType() {
        return orderType;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    /**
     * Boxes the primitive payType, so it returns 0 rather than null before a value is set.
     */
    public Integer getPayType() {
        return payType;
    }

    /**
     * price is a boxed field, unlike payType and orderType, so this returns null until a price is
     * set.
     */
    public Integer getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOrderResult(OrderInfo orderResult) {
        this.orderResult = orderResult;
    }

    /**
     * The parameter is unboxed into a primitive int, so passing null throws NullPointerException.
     */
    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * Passing null throws NullPointerException here too, because payType is a primitive.
     */
    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
