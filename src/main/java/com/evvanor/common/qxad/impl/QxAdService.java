/*
 * Contract that QxAdManager loads by reflection and uses to drive an ad module.
 */
package com.evvanor.common.qxad.impl;

import android.app.Application;
import android.content.Context;

public interface QxAdService {
    void initAd(Application application, Context mContext);

    void Personal();

    void Special();

    void showAd(AdShowCallBack callBack);

    void CloseAd();

}
