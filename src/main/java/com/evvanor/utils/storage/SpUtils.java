/*
 * Stores and reads strings in one private SharedPreferences file, using the Context passed to each
 * call; a missing key reads as an empty string.
 */
package com.evvanor.utils.storage;

import android.content.Context;

/**
 * SDK的SharedPreferences存储
 */
public class SpUtils {

    private static final String SP_NAME = "gowan_sdk";
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply() writes to disk in the background, but it updates the in-memory copy at once, so
        // a read right after this already sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
