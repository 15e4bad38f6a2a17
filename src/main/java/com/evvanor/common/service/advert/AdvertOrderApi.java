/*
 * Static entry point with no state; it pairs the order with SDKManager's current platform name and
 * hands storage to AdvertOrderManager.
 */
package com.evvanor.common.service.advert;

import android.content.Context;

import com.evvanor.common.model.QxOrder;
import com.evvanor.common.service.SDKManager;
import com.evvanor.common.service.advert.impl.AdvertOrderManager;

/**
 * H5支付前保存订单（BaseH5Activity反射调用），回到游戏时用于广告充值上报
 */
public class AdvertOrderApi {
    public static void saveOrderInfo(Context context, QxOrder order) {
        AdvertOrderManager.getInstance(context).saveOrderInfo(order, SDKManager.getInstance().getPlatformName());
    }
}
