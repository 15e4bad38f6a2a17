/*
 * Process-wide lazy singleton holding the logged-in user as public mutable fields, plus status
 * flags and a private session JSON. ApiClient reads userId into the user_id of every request.
 * toString prints only a subset of the fields and leaves out the session, tokens, signatures and
 * ext values.
 */
package com.evvanor.common.model;

import org.json.JSONObject;

/**
 * 当前登录用户，渠道登录和融合验证的结果都写在这里
 */
public class QxUser {

    private static QxUser instance;

    public static QxUser getInstance() {
        if (instance == null) {
            instance = new QxUser();
        }
        return instance;
    }

    /**
     * Starts empty, so every request built before it is set carries an empty user_id.
     */
    public String userId = "";
    public String userName = "";
    public String guid = "";
    public String cp_ext = "";
    public String new_sign = "";
    public String timestamp = "";
    public String isRegister = "";
    public String sdkChannel = "";
    public String ext = "";
    public String channelToken = "";
    public String from_id = "";
    public String game_id = "";
    public int statusCode;
    public int platformChanleId;
    public boolean hasCheck;
    /** 渠道登录返回的会话数据 */
    private JSONObject sessionData;

    public void setSessionData(JSONObject sessionData) {
        this.sessionData = sessionData;
    }

    @Override
    public String toString() {
        return "QxUser{userId=" + userId + ", userName=" + userName + ", guid=" + guid + ", statusCode=" + statusCode
                + ", timestamp=" + timestamp + ", isRegister=" + isRegister + ", sdkChannel=" + sdkChannel
                + ", game_id=" + game_id + ", from_id=" + from_id + ", hasCheck=" + hasCheck + "}";
    }
}
