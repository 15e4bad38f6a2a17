/*
 * Remembers the most recent order in a process-wide singleton. When the player returns to the
 * game, it asks the server whether that order was paid. A paid order is passed to the advert
 * implementation held by SDKManager as SDK_PAY_FINISH, with the order id, amount, user id and
 * product name. saveOrderInfo sets the pending order, backToGame checks it, and cancelOrder clears
 * it so a later return to the game does not report the same purchase again.
 */
package com.evvanor.common.service.advert.impl;

import android.content.Context;
import android.text.TextUtils;

import com.evvanor.common.api.ApiClient;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存最近下的订单；回到游戏时查询支付状态，已支付则通知广告渠道充值完成（渠道上报后 cancelOrder）
 */
public class AdvertOrderManager {
    /**
     * Created lazily on the first getInstance call without synchronization; later calls reuse it
     * and ignore their context argument.
     */
    private static AdvertOrderManager orderManager;

    private Context mContext;
    private QxOrder mOrder;

    private AdvertOrderManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static AdvertOrderManager getInstance(Context context) {
        if (orderManager == null) {
            orderManager = new AdvertOrderManager(context);
        }
        return orderManager;
    }

    public void saveOrderInfo(QxOrder order, String platform) {
        // Replaces any earlier pending order, so only the last saved order is ever checked.
        mOrder = order;
    }

    public void backToGame() {
        // Snapshot taken before the asynchronous query so the callback can compare it by reference
        // with whatever mOrder holds when the reply arrives.
        final QxOrder order = mOrder;
        // H5支付前保存的订单还没有服务器订单号
        if (order == null || TextUtils.isEmpty(order.getOrderId())) {
            return;
        }
        ApiClient.getInstance(mContext).orderPayState(order.getOrderId(), new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                // 订单已上报或已换成新订单时不再上报
                if (resultInfo.code != 0 || order != mOrder) {
                    return;
                }
                try {
                    // Any is_pay other than 1, including a missing key for which optInt gives 0,
                    // counts as unpaid; malformed data throws JSONException, which is only
                    // printed.
                    if (new JSONObject(resultInfo.data).optInt("is_pay") != 1) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("order_id", order.getOrderId());
                    jsonObject.put("amount", order.getAmount());
                    jsonObject.put("user_id", QxUser.getInstance().userId);
                    jsonObject.put("body", order.getProductName());
                    SDKManager.getInstance().mAdvertImpl.notifyAdvertReport(mContext, AdvertStatusEnum.SDK_PAY_FINISH, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void cancelOrder() {
        mOrder = null;
    }
}
