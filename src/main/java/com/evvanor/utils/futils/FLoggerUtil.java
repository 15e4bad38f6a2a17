/*
 * Logging wrapper that uses one tag and stays silent until init(true) is called. Every level
 * checks the same switch, including Ex, which logs an exception with its stack trace.
 */
package com.evvanor.utils.futils;

import android.util.Log;

/**
 * 融合SDK日志，由清单 QXG_DEBUG_LOG 开关
 */
public class FLoggerUtil {

    private static final String TAG = "fusionsdk";
    private static boolean isOpen = false;

    public static void init(boolean open) {
        isOpen = open;
    }

    /**
     * Takes any object and logs String.valueOf of it, so a null message prints as "null".
     */
    public static void d(Object msg) {
        if (isOpen) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isOpen) Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (isOpen) Log.i(TAG, msg);
    }

    public static void v(String msg) {
        if (isOpen) Log.v(TAG, msg);
    }

    public static void w(String msg) {
        if (isOpen) Log.w(TAG, msg);
    }

    public static void Ex(Exception e) {
        if (isOpen) Log.e(TAG, "exception", e);
    }
}
