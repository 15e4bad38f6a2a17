/*
 * Mutable order bean filled first by the game and then by the order flow. ApiClient.orderCreate
 * reads the amount, product, server, role and callback fields, and orderNotify writes time while
 * reading orderId and cpOrderId. String fields start as "" rather than null, so getters return ""
 * until set; int fields start at 0 and state starts at false. Setters store whatever they get,
 * null included.
 */
package com.evvanor.common.model;

/**
 * 充值订单：游戏传入的商品与角色信息，以及融合下单返回的订单信息
 */
public class QxOrder {

    /**
     * Sent by orderCreate as its decimal string with no unit conversion; for example, 600 goes out
     * as "600".
     */
    private int amount;
    private String productId = "";
    private String productName = "";
    private String callbackURL = "";
    private String callBackInfo = "";
    private String des = "";
    private String serverId = "";
    private String serverName = "";
    private String roleName = "";
    private String roleId = "";
    /**
     * rate, like des, sociaty, lastMoney, vipLevel, chargeMount and every field declared after
     * time, is not part of the orderCreate request.
     */
    private int rate;
    private String roleLevel = "";
    private String sociaty = "";
    private String lastMoney = "";
    private String vipLevel = "";
    private int chargeMount;
    /**
     * Sent as cp_order_id; orderNotify stores it under the key "order_" plus orderId, so both must
     * be filled before that call.
     */
    private String cpOrderId = "";
    private String orderId = "";
    /**
     * Overwritten by ApiClient.orderNotify with whatever time string its caller passes.
     */
    private String time = "";
    private String uid = "";
    private String orderSign = "";
    private String cut_pay = "";
    private String ext = "";
    private String msg = "";
    private boolean state;

    public int getAmount() {
        return amount;
    }

    /**
     * No range check: zero or negative amounts are stored here and sent as given.
     */
    public void setAmount(int amount) {
        this.amount = amount;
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

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getLastMoney() {
        return lastMoney;
    }

    public void setLastMoney(String lastMoney) {
        this.lastMoney = lastMoney;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getChargeMount() {
        return chargeMount;
    }

    public void setChargeMount(int chargeMount) {
        this.chargeMount = chargeMount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * A null here is stored as is; ApiClient's orEmpty then sends it, and stores it locally, as an
     * empty string.
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getCut_pay() {
        return cut_pay;
    }

    public void setCut_pay(String cut_pay) {
        this.cut_pay = cut_pay;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
