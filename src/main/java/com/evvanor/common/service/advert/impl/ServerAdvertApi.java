/*
 * Base for advert channels that have no client SDK: each event becomes a parameter map posted
 * through ApiClient.advertData and tagged with the subclass's channel name. Only register and
 * pay-finish events produce a request; every other event returns before any network call. A
 * pay-finish report also clears the pending order in AdvertOrderManager, so the same payment is
 * not reported again on the next return to the game.
 */
package com.evvanor.common.service.advert.impl;

import android.content.Context;
import android.util.Log;

import com.evvanor.common.api.ApiClient;
import com.evvanor.common.service.advert.AdvertSdkObserver;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 没有接入SDK的广告渠道：只做与广点通、头条相同的服务器注册、充值上报，platform_type 为渠道名
 */
abstract class ServerAdvertApi implements AdvertSdkObserver {
    private final String platformType;

    ServerAdvertApi(String platformType) {
        this.platformType = platformType;
    }

    @Override
    public void reportAdvertEvent(Context context, AdvertStatusEnum advertStatusEnum, Object object) {
        HashMap<String, String> params = new HashMap<>();
        switch (advertStatusEnum) {
            case SDK_REGISTER:
                params.put("type", "register");
                break;
            case SDK_PAY_FINISH:
                // The object must be the JSONObject built by AdvertOrderManager.backToGame for
                // this event; any other type throws ClassCastException.
                JSONObject jsonObject = (JSONObject) object;
                AdvertOrderManager.getInstance(context).cancelOrder();
                params.put("user_id", "" + jsonObject.opt("user_id"));
                params.put("type", "purchase");
                // optInt turns a missing or non-numeric amount into 0, while the string
                // concatenations turn a missing user_id or order_id into the text "null".
                params.put("order_amount", "" + jsonObject.optInt("amount"));
                params.put("order_id", "" + jsonObject.opt("order_id"));
                break;
            default:
                return;
        }
        params.put("platform_type", platformType);
        params.put("empower", "1");
        ApiClient.getInstance(context).advertData(params, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                if (resultInfo.code == 0) {
                    Log.d("gowan", platformType + "广告上报");
                }
            }
        });
    }
}
