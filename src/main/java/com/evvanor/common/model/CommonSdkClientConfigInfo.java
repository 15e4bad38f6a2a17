/*
 * Lazy singleton that reads the game id and the environment from SDKManager.mApplication on every
 * call, caching nothing, so both results depend on that static application having been set.
 */
package com.evvanor.common.model;

import android.text.TextUtils;

import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.ManifestUtil;
import com.evvanor.utils.storage.SpUtils;

/**
 * 客户端配置：游戏ID与服务器环境
 */
public class CommonSdkClientConfigInfo {

    /** 环境切换弹窗保存的选择 "true"/"false" */
    public static final String TEST_ENVIRONMENT_KEY = "gowan_test_environment";

    private static CommonSdkClientConfigInfo instance;

    public static CommonSdkClientConfigInfo getInstance() {
        if (instance == null) {
            instance = new CommonSdkClientConfigInfo();
        }
        return instance;
    }

    public String getGameId() {
        return ManifestUtil.getGameId(SDKManager.mApplication);
    }

    /**
     * The choice stored by the environment switch wins; without one, the manifest flag
     * GOWAN_TEST_ENVIRONMENT decides.
     */
    public boolean isTestEnvironment() {
        // An empty or missing stored value falls through to the manifest flag; any other stored
        // value except "true", for example "false" or "yes", selects production.
        String stored = SpUtils.getStringValue(SDKManager.mApplication, TEST_ENVIRONMENT_KEY);
        if (!TextUtils.isEmpty(stored)) {
            return "true".equals(stored);
        }
        return ManifestUtil.getMetaBoolean(SDKManager.mApplication, "GOWAN_TEST_ENVIRONMENT");
    }
}
