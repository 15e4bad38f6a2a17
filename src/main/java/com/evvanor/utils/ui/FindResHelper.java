/*
 * Looks up resource ids by name in the application's package. init must run first, because both
 * lookups use the stored application context.
 */
package com.evvanor.utils.ui;

import android.content.Context;

/**
 * 按名称查找应用包内的资源id
 */
public class FindResHelper {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static int RLayout(String name) {
        return ResUtils.getResId(mContext, "layout", name);
    }

    public static int RId(String name) {
        return ResUtils.getResId(mContext, "id", name);
    }
}
