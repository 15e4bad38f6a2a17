/*
 * Debug-only logger: messages reach logcat, under the default or the given tag, only while the
 * public DEBUG flag is true.
 */
package com.evvanor.utils.futils;

import android.util.Log;

/**
 * 渠道调试日志，DEBUG 由 SDKManager.setDebug 控制
 */
public class LoggerUtil {

    public static boolean DEBUG = false;
    private static final String TAG = "commonsdk";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
