/*
 * Application base that starts the ad module in onCreate, passing this application for both initAd
 * arguments.
 */
package com.evvanor.common;

import android.app.Application;

import com.evvanor.common.qxad.QxAdManager;

/**
 * 游戏Application的基类：启动广告模块
 */
public class QxApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        QxAdManager.getInstance().initAd(this, this);
    }
}
