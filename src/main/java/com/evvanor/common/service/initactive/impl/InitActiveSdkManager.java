/*
 * Sends a one-time activation report. sdkActive skips the request when preferences already hold
 * activate="true"; otherwise it calls ApiClient.sdkActive and writes the flag only on code 0. A
 * failed attempt is therefore retried on a later call.
 */
package com.evvanor.common.service.initactive.impl;

import android.content.Context;

import com.evvanor.common.api.ApiClient;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;
import com.evvanor.utils.storage.SpUtils;

/**
 * 激活上报：每次安装只报一次，成功后记 activate=true（SDKManager.clearActivate 置回 false）
 */
public class InitActiveSdkManager {

    private static InitActiveSdkManager instance;
    private Context mContext;

    public static InitActiveSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new InitActiveSdkManager();
        }
        // The context is refreshed on every getInstance call and reduced to the application
        // context.
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void sdkActive() {
        // Only the exact string "true" counts; a missing value or any other text triggers the
        // request.
        if ("true".equals(SpUtils.getStringValue(mContext, "activate"))) {
            LoggerUtil.d("已激活，不再上报");
            return;
        }
        ApiClient.getInstance(mContext).sdkActive(new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo result) {
                if (result.code == 0) {
                    SpUtils.setStringValue(mContext, "activate", "true");
                    FLoggerUtil.d("激活上报成功");
                } else {
                    FLoggerUtil.w("激活上报失败:" + result.msg);
                }
            }
        });
    }
}
