// Stand-in for the rewarded-video ad module that QxAdManager loads by name: no ad network here, so
// every showAd answers that no ad is available.
package com.evvanor.ad;

import android.app.Application;
import android.content.Context;

import com.evvanor.common.qxad.impl.AdShowCallBack;
import com.evvanor.common.qxad.impl.QxAdService;

public class QxAdApi implements QxAdService {

    public static final int NO_AD = -1;

    public Context mContext;

    public QxAdApi() {
    }

    @Override
    public void initAd(Application application, Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void Personal() {
    }

    @Override
    public void Special() {
    }

    @Override
    public void showAd(AdShowCallBack callBack) {
        callBack.adShowMsg(NO_AD, "暂无广告");
        callBack.adShowFailed(NO_AD, "暂无广告");
    }

    @Override
    public void CloseAd() {
    }
}
