/*
 * Lazy singleton list of ad-channel observers. Registering appends an observer unless an equal one
 * is already present. Each notification passes the same context, event and payload to every
 * observer in registration order.
 */
package com.evvanor.common.service.advert;

import android.content.Context;

import com.evvanor.common.service.advert.impl.AdvertStatusEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 已注册的广告渠道，事件逐个通知
 */
public class AdvertSdkObserverImpl {
    private static AdvertSdkObserverImpl advertImpl;

    private List<AdvertSdkObserver> mAdverts = new ArrayList<>();

    private AdvertSdkObserverImpl() {
    }

    public static AdvertSdkObserverImpl getInstance(Context context) {
        if (advertImpl == null) {
            advertImpl = new AdvertSdkObserverImpl();
        }
        return advertImpl;
    }

    public void registerAdvert(AdvertSdkObserver advert) {
        if (!mAdverts.contains(advert)) {
            mAdverts.add(advert);
        }
    }

    public void notifyAdvertReport(Context context, AdvertStatusEnum advertStatusEnum, Object object) {
        for (AdvertSdkObserver advert : mAdverts) {
            // An exception thrown by one observer ends the loop, so observers registered after it
            // are not notified.
            advert.reportAdvertEvent(context, advertStatusEnum, object);
        }
    }
}
