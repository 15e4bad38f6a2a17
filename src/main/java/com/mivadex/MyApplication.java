/*
 * Application class that hands the process-level attachBaseContext and onCreate calls to the SDK
 * before running the base QxApplication behaviour, so the SDK is set up before any activity
 * starts.
 */
package com.mivadex;

import android.content.Context;

import com.evvanor.common.QxApplication;
import com.evvanor.common.QxSDK;

public class MyApplication extends QxApplication {
    @Override
    public void onCreate() {
        // 6. 初始融合sdk 获取初始化数据
        QxSDK.getInstance().applicationOnCreate(this);
        super.onCreate();
    }

    // 7. 初始融合sdk
    @Override
    protected void attachBaseContext(Context base) {
        QxSDK.getInstance().applicationAttachBaseContext(this, base);
        super.attachBaseContext(base);
    }



}
