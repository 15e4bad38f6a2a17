/*
 * Lazily created singleton that looks up no real OAID. The application init only logs, and
 * MdidSdkInit answers the callback at once, on the caller's thread, with an empty id.
 */
package com.evvanor.utils.device;

import android.app.Application;
import android.content.Context;

import com.evvanor.utils.callback.onOaidCallBack;
import com.evvanor.utils.futils.FLoggerUtil;

/**
 * OAID获取。本设备没有OAID提供方，回调空的id
 */
public class OaidUtil {

    private static OaidUtil instance;

    public static OaidUtil getInstance() {
        if (instance == null) {
            instance = new OaidUtil();
        }
        return instance;
    }

    public void MdidSdkApplicationInit(Application app) {
        FLoggerUtil.d("oaid: no provider on this device");
    }

    public void MdidSdkInit(Context context, onOaidCallBack callBack) {
        callBack.OnResult("");
    }
}
