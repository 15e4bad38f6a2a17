/*
 * Collects the channel payment order's fields through setters and turns them into one JSON string
 * with snake_case keys for the channel's payment call. There are no getters, so toJsonOrder is the
 * only way the stored values leave the object.
 */
package com.evvanor.channel.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jolo渠道支付订单，toJsonOrder 为交给渠道支付的订单数据
 */
public class Order {

    private String gameCode;
    private String gameName;
    private String gameOrderid;
    private String notifyUrl;
    private String amount;
    private String productDes;
    private String productName;
    private String productID;
    private String session;
    private String usercode;

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameOrderid(String gameOrderid) {
        this.gameOrderid = gameOrderid;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    /**
     * Builds a fresh JSONObject on every call, so it reflects whatever the setters stored before
     * it. Any field never set is still null, and JSONObject.put with a null value removes the key,
     * so that field is left out of the JSON rather than written as null.
     */
    public String toJsonOrder() {
        JSONObject json = new JSONObject();
        try {
            json.put("game_code", gameCode);
            json.put("game_name", gameName);
            json.put("game_order_id", gameOrderid);
            json.put("notify_url", notifyUrl);
            json.put("amount", amount);
            json.put("product_des", productDes);
            json.put("product_name", productName);
            json.put("product_id", productID);
            json.put("session_id", session);
            json.put("user_code", usercode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
