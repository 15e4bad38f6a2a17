/*
 * Lazy singleton giving two manifest settings, neither of them cached: the client type, read from
 * the context passed in, and the platform-app flag, read from SDKManager.mApplication.
 */
package com.evvanor.common.model;

import android.content.Context;

import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.ManifestUtil;

/**
 * 客户端类型配置
 */
public class ConfigManager {

    private static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * 清单 GOWAN_CLIENTTYPE，未配置时为空串
     */
    public String getGameTypeStr(Context context) {
        String type = ManifestUtil.getClientType(context);
        return type == null ? "" : type;
    }

    /**
     * 是否由平台APP调起（清单 GOWAN_PLATFORM_APP），平台内运行时游戏销毁不结束进程
     */
    public boolean isPlatformApp() {
        return ManifestUtil.getMetaBoolean(SDKManager.mApplication, "GOWAN_PLATFORM_APP");
    }
}
