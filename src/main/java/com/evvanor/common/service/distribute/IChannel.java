/*
 * Contract a distribution channel fulfils. init receives the SDK listener and an IPlatformCallback
 * through which later results return; login, logout, payment, role data submission and exit
 * handling follow as separate calls. getOrderId answers asynchronously through the supplied
 * callback instead of a return value, and showExitView and hasExitView return booleans for the
 * exit flow.
 */
package com.evvanor.common.service.distribute;

import android.app.Activity;

import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.utils.httpdns.HttpsRequest;

/**
 * 渠道接入接口，由各渠道的 ChannelApi 实现
 */
public interface IChannel {
    void init(Activity activity, QxInitParams info, QxSDK.QxSDKListener back, IPlatformCallback platformCallback);

    void setDebug(boolean isDebug);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, QxOrder info);

    void getOrderId(QxOrder info, Activity activity, HttpsRequest.ResultInfoCallBack resultInfoCallBack);

    void submitGameData(Activity activity, QxRoleData data);

    boolean showExitView(Activity activity);

    boolean hasExitView();

    boolean isNeedChargeSign();

    void onDestroy(Activity activity);

    String getUserId();

    String getPlatformVersion();

    String getPlatformName();
}
