/*
 * A plain mutable holder with no checks that the game fills and passes to CHPlatform.pay.
 * DataManager.getOrder sets orderID and logs the price before posting the order, and on the test
 * channel the amount dialog receives the same object first. Strings start as null and ints as 0
 * until set.
 */
package com.ixdevel.mwsdk;

/**
 * One payment as the game describes it. The price is in cents (fen); orderID is the platform's
 * order number, set when the order is made.
 */
public class PayParams {

    /**
     * Overwritten by DataManager.getOrder with the current time in milliseconds followed by a
     * three-digit sequence. The sequence runs from 001 to 999 and then wraps to 000, so the 1000th
     * order in a process ends in 000 and the next one ends in 001.
     */
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int, so fractions of a cent cannot be expressed: 6.48 is stored as 648.
     */
    private int price;
    private int ratio;
    private int buyNum;
    private int balance;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String payNotifyUrl;
    private String vip;
    private String submitTime;
    private String extension;
    /**
     * Typed as Object, so any value can be attached; nothing in this class converts it.
     */
    private Object extral;
    /**
     * Stays 0 unless setIsCheckAmount is called, so an unchanged order carries 0.
     */
    private int isCheckAmount;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public Object getExtral() {
        return extral;
    }

    public void setExtral(Object extral) {
        this.extral = extral;
    }

    /**
     * 1 marks an order whose amount was changed on the client (MockDialogs.showAmountDialog).
     */
    public void setIsCheckAmount(int isCheckAmount) {
        this.isCheckAmount = isCheckAmount;
    }
}
