/*
 * Bridges channel callbacks back to the SDK. A channel's login result is stored and sent for
 * server verification through PlatformCallbackImplUtil, and order requests go to
 * ApiClient.orderCreate. The Activity, listener and channel given at construction are reused for
 * every call.
 */
package com.evvanor.common.service.distribute.impl;

import android.app.Activity;
import android.os.Handler;

import com.evvanor.common.QxSDK;
import com.evvanor.common.api.ApiClient;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.service.advert.AdvertSdkObserverImpl;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.IPlatformCallback;
import com.evvanor.utils.httpdns.HttpsRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道回调的融合实现：登录信息保存后交服务器验证，下单走融合下单接口
 */
public class PlatformCallbackImpl implements IPlatformCallback {

    private Activity mActivity;
    private QxSDK.QxSDKListener mListener;
    private IChannel mChannel;

    public PlatformCallbackImpl(Activity activity, QxSDK.QxSDKListener listener, IChannel channel, AdvertSdkObserverImpl advert) {
        this.mActivity = activity;
        this.mListener = listener;
        this.mChannel = channel;
    }

    @Override
    public void onLoginSuccess(String uid, String userName, JSONObject jsonObject, HashMap<String, String> params, Handler handler) {
        // A null params map is replaced with an empty one so the util methods always get a map to
        // fill; the login info is stored before verification runs.
        if (params == null) {
            params = new HashMap<>();
        }
        PlatformCallbackImplUtil.putUserLoginInfo(mActivity, uid, userName, jsonObject, params);
        PlatformCallbackImplUtil.userLoginVerify(mActivity, params, handler, mListener, mChannel);
    }

    @Override
    public void getOrderId(JSONObject params, QxOrder order, HttpsRequest.ResultInfoCallBack callBack) {
        ApiClient.getInstance(mActivity).orderCreate(order, params, callBack);
    }
}
