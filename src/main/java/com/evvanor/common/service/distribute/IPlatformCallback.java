/*
 * Implemented here by PlatformCallbackImpl. onLoginSuccess takes the channel's user data, extra
 * params and a Handler, and getOrderId delivers its result asynchronously through the callback.
 */
package com.evvanor.common.service.distribute;

import android.os.Handler;

import com.evvanor.common.model.QxOrder;
import com.evvanor.utils.httpdns.HttpsRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道回调融合SDK：登录结果交给融合验证，下单走融合服务器
 */
public interface IPlatformCallback {
    void onLoginSuccess(String uid, String userName, JSONObject jsonObject, HashMap<String, String> params, Handler handler);

    void getOrderId(JSONObject params, QxOrder order, HttpsRequest.ResultInfoCallBack callBack);
}
