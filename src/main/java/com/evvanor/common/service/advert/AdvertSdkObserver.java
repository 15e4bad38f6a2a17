/*
 * Contract for ad channels; each event arrives as an enum value together with an untyped Object
 * payload.
 */
package com.evvanor.common.service.advert;

import android.content.Context;

import com.evvanor.common.service.advert.impl.AdvertStatusEnum;

/**
 * 广告渠道接口：接收SDK的各个事件
 */
public interface AdvertSdkObserver {
    void reportAdvertEvent(Context context, AdvertStatusEnum advertStatusEnum, Object object);
}
