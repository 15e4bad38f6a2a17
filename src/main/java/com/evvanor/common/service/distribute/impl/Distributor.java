/*
 * Static key-value mailbox: sendMsg2Module stores the latest message for each module name,
 * overwriting any earlier one, and getModuleMsg reads it back.
 */
package com.evvanor.common.service.distribute.impl;

import android.content.Context;

import com.evvanor.utils.futils.FLoggerUtil;

import java.util.HashMap;

/**
 * 融合SDK向功能模块分发消息，模块按名称取回
 */
public class Distributor {

    /** H5模块：消息为微端游戏地址 */
    public static final String MODULE_H5 = "module_h5";

    /**
     * Created only by init, so sendMsg2Module must come after init, while getModuleMsg returns
     * null before it.
     */
    private static HashMap<String, String> moduleMsgs;

    public static void init() {
        if (moduleMsgs == null) {
            moduleMsgs = new HashMap<>();
        }
    }

    public static void sendMsg2Module(Context context, String module, String msg) {
        FLoggerUtil.d("sendMsg2Module " + module + ":" + msg);
        moduleMsgs.put(module, msg);
    }

    public static String getModuleMsg(String module) {
        return moduleMsgs == null ? null : moduleMsgs.get(module);
    }
}
